// Stand-in for the Cashfree payment gateway SDK's CircularImageView, which the registry does not
// serve: a plain ImageView (no clipping, no custom XML attributes). Written from the app's callers
// (HomeTopicListAdapter).
package com.cashfree.pg.core.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
