/*
 * Shows team join applications as list rows and passes reply, agree and reject taps to a
 * caller-supplied ActionListener. getView inflates list_item_team_apply only when no row can be
 * reused and keeps the bound ViewHolder in the row's tag. It then fills name, portrait, contact
 * fields, remark and time from the TeamMemberModel at that position. The reply button depends on
 * the signed-in account from AccountInfo, and the agree and reject buttons depend on the
 * application's status string. The listener field is read at tap time, so setActionListener may be
 * called after rows already exist.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 组队申请列表
 * 
 */
public class TeamApplyAdapter extends ArrayAdapter<TeamMemberModel> {
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	LayoutInflater mInflater;
	
	public TeamApplyAdapter(Context context, List<TeamMemberModel> objects)
	{
		// Resource id 0 is passed because getView is overridden and inflates its own layout.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Callbacks for the three row buttons; each tap is ignored while no listener is set.
	 */
	public interface ActionListener {
		void onReplyClick(FriendModel user);
		void onAgreeClick(View view, TeamMemberModel apply);
        void onRejectClick(View view, TeamMemberModel apply);
	}

	ActionListener mActionListener;
	public void setActionListener(ActionListener listener) {
		mActionListener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no row to reuse, so one is inflated and its holder binds the
		// child views once; otherwise the holder saved in the tag is reused.
		if (view  == null) {
			view = mInflater.inflate(R.layout.list_item_team_apply, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final TeamMemberModel apply = getItem(position);
		holder.nicknameTv.setText(apply.name);
		ImageLoader.getInstance().displayImage(apply.photo, holder.headimgIv, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
		holder.idCardTv.setText(apply.idCard);
		holder.phoneTv.setText(apply.phone);
		holder.qqTv.setText(apply.qq);
		holder.adeptTv.setText(apply.adept);
		holder.rankTv.setText(apply.rank);
		// A null remark becomes an empty string, so the row shows only the team_notice prefix
		// instead of the text null.
		holder.remarkTv.setText(getContext().getString(R.string.team_notice) + (apply.remark==null?"":apply.remark));
		holder.applyTimeTv.setText(apply.time);
		
		// The reply button is shown only when the application has an account id, someone is signed
		// in, and that id differs from the signed-in user's; every other case hides it, so users
		// are not offered a reply to themselves.
		if (TextUtils.isEmpty(apply.accountId)) {
			holder.replyBtn.setVisibility(View.GONE);
		} else {
			AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
			if (mAccount == null) {
				holder.replyBtn.setVisibility(View.GONE);
			} else {
				if (mAccount.id.equals(apply.accountId)) {
					holder.replyBtn.setVisibility(View.GONE);
				} else {
					holder.replyBtn.setVisibility(View.VISIBLE);
					holder.replyBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Built at tap time from the captured apply, using its account id,
							// username and name.
							FriendModel toReplyUser = new FriendModel();
							toReplyUser.id = apply.accountId;
							toReplyUser.username = apply.username;
							toReplyUser.nickname = apply.name;

							if (mActionListener != null) {
								mActionListener.onReplyClick(toReplyUser);
							}
						}
					});
				}
			}
		}
		// Status 0 makes both buttons visible, clickable and red again, because a recycled row may
		// have had them hidden or disabled by status 1 or 2.
		if ("0".equals(apply.status)) { // pending
			holder.agreeIb.setClickable(true);
			holder.agreeIb.setVisibility(View.VISIBLE);
			holder.agreeIb
				.setBackgroundResource(R.drawable.bg_team_red);
			holder.agreeIb
					.setText(getContext().getString(R.string.team_apply_status_02));
			holder.agreeIb
					.setTextColor(getContext().getResources().getColor(R.color.text_red_apply));
			holder.agreeIb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mActionListener != null) {
						mActionListener.onAgreeClick(v, apply);
					}
					
				}
			});
			
			holder.rejectIb.setClickable(true);
			holder.rejectIb.setVisibility(View.VISIBLE);
			holder.rejectIb
				.setBackgroundResource(R.drawable.bg_team_red);
			holder.rejectIb
					.setText(getContext().getString(R.string.team_apply_status_01));
			holder.rejectIb
					.setTextColor(getContext().getResources().getColor(R.color.text_red_apply));
			holder.rejectIb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mActionListener != null) {
						mActionListener.onRejectClick(v, apply);
					}
					
				}
			});
		}
		else if ("1".equals(apply.status)) 
		{ //agreed
			// Status 1 turns agree into a plain label with no listener and hides reject, so a
			// decided application cannot be acted on again.
			holder.agreeIb.setText(getContext().getString(R.string.team_apply_status_1));
			holder.agreeIb.setOnClickListener(null);
			holder.agreeIb.setClickable(false);
			holder.agreeIb.setTextColor(getContext().getResources().getColor(R.color.text_white));
			holder.agreeIb.setBackgroundResource(R.drawable.btn_team_apply_agree);
			holder.rejectIb.setVisibility(View.GONE);
		}
		else if ("2".equals(apply.status)) {
			// Status 2 locks the row the same way as status 1, differing only in the
			// team_apply_status_2 text.
			holder.agreeIb.setText(getContext().getString(R.string.team_apply_status_2));
			holder.agreeIb.setOnClickListener(null);
			holder.agreeIb.setClickable(false);
			holder.agreeIb.setTextColor(getContext().getResources().getColor(R.color.text_white));
			holder.agreeIb.setBackgroundResource(R.drawable.btn_team_apply_agree);
			holder.rejectIb.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	static class ViewHolder {
		@InjectView(R.id.text1)
		TextView nicknameTv;
		@InjectView(R.id.text2)
		TextView idCardTv;
		@InjectView(R.id.text3)
		TextView phoneTv;
		@InjectView(R.id.text4)
		TextView qqTv;
		@InjectView(R.id.text5)
		TextView adeptTv;
		@InjectView(R.id.text6)
		TextView rankTv;
		@InjectView(R.id.text7)
		TextView remarkTv;
		@InjectView(R.id.text8)
		TextView rejectIb;
		@InjectView(R.id.text9)
		TextView agreeIb;
		@InjectView(R.id.text10)
		TextView applyTimeTv;
		@InjectView(R.id.image1)
		ImageView headimgIv;
		@InjectView(R.id.ib_reply)
		TextView replyBtn;
		
		public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
	}

}
