/*
 * Shows one competition passed as a serializable SMatchInfo extra. It displays a main image sized
 * to its height ratio, a background image, a text block built from the description, venue, start
 * time and end time, and an enroll button. The button's state follows the competition's status and
 * flag. startActivity puts the extra that onCreate reads. A result for request 9 with RESULT_OK
 * marks the competition as enrolled and locks the button.
 */
package com.zallalor.android.jieke.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SMatchInfo;
import com.zallalor.android.jieke.util.ModelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.util.Date;

public class ActivityActivity extends BaseActivity {
    private static final String TAG = "ActivityActivity";
    /**
     * Intent extra key shared by startActivity and onCreate.
     */
    private static final String PARAM_COMPETITION = "ActivityActivity:competition";

    @InjectView(R.id.image1)
    DynamicHeightImageView mImageView;
    @InjectView(R.id.image2)
    ImageView mBgImageView;
    @InjectView(R.id.text1)
    TextView mContentTv;
    @InjectView(R.id.button1)
    Button mButton;

    SMatchInfo mCompetition;

    /**
     * Date-only format in the default locale, so start and end times show no time of day.
     */
    DateFormat mDateFormat = DateFormat.getDateInstance();

    /**
     * Use this to open the screen; onCreate reads mCompetition.name right away and needs the
     * extra.
     */
    public static void startActivity(Context context, SMatchInfo competition) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra(PARAM_COMPETITION, competition);
        context.startActivity(intent);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_activity), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        ButterKnife.inject(this);
        initToolbar();

        mCompetition = (SMatchInfo) getIntent().getSerializableExtra(PARAM_COMPETITION);
        Log.d(TAG, "onCreate " + mCompetition);

        setTitle(mCompetition.name);

        // Sets a ratio from the model's width and height before loading, so the view takes its
        // final height early; onLoadingComplete replaces it with the real bitmap's ratio.
        mImageView.setHeightRatio(ModelUtils.getImageRatio(mCompetition.width, mCompetition.height));
        ImageLoader.getInstance().displayImage(mCompetition.photo, mImageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {}

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {}

            @Override
            public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                if (bitmap != null)
                {
                    DynamicHeightImageView imageView = (DynamicHeightImageView) view;
                    // Example: a 600 wide, 400 high bitmap gives 400 / 600 ≈ 0.667. The cast to
                    // double keeps integer division from truncating it to 0.
                    double ratio = (double) bitmap.getHeight() / bitmap.getWidth();
                    imageView.setHeightRatio(ratio);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {}
        });

        // The background has no listener; its view keeps its own layout size.
        ImageLoader.getInstance().displayImage(mCompetition.background, mBgImageView);

        StringBuilder sb = new StringBuilder();
        // Each part is added only when present. Without content, the venue line starts with a
        // leading newline, for example "\n举办地点：…".
        if (!TextUtils.isEmpty(mCompetition.content)) {
            sb.append(mCompetition.content);
        }
        if (!TextUtils.isEmpty(mCompetition.venue)) {
            sb.append("\n").append("举办地点：").append(mCompetition.venue);
        }
        long time;
        // The parsed value is taken as epoch milliseconds by new Date; a value of 0 is treated as
        // absent and the line is left out.
        time = ModelUtils.parseLong(mCompetition.startTime);
        if (time != 0) {
            sb.append("\n").append("开始时间：").append(mDateFormat.format(new Date(time)));
        }
        time = ModelUtils.parseLong(mCompetition.endTime);
        if (time != 0) {
            sb.append("\n").append("结束时间：").append(mDateFormat.format(new Date(time)));
        }
        mContentTv.setText(sb.toString());

        // Example: status 1 with flag 1 gives a disabled "已报名" button, and status 1 with flag 0
        // gives an enabled "我要报名" button. Any status other than 0 or 1 hides the button.
        int status = ModelUtils.parseInteger(mCompetition.status);
        if (status == 0 || status == 1) {
            if (ModelUtils.parseInteger(mCompetition.flag) == 1) {
                mButton.setEnabled(false);
                mButton.setText("已报名");
            } else {
                mButton.setEnabled(true);
                mButton.setText("我要报名");
            }
        } else {
            mButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.button1) void enrollCompetition() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9: 报名请求
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                // Updates the model too, so the flag agrees with the locked button.
                mCompetition.flag = "1";
                mButton.setEnabled(false);
                mButton.setText("已报名");
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
