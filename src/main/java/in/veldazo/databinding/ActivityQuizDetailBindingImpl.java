/*
 * Concrete binding for the quiz-detail layout. A static id-to-slot table lets mapBindings fill an
 * 81-slot array from the inflated root, and the private constructor casts each slot and passes it
 * to the superclass constructor in the base class's field order. Two LinearLayouts at slots 0 and
 * 1 stay private here. Rebinding state is a single dirty-flag long guarded by this object's
 * monitor: invalidateAll marks it and asks for a rebind, hasPendingBindings reads it, and
 * executeBindings clears it without writing to any view.
 */
package in.veldazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

public class ActivityQuizDetailBindingImpl extends ActivityQuizDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps every view id to its slot, from 2 up to 80. Slots 0 and 1 have no entry; they are
        // the two LinearLayouts stored in mboundView0 and mboundView1. The ids differ from the
        // field names: R.id.line_1 fills line1 and R.id.rv_leaderboard fills rvLeaderboard.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tpcName, 3);
        sViewsWithIds.put(R.id.rl_timer, 4);
        sViewsWithIds.put(R.id.countTimer, 5);
        sViewsWithIds.put(R.id.img2, 6);
        sViewsWithIds.put(R.id.tv_timer, 7);
        sViewsWithIds.put(R.id.ll_live, 8);
        sViewsWithIds.put(R.id.dot, 9);
        sViewsWithIds.put(R.id.iv_gif, 10);
        sViewsWithIds.put(R.id.tv_live, 11);
        sViewsWithIds.put(R.id.tv_completed, 12);
        sViewsWithIds.put(R.id.tv_reviewing, 13);
        sViewsWithIds.put(R.id.tv_cancelled, 14);
        sViewsWithIds.put(R.id.pull_refresh, 15);
        sViewsWithIds.put(R.id.details_bg, 16);
        sViewsWithIds.put(R.id.ll_data, 17);
        sViewsWithIds.put(R.id.rl_winnings, 18);
        sViewsWithIds.put(R.id.textView3, 19);
        sViewsWithIds.put(R.id.tv_total_winnig, 20);
        sViewsWithIds.put(R.id.ll_winner, 21);
        sViewsWithIds.put(R.id.tv_winner, 22);
        sViewsWithIds.put(R.id.tv_winners, 23);
        sViewsWithIds.put(R.id.ll_enteryfee, 24);
        sViewsWithIds.put(R.id.textView, 25);
        sViewsWithIds.put(R.id.tv_entery_fee, 26);
        sViewsWithIds.put(R.id.tv_show_time, 27);
        sViewsWithIds.put(R.id.tv_duration, 28);
        sViewsWithIds.put(R.id.line_1, 29);
        sViewsWithIds.put(R.id.line_2, 30);
        sViewsWithIds.put(R.id.line_3, 31);
        sViewsWithIds.put(R.id.line_4, 32);
        sViewsWithIds.put(R.id.line_5, 33);
        sViewsWithIds.put(R.id.line_6, 34);
        sViewsWithIds.put(R.id.read_more, 35);
        sViewsWithIds.put(R.id.read_less, 36);
        sViewsWithIds.put(R.id.progressBar, 37);
        sViewsWithIds.put(R.id.tv_left_spot, 38);
        sViewsWithIds.put(R.id.tv_total_spot, 39);
        sViewsWithIds.put(R.id.join_quiz_btn, 40);
        sViewsWithIds.put(R.id.start_quiz_btn, 41);
        sViewsWithIds.put(R.id.show_answer_btn, 42);
        sViewsWithIds.put(R.id.bt_share_quiz, 43);
        sViewsWithIds.put(R.id.shimmer, 44);
        sViewsWithIds.put(R.id.shimmerFrameLayout, 45);
        sViewsWithIds.put(R.id.tv_participants_count, 46);
        sViewsWithIds.put(R.id.rl_view_participants, 47);
        sViewsWithIds.put(R.id.tv_view_participents, 48);
        sViewsWithIds.put(R.id.tv_participants, 49);
        sViewsWithIds.put(R.id.tv_rank, 50);
        sViewsWithIds.put(R.id.rl_cash_point, 51);
        sViewsWithIds.put(R.id.tv_points, 52);
        sViewsWithIds.put(R.id.tv_cashwon, 53);
        sViewsWithIds.put(R.id.rl_dummy_leaderboard, 54);
        sViewsWithIds.put(R.id.popup, 55);
        sViewsWithIds.put(R.id.rl_view1, 56);
        sViewsWithIds.put(R.id.rl_participants, 57);
        sViewsWithIds.put(R.id.iv_icon1, 58);
        sViewsWithIds.put(R.id.tv_participants_name, 59);
        sViewsWithIds.put(R.id.tv_time1, 60);
        sViewsWithIds.put(R.id.ll_rate_points, 61);
        sViewsWithIds.put(R.id.tv_cashwon1, 62);
        sViewsWithIds.put(R.id.rl_view2, 63);
        sViewsWithIds.put(R.id.rl_participants1, 64);
        sViewsWithIds.put(R.id.iv_icon2, 65);
        sViewsWithIds.put(R.id.tv_cashwon2, 66);
        sViewsWithIds.put(R.id.rl_view3, 67);
        sViewsWithIds.put(R.id.rl_participants3, 68);
        sViewsWithIds.put(R.id.iv_icon3, 69);
        sViewsWithIds.put(R.id.tv_time3, 70);
        sViewsWithIds.put(R.id.ll_rate_points3, 71);
        sViewsWithIds.put(R.id.tv_cashwon3, 72);
        sViewsWithIds.put(R.id.rl_view4, 73);
        sViewsWithIds.put(R.id.rl_participants4, 74);
        sViewsWithIds.put(R.id.iv_icon4, 75);
        sViewsWithIds.put(R.id.tv_time4, 76);
        sViewsWithIds.put(R.id.ll_rate_points4, 77);
        sViewsWithIds.put(R.id.tv_cashwon4, 78);
        sViewsWithIds.put(R.id.see_participants_popup, 79);
        sViewsWithIds.put(R.id.rv_leaderboard, 80);
    }
    /**
     * Slots 0 and 1 are cast to LinearLayout but get no public field, so callers reach them only
     * through the root or the child views.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityQuizDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 81 is the highest slot, 80, plus one; a smaller count would leave the upper
        // slots such as rv_leaderboard outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 81, sIncludes, sViewsWithIds));
    }
    private ActivityQuizDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. The first,
        // bindings[43], is the view mapped from R.id.bt_share_quiz and becomes btShareQuiz; the
        // second, bindings[5], becomes countTimer.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (pl.droidsonroids.gif.GifImageView) bindings[10]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[58]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[65]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[69]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[75]
            , (androidx.appcompat.widget.AppCompatButton) bindings[40]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.LinearLayout) bindings[71]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.ProgressBar) bindings[37]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.RelativeLayout) bindings[74]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[63]
            , (android.widget.RelativeLayout) bindings[67]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[80]
            , (android.widget.RelativeLayout) bindings[79]
            , (android.widget.LinearLayout) bindings[44]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[45]
            , (androidx.appcompat.widget.AppCompatButton) bindings[42]
            , (androidx.appcompat.widget.AppCompatButton) bindings[41]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[53]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[46]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on each private view once it has been mapped, the same way as for the
        // public views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Must run before invalidateAll so the root is linked to this binding before a rebind is
        // requested.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single used bit, 0x1, and asks the base class to schedule executeBindings; taking
     * the lock for the write keeps it consistent with the reads below.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * There are no included layouts (sIncludes is null), so only this binding's own flag decides
     * the answer: any nonzero value means a pass is pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With a local field count of 0 no observable field is ever registered, so there is no change
     * to react to and false means no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view is written here; the pass only resets the flag, after which hasPendingBindings
     * returns false until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
