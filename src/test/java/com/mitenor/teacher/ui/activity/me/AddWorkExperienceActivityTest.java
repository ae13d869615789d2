/*
 * Checks that the start and end months picked in the work-experience screen show in tv_time_1 and
 * tv_time_2. A teacher logs in first, then the screen is started from an intent. pickMonth clicks
 * a field, sets the DatePicker in the latest AlertDialog and confirms it.
 */
package com.mitenor.teacher.ui.activity.me;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mitenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

/** Adding a work experience: the start and end months are picked in a year-month dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddWorkExperienceActivityTest {

    private static void pickMonth(AddWorkExperienceActivity screen, int textId, int year, int month) throws Exception {
        Host.click(screen.findViewById(textId));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month, 1);
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theStartAndEndMonthsShowInTheirFields() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Host.logIn();
        AddWorkExperienceActivity screen = Host.start(
                new Intent(RuntimeEnvironment.getApplication(), AddWorkExperienceActivity.class));

        // Month 2 shows as "2015/03" and month 6 as "2018/07": the field shows month plus one,
        // zero-padded, after a slash.
        pickMonth(screen, R.id.tv_time_1, 2015, 2);
        pickMonth(screen, R.id.tv_time_2, 2018, 6);
        assertEquals("2015/03", ((TextView) screen.findViewById(R.id.tv_time_1)).getText().toString());
        assertEquals("2018/07", ((TextView) screen.findViewById(R.id.tv_time_2)).getText().toString());
    }
}
