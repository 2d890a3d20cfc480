/*
 * Holds typed references to the views of the activity_start_quiz layout: the question and option
 * views, the timer views, the shimmer placeholders and the navigation buttons. The inflate
 * overloads all end in ViewDataBinding.inflateInternal with R.layout.activity_start_quiz. The bind
 * overloads end in ViewDataBinding.bind with the same id, so the returned object is the concrete
 * subclass the library maps to that layout. A subclass supplies the views once, through the
 * protected constructor, and every field is final.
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
 * Abstract: this class keeps the view references and static factories, while a subclass finds the
 * views and performs the binding.
 */
public abstract class ActivityStartQuizBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout countTimer;

  @NonNull
  public final RelativeLayout headerTitle;

  @NonNull
  public final ImageView img2;

  /**
   * Typed as SegmentedProgressBar from an external library, so the layout's view for this field
   * must have exactly that type.
   */
  @NonNull
  public final SegmentedProgressBar indicator;

  @NonNull
  public final ImageView ivChangeLanguage;

  @NonNull
  public final LinearLayout llQuestion;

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
  public final LinearLayout rlQues;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout shimmer;

  /**
   * Shimmer library frame, kept apart from the plain LinearLayout held in shimmer.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final RelativeLayout startBg;

  @NonNull
  public final TextView tvA;

  @NonNull
  public final TextView tvB;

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

  @NonNull
  public final TextView tvTimer;

  /**
   * Each view is stored in the field of the same name. Many arguments share the type TextView,
   * LinearLayout or RelativeLayout, so a caller that swaps two of them still compiles but wires
   * the wrong views, for example tvTimer and tvSubmit.
   */
  protected ActivityStartQuizBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout countTimer, RelativeLayout headerTitle, ImageView img2,
      SegmentedProgressBar indicator, ImageView ivChangeLanguage, LinearLayout llQuestion,
      LinearLayout readLess, LinearLayout readMore, RelativeLayout rlA, RelativeLayout rlB,
      RelativeLayout rlC, RelativeLayout rlD, LinearLayout rlQues, ScrollView scrollView,
      LinearLayout shimmer, ShimmerFrameLayout shimmerFrameLayout, RelativeLayout startBg,
      TextView tvA, TextView tvB, TextView tvC, TextView tvD, TextView tvNext, TextView tvOptionA,
      TextView tvOptionB, TextView tvOptionC, TextView tvOptionD, TextView tvQuestion,
      TextView tvQuestionNo, TextView tvSubmit, TextView tvTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countTimer = countTimer;
    this.headerTitle = headerTitle;
    this.img2 = img2;
    this.indicator = indicator;
    this.ivChangeLanguage = ivChangeLanguage;
    this.llQuestion = llQuestion;
    this.readLess = readLess;
    this.readMore = readMore;
    this.rlA = rlA;
    this.rlB = rlB;
    this.rlC = rlC;
    this.rlD = rlD;
    this.rlQues = rlQues;
    this.scrollView = scrollView;
    this.shimmer = shimmer;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.startBg = startBg;
    this.tvA = tvA;
    this.tvB = tvB;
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
    this.tvTimer = tvTimer;
  }

  @NonNull
  public static ActivityStartQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent(), which may be null, and delegates to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_start_quiz, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityStartQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the tree joins root; with false, root only lends layout parameters.
    return ViewDataBinding.<ActivityStartQuizBinding>inflateInternal(inflater, R.layout.activity_start_quiz, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityStartQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to place the binding's root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_start_quiz, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityStartQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Equivalent to passing root null and attachToRoot false to inflateInternal.
    return ViewDataBinding.<ActivityStartQuizBinding>inflateInternal(inflater, R.layout.activity_start_quiz, null, false, bindingComponent);
  }

  public static ActivityStartQuizBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from activity_start_quiz.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityStartQuizBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the view coming from activity_start_quiz, since ViewDataBinding.bind
    // picks the binding by that layout id.
    return (ActivityStartQuizBinding)bind(bindingComponent, view, R.layout.activity_start_quiz);
  }
}
