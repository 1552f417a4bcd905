/*
 * Lets the user draw on a PaletteView, stamps the current date and time onto the drawing, saves it
 * as a JPEG and reports it to the server. A click on the undo-id view shows a progress dialog,
 * then renders and saves the image on a worker thread. That thread posts a success or failure
 * message to mHandler, so handleMessage runs back on the main thread. On success the file is
 * uploaded, and the returned image URL goes into a check-in request chosen by whether a studentId
 * extra was given. savedFile and fIleInfo carry results between these steps.
 */
package obtatia.cn.eyetest.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.bean.FIleInfo;
import obtatia.cn.eyetest.ui.PaletteView;

import org.json.JSONObject;

public class DrawingBoardActivity extends AppCompatActivity implements View.OnClickListener, PaletteView.Callback, Handler.Callback {
    private PaletteView mPaletteView;
    private View mUndoView;
    private View mClearView;
    private ProgressDialog mSaveProgressDlg;
    private Handler mHandler;
    /**
     * Absolute path of the last JPEG written by the save thread; it is set before the success
     * message is posted, so handleMessage can read it.
     */
    private String savedFile;
    /**
     * Parsed upload response; the check-in methods read the image URL from it, so they run only
     * after an upload that returned code 200.
     */
    private FIleInfo fIleInfo;
    /**
     * Null or empty when the screen was opened without a studentId extra, which routes the
     * check-in to teacherSign.
     */
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_board);
        mPaletteView = (PaletteView) findViewById(R.id.palette);
        mPaletteView.setCallback(this);
        mUndoView = findViewById(R.id.undo);
        mClearView = findViewById(R.id.clear);
        mUndoView.setOnClickListener(this);
        mClearView.setOnClickListener(this);
        // Saving starts from this view, so it stays disabled until the palette reports something
        // to undo through onUndoRedoStatusChanged.
        mUndoView.setEnabled(false);
        // Created on the main thread, so messages posted by the save thread are handled there by
        // handleMessage.
        mHandler = new Handler(this);
        studentId = getIntent().getStringExtra("studentId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending save results so that a save finishing after the screen closes does not
        // dismiss the dialog or start an upload.
        mHandler.removeMessages(MSG_SAVE_FAILED);
        mHandler.removeMessages(MSG_SAVE_SUCCESS);
    }

    private void initSaveProgressDlg() {
        mSaveProgressDlg = new ProgressDialog(this);
        mSaveProgressDlg.setMessage("正在保存,请稍候...");
        mSaveProgressDlg.setCancelable(false);
    }

    /**
     * Message codes posted by the save thread in onClick and dispatched in handleMessage.
     */
    private static final int MSG_SAVE_SUCCESS = 1;
    private static final int MSG_SAVE_FAILED = 2;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE_SUCCESS:
                mSaveProgressDlg.dismiss();
                // Uploads the saved JPEG as a multipart field named file; the time parameter takes
                // the current epoch milliseconds.
                PostRequest<String> request = OkGo.<String>post(BaseApi.getAbsoluteUrl("/api/eyeVisionApi/uploadPictures?auth=YOUR_AUTH_TOKEN&time=" + System.currentTimeMillis()))
                        .isMultipart(true);
                request.params("file", new File(savedFile));
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        fIleInfo = new Gson().fromJson(body, FIleInfo.class);
                        // The upload counts as successful on code 200, unlike the check-ins, which
                        // expect code 0; any other code ends the flow silently, with the dialog
                        // already dismissed.
                        if (fIleInfo.getCode() == 200){
                           topicCheckIns();
                        }
                    }
                });
                break;
            case MSG_SAVE_FAILED:
                mSaveProgressDlg.dismiss();
                Toast.makeText(DrawingBoardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }

    private void topicCheckIns() {
        if (TextUtils.isEmpty(studentId)){
            teacherSign();
        }else {
            studentSign();
        }
    }

    private void studentSign() {
        String operatorId = MMKV.defaultMMKV().getString("login_uid", "");
        String hospitalId = MMKV.defaultMMKV().getString("TopicHospitalId", "");
        PostRequest<String> post = OkGo.<String>post(BaseApi.getAbsoluteUrl("/api/eyeVisionApi/studentCheckIn?auth=YOUR_AUTH_TOKEN&time=" + System.currentTimeMillis()));
        Map<String ,Object> params = new HashMap<>();
        // hospitalId and studentId must be decimal integers: the empty MMKV default or a
        // non-numeric value makes parseInt throw here, before the request is sent and outside the
        // response try block.
        params.put("hospitalId",Integer.parseInt(hospitalId));
        params.put("userId",operatorId);
        params.put("studentImgPath",fIleInfo.getData().getImgUrl());
        params.put("studentId",Integer.parseInt(studentId));
        String pramString = new Gson().toJson(params);
        post.upJson(pramString).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject flow = new JSONObject(response.body());
                    int code = flow.getInt("code");
                    // Only code 0 confirms and closes the screen. Other codes and parse errors
                    // leave it open and show a failure message.
                    if (code == 0){
                        Toast.makeText(DrawingBoardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DrawingBoardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(DrawingBoardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void teacherSign() {
        String operatorId = MMKV.defaultMMKV().getString("login_uid", "");
        String hospitalId = MMKV.defaultMMKV().getString("TopicHospitalId", "");
        PostRequest<String> post = OkGo.<String>post(BaseApi.getAbsoluteUrl("/api/eyeVisionApi/operatorCheckIn?auth=YOUR_AUTH_TOKEN&time=" + System.currentTimeMillis()));
        Map<String ,Object > params = new HashMap<>();
        // Defaults to -1 when no class id is stored, and that value is sent as is.
        int clazz_id =  MMKV.defaultMMKV().getInt("CLAZZ_ID",-1);
        String topicId = MMKV.defaultMMKV().getString("eyeTopicID", "");

        params.put("hospitalId",Integer.parseInt(hospitalId));
        params.put("topicId",topicId);
        params.put("userId",operatorId);
        params.put("operateImgPath",fIleInfo.getData().getImgUrl());
        params.put("clazzId",clazz_id);
        String pramString = new Gson().toJson(params);
        // Response handling matches studentSign: code 0 shows success and finishes the screen,
        // while any other code or a parse error shows a failure toast.
        post.upJson(pramString).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject flow = new JSONObject(response.body());
                    int code = flow.getInt("code");
                    if (code == 0){
                        Toast.makeText(DrawingBoardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DrawingBoardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(DrawingBoardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Asks the media scanner to index the new file so it shows in gallery apps.
     */
    private static void scanFile(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Writes bmp as a JPEG named after the current epoch milliseconds in the public Pictures
     * directory and returns its absolute path. It returns null for a null bitmap, a missing
     * directory or an I/O error, and the stream is closed in every case.
     */
    private static String saveImage(Bitmap bmp, int quality) {
        if (bmp == null) {
            return null;
        }

        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (appDir == null) {
            return null;
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    @Override
    public void onUndoRedoStatusChanged() {
        // Called by PaletteView whenever its undo state changes.
        mUndoView.setEnabled(mPaletteView.canUndo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.undo:
                 if (mSaveProgressDlg == null) {
                    initSaveProgressDlg();
                }
                mSaveProgressDlg.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread; a null bitmap from buildBitmap passes through
                        // createBitmap and saveImage as null and ends in MSG_SAVE_FAILED.
                        Bitmap bitmap = createBitmap(mPaletteView.buildBitmap(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "");
                        savedFile = saveImage(bitmap, 100);
                        if (savedFile != null) {
                            // savedFile is written before the message is posted, so handleMessage
                            // sees the new path.
                            scanFile(DrawingBoardActivity.this, savedFile);
                            mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                        }
                    }
                }).start();
                break;
            case R.id.clear:
                mPaletteView.clear();
                break;
        }
    }

    /**
     * Returns a copy of src with title drawn in red at the bottom right and textContent wrapped
     * below it; a null src is returned as null.
     */
    public static Bitmap createBitmap(Bitmap src, String title, String textContent) {
        if (src == null) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        //创建一个新的和SRC长度宽度一样的位图
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        //draw src into
        cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
        // draw title
        if (title != null) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            // Integer math scales the text with the image: for 1080x1920, (3000/300)*5 = 50, and
            // sums under 300 give size 0.
            int textSize = (w + h) / 300 * 5;
            paint.setTextSize(textSize);
            paint.setShadowLayer(3f, 1f, 1f, Color.DKGRAY);
            paint.setTypeface(Typeface
                    .create("宋体", Typeface.BOLD_ITALIC));
            paint.setTextAlign(Paint.Align.CENTER);

            // Has the same settings as paint; it is used to measure the title and to lay out
            // textContent.
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(textSize);
            textPaint.setShadowLayer(3f, 1f, 1f, Color.DKGRAY);
            textPaint.setTypeface(Typeface
                    .create("宋体", Typeface.BOLD_ITALIC));
            textPaint.setTextAlign(Paint.Align.CENTER);
            float textWidth = textPaint.measureText(title);


            // Centered alignment puts the title's right edge 10px from the right border. The
            // baseline sits textSize/2 above the bottom, at 1895 for a 1920-high image with size
            // 50.
            cv.drawText(title, w - textWidth/2 - 10, h -textSize/2 , paint);


            // Wraps textContent to half the image width, then draws it with its left edge at w/4,
            // 150px from the top.
            StaticLayout staticLayout = new StaticLayout(textContent, textPaint, w/2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            Log.e("aaa", "textWidth:" + textWidth + "width:" + w);
            cv.translate(w / 4, 150);
            staticLayout.draw(cv);
        }
        cv.save();
        cv.restore();
        return bmp;
    }
}
