/*
 * Shows a string in an EditText-based view with face markers replaced by bitmap images, cycling
 * frames for markers that have more than one. setSpanText stores the text, and parseText finds
 * "[name]" markers and raw code texts built from Emoji_Map, looks each up in FaceData.gifFaceInfo
 * and records a SpanInfo per hit. parseMessage then builds a SpannableString with one scaled
 * ImageSpan per record. When a record holds several frames, a TextRunnable on the caller's Handler
 * repeats parseMessage every 300 ms. myText and spanInfoList are shared by these steps, so
 * setSpanText must run before parseMessage or startPost.
 */
package obtatia.cn.eyetest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.utils.FaceData;
import obtatia.cn.eyetest.utils.GifOpenHelper;
import obtatia.cn.eyetest.utils.ScreenUtil;

public class GifTextView extends AppCompatEditText {

    private boolean isGif;
    /**
     * Span start and end values index into this string, and parseMessage rebuilds the whole
     * display from it on every frame.
     */
    private String myText;// 输入框输入的字符
    public TextRunnable rTextRunnable;
    //图片间隔时间
    private static final int DELAYED = 300;
    /**
     * Supplied by setSpanText; frame updates are posted on it and call setText, so it must run on
     * the thread that owns this view.
     */
    private Handler handler;
    /**
     * Null until setSpanText creates a fresh list; parseBmp, parseGif and parseMessage all expect
     * it to be set.
     */
    private ArrayList<SpanInfo> spanInfoList = null;
    //emoji对应map
    public static final Map Emoji_Map = new HashMap();

    static {
        // Keys are face names and values short code texts; HashMap iteration order, not this
        // order, sets the order of alternatives in parseText's patterns. Two names share "/:--b",
        // and "/::D" and "/::d" differ only by case while the patterns ignore case.
        Emoji_Map.put("微笑", "/::)");
        Emoji_Map.put("撇嘴", "/::~");
        Emoji_Map.put("色", "/::B");
        Emoji_Map.put("发呆", "/::|");
        Emoji_Map.put("得意", "/:8-)");
        Emoji_Map.put("流泪", "/::<");
        Emoji_Map.put("害羞", "/::$");
        Emoji_Map.put("闭嘴", "/::X");
        Emoji_Map.put("睡", "/::Z");
        Emoji_Map.put("大哭", "/::'(");
        Emoji_Map.put("尴尬", "/::-|");
        Emoji_Map.put("发怒", "/::@");
        Emoji_Map.put("调皮", "/::P");
        Emoji_Map.put("呲牙", "/::D");
        Emoji_Map.put("惊讶", "/::O");
        Emoji_Map.put("难过", "/::(");
        Emoji_Map.put("酷", "/::+");
        Emoji_Map.put("冷汗", "/:--b");
        Emoji_Map.put("抓狂", "/::Q");
        Emoji_Map.put("吐", "/::T");
        Emoji_Map.put("偷笑", "/:,@P");
        Emoji_Map.put("愉快", "/:,@-D");
        Emoji_Map.put("白眼", "/::d");
        Emoji_Map.put("傲慢", "/:,@o");
        Emoji_Map.put("饥饿", "/::g");
        Emoji_Map.put("困", "/:|-)");
        Emoji_Map.put("惊恐", "/::!");
        Emoji_Map.put("流汗", "/::L");
        Emoji_Map.put("憨笑", "/::>");
        Emoji_Map.put("悠闲", "/::,@");
        Emoji_Map.put("奋斗", "/:,@f");
        Emoji_Map.put("咒骂", "/::-S");
        Emoji_Map.put("疑问", "/:?");
        Emoji_Map.put("嘘", "/:,@x");
        Emoji_Map.put("晕", "/:,@@");
        Emoji_Map.put("疯了", "/::8");
        Emoji_Map.put("衰", "/:,@!");
        Emoji_Map.put("骷髅", "/:!!!");
        Emoji_Map.put("敲打", "/:xx");
        Emoji_Map.put("再见", "/:bye");
        Emoji_Map.put("擦汗", "/:wipe");
        Emoji_Map.put("抠鼻", "/:dig");
        Emoji_Map.put("鼓掌", "/:handclap");
        Emoji_Map.put("糗大了", "/:&-(");
        Emoji_Map.put("坏笑", "/:B-)");
        Emoji_Map.put("左哼哼", "/:<@");
        Emoji_Map.put("右哼哼", "/:@>");
        Emoji_Map.put("哈欠", "/::-O");
        Emoji_Map.put("鄙视", "/:>-|");
        Emoji_Map.put("委屈", "/:P-(");
        Emoji_Map.put("快哭了", "/::'|");
        Emoji_Map.put("阴险", "/:X-)");
        Emoji_Map.put("亲亲", "/::*");
        Emoji_Map.put("吓", "/:@x");
        Emoji_Map.put("可怜", "/:8*");
        Emoji_Map.put("菜刀", "/:pd");
        Emoji_Map.put("西瓜", "/:<W>");
        Emoji_Map.put("啤酒", "/:beer");
        Emoji_Map.put("篮球", "/:basketb");
        Emoji_Map.put("乒乓", "/:oo");
        Emoji_Map.put("咖啡", "/:coffee");
        Emoji_Map.put("饭", "/:eat");
        Emoji_Map.put("猪头", "/:pig");
        Emoji_Map.put("玫瑰", "/:rose");
        Emoji_Map.put("凋谢", "/:fade");
        Emoji_Map.put("嘴唇", "/:showlove");
        Emoji_Map.put("爱心", "/:heart");
        Emoji_Map.put("心碎", "/:break");
        Emoji_Map.put("蛋糕", "/:cake");
        Emoji_Map.put("闪电", "/:li");
        Emoji_Map.put("炸弹", "/:bome");
        Emoji_Map.put("刀", "/:kn");
        Emoji_Map.put("足球", "/:footb");
        Emoji_Map.put("瓢虫", "/:ladybug");
        Emoji_Map.put("便便", "/:shit");
        Emoji_Map.put("月亮", "/:moon");
        Emoji_Map.put("太阳", "/:sun");
        Emoji_Map.put("礼物", "/:gift");
        Emoji_Map.put("拥抱", "/:hug");
        Emoji_Map.put("强", "/:strong");
        Emoji_Map.put("弱", "/:weak");
        Emoji_Map.put("握手", "/:share");
        Emoji_Map.put("胜利", "/:v");
        Emoji_Map.put("抱拳", "/:@)");
        Emoji_Map.put("勾引", "/:jj");
        Emoji_Map.put("拳头", "/:@@");
        Emoji_Map.put("差劲", "/:bad");
        Emoji_Map.put("爱你", "/:lvu");
        Emoji_Map.put("NO", "/:no");
        Emoji_Map.put("OK", "/:ok");
        Emoji_Map.put("爱情", "/:love");
        Emoji_Map.put("飞吻", "/:<L>");
        Emoji_Map.put("跳跳", "/:jump");
        Emoji_Map.put("发抖", "/:shake");
        Emoji_Map.put("怄火", "/:<O>");
        Emoji_Map.put("转圈", "/:circle");
        Emoji_Map.put("磕头", "/:kotow");
        Emoji_Map.put("回头", "/:turn");
        Emoji_Map.put("跳绳", "/:skip");
        Emoji_Map.put("右太极", "/:&>");
        Emoji_Map.put("激动", "/:#-0");
        Emoji_Map.put("乱舞", "/:hiphot");
        Emoji_Map.put("献吻", "/:kiss");
        Emoji_Map.put("左太极", "/:<&");
        Emoji_Map.put("投降", "/:oY");
        Emoji_Map.put("嘿哈", "/:heiha");
        Emoji_Map.put("捂脸", "/:wulian");
        Emoji_Map.put("奸笑", "/:jianxiao");
        Emoji_Map.put("机智", "/:jizhi");
        Emoji_Map.put("皱眉", "/:zhoumei");
        Emoji_Map.put("耶", "/:ye");
        Emoji_Map.put("茶", "/:cha");
        Emoji_Map.put("红包", "/:hongbao");
        Emoji_Map.put("蜡烛", "/:lazhu");
        Emoji_Map.put("囧", "/:--b");
    }

    @SuppressLint("NewApi")
    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With focus in touch mode turned off, a tap does not focus the view, so touching it does
        // not move focus into it for editing.
        this.setFocusableInTouchMode(false);
    }

    @SuppressLint("NewApi")
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusableInTouchMode(false);
    }

    @SuppressLint("NewApi")
    public GifTextView(Context context) {
        super(context);
        this.setFocusableInTouchMode(false);
    }

    /**
     * 把正则表达式的一些特殊字符进行转义
     */
    public static String escapeExprSpecialWord(String key) {
        // Backslash is handled first so backslashes added for later symbols are not escaped again;
        // "/::$" becomes "\/::\$" and "/:8-)" becomes "\/:8-\)".
        String[] fbsArr = { "\\", "/", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
        for (String key1 : fbsArr) {
            if (key.contains(key1)) {
                key = key.replace(key1, "\\" + key1);
            }
        }
        return key;
    }

    /**
     * 多个表情匹配,表情不分大小写
     */
    private String wechatEmojiCn(String reg, String inputStr) {
        // Each match is a bracketed face name; the brackets are stripped, the name is looked up in
        // Emoji_Map and the match is replaced by its code text plus three spaces, so "a[微笑]"
        // becomes "a/::)   ".
        Pattern pattern = Pattern.compile("(?s)" + reg, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(inputStr);
        StringBuffer bufferStr = new StringBuffer();
        while (matcher.find()) {
            // toUpperCase changes only the Latin letters, so "[ok]" is looked up as "OK" and
            // Chinese names pass through unchanged.
            String faceName = matcher.group().toUpperCase();
            //去掉前后的“[]”
            faceName = faceName.substring(1,faceName.length()-1);
            try {
                String faceStr = String.valueOf(Emoji_Map.get(faceName));
                // appendReplacement reads "$" as a group reference, so this code text is passed
                // with its "$" escaped.
                if(faceStr == "/::$"){
                    faceStr = "/::\\$";
                }
                faceStr = faceStr+"   ";
                Log.e("ICOFACE", "这是中文: "+faceName+" String "+faceStr);
                matcher.appendReplacement(bufferStr, faceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        matcher.appendTail(bufferStr);
        return bufferStr.toString();
    }

    /**
     * 解析表情文本
     * 先匹配中文片段“[...]”，再匹配表情文本
     * @param  inputStr
     *              输入需要转化的表情文本
     */
    private boolean parseText(String inputStr) {
        this.myText = inputStr;
        Iterator it = Emoji_Map.keySet().iterator();
        StringBuffer strBuf = new StringBuffer();
        //用于汉字片段的匹配
        StringBuffer sbCn = new StringBuffer();
        String cnFace = "";
        // Builds two alternations in one pass: strBuf gets "\[name\]|" per key and sbCn the
        // escaped code text plus "|", so key 微笑 adds "\[微笑\]|" and "\/::\)|".
        while (it.hasNext()) {
            Object key = it.next();
            strBuf.append("\\[");
            strBuf.append(key);
            strBuf.append("\\]|");
            cnFace = escapeExprSpecialWord(String.valueOf(Emoji_Map.get(key)));
            sbCn.append(cnFace);
            sbCn.append("|");
        }
        cnFace = sbCn.toString();
        // Drops the trailing "|"; an empty last branch would match at every position.
        cnFace = cnFace.substring(0, sbCn.length()-1);
        String reg = strBuf.toString();
        reg = reg.substring(0, strBuf.length()-1);
        boolean isFlag = false;
        Pattern pattern = Pattern.compile("(?s)" + cnFace, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Log.e("ICOFACE", "EninputStr: "+inputStr);
        Matcher matcher = pattern.matcher(inputStr);
        // matcherCn runs the bracketed-name pattern held in reg and matcher the code-text pattern
        // held in cnFace; each scans the whole input on its own, so bracketed names are recorded
        // before code texts.
        Matcher matcherCn = Pattern.compile("(?s)" + reg, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(inputStr);
        while (matcherCn.find()) {
            // Upper-cased with brackets kept before the lookup, so "[ok]" and "[OK]" share a key.
            String faceName = matcherCn.group().toUpperCase();
            Log.e("ICOFACE", "这是中文faceName: "+faceName+" inputStr "+inputStr);
            Integer imgId = FaceData.gifFaceInfo.get(faceName);
            if (null != imgId) {
                Log.e("ICOFACE", "start: "+matcherCn.start()+" end "+matcherCn.end());
                parseBmp(imgId, matcherCn.start(), matcherCn.end());
            }
            // Set even when no image id was found, so the result reports any match, not any image.
            isFlag = true;
        }
        while (matcher.find()) {
            String faceName = matcher.group();
            Log.e("ICOFACE", "faceName: "+faceName+" inputStr "+inputStr);
            // Looked up exactly as written in the input, so "/::d" and "/::D" use different keys
            // even though the pattern matches either.
            Integer imgId = FaceData.gifFaceInfo.get(faceName);
            if (null != imgId) {
                Log.e("ICOFACE", "start: "+matcher.start()+" end "+matcher.end());
                parseBmp(imgId, matcher.start(), matcher.end());
            }
            isFlag = true;
        }
        return isFlag;
    }

    private void parseBmp(int imgId, int start, int end) {
        // Decodes the resource into one bitmap and records a one-frame SpanInfo over [start, end);
        // frameCount 1 keeps parseMessage's modulo at index 0.
        Bitmap bfMap = BitmapFactory.decodeResource(getContext().getResources(), imgId);
        ImageSpan imgSpan = new ImageSpan(getContext(), bfMap);
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.currentFrameIndex = 0;
        spanInfo.frameCount = 1;
        spanInfo.start = start;
        spanInfo.end = end;
        spanInfo.delay = 100;
        spanInfo.mapList.add(bfMap);
        spanInfoList.add(spanInfo);
    }

    private void parseGif(int imgId, int start, int end) {
        // Reads the raw resource with GifOpenHelper and stores the first image plus one nextBitmap
        // per remaining frame, so mapList holds getFrameCount bitmaps when that count is at least
        // one.
        GifOpenHelper gifOpenHelper = new GifOpenHelper();
        InputStream inStream = getContext().getResources().openRawResource(imgId);
        gifOpenHelper.read(inStream);
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.currentFrameIndex = 0;
        spanInfo.frameCount = gifOpenHelper.getFrameCount();
        spanInfo.start = start;
        spanInfo.end = end;
        spanInfo.mapList.add(gifOpenHelper.getImage());
        for (int i = 1; i < gifOpenHelper.getFrameCount(); i++) {
            spanInfo.mapList.add(gifOpenHelper.nextBitmap());
        }
        spanInfo.delay = gifOpenHelper.nextDelay();
        spanInfoList.add(spanInfo);
    }


    // 设置格式并循环播放
    public void setSpanText(final Handler handler, String content, boolean isGif) {
        this.handler = handler;
        this.isGif = isGif;
        // A new list per call keeps records from earlier text from carrying over; parseText then
        // fills it and sets myText.
        spanInfoList = new ArrayList<SpanInfo>();
        boolean hasEmoji = false;
        // 输入解析
        hasEmoji = parseText(content);
        // parseMessage sets the spanned text either way; only a true result, meaning some record
        // has several frames, starts the frame loop. With no match the raw text is shown.
        if (hasEmoji) {
            if (parseMessage(this)) {
                startPost();
            }
        }else {
            setText(myText);
        }
    }

    /**
     * One record per face match: its frame bitmaps, the frame to show next, the frame count used
     * as modulus, and the half-open range [start, end) of myText it covers.
     */
    private class SpanInfo {

        ArrayList<Bitmap> mapList = new ArrayList<Bitmap>();
        int delay = 0;
        int currentFrameIndex = 0;
        int frameCount = 0;
        int end = 0;
        int start = 0;

        public SpanInfo() {

        }

    }

    // 设置图片
    public boolean parseMessage(GifTextView textview) {
        int frameCount = 0;
        // 如果字符串为空, 则不设置
        if (TextUtils.isEmpty(textview.myText)) {
            return false;
        }
        // Rebuilt from myText on every call, so each frame replaces all image spans at once
        // instead of editing the current text.
        SpannableString span = new SpannableString("" + textview.myText);

        for (int i = 0; i < textview.spanInfoList.size(); i++) {
            SpanInfo spanInfo = textview.spanInfoList.get(i);
            // Counts records with more than one bitmap; the result is whether any exist, which
            // decides whether TextRunnable keeps rescheduling.
            if (spanInfo.mapList.size() > 1) {
                frameCount++;
            }
            Bitmap bitmap = spanInfo.mapList.get(spanInfo.currentFrameIndex);
            // Advances after reading, so the next call shows the next frame; with frameCount 3 the
            // index runs 0, 1, 2, 0.
            spanInfo.currentFrameIndex = (spanInfo.currentFrameIndex + 1) % spanInfo.frameCount;

            // Every image is scaled to a 30 dp square converted to pixels.
            int imgSize = ScreenUtil.dip2px(textview.getContext(), 30.0F);
            Bitmap scaleBitmap;
            if (frameCount!=0) {
                scaleBitmap = Bitmap.createScaledBitmap(bitmap, imgSize, imgSize,true);
            }else {
                scaleBitmap = Bitmap.createScaledBitmap(bitmap, imgSize, imgSize, true);
            }
            // A record whose end lies past the text stops the loop, so it and every later record
            // get no span on this pass.
            ImageSpan imgSpan = new ImageSpan(textview.getContext(), scaleBitmap);
            // 前提是start与end必须是在规定的范围类
            if (spanInfo.end > span.length()) {
                // index超过范围
                break;
            }else {
                span.setSpan(imgSpan, spanInfo.start, spanInfo.end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textview.setText(span);
        return frameCount!=0;
    }

    /**
     * 加一张gif图片的动画
     */

    public void startPost(){
        // Each call makes a new runnable and posts it with no delay, so the first frame update
        // runs on the handler's next turn.
        rTextRunnable = new TextRunnable(this);
        handler.post(rTextRunnable);
    }

    public static final class TextRunnable implements Runnable{

        /**
         * The weak reference lets the view be collected while a post is pending; run then finds
         * null and stops.
         */
        private final WeakReference<GifTextView> mWeakReference;

        public TextRunnable(GifTextView activity){
            mWeakReference = new WeakReference<GifTextView>(activity);
        }

        @Override
        public void run() {
            // Draws the next frame and reposts itself after the fixed DELAYED of 300 ms while
            // parseMessage reports a multi-frame record; otherwise the loop ends.
            GifTextView textview = mWeakReference.get();
            if (textview!=null){
                if (textview.parseMessage(textview)) {
                    textview.handler.postDelayed(this, DELAYED);

                }
            }

        }
    }

}
