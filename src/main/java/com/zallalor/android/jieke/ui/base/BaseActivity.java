/*
 * Hosts every screen inside a shared layout. onCreate inflates a base layout holding a toolbar and
 * a FrameLayout, and the overridden setContentView puts a subclass's own view into that frame, so
 * subclasses must call super.onCreate before setting content. Toolbar setters adjust the title and
 * the left and right views, and on API 19+ a white strip is drawn under the translucent status
 * bar. Image picking runs from chooseImage through checkPermissions, the chooser, a system crop
 * step and a resubmit to the ImageChooserManager, and the chooser type, file path and crop Uri are
 * saved in the instance state. The same state carries the current user and config, so a recreated
 * screen can reload them or fall back to login.
 */
package com.zallalor.android.jieke.ui.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.util.ConfigUtil;
import com.zallalor.android.jieke.util.EasemodUtil;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.Utils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The ImageChooserListener callbacks are empty here; subclasses override onImageChosen to receive
 * the picked and cropped image.
 */
public class BaseActivity extends AppCompatActivity implements ImageChooserListener {

//                         +----------------+
//+------------------------|StatusBarView   |-------------------------------+
//|------------------------+----------------+---------------------+---------|
//|toolbarLayout|                | rightView2 | rightView1 | rightView|
//|             | +---------+             |                    |          |
//| leftView    | | leftTv  |   titleTv   |     rightIv2       |  rightIv1|
//|             | +---------+             |                    |          |
//+------------------------------------------------------------------------+
//|-------------------------------------activity----------------------------|
//+------------------------------------------------------------------------+
    boolean showToolbar = true;

    /**
     * Used only to cancel notification id 0 each time a screen resumes.
     */
    NotificationManager mNotificationManager;
    /**
     * Chooser request type set by chooseImage; it is saved under chooser_type so
     * reinitializeImageChooser can rebuild the manager after recreation.
     */
    int mChooserType;
    /**
     * Path returned by ImageChooserManager.choose. For a capture (request 294) it is the file
     * handed to the crop step, and it is saved under media_path.
     */
    String mFilePath;
    ImageChooserManager mImageChooserManager;
    /**
     * Timestamped jpg Uri made in chooseImage. The crop app writes its output there, and it is
     * then resubmitted to the chooser, so it is kept across recreation under crop_uri.
     */
    protected Uri uri;
    /**
     * Raw result Intent of the last successful pick or capture; this class only stores it.
     */
    protected Intent oldData;
    /**
     * One-shot flag: after setFixProportion, the next crop asks for a 1:1 aspect and the flag is
     * cleared again.
     */
    boolean mFixProportion = false;

    /**
     * Holds what registerEaseUI returned, so onDestroy removes that same listener.
     */
    EMMessageListener emMessageListener=null;
    //界面控件
    FrameLayout activity;
    Toolbar toolbar;
    /**
     * Created only on API 19+; setToolbarColor paints it together with the toolbar.
     */
    View statusBarView;
    ImageView rightIv1,rightIv2,backIv,titleRightIv;
    TextView titleTv,rightTv,leftTv;
    View leftView,rightView,rightView1,rightView2;

    //这几个变量的名字都是预先定义好的
    static final String CACHE_ACCOUNTINFO = "user";//bundle key为user
    static final String CACHE_CONFIG = "config";//bundle key为config
    //备注，由类名和创建时间生成
    String remark;
    //权限检查后的回调函数
    Function<Boolean> permissionCallback;
    //用户没权限时候的提醒
    int errorMsg = R.string.error_permission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The base layout is set through super so it bypasses the overridden setContentView, which
        // needs the frame looked up below to exist already.
        super.setContentView(R.layout.activity_base);
        //类名加上创建时的毫秒数
        remark = this.getClass().getSimpleName() + System.currentTimeMillis();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar child views are looked up only when showToolbar is true. When it is false they
        // stay null, so the title and side-view setters can't be used; a subclass in this package
        // can clear the flag before calling super.onCreate.
        if(showToolbar){
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            titleTv = (TextView) findViewById(R.id.title);
            rightIv1 = (ImageView) findViewById(R.id.image_right_1);
            rightIv2= (ImageView) findViewById(R.id.image_right_2);
            rightView=findViewById(R.id.view_right);
            rightView1=findViewById(R.id.view_right_1);
            rightView2=findViewById(R.id.view_right_2);
            rightTv = (TextView) findViewById(R.id.text_right);
            leftView= findViewById(R.id.view_left);
            leftTv = (TextView) findViewById(R.id.text_left);
            backIv= (ImageView) findViewById(R.id.image_left);
            titleRightIv = (ImageView) findViewById(R.id.image_title_right);

            // By default the left area acts as back; setLeftViewClickListener replaces this.
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }else{
            toolbar.setVisibility(View.GONE);
        }

        // Every subclass's content is placed in this frame by setContentView.
        activity = (FrameLayout) findViewById(R.id.activity);

        //无网络时提示
        if(!PublicDefine.isNetworkConnected()){
            Toast.makeText(this,R.string.error_no_network, Toast.LENGTH_LONG).show();
        }


        /*通知栏状态栏一体化*/
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 获取xml根布局
            ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
            // 绘制一个和状态栏一样高的矩形
            statusBarView = new View(getWindow().getContext());
            // Height comes from the platform status_bar_height dimen, or 0 if it is missing, in
            // which case the strip takes no space.
            int statusBarHeight = getStatusBarHeight(getWindow().getContext());
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);

            params2.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params2);
            statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
            // Added directly to the decor view with top gravity, so it fills the area that the
            // translucent status bar leaves behind the toolbar.
            decorViewGroup.addView(statusBarView);
        }

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Restores the image-chooser state written in onSaveInstanceState; the user and config are
        // restored separately in onRestoreInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                mChooserType = savedInstanceState.getInt("chooser_type");

            }
            if (savedInstanceState.containsKey("media_path")) {
                mFilePath = savedInstanceState.getString("media_path");
            }
            if (savedInstanceState.containsKey("crop_uri")) {
                uri = savedInstanceState.getParcelable("crop_uri");
            }
        }
        //7.0起设置空的VmPolicy，避免FileUriExposedException
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears notification id 0 whenever any screen comes to the front.
        mNotificationManager.cancel(0);
    }

    //是否显示标题右边的图标
    protected void showTitleRightIv(boolean isShow) {
        titleRightIv.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    //设置标题右边的图标
    protected void setTitleRightIcon(int id) {
        titleRightIv.setImageResource(id);
    }

    //设置标题右边的图标大小
    protected void setTitleRightIconSize(int width,int height){
        // Width and height are raw pixel values written into the view's existing layout params.
        ViewGroup.LayoutParams layout = titleRightIv.getLayoutParams();
        layout.width = width;
        layout.height = height;
        titleRightIv.setLayoutParams(layout);
    }

    //这里是帮助隐藏Toolbar
    protected void showToolBar(boolean isShow){
        toolbar.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    //是否显示返回箭头
    protected void showBackIv(boolean isShow){
        leftView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    //是否显示右边的View
    protected void showRightView(boolean isShow){
        rightView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void setContentView(View contentView) {
        // Replaces any earlier content, so only the latest view stays inside the frame.
        activity.removeAllViews();
        activity.addView(contentView);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the root's layout_ attributes; addView then gives the
        // view FrameLayout's default match_parent size.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setTitle(int titleId) {
        titleTv.setText(titleId);
        // Titles longer than 8 characters are cut: a 10-character title becomes its first 8
        // characters plus "...", 11 characters in all.
        if(titleTv.getText().length()>8){
            titleTv.setText(titleTv.getText().subSequence(0,8)+"...");
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        // Applies the same 8-character cut as the resource version.
        if(titleTv.getText().length()>8){
            titleTv.setText(titleTv.getText().subSequence(0,8)+"...");
        }
    }
    public void setTitleIcon(int id){
        Drawable drawable= getResources().getDrawable(id);
        // Bounds must be set for setCompoundDrawables to draw anything; the icon goes to the right
        // of the title at its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);
    }
    public void setToolbarTitleColor(@ColorInt int color){
        titleTv.setTextColor(color);
    }


    public boolean isShowToolbar() {
        return showToolbar;
    }

    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
        // Tints the status bar strip too, so the two read as one band.
        statusBarView.setBackgroundColor(color);
    }
    public void setToolbarColor(Drawable drawable) {
        // The drawable must be a ColorDrawable. Its colour is copied into a separate ColorDrawable
        // for the strip, so the two views don't share one drawable instance.
        ColorDrawable colorDrawable=new ColorDrawable(((ColorDrawable)drawable).getColor());
        toolbar.setBackground(drawable);
        statusBarView.setBackground(colorDrawable);
    }



    public void setRightImage(int res1){
        // Passing 0 as the second resource leaves the second right icon with no image.
        setRightImage(res1,0);
    }
    public void setRightImageColor(int color){
        rightIv1.setColorFilter(color);
    }
    public void setRightImage(int res1, int res2){
        // Right images and right text exclude each other: setting images hides rightTv, and
        // setRightText hides both icons.
        rightIv1.setImageResource(res1);
        rightIv2.setImageResource(res2);
        rightTv.setVisibility(View.GONE);
        showRightView(true);
    }

    //设置右边两个icon的监听事件
    public void setRightView1ClickListener(View.OnClickListener listener){
        rightView1.setOnClickListener(listener);
    }
    public void setRightView2ClickListener(View.OnClickListener listener){
        rightView2.setOnClickListener(listener);
    }

    public void setRightTextSize(int textSize){
        rightTv.setTextSize(textSize);
    }
    public void setRightText(String text){
        rightTv.setText(text);
        rightIv1.setVisibility(View.GONE);
        rightIv2.setVisibility(View.GONE);
        showRightView(true);
    }

    public void setRightText(int textId){
        rightTv.setText(textId);
        rightIv1.setVisibility(View.GONE);
        rightIv2.setVisibility(View.GONE);
        showRightView(true);
    }


    public void setRightTextColor(int color){
        rightTv.setTextColor(color);
    }
    public void setLeftTextSize(int textSize){
        leftTv.setTextSize(textSize);
    }
    public void setLeftText(int textId) {
        // The left side shows either text or the back icon: setLeftText hides backIv, and
        // setLeftImage hides leftTv.
        leftTv.setText(textId);
        leftTv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.GONE);
    }
    public void setLeftImage(int res){
        backIv.setImageResource(res);
        backIv.setVisibility(View.VISIBLE);
        leftTv.setVisibility(View.GONE);
    }

    public void setRightViewClickListener(View.OnClickListener listener){
        // A null listener is ignored and the current one is kept; for the left view that is the
        // default back action.
        if(listener !=null)
        rightView.setOnClickListener(listener);
    }
    public void setLeftViewClickListener(View.OnClickListener listener){
        if(listener !=null)
            leftView.setOnClickListener(listener);
    }

    /**
     *  通过call back的方式选择文件
     * @param type    ChooserType.REQUEST_PICK_PICTURE;  选择相册
     *                 ChooserType.REQUEST_CAPTURE_PICTURE; 拍照
     */
    public void chooseImage(int type){
        // The type is stored before the manager is built, so it can be saved and reused by
        // reinitializeImageChooser.
        mChooserType = type;
        // The manager writes to a .jklm/Cache folder and reports to this activity's onImageChosen
        // and onError.
        mImageChooserManager = new ImageChooserManager(this,
                mChooserType, ".jklm" + File.separator + "Cache", false);
        mImageChooserManager.setImageChooserListener(this);
        // Camera and storage must both be granted. If they are denied, the callback gets false and
        // nothing is chosen.
        checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, flag -> {
            if(!flag){
                return;
            }
            try {
                //生成拍照输出文件的uri
                String timeNow = "" + System.currentTimeMillis();
                // The timestamped jpg under PublicDefine.getExternalPath becomes uri, the crop
                // output. An existing file of that name is deleted first, so the crop writes a
                // fresh one.
                String filePath = PublicDefine.getExternalPath() + File.separator + timeNow + ".jpg";
                File cache = new File(filePath);
                if (cache.exists()) {
                    cache.delete();
                    uri = Uri.fromFile(new File(filePath));
                } else {
                    uri = Uri.fromFile(cache);
                }
                // choose() launches the gallery or the camera; the path it returns is read by the
                // capture branch of onActivityResult.
                mFilePath = mImageChooserManager.choose();

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    //请求码10207为checkPermissions发起的权限申请，
    //在第三个参数int[]  grantResults中保存了权限申请的结果，包括用户允许或拒绝了权限申请。
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the request code used by checkPermissions are handled here; other
        // requests go to super alone.
        if(requestCode == 10207){
            // 未获得授权
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                // Both branches forward the errorMsg stored by checkPermissions, so a denial
                // dialog shows the message that request asked for.
                afterCheckPermission(false, errorMsg);
            } else {
                afterCheckPermission(true, errorMsg);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //2910为这个app调用系统裁剪功能的requestCode
        if (requestCode == 2910 && resultCode == RESULT_OK) {
            // After cropping, the output sits at uri, so it is wrapped in a new Intent and
            // submitted as a gallery pick (291) rather than as a capture.
            Intent intent = new Intent();
            intent.setData(uri);
            if (mImageChooserManager == null) {
                // The manager is null if the process was killed while the external app was open;
                // it is rebuilt from the saved type and path.
                reinitializeImageChooser();
            }
            mImageChooserManager.submit(291, intent);
            // Returns so the submitted crop result never reaches the 291/294 branch below.
            return;
        }

        //291为选择相册，294为拍照
        if ((requestCode == 294
                || requestCode == 291)) {
            if (resultCode == RESULT_OK) {
                if (mImageChooserManager == null) {
                    reinitializeImageChooser();
                }
                oldData = data;
                try {
                    // Every successful pick or capture goes through the crop app before the
                    // chooser sees it, and the crop's result comes back under 2910.
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setType("image/*");//可以裁剪图片
                    //传递要要裁剪的图片，图片的地址应该是能够共享的
                    if (requestCode == 294) {
                        // A capture is read from the path that choose() returned; a gallery pick
                        // uses the Uri in the result Intent.
                        cropIntent.setData(Uri.fromFile(new File(mFilePath)));

                    } else {
                        cropIntent.setData(data.getData());

                    }
                    if(cropIntent.getData() != null)
                    LogUtil.e("onActivityResult",cropIntent.getData().toString());
                    //纵横比例为1：1
                    if (mFixProportion) {
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        // Cleared so the square crop applies only once per setFixProportion call.
                        mFixProportion = false;
                    }

                    //授予临时读写权限
                    cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cropIntent.putExtra("crop", "true");
                    // Crop output goes to uri, the file prepared in chooseImage and read back in
                    // the 2910 branch.
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cropIntent, 2910);
                } catch (ActivityNotFoundException anfe) {
                    //没有裁剪程序时直接提交原结果
                    LogUtil.e("onActivityResult",anfe.getMessage());
                    // With no crop app available, the original result goes to the chooser under
                    // its original request code.
                    mImageChooserManager.submit(requestCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
    }

    @Override
    public void onError(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void reinitializeImageChooser() {

        // Rebuilt with the same folder and listener as in chooseImage; reinitialize with the saved
        // path lets a capture result be read after recreation.
        mImageChooserManager = new ImageChooserManager(this,
                mChooserType, ".jklm" + File.separator + "Cache", false);
        mImageChooserManager.setImageChooserListener(this);
        mImageChooserManager.reinitialize(mFilePath);
    }


    /**
     * 使这个Activity可以完成异常退出，再开时的数据重载
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.e("BaseActivity","onSaveInstanceState");
        // The user and config are written only when their key is absent or holds null, so values
        // already placed in the bundle are kept.
        if(!outState.containsKey(CACHE_ACCOUNTINFO) || (outState.containsKey(CACHE_ACCOUNTINFO)&&outState.getSerializable(CACHE_ACCOUNTINFO)==null))
            outState.putSerializable(CACHE_ACCOUNTINFO, AccountInfo.getInstance().getCurrentUser());
        if(!outState.containsKey(CACHE_CONFIG) || (outState.containsKey(CACHE_CONFIG)&& outState.getSerializable(CACHE_CONFIG)==null))
            outState.putSerializable(CACHE_CONFIG, ConfigUtil.getInstance());
        // Chooser state is always written; onCreate reads it back.
        outState.putInt("chooser_type", mChooserType);
        outState.putString("media_path", mFilePath);
        outState.putParcelable("crop_uri", uri);
        super.onSaveInstanceState(outState);
    }

    /**
     * 使这个Activity可以完成异常退出，再开时的数据重载
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e("BaseActivity","onRestoreInstanceState");
        //读存档数据
        if(savedInstanceState != null && savedInstanceState.containsKey(CACHE_CONFIG)&& savedInstanceState.getSerializable(CACHE_CONFIG)!=null)
            ConfigUtil.setConfig((ConfigUtil) savedInstanceState.getSerializable(CACHE_CONFIG));
        // Config is restored first. A missing or null user means the session can't be rebuilt, so
        // the screen opens LoginActivity and finishes itself.
        if(savedInstanceState != null && savedInstanceState.containsKey(CACHE_ACCOUNTINFO) && savedInstanceState.getSerializable(CACHE_ACCOUNTINFO)!=null)
            AccountInfo.getInstance().setCurrentUser((User)savedInstanceState.getSerializable(CACHE_ACCOUNTINFO));
        else{
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    protected void registerEMMessage(){
        // The previous listener is passed in and the returned one is stored, so onDestroy removes
        // the current one; incoming messages are forwarded to onNewMessage.
        emMessageListener = EasemodUtil.getInstance().registerEaseUI(emMessageListener,(List<EMMessage> list)->{
            onNewMessage(list);
        });
    }

    /**
     * Empty hook; subclasses that call registerEMMessage override it to handle new messages.
     */
    protected void onNewMessage(List<EMMessage> list){

    }
    
    @Override
    protected void onDestroy() {
        // Runs for every screen, including ones that never registered, in which case
        // emMessageListener is still null.
        super.onDestroy();
        //注销消息监听
        EasemodUtil.getInstance().removeMessageListener(emMessageListener);
    }

    /**
     * Must be called before the pick result arrives, and it affects only the next crop.
     */
    protected void setFixProportion() {
        mFixProportion = true;
    }


    //防抖动
    //短时间内重复点击同一个控件时忽略后面的事件
    protected boolean clickCheck(int id) {
        // Passes the view id and the current time to Utils.clickCheck, which decides whether the
        // click counts.
        return Utils.clickCheck(id, System.currentTimeMillis());
    }
    protected String getRemark() {
        // The simple class name followed by the creation millisecond count, set once in onCreate.
        return remark;
    }


    private static int getStatusBarHeight(Context context) {
        // 0 is returned when the platform has no status_bar_height dimen, because getIdentifier
        // reports a missing resource as 0.
        int result = 0;
        Resources res =  context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //检查权限,其中errorMsg为未授予权限需要提示用户的message，Activity正常为onRequestPermissionsResult,重写afterCheckPermission方法
    //checkPermission 的时候permissionCallback可能被其他权限申请的回调再次修改，前面的流程可能出错，目前未加以限制
    //首先检查6.0以上的权限，再处理其他事情
    public boolean checkPermissions(@NonNull String[] permissions, @Nullable Function<Boolean> callback) {
        // Uses the default permission message.
        return checkPermissions(permissions, callback, R.string.error_permission);
    }



    public boolean checkPermissions(@NonNull String[] permissions, @Nullable Function<Boolean> callback, @StringRes int errorMsg) {
        // Both values are kept in fields because the answer to a runtime request arrives later, in
        // onRequestPermissionsResult.
        permissionCallback = callback;
        this.errorMsg = errorMsg;
        boolean result = false;
        // Below Android 6.0, permissions are granted at install time, so the result is true
        // without asking.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            List<String> list = new ArrayList<>();
            // Only permissions not yet granted are collected and requested.
            for (String permission : permissions) {
                int permissionState = ContextCompat.checkSelfPermission(this,
                        permission);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            if (list.size() != 0) {
                //结果在onRequestPermissionsResult中回调
                ActivityCompat.requestPermissions(this,list.toArray(new String[list.size()]),10207);
                // Returns false while the system dialog is pending; the callback runs later
                // through afterCheckPermission, not here.
                return result;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        // When nothing needed asking, the callback runs at once with true, and permissionCallback
        // is not cleared.
        if (callback != null) {
            callback.apply(result);
        }
        return result;
    }

    //需要对应权限再进行处理的复写这个方法
    public void afterCheckPermission(boolean success, @StringRes int errorMsg) {
        // An errorMsg of -1 suppresses the dialog. Otherwise OK opens this app's system settings
        // page, where the user can grant the permission.
        if(!success && errorMsg!=-1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(errorMsg);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:"+BaseActivity.this.getPackageName()));
                    // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of
                    // this app's back stack and recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    BaseActivity.this.startActivity(intent);
                }

            });
            builder.setNegativeButton(R.string.btn_cancel,null);
            builder.show();

        }
        // The callback runs once, is then cleared and the message is reset to the default, so the
        // next checkPermissions starts fresh.
        if (permissionCallback != null) {
            permissionCallback.apply(success);
            permissionCallback = null;
            this.errorMsg = R.string.error_permission;
        }
    }

}
