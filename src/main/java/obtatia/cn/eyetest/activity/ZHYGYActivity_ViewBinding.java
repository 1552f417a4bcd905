/*
 * Wires the layout's views into ZHYGYActivity with the Butter Knife library, and later releases
 * them. Constructing a ZHYGYActivity_ViewBinding looks up every view the activity uses by resource
 * id, writes each one into the matching activity field, and attaches a click handler to the finish
 * button that calls the activity's onClick(). The binding keeps the activity and the finish button
 * as shared state. unbind() clears that state, nulls every field it set and removes the click
 * handler. The constructor must run after the activity's layout is in place, and unbind() may be
 * called only once per binding.
 */
package obtatia.cn.eyetest.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtatia.cn.eyetest.R;

/**
 * Implements Unbinder, so the activity can hold the result as an Unbinder and call unbind() when
 * it tears down its views; until then this object keeps the activity reachable.
 */
public class ZHYGYActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind(); a null value means the bindings are
   * already released, and unbind() uses it to reject a second call.
   */
  private ZHYGYActivity target;

  /**
   * Holds the same finish button as target.finishBtn, but under this object's own control, so
   * unbind() can still remove the click listener after it has nulled the activity's field.
   */
  private View view2131296934;

  /**
   * Searches the whole window by starting at the decor view, so every id below must already be in
   * the hierarchy; if setContentView has not run yet, the first required lookup throws
   * IllegalStateException.
   */
  @UiThread
  public ZHYGYActivity_ViewBinding(ZHYGYActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view; lookups search only below source, so a root that does not
   * contain one of the ids fails at that lookup.
   */
  @UiThread
  public ZHYGYActivity_ViewBinding(final ZHYGYActivity target, View source) {
    this.target = target;

    // Reused only for the finish button, which needs both a field and a click listener and is
    // therefore looked up before it is cast.
    View view;
    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. A missing id or a view of the wrong type throws IllegalStateException, and the quoted
    // description goes into that message to name the field. Lookups run top to bottom and stop at
    // the first failure, so the fields bound before it keep their values.
    target.clientConnectStatusTx = Utils.findRequiredViewAsType(source, R.id.client_connect_status_tx, "field 'clientConnectStatusTx'", TextView.class);
    target.clientSchoolTx = Utils.findRequiredViewAsType(source, R.id.client_school_tx, "field 'clientSchoolTx'", TextView.class);
    target.clientClassTx = Utils.findRequiredViewAsType(source, R.id.client_class_tx, "field 'clientClassTx'", TextView.class);
    target.clientNameTx = Utils.findRequiredViewAsType(source, R.id.client_name_tx, "field 'clientNameTx'", TextView.class);
    target.clientAgeTx = Utils.findRequiredViewAsType(source, R.id.client_age_tx, "field 'clientAgeTx'", TextView.class);
    target.clientCodeTx = Utils.findRequiredViewAsType(source, R.id.client_code_tx, "field 'clientCodeTx'", TextView.class);
    // The only view bound as a LinearLayout; if the layout declares a different container type at
    // this id, the cast check fails here rather than at a later use in the activity.
    target.StudentNumberLayout = Utils.findRequiredViewAsType(source, R.id.StudentNumberLayout, "field 'StudentNumberLayout'", LinearLayout.class);
    // From here on each lens, refraction, prescription and test value has its own TextView field,
    // bound the same way; adding a view to the layout means adding one line here and one matching
    // null assignment in unbind().
    target.tvPd = Utils.findRequiredViewAsType(source, R.id.tv_pd, "field 'tvPd'", TextView.class);
    target.tvRightPd = Utils.findRequiredViewAsType(source, R.id.tv_rightPd, "field 'tvRightPd'", TextView.class);
    target.tvLeftPd = Utils.findRequiredViewAsType(source, R.id.tv_leftPd, "field 'tvLeftPd'", TextView.class);
    target.tvNearPd = Utils.findRequiredViewAsType(source, R.id.tv_nearPd, "field 'tvNearPd'", TextView.class);
    target.tvRightNearPd = Utils.findRequiredViewAsType(source, R.id.tv_rightNearPd, "field 'tvRightNearPd'", TextView.class);
    target.tvLeftNearPd = Utils.findRequiredViewAsType(source, R.id.tv_leftNearPd, "field 'tvLeftNearPd'", TextView.class);
    // Right-eye and left-eye fields come in parallel runs (Sph, Cyl, Axis, then Add or Se), and
    // unbind() clears them in the same order, which makes a missed pair easy to spot.
    target.tvLensmeterSphRight = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterSphRight, "field 'tvLensmeterSphRight'", TextView.class);
    target.tvLensmeterCylRight = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterCylRight, "field 'tvLensmeterCylRight'", TextView.class);
    target.tvLensmeterAxisRight = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterAxisRight, "field 'tvLensmeterAxisRight'", TextView.class);
    target.tvLensmeterAddRight = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterAddRight, "field 'tvLensmeterAddRight'", TextView.class);
    target.tvLensmeterSphLeft = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterSphLeft, "field 'tvLensmeterSphLeft'", TextView.class);
    target.tvLensmeterCylLeft = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterCylLeft, "field 'tvLensmeterCylLeft'", TextView.class);
    target.tvLensmeterAxisLeft = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterAxisLeft, "field 'tvLensmeterAxisLeft'", TextView.class);
    target.tvLensmeterAddLeft = Utils.findRequiredViewAsType(source, R.id.tv_LensmeterAddLeft, "field 'tvLensmeterAddLeft'", TextView.class);
    target.tvRefractorSphRight = Utils.findRequiredViewAsType(source, R.id.tv_refractorSphRight, "field 'tvRefractorSphRight'", TextView.class);
    target.tvRefractorCylRight = Utils.findRequiredViewAsType(source, R.id.tv_refractorCylRight, "field 'tvRefractorCylRight'", TextView.class);
    target.tvRefractorAxisRight = Utils.findRequiredViewAsType(source, R.id.tv_refractorAxisRight, "field 'tvRefractorAxisRight'", TextView.class);
    target.tvRefractorSeRight = Utils.findRequiredViewAsType(source, R.id.tv_refractorSeRight, "field 'tvRefractorSeRight'", TextView.class);
    target.tvRefractorSphLeft = Utils.findRequiredViewAsType(source, R.id.tv_refractorSphLeft, "field 'tvRefractorSphLeft'", TextView.class);
    target.tvRefractorCylLeft = Utils.findRequiredViewAsType(source, R.id.tv_refractorCylLeft, "field 'tvRefractorCylLeft'", TextView.class);
    target.tvRefractorAxisLeft = Utils.findRequiredViewAsType(source, R.id.tv_refractorAxisLeft, "field 'tvRefractorAxisLeft'", TextView.class);
    target.tvRefractorSeLeft = Utils.findRequiredViewAsType(source, R.id.tv_refractorSeLeft, "field 'tvRefractorSeLeft'", TextView.class);
    target.tvSubjectiveFarSphRight = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarSphRight, "field 'tvSubjectiveFarSphRight'", TextView.class);
    target.tvSubjectiveFarCylRight = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarCylRight, "field 'tvSubjectiveFarCylRight'", TextView.class);
    target.tvSubjectiveFarAxisRight = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarAxisRight, "field 'tvSubjectiveFarAxisRight'", TextView.class);
    target.tvSubjectiveFarAddRight = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarAddRight, "field 'tvSubjectiveFarAddRight'", TextView.class);
    target.tvSubjectiveFarSphLeft = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarSphLeft, "field 'tvSubjectiveFarSphLeft'", TextView.class);
    target.tvSubjectiveFarCylLeft = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarCylLeft, "field 'tvSubjectiveFarCylLeft'", TextView.class);
    target.tvSubjectiveFarAxisLeft = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarAxisLeft, "field 'tvSubjectiveFarAxisLeft'", TextView.class);
    target.tvSubjectiveFarAddLeft = Utils.findRequiredViewAsType(source, R.id.tv_subjectiveFarAddLeft, "field 'tvSubjectiveFarAddLeft'", TextView.class);
    target.tvFinalPrescriptionFarSphRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarSphRight, "field 'tvFinalPrescriptionFarSphRight'", TextView.class);
    target.tvFinalPrescriptionFarCylRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarCylRight, "field 'tvFinalPrescriptionFarCylRight'", TextView.class);
    target.tvFinalPrescriptionFarAxisRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarAxisRight, "field 'tvFinalPrescriptionFarAxisRight'", TextView.class);
    target.tvFinalPrescriptionFarAddRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarAddRight, "field 'tvFinalPrescriptionFarAddRight'", TextView.class);
    target.tvFinalPrescriptionFarSphLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarSphLeft, "field 'tvFinalPrescriptionFarSphLeft'", TextView.class);
    target.tvFinalPrescriptionFarCylLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarCylLeft, "field 'tvFinalPrescriptionFarCylLeft'", TextView.class);
    target.tvFinalPrescriptionFarAxisLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarAxisLeft, "field 'tvFinalPrescriptionFarAxisLeft'", TextView.class);
    target.tvFinalPrescriptionFarAddLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionFarAddLeft, "field 'tvFinalPrescriptionFarAddLeft'", TextView.class);
    // The near prescription group has no Add field, unlike the far group above it, so its run per
    // eye is three lookups instead of four.
    target.tvFinalPrescriptionNearSphRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionNearSphRight, "field 'tvFinalPrescriptionNearSphRight'", TextView.class);
    target.tvFinalPrescriptionNearCylRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionNearCylRight, "field 'tvFinalPrescriptionNearCylRight'", TextView.class);
    target.tvFinalPrescriptionNearAxisRight = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionNearAxisRight, "field 'tvFinalPrescriptionNearAxisRight'", TextView.class);
    target.tvFinalPrescriptionNearSphLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionNearSphLeft, "field 'tvFinalPrescriptionNearSphLeft'", TextView.class);
    target.tvFinalPrescriptionNearCylLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionNearCylLeft, "field 'tvFinalPrescriptionNearCylLeft'", TextView.class);
    target.tvFinalPrescriptionNearAxisLeft = Utils.findRequiredViewAsType(source, R.id.tv_finalPrescriptionNearAxisLeft, "field 'tvFinalPrescriptionNearAxisLeft'", TextView.class);
    target.tvNpaBlur = Utils.findRequiredViewAsType(source, R.id.tv_npaBlur, "field 'tvNpaBlur'", TextView.class);
    target.tvNpaRecovery = Utils.findRequiredViewAsType(source, R.id.tv_npaRecovery, "field 'tvNpaRecovery'", TextView.class);
    target.tvPraBlur = Utils.findRequiredViewAsType(source, R.id.tv_praBlur, "field 'tvPraBlur'", TextView.class);
    target.tvPraRecovery = Utils.findRequiredViewAsType(source, R.id.tv_praRecovery, "field 'tvPraRecovery'", TextView.class);
    target.tvNrcFarBlur = Utils.findRequiredViewAsType(source, R.id.tv_nrcFarBlur, "field 'tvNrcFarBlur'", TextView.class);
    target.tvNrcFarBreak = Utils.findRequiredViewAsType(source, R.id.tv_nrcFarBreak, "field 'tvNrcFarBreak'", TextView.class);
    target.tvNrcFarRecovery = Utils.findRequiredViewAsType(source, R.id.tv_nrcFarRecovery, "field 'tvNrcFarRecovery'", TextView.class);
    target.tvPrcFarBlur = Utils.findRequiredViewAsType(source, R.id.tv_prcFarBlur, "field 'tvPrcFarBlur'", TextView.class);
    target.tvPrcFarBreak = Utils.findRequiredViewAsType(source, R.id.tv_prcFarBreak, "field 'tvPrcFarBreak'", TextView.class);
    target.tvPrcFarRecovery = Utils.findRequiredViewAsType(source, R.id.tv_prcFarRecovery, "field 'tvPrcFarRecovery'", TextView.class);
    target.tvNrcNearBlur = Utils.findRequiredViewAsType(source, R.id.tv_nrcNearBlur, "field 'tvNrcNearBlur'", TextView.class);
    target.tvNrcNearBreak = Utils.findRequiredViewAsType(source, R.id.tv_nrcNearBreak, "field 'tvNrcNearBreak'", TextView.class);
    target.tvNrcNearRecovery = Utils.findRequiredViewAsType(source, R.id.tv_nrcNearRecovery, "field 'tvNrcNearRecovery'", TextView.class);
    target.tvPrcNearBlur = Utils.findRequiredViewAsType(source, R.id.tv_prcNearBlur, "field 'tvPrcNearBlur'", TextView.class);
    target.tvPrcNearBreak = Utils.findRequiredViewAsType(source, R.id.tv_prcNearBreak, "field 'tvPrcNearBreak'", TextView.class);
    target.tvPrcNearRecovery = Utils.findRequiredViewAsType(source, R.id.tv_prcNearRecovery, "field 'tvPrcNearRecovery'", TextView.class);
    target.tvTestWorthFar = Utils.findRequiredViewAsType(source, R.id.tv_testWorthFar, "field 'tvTestWorthFar'", TextView.class);
    target.tvTestStereoFar = Utils.findRequiredViewAsType(source, R.id.tv_testStereoFar, "field 'tvTestStereoFar'", TextView.class);
    target.tvTestWorthNear = Utils.findRequiredViewAsType(source, R.id.tv_testWorthNear, "field 'tvTestWorthNear'", TextView.class);
    target.tvHorPrismRightFar = Utils.findRequiredViewAsType(source, R.id.tv_horPrismRightFar, "field 'tvHorPrismRightFar'", TextView.class);
    target.tvVertPrismRightFar = Utils.findRequiredViewAsType(source, R.id.tv_vertPrismRightFar, "field 'tvVertPrismRightFar'", TextView.class);
    target.tvHorPrismRightNear = Utils.findRequiredViewAsType(source, R.id.tv_horPrismRightNear, "field 'tvHorPrismRightNear'", TextView.class);
    target.tvVertPrismRightNear = Utils.findRequiredViewAsType(source, R.id.tv_vertPrismRightNear, "field 'tvVertPrismRightNear'", TextView.class);
    target.tvHorPrismLeftFar = Utils.findRequiredViewAsType(source, R.id.tv_horPrismLeftFar, "field 'tvHorPrismLeftFar'", TextView.class);
    target.tvVertPrismLeftFar = Utils.findRequiredViewAsType(source, R.id.tv_vertPrismLeftFar, "field 'tvVertPrismLeftFar'", TextView.class);
    target.tvHorPrismLeftNear = Utils.findRequiredViewAsType(source, R.id.tv_horPrismLeftNear, "field 'tvHorPrismLeftNear'", TextView.class);
    target.tvVertPrismLeftNear = Utils.findRequiredViewAsType(source, R.id.tv_vertPrismLeftNear, "field 'tvVertPrismLeftNear'", TextView.class);
    // The Cm-suffixed fields close the list of plain TextView bindings; each one must also appear
    // in unbind() or the activity keeps the view after release.
    target.tvNpcBreakCm = Utils.findRequiredViewAsType(source, R.id.tv_npcBreakCm, "field 'tvNpcBreakCm'", TextView.class);
    target.tvNpcRecoveryCm = Utils.findRequiredViewAsType(source, R.id.tv_npcRecoveryCm, "field 'tvNpcRecoveryCm'", TextView.class);
    target.tvNpaBinocularCm = Utils.findRequiredViewAsType(source, R.id.tv_npaBinocularCm, "field 'tvNpaBinocularCm'", TextView.class);
    target.tvNpaRightCm = Utils.findRequiredViewAsType(source, R.id.tv_npaRightCm, "field 'tvNpaRightCm'", TextView.class);
    target.tvNpaLeftCm = Utils.findRequiredViewAsType(source, R.id.tv_npaLeftCm, "field 'tvNpaLeftCm'", TextView.class);
    // The view is found without a cast so that the uncast reference can be stored for listener
    // removal; its description names both the field and onClick so a failure message points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onClick'");
    // castView checks the type separately and throws IllegalStateException, naming the field, if
    // the view at finish_btn is not a Button.
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
    // Saved before the listener is attached, so unbind() always has the exact view whose listener
    // it must clear.
    view2131296934 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it
    // after the first one, so a fast double tap produces a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not the field, so this still reaches
        // the activity after unbind() has nulled this.target; only clearing the listener below
        // stops it.
        target.onClick();
      }
    });
    // Bound after the listener is attached; the order is harmless, because clicks are delivered on
    // the UI thread and cannot arrive before this constructor returns.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  /**
   * Marked CallSuper so that any override must also call this method; otherwise the activity
   * fields and the button listener would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the field can be nulled at once, while the remaining steps still
    // reach the activity.
    ZHYGYActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once, for example
    // only when the activity's views are torn down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step throws, another call still fails fast
    // instead of repeating the work.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so that the activity stops
    // pointing at views from the released layout; code in the activity that reads these fields
    // after unbind() gets null.
    target.clientConnectStatusTx = null;
    target.clientSchoolTx = null;
    target.clientClassTx = null;
    target.clientNameTx = null;
    target.clientAgeTx = null;
    target.clientCodeTx = null;
    target.StudentNumberLayout = null;
    target.tvPd = null;
    target.tvRightPd = null;
    target.tvLeftPd = null;
    target.tvNearPd = null;
    target.tvRightNearPd = null;
    target.tvLeftNearPd = null;
    target.tvLensmeterSphRight = null;
    target.tvLensmeterCylRight = null;
    target.tvLensmeterAxisRight = null;
    target.tvLensmeterAddRight = null;
    target.tvLensmeterSphLeft = null;
    target.tvLensmeterCylLeft = null;
    target.tvLensmeterAxisLeft = null;
    target.tvLensmeterAddLeft = null;
    target.tvRefractorSphRight = null;
    target.tvRefractorCylRight = null;
    target.tvRefractorAxisRight = null;
    target.tvRefractorSeRight = null;
    target.tvRefractorSphLeft = null;
    target.tvRefractorCylLeft = null;
    target.tvRefractorAxisLeft = null;
    target.tvRefractorSeLeft = null;
    target.tvSubjectiveFarSphRight = null;
    target.tvSubjectiveFarCylRight = null;
    target.tvSubjectiveFarAxisRight = null;
    target.tvSubjectiveFarAddRight = null;
    target.tvSubjectiveFarSphLeft = null;
    target.tvSubjectiveFarCylLeft = null;
    target.tvSubjectiveFarAxisLeft = null;
    target.tvSubjectiveFarAddLeft = null;
    target.tvFinalPrescriptionFarSphRight = null;
    target.tvFinalPrescriptionFarCylRight = null;
    target.tvFinalPrescriptionFarAxisRight = null;
    target.tvFinalPrescriptionFarAddRight = null;
    target.tvFinalPrescriptionFarSphLeft = null;
    target.tvFinalPrescriptionFarCylLeft = null;
    target.tvFinalPrescriptionFarAxisLeft = null;
    target.tvFinalPrescriptionFarAddLeft = null;
    target.tvFinalPrescriptionNearSphRight = null;
    target.tvFinalPrescriptionNearCylRight = null;
    target.tvFinalPrescriptionNearAxisRight = null;
    target.tvFinalPrescriptionNearSphLeft = null;
    target.tvFinalPrescriptionNearCylLeft = null;
    target.tvFinalPrescriptionNearAxisLeft = null;
    target.tvNpaBlur = null;
    target.tvNpaRecovery = null;
    target.tvPraBlur = null;
    target.tvPraRecovery = null;
    target.tvNrcFarBlur = null;
    target.tvNrcFarBreak = null;
    target.tvNrcFarRecovery = null;
    target.tvPrcFarBlur = null;
    target.tvPrcFarBreak = null;
    target.tvPrcFarRecovery = null;
    target.tvNrcNearBlur = null;
    target.tvNrcNearBreak = null;
    target.tvNrcNearRecovery = null;
    target.tvPrcNearBlur = null;
    target.tvPrcNearBreak = null;
    target.tvPrcNearRecovery = null;
    target.tvTestWorthFar = null;
    target.tvTestStereoFar = null;
    target.tvTestWorthNear = null;
    target.tvHorPrismRightFar = null;
    target.tvVertPrismRightFar = null;
    target.tvHorPrismRightNear = null;
    target.tvVertPrismRightNear = null;
    target.tvHorPrismLeftFar = null;
    target.tvVertPrismLeftFar = null;
    target.tvHorPrismLeftNear = null;
    target.tvVertPrismLeftNear = null;
    target.tvNpcBreakCm = null;
    target.tvNpcRecoveryCm = null;
    target.tvNpaBinocularCm = null;
    target.tvNpaRightCm = null;
    target.tvNpaLeftCm = null;
    // The activity's button field is cleared here, but the button itself is still reachable
    // through the field on this object until the last two steps.
    target.finishBtn = null;
    target.tvMsg = null;

    // Removes the anonymous listener, which holds the activity through its captured parameter;
    // without this, a click after unbind() would still call onClick() on the activity.
    view2131296934.setOnClickListener(null);
    // Drops the last reference this object keeps to a view, so once unbind() returns the binding
    // retains neither the activity nor the layout.
    view2131296934 = null;
  }
}
