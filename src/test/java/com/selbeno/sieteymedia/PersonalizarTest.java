/*
 * Robolectric tests that run the personalizar activity against the "SieteyMedia" preferences. Each
 * test either seeds those preferences and checks the widgets, or clicks radio buttons, check boxes
 * and NumberPicker dialogs and then checks the stored values. The preferences are the only state
 * the tests share with the activity. Stored values are only read back after ctl.pause(), because
 * that is when the tests expect the activity to write them.
 */
package com.selbeno.sieteymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The custom-rules screen, started as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizarTest {

    /**
     * Opens the same preference file and mode that the activity uses, so tests can seed it before
     * start() or read it after a pause.
     */
    private SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
    }

    private ActivityController<personalizar> start() {
        Context c = RuntimeEnvironment.getApplication();
        // setup() runs the lifecycle through resume, so the views exist and hold the loaded values
        // when get() returns.
        return Robolectric.buildActivity(personalizar.class, new Intent(c, personalizar.class)).setup();
    }

    /**
     * The cast fails for any view that is not a CheckBox; textMax is one, which is why it works
     * for the bet maximum too.
     */
    private static CheckBox cb(personalizar a, int id) {
        return (CheckBox) a.findViewById(id);
    }

    /** Sets the NumberPicker of the dialog that the click opened and presses a button. */
    private static void answerPicker(int value, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Expects the dialog's custom view to be a ViewGroup with the NumberPicker as its first
        // child; any other layout breaks the cast.
        NumberPicker np = (NumberPicker) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        np.setValue(value);
        d.getButton(button).performClick();
        // Runs the work the button posted, so label text and fields are updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetsShowStoredValues() {
        // commit() writes synchronously, so the activity sees these values when it is created in
        // start().
        prefs().edit().putInt("PPungana", 25).putInt("PBanca", 2).putInt("PRondas", 5)
                .putInt("PTotal", 200).putInt("PMinapuesta", 10).putInt("PMaxapuesta", 50)
                .putInt("PMaxrondas", 10).putBoolean("PDoble7m", false).putBoolean("PCbanca", true)
                .putBoolean("PApmultPunt", false).commit();
        personalizar a = start().get();
        assertEquals(R.id.pradio12, ((RadioGroup) a.findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId());
        // Each stored int selects one button of its group; for example PBanca 2 checks pradio32,
        // and changesAreSavedOnPause shows pradio30 storing PBanca 0.
        assertEquals(R.id.pradio32, ((RadioGroup) a.findViewById(R.id.pradioGroup3)).getCheckedRadioButtonId());
        assertEquals(R.id.pradio41, ((RadioGroup) a.findViewById(R.id.pradioGroup4)).getCheckedRadioButtonId());
        assertEquals(R.id.pradio50, ((RadioGroup) a.findViewById(R.id.pradioGroup5)).getCheckedRadioButtonId());
        // Only the number at the end of the label is checked, so the wording in front of it does
        // not matter.
        assertTrue(((TextView) a.findViewById(R.id.textTotal)).getText().toString().endsWith(" 200"));
        assertTrue(((TextView) a.findViewById(R.id.textMin)).getText().toString().endsWith(" 10"));
        // The maximum is ticked because a limit (50) is stored; unticking it stores -1, as
        // betLimitsFollowTheTotal shows.
        assertTrue(cb(a, R.id.textMax).isChecked());
        assertTrue(cb(a, R.id.textMax).getText().toString().endsWith(": 50"));
        assertFalse(cb(a, R.id.cB_pdoble7m).isChecked());
        assertTrue(cb(a, R.id.cB_pcbanca).isChecked());
        assertFalse(cb(a, R.id.cB_papmultpunt).isChecked());
    }

    @Test
    public void changesAreSavedOnPause() {
        ActivityController<personalizar> ctl = start();
        personalizar a = ctl.get();
        // Starts from empty preferences, so every value not set below comes from the activity's
        // own defaults.
        a.findViewById(R.id.pradio13).performClick();
        a.findViewById(R.id.pradio30).performClick();
        a.findViewById(R.id.pradio44).performClick();
        a.findViewById(R.id.pradio52).performClick();
        cb(a, R.id.cB_pbcuad7m).performClick();
        a.findViewById(R.id.textTotal).performClick();
        answerPicker(300, DialogInterface.BUTTON_POSITIVE);
        a.findViewById(R.id.textMin).performClick();
        answerPicker(20, DialogInterface.BUTTON_POSITIVE);
        // The values are written here; nothing below would be stored without this pause.
        ctl.pause();

        SharedPreferences p = prefs();
        // Each default passed to getInt differs from the expected value (0 against -1, 9 against
        // 0), so a missing key fails instead of passing on the default.
        assertEquals(-1, p.getInt("PPungana", 0));
        assertEquals(0, p.getInt("PBanca", 9));
        assertEquals(-1, p.getInt("PRondas", 0));
        assertEquals(-1, p.getInt("PMaxrondas", 0));
        assertEquals(300, p.getInt("PTotal", 0));
        assertEquals(20, p.getInt("PMinapuesta", 0));
        // 25 is expected although the maximum was never touched in this test.
        assertEquals(25, p.getInt("PMaxapuesta", 0));
        assertTrue(p.getBoolean("PBcuad7m", false));
        // PDoble7m is expected true even though only cB_pbcuad7m was clicked above.
        assertTrue(p.getBoolean("PDoble7m", false));
        assertTrue(((TextView) a.findViewById(R.id.textTotal)).getText().toString().endsWith(" 300"));
    }

    @Test
    public void lockedChoicesFollowTheirRules() {
        personalizar a = start().get();
        // paplibre forces paplibrefig on and papdoblar off, and locks both
        cb(a, R.id.cB_paplibre).performClick();
        assertTrue(cb(a, R.id.cB_paplibrefig).isChecked());
        assertFalse(cb(a, R.id.cB_paplibrefig).isEnabled());
        assertFalse(cb(a, R.id.cB_papdoblar).isChecked());
        assertFalse(cb(a, R.id.cB_papdoblar).isEnabled());
        cb(a, R.id.cB_paplibre).performClick();
        assertTrue(cb(a, R.id.cB_papdoblar).isEnabled());

        // the fixed bank unticks and locks the bank purchase
        cb(a, R.id.cB_pcbanca).performClick();
        // The click before toggles the bank purchase, so this checks that pradio33 overrides
        // whichever state it had.
        a.findViewById(R.id.pradio33).performClick();
        assertFalse(cb(a, R.id.cB_pcbanca).isChecked());
        assertFalse(cb(a, R.id.cB_pcbanca).isEnabled());
        a.findViewById(R.id.pradio31).performClick();
        assertTrue(cb(a, R.id.cB_pcbanca).isEnabled());

        // papsigs (ticked by default) locks papult; unticking frees it, ticking again unticks it
        assertFalse(cb(a, R.id.cB_papult).isEnabled());
        cb(a, R.id.cB_papsigs).performClick();
        cb(a, R.id.cB_papult).performClick();
        assertTrue(cb(a, R.id.cB_papult).isChecked());
        // A ticked papult in turn locks paplibre, and unticking it through papsigs frees paplibre
        // again.
        assertFalse(cb(a, R.id.cB_paplibre).isEnabled());
        cb(a, R.id.cB_papsigs).performClick();
        assertFalse(cb(a, R.id.cB_papult).isChecked());
        assertFalse(cb(a, R.id.cB_papult).isEnabled());
        assertTrue(cb(a, R.id.cB_paplibre).isEnabled());

        // no point limit and no round limit exclude each other
        a.findViewById(R.id.pradio13).performClick();
        // Buttons are reached by position, so reordering a group in the layout changes what these
        // asserts check.
        assertFalse(((RadioGroup) a.findViewById(R.id.pradioGroup5)).getChildAt(2).isEnabled());
        // pradio11 restores a point limit first; otherwise pradio52 could not be chosen.
        a.findViewById(R.id.pradio11).performClick();
        a.findViewById(R.id.pradio52).performClick();
        assertFalse(((RadioGroup) a.findViewById(R.id.pradioGroup1)).getChildAt(3).isEnabled());
    }

    @Test
    public void betLimitsFollowTheTotal() {
        ActivityController<personalizar> ctl = start();
        personalizar a = ctl.get();
        // lowering the total below both limits clamps them to it
        a.findViewById(R.id.textTotal).performClick();
        // Worked case: a total of 3 is below the default maximum of 25, so the maximum and the
        // minimum are both stored as 3.
        answerPicker(3, DialogInterface.BUTTON_POSITIVE);
        ctl.pause();
        assertEquals(3, prefs().getInt("PTotal", 0));
        assertEquals(3, prefs().getInt("PMaxapuesta", 0));
        assertEquals(3, prefs().getInt("PMinapuesta", 0));

        // unticking the maximum stores "no limit"
        cb(a, R.id.textMax).performClick();
        assertFalse(cb(a, R.id.textMax).isChecked());
        // The activity is already paused, so it is resumed before the second pause writes again.
        ctl.resume().pause();
        assertEquals(-1, prefs().getInt("PMaxapuesta", 0));

        // ticking it again and cancelling leaves it unticked
        cb(a, R.id.textMax).performClick();
        // Ticking the maximum opens a dialog; cancelling it must leave the box unticked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cb(a, R.id.textMax).isChecked());
    }
}
