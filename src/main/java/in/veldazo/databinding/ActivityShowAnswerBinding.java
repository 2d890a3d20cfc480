/*
 * Holds typed references to the views of the activity_show_answer layout, so callers reach each
 * view through a field instead of a lookup by id. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_show_answer. Both bind overloads end in
 * ViewDataBinding.bind with that same layout id, so the object returned is the concrete subclass
 * the library maps to that layout. A subclass supplies the views once, through the protected
 * constructor, and they cannot be replaced because every field is final.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.veldazo.R;

/**
 * Abstract: a subclass finds the views and runs the binding passes, while this class only stores
 * the views and offers the static factories.
 */
public abstract class ActivityShowAnswerBinding extends ViewDataBinding {
  /**
   * Typed as SegmentedProgressBar from an external library, so the view at R.id.indicator must be
   * of exactly this type or the subclass's cast fails.
   */
  @NonNull
  public final SegmentedProgressBar indicator;

  @NonNull
  public final ImageView ivChangeLanguage;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final RelativeLayout nextExit;

  @NonNull
  public final LinearLayout readLess;

  @NonNull
  public final LinearLayout readMore;

  @NonNull
  public final RelativeLayout rlA;

  @NonNull
  public final RelativeLayout rlB;

  @NonNull
  public final RelativeLayout rlC;

  @NonNull
  public final RelativeLayout rlD;

  @NonNull
  public final LinearLayout rlExit;

  @NonNull
  public final LinearLayout rlQues;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout shimmer;

  /**
   * The shimmer library's frame view, separate from the plain LinearLayout held in shimmer.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final View spaceView;

  @NonNull
  public final RelativeLayout startBg;

  @NonNull
  public final TextView tvA;

  @NonNull
  public final TextView tvB;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvC;

  @NonNull
  public final TextView tvD;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvOptionA;

  @NonNull
  public final TextView tvOptionB;

  @NonNull
  public final TextView tvOptionC;

  @NonNull
  public final TextView tvOptionD;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionNo;

  @NonNull
  public final TextView tvSubmit;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. Each view is
   * stored in the field of the same name. Many arguments share the type TextView or
   * RelativeLayout, so a caller that swaps two of them still compiles but wires the wrong views.
   */
  protected ActivityShowAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SegmentedProgressBar indicator, ImageView ivChangeLanguage, LinearLayout llQuestion,
      RelativeLayout nextExit, LinearLayout readLess, LinearLayout readMore, RelativeLayout rlA,
      RelativeLayout rlB, RelativeLayout rlC, RelativeLayout rlD, LinearLayout rlExit,
      LinearLayout rlQues, ScrollView scrollView, LinearLayout shimmer,
      ShimmerFrameLayout shimmerFrameLayout, View spaceView, RelativeLayout startBg, TextView tvA,
      TextView tvB, TextView tvBack, TextView tvC, TextView tvD, TextView tvNext,
      TextView tvOptionA, TextView tvOptionB, TextView tvOptionC, TextView tvOptionD,
      TextView tvQuestion, TextView tvQuestionNo, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.ivChangeLanguage = ivChangeLanguage;
    this.llQuestion = llQuestion;
    this.nextExit = nextExit;
    this.readLess = readLess;
    this.readMore = readMore;
    this.rlA = rlA;
    this.rlB = rlB;
    this.rlC = rlC;
    this.rlD = rlD;
    this.rlExit = rlExit;
    this.rlQues = rlQues;
    this.scrollView = scrollView;
    this.shimmer = shimmer;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.spaceView = spaceView;
    this.startBg = startBg;
    this.tvA = tvA;
    this.tvB = tvB;
    this.tvBack = tvBack;
    this.tvC = tvC;
    this.tvD = tvD;
    this.tvNext = tvNext;
    this.tvOptionA = tvOptionA;
    this.tvOptionB = tvOptionB;
    this.tvOptionC = tvOptionC;
    this.tvOptionD = tvOptionD;
    this.tvQuestion = tvQuestion;
    this.tvQuestionNo = tvQuestionNo;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityShowAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent(), which is null unless a default component has
    // been set, to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_show_answer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityShowAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated tree is added to root; with false, root, when given,
    // only supplies layout parameters.
    return ViewDataBinding.<ActivityShowAnswerBinding>inflateInternal(inflater, R.layout.activity_show_answer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityShowAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the binding's root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_show_answer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityShowAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With root null, the layout's top-level layout_ attributes have no parent to apply to.
    return ViewDataBinding.<ActivityShowAnswerBinding>inflateInternal(inflater, R.layout.activity_show_answer, null, false, bindingComponent);
  }

  public static ActivityShowAnswerBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_show_answer.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityShowAnswerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activity_show_answer; ViewDataBinding.bind
    // resolves the binding for that layout id.
    return (ActivityShowAnswerBinding)bind(bindingComponent, view, R.layout.activity_show_answer);
  }
}
