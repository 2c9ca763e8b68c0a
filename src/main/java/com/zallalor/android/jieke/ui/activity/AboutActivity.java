/*
 * About screen that shows the installed version and underlines the text_1 label. Tapping the
 * version row asks the server for version entries through AccountManager. The installed version
 * code is compared with the first entry, which either opens UpdateAppDialog or shows an up-to-date
 * toast. Tapping textView2 opens WebViewActivity on the user agreement page.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AppVersion;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.ui.dialog.UpdateAppDialog;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.Utils;

import java.util.List;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.text_1)
    TextView textView;


    @BindView(R.id.text_version)
    TextView versionTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.activity_about);
        ButterKnife.bind(this);
        // setFlags replaces the whole flag set with underline alone, rather than adding to the
        // existing flags.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        versionTv.setText(getString(R.string.text_version, Utils.getAppVersion(this)));
    }


    @OnClick(R.id.relativeLayout2)
    void onView1Click() {
        // Runs when the version request finishes; the info payload is read as a List of
        // AppVersion.
        AccountManager.getNewVersion(this, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                if (response.info != null) {
                    List<AppVersion> list = (List<AppVersion>) response.info;
                    // The list must be non-empty here; only entry 0 decides whether an update is
                    // offered.
                    AppVersion first = list.get(0);
                    // Compares the inner version with the installed version code, so a server
                    // value of 12 against an installed 11 offers an update.
                    boolean isNeedUpdate = first.getInnerVer() > Utils.getAppVersionCode(this);

                    boolean isForceUpdate = false;
                    // Force update is considered only when a second entry exists. It is true if
                    // entry 0 is marked forced or entry 1's status is true. A single-entry list is
                    // never forced.
                    if (list.size() > 1) {
                        AppVersion appVersion1 = ((List<AppVersion>) response.info).get(1);
                        isForceUpdate = (first.getIsForceUpdate() == true || appVersion1.getStatus()) ? true : false;
                    }
                    if (isNeedUpdate) {
                        new UpdateAppDialog(this, first.getApkUrl(), first.getContent(),
                                isForceUpdate);
                    } else {
                        ToastHelper.show(R.string.msg_activity_about);
                    }
                }

            } else {
                // A failed request shows the same toast as being up to date.
                ToastHelper.show(R.string.msg_activity_about);
            }
        });
    }

    @OnClick(R.id.textView2)
    void onTextView2Click() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The URL is the NFWEBIP base address plus the user agreement path.
        intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/agreement/user");
        startActivity(intent);
    }

}
