/*
 * Tests the Feedback screen, reached from the home hub through HomeSupport's helpers. openFeedback
 * logs in, taps the tile and builds the started screen, and submit types a message and sends it.
 * After a submission the app shows a reference-numbered confirmation and returns to HomeActivity.
 * An empty message must be refused on the field. The grievance status menu lists the new entry
 * with search on one page and an existing entry on the next.
 */
package com.ta.jaws.home;

import static com.ta.jaws.home.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.View.Grievance.Feedback;
import com.ta.jaws.View.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GrievanceTest {

    /** Opens the Feedback tile's screen from the hub. */
    static Feedback openFeedback() {
        HomeActivity home = openHome("9876543210", "1357");
        // pass(1100) runs before the tile click, just as HomeHubTest does before its tile clicks.
        pass(1100);
        click(root(home), "Feedback");
        Feedback feedback = Robolectric.buildActivity(Feedback.class, next(home)).setup().get();
        await(() -> feedback.findViewById(R.id.submit_feedback) != null);
        return feedback;
    }

    static void submit(Feedback feedback, String text) {
        ((EditText) feedback.findViewById(R.id.etfeedbackmessage)).setText(text);
        feedback.findViewById(R.id.submit_feedback).performClick();
    }

    @Test
    public void feedbackIsSubmitted() {
        Feedback feedback = openFeedback();
        submit(feedback, "The statement screen is easy to read");
        await(() -> find(root(dialog()), "feedback is registered with reference number GRV") != null);
        dismissAlert();
        assertEquals(HomeActivity.class.getName(), started(feedback));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Feedback feedback = openFeedback();
        submit(feedback, "");
        // The refusal is the field's error text. The check after it confirms that no confirmation
        // dialog appeared.
        assertEquals(feedback.getString(R.string.feedback_validate), ((TextInputLayout) feedback.findViewById(R.id.input_layout_feedbackmessage)).getError());
        assertNull(find(root(dialog()), "registered"));
    }

    @Test
    public void grievanceStatusListsOpenAndClosedWithSearch() {
        // The nanoTime tag makes the message unique, so searching for the tag must leave exactly
        // one row in the open list.
        String tag = String.valueOf(System.nanoTime()), mine = "Please add a dark theme " + tag;
        Feedback feedback = openFeedback();
        submit(feedback, mine);
        await(() -> find(root(dialog()), "registered") != null);
        dismissAlert();
        shadowOf(feedback).clickMenuItem(R.id.grievancestatus);
        await(() -> find(feedback.findViewById(R.id.recycler_view_for_open_grievance), mine) != null);
        ((SearchView) feedback.findViewById(R.id.opensearchView)).setQuery(tag, false);
        await(() -> feedback.<RecyclerView>findViewById(R.id.recycler_view_for_open_grievance).getAdapter().getItemCount() == 1);
        assertNotNull(find(root(feedback), mine));
        ((ViewPager) feedback.findViewById(R.id.viewpager_grievance_status)).setCurrentItem(1);
        await(() -> find(root(feedback), "GRV0000001") != null);
        assertNotNull(find(root(feedback), "Amount debited twice"));
    }
}
