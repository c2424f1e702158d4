// Stand-in for Material's SwipeDismissBehavior: its swipe direction (0 start to end, 1 end to start,
// 2 either), the listener told of a dismiss, and a base behaviour that can dismiss any view.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    /**
     * Defaults to 0 here, but Material's defaults to 2.
     */
    public int swipeDirection;
    public OnDismissListener listener;

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
