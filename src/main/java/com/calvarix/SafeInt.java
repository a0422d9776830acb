/*
 * Holds an integer tagged by kind: 0 keeps it in a plain int, 1 in a non-negative BigMagnitude,
 * and 2 in a signed BigInt. Arithmetic methods change the receiver in place and return it, so a
 * caller who still needs the old value must take a copy first. Each operation first checks whether
 * int arithmetic would overflow. If it would, the value moves to mag or big, and mixed cases are
 * widened through toBig. The code only enters or stays in kind 1 on paths whose result is
 * non-negative. A few operations drop back to kind 0, namely remainder and division yielding zero.
 */
package com.calvarix;

final class SafeInt implements Comparable {
    /**
     * Selects the live field: 0 reads small, 1 reads mag, 2 reads big. Most methods throw
     * IllegalStateException on any other value.
     */
    private int kind;
    /**
     * Only meaningful while kind is 0. Other kinds can leave an outdated number here.
     */
    private int small;
    /**
     * Only read while kind is 2, although remainder writes it just before switching back to kind
     * 0.
     */
    private BigInt big;
    /**
     * Only read while kind is 1. Every path that sets kind 1 leaves a non-negative value here.
     */
    private BigMagnitude mag;

    private static BigInt minBig;

    private static BigInt maxBig;

    /**
     * 2^31, the magnitude of Integer.MIN_VALUE, which has no positive int counterpart and so must
     * live in mag or big.
     */
    private static BigInt absMinBig;

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a SafeInt fails this cast with ClassCastException.
        return this.compare((SafeInt)o);
    }

    SafeInt(int value) {
        // kind keeps its default 0, so the new value starts as a plain int.
        small = value;
    }

    static SafeInt copy(SafeInt x) {
        SafeInt n = new SafeInt(x.small);
        n.kind = x.kind;
        n.big = x.big;
        // mag is mutated in place by add, subtract and divide, so the copy gets its own instance.
        // big is shared as the same reference.
        n.mag = x.mag != null && x.kind == 1 ? x.mag.copy() : null;
        return n;
    }

    static SafeInt of(BigInt x) {
        SafeInt r;
        // Values that fit an int become kind 0, positive larger ones become kind 1, and the rest
        // become kind 2.
        if (x.fitsInInt()) {
            r = new SafeInt(x.intValue());
        } else {
            int s = x.signum();
            if (s > 0) {
                r = new SafeInt(0);
                r.kind = 1;
                r.mag = BigMagnitude.valueOf(x);
            } else {  //  < 0
                r = new SafeInt(0);
                r.kind = 2;
                r.big = x;
            }
        }
        return r;
    }

    /**
     * Kinds 1 and 2 defer to the wrapped object's own int conversion.
     */
    int intValue() {
        int r;
        switch(kind) {
            case 0: r = small;
                break;
            case 1: r = mag.intValue();
                break;
            case 2: r = big.intValue();
                break;
            default: throw new IllegalStateException();
        }
        return r;
    }

    public int compare(SafeInt other) {
        int r;
        // Packs both kinds into one key, two bits each; for example, this in mag (1) against other
        // in big (2) gives 1 << 2 | 2 = 6.
        switch(kind << 2 | other.kind) {
            case 0|0: { // this.small and other.small
                int x = other.small;
                r = small == x ? 0 : small < x ? -1 : 1;
                break;
            }
            case 0x1: // this.small and other.mag
                // Negated because the call compares other against this rather than this against
                // other.
                r = -other.mag.compareTo(small);
                break;
            case 0x2: // this.small and other.big
            case 0x6: // this.mag and other.big
                // Only big can hold negatives beyond int range, so this side is widened to BigInt;
                // toBig accepts either kind.
                r = toBig().compareTo(other.big);
                break;
            case 0x4: { // this.mag and other.small
                r = mag.compareTo(other.small);
                break;
            }
            case 0x5: { // this.mag and other.mag
                r = mag.compareTo(other.mag);
                break;
            }
            case 0x8: // this.big and other.small
            case 0x9: // this.big and other.mag
            case 0xa: // this.big and other.big
                r = big.compareTo(other.toBig());
                break;

            default: throw new IllegalStateException();
        }
        return r;
    }

    SafeInt abs() {
        // Negates in place when negative, so the receiver itself changes; non-negative values
        // return this untouched.
        return signum() < 0 ? negate() : this;
    }

    /**
     * Builds a BigInt from 32-bit words, least significant word first, passing the bytes to
     * BigInt.fromBytes with the flag true.
     */
    static BigInt fromWords(int[] data) {
        int len = data.length;
        // A single word with the top bit clear already equals its int value.
        if (len == 1 && data[0] >> 31 == 0) {
            return BigInt.valueOf(data[0]);
        }
        // Each word is split low byte first, and one extra byte set to zero follows the last word;
        // data {-1} becomes bytes FF FF FF FF 00.
        byte[] b = new byte[len * 4 + 1];
        for (int i = 0; i < len; i++ ) {
            b[i * 4 + 0] = (byte)(data[i] & 0xFF);
            b[i * 4 + 1] = (byte)((data[i] >> 8) & 0xFF);
            b[i * 4 + 2] = (byte)((data[i] >> 16) & 0xFF);
            b[i * 4 + 3] = (byte)((data[i] >> 24) & 0xFF);
        }
        b[b.length - 1] = 0;
        return BigInt.fromBytes(b, true);
    }

    static int[] toWords(BigInt x, int words) {
        return BigMagnitude.valueOf(x).toWords(words);
    }

    SafeInt assign(int value) {
        small = value;
        kind = 0;
        return this;
    }

    /**
     * Returns the quotient as an int and leaves the remainder in this, replacing the dividend.
     */
    int divide(SafeInt y) {
        int r = 0;
        if (kind == 1) {
            if (y.kind == 1) {
                // Repeated subtraction: the loop count is the quotient, so running time grows with
                // the quotient.
                while (mag.compareTo(y.mag) >= 0) {
                    mag.subtract(y.mag);
                    r++;
                }
            } else if (y.kind == 0 && y.small >= 0) {
                // When the magnitude fits an int, plain int division is used; kind stays 1, now
                // holding the remainder.
                if (mag.fitsInInt()) {
                    int x = mag.intValue();
                    r = x / y.small;
                    x %= y.small;
                    mag.setValue(x);
                } else {
                    BigMagnitude c = new BigMagnitude(y.small);
                    while (mag.compareTo(c) >= 0) {
                        mag.subtract(c);
                        r++;
                    }
                }
            } else {
                // Negative or mixed operands go through BigInt; the quotient is narrowed with
                // intValue and the remainder is stored as kind 2 even when it is small.
                BigInt[] d = toBig().divideAndRemainder(y.toBig());
                BigInt q = d[0];
                BigInt u = d[1];
                r = q.intValue();
                kind = 2;
                big = u;
            }
        } else {
            BigInt[] d = toBig().divideAndRemainder(y.toBig());
            BigInt q = d[0];
            BigInt u = d[1];
            r = q.intValue();
            kind = 2;
            big = u;
        }
        return r;
    }

    SafeInt multiply(int y) {
        // A zero factor resets to kind 0 directly, which also skips the divisions by small in the
        // overflow test below.
        if (y == 0) {
            kind = 0;
            small = 0;
        } else {
            switch(kind) {
                case 0:
                    boolean x0 = small > 0L;
                    boolean y0 = y > 0L;
                    // Overflow test by sign of each operand; for example, small = 50000 and y =
                    // 50000 gives MAX_VALUE / y = 42949 < 50000, so the product moves to mag as
                    // 2500000000.
                    if (x0 && (!y0 && Integer.MIN_VALUE / small > y || y0 &&
                            small > Integer.MAX_VALUE / y) || !x0 && (!y0 && small != 0L &&
                            Integer.MAX_VALUE / small > y || y0 && small < Integer.MIN_VALUE / y)) {
                        // Only a positive product may use mag; any negative result needs the
                        // signed BigInt.
                        if (x0 && y0) {
                            kind = 1;
                            mag = new BigMagnitude(small);
                            mag.multiply(y);
                        } else {
                            kind = 2;
                            big = BigInt.valueOf(small);
                            big = big.multiply(BigInt.valueOf(y));
                        }
                    } else {
                        small *= y;
                    }
                    break;
                case 1:
                    // A negative factor makes the result negative, which mag cannot hold.
                    if (y < 0) {
                        kind = 2;
                        big = mag.toBig();
                        big = big.multiply(BigInt.valueOf(y));
                    } else {
                        mag.multiply(y);
                    }
                    break;
                case 2: big = big.multiply(BigInt.valueOf(y));
                    break;
                default: throw new IllegalStateException();
            }
        }
        return this;
    }

    SafeInt negate() {
        switch(kind) {
            case 0:
                // -MIN_VALUE overflows an int, so the result becomes 2^31 in mag.
                if (small == Integer.MIN_VALUE) {
                    kind = 1;
                    mag = BigMagnitude.valueOf(absMinBig);
                } else {
                    small = -small;
                }
                break;
            case 1:
                kind = 2;
                big = mag.toBig();
                big = big.negate();
                break;
            case 2:
                big = big.negate();
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    SafeInt subtract(SafeInt y) {
        switch(kind) {
            case 0:
                if (y.kind == 0) {
                    int v = y.small;
                    // Overflow check for small - v; for example, small = -10 and v = MAX_VALUE
                    // gives MIN_VALUE + v = -1 > -10, so the difference goes to BigInt.
                    if (v < 0 && Integer.MAX_VALUE + v < small || v > 0 &&
                            Integer.MIN_VALUE + v > small) {
                        kind = 2;
                        big = BigInt.valueOf(small);
                        big = big.subtract(BigInt.valueOf(v));
                    } else {
                        small -= v;
                    }
                } else {
                    kind = 2;
                    big = BigInt.valueOf(small);
                    BigInt v = y.toBig();
                    big = big.subtract(v);
                }
                break;
            case 1:
                // mag only subtracts when the result stays non-negative; otherwise the value moves
                // to signed BigInt.
                if (y.kind == 1 && mag.compareTo(y.mag) >= 0) {
                    mag.subtract(y.mag);
                } else if (y.kind == 0 && y.small >= 0 && mag.compareTo(y.small) >= 0) {
                    mag.subtract(y.small);
                } else {
                    kind = 2;
                    big = mag.toBig();
                    BigInt v = y.toBig();
                    big = big.subtract(v);
                }
                break;
            case 2:
                BigInt v = y.toBig();
                big = big.subtract(v);
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    SafeInt subtract(int y) {
        SafeInt r = this;
        // -MIN_VALUE is not an int, so subtracting it is done as adding 2^31.
        if (y == Integer.MIN_VALUE) {
            r = add(absMinBig);
        } else if (kind == 0) {
            if (y < 0 && Integer.MAX_VALUE + y < small || y > 0 && Integer.MIN_VALUE +
                    y > small) {
                kind = 2;
                big = BigInt.valueOf(small);
                big = big.subtract(BigInt.valueOf(y));
            } else {
                small -= y;
            }
        } else {
            // For kinds 1 and 2, subtracting y equals adding -y, which fits since y is not
            // MIN_VALUE here.
            r = add(-y);
        }
        return r;
    }

    SafeInt add(BigInt x) {
        switch(kind) {
            case 0:
                // A large x is wrapped by of and then added through add(SafeInt), which widens to
                // BigInt.
                return x.fitsInInt() ? add(x.intValue()) : add(of(x));

            case 1:
                kind = 2;
                big = mag.toBig();
                big = big.add(x);
                break;
            case 2:
                big = big.add(x);
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    SafeInt subtract(BigInt x) {
        SafeInt r = this;
        if (kind == 2) {
            big = big.subtract(x);
        } else {
            // Outside kind 2, tries to reuse the int paths whenever x or its negation fits an int.
            int s = x.signum();
            if (s == 0) {
                // subtracting zero leaves the value unchanged
            } else if (s < 0 && x.compareTo(minBig) > 0) {
                r = add(-x.intValue());
            } else if (s > 0 && x.compareTo(maxBig) <= 0) {
                r = subtract(x.intValue());
            } else {
                // Covers x = MIN_VALUE and values beyond int range; for example, x = MIN_VALUE
                // adds 2^31.
                r = add(x.negate());
            }
        }
        return r;
    }

    SafeInt add(SafeInt other) {
        switch(kind) {
            case 0:
                if (other.kind == 0) {
                    // Example: small = 2000000000, other.small = 200000000; MAX_VALUE - small =
                    // 147483647, so the test fires and the sum 2200000000 goes to mag.
                    if (small < 0 && other.small < (Integer.MIN_VALUE - small) ||
                            small > 0 && other.small > (Integer.MAX_VALUE - small)) {
                        if (other.small >= 0) {
                            kind = 1;
                            mag = new BigMagnitude(small);
                            mag.add(other.small);
                        } else {
                            kind = 2;
                            big = BigInt.valueOf(small);
                            big = big.add(BigInt.valueOf(other.small));
                        }
                    } else {
                        small += other.small;
                    }
                } else {
                    kind = 2;
                    big = BigInt.valueOf(small);
                    BigInt v = other.toBig();
                    big = big.add(v);
                }
                break;

            case 1:
                // mag can only absorb non-negative ints; anything else switches to BigInt.
                if (other.kind == 0 && other.small >= 0) {
                    mag.add(other.small);
                } else {
                    kind = 2;
                    big = mag.toBig();
                    BigInt v = other.toBig();
                    big = big.add(v);
                }
                break;
            case 2:
                BigInt v = other.toBig();
                big = big.add(v);
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    SafeInt remainder(int y) {
        // Kind 0 uses Java %, whose sign follows the dividend: -7 % 3 is -1, and MIN_VALUE % -1 is
        // 0 without overflow.
        if (y == 0) throw new ArithmeticException();
        switch(kind) {
            case 0: small %= y;
                break;
            case 1:
                // big keeps the remainder, but kind is reset to 0, so later reads use small.
                big = mag.toBig();
                big = big.remainder(BigInt.valueOf(y));
                small = big.intValue();
                kind = 0;
                break;
            case 2:
                big = big.remainder(BigInt.valueOf(y));
                small = big.intValue();
                kind = 0;
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    SafeInt increment() {
        SafeInt r = this;
        if (kind == 0) {
            if (small != Integer.MAX_VALUE) {
                small++;
            } else {
                // MAX_VALUE + 1 is 2^31, taken from absMinBig.
                kind = 1;
                mag = BigMagnitude.valueOf(absMinBig);
            }
        } else {
            r = add(1);
        }
        return r;
    }

    SafeInt decrement() {
        SafeInt r = this;
        if (kind == 0) {
            if (small != Integer.MIN_VALUE) {
                small--;
            } else {
                kind = 2;
                // MIN_VALUE - 1 is negative, so it goes to BigInt.
                big = minBig.subtract(BigInt.valueOf(1));
            }
        } else {
            r = subtract(1);
        }
        return r;
    }

    SafeInt divide(int y) {
        if (y == 0) throw new ArithmeticException();
        switch(kind) {
            case 0:
                // MIN_VALUE / -1 overflows an int, so the exact result 2^31 goes to mag.
                if (y == -1 && small == Integer.MIN_VALUE) {
                    kind = 1;
                    mag = BigMagnitude.valueOf(absMinBig);
                } else {
                    small /= y;
                }
                break;
            case 1:
                kind = 2;
                big = mag.toBig();
                big = big.divide(BigInt.valueOf(y));
                // A zero quotient drops back to kind 0; a nonzero one stays BigInt even when it
                // would fit an int.
                if (big.signum() == 0) {
                    kind = 0;
                    small = 0;
                }
                break;
            case 2:
                big = big.divide(BigInt.valueOf(y));
                if (big.signum() == 0) {
                    kind = 0;
                    small = 0;
                }
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    final boolean isEven() {
        boolean r = true;
        switch(kind) {
            case 0:
                // The low-bit test also holds for negatives in two's complement: -3 & 1 is 1.
                if ((small & 1) != 0) r = false;
                break;
            case 1:
                r = mag.isEven();
                break;
            case 2:
                if (big.testBit(0)) r = false;
                break;
            default: throw new IllegalStateException();
        }
        return r;
    }

    SafeInt add(int y) {
        switch(kind) {
            case 0:
                if (small < 0 && y < (Integer.MIN_VALUE - small) || small > 0 &&
                        y > (Integer.MAX_VALUE - small)) {
                    if (y >= 0) {
                        kind = 1;
                        mag = new BigMagnitude(small);
                        mag.add(y);
                    } else {
                        kind = 2;
                        big = BigInt.valueOf(small);
                        big = big.add(BigInt.valueOf(y));
                    }
                } else {
                    small += y;
                }
                break;
            case 1:
                if (y >= 0) {
                    mag.add(y);
                } else {
                    kind = 2;
                    big = mag.toBig();
                    BigInt v = BigInt.valueOf(y);
                    big = big.add(v);
                }
                break;
            case 2:
                BigInt v = BigInt.valueOf(y);
                big = big.add(v);
                break;
            default: throw new IllegalStateException();
        }
        return this;
    }

    /**
     * Kinds 1 and 2 can still hold int-sized values, for example after subtract or divide, so they
     * are tested instead of assumed too large.
     */
    boolean isInt() {
        boolean r;
        switch(kind) {
            case 0: r = true;
                break;
            case 1: r = mag.fitsInInt();
                break;
            case 2: r = big.fitsInInt();
                break;
            default: throw new IllegalStateException();
        }
        return r;
    }

    @Override
    public String toString() {
        // An unrecognised kind falls through and yields the empty string.
        String r = "";
        switch(kind) {
            case 0: r = Integer.toString(small);
                break;
            case 1: r = mag.toBig().toString();
                break;
            case 2: r = big.toString();
                break;
        }
        return r;
    }

    final int signum() {
        int r = 0;
        switch(kind) {
            case 0:
                if (small != 0) r = small < 0 ? -1 : 1;
                break;
            case 1: r = mag.signum();
                break;
            case 2: r = big.signum();
                break;
        }
        return r;
    }

    final boolean isZero() {
        boolean r = true;
        switch(kind) {
            case 0:
                if (small != 0) r = false;
                break;
            case 1:
                if (mag.signum() != 0) r = false;
                break;
            case 2:
                if (big.signum() != 0) r = false;
                break;
            default: r = false;
        }
        return r;
    }

    /**
     * Unlike most methods, an unknown kind here, in signum and in isZero yields a default result
     * instead of throwing.
     */
    int compare(int y) {
        int r = 0;
        switch(kind) {
            case 0:
                if (y != small) r = small < y ? -1 : 1;
                break;
            case 1: {
                BigInt v = BigInt.valueOf(y);
                r = mag.toBig().compareTo(v);
                break;
            }
            case 2: {
                BigInt v = BigInt.valueOf(y);
                r = big.compareTo(v);
                break;
            }
        }
        return r;
    }

    /**
     * Kind 2 returns the stored big itself, while kinds 0 and 1 build a BigInt.
     */
    BigInt toBig() {
        BigInt r;
        switch(kind) {
            case 0: r = BigInt.valueOf(small);
                break;
            case 1: r = mag.toBig();
                break;
            case 2: r = big;
                break;
            default: throw new IllegalStateException();
        }
        return r;
    }

    static {
        minBig = BigInt.valueOf(Integer.MIN_VALUE);
        maxBig = BigInt.valueOf(Integer.MAX_VALUE);
        // Must come after minBig is set, since 2^31 is derived from it.
        absMinBig = minBig.negate();
    }
}
