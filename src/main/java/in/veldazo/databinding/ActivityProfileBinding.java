/*
 * Collects the twenty-nine views of the activity_profile layout into public final fields and
 * supplies static factories that inflate that layout or bind an existing tree built from it. The
 * inflate and bind overloads all reach ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_profile. Field types are fixed by the protected constructor, including a
 * CircleImageView from the circleimageview library, an AppCompatImageView and a RelativeLayout
 * under ivReward; a subclass must pass views of exactly those types.
 */
package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import in.veldazo.R;

public abstract class ActivityProfileBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeleteAcc;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final ImageView ivMyquiz;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivRefer;

  /**
   * Typed as RelativeLayout, unlike the other iv-prefixed fields, which are image views; code
   * using it must treat it as a layout.
   */
  @NonNull
  public final RelativeLayout ivReward;

  @NonNull
  public final ImageView ivRewardCount;

  @NonNull
  public final ImageView ivSupport;

  /**
   * Circular image view from the circleimageview library, not a plain ImageView.
   */
  @NonNull
  public final CircleImageView ivUserProfile;

  @NonNull
  public final ImageView ivWallet;

  @NonNull
  public final ImageView ivWalletArrow;

  /**
   * AppCompatImageView, the only field of that type here.
   */
  @NonNull
  public final AppCompatImageView ivWifi;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final RelativeLayout llDeleteAccount;

  @NonNull
  public final RelativeLayout llLogout;

  /**
   * One of several RelativeLayout containers; most fields with the rl prefix share this type.
   */
  @NonNull
  public final RelativeLayout llNoInternet;

  @NonNull
  public final TextView quizPlayed;

  @NonNull
  public final TextView quizWon;

  @NonNull
  public final RelativeLayout rlMyQuiz;

  @NonNull
  public final RelativeLayout rlProfile;

  @NonNull
  public final RelativeLayout rlProfileDetails;

  @NonNull
  public final RelativeLayout rlReferFrnd;

  @NonNull
  public final RelativeLayout rlRewards;

  @NonNull
  public final RelativeLayout rlSupport;

  @NonNull
  public final RelativeLayout rlWalletDetails;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvWalletAmount;

  /**
   * Takes twenty-nine views in alphabetical field order; a subclass must pass them in exactly this
   * order or the casts put views in the wrong fields.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivDeleteAcc, ImageView ivLogout, ImageView ivMyquiz,
      ImageView ivProfile, ImageView ivRefer, RelativeLayout ivReward, ImageView ivRewardCount,
      ImageView ivSupport, CircleImageView ivUserProfile, ImageView ivWallet,
      ImageView ivWalletArrow, AppCompatImageView ivWifi, LinearLayout llData,
      RelativeLayout llDeleteAccount, RelativeLayout llLogout, RelativeLayout llNoInternet,
      TextView quizPlayed, TextView quizWon, RelativeLayout rlMyQuiz, RelativeLayout rlProfile,
      RelativeLayout rlProfileDetails, RelativeLayout rlReferFrnd, RelativeLayout rlRewards,
      RelativeLayout rlSupport, RelativeLayout rlWalletDetails, ScrollView scrollView,
      TextView tvUsername, TextView tvWalletAmount) {
    // _localFieldCount goes to ViewDataBinding unchanged; the subclass sets it to 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivDeleteAcc = ivDeleteAcc;
    this.ivLogout = ivLogout;
    this.ivMyquiz = ivMyquiz;
    this.ivProfile = ivProfile;
    this.ivRefer = ivRefer;
    this.ivReward = ivReward;
    this.ivRewardCount = ivRewardCount;
    this.ivSupport = ivSupport;
    this.ivUserProfile = ivUserProfile;
    this.ivWallet = ivWallet;
    this.ivWalletArrow = ivWalletArrow;
    this.ivWifi = ivWifi;
    this.llData = llData;
    this.llDeleteAccount = llDeleteAccount;
    this.llLogout = llLogout;
    this.llNoInternet = llNoInternet;
    this.quizPlayed = quizPlayed;
    this.quizWon = quizWon;
    this.rlMyQuiz = rlMyQuiz;
    this.rlProfile = rlProfile;
    this.rlProfileDetails = rlProfileDetails;
    this.rlReferFrnd = rlReferFrnd;
    this.rlRewards = rlRewards;
    this.rlSupport = rlSupport;
    this.rlWalletDetails = rlWalletDetails;
    this.scrollView = scrollView;
    this.tvUsername = tvUsername;
    this.tvWalletAmount = tvWalletAmount;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component through DataBindingUtil and delegates to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree joins root; with false root only shapes layout
    // parameters.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards the default component to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with null parent and attachToRoot false, so the result is unattached.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, null, false, component);
  }

  public static ActivityProfileBinding bind(@NonNull View view) {
    // The view must come from an activity_profile inflation; otherwise the binding found is not of
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes bind yields an ActivityProfileBinding for the activity_profile layout id.
    return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
