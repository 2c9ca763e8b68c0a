/*
 * Lists SOrderModel orders as rows showing the signed-in user as initiator, plus receiver, time,
 * coloured state text and an unread badge. getView reuses rows through a ViewHolder kept in the
 * view's tag. On each bind it reads the current account from AccountInfo to decide whether a
 * cancelled order shows its refund suffix. State text combines the status code with the reviewed
 * or refund code and is coloured per segment with ForegroundColorSpans, so the text and the span
 * offsets must change together.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.util.ModelUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YwOrderAdapter extends ArrayAdapter<SOrderModel>{
	private static final String TAG="YwOrderAdapter";
	/**
	 * Formats the order time as year-month-day hour:minute in the device's default time zone; it
	 * is created once in the constructor.
	 */
	DateFormat mDateFormat;
	LayoutInflater mInflater;
	Context mContext;
	
	
	/**
	 * Passes resource 0 to ArrayAdapter because getView inflates list_item_order_yw itself.
	 */
	public YwOrderAdapter(Context context, List<SOrderModel> objects) {
		super(context, 0, objects);
		this.mContext=context;
		this.mInflater=LayoutInflater.from(context);
		this.mDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.list_item_order_yw, parent,false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		SOrderModel item=getItem(position);
		AccountModel self= AccountInfo.getInstance().getCurrentUser();

		// The initiator line is fixed to 我 (me), and only the receiver's nickName2 varies per
		// item.
		holder.title1Tv.setText("发起人：我");
		holder.title2Tv.setText("接受人："+item.nickName2);
		
		// The parsed value is handed to Date, which reads it as milliseconds since the epoch.
		long time=ModelUtils.parseLong(item.time);

		holder.timeTv.setText(mDateFormat.format(new Date(time)));
		// Black is set first so a recycled row does not keep red or green from an earlier status;
		// statuses 0 and 1 then override it.
		holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
		// order state
		if(TextUtils.equals(item.status, "0")){       //待确认
			holder.stateTv.setText("待确认");
			holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.common_red_highlighted));
		}else if (TextUtils.equals(item.status, "1")) {      //进行中
			holder.stateTv.setText("进行中");
			holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
		}else if(TextUtils.equals(item.status, "2")){  // 结束
		  // 已结束/待评价 is seven characters, so span 0 to 4 covers 已结束/ and 4 to 7 covers 待评价, with
		  // text_bill2 marking the pending review. A reviewed value other than 0 or 1 leaves the
		  // three-character 已结束 with no span.
		  String tmpStr="已结束";
			if(TextUtils.equals(item.reviewed, "0")){
				tmpStr=tmpStr+"/待评价";
			}else if (TextUtils.equals(item.reviewed, "1")) {
				tmpStr=tmpStr+"/已评价";
			}
			SpannableStringBuilder style=new SpannableStringBuilder(tmpStr);
			if(TextUtils.equals(item.reviewed, "0")){
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill2)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if (TextUtils.equals(item.reviewed, "1")) {
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.stateTv.setText(style);
		}else if (TextUtils.equals(item.status, "3")) {  //已取消/已退款/未退款
			// The refund suffix is added only when the order's id1 equals the current user's ywid:
			// refund 0 gives /未退款, while 1 or null both give /已退款.
			String tmpStr="已取消";
			if(item.id1.equals(self.ywid)){
				if(TextUtils.equals(item.refund, "0")){
				tmpStr=tmpStr+"/未退款";
				}else if (TextUtils.equals(item.refund, "1")) {
				  tmpStr=tmpStr+"/已退款";
				}else if (item.refund==null) {
				  tmpStr=tmpStr+"/已退款";	
				}
			}
			SpannableStringBuilder style;
			// Spans follow the same choice as the suffix. With seven characters, 0 to 4 covers
			// 已取消/ and 4 to 7 covers the refund word, which is highlighted only for 未退款; without a
			// suffix only 0 to 3 is coloured, since the text is just 已取消.
			if(item.id1.equals(self.ywid)){
				if(TextUtils.equals(item.refund, "0")){
					style = new SpannableStringBuilder(tmpStr);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill2)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(TextUtils.equals(item.refund, "1")){
					style = new SpannableStringBuilder(tmpStr);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(item.refund==null){
					style = new SpannableStringBuilder(tmpStr);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else {
					style=new SpannableStringBuilder(tmpStr);
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else{
				style=new SpannableStringBuilder(tmpStr);
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_bill1)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}			
			holder.stateTv.setText(style);
		}else{
			// Any other status clears the text so a recycled row shows no stale state.
			holder.stateTv.setText(null);
		}
		
		// unread badge and background
		if(item.isRead==null){
			holder.badgeView.setVisibility(View.GONE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_isread));
		}else if("0".equals(item.isRead)){
			holder.badgeView.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.text_white));
		}else if("1".equals(item.isRead)){
			holder.badgeView.setVisibility(View.GONE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_isread));
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		@InjectView(R.id.text1)
		TextView title1Tv;
		@InjectView(R.id.text2)
		TextView title2Tv;
		@InjectView(R.id.text3)
		TextView timeTv;
		@InjectView(R.id.text4)
		TextView stateTv;
		@InjectView(R.id.badge)
		ImageView badgeView;
		@InjectView(R.id.image1)
		ImageView sender;
		@InjectView(R.id.image2)
		ImageView reciever;
		
		public ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}

}
