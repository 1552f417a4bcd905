/*
 * Adds a pupil through AddStudentActivity in the school edition and checks its phone, ID card and
 * sex checks. open waits for the class spinner to load from the stub server before anything is
 * typed. fill sets every field and presses add. A successful add is read back twice: from the MMKV
 * cache the screen writes, and from StudentListActivity for the same class.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.pojo.StudentModel;
import stubs.server.BackendServer;

/** A pupil added to a class (with an ID card checked on the phone) is in the class's student list. */
@RunWith(RobolectricTestRunner.class)
public class AddStudentJobTest {
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Before
    public void session() {
        BackendServer.reset();
        mmkv.putString("UserEdition", "0");
        mmkv.putString("CURRFUNCTION", "EYEVALUE");
        SelectFunActivity.CURRFUN = "EYEVALUE";
        // as the school and class lists leave them
        mmkv.putString("eyeActivityID", "44");
        mmkv.putInt("SCHOOL_ID", 1);
        mmkv.putString("SCHOOL_NAME", "实验小学");
        mmkv.putInt("CLAZZ_ID", 12);
    }

    /**
     * The spinner's two entries come from the stub server; typing before they arrive could race
     * the spinner's load.
     */
    private AddStudentActivity open() throws Exception {
        final AddStudentActivity add = Robolectric.buildActivity(AddStudentActivity.class).setup().get();
        final Spinner classes = add.findViewById(R.id.ClassSpinner);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return classes.getCount() == 2;
            }
        });
        return add;
    }

    private static void fill(AddStudentActivity add, String name, boolean sex, String phone, String idCard, String code) {
        ((EditText) add.findViewById(R.id.name_et)).setText(name);
        // clearCheck leaves sex unset even if an earlier call checked it.
        if (sex) ((RadioGroup) add.findViewById(R.id.sex_rg)).check(R.id.sex_male);
        else ((RadioGroup) add.findViewById(R.id.sex_rg)).clearCheck();
        ((EditText) add.findViewById(R.id.studentPhoneCode_et)).setText(phone);
        ((EditText) add.findViewById(R.id.id_et)).setText(idCard);
        ((EditText) add.findViewById(R.id.studentcode_et)).setText(code);
        add.findViewById(R.id.add_btn).performClick();
    }

    @Test
    public void addsAPupilWhoThenIsInTheClassList() throws Exception {
        final AddStudentActivity add = open();
        // The spinner starts on 一年级1班 once loaded.
        assertEquals("一年级1班", ((Spinner) add.findViewById(R.id.ClassSpinner)).getSelectedItem());
        fill(add, "张小华", true, "13912345678", "110105201605011233", "1000199");
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The screen stores the new pupil's uid under addStudent and the pupil as JSON under
        // "student" plus that uid; reading both back shows the cache was written.
        String uid = mmkv.getString("addStudent", "");
        StudentModel cached = new Gson().fromJson(mmkv.getString("student" + uid, ""), StudentModel.class);
        assertEquals("张小华", cached.getName());

        StudentListActivity students = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        // The new pupil comes last, after the class's two existing pupils.
        assertEquals("[王小明, 李小红, 张小华]", Wait.rows((RecyclerView) students.findViewById(R.id.swipe_target), R.id.name).toString());
    }

    @Test
    public void checksPhoneIdCardAndSexAndShowsTheServersRefusal() throws Exception {
        final AddStudentActivity add = open();
        // ID card and code are empty, so only the three-digit phone is wrong.
        fill(add, "张小华", true, "123", "", "");
        assertEquals("请输入有效的手机号码！", ShadowToast.getTextOfLatestToast());
        // This ID number differs from the one accepted above only in its last digit, and the phone
        // refuses it before any request.
        fill(add, "张小华", true, "", "110105201605011234", "");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("身份证"));
        // An empty phone and ID card pass, so the missing sex is what gets reported.
        fill(add, "张小华", false, "", "", "");
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // These fields pass every local check, so the add reaches the server, which refuses code
        // 1000101 as an existing pupil.
        fill(add, "张小华", true, "", "", "1000101");
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return "学生已经存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused add leaves the screen open.
        assertFalse(add.isFinishing());
    }
}
