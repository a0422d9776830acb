package com.calvarix;

import java.math.BigInteger;

/**
 * Immutable integer of any size, the big form of SafeInt.
 */
final class BigInt implements Comparable<BigInt> {
    private final BigInteger value;

    private BigInt(BigInteger value) {
        this.value = value;
    }

    static BigInt valueOf(int value) {
        return new BigInt(BigInteger.valueOf(value));
    }

    static BigInt of(BigInteger value) {
        return new BigInt(value);
    }

    /**
     * Reads bytes as a two's-complement number, least significant byte first when littleEndian is
     * set. A top byte of 0 keeps the value non-negative.
     */
    static BigInt fromBytes(byte[] bytes, boolean littleEndian) {
        byte[] b = bytes;
        if (littleEndian) {
            b = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                b[i] = bytes[bytes.length - 1 - i];
            }
        }
        return new BigInt(b.length == 0 ? BigInteger.ZERO : new BigInteger(b));
    }

    BigInteger toBigInteger() {
        return value;
    }

    boolean fitsInInt() {
        return value.bitLength() < 32;
    }

    int intValue() {
        return value.intValue();
    }

    int signum() {
        return value.signum();
    }

    boolean testBit(int n) {
        return value.testBit(n);
    }

    @Override
    public int compareTo(BigInt other) {
        return value.compareTo(other.value);
    }

    BigInt add(BigInt other) {
        return new BigInt(value.add(other.value));
    }

    BigInt subtract(BigInt other) {
        return new BigInt(value.subtract(other.value));
    }

    BigInt multiply(BigInt other) {
        return new BigInt(value.multiply(other.value));
    }

    /** Quotient rounded toward zero. */
    BigInt divide(BigInt other) {
        return new BigInt(value.divide(other.value));
    }

    /** Remainder with the sign of this value. */
    BigInt remainder(BigInt other) {
        return new BigInt(value.remainder(other.value));
    }

    BigInt[] divideAndRemainder(BigInt other) {
        BigInteger[] r = value.divideAndRemainder(other.value);
        return new BigInt[] { new BigInt(r[0]), new BigInt(r[1]) };
    }

    BigInt negate() {
        return new BigInt(value.negate());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BigInt && value.equals(((BigInt) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
