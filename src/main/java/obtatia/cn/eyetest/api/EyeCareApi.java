/*
 * Wraps each server call in one static method that names the endpoint, packs the arguments and
 * picks a BaseApi request helper. Arguments go into a HashMap through map for JSON bodies, into
 * RequestParams through query for queries and form posts, or straight into the path string. The
 * caller's callback is wrapped by parse, or its shorthands envelope and list, so the answer is
 * reshaped before it reaches the caller. The log-in values userId and hospId are read from MMKV on
 * each call that uses them rather than held in fields, so a new log-in takes effect on the next
 * request.
 */
package obtatia.cn.eyetest.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import obtatia.cn.eyetest.pojo.ClassModel;
import obtatia.cn.eyetest.pojo.ClubModel;
import obtatia.cn.eyetest.pojo.ContentMessageBean;
import obtatia.cn.eyetest.pojo.CustomerModel;
import obtatia.cn.eyetest.pojo.DoctorClassModel;
import obtatia.cn.eyetest.pojo.DoctorSchoolModel;
import obtatia.cn.eyetest.pojo.DoctorStudentModel;
import obtatia.cn.eyetest.pojo.EquipmentList;
import obtatia.cn.eyetest.pojo.PatientConsultModel;
import obtatia.cn.eyetest.pojo.PatientDetailsModel;
import obtatia.cn.eyetest.pojo.PlanModel;
import obtatia.cn.eyetest.pojo.QuestionnaireModel;
import obtatia.cn.eyetest.pojo.SchoolModel;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.StudentModelNew;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.pojo.TopicModel;
import obtatia.cn.eyetest.pojo.UserDetailsModel;
import obtatia.cn.eyetest.pojo.VisionResult;
import obtatia.cn.eyetest.utils.Base64Util;

import org.json.JSONObject;

/**
 * 眼健康业务接口. Every method {@code m} calls BASE_URL + "/api/eyeVisionApi/" + m through one BaseApi helper.
 * Answers are the Bee envelope {"code","msg","data"}; "list" result = data parsed (plain Gson) into a List,
 * "object" = data parsed into one model, "envelope" = the JSONObject handed on unchanged. A list or object answer
 * without a "data" that parses goes to onFailed(-80). userId = MMKV login_uid, hospId = MMKV JHospID (log-in).
 *
 * GET query, keys sorted, plus auth and time (get / getSchool / Newget):
 *   getUserStatus(userName,password[Base64],equid) Newget envelope; getStudentByUid(uid) Newget object Student_ItemModel;
 *   getStudentByClazzId(clazzId,activityId) list StudentModel; getAllStudnetByClazzIdNew(clazzId,activityId) list StudentModelNew;
 *   getStudentsByschoolId(schoolId) list StudentModel; getClazzBySchoolId(schoolId,activityId) list ClassModel;
 *   getClazzPercenTage(clazzId,activityId), getSchoolPercenTage(schoolId,activityId) envelope, data=[{fm,fz}];
 *   getAllSchool(userEdition,userId,hospId) getSchool list SchoolModel;
 *   getSchoolsByActivityId(keyword,userEdition,activityId,userId,hospId) getSchool list SchoolModel;
 *   getSchoolNamesByActivities(activityId,userId) list SchoolModel; getAllActivitys(hospId) / getActivitys(userId,hospId) list PlanModel;
 *   getEquipmentList(userId) list EquipmentList; getCheckResult(activityId,uid) envelope; getVisionResult(studentId,checkType,activityId) object VisionResult;
 *   checkActivity(activityId) envelope, data={result:boolean}; queryBeforeData(studentId,activityId) envelope; getDiopterResult(studentId) envelope;
 *   getTopics(userId,hospId) list TopicModel; topicGetSchools(hospitalId,topicId) list DoctorSchoolModel;
 *   topicGetClazzs(schoolId,topicId) list DoctorClassModel; topicGetStudents(clazzId,topicId) whole envelope parsed as DoctorStudentModel;
 *   getConsultationList(type,doctorId,curPage,pageSize) list PatientConsultModel; getConsultationDetail(consultationId) list PatientDetailsModel;
 *   getWJResult(guid,shortId) envelope.
 * GET, query written into the path ("?k=v" then the helper's "&k=v", values not encoded; nickname and content are encoded):
 *   getCheckDataByActId ?actId&uid&type&auth (CheckItems_get) envelope, code 200 = ok;
 *   getQuestionnaireURL_List ?activityId&uid (QuestionnaireList_get) list QuestionnaireModel;
 *   getwxMemberCheckList ?&openId&hsopid envelope with top-level "list";
 *   getAllReceiveList ?&accountId&hsopid&curPage&pageSize, getNewAllReceiveList ?&accountId&hsopid&userId&curPage&pageSize list CustomerModel;
 *   getAllClubReceiveList ?&userId&hsopid&accountid&page&size, getAllClubReceiveListByNickName ?&userId&hsopid&page&size&nickname list ClubModel;
 *   getSingleReceiveList ?fromUserName&accountId&hsopid&curPage&pageSize, getNewSingleReceiveList ?fromUserName&accountId&hsopid&userId&curPage&pageSize list ContentMessageBean;
 *   ReplyOpenIdMessage ?fromUserName&accountId&hsopid&content, NewReplyOpenIdMessage ?fromUserName&studentId&accountId&hsopid&userId&content envelope;
 *   getDoctorListByHospitalId ?&hospitalId the data JSONArray.
 * JSON POST, body the map, query auth and time (post / AddClazzPost / getOrganPost):
 *   addStudent{activityId,clazzId,name,sex,birthday(ms),idCard,code,birthplace,nation,longitude,latitude,address,phone}
 *   object StudentModel; addClassItem{schoolId,name,number}; triageStudentApp{uid,equipmentId}; cancelTriageStudent{uid,equipmentId};
 *   uploadDiopterRecord, uploadSWRecord, uploadJDJRecord, uploadTonometerRecord, uploadUnifyOptometry,
 *   uploadHealthCheckRecord, uploadEyeCheckRecord, uploadStringMirrorRecord (keys as the parameter names);
 *   UpdateConsultationDetail{consultationId,consultationProposal}; CommitConsultation{doctorId,receiveDoctorIds,studentId,conditionDescription,consultationReason};
 *   getOrganizationurlBySchoolId{schoolId}, getAllPrintMessage{schoolId} envelope.
 * POST, no body, query auth, time and sid (getDetailsPost): GetPictureBysid list UserDetailsModel.
 * Form POST (Upload_ImgFile_Post): DeletePicture{studentId,hospitalId,picType,eyeType,url} envelope.
 * Form POST to the URL the server gave in getOrganizationurlBySchoolId (AiShiPost, raw body as message and result):
 *   AiShiUploadScanBarGetID{barcode} to MMKV TOURLGETID; AiShiUpDiopterRecord (keys as the parameter names) to MMKV TODIOURL.
 */
public class EyeCareApi extends BaseApi {

    private static final String API = "/api/eyeVisionApi/";

    /**
     * Read at call time from the default MMKV store; until it is set this returns the empty
     * string, which query still sends, because query only drops null values.
     */
    private static String hospId() {
        return MMKV.defaultMMKV().getString("JHospID", "");
    }

    /**
     * Follows the same rule as hospId: the empty default is sent, not dropped.
     */
    private static String userId() {
        return MMKV.defaultMMKV().getString("login_uid", "");
    }

    /**
     * Hands the answer on: the envelope itself when type is null, else its "data" (or, with key null, the whole
     * envelope) parsed by Gson into type. An answer that does not parse goes to onFailed.
     */
    private static EyeApiCallBack parse(final String key, final Type type, final EyeApiCallBack callBack) {
        return new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                // With a null callBack the answer is discarded; the failure path below is guarded
                // the same way.
                if (callBack == null) {
                    return;
                }
                // With type null the raw result passes through untouched and key is never read;
                // envelope and the plain callers rely on this.
                Object data = result;
                if (type != null) {
                    try {
                        // A missing key makes JSONObject.get throw, and a result that is not a
                        // JSONObject fails the cast; both land in the catch and become onFailed
                        // instead of onSuccess.
                        Object json = key == null ? result : ((JSONObject) result).get(key);
                        // The value is written back to JSON text and read by a fresh default Gson;
                        // for example, a data array of two objects passed with a List<SchoolModel>
                        // type arrives as a two-element list.
                        data = new Gson().fromJson(json.toString(), type);
                    } catch (Exception e) {
                        Log.e("EyeCareApi", "parse " + key + " failed: " + e);
                        // -80 and this message are raised by this wrapper itself, apart from any
                        // failure code the request helpers pass to onFailed.
                        callBack.onFailed(-80, "数据异常，请重试。", null);
                        return;
                    }
                }
                // code and message are passed on as received; only the third argument is replaced
                // by the parsed value.
                callBack.onSuccess(code, message, data);
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                if (callBack != null) {
                    callBack.onFailed(code, message, result);
                }
            }
        };
    }

    /**
     * The "data" key is never used here because type is null; the caller receives the whole
     * JSONObject and reads code, msg and data itself.
     */
    private static EyeApiCallBack envelope(EyeApiCallBack callBack) {
        return parse("data", null, callBack);
    }

    /**
     * Callers pass a TypeToken type so Gson knows the element model; a raw List class would give
     * Gson no element type and it would build maps instead of models.
     */
    private static EyeApiCallBack list(Type type, EyeApiCallBack callBack) {
        return parse("data", type, callBack);
    }

    /**
     * Pairs keys[i] with values[i] by position; if there are fewer values than keys the loop
     * throws, and extra values are ignored. Null values are kept as entries, so addStudent without
     * coordinates still puts longitude and latitude with null values.
     */
    private static HashMap<String, Object> map(String[] keys, Object... values) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        return params;
    }

    /**
     * Uses the same positional pairing as map, but a null value drops its key entirely and every
     * other value is sent as String.valueOf text; for example, clazzId 12 becomes "12" and a
     * Double 1.5 becomes "1.5".
     */
    private static RequestParams query(String[] keys, Object... values) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                params.put(keys[i], String.valueOf(values[i]));
            }
        }
        return params;
    }

    // ---------------------------------------------------------------- 登录 / 学生

    public static void getUserStatus(String userName, String password, String equid, EyeApiCallBack callBack) {
        // Only the encoded form of password goes into the query; userName and equid are put in as
        // given.
        Newget(API + "getUserStatus", query(new String[]{"userName", "password", "equid"},
                userName, Base64Util.encode(password), equid), false, envelope(callBack));
    }

    public static void getStudentByUid(String uid, EyeApiCallBack callBack) {
        Newget(API + "getStudentByUid", query(new String[]{"uid"}, uid), false,
                parse("data", Student_ItemModel.class, callBack));
    }

    public static void getCheckDataByActId(String activityId, String uid, int type, EyeApiCallBack callBack) {
        // The ids are joined into the path as they are; a null activityId or uid becomes the text
        // "null" instead of being left out, as query would do.
        CheckItems_get(API + "getCheckDataByActId?actId=" + activityId + "&uid=" + uid + "&type=" + type, false, envelope(callBack));
    }

    /**
     * clazzId is an int, so it is always sent; a null activityId is left out of the query.
     */
    public static void getStudentByClazzId(int clazzId, String activityId, EyeApiCallBack callBack) {
        get(API + "getStudentByClazzId", query(new String[]{"clazzId", "activityId"}, clazzId, activityId), false,
                list(new TypeToken<List<StudentModel>>() {}.getType(), callBack));
    }

    /**
     * Builds the same query as getStudentByClazzId; only the endpoint and the element model
     * differ.
     */
    public static void getAllStudnetByClazzIdNew(int clazzId, String activityId, EyeApiCallBack callBack) {
        get(API + "getAllStudnetByClazzIdNew", query(new String[]{"clazzId", "activityId"}, clazzId, activityId), false,
                list(new TypeToken<List<StudentModelNew>>() {}.getType(), callBack));
    }

    public static void getStudentsByschoolId(int schoolId, EyeApiCallBack callBack) {
        get(API + "getStudentsByschoolId", query(new String[]{"schoolId"}, schoolId), false,
                list(new TypeToken<List<StudentModel>>() {}.getType(), callBack));
    }

    /**
     * @param birthday 出生日期 (毫秒)
     * @param longitude, latitude 坐标, may be null
     */
    public static void addStudent(String activityId, int clazzId, String name, int sex, long birthday, String idCard,
                                  String code, String birthplace, String nation, Double longitude, Double latitude,
                                  String address, String phone, EyeApiCallBack callBack) {
        // Thirteen keys pair with the thirteen values in the same order; moving an argument
        // without its key sends the value under the wrong name.
        post(API + "addStudent", map(new String[]{"activityId", "clazzId", "name", "sex", "birthday", "idCard", "code",
                        "birthplace", "nation", "longitude", "latitude", "address", "phone"},
                activityId, clazzId, name, sex, birthday, idCard, code, birthplace, nation, longitude, latitude, address, phone),
                false, parse("data", StudentModel.class, callBack));
    }

    // ---------------------------------------------------------------- 学校 / 班级 / 筛查计划

    public static void addClassItem(int schoolId, String name, String number, EyeApiCallBack callBack) {
        // schoolId, name and number are all put in the map even when null, because map keeps null
        // values.
        AddClazzPost(API + "addClassItem", map(new String[]{"schoolId", "name", "number"}, schoolId, name, number),
                false, envelope(callBack));
    }

    public static void getClazzBySchoolId(int schoolId, String activityId, EyeApiCallBack callBack) {
        get(API + "getClazzBySchoolId", query(new String[]{"schoolId", "activityId"}, schoolId, activityId), false,
                list(new TypeToken<List<ClassModel>>() {}.getType(), callBack));
    }

    /**
     * Both ids arrive as strings and pass through query unchanged; the caller reads the
     * percentages out of the envelope's data itself.
     */
    public static void getClazzPercenTage(String clazzId, String activityId, EyeApiCallBack callBack) {
        get(API + "getClazzPercenTage", query(new String[]{"clazzId", "activityId"}, clazzId, activityId), false, envelope(callBack));
    }

    public static void getSchoolPercenTage(String schoolId, String activityId, EyeApiCallBack callBack) {
        get(API + "getSchoolPercenTage", query(new String[]{"schoolId", "activityId"}, schoolId, activityId), false, envelope(callBack));
    }

    /**
     * userId and hospId are not parameters here; both are read from MMKV when the call is made.
     */
    public static void getAllSchool(String userEdition, EyeApiCallBack callBack) {
        getSchool(API + "getAllSchool", query(new String[]{"userEdition", "userId", "hospId"}, userEdition, userId(), hospId()),
                false, list(new TypeToken<List<SchoolModel>>() {}.getType(), callBack));
    }

    /**
     * A null keyword is dropped from the query, while an empty one is sent as an empty value.
     */
    public static void getSchoolsByActivityId(String keyword, String userEdition, String activityId, EyeApiCallBack callBack) {
        getSchool(API + "getSchoolsByActivityId", query(new String[]{"keyword", "userEdition", "activityId", "userId", "hospId"},
                keyword, userEdition, activityId, userId(), hospId()), false,
                list(new TypeToken<List<SchoolModel>>() {}.getType(), callBack));
    }

    /**
     * Only userId comes from MMKV here; hospId is not sent.
     */
    public static void getSchoolNamesByActivities(String activityId, EyeApiCallBack callBack) {
        get(API + "getSchoolNamesByActivities", query(new String[]{"activityId", "userId"}, activityId, userId()), false,
                list(new TypeToken<List<SchoolModel>>() {}.getType(), callBack));
    }

    /** 机构的全部筛查计划 */
    public static void getAllActivitys(EyeApiCallBack callBack) {
        get(API + "getAllActivitys", query(new String[]{"hospId"}, hospId()), false,
                list(new TypeToken<List<PlanModel>>() {}.getType(), callBack));
    }

    /** 当前用户的筛查计划 */
    public static void getActivitys(EyeApiCallBack callBack) {
        get(API + "getActivitys", query(new String[]{"userId", "hospId"}, userId(), hospId()), false,
                list(new TypeToken<List<PlanModel>>() {}.getType(), callBack));
    }

    /**
     * The envelope is handed on unparsed; the AiShi methods read their target URLs from MMKV
     * TODIOURL and TOURLGETID, which this class never writes.
     */
    public static void getOrganizationurlBySchoolId(int schoolId, EyeApiCallBack callBack) {
        getOrganPost(API + "getOrganizationurlBySchoolId", map(new String[]{"schoolId"}, schoolId), false, envelope(callBack));
    }

    public static void getAllPrintMessage(int schoolId, EyeApiCallBack callBack) {
        // Uses the same helper and body shape as getOrganizationurlBySchoolId; only the endpoint
        // differs.
        getOrganPost(API + "getAllPrintMessage", map(new String[]{"schoolId"}, schoolId), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 设备分诊

    public static void getEquipmentList(String userId, EyeApiCallBack callBack) {
        get(API + "getEquipmentList", query(new String[]{"userId"}, userId), false,
                list(new TypeToken<List<EquipmentList>>() {}.getType(), callBack));
    }

    /**
     * uid and equipmentId are posted as a two-key JSON map; cancelTriageStudent sends the same two
     * keys to its own endpoint.
     */
    public static void triageStudentApp(String uid, String equipmentId, EyeApiCallBack callBack) {
        post(API + "triageStudentApp", map(new String[]{"uid", "equipmentId"}, uid, equipmentId), false, envelope(callBack));
    }

    public static void cancelTriageStudent(String uid, String equipmentId, EyeApiCallBack callBack) {
        post(API + "cancelTriageStudent", map(new String[]{"uid", "equipmentId"}, uid, equipmentId), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 检查结果

    public static void getCheckResult(int activityId, String uid, EyeApiCallBack callBack) {
        get(API + "getCheckResult", query(new String[]{"activityId", "uid"}, activityId, uid), false, envelope(callBack));
    }

    /**
     * studentId and checkType are ints and always sent; a null activityId is left out.
     */
    public static void getVisionResult(int studentId, int checkType, String activityId, EyeApiCallBack callBack) {
        get(API + "getVisionResult", query(new String[]{"studentId", "checkType", "activityId"}, studentId, checkType, activityId),
                false, parse("data", VisionResult.class, callBack));
    }

    /**
     * The caller reads the boolean itself, because the envelope is passed on unparsed.
     */
    public static void checkActivity(int activityId, EyeApiCallBack callBack) {
        get(API + "checkActivity", query(new String[]{"activityId"}, activityId), false, envelope(callBack));
    }

    public static void queryBeforeData(int studentId, String activityId, EyeApiCallBack callBack) {
        get(API + "queryBeforeData", query(new String[]{"studentId", "activityId"}, studentId, activityId), false, envelope(callBack));
    }

    public static void getDiopterResult(int studentId, EyeApiCallBack callBack) {
        get(API + "getDiopterResult", query(new String[]{"studentId"}, studentId), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 检测记录上传

    private static final String[] EYE_KEYS = {
            "R_SPH1", "R_SYL1", "R_AXIS1", "R_SPH2", "R_SYL2", "R_AXIS2", "R_SPH3", "R_SYL3", "R_AXIS3",
            "R_SPHAVG", "R_SYLAVG", "R_AXISAVG", "R_S_EAVG",
            "L_SPH1", "L_SYL1", "L_AXIS1", "L_SPH2", "L_SYL2", "L_AXIS2", "L_SPH3", "L_SYL3", "L_AXIS3",
            "L_SPHAVG", "L_SYLAVG", "L_AXISAVG", "L_S_EAVG", "pd", "deviceType", "arcType", "eyeCurvature", "eyeAxialLength"};

    /**
     * Copies head and then tail into a new array, so EYE_KEYS itself never changes; for example,
     * the 31 EYE_KEYS plus "studentId" give 32 keys with studentId last.
     */
    private static String[] keys(String[] head, String... tail) {
        String[] all = new String[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    public static void uploadDiopterRecord(int studentId,
                                           String R_SPH1, String R_SYL1, String R_AXIS1, String R_SPH2, String R_SYL2, String R_AXIS2,
                                           String R_SPH3, String R_SYL3, String R_AXIS3, String R_SPHAVG, String R_SYLAVG, String R_AXISAVG, String R_S_EAVG,
                                           String L_SPH1, String L_SYL1, String L_AXIS1, String L_SPH2, String L_SYL2, String L_AXIS2,
                                           String L_SPH3, String L_SYL3, String L_AXIS3, String L_SPHAVG, String L_SYLAVG, String L_AXISAVG, String L_S_EAVG,
                                           String pd, String deviceType, String arcType, double eyeCurvature, double eyeAxialLength,
                                           String reserve,
                                           String rightEyeCurvatureR1, String rightEyeCurvatureR2, String rightAxialView1, String rightAxialView2,
                                           String leftEyeCurvatureR1, String leftEyeCurvatureR2, String leftAxialView1, String leftAxialView2,
                                           String rightEqVision, String leftEqVision, String tester, String remark, int submitType, int checkType,
                                           EyeApiCallBack callBack) {
        // The 31 EYE_KEYS and the 16 extra keys make 47 names, matched by position with the 47
        // values below and ending with studentId; both lists must keep the same order.
        HashMap<String, Object> params = map(keys(EYE_KEYS, "reserve",
                "rightEyeCurvatureR1", "rightEyeCurvatureR2", "rightAxialView1", "rightAxialView2",
                "leftEyeCurvatureR1", "leftEyeCurvatureR2", "leftAxialView1", "leftAxialView2",
                "rightEqVision", "leftEqVision", "tester", "remark", "submitType", "checkType", "studentId"),
                R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                L_SPH1, L_SYL1, L_AXIS1, L_SPH2, L_SYL2, L_AXIS2, L_SPH3, L_SYL3, L_AXIS3, L_SPHAVG, L_SYLAVG, L_AXISAVG, L_S_EAVG,
                pd, deviceType, arcType, eyeCurvature, eyeAxialLength, reserve,
                rightEyeCurvatureR1, rightEyeCurvatureR2, rightAxialView1, rightAxialView2,
                leftEyeCurvatureR1, leftEyeCurvatureR2, leftAxialView1, leftAxialView2,
                rightEqVision, leftEqVision, tester, remark, submitType, checkType, studentId);
        // Goes through post with the map, so readings passed as null stay in it as null entries.
        post(API + "uploadDiopterRecord", params, false, envelope(callBack));
    }

    /** 屈光数据同步到学校平台, the URL the server gave (MMKV TODIOURL). */
    public static void AiShiUpDiopterRecord(String studentId,
                                            String R_SPH1, String R_SYL1, String R_AXIS1, String R_SPH2, String R_SYL2, String R_AXIS2,
                                            String R_SPH3, String R_SYL3, String R_AXIS3, String R_SPHAVG, String R_SYLAVG, String R_AXISAVG, String R_S_EAVG,
                                            String L_SPH1, String L_SYL1, String L_AXIS1, String L_SPH2, String L_SYL2, String L_AXIS2,
                                            String L_SPH3, String L_SYL3, String L_AXIS3, String L_SPHAVG, String L_SYLAVG, String L_AXISAVG, String L_S_EAVG,
                                            String pd, String deviceType, String arcType, double eyeCurvature, double eyeAxialLength,
                                            EyeApiCallBack callBack) {
        // Sends the same 31 readings plus studentId as 32 keys, but through query: null readings
        // are dropped, and the two doubles are sent as String.valueOf text, so 23.5 becomes
        // "23.5".
        RequestParams params = query(keys(EYE_KEYS, "studentId"),
                R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                L_SPH1, L_SYL1, L_AXIS1, L_SPH2, L_SYL2, L_AXIS2, L_SPH3, L_SYL3, L_AXIS3, L_SPHAVG, L_SYLAVG, L_AXISAVG, L_S_EAVG,
                pd, deviceType, arcType, eyeCurvature, eyeAxialLength, studentId);
        // No parse wrapper is used here, so callBack receives the helper's result directly.
        AiShiPost(MMKV.defaultMMKV().getString("TODIOURL", ""), params, false, callBack);
    }

    /** 扫码学号换学生信息, the URL the server gave (MMKV TOURLGETID); the raw body comes back as message. */
    public static void AiShiUploadScanBarGetID(String barcode, EyeApiCallBack callBack) {
        // Uses the same direct callback as AiShiUpDiopterRecord; a null barcode leaves the form
        // with no field at all.
        AiShiPost(MMKV.defaultMMKV().getString("TOURLGETID", ""), query(new String[]{"barcode"}, barcode), false, callBack);
    }

    public static void uploadSWRecord(String sid, String activId, String person,
                                      String rightEyeAxialLength, String rightEyeAxialLengthSd, String rightCCT, String rightCCTSd,
                                      String eyeAxialLength, String eyeAxialLengthSd, String leftCCT, String leftCCTSd,
                                      String rightEyeCurvatureR1, String rightAxialView1, String rightEyeCurvatureR2, String rightAxialView2,
                                      String leftEyeCurvatureR1, String leftAxialView1, String leftEyeCurvatureR2, String leftAxialView2,
                                      String rightACD, String rightCrystal, String rightVitreous, String rightPD,
                                      String leftACD, String leftCrystal, String leftVitreous, String leftPD,
                                      String rightWTW, String rightRT, String leftWTW, String leftRT, EyeApiCallBack callBack) {
        // Thirty-one keys are paired by position with the 31 arguments; unlike the other upload
        // methods, there is no studentId key.
        post(API + "uploadSWRecord", map(new String[]{"sid", "activId", "person",
                        "rightEyeAxialLength", "rightEyeAxialLengthSd", "rightCCT", "rightCCTSd",
                        "eyeAxialLength", "eyeAxialLengthSd", "leftCCT", "leftCCTSd",
                        "rightEyeCurvatureR1", "rightAxialView1", "rightEyeCurvatureR2", "rightAxialView2",
                        "leftEyeCurvatureR1", "leftAxialView1", "leftEyeCurvatureR2", "leftAxialView2",
                        "rightACD", "rightCrystal", "rightVitreous", "rightPD", "leftACD", "leftCrystal", "leftVitreous", "leftPD",
                        "rightWTW", "rightRT", "leftWTW", "leftRT"},
                sid, activId, person, rightEyeAxialLength, rightEyeAxialLengthSd, rightCCT, rightCCTSd,
                eyeAxialLength, eyeAxialLengthSd, leftCCT, leftCCTSd,
                rightEyeCurvatureR1, rightAxialView1, rightEyeCurvatureR2, rightAxialView2,
                leftEyeCurvatureR1, leftAxialView1, leftEyeCurvatureR2, leftAxialView2,
                rightACD, rightCrystal, rightVitreous, rightPD, leftACD, leftCrystal, leftVitreous, leftPD,
                rightWTW, rightRT, leftWTW, leftRT), false, envelope(callBack));
    }

    public static void uploadJDJRecord(int studentId, String rightBall, String rightSyl, String rightAxial, String rightPrism,
                                       String leftBall, String leftSyl, String leftAxial, String leftPrism, String pupilDistance,
                                       String remark, String tester, String deviceType, String checkType, EyeApiCallBack callBack) {
        // Fourteen keys and fourteen values in order; checkType is a String here, whereas
        // uploadDiopterRecord takes an int, and map keeps each as given.
        post(API + "uploadJDJRecord", map(new String[]{"studentId", "rightBall", "rightSyl", "rightAxial", "rightPrism",
                        "leftBall", "leftSyl", "leftAxial", "leftPrism", "pupilDistance", "remark", "tester", "deviceType", "checkType"},
                studentId, rightBall, rightSyl, rightAxial, rightPrism, leftBall, leftSyl, leftAxial, leftPrism, pupilDistance,
                remark, tester, deviceType, checkType), false, envelope(callBack));
    }

    public static void uploadTonometerRecord(int studentId, String rightPressure, String leftPressure, String tester,
                                             String deviceType, String checkType, EyeApiCallBack callBack) {
        // Six keys and six values in order; null pressures are kept in the map as null entries.
        post(API + "uploadTonometerRecord", map(new String[]{"studentId", "rightPressure", "leftPressure", "tester", "deviceType", "checkType"},
                studentId, rightPressure, leftPressure, tester, deviceType, checkType), false, envelope(callBack));
    }

    public static void uploadHealthCheckRecord(int studentId, String height, String weight, String remark, String tester,
                                               int submitType, EyeApiCallBack callBack) {
        // height and weight are strings and are passed on without any conversion; submitType is an
        // int and always present.
        post(API + "uploadHealthCheckRecord", map(new String[]{"studentId", "height", "weight", "remark", "tester", "submitType"},
                studentId, height, weight, remark, tester, submitType), false, envelope(callBack));
    }

    public static void uploadEyeCheckRecord(int studentId, String remark, String appearanceRemark, String tester,
                                            int submitType, EyeApiCallBack callBack) {
        // remark and appearanceRemark are separate keys; submitType is an int, so it is always
        // present.
        post(API + "uploadEyeCheckRecord", map(new String[]{"studentId", "remark", "appearanceRemark", "tester", "submitType"},
                studentId, remark, appearanceRemark, tester, submitType), false, envelope(callBack));
    }

    public static void uploadStringMirrorRecord(int studentId, String rightMirror, String leftMirror, String tester,
                                                int submitType, EyeApiCallBack callBack) {
        // Has the same shape as uploadEyeCheckRecord, with rightMirror and leftMirror in place of
        // the two remark fields.
        post(API + "uploadStringMirrorRecord", map(new String[]{"studentId", "rightMirror", "leftMirror", "tester", "submitType"},
                studentId, rightMirror, leftMirror, tester, submitType), false, envelope(callBack));
    }

    public static void uploadUnifyOptometry(int studentId,
            String pd, String rightPd, String leftPd, String nearPd, String rightNearPd, String leftNearPd,
            String lensmeterSphRight, String lensmeterSphLeft, String lensmeterCylRight, String lensmeterCylLeft,
            String lensmeterAxisRight, String lensmeterAxisLeft, String lensmeterAddRight, String lensmeterAddLeft,
            String refractorSphRight, String refractorSphLeft, String refractorCylRight, String refractorCylLeft,
            String refractorAxisRight, String refractorAxisLeft, String refractorSeRight, String refractorSeLeft,
            String subjectiveFarSphRight, String subjectiveFarSphLeft, String subjectiveFarCylRight, String subjectiveFarCylLeft,
            String subjectiveFarAxisRight, String subjectiveFarAxisLeft, String subjectiveFarAddRight, String subjectiveFarAddLeft,
            String finalPrescriptionFarSphRight, String finalPrescriptionFarSphLeft, String finalPrescriptionFarCylRight,
            String finalPrescriptionFarCylLeft, String finalPrescriptionFarAxisRight, String finalPrescriptionFarAxisLeft,
            String finalPrescriptionFarAddRight, String finalPrescriptionFarAddLeft, String finalPrescriptionNearSphRight,
            String finalPrescriptionNearSphLeft, String finalPrescriptionNearCylRight, String finalPrescriptionNearCylLeft,
            String finalPrescriptionNearAxisRight, String finalPrescriptionNearAxisLeft,
            String npaBlur, String npaRecovery, String praBlur, String praRecovery,
            String nrcFarBlur, String nrcFarBreak, String nrcFarRecovery, String prcFarBlur, String prcFarBreak, String prcFarRecovery,
            String nrcNearBlur, String nrcNearBreak, String nrcNearRecovery, String prcNearBlur, String prcNearBreak, String prcNearRecovery,
            String testWorthFar, String testStereoFar, String testWorthNear,
            String horPrismRightFar, String horPrismLeftFar, String vertPrismRightFar, String vertPrismLeftFar,
            String horPrismRightNear, String horPrismLeftNear, String vertPrismRightNear, String vertPrismLeftNear,
            String npcBreakCm, String npcRecoveryCm, String npaBinocularCm, String npaRightCm, String npaLeftCm,
            EyeApiCallBack callBack) {
        // Seventy-seven keys, studentId first, are paired with 77 values in the same order; adding
        // a field means inserting its key and its value at the same place in both lists.
        post(API + "uploadUnifyOptometry", map(new String[]{"studentId",
                        "pd", "rightPd", "leftPd", "nearPd", "rightNearPd", "leftNearPd",
                        "lensmeterSphRight", "lensmeterSphLeft", "lensmeterCylRight", "lensmeterCylLeft",
                        "lensmeterAxisRight", "lensmeterAxisLeft", "lensmeterAddRight", "lensmeterAddLeft",
                        "refractorSphRight", "refractorSphLeft", "refractorCylRight", "refractorCylLeft",
                        "refractorAxisRight", "refractorAxisLeft", "refractorSeRight", "refractorSeLeft",
                        "subjectiveFarSphRight", "subjectiveFarSphLeft", "subjectiveFarCylRight", "subjectiveFarCylLeft",
                        "subjectiveFarAxisRight", "subjectiveFarAxisLeft", "subjectiveFarAddRight", "subjectiveFarAddLeft",
                        "finalPrescriptionFarSphRight", "finalPrescriptionFarSphLeft", "finalPrescriptionFarCylRight",
                        "finalPrescriptionFarCylLeft", "finalPrescriptionFarAxisRight", "finalPrescriptionFarAxisLeft",
                        "finalPrescriptionFarAddRight", "finalPrescriptionFarAddLeft", "finalPrescriptionNearSphRight",
                        "finalPrescriptionNearSphLeft", "finalPrescriptionNearCylRight", "finalPrescriptionNearCylLeft",
                        "finalPrescriptionNearAxisRight", "finalPrescriptionNearAxisLeft",
                        "npaBlur", "npaRecovery", "praBlur", "praRecovery",
                        "nrcFarBlur", "nrcFarBreak", "nrcFarRecovery", "prcFarBlur", "prcFarBreak", "prcFarRecovery",
                        "nrcNearBlur", "nrcNearBreak", "nrcNearRecovery", "prcNearBlur", "prcNearBreak", "prcNearRecovery",
                        "testWorthFar", "testStereoFar", "testWorthNear",
                        "horPrismRightFar", "horPrismLeftFar", "vertPrismRightFar", "vertPrismLeftFar",
                        "horPrismRightNear", "horPrismLeftNear", "vertPrismRightNear", "vertPrismLeftNear",
                        "npcBreakCm", "npcRecoveryCm", "npaBinocularCm", "npaRightCm", "npaLeftCm"},
                studentId, pd, rightPd, leftPd, nearPd, rightNearPd, leftNearPd,
                lensmeterSphRight, lensmeterSphLeft, lensmeterCylRight, lensmeterCylLeft,
                lensmeterAxisRight, lensmeterAxisLeft, lensmeterAddRight, lensmeterAddLeft,
                refractorSphRight, refractorSphLeft, refractorCylRight, refractorCylLeft,
                refractorAxisRight, refractorAxisLeft, refractorSeRight, refractorSeLeft,
                subjectiveFarSphRight, subjectiveFarSphLeft, subjectiveFarCylRight, subjectiveFarCylLeft,
                subjectiveFarAxisRight, subjectiveFarAxisLeft, subjectiveFarAddRight, subjectiveFarAddLeft,
                finalPrescriptionFarSphRight, finalPrescriptionFarSphLeft, finalPrescriptionFarCylRight,
                finalPrescriptionFarCylLeft, finalPrescriptionFarAxisRight, finalPrescriptionFarAxisLeft,
                finalPrescriptionFarAddRight, finalPrescriptionFarAddLeft, finalPrescriptionNearSphRight,
                finalPrescriptionNearSphLeft, finalPrescriptionNearCylRight, finalPrescriptionNearCylLeft,
                finalPrescriptionNearAxisRight, finalPrescriptionNearAxisLeft,
                npaBlur, npaRecovery, praBlur, praRecovery,
                nrcFarBlur, nrcFarBreak, nrcFarRecovery, prcFarBlur, prcFarBreak, prcFarRecovery,
                nrcNearBlur, nrcNearBreak, nrcNearRecovery, prcNearBlur, prcNearBreak, prcNearRecovery,
                testWorthFar, testStereoFar, testWorthNear,
                horPrismRightFar, horPrismLeftFar, vertPrismRightFar, vertPrismLeftFar,
                horPrismRightNear, horPrismLeftNear, vertPrismRightNear, vertPrismLeftNear,
                npcBreakCm, npcRecoveryCm, npaBinocularCm, npaRightCm, npaLeftCm), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 问卷

    public static void getQuestionnaireURL_List(int activityId, String uid, EyeApiCallBack callBack) {
        // activityId and uid are written into the path as given; a null uid appears there as the
        // text "null".
        QuestionnaireList_get(API + "getQuestionnaireURL_List?activityId=" + activityId + "&uid=" + uid, false,
                list(new TypeToken<List<QuestionnaireModel>>() {}.getType(), callBack));
    }

    /**
     * guid and shortId are each dropped from the query when null.
     */
    public static void getWJResult(String guid, String shortId, EyeApiCallBack callBack) {
        get(API + "getWJResult", query(new String[]{"guid", "shortId"}, guid, shortId), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 课题

    public static void getTopics(EyeApiCallBack callBack) {
        get(API + "getTopics", query(new String[]{"userId", "hospId"}, userId(), hospId()), false,
                list(new TypeToken<List<TopicModel>>() {}.getType(), callBack));
    }

    public static void topicGetSchools(String hospitalId, String topicId, EyeApiCallBack callBack) {
        get(API + "topicGetSchools", query(new String[]{"hospitalId", "topicId"}, hospitalId, topicId), false,
                list(new TypeToken<List<DoctorSchoolModel>>() {}.getType(), callBack));
    }

    /**
     * This is the only method here with a typed callback; the list wrapper hands it a
     * List<DoctorClassModel>.
     */
    public static void topicGetClazzs(String schoolId, String topicId, EyeApiCallBack<List<DoctorClassModel>> callBack) {
        get(API + "topicGetClazzs", query(new String[]{"schoolId", "topicId"}, schoolId, topicId), false,
                list(new TypeToken<List<DoctorClassModel>>() {}.getType(), callBack));
    }

    /**
     * A null key makes parse read the whole envelope, not its data, into one DoctorStudentModel,
     * so a missing data field does not cause the -80 failure here.
     */
    public static void topicGetStudents(int clazzId, String topicId, EyeApiCallBack callBack) {
        get(API + "topicGetStudents", query(new String[]{"clazzId", "topicId"}, clazzId, topicId), false,
                parse(null, DoctorStudentModel.class, callBack));
    }

    // ---------------------------------------------------------------- 微信客户 / 消息

    public static void getwxMemberCheckList(String openId, EyeApiCallBack callBack) {
        // openId is passed to the helper apart from the path; hospId is read from MMKV at call
        // time.
        wxMemberControllerGet(API + "getwxMemberCheckList?", openId, hospId(), false, envelope(callBack));
    }

    public static void getAllReceiveList(String accountId, int curPage, int pageSize, EyeApiCallBack callBack) {
        // curPage and pageSize are passed on as given; nothing here checks their range.
        JiGuangget(API + "getAllReceiveList?", accountId, hospId(), curPage, pageSize, false,
                list(new TypeToken<List<CustomerModel>>() {}.getType(), callBack));
    }

    public static void getNewAllReceiveList(String accountId, String userId, int curPage, int pageSize, EyeApiCallBack callBack) {
        NewJiGuangget(API + "getNewAllReceiveList?", accountId, hospId(), userId, curPage, pageSize, false,
                list(new TypeToken<List<CustomerModel>>() {}.getType(), callBack));
    }

    public static void getAllClubReceiveList(String userId, int page, int size, EyeApiCallBack callBack) {
        ClubJiGuangget(API + "getAllClubReceiveList?", userId, hospId(), page, size, false,
                list(new TypeToken<List<ClubModel>>() {}.getType(), callBack));
    }

    public static void getAllClubReceiveListByNickName(String userId, String nickname, EyeApiCallBack callBack) {
        // Always requests page 1 with size 100; this method cannot ask for any further page.
        ClubJiGuanggetByUserNickName(API + "getAllClubReceiveListByNickName?", userId, nickname, 1, 100, false,
                list(new TypeToken<List<ClubModel>>() {}.getType(), callBack));
    }

    public static void getSingleReceiveList(String fromUserName, String accountId, int curPage, int pageSize, EyeApiCallBack callBack) {
        // getNewSingleReceiveList makes the same call with a userId added, through NewJiGuangGet.
        JiGuangget(API + "getSingleReceiveList?fromUserName=" + fromUserName, accountId, hospId(), curPage, pageSize, false,
                list(new TypeToken<List<ContentMessageBean>>() {}.getType(), callBack));
    }

    public static void getNewSingleReceiveList(String fromUserName, String accountId, String userId, int curPage, int pageSize,
                                               EyeApiCallBack callBack) {
        NewJiGuangGet(API + "getNewSingleReceiveList?fromUserName=" + fromUserName, accountId, hospId(), userId, curPage, pageSize,
                false, list(new TypeToken<List<ContentMessageBean>>() {}.getType(), callBack));
    }

    public static void ReplyOpenIdMessage(String fromUserName, String accountId, String content, EyeApiCallBack callBack) {
        JiGuangReplyget(API + "ReplyOpenIdMessage?fromUserName=" + fromUserName, accountId, content, hospId(), false,
                envelope(callBack));
    }

    public static void NewReplyOpenIdMessage(String fromUserName, String accountId, String userId, String studentId, String content,
                                             EyeApiCallBack callBack) {
        // studentId is joined into the path next to fromUserName, while userId goes through the
        // helper; a null studentId appears as "null".
        NewJiGuangReplyget(API + "NewReplyOpenIdMessage?fromUserName=" + fromUserName + "&studentId=" + studentId,
                accountId, content, hospId(), userId, false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 会诊

    public static void getConsultationList(int type, int doctorId, int curPage, int pageSize, EyeApiCallBack callBack) {
        get(API + "getConsultationList", query(new String[]{"type", "doctorId", "curPage", "pageSize"}, type, doctorId, curPage, pageSize),
                false, list(new TypeToken<List<PatientConsultModel>>() {}.getType(), callBack));
    }

    /**
     * The data array is read as a list of PatientDetailsModel, even though one consultationId is
     * given.
     */
    public static void getConsultationDetail(int consultationId, EyeApiCallBack callBack) {
        get(API + "getConsultationDetail", query(new String[]{"consultationId"}, consultationId), false,
                list(new TypeToken<List<PatientDetailsModel>>() {}.getType(), callBack));
    }

    public static void UpdateConsultationDetail(int consultationId, String consultationProposal, EyeApiCallBack callBack) {
        post(API + "UpdateConsultationDetail", map(new String[]{"consultationId", "consultationProposal"}, consultationId, consultationProposal),
                false, envelope(callBack));
    }

    /** Hands on the "data" JSONArray of doctors ({id, name}); the caller parses its text. */
    public static void getDoctorListByHospitalId(int hospitalId, final EyeApiCallBack callBack) {
        // hospitalId is turned into text with "" + so the helper gets a String; the answer is not
        // run through parse.
        GetConsulatationInfo(API + "getDoctorListByHospitalId?", "" + hospitalId, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                if (callBack != null) {
                    // optJSONArray yields null when data is missing or is not an array, so
                    // callBack can receive a null result here rather than an onFailed call.
                    callBack.onSuccess(code, message, ((JSONObject) result).optJSONArray("data"));
                }
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                if (callBack != null) {
                    callBack.onFailed(code, message, result);
                }
            }
        });
    }

    public static void CommitConsultation(int doctorId, String receiveDoctorIds, int studentId, String conditionDescription,
                                          String consultationReason, EyeApiCallBack callBack) {
        // receiveDoctorIds is one string and is passed on exactly as the caller built it.
        post(API + "CommitConsultation", map(new String[]{"doctorId", "receiveDoctorIds", "studentId", "conditionDescription", "consultationReason"},
                doctorId, receiveDoctorIds, studentId, conditionDescription, consultationReason), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 客户检查图片

    public static void GetPictureBysid(String studentId, EyeApiCallBack callBack) {
        // The studentId argument is what the helper receives as sid.
        getDetailsPost(API + "GetPictureBysid", studentId, false,
                list(new TypeToken<List<UserDetailsModel>>() {}.getType(), callBack));
    }

    public static void DeletePicture(String studentId, String hospitalId, String picType, String eyeType, String url,
                                     EyeApiCallBack callBack) {
        // The fields go through query, so a null argument is left out of the form entirely.
        Upload_ImgFile_Post(API + "DeletePicture", query(new String[]{"studentId", "hospitalId", "picType", "eyeType", "url"},
                studentId, hospitalId, picType, eyeType, url), false, envelope(callBack));
    }

    // ---------------------------------------------------------------- 视力记录 (ClientActivity)

    /** JSON POST {studentId,checkType,activityId,rightNakedeyeVision,leftNakedeyeVision,tester}; getVisionResult reads it back. */
    public static void uploadVisionRecord(int studentId, int checkType, String activityId, String rightNakedeyeVision,
                                          String leftNakedeyeVision, String tester, EyeApiCallBack callBack) {
        // The answer comes back as the unparsed envelope; studentId and checkType are ints and
        // always present in the body.
        post(API + "uploadVisionRecord", map(new String[]{"studentId", "checkType", "activityId", "rightNakedeyeVision", "leftNakedeyeVision", "tester"},
                studentId, checkType, activityId, rightNakedeyeVision, leftNakedeyeVision, tester), false, envelope(callBack));
    }
}
