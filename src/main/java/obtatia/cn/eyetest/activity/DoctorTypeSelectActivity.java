/*
 * Shows a choice screen with the shared toolbar setup: tapping huizhenguanli opens
 * PatientListActivity and ketidaka opens DoctorSchoolListActivity, and either closes this screen.
 * Back goes to SelectFunActivity instead.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import obtatia.cn.eyetest.R;

public class DoctorTypeSelectActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_doctor_type_select);
        Toolbar toolbar=findViewById(R.id.toolbar);//顶部工具菜单
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));  //设置标题栏背景色
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        if (LoginActivity.ToolbarTitle!=null&&!LoginActivity.ToolbarTitle.equals("null")){
            Log.d("mLOGIN","SeleXUserName: "+LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }

        // Not wrapped in try, so an exception here ends initView.
        setSupportActionBar(toolbar);  //工具条完成初始化

        try {
            // Same logo rule as the student list: the login bitmap if wider than 20 px, else, or
            // on any exception, the default icon.
            if(LoginActivity.ToolbarBitmap.getWidth()>(20)){
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));  //LOGO
            }else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }


        findViewById(R.id.huizhenguanli).setOnClickListener(this);
        findViewById(R.id.ketidaka).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.huizhenguanli:
                startActivity(new Intent(this,PatientListActivity.class));
                // finish() removes this screen, so going back from the opened list does not return
                // here.
                finish();
                break;

            case R.id.ketidaka:
                startActivity(new Intent(this,DoctorSchoolListActivity.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {      //按返回键运行方法

        // Default back handling runs first, then SelectFunActivity is started and this screen
        // finished.
        super.onBackPressed();        //执行返回键
        startActivity(new Intent(DoctorTypeSelectActivity.this,SelectFunActivity.class));
        finish();
    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }
}
