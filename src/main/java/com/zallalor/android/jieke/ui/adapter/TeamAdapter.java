/*
 * Fills team list rows for several screens, choosing which action section and status button to
 * show from the current user, the team's fields and the tag string passed in. getView reads the
 * logged-in account from AccountInfo, resolves the match location through DBHelper, then picks one
 * of three sections: the captain's application count on the created-teams screen, a cancel section
 * for a pending application, or a contact-captain section. Contact and cancel taps go to the
 * ActionListener; application-list, join and login taps start activities or a dialog directly.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.ui.TeamApplyListActivity;
import com.zallalor.android.jieke.ui.TeamJoinActivity;
import com.zallalor.android.jieke.ui.TeamListActivity;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：组队adapter，点击操作通过 ActionListener 交给外部处理。
 */
public class TeamAdapter extends ArrayAdapter<TeamModel> {

    LayoutInflater mInflater;
    /**
     * Name of the hosting screen; it is compared with "TeamCreatedActivity" and
     * "TeamAppliedActivity" to pick the captain section and the unread badge, and must not be null
     * since equals is called on it.
     */
    String tag;

    /**
     * Implemented by the hosting screen; while no listener is set, contact and cancel-application
     * taps are ignored.
     */
    public interface ActionListener {
        public void onContactClick(FriendModel teamCaptainInfo);

        public void onCancelApplyClick(View view,String accountId, String teamId);
    }

    ActionListener mActionListener;

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Passes resource 0 because getView inflates list_item_team itself.
     */
    public TeamAdapter(Context context, List<TeamModel> objects,String tag) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        this.tag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_team, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Null when nobody is logged in; the branches below test it, and the click handlers
        // capture the value it had when the row was bound.
        final AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        final TeamModel team = getItem(position);

        holder.teamNameTv.setText(team.name);

        ImageLoader.getInstance().displayImage(team.captainPhoto, holder.headimgIv, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);

        holder.captainNameTv.setText(team.captainName);

        holder.competitionNameTv.setText(team.matchName);

        // Falls back to showing the raw storeId when the local store table has no matching entry.
        StoreModel matchLocation = DBHelper.queryStore(team.storeId);
        holder.competitionLocationTv.setText(matchLocation == null ? team.storeId : matchLocation.name);

        holder.competitionTimeTv.setText(team.matchSTime);

        holder.maxNumTv.setText(team.maxNum);
        holder.existNumTv.setText(team.existNum);
        holder.createTimeTv.setText(team.time);

        //我创建的队伍列表
        if(mAccount != null && team.captainId.equals(mAccount.id) && tag.equals("TeamCreatedActivity")){
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);
            // applyNum "3" shows 3 in common_red; null, "0" or a negative value shows 0 in
            // text_black; a non-numeric value throws NumberFormatException.
            if(team.applyNum != null && Integer.parseInt(team.applyNum)>0){
                holder.toApplylistTv.setText(getContext().getString(R.string.team_apply_num,Integer.parseInt(team.applyNum)));
                holder.toApplylistTv.setTextColor(getContext().getResources().getColor(R.color.common_red));
            }else{
                holder.toApplylistTv.setText(getContext().getString(R.string.team_apply_num,0));
                holder.toApplylistTv.setTextColor(getContext().getResources().getColor(R.color.text_black));
            }

            holder.toApplylistTv.setClickable(true);
            // Opens the application list for this team directly, without going through the
            // ActionListener.
            holder.toApplylistTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamApplyListActivity.startTeamApplyListActivity(getContext(),team);
                }
            });
        }else if(mAccount != null && "0".equals(team.accountStatus)){
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.VISIBLE);
            holder.applyTime.setText(team.time);
            holder.cancelApplyBtn.setClickable(true);
            holder.cancelApplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mActionListener != null){
                        // mAccount is non-null here because the branch condition checked it.
                        mActionListener.onCancelApplyClick(view,mAccount.id,team.id);
                    }
                }
            });
        }else {
            //其它列表，及非自己创建无报名队伍列表
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.contactCaptainTv.setClickable(true);
            holder.contactCaptainTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captain's FriendModel is built at tap time from the team's captain
                    // fields, not once per bind.
                    final FriendModel teamCaptainInfo = new FriendModel();
                    teamCaptainInfo.id = team.captainId;
                    teamCaptainInfo.username = team.captainUsername;
                    teamCaptainInfo.nickname = team.captainName;
                    if (mActionListener != null) {
                        mActionListener.onContactClick(teamCaptainInfo);
                    }
                }
            });

            //队长查看自己创建的队伍
            if (mAccount != null && team.captainId.equals(mAccount.id)) {
                holder.contactCaptainTv.setVisibility(View.GONE);
            } else {
                holder.contactCaptainTv.setVisibility(View.VISIBLE);
            }
        }

        // A recycled row may still carry the listener from an earlier team, so it is cleared
        // first; only the not-logged-in and default branches attach a new one. The checks run in
        // order: a rejected status "-1" wins over a full team, and a full team wins over the login
        // check, so with existNum "5" and maxNum "5" the button reads team_account_status_5 even
        // when logged out. existNum and maxNum must be numeric strings once the "-1" check fails,
        // or parseInt throws.
        holder.mTeamStatusBtn.setOnClickListener(null);
        //队伍的状态 （有无我报名的，有无我创建的，有无没报名没组建的）
        if ("-1".equals(team.accountStatus)) {
            //受拒绝
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_0));
            holder.mTeamStatusBtn.setTextColor(getContext().getResources().getColor(R.color.text_white));
            holder.mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status0);
        } else if(Integer.parseInt(team.existNum) >= Integer.parseInt(team.maxNum)){
            //成员已满
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_5));
            holder.mTeamStatusBtn.setTextColor(getContext().getResources().getColor(R.color.text_white));
            holder.mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status3);
        }else if (mAccount == null) {
            //无登陆
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_1));
            // A tap shows NoUserDialogFrag through the support fragment manager, which requires
            // the adapter's context to be a TeamListActivity.
            holder.mTeamStatusBtn.setClickable(true);
            holder.mTeamStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAccount == null) {
                        NoUserDialogFrag dialog = NoUserDialogFrag.newInstance();
                        dialog.show(((TeamListActivity) getContext()).getSupportFragmentManager(), "no-user");
                    } else {
                        TeamJoinActivity.startTeamJoinActivity(getContext(), team);
                    }
                }
            });
        } else if ("0".equals(team.accountStatus)) {
            //进行中
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_2));
            // Statuses "0", "1" and "2" map to team_account_status_2, _3 and _4 with matching
            // backgrounds, and none of them attaches a click handler.
            holder.mTeamStatusBtn.setTextColor(getContext().getResources().getColor(R.color.text_white));
            holder.mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status1);
        } else if ("1".equals(team.accountStatus)) {
            //成功
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_3));
            holder.mTeamStatusBtn.setTextColor(getContext().getResources().getColor(R.color.text_white));
            holder.mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status4);
        } else if ("2".equals(team.accountStatus)) {
            //失败
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_4));
            holder.mTeamStatusBtn.setTextColor(getContext().getResources().getColor(R.color.text_white));
            holder.mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status2);
        } else  {
            //默认状态
            holder.mTeamStatusBtn.setText(getContext().getString(R.string.team_account_status_1));
            // Reached when the user is logged in and accountStatus is none of "-1", "0", "1", "2",
            // including null; a tap opens TeamJoinActivity for this team.
            holder.mTeamStatusBtn.setTextColor(getContext().getResources().getColor(R.color.text_blue_deep));
            holder.mTeamStatusBtn.setBackgroundResource(R.drawable.bg_team_status);
            holder.mTeamStatusBtn.setClickable(true);
            holder.mTeamStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAccount == null) {
                        NoUserDialogFrag dialog = NoUserDialogFrag.newInstance();
                        dialog.show(((TeamListActivity) getContext()).getSupportFragmentManager(), "no-user");
                    } else {
                        TeamJoinActivity.startTeamJoinActivity(getContext(), team);
                    }
                }
            });
        }

        //红点是否可见
        if(tag.equals("TeamCreatedActivity") || tag.equals("TeamAppliedActivity")) {
            // Only the created- and applied-teams screens show the unread badge, and only for
            // isRead exactly "0"; every other case hides it so a recycled row keeps no stale
            // badge.
            if (!TextUtils.isEmpty(team.isRead) && "0".equals(team.isRead)) {
                holder.badgeTipView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeTipView.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.badgeTipView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's widgets, filled once by ButterKnife.inject when the row is inflated.
     */
    static class ViewHolder {
        @InjectView(R.id.image1)
        ImageView headimgIv;
        @InjectView(R.id.text1)
        TextView teamNameTv;
        @InjectView(R.id.text2)
        TextView captainNameTv;
        @InjectView(R.id.text3)
        TextView competitionNameTv;
        @InjectView(R.id.text4)
        TextView competitionLocationTv;
        @InjectView(R.id.text5)
        TextView competitionTimeTv;
        @InjectView(R.id.text6)
        TextView maxNumTv;
        @InjectView(R.id.text7)
        TextView existNumTv;
        @InjectView(R.id.text8)
        TextView createTimeTv;

        @InjectView(R.id.btn_team_status)
        TextView mTeamStatusBtn;
        @InjectView(R.id.text9)
        TextView contactCaptainTv;
        @InjectView(R.id.text10)
        TextView toApplylistTv;
        @InjectView(R.id.text11)
        TextView isOpenTv;
        @InjectView(R.id.text12)
        TextView applyTime;
        @InjectView(R.id.text13)
        TextView cancelApplyBtn;
        @InjectView(R.id.layout1)
        LinearLayout layout1;
        @InjectView(R.id.layout2)
        LinearLayout layout2;
        @InjectView(R.id.layout3)
        LinearLayout layout3;
        @InjectView(R.id.badge)
        ImageView badgeTipView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
