/*
 * Adds a person through AddPatientActivity in the hospital and village editions, and checks the
 * form's validation. Each add fills the form and waits for the screen to finish after the server
 * answers. It then opens StudentListActivity for the same CLAZZ_ID and compares the row names. The
 * session keys in MMKV choose which backend list the person is added to.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** A patient added to a hospital department, or a villager to an activity's community, is in its list. */
@RunWith(RobolectricTestRunner.class)
public class AddPatientJobTest {
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Before
    public void session() {
        BackendServer.reset();
        mmkv.putString("CURRFUNCTION", "EYEVALUE");
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    /**
     * When sex is false the group is left untouched, so it keeps any earlier choice; phone and
     * address are fixed values that pass.
     */
    private static void fill(AddPatientActivity add, String name, boolean sex) {
        ((EditText) add.findViewById(R.id.patientname_et)).setText(name);
        if (sex) ((RadioGroup) add.findViewById(R.id.patient_sex_rg)).check(R.id.patient_sex_male);
        ((EditText) add.findViewById(R.id.patientPhoneCode_et)).setText("13912345678");
        ((EditText) add.findViewById(R.id.patientAddPlace_et)).setText("东村5号");
        add.findViewById(R.id.patient_add_btn).performClick();
    }

    /**
     * expected is the row names in list order, with the new person last.
     */
    private void addsTo(int clazzId, String expected) throws Exception {
        mmkv.putInt("CLAZZ_ID", clazzId);
        final AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        fill(add, "孙丽", true);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // Opened after the add, so its first load already includes the new row.
        StudentListActivity people = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        assertEquals(expected, Wait.rows((RecyclerView) people.findViewById(R.id.swipe_target), R.id.name).toString());
    }

    @Test
    public void addsAPatientToTheDepartmentAndAVillagerToTheActivity() throws Exception {
        mmkv.putString("UserEdition", "2");
        mmkv.putString("eyeActivityID", "");
        // Hospital edition with no activity: department 41 holds 刘洋 before the add.
        addsTo(41, "[刘洋, 孙丽]");

        mmkv.putString("UserEdition", "1");
        mmkv.putString("eyeActivityID", "46");
        // Both adds go to the same reset stub but to different groups, so each list shows only its
        // own 孙丽.
        addsTo(31, "[赵大爷, 孙丽]");
    }

    @Test
    public void needsASexAndABirthDateThatIsNotInTheFuture() throws Exception {
        mmkv.putString("UserEdition", "2");
        mmkv.putInt("CLAZZ_ID", 41);
        // A fresh screen, so no sex has been chosen yet.
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        fill(add, "孙丽", false);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.patient_brithday_tx).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January and the field reads 2099-01-01.
        picker.updateDate(2099, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2099-01-01", ((TextView) add.findViewById(R.id.patient_brithday_tx)).getText().toString());
        // With a sex chosen, the only failing check left is the future birth date.
        fill(add, "孙丽", true);
        assertEquals("出生日期晚于当前时间，请检查", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
