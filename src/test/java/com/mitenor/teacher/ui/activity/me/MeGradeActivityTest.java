/*
 * Opens the grade chooser with grade 7 passed in and checks which row of its three lists is
 * ticked. It then taps a row and reads back the result code and extra the screen finishes with.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** Choosing the grade taught: the grade passed in is ticked, and the tapped grade goes back as one flat index. */
@RunWith(RobolectricTestRunner.class)
public class MeGradeActivityTest {

    /**
     * Builds a fresh row view from the adapter rather than reading the list's children, so it
     * works whether or not that row is laid out on screen.
     */
    private static boolean ticked(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((CheckBox) row.findViewById(R.id.cb_item)).isChecked();
    }

    @Test
    public void theGivenGradeIsTickedAndTheTappedOneIsReturned() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        MeGradeActivity grades = Host.start(new Intent(RuntimeEnvironment.getApplication(), MeGradeActivity.class)
                .putExtra("grade", 7));

        ListView small = (ListView) grades.findViewById(R.id.rv_small);
        ListView mid = (ListView) grades.findViewById(R.id.rv_mid);
        ListView big = (ListView) grades.findViewById(R.id.rv_big);
        assertEquals(12, small.getAdapter().getCount());
        // Grade 7 ticks row 1 of the middle list only, and the same row in the other lists stays
        // clear.
        assertTrue(ticked(mid, 1));
        assertFalse(ticked(mid, 0));
        assertFalse(ticked(small, 1));
        assertFalse(ticked(big, 1));

        // Tapping row 0 of the last list returns 9 rather than 0, so the index runs across all
        // three lists instead of restarting in each. The result code is 27.
        big.performItemClick(big.getAdapter().getView(0, null, big), 0, 0);
        assertTrue(grades.isFinishing());
        assertEquals(27, shadowOf(grades).getResultCode());
        assertEquals(9, shadowOf(grades).getResultIntent().getIntExtra("grade_item", -1));
    }
}
