/*
 * Home screen with four buttons. The server button opens ServiceActivity and the client button,
 * relabeled "PRINT", opens PrintActivity; the scan and barcode buttons are wired, but their cases
 * do nothing. Each onStart checks for camera and storage permissions through EasyPermissions and
 * prompts only when one is missing.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import java.util.List;

import obtatia.cn.eyetest.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    Button serverBtn, clientBtn;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        serverBtn = (Button) findViewById(R.id.server_btn);
        clientBtn = (Button) findViewById(R.id.client_btn);
        serverBtn.setOnClickListener(this);
        clientBtn.setOnClickListener(this);
        clientBtn.setText("PRINT");

        View scanBtn = findViewById(R.id.scan_btn);
        scanBtn.setOnClickListener(this);

        findViewById(R.id.barcode_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the permissions are checked again after the
        // user revokes them in settings.
        requestCodeQRCodePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied, and once all permissions are granted it re-invokes the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.server_btn:
                startActivity(new Intent(this, ServiceActivity.class));
                break;
            case R.id.client_btn:
                startActivity(new Intent(this, PrintActivity.class));
                break;
            case R.id.scan_btn:
                break;
            case R.id.barcode_btn:
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
