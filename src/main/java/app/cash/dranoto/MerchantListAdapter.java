/*
 * Shows merchant records in a RecyclerView, one row per list entry, with each row giving a name,
 * an address and a mobile number. onCreateViewHolder inflates the raw_merchantlist layout, and
 * MerchantViewHolder looks up its three text views once. onBindViewHolder then fills those views
 * from the entry at the given position. Each text is a localized label followed by the value. A
 * null list is treated as empty.
 */
package app.cash.dranoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.Dranoto.MerchantListResponse;
import com.ta.jaws.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.MerchantViewHolder> {
   /**
    * Companion declares no members and has a private constructor, so this field is its only
    * instance.
    */
   public static final MerchantListAdapter.Companion companion = new MerchantListAdapter.Companion();
   private static final DecimalFormat amountFormat = new DecimalFormat("0.00");
   private Context context;
   /**
    * The adapter holds the caller's list by reference and does not copy it, so any change the
    * caller makes shows up on the next bind. The list may be null, which getItemCount counts as
    * zero rows.
    */
   private ArrayList<MerchantListResponse.TableMerchanList> merchants;

   public MerchantListAdapter(Context cntx, ArrayList<MerchantListResponse.TableMerchanList> merchants) {
      super();
      this.context = cntx;
      this.merchants = merchants;
   }

   @Override
   public int getItemCount() {
      ArrayList<MerchantListResponse.TableMerchanList> items = this.merchants;
      // A null list yields zero rows, so RecyclerView never calls onBindViewHolder in that case.
      return items != null ? items.size() : 0;
   }

   @Override
   public void onBindViewHolder(MerchantListAdapter.MerchantViewHolder holder, int position) {
      TextView view = holder.getName();
      // This is declared outside the phone block so that it stays null when the list or the entry
      // at this position is null.
      String mobileNumber = null;
      if (view != null) {
         // The label comes from a string resource and is followed directly by the value. Context
         // is used here without a null check, so the adapter needs a non-null context. A null
         // value is appended as the four letters null.
         StringBuilder builder = (new StringBuilder()).append(this.context.getString(R.string.mercahnt_name));
         ArrayList<MerchantListResponse.TableMerchanList> items = this.merchants;
         MerchantListResponse.TableMerchanList item;
         String merchantName;
         // The assignment inside the condition fetches the entry once. A null list or a null entry
         // leaves the value null instead of throwing.
         if (items != null && (item = items.get(position)) != null) {
            merchantName = item.getMerchantName();
         } else {
            merchantName = null;
         }

         view.setText(builder.append(merchantName).toString());
      }

      view = holder.getAddress();
      if (view != null) {
         StringBuilder builder = (new StringBuilder()).append(this.context.getString(R.string.merchant_address));
         ArrayList<MerchantListResponse.TableMerchanList> items = this.merchants;
         MerchantListResponse.TableMerchanList item;
         String merchantAddress;
         if (items != null && (item = items.get(position)) != null) {
            merchantAddress = item.getMerchantAddress();
         } else {
            merchantAddress = null;
         }

         view.setText(builder.append(merchantAddress).toString());
      }

      view = holder.getPhone();
      if (view != null) {
         StringBuilder builder = (new StringBuilder()).append(this.context.getString(R.string.merchant_mobile_no));
         ArrayList<MerchantListResponse.TableMerchanList> items = this.merchants;
         if (items != null) {
            MerchantListResponse.TableMerchanList item = items.get(position);
            if (item != null) {
               mobileNumber = item.getMerchantMobilenumber();
            }
         }

         view.setText(builder.append(mobileNumber).toString());
      }

   }

   @Override
   public MerchantListAdapter.MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
      // is still passed so that the row's layout params are resolved against it.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_merchantlist, parent, false);
      return new MerchantListAdapter.MerchantViewHolder(itemView);
   }

   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Caches the three text views of one inflated row, so binding does not search the view tree
    * each time. findViewById returns null for an id the layout lacks, which is why
    * onBindViewHolder null-checks every getter result.
    */
   public final class MerchantViewHolder extends RecyclerView.ViewHolder {
      private AppCompatTextView address;
      private AppCompatTextView name;
      private AppCompatTextView phone;

      public MerchantViewHolder(View itemView) {
         super(itemView);
         this.address = (AppCompatTextView)itemView.findViewById(R.id.rawMerchantListAddrs);
         this.name = (AppCompatTextView)itemView.findViewById(R.id.rawMerchantListName);
         this.phone = (AppCompatTextView)itemView.findViewById(R.id.rawMerchantListPhno);
      }

      public final AppCompatTextView getAddress() {
         return this.address;
      }

      public final AppCompatTextView getName() {
         return this.name;
      }

      public final AppCompatTextView getPhone() {
         return this.phone;
      }
   }
}
