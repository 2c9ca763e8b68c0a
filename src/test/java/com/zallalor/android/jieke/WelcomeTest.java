/*
 * Launches WelcomeActivity on a fresh install and checks the first-run flow. The policy dialog's
 * OK button reveals the guide pager, the login button shows only on its last page, and the policy
 * link opens a WebViewActivity with the policy text. A second launch reuses the earlier dialog
 * instead of creating another.
 */
package com.zallalor.android.jieke;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.activity.WelcomeActivity;
import com.zallalor.android.jieke.widget.HeadViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run shows the privacy policy, then the three-page guide, whose last page leads to login. */
public class WelcomeTest extends AppTest {

    @Test
    public void firstRunShowsPolicyThenGuideThenLogin() {
        WelcomeActivity welcome = launch();
        Dialog policy = dialog();
        assertTrue(policy.isShowing());

        policy.findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(policy.isShowing());
        HeadViewPager pager = welcome.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Passing false jumps straight to index 2, the last of three pages, without a scroll
        // animation.
        pager.setCurrentItem(2, false);
        idle();
        // The last child is taken as the shown final page; the first child, the first page, hides
        // its button.
        View last = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_1);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btn_1).getVisibility());

        last.performClick();
        LoginActivity login = next(welcome, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.text_account));

        // The dialog is not shown again on the next launch.
        launch();
        // assertSame proves dialog() still returns the first dialog, so the second launch raised
        // none.
        assertSame(policy, dialog());
    }

    @Test
    public void guideStaysWhenStorageIsAlreadyAllowed() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity welcome = launch();
        dialog().findViewById(R.id.tv_ok).performClick();
        // Idling three seconds covers any delayed step; with storage already allowed, the screen
        // neither finishes nor starts another activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals(3, ((HeadViewPager) welcome.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void policyLinkOpensThePolicyPage() throws Exception {
        WelcomeActivity welcome = launch();
        android.widget.TextView text = dialog().findViewById(R.id.tv_protocol);
        // The protocol text carries clickable spans, and the first one opens the policy page.
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        spans[0].onClick(text);
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // get fetches the page at the passed URL, whose body must begin with the policy heading.
        assertTrue(get(page.getStringExtra(WebViewActivity.PARAM_URL)).startsWith("<h3>隐私政策</h3>"));
    }
}
