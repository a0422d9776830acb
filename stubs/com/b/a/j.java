// Thin name for a CBOR value (outside code: the CBOR library). Every call is handed on to the
// served com.upokecenter:cbor.
package com.b.a;

import com.upokecenter.cbor.CBORObject;

public class j {
	private final CBORObject value;

	private j(CBORObject value) {
		this.value = value;
	}

	private static j wrap(CBORObject value) {
		return value == null ? null : new j(value);
	}

	private static Object unwrap(Object o) {
		return o instanceof j ? ((j) o).value : o;
	}

	/** Decodes one value from its CBOR bytes; throws on bad data. */
	public static j a(byte[] bytes) {
		return new j(CBORObject.DecodeFromBytes(bytes));
	}

	/** A single value: a number, a text, bytes or a value already wrapped. */
	public static j of(Object v) {
		return new j(CBORObject.FromObject(unwrap(v)));
	}

	/** A new, empty array. */
	public static j x() {
		return new j(CBORObject.NewArray());
	}

	/** A new, empty map. */
	public static j y() {
		return new j(CBORObject.NewMap());
	}

	/** The map's value under key, or null (also when this is no map). */
	public j a(String key) {
		if (value.getType() != com.upokecenter.cbor.CBORType.Map) {
			return null;
		}
		return wrap(value.get(key));
	}

	/** Puts key and value into this map (a later put replaces an earlier one). */
	public j a(String key, Object v) {
		value.Set(key, unwrap(v));
		return this;
	}

	/** Appends an item to this array. */
	public j e(j item) {
		value.Add(item.value);
		return this;
	}

	/** The array's item at index. */
	public j d(int index) {
		return wrap(value.get(index));
	}

	/** The number of items of an array or map. */
	public int j() {
		return value.size();
	}

	public z c() {
		return z.of(value.getType());
	}

	/** The value as an int; throws when it is no number in int range. */
	public int t() {
		return value.AsNumber().ToInt32Checked();
	}

	/** The value as text; throws when it is no text string. */
	public String u() {
		return value.AsString();
	}

	/** The bytes of a byte string; throws when it is none. */
	public byte[] bytes() {
		return value.GetByteString();
	}

	/** The value's CBOR bytes. */
	public byte[] v() {
		return value.EncodeToBytes();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
