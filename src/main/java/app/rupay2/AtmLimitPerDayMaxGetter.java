/*
 * Exposes GlobalClass's ATM per-day maximum limit string as a zero-argument Kotlin function,
 * shared through the single INSTANCE.
 */
package app.rupay2;

import com.ta.jaws.Utils.GlobalClass;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AtmLimitPerDayMaxGetter extends Lambda<String> implements Function0<String> {

    public static final AtmLimitPerDayMaxGetter INSTANCE = new AtmLimitPerDayMaxGetter();

    AtmLimitPerDayMaxGetter() {
        super(0);
    }

    @Override
    public final String invoke() {
        String value = GlobalClass.Companion.getATMLimitPerDayMAX();
        // Throws NullPointerException instead of returning null when that limit is unset.
        Intrinsics.checkNotNull(value);
        return value;
    }
}
