/*
 * Checks how Messages chooses a text table from a language code, how its getters line up with
 * table entries, how out-of-range indices fall back, that the German table keeps the English
 * format specifiers, and how the device locale maps to a code. It also checks that StringDecoder
 * reads empty for each index given. The default locale and the static language code are shared
 * state, so tearDown puts both back after every test.
 */
package game.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/** Texts by language code (Messages) and the hidden strings (StringDecoder). */
public class MessagesTest {
	/**
	 * Captured when the test object is built, before languageCodeFollowsTheDeviceLocale changes
	 * the JVM-wide default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		// The language code is static, so a test that leaves it at 1 or 6 would change what the
		// next test reads.
		Messages.setLanguage(0);
	}

	@Test
	public void eachCodePicksItsTableAndTextNIsEntryNPlusOne() {
		// Text 62 is "Lives" in every table: the code picks the language.
		String[] lives = {"Lives", "Leben", "Vies", "Vidas", "ライフ"};
		for (int code = 0; code < lives.length; code++) {
			Messages.setLanguage(code);
			assertEquals(lives[code], Messages.get(62));
		}
		Messages.setLanguage(0);
		assertEquals("Yes", Messages.get(3));
		assertEquals("No", Messages.getMessage(4));
		assertTrue(Messages.getText(307).endsWith("Launch it?"));
		// A code with no table reads English.
		Messages.setLanguage(6);
		assertEquals("Lives", Messages.get(62));
		Messages.setLanguage(-1);
		assertEquals("Yes", Messages.getString(3));
		// An index outside the table gives the header entry.
		assertEquals(GameStrings.texts[0], Messages.get(-1));
		// Text n reads entry n+1, so with L entries text L-2 is the last entry and text L-1 is
		// already out of range.
		assertEquals(GameStrings.texts[0], Messages.get(GameStrings.texts.length - 1));
		assertEquals(GameStrings.texts[GameStrings.texts.length - 1], Messages.get(GameStrings.texts.length - 2));
	}

	private static List<String> formats(String text) {
		List<String> found = new ArrayList<>();
		// Matches printf-style specifiers such as %d, %1$s or %-5.2f; the lists keep their order,
		// so reordered specifiers also fail.
		Matcher m = Pattern.compile("%[-0-9.$]*[a-zA-Z]").matcher(text);
		while (m.find()) found.add(m.group());
		return found;
	}

	@Test
	public void germanTextsLineUpWithTheEnglishOnes() {
		assertEquals(GameStrings.texts.length, GameStrings2.messages.length);
		// Stops before length-1, since that text is out of range and reads the header entry.
		for (int n = 0; n < GameStrings.texts.length - 1; n++) {
			Messages.setLanguage(0);
			List<String> english = formats(Messages.get(n));
			Messages.setLanguage(1);
			assertEquals("text " + n, english, formats(Messages.get(n)));
		}
	}

	@Test
	public void languageCodeFollowsTheDeviceLocale() {
		Locale.setDefault(Locale.GERMANY);
		assertEquals(1, Messages.getLanguageCode());
		Locale.setDefault(Locale.KOREA);
		// Korean and Italian show two more mappings: Korean gives code 5, while Italian falls back
		// to 0, English.
		assertEquals(5, Messages.getLanguageCode());
		Locale.setDefault(Locale.ITALY);
		assertEquals(0, Messages.getLanguageCode());
	}

	@Test
	public void hiddenStringsReadEmpty() {
		// Runs from negative indices through indices inside the table to one far past it.
		for (int n : new int[] {-1, 0, 261, 477, 478, 590, 100000}) {
			assertEquals("", StringDecoder.getString(n));
		}
	}
}
