/*
 * Holds the seven views of the activity_profile_detail layout, three EditText inputs plus
 * ImageView and TextView controls, as public final fields, with static methods that inflate that
 * layout or bind to an existing root built from it. Every inflate and bind path ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_profile_detail, and a subclass
 * supplies the views through the protected constructor.
 */
package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

public abstract class ActivityProfileDetailBinding extends ViewDataBinding {

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView noEdit;

  @NonNull
  public final TextView save;

  /**
   * A TextView, not an EditText like the other input fields, so its text is set in code rather
   * than typed.
   */
  @NonNull
  public final TextView tvDob;

  /**
   * Views must be passed in this parameter order; each goes to the field of the same name.
   */
  protected ActivityProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEmail, EditText etName, EditText etNumber, ImageView ivBack, TextView noEdit,
      TextView save, TextView tvDob) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmail = etEmail;
    this.etName = etName;
    this.etNumber = etNumber;
    this.ivBack = ivBack;
    this.noEdit = noEdit;
    this.save = save;
    this.tvDob = tvDob;
  }

  @NonNull
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false only borrows root's layout parameters.
    return ViewDataBinding.<ActivityProfileDetailBinding>inflateInternal(inflater, R.layout.activity_profile_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false leave the returned view detached.
    return ViewDataBinding.<ActivityProfileDetailBinding>inflateInternal(inflater, R.layout.activity_profile_detail, null, false, component);
  }

  public static ActivityProfileDetailBinding bind(@NonNull View view) {
    // The view must be the root of an activity_profile_detail tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning this type for the activity_profile_detail layout id.
    return (ActivityProfileDetailBinding)bind(component, view, R.layout.activity_profile_detail);
  }
}
