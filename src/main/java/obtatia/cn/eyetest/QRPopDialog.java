/*
 * Shows a caller-supplied bitmap in a themed dialog. A Builder holds the context and the image,
 * and create inflates the layout and returns the dialog, which the caller still has to show.
 */
package obtatia.cn.eyetest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class QRPopDialog extends Dialog {
    public QRPopDialog(Context context) {
        super(context);
    }

    public QRPopDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The Builder keeps its state only until create. setImage must come before create, because
     * create reads the image once and later changes do not reach a dialog that is already built.
     */
    public static class Builder {
        private Context context;
        private Bitmap image;


        public Builder(Context context) {
            this.context = context;

        }

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }



        public QRPopDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final QRPopDialog dialog = new QRPopDialog(context, R.style.QRcodeDialog);
            View layout = inflater.inflate(R.layout.activity_qrpop_dialog, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            ImageView img_qrcode = (ImageView)layout.findViewById(R.id.img_qrcode);
            // A null image leaves the ImageView without a bitmap.
            img_qrcode.setImageBitmap(getImage());
            return dialog;
        }
    }

}
