/*
 * Holds one account's profile, credentials and tokens, store and balance figures, coupon display
 * data and locally kept chat state. Server-supplied fields and local-only fields share the same
 * object. AccountInfo.initContactList and initContactNoDisturbingList fill the two Contact maps,
 * and AccountInfo.setCurrentUser copies the maps, selected store, Store, type, openId and any
 * missing tokens from the previous user onto the replacement. Every numeric and flag field is a
 * boxed type, so unset values are null rather than zero.
 */
package com.zallalor.android.jieke.model;

import java.util.List;
import java.util.Map;

public class User extends BaseModel implements Cloneable {
    /**
     * 用户名
     */
    String cellphone;

    /**
     * 密码
     */
    String password;
    /**
     * 聊天联系人列表
     */
    Map<String, Contact> mapContact;

    /**
     * 免打扰列表
     */
    Map<String, Contact> mapNoDisturbing;

    /**
     * 头像
     */
    String avatar;

    /**
     * 昵称
     */
    String nickname;

    /**
     * int 认证状态 0无 1待认证 2审核成功 3审核失败
     */
    Integer idAuthStatus;

    /**
     * int 身份证
     */
    Integer certificateType;

    /**
     * String 绩客号
     */
    String certificateId;

    /**
     * int 账户id
     */
    Integer accountId;

    /**
     * String 账号
     */
    String userName;

    /**
     * int 等级id
     */
    Integer levelId;

    /**
     * String 等级名
     */
    String levelName;

    /**
     * int 注册门店
     */
    Integer registerStoreId;

    /**
     * String 注册门店
     */
    String registerStoreName;
    /**
     * String  UserId
     */
    String uniqueId;
    /**
     * int    绑定状态 0：未绑定 1：已经绑定
     */
    Integer bindingStatus;

    /**
     * 喷币数量
     */
    Integer coin;

    /**
     * String  token
     */
    String token;

    String authCode;

    /**
     * 好友状态（0:未付费，1：正常，2：已冻结，3未申请）
     */
    Integer friendStatus;
    /**
     * 用户状态：0 启用 1 禁用
     */
    Integer status;
    /**
     * 是否有好友申请未处理
     */
    Integer isfriendApply;
    /**
     * 性别
     */
    Integer sex;
    /**
     * 第三方登录标识
     * 1:qq
     * 2:微信
     * 3:微博
     */
    Integer type;
    /**
     * 第三方标识
     */
    String openId;
    /**
     * 第三方登录生成的token
     */
    String thirdToken;

    /**
     * 标签
     */
    List<Tag> tagList;

    /**
     * 是否有旧密码
     */
    Integer hasOldPassword;
    String zhwkAccountId;

    /**
     * 当前所属门店
     */
    Integer currentStoreId;
    /**
     * Paired with currentStoreId; AccountInfo.setCurrentUser copies both into the selected-store
     * fields when no store has been selected.
     */
    String currentStoreName;

    /**
     * ui上需要显示的当前所属门店（可以在tab3上选择不同的门店）
     */
    Integer currentSelectedStoreId;
    /**
     * AccountInfo.setCurrentUser sets this together with currentSelectedStoreId, so the id and the
     * name always come from the same source.
     */
    String currentSelectedStoreName;
    /**
     * 总消费，该门店总消费是总共消费（注意，这个值是该门店的余额+赠送金额的合计）
     */
    String totalMonStr;
    /**
     * 该门店余额
     */
    String accountMonStr;
    /**
     * 该门店赠送金额
     */
    String presentMonStr;
    /**
     * 上次通讯的门店id （存在离线的话可能会切换门店时看到别的门店信息,这个可能不需要了）
     */
    Integer lastConStoreId;

    /**
     * 上次通讯的门店名
     */
    String lastConStoreName;
    /**
     * 门店信息
     */
    Store store;
    String applyRemark;

    /**
     * 客户的头像 (注意，这个不同于avatar)
     */
    String userAvatar;

    /**
     * 客户的微信号
     */

    String wechat;

    /**
     * 客户的qq号
     */
    String qq;

    /**
     * 客户的微博号
     */
    String microBlog;

    /**
     * 卡券的第一张图的url
     */
    String cardUrl;

    /**
     * 卡券是否可以使用
     */
    Integer cardEnable;

    /**
     * 优惠券的状态码
     */
    Integer cardStatus;
    /**
     * 赠送多少会员卡时长
     */
    String cardRewardMoney;
    /**
     * 赠送多少会员卡时长 几小时
     */
    String cardHour;
    /**
     * 赠送多少会员卡时长 几分钟
     */
    String cardMinute;
    /**
     * 卡券赠送总产值
     */
    String cardTotalMoneyStr;
    /**
     * 卡券有效期
     */
    String cardValidTimeStr;

    public String getCardValidTimeStr() {
        return cardValidTimeStr;
    }

    public void setCardValidTimeStr(String cardValidTimeStr) {
        this.cardValidTimeStr = cardValidTimeStr;
    }

    public String getCardTotalMoneyStr() {
        return cardTotalMoneyStr;
    }

    public void setCardTotalMoneyStr(String cardTotalMoneyStr) {
        this.cardTotalMoneyStr = cardTotalMoneyStr;
    }

    /**
     * The reward duration is held as separate hour and minute strings alongside cardRewardMoney,
     * stored as given and never combined or checked here.
     */
    public String getCardHour() {
        return cardHour;
    }

    public void setCardHour(String cardHour) {
        this.cardHour = cardHour;
    }

    public String getCardMinute() {
        return cardMinute;
    }

    public void setCardMinute(String cardMinute) {
        this.cardMinute = cardMinute;
    }

    public String getCardRewardMoney() {
        return cardRewardMoney;
    }

    public void setCardRewardMoney(String cardRewardMoney) {
        this.cardRewardMoney = cardRewardMoney;
    }

    public Integer getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(Integer cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public Integer getCardEnable() {
        return cardEnable;
    }

    public void setCardEnable(Integer cardEnable) {
        this.cardEnable = cardEnable;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getMicroBlog() {
        return microBlog;
    }

    public void setMicroBlog(String microBlog) {
        this.microBlog = microBlog;
    }

    public String getRegisterStoreName() {
        return registerStoreName;
    }

    public void setRegisterStoreName(String registerStoreName) {
        this.registerStoreName = registerStoreName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    /**
     * Replaced by the previous user's Store whenever AccountInfo.setCurrentUser swaps in a new
     * user object, even when that Store is null.
     */
    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Integer getLastConStoreId() {
        return lastConStoreId;
    }

    public void setLastConStoreId(Integer lastConStoreId) {
        this.lastConStoreId = lastConStoreId;
    }

    public String getLastConStoreName() {
        return lastConStoreName;
    }

    public void setLastConStoreName(String lastConStoreName) {
        this.lastConStoreName = lastConStoreName;
    }

    /**
     * This is the store shown in the UI. It defaults to currentStoreId the first time a user
     * becomes current, and it survives later replacements through setCurrentUser.
     */
    public Integer getCurrentSelectedStoreId() {
        return currentSelectedStoreId;
    }

    public void setCurrentSelectedStoreId(Integer currentSelectedStoreId) {
        this.currentSelectedStoreId = currentSelectedStoreId;
    }

    public String getCurrentSelectedStoreName() {
        return currentSelectedStoreName;
    }

    public void setCurrentSelectedStoreName(String currentSelectedStoreName) {
        this.currentSelectedStoreName = currentSelectedStoreName;
    }

    /**
     * Money values are display strings, so nothing here adds them. Per the field notes, an
     * accountMonStr of 80.00 and a presentMonStr of 20.00 go with a totalMonStr of 100.00, but
     * only the source of the data keeps that relation.
     */
    public String getTotalMonStr() {
        return totalMonStr;
    }

    public void setTotalMonStr(String totalMonStr) {
        this.totalMonStr = totalMonStr;
    }

    public String getAccountMonStr() {
        return accountMonStr;
    }

    public void setAccountMonStr(String accountMonStr) {
        this.accountMonStr = accountMonStr;
    }

    public String getPresentMonStr() {
        return presentMonStr;
    }

    public void setPresentMonStr(String presentMonStr) {
        this.presentMonStr = presentMonStr;
    }

    public String getZhwkAccountId() {
        return zhwkAccountId;
    }

    public void setZhwkAccountId(String zhwkAccountId) {
        this.zhwkAccountId = zhwkAccountId;
    }

    /**
     * The account's own store; setCurrentUser reads it as the fallback for the selected store when
     * none is set.
     */
    public Integer getCurrentStoreId() {
        return currentStoreId;
    }

    public void setCurrentStoreId(Integer currentStoreId) {
        this.currentStoreId = currentStoreId;
    }

    public String getCurrentStoreName() {
        return currentStoreName;
    }

    public void setCurrentStoreName(String currentStoreName) {
        this.currentStoreName = currentStoreName;
    }

    public Integer getHasOldPassword() {
        return hasOldPassword;
    }

    public void setHasOldPassword(Integer hasOldPassword) {
        this.hasOldPassword = hasOldPassword;
    }

    /**
     * Returns the list reference itself, so a caller's edits change this user's tags.
     */
    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Like token, this is kept when already set and otherwise taken from the previous user in
     * AccountInfo.setCurrentUser.
     */
    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * setCurrentUser overwrites this with the previous user's value on every replacement, as it
     * does openId.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getIsfriendApply() {
        return isfriendApply;
    }

    public void setIsfriendApply(Integer isfriendApply) {
        this.isfriendApply = isfriendApply;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Any Integer is accepted, including null and values outside the documented codes 0 to 3.
     */
    public Integer getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(Integer certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public Integer getRegisterStoreId() {
        return registerStoreId;
    }

    public void setRegisterStoreId(Integer registerStoreId) {
        this.registerStoreId = registerStoreId;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    /**
     * Keeps its own value when non-null; otherwise AccountInfo.setCurrentUser fills it from the
     * previous user, so a refreshed profile without a token does not drop the session token.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(Integer bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    /**
     * The cellphone doubles as the key for the Contact.cache and Contact.nodisturbing.cache
     * entries in AccountInfo. For the system contact built there, it holds the contact's userId
     * instead of a phone number.
     */
    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the live map, not a copy. AccountInfo.initContactList clears and refills this same
     * instance, and setCurrentUser hands it to the next user object, so changes made through any
     * reference are shared.
     */
    public Map<String, Contact> getMapContact() {
        return mapContact;
    }

    public void setMapContact(Map<String, Contact> mapContact) {
        this.mapContact = mapContact;
    }

    /**
     * May be null until AccountInfo.setCurrentUser or initContactNoDisturbingList assigns a map.
     * Unlike the contact map, the latter replaces the instance rather than refilling it.
     */
    public Map<String, Contact> getMapNoDisturbing() {
        return mapNoDisturbing;
    }

    public void setMapNoDisturbing(Map<String, Contact> mapNoDisturbing) {
        this.mapNoDisturbing = mapNoDisturbing;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getIdAuthStatus() {
        return idAuthStatus;
    }

    /**
     * Accepts any Integer, including null and codes outside 0 to 3.
     */
    public void setIdAuthStatus(Integer idAuthStatus) {
        this.idAuthStatus = idAuthStatus;
    }


    /**
     * If cloning throws CloneNotSupportedException, the stack trace is printed and null is
     * returned, so callers need a null check. The covariant return type spares them a cast.
     */
    @Override
    public User clone() {
        try {
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
