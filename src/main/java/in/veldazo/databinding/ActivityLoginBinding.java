package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Typed view holder for activity_login: the mobile and passcode fields, their error labels, the
 * picture looked up while typing, and the login, Google, forgot and create-account controls.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout etGoogleLogin;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView forgotPass;

  @NonNull
  public final ProgressBar imgProgress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView login;

  @NonNull
  public final ProgressBar myProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvPassError;

  @NonNull
  public final ImageView userImg;

  /**
   * The order must match the subclass call. Parameters of the same type can be swapped without a
   * compile error, which would wire the wrong views.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout etGoogleLogin, EditText etMobile, EditText etPassword, TextView forgotPass,
      ProgressBar imgProgress, ImageView ivBack, TextView login, ProgressBar myProgress,
      ProgressBar progressBar, TextView tvCreateAccount, TextView tvEmailError,
      TextView tvPassError, ImageView userImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etGoogleLogin = etGoogleLogin;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.forgotPass = forgotPass;
    this.imgProgress = imgProgress;
    this.ivBack = ivBack;
    this.login = login;
    this.myProgress = myProgress;
    this.progressBar = progressBar;
    this.tvCreateAccount = tvCreateAccount;
    this.tvEmailError = tvEmailError;
    this.tvPassError = tvPassError;
    this.userImg = userImg;
  }

  /**
   * Inflates activity_login under the given parent with the default binding component.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_login, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
