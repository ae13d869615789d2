/*
 * Opens the wallet screens, which show fixed content, with the server cleared after login. Each
 * screen must stay open and show its fixed text or fixed number of list rows. The test also checks
 * that the bank-card list's add button starts BankCardActivity. The open helper starts a screen
 * through Host and fails at once if the screen finished during start.
 */
package com.mitenor.teacher.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.me.MeBankCardActivity;
import com.mitenor.teacher.ui.activity.order.MyWalletActivity;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** The wallet screens that only show fixed content open, and my bank cards' add button opens the card form. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        // A screen that finishes while starting would fail here rather than in a later view
        // lookup.
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void theFixedWalletScreensOpen() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        // Clearing after login makes the final empty request log prove that none of these screens
        // call the server.
        Host.server().clear();

        assertTrue(Host.texts(open(PayMoneyActivity.class).getWindow().getDecorView()).contains("支付"));
        assertTrue(Host.texts(open(WithdrawalsCashActivity.class).getWindow().getDecorView()).contains("提现"));
        open(CheckCodeActivity.class);
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // PullToRefreshListView wraps a ListView; the rows are read from that inner list, whose
        // fixed content is one record.
        ListView records = ((PullToRefreshListView) wallet.findViewById(R.id.lv_result)).getRefreshableView();
        assertEquals(1, records.getAdapter().getCount());

        MeBankCardActivity cards = open(MeBankCardActivity.class);
        // The bank-card list is filled locally with three cards.
        assertEquals(3, ((ListView) cards.findViewById(R.id.lv_bank_card)).getAdapter().getCount());
        Host.click(cards.findViewById(R.id.iv_add));
        // Host.next returns the activity that the add button started.
        assertEquals(BankCardActivity.class, Host.next().getClass());
        assertTrue(Host.server().requests().isEmpty());
    }
}
