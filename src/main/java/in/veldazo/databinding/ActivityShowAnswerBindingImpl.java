/*
 * Connects the activity_show_answer view tree to the fields of ActivityShowAnswerBinding and keeps
 * the included start_quiz_shimmer binding in step with it. The public constructor walks the tree
 * once with mapBindings, using static tables that assign the view ids and the include to fixed
 * slots. The private constructor then casts each slot into its field. The layout declares no
 * variables, so executeBindings only clears the dirty flag and runs the nested binding.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also pass through to that nested
 * binding.
 */
package in.veldazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

public class ActivityShowAnswerBindingImpl extends ActivityShowAnswerBinding {

    /**
     * Records one include: the view in slot 1 contains start_quiz_shimmer, whose binding lands in
     * slot 2. The 33 matches the slot count given to mapBindings, slots 0 through 32.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 to 2 are absent because the
     * root and sIncludes fill them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(1, 
            new String[] {"start_quiz_shimmer"},
            new int[] {2},
            new int[] {R.layout.start_quiz_shimmer});
        sViewsWithIds = new android.util.SparseIntArray();
        // A slot number here must equal the index the private constructor reads for that field;
        // changing only one side wires the wrong view or throws ClassCastException.
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.start_bg, 4);
        sViewsWithIds.put(R.id.tv_question_no, 5);
        sViewsWithIds.put(R.id.indicator, 6);
        sViewsWithIds.put(R.id.rl_ques, 7);
        sViewsWithIds.put(R.id.iv_change_language, 8);
        sViewsWithIds.put(R.id.tv_question, 9);
        sViewsWithIds.put(R.id.read_more, 10);
        sViewsWithIds.put(R.id.read_less, 11);
        sViewsWithIds.put(R.id.ll_question, 12);
        sViewsWithIds.put(R.id.rl_a, 13);
        sViewsWithIds.put(R.id.tv_a, 14);
        sViewsWithIds.put(R.id.tv_option_a, 15);
        sViewsWithIds.put(R.id.rl_b, 16);
        sViewsWithIds.put(R.id.tv_b, 17);
        sViewsWithIds.put(R.id.tv_option_b, 18);
        sViewsWithIds.put(R.id.rl_c, 19);
        sViewsWithIds.put(R.id.tv_c, 20);
        sViewsWithIds.put(R.id.tv_option_c, 21);
        sViewsWithIds.put(R.id.rl_d, 22);
        sViewsWithIds.put(R.id.tv_d, 23);
        sViewsWithIds.put(R.id.tv_option_d, 24);
        sViewsWithIds.put(R.id.shimmer, 25);
        sViewsWithIds.put(R.id.shimmerFrameLayout, 26);
        sViewsWithIds.put(R.id.next_exit, 27);
        sViewsWithIds.put(R.id.rl_exit, 28);
        sViewsWithIds.put(R.id.tv_back, 29);
        sViewsWithIds.put(R.id.space_view, 30);
        sViewsWithIds.put(R.id.tv_next, 31);
        sViewsWithIds.put(R.id.tv_submit, 32);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Binding of the included start_quiz_shimmer layout; invalidation, pending checks, lifecycle
     * owner and binding passes are all forwarded to it.
     */
    @NonNull
    private final in.veldazo.databinding.StartQuizShimmerBinding mboundView11;

    public ActivityShowAnswerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns a 33-slot array, which the private constructor
        // then reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityShowAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing in this layout is observed. For example,
        // indicator reads bindings[6] because R.id.indicator was put at 6 above.
        super(bindingComponent, root, 0
            , (com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.LinearLayout) bindings[25]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[26]
            , (android.view.View) bindings[30]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[32]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (in.veldazo.databinding.StartQuizShimmerBinding) bindings[2];
        setContainedBinding(this.mboundView11);
        // Stores this binding on the root view, so later lookups of the binding for that root
        // return this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables; any nonzero value means a
                // rebind is due. The lock guards against executeBindings clearing the field at the
                // same moment.
                mDirtyFlags = 0x1L;
        }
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
        // Pending work in the included binding also counts, so the answer covers both bindings.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the work runs, so an invalidateAll that arrives during
            // the pass sets the flag again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
