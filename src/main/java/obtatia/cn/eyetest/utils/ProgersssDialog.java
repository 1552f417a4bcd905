/*
 * Shows an inflated progress layout as a dialog whose message text can be replaced at any time.
 * Touches outside it do not close it, and any key press while it is showing closes it before the
 * normal key handling runs.
 */
package obtatia.cn.eyetest.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import obtatia.cn.eyetest.R;

/**
 * 数据处理 Dialog
 * 
 */
public class ProgersssDialog extends Dialog {

	/**
	 * Text view from the inflated layout that setProgersssTitle writes to; it stays null if the
	 * layout has no view with that id, and the null check below then makes title updates do
	 * nothing.
	 */
	private TextView contentTxt;

	public ProgersssDialog(Context context) {
		super(context, R.style.progress_dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.progress_dialog_car, null);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(view);
		contentTxt = (TextView) view.findViewById(R.id.content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isShowing()) {// 如果 this 对话框显示
			this.hide(); // 隐藏
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void hide() {
		this.dismiss();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			super.dismiss();
		} else {
			super.hide();
		}
	}

	public void setProgersssTitle(String title) {
		if (contentTxt != null) {
			contentTxt.setText(title);
		}
	}

}
