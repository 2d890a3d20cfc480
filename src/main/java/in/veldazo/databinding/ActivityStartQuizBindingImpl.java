/*
 * Maps the quiz play screen's view tree into a 33-slot array with mapBindings, hands the typed
 * views to ActivityStartQuizBinding, and keeps the root, the include's parent LinearLayout and the
 * nested StartQuizShimmerBinding itself. Pending work is a single dirty flag, read and written
 * under synchronized(this). invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on the nested binding, so the shimmer include is invalidated,
 * checked and bound together with this screen. executeBindings does no view work of its own; it
 * clears the flag and runs the include's pending bindings.
 */
package in.veldazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

/**
 * Maps the quiz play screen into a 33-slot array and passes the views to the parent by slot. The
 * layout declares no variables, so the only binding work is the nested start_quiz_shimmer include.
 */
public class ActivityStartQuizBindingImpl extends ActivityStartQuizBinding {

    /**
     * Tells mapBindings which include tag sits under which parent slot and which slot its binding
     * takes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 33 must equal the count given to mapBindings and exceed the highest slot used, which is
        // 32. The include sits inside slot 1, the LinearLayout in the ShimmerFrameLayout, and its
        // binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        // The three arrays run in parallel (tag name, target slot, layout id) and must have the
        // same length.
        sIncludes.setIncludes(1, 
            new String[] {"start_quiz_shimmer"},
            new int[] {2},
            new int[] {R.layout.start_quiz_shimmer});
        // Slots 3 to 32 are keyed by view id, and slots 0 to 2 are kept for the root, the include
        // parent and the included binding.
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings puts the view with each id into the given slot. A wrong slot would give the
        // constructor a view of another type, and its cast would throw ClassCastException.
        sViewsWithIds.put(R.id.start_bg, 3);
        sViewsWithIds.put(R.id.header_title, 4);
        sViewsWithIds.put(R.id.tv_question_no, 5);
        sViewsWithIds.put(R.id.countTimer, 6);
        sViewsWithIds.put(R.id.img2, 7);
        sViewsWithIds.put(R.id.tv_timer, 8);
        sViewsWithIds.put(R.id.iv_change_language, 9);
        sViewsWithIds.put(R.id.indicator, 10);
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.rl_ques, 12);
        sViewsWithIds.put(R.id.tv_question, 13);
        sViewsWithIds.put(R.id.read_more, 14);
        sViewsWithIds.put(R.id.read_less, 15);
        sViewsWithIds.put(R.id.ll_question, 16);
        sViewsWithIds.put(R.id.rl_a, 17);
        sViewsWithIds.put(R.id.tv_a, 18);
        sViewsWithIds.put(R.id.tv_option_a, 19);
        sViewsWithIds.put(R.id.rl_b, 20);
        sViewsWithIds.put(R.id.tv_b, 21);
        sViewsWithIds.put(R.id.tv_option_b, 22);
        sViewsWithIds.put(R.id.rl_c, 23);
        sViewsWithIds.put(R.id.tv_c, 24);
        sViewsWithIds.put(R.id.tv_option_c, 25);
        sViewsWithIds.put(R.id.rl_d, 26);
        sViewsWithIds.put(R.id.tv_d, 27);
        sViewsWithIds.put(R.id.tv_option_d, 28);
        sViewsWithIds.put(R.id.tv_next, 29);
        sViewsWithIds.put(R.id.tv_submit, 30);
        sViewsWithIds.put(R.id.shimmer, 31);
        sViewsWithIds.put(R.id.shimmerFrameLayout, 32);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Parent of the include. It gets no field in the parent class because it has no id.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Nested binding for start_quiz_shimmer, taken from slot 2.
     */
    @NonNull
    private final in.veldazo.databinding.StartQuizShimmerBinding mboundView11;

    /**
     * The 33 here must stay equal to the size given to IncludedLayouts, or slots 31 and 32 would
     * not fit.
     */
    public ActivityStartQuizBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityStartQuizBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot sViewsWithIds gives that field, in the parent's parameter
        // order. For example, countTimer is slot 6 and tvTimer is slot 8.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.LinearLayout) bindings[31]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[8]
            );
        // Both views held here have their tags cleared once mapping has read them.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (in.veldazo.databinding.StartQuizShimmerBinding) bindings[2];
        // Links the include to this binding, so its rebind requests go through this one.
        setContainedBinding(this.mboundView11);
        // Stores this binding on the root so bind can find it again from the view.
        setRootTag(root);
        // Runs last, after every field and the include are set, so the first scheduled pass sees
        // them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending. The field's starting value of all ones is also
                // nonzero, so work counts as pending before the first call.
                mDirtyFlags = 0x1L;
        }
        // The include is invalidated before requestRebind, so a single scheduled pass covers both.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending include also counts.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner goes to this binding first, then to the include, so both follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared under the lock before work runs, so an invalidateAll made meanwhile
        // sets it again and is not lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings within this same pass.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
