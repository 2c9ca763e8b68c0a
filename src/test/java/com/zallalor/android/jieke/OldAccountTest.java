package com.zallalor.android.jieke;

import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** O01-O10, O57, O58, O60: the older account screens and main shell, started by the host, against the older endpoints. */
public class OldAccountTest extends AppTest {
    static final String PHONE = "13800138000", PASSWORD = "123456";

    @After
    public void endOldSession() {
        AccountInfo.releaseInstance();
    }

    LoginActivity login(String phone, String password) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit_text1, phone);
        type(a, R.id.edit_text2, password);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void o01LogIn() {
        LoginActivity a = login(PHONE, PASSWORD);
        waitFor("login", a::isFinishing);
        assertEquals(PHONE, AccountInfo.getInstance().getCurrentUser().username);
    }

    @Test
    public void o01WrongPasswordAndShortPhone() {
        LoginActivity a = login(PHONE, "654321");
        waitFor("answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        login("1380013", PASSWORD);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(AccountInfo.getInstance().getCurrentUser());
    }
}
