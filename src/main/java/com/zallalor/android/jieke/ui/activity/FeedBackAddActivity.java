/*
 * Lets a user write a feedback message, attach photos and submit it. A grid shares the Attachment
 * list with its adapter and shows the chosen images. Tapping an empty slot opens an action sheet,
 * and the choice is passed to chooseImage; the image that comes back in onImageChosen is added
 * through the adapter. Tapping a filled slot opens ImagePreviewActivity, and the list it returns
 * replaces the current one. On commit, photos are uploaded first through UploadManager and the
 * returned strings go to commit, which saves the feedback for the current account; with no photos,
 * commit runs at once with null images.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.UploadManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.FeedBackAddAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.widget.ActionSheet;
import com.zallalor.android.jieke.widget.MyGridView;
import com.kbeanie.imagechooser.api.ChosenImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackAddActivity extends BaseActivity implements ActionSheet.ActionSheetListener, AdapterView.OnItemClickListener {

    /**
     * Request code for ImagePreviewActivity; onActivityResult only accepts a result that carries
     * this code.
     */
    private static final int REQUEST_PHOTOS = 10001;

    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.gridview)
    MyGridView gridView;

    /**
     * Shared with the adapter built in onCreate, so changes show in the grid after
     * notifyDataSetChanged. onActivityResult replaces its contents in place rather than
     * reassigning it, so the adapter keeps pointing at the same list.
     */
    ArrayList<Attachment> list = new ArrayList<>();
    FeedBackAddAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_add);
        setTitle(R.string.activity_feedback_add);
        ButterKnife.bind(this);

        adapter = new FeedBackAddAdapter(this, list);
        // onItemClick treats the adapter's EMPTY_ATTACHMENT item as the slot that starts adding a
        // photo.
        adapter.enableEmpty(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @OnClick(R.id.btn_commit)
    void onCommitBtnClick() {

        // The message is required; with an empty box nothing is uploaded or sent.
        if (TextUtils.isEmpty(editText1.getText()))
        {
            ToastHelper.show(R.string.msg_activity_feedback_add_1);
            return;
        }
        // Each slot stays null unless an upload fills it, so commit receives null for every image
        // that was not uploaded; with no attachments all three are null.
        final String [] attachments = new String[3];
        if (list.size() > 0) {
            List<String> listAtt = new ArrayList<>();
            for (Attachment att: list) {
                // Only the local file paths go to the uploader, not the Attachment objects.
                listAtt.add(att.getLocalPath());

            }
            // The upload is asynchronous, so commit runs from the callback and only after a
            // successful upload. On failure the server message is shown and no feedback is saved.
            // The last argument joins getRemark() with the button id as is.
            UploadManager.uploadPhoto(listAtt, (response) -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    List<String> list = (List<String>)response.info;
                    for (int i=0; i<list.size(); i++) {
                        // Returned strings fill the slots in order; for example, two uploaded
                        // photos give commit(a, b, null).
                        attachments[i] = list.get(i);
                    }
                    commit(attachments[0], attachments[1], attachments[2]);
                }
                else
                    ToastHelper.show(response.getMessage());
            }, getRemark() + R.id.btn_commit);
        }
        else {
            commit(attachments[0], attachments[1], attachments[2]);
        }
    }

    void commit(String img1, String img2, String img3) {
        // Sends the raw message text for the current account. The screen finishes only on success,
        // but the server message is shown in both cases.
        AccountManager.saveAccountFeedback(this, AccountInfo.getInstance().getCurrentUser().getAccountId(),
                editText1.getText().toString(), img1, img2, img3, (response) -> {
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        finish();
                    }
                    ToastHelper.show(response.getMessage());
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Attachment item = (Attachment)parent.getItemAtPosition(position);
        if (parent.getAdapter() instanceof FeedBackAddAdapter) {
            // This is an identity comparison, so only the adapter's shared EMPTY_ATTACHMENT
            // placeholder opens the sheet; any other item is a real photo.
            if (item == FeedBackAddAdapter.EMPTY_ATTACHMENT) {
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setTag("add-photo")
                        .setCancelButtonTitle(R.string.btn_cancel)
                        .setOtherButtonTitles(getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo))
                        .setCancelableOnTouchOutside(true).setListener(this).show();

            }
            else {
                // Opens the preview at the tapped photo with the full list; its result comes back
                // to onActivityResult under REQUEST_PHOTOS.
                ImagePreviewActivity.startActivityForResult(this, list, position, REQUEST_PHOTOS, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK) {
            // Whatever the preview returns under "images" becomes the whole attachment list. It is
            // copied into the existing list so the adapter's reference stays valid.
            List<Attachment> list = data.getParcelableArrayListExtra("images");
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The tag set when the sheet was built ties this click to the add-photo sheet. Index 0 is
        // the first extra button (take photo); any other index picks a photo.
        if ("add-photo".equals(actionSheet.getTag())) {
            // 294: capture a picture, 291: pick a picture
            chooseImage(index == 0 ? 294 : 291);
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Adding is posted to the UI thread so the adapter and grid are only changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Attachment att = new Attachment(new File(image.getFilePathOriginal()));
                adapter.add(att);
            }
        });
    }
}
