package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Typed view holder for activity_earn_more_reward: the back button and the two entry rows.
 */
public abstract class ActivityEarnMoreRewardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlPlayFirstQuiz;

  @NonNull
  public final RelativeLayout rlReferFrnd;

  /**
   * The order must match the subclass call. Parameters of the same type can be swapped without a
   * compile error, which would wire the wrong views.
   */
  protected ActivityEarnMoreRewardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, RelativeLayout rlPlayFirstQuiz,
      RelativeLayout rlReferFrnd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rlPlayFirstQuiz = rlPlayFirstQuiz;
    this.rlReferFrnd = rlReferFrnd;
  }

  /**
   * Inflates activity_earn_more_reward under the given parent with the default binding component.
   */
  @NonNull
  public static ActivityEarnMoreRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEarnMoreRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnMoreRewardBinding>inflateInternal(inflater, R.layout.activity_earn_more_reward, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEarnMoreRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static ActivityEarnMoreRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnMoreRewardBinding>inflateInternal(inflater, R.layout.activity_earn_more_reward, null, false, component);
  }

  public static ActivityEarnMoreRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_earn_more_reward, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityEarnMoreRewardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEarnMoreRewardBinding)bind(component, view, R.layout.activity_earn_more_reward);
  }
}
