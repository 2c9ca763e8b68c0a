/*
 * Registration form for a membership card: three text fields plus a store chosen on a web page.
 * Tapping view_1 opens WebViewActivity for a result; onActivityResult puts the chosen store's
 * short name into textView1 and its id into that view's tag. The submit handler checks all four
 * inputs, then calls AccountManager.registerJulyCard with the store id and the field texts, and on
 * a success code returns RESULT_OK and closes.
 */
package com.zallalor.android.jieke.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.Store;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

public class JLMemberRegisterActivity extends BaseActivity {

    /**
     * Request code that ties the web page's result back to the store case in onActivityResult.
     */
    private static final int REQUEST_STORE = 20001;

    @BindView(R.id.edit_1)
    EditText editText1;

    @BindView(R.id.edit_2)
    EditText editText2;
    @BindView(R.id.edit_3)
    EditText editText3;
    @BindView(R.id.text_1)
    TextView textView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jlmember_register);

        setTitle(R.string.activity_jlmember_register);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.view_1)
    void onView1Click() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Extras are keyed by plain strings that WebViewActivity reads; the URL is built from the
        // configured web host plus the store page path.
        intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/storeChange?type=1");
        intent.putExtra("WebViewActivity:located", true);
        startActivityForResult(intent, REQUEST_STORE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_STORE:
                // A cancelled pick or missing data leaves the previously chosen store unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The page returns the store as a serializable extra under "model"; name and
                    // id are set together so the text and tag stay in step.
                    Store store = (Store) data.getSerializableExtra("model");
                    if (store != null) {
                        textView1.setText(store.getStoreShorthand());
                        textView1.setTag(store.getStoreId());
                    }
                }
                break;
            default:
        }
    }

    @OnClick(R.id.btn_ok)
    void onLoginBtnClick() {
        // Fields are checked in order and the first empty one stops the submit with its own
        // message.
        if (TextUtils.isEmpty(editText1.getText())) {
            ToastHelper.show(R.string.msg_activity_jlmember_register_1);
            return;
        }

        if (TextUtils.isEmpty(editText2.getText())) {
            ToastHelper.show(R.string.msg_activity_jlmember_register_2);
            return;
        }

        if (TextUtils.isEmpty(editText3.getText())) {
            ToastHelper.show(R.string.msg_activity_jlmember_register_3);
            return;
        }

        // The store is checked through its shown name; the id itself is read from the tag below.
        if (TextUtils.isEmpty(textView1.getText())) {
            ToastHelper.show(R.string.msg_activity_jlmember_register_4);
            return;
        }
        // The cast unboxes the store id set as the tag in onActivityResult. The field texts are
        // passed as edit_2, edit_3, then edit_1, not in field order; keep this mapping when
        // changing the form.
        AccountManager.registerJulyCard(this, (int) textView1.getTag()
                , editText2.getText().toString(), editText3.getText().toString()
                , editText1.getText().toString(), (Response response) -> {
            // Only the operation-success code sets the result and finishes; the response message
            // is shown in every case.
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            ToastHelper.show(response.getMessage());
        });
    }
}
