package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.pojo.ConsultHospitalModel;

/**
 * 会诊医院: the hospitals a member's consultation can be sent to. A tap opens
 * ConsultApplicationActivity for that hospital's doctors, with ConsulatHospitalID and the extras
 * this screen was opened with (the member and the screen to return to). The list is the logged-in
 * account's own hospital: its id (MMKV JHospID) and its name (the log-in's title), the data the
 * log-in already holds; the backend has no hospital list.
 */
public class ConsultHospitalActivity extends BaseActivity {

    private final List<ConsultHospitalModel> hospitals = new ArrayList<>();

    @Override
    protected void initData() {
        String hospId = MMKV.defaultMMKV().getString("JHospID", "");
        try {
            ConsultHospitalModel own = new ConsultHospitalModel();
            own.setHospitalId(Integer.parseInt(hospId.trim()));
            own.setHospitalName(LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")
                    ? "本院" : LoginActivity.ToolbarTitle);
            hospitals.add(own);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "会诊医院获取失败,请重新登录。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_consulthospital);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.hospital_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new QuickAdapter<ConsultHospitalModel>(hospitals) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_layout;
            }

            @Override
            public void convert(VH holder, final ConsultHospitalModel data, int position) {
                holder.getView(R.id.catalogx).setVisibility(View.GONE);
                holder.getView(R.id.desc).setVisibility(View.GONE);
                holder.setText(R.id.name, data.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ConsultHospitalActivity.this, ConsultApplicationActivity.class);
                        intent.putExtras(getIntent());
                        intent.putExtra("ConsulatHospitalID", data.getId());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The member's details screen closed itself when it opened this one.
        Intent intent = new Intent(this, UserCheckDetailsActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        super.onBackPressed();
    }
}
