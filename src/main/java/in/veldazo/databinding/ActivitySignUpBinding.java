/*
 * Holds typed references to the views of the activity_sign_up layout: the input fields, their
 * error labels, the terms checkbox and the progress bars. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.activity_sign_up. The bind overloads end in
 * ViewDataBinding.bind with the same id, so the concrete subclass for that layout is returned. A
 * subclass supplies the views once, through the protected constructor, and every field is final.
 */
package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Abstract: a subclass locates the views and handles binding passes, while this class stores them
 * and provides the static factories.
 */
public abstract class ActivitySignUpBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbTermsCondition;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final RelativeLayout etGoogleRegister;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar myProgress;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Unlike the other inputs, this is typed as AppCompatEditText, so the view at R.id.refer_code
   * must be of that type for the subclass's cast to succeed.
   */
  @NonNull
  public final AppCompatEditText referCode;

  @NonNull
  public final TextView referrerName;

  @NonNull
  public final TextView register;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAlreadyAccount;

  @NonNull
  public final TextView tvAlreadyAccountLogin;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvMobError;

  @NonNull
  public final TextView tvNameError;

  @NonNull
  public final TextView tvPasscodeError;

  @NonNull
  public final TextView tvTermsCondition;

  /**
   * Each view is stored in the field of the same name. Several arguments share the type EditText
   * or TextView, so a caller that swaps two of them still compiles but wires the wrong views, for
   * example an error label to the wrong input.
   */
  protected ActivitySignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbTermsCondition, EditText etEmail, RelativeLayout etGoogleRegister,
      EditText etMobile, EditText etName, EditText etPassword, ImageView ivBack,
      ProgressBar myProgress, ProgressBar progressBar, AppCompatEditText referCode,
      TextView referrerName, TextView register, ScrollView scrollView, TextView tvAlreadyAccount,
      TextView tvAlreadyAccountLogin, TextView tvEmailError, TextView tvMobError,
      TextView tvNameError, TextView tvPasscodeError, TextView tvTermsCondition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbTermsCondition = cbTermsCondition;
    this.etEmail = etEmail;
    this.etGoogleRegister = etGoogleRegister;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etPassword = etPassword;
    this.ivBack = ivBack;
    this.myProgress = myProgress;
    this.progressBar = progressBar;
    this.referCode = referCode;
    this.referrerName = referrerName;
    this.register = register;
    this.scrollView = scrollView;
    this.tvAlreadyAccount = tvAlreadyAccount;
    this.tvAlreadyAccountLogin = tvAlreadyAccountLogin;
    this.tvEmailError = tvEmailError;
    this.tvMobError = tvMobError;
    this.tvNameError = tvNameError;
    this.tvPasscodeError = tvPasscodeError;
    this.tvTermsCondition = tvTermsCondition;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent(), which may be null, and delegates to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sign_up, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivitySignUpBinding>inflateInternal(inflater, R.layout.activity_sign_up, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place the binding's root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sign_up, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as passing root null and attachToRoot false to inflateInternal.
    return ViewDataBinding.<ActivitySignUpBinding>inflateInternal(inflater, R.layout.activity_sign_up, null, false, bindingComponent);
  }

  public static ActivitySignUpBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_sign_up.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySignUpBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only if the view was inflated from activity_sign_up, since
    // ViewDataBinding.bind picks the binding by that layout id.
    return (ActivitySignUpBinding)bind(bindingComponent, view, R.layout.activity_sign_up);
  }
}
