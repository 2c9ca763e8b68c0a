package com.zallalor.android.jieke.publicdefine;

/**
 * 服务器返回信息代码
 */
public class ErrorCodeDefine {
    //结果代码，后台已经定义
    //一般提示（客户端自用，显示 msg）
    public final static int KNORMAL = 100;
    //操作失败
    public final static int KOPERATIONFAILED = 101;
    //操作成功
    public final static int KOPERATIONSUCCESS = 102;
    //服务器端错误
    public final static int KSERVERERROR = 103;
    //网络连接出错
    public final static int KNETWORKERROR = 104;
    //经纬度无效
    public final static int KLATLNGERROR = 105;
    //无数据（第三方登录未绑定账号）
    public final static int KEMPTY = 106;
    //登录错误，账号昵称不存在
    public final static int KLOGINFAILEDFORUNKNOWNACCOUNTNAME = 110;
    //登录错误，密码错误
    public final static int KLOGINFAILEDFORERRORPASSWORD = 111;
    //XMPP 登陆错误
    public final static int KXMPPLOGING = 112;

    //注册失败
    public final static int KREGISTERFAILED = 120;
    //获取验证码失败
    public final static int KAUTOCODEFAILED = 121;
    //验证手机是否已经注册
    public final static int KMOBILEEXISTFAILED = 122;
    //验证验证码失败
    public final static int KVERIFYAUTHOCODEFAILED = 122;
    //点赞失败
    public final static int KPRAISE_ERROR= 122;
    //更新个人信息失败
    public static final int KUPDATEPERSONINFOFAILED = 130;

    //修改密码，原始密码错误
    public static final int KUPDATEPASSWORDFAILEDFORWRONGOLDPASSWORD = 131;
    //token过期
    public static final int EXPIRED_TOKEN =21327;
    //token无效
    public static final int INVALID_TOKEN =21332;

}
