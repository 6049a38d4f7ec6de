/*
 * Filter for ContactsAdapter that narrows the given contact list to entries whose name or number
 * contains the query. Matching ignores letter case. The matched list is pushed into the adapter,
 * and the adapter is then refreshed.
 */
package contacts

import android.widget.Filter
import app.contacts.ContactsAdapter
import com.ta.jaws.Model.CustomContacts.CustomContactsModel
import java.util.Locale

class CustomContactsFilter(
    private val adapter: ContactsAdapter,
    private val contacts: ArrayList<CustomContactsModel>
) : Filter() {

    /**
     * Android's Filter runs this on a worker thread. Both sides are uppercased with the default
     * locale, so "ra" becomes "RA" and matches "Rahul". Digits in numbers are unchanged by
     * uppercasing.
     */
    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val filterResults = FilterResults()

        if (charSequence != null && charSequence.isNotEmpty()) {
            val uppercaseChars = charSequence.toString().uppercase(Locale.getDefault())
            val filteredContacts = ArrayList<CustomContactsModel>()

            for (i in contacts.indices) {
                if (contacts[i].name?.uppercase(Locale.getDefault())?.contains(uppercaseChars) == true
                    || contacts[i].number?.uppercase(Locale.getDefault())?.contains(uppercaseChars) == true) {
                    filteredContacts.add(contacts[i])
                }
            }

            filterResults.count = filteredContacts.size
            filterResults.values = filteredContacts
        } else {
            // A null or empty query returns the original list instance itself, not a copy.
            filterResults.count = contacts.size
            filterResults.values = contacts
        }

        return filterResults
    }

    /**
     * Runs on the UI thread and replaces adapter.contacts wholesale; the cast relies on
     * performFiltering always storing an ArrayList in values.
     */
    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        @Suppress("UNCHECKED_CAST")
        adapter.contacts = filterResults?.values as ArrayList<CustomContactsModel>
        adapter.notifyDataSetChanged()
    }
}
