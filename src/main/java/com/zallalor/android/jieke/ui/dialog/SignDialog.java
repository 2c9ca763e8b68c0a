/*
 * Shows a sign-in result dialog as soon as the constructor runs, filling the dialog_sign layout
 * from a JSON object. The "type" value picks one of two looks, with "tip" as the message. In both,
 * btn_1 closes the dialog and opens a web page keyed by the current account, and btn_2 only closes
 * it.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.util.Utils;

public class SignDialog {
    Context context;
    Dialog dialog;
    View view;
    ImageView imageView;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView btn1;
    TextView btn2;
    int dp=249;

    public SignDialog(Context context,JSONObject info){
        this.context=context;
        dialog=new AlertDialog.Builder(context,R.style.dialog).create();
        // The dialog is shown before its window content is replaced with dialog_sign, so that the
        // AlertDialog's own layout is installed first and not put back over this one. The views
        // below are then looked up in that window.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_sign);
        imageView=dialog.getWindow().findViewById(R.id.image_1);
        textView1=dialog.getWindow().findViewById(R.id.text_1);
        textView2=dialog.getWindow().findViewById(R.id.text_2);
        textView3=dialog.getWindow().findViewById(R.id.text_3);
        btn1=dialog.getWindow().findViewById(R.id.btn_1);
        btn2=dialog.getWindow().findViewById(R.id.btn_2);
        // The cast requires image_1 to sit directly inside a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)imageView.getLayoutParams();
        // fastjson's getIntValue returns 0 when "type" is absent, so a missing type falls to the
        // else branch. The tip goes in text_1 here and in text_3 there, with text_2 shown only in
        // the else case.
        if(info.getIntValue("type")==1){
            params.width= Utils.dpTopx(context,90);
            params.height= Utils.dpTopx(context,69);
            textView1.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            textView1.setText(info.getString("tip"));
            imageView.setImageResource(R.mipmap.ic_dialog_sign_2);
        }else{
            params.width= Utils.dpTopx(context,64);
            params.height= Utils.dpTopx(context,64);
            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(info.getString("tip"));
            imageView.setImageResource(R.mipmap.ic_dialog_sign_3);
        }
        // Writing to params alone does not resize the image; setting them back makes the new size
        // take effect.
        imageView.setLayoutParams(params);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent(context, WebViewActivity.class);
                // The URL is built at click time from the web base address, the calendar path and
                // the current user's account id, so it reflects whoever is logged in when the
                // button is pressed.
                intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue()+"/calendar/index?accountId="+ AccountInfo.getInstance().getCurrentUser().getAccountId());
                context.startActivity(intent);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
