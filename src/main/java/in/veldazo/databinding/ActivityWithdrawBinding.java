package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;

/**
 * Typed view holder for activity_withdraw: the balance, the bank and UPI payout lists with their
 * add buttons, and the payout history with its first-load placeholder and paging spinner.
 */
public abstract class ActivityWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final TextView addBankAcc;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llShimmer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBank;

  @NonNull
  public final RecyclerView rvPayouts;

  @NonNull
  public final RecyclerView rvUpi;

  @NonNull
  public final TextView selectUpiId;

  @NonNull
  public final TextView walletAmount;

  /**
   * The order must match the subclass call. Parameters of the same type can be swapped without a
   * compile error, which would wire the wrong views.
   */
  protected ActivityWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addBankAcc, ImageView ivBack, LinearLayout llShimmer, ProgressBar progressBar,
      RecyclerView rvBank, RecyclerView rvPayouts, RecyclerView rvUpi, TextView selectUpiId,
      TextView walletAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBankAcc = addBankAcc;
    this.ivBack = ivBack;
    this.llShimmer = llShimmer;
    this.progressBar = progressBar;
    this.rvBank = rvBank;
    this.rvPayouts = rvPayouts;
    this.rvUpi = rvUpi;
    this.selectUpiId = selectUpiId;
    this.walletAmount = walletAmount;
  }

  /**
   * Inflates activity_withdraw under the given parent with the default binding component.
   */
  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawBinding>inflateInternal(inflater, R.layout.activity_withdraw, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawBinding>inflateInternal(inflater, R.layout.activity_withdraw, null, false, component);
  }

  public static ActivityWithdrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_withdraw, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityWithdrawBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWithdrawBinding)bind(component, view, R.layout.activity_withdraw);
  }
}
