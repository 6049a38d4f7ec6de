/*
 * Receives translated text and writes it, followed by a colon, into the vehicle-number label of
 * the holder it was built with. The untyped invoke casts its argument to String and returns Unit.
 */
package app.bills.adapter;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TranslationCallback extends Lambda implements Function1 {
    final RecentTransactionsAdapter.ViewHolder holder;

    TranslationCallback(RecentTransactionsAdapter.ViewHolder holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public Object invoke(Object translatedText) {
        invoke((String) translatedText);
        return Unit.INSTANCE;
    }

    public final void invoke(String translatedText) {
        TextView vehicalLable = holder.getVehicleNoLabel();
        if (vehicalLable != null) {
            vehicalLable.setText(translatedText + ":");
        }
    }
}
