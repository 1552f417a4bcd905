/*
 * Drives the settings dialog opened from the function screen's toolbar menu. It clicks a fixed set
 * of options, submits, and checks the values written to the default MMKV store. It then reopens
 * the dialog to check that those options come back checked. Finally it switches the chart mode to
 * show that one option becomes disabled and that the stored mode and limit change. The open helper
 * reaches the dialog through the first toolbar menu item and casts the most recent dialog
 * Robolectric recorded, so it needs a screen that has already been set up.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.view.wheelview.DialogSystemSet;

/** The function screen's settings dialog stores the device and test options, under the names the test screens read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Test
    public void theSettingsAreStoredAndShownAgain() {
        // Permissions are granted before the activity is built, because setup() runs the whole
        // start lifecycle at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectFunActivity screen = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
        DialogSystemSet dialog = open(screen);
        // Each listed option is clicked exactly once. The assertions below depend on this set, so
        // adding or removing an id here changes which stored keys must be checked.
        for (int id : new int[]{R.id.Huvitz, R.id.checkversionfast, R.id.VersionEnd51, R.id.ReceiptPrintNo, R.id.DEBUG_checkbox,
                R.id.print_cb, R.id.MoreVisual, R.id.distance3, R.id.TypeC, R.id.ContinueVisus, R.id.StringMirror_CheckBox}) {
            dialog.findViewById(id).performClick();
        }
        // Submitting writes the store and closes the dialog, which the next line confirms.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());

        // Each read passes a default that differs from the expected value (-1, or the opposite
        // boolean), so a key that was never written fails instead of passing by chance.
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals(18, mmkv.getInt("RefractorModel", -1));
        assertEquals(505, mmkv.getInt("VisionMode", -1));
        assertEquals(51, mmkv.getInt("VisionisLimit", -1));
        assertEquals(2, mmkv.getInt("SystemPrint", -1));
        assertEquals(1, mmkv.getInt("DEBUG_STR", -1));
        assertEquals(1, mmkv.getInt("PRINT_STR", -1));
        assertFalse(mmkv.getBoolean("VisualModel", true));
        assertEquals(3, mmkv.getInt("SreanModel", -1));
        assertEquals(1, mmkv.getInt("VisionType", -1));
        assertTrue(mmkv.getBoolean("ContinueVisus", false));
        assertTrue(mmkv.getBoolean("STRMIRRORCHECK", false));

        // The checked-state list below is not the clicked list: checkversionfast and MoreVisual
        // are clicked above but are not checked here.
        dialog = open(screen);
        for (int id : new int[]{R.id.Huvitz, R.id.VersionEnd51, R.id.ReceiptPrintNo, R.id.DEBUG_checkbox, R.id.print_cb, R.id.distance3,
                R.id.TypeC, R.id.ContinueVisus, R.id.StringMirror_CheckBox}) {
            assertTrue(((CompoundButton) dialog.findViewById(id)).isChecked());
        }

        // the standard chart mode pins the limit to 5.3
        dialog.findViewById(R.id.checkversionold).performClick();
        // After the chart-mode switch, VersionEnd51 is disabled yet still checked, and the second
        // submit overwrites VisionMode with 101 and VisionisLimit with 53.
        assertFalse(dialog.findViewById(R.id.VersionEnd51).isEnabled());
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals(101, mmkv.getInt("VisionMode", -1));
        assertEquals(53, mmkv.getInt("VisionisLimit", -1));
    }

    /**
     * This works only while the settings entry is the toolbar menu's first item. getLatestDialog
     * returns whatever dialog was shown last, so the cast fails if another dialog appears in
     * between.
     */
    private static DialogSystemSet open(SelectFunActivity screen) {
        Toolbar toolbar = screen.findViewById(R.id.selectfuntoolbar);
        screen.onOptionsItemSelected(toolbar.getMenu().getItem(0));
        return (DialogSystemSet) ShadowDialog.getLatestDialog();
    }
}
