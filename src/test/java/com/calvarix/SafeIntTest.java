/*
 * Checks that SafeInt gives the exact value wherever int arithmetic would overflow, and that
 * values past the int range still compare, divide, take remainders and convert to and from 32-bit
 * words correctly. Results are compared as decimal strings, so each check is on the number itself
 * whatever form holds it.
 */
package com.calvarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** SafeInt widens past the int range instead of wrapping, and keeps the true value in every form. */
public class SafeIntTest {

	@Test
	public void overflowWidensInsteadOfWrapping() {
		assertEquals("2147483648", new SafeInt(Integer.MAX_VALUE).increment().toString());
		assertEquals("2147483648", new SafeInt(Integer.MIN_VALUE).negate().toString());
		// MIN_VALUE / -1 is the one int division that overflows: -(-2^31) = 2^31.
		assertEquals("2147483648", new SafeInt(Integer.MIN_VALUE).divide(-1).toString());
		// -2^31 + (-2^31 + 2) = -2^32 + 2 = -4294967294.
		assertEquals("-4294967294", new SafeInt(Integer.MIN_VALUE).add(Integer.MIN_VALUE + 2).toString());
		// (2^31 - 1)^2 = 2^62 - 2^32 + 1 = 4611686014132420609.
		assertEquals("4611686014132420609", new SafeInt(Integer.MAX_VALUE).multiply(Integer.MAX_VALUE).toString());
		assertEquals("-2147483649", new SafeInt(Integer.MIN_VALUE).decrement().toString());
		assertEquals("-2147483649", new SafeInt(Integer.MIN_VALUE).subtract(1).toString());
		assertFalse(new SafeInt(Integer.MAX_VALUE).increment().isInt());
	}

	@Test
	public void wideValuesKeepTheirArithmetic() {
		SafeInt big = new SafeInt(Integer.MAX_VALUE).increment(); // 2^31
		SafeInt twice = SafeInt.copy(big).add(big); // 2^32
		assertEquals("4294967296", twice.toString());
		assertEquals("2147483648", big.toString()); // the copy did not share its value
		assertEquals("-2147483648", SafeInt.copy(big).subtract(twice).toString());
		assertEquals("-5", SafeInt.copy(big).subtract(SafeInt.copy(big).add(5)).toString());
		assertEquals(1, twice.compare(big));
		assertEquals(-1, new SafeInt(-5).compare(big));
		assertEquals(1, big.compare(Integer.MAX_VALUE));
		// 2^32 = 4294967296, whose remainder by 10 is 6 and fits in an int again.
		assertEquals(6, SafeInt.copy(twice).remainder(10).intValue());
		assertTrue(SafeInt.copy(twice).remainder(10).isInt());

		SafeInt dividend = SafeInt.copy(twice).add(7);
		// divide(SafeInt) returns the quotient and leaves the remainder in the receiver: (2^32 +
		// 7) / 2^31 is 2, remainder 7.
		assertEquals(2, dividend.divide(big));
		assertEquals("7", dividend.toString()); // the remainder stays
		// Words are least significant first, so {0, 1} is 1 * 2^32; a lone -1 word reads as
		// unsigned 2^32 - 1.
		assertEquals("4294967296", SafeInt.fromWords(new int[] { 0, 1 }).toString());
		assertArrayEquals(new int[] { 0, 1 }, SafeInt.toWords(SafeInt.fromWords(new int[] { 0, 1 }), 2));
		assertEquals("4294967295", SafeInt.fromWords(new int[] { -1 }).toString());
	}
}
