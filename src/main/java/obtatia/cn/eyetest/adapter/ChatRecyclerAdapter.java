/*
 * Binds a list of ChatMessageBean rows into one shared row layout. The message type decides which
 * of the text, picture and voice views is shown, and its parity puts the row on the left or the
 * right. Pictures and head images go through showPicture, which takes a bitmap from an in-memory
 * map or loads it on a background thread and posts it back through handler. Taps on the failure
 * mark and on unread voices go to the listeners the screen sets, keyed by adapter position.
 */
package obtatia.cn.eyetest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.db.ChatMessageBean;
import obtatia.cn.eyetest.utils.SmileUtils;
import obtatia.cn.eyetest.widget.MediaManager;

/**
 * The chat bubbles: received messages (types 0, 2, 4) on the left with the sender's head, sent
 * ones (1, 3, 5) on the right. Text shows its emoticons, pictures load from the local file or the
 * URL, voice plays on a tap. A failed send (sendState 2) shows a mark; a tap on it resends a
 * picture or a voice.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ChatHolder> {

    public interface SendErrorListener {
        void onClick(int position);
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    private final Context context;
    private final List<ChatMessageBean> userList;
    /** Posts pictures loaded in the background; the screen clears it while scrolling. */
    public Handler handler = new Handler(Looper.getMainLooper());
    /** While false, pictures not yet loaded are left for a later bind. */
    public boolean isPicRefresh = true;
    /** Positions (as text) of received voice messages not yet played. */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Loaded bitmaps are keyed by their path or URL text; they are read during binds and written
     * only in runnables posted to the main looper, so all access to the map stays on one thread.
     */
    private final Map<String, Bitmap> pictures = new HashMap<>();
    private List<String> imageList = new ArrayList<>();
    private Map<Integer, Integer> imagePosition = new HashMap<>();
    private boolean isGif = true;
    private SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;

    public ChatRecyclerAdapter(Context context, List<ChatMessageBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    public void setSendErrorListener(SendErrorListener l) {
        sendErrorListener = l;
    }

    public void setVoiceIsReadListener(VoiceIsRead l) {
        voiceIsRead = l;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(Map<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    /** Whether emoticons are drawn as images (false while the list is dragged). */
    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void stopPlayVoice() {
        MediaManager.release();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so RecyclerView reuses rows only among
        // messages of the same type, even though every type inflates the same layout.
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder h, final int position) {
        final ChatMessageBean bean = userList.get(position);
        int type = bean.getType();
        // Even types are received and odd ones are sent; for example, 4 is a received voice and 3
        // is a sent picture.
        boolean received = type % 2 == 0;
        h.row.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
        h.headLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        h.headRight.setVisibility(received ? View.GONE : View.VISIBLE);
        h.time.setText(bean.getTime());
        h.student.setText(bean.getStudentName());
        h.student.setVisibility(TextUtils.isEmpty(bean.getStudentName()) ? View.GONE : View.VISIBLE);
        h.content.setVisibility(type == 0 || type == 1 ? View.VISIBLE : View.GONE);
        h.image.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        h.voice.setVisibility(type == 4 || type == 5 ? View.VISIBLE : View.GONE);
        // The mark shows only for a sent message with sendState 2; a received row never shows it,
        // whatever its state.
        h.sendFail.setVisibility(!received && bean.getSendState() == 2 ? View.VISIBLE : View.GONE);
        // Set again on every bind because holders are reused, so the click reports this bind's
        // position; the listener decides what to resend.
        h.sendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendErrorListener != null) {
                    sendErrorListener.onClick(position);
                }
            }
        });
        // Only received rows load a head image, and only when the bean has a URL for it.
        if (received && !TextUtils.isEmpty(bean.getImageIconUrl())) {
            showPicture(h.headLeft, bean.getImageIconUrl());
        }
        if (type == 0 || type == 1) {
            // A null text is shown as empty; with isGif false the text is set as it is, without
            // going through SmileUtils.
            String text = bean.getUserContent() == null ? "" : bean.getUserContent();
            h.content.setText(isGif ? SmileUtils.getSmiledText(context, text) : text);
        } else if (type == 2 || type == 3) {
            // Cleared first so a recycled row does not show the previous message's picture while
            // this one loads.
            h.image.setImageBitmap(null);
            // A sent picture uses its local file when one is set; received pictures, and sent ones
            // without a local path, use the URL.
            showPicture(h.image, type == 3 && bean.getImageLocal() != null ? bean.getImageLocal() : bean.getImageUrl());
        } else {
            // unReadPosition stores positions as strings, so position 7 is looked up as "7".
            final boolean unread = unReadPosition.contains(String.valueOf(position));
            // The length is rounded to whole seconds, so 3.6 shows as 4'' and 3.4 as 3''; a dot
            // follows while the voice is unread.
            h.voice.setText(Math.round(bean.getUserVoiceTime()) + "''" + (unread ? "  ●" : ""));
            h.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local recording is played when its path is set, otherwise the URL; with
                    // neither, nothing plays, but the read handling below still runs.
                    String path = bean.getUserVoicePath() != null ? bean.getUserVoicePath() : bean.getUserVoiceUrl();
                    if (path != null) {
                        MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                            }
                        });
                    }
                    // The row is redrawn after the listener runs; the dot only goes away if the
                    // listener removed the position from unReadPosition, because the next bind
                    // checks that list.
                    if (unread && voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /** A picture from a local path or an http(s) URL, kept once loaded. */
    private void showPicture(final ImageView view, final String source) {
        // The tag records which source this view should show now, so a load that finishes after
        // the view was rebound to another source is dropped by the check in the posted runnable.
        view.setTag(source);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Bitmap cached = pictures.get(source);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // With isPicRefresh false, an uncached picture is not requested at all; the view stays
        // empty until a later bind with it true.
        if (!isPicRefresh) {
            return;
        }
        // Each uncached bind starts its own thread, so a source bound twice before its first load
        // ends is fetched twice; the later put simply replaces the earlier bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = loadBitmap(source);
                if (bmp == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pictures.put(source, bmp);
                        if (source.equals(view.getTag())) {
                            view.setImageBitmap(bmp);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap loadBitmap(String source) {
        try {
            // Anything not starting with "http", which also covers https, is read as a file path
            // and decoded at a quarter of each side; for example, 4000×3000 becomes 1000×750.
            if (!source.startsWith("http")) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 4;
                return BitmapFactory.decodeFile(source, opts);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
            // Connecting and reading each give up after 5 seconds; the exception is caught below
            // and the picture stays empty.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try {
                InputStream in = conn.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView time, student, content, voice, sendFail;
        final ImageView image, headLeft, headRight;

        ChatHolder(View v) {
            super(v);
            row = (LinearLayout) v.findViewById(R.id.chat_item_row);
            time = (TextView) v.findViewById(R.id.chat_item_time);
            student = (TextView) v.findViewById(R.id.chat_item_student);
            content = (TextView) v.findViewById(R.id.chat_item_content);
            voice = (TextView) v.findViewById(R.id.chat_item_voice);
            sendFail = (TextView) v.findViewById(R.id.chat_item_send_fail);
            image = (ImageView) v.findViewById(R.id.chat_item_image);
            headLeft = (ImageView) v.findViewById(R.id.chat_item_head_left);
            headRight = (ImageView) v.findViewById(R.id.chat_item_head_right);
        }
    }
}
