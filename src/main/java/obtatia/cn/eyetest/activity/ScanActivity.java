/*
 * Lists devices on the local Wi-Fi subnet and lets the user choose one as the test device. On
 * resume it restores the last list from a private file, and it starts a fresh scan if that read
 * fails. The Scan task probes all 256 addresses that share the phone's first three octets and adds
 * each reachable host to ipItemList as it is found. Tapping an entry stores that IP in MMKV,
 * restarts EyeSocketManager with a change message and closes the screen. Devices can also be added
 * by hand through a menu dialog, and the list is saved again in onPause.
 */
package obtatia.cn.eyetest.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;

import jcifs.netbios.NbtAddress;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.IpItemAdapter;
import obtatia.cn.eyetest.pojo.BundleIpList;
import obtatia.cn.eyetest.pojo.IpItem;
import obtatia.cn.eyetest.pojo.IpPing;
import obtatia.cn.eyetest.pojo.NetInfo;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.NetworkUtils;
import obtatia.cn.eyetest.utils.OnItemClickListener;

/**
 * <p>ScanActivity</p>
 * <p>Package obtatia.cn.eyetest.activity</p>
 * 扫描IP界面;IP列表(单击连接到该IP)界面;保存上次列表显示
 */

public class ScanActivity extends BaseActivity {

    private ProgressBar progressIp;
    private ImageView btnScan;
    private TextView ssid, myIp;
    private RecyclerView myRecycleView;
    /**
     * The one list that backs the adapter: scan results, hand-added devices and the restored list
     * all go here, and onPause saves it.
     */
    private ArrayList<IpItem> ipItemList;
    /**
     * Name of the app-private file that holds the serialized list across sessions.
     */
    private String filename = "iplist4";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Pause", "Pause");
        // Saves on every pause, so the list that onResume reads back is the one that was on screen
        // when the activity was last left.
        saveIpList(ipItemList, filename);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        String mLogin;

        // The string "null" is treated the same as a missing title, so either case falls back to
        // the app name.
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            mLogin = LoginActivity.ToolbarTitle;
            Log.d("mLOGIN", "SeleXUserName: " + mLogin);
            toolbar.setTitle(mLogin);
        }

        setSupportActionBar(toolbar);

        // A logo wider than 20 px is used as given. A narrower one uses the default icon. Any
        // exception, such as a null bitmap, also falls back to the default icon.
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        myRecycleView = (RecyclerView) findViewById(R.id.myReclyclerView);
        btnScan = (ImageView) findViewById(R.id.scan);
        myIp = (TextView) findViewById(R.id.myip);
        ssid = (TextView) findViewById(R.id.ssid);

        // 255 is only the starting capacity; a scan can add up to 256 entries and the list grows
        // past that as needed.
        ipItemList = new ArrayList<>(255);

        progressIp = (ProgressBar) findViewById(R.id.progressBar);
        progressIp.setVisibility(View.GONE);

        // The scan button is hidden while a scan runs, and onPostExecute or the Wi-Fi-off branch
        // of startScan shows it again.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnScan.setVisibility(View.GONE);
                progressIp.setVisibility(View.VISIBLE);
                startScan();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            readIpListSaved(filename);
        } catch (IOException e) {
            startScan();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Reads the BundleIpList written by saveIpList and takes its mIpItem list as ipItemList. Any
     * failure to open, deserialize or cast starts a new scan instead, as on first launch when no
     * file exists yet.
     */
    private void readIpListSaved(String filename) throws IOException {
        ObjectInputStream ois = null;
        try {
            try {
                FileInputStream is = openFileInput(filename);
                ois = new ObjectInputStream(is);

                BundleIpList bundle = (BundleIpList) ois.readObject();
                Log.i("bundle", bundle.mIpItem.toString());
                ipItemList = bundle.mIpItem;
            } catch (Exception e) {
                startScan();
            }

        } finally {
            if (ois != null) {
                ois.close();
            }
        }

        // The info rows and the adapter are set up only for a non-empty list. For an empty one the
        // screen stays as it is, and any scan started above fills it through onProgressUpdate.
        if (ipItemList.size() != 0) {
            setInfoPhone();
            setAdapter(ipItemList);
            btnScan.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_ip, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            showConfigDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a non-cancellable dialog for adding a device by name and IP address, and keeps it open
     * until the input passes validation or the user cancels.
     */
    private void showConfigDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ScanActivity.this);
        builder.setTitle("请输入设备名称及IP");
        LayoutInflater inflater = LayoutInflater.from(ScanActivity.this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.add_device_layout, null);

        final EditText nameEt = (EditText) layout.findViewById(R.id.adddeveice_name_et);
        final EditText ipEt = (EditText) layout.findViewById(R.id.adddeveice_ip_et);

        builder.setView(layout);
        builder.setCancelable(false);
        // The builder gets null listeners, and real listeners are attached after show(). That way
        // a failed check can show a toast without the dialog closing itself.
        builder.setPositiveButton("添加并绑定", null);
        builder.setNegativeButton("取消", null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // getButton returns the button only after show(), which is why this setup comes after the
        // dialog is displayed.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEt.getText().toString();
                String ip = ipEt.getText().toString();
                if (TextUtils.isEmpty(ip)) {
                    Toast.makeText(ScanActivity.this, "IP不能为空", Toast.LENGTH_SHORT).show();
                } else if (!ipCheck(ip)) {
                    Toast.makeText(ScanActivity.this, "IP格式错误或不正确", Toast.LENGTH_SHORT).show();
                } else if (ip.equals(NetworkUtils.getIPAddress(ScanActivity.this))) {
                    Toast.makeText(ScanActivity.this, "不可与本机IP相同", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty name falls back to the IP as the display name. The remaining four
                    // fields are left empty.
                    IpItem item = new IpItem(ip, TextUtils.isEmpty(name) ? ip : name, "", "", "", "");
                    ipItemList.add(item);
                    setAdapter(ipItemList);

                    //将添加的IP缓存
                    MMKV mmkvSaveIP = MMKV.defaultMMKV();
                    // Storing the address under IP_KEY makes the hand-added device the current
                    // target right away, the same key an item tap writes.
                    mmkvSaveIP.putString("IP_KEY", ip);
                    dialog.dismiss();
                }
            }
        });

        Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public boolean ipCheck(String text) {
        if (!TextUtils.isEmpty(text)) {
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            return text.matches(regex);
        } else {
            return false;
        }
    }

    /**
     * Wraps the list in a BundleIpList and serializes it into the private file, replacing the old
     * contents. An exception is only printed, so a failed save leaves the previous file for the
     * next read.
     */
    private void saveIpList(ArrayList<IpItem> ipItemList, String filename) {
        BundleIpList bundle = new BundleIpList(ipItemList);
        FileOutputStream os;
        try {
            os = openFileOutput(filename, MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(bundle);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header with the current SSID and local IP from a new NetInfo, and shows an empty
     * value when either is null.
     */
    private void setInfoPhone() {
        NetInfo myPhone = new NetInfo(this);
        ssid.setText(String.format("热点名称 : %s", myPhone.getSsid() == null ? "" : myPhone.getSsid()));
        myIp.setText(String.format("IP: %s", myPhone.getIpLocalhost() != null ? myPhone.getIpLocalhost() : ""));
    }

    /**
     * Builds a new adapter on every call, so each new scan result or added device redraws the
     * whole list.
     */
    private void setAdapter(ArrayList<IpItem> list) {
        IpItemAdapter mAdapter = new IpItemAdapter(ScanActivity.this, list, new OnItemClickListener() {
            @Override
            public void onItemClick(IpItem item) {

                MMKV mmkvSaveIP = MMKV.defaultMMKV();
                mmkvSaveIP.putString("IP_KEY", item.getIp());

                // The socket manager is stopped before the settings change and started again
                // further down, so the change message goes out on the newly selected IP.
                EyeSocketManager.getEyeSocketManager().stopWork();

                if (!TextUtils.isEmpty(item.getHostName())) {
                    Toast.makeText(ScanActivity.this, String.format("设置测试机为%s,ip为:%s", item.getHostName(), item.getIp()), Toast.LENGTH_LONG).show();
                    Log.d("STUDENTHERE", "Message7");
                } else {
                    Toast.makeText(ScanActivity.this, String.format("设置测试机ip为:%s", item.getIp()), Toast.LENGTH_LONG).show();
                    Log.d("STUDENTHERE", "Message8");
                }

                // Only stream modes 2, 3 and 5 are kept. Any other value, including the
                // missing-key default -1, becomes 5 and is written back, so the next read finds a
                // valid mode.
                int sreamModel = mmkvSaveIP.getInt("SreanModel", -1);

                //未保存有效的数据流模式(SreanModel)时,默认为sreamModel = 5
                if (sreamModel != 5 && sreamModel != 3 && sreamModel != 2) {
                    sreamModel = 5;
                    mmkvSaveIP.putInt("SreanModel", 5);
                }

                Log.d("EyeSocketServerManager", "Send Change Message.");

                // Maps a stored VisionType of 3 to 3 and 1 to 1. Anything else, including a
                // missing value (-1), becomes 0.
                int visionType = mmkvSaveIP.getInt("VisionType", -1);
                int mVisionType = 1;
                if (visionType == 3) {
                    mVisionType = 3;
                } else if (visionType == 1) {
                    mVisionType = 1;
                } else {
                    mVisionType = 0;
                }

                EyeSocketManager.getEyeSocketManager().startWork();
                // Sends the vision type and stream mode with fixed values 0 and 4 for the last two
                // arguments.
                EyeSocketManager.getEyeSocketManager().sendChange(mVisionType, sreamModel, 0, 4);

                // Closes the scan screen once the selection has been stored and announced.
                finish();
            }
        });
        myRecycleView.setLayoutManager(new LinearLayoutManager(ScanActivity.this.getApplicationContext()));
        myRecycleView.setAdapter(mAdapter);
    }

    /**
     * Scans only when Wi-Fi is on. Otherwise it shows a toast, marks the SSID row as off and
     * restores the button and progress bar that the click handler changed.
     */
    private void startScan() {
        boolean wifiStatus = NetworkUtils.checkWifiStatus(this);
        if (wifiStatus) {
            //清缓存IP,开启扫描之后才点击item可以缓存
            MMKV mmkvSaveIP = MMKV.defaultMMKV();
            // Clears the stored target IP before the scan, so a target is stored again only when
            // an item is tapped.
            mmkvSaveIP.remove("IP_KEY");

            EyeSocketManager.getEyeSocketManager().stopWork();

            new Scan().execute();
        } else {
            Toast.makeText(ScanActivity.this, "WIFI未打开，请检查。", Toast.LENGTH_LONG).show();
            ssid.setText("WIFI关闭");
            btnScan.setVisibility(View.VISIBLE);
            progressIp.setVisibility(View.GONE);
        }
    }

    /**
     * Background scan of the phone's /24 subnet. onPreExecute clears the list, doInBackground
     * starts one probe thread per final octet, and each reachable host reaches the UI through
     * publishProgress and onProgressUpdate.
     */
    @SuppressLint("StaticFieldLeak")
    public class Scan extends AsyncTask<Void, String, Void> {
        final static int timeout = 50; //单位：毫秒
        /**
         * lower and upper bound the final octet inclusively, so the loop probes 256 addresses,
         * x.y.z.0 through x.y.z.255.
         */
        final static int lower = 0;
        final static int upper = 255;

        /**
         * Looks up the NetBIOS name of the first address that jcifs returns for the IP. Any
         * failure, such as no NetBIOS answer, returns the input text unchanged, so the result is
         * never null.
         */
        private String getNetBios(String key) {
            String netName;
            String ip = key;

            try {
                NbtAddress nbt = NbtAddress.getAllByAddress(ip)[0];
                netName = nbt.getHostName();
            } catch (Exception e) {
                netName = key;
            }
            return netName;
        }

        /**
         * Runs on the AsyncTask's worker thread and starts the probe threads one after another,
         * waiting up to 40 ms for each before starting the next.
         */
        private void IpTask() {

            for (int i = lower; i <= upper; i++) {

                final int fi = i;
                Thread thread = new Thread() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        byte[] bs = new byte[4];
                        NetInfo myPhone = new NetInfo(ScanActivity.this);
                        String[] ipArray = myPhone.getIpArray();
                        String locIp = myPhone.getIpLocalhost();
                        // When NetInfo has no address parts, the probe shows a hint to set up
                        // Wi-Fi and stops without touching the network.
                        if (ipArray == null || TextUtils.isEmpty(ipArray.toString())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScanActivity.this, "请先在Android系统设置中配置连接WIFI", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        try {
                            // The (byte) cast keeps only the low 8 bits, and getByAddress reads
                            // them back unsigned. For example, 192 is stored as -64 and still
                            // yields 192 in the address.
                            bs[0] = (byte) Integer.parseInt(ipArray[0]);
                            bs[1] = (byte) Integer.parseInt(ipArray[1]);
                            bs[2] = (byte) Integer.parseInt(ipArray[2]);
                            // fi is the loop index copied into a final local, so each thread
                            // probes its own final octet, 0 through 255.
                            bs[3] = (byte) fi;
                        } catch (NumberFormatException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScanActivity.this, "请先在Android系统设置中配置连接WIFI", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        try {
                            final InetAddress ip = InetAddress.getByAddress(bs);
                            IpPing pingTest = new IpPing(ip.getHostAddress());
                            // Only hosts that IpPing reports as reachable are named and published.
                            // Unreachable addresses produce nothing.
                            if (pingTest.getIsReachable()) {
                                String IpAddress = ip.getHostAddress();//获取IP地址
                                String CannocalHostName = ip.getCanonicalHostName();
                                String LoopBack = InetAddress.getLoopbackAddress().toString();
                                String ipv6 = Inet6Address.getByAddress(bs).toString();
                                String HostName = InetAddress.getLocalHost().getHostName();

                                String netName = "";

                                //排除本机ip地址
                                if (locIp.equals(ip.getHostAddress())) {
                                    return;
                                }

                                //获取电脑名
                                if (ip.isReachable(50)) {
                                    netName = ip.getHostName().toUpperCase();
                                } else if ("未知".equals(ip.getHostAddress())) {
                                    if (getNetBios(ip.getHostAddress()) != null) {
                                        netName = getNetBios(ip.getHostAddress());
                                    } else {
                                        netName = ip.getHostName().toUpperCase();
                                    }
                                } else {
                                    netName = ip.getHostName().toUpperCase();
                                }

                                if (netName.equals(ip.getHostAddress())) { //判断得到的名字是否为IP
                                    netName = getNetBios(ip.getHostAddress());
                                }
                                // The order of these seven values is the layout that
                                // onProgressUpdate reads by index.
                                publishProgress(IpAddress, netName, CannocalHostName, HostName, LoopBack, "", ipv6);
                            }
                        } catch (IOException e) {
                        }
                    }
                };

                thread.start();
                try {
                    // After 40 ms the loop moves on even if the probe is still running, so several
                    // probes can overlap and results can arrive out of order.
                    thread.join(40);//等待子线程返回结果
                } catch (InterruptedException e) {
                }
                if (!thread.isAlive()) {
                    thread.interrupt();
                }
            }
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before any probe starts, so old entries are gone before new
            // results arrive.
            ipItemList.clear();
            progressIp.setVisibility(View.VISIBLE);
            setInfoPhone();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            IpTask();
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Maps the published values by position: address, name and canonical name, then the
            // loopback text prefixed with " / ", then an empty string and the IPv6 text.
            ipItemList.add(new IpItem(values[0], values[1], values[2], " / " + values[4], values[5], values[6]));
            setAdapter(ipItemList);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Restores the scan button when doInBackground returns. Probe threads still running
            // after their 40 ms wait can add entries after this.
            progressIp.setVisibility(View.GONE);
            btnScan.setVisibility(View.VISIBLE);
        }
    }

}
