/*
 * Builds an int hash that starts at 1. Each added double becomes its IEEE bit pattern, its two
 * 32-bit halves are XOR-folded, and the result is merged as hash * 31 + value, with overflow
 * wrapping.
 */
package app.hash;

public final class HashBuilder {
    private int hash = 1;

    public static int hashDouble(int accumulator, double value) {
        return hashLong(accumulator, Double.doubleToLongBits(value));
    }

    public static int combine(int accumulator, int value) {
        return accumulator * 31 + value;
    }

    public static int hashLong(int h, long value) {
        return combine(h, (int) (value ^ (value >>> 32)));
    }

    public final HashBuilder addDouble(double value) {
        this.hash = hashDouble(this.hash, value);
        return this;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
