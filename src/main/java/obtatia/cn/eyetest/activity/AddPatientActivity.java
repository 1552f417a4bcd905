/*
 * Collects a new person's details for the class whose id and names are stored in MMKV, and submits
 * them through EyeCareApi.addStudent. initView wires the toolbar and fields, presets a birth date
 * and adds the same debounced space stripping to the name. onClick either opens a date picker that
 * overwrites birthDate, or checks name, birth date, sex and an optional ID number in that order,
 * stopping at the first failure with a toast. On success the returned StudentModel is cached in
 * MMKV as JSON before the screen closes.
 */
package obtatia.cn.eyetest.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Date;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.view.IDCardValidate;

public class AddPatientActivity extends BaseActivity implements View.OnClickListener {

    private TextView descTX;
    private TextView patientbrithdayTx;
    /**
     * initView presets this, and each picked date replaces it, so the form can be submitted
     * without opening the picker. Its millisecond time is the value sent.
     */
    private Date birthDate;

    private EditText patientnameEt;
    private EditText patientPhoneCodeEt;
    private EditText patient_ID_Et;
    private EditText patientnationEt;
    private EditText patientAddpalceEt;
    private Handler AddPatientHandler;

    /**
     * Read once from "CLAZZ_ID" in initView, with -1 when nothing is stored, and sent as the
     * owning class id on submit.
     */
    private int HospatilId;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_add_patient);

        AddPatientHandler = new Handler();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));

        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // A null reference and the literal text "null" both fall back to the app name.
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {

            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(this.getResources().getString(R.string.app_name));
        }

        this.setSupportActionBar(toolbar);

        try {
            // The logo falls back to the default icon for bitmaps 20 pixels wide or less. Through
            // the catch, it also falls back when ToolbarBitmap is null.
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

        patientnameEt = (EditText) findViewById(R.id.patientname_et);
        patientPhoneCodeEt = (EditText) findViewById(R.id.patientPhoneCode_et);
        patient_ID_Et = (EditText) findViewById(R.id.patient_id_et);
        patientAddpalceEt = (EditText) findViewById(R.id.patientAddPlace_et);
        patientnationEt = (EditText) findViewById(R.id.patient_nation_et);
        patientbrithdayTx = (TextView) findViewById(R.id.patient_brithday_tx);

        MMKV kv = MMKV.defaultMMKV();
        HospatilId = kv.getInt("CLAZZ_ID", -1);
        String mSchoolName = kv.getString("SCHOOL_NAME", "");
        String mclassName = kv.getString("CLAZZ_NAME", "");

        Log.e("AddPatient", "classId = " + HospatilId);
        Log.e("getSchoolNames", "增加学生 在班级 clazzId: " + HospatilId);


        // Two spaces separate the school and class names; either name is empty when missing from
        // MMKV.
        descTX.setText(mSchoolName + "  " + mclassName);


        patientbrithdayTx.setText("2010-01-01");
        birthDate = DateUtils.getDate(2010, 1, 1);
        // One listener serves both the submit button and the birthday label, and onClick tells
        // them apart by view id.
        bindOnClickLister(AddPatientActivity.this, findViewById(R.id.patient_add_btn), patientbrithdayTx);
        patientnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The filter is added only once the field has text, so a leading space typed first
                // is left for the delayed runnable to remove.
                if (!TextUtils.isEmpty(patientnameEt.getText().toString())) {
                    setEditTextInhibitInputSpace(patientnameEt);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling before reposting debounces edits, so only the last change within 500
                // ms triggers the cleanup.
                if(AddPatientNameRun != null)
                {
                    AddPatientHandler.removeCallbacks(AddPatientNameRun);
                }
                AddPatientHandler.postDelayed(AddPatientNameRun, 500);
            }
        });
    }

    // Rejects typed spaces in the given field
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is dropped. Returning null keeps the
                // input, so a multi-character paste containing spaces passes and is stripped later
                // by the runnable.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // This replaces any filters already on the field rather than adding to them.
        editText.setFilters(new InputFilter[]{filter});
    }

    // Removes any spaces left in the name once typing has paused
    private Runnable AddPatientNameRun =  new Runnable() {
        @Override
        public void run() {

            if (!TextUtils.isEmpty(patientnameEt.getText().toString())) {
                if(patientnameEt.getText().toString().indexOf(" ")!=-1)
                {
                    // setText fires the watcher again, which schedules one more pass that finds no
                    // spaces and stops.
                    patientnameEt.setText(patientnameEt.getText().toString().replaceAll(" ",""));
                }
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patient_add_btn:
                Log.d("Patient", "add_btn ");
                if (TextUtils.isEmpty(patientnameEt.getText())) {
                    Toast.makeText(this, this.getString(R.string.add_name_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Only used to reject birth dates in the future
                    try {
                        getAge(birthDate);
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        Log.d("Patient", "Message1");
                        return;
                    }

                    String name = patientnameEt.getText().toString();
                    // getCheckedRadioButtonId returns -1 when nothing is checked. Any checked
                    // button other than the male one maps to 1.
                    int checkId = ((RadioGroup) findViewById(R.id.patient_sex_rg)).getCheckedRadioButtonId();

                    int sex = 0;
                    if (checkId == -1) {
                        Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        sex = checkId == R.id.patient_sex_male ? 0 : 1;
                    }
                    String idCardNum = patient_ID_Et.getText().toString();
                    if (!TextUtils.isEmpty(idCardNum)) {
                        // The number passes only when validate_effective returns a string equal to
                        // the input; any other returned string is shown as the error. An empty
                        // field skips the check and sends the empty string.
                        String ret = IDCardValidate.validate_effective(idCardNum);
                        if (!idCardNum.equals(ret)) {
                            Toast.makeText(this, ret, Toast.LENGTH_LONG).show();
                            Log.d("Patient", "Message4");
                            return;
                        }
                    }
                    String phonecode = patientPhoneCodeEt.getText().toString();
                    String phone = patientAddpalceEt.getText().toString();
                    String eyeActivityID = null;
                    // eyeActivityID stays null unless the stored edition is exactly "1"; a missing
                    // edition reads as "" and also leaves it null.
                    String NET_WORK_EYE_TEXT_TYPE =MMKV.defaultMMKV().getString("UserEdition","");
                    if(NET_WORK_EYE_TEXT_TYPE.equals("1"))
                    {
                         eyeActivityID = MMKV.defaultMMKV().getString("eyeActivityID","");
                        Log.d("QCLASS","当前的筛查计划ID : " + eyeActivityID);
                    }

                    // birthDate is sent as milliseconds since the epoch.
                    EyeCareApi.addStudent(eyeActivityID, HospatilId, name, sex, birthDate.getTime(), idCardNum, null, null, null, null, null, phone, phonecode, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object data) {


                            // The uid is appended to "student" to form the cache key, and
                            // "addStudent" holds the latest uid. Success whose data is not a
                            // StudentModel neither caches nor closes the screen.
                            if (data != null && data instanceof StudentModel) {
                                StudentModel student = (StudentModel) data;

                                MMKV kv = MMKV.defaultMMKV();
                                Gson gson = new Gson();
                                kv.putString("student" + student.getUid(), gson.toJson(student));
                                kv.putString("addStudent", student.getUid());
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg, Object data) {

                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(AddPatientActivity.this, "人员信息添加失败,请重试。", Toast.LENGTH_SHORT).show();

                            }
                            else
                            {
                                Toast.makeText(AddPatientActivity.this, msg, Toast.LENGTH_SHORT).show();

                                Log.d("Patient", "Message3");
                            }
                        }
                    });
                }

                break;

            case R.id.patient_brithday_tx:
                // Skips showing a dialog over an activity that is already closing.
                if (!isFinishing()) {
                    DatePickerDialog.OnDateSetListener lsn = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            Calendar c = Calendar.getInstance();
                            // Calendar.set keeps the current time of day, so birthDate carries the
                            // hours and minutes of the moment the date was picked. DatePicker
                            // months are zero-based like Calendar's, so month passes through
                            // unchanged.
                            c.set(year, month, day);
                            long t = c.getTimeInMillis();
                            birthDate = new Date(t);

                            patientbrithdayTx.setText(DateUtils.getDateStr(birthDate));

                        }
                    };


                    // The picker always opens at a fixed date, not at the current birthDate. Month
                    // 0 is the first month.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, lsn, 2010, 0, 1);
                    datePickerDialog.show();
                }

                break;

        }
    }

    /**
     * Throws when the birthday is after the current instant, and otherwise returns the number of
     * whole years completed.
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        // onClick shows this exception's message as the toast.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "\u51fa\u751f\u65e5\u671f\u665a\u4e8e\u5f53\u524d\u65f6\u95f4\uff0c\u8bf7\u68c0\u67e5");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Subtracting years overcounts while this year's birthday is still ahead, which the
        // decrements correct. For example, with a 14-year gap, the same month, and today's day 10
        // against a birth day of 15, age drops from 14 to 13. A birth month later in the year
        // decrements regardless of day.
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
