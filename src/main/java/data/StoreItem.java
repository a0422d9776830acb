/*
 * Holds one catalog entry's display texts, key and two numbers, and parses a discount fraction
 * from discountSource.
 */
package data;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.FileSlots;
import game.text.StringDecoder;

public class StoreItem {
	public String description;
	public String discountSource;
	public String label, key;
	public int level, price;
	
	/**
	 * Takes group 1 of the first match of a decoded regex, turns commas into dots, parses it with
	 * a '.' separator and divides by 100, so 25 gives 0.25 and 12,5 gives 0.125. No text, no match
	 * or a parse error gives 0.
	 */
	public float getDiscount(){
		float f = 0.0f;
		if(discountSource == null || discountSource.length()==0) return f;
		Pattern pattern = Pattern.compile(StringDecoder.getString(529));
		Matcher m = pattern.matcher(discountSource);
		String res;
		if (m.find()) {
			res = m.group(1);
			try {
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
				symbols.setDecimalSeparator('.');
				DecimalFormat df = new DecimalFormat("0.#");
				df.setDecimalFormatSymbols(symbols);
				f = (
					df.parse(res.replace(',', '.')).floatValue()
				)/100.0f;
			} catch (Exception x) {
				FileSlots.logDebug("Error parsing discount value: " + x.getMessage());
			}
			FileSlots.logDebug("Here's your discount value: " + f);
		}
		return f;
	}
}
