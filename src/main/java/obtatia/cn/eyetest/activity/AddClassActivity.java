/*
 * Lets the user create a class under the school whose id and name are saved in MMKV. initView
 * builds the toolbar, shows the school name and attaches a debounced space-stripping watcher to
 * the name field. onClick then checks the name and count and sends them with the stored school id
 * through EyeCareApi. Success shows a toast and closes the screen, while failure shows a toast and
 * keeps the form open.
 */
package obtatia.cn.eyetest.activity;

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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;

public class AddClassActivity extends BaseActivity implements View.OnClickListener {

    private TextView ClassdescTX;
    private EditText ClassNameEt;
    private EditText ClassNumberEt;
    /**
     * Created in initView, so it posts to the looper of the thread that runs initView; it is used
     * only to delay and cancel the space-removal runnable.
     */
    private Handler AddStudenthandler;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_class);

        AddStudenthandler = new Handler();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));

        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // A null reference and the literal text "null" both fall back to the app name.
        if(LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")){
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }else {
            toolbar.setTitle(this.getResources().getString(R.string.app_name));
        }

        this.setSupportActionBar(toolbar);

        // A bitmap 20 pixels wide or narrower gets the default icon. A null
        // LoginActivity.ToolbarBitmap throws NullPointerException here and takes the catch path to
        // the same icon.
        try{
            if(LoginActivity.ToolbarBitmap.getWidth() > 20){
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources() , LoginActivity.ToolbarBitmap));
            }else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        ClassdescTX = (TextView)findViewById(R.id.addClass_desc_tx);

        ClassNameEt = (EditText) findViewById(R.id.class_name_et);
        ClassNumberEt = (EditText) findViewById(R.id.ClassNumber);

        MMKV kv = MMKV.defaultMMKV();
        // -1 and "" are the defaults when nothing is stored. The id is only logged here and is
        // read again when the button is clicked.
        int mSchoolId = kv.getInt("SCHOOL_ID", -1);
        String mSchoolName = kv.getString("SCHOOL_NAME", "");

        Log.e("ADDCLASS", "mSchoolId = " + mSchoolId);
        ClassdescTX.setText(mSchoolName);

        bindOnClickLister(AddClassActivity.this, findViewById(R.id.add_class_btn)   );

        ClassNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The filter goes on only once the field already holds text, so the first
                // character is accepted unfiltered. Each later keystroke installs the filter
                // again.
                if(!TextUtils.isEmpty(ClassNameEt.getText().toString())){
                    setEditTextInhibitInputSpace(ClassNameEt);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling before reposting means only the last edit within 500 ms runs the
                // cleanup. For example, three keystrokes 200 ms apart run it once, 500 ms after
                // the third.
                if(AddStudentNameRun != null)
                {
                    AddStudenthandler.removeCallbacks(AddStudentNameRun);
                }
                AddStudenthandler.postDelayed(AddStudentNameRun, 500);

            }
        });

    }

    // Rejects typed spaces in the given field
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is dropped by returning "".
                // Returning null keeps the input, so a pasted "a b" gets through and is left for
                // the delayed runnable.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces every filter already on the field rather than adding to them.
        editText.setFilters(new InputFilter[] { filter });
    }

    // Removes any spaces left in the name once typing has paused
    private Runnable AddStudentNameRun =  new Runnable() {
        @Override
        public void run() {

            if(!TextUtils.isEmpty(ClassNameEt.getText().toString())){
                if(ClassNameEt.getText().toString().indexOf(" ")!=-1)
                {
                    // setText fires the watcher again and schedules one more run, which finds no
                    // space and stops.
                    ClassNameEt.setText(ClassNameEt.getText().toString().replaceAll(" " ,""));
                }
            }
        }
    };



    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_class_btn:
                Log.d("ADDCLASS", "add_class_btn ");
                // Only a zero-length name is rejected. The count is checked the same way and sent
                // as raw text, with no numeric parse.
                if (TextUtils.isEmpty(ClassNameEt.getText())) {
                    Toast.makeText(this, "请输入社区名称", Toast.LENGTH_SHORT).show();
                } else {
                    String name = ClassNameEt.getText().toString();

                    if (TextUtils.isEmpty(ClassNumberEt.getText())) {
                        Toast.makeText(this, "输入数量", Toast.LENGTH_SHORT).show();
                    } else {
                        String number = ClassNumberEt.getText().toString();

                        // The school id is read again from MMKV at click time, so it is -1 if none
                        // was saved.
                        int schoolId = MMKV.defaultMMKV().getInt("SCHOOL_ID", -1);

                        EyeCareApi.addClassItem(schoolId, name, number, new EyeApiCallBack(){
                            @Override
                            public void onSuccess(int code, String msg, Object data) {
                                Log.d("ADDCLASS", "addClass onSuccess ");
                                Toast.makeText(AddClassActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // Only success closes the screen; onFailed leaves the filled form
                                // in place for a retry.
                                finish();
                            }
                            @Override
                            public void onFailed(int code, String msg, Object data) {

                                if (TextUtils.isEmpty(msg)) {
                                    Toast.makeText(AddClassActivity.this, "添加失败", Toast.LENGTH_SHORT).show();

                                }
                                else
                                {
                                    Toast.makeText(AddClassActivity.this, msg, Toast.LENGTH_SHORT).show();

                                    Log.d("STUDENTHERE", "Message3");
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
