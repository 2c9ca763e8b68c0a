/*
 * Obtains WeChat prepay data from the backend and starts a WeChat payment with it, either for a
 * shop order or for a recharge amount. Each public pay call checks that a user is logged in and
 * then starts an AsyncTask. The task shows a progress dialog, posts a form in the background,
 * decrypts the reply and has parseJson turn it into an SResponseModel. On success the task stores
 * the PayResult in a static field, fills the shared PayReq with genPayReq, then hands it to the
 * SDK with sendPayReq. The progress dialog is a static field that both tasks replace and dismiss.
 */
package com.zallalor.android.jieke.manager.weixinpay;

import com.zallalor.android.jieke.util.MD5;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager extends BaseManager {

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";

	/**
	 * Set by SubmitOrderTask to the prepay data of the last successful shop order; static, so
	 * every instance shares it.
	 */
	public static PayResult payResult;

	/**
	 * Set by SavePreRechargeTrade to the prepay data of the last successful recharge.
	 */
	public static PayResult payResult1;

	/**
	 * Static, so a task started by any instance replaces or dismisses the same dialog.
	 */
	public static ProgressDialog dialog ;

	/**
	 * Supplies the dialogs, string resources, toasts and the SDK API, so it must be a Context that
	 * can show dialogs.
	 */
	Context PayActivity;

	/**
	 * Reused for every payment; genPayReq overwrites all of its fields except the ones it does not
	 * set.
	 */
	PayReq req;

	final IWXAPI msgApi;

	/**
	 * Creates the SDK API and registers the app id once here; sendPayReq registers it again before
	 * each send.
	 */
	public PayManager(Context paramContext) {
		PayActivity = paramContext;
		req = new PayReq();
		msgApi = WXAPIFactory.createWXAPI(PayActivity, "YOUR_WECHAT_APP_ID", true);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * When no user is logged in, nothing happens and no feedback is shown.
	 */
	public void pay(MallOrderModel mallOrderModel){
		AccountModel loginInfo = AccountInfo.getInstance().getCurrentUser();
		if(null != loginInfo){
			SubmitOrderTask submitOrderTask = new SubmitOrderTask(mallOrderModel);
			submitOrderTask.execute();
		}
	}

	/**
	 * The logged-in user's id and the cost string become params[0] and params[1] of the task.
	 */
	public void pay(String cost){
		AccountModel loginInfo = AccountInfo.getInstance().getCurrentUser();
		if(null != loginInfo){
			SavePreRechargeTrade savePreRechargeTrade = new SavePreRechargeTrade();
			savePreRechargeTrade.execute(loginInfo.id,cost);
		}
	}

	/**
	 * The prepay id, nonce, timestamp and sign come from the server reply, while the app id,
	 * partner id and package value are fixed. Must run before sendPayReq, which sends whatever req
	 * holds.
	 */
	private void genPayReq(PayResult payResult1) {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_PARTNER_ID";
		req.prepayId = payResult1.prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = payResult1.nonceStr;
		req.timeStamp = payResult1.timeStamp;
		req.sign = payResult1.sign;
	}

	private void sendPayReq() {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}

	/**
	 * Joins the pairs in list order as name=value&, appends key= and the key, and returns the
	 * uppercase MD5 hex digest. For example, [(a,1),(b,2)] is hashed as "a=1&b=2&key=" followed by
	 * the key.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}

	/**
	 * MD5 hex digest of the decimal text of a random long.
	 */
	private String genNonceStr() {
		SecureRandom random = new SecureRandom();
		return MD5.getMessageDigest(String.valueOf(random.nextLong()).getBytes());
	}

	/**
	 * Whole seconds since the epoch; for example, 1700000001999 ms gives 1700000001.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 生成签名
	 */
	
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY"); 

		String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.i("orion", packageSign);
		return packageSign;
	}

	/**
	 * Runs on the calling thread. When the status is not 200, the list stays empty and the error
	 * code keeps the default from SResponseModel.
	 */
	public SResponseModel findPayResult(String outTradeNo) {

		
		SResponseModel sResponseModel = new SResponseModel();
		List<PayResult> listPayResult = new ArrayList<PayResult>();
		sResponseModel.list = listPayResult;
		String url = "https://service.example/wx_verifyTrade.action";
		
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("outTradeNo",outTradeNo));
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			HttpParams params1 = httpClient.getParams();
			// Limits only the connect phase to 8000 ms; no read timeout is set.
			params1.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				 // The body is decrypted before parsing, because parseJson expects plain JSON
				 // text.
				 result = PublicDefine.decrypt(result);

				FileLog.d("MicroMsg.SDKSample.PayActivity", "result:" + result);
				parseJson(sResponseModel, result);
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
	 * Reads the token and appId from the current user, so a user must be logged in; pay() checks
	 * this before starting the task.
	 */
	public SResponseModel submitOrder(MallOrderModel order) {
		SResponseModel sResponseModel = new SResponseModel();
		List<PayResult> listPayResult = new ArrayList<PayResult>();
		sResponseModel.list = listPayResult;
		String url = "https://service.example/wx_savePreShopTrade.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("shopRecord.accountId",order.accountId));
			parameters.add(new BasicNameValuePair("shopRecord.goodsId",
					order.goodsId));
			parameters.add(new BasicNameValuePair("shopRecord.storeId",
					order.storeId));
			parameters.add(new BasicNameValuePair("shopRecord.addressId",
					order.addressId));
			parameters.add(new BasicNameValuePair("shopRecord.count",
					order.count));
			parameters.add(new BasicNameValuePair("shopRecord.deliveryType",
					order.deliveryType));
			// Every shop order is sent with exchange type 5.
			parameters.add(new BasicNameValuePair("shopRecord.exchangeType","5"));
			parameters.add(new BasicNameValuePair("token", AccountInfo.getInstance().getCurrentUser().token));
			parameters.add(new BasicNameValuePair("appId", AccountInfo.getInstance().getCurrentUser().id));
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters,
					HTTP.UTF_8);
			httpPost.setEntity(formEntiry);

			HttpParams params1 = httpClient.getParams();
			params1.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				result = PublicDefine.decrypt(result);
				FileLog.d("MicroMsg.SDKSample.PayActivity", "result:" + result);
				parseJson(sResponseModel, result);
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
	 * Adds a PayResult only when "success" is true, and sets the success code in that same branch.
	 * The message is copied whenever it is non-empty, whether or not the call succeeded.
	 * Unparsable text becomes a server error with a fixed message.
	 */
	private void parseJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if (getJsonBoolean(jsonObject, "success")) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				PayResult result = new PayResult();
				result.prepayid = getJsonString(jsonObject, "prepayId");
				result.sign = getJsonString(jsonObject, "sign");
				result.outTradeNo = getJsonString(jsonObject, "outTradeNo");
				result.nonceStr = getJsonString(jsonObject, "nonceStr");
				result.timeStamp = getJsonString(jsonObject, "timeStamp");
				sResponseModel.list.add(result);
			}
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;
			sResponseModel.message = "服务器错误";
		}
	}

	/**
	 * Posts the id and cost together with the user's token and id, and returns the parsed reply in
	 * the same form as submitOrder.
	 */
	public SResponseModel saveRechargeOrder(String id, String cost) {
		SResponseModel sResponseModel = new SResponseModel();
		List<PayResult> listPayResult = new ArrayList<PayResult>();
		sResponseModel.list = listPayResult;
		String url = "https://service.example/wx_savePreRechargeTrade.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("id",id));
			parameters.add(new BasicNameValuePair("cost",cost));

			parameters.add(new BasicNameValuePair("token", AccountInfo.getInstance().getCurrentUser().token));
			parameters.add(new BasicNameValuePair("appId", AccountInfo.getInstance().getCurrentUser().id));
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters,
					HTTP.UTF_8);
			httpPost.setEntity(formEntiry);

			HttpParams params1 = httpClient.getParams();
			params1.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				result = PublicDefine.decrypt(result);
				FileLog.d("MicroMsg.SDKSample.PayActivity", "result:" + result);
				parseJson(sResponseModel, result);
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
	 * Called with two strings: params[0] is the account id and params[1] is the cost.
	 */
	private class SavePreRechargeTrade extends AsyncTask<String,Void,SResponseModel>{
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(PayActivity,
					PayActivity.getString(R.string.app_tip),
					PayActivity.getString(R.string.getting_prepayid));
		}

		@Override
		protected SResponseModel doInBackground(String... params) {
			return saveRechargeOrder(params[0],params[1]);
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			// Replaces the "getting prepay id" dialog with the "paying" dialog before the result
			// is checked.
			if(null != dialog){
				dialog.dismiss();
				dialog = ProgressDialog.show(PayActivity,
						PayActivity.getString(R.string.app_tip),
						PayActivity.getString(R.string.pay_to_pay));
			}
			if (null != result && result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				// get(0) is safe here, because parseJson sets the success code and adds the
				// PayResult in the same branch.
				payResult1 = (PayResult) result.list.get(0);

				// Dismisses the paying dialog 8000 ms later on the Timer's own thread, whether or
				// not the payment screen has returned by then.
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					public void run() {
						if(null != dialog){
							dialog.dismiss();
							t.cancel();
						}
					}
				}, 8000);

				// This order matters: req has to be filled before it is sent.
				genPayReq(payResult1);
				sendPayReq();
			} else {
				// On failure the dialog is closed and the server's message, if any, is shown as a
				// toast.
				if(null != dialog){
					dialog.dismiss();
				}
				ToastHelper.showToast(PayActivity, result.message);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	/**
	 * Receives the order through the constructor, so execute() is called with no arguments.
	 */
	private class SubmitOrderTask extends AsyncTask<String,Void,SResponseModel>{

		MallOrderModel order;

		public SubmitOrderTask(MallOrderModel order){
			this.order = order;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(PayActivity,
					PayActivity.getString(R.string.app_tip),
					PayActivity.getString(R.string.getting_prepayid));
		}

		@Override
		protected SResponseModel doInBackground(String... params) {
			return submitOrder(order);
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			if(null != dialog){
				dialog.dismiss();
				dialog = ProgressDialog.show(PayActivity,
						PayActivity.getString(R.string.app_tip),
						PayActivity.getString(R.string.pay_to_pay));
			}
			if (null != result && result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				// Stores the result in payResult, not payResult1, so the two flows keep separate
				// results.
				payResult = (PayResult) result.list.get(0);

				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					public void run() {
						if(null != dialog){
							dialog.dismiss();
							t.cancel();
						}
					}
				}, 8000);
				genPayReq(payResult);
				sendPayReq();
			} else {
				if(null != dialog){
					dialog.dismiss();
				}
				ToastHelper.showToast(PayActivity, result.message);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}


}
