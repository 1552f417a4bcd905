/*
 * Holds shared string constants, mostly key names, plus four address prefixes and two mutable
 * static fields. The class has no methods, so all meaning comes from the code that reads these
 * values. Many values differ from their field names: SystemPRI holds "SystemPrint" and UserLoginID
 * holds "USERLOGINID". When tracing a stored entry, search by value as well as by name.
 */
package obtatia.cn.eyetest.utils;

public class Constants {
    public static final String IP_KEY = "IP_KEY";
    public static final String DEBUG_STR = "DEBUG_STR";
    public static final String DebugType = "DebugType";
    public static final String PRINT_STR = "PRINT_STR";
    public static final String SystemPRI = "SystemPrint";
    public static final String WxJHospID = "JHospID";
    public static final String WxAccountID = "WxAccountID";
    public static final String UserLoginID = "USERLOGINID";
    public static final String JGAccentID = "JGAccentID";
    /**
     * Unlike its neighbours this field is not final, so any code may reassign it and later readers
     * see the last value written.
     */
    public static String CURRFUN = "CURRFUNCTION";
    public static final String DEVTYPE = "DeviceType";  //目的是为了存放当前检测的设备模式型号例如 Jinghe160
    /**
     * Model holds "RefractorModel", a key separate from the "DeviceType" value held by DEVTYPE.
     */
    public static final String Model = "RefractorModel";
    public static final String PADVisionType = "PADVisionType";//区分为视觉训练的那一套选择方案
    public static final String BtMAC = "PADBTMAC";
    public static final String BLE_DeviceMAC = "BLE_Device_MAC";
    public static final String TODIOURL = "TODIOURL";
    public static final String GETIDURL = "TOURLGETID";
    public static final String RESULTURL = "RESULTURL";
    public static final String STRMIRROR_CHECK = "STRMIRRORCHECK";
    public static final String VisionMode = "VisionMode";  //视功能的处理方式
    public static final String VisionType = "VisionType"; //视功能的项目选择
    public static final String ContinueVisus = "ContinueVisus";
    public static final String LastDistance = "LastDistance";//为语音测试记录。
    //病历 调节 综合
    public static final String WhichPage = "WhichPage";
    public static final String PatientWhichPage = "PatientWhichPage";
    public static final String YiShiVission = "YiShiVission";
    public static final String DaNaVission = "DaNaVission";
    public static final String SystemCheckVersion = "SystemCheckVersion";
    public static final String UserEdition = "UserEdition";
    public static final String Print_Subhead = "Print_Subhead";
    /**
     * Print_Subhead2 and Print_introducer2 are separate keys from their unsuffixed counterparts,
     * not aliases of them.
     */
    public static final String Print_Subhead2 = "Print_Subhead2";
    public static final String Print_Result = "Print_Result";
    public static final String Print_Hint = "Print_Hint";
    public static final String Print_Flow = "Print_Flow";
    public static final String Print_QRcodeURL = "Print_QRcodeURL";
    /*打印信息的相关存放取缓存速度快*/
    public static final String Print_introducer = "Print_introducer";
    public static final String Print_introducer2 = "Print_introducer2";
    public static final String Print_HospitalNames = "Print_HospitalNames";
    public static final String Print_HospitalAddress = "Print_HospitalAddress";
    public static final String Print_HospitalPhone = "Print_HospitalPhone";
    /*打印信息的相关存放取缓存速度快*/
    public static final String IsConsultation = "isConsultation";
    public static final String ConsultaType = "ConsultaType";
    /**
     * RS232C holds "BL_RS232" and NEW_RS232C holds "NEW_RS232", so the values cannot be rebuilt
     * from the field names.
     */
    public static final String RS232C = "BL_RS232";
    public static final String NEW_RS232C = "NEW_RS232";
    public static final String SCHOOL_ID_KEY = "SCHOOL_ID";
    public static final String SCHOOL_TYPE_KEY = "SCHOOL_TYPE";
    public static final String SCHOOL_NAME_KEY = "SCHOOL_NAME";
    public static final String CLAZZ_ID_KEY = "CLAZZ_ID";
    public static final String CLAZZ_NAME_KEY = "CLAZZ_NAME";
    public static final String STUDENT_ID_KEY = "STUDENT_ID";
    public static final String STUDENT_NAME_KEY = "STUDENT_NAME";
    public static final String VisionLimit = "VisionisLimit"; //VisionisLimit判断是否使用限制视保专用二级域名

    /**
     * Each of the four prefixes ends with an empty uid query parameter, so appending an identifier
     * completes the address; URL_SUFFIX and URL_SUFFIXS share host and path and differ only in
     * scheme.
     */
    public static final String URL_SUFFIX = "http://i.vendor.example/eye/api/wc/oauth?action=1&uid=";
    public static final String URL_SUFFIX2 = "https://test.vendor.example/eye/api/wc/oauth?action=1&uid=";
    public static final String URL_SUFFIXS = "https://i.vendor.example/eye/api/wc/oauth?action=1&uid=";//https
    public static final String URL_FUYANG = "http://portal.customer.example/eye/api/wc/oauth?action=1&uid=";//客户专用二级域名
    /**
     * Its value is VisionLimit's value with "bck" appended, which keeps the two entries apart.
     */
    public static final String VisionLimitbck = "VisionisLimitbck";////VisionisLimit判断是否使用限制视保专用二级域名bck 视功能备参数

    public static final String TopicHospitalId = "TopicHospitalId"; //某个视力观察项目 相对应的 具体医院对象人群时某项目，防止进入表项后出现视力观察项目无法区分
    /**
     * The value "ActivityID" is not the same as eyeActivityID's value, so the two keys address
     * different entries even though both concern an activity.
     */
    public static final String InteyeActivityID = "ActivityID";//某个局或校的下的某个活动


    /*下列参数主要用于  方案和话题  记录此次打印的 其中的一个 跟ParameterSeleter是一起的 为此记录*/
    public static final String PlanSelcList = "PlanSelcList";   //方案的list
    public static final String TopicSelcList = "TopicSelcList"; //话题的list
    public static final String PlanSelcTypeList = "PlanSelcTypeList";   //方案的Typelist
    public static final String TopicSelcTypeList = "TopicSelcTypeList"; //话题的Typelist
    public static final String PlanSelcYearList = "PlanSelcYearList";   //方案的yearlist
    public static final String DoctorId = "doctorId";
    public static final String DoctorName = "doctorName";


    public static final String eyeTopicID = "eyeTopicID"; //外部传入项目ID
    public static final String eyeTopicName = "eyeTopicName"; //外部传入项目名称
    public static final String eyeTopicType = "eyeTopicType"; //外部传入项目类型 0：幼儿，1：学生：2：老人
    public static final String eyeActivityID = "eyeActivityID"; //外部传入活动ID
    public static final String eyeActivityName = "eyeActivityName"; //外部传入活动名称 0：新建 ，1：查询
    public static final String eyeActivityType = "eyeActivityType"; //外部传入学校类型  1：幼儿，2：校
    public static final String eyeActivityClassYear = "eyeActivityClassYear"; //外部传入班级  201712：2017年12班    201801：2018年1班 213:结业账号


    public static final String RoleType = "RoleType"; //选择是哪个用户进行登入（0：幼儿园 1：小学生 2：中学 3：大学）
    public static final String ScreenTypeS = "screenTypeS"; //竖平台0   横屏1
    public static final String Model_zhygy = "model_zhygy"; //专用模式 0 或 1
    /**
     * The value is "ActivityName", not "eyeActivityName", so this key is separate from
     * eyeActivityName.
     */
    public static final String StreyeActivityName = "ActivityName";

    public static final String SreanModel = "SreanModel";//是TV就是TV屏幕取消手工校准
    public static final String VisualModel = "VisualModel"; //视功能训练TV 复用射频 训练箭头
    /**
     * This field is mutable and boxed, so any code may reassign it, including to null, and
     * unboxing null into an int throws NullPointerException.
     */
    public static Integer userDep = 0;  //0是默认的幼儿园 1是小学
    public static final String Moptim = "Moptim";


}
