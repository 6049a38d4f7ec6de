/*
 * Collects a card PIN, a blocking reason picked from a spinner and a free-text reason, then hands
 * them to the host activity to block the card permanently. onAttach requires the host to implement
 * RupayPermanentBlockInterface. onCreateView binds the views and calls populateReasonSpinner,
 * which builds the spinner labels from the block list held in GlobalClass and writes that list
 * back into GlobalClass.rupayBlockIDJSON. Choosing a spinner item looks up the matching ID in that
 * shared array. The button runs three checks in order and, only when all pass, derives the
 * combined PIN value and calls blockCard.
 */
package app.rupay2

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Rupay.BlockingID
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck

import org.json.JSONArray
import org.json.JSONObject

class RupayPermanentBlockFragment : Fragment()
{
    private var param1: String? = null
    private var param2: String? = null

    private var pinLayout: TextInputLayout? = null
    private var reasonLayout: TextInputLayout? = null
    private var pinEditText: AppCompatEditText? = null
    private var reasonEditText: AppCompatEditText? = null
    private var reasonSpinner: AppCompatSpinner? = null
    private var reasonHeaderText: AppCompatTextView? = null
    private var noteText: AppCompatTextView? = null
    private var blockButton: AppCompatButton? = null

    /**
     * Written only by the spinner listener when the chosen label matches a TYPE entry; selectedId
     * reaches blockCard as reasonCode and stays null until a real reason has been matched.
     */
    private var selectedId: String? = null
    private var selectedType: String? = null

    private var context: Context? = null
    private var encKey: String? = null
    private var xoredPin: String? = null

    /**
     * Always the attached context, so blockCard calls go to the hosting activity.
     */
    private var listener: RupayPermanentBlockInterface? = null

    /**
     * Reason texts in block-list order; spinnerItems is the placeholder followed by these, so
     * spinner position n maps to typesFromJson[n - 1].
     */
    private val typesFromJson: ArrayList<String> = ArrayList()
    private val spinnerItems: ArrayList<String> = ArrayList()

    override fun onAttach (context : Context)
    {
        super.onAttach(context)
        this.context = context

        // Failing fast here means a host that cannot receive blockCard never shows the form.
        if (context is RupayPermanentBlockInterface)
        {
            listener = context
        }
        else
        {
            throw RuntimeException("$context must implement RupayPermanentBlockInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        arguments?.let()
        {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view: View = inflater.inflate(R.layout.fragment_rupay_permanent_block_card, container, false)

        pinLayout = view.findViewById(R.id.rpin_prbc_til)
        reasonLayout = view.findViewById(R.id.blk_reason_prbc_til)
        pinEditText = view.findViewById(R.id.rpin_prbc_et)
        reasonEditText = view.findViewById(R.id.blk_reason_prbc_et)
        reasonSpinner = view.findViewById(R.id.spinner_prbc)
        reasonHeaderText = view.findViewById(R.id.blk_reason_prbc_header_tv)
        noteText = view.findViewById(R.id.hostlist_note_prbc_tv)
        blockButton = view.findViewById(R.id.prupayblock_btn)

        pinLayout?.hint = getString(R.string.enteryourrupaypin)
        reasonHeaderText?.text = getString(R.string.pls_mention_reason_for_blocking)
        reasonLayout?.hint = getString(R.string.mention_reason_for_blocking)
        noteText?.text = getString(R.string.hotlist_block_unblock_notetext)
        blockButton?.text = getString(R.string.blockrupaycard)

        // Must run after reasonSpinner is bound above, or the adapter and listener would be set on
        // null.
        populateReasonSpinner()

        // Each edit clears any error shown by validatePin, so the message disappears as soon as
        // the user types.
        pinEditText?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {}
            override fun afterTextChanged(s: Editable)
            {
                pinLayout?.isErrorEnabled = false
                pinEditText?.requestFocus()
            }
        })

        // Clears the error state on the reason field on every edit.
        reasonEditText?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {}
            override fun afterTextChanged(s: Editable)
            {
                reasonLayout?.isErrorEnabled = false
                reasonEditText?.requestFocus()
            }
        })

        blockButton?.setOnClickListener()
        {
            onBlockClick(it)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebuilds both lists from scratch on each call, so a recreated view never shows duplicate
     * entries. Any exception, for example a null block list making size!! throw, is only printed,
     * and the spinner is then left without an adapter.
     */
    private fun populateReasonSpinner()
    {
        try
        {
            spinnerItems.clear()
            typesFromJson.clear()
            val list: JSONArray = JSONArray()
            val jsonOBJ: JSONObject = JSONObject()
            val unusedArray: JSONArray = JSONArray()
            val rData: JSONArray = JSONArray()

            // A single placeholder object gives spinner position 0, which validateReasonSelected
            // treats as "nothing chosen".
            jsonOBJ.put("Type", "Select reason for Blocking")
            list.put(jsonOBJ)
            for(i in 0 until list.length())
            {
                val jsonObject: JSONObject = list.getJSONObject(i)
                val type = jsonObject?.getString("Type")
                spinnerItems?.add(type!!)
            }

            // Only the first inner list of GlobalClass.rupayBlockID is read; each BlockingID
            // becomes an object with string ID and TYPE keys.
            val size = GlobalClass.rupayBlockID?.get(0)?.size

            for(i1 in 0 until size!!)
            {
                val jsonobj = JSONObject()
                val resultObject: BlockingID = GlobalClass.rupayBlockID?.get(0)?.get(i1)!!
                var blockID = resultObject.ID.toString()
                val type = resultObject.Type!!
                jsonobj.put ("ID", blockID)
                jsonobj.put ("TYPE", type)
                rData.put (jsonobj)
            }

            // Overwrites the shared array that the item-selected listener below searches, so both
            // always see the same entries.
            GlobalClass.rupayBlockIDJSON = rData
            var length = GlobalClass.rupayBlockIDJSON?.length()

            for (i1 in 0 until length!!)
            {
                val jsonObject1: JSONObject = GlobalClass.rupayBlockIDJSON?.getJSONObject(i1)!!
                val type1 = jsonObject1!!.getString ("TYPE")
                typesFromJson?.add(type1)
            }
            // With three block entries the spinner holds four items: the placeholder at 0, then
            // the three TYPE texts at 1 to 3.
            spinnerItems?.addAll(typesFromJson)
            reasonSpinner?.adapter = ArrayAdapter<String>(context!!, android.R.layout.simple_spinner_dropdown_item, spinnerItems!!)
            reasonSpinner?.setSelection(0)

            reasonSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The label is matched by text rather than position, so the placeholder at
                    // position 0 finds no entry and leaves selectedId and selectedType unchanged.
                    val selectedType: Any? = reasonSpinner?.getItemAtPosition(reasonSpinner?.selectedItemPosition!!)
                    val valueType = selectedType as String
                    try
                    {
                        // Look up the block ID that belongs to the chosen reason text
                        for (i in 0 until GlobalClass.rupayBlockIDJSON?.length()!!)
                        {
                            val jsonObject: JSONObject = GlobalClass.rupayBlockIDJSON?.getJSONObject(i)!!
                            val typeText = jsonObject!!.getString ("TYPE")
                            val id = jsonObject.getString("ID")

                            // The comparison ignores case and stops at the first hit, so if two
                            // entries share a TYPE text, the earlier ID is always used.
                            if (valueType.equals(typeText, ignoreCase = true))
                            {
                                this@RupayPermanentBlockFragment.selectedType = typeText
                                this@RupayPermanentBlockFragment.selectedId = id
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onNothingSelected(arg0: AdapterView<*>?) {
                }
            }

        }
        catch(e: Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * The checks run PIN, then spinner choice, then free-text reason; the first failure returns
     * early, so only one error is shown per tap.
     */
    private fun onBlockClick(view: View)
    {
        if(!validatePin())
        {
            return
        }
        if(!validateReasonSelected())
        {
            return
        }
        if(!validateReason())
        {
            return
        }

        try {
            encKey = GlobalClass.encKey
            // The text is read with toString() on a possibly null Editable, so a missing field
            // would give the string "null" rather than a Kotlin null.
            val reason : String? = reasonEditText?.getEditableText().toString()

            val pin = pinEditText?.getText().toString()
            // PIN block: padded PIN XORed with the padded mobile number
            val tempPinValue = TripleDESAlgoCheck.appendPaddingForPin(pin)
            // GlobalClass.mobilenumber must already be set; if it is null, the !! throws and is
            // caught below, so no block request is sent.
            val mobNumValue = TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
            xoredPin = TripleDESAlgoCheck.xorHex(tempPinValue, mobNumValue)

            // The raw PIN never reaches the listener, only the derived xoredPin together with the
            // matched ID and the typed reason.
            listener?.blockCard(xoredPin, selectedId, reason)
        }
        catch (e: Exception)
        {
            // Any failure while deriving the PIN is printed and swallowed, and the user gets no
            // feedback.
            e.printStackTrace()
        }
    }

    private fun validatePin(): Boolean
    {
        // An empty field shows the "enter PIN" hint as an error; a PIN shorter than 4 characters,
        // such as "123" (length 3), shows the pin_validation message instead.
        if (pinEditText?.getEditableText() == null  || pinEditText?.getEditableText().toString().length == 0)
        {
            pinLayout?.setError(getString(R.string.enteryourrupaypin))
            pinEditText?.requestFocus()

            return false
        }
        else if (pinEditText?.getEditableText()?.length!! < 4)
        {
            pinLayout?.setError(getString(R.string.pin_validation))
            pinEditText?.requestFocus()

            return false
        }
        return true
    }

    /**
     * A blank reason is reported through a dialog rather than the field's error line, unlike the
     * PIN check.
     */
    private fun validateReason(): Boolean
    {
        if (reasonEditText?.getEditableText() == null  || reasonEditText?.getEditableText().toString().length == 0)
        {
            Dialogs.showErrorMessage(context!!, getString(R.string.oops), getString(R.string.pleasementionreasonforblock), true)
            reasonEditText?.requestFocus()

            return false
        }
        return true
    }

    private fun validateReasonSelected(): Boolean
    {
        // Position 0 is the placeholder added in populateReasonSpinner, so only a real reason
        // passes.
        if (reasonSpinner != null && reasonSpinner?.getSelectedItemPosition() == 0)
        {
            // Rewrites the visible spinner row in red as an inline prompt, in addition to the
            // toast.
            val errorText = reasonSpinner?.getSelectedView() as TextView?
            errorText?.text = getString(R.string.selectreasonforblocking)
            errorText?.setTextColor(resources.getColor(R.color.red_btn_bg_color))
            Toast.makeText(context!!, getString(R.string.selectreasonforblocking), Toast.LENGTH_SHORT).show()

            return false
        }
        return true
    }

    /**
     * The host activity implements this, and onAttach makes that a requirement; pin receives the
     * XOR-combined value, not the typed digits.
     */
    interface RupayPermanentBlockInterface
    {
        fun blockCard(pin: String?, reasonCode: String?, reason: String?)
    }

    companion object
    {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
