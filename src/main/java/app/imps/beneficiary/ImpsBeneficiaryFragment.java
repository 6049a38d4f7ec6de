/*
 * Shows the IFSC beneficiaries kept in GlobalClass as a searchable, divided list, or a hint text
 * when there are none. onAttach keeps the host as the listener the add button calls. onCreateView
 * reads the stored list once and, only when it has rows, builds the list, its adapter and the
 * search box that filters it. The list is not read again, so a change to it shows only when the
 * view is created again.
 */
package app.imps.beneficiary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import java.util.ArrayList;

import app.beneficiary.ImpsBeneficaryAdapter;

/**
 * IFSC tab of the bank transfer page: the stored IFSC beneficiaries with a search box and an add
 * button, the twin of MmidFragment. The host must implement ImpsFragmentInterface.
 */
public final class ImpsBeneficiaryFragment extends Fragment {

    /**
     * Set in onAttach and never cleared here, so the add button always reaches the host.
     */
    private ImpsFragmentInterface listener;
    private ImpsBeneficaryAdapter adapter;

    public interface ImpsFragmentInterface {
        void showAddBeneficiaryPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails when the fragment is attached, not at the first tap on the add button.
        if (!(context instanceof ImpsFragmentInterface)) {
            throw new RuntimeException(context + " must implement ImpsFragmentInterface");
        }
        listener = (ImpsFragmentInterface) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps, container, false);
        CardView searchCard = view.findViewById(R.id.imps_search_cv);
        SearchView searchView = view.findViewById(R.id.imps_search_sv);
        RecyclerView recyclerView = view.findViewById(R.id.imps_recyclerview);
        AppCompatButton addButton = view.findViewById(R.id.imps_buttonAddBeneficiary);
        AppCompatTextView emptyText = view.findViewById(R.id.nobeneficaries_tv);
        addButton.setText(getString(R.string.add_beneficary));
        emptyText.setText(getString(R.string.add_beneficary_using_add_benficary));
        addButton.setOnClickListener(v -> listener.showAddBeneficiaryPage());

        // The list FundTransfer stored from the last GetBeneficiaries reply; null counts as empty.
        ArrayList<WalletBankBenefiacryResponseInfo> beneficiaries =
                GlobalClass.Companion.getIFSCWalletBankBenefiacryResponseInfo();
        // Null and an empty list both hide the list and the search card and show the hint text;
        // three rows show the list and hide the hint.
        boolean empty = beneficiaries == null || beneficiaries.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        searchCard.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            adapter = new ImpsBeneficaryAdapter(requireContext(), beneficiaries);
            recyclerView.setAdapter(adapter);
            // Clears any earlier query and collapses the box to its icon before the listener is
            // attached, so the reset triggers no filter call.
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit to the SearchView's default handling;
                    // filtering already happened as the text changed.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke; adapter is non-null here because this listener
                    // is only set after the adapter is made.
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });
        }
        return view;
    }
}
