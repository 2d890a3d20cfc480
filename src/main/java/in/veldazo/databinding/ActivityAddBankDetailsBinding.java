package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Typed view holder for activity_add_bank_details: the account fields, the bank name and branch
 * filled in by the IFSC lookup, the why-provide link and the submit button.
 */
public abstract class ActivityAddBankDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView branch;

  @NonNull
  public final EditText etAccountNumber;

  @NonNull
  public final EditText etBankName;

  @NonNull
  public final EditText etCnfAccountNumber;

  @NonNull
  public final EditText etHolderName;

  @NonNull
  public final EditText etIfscCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout showBankName;

  @NonNull
  public final AppCompatButton submitBt;

  @NonNull
  public final TextView tvWhyShould;

  /**
   * The order must match the subclass call. Parameters of the same type can be swapped without a
   * compile error, which would wire the wrong views.
   */
  protected ActivityAddBankDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView branch, EditText etAccountNumber, EditText etBankName,
      EditText etCnfAccountNumber, EditText etHolderName, EditText etIfscCode, ImageView ivBack,
      LinearLayout showBankName, AppCompatButton submitBt, TextView tvWhyShould) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branch = branch;
    this.etAccountNumber = etAccountNumber;
    this.etBankName = etBankName;
    this.etCnfAccountNumber = etCnfAccountNumber;
    this.etHolderName = etHolderName;
    this.etIfscCode = etIfscCode;
    this.ivBack = ivBack;
    this.showBankName = showBankName;
    this.submitBt = submitBt;
    this.tvWhyShould = tvWhyShould;
  }

  /**
   * Inflates activity_add_bank_details under the given parent with the default binding component.
   */
  @NonNull
  public static ActivityAddBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddBankDetailsBinding>inflateInternal(inflater, R.layout.activity_add_bank_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddBankDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static ActivityAddBankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddBankDetailsBinding>inflateInternal(inflater, R.layout.activity_add_bank_details, null, false, component);
  }

  public static ActivityAddBankDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_add_bank_details, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityAddBankDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAddBankDetailsBinding)bind(component, view, R.layout.activity_add_bank_details);
  }
}
