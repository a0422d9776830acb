// Thin name for the type of a CBOR value (outside code: the CBOR library). The work is handed on
// to the served com.upokecenter:cbor; its integer and floating-point kinds both read as Number.
package com.b.a;

import com.upokecenter.cbor.CBORType;

public enum z {
	Number, Boolean, SimpleValue, ByteString, TextString, Array, Map;

	static z of(CBORType type) {
		switch (type) {
		case Integer:
		case FloatingPoint:
		case Number:
			return Number;
		case Boolean:
			return Boolean;
		case ByteString:
			return ByteString;
		case TextString:
			return TextString;
		case Array:
			return Array;
		case Map:
			return Map;
		default:
			return SimpleValue;
		}
	}
}
