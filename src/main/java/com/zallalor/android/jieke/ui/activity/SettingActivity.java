/*
 * Settings screen with a no-disturb toggle, a cache-size readout with a clear action, a logout
 * confirmation, and links to the about, feedback and privacy pages. The toggle is saved in
 * ConfigUtil and applied to EMClient offline push. refreshData measures two cache directories and
 * stores the byte total as the text view's tag. onView1Click reads that tag to decide whether
 * clearing is worth doing, so refreshData must have run first. Clearing runs on BaseManager's
 * executor and then calls refreshData to update the readout.
 */
package com.zallalor.android.jieke.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.BaseManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ConfigUtil;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.ToggleButton;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.text_1)
    TextView textView;

    @BindView(R.id.toggle_btn_1)
    ToggleButton toggleButton1;

    /**
     * Blocks a second clear while one runs; it is set and reset on the executor thread but read on
     * the UI thread.
     */
    boolean isCleanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.activity_setting);
        ButterKnife.bind(this);

        toggleButton1.setOpened(ConfigUtil.getInstance().isNoDisturbing());
        toggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads isOpened at click time and saves the config under the current user's
                // cellphone.
                ConfigUtil.getInstance().setNoDisturbing(toggleButton1.isOpened());
                ConfigUtil.save(AccountInfo.getInstance().getCurrentUser().getCellphone());
                // The push call runs on a new thread, not the UI thread. No-disturb disables
                // offline push with arguments 0 and 24, otherwise push is re-enabled; errors are
                // only printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ConfigUtil.getInstance().isNoDisturbing()) {
                                EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
                            } else {
                                EMClient.getInstance().pushManager().enableOfflinePush();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        refreshData();
    }

    @OnClick(R.id.btn_logout)
    void onLogoutBtnClick() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(getString(R.string.msg_activity_setting_1));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming logout only sets RESULT_OK and finishes this screen.
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    void refreshData() {
        // Posting to the main looper lets this be called from the clearing thread. The sizes are
        // measured on the main thread inside the posted runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long size = Utils.getFileSize(new File(PublicDefine.getPhoneCardStoragePath()));
                long imageloadCache = Utils.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
                long cacheSize = size + imageloadCache;
                LogUtil.e("CacheSize", "cacheSize:" + size + ",imageloadCache:" + imageloadCache);
                // The raw long total is kept as the tag for onView1Click to compare.
                textView.setTag(cacheSize);
                // Below 1024 bytes the readout is blank. Otherwise bytes are divided by 1,000,000
                // and shown with two decimals, so 2,500,000 bytes shows "2.50MB".
                if (cacheSize < 1024) {
                    textView.setText("");
                } else {
                    textView.setText(new DecimalFormat("0.00").format(cacheSize * 1.0f / 1000000) + "MB");
                }
            }
        });
    }

    @OnClick(R.id.view_1)
    void onView1Click() {
        // Skips when a clear is running, when the posted refreshData has not yet set the tag, or
        // when the total is under 1024 bytes, the same cutoff that blanks the readout.
        if (!isCleanning && (textView.getTag() != null && (long) textView.getTag() >= 1024)) {
            BaseManager.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    isCleanning = true;
                    ImageLoader.getInstance().clearDiskCache();
                    Utils.deleteFile(PublicDefine.getPhoneCardStoragePath());
                    // refreshData posts back to the main thread, so the readout updates there even
                    // though this runs on the executor.
                    refreshData();
                    isCleanning = false;
                    ToastHelper.show(R.string.msg_activity_setting);
                }
            });
        }
    }

    @OnClick(R.id.view_2)
    void onView2Click() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.view_3)
    void onView3Click() {
        startActivity(new Intent(this, FeedBackAddActivity.class));
    }

    @OnClick(R.id.view_policy)
    void onViewPolicyClick() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WebViewActivity:title", "隐私政策");
        intent.putExtra("WebViewActivity:url", "https://service.example/api/page/privacy_policy");
        startActivity(intent);
    }

}
