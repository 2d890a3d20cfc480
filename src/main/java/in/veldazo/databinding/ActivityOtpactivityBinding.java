/*
 * Gives typed access to the eleven views of the activity_otpactivity layout, among them an
 * OtpTextView from the otptextview library, a ProgressBar and a ScrollView. Static inflate and
 * bind methods all resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_otpactivity. A concrete subclass finds the views and passes them to the
 * protected constructor in its fixed parameter order.
 */
package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.aabhasjindal.otptextview.OtpTextView;
import in.veldazo.R;

public abstract class ActivityOtpactivityBinding extends ViewDataBinding {

  @NonNull
  public final TextView backToLogin;

  @NonNull
  public final TextView etEmail;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llNotReceive;

  /**
   * Typed as the library's OtpTextView, so the matching view in the layout must be that class or
   * the subclass's cast fails.
   */
  @NonNull
  public final OtpTextView otpView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTxt;

  @NonNull
  public final TextView verify;

  /**
   * Parameter order is what a subclass must match when passing views; each is assigned to the
   * field of the same name.
   */
  protected ActivityOtpactivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backToLogin, TextView etEmail, ImageView ivBack, LinearLayout llNotReceive,
      OtpTextView otpView, ProgressBar progressBar, TextView resendOtp, ScrollView scrollView,
      TextView tvTimer, TextView tvTxt, TextView verify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backToLogin = backToLogin;
    this.etEmail = etEmail;
    this.ivBack = ivBack;
    this.llNotReceive = llNotReceive;
    this.otpView = otpView;
    this.progressBar = progressBar;
    this.resendOtp = resendOtp;
    this.scrollView = scrollView;
    this.tvTimer = tvTimer;
    this.tvTxt = tvTxt;
    this.verify = verify;
  }

  @NonNull
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and lets the four-argument overload inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<ActivityOtpactivityBinding>inflateInternal(inflater, R.layout.activity_otpactivity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both root and attachToRoot are fixed to null and false, so the returned root view is
    // detached.
    return ViewDataBinding.<ActivityOtpactivityBinding>inflateInternal(inflater, R.layout.activity_otpactivity, null, false, component);
  }

  public static ActivityOtpactivityBinding bind(@NonNull View view) {
    // Expects a view that is the root of an activity_otpactivity tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtpactivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning this binding type for the activity_otpactivity layout id.
    return (ActivityOtpactivityBinding)bind(component, view, R.layout.activity_otpactivity);
  }
}
