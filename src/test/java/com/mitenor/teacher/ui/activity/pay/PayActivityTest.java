/*
 * Checks PayActivity's two tabs of dropdown rows without any network use. In each tab a row opens
 * a popup list, and the picked item's text is copied into the row. The special-classes tab swaps
 * which course panel is visible and marks itself selected. The choose helper taps a row, takes the
 * latest popup, builds the item's view from the list's adapter and performs the item click. It
 * returns the popup so a caller can check that the pick closed it.
 */
package com.mitenor.teacher.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** Buying lessons: choose the course, hours and way of teaching; nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** Opens a row's dropdown and picks the item at the position; returns the popup. */
    private static PopupWindow choose(PayActivity pay, int row, int list, int position) throws Exception {
        // The popup must already be showing after this tap, since choose reads it as the latest
        // popup window.
        Host.click(pay.findViewById(row));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView().findViewById(list);
        // The item view is built from the adapter rather than taken from the list's children, so
        // picking does not depend on the popup list having laid out rows. The position is also
        // passed as the row id.
        View item = items.getAdapter().getView(position, null, items);
        items.performItemClick(item, position, position);
        return popup;
    }

    @Test
    public void theChosenCourseHoursAndWayShowInTheirRowsAndNothingIsSent() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        // A second clear drops the login traffic, so the empty request log at the end covers only
        // what PayActivity did.
        Host.server().clear();

        PayActivity pay = Host.start(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        // The one-to-one panel is the one shown when the screen opens.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.one_To_one_course).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.special_classes_course).getVisibility());

        // Item 3 of the course list is 高中数学 (checked below), and picking it closes the popup.
        assertFalse(choose(pay, R.id.choice_one2one, R.id.one_to_one_list, 3).isShowing());
        // Item 1 of the hours list gives 20课时 and item 0 of the way list gives 老师到家.
        choose(pay, R.id.choice_time_one2one, R.id.one_to_one_list2, 1);
        choose(pay, R.id.choice_type_one2one, R.id.one_to_one_list3, 0);
        assertEquals("高中数学", ((TextView) pay.findViewById(R.id.choice_t1)).getText().toString());
        assertEquals("20课时", ((TextView) pay.findViewById(R.id.choice_t2)).getText().toString());
        assertEquals("老师到家", ((TextView) pay.findViewById(R.id.choice_t3)).getText().toString());

        // Switching tabs hides the one-to-one panel, shows the special panel and selects the
        // special_classes view.
        Host.click(pay.findViewById(R.id.special_classes));
        assertEquals(View.GONE, pay.findViewById(R.id.one_To_one_course).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.special_classes_course).getVisibility());
        assertTrue(pay.findViewById(R.id.special_classes).isSelected());
        // On the special tab, item 0 of the course list gives 小学语文 and item 1 of the way list
        // gives 学生到店.
        choose(pay, R.id.choice_special, R.id.one_to_one_list4, 0);
        choose(pay, R.id.choice_type_special, R.id.one_to_one_list5, 1);
        assertEquals("小学语文", ((TextView) pay.findViewById(R.id.choice_special_t1)).getText().toString());
        assertEquals("学生到店", ((TextView) pay.findViewById(R.id.choice_special_t2)).getText().toString());

        assertTrue(Host.server().requests().isEmpty());
    }
}
