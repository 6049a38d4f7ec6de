/*
 * Returns the child drawables of a view's background. The background must be a StateListDrawable,
 * or the cast throws ClassCastException. Null is returned when it has no container state.
 */
package com.ta.jaws.Utils.CustomSweetAlert;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ViewUtils {

    static Drawable[] getDrawable(View view) {
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        // The children come from the shared constant state, so they are the drawables for every
        // state, not only the current one.
        if (drawableContainerState != null) {
            return drawableContainerState.getChildren();
        } else {
            return null;
        }

    }
}
