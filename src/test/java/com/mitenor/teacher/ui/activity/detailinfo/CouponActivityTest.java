/*
 * Logs in with only the login route loaded, so no coupon route is on the server, then starts
 * CouponActivity and FavourableActivity in turn. For the coupon screen it checks the pager's page
 * count and the first attached fragment's list. For the favourable screen it checks the list size
 * and that a tap moves the selected state from one filter button to another.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.FavourableActivity;
import com.mitenor.teacher.ui.fragment.CouponFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** The coupon screens show their sample coupons; the favourable screen's filter marks the chosen tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void theCouponScreensShowTheirSampleCoupons() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();

        CouponActivity coupons = Host.start(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewpager);
        // The pager adapter offers three pages, independent of how many fragments are attached
        // yet.
        assertEquals(3, pager.getAdapter().getCount());
        // Fragments attach after the activity starts, so the test polls until one exists before
        // reading get(0).
        Host.until(() -> !coupons.getSupportFragmentManager().getFragments().isEmpty());
        Fragment first = coupons.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof CouponFragment);
        assertNotNull(first.getView());
        // findViewById on the activity returns the first lv_coupon in the view tree, which is the
        // attached fragment's list.
        assertEquals(3, ((ListView) coupons.findViewById(R.id.lv_coupon)).getAdapter().getCount());

        FavourableActivity favour = Host.start(new Intent(RuntimeEnvironment.getApplication(), FavourableActivity.class));
        assertEquals(3, ((ListView) favour.findViewById(R.id.lv_favour)).getAdapter().getCount());
        // rb_all starts selected. After rb_alreay is clicked, the selection must move rather than
        // be added, so both buttons are checked.
        assertTrue(favour.findViewById(R.id.rb_all).isSelected());
        Host.click(favour.findViewById(R.id.rb_alreay));
        assertTrue(favour.findViewById(R.id.rb_alreay).isSelected());
        assertFalse(favour.findViewById(R.id.rb_all).isSelected());
    }
}
