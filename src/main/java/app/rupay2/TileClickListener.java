/*
 * Click handler that captures a parent fragment and four icon-and-row pairs once, then on every
 * click passes them, plus the clicked view, to RupayHomeFragment.expandTapSection.
 */
package app.rupay2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Forwards clicks to {@code RupayHomeFragment.onTapSectionClicked} together
 * with the four icon/row pairs.
 */
public final class TileClickListener implements View.OnClickListener {

    public final RupayHomeFragment parent;
    public final ImageView icon1, icon2, icon3, icon4;
    public final LinearLayout row1, row2, row3, row4;

    /**
     * Arguments alternate icon then row for each pair, and onClick passes them on in that same
     * interleaved order.
     */
    public TileClickListener(RupayHomeFragment parent,
                             ImageView icon1, LinearLayout row1,
                             ImageView icon2, LinearLayout row2,
                             ImageView icon3, LinearLayout row3,
                             ImageView icon4, LinearLayout row4) {
        this.parent = parent;
        this.icon1 = icon1; this.row1 = row1;
        this.icon2 = icon2; this.row2 = row2;
        this.icon3 = icon3; this.row3 = row3;
        this.icon4 = icon4; this.row4 = row4;
    }

    @Override
    public final void onClick(View clickedView) {
        // The eight captured views are the same on every call; only clickedView differs between
        // clicks.
        parent.expandTapSection(icon1, row1, icon2, row2, icon3, row3, icon4, row4, clickedView);
    }
}
