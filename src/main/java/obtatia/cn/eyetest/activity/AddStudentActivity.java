/*
 * Collects a new student's details in a form and submits them to the eye-care API under the
 * screening plan and a class of the stored school. initView wires the widgets, reads the school,
 * class and screening plan from the default MMKV store, and fills the class spinner from an
 * asynchronous class query. The class list is sorted by pinyin-derived sort letters before the
 * spinner shows it. onClick validates the form in a fixed order before calling
 * EyeCareApi.addStudent, and on success caches the returned student as JSON in MMKV and closes the
 * screen.
 */
package obtatia.cn.eyetest.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.ClassModel;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.view.IDCardValidate;

/**
 * 增加学生
 */
public class AddStudentActivity extends BaseActivity implements View.OnClickListener {

    private TextView descTX;
    private EditText nameEt, idcardEt, studentCodeEt, palceEt, nationEt, studentPhoneEt;

    private TextView brithdayTx;
    private Date birthDate;
    /**
     * classId and schoolId come from MMKV, with -1 when the key is absent; endClassID starts equal
     * to classId and is replaced by the id of whichever class the spinner selects, and it is the
     * class id sent with the new student.
     */
    private int classId, schoolId, endClassID;
    private Spinner mClassSpinner;
    /**
     * Holds the spinner labels in the same order as classModelList, so a spinner position indexes
     * both lists.
     */
    private List<String> ClassName_list;
    private ArrayAdapter<String> ClassName_adapter;
    private Handler AddStudenthandler;

    private int SchoolID;
    List<ClassModel> classModelList;
    private ClassNameComparator classnameComparator;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_student);
        AddStudenthandler = new Handler();
        classnameComparator = new ClassNameComparator();
        classModelList = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);
        try {
            // A null ToolbarBitmap throws here and falls into the catch, so both a missing image
            // and one 20 pixels wide or narrower end with the bundled small icon.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        descTX = (TextView) findViewById(R.id.add_desc_tx);
        nameEt = (EditText) findViewById(R.id.name_et);
        studentPhoneEt = (EditText) findViewById(R.id.studentPhoneCode_et);
        idcardEt = (EditText) findViewById(R.id.id_et);
        studentCodeEt = (EditText) findViewById(R.id.studentcode_et);
        palceEt = (EditText) findViewById(R.id.place_et);

        nationEt = (EditText) findViewById(R.id.nation_et);

        // Removing the key listener stops typing into the nation field, so its value can only come
        // from the popup list; focus and click both open that list so it appears on the first tap
        // and on later taps.
        nationEt.setKeyListener(null);
        nationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showListPopulWindow();
                }
            }
        });
        nationEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListPopulWindow();
            }
        });

        brithdayTx = (TextView) findViewById(R.id.brithday_tx);

        MMKV kv = MMKV.defaultMMKV();
        classId = kv.getInt("CLAZZ_ID", -1);
        schoolId = kv.getInt("SCHOOL_ID", -1);
        endClassID = classId;
        String SchoolName = kv.getString("SCHOOL_NAME", "");
        kv.getString("CLAZZ_NAME", "");
        Log.e("AddStudentActivity", "班级 classId = " + classId + "学校 schoolId = " + schoolId);

        descTX.setText(SchoolName);
        // Default birth date used when the user never opens the date picker, so the age check and
        // the submitted timestamp always have a value.
        birthDate = DateUtils.getDate(2010, 1, 1);
        bindOnClickLister(this, findViewById(R.id.add_btn), brithdayTx);


        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The space-blocking filter is installed only once the field already holds text,
                // so the first character is typed with no filter in place;
                // setEditTextInhibitInputSpace replaces any existing filters on the field.
                if (!TextUtils.isEmpty(nameEt.getText().toString())) {
                    setEditTextInhibitInputSpace(nameEt);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing the pending runnable before reposting restarts the 500 ms delay on
                // every edit, so spaces are stripped only after typing pauses.
                if (AddStudentNameRun != null) {
                    AddStudenthandler.removeCallbacks(AddStudentNameRun);
                }
                AddStudenthandler.postDelayed(AddStudentNameRun, 500);
            }
        });


        mClassSpinner = (Spinner) findViewById(R.id.ClassSpinner);
        ClassName_list = new ArrayList<>();
        SchoolID = kv.getInt("SCHOOL_ID", -1);

        String eyeActivityId = kv.getString("eyeActivityID", "");
        Log.d("getClazzBySchoolId","当前的筛查计划ID : " + eyeActivityId);
        EyeCareApi.getClazzBySchoolId(SchoolID, eyeActivityId, new EyeApiCallBack() {

            @Override
            public void onSuccess(int code, String msg, Object data) {
                // The callback's data is cast without a check to a list of ClassModel, and the
                // list replaces the empty one created earlier.
                classModelList = (List<ClassModel>) data;
                // Stays 0 when no class matches the stored classId, so the spinner then selects
                // the first class in sorted order.
                int curClassID = 0;
                for(ClassModel model : classModelList){
                    if(model.getName() != null){
                        Log.e("ADDSTUDENT","Name: " + model.getName());
                        // A name that is empty after trim gets the sort letter "#"; a null name
                        // leaves its sort letters untouched.
                        if (TextUtils.isEmpty(model.getName().trim())){
                            // 班级名称为空的情况
                            Log.e("ADDSTUDENT","Name is a space");
                            model.setSortLetters("#");
                        } else if(model.getName().length() >= 1){
                            // The first character's pinyin comes from the name with spaces
                            // removed, then every later character of the original name that
                            // isSpecialChar rejects is skipped and the others' pinyin is appended.
                            String PinYin = model.getName();
                            PinYin = PinYin.replaceAll(" ", "");
                            if(PinYin.length() > 1) {
                                PinYin = PinyinUtils.getPingYin(PinYin.substring(0, 1));
                            } else {
                                PinYin = PinyinUtils.getPingYin(PinYin);
                            }
                            for (int i = 1; i < model.getName().length(); i++) {
                                if (!isSpecialChar(model.getName().substring(i, i + 1))){
                                    PinYin = PinYin + PinyinUtils.getPingYin(model.getName().substring(i, i + 1));
                                }
                            }
                            String sortString ;
                            String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
                            Log.d("ADDSTUDENT","UserEdition " + UserEdition);
                            // With UserEdition "0" the whole uppercased pinyin string becomes the
                            // sort key; any other value keeps only its first letter, so classes
                            // then group by initial.
                            if(UserEdition.equals("0")){
                                sortString = PinYin.substring(0, (PinYin.length())).toUpperCase();
                            } else{
                                sortString = PinYin.substring(0, 1).toUpperCase();
                            }
                            Log.d("ADDSTUDENT","FirstName: " + model.getName().substring(0, 1) + "PinYin: " + sortString);
                            Log.d("ADDSTUDENT","FirstName: " + model.getName().substring(0, 1) + "sortString: " + sortString);
                            model.setSortLetters(sortString.toUpperCase());
                        } else {
                            model.setSortLetters("#");
                        }
                    }
                }

                // If the comparator throws, the stack trace is printed and the list keeps whatever
                // order it has, while the spinner is still built below.
                try {
                    // 按排序字母排序
                    Collections.sort(classModelList, classnameComparator);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("ADDSTUDENT","classModelList.size A: " + classModelList.size());
                int I = 0;
                ClassName_list.clear();
                for (ClassModel classModel : classModelList) {
                    Log.e("ADDSTUDENT", "I A: " + I);
                    Log.e("ADDSTUDENT", "Name A: " + classModel.getName());
                    Log.e("ADDSTUDENT", "ID A: " + classModel.getId());
                    ClassName_list.add(classModel.getName());
                    // Records the position of the stored class in the sorted list so the spinner
                    // opens on it; the comparison uses classId, not the later spinner choice.
                    if(classId == classModel.getId()) {
                        curClassID = I;
                    }
                    I += 1;
                }
                Log.e("ADDSTUDENT","classModelList.size B: " + classModelList.size());
                ClassName_adapter = new ArrayAdapter<String>(AddStudentActivity.this, android.R.layout.simple_spinner_item, ClassName_list);
                // 为适配器设置下拉列表下拉时的菜单样式
                ClassName_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // 将适配器添加到下拉列表上
                mClassSpinner.setAdapter(ClassName_adapter);
                mClassSpinner.setSelection(curClassID);
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(AddStudentActivity.this, "班级信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddStudentActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("ADDSTUDENT","getClazzBySchoolId onFailed");
                }
            }
        });
        // 响应下拉列表的选中事件
        mClassSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("ADDSTUDENT","Spinner Selected "+ i);
                Log.e("ADDSTUDENT","Name: " + classModelList.get(i).getName());
                Log.e("ADDSTUDENT","ID: " + classModelList.get(i).getId());
                // Indexes classModelList with the spinner position, which works because
                // ClassName_list was built from this list in the same order.
                endClassID = classModelList.get(i).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Returns true when the string contains at least one listed ASCII or full-width punctuation
     * mark, a space, an underscore, a newline, a carriage return or a tab; find() reports a match
     * anywhere, not only over the whole string.
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 自定义PopuWindow
     */
    private void showListPopulWindow() {
        //设置数据源
        final String[] list = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族",
                "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族",
                "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族",
                "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族",
                "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族",
                "珞巴族", "基诺族"};

        // A new popup and adapter are built on each call; it is anchored under the nation field
        // and made modal so a touch outside closes it.
        final ListPopupWindow listPopupWindow;
        listPopupWindow = new ListPopupWindow(AddStudentActivity.this);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);

        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(nationEt);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same array the adapter shows, so the chosen
                // label is written into the field as typed text.
                nationEt.setText(list[position]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    // 禁用软键盘的空格输入方法
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Drops a typed single-space insertion by returning an empty replacement;
                // returning null keeps any other input as entered, and a longer pasted text
                // containing spaces does not equal " " and passes.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    @Override
    protected void initData() {

    }



    private Runnable AddStudentNameRun =
            new Runnable() {
                // Runs 500 ms after the last edit; setText fires the watcher again and schedules
                // another run, which finds no spaces and stops the cycle.
                public void run() {
                    if(!TextUtils.isEmpty(nameEt.getText().toString())){
                        if(nameEt.getText().toString().indexOf(" ") != -1){
                            nameEt.setText(nameEt.getText().toString().replaceAll(" ",""));
                        }
                    }
                }
            };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                Log.d("Student", "add_btn ");
                // Checks run in this order: name, optional phone, birth date not in the future,
                // sex, optional ID card; the first failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(nameEt.getText())) {
                    Toast.makeText(this, getString(R.string.add_name_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone is optional: an empty field leaves studentPhone null, while any
                // non-empty value must pass isMobileNO or the submit stops.
                boolean bool = isMobileNO(studentPhoneEt.getText().toString().trim());
                String studentPhone = null;
                if (!TextUtils.isEmpty(studentPhoneEt.getText().toString().trim())) {
                    if (!bool) {
                        Toast.makeText(this, "请输入有效的手机号码！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        studentPhone = studentPhoneEt.getText().toString().trim();
                    }
                }
                //验证出生年月 是否小于当前年月
                try {
                    // Called only for its exception; a birth date later than now throws, and the
                    // exception message becomes the toast text.
                    getAge(birthDate);
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("STUDENTHERE","Message1");
                    return;
                }

                String name = nameEt.getText().toString();
                RadioGroup radioGroup = (RadioGroup) findViewById(R.id.sex_rg);
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == -1) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                // sex_male 0, sex_female 1
                int sex;
                // Any checked button other than sex_male counts as female, encoded as 1, while
                // male is 0.
                if (id == R.id.sex_male) {
                    sex = 0;
                } else {
                    sex = 1;
                }

                String idcard = idcardEt.getText().toString();

                if (!TextUtils.isEmpty(idcard)) {
                    // An ID card is optional; when one is given, a returned string equal to the
                    // input counts as a pass, and any other returned string is shown as the error.
                    String validate = IDCardValidate.validate_effective(idcard);
                    if (!idcard.equals(validate)) {
                        Toast.makeText(this, validate, Toast.LENGTH_LONG).show();
                        Log.d("STUDENTHERE","Message4");
                        return;
                    }
                }
                String stundetcode = studentCodeEt.getText().toString();
                String birthplace = palceEt.getText().toString();
                String minzhu = nationEt.getText().toString();

                // 筛查计划ID
                String eyeActivityId = MMKV.defaultMMKV().getString("eyeActivityID", "");
                Log.d("QCLASS","当前的筛查计划ID : " + eyeActivityId);
                // Sends the birth date as epoch milliseconds together with endClassID and the
                // stored screening plan id; the three null arguments sit between the nation and
                // phone parameters.
                EyeCareApi.addStudent(eyeActivityId, endClassID, name, sex, birthDate.getTime(), idcard, stundetcode, birthplace, minzhu, null, null, null, studentPhone, new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        // Only a StudentModel result is cached; under key "student" plus its uid
                        // the JSON is stored and "addStudent" gets the uid, and then the screen
                        // closes, while any other data leaves the screen open with no message.
                        if (data != null && data instanceof StudentModel) {
                            StudentModel model = (StudentModel) data;
                            MMKV kv = MMKV.defaultMMKV();
                            Gson gson = new Gson();
                            String json = gson.toJson(model);
                            kv.putString("student" + model.getUid(), json);
                            kv.putString("addStudent", model.getUid());
                            AddStudentActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg, Object data) {
                        if (TextUtils.isEmpty(msg)) {
                            Toast.makeText(AddStudentActivity.this, "学生信息添加失败,请重试。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddStudentActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Log.d("STUDENTHERE","Message3");
                        }
                    }
                });


                break;
            case R.id.brithday_tx:
                Log.i("BRITHDAY", "R.id.brithday_tx 点击");
                // Skips opening the dialog once the activity is finishing, since a dialog cannot
                // be shown on a window that is going away.
                if (this.isFinishing()) {
                    return;
                }
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.set changes only the date fields, so the stored birth date
                        // keeps the current time of day.
                        calendar.set(year, month, dayOfMonth);
                        long time = calendar.getTimeInMillis();
                        birthDate = new Date(time);
                        brithdayTx.setText(DateUtils.getDateStr(birthDate));
                    }
                };
                // The picker always opens on the first of January 2010 (month index 0) rather than
                // on the date picked earlier.
                DatePickerDialog dialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, listener, 2010, 0, 1);
                dialog.show();
                break;
        }
    }

    /**
     * An empty string returns false, but onClick only asks for a match when the field is
     * non-empty; the pattern needs exactly 11 digits, starting with 1 and then a digit from 3 to
     * 9, so a number whose second digit is 2 fails.
     */
    public boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        String telRegex = "[1][3456789]\\d{9}";
        return mobiles.matches(telRegex);
    }

    public static int getAge(Date birthday) throws Exception {
        Calendar cal = Calendar.getInstance();
        // Throws IllegalArgumentException when the birthday is after the current moment; a
        // birthday equal to now passes.
        if (cal.getTime().before(birthday)) {
            throw new IllegalArgumentException("出生日期晚于当前时间，请检查");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Subtracts one year when this year's birthday has not yet come: for a birthday on day 20
        // of the current month with today being day 10, the year difference drops by one, while
        // day 20 itself or any later month keeps it.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
