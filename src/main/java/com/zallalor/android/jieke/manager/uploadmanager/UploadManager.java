/*
 * Uploads an image as a multipart POST to the server's file-upload action and turns the JSON reply
 * into an SResponseModel. Both public upload methods take the same path. They measure the file and
 * pass it through ImageCompressManager.compressBitmap when it is over 500 KB. They then post it as
 * the part "upload" and hand a 200 reply to parseUploadPhotoJson. They differ only in the type
 * query value, 1 or 2. Network and I/O failures become error codes on the returned model instead
 * of exceptions.
 */
package com.zallalor.android.jieke.manager.uploadmanager;

import com.zallalor.android.jieke.manager.ImageCompressManager;
import com.dallerio.android.multipart.FilePart;
import com.dallerio.android.multipart.MultipartEntity;
import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager extends BaseManager {
	
	private static UploadManager instance;
	/**
	 * Tag passed to FileLog for this class's log lines.
	 */
	private final String KTAG = UploadManager.class.getSimpleName();
	
	public synchronized static UploadManager getInstance() {
		if(instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}
	
	/**
	 * Returns a model whose list holds the uploaded file's server path on success; mobile is
	 * concatenated into the query string as given.
	 */
	public SResponseModel uploadPhoto(String mobile, String filePath) {
		System.setProperty("http.keepAlive", "false");
		File uploadFile = new File(filePath);
		long size = getFileSize(uploadFile);
		// 500 * 1024 = 512,000 bytes; a 600,000-byte file goes through compressBitmap with 480 and
		// 800, and the upload then uses the path that call returns.
		if (size > 500 * 1024) {
			filePath = ImageCompressManager.compressBitmap(
					MyApplication.getInstance().getApplicationContext(),
					filePath, 480, 800, false);
			uploadFile = new File(filePath);
			size = getFileSize(uploadFile);
		}

		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.list = new ArrayList<String>();
		String urlStr = "https://app-server.example/fileUp.action?mobile=" + mobile + "&type=1";
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlStr);
		FilePart filePart = new FilePart("upload", uploadFile, null, null);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart(filePart);
		httppost.setEntity(entity);

		try {
			// Only the connect timeout, 15,000 ms, is set on this client.
			client.getParams().setParameter("http.connection.timeout", 15000);
			HttpResponse response = client.execute(httppost);
			// Replies other than 200 are not parsed and set no error code, so the model keeps the
			// code it was created with.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				FileLog.d(KTAG, "result:" + result);
				parseUploadPhotoJson(sResponseModel, result);
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
		} catch (IOException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
		return sResponseModel;

	}
	
	/**
	 * Same steps as uploadPhoto; only the query's type value, 2, differs.
	 */
	public SResponseModel uploadPhotoType2(String mobile, String filePath) {
		System.setProperty("http.keepAlive", "false");
		File uploadFile = new File(filePath);
		long size = getFileSize(uploadFile);
		if (size > 500 * 1024) {
			filePath = ImageCompressManager.compressBitmap(
					MyApplication.getInstance().getApplicationContext(),
					filePath, 480, 800, false);
			uploadFile = new File(filePath);
			size = getFileSize(uploadFile);
		}

		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.list = new ArrayList<String>();
		String urlStr = "https://app-server.example/fileUp.action?mobile=" + mobile + "&type=2";
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlStr);
		FilePart filePart = new FilePart("upload", uploadFile, null, null);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart(filePart);
		httppost.setEntity(entity);

		try {
			client.getParams().setParameter("http.connection.timeout", 15000);
			HttpResponse response = client.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				FileLog.d(KTAG, "result:" + result);
				parseUploadPhotoJson(sResponseModel, result);
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
		} catch (IOException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
		return sResponseModel;

	}
	
	/**
	 * A true success sets the success code and adds a non-empty path to list. message is copied
	 * even when success is false, and unparseable JSON turns the code into a server error.
	 */
	private void parseUploadPhotoJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			Boolean success = getJsonBoolean(jsonObject, "success");
			if (success) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				String path = getJsonString(jsonObject, "path");
				if (PublicDefine.isStringLengthMoreThanZero(path)) {
					sResponseModel.list.add(path);
				}
			}
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}
	
	/**
	 * Takes the size from available() on a fresh stream, which is closed in finally. A missing
	 * file is created empty and logged, giving 0, and any exception also yields 0.
	 */
	private static long getFileSize(File f) {
		long size = 0;
		try {
			if (f.exists()) {
				FileInputStream fis = null;
				fis = new FileInputStream(f);
				try {
					size = fis.available();
				} finally {
					fis.close();
				}
			} else {
				f.createNewFile();
				FileLog.e("获取文件大小", "文件不存在!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

}
