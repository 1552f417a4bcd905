/*
 * Lists equipment in a RecyclerView under first-letter headers. Tapping a row asks EyeCareApi to
 * assign the student set through setUid to that device. A section is the upper-cased first
 * character of an item's sort letters, and convert shows the header only on the first row with
 * that letter. On success the adapter stores flags in MMKV keyed by student id, today's date and
 * SelectFunActivity.CURRFUN, then finishes the hosting activity. The uid is read when the row is
 * tapped, so setUid must be called before then.
 */
package obtatia.cn.eyetest.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.activity.SelectFunActivity;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.EquipmentList;
import obtatia.cn.eyetest.utils.DateUtils;

public class DeviceListAdapter extends QuickAdapter<EquipmentList> implements SectionIndexer {
    List<EquipmentList> datas;
    Activity context;

    public DeviceListAdapter(List<EquipmentList> datas, Activity context) {
        super(datas);
        this.datas = datas;
        this.context = context;
    }

    //增加学生
    public boolean addStudent(EquipmentList student) {
        // Returns false for a null list or an item already present (by equals); otherwise it
        // appends the item and refreshes the whole list.
        if (datas == null) {
            return false;
        }
        if (datas.contains(student)) {
            return false;
        }
        boolean result = datas.add(student);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    // 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose upper-cased first sort letter equals sectionIndex as
        // a char code. For example, 65 matches the first item starting with 'a' or 'A'. Empty sort
        // letters give char 0. Returns -1 when nothing matches.
        for (int i = 0; i < getItemCount(); i++) {

            String sortStr = datas.get(i).getSortLetters();
            char firstChar = 0;
            if (sortStr.length() >= 1) {
                firstChar = sortStr.toUpperCase().charAt(0);
            }
            if (firstChar == sectionIndex) {
                Log.d("CHARs", "getPositionForSection: " + sectionIndex + " firstChar: " + (int) firstChar);
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        if (datas.get(position).getSortLetters().length() >= 1) {
            // Returns the raw first char code, not upper-cased; convert upper-cases it before
            // looking up the section.
            return datas.get(position).getSortLetters().charAt(0);
        }
        return 0;
    }

    @Override
    public void convert(VH helper, EquipmentList item, int position) {
        helper.setText(R.id.desc, "");
        final MMKV kv = MMKV.defaultMMKV();
        // Upper-casing here matches the scan, so items starting with "b" and "B" share one header.
        int section = Character.toUpperCase(getSectionForPosition(position));
        FristChar = helper.getView(R.id.catalog);
        BreakBar = helper.getView(R.id.breakbar);
        Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(section));
        Log.d("CHARs", "SortLetters: " + item.getSortLetters());
        // The header shows only on the first row of its letter, so rows sharing a letter sit under
        // one header only if datas is sorted by sort letters.
        if (position == getPositionForSection(section)) {
            FristChar.setVisibility(View.VISIBLE);
            helper.setText(R.id.catalog, item.getSortLetters().charAt(0) + "");
        } else {
            FristChar.setVisibility(View.GONE);
        }


        // Each bind writes false to the "student:<equipmentId>" key in the default MMKV store.
        kv.putBoolean("student:" + item.getEquipmentId(), false);
        TextView nameTv = helper.getView(R.id.name);
        helper.setText(R.id.name, item.getEquipmentName());
        nameTv.setTextColor(context.getResources().getColor(R.color.gray));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设备点击
                EyeCareApi.triageStudentApp(uid, item.getEquipmentId(), new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int stateCode, String msg, Object data) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        MMKV kv = MMKV.defaultMMKV();
                        // The keys join uid, today's date string, CURRFUN and a fixed suffix, so
                        // the done flag and the chosen equipment id are kept per student, per day
                        // and per function. onFailed does nothing, so the activity stays open on
                        // failure.
                        kv.putBoolean("student:" + uid + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TUXIANGJIANCHA", true);
                        kv.putString("student:" + uid + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TUXIANGJIANCHAID", item.getEquipmentId());
                        context.finish();
                    }

                    @Override
                    public void onFailed(int stateCode, String msg, Object data) {

                    }
                });
            }
        });


    }

    public boolean pingIpAddress(String ipAddress) {
        try {
            // Runs the system ping for one packet, with -w 100 as the deadline; exit status 0
            // means a reply arrived. waitFor blocks until ping exits.
            Process process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "1", "-w", "100", ipAddress});
            int status = process.waitFor();

            return status == 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so code further up can still see the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.student_item_layout;
    }


    public void addAll(List<EquipmentList> eiList) {
        // Clears and refills the same list instance passed to QuickAdapter, so the base class's
        // mDatas stays in step; assigning a new list to datas would not update it.
        datas.clear();
        datas.addAll(eiList);
        notifyDataSetChanged();
    }

    private String uid;
    /**
     * BreakBar and FristChar are overwritten on every bind, so they refer only to the most
     * recently bound row.
     */
    private View BreakBar;
    private TextView FristChar;

    public void setUid(String StuId) {
        this.uid = StuId;
    }
}
