package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Binding of start_quiz_shimmer, the loading placeholder that the quiz screens include inside
 * their shimmer. It has no views with ids, so it exposes no fields; the including binding only
 * keeps it to run and invalidate it together with its own.
 */
public abstract class StartQuizShimmerBinding extends ViewDataBinding {

  protected StartQuizShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Inflates start_quiz_shimmer under the given parent with the default binding component.
   */
  @NonNull
  public static StartQuizShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartQuizShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StartQuizShimmerBinding>inflateInternal(inflater, R.layout.start_quiz_shimmer, root, attachToRoot, component);
  }

  @NonNull
  public static StartQuizShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * There is no parent and attachToRoot is false, so the root is returned detached.
   */
  @NonNull
  @Deprecated
  public static StartQuizShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StartQuizShimmerBinding>inflateInternal(inflater, R.layout.start_quiz_shimmer, null, false, component);
  }

  public static StartQuizShimmerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of start_quiz_shimmer, and the result is cast to this type.
   */
  @Deprecated
  public static StartQuizShimmerBinding bind(@NonNull View view, @Nullable Object component) {
    return (StartQuizShimmerBinding)bind(component, view, R.layout.start_quiz_shimmer);
  }
}
