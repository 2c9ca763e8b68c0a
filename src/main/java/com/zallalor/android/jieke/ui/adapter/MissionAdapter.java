/*
 * Shows a list of missions, each row with a name, a reward line and a status button whose look and
 * behaviour depend on the mission's accountStatus code. getView reuses recycled rows through a
 * ViewHolder kept in the tag, clears the button's listener, and then restyles the button for the
 * current status. Only claimable missions get a click handler, which forwards the mission id to
 * the ActionListener set through setActionListener.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.MissionModel;

import java.util.List;

/**
 * 任务适配器
 */
public class MissionAdapter extends ArrayAdapter<MissionModel> {

    /**
     * Receives the id of a mission whose claim button was tapped. With no listener set, the tap
     * does nothing.
     */
    public interface ActionListener {
        void onReceiveBtnClick(String missionId);
    }

    ActionListener mActionListener;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    LayoutInflater mInflater;

    public MissionAdapter(Context context, List<MissionModel> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_item_mission, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MissionModel model = getItem(position);
        viewHolder.missionNameTv.setText(model.name);
        // A reward of 5 is shown as 奖励5元宝.
        viewHolder.missionRewardTv.setText("奖励" + model.reward + "元宝");
        // 复用的按钮可能带着上一个任务的点击事件
        viewHolder.statusBtn.setOnClickListener(null);

        // The codes map to three states: 0 is unfinished on a red background, 1 is claimable with
        // a red outline and a click handler, and 2 is claimed with no background. Any other code
        // leaves the text and colours as they were, and only the listener clearing above applies.
        if ("0".equals(model.accountStatus)) {
            viewHolder.statusBtn.setText("未完成");
            viewHolder.statusBtn.setTextColor(getContext().getResources().getColor(R.color.text_white));
            viewHolder.statusBtn.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_red));
        } else if ("1".equals(model.accountStatus)) {
            viewHolder.statusBtn.setText("领取");
            viewHolder.statusBtn.setTextColor(getContext().getResources().getColor(R.color.common_red));
            viewHolder.statusBtn.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_red_stroke));

            // The handler captures this row's final model, so it reports the id bound now.
            // Rebinding the row clears or replaces the handler above.
            viewHolder.statusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActionListener != null) {
                        mActionListener.onReceiveBtnClick(model.id);
                    }
                }
            });
        } else if ("2".equals(model.accountStatus)) {
            viewHolder.statusBtn.setText("已领取");
            viewHolder.statusBtn.setTextColor(getContext().getResources().getColor(R.color.text_blue_deep));
            // Passing null removes the background drawable. View.setBackground needs API level 16
            // or later.
            viewHolder.statusBtn.setBackground(null);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.text1)
        TextView missionNameTv;
        @InjectView(R.id.text2)
        TextView missionRewardTv;
        @InjectView(R.id.btn1)
        Button statusBtn;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
