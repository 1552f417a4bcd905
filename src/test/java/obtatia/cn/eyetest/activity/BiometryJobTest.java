/*
 * Drives the biometry screen under Robolectric against the stub backend. The instrument tests
 * choose a device on the student list through Instruments and scan a student to open
 * EyeBiometricActivity. Readings then arrive either by HTTP to the phone's server on port 8080 or
 * from a stub FTP share, and Jobs.record reads back what was saved. The report tests skip the list
 * and the device: they raise parsed report text through PorterThread.raiseEvent, then drain the
 * main looper so the posted field updates land before the asserts. BackendServer, MMKV and the
 * static SelectFunActivity.CURRFUN are shared between tests, so they are reset before or restored
 * after each one.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import obtatia.cn.eyetest.R;
import stubs.devices.ZeissFtpShare;
import stubs.server.BackendServer;

/**
 * A biometer chosen on the student list sends its readings (the SW-9000 posts to the phone's HTTP server, the
 * IOLMaster's report is read from its FTP share), which fill the form of the scanned student and are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometryJobTest {
    /** What ArtemisHttpServer raises for a SW-9000 POST to /deviceiolsw9000. */
    static final String SW9000 = "{\"ClinicResult\":[{\"RAL\":\"23.45\",\"RCCT\":\"535\",\"RPupil\":\"4.2\",\"RK1\":\"43.25\",\"RR1\":\"7.80\",\"RA1\":\"180\",\"RK2\":\"44.50\",\"RR2\":\"7.58\",\"RA2\":\"90\",\"RLT\":\"3.60\",\"RWTW\":\"11.8\",\"RAD\":\"3.05\",\"RVT\":\"16.20\",\"LAL\":\"23.10\",\"LCCT\":\"540\",\"LPupil\":\"4.0\",\"LK1\":\"43.00\",\"LR1\":\"7.85\",\"LA1\":\"175\",\"LK2\":\"44.25\",\"LR2\":\"7.63\",\"LA2\":\"85\",\"LLT\":\"3.70\",\"LWTW\":\"11.9\",\"LAD\":\"3.00\",\"LVT\":\"16.00\"}]}";
    /** What FtpClienManager raises for page 1 of an IOLMaster 500 report. */
    static final String ZEISS500 = "Parsed text: IOLMaster 500\n"
            + "OD\n"
            + "WTW : 11.8 mm\n"
            + "OS\n"
            + "WTW : 11.9 mm\n"
            + "角膜曲率值\n"
            + " 平均值: 43.25/44.50 D\n"
            + "43.25 D X 180°\n"
            + "44.50 D X 90°\n"
            + "43.10 D X 170°\n"
            + "43.11 D X 171°\n"
            + "43.12 D X 172°\n"
            + "43.13 D X 173°\n"
            + "43.14 D X 174°\n"
            + "43.15 D X 175°\n"
            + "43.16 D X 176°\n"
            + "角膜曲率值\n"
            + " 平均值: 43.00/44.25 D\n"
            + "43.00 D X 175°\n"
            + "44.25 D X 85°\n"
            + "AL: 23.45 mm (SNR = 12.3)\n"
            + "AL: 23.10 mm (SNR = 11.5)\n"
            + "ACD: 3.05 mm\n"
            + "ACD: 3.00 mm\n"
            + "Pup: 4.2 mm\n"
            + "Pup: 4.0 mm\n";

    @Before
    public void setUp() {
        // Clears the stub backend's stored data, so Jobs.record reads only what this test uploads
        // and the refraction record added in one test does not carry over.
        BackendServer.reset();
    }

    private static String text(EyeBiometricActivity a, int id) {
        // Reads a field's current text; it is called inside Wait.until polls as well as in plain
        // asserts, so it must not fail while the field is still empty.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The function screen's choice is static: put back its start value; close the student list and its instrument. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
        Instruments.closeList();
    }

    @Test
    public void sw9000PostsItsReadingToThePhoneAndItIsUploaded() throws Exception {
        // Opens the student list under function code "EYEQGD", the same code reportScreen sets for
        // the screens it builds directly.
        StudentListActivity list = Instruments.studentList("EYEQGD");
        // Choosing this device asks the system to start ArtemisService. Robolectric only records
        // that start, so the next statement builds the service from the recorded intent to get a
        // running server.
        Instruments.choose(list, R.id.device_sw9000);
        // The system starts the phone's HTTP server that the list asked for.
        ServiceController<ArtemisService> server = Robolectric.buildService(ArtemisService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // The finally block destroys the service even when an assert fails, so the next test is
        // not left with the old server still running.
        try {
            // Scanning code "u101" opens the form for the student whose record is later looked up
            // under id "101".
            final EyeBiometricActivity a = Instruments.<EyeBiometricActivity>scan(list, "u101").get();
            // a form without a readable reading is refused, not acknowledged
            HttpURLConnection form = (HttpURLConnection) new URL("http://127.0.0.1:8080/data").openConnection();
            // setDoOutput makes the connection send a body, which turns the request into a POST.
            form.setDoOutput(true);
            form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form field is sent with an empty value. The reply is read whole, because the
            // "\\A" delimiter makes the Scanner return the entire body as one token.
            form.getOutputStream().write("Optomery=".getBytes("UTF-8"));
            assertTrue(new Scanner(form.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("Invalid API"));
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8080/deviceiolsw9000").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/json");
            post.getOutputStream().write(SW9000.getBytes("UTF-8"));
            // A 200 status only shows the post was accepted; the fields are filled later on the
            // main thread, hence the Wait.until that follows.
            assertEquals(200, post.getResponseCode());
            // RAL 23.45 in the payload is the right eye's axial length.
            Wait.until(() -> "23.45".equals(text(a, R.id.ed_rightEyeAxialLength)));
            // The left curvature R1 field takes LK1 (43.00), not the radius LR1 (7.85).
            assertEquals("43.00", text(a, R.id.ed_leftEyeCurvatureR1));

            // The finish button ends the job; the screen finishing, awaited next, is the signal
            // that the job has ended before the backend is read.
            a.findViewById(R.id.finish_btnX).performClick();
            Wait.until(a::isFinishing);
        } finally {
            // Destroying the service shuts down the phone's HTTP server.
            server.destroy();
        }
        JsonObject rec = Jobs.record("biometry", "101");
        assertEquals("23.45", rec.get("rightEyeAxialLength").getAsString());
        // The left eye's axial length (LAL 23.10) is stored under the unprefixed key
        // eyeAxialLength, while the right eye's has a "right" prefix.
        assertEquals("23.10", rec.get("eyeAxialLength").getAsString());
        // RK2 44.50 becomes rightEyeCurvatureR2, so the record also stores K values rather than
        // radii.
        assertEquals("44.50", rec.get("rightEyeCurvatureR2").getAsString());
        assertEquals("44", rec.get("activityId").getAsString());
    }

    @Test
    public void iolMaster700ReportIsReadFromItsShareAndUploaded() throws Exception {
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_zeiss700);
        // Choosing this device shows a dialog for the share's address and login; the latest dialog
        // shown is that one.
        ZeissDialog share = (ZeissDialog) ShadowDialog.getLatestDialog();
        EditText[] ip = {share.getIp_1(), share.getIp_2(), share.getIp_3(), share.getIp_4()};
        String[] parts = {"127", "0", "0", "1"};
        for (int i = 0; i < 4; i++) ip[i].setText(parts[i]);
        share.getMasterUser().setText("eyecare");
        share.getMasterPassword().setText("iol700");
        // Pressing the close button dismisses the dialog, as the next assert checks.
        share.getCloseBotton().performClick();
        assertFalse(share.isShowing());

        ZeissFtpShare instrument = new ZeissFtpShare();
        // The stub share listens on port 21 with the same user and password typed into the dialog,
        // and serves the folder that holds the test's iolmaster700.pdf resource.
        instrument.start("127.0.0.1", 21, "eyecare", "iol700", new File(getClass().getResource("/devices/iolmaster700.pdf").toURI()).getParentFile());
        try {
            final EyeBiometricActivity a = Instruments.<EyeBiometricActivity>scan(list, "u101").get();
            // Submitting before any reading has arrived is refused with a toast saying the key
            // measurements are empty.
            a.findViewById(R.id.btn_two_step).performClick();
            assertEquals("关键测量值为空，无法提交", ShadowToast.getTextOfLatestToast());
            // This button fetches the report from the share; the fields fill asynchronously, so
            // the test polls for them.
            a.findViewById(R.id.btn_one_step).performClick();
            Wait.until(() -> "23.45".equals(text(a, R.id.ed_rightEyeAxialLength)));
            assertEquals("23.10", text(a, R.id.ed_eyeAxialLength));
            assertEquals("44.25", text(a, R.id.ed_leftEyeCurvatureR2));
            assertEquals("11.9", text(a, R.id.ed_leftWTW));

            // The same submit button now goes through because the key fields are filled.
            a.findViewById(R.id.btn_two_step).performClick();
            Wait.until(a::isFinishing);
        } finally {
            // Stops the stub share even if an assert failed.
            instrument.stop();
        }
        JsonObject rec = Jobs.record("biometry", "101");
        assertEquals("23.45", rec.get("rightEyeAxialLength").getAsString());
        assertEquals("23.10", rec.get("eyeAxialLength").getAsString());
    }

    /**
     * 陈刚 of 二年级1班, scanned on 一年级1班's list with the SW-9000 chosen: once confirmed as a student of another class,
     * and once, not cached, with a refraction already in the plan and screening continued. Both open his biometry form.
     */
    @Test
    public void aStudentOfAnotherClassOpensTheBiometerForThatStudent() throws Exception {
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_sw9000);
        // Student u103 is scanned on a list opened for another class, and the form still opens for
        // that student.
        EyeBiometricActivity a = Instruments.<EyeBiometricActivity>scan(list, "u103").get();
        assertEquals("陈刚", text(a, R.id.client_name_tx));

        // Builds a refraction result for student 103 in plan 44 and adds it to the stub backend's
        // records, so the second scan meets a plan that already holds one.
        JsonObject refraction = new JsonObject();
        refraction.addProperty("kind", "diopter");
        refraction.addProperty("studentId", "103");
        refraction.addProperty("activityId", "44");
        refraction.addProperty("time", "2024-03-06 09:00:00");
        BackendServer.data("records").add(refraction);
        // Removing this MMKV entry drops the cached copy of student u103, so the second scan looks
        // the student up again.
        MMKV.defaultMMKV().remove("studentu103");
        ActivityController<EyeBiometricActivity> next = Instruments.scan(list, "u103");
        // The opened form's "sid" extra holds the backend id 103, not the scanned code.
        assertEquals("103", next.getIntent().getStringExtra("sid"));
        assertEquals("陈刚", text(next.get(), R.id.client_name_tx));
    }

    /** The scanned student's biometry screen with the report parser of IOLMaster model flag. */
    private static EyeBiometricActivity reportScreen(String flag) {
        // Builds the form without a list or a device: it caches the scanned student, sets the
        // function code and turns on the model flag in MMKV before the activity is built, then
        // passes Jobs.KEY as the "key" extra.
        Jobs.cacheStudent();
        SelectFunActivity.CURRFUN = "EYEQGD";
        MMKV.defaultMMKV().putBoolean(flag, true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EyeBiometricActivity.class).putExtra("key", Jobs.KEY);
        return Robolectric.buildActivity(EyeBiometricActivity.class, i).setup().get();
    }

    /** The IOLMaster 5.5's report text gives each eye's ACD, the right eye's first. */
    @Test
    public void iolMaster55ReportTextFillsBothACDs() {
        EyeBiometricActivity a = reportScreen("ZeissMaster5_5");
        // The first AL and ACD lines belong to the right eye and the second to the left, so 3.20
        // goes right and 3.15 goes left. These lines use "SNR=" with no space, unlike ZEISS500.
        PorterThread.raiseEvent("IOLMaster 5.5\nAL: 23.45 mm (SNR= 12.3)\nAL: 23.10 mm (SNR= 11.5)\nACD: 3.20 mm\nACD: 3.15 mm\n");
        // The parsed values reach the form through the main looper, so it is drained before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.45", text(a, R.id.ed_rightEyeAxialLength));
        assertEquals("3.20", text(a, R.id.ed_rightACD));
        assertEquals("3.15", text(a, R.id.ed_leftACD));
    }

    /** The IOLMaster 500's report text, as the share's PDF yields it, fills the form. */
    @Test
    public void iolMaster500ReportTextFillsTheForm() {
        EyeBiometricActivity a = reportScreen("ZeissMaster500");
        // With this flag the finish button is hidden from the start.
        assertEquals(View.GONE, a.findViewById(R.id.finish_btnX).getVisibility());
        PorterThread.raiseEvent(ZEISS500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.45", text(a, R.id.ed_rightEyeAxialLength));
        // The SNR (12.3) on the first AL line fills the right eye's axial length SD field.
        assertEquals("12.3", text(a, R.id.ed_rightEyeAxialLengthSd));
        assertEquals("23.10", text(a, R.id.ed_eyeAxialLength));
        // The first keratometry block goes to the right eye: 43.25 at 180. The extra 43.10 to
        // 43.16 lines after its two readings do not replace these values.
        assertEquals("43.25", text(a, R.id.ed_rightEyeCurvatureR1));
        assertEquals("180", text(a, R.id.ed_rightAxialView1));
        // From the second block, the second reading (44.25 at 85) fills the left eye's R2 and axis
        // 2.
        assertEquals("44.25", text(a, R.id.ed_leftEyeCurvatureR2));
        assertEquals("85", text(a, R.id.ed_leftAxialView2));
        // The second WTW line, the one under OS, is the left eye's 11.9.
        assertEquals("11.9", text(a, R.id.ed_leftWTW));
    }

    @Test
    public void iolMaster500ReportListingTheLeftEyeFirstPutsItsAxesOnTheLeft() {
        EyeBiometricActivity a = reportScreen("ZeissMaster500");
        // String.replace changes every match, so both average lines lose their leading space. With
        // the space gone, the first block's 43.25 at 180 lands on the left and the second block's
        // 175 on the right.
        PorterThread.raiseEvent(ZEISS500.replace("角膜曲率值\n 平均值:", "角膜曲率值\n平均值:"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43.25", text(a, R.id.ed_leftEyeCurvatureR1));
        assertEquals("180", text(a, R.id.ed_leftAxialView1));
        assertEquals("175", text(a, R.id.ed_rightAxialView1));
    }
}
