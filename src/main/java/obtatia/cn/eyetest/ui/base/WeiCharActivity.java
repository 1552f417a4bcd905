/*
 * Abstract chat screen that wires up the input bar and leaves the data work to subclasses.
 * onCreate reads the login id from MMKV and the navigation bar height, then calls findView and
 * init in that order, because init attaches listeners to the views findView looks up.
 * Pull-to-refresh calls loadRecords and the send button calls sendMessage. A picked image is
 * copied into the cache directory and passed to sendImage. The send and more buttons swap
 * visibility depending on whether there is text or the emoticon panel is open, and reset restores
 * that state.
 */
package obtatia.cn.eyetest.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.activity.BaseActivity;
import obtatia.cn.eyetest.db.ChatDbManager;
import obtatia.cn.eyetest.db.ChatMessageBean;
import obtatia.cn.eyetest.utils.FaceData;
import obtatia.cn.eyetest.utils.KeyBoardUtils;
import obtatia.cn.eyetest.utils.SmileUtils;
import obtatia.cn.eyetest.widget.AudioRecordButton;
import obtatia.cn.eyetest.widget.pulltorefresh.PullToRefreshLayout;

/**
 * Base of the chat screen: the message list under a pull-to-load header, and the input bar with
 * text, voice (hold to talk), emoticons and image sending. The screen itself sends and receives.
 */
public abstract class WeiCharActivity extends BaseActivity {

    /**
     * Matched in onActivityResult, so results for other request codes are passed over.
     */
    private static final int REQUEST_PICK_IMAGE = 0x51;

    protected View activityRootView;
    protected PullToRefreshLayout pullList;
    protected TextView mEditTextContent;
    protected AudioRecordButton voiceBtn;
    protected View emoji;
    protected View emoji_group;
    protected View mess_iv;
    protected View send_emoji_icon;
    private TextView modeSwitch;

    protected String userName;
    protected List<ChatMessageBean> tblist = new ArrayList<>();
    protected List<ChatMessageBean> pagelist = new ArrayList<>();
    protected List<String> imageList = new ArrayList<>();
    protected Map<Integer, Integer> imagePosition = new HashMap<>();
    protected ChatDbManager mChatDbManager = new ChatDbManager();
    /** The history page loadRecords reads next, counting down to 0, of number records each. */
    protected int page = 0;
    protected int number = 10;
    protected int position;
    protected boolean isDown;
    protected int listSlideHeight;
    /**
     * Height of the system navigation bar in pixels, or 0 when the platform resource is missing.
     */
    protected int bottomStatusHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weichat);
        // An empty string when no login id has been stored.
        userName = MMKV.defaultMMKV().getString("USERLOGINID", "");
        // The framework dimen is looked up by name because it has no public R constant;
        // getIdentifier returns 0 when it does not exist.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        bottomStatusHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        // findView must run before init, which dereferences the fields it sets.
        findView();
        init();
    }

    protected void findView() {
        activityRootView = findViewById(R.id.chat_root);
        pullList = (PullToRefreshLayout) findViewById(R.id.chat_pull_list);
        mEditTextContent = (TextView) findViewById(R.id.chat_edit_text);
        voiceBtn = (AudioRecordButton) findViewById(R.id.chat_voice_btn);
        emoji = findViewById(R.id.chat_emoji);
        emoji_group = findViewById(R.id.chat_emoji_group);
        mess_iv = findViewById(R.id.chat_more);
        send_emoji_icon = findViewById(R.id.chat_send);
        modeSwitch = (TextView) findViewById(R.id.chat_mode_switch);
    }

    protected void init() {
        pullList.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly one of the send and more buttons is visible: send while there is text or
                // the emoticon panel is open, more otherwise.
                boolean hasText = s.length() > 0;
                send_emoji_icon.setVisibility(hasText || emoji_group.isShown() ? View.VISIBLE : View.GONE);
                mess_iv.setVisibility(hasText || emoji_group.isShown() ? View.GONE : View.VISIBLE);
            }
        });
        send_emoji_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored; sendMessage reads the field itself, and
                // nothing here clears it.
                if (!TextUtils.isEmpty(mEditTextContent.getText().toString().trim())) {
                    sendMessage();
                }
            }
        });
        modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target mode is decided before reset, which only touches the emoticon panel
                // and the buttons.
                boolean toVoice = voiceBtn.getVisibility() != View.VISIBLE;
                reset();
                voiceBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                mEditTextContent.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                // The label names the mode a tap switches to, so in voice mode it offers the
                // keyboard.
                modeSwitch.setText(toVoice ? "键盘" : "语音");
                if (toVoice) {
                    // The keyboard is hidden when switching to voice; switching back does not
                    // reopen it.
                    KeyBoardUtils.hideKeyBoard(WeiCharActivity.this, mEditTextContent);
                }
            }
        });
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: an open panel closes and the keyboard returns; otherwise the keyboard
                // hides and the panel opens with the send button showing.
                if (emoji_group.isShown()) {
                    reset();
                    KeyBoardUtils.showKeyBoard(WeiCharActivity.this, mEditTextContent);
                } else {
                    KeyBoardUtils.hideKeyBoard(WeiCharActivity.this, mEditTextContent);
                    emoji_group.setVisibility(View.VISIBLE);
                    send_emoji_icon.setVisibility(View.VISIBLE);
                    mess_iv.setVisibility(View.GONE);
                }
            }
        });
        mess_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT returns a content URI rather than a file path, so
                // onActivityResult reads it through the content resolver.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        initEmojiPanel();
    }

    private void initEmojiPanel() {
        // Codes are sorted by the drawable resource id each maps to, so the grid order follows
        // those ids rather than the map's iteration order.
        final List<String> codes = new ArrayList<>(FaceData.gifFaceInfo.keySet());
        java.util.Collections.sort(codes, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return FaceData.gifFaceInfo.get(a).compareTo(FaceData.gifFaceInfo.get(b));
            }
        });
        GridView grid = (GridView) emoji_group;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int i) {
                return codes.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when it is an ImageView, and otherwise creates a new
                // one.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                iv.setImageResource(FaceData.gifFaceInfo.get(codes.get(i)));
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Editable text = mEditTextContent.getEditableText();
                // getSelectionStart is -1 when there is no cursor; clamping to 0 inserts the code
                // at the front.
                int start = Math.max(0, mEditTextContent.getSelectionStart());
                String code = codes.get(i);
                // The code is inserted as text, then replaceEmoticons turns that range into an
                // image span; the cursor moves only when the field is an EditText.
                text.insert(start, code);
                replaceEmoticons(WeiCharActivity.this, text, start, start + code.length(),
                        mEditTextContent instanceof EditText ? (EditText) mEditTextContent : null);
            }
        });
    }

    /** Closes the emoticon panel and puts the input bar back as it was. */
    protected void reset() {
        emoji_group.setVisibility(View.GONE);
        // reset also restores the emoticon toggle's icon.
        emoji.setBackgroundResource(R.mipmap.emoji);
        boolean hasText = mEditTextContent.getText().length() > 0;
        send_emoji_icon.setVisibility(hasText ? View.VISIBLE : View.GONE);
        mess_iv.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the emoticon codes between start and end of text as their images. When cursorView is
     * given, its cursor is put after that range.
     */
    public static void replaceEmoticons(Context context, Editable text, int start, int end, EditText cursorView) {
        // Clamps the range into the text; for example, start -2 and end 50 on 10 characters gives
        // 0 to 10. An empty range returns without change.
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        if (start >= end) {
            return;
        }
        // Old image spans wholly inside the range are removed first so that running this again
        // over the same text does not stack spans; spans crossing the edges stay.
        for (ImageSpan old : text.getSpans(start, end, ImageSpan.class)) {
            if (text.getSpanStart(old) >= start && text.getSpanEnd(old) <= end) {
                text.removeSpan(old);
            }
        }
        // Matching runs on a plain copy so that addSmiles works from offset 0; each span found is
        // shifted by start back into text.
        Spannable part = new SpannableString(text.subSequence(start, end).toString());
        SmileUtils.addSmiles(context, part);
        for (ImageSpan span : part.getSpans(0, part.length(), ImageSpan.class)) {
            text.setSpan(span, start + part.getSpanStart(span), start + part.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (cursorView != null) {
            // Uses the clamped end, so the cursor stays within the text.
            cursorView.setSelection(end);
        }
    }

    /**
     * One chat record. type: 0 text received, 1 text sent, 2 image received, 3 image sent, 4 voice
     * received, 5 voice sent; sendState: 0 sending, 1 done, 2 failed.
     */
    public ChatMessageBean getTbub(String username, int type, String content, String time, String studentName,
                                   String imageIconUrl, String imageUrl, String imageLocal, String userVoicePath,
                                   String userVoiceUrl, float userVoiceTime, int sendState) {
        // Only copies the arguments into a new bean; nothing is saved to the database here.
        ChatMessageBean bean = new ChatMessageBean();
        bean.setUserName(username);
        bean.setType(type);
        bean.setUserContent(content);
        bean.setTime(time);
        bean.setStudentName(studentName);
        bean.setImageIconUrl(imageIconUrl);
        bean.setImageUrl(imageUrl);
        bean.setImageLocal(imageLocal);
        bean.setUserVoicePath(userVoicePath);
        bean.setUserVoiceUrl(userVoiceUrl);
        bean.setUserVoiceTime(userVoiceTime);
        bean.setSendState(sendState);
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes, cancelled picks, and results without a URI.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Named by the current time in milliseconds so separate picks do not share a file; the
        // .jpg suffix is added whatever the picked type is.
        File out = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try {
            // Try-with-resources closes both streams before sendImage runs, so the copy is
            // complete when the subclass reads the file.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
            sendImage(out.getAbsolutePath());
        } catch (Exception e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on every pull-to-refresh of the message list.
     */
    protected abstract void loadRecords();

    protected abstract void sendMessage();

    protected abstract void sendImage(String filePath);

    /**
     * Not called in this class; wiring voiceBtn's recordings to it is left to subclasses.
     */
    protected abstract void sendVoice(float seconds, String filePath);
}
