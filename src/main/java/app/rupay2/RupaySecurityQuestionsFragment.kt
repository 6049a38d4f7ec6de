/*
 * Runs a three-step wizard in which the user picks three different security questions from one
 * shared list and types an answer for each, then hands the six strings to the hosting activity.
 * onAttach binds the host as both listeners, and onCreateView finds the views, wires the buttons
 * and fills the three spinners from GlobalClass.getrupaySecQuestionsList(). Each Next button first
 * runs the validator for the current step: the spinner must be past index 0, the answer must have
 * at least three characters, and the question must differ from the other two spinners. Only when
 * that passes does the button switch the visible step layout and recolor the three step labels.
 * Previous buttons switch back without validating, and Submit validates step three and then calls
 * one listener, chosen by the isFromReg argument.
 */
package app.rupay2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The fragment must go through the normal lifecycle with an arguments bundle: onCreateView
 * dereferences arguments with !!, and loadSecurityQuestions needs the context stored in onAttach.
 */
class RupaySecurityQuestionsFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in onAttach and called from onSubmitQuestions when isFromRegistration is false.
     */
    private var RupaysecurityListener: RupaySecurityQuestionsInterface? = null
    /**
     * Set in onAttach and called from onSubmitQuestions when isFromRegistration is true.
     */
    private var RupaycardListener: RupayCardGenerateInterface? = null

    /**
     * Receives the three question texts read from the spinners and then the three typed answers,
     * in that order; the host activity must implement it or onAttach throws.
     */
    interface RupaySecurityQuestionsInterface {
        fun onSecurityQuestionsSubmitted(
            question1: String, question2: String, question3: String,
            answer1: String, answer2: String, answer3: String
        )
    }
    /**
     * Same argument order as RupaySecurityQuestionsInterface; the fragment calls this one instead
     * when the isFromReg argument is true, and onAttach also throws if the host does not implement
     * it.
     */
    interface RupayCardGenerateInterface {
        fun onCardDetailsSubmitted(
            question1: String, question2: String, question3: String,
            answer1: String, answer2: String, answer3: String
        )
    }

    /**
     * Holds the context passed to onAttach; the spinner adapters and every Toast read it, so
     * reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var cntx: Context

    // Views
    private var headerText: AppCompatTextView? = null
    private var noteText: AppCompatTextView? = null
    private var questionsLayout: LinearLayout? = null
    /**
     * Step labels above the wizard: the step on screen is drawn in the accent color and the others
     * in black, and every navigation method and duplicate branch rewrites all three.
     */
    private var question1Button: AppCompatTextView? = null
    private var question2Button: AppCompatTextView? = null
    private var question3Button: AppCompatTextView? = null

    // Question 1 views
    private var question1Layout: LinearLayout? = null
    private var question1Spinner: AppCompatSpinner? = null
    private var question1InputLayout: TextInputLayout? = null
    private var question1Answer: AppCompatEditText? = null
    private var visibilityIcon1: ImageView? = null
    private var nextButton1: AppCompatButton? = null

    // Question 2 views
    private var question2Layout: LinearLayout? = null
    private var question2Spinner: AppCompatSpinner? = null
    private var question2InputLayout: TextInputLayout? = null
    private var question2Answer: AppCompatEditText? = null
    private var visibilityIcon2: ImageView? = null
    private var backButton1: AppCompatButton? = null
    private var nextButton2: AppCompatButton? = null

    // Question 3 views
    private var question3Layout: LinearLayout? = null
    private var question3Spinner: AppCompatSpinner? = null
    private var question3InputLayout: TextInputLayout? = null
    private var question3Answer: AppCompatEditText? = null
    private var visibilityIcon3: ImageView? = null
    private var backButton2: AppCompatButton? = null
    private var submitButton: AppCompatButton? = null

    /**
     * Scratch copies of the three spinners' current texts, refreshed at the start of each
     * duplicate check in the validators.
     */
    private var selectedQuestion1: String? = null
    private var selectedQuestion2: String? = null
    private var selectedQuestion3: String? = null

    // Data
    private val allQuestions = ArrayList<String>()
    /**
     * Backs all three spinner adapters, so all three spinners show the same entries in the same
     * order; allQuestions holds only the question texts from the global list.
     */
    private val questionOptions = ArrayList<String>()

    // State
    private var isAnswer1Visible = false
    /**
     * These flags record whether each answer field is shown as plain text; they start false, so
     * the first tap on an eye icon switches that field to plain text.
     */
    private var isAnswer2Visible = false
    private var isAnswer3Visible = false
    /**
     * Read from the isFromReg argument in onCreateView; decides which listener onSubmitQuestions
     * calls.
     */
    private var isFromRegistration = false

    /**
     * Rebuilds questionOptions as an optional placeholder followed by every "Question" string from
     * the global JSON array, then gives each spinner a new adapter over that list at index 0.
     * Example: a global array of four questions gives five options with the placeholder at index
     * 0, while a global array of exactly one question gets no placeholder, so that question sits
     * at index 0.
     */
    private fun loadSecurityQuestions() {
        // Temporary array that only ever receives the placeholder object; the loop below copies
        // its text into questionOptions.
        val jaSecurityQuestionsArray = JSONArray()
        // Clearing both lists first means that a repeat call, for example after the view is
        // recreated, does not append the questions a second time.
        questionOptions.clear()
        allQuestions.clear()

        // Add static first item
        val staticQuestion = JSONObject()
        // The !! throws NullPointerException when the global list is null; the placeholder is
        // added only when the list holds more than one entry.
        if (GlobalClass.getrupaySecQuestionsList()!!.length() > 1){
            staticQuestion.put("Question", "Choose Security Question")
            // IsActive is stored on the placeholder object, but nothing in this class reads it.
            staticQuestion.put("IsActive", "true")
            jaSecurityQuestionsArray.put(staticQuestion)
        }

        // Add the placeholder item to the options
        for (i in 0 until jaSecurityQuestionsArray.length()) {
            val question = jaSecurityQuestionsArray.getJSONObject(i)?.getString("Question")
            questionOptions?.add(question!!)
        }

        // Copy existing questions
        for (i in 0 until GlobalClass.getrupaySecQuestionsList()!!.length()) {
            val questionJson = GlobalClass.getrupaySecQuestionsList()?.getJSONObject(i)
            // Each global entry must have a "Question" key, or getString throws JSONException and
            // loading stops partway.
            val question =
                if (questionJson != null) questionJson.getString("Question") else null
            allQuestions?.add(question!!)
        }
        // Appends the real questions after the placeholder, so the entry at index i of the global
        // array shows at spinner position i+1 when the placeholder is present.
        allQuestions?.let { questionOptions?.addAll(it) }

        // With one layout resource, ArrayAdapter uses simple_spinner_dropdown_item for both the
        // closed row and the dropdown rows; its root is a text view, which is what the validators
        // cast selectedView to.
        question1Spinner?.adapter = ArrayAdapter(
            cntx,
            android.R.layout.simple_spinner_dropdown_item,
            questionOptions
        )
        // Starting at index 0 leaves the first option showing, and the validators treat that
        // position as no choice.
        question1Spinner?.setSelection(0)
        question2Spinner?.adapter = ArrayAdapter(
            cntx,
            android.R.layout.simple_spinner_dropdown_item,
            questionOptions
        )
        question2Spinner?.setSelection(0)
        question3Spinner?.adapter = ArrayAdapter(
            cntx,
            android.R.layout.simple_spinner_dropdown_item,
            questionOptions
        )
        question3Spinner?.setSelection(0)
    }

    /**
     * Runs validateQuestion1 and changes nothing when it fails; on success only the step-two
     * layout stays visible and label two is highlighted.
     */
    private fun onNextFromQuestion1(view: View) {
        if (!validateQuestion1())
            return
        // Hide question 1, show question 2
        question1Layout?.visibility = View.GONE
        question3Layout?.visibility = View.GONE
        question2Layout?.visibility = View.VISIBLE

        // Update dashboard - Question 2 highlighted, Question 1 black
        question1Button?.text = getString(R.string.question_one)
        // OR-ing UNDERLINE_TEXT_FLAG into the existing flags keeps the other paint flags and can
        // be repeated safely, since the bit stays set after the first pass.
        question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question1Button?.setTextColor(resources.getColor(R.color.black))
        question1Button?.setTypeface(null, Typeface.BOLD)
        // setTextSize with a single float treats 10 as scaled pixels, so the labels follow the
        // user's font scale.
        question1Button?.setTextSize(10f)

        question2Button?.text = getString(R.string.Question_two)
        question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question2Button?.setTextColor(resources.getColor(R.color.accent))
        question2Button?.setTypeface(null, Typeface.BOLD)
        question2Button?.setTextSize(10f)

        // Question 3 is still pending (black)
        question3Button?.text = getString(R.string.question_three)
        question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question3Button?.setTextColor(resources.getColor(R.color.black))
        question3Button?.setTypeface(null, Typeface.BOLD)
        question3Button?.setTextSize(10f)
    }

    /**
     * Returns to step one without validating step two, so step two keeps its spinner choice and
     * answer text for later.
     */
    private fun onPreviousToQuestion1(view: View) {
        // Show question 1, hide question 2
        question1Layout?.visibility = View.VISIBLE
        question2Layout?.visibility = View.GONE
        question3Layout?.visibility = View.GONE

        // Update dashboard - Question 1 now active (accent color)
        question1Button?.text = getString(R.string.question_one)
        question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question1Button?.setTextColor(resources.getColor(R.color.accent))
        question1Button?.setTypeface(null, Typeface.BOLD)
        question1Button?.setTextSize(10f)

        question2Button?.text = getString(R.string.Question_two)
        question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question2Button?.setTextColor(resources.getColor(R.color.black))
        question2Button?.setTypeface(null, Typeface.BOLD)
        question2Button?.setTextSize(10f)

        question3Button?.text = getString(R.string.question_three)
        question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question3Button?.setTextColor(resources.getColor(R.color.black))
        question3Button?.setTypeface(null, Typeface.BOLD)
        question3Button?.setTextSize(10f)
    }

    /**
     * Same pattern as onNextFromQuestion1 but guarded by validateQuestion2, which also compares
     * step two's question with spinners one and three.
     */
    private fun onNextFromQuestion2(view: View) {
        // Hide question 2, show question 3
        if (!validateQuestion2())
            return
        question1Layout?.visibility = View.GONE
        question3Layout?.visibility = View.VISIBLE
        question2Layout?.visibility = View.GONE

        // Update dashboard - Question 1 and 2 black, Question 3 highlighted
        question1Button?.text = getString(R.string.question_one)
        question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question1Button?.setTextColor(resources.getColor(R.color.black))
        question1Button?.setTypeface(null, Typeface.BOLD)
        question1Button?.setTextSize(10f)

        question2Button?.text = getString(R.string.Question_two)
        question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question2Button?.setTextColor(resources.getColor(R.color.black))
        question2Button?.setTypeface(null, Typeface.BOLD)
        question2Button?.setTextSize(10f)

        question3Button?.text = getString(R.string.question_three)
        question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question3Button?.setTextColor(resources.getColor(R.color.accent))
        question3Button?.setTypeface(null, Typeface.BOLD)
        question3Button?.setTextSize(10f)
    }

    /**
     * Returns to step two without validating step three; label two takes the accent color again.
     */
    private fun onPreviousToQuestion2(view: View) {
        // Show question 2, hide question 3
        question1Layout?.visibility = View.GONE
        question2Layout?.visibility = View.VISIBLE
        question3Layout?.visibility = View.GONE

        // Update dashboard - Question 1 completed, Question 2 active, Question 3 pending
        question1Button?.text = getString(R.string.question_one)
        question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question1Button?.setTextColor(resources.getColor(R.color.black))
        question1Button?.setTypeface(null, Typeface.BOLD)
        question1Button?.setTextSize(10f)

        question2Button?.text =getString(R.string.Question_two)
        question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question2Button?.setTextColor(resources.getColor(R.color.accent))
        question2Button?.setTypeface(null, Typeface.BOLD)
        question2Button?.setTextSize(10f)

        question3Button?.text = getString(R.string.question_three)
        question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question3Button?.setTextColor(resources.getColor(R.color.black))
        question3Button?.setTypeface(null, Typeface.BOLD)
        question3Button?.setTextSize(10f)
    }

    /**
     * Last step of the wizard: validateQuestion3 rechecks the third choice against the first two,
     * then the six values are read straight from the views and sent to exactly one listener.
     */
    private fun onSubmitQuestions(view: View) {
        if (!validateQuestion3())
            return
        // Disabled only after validation passes; nothing in this class enables it again, so the
        // third choice stays fixed while this view exists.
        question3Spinner?.isEnabled = false
        // Collect all responses
        val response1 =
            question1Spinner?.getItemAtPosition(question1Spinner!!.getSelectedItemPosition())
                .toString()
        // Each response is the displayed spinner text, the same string the validators compared,
        // not an index into the global list.
        val response2 =
            question2Spinner?.getItemAtPosition(question2Spinner!!.getSelectedItemPosition())
                .toString()
        val response3 =
            question3Spinner?.getItemAtPosition(question3Spinner!!.getSelectedItemPosition())
                .toString()
        // Answers are sent exactly as typed; the validators only checked their length and did not
        // trim them.
        val answer1 = question1Answer?.text.toString()
        val answer2 = question2Answer?.text.toString()
        val answer3 = question3Answer?.text.toString()

        // Notify activity with all 6 values
        if (isFromRegistration) {
            // Both listener calls pass the same six arguments in the same order;
            // isFromRegistration alone decides which host callback runs.
            RupaycardListener?.onCardDetailsSubmitted(
                response1, response2, response3,
                answer1, answer2,answer3
            )
        } else {
            RupaysecurityListener?.onSecurityQuestionsSubmitted(
                response1, response2, response3,
                answer1, answer2, answer3
            )
        }
    }

    /**
     * Flips isAnswer1Visible and changes the icon and the input type together: the first tap sets
     * plain TYPE_CLASS_TEXT and the visibility_off icon so the answer shows, and the next tap
     * restores the password variation so it is masked again.
     */
    private fun togglePin1Visibility(view: View) {
        if (!isAnswer1Visible) {
            isAnswer1Visible = true
            visibilityIcon1?.setImageDrawable(resources.getDrawable(R.drawable.design_ic_visibility_off))
            // The color filter is the same primary color in both branches; only the drawable
            // changes.
            visibilityIcon1?.setColorFilter(resources.getColor(R.color.primary))
            question1Answer?.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            isAnswer1Visible = false
            visibilityIcon1?.setImageDrawable(resources.getDrawable(R.drawable.design_ic_visibility))
            visibilityIcon1?.setColorFilter(resources.getColor(R.color.primary))
            question1Answer?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * Same toggle as togglePin1Visibility, applied to the second answer field and its icon.
     */
    private fun togglePin2Visibility(view: View) {
        if (!isAnswer2Visible) {
            isAnswer2Visible = true
            visibilityIcon2?.setImageDrawable(resources.getDrawable(R.drawable.design_ic_visibility_off))
            visibilityIcon2?.setColorFilter(resources.getColor(R.color.primary))
            question2Answer?.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            isAnswer2Visible = false
            visibilityIcon2?.setImageDrawable(resources.getDrawable(R.drawable.design_ic_visibility))
            visibilityIcon2?.setColorFilter(resources.getColor(R.color.primary))
            question2Answer?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * Same toggle as togglePin1Visibility, applied to the third answer field and its icon.
     */
    private fun togglePin3Visibility(view: View) {
        if (!isAnswer3Visible) {
            isAnswer3Visible = true
            visibilityIcon3?.setImageDrawable(resources.getDrawable(R.drawable.design_ic_visibility_off))
            visibilityIcon3?.setColorFilter(resources.getColor(R.color.primary))
            question3Answer?.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            isAnswer3Visible = false
            visibilityIcon3?.setImageDrawable(resources.getDrawable(R.drawable.design_ic_visibility))
            visibilityIcon3?.setColorFilter(resources.getColor(R.color.primary))
            question3Answer?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }
    /**
     * validateQuestion1 returns true only when spinner one is past index 0, answer one has at
     * least three characters, and question one's text differs, ignoring case, from the texts
     * currently shown by spinners two and three. The first rule that fails shows its message and
     * returns false.
     */
    @SuppressLint("ResourceAsColor")
    fun validateQuestion1(): Boolean {
        // Check if option selected (position > 0 means a valid question is selected)
        if (question1Spinner?.selectedItemPosition == 0) {
            // In the index-0 case the prompt text is written into the view the spinner is showing,
            // and a Toast repeats it.
            val selectedView = question1Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(cntx, getString(R.string.choose_security_question), Toast.LENGTH_SHORT).show()
            return false
        }

        // Check if answer is at least 3 characters
        val answer = question1Answer?.text!!
        // text!! throws if the field has no Editable; length counts every character, spaces
        // included, so "ab" fails with length 2 while "a b" passes with length 3.
        if (answer.length < 3) {
            // answerWatcher clears this error again once answer one holds at least one character.
            question1InputLayout?.setError(getString(R.string.ans_at_least_three_chars))
            question1Answer?.requestFocus()
            return false
        }

        // All three texts are read again here instead of cached, so a choice changed after going
        // back is still compared; at step one, spinners two and three usually still show index 0.
        selectedQuestion1 = question1Spinner?.getItemAtPosition(question1Spinner!!.getSelectedItemPosition())
            .toString()

        selectedQuestion2 = question2Spinner?.getItemAtPosition(question2Spinner!!.getSelectedItemPosition())
            .toString()

        selectedQuestion3 = question3Spinner?.getItemAtPosition(question3Spinner!!.getSelectedItemPosition())
            .toString()

        // String?.equals with ignoreCase treats "Pet name" and "PET NAME" as the same question.
        if (selectedQuestion1.equals(selectedQuestion2, ignoreCase = true)) {

            // Resetting spinner one to index 0 makes the next attempt fail the first check until
            // another question is picked; the layout and label changes below restore the step-one
            // screen.
            question1Spinner?.setSelection(0)
            val selectedView = question1Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(
                cntx,
                "This security question is already selected",
                Toast.LENGTH_SHORT
            ).show()

            // Same layout and label state as onPreviousToQuestion1, so the screen looks as if the
            // user has just returned to step one.
            question1Layout?.visibility = View.VISIBLE
            question2Layout?.visibility = View.GONE
            question3Layout?.visibility = View.GONE

            question1Button?.text = getString(R.string.question_one)
            question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question1Button?.setTextColor(resources.getColor(R.color.accent))
            question1Button?.setTypeface(null, Typeface.BOLD)
            question1Button?.setTextSize(10f)

            question2Button?.text = getString(R.string.Question_two)
            question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question2Button?.setTextColor(resources.getColor(R.color.black))
            question2Button?.setTypeface(null, Typeface.BOLD)
            question2Button?.setTextSize(10f)

            question3Button?.text = getString(R.string.question_three)
            question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question3Button?.setTextColor(resources.getColor(R.color.black))
            question3Button?.setTypeface(null, Typeface.BOLD)
            question3Button?.setTextSize(10f)

            return false
        }

        // Same handling for a match with spinner three, which can occur after the user reaches
        // step three, goes back to step one and picks that same question there.
        if (selectedQuestion1.equals(selectedQuestion3, ignoreCase = true)) {

            question1Spinner?.setSelection(0)
            val selectedView = question1Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(
                cntx,
                "This security question is already selected",
                Toast.LENGTH_SHORT
            ).show()

            question1Layout?.visibility = View.VISIBLE
            question2Layout?.visibility = View.GONE
            question3Layout?.visibility = View.GONE

            question1Button?.text = getString(R.string.question_one)
            question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question1Button?.setTextColor(resources.getColor(R.color.accent))
            question1Button?.setTypeface(null, Typeface.BOLD)
            question1Button?.setTextSize(10f)

            question2Button?.text = getString(R.string.Question_two)
            question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question2Button?.setTextColor(resources.getColor(R.color.black))
            question2Button?.setTypeface(null, Typeface.BOLD)
            question2Button?.setTextSize(10f)

            question3Button?.text = getString(R.string.question_three)
            question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question3Button?.setTextColor(resources.getColor(R.color.black))
            question3Button?.setTypeface(null, Typeface.BOLD)
            question3Button?.setTextSize(10f)

            return false
        }
        // ✅ ALL CHECKS PASSED - Return true
        return true
    }

    /**
     * validateQuestion2 applies the same three rules to step two: index-0 check, three-character
     * answer check, then case-insensitive comparison with spinners one and three. A duplicate
     * resets spinner two and shows step two again with label two in the accent color.
     */
    @SuppressLint("ResourceAsColor")
    fun validateQuestion2(): Boolean {

        // Check if option selected (position > 0 means a valid question is selected)
        if (question2Spinner?.selectedItemPosition == 0) {
            val selectedView = question2Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(cntx, getString(R.string.choose_security_question), Toast.LENGTH_SHORT).show()
            return false
        }

        // Check if answer is at least 3 characters
        val answer = question2Answer?.text!!
        // Example: an empty second answer has length 0, so the error is set on
        // question2InputLayout and focus moves to that field.
        if (answer.length < 3) {
            question2InputLayout?.setError(getString(R.string.ans_at_least_three_chars))
            question2Answer?.requestFocus()
            return false
        }

        selectedQuestion1 = question1Spinner?.getItemAtPosition(question1Spinner!!.getSelectedItemPosition())
            .toString()
        selectedQuestion2 = question2Spinner?.getItemAtPosition(question2Spinner!!.getSelectedItemPosition())
            .toString()
        selectedQuestion3 = question3Spinner?.getItemAtPosition(question3Spinner!!.getSelectedItemPosition())
            .toString()

        // Spinner one is checked first, so when question two matches both others, the Toast and
        // reset come once, from this branch.
        if (selectedQuestion2.equals(selectedQuestion1, ignoreCase = true)) {
            question2Spinner?.setSelection(0)
            val selectedView = question2Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(
                cntx,
                "This security question is already selected",
                Toast.LENGTH_SHORT
            ).show()

            // Shows step two with label two in the accent color, the same state that
            // onPreviousToQuestion2 sets.
            question1Layout?.visibility = View.GONE
            question2Layout?.visibility = View.VISIBLE
            question3Layout?.visibility = View.GONE

            question1Button?.text = getString(R.string.question_one)
            question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question1Button?.setTextColor(resources.getColor(R.color.black))
            question1Button?.setTypeface(null, Typeface.BOLD)
            question1Button?.setTextSize(10f)

            question2Button?.text = getString(R.string.Question_two)
            question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question2Button?.setTextColor(resources.getColor(R.color.accent))
            question2Button?.setTypeface(null, Typeface.BOLD)
            question2Button?.setTextSize(10f)

            question3Button?.text = getString(R.string.question_three)
            question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question3Button?.setTextColor(resources.getColor(R.color.black))
            question3Button?.setTypeface(null, Typeface.BOLD)
            question3Button?.setTextSize(10f)
            return false
        }

        // Spinner three only holds a choice made by the user after step three has been visited;
        // before that it is still at the index set by loadSecurityQuestions.
        if (selectedQuestion2.equals(selectedQuestion3, ignoreCase = true)) {

            question2Spinner?.setSelection(0)
            val selectedView = question2Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(
                cntx,
                "This security question is already selected",
                Toast.LENGTH_SHORT
            ).show()

            question1Layout?.visibility = View.GONE
            question2Layout?.visibility = View.VISIBLE
            question3Layout?.visibility = View.GONE

            question1Button?.text = getString(R.string.question_one)
            question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question1Button?.setTextColor(resources.getColor(R.color.black))
            question1Button?.setTypeface(null, Typeface.BOLD)
            question1Button?.setTextSize(10f)

            question2Button?.text = getString(R.string.Question_two)
            question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question2Button?.setTextColor(resources.getColor(R.color.accent))
            question2Button?.setTypeface(null, Typeface.BOLD)
            question2Button?.setTextSize(10f)

            question3Button?.text = getString(R.string.question_three)
            question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question3Button?.setTextColor(resources.getColor(R.color.black))
            question3Button?.setTypeface(null, Typeface.BOLD)
            question3Button?.setTextSize(10f)

            return false
        }
        return true
    }

    /**
     * validateQuestion3 is the final check before submit and applies the same three rules to
     * spinner three and answer three; a duplicate of spinner one or two resets spinner three and
     * keeps step three on screen.
     */
    @SuppressLint("ResourceAsColor")
    fun validateQuestion3(): Boolean {

        // Check if option selected (position > 0 means a valid question is selected)
        if (question3Spinner?.selectedItemPosition == 0) {
            val selectedView = question3Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(cntx, getString(R.string.choose_security_question), Toast.LENGTH_SHORT).show()
            return false
        }

        // Check if answer is at least 3 characters
        val answer = question3Answer?.text!!
        if (answer.length < 3) {
            // The property setter used here does the same as the setError calls in the other two
            // validators.
            question3InputLayout?.error = getString(R.string.ans_at_least_three_chars)
            question3Answer?.requestFocus()
            return false
        }

        selectedQuestion1 = question1Spinner?.getItemAtPosition(question1Spinner!!.getSelectedItemPosition())
            .toString()

        selectedQuestion2 = question2Spinner?.getItemAtPosition(question2Spinner!!.getSelectedItemPosition())
            .toString()

        selectedQuestion3 = question3Spinner?.getItemAtPosition(question3Spinner!!.getSelectedItemPosition())
            .toString()

        // As in the other validators, the first matching branch returns, so a choice equal to both
        // earlier questions is reported once.
        if (selectedQuestion3.equals(selectedQuestion1, ignoreCase = true)) {
            question3Spinner?.setSelection(0)
            val selectedView = question3Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(
                cntx,
                "This security question is already selected",
                Toast.LENGTH_SHORT
            ).show()

            // Keeps step three visible with label three in the accent color, the state that
            // onNextFromQuestion2 sets.
            question1Layout?.visibility = View.GONE
            question2Layout?.visibility = View.GONE
            question3Layout?.visibility = View.VISIBLE

            question1Button?.text = getString(R.string.question_one)
            question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question1Button?.setTextColor(resources.getColor(R.color.black))
            question1Button?.setTypeface(null, Typeface.BOLD)
            question1Button?.setTextSize(10f)

            question2Button?.text =getString(R.string.Question_two)
            question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question2Button?.setTextColor(resources.getColor(R.color.black))
            question2Button?.setTypeface(null, Typeface.BOLD)
            question2Button?.setTextSize(10f)

            question3Button?.text = getString(R.string.question_three)
            question3Button?.paintFlags = question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question3Button?.setTextColor(resources.getColor(R.color.accent))
            question3Button?.setTypeface(null, Typeface.BOLD)
            question3Button?.setTextSize(10f)

            return false
        }

        if (selectedQuestion3.equals(selectedQuestion2, ignoreCase = true)) {

            question3Spinner?.setSelection(0)
            val selectedView = question3Spinner?.selectedView as TextView?
            selectedView?.setText(getString(R.string.choose_security_question))
            selectedView?.setTextColor(R.color.red_btn_bg_color)
            Toast.makeText(
                cntx,
                "This security question is already selected",
                Toast.LENGTH_SHORT
            ).show()

            question1Layout?.visibility = View.GONE
            question2Layout?.visibility = View.GONE
            question3Layout?.visibility = View.VISIBLE

            question1Button?.text = getString(R.string.question_one)
            question1Button?.paintFlags = question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question1Button?.setTextColor(resources.getColor(R.color.black))
            question1Button?.setTypeface(null, Typeface.BOLD)
            question1Button?.setTextSize(10f)

            question2Button?.text = getString(R.string.Question_two)
            question2Button?.paintFlags = question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question2Button?.setTextColor(resources.getColor(R.color.black))
            question2Button?.setTypeface(null, Typeface.BOLD)
            question2Button?.setTextSize(10f)

            question3Button?.text = getString(R.string.question_three)
            question3Button?.paintFlags =
                question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            question3Button?.setTextColor(resources.getColor(R.color.accent))
            question3Button?.setTypeface(null, Typeface.BOLD)
            question3Button?.setTextSize(10f)

            return false
        }
        // ✅ ALL CHECKS PASSED - Return true
        return true

    }

    // Getters for the answer fields and their input layouts
    fun getQuestion1InputLayout(): TextInputLayout?{
        // These getters return the view fields directly and are what answerWatcher reads; they
        // return null until onCreateView has assigned the fields.
        return question1InputLayout
    }
    fun getQuestion2InputLayout(): TextInputLayout?{
        return question2InputLayout
    }
    fun getQuestion3InputLayout(): TextInputLayout?{
        return question3InputLayout
    }
    fun getQuestion1Answer(): AppCompatEditText ?{
        return question1Answer
    }
    fun getQuestion2Answer(): AppCompatEditText?{
        return question2Answer
    }
    fun getQuestion3Answer(): AppCompatEditText?{
        return question3Answer
    }
    // Create TextWatcher
    private val answerWatcher = object : TextWatcher {
        // One watcher instance is registered on all three answer fields, so it cannot tell which
        // field changed and checks all three on every edit.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Disables the error on each TextInputLayout whose field holds at least one character.
        // Example: typing "a" into answer two removes its error, and the error returns only when
        // validateQuestion2 runs and fails again.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Clear the error of every answer that is no longer empty
            if (getQuestion1Answer()?.text.toString().length>0){
                getQuestion1InputLayout()?.setErrorEnabled(false)
            }
            if (getQuestion2Answer()?.text.toString().length>0){
                getQuestion2InputLayout()?.setErrorEnabled(false)
            }
            if (getQuestion3Answer()?.text.toString().length>0){
                getQuestion3InputLayout()?.setErrorEnabled(false)
            }

        }

        override fun afterTextChanged(s: Editable?) {}
    }
    /**
     * Stores the context and binds it to both listener fields; a host that implements only one of
     * the interfaces makes attachment throw RuntimeException, and the card interface is checked
     * first, so its message wins when both are missing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
        if (context is RupayCardGenerateInterface) {
            RupaycardListener = context
        } else {
            throw RuntimeException("$cntx must implement RupayCardGenerateInterface")
        }
        if (context is RupaySecurityQuestionsInterface) {
            RupaysecurityListener = context
        } else {
            throw RuntimeException("$cntx must implement RupaySecurityQuestionsInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * Inflates the layout, reads isFromReg, finds every view, sets the labels and button texts,
     * styles the step labels, wires the clicks and the watcher, then fills the spinners.
     * loadSecurityQuestions has to come after the findViewById calls because it assigns adapters
     * to the spinner fields.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rupay_security_questions, container, false)
        // The !! throws if the fragment was created without arguments; a bundle without the
        // isFromReg key reads as false, which sends submit to onSecurityQuestionsSubmitted.
        isFromRegistration = arguments!!.getBoolean("isFromReg", false)
        // Initialize header and dynamic views
        headerText = view.findViewById(R.id.rupay_security_Questons_header_tv)
        noteText = view.findViewById(R.id.rupay_security_Questons_note_tv)
        questionsLayout = view.findViewById(R.id.questions_ll)
        question1Button = view.findViewById(R.id.question1_btn)
        question2Button = view.findViewById(R.id.question2_btn)
        question3Button = view.findViewById(R.id.question3_btn)

        // Initialize Question 1 views
        question1Layout = view.findViewById(R.id.question1_ll)
        question1Spinner = view.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion)
        question1InputLayout =
            view.findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm)
        question1Answer = view.findViewById(R.id.et_Rupay_pin_change_security_answer_confirm)
        visibilityIcon1 = view.findViewById(R.id.pwdvisibility1)
        nextButton1 = view.findViewById(R.id.buttonNextQ2)

        // Initialize Question 2 views
        question2Layout = view.findViewById(R.id.layout_question2)
        question2Spinner = view.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion2)
        question2InputLayout =
            view.findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm2)
        question2Answer = view.findViewById(R.id.et_Rupay_pin_change_security_answer_confirm2)
        visibilityIcon2 = view.findViewById(R.id.pwdvisibility2)
        backButton1 = view.findViewById(R.id.buttonPreviousQ1)
        nextButton2 = view.findViewById(R.id.buttonNextQ3)

        // Initialize Question 3 views
        question3Layout = view.findViewById(R.id.layout_question3)
        question3Spinner = view.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion3)
        question3InputLayout =
            view.findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm3)
        question3Answer = view.findViewById(R.id.et_Rupay_pin_change_security_answer_confirm3)
        visibilityIcon3 = view.findViewById(R.id.pwdvisibility3)
        backButton2 = view.findViewById(R.id.buttonPreviousQ2)
        submitButton = view.findViewById(R.id.buttonSubmitQuestions)

        // Set text from strings
        headerText?.text = getString(R.string.jan_aadhaar_ewallet_virtual_rupay_card)
        noteText?.text = getString(R.string.choosesecurityquestions)
        question1Button?.text = getString(R.string.question_one)
        question2Button?.text = getString(R.string.Question_two)
        question3Button?.text = getString(R.string.question_three)
        nextButton1?.text = getString(R.string.next_cap)
        backButton1?.text = getString(R.string.previous_cap)
        nextButton2?.text = getString(R.string.next_cap)
        backButton2?.text = getString(R.string.previous_cap)
        submitButton?.text = getString(R.string.submit)

        question1Button?.text = getString(R.string.question_one)
        question2Button?.text = getString(R.string.Question_two)
        question3Button?.text = getString(R.string.question_three)


        // All three labels start in black; none takes the accent color until a navigation method
        // or a duplicate branch restyles them.
        question1Button?.text = getString(R.string.question_one)
        question1Button?.paintFlags =
            question1Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question1Button?.setTextColor(resources.getColor(R.color.black))
        question1Button?.setTypeface(null, Typeface.BOLD)
        question1Button?.setTextSize(10f)

        question2Button?.text = getString(R.string.Question_two)
        question2Button?.paintFlags =
            question2Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question2Button?.setTextColor(resources.getColor(R.color.black))
        question2Button?.setTypeface(null, Typeface.BOLD)
        question2Button?.setTextSize(10f)

        question3Button?.text = getString(R.string.question_three)
        question3Button?.paintFlags =
            question3Button!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        question3Button?.setTextColor(resources.getColor(R.color.black))
        question3Button?.setTypeface(null, Typeface.BOLD)
        question3Button?.setTextSize(10f)

        // Add click listeners
        nextButton1?.setOnClickListener { onNextFromQuestion1(it) }
        // The Back buttons only switch layouts, while Next and Submit go through the validators
        // first.
        backButton1?.setOnClickListener { onPreviousToQuestion1(it) }
        nextButton2?.setOnClickListener { onNextFromQuestion2(it) }
        backButton2?.setOnClickListener { onPreviousToQuestion2(it) }
        submitButton?.setOnClickListener { onSubmitQuestions(it) }

        visibilityIcon1?.setOnClickListener { togglePin1Visibility(it) }
        visibilityIcon2?.setOnClickListener { togglePin2Visibility(it) }
        visibilityIcon3?.setOnClickListener { togglePin3Visibility(it) }

        // The same watcher object is registered on all three fields, matching how onTextChanged
        // checks every field.
        question1Answer?.addTextChangedListener(answerWatcher)
        question2Answer?.addTextChangedListener(answerWatcher)
        question3Answer?.addTextChangedListener(answerWatcher)

        // All three answer fields get the same enter_answer hint.
        question1InputLayout?.setHint(getString(R.string.enter_answer))
        question3InputLayout?.setHint(getString(R.string.enter_answer))
        question2InputLayout?.setHint(getString(R.string.enter_answer))

        // Load security questions after initializing views
        loadSecurityQuestions()

        // The fragment keeps the child views through the fields assigned above, not through this
        // returned root.
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
    }
}
