/*
 * Carries a consultation request from a member's check records through the hospital choice and the
 * application form. It then logs in as a second account and reads the request from that doctor's
 * inbox through ConsultationInboxJobTest's helpers. logIn drives the real log-in screen, so the
 * stored doctor data matches the account, and it runs before each account's steps. The form is
 * checked for two refusals, no doctor chosen and no reason given, before the complete request is
 * confirmed. next and rows come from TopicCheckInJobTest.
 */
package obtatia.cn.eyetest.activity;

import static obtatia.cn.eyetest.activity.TopicCheckInJobTest.next;
import static obtatia.cn.eyetest.activity.TopicCheckInJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** From a member's check records a doctor asks colleagues of the hospital for a consultation; it reaches their inbox. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationRequestJobTest {
    @Before
    public void setUp() {
        // The stub is put back first because this test adds a consultation to it.
        BackendServer.reset();
        MMKV.defaultMMKV().putString("UserEdition", "0");
    }

    /** Logs in on the log-in screen, which stores the doctor's id, name, hospital and consultation role. */
    private static void logIn(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.user_dep)).setSelection(1);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // getNextStartedActivity consumes each intent it returns, so the flag keeps a match seen
        // on an earlier poll. The wait ends once log-in has started SelectFunActivity.
        final boolean[] in = {false};
        Wait.until(() -> {
            Intent i = shadowOf(login).getNextStartedActivity();
            // Because of |=, the flag stays true once it has been set, even when a later poll
            // returns no intent.
            return in[0] |= i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith(".SelectFunActivity");
        });
    }

    @Test
    public void aRequestedConsultationReachesTheChosenDoctorsInbox() throws Exception {
        logIn("zhaofang", "eye2025");
        // The extras describe member 106 reached from the customer list, with the same Launch
        // value that CustomerListJobTest sees passed on.
        Intent member = new Intent().putExtra("StudentID", "106").putExtra("UserCheckID", "o106").putExtra("UserCheckName", "刘洋")
                .putExtra("UserCheckSex", "男").putExtra("UserCheckAge", "13").putExtra("OpenID", "o106").putExtra("NickName", "刘洋")
                .putExtra("HeadImgURL", "https://test.vision-service.example/eye/files/logo3.png").putExtra("Launch", "CustomerList");
        UserCheckDetailsActivity records = Robolectric.buildActivity(UserCheckDetailsActivity.class, member).setup().get();
        records.findViewById(R.id.PatientConsult_btn).performClick();

        // next(records) takes the intent that the consultation button started.
        ConsultHospitalActivity hospitals = Robolectric.buildActivity(ConsultHospitalActivity.class, next(records)).setup().get();
        RecyclerView hospitalList = hospitals.findViewById(R.id.hospital_list);
        rows(hospitalList);
        hospitalList.getChildAt(0).performClick();
        Intent apply = next(hospitals);
        // The first hospital row passes id 3, which is the hospital that the inbox test's pictures
        // are uploaded under.
        assertEquals(3, apply.getIntExtra("ConsulatHospitalID", 0));

        ConsultApplicationActivity form = Robolectric.buildActivity(ConsultApplicationActivity.class, apply).setup().get();
        // The applying doctor shown on the form is the account that just logged in.
        assertEquals("赵芳", ((TextView) form.findViewById(R.id.ApplicationDoctorText)).getText().toString());
        RecyclerView doctors = form.findViewById(R.id.swipe_target);
        assertEquals("[李明, 赵芳]", Wait.rows(doctors, R.id.Application_Name).toString());
        // If no doctor is chosen, sending is refused with a toast.
        form.findViewById(R.id.SendConsulatText).performClick();
        assertEquals("请选择会诊医师。", ShadowToast.getTextOfLatestToast());

        doctors.getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.ConsultApplicationReasonText)).setText("近一年近视加深300度");
        form.findViewById(R.id.SendConsulatText).performClick();
        // With only the first text filled in, the refusal is an alert dialog rather than a toast.
        assertEquals("参数不全，请确认填写会诊原因项。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) form.findViewById(R.id.ConslutApplicationText)).setText("是否适合角膜塑形");
        form.findViewById(R.id.SendConsulatText).performClick();
        // The complete request is confirmed through the dialog's positive button, and the form
        // finishes once the reply arrives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(form::isFinishing);
        assertEquals("会诊申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(ConsultHospitalActivity.class.getName(), next(form).getComponent().getClassName());

        // Logging in as the second account replaces the stored doctor data, so the inbox helpers
        // now open that doctor's list.
        logIn("doctor", "eye2024");
        String[] row = new String[1];
        PatientConsulatDetailsActivity asked = ConsultationInboxJobTest.details(ConsultationInboxJobTest.inbox(row));
        assertEquals("刘洋 待会诊", row[0]);
        assertEquals("近一年近视加深300度", ((TextView) asked.findViewById(R.id.PatientDetailText)).getText().toString());
        assertEquals("是否适合角膜塑形", ((TextView) asked.findViewById(R.id.ConsultReasonText)).getText().toString());
    }
}
