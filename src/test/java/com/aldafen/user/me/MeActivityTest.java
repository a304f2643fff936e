/*
 * Tests three pages of the 我的 menu. For each one, it checks that the menu tap starts the expected
 * activity, then starts that activity with the captured Intent. 个人信息 fills its fields from the
 * server's reply, so that test waits before reading them. 隐私政策 and 用户协议 show fixed text, which is
 * read right after start.
 */
package com.aldafen.user.me;

import android.content.Intent;

import com.aldafen.user.R;
import com.aldafen.user.me.ui.activity.MeActivity;
import com.aldafen.user.me.ui.activity.PrivacyActivity;
import com.aldafen.user.me.ui.activity.ProtocolActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeActivityTest extends UserCentreTest {

    @Test
    public void personalInfoShowsTheLoggedInUserFromTheServer() throws Exception {
        Intent intent = userMenu(home(), "个人信息");
        assertEquals(MeActivity.class.getName(), intent.getComponent().getClassName());
        MeActivity me = start(MeActivity.class, intent);
        // The name is the only field waited on. The other fields are read at once after it, so
        // this test depends on them being set by the same reply.
        waitFor(() -> "张伟".equals(text(me, R.id.tvName)));
        // The title is checked after the wait, although it does not come from the server reply.
        assertEquals("个人信息", text(me, R.id.tvTitle));
        assertEquals("高级服务工程师", text(me, R.id.tvZizhi));
        assertEquals("CSM1001", text(me, R.id.tvNo));
        assertEquals("400-820-1001", text(me, R.id.tvTel));
        assertEquals("华东净水服务(上海)有限公司", text(me, R.id.tvCompany));
        assertEquals("2024-01-01", text(me, R.id.tvStartTime));
        assertEquals("2026-12-31", text(me, R.id.tvEndTime));
    }

    @Test
    public void privacyPolicyShowsItsStaticPage() throws Exception {
        Intent intent = userMenu(home(), "隐私政策");
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity page = start(PrivacyActivity.class, intent);
        // The first check pins the start of the page and the second pins a section further down,
        // so a cut-off or wrong page fails.
        assertTrue(text(page, R.id.tvContent).startsWith("隐私权政策"));
        assertTrue(text(page, R.id.tvContent).contains("如何联系我们"));
    }

    @Test
    public void userAgreementShowsItsStaticPage() throws Exception {
        Intent intent = userMenu(home(), "用户协议");
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        ProtocolActivity page = start(ProtocolActivity.class, intent);
        // The agreement is matched by two inner passages, its greeting and a late clause, rather
        // than by its first characters.
        assertTrue(text(page, R.id.tvContent).contains("欢迎阅读《APP用户服务协议》"));
        assertTrue(text(page, R.id.tvContent).contains("8.4 本协议的版权归示例公司所有"));
    }
}
