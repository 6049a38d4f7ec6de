/*
 * Renders wallet statement entries as RecyclerView rows, one per list entry. onCreateViewHolder
 * inflates the row layout, and TransactionViewHolder caches its fourteen views. onBindViewHolder
 * first resets eight text fields to a not-available string, then overwrites them from the entry:
 * description lines, vendor details or transaction type, status text and colour, a signed amount
 * and a reformatted date. The voucher string chooses between the cash-voucher layout and the
 * voucher-type description, and showVendor chooses between vendor details and transaction type.
 * Several steps set the vendor block's visibility in turn, so the last one that runs for a row
 * decides it.
 */
package app.cash.dranoto;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.Home.WalletStatementInfo;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Converters;

import common.AmountFormats;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
   /**
    * Companion declares no members and has a private constructor, so this field is its only
    * instance.
    */
   public static final TransactionAdapter.Companion companion = new TransactionAdapter.Companion();
   private static final DecimalFormat amountFormat = new DecimalFormat("0.00");
   private Context context;
   /**
    * The adapter holds the caller's list by reference, so later changes are seen on the next bind.
    * The list may be null, which counts as zero rows.
    */
   private ArrayList<WalletStatementInfo> statements;
   /**
    * When true, each row shows the vendor block with name, phone and address. When false, the
    * transaction type value text is filled instead.
    */
   private boolean showVendor;
   /**
    * This is compared with cashVoucher on every bind, so it must not be null. That exact value
    * makes the first description line a fixed string and fills the vendor details.
    */
   private String voucher;

   public TransactionAdapter(Context cntx, ArrayList<WalletStatementInfo> statements, boolean showVendor, String voucher) {
      super();
      this.context = cntx;
      this.statements = statements;
      this.showVendor = showVendor;
      this.voucher = voucher;
   }

   @Override
   public int getItemCount() {
      // A null list yields zero rows, so onBindViewHolder is never called with a position into a
      // null list.
      ArrayList<WalletStatementInfo> items = this.statements;
      return items != null ? items.size() : 0;
   }

   @Override
   public void onBindViewHolder(TransactionAdapter.TransactionViewHolder holder, int position) {
      // Rows are recycled, so every text field that a later step might skip is first reset to the
      // not-available string. With a null context the text is set to null instead.
      TextView view = holder.getStatus();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getValueType();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getDescription1();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getDescription2();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getDescription3();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getTransactionId();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getDate();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      view = holder.getAmount();
      if (view != null) {
         Context ctx = this.context;
         view.setText(ctx != null ? ctx.getString(R.string.na) : null);
      }

      ArrayList<WalletStatementInfo> items = this.statements;
      WalletStatementInfo item;
      String credit;
      if (items != null && (item = items.get(position)) != null) {
         credit = item.getCredit();
      } else {
         credit = null;
      }

      // A missing credit or debit becomes an empty string, so the length checks further down can
      // choose the amount branch. Any non-empty value must parse as a double.
      String result1 = String.valueOf(credit != null ? credit : "");
      items = this.statements;
      String debit;
      if (items != null && (item = items.get(position)) != null) {
         debit = item.getDebit();
      } else {
         debit = null;
      }

      String debitText = String.valueOf(debit != null ? debit : "");
      items = this.statements;
      String result;
      if (items != null && (item = items.get(position)) != null) {
         result = item.getTrxnStatus();
      } else {
         result = null;
      }

      // StringsKt.equals with a null second argument is true only when result is also null, so a
      // missing status becomes NA, which later selects the orange colour. Any other status is
      // written to the status view as it is.
      if (StringsKt.equals(result, (String)null, false)) {
         result = "NA";
      } else if (result != null) {
         view = holder.getStatus();
         if (view != null) {
            view.setText(result);
         }
      }

      items = this.statements;
      if (items != null) {
         item = items.get(position);
         if (item != null) {
            String remarks = item.getTransactionRemarks();
            if (remarks != null) {
               StringsKt.split(remarks, new String[]{":"}, false, 0);
            }
         }
      }

      // Both voucher and context are used here without a null check, so cash-voucher rows need
      // both to be set.
      if (this.voucher.equals("cashVoucher")) {
         view = holder.getDescription1();
         if (view != null) {
            view.setText(this.context.getString(R.string.cash_dranoto));
         }

         // The block is made visible here, but the showVendor step and the credit/debit step below
         // may change it again for the same row.
         ConstraintLayout vendorDetail = holder.getVendorDetail();
         if (vendorDetail != null) {
            vendorDetail.setVisibility(View.VISIBLE);
         }

         view = holder.getVendorName();
         if (view != null) {
            items = this.statements;
            String vendorName;
            if (items != null && (item = items.get(position)) != null) {
               vendorName = item.getVendorName();
            } else {
               vendorName = null;
            }

            view.setText(vendorName);
         }

         view = holder.getVendorPhone();
         if (view != null) {
            items = this.statements;
            String vendorMobileNo;
            if (items != null && (item = items.get(position)) != null) {
               vendorMobileNo = item.getVendorMobileNo();
            } else {
               vendorMobileNo = null;
            }

            view.setText(vendorMobileNo);
         }

         view = holder.getVendorAddress();
         if (view != null) {
            items = this.statements;
            String vendorAddress;
            if (items != null && (item = items.get(position)) != null) {
               vendorAddress = item.getVendorAddress();
            } else {
               vendorAddress = null;
            }

            view.setText(vendorAddress);
         }
      } else {
         // For every other voucher, the first description line shows the entry's voucher type. The
         // vendor block is hidden unless a later step shows it.
         view = holder.getDescription1();
         if (view != null) {
            items = this.statements;
            String voucherType;
            if (items != null && (item = items.get(position)) != null) {
               voucherType = item.getVoucherType();
            } else {
               voucherType = null;
            }

            view.setText(voucherType);
         }

         ConstraintLayout vendorDetail = holder.getVendorDetail();
         if (vendorDetail != null) {
            vendorDetail.setVisibility(View.GONE);
         }
      }

      view = holder.getDescription2();
      if (view != null) {
         items = this.statements;
         String issuedBy;
         if (items != null && (item = items.get(position)) != null) {
            issuedBy = item.getIssuedBY();
         } else {
            issuedBy = null;
         }

         view.setText(issuedBy);
      }

      view = holder.getDescription3();
      if (view != null) {
         // The order id is prefixed by one space, and a null id appears as the text null after it.
         StringBuilder builder = (new StringBuilder()).append(' ');
         items = this.statements;
         String orderId;
         if (items != null && (item = items.get(position)) != null) {
            orderId = item.getOrderID();
         } else {
            orderId = null;
         }

         view.setText(builder.append(orderId).toString());
      }

      // Both transaction type views start hidden on every bind. Setting text on the value view
      // later does not change this GONE visibility.
      view = holder.getTransactionTypeValue();
      if (view != null) {
         view.setVisibility(View.GONE);
      }

      view = holder.getTransactionType();
      if (view != null) {
         view.setVisibility(View.GONE);
      }

      // Repeats the vendor fill from the cash-voucher branch whenever showVendor is set, so vendor
      // details appear whatever the voucher type.
      if (this.showVendor) {
         ConstraintLayout vendorDetail = holder.getVendorDetail();
         if (vendorDetail != null) {
            vendorDetail.setVisibility(View.VISIBLE);
         }

         view = holder.getVendorName();
         if (view != null) {
            items = this.statements;
            String vendorName;
            if (items != null && (item = items.get(position)) != null) {
               vendorName = item.getVendorName();
            } else {
               vendorName = null;
            }

            view.setText(vendorName);
         }

         view = holder.getVendorPhone();
         if (view != null) {
            items = this.statements;
            String vendorMobileNo;
            if (items != null && (item = items.get(position)) != null) {
               vendorMobileNo = item.getVendorMobileNo();
            } else {
               vendorMobileNo = null;
            }

            view.setText(vendorMobileNo);
         }

         view = holder.getVendorAddress();
         if (view != null) {
            items = this.statements;
            String vendorAddress = null;
            if (items != null) {
               item = items.get(position);
               if (item != null) {
                  vendorAddress = item.getVendorAddress();
               }
            }

            view.setText(vendorAddress);
         }
      } else {
         view = holder.getTransactionTypeValue();
         if (view != null) {
            items = this.statements;
            String transactionType = null;
            if (items != null) {
               item = items.get(position);
               if (item != null) {
                  transactionType = item.getTransactionType();
               }
            }

            view.setText(transactionType);
         }
      }

      // The status text is written again from the raw entry, so a null status shows as null text
      // here, even though result was replaced by NA for colouring.
      view = holder.getStatus();
      if (view != null) {
         items = this.statements;
         String trxnStatus;
         if (items != null && (item = items.get(position)) != null) {
            trxnStatus = item.getTrxnStatus();
         } else {
            trxnStatus = null;
         }

         view.setText(trxnStatus);
      }

      // Credit wins when both credit and debit are non-empty. Credit rows hide the vendor block
      // and debit rows show it, overriding every earlier visibility step. For example, credit 250
      // parses to 250.0 and is shown after a plus sign and the rupee symbol, in green. If both are
      // empty, the amount and value type keep the not-available text set at the start.
      if (result1.length() > 0) {
         ConstraintLayout vendorDetail = holder.getVendorDetail();
         if (vendorDetail != null) {
            vendorDetail.setVisibility(View.GONE);
         }

         double amount = Double.parseDouble(result1);
         view = holder.getValueType();
         if (view != null) {
            Context ctx = this.context;
            view.setText(ctx != null ? ctx.getString(R.string.credit) : null);
         }

         view = holder.getAmount();
         if (view != null) {
            view.setText("+ ₹" + AmountFormats.Companion.getDecimalFormat().format(amount));
         }

         view = holder.getAmount();
         if (view != null) {
            view.setTextColor(Color.rgb(76, 175, 80));
         }
      } else if (debitText.length() > 0) {
         ConstraintLayout vendorDetail = holder.getVendorDetail();
         if (vendorDetail != null) {
            vendorDetail.setVisibility(View.VISIBLE);
         }

         // Debit is shown after a minus sign, in red, using the same shared decimal format.
         // parseDouble throws NumberFormatException on non-numeric text.
         double amount = Double.parseDouble(debitText);
         view = holder.getValueType();
         if (view != null) {
            Context ctx = this.context;
            view.setText(ctx != null ? ctx.getString(R.string.debit) : null);
         }

         view = holder.getAmount();
         if (view != null) {
            view.setText("- ₹" + AmountFormats.Companion.getDecimalFormat().format(amount));
         }

         view = holder.getAmount();
         if (view != null) {
            view.setTextColor(Color.RED);
         }
      }

      // The text is the label, one space, then the id. A null context or a null id is appended as
      // the text null.
      view = holder.getTransactionId();
      if (view != null) {
         StringBuilder builder = new StringBuilder();
         Context ctx = this.context;
         StringBuilder labelled = builder.append(ctx != null ? ctx.getString(R.string.transcation_id) : null).append(' ');
         items = this.statements;
         String transactionId;
         if (items != null && (item = items.get(position)) != null) {
            transactionId = item.getTransactionID();
         } else {
            transactionId = null;
         }

         view.setText(labelled.append(transactionId).toString());
      }

      items = this.statements;
      String trxnDate;
      if (items != null && (item = items.get(position)) != null) {
         trxnDate = item.getTrxnDate();
      } else {
         trxnDate = null;
      }

      // A null date leaves the not-available text in place. Otherwise Converters rewrites the
      // value from yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy HH:mm:ss, and both showVendor branches
      // build the same label, space and date text.
      if (trxnDate != null) {
         Converters converters = Converters.INSTANCE;
         String formattedDate = converters.convertDateFormatFromOneFormatToOther(trxnDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
         if (this.showVendor) {
            view = holder.getDate();
            if (view != null) {
               StringBuilder builder = new StringBuilder();
               Context ctx = this.context;
               String label;
               if (ctx == null) {
                  label = null;
               } else {
                  label = ctx.getString(R.string.transcation_Date);
               }

               view.setText(builder.append(label).append(' ').append(formattedDate).toString());
            }
         } else {
            view = holder.getDate();
            if (view != null) {
               StringBuilder builder = new StringBuilder();
               Context ctx = this.context;
               String label;
               if (ctx == null) {
                  label = null;
               } else {
                  label = ctx.getString(R.string.transcation_Date);
               }

               view.setText(builder.append(label).append(' ').append(formattedDate).toString());
            }
         }
      }

      // Status colour: processed/pending orange, any failure red, success green, anything else orange.
      if (!StringsKt.equals(result, "PROCESSED", true) && !StringsKt.equals(result, "PENDING", true)) {
         // Failure is first matched case-insensitively against three exact words. As a fallback it
         // is matched by FAIL anywhere in the upper-cased status, so a value such as
         // PAYMENT_FAILED also turns red.
         if (!StringsKt.equals(result, "FAILURE", true) && !StringsKt.equals(result, "FAILED", true)
               && !StringsKt.equals(result, "ABORTED", true)) {
            String upperStatus;
            if (result != null) {
               // result is never null at this point, because a null status was replaced by NA
               // above.
               upperStatus = result.toUpperCase();
            } else {
               upperStatus = null;
            }

            if (!StringsKt.contains(upperStatus, "FAIL", false)) {
               // SUCCESS in any letter case is green and returns. Any other status, such as NA or
               // REFUNDED, is orange.
               if (StringsKt.equals(result, "SUCCESS", true)) {
                  view = holder.getStatus();
                  if (view != null) {
                     view.setTextColor(Color.rgb(76, 175, 80));
                  }

                  return;
               }

               view = holder.getStatus();
               if (view != null) {
                  view.setTextColor(Color.rgb(255, 153, 0));
               }

               return;
            }
         }

         view = holder.getStatus();
         if (view != null) {
            view.setTextColor(Color.RED);
         }

         return;
      }

      // Only PROCESSED or PENDING, in any letter case, reach this point, and they share the orange
      // used for unrecognised statuses.
      view = holder.getStatus();
      if (view == null) {
         return;
      }

      view.setTextColor(Color.rgb(255, 153, 0));
   }

   @Override
   public TransactionAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself, and passing the parent
      // lets the layout params resolve.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dranoto_transaction_adapter_new, parent, false);
      return new TransactionAdapter.TransactionViewHolder(itemView);
   }

   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Caches the fourteen views of one row once per inflated layout. The casts expect every id to
    * be an AppCompatTextView except the vendor block, which is a ConstraintLayout. findViewById
    * yields null for an id the layout lacks, which is why onBindViewHolder checks each getter
    * result before use.
    */
   public final class TransactionViewHolder extends RecyclerView.ViewHolder {
      private AppCompatTextView status;
      private AppCompatTextView valueType;
      private AppCompatTextView description1;
      private AppCompatTextView description2;
      private AppCompatTextView description3;
      private AppCompatTextView transactionId;
      private AppCompatTextView date;
      private AppCompatTextView amount;
      private ConstraintLayout vendorDetail;
      private AppCompatTextView vendorName;
      private AppCompatTextView vendorPhone;
      private AppCompatTextView vendorAddress;
      private AppCompatTextView transactionTypeValue;
      private AppCompatTextView transactionType;

      public TransactionViewHolder(View itemView) {
         super(itemView);
         this.status = (AppCompatTextView)itemView.findViewById(R.id.transaction_status_mini);
         this.valueType = (AppCompatTextView)itemView.findViewById(R.id.cdValueType);
         this.description1 = (AppCompatTextView)itemView.findViewById(R.id.trxndesc_tv11);
         this.description2 = (AppCompatTextView)itemView.findViewById(R.id.trxndesc_tv22);
         this.description3 = (AppCompatTextView)itemView.findViewById(R.id.trxndesc_tv33);
         this.transactionId = (AppCompatTextView)itemView.findViewById(R.id.trxnid_tv);
         this.date = (AppCompatTextView)itemView.findViewById(R.id.miniadapterdate_tv);
         this.amount = (AppCompatTextView)itemView.findViewById(R.id.miniadapteramount_tv);
         this.vendorDetail = (ConstraintLayout)itemView.findViewById(R.id.constrentVendorDetail);
         this.vendorName = (AppCompatTextView)itemView.findViewById(R.id.txtVendorNameValue);
         this.vendorPhone = (AppCompatTextView)itemView.findViewById(R.id.txtVendorPhnoValue);
         this.vendorAddress = (AppCompatTextView)itemView.findViewById(R.id.txtVendorAddrsValue);
         this.transactionTypeValue = (AppCompatTextView)itemView.findViewById(R.id.trxionTypeValue);
         this.transactionType = (AppCompatTextView)itemView.findViewById(R.id.trxionType);
      }

      public final AppCompatTextView getDate() {
         return this.date;
      }

      public final AppCompatTextView getStatus() {
         return this.status;
      }

      public final AppCompatTextView getTransactionType() {
         return this.transactionType;
      }

      public final AppCompatTextView getTransactionTypeValue() {
         return this.transactionTypeValue;
      }

      public final AppCompatTextView getDescription1() {
         return this.description1;
      }

      public final AppCompatTextView getDescription2() {
         return this.description2;
      }

      public final AppCompatTextView getDescription3() {
         return this.description3;
      }

      public final AppCompatTextView getTransactionId() {
         return this.transactionId;
      }

      public final AppCompatTextView getVendorAddress() {
         return this.vendorAddress;
      }

      public final AppCompatTextView getVendorName() {
         return this.vendorName;
      }

      public final AppCompatTextView getVendorPhone() {
         return this.vendorPhone;
      }

      public final AppCompatTextView getAmount() {
         return this.amount;
      }

      public final ConstraintLayout getVendorDetail() {
         return this.vendorDetail;
      }

      public final AppCompatTextView getValueType() {
         return this.valueType;
      }
   }
}
