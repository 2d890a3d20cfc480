/*
 * Exposes the twelve views of the activity_my_reward layout as public final fields, and offers
 * static factories that either inflate that layout or wrap a view tree already inflated from it.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_my_reward. The views themselves arrive through the protected constructor,
 * which a concrete subclass calls after locating them.
 */
package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.veldazo.R;

public abstract class ActivityMyRewardBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatButton addCash;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefer;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RelativeLayout rlReferFrnd;

  @NonNull
  public final RelativeLayout rlRewards;

  @NonNull
  public final RecyclerView rvRewards;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final AppCompatButton withdrawBtn;

  /**
   * Stores each view exactly as given; _localFieldCount goes straight to ViewDataBinding, and the
   * subclass passes 0 because it observes nothing.
   */
  protected ActivityMyRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton addCash, ImageView imageView3, ImageView ivBack, ImageView ivRefer,
      ImageView ivReward, LinearLayout layout1, RelativeLayout rlReferFrnd,
      RelativeLayout rlRewards, RecyclerView rvRewards, TextView textView5, TextView tvBalance,
      AppCompatButton withdrawBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCash = addCash;
    this.imageView3 = imageView3;
    this.ivBack = ivBack;
    this.ivRefer = ivRefer;
    this.ivReward = ivReward;
    this.layout1 = layout1;
    this.rlReferFrnd = rlReferFrnd;
    this.rlRewards = rlRewards;
    this.rvRewards = rvRewards;
    this.textView5 = textView5;
    this.tvBalance = tvBalance;
    this.withdrawBtn = withdrawBtn;
  }

  @NonNull
  public static ActivityMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so the four-argument overload below does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the new view; with true
    // the inflated view is also added to root.
    return ViewDataBinding.<ActivityMyRewardBinding>inflateInternal(inflater, R.layout.activity_my_reward, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view has no parent layout
    // parameters until it is placed somewhere.
    return ViewDataBinding.<ActivityMyRewardBinding>inflateInternal(inflater, R.layout.activity_my_reward, null, false, component);
  }

  public static ActivityMyRewardBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_my_reward.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being an ActivityMyRewardBinding.
    return (ActivityMyRewardBinding)bind(component, view, R.layout.activity_my_reward);
  }
}
