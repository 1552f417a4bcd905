package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.camera.CameraActivity;
import obtatia.cn.eyetest.pojo.UserDetailsModel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserCheckDetailsActivity extends BaseActivity implements OnRefreshListener {

    /**
     * These static fields are shared by every instance of this activity. onBackPressed forwards
     * them to CustomerDetailsActivity.
     */
    public static String AccountID = "";

    public static String OpenID = "";
    public static String NickName = "";
    public static String OwnerLaunch = "";
    public static String FromUserName = "";
    private File mFile;
    private List<UserDetailsModel> mUserCheckDetailsList;
    private RecyclerView UserCheckDetailRecycler;
    private UsersDetailAdapter mUserCheckDetailAdapter;
    private String CustomerDetailsHeadImgURL = "";
    private String CustomerDetailsStudentID = "";
    private Handler Imagehandler;

    /**
     * Stretches the bitmap to exactly dst_w by dst_h, so the aspect ratio is not kept. For
     * example, 200x100 to 100x100 gives scales 0.5 and 1.0. Any exception, including a null
     * bitmap, returns the xerror drawable instead. That drawable is decoded on every call, even
     * when scaling succeeds.
     */
    public Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        Bitmap mbitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.xerror);
        try {
            int src_w = bitmap.getWidth();
            int src_h = bitmap.getHeight();
            float scale_w = ((float) dst_w) / src_w;
            float scale_h = ((float) dst_h) / src_h;
            Matrix matrix = new Matrix();
            matrix.postScale(scale_w, scale_h);
            Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
            return dstbmp;
        } catch (Exception ex) {
            Log.e("Consulatation", "UserCheckDetailsActivity imageScale Exception" + ex);
        }
        return mbitmaps;
    }


    private void RefreshViewInit() {
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        mUserCheckDetailAdapter = new UsersDetailAdapter(mUserCheckDetailsList);
        UserCheckDetailRecycler.setAdapter(mUserCheckDetailAdapter);
        UserCheckDetailRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row title flips that row's isShow flag and redraws the whole list.
                if (view.getId() == R.id.user_item_title) {
                    Log.e("USERCHECK", "CustomerDetailRecycler.addOnItemTouchListener ");
                    if (mUserCheckDetailsList.get(position).isShow()) {
                        mUserCheckDetailsList.get(position).setShow(false);
                    } else {
                        mUserCheckDetailsList.get(position).setShow(true);
                    }
                    mUserCheckDetailAdapter.notifyDataSetChanged();
                }
            }
        });
        mUserCheckDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        Log.d("USERCHECK", "onRefresh() ");
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return BaseApi.BASE_URL + relativeUrl;
    }


    /**
     * inSampleSize 4 decodes at a quarter of the width and height, so 1/16 of the pixels. Values
     * of 1 or less decode at full size.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code from 8272 to 8279 uploads the photo with its own fixed picType and
        // eyeType pair. For example, 8272 sends "1","1" and 8275 sends "0","0". mFile is the file
        // TakePhoto created just before starting the camera with that code.
        if (requestCode == 8272) {
            if (resultCode == RESULT_OK) {
                try {
                    // getCanonicalPath can throw IOException. The catch then skips the upload for
                    // this result.
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    Log.d("UP_LoadFile", "CAMERA_CODE_IL");
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "1", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8273) {

            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "1", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8274) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "0", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8275) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "0", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8276) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "2", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8277) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "2", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8278) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "3", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8279) {
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "3", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 4176) {
            // 获取图片
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                File mFile = getFileFromUri(uri, this);
                mFile.exists();
            }

        }
    }

    private void uploadOk(File file) {


    }

    public class UsersDetailAdapter extends BaseMultiItemQuickAdapter<UserDetailsModel, BaseViewHolder> {
        List<UserDetailsModel> datas;
        private LayoutInflater inflater;
        private UsersItemViewPage ItemViewPager;
        private List<View> ViewList;
        private View view;

        private Uri mImageUri;


        /**
         * Only these item types are registered, and all of them use the same club_users_viewpage
         * layout.
         */
        public UsersDetailAdapter(List<UserDetailsModel> data) {
            super(data);
            this.datas = data;
            addItemType(0, R.layout.club_users_viewpage);
            addItemType(1, R.layout.club_users_viewpage);
            addItemType(2, R.layout.club_users_viewpage);
            addItemType(3, R.layout.club_users_viewpage);
            addItemType(4, R.layout.club_users_viewpage);
            addItemType(5, R.layout.club_users_viewpage);
            addItemType(6, R.layout.club_users_viewpage);
            addItemType(8, R.layout.club_users_viewpage);
            addItemType(9, R.layout.club_users_viewpage);
            addItemType(11, R.layout.club_users_viewpage);
        }

        private void TakePhoto(int CAMERA_CODE) {
            if (ActivityCompat.checkSelfPermission(UserCheckDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                File mCachePic = UserCheckDetailsActivity.this.getExternalCacheDir();
                // The name comes from the current millisecond, so two captures in the same
                // millisecond share one file. The file is created only if it does not exist yet.
                String fileName = System.currentTimeMillis() + ".jpg";
                mFile = new File(mCachePic, fileName);  //后面的参数为图片的名字
                if (!mFile.exists()) {
                    try {
                        mFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //当sdk版本号不小于24时，
                //FileProvider代替Uri，以内容提供者的方式访问文件或媒体
                if (Build.VERSION.SDK_INT < 24) {
                    mImageUri = Uri.fromFile(mFile);
                } else {
                    mImageUri = FileProvider.getUriForFile(UserCheckDetailsActivity.this, "obtatia.cn.eyetest" + ".activity.fileprovider", mFile);
                }
                // 指定文件存放路径
                Intent intent = new Intent(UserCheckDetailsActivity.this, CameraActivity.class);
                intent.putExtra("ImgFile", mImageUri.getPath());
                intent.putExtra("output", mImageUri);
                startActivityForResult(intent, CAMERA_CODE);
                Log.d("DEBUG", "Start Me Uri == " + mImageUri);
                Log.d("DEBUG", "获取到的路径 == " + mImageUri.getPath());
            } else {
                // Without the camera permission this only asks for it with request code 200. No
                // photo is started on this call.
                ActivityCompat.requestPermissions(UserCheckDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
            }
        }

    }

    /**
     * Builds a multipart form with studentId, hospitalId, picType, eyeType and the file, and posts
     * it asynchronously. The callbacks run on an OkHttp worker thread, so results reach the UI
     * only through Imagehandler: what 0 on a network failure, 1 once any response arrives,
     * including a non-2xx status.
     */
    private void BodyFileoUpload( String studentID,  String hospID, String type, String mPType, File mFile) {
        // MultipartBody.Builder组装上传体,file是预先准备好的文件
        OkHttpClient client = new OkHttpClient.Builder().build();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), mFile);
        //总体封装到一起：
        //使用type(MultipartBody.FORM)为等同于使用MediaType.parse("multipart/form-data");
        Log.d("UP_LoadFile", "studentId : " + studentID + " hospitalId " + hospID);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("studentId", studentID)
                .addFormDataPart("hospitalId", hospID)
                .addFormDataPart("picType", type)
                .addFormDataPart("eyeType", mPType)
                .addFormDataPart("file", mFile.getName(), fileBody)
                .build();
        // The query string is fixed and goes out the same on every upload.
        String mUpLoadFileUrl = UserCheckDetailsActivity.getAbsoluteUrl("/api/eyeVisionApi/uploadPic?auth=YOUR_AUTH_KEY&time=20200710150455");
        Log.d("UP_LoadFile", "UpLoad File Url : " + mUpLoadFileUrl);
        Request request = new Request.Builder().url("" + mUpLoadFileUrl).post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("UP_LoadFile", "onFailure : ");
                Imagehandler.obtainMessage();
                Imagehandler.sendEmptyMessage(0);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body cannot be read again
                // after this.
                String body = response.body().string();
                Log.d("UP_LoadFile", "onResponse : " + body);
                Message message;
                message = Imagehandler.obtainMessage();
                message.what = 1;
                Imagehandler.sendMessage(message);
                call.cancel();
            }
        });
    }

    /**
     * uri to file
     *
     * @param uri     路径
     * @param context context
     * @return file
     */
    public File getFileFromUri(Uri uri, Context context) {
        // Returns null for a null Uri or for any scheme other than content or file.
        if (uri == null) {
            return null;
        }
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                return getFileFromContentUri(uri, context);
            case ContentResolver.SCHEME_FILE:
                return new File(uri.getPath());
            default:
                return null;
        }
    }

    /**
     * Looks up the MediaStore DATA column for the Uri. Returns null when the query gives no cursor
     * or the path is empty.
     */
    private File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            // Reads only the first row of the query result.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }

    @Override
    public void onBackPressed() {
        // Going back always opens CustomerDetailsActivity with the values held in the static
        // fields, then finishes this screen. The "" + prefix turns a null into the text "null",
        // while AccountID, FromUserName and Launch are passed unchanged.
        super.onBackPressed();
        Intent mCustomerDetailIntent = new Intent(this, CustomerDetailsActivity.class);
        mCustomerDetailIntent.putExtra("OpenID", "" + OpenID);
        mCustomerDetailIntent.putExtra("NickName", "" + NickName);
        mCustomerDetailIntent.putExtra("AccountID", AccountID);
        mCustomerDetailIntent.putExtra("FromUserName", FromUserName);
        mCustomerDetailIntent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
        mCustomerDetailIntent.putExtra("Launch", OwnerLaunch);
        Log.d("HeadImgURL", "UserCheckDetailsActivity --> CustomerDetailsActivity: " + CustomerDetailsHeadImgURL);
        startActivity(mCustomerDetailIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list from its current contents each time the activity resumes. The null
        // checks cover a resume before the recycler or its adapter exists.
        if (UserCheckDetailRecycler != null) {
            if (UserCheckDetailRecycler.getAdapter() != null) {
                UserCheckDetailRecycler.getAdapter().notifyDataSetChanged();
            }
        }
        Log.d("USERCHECK", "onResume()");
    }
}
