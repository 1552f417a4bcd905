/*
 * Lists the students of the class stored in MMKV, lets the user tick some or all of them, and
 * prints one label per ticked student on a Bluetooth printer. A pull to refresh fetches the
 * students through EyeCareApi, gives each a sort letter from the pinyin of its first character,
 * and sorts them for an A–Z side bar that scrolls to the first row of a letter. Ticked students
 * are held in checkedMap, which the row checkboxes, the select-all box and both print paths share.
 * Printing needs a selection, then the Bluetooth permission, then a connected printer, and
 * otherwise goes through the device list and onActivityResult. Each printed student gets a per-day
 * MMKV flag that the list shows as a printed marker.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.print.BluetoothDeviceList;
import obtatia.cn.eyetest.print.DeviceConnFactoryManager;
import obtatia.cn.eyetest.print.PrintHelper;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PrintActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {


    private RecyclerView mRecyclerView;

    private SwipeToLoadLayout swipeToLoadLayout;

    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 2;

    private StudentPrintAdapter mStudentAdapter;

    /**
     * Handed to prisideBar through setTextView in initView.
     */
    private TextView pridialog;

    private SideBar prisideBar;

    private PinyinComparator pinyinComparator;

    private CheckBox selectCb;


    /**
     * The manager that stays attached to mRecyclerView; smoothMoveToPosition reads the visible
     * range from it, so it must be the one in use.
     */
    private LinearLayoutManager mLinearLayoutManager;


    /**
     * 打印部分
     */
    private PrintHelper printHelper;

    /**
     * Ticked students keyed by id; a LinkedHashMap keeps tick order, so labels print in the order
     * students were chosen, and ticking the same id again replaces the entry instead of adding a
     * second one. It is not cleared on refresh, so ticks carry over to a reloaded list by id.
     */
    private LinkedHashMap<Integer, StudentModel> checkedMap = new LinkedHashMap<>();

    @Override
    protected void initView() {

        setContentView(R.layout.activity_print);
        //set toolBar

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Fixed light toolbar colours, independent of the theme.
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // The title falls back to the app name both for a null title and for the literal text
        // "null".
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) toolbar.setTitle(getResources().getString(R.string.app_name));
        else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);


        //set logo
        try {
            // A null ToolbarBitmap throws NullPointerException here and lands in the catch, which
            // sets the same default icon as a bitmap 20 pixels wide or narrower.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20)
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            else toolbar.setLogo(R.drawable.ic_small_icon);
        }
        catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }


        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);

        // With nested scrolling off, the swipe layout receives pulls only as the list's parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Posted so refreshing starts after the layout is attached and measured.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        Button printButton = (Button) findViewById(R.id.print_btn);
        selectCb = (CheckBox) findViewById(R.id.print_cb);
        // One listener, this activity's onClick, serves both the print button and the select-all
        // box and tells them apart by view id.
        bindOnClickLister(this, printButton, selectCb);
        pinyinComparator = new PinyinComparator();
        prisideBar = (SideBar) findViewById(R.id.primsidrbar);
        pridialog = (TextView) findViewById(R.id.pridialog);
        // The list's layout manager is replaced here by mLinearLayoutManager, which later scroll
        // code relies on.
        prisideBar.setTextView(pridialog);
        //创建一个线性布局管理器
        mLinearLayoutManager = new LinearLayoutManager(this);


        //设置RecyclerView的布局管理
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        //设置右侧SideBar触摸监听
        prisideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (mStudentAdapter == null) return;
                // The touched letter is passed as its char code, so it is compared with the first
                // char of each row's sort letters; -1 means no student has that letter and nothing
                // scrolls.
                int position = mStudentAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    move(position);
                }
            }
        });
    }

    /**
     * Checks that n is a valid adapter position before scrolling; an index outside 0..itemCount-1
     * only shows a toast.
     */
    private void move(int n) {
        //将指定位置的项平滑滚动到可见范围内
        if (n >= 0 && n < mStudentAdapter.getItemCount()) {                        //判断输入位置的数字是否在recyclerView的adapter列表中
            mRecyclerView.stopScroll();
            smoothMoveToPosition(n);

        } else {
            Toast.makeText(this, "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }

    private void smoothMoveToPosition(int n) {
        //获取RecyclerView目前显示的第一个项和最后一个项的位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // An item at or above the first visible row is scrolled to with smoothScrollToPosition,
        // which moves the list up until it shows.
        if (n <= firstItem) {              //判断输入的位置是否在第一个位置之前
            mRecyclerView.smoothScrollToPosition(n);     //将recyclerView平滑滚动到输入的位置
        } else if (n <= lastItem) {                     //判断输入的位置是否在最后一个位置之前
            // Child indexes count from the first visible row, so position n is child n -
            // firstItem; with rows 10 to 20 visible and n = 15, child 5's top offset is the
            // distance that brings it to the top.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();   //获取recyclerView中的某个孩子与recyclerView顶部的距离
            mRecyclerView.smoothScrollBy(0, top);    //将某个孩子滚动到recyclerView的顶部

        } else {
            // Below the last visible row, smoothScrollToPosition scrolls down until the item is
            // shown.
            mRecyclerView.smoothScrollToPosition(n);
        }
    }


    @Override
    public void onRefresh() {
        MMKV defaultKV = MMKV.defaultMMKV();
        // Both lookups use defaults, -1 for the class and an empty plan id, when nothing was
        // stored.
        final int clazzId = defaultKV.getInt("CLAZZ_ID", -1);
        Log.e("EyeCareApi", "classId = " + clazzId);
        String planId = defaultKV.getString("eyeActivityID", "");
        Log.d("getStudentByClazzId", "当前的筛查计划ID : " + planId);
        EyeCareApi.getStudentByClazzId(clazzId, planId, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // The spinner is stopped first, in both the success and the failure callback, so
                // the pull gesture is released whatever the server answers.
                swipeToLoadLayout.setRefreshing(false);
                List<StudentModel> datas = (List<StudentModel>) object;
                Log.e("EyeCareApi", "getStudentByClazzId = " + datas.size());


                mRecyclerView.setLayoutManager(mLinearLayoutManager);

                //将首位字符转化为拼音并标记A-Z 和#
                for (StudentModel sortModel : datas) {

                    // An empty name gets "#"; otherwise spaces are removed and only the first
                    // character is converted to pinyin.
                    if (sortModel.getName().length() >= 1) {
                        //过滤掉名字中的空格
                        String PriStudentName = sortModel.getName().replaceAll(" ", "");
                        Log.d("STUDENT", "StudentName: " + PriStudentName);

                        String pinyin;
                        if (PriStudentName.length() > 1) pinyin = PinyinUtils.getPingYin(PriStudentName.substring(0, 1));
                        else pinyin = PinyinUtils.getPingYin(PriStudentName);
                        // The substring covers the whole pinyin, so sort letters can be a full
                        // syllable, for example "ZHANG", not one letter; later code only reads
                        // their first char.
                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();
                        Log.d("PRINT", "FirstName: " + sortModel.getName().substring(0, 1) + "PinYin: " + sortString);
                        // The pattern also accepts an empty string, so an empty pinyin leaves
                        // empty sort letters, which the adapter treats as section 0.
                        if (sortString.matches("[A-Z]*"))
                            sortModel.setSortLetters(sortString.toUpperCase());
                        else
                            sortModel.setSortLetters("#");
                    }
                    else {
                        sortModel.setSortLetters("#");
                    }
                    Log.d("PRINT", "Student name: " + sortModel.getName() + "Student Char: " + sortModel.getSortLetters());
                }

                //根据a-z进行排序源数据
                Collections.sort(datas, pinyinComparator);    //A-Z排序
                // A new adapter per refresh; ticks in checkedMap still show because each row reads
                // its checkbox state from the map when bound.
                mStudentAdapter = new StudentPrintAdapter(datas);
                mRecyclerView.setAdapter(mStudentAdapter);

                // The select-all box is shown only once a list exists; its click handler uses
                // mStudentAdapter.
                selectCb.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailed(int code, String msg, Object object) {
                swipeToLoadLayout.setRefreshing(false);
                // The server message is shown when there is one, otherwise a fixed hint to pull
                // and retry.
                if (TextUtils.isEmpty(msg))  Toast.makeText(PrintActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                else Toast.makeText(PrintActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter over the sorted students that also answers the side bar's letter lookups; it shares
     * checkedMap and selectCb with the activity.
     */
    class StudentPrintAdapter extends QuickAdapter<StudentModel> implements SectionIndexer
    {
        /**
         * The same list object given to the superclass, so getDatas and the rows see the same
         * sorted data.
         */
        List<StudentModel> datas;

        public StudentPrintAdapter(List<StudentModel> datas)
        {
            super(datas);
            this.datas = datas;
        }

        public List<StudentModel> getDatas() {
            return datas;
        }

        @Override
        public Object[] getSections() {
            // No section labels are provided; lookups use char codes directly in the two methods
            // below.
            return new Object[0];
        }


        @Override
        public int getPositionForSection(int section) {
            // Linear scan for the first row whose sort letters start with the given char code, so
            // each call costs up to one pass over the list.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = datas.get(i).getSortLetters();
                char firstChar;        //前缀
                if (sortStr.length() >= 1) {                //当sortStr不为空
                    firstChar = sortStr.toUpperCase().charAt(0);    //firstChar就为sortStr的首字母
                } else {
                    firstChar = 0;                       //排除首字母意外情况（即sortStr为空）
                }
                if (firstChar == section) {               //firstChar为section时返回
                    Log.d("PRINT", "getPositionForSection: " + section + " firstChar: " + (int)firstChar);
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            if (datas.get(position).getSortLetters().length() >= 1) {
                // The first sort char as its int code, so "#" and "ZHANG" give the codes of '#'
                // and 'Z'.
                return datas.get(position).getSortLetters().charAt(0);
            } else {
                return 0;
            }
        }

        @Override
        public void convert(final VH holder, final StudentModel data, int position)
        {
            holder.setText(R.id.desc, data.getCode());

            // Printed flags are stored per student and per date string, so the marker applies only
            // on the day of printing and a new date shows the row unprinted again.
            boolean isPrint = MMKV.defaultMMKV().getBoolean("studentPrint" + data.getId() + DateUtils.getDateStr(new Date()), false);

            LogUtil.e(TAG, "key = student" + data.getId() + DateUtils.getDateStr(new Date()));
            LogUtil.e(TAG, "key = " + isPrint);


            TextView viewById = holder.getView(R.id.name);
            holder.setText(R.id.name, data.getName());
            // Printed rows get the marker suffix and orange text; the else branch resets the
            // colour, since recycled rows may keep the previous row's colour.
            if (isPrint) {
                holder.setText(R.id.name, data.getName() + "(已打印)");
                viewById.setTextColor(getResources().getColor(R.color.orange));
            }
            else {
                viewById.setTextColor(getResources().getColor(R.color.gray));
            }
            int section = getSectionForPosition(position);             //通过传入的position，确定当前的section值
            PriFristChar = holder.getView(R.id.pricatalogx);
            PriBreakBar = holder.getView(R.id.pribreakbar);

            Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(section));
            Log.d("CHARs", "Name: " + data.getName());
            PriBreakBar.setVisibility(View.VISIBLE);

            // Only the first row of each letter shows the header; with sort letters A, A, B, row 1
            // finds A first at 0 and hides it, while row 2 finds B first at 2 and shows B.
            if (position == getPositionForSection(section)) {              //由section的值，确定是否该显示首字母
                PriFristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.pricatalogx, data.getSortLetters().length() >= 1 ? data.getSortLetters().charAt(0) + "" : "");
            } else {
                PriFristChar.setVisibility(View.GONE);
            }




            final CheckBox cb = holder.getView(R.id.cb);
            // The checkbox state comes from the map on every bind, so recycled views never keep a
            // stale tick.
            cb.setChecked(checkedMap.containsKey(data.getId()));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performClick(data);
                }
            });
            // Tapping anywhere on the row clicks the checkbox, so the box's own toggle and the map
            // update stay in step.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cb.performClick();
                }
            });
        }

        /**
         * Reassigned on each bind and read only inside convert, so they hold the last bound row's
         * views.
         */
        private TextView PriFristChar;
        private View PriBreakBar;


        private void performClick(StudentModel data)
        {
            // Unticking any student also clears select-all; ticking sets select-all only when the
            // map size reaches the item count, for example the 30th of 30 students.
            if (checkedMap.containsKey(data.getId())) {
                checkedMap.remove(data.getId());
                selectCb.setChecked(false);
                selectCb.setText(R.string.check_all);
            } else {
                checkedMap.put(data.getId(), data);
                if (checkedMap.size() == mStudentAdapter.getItemCount()) {
                    selectCb.setChecked(true);
                    selectCb.setText(R.string.uncheck_all);
                }
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.cb_item_layout;
        }
    }

    @Override
    protected void initData()
    {
        // The printer helper is needed by both print paths and is created once here.
        printHelper = new PrintHelper(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the answer to EasyPermissions, which calls the callbacks below and reruns the
        // method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    //如果没有相应的权限，会弹出一个申请权限的弹窗
    @AfterPermissionGranted(REQUEST_CODE_BLUETOOTH_PERMISSIONS)
    private void requestBluetoothPermissions() {
        // After the permission is granted this method only checks again; printing starts on the
        // next tap of the print button.
        String[] permissions = {Manifest.permission.BLUETOOTH};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "蓝牙打印机需要蓝牙权限", REQUEST_CODE_BLUETOOTH_PERMISSIONS, permissions);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.print_btn:
                // The checks run in order: a selection, the Bluetooth permission, then a connected
                // printer; each failing step returns before anything is sent.
                if (checkedMap.isEmpty()) {
                    Toast.makeText(this, "请选择需要打印的学生。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH)) {
                    requestBluetoothPermissions();
                    return;
                }
                if (!printHelper.hasConnectPrinter()) {
                    //选择一个蓝牙设备连接
                    startActivityForResult(new Intent(this, BluetoothDeviceList.class), 1);
                    return;
                }

                //如果打印机已经连接,直接发送打印命令
                Log.d("Printer", "Printer1");
                Iterator<StudentModel> iterator = checkedMap.values().iterator();
                while (iterator.hasNext()) {
                    Log.d("Printer", "Printer2");
                    StudentModel next = iterator.next();
                    // Each checked student gets one label command sent on its own; the first
                    // argument is always an empty string.
                    Vector<Byte> senddata = sendTscLabel("", next.getName(), next.getSex(), next.getCode(), next.getUid());
                    printHelper.sendPrintContent(senddata);
                    // The flag is written right after sending, with the same key format convert
                    // reads.
                    MMKV.defaultMMKV().putBoolean("studentPrint" + next.getId() + DateUtils.getDateStr(new Date()), true);
                }
                // Rebinding the rows shows the new printed markers.
                mStudentAdapter.notifyDataSetChanged();
                break;
            case R.id.print_cb:
                // The box has already toggled when the click arrives, so isChecked is the new
                // state; checking adds every loaded student to the map, unchecking empties it.
                if (selectCb.isChecked()) {
                    selectCb.setText(R.string.uncheck_all);
                    List<StudentModel> allSource = mStudentAdapter.getDatas();
                    if (mStudentAdapter.getDatas() != null)
                    {
                        for (StudentModel sm : allSource) {
                            checkedMap.put(sm.getId(), sm);

                        }
                    }
                }
                else {
                    checkedMap.clear();
                    selectCb.setText(R.string.check_all);

                }
                // Rebinds every row so each checkbox follows the map.
                mStudentAdapter.notifyDataSetChanged();
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for request code 1, from the device list, leads to printing; other
        // results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //蓝牙连接返回
        if (resultCode == RESULT_OK && requestCode == 1)
        {
            String address = data.getStringExtra("address");
            // A copy of the selection made on the main thread, so the print loop on another thread
            // does not iterate the live map.
            final List<StudentModel> toPrint = new ArrayList<>(checkedMap.values());
            printHelper.configPrinter(address, new PrintHelper.OnPrintPrepareCallBack() {
                @Override
                public void doPrint(DeviceConnFactoryManager manager) {
                    Iterator<StudentModel> iterator = toPrint.iterator();
                    while (iterator.hasNext()) {
                        StudentModel next = iterator.next();
                        Vector<Byte> senddata = sendTscLabel("", next.getName(), next.getSex(), next.getCode(), next.getUid());
                        printHelper.sendPrintContent(senddata);
                        MMKV.defaultMMKV().putBoolean("studentPrint" + next.getId() + DateUtils.getDateStr(new Date()), true);
                    }
                    // doPrint runs on the printer's pool thread; the list is shown again on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mStudentAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }


    /**
     * 发送打印命令(ESC)
     */
    Vector<Byte> sendLabel(String rfid, String name, int sex, String studentNo, String uid) {
        // Builds an ESC receipt for one student: text lines for name, sex, school, class and
        // number, a QR image, the date, feed lines and a status query.
        EscCommand tsc = new EscCommand();
        tsc.addInitializePrinter();
        tsc.addPrintAndFeedLines((byte) 1);
        tsc.addPrintAndFeedLines((byte) 1);


        //选择打印模式
        tsc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        //设置对齐方式
        tsc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置左对齐

        //打印标签名称及Label
        tsc.addText("姓名：" + name + "  性别：" + (sex == 1 ? "女" : "男") + "\n");


        MMKV defaultMMKV = MMKV.defaultMMKV();
        String school = defaultMMKV.getString("SCHOOL_NAME", "");
        String clazz = defaultMMKV.getString("CLAZZ_NAME", "");
        tsc.addText("学校：" + school + "\n");
        tsc.addText("班级：" + clazz + "\n");
        tsc.addText("学号：" + studentNo + "\n");

        tsc.addPrintAndFeedLines((byte) 1);
        //生成二维码图片
        int size = BGAQRCodeUtil.dp2px(this, 150);
        // The QR size is 150 dp in pixels on this device, and a null bitmap is skipped so the text
        // still prints.
        Bitmap qrCode = QRCodeEncoder.syncEncodeQRCode("http://i.host.example/eye/api/wc/oauth?action=1&uid="+uid, size);
        if (qrCode != null) {
            tsc.addOriginRastBitImage(qrCode, size, 0);
        }

        tsc.addPrintAndFeedLines((byte) 1);
        tsc.addText("打印日期：" + DateUtils.getDateStr(new Date()));

        //打印换行
        tsc.addPrintAndFeedLines((byte) 5);

        tsc.addQueryPrinterStatus();

        return tsc.getCommand();
    }

    /**
     * 打印示例
     */
    Vector<Byte> sendSampleLabel() {
        // 标签
        EscCommand tsc = new EscCommand();
        // Demo receipt that covers text modes, alignment, absolute positions, a bitmap, a Code128
        // barcode, a printer-made QR code and a pulse, ending with a feed and a status query.
        tsc.addInitializePrinter();
        // 走纸3行
        tsc.addPrintAndFeedLines((byte) 3);
        // 居中对齐
        tsc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // 加粗字体1
        tsc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF);
        tsc.addText("Sample\n");
        tsc.addPrintAndLineFeed();
        // 取消加粗模式
        tsc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        // 左对齐
        tsc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // 默认文字
        tsc.addText("Print text\n");
        tsc.addText("Welcome to use SMARNET printer!\n");
        // 打印繁體
        tsc.addText(
                "佳博智匯票據打印機\n",
                "GB2312");
        tsc.addPrintAndLineFeed();

        /* 绝对位置 */
        tsc.addText("智汇");
        // 设置水平和垂直单位
        tsc.addSetHorAndVerMotionUnits((byte) 7, (byte) 0);
        // Positions are in the motion units set on the line above, so these values depend on that
        // call coming first.
        tsc.addSetAbsolutePrintPosition((short) 6);
        tsc.addText("网络");
        tsc.addSetAbsolutePrintPosition((short) 10);
        tsc.addText("设备");
        tsc.addPrintAndLineFeed();

        tsc.addText("Print bitmap!\n");
        Bitmap b = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        if(b!=null) {
            // The launcher icon is sent as a raster image 384 dots wide and only when it decodes.
            tsc.addOriginRastBitImage(b, 384, 0);
        }

        tsc.addText("Print code128\n");
        // 设置可识别字符位置
        tsc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.BELOW);
        // 设置条码高度和宽度
        tsc.addSetBarcodeHeight((byte) 60);
        tsc.addSetBarcodeWidth((byte) 1);
        tsc.addCODE128(tsc.genCodeB("SMARNET"));// 打印Code128码
        tsc.addPrintAndLineFeed();

        /* QRCode Command */
        tsc.addText("Print QRcode\n");
        // Unlike sendLabel, this QR code is encoded by the printer from stored data instead of
        // being sent as a bitmap.
        tsc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
        tsc.addSelectSizeOfModuleForQRCode((byte) 3);
        tsc.addStoreQRCodeData("www.smarnet.cc");
        tsc.addPrintQRCode();
        tsc.addPrintAndLineFeed();

        tsc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        tsc.addText("Completed!\r\n");
        // 产生脉冲
        tsc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        // 走纸8行
        tsc.addPrintAndFeedLines((byte) 8);

        tsc.addQueryPrinterStatus();

        return tsc.getCommand();
    }



    /**
     * Builds one label for a student: the page setup and clear come first, then three text rows, a
     * QR image and the print and beep commands.
     */
    public Vector<Byte> sendTscLabel(String rfid, String name, int sex, String studentNo, String uid) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(80, 60); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.OFF);
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();

        MMKV defaultMMKV = MMKV.defaultMMKV();
        String school = defaultMMKV.getString("SCHOOL_NAME", "");
        String clazz = defaultMMKV.getString("CLAZZ_NAME", "");

        // The stored edition picks the wording: "0" is school and class, "1" is street and
        // community, "2" is hospital and department. Any other value, including the empty default,
        // prints no text, only the QR code.
        String type = defaultMMKV.getString("UserEdition", "");

        if (type.equals("0")) {
            // Text rows sit at x 30 and y 20, 60 and 100; only the school edition adds the student
            // number to the date row.
            tsc.addText(30, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名：" + name + "  性别：" + (sex == 1 ? "女" : "男") + "  班级：" + clazz);

            tsc.addText(30, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "学校：" + school);

            tsc.addText(30, 100, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "打印日期：" + DateUtils.getDateStr(new Date())
                            + "  学号：" + studentNo);
        }

        if (type.equals("1")) {
            tsc.addText(30, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名：" + name + "  性别：" + (sex == 1 ? "女" : "男") + "  社区：" + clazz);

            tsc.addText(30, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "街道：" + school);

            tsc.addText(30, 100, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "打印日期：" + DateUtils.getDateStr(new Date())
                    );
        }

        if (type.equals("2")) {
            tsc.addText(30, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名：" + name + "  性别：" + (sex == 1 ? "女" : "男") + "  科室：" + clazz);

            tsc.addText(30, 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "医院：" + school);

            tsc.addText(30, 100, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "打印日期：" + DateUtils.getDateStr(new Date())
                    );
        }




        // The QR is encoded at 240 dp in device pixels and placed at (160, 140) with a width of
        // 240.
        int size = BGAQRCodeUtil.dp2px(this, 240);
        tsc.addBitmap(160,140, 240, QRCodeEncoder.syncEncodeQRCode("http://i.host.example/eye/api/wc/oauth?action=1&uid="+uid, size));
        // One copy of one label is printed, followed by the buzzer command.
        tsc.addPrint(1, 1); // 打印标签
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
        return tsc.getCommand(); // 发送数据
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press as usual and the close is logged afterwards.
        super.onBackPressed();
        Log.d("PRINT", "PrintActivity Close");
    }

}
