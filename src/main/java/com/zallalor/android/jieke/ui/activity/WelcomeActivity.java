/*
 * Runs the launch screen and decides where the app goes next. On the first run it shows a privacy
 * dialog and then, once the user accepts, a three-page image guide whose last page opens login. On
 * later runs it shows a cached cover image or a bundled default. Both paths refresh the cover from
 * the server in the background and request storage permissions. login() then routes to
 * LoginActivity or MainActivity, and the flag under lock lets it start at most once. Location
 * updates start in onCreate and stop in onStop and onDestroy.
 */
package com.zallalor.android.jieke.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Picture;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.ui.dialog.PrivacyPolicyDialog;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    ImagePagerAdapter adapter;
    CirclePageIndicator indicator;
    HeadViewPager viewPager;
    /**
     * Set only in the later-launch branch; setBitmap and the default-image fallbacks draw into it.
     */
    ImageView imageView;

    /**
     * Holds the guide pages, filled only on first open; the adapter keeps this same list rather
     * than a copy of it.
     */
    List<Picture> list = new ArrayList<>();

    /**
     * -1 until login() has started once (or the first open's guide is shown), then 1; read and
     * written only under lock.
     */
    int flag = -1;
    /**
     * Guards flag, because login() can be reached both from the permission callback and from the
     * direct call after checkPermissions.
     */
    Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showToolBar(false);
        // When this activity is not the root of its task, it finishes before starting location
        // updates or routing anywhere.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        BaiduLocationUtil.getInstance().start();
        setToolbarColor(Color.TRANSPARENT);

        // AUTO_FIRST_OPEN defaults to true, so a fresh install takes the dialog branch; it turns
        // false only after the user accepts the dialog.
        SharedPreferences sharedPreferences = getSharedPreferences("AUTO_LOGIN", 0);
        final boolean isFirstOpen = sharedPreferences.getBoolean("AUTO_FIRST_OPEN", true);
        if (isFirstOpen) {
            final PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
            // No content view is set in this branch until the dialog is accepted; the guide layout
            // and its pages are built only inside this handler.
            privacyPolicyDialog.setOkBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyPolicyDialog.dismiss();

                    setTheme(R.style.AppTheme);
                    setContentView(R.layout.activity_welcome_1);

                    viewPager = (HeadViewPager) findViewById(R.id.view_pager);
                    indicator = (CirclePageIndicator) findViewById(R.id.indicator);

                    // Each page carries only a resource id; the adapter draws it as the background
                    // of the page's image view, in the order added here.
                    Picture picture = new Picture();
                    picture.setResId(R.mipmap.ic_activity_welcome_1);
                    list.add(picture);

                    picture = new Picture();
                    picture.setResId(R.mipmap.ic_activity_welcome_2);
                    list.add(picture);

                    picture = new Picture();
                    picture.setResId(R.mipmap.ic_activity_welcome_3);
                    list.add(picture);

                    adapter = new ImagePagerAdapter(WelcomeActivity.this, list);
                    viewPager.setAdapter(adapter);
                    indicator.setViewPager(viewPager);

                    checkWelcomeBitmap();

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("AUTO_FIRST_OPEN", false);
                    // commit() writes synchronously, so the guide is not shown again on the next
                    // launch even if the process ends right after this.
                    editor.commit();

                    // The guide's last page leads on to LoginActivity, so the routing counts as
                    // done here: login(), from the immediate result or the permission callback,
                    // returns at once and only the permissions are asked for.
                    synchronized (lock) {
                        flag = 1;
                    }
                    // login() is reached either from the callback passed here or directly when ret
                    // is true; the flag guard makes it harmless if both happen.
                    boolean ret = checkPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, granted -> {
                        login();
                    }, -1);
                    if (ret) {
                        login();
                    }
                }
            });
        } else {

            setContentView(R.layout.activity_welcome_2);
            imageView = (ImageView) findViewById(R.id.image_1);
            // The cached cover is used only when AccountInfo records a path and the file at
            // PublicDefine.getWelcomePath() exists; otherwise the bundled default is shown.
            if (!TextUtils.isEmpty(AccountInfo.getInstance().getWelcomePath())) {
                File file = new File(PublicDefine.getWelcomePath());
                if (file != null && file.exists()) {
                    setBitmap(file);
                } else {
                    imageView.setImageResource(R.mipmap.ic_activity_welcome);
                }
            } else {
                imageView.setImageResource(R.mipmap.ic_activity_welcome);
            }

            // The refreshed cover is only saved, not drawn into imageView, so a new image first
            // appears on a later launch.
            checkWelcomeBitmap();

            boolean ret = checkPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, granted -> {
                login();
            }, -1);

            if (ret) {
                login();
            }
        }
    }

    /**
     * After the delay it routes as follows. With no saved user it goes to LoginActivity. With no
     * network it goes to MainActivity without checking with the server. Otherwise it logs in again
     * with the saved token, going to MainActivity on success, or showing the server message and
     * going to LoginActivity on failure.
     */
    private void login() {
        synchronized (lock) {
            // The check and set happen under one lock, so only the first caller gets through;
            // every later call returns without posting.
            if (flag == -1) {
                flag = 1;
            } else {
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                User loginInfo = AccountInfo.getInstance().getCurrentUser();
                if (loginInfo == null) {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                } else if (PublicDefine.isNetworkConnected()) {
                    // A type that is neither null nor 1 uses the third-party login with the saved
                    // open id and tokens; null and 1 use the cellphone login.
                    if (loginInfo.getType() != null && loginInfo.getType() != 1) {// 第三方登陆
                        AccountManager.loginThird(WelcomeActivity.this, loginInfo.getType(), loginInfo.getToken(), loginInfo.getOpenId(), loginInfo.getThirdToken(), response -> {
                            // Any error code other than the success code counts as failure and
                            // sends the user back to the login screen.
                            if (response.errorCode != PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                ToastHelper.show(response.getMessage());
                                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                                finish();
                            }
                        });
                    } else {
                        AccountManager.login(WelcomeActivity.this, 1, loginInfo.getCellphone(), null, loginInfo.getToken(), response -> {
                            if (response.errorCode != PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                ToastHelper.show(response.getMessage());
                                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                                finish();
                            }
                        });
                    }
                } else {
                    // Offline, a saved user goes straight to MainActivity, and the stored token is
                    // not validated.
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 1010);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaiduLocationUtil.getInstance().stop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called from both onStop and onDestroy, so it runs twice when the activity is
        // stopped and then destroyed.
        BaiduLocationUtil.getInstance().stop(this);
    }

    /**
     * Each page is inflated once per position and kept in mViews, so a page that is destroyed and
     * instantiated again reuses its view and holder.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context mContext;
        private SparseArray<View> mViews;
        List<Picture> mData;
        LayoutInflater mInflater;

        public ImagePagerAdapter(Context context, List<Picture> data) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mData = data;
            mViews = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            mData.get(position).getImg();
            ViewHolder holder;
            View convertView = mViews.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_activity_welcome, container, false);
                mViews.put(position, convertView);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the last page shows the button; with three pictures, position 2 shows it and
            // positions 0 and 1 hide it. Visibility is set on every call because cached views are
            // reused.
            if (position == getCount() - 1) {
                holder.btn.setVisibility(View.VISIBLE);
            } else {
                holder.btn.setVisibility(View.GONE);
            }
            // The button opens LoginActivity directly and finishes, without going through login().
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                }
            });

            holder.photoIv.setBackgroundResource(mData.get(position).getResId());
            container.addView(convertView);

            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for the position; that is the same view instantiateItem
            // returned, and it stays in mViews for reuse.
            container.removeView(mViews.get(position));
        }

        class ViewHolder {

            @BindView(R.id.image1)
            ImageView photoIv;
            @BindView(R.id.btn_1)
            View   btn;

            public ViewHolder(View view) {
                // Binding looks up both ids through findRequiredView and fails if either is
                // missing from the page layout.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Opens the file through a file URL connection and decodes the stream into the image view; on
     * an IOException the bundled default is shown instead.
     */
    public void setBitmap(File file) {
        try {
            URL url = file.toURL();
            URLConnection conn = url.openConnection();

            conn.connect();
            InputStream in = conn.getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);

            imageView.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
            imageView.setImageResource(R.mipmap.ic_activity_welcome);
        }
    }

    /**
     * Asks the server for the current cover. On success with a picture whose URL differs from the
     * stored one, or when none is stored, it records the URL in AccountInfo and in the
     * Welcome.cache temp entry. It then downloads the image and passes the bitmap to
     * PublicDefine.saveWelcomePath.
     */
    void checkWelcomeBitmap(){
        AccountManager.appCoverList(WelcomeActivity.this, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                Picture pic = (Picture) response.info;
                if (pic != null) {
                    // When the URLs are equal the download is skipped, so an unchanged cover is
                    // fetched only once.
                    if (AccountInfo.getInstance().getWelcomePath() == null || (AccountInfo.getInstance().getWelcomePath() != null && !AccountInfo.getInstance().getWelcomePath().equals(pic.getImg()))) {
                        AccountInfo.getInstance().setWelcomePath(pic.getImg());
                        DBTools.saveTemp("Welcome.cache", null, pic.getImg());

                        // RGB_565 uses two bytes per pixel instead of four and drops alpha;
                        // cacheOnDisk keeps the download in the image loader's disk cache.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .resetViewBeforeLoading(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        // Only completion is handled; started, failed and cancelled loads do
                        // nothing, so no file is written here when the download fails.
                        ImageLoader.getInstance().loadImage(pic.getImg(), options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                PublicDefine.saveWelcomePath(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
            }
        });
    }
}
