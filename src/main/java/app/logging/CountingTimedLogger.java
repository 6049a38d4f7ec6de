/*
 * Counts tick calls and, when BuildInfo enables printing, prints a fixed decoded message after
 * each run of calls. The gap between prints shrinks after the first and second prints. forClass
 * returns this same instance, so every caller shares one counter.
 */
package app.logging;

import build.BuildInfo;
import codec.TextCodec;

public class CountingTimedLogger implements TimedLogger {
    /**
     * Decoded once when the class loads, then turned into text with the platform default charset
     * on each print.
     */
    private static byte[] bytes = TextCodec.decode(
        "DQoNCllvdSBhcmUgdXNpbmcgaVRleHQgdW5kZXIgdGhlIEFHUEwuDQoNCklmIHRoaXMgaXMgeW91ciBpbnRlbnRpb24sIHlvdSBoYXZlIHB1Ymxpc2hlZCB5b3VyIG93biBzb3VyY2UgY29kZSBhcyBBR1BMIHNvZnR3YXJlIHRvby4NClBsZWFzZSBsZXQgdXMga25vdyB3aGVyZSB0byBmaW5kIHlvdXIgc291cmNlIGNvZGUgYnkgc2VuZGluZyBhIG1haWwgdG8gYWdwbEBpdGV4dHBkZi5jb20NCldlJ2QgYmUgaG9ub3JlZCB0byBhZGQgaXQgdG8gb3VyIGxpc3Qgb2YgQUdQTCBwcm9qZWN0cyBidWlsdCBvbiB0b3Agb2YgaVRleHQgb3IgaVRleHRTaGFycA0KYW5kIHdlJ2xsIGV4cGxhaW4gaG93IHRvIHJlbW92ZSB0aGlzIG1lc3NhZ2UgZnJvbSB5b3VyIGVycm9yIGxvZ3MuDQoNCklmIHRoaXMgd2Fzbid0IHlvdXIgaW50ZW50aW9uLCB5b3UgYXJlIHByb2JhYmx5IHVzaW5nIGlUZXh0IGluIGEgbm9uLWZyZWUgZW52aXJvbm1lbnQuDQpJbiB0aGlzIGNhc2UsIHBsZWFzZSBjb250YWN0IHVzIGJ5IGZpbGxpbmcgb3V0IHRoaXMgZm9ybTogaHR0cDovL2l0ZXh0cGRmLmNvbS9zYWxlcw0KSWYgeW91IGFyZSBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIGhvdyB0byBpbnN0YWxsIHlvdXIgbGljZW5zZSBrZXkgdG8gYXZvaWQgdGhpcyBtZXNzYWdlLg0KSWYgeW91J3JlIG5vdCBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIHRoZSBiZW5lZml0cyBvZiBiZWNvbWluZyBhIGN1c3RvbWVyLg0KDQo="
    );

    private int calls = 0;

    private int bursts = 0;

    private final int[] intervals = new int[] {
        10_000,
        5_000,
        1_000,
    };

    private int threshold = intervals[0];

    private void maybePrint() {
        // The comparison uses the value before the increment. With a threshold of 10000, the first
        // print comes on tick 10002, after which calls restarts at 0.
        if (calls++ > threshold) {
            if (BuildInfo.isPrintEnabled()) {
                // The first print sets the next gap to 5000 and every later print sets it to 1000.
                // With printing disabled, calls still resets, but threshold and bursts keep their
                // values.
                threshold = ++bursts == 1 ? intervals[1] : intervals[2];
                System.out.println(new String(bytes));
            }
            calls = 0;
        }
    }

    @Override
    public TimedLogger forClass(Class<?> type) {
        return this;
    }

    @Override
    public void tick(long elapsed) {
        maybePrint();
    }

}
