/*
 * Concrete binding for activity_profile: a static table assigns slots 1 to 29 to view ids,
 * mapBindings fills a 30-slot array from the inflated tree, and the private constructor passes
 * those slots to the parent in alphabetical field order. The root LinearLayout sits in slot 0 and
 * is kept privately. A single dirty-flag long tracks pending rebinds; invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it without touching any view.
 */
package in.veldazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.veldazo.R;

public class ActivityProfileBindingImpl extends ActivityProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.ll_data, 3);
        sViewsWithIds.put(R.id.rl_profile, 4);
        sViewsWithIds.put(R.id.iv_user_profile, 5);
        sViewsWithIds.put(R.id.tv_username, 6);
        sViewsWithIds.put(R.id.quiz_played, 7);
        sViewsWithIds.put(R.id.quiz_won, 8);
        sViewsWithIds.put(R.id.rl_wallet_details, 9);
        sViewsWithIds.put(R.id.iv_wallet, 10);
        sViewsWithIds.put(R.id.tv_wallet_amount, 11);
        sViewsWithIds.put(R.id.iv_wallet_arrow, 12);
        sViewsWithIds.put(R.id.rl_profile_details, 13);
        sViewsWithIds.put(R.id.iv_profile, 14);
        sViewsWithIds.put(R.id.rl_my_quiz, 15);
        sViewsWithIds.put(R.id.iv_myquiz, 16);
        sViewsWithIds.put(R.id.rl_rewards, 17);
        // iv_reward maps to slot 18, which the constructor casts to RelativeLayout rather than
        // ImageView.
        sViewsWithIds.put(R.id.iv_reward, 18);
        sViewsWithIds.put(R.id.iv_reward_count, 19);
        sViewsWithIds.put(R.id.rl_refer_frnd, 20);
        sViewsWithIds.put(R.id.iv_refer, 21);
        sViewsWithIds.put(R.id.rl_support, 22);
        sViewsWithIds.put(R.id.iv_support, 23);
        sViewsWithIds.put(R.id.ll_logout, 24);
        sViewsWithIds.put(R.id.iv_logout, 25);
        sViewsWithIds.put(R.id.ll_delete_account, 26);
        sViewsWithIds.put(R.id.iv_delete_acc, 27);
        sViewsWithIds.put(R.id.ll_no_internet, 28);
        sViewsWithIds.put(R.id.iv_wifi, 29);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 30 slots: the root plus twenty-nine registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow the parent's alphabetical parameters, not the table: bindings[1]
        // (iv_back) is first and bindings[27] (iv_delete_acc) second; swapping two lines moves a
        // view into the wrong field or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's tag once mapping has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view.
        setRootTag(root);
        // Done last so the first scheduled rebind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit under the same lock that hasPendingBindings and
                // executeBindings use.
                mDirtyFlags = 0x1L;
        }
        // Queues a rebind; the flag stays set until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set, so a binding reports pending work even before
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields are declared, so the id and value are ignored and true is returned
        // for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed with 0 local fields, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view is updated during a rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
