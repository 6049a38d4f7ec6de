/*
 * Shows contacts in a RecyclerView: each row has a tinted circle with the name's first letter, the
 * name and the number. Tapping a row passes that contact's number and name to a
 * ContactSelectionListener, which is the adapter's context cast to that interface. Filtering goes
 * through a CustomContactsFilter that is built lazily over the contacts list.
 */
package app.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ta.jaws.Model.CustomContacts.CustomContactsModel
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.ToTitleCase

import contacts.CustomContactsFilter

class ContactsAdapter(cntx: Context, customContactsModel: ArrayList<CustomContactsModel>) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>(), Filterable {

    private var context: Context
    var contacts: ArrayList<CustomContactsModel>
    private var filter: CustomContactsFilter? = null
    private var listener: ContactSelectionListener? = null

    init {
        context = cntx
        contacts = customContactsModel
    }

    /**
     * Reads name and number at the given index in the current list; does nothing while no listener
     * has been set.
     */
    private fun onItemClick(position: Int, itemView: View) {
        listener?.onContactSelected(contacts[position].number, contacts[position].name)
    }

    override fun getItemCount(): Int = contacts.size

    override fun getFilter(): Filter {
        // The filter is built once and keeps the list reference it got here, so a later
        // reassignment of contacts is not seen by it.
        if (null == filter) {
            filter = CustomContactsFilter(this, contacts)
        }
        return filter as CustomContactsFilter
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.profileIcon?.setImageResource(R.drawable.bg_circle)
        // The tint is asked for again on every bind, so a recycled row gets a fresh color each
        // time.
        holder.profileIcon?.setColorFilter(
            ToTitleCase.getRandomMaterialColor("400", context)
        )
        // Shows the first letter of the name. An empty or null name leaves
        // the text blank.
        holder?.iconText?.text = contacts[position].name?.take(1)
        holder?.nameText?.text = contacts[position].name
        holder?.numberText?.text = contacts[position].number
        // The lambda captures the position given at bind time, and onItemClick looks the contact
        // up at that index.
        holder?.itemView?.setOnClickListener{
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_contacts_adapter, parent, false)
        // Reassigned on each new holder; the context must implement ContactSelectionListener,
        // otherwise the cast throws ClassCastException.
        listener = context as ContactsAdapter.ContactSelectionListener
        return ContactViewHolder(view)
    }

    /**
     * findViewById gives null for an id absent from the layout, and the nullable fields with safe
     * calls make binding skip that view.
     */
    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileIcon: ImageView? = itemView.findViewById(R.id.icon_profile_cca)
        val iconText: AppCompatTextView? = itemView.findViewById(R.id.icon_text_cca)
        val nameText: AppCompatTextView? = itemView.findViewById(R.id.contactname_cca_tv)
        val numberText: AppCompatTextView? = itemView.findViewById(R.id.contactnumber_cca_tv)
    }

    interface ContactSelectionListener {
        fun onContactSelected(number: String?, name: String?)
    }
}
