package com.calvarix;

import java.math.BigInteger;

/**
 * Mutable integer of any size, the middle form of SafeInt. Arithmetic changes this object in place.
 * SafeInt keeps larger positives here, but its decrement and subtract also leave values below zero.
 */
final class BigMagnitude implements Comparable<BigMagnitude> {
    private BigInteger value;

    BigMagnitude(int value) {
        set(BigInteger.valueOf(value));
    }

    private BigMagnitude(BigInteger value) {
        set(value);
    }

    static BigMagnitude valueOf(BigInt x) {
        return new BigMagnitude(x.toBigInteger());
    }

    private void set(BigInteger v) {
        value = v;
    }

    BigMagnitude copy() {
        return new BigMagnitude(value);
    }

    BigInt toBig() {
        return BigInt.of(value);
    }

    int intValue() {
        return value.intValue();
    }

    boolean fitsInInt() {
        return value.bitLength() < 32;
    }

    int signum() {
        return value.signum();
    }

    boolean isEven() {
        return !value.testBit(0);
    }

    int compareTo(int other) {
        return value.compareTo(BigInteger.valueOf(other));
    }

    @Override
    public int compareTo(BigMagnitude other) {
        return value.compareTo(other.value);
    }

    void setValue(int v) {
        set(BigInteger.valueOf(v));
    }

    void add(int v) {
        set(value.add(BigInteger.valueOf(v)));
    }

    void subtract(int v) {
        set(value.subtract(BigInteger.valueOf(v)));
    }

    void subtract(BigMagnitude other) {
        set(value.subtract(other.value));
    }

    void multiply(int v) {
        set(value.multiply(BigInteger.valueOf(v)));
    }

    /** The low words of the value, least significant first, each 32 bits. */
    int[] toWords(int words) {
        int[] r = new int[words];
        for (int i = 0; i < words; i++) {
            r[i] = value.shiftRight(32 * i).intValue();
        }
        return r;
    }
}
