package game.text;

import java.util.Locale;

import app.DialogHelper;

/**
 * Localised texts: picks one of the six text tables by language code and looks texts up in it.
 * Codes: 0 English, 1 German, 2 French, 3 Spanish, 4 Japanese, 5 Korean; a code with no table
 * (such as 6) reads the English table. Entry 0 of each table is its header, so text n is entry
 * n + 1.
 */
public class Messages {
    private static final String[][] tables = {
        GameStrings.texts,
        GameStrings2.messages,
        LocalizedStrings.messages,
        Strings.strings,
        alrorio.text.StringTable.strings,
        StringTable2.messages
    };

    private static final String[] languages = { "en", "de", "fr", "es", "ja", "ko" };

    private static int language = 0;
    private static String[] table = GameStrings.texts;

    /** Text n of the current language; an index outside the table gives the header entry. */
    public static String get(int n) {
        String[] t = table;
        if (n + 1 < 1 || n + 1 >= t.length) return t[0];
        return t[n + 1];
    }

    public static String getMessage(int n) { return get(n); }

    public static String getString(int n) { return get(n); }

    public static String getText(int n) { return get(n); }

    /** Shows text n in a dialog with one OK button and returns at once. */
    public static void show(int n) {
        DialogHelper.showOkDialog(get(0), get(n), get(1), false);
    }

    public static int getLanguage() {
        return language;
    }

    /** The language code of the device locale; a language with no table gives 0 (English). */
    public static int getLanguageCode() {
        String lang = Locale.getDefault().getLanguage();
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(lang)) return i;
        }
        return 0;
    }

    /** Selects the table of the given language code. */
    public static void setLanguage(int code) {
        language = code;
        table = (code >= 0 && code < tables.length) ? tables[code] : tables[0];
    }

    /** The locale of the current language. */
    public static Locale getLocale() {
        return new Locale(getLocaleDir());
    }

    /** Folder of the current language's localised textures. */
    public static String getLocaleDir() {
        return (language >= 0 && language < languages.length) ? languages[language] : languages[0];
    }

    /** Folder of the fallback (English) localised textures. */
    public static String getVariantDir() {
        return languages[0];
    }
}
