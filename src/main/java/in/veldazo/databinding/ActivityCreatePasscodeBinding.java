package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Typed view holder for activity_create_passcode: the new and confirm passcode fields with their
 * error labels, and the reset button with its progress bar.
 */
public abstract class ActivityCreatePasscodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmPassError;

  @NonNull
  public final EditText etConfirmPass;

  @NonNull
  public final EditText etPasscode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView passError;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView reset;

  /**
   * The order must match the subclass call. Parameters of the same type can be swapped without a
   * compile error, which would wire the wrong views.
   */
  protected ActivityCreatePasscodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView confirmPassError, EditText etConfirmPass, EditText etPasscode,
      ImageView ivBack, TextView passError, ProgressBar progressBar, TextView reset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPassError = confirmPassError;
    this.etConfirmPass = etConfirmPass;
    this.etPasscode = etPasscode;
    this.ivBack = ivBack;
    this.passError = passError;
    this.progressBar = progressBar;
    this.reset = reset;
  }

  /**
   * Inflates activity_create_passcode under the given parent with the default binding component.
   */
  @NonNull
  public static ActivityCreatePasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreatePasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreatePasscodeBinding>inflateInternal(inflater, R.layout.activity_create_passcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreatePasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static ActivityCreatePasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreatePasscodeBinding>inflateInternal(inflater, R.layout.activity_create_passcode, null, false, component);
  }

  public static ActivityCreatePasscodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_create_passcode, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityCreatePasscodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreatePasscodeBinding)bind(component, view, R.layout.activity_create_passcode);
  }
}
