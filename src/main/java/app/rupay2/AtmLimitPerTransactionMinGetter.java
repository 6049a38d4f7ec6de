/*
 * Exposes GlobalClass's ATM per-transaction minimum limit string as a zero-argument Kotlin
 * function, shared through the single INSTANCE.
 */
package app.rupay2;

import com.ta.jaws.Utils.GlobalClass;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AtmLimitPerTransactionMinGetter extends Lambda<String> implements Function0<String> {

    public static final AtmLimitPerTransactionMinGetter INSTANCE = new AtmLimitPerTransactionMinGetter();

    AtmLimitPerTransactionMinGetter() {
        super(0);
    }

    @Override
    public final String invoke() {
        String value = GlobalClass.Companion.getATMLimitPerTransactionMIN();
        // Throws NullPointerException instead of returning null when that limit is unset.
        Intrinsics.checkNotNull(value);
        return value;
    }
}
