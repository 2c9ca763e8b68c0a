/*
 * First step of certification: onCreate asks AccountManager for the current account's base info,
 * shows name, unique id, certificate id and cellphone in four text views, and keeps the returned
 * User in userBase. The button handler reads that same field, so it moves on only after a
 * successful lookup that has both a name and a certificate id. It then starts CertificateActivity2
 * with those two values as the extras memName and memCertificateId.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

import org.apache.commons.lang.StringUtils;

/**
 * 认证
 */
public class CertificateActivity1 extends BaseActivity {

    @BindView(R.id.text_1)
    TextView nameTv;
    @BindView(R.id.text_2)
    TextView cardIdTv;
    @BindView(R.id.text_3)
    TextView certificateIdTv;
    @BindView(R.id.text_4)
    TextView phoneTv;

    /**
     * Set only in the success branch of the lookup callback; until then it is null and the button
     * only shows the incomplete-info toast.
     */
    User userBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_1);
        setTitle(R.string.activity_certificate);

        ButterKnife.bind(this);

        User user = AccountInfo.getInstance().getCurrentUser();
        // With no current user no request is made, so the views stay empty.
        if (user != null) {
            AccountManager.userBaseInfo(this, user.getAccountId(), response -> {
                // No other error code is handled in this callback, so the views stay empty and
                // userBase stays null.
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    this.userBase = (User)response.info;
                    if(this.userBase == null) {
                        ToastHelper.show("查询会员信息失败.");
                        finish();
                        return;
                    }
                    nameTv.setText(this.userBase.getUserName());
                    cardIdTv.setText(this.userBase.getUniqueId());
                    certificateIdTv.setText(this.userBase.getCertificateId());
                    phoneTv.setText(this.userBase.getCellphone());
                }
            });
        }
    }

    @OnClick(R.id.btn_1)
    void onBtn1Click() {
        // Only the two values passed to the next screen are checked; an empty unique id or
        // cellphone does not block.
        if(this.userBase == null || StringUtils.isEmpty(this.userBase.getUserName()) || StringUtils.isEmpty(this.userBase.getCertificateId())) {
            ToastHelper.show("信息不完整.");
            return;
        }

        Intent intent = new Intent(this, CertificateActivity2.class);
        intent.putExtra("memName", this.userBase.getUserName());
        intent.putExtra("memCertificateId", this.userBase.getCertificateId());
        startActivity(intent);
    }
}
