/*
 * Runs EyeCareApi calls against BackendServer, which is reset before each test, and blocks on each
 * through Answer.of until its callback fires. Writes are proven by later reads: an added student
 * then appears in its class list and by uid, an uploaded refraction comes back from
 * getDiopterResult and queryBeforeData, a reply heads the conversation, and triage changes what a
 * later triage or cancel may do. Results are read either as models through names or as raw
 * JSONObject.
 */
package obtatia.cn.eyetest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.pojo.ContentMessageBean;
import obtatia.cn.eyetest.pojo.SchoolModel;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The jobs' calls against the stand-in backend, at the app's own host (see the pom's surefire argLine). */
@RunWith(RobolectricTestRunner.class)
public class EyeCareApiBackendTest {

    @Before
    public void server() {
        // Runs before every test so each starts from the same server state; the duplicate-add
        // refusal and the exact list contents depend on no earlier test's writes remaining.
        BackendServer.reset();
    }

    /**
     * Fails with the server's message when the answer failed, then maps each element to its name;
     * any element that is not a StudentModel is cast to SchoolModel, so a third type would throw
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(Answer a) {
        assertFalse(a.msg, a.failed);
        List<String> out = new ArrayList<>();
        for (Object o : (List<Object>) a.result) {
            out.add(o instanceof StudentModel ? ((StudentModel) o).getName() : ((SchoolModel) o).getName());
        }
        return out;
    }

    @Test
    public void listsHoldOnlyWhatTheIdsAskFor() throws Exception {
        // Lists are compared through toString, e.g. "[王小明, 李小红]", so element order matters as well
        // as content.
        assertEquals("[王小明, 李小红]", names(Answer.of(cb -> EyeCareApi.getStudentByClazzId(12, "44", cb))).toString());
        assertEquals("[实验小学, 育才中学]", names(Answer.of(cb -> EyeCareApi.getSchoolsByActivityId("", "0", "44", cb))).toString());
        // The first argument filters schools by name: "育才" keeps one of the two schools an empty
        // filter returns.
        assertEquals("[育才中学]", names(Answer.of(cb -> EyeCareApi.getSchoolsByActivityId("育才", "0", "44", cb))).toString());
        Answer one = Answer.of(cb -> EyeCareApi.getStudentByUid("u104", cb));
        assertEquals("初一1班", ((Student_ItemModel) one.result).getClazzName());

        // An unknown uid must arrive through onFailed with a negative code, not as a success
        // without data.
        Answer unknown = Answer.of(cb -> EyeCareApi.getStudentByUid("u999", cb));
        assertTrue(unknown.failed);
        assertTrue(unknown.code < 0);
    }

    @Test
    public void anAddedStudentIsInTheNextListAndCannotBeAddedTwice() throws Exception {
        // The repeat below sends the same student with an empty phone and is still refused, so the
        // duplicate check must not need the phone to match.
        Answer added = Answer.of(cb -> EyeCareApi.addStudent("44", 13, "Li Lei", 1, 1420070400000L, "", "1000199",
                "中国", "汉", null, null, "", "13900000000", cb));
        StudentModel s = (StudentModel) added.result;
        assertEquals(13, s.getClazzId());
        assertTrue(names(Answer.of(cb -> EyeCareApi.getStudentByClazzId(13, "44", cb))).contains("Li Lei"));
        // The uid from the add answer must be one getStudentByUid resolves to the same name.
        assertEquals("Li Lei", ((Student_ItemModel) Answer.of(cb -> EyeCareApi.getStudentByUid(s.getUid(), cb)).result).getName());

        Answer again = Answer.of(cb -> EyeCareApi.addStudent("44", 13, "Li Lei", 1, 1420070400000L, "", "1000199",
                "中国", "汉", null, null, "", "", cb));
        assertTrue(again.failed);
        assertEquals("学生已经存在", again.msg);
    }

    @Test
    public void anUploadedRefractionIsWhatLaterReadsReturn() throws Exception {
        // Arguments are positional; the reads below check that a "-1.00" comes back as right_s,
        // "-0.25" as left_c and "57" as pupilDistance, so reordering them breaks those assertions.
        Answer up = Answer.of(cb -> EyeCareApi.uploadDiopterRecord(103,
                "-1.00", "-0.50", "170", "", "", "", "", "", "", "-1.00", "-0.50", "170", "-1.25",
                "-0.75", "-0.25", "10", "", "", "", "", "", "", "-0.75", "-0.25", "10", "-0.88",
                "57", "TianLe", "0", 0d, 0d, null, "", "", "", "", "", "", "", "", "", "", "张三", "", 0, 0, cb));
        assertFalse(up.msg, up.failed);

        Answer result = Answer.of(cb -> EyeCareApi.getDiopterResult(103, cb));
        assertEquals(200, result.code);
        // getDiopterResult answers raw JSON rather than models; the uploaded record sits under
        // data key "1".
        JSONObject last = ((JSONObject) result.result).getJSONObject("data").getJSONObject("1");
        assertEquals("-1.00", last.getString("right_s"));
        assertEquals("-0.25", last.getString("left_c"));
        JSONObject before = ((JSONObject) Answer.of(cb -> EyeCareApi.queryBeforeData(103, "44", cb)).result).getJSONObject("data");
        assertEquals("57", before.getJSONObject("diopterRecord").getString("pupilDistance"));

        // Same call with every measurement string blank; it must be refused rather than stored.
        Answer empty = Answer.of(cb -> EyeCareApi.uploadDiopterRecord(103,
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "TianLe", "0", 0d, 0d, null, "", "", "", "", "", "", "", "", "", "", "张三", "", 0, 0, cb));
        assertTrue(empty.failed);
    }

    @Test
    public void aReplyShowsInTheConversation() throws Exception {
        assertFalse(Answer.of(cb -> EyeCareApi.ReplyOpenIdMessage("o102", "acc1", "周六上午来复查", cb)).failed);
        @SuppressWarnings("unchecked")
        List<ContentMessageBean> msgs = (List<ContentMessageBean>) Answer.of(cb ->
                EyeCareApi.getSingleReceiveList("o102", "acc1", 0, 60, cb)).result;
        // The reply just sent is at index 0, ahead of the message already in the conversation at
        // index 1.
        assertEquals("周六上午来复查", msgs.get(0).getContent());
        assertEquals("acc1", msgs.get(0).getFromUserName());
        assertEquals("报告收到了，谢谢", msgs.get(1).getContent());
    }

    @Test
    public void triageAndItsCancelChangeTheStudentsState() throws Exception {
        // u101 triaged to E1 cannot be triaged to E2 or cancelled from E2; only cancelling E1
        // frees it for E2.
        assertFalse(Answer.of(cb -> EyeCareApi.triageStudentApp("u101", "E1", cb)).failed);
        assertTrue(Answer.of(cb -> EyeCareApi.triageStudentApp("u101", "E2", cb)).failed);
        assertTrue(Answer.of(cb -> EyeCareApi.cancelTriageStudent("u101", "E2", cb)).failed);
        assertFalse(Answer.of(cb -> EyeCareApi.cancelTriageStudent("u101", "E1", cb)).failed);
        assertFalse(Answer.of(cb -> EyeCareApi.triageStudentApp("u101", "E2", cb)).failed);
    }
}
