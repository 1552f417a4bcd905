/*
 * Makes every RadioButton anywhere under this layout mutually exclusive. After inflation it walks
 * the whole subtree once and gives each RadioButton the same listener. When one becomes checked,
 * the listener walks the subtree again and unchecks every other RadioButton.
 */
package obtatia.cn.eyetest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one RadioButton anywhere inside
 * unchecks all the others, which a plain RadioGroup only does for its direct children.
 */
public class CustomRadioGroup extends LinearLayout {

    /**
     * Set while uncheckOthers runs, so the callbacks it triggers return at once.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener exclusive = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (!isChecked || updating) {
                return;
            }
            updating = true;
            uncheckOthers(CustomRadioGroup.this, button);
            updating = false;
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only views present when inflation finishes get the listener.
        watch(this);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(exclusive);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    /**
     * Depth-first over nested groups; the checked button itself is left alone.
     */
    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
