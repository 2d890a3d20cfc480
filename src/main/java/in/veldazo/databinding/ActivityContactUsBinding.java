package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Typed view holder for activity_contact_us: name, email, mobile and message fields, the two
 * preferred-method rows with their check marks, and the submit button.
 */
public abstract class ActivityContactUsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkEmail;

  @NonNull
  public final ImageView checkPhone;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText messageBox;

  @NonNull
  public final RelativeLayout rdOptionEmail;

  @NonNull
  public final RelativeLayout rdOptionPhone;

  @NonNull
  public final TextView submit;

  /**
   * The order must match the subclass call. Parameters of the same type can be swapped without a
   * compile error, which would wire the wrong views.
   */
  protected ActivityContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkEmail, ImageView checkPhone, EditText etEmail, EditText etMobile,
      EditText etName, ImageView ivBack, EditText messageBox, RelativeLayout rdOptionEmail,
      RelativeLayout rdOptionPhone, TextView submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkEmail = checkEmail;
    this.checkPhone = checkPhone;
    this.etEmail = etEmail;
    this.etMobile = etMobile;
    this.etName = etName;
    this.ivBack = ivBack;
    this.messageBox = messageBox;
    this.rdOptionEmail = rdOptionEmail;
    this.rdOptionPhone = rdOptionPhone;
    this.submit = submit;
  }

  /**
   * Inflates activity_contact_us under the given parent with the default binding component.
   */
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, R.layout.activity_contact_us, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, R.layout.activity_contact_us, null, false, component);
  }

  public static ActivityContactUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_contact_us, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityContactUsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContactUsBinding)bind(component, view, R.layout.activity_contact_us);
  }
}
