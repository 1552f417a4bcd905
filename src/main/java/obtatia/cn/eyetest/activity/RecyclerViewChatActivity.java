/*
 * Chat screen for one customer conversation: it shows history, receives pushed messages, and sends
 * text, image and voice entries. init copies the conversation identity from intent extras into
 * static fields, then builds the adapter over the inherited tblist and creates three
 * weak-reference handlers. It loads history through EyeCareApi, choosing the endpoint by the
 * stored RoleType, and routes every entry to DisplayMessageHandler. A broadcast receiver appends
 * incoming text and images through receriveHandler. Typed text goes to HttpUploadMessageHandler,
 * which posts it to the server. Each path adds a ChatMessageBean to tblist and then notifies
 * tbAdapter and scrolls, so init must run after findView has assigned myList.
 */
package obtatia.cn.eyetest.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.ChatRecyclerAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.db.ChatMessageBean;
import obtatia.cn.eyetest.pojo.ContentMessageBean;
import obtatia.cn.eyetest.ui.base.WeiCharActivity;
import obtatia.cn.eyetest.utils.KeyBoardUtils;
import obtatia.cn.eyetest.utils.SoundPlayUtils;
import obtatia.cn.eyetest.widget.AudioRecordButton;
import obtatia.cn.eyetest.widget.pulltorefresh.PullToRefreshRecyclerView;
import obtatia.cn.eyetest.widget.pulltorefresh.WrapContentLinearLayoutManager;
import obtatia.cn.eyetest.widget.pulltorefresh.base.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The identity fields below are static and the nested handlers read them through the class, so
 * opening a second chat screen overwrites the values that pending callbacks of the first one use.
 */
@SuppressWarnings("deprecation")
public class RecyclerViewChatActivity extends WeiCharActivity {

    /**
     * Built in init over tblist. Every code path that adds or removes a row must then notify it on
     * the UI thread.
     */
    private ChatRecyclerAdapter tbAdapter;
    /**
     * Stays null until init reaches the adapter setup; the keyboard layout listener can fire
     * before that, which is why it checks for null.
     */
    private WrapContentLinearLayoutManager wcLinearLayoutManger;
    /**
     * On what 4368 it sends the typed text to the server. On 17, 273 and 4369 it only refreshes
     * and scrolls.
     */
    private HttpUploadMessageHandler mHttpUploadMessageHandler;
    /**
     * Assigned in findView from pullList; init sets its layout manager, adapter and scroll
     * listener.
     */
    private PullToRefreshRecyclerView myList;
    /**
     * Besides refreshing after local changes, a non-null value tells the broadcast receiver that
     * init completed.
     */
    private SendMessageHandler sendMessageHandler;

    /**
     * Receives history entries from the load callbacks and turns each into a row of the matching
     * type.
     */
    private DisplayMessageHandler nDisplayMessageHandler;
    /**
     * Header views; the check-list request fills the two data views and shows or hides the details
     * button.
     */
    private TextView mClubDetailsBtn, mRecyclerViewClubNickName, mRecyclerViewCheckType, mRecyclerViewClubCheckData;

    /**
     * Avatar decoded on the download thread and set on the UI thread by WxHeadImgHandler.
     */
    private Bitmap mRecycleShareBitmap;
    private ImageView mRecycle_WX_icon;

    private long mkeyTime;
    /**
     * Set from intent extras in init and reused by the reply calls, the details intent and the
     * avatar download.
     */
    public static String AccountID = "";
    public static String FromUserName = "";
    public static String OpenID = "";
    public static String NickName = "";
    public static String CustomHeadImgURL = "";
    private BroadcastReceiver ReceiveJPushMessage;

    /**
     * Filled by the non-zero RoleType history load and passed to NewReplyOpenIdMessage; it stays
     * empty until that load runs.
     */
    private static String gStudentID = "";

    // 对应 Context.RECEIVER_NOT_EXPORTED，仅本应用可向该接收器发送广播（API 33 起生效）
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    /**
     * Only delegates; the screen is built in the findView and init overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only what 0 is acted on, by logging obj, which the cast requires to be a String or null;
     * other codes are ignored.
     */
    public static Handler ReceriveJPushMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String messageString = (String) msg.obj;

            switch (msg.what) {
                case 0:
                    Log.d("JIGUANG-Example", "ReceriveJPushMessageHandler: " + messageString);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void findView() {
        super.findView();
        // The slide view is attached before the inner list is fetched from pullList.
        pullList.setSlideView(new PullToRefreshView(RecyclerViewChatActivity.this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) pullList.returnMylist();
    }

    /**
     * Target of ShowNotification, which forwards what 4352 strings here as what 0 to be logged.
     */
    private Handler NotificationReceriveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String messageString = (String) msg.obj;

            switch (msg.what) {
                case 0:
                    Log.e("JIGUANG-Example", "NotificationReceriveHandler: " + messageString);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Written by the broadcast receiver before it posts a delayed message, and read when that
     * message builds the record, so the record shows the name of the latest push.
     */
    String JPushStudentName = "";
    String content = "";
    /**
     * Rotates 0, 1, 2 across sendImage calls and picks the last argument given to getTbub.
     */
    int i = 0;
    String filePath = "";
    String ImageURL = "";
    /**
     * sendVoice stores these two fields and receriveHandler what 2 reads them, because that
     * message carries no payload.
     */
    float seconds = 0;
    String voiceFilePath = "";

    /**
     * Bridges pushed content into the list: what 0 carries text and what 1 an image URL in obj,
     * and what 2 replays the last recorded voice from fields.
     */
    public Handler receriveHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    receriveMsgText((String) message.obj);
                    break;
                case 1:
                    receriveImageText((String) message.obj);
                    break;
                case 2:
                    receriveVoiceText(seconds, voiceFilePath);
                    break;
            }
        }
    };

    /**
     * Registers the push receiver first, then validates the extras; any missing required extra
     * ends setup with the adapter and handlers still null.
     */
    @Override
    protected void init() {
        SoundPlayUtils.init(RecyclerViewChatActivity.this);

        ReceiveJPushMessage = new BroadcastReceiver() {// 自定义广播接收器
            @Override
            public void onReceive(Context context, Intent intent) {
                // init stops before the chat is set up when an extra is missing.
                if (sendMessageHandler == null) {
                    return;
                }
                String PushContent = intent.getStringExtra("IsContent");
                String pushMsgType = intent.getStringExtra("IsMsgType");
                String PushPicUrl = intent.getStringExtra("IsPushPicUrl");
                String IsPushStudentName = intent.getStringExtra("IsPushStudentName");
                Log.e("JIGUANG-Example", "接受 ReceiveJPushMessage: Content=" + PushContent + " MsgType " + pushMsgType + " PushPicUrl " + PushPicUrl + " IsPushStudentName " + IsPushStudentName);
                // Plays the sound registered under id 3 by SoundPlayUtils.init above.
                SoundPlayUtils.play(3);
                JPushStudentName = IsPushStudentName;
                // The type is matched by substring, so a type containing both words takes the
                // image branch and one containing neither is dropped.
                if (pushMsgType.indexOf("image") != -1) {
                    ImageURL = PushPicUrl;
                    // Posted with a 100 ms delay through receriveHandler, which calls
                    // receriveImageText; that method adds the row on the UI thread.
                    receriveHandler.sendMessageDelayed(receriveHandler.obtainMessage(1, PushPicUrl), 100);
                } else if (pushMsgType.indexOf("text") != -1) {
                    content = PushContent;
                    receriveHandler.sendMessageDelayed(receriveHandler.obtainMessage(0, PushContent), 100);
                }
            }
        };
        // The action string must match the one the sender broadcasts, or onReceive is never
        // called.
        IntentFilter filter = new IntentFilter("IsJPushMessage");
        // From API 33 the flag argument is passed; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(ReceiveJPushMessage, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(ReceiveJPushMessage, filter);
        }

        // The extras are checked in order; the first missing one raises a toast and returns, so
        // the later fields keep their previous static values.
        AccountID = getIntent().getStringExtra("AccountID");
        if (TextUtils.isEmpty(AccountID)) {
            Toast.makeText(this, "AccountID is null", Toast.LENGTH_LONG).show();
            Log.e("jiGuangPush", "AccountID is null");
            return;
        }

        FromUserName = getIntent().getStringExtra("FromUserName");
        if (TextUtils.isEmpty(FromUserName)) {
            Toast.makeText(this, "FromUserName is null", Toast.LENGTH_LONG).show();
            Log.e("jiGuangPush", "FromUserName is null");
            return;
        }

        OpenID = getIntent().getStringExtra("OpenID");
        if (TextUtils.isEmpty(OpenID)) {
            Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
            Log.e("jiGuangPush", "OpenID is null");
            return;
        }

        NickName = getIntent().getStringExtra("NickName");
        if (TextUtils.isEmpty(NickName)) {
            Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
            Log.e("jiGuangPush", "NickName is null");
            return;
        }

        // The avatar URL is optional and is only logged here; a null or empty value makes new URL
        // in the download thread throw MalformedURLException, an IOException that the thread
        // catches.
        CustomHeadImgURL = getIntent().getStringExtra("CustomHeadImgURL");
        if (TextUtils.isEmpty(CustomHeadImgURL)) {
            Log.e("jiGuangPushICon", "CustomHeadImgURL is null");
        }

        Log.e("jiGuangPush", "AccountID = " + AccountID + " fromUserName = " + FromUserName);
        Log.e("jiGuangPush", "OpenID = " + OpenID + " NickName = " + NickName);

        // The adapter and tblist share one list instance, so later additions to tblist show only
        // after a notify call.
        tbAdapter = new ChatRecyclerAdapter(RecyclerViewChatActivity.this, tblist);
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(RecyclerViewChatActivity.this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);

        myList.setAdapter(tbAdapter);

        // Created after the adapter because their cases dereference tbAdapter; assigning
        // sendMessageHandler also opens the receiver's guard.
        sendMessageHandler = new SendMessageHandler(RecyclerViewChatActivity.this);
        mHttpUploadMessageHandler = new HttpUploadMessageHandler(RecyclerViewChatActivity.this);
        nDisplayMessageHandler = new DisplayMessageHandler(RecyclerViewChatActivity.this);

        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();

        // Retries only voice (type 5) and image (type 3) rows. On the UI thread runOnUiThread runs
        // at once, so the new row is appended before the old one is removed; with 4 rows and a
        // failure at 1, the resend lands at 4 and after remove(1) it sits at 3.
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(final int position) {
                ChatMessageBean cmb = tblist.get(position);
                if (cmb.getType() == 5) {
                    sendVoice(cmb.getUserVoiceTime(), cmb.getUserVoicePath());
                    tblist.remove(position);
                } else if (cmb.getType() == 3) {
                    sendImage(cmb.getImageLocal());
                    tblist.remove(position);
                }
            }
        });

        // unReadPosition holds row indexes as strings, so position 7 matches "7"; only the first
        // match is removed.
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals(position + "")) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });
        // A finished recording is sent as a voice row; starting a new recording stops any voice
        // the adapter is playing.
        voiceBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                sendVoice(seconds, filePath);
            }

            @Override
            public void onStart() {
                tbAdapter.stopPlayVoice();
            }
        });
        // Idle turns GIF playback back on and redraws all rows; dragging turns it off, closes the
        // input panel and hides the keyboard. Both first drop pending messages on the adapter's
        // handler.
        myList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(true);
                        tbAdapter.isPicRefresh = false;
                        tbAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(false);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        KeyBoardUtils.hideKeyBoard(RecyclerViewChatActivity.this, mEditTextContent);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        controlKeyboardLayout(activityRootView, pullList);
        super.init();
        // RoleType defaults to 0 when unset. Role 0 treats an entry as its own when fromUserName
        // contains AccountID. Other roles require fromUserName to equal the stored USERLOGINID,
        // and they also record the student id.
        int RoleType = MMKV.defaultMMKV().getInt("RoleType", 0);
        Log.d("DOCTOR", "String RoleType = " + RoleType);
        if (RoleType == 0) {
            EyeCareApi.getSingleReceiveList(FromUserName, AccountID, 0, 60, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object result) {
                    String fromUserNameString = null;
                    String msgTypeString = null;
                    List<ContentMessageBean> dataList = null;

                    Log.d("jiGuangPush", "getSingleReceiveListonSuccess MSG = " + msg + " Object result: " + result);
                    // The unchecked cast assumes the callback delivers a List of
                    // ContentMessageBean; the reverse is done in place, so rows are appended in
                    // the opposite of the delivered order.
                    dataList = (List<ContentMessageBean>) result;

                    Collections.reverse(dataList);
                    for (ContentMessageBean mData : dataList) {
                        // Entries without a nickname are skipped entirely, whatever their type.
                        if (mData.getNickName() != null) {
                            Log.e("jiGuangPush", "NickName: " + mData.getNickName() + " Context: "
                                    + mData.getContent() + " fromUserName: " + mData.getFromUserName());
                            fromUserNameString = mData.getFromUserName();
                            msgTypeString = mData.getMsgType();
                            if (msgTypeString.indexOf("image") != -1) {
                                try {
                                    if (fromUserNameString != null) {
                                        if (!TextUtils.isEmpty(fromUserNameString)) {
                                            Log.e("jiGuangPush", "!FromUserName.isEmpty ");
                                            // Substring test: with AccountID "12", a fromUserName
                                            // of "a12b" counts as this account's own message.
                                            if (fromUserNameString.indexOf(AccountID.toString()) != -1) {
                                                Log.e("IMGDEBUG", "is AccountID ");
                                                // Own images go as 8464 and others as 8449; text
                                                // uses 4368 and 257. DisplayMessageHandler maps
                                                // these codes to row types 3, 2, 1 and 0.
                                                nDisplayMessageHandler.obtainMessage(8464, mData).sendToTarget();
                                            } else {
                                                Log.e("IMGDEBUG", "is FromUserName ");
                                                nDisplayMessageHandler.obtainMessage(8449, mData).sendToTarget();
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure on one entry is logged and the loop continues with
                                    // the next entry.
                                    e.printStackTrace();
                                    Log.e("jiGuangPush", "Exception: " + e);
                                }
                            } else if (msgTypeString.indexOf("text") != -1) {
                                try {
                                    if (fromUserNameString != null) {
                                        if (!TextUtils.isEmpty(fromUserNameString)) {
                                            Log.e("jiGuangPush", "!FromUserName.isEmpty ");
                                            if (fromUserNameString.indexOf(AccountID.toString()) != -1) {
                                                Log.e("jiGuangPush", "is AccountID ");
                                                nDisplayMessageHandler.obtainMessage(4368, mData).sendToTarget();
                                            } else {
                                                Log.e("jiGuangPush", "is FromUserName ");
                                                nDisplayMessageHandler.obtainMessage(257, mData).sendToTarget();
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("jiGuangPush", "Exception: " + e);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object result) {
                    // With no server message, a fixed prompt asks the user to pull down and retry.
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(RecyclerViewChatActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecyclerViewChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.d("jiGuangPush", "jiGuangPush Message13");
                    }
                }
            });
        } else {
            String UserLoginId = MMKV.defaultMMKV().getString("USERLOGINID", "");
            // Sends the stored USERLOGINID in addition to the identifiers used by the role 0 call.
            EyeCareApi.getNewSingleReceiveList(FromUserName, AccountID, UserLoginId, 0, 60, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object result) {
                    String fromUserNameString = null;
                    String msgTypeString = null;
                    List<ContentMessageBean> dataList = null;

                    Log.d("DOCTOR", "getNewSingleReceiveListonSuccess MSG = " + msg + " Object result: " + result);
                    dataList = (List<ContentMessageBean>) result;

                    Collections.reverse(dataList);
                    for (ContentMessageBean mData : dataList) {
                        if (mData.getNickName() != null) {
                            Log.e("DOCTOR", "NickName: " + mData.getNickName() + " Context: "
                                    + mData.getContent() + " fromUserName: " + mData.getFromUserName());
                            fromUserNameString = mData.getFromUserName();
                            msgTypeString = mData.getMsgType();
                            // Overwritten for every entry with a nickname, so after the loop it
                            // holds the id from the last processed entry.
                            gStudentID = mData.getStudentId();
                            Log.e("jiGuangPush", "getSingleReceive Student ID= " + gStudentID);

                            if (msgTypeString.indexOf("image") != -1) {
                                try {
                                    if (fromUserNameString != null) {
                                        if (!TextUtils.isEmpty(fromUserNameString)) {
                                            Log.e("jiGuangPush", "!FromUserName.isEmpty ");
                                            // Exact comparison here, unlike the substring test of
                                            // the role 0 branch.
                                            if (fromUserNameString.equals(UserLoginId)) {
                                                Log.e("DOCTOR", "is AccountID ");
                                                nDisplayMessageHandler.obtainMessage(8464, mData).sendToTarget();
                                            } else {
                                                Log.e("IMGDEBUG", "is FromUserName ");
                                                nDisplayMessageHandler.obtainMessage(8449, mData).sendToTarget();
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("DOCTOR", "Exception: " + e);
                                }
                            } else if (msgTypeString.indexOf("text") != -1) {
                                try {
                                    if (fromUserNameString != null) {
                                        if (!TextUtils.isEmpty(fromUserNameString)) {
                                            Log.e("DOCTOR", "!FromUserName.isEmpty ");
                                            if (fromUserNameString.equals(UserLoginId)) {
                                                Log.e("DOCTOR", "is AccountID ");
                                                nDisplayMessageHandler.obtainMessage(4368, mData).sendToTarget();
                                            } else {
                                                Log.e("jiGuangPush", "is FromUserName ");
                                                nDisplayMessageHandler.obtainMessage(257, mData).sendToTarget();
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("DOCTOR", "Exception: " + e);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object result) {
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(RecyclerViewChatActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecyclerViewChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.d("jiGuangPush", "jiGuangPush Message13");
                    }
                }
            });
        }

        mClubDetailsBtn = (TextView) findViewById(R.id.ClubDetailsBtn);
        // Opens the details screen with the conversation identity and finishes this one; the "" +
        // prefix turns a null value into the text "null".
        mClubDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecyclerViewChatActivity.this, CustomerDetailsActivity.class);
                intent.putExtra("OpenID", "" + OpenID);
                intent.putExtra("NickName", "" + NickName);
                intent.putExtra("AccountID", AccountID);
                intent.putExtra("FromUserName", FromUserName);
                intent.putExtra("HeadImgURL", "" + CustomHeadImgURL);
                intent.putExtra("Launch", "RecyclerView");
                startActivity(intent);
                RecyclerViewChatActivity.this.finish();
            }
        });

        mRecyclerViewClubNickName = (TextView) findViewById(R.id.RecyclerViewClubNickName);
        mRecyclerViewClubNickName.setText(NickName);

        mRecyclerViewCheckType = (TextView) findViewById(R.id.RecyclerViewCheckType);
        mRecyclerViewClubCheckData = (TextView) findViewById(R.id.RecyclerViewClubCheckData);
        // Only the first record of "list" is shown. Any JSONException, from a missing list, an
        // empty array or a missing key, takes the non-member path that clears the header and hides
        // the details button.
        EyeCareApi.getwxMemberCheckList(OpenID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                JSONObject object = null;
                JSONObject JSONObj = null;
                JSONArray array = new JSONArray();

                Log.d("WXMemberCustom", "getwxMemberCheckList onSuccess msg = " + msg + " Object result: " + result);
                object = (JSONObject) result;
                try {
                    array = object.getJSONArray("list");
                    Log.d("WXMemberCustom", "UserCheckData = " + array);

                    // An empty array makes getJSONObject(0) throw JSONException, which leads to
                    // the non-member branch.
                    JSONObj = array.getJSONObject(0);
                    mRecyclerViewClubCheckData.setText("最近检查 " + JSONObj.getString("record_date"));
                    // Each flag equal to 1 contributes its label, and the four slots are always
                    // joined by single spaces; with only isJS set the text is " 角塑  ".
                    mRecyclerViewCheckType.setText("" + (JSONObj.getInt("isPJ") == 1 ? "配镜" : "")
                            + " " + (JSONObj.getInt("isJS") == 1 ? "角塑" : "")
                            + " " + (JSONObj.getInt("isQG") == 1 ? "屈光手术" : "")
                            + " " + (JSONObj.getInt("isScreening") == 1 ? "筛查" : "")
                    );
                    mClubDetailsBtn.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Log.d("WXMemberCustom", "JSONException = " + e);
                    e.printStackTrace();
                    mRecyclerViewClubCheckData.setText("");
                    mRecyclerViewCheckType.setText("");
                    Toast.makeText(RecyclerViewChatActivity.this, "非会员客户！", Toast.LENGTH_SHORT).show();
                    mClubDetailsBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(RecyclerViewChatActivity.this, "客户详情获取失败,请重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RecyclerViewChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("WXMemberCustom", "onFailed ： " + msg);
                }
            }
        });
        mRecycle_WX_icon = (ImageView) findViewById(R.id.Recycle_WX_icon);

        // Created on the UI thread, so setImageBitmap runs there even though the bitmap is decoded
        // on the download thread.
        final Handler WxHeadImgHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        //读取到图片，并设置
                        mRecycleShareBitmap = (Bitmap) msg.obj;
                        mRecycle_WX_icon.setImageBitmap(mRecycleShareBitmap);
                        break;
                    }
                }
            }
        };
        // Downloads the avatar off the UI thread with 5 s connect and read timeouts. Only a 200
        // response is decoded, and decodeStream's result, null included, is handed to the handler.
        new Thread() {
            public void run() {
                HttpURLConnection mHttpURLConnection = null;
                try {
                    Log.e("WxMemberList1", "URL = " + CustomHeadImgURL);
                    URL mURL = new URL(CustomHeadImgURL);
                    mHttpURLConnection = (HttpURLConnection) mURL.openConnection();
                    mHttpURLConnection.setRequestMethod("GET");
                    mHttpURLConnection.setConnectTimeout(5000);
                    mHttpURLConnection.setReadTimeout(5000);
                    if (mHttpURLConnection.getResponseCode() == 200) {
                        //从流中读取数据
                        InputStream inputStream = mHttpURLConnection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Message message = WxHeadImgHandler.obtainMessage();
                        message.what = 0;
                        message.obj = bitmap;
                        WxHeadImgHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the request succeeded or threw.
                    if (mHttpURLConnection != null) {
                        mHttpURLConnection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; messages
     * arriving after collection are dropped.
     */
    static class HttpUploadMessageHandler extends Handler {
        WeakReference<RecyclerViewChatActivity> mActivity;

        HttpUploadMessageHandler(RecyclerViewChatActivity activity) {
            mActivity = new WeakReference<RecyclerViewChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecyclerViewChatActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    // Scrolls to the last row, falling back to 0 when the list is empty (0 items
                    // gives -1, so 0).
                    case 17: {
                        int scrollToPositon = 0;
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        if (theActivity.tbAdapter.getItemCount() - 1 >= 0) {
                            scrollToPositon = theActivity.tbAdapter.getItemCount() - 1;
                        } else {
                            scrollToPositon = 0;
                        }
                        theActivity.myList.smoothScrollToPosition(scrollToPositon);
                        break;
                    }

                    // obj is the bean sendMessage already appended, so success only has to clear
                    // the input and announce the row at size - 1. Failure sets send state 2 and
                    // redraws all rows, which lets the adapter's send-error listener offer a
                    // retry.
                    case 4368: {
                        final ChatMessageBean sent = (ChatMessageBean) msg.obj;
                        String content = sent.getUserContent();
                        Log.e("jiGuangPush", "AccountID = " + AccountID + " fromUserName = " + FromUserName + " content: " + content);
                        // The same RoleType switch as the history load decides which reply
                        // endpoint is used.
                        int RoleType = MMKV.defaultMMKV().getInt("RoleType", 0);
                        Log.d("DOCTOR", "String RoleType = " + RoleType);
                        if (RoleType == 0) {
                            EyeCareApi.ReplyOpenIdMessage(FromUserName, AccountID, content, new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String msg, Object result) {
                                    Log.d("jiGuangPush", "succ String msg = " + msg + " Object result: " + result);
                                    theActivity.mEditTextContent.setText("");
                                    theActivity.tbAdapter.isPicRefresh = true;
                                    theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                                    theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                                }

                                @Override
                                public void onFailed(int code, String msg, Object result) {
                                    Log.d("jiGuangPush", "jiGuangPush onFailed");
                                    sent.setSendState(2);
                                    theActivity.tbAdapter.notifyDataSetChanged();
                                    Toast.makeText(theActivity, TextUtils.isEmpty(msg) ? "消息发送失败,请重试。" : msg, Toast.LENGTH_SHORT).show();
                                    if (!TextUtils.isEmpty(msg)) {
                                        Log.d("jiGuangPush", "jiGuangPush Message13");
                                    }
                                }
                            });
                        } else {
                            String UserLoginId = MMKV.defaultMMKV().getString("USERLOGINID", "");
                            Log.d("jiGuangPush", "Reply msg Student ID= " + gStudentID);
                            // Passes gStudentID from the latest history load; before that load
                            // completes it is still the empty string.
                            EyeCareApi.NewReplyOpenIdMessage(FromUserName, AccountID, UserLoginId, gStudentID, content, new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String msg, Object result) {
                                    Log.d("DOCTOR", "succ String msg = " + msg + " Object result: " + result);
                                    theActivity.mEditTextContent.setText("");
                                    theActivity.tbAdapter.isPicRefresh = true;
                                    theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                                    theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                                }

                                @Override
                                public void onFailed(int code, String msg, Object result) {
                                    Log.d("DOCTOR", "jiGuangPush onFailed");
                                    sent.setSendState(2);
                                    theActivity.tbAdapter.notifyDataSetChanged();
                                    Toast.makeText(theActivity, TextUtils.isEmpty(msg) ? "消息发送失败,请重试。" : msg, Toast.LENGTH_SHORT).show();
                                    if (!TextUtils.isEmpty(msg)) {
                                        Log.d("jiGuangPush", "jiGuangPush Message13");
                                    }
                                }
                            });
                        }
                        break;
                    }

                    // After a page load, position is the number of rows prepended, so scrolling to
                    // position - 1 keeps the last older row in view.
                    case 273: {
                        theActivity.pullList.refreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        theActivity.myList.smoothScrollToPosition(theActivity.position - 1);
                        theActivity.isDown = false;
                        break;
                    }

                    // Announces a row appended at the end of tblist and scrolls to it.
                    case 4369: {
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds and posts the notification on a new thread, with the message used as both title and
     * content.
     */
    private void ShowAnNotification(final String Msg) {
        new Thread(new Runnable() {
            public void run() {
                JiGuangShowNotification(RecyclerViewChatActivity.this, Msg, Msg);
            }
        }).start();
    }

    /**
     * Uses notification id 0, so each call replaces the previous notification under that id,
     * including the one posted by showNotification. No content intent is set, so tapping only
     * dismisses it through auto-cancel.
     */
    public static void JiGuangShowNotification(Context context, String strContentTitle, String strContent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))// 设置下拉列表中的图标(大图标)
                .setSmallIcon(R.mipmap.ic_launcher)// 设置状态栏内的小图标
                .setTicker("通知来了")// 设置在status bar上显示的提示文字
                .setContentTitle("标题:" + strContentTitle)// 设置下拉列表里的标题
                .setContentText("内容:" + strContent)// 设置下拉列表里的内容
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)// 设置该通知优先级
                .setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        Notification notification = builder.build();// 获取构建好的Notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }

    /**
     * Keeps the list visible above the soft keyboard by scrolling scrollToView on every global
     * layout pass.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            // One Rect reused by every callback to receive the visible frame.
                            private Rect r = new Rect();

                            @Override
                            public void onGlobalLayout() {
                            /*
                             * 获取窗体的可视区域
                             */
                                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                            /*
                             * 获取root容器和r的差值
                             * 大概可以认为是键盘高度
                             */
                                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                            /*
                             * 设置需要移动的高度
                             */
                                int distanceToBeMoved = 0;
                                if (wcLinearLayoutManger != null) {
                                    distanceToBeMoved = wcLinearLayoutManger.getRecyclerHeight();
                                }
                            /*
                             * 当root容器和r底部分离时，并且高度差有变化时，移动
                             */
                                if (rootInvisibleHeight != 0 && rootInvisibleHeight != bottomStatusHeight) {
                                    // Worked case: root 1920 and visible bottom 1200 give 720
                                    // hidden. With getRecyclerHeight 900 and getHeight 1000, the
                                    // content is shorter, so the list scrolls by 720 - (1000 -
                                    // 900) = 620. If 720 were not below the recycler value,
                                    // nothing scrolls and listSlideHeight becomes 0.
                                    if (rootInvisibleHeight < distanceToBeMoved) {
                                        int listViewHeight = 0;
                                        if (wcLinearLayoutManger == null) {
                                            listViewHeight = 0;
                                        } else {
                                            listViewHeight = wcLinearLayoutManger.getHeight();
                                        }
                                        if (distanceToBeMoved < listViewHeight) {
                                            listSlideHeight = rootInvisibleHeight - (listViewHeight - distanceToBeMoved);
                                            scrollToView.scrollTo(0, listSlideHeight);

                                        } else {
                                            listSlideHeight = rootInvisibleHeight;
                                            scrollToView.scrollTo(0, listSlideHeight);
                                        }
                                    } else {
                                        listSlideHeight = 0;
                                    }
                                } else {
                                    scrollToView.scrollTo(0, 0);
                                }
                            }
                        });
    }

    /**
     * Turns history entries into rows: 257 incoming text (type 0), 4368 own text (type 1), 8449
     * incoming image (type 2) and 8464 own image (type 3). Incoming rows carry the customer avatar
     * URL, and own rows pass null.
     */
    static class DisplayMessageHandler extends Handler {
        WeakReference<RecyclerViewChatActivity> mActivity;

        DisplayMessageHandler(RecyclerViewChatActivity activity) {
            mActivity = new WeakReference<RecyclerViewChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecyclerViewChatActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case 257: {
                        ContentMessageBean cmb = (ContentMessageBean) msg.obj;
                        Log.e("jiGuangPush", "is FromUserName " + cmb);
                        // The "" + prefixes turn null content, time or student name into the text
                        // "null".
                        theActivity.tblist.add(theActivity.getTbub(theActivity.userName, 0, "" + cmb.getContent(), "" + cmb.getCurrentTime(),
                                "" + cmb.getStudentName(), CustomHeadImgURL, null, null, null, null, 0f, 1));
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }

                    case 4368: {
                        ContentMessageBean cmb = (ContentMessageBean) msg.obj;
                        Log.e("jiGuangPush", "is AccountID: " + cmb);
                        theActivity.tblist.add(theActivity.getTbub(theActivity.userName, 1, "" + cmb.getContent(), "" + cmb.getCurrentTime(),
                                "" + cmb.getStudentName(), null, null, null, null, null, 0f, 1));
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }

                    case 8449: {
                        ContentMessageBean cmb = (ContentMessageBean) msg.obj;
                        Log.e("jiGuangPush", "is FromUserName " + cmb);
                        Log.e("IMGDEBUG", "DisplayMessageHandler get CustomHeadImgURL Is: " + cmb);
                        Log.e("HEADICO", "图片Msg URL = CustomHeadImgURL " + CustomHeadImgURL);
                        // The image URL goes in the seventh argument and the content argument is
                        // null, unlike the text cases.
                        theActivity.tblist.add(theActivity.getTbub(theActivity.userName, 2, null, cmb.getCurrentTime(),
                                "" + cmb.getStudentName(), "" + CustomHeadImgURL, "" + cmb.getPicUrl(), null, null, null, 0f, 1));
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }

                    case 8464: {
                        ContentMessageBean cmb = (ContentMessageBean) msg.obj;
                        Log.e("jiGuangPush", "is AccountID: " + cmb);
                        theActivity.tblist.add(theActivity.getTbub(theActivity.userName, 3, null, cmb.getCurrentTime(),
                                "" + cmb.getStudentName(), null, "" + cmb.getPicUrl(), null, null, null, 0f, 1));
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Refresh-only handler for local changes: 4369 announces an appended row, 4368 does the same
     * and clears the input, 273 finishes a page load and 17 redraws and scrolls to the end.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<RecyclerViewChatActivity> mActivity;

        SendMessageHandler(RecyclerViewChatActivity activity) {
            mActivity = new WeakReference<RecyclerViewChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecyclerViewChatActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case 4369: {
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }

                    case 4368: {
                        theActivity.mEditTextContent.setText("");
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyItemInserted(theActivity.tblist.size() - 1);
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount() - 1);
                        break;
                    }

                    case 273: {
                        theActivity.pullList.refreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        theActivity.myList.smoothScrollToPosition(theActivity.position - 1);
                        theActivity.isDown = false;
                        break;
                    }
                    case 17: {
                        int scrollToPositon = 0;
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        if (theActivity.tbAdapter.getItemCount() - 1 >= 0) {
                            scrollToPositon = theActivity.tbAdapter.getItemCount() - 1;
                        } else {
                            scrollToPositon = 0;
                        }
                        theActivity.myList.smoothScrollToPosition(scrollToPositon);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Empty hook that sendMessage calls with the text before the bean goes to the upload handler;
     * a subclass can override it.
     */
    protected void UploadMessage(String Context) {
    }

    /**
     * Clears mChatDbManager's store, loads the current page, prepends it to tblist and rebuilds
     * the image index. page counts down toward 0, where the pull control is completed and hidden.
     */
    @Override
    protected void loadRecords() {
        isDown = true;
        Log.e("jiGuangPush", "loadRecords to pagelist.clear()");
        mChatDbManager.deleteAll();
        if (pagelist != null)
            this.pagelist.clear();
        pagelist = mChatDbManager.loadPages(page, number);

        // Saved before merging so case 273 can scroll to the last prepended row.
        position = pagelist.size();
        if (pagelist.size() != 0) {
            pagelist.addAll(tblist);
            tblist.clear();
            tblist.addAll(pagelist);
            if (imageList != null)
                imageList.clear();
            if (imagePosition != null)
                imagePosition.clear();
            // Rebuilds the row-to-image map: rows [text, image, text, image] give two imageList
            // entries and imagePosition {1→0, 3→1}.
            for (int i = 0; i < tblist.size(); i++) {
                ChatMessageBean cmb = tblist.get(i);
                if (cmb.getType() == 2
                        || cmb.getType() == 3) {
                    Log.e("IMGDEBUG", "loadRecords cmb.getType() == ChatListViewAdapter.FROM_USER_IMG");
                    imageList.add(cmb.getImageLocal());
                    imagePosition.put(i, imageList.size() - 1);
                }
            }
            tbAdapter.setImageList(imageList);
            tbAdapter.setImagePosition(imagePosition);
            sendMessageHandler.sendEmptyMessage(273);
            // At page 0 there is nothing older, so the pull control is hidden; otherwise the next
            // pull loads page - 1.
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
            } else {
                page = page - 1;
            }
        } else {
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
            }
        }
    }

    @Override
    protected boolean enableDBBackExit() {
        // Always true, so onBackPressed always takes its custom path.
        return true;
    }

    /**
     * A new formatter per call gives local time as yyyy-MM-dd HH:mm:ss, 19 characters.
     */
    public static String returnTime() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = mSimpleDateFormat.format(curDate);
        return time;
    }

    /**
     * Runs on the UI thread so reading the input, adding to tblist and posting to the handler
     * happen in that order.
     */
    @Override
    protected void sendMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                String time = returnTime();
                String message = mEditTextContent.getText().toString();
                // Type 1 is the own-text row type, the same one DisplayMessageHandler uses for
                // 4368.
                ChatMessageBean sent = getTbub(userName, 1, message, time, null, null, null, null, null, null, 0f, 1);
                tblist.add(sent);
                UploadMessage(message);
                mHttpUploadMessageHandler.obtainMessage(4368, sent).sendToTarget();
                content = message;
            }
        });
    }

    /**
     * Builds an incoming text row stamped with the local receive time, not a server time, using
     * the student name saved by the receiver.
     */
    public void receriveMsgText(final String common) {
        runOnUiThread(new Runnable() {
            public void run() {
                String content = "" + common;
                ChatMessageBean record = new ChatMessageBean();
                record.setUserName(userName);
                String time = returnTime();
                record.setUserContent(content);
                record.setImageIconUrl("" + CustomHeadImgURL);
                record.setTime(time);
                record.setType(0);
                record.setStudentName(JPushStudentName);
                tblist.add(record);
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });
    }

    /**
     * Appends an own image row (type 3) with the local file path and registers it in the image
     * index. The last getTbub argument rotates with i.
     */
    @Override
    protected void sendImage(final String filePath) {
        runOnUiThread(new Runnable() {
            public void run() {
                String time = returnTime();
                // i runs 0 → 1 → 2; at 2 it is set to -1 and the i++ below brings it to 0, so
                // successive sends pass 0, 2, 1, 0, 2, 1.
                if (i == 0) {
                    tblist.add(getTbub(userName, 3, null, time, null, null, null, filePath, null, null, 0f, 0));
                } else if (i == 1) {
                    tblist.add(getTbub(userName, 3, null, time, null, null, null, filePath, null, null, 0f, 2));
                } else if (i == 2) {
                    tblist.add(getTbub(userName, 3, null, time, null, null, null, filePath, null, null, 0f, 1));
                    i = -1;
                }
                // Maps the new row to its image index: with 2 images already indexed and the row
                // at 9, this puts 9 → 2.
                imageList.add(tblist.get(tblist.size() - 1).getImageLocal());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4368);
                RecyclerViewChatActivity.this.filePath = filePath;
                i++;
            }
        });

    }

    /**
     * Adds an incoming image row (type 2) whose remote URL is also indexed in imageList for the
     * adapter.
     */
    private void receriveImageText(String urlpath) {
        final String URLPATH = urlpath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageBean record = new ChatMessageBean();
                record.setUserName(userName);
                record.setTime(returnTime());
                record.setImageIconUrl("" + CustomHeadImgURL);
                record.setImageUrl(URLPATH);
                record.setType(2);
                record.setStudentName(JPushStudentName);
                tblist.add(record);
                imageList.add(tblist.get(tblist.size() - 1).getImageUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });
    }

    /**
     * Appends an own voice row (type 5) and keeps the duration and path in fields for
     * receriveHandler what 2.
     */
    @Override
    protected void sendVoice(final float seconds, final String filePath) {
        runOnUiThread(new Runnable() {
            public void run() {
                String time = returnTime();
                tblist.add(getTbub(userName, 5, null, time, null, null, null, null, filePath, null, seconds, 0));
                sendMessageHandler.sendEmptyMessage(4368);
                RecyclerViewChatActivity.this.seconds = seconds;
                voiceFilePath = filePath;
            }
        });
    }

    /**
     * Adds an incoming voice row (type 4) and marks it unread.
     */
    private void receriveVoiceText(final float seconds, final String filePath) {
        runOnUiThread(new Runnable() {
            public void run() {
                ChatMessageBean record = new ChatMessageBean();
                record.setUserName(userName);
                String time = returnTime();
                record.setTime(time);
                record.setUserVoiceTime(seconds);
                record.setUserVoicePath(filePath);
                // Recorded before the add, so the string equals the new row's index: with 6 rows
                // it stores "6" and the row lands at 6.
                tbAdapter.unReadPosition.add(tblist.size() + "");
                record.setType(4);
                tblist.add(record);
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (enableDBBackExit()) {
            // An open emoji panel takes priority: Back closes it, restores the send-button state
            // and shows the keyboard instead of leaving.
            if (emoji_group.isShown()) {
                Log.d("EMOJUINPUT", "emoji_group is Show");
                emoji_group.setVisibility(View.GONE);
                emoji.setBackgroundResource(R.mipmap.emoji);
                KeyBoardUtils.showKeyBoard(this, mEditTextContent);
                send_emoji_icon.setVisibility(View.GONE);
                mess_iv.setVisibility(View.VISIBLE);
            } else {
                // Leaving always opens CustomerListActivity and finishes this screen.
                super.onBackPressed();
                Log.d("EMOJUINPUT", "RecyclerViewChatActivity onBackPressed");
                startActivity(new Intent(RecyclerViewChatActivity.this, CustomerListActivity.class));
                RecyclerViewChatActivity.this.finish();

            }
        } else
            super.onBackPressed();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the rows and detaches the adapter. If init returned early these fields are null,
        // and the resulting exception is caught and printed.
        RecyclerViewChatActivity.super.onDestroy();
        Log.d("WeiChar", "onDestroy");
        tblist.clear();
        try {
            tbAdapter.notifyDataSetChanged();
            myList.setAdapter(null);
            sendMessageHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same builder as JiGuangShowNotification with fixed text, plus a tap action that opens this
     * activity. Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * that code, and id 0 replaces the current notification.
     */
    public void showNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))// 设置下拉列表中的图标(大图标)
                .setSmallIcon(R.mipmap.ic_launcher)// 设置状态栏内的小图标
                .setTicker("通知来了")// 设置在status bar上显示的提示文字
                .setContentTitle("这是一个通知的标题")// 设置下拉列表里的标题
                .setContentText("这是一个通知的内容这是一个通知的内容")// 设置下拉列表里的内容
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)// 设置该通知优先级
                .setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        Intent intent = new Intent(context, RecyclerViewChatActivity.class);
        // 点击通知时打开本页面
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();// 获取构建好的Notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);

    }

    /**
     * Inner (non-static) so it can reach the instance field NotificationReceriveHandler; only what
     * 4352 is forwarded, with obj as a String.
     */
    public class ShowNotification extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4352:
                    String messageString = (String) msg.obj;
                    Log.e("JIGUANG-Example", "ShowNotification: " + messageString);
                    NotificationReceriveHandler.obtainMessage(0, messageString).sendToTarget();
                    break;
                default:
                    break;
            }
        }

    }
}
