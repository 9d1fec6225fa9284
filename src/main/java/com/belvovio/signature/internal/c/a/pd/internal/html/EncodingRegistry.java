/*
 * Maps encoding labels, language codes and charset aliases to EncodingHelper instances, and builds
 * percent-encoded UTF-8 parameter values. Common encodings sit in Lazy fields whose Suppliers
 * build or look them up. Three lookup tables are built once, on first use, under one shared lock,
 * and building the label table calls most of the Lazy getters. Label lookups go through a
 * case-insensitive map and fall back to a caller-given encoding or to UTF-8; language lookups turn
 * a language code into a label and then run it through the same map. The encoder writes a
 * "utf-8''" prefix and escapes each byte outside the allowed set as %XX in uppercase hex.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.util.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.util.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UnicodeEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.collections4.ParameterCollection;
import com.belvovio.signature.internal.c.a.pd.internal.http2.HttpUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringComparers;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * Every member is static; there is no instance state, only the static fields below.
 */
public class EncodingRegistry {
    /**
     * Guards the one-time creation of all three lookup tables; because the lock is shared, a
     * thread building the label table blocks threads building the alias or language table.
     */
    private static final Object SYNC_LOCK = new Object();
    /**
     * Each Supplier is handed to Lazy and runs when Lazy calls it, not in the field initializer,
     * so loading this class does not construct or look up these encodings.
     */
    private static final Lazy<EncodingHelper> UTF8 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return new UTF8Encoding(false);
        }
    });
    /**
     * UTF16BE and UTF16LE differ only in the first UnicodeEncoding argument, true here and false
     * below; both pass false as the second.
     */
    private static final Lazy<EncodingHelper> UTF16BE = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return new UnicodeEncoding(true, false);
        }
    });
    private static final Lazy<EncodingHelper> UTF16LE = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return new UnicodeEncoding(false, false);
        }
    });
    /**
     * From here on the Suppliers delegate to lookupEncoding, so EncodingHelper.forName runs for
     * these names only when a getter or createCodePageMap first asks Lazy for the value.
     */
    private static final Lazy<EncodingHelper> UTF32LE = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("UTF-32LE");
        }
    });
    private static final Lazy<EncodingHelper> UTF32BE = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("UTF-32BE");
        }
    });
    private static final Lazy<EncodingHelper> GB18030 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("GB18030");
        }
    });
    private static final Lazy<EncodingHelper> BIG5 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("big5");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS874 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-874");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1250 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1250");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1251 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1251");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1252 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1252");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1253 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1253");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1254 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1254");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1255 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1255");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1256 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1256");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1257 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1257");
        }
    });
    private static final Lazy<EncodingHelper> WINDOWS1258 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("windows-1258");
        }
    });
    private static final Lazy<EncodingHelper> ISO88592 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("iso-8859-2");
        }
    });
    private static final Lazy<EncodingHelper> ISO88593 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("iso-8859-3");
        }
    });
    private static final Lazy<EncodingHelper> ISO88594 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("iso-8859-4");
        }
    });
    private static final Lazy<EncodingHelper> ISO88595 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("iso-8859-5");
        }
    });
    private static final Lazy<EncodingHelper> ISO885913 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("iso-8859-13");
        }
    });
    /**
     * The code page map does not use this field and sends its "us-ascii" label to windows-1252, so
     * getUsAscii and getEncodingByNameOrDefault("us-ascii") can return different encodings.
     */
    private static final Lazy<EncodingHelper> US_ASCII = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("us-ascii");
        }
    });
    /**
     * Backs euc-kr, windows-949 and the other Korean labels in the code page map.
     */
    private static final Lazy<EncodingHelper> KSC5601 = new Lazy<EncodingHelper>(new Supplier() {
        @Override
        public EncodingHelper invoke() {
            return lookupEncoding("ks_c_5601-1987");
        }
    });
    /**
     * Uppercase digits, so escapes come out as "%C3" rather than "%c3"; indexed by a 4-bit nibble,
     * 0 to 15.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * The three tables start null and are filled once by their getters; nothing in this class
     * replaces them afterwards.
     */
    private static Dictionary2<String, EncodingHelper> codePageMap;
    private static ParameterCollection charsetNames;
    private static ParameterCollection languageCharsets;

    /**
     * The first null test skips the lock once the table exists; the second test, under SYNC_LOCK,
     * stops a thread that waited for the lock from building the table again.
     */
    private static Dictionary2<String, EncodingHelper> getCodePageMap() {
        if (codePageMap == null) {
            synchronized (SYNC_LOCK) {
                if (codePageMap == null) {
                    // createCodePageMap calls every Lazy getter except the two UTF-32 ones,
                    // getUsAscii and getIso885913, so the first label lookup also constructs those
                    // other encodings.
                    codePageMap = createCodePageMap();
                }
            }
        }
        return codePageMap;
    }

    /**
     * Same two-step null test as getCodePageMap, for the alias table read by resolveCharsetAlias.
     */
    private static ParameterCollection getCharsetNames() {
        if (charsetNames == null) {
            synchronized (SYNC_LOCK) {
                if (charsetNames == null) {
                    charsetNames = createCharsetNames();
                }
            }
        }
        return charsetNames;
    }

    /**
     * Same two-step null test, for the language table read by getEncodingForLanguage.
     */
    private static ParameterCollection getLanguageCharsets() {
        if (languageCharsets == null) {
            synchronized (SYNC_LOCK) {
                if (languageCharsets == null) {
                    languageCharsets = createLanguageCharsets();
                }
            }
        }
        return languageCharsets;
    }

    /**
     * Only UTF-8 and the two UTF-16 variants are built from concrete classes; the other getters
     * return what EncodingHelper.forName gave for their name.
     */
    public static EncodingHelper getUtf8() {
        return UTF8.getValue();
    }

    public static EncodingHelper getUtf16Be() {
        return UTF16BE.getValue();
    }

    public static EncodingHelper getUtf16Le() {
        return UTF16LE.getValue();
    }

    public static EncodingHelper getUtf32Le() {
        return UTF32LE.getValue();
    }

    public static EncodingHelper getUtf32Be() {
        return UTF32BE.getValue();
    }

    public static EncodingHelper getGb18030() {
        return GB18030.getValue();
    }

    public static EncodingHelper getBig5() {
        return BIG5.getValue();
    }

    public static EncodingHelper getWindows874() {
        return WINDOWS874.getValue();
    }

    public static EncodingHelper getWindows1250() {
        return WINDOWS1250.getValue();
    }

    public static EncodingHelper getWindows1251() {
        return WINDOWS1251.getValue();
    }

    public static EncodingHelper getWindows1252() {
        return WINDOWS1252.getValue();
    }

    public static EncodingHelper getWindows1253() {
        return WINDOWS1253.getValue();
    }

    public static EncodingHelper getWindows1254() {
        return WINDOWS1254.getValue();
    }

    public static EncodingHelper getWindows1255() {
        return WINDOWS1255.getValue();
    }

    public static EncodingHelper getWindows1256() {
        return WINDOWS1256.getValue();
    }

    public static EncodingHelper getWindows1257() {
        return WINDOWS1257.getValue();
    }

    public static EncodingHelper getWindows1258() {
        return WINDOWS1258.getValue();
    }

    public static EncodingHelper getIso88592() {
        return ISO88592.getValue();
    }

    public static EncodingHelper getIso88593() {
        return ISO88593.getValue();
    }

    public static EncodingHelper getIso88594() {
        return ISO88594.getValue();
    }

    public static EncodingHelper getIso88595() {
        return ISO88595.getValue();
    }

    public static EncodingHelper getIso885913() {
        return ISO885913.getValue();
    }

    public static EncodingHelper getUsAscii() {
        return US_ASCII.getValue();
    }

    public static EncodingHelper getKsc5601() {
        return KSC5601.getValue();
    }

    /**
     * Compares with equals against the instances the UTF-16 getters return; any encoding not equal
     * to either of them gives false.
     */
    public static boolean isUtf16Encoding(EncodingHelper encoding) {
        return getUtf16Be().equals(encoding) || getUtf16Le().equals(encoding);
    }

    /**
     * Swaps either UTF-16 variant for UTF-8 and returns any other encoding as given. For example,
     * the "utf-16" label resolves to the LE instance, so passing that encoding yields UTF-8, while
     * a windows-1251 encoding comes back unchanged.
     */
    public static EncodingHelper toNonUtf16Encoding(EncodingHelper encoding) {
        if (getUtf16Be().equals(encoding) || getUtf16Le().equals(encoding)) {
            return getUtf8();
        }
        return encoding;
    }

    /**
     * Wraps encodeRfc5987Into, passing a one-element array as an out parameter and discarding its
     * boolean, so callers get the prefixed string whether or not anything was escaped. An empty
     * value gives just "utf-8''"; a null value fails at value.length().
     */
    public static String encodeRfc5987Value(String value) {
        String[] holder = new String[]{null};
        encodeRfc5987Into(value, holder);
        return holder[0];
    }

    /**
     * Case-insensitive because the map was built with an ordinal ignore-case comparer, so "UTF-8"
     * and "utf-8" both give true.
     */
    public static boolean hasEncodingName(String name) {
        return getCodePageMap().containsKey(name);
    }

    /**
     * The fallback is a name, resolved through getEncodingByNameOrDefault, so an unknown fallback
     * name still ends at UTF-8. Example: ("bogus", "latin1") gives windows-1252, while ("bogus",
     * "nope") gives UTF-8.
     */
    public static EncodingHelper getEncodingOrFallbackName(String name, String fallbackName) {
        EncodingHelper[] holder = new EncodingHelper[]{null};
        // The && short-circuit keeps a null name out of tryGetValue; holder[0] is only used when
        // found is true.
        boolean found = name != null && getCodePageMap().tryGetValue(name, holder);
        EncodingHelper encoding = holder[0];
        if (found) {
            return encoding;
        }
        return getEncodingByNameOrDefault(fallbackName);
    }

    /**
     * Unlike the name-based variant, the fallback is returned as given, so a null fallback yields
     * null for a null or unknown name.
     */
    public static EncodingHelper getEncodingOrFallback(String name, EncodingHelper fallback) {
        EncodingHelper[] holder = new EncodingHelper[]{null};
        boolean found = name != null && getCodePageMap().tryGetValue(name, holder);
        EncodingHelper encoding = holder[0];
        if (found) {
            return encoding;
        }
        return fallback;
    }

    /**
     * UTF-8 is the result for null and for any label missing from the map. Example: "Latin1"
     * matches "latin1" ignoring case and gives windows-1252, while "klingon" gives UTF-8.
     */
    public static EncodingHelper getEncodingByNameOrDefault(String name) {
        return getEncodingOrFallback(name, getUtf8());
    }

    /**
     * A two-stage lookup: the language code maps to a label, and the label then goes through the
     * code page map. Example: "ru" gives "windows-1251", which the map resolves to the WINDOWS1251
     * instance, while an unlisted code such as "en" returns UTF-8. Every label in the language
     * table is also a key in the code page map, so a listed code never falls to the UTF-8 default.
     */
    public static EncodingHelper getEncodingForLanguage(String language) {
        if (getLanguageCharsets().containsKey(language)) {
            return getEncodingByNameOrDefault(getLanguageCharsets().get(language));
        }
        return getUtf8();
    }

    /**
     * Returns the spelling stored for a known alias, for example "shift_jis" becomes "Shift_JIS";
     * a name not found is returned unchanged, so there is always a result to use.
     */
    public static String resolveCharsetAlias(String charset) {
        if (getCharsetNames().containsKey(charset)) {
            return getCharsetNames().get(charset);
        }
        return charset;
    }

    /**
     * Names are passed to EncodingHelper.forName only here; used by the Lazy Suppliers and
     * directly by createCodePageMap for encodings that have no field.
     */
    private static EncodingHelper lookupEncoding(String name) {
        return EncodingHelper.forName(name);
    }

    /**
     * Keys are lowercase labels and values are the spellings resolveCharsetAlias returns; the 25
     * entries here are not consulted by any of the encoding lookups.
     */
    private static ParameterCollection createCharsetNames() {
        ParameterCollection params = new ParameterCollection();
        params.add("utf-8", "UTF-8");
        params.add("ibm866", "IBM866");
        params.add("iso-8859-2", "ISO-8859-2");
        params.add("iso-8859-3", "ISO-8859-3");
        params.add("iso-8859-4", "ISO-8859-4");
        params.add("iso-8859-5", "ISO-8859-5");
        params.add("iso-8859-6", "ISO-8859-6");
        params.add("iso-8859-7", "ISO-8859-7");
        params.add("iso-8859-8", "ISO-8859-8");
        params.add("iso-8859-8-i", "ISO-8859-8-I");
        params.add("iso-8859-10", "ISO-8859-10");
        params.add("iso-8859-13", "ISO-8859-13");
        params.add("iso-8859-14", "ISO-8859-14");
        params.add("iso-8859-15", "ISO-8859-15");
        params.add("iso-8859-16", "ISO-8859-16");
        params.add("koi8-r", "KOI8-R");
        params.add("koi8-u", "KOI8-U");
        params.add("gbk", "GBK");
        params.add("big5", "Big5");
        params.add("euc-jp", "EUC-JP");
        params.add("iso-2022-jp", "ISO-2022-JP");
        params.add("shift_jis", "Shift_JIS");
        params.add("euc-kr", "EUC-KR");
        params.add("utf-16be", "UTF-16BE");
        params.add("utf-16le", "UTF-16LE");
        return params;
    }

    /**
     * Values are labels rather than encodings, so each is resolved through the code page map at
     * query time, where case does not matter: "Shift_JIS" matches "shift_jis" and "Big5" matches
     * "big5".
     */
    private static ParameterCollection createLanguageCharsets() {
        ParameterCollection params = new ParameterCollection();
        params.add("ar", "windows-1256");
        params.add("ba", "windows-1251");
        params.add("be", "windows-1251");
        params.add("bg", "windows-1251");
        params.add("cs", "windows-1250");
        params.add("el", "ISO-8859-7");
        params.add("et", "windows-1257");
        params.add("fa", "windows-1256");
        params.add("he", "windows-1255");
        params.add("hr", "windows-1250");
        params.add("hu", "ISO-8859-2");
        params.add("ja", "Shift_JIS");
        params.add("kk", "windows-1251");
        params.add("ko", "euc-kr");
        params.add("ku", "windows-1254");
        params.add("ky", "windows-1251");
        params.add("lt", "windows-1257");
        params.add("lv", "windows-1257");
        params.add("mk", "windows-1251");
        params.add("pl", "ISO-8859-2");
        params.add("ru", "windows-1251");
        params.add("sah", "windows-1251");
        params.add("sk", "windows-1250");
        params.add("sl", "ISO-8859-2");
        params.add("sr", "windows-1251");
        params.add("tg", "windows-1251");
        params.add("th", "windows-874");
        params.add("tr", "windows-1254");
        params.add("tt", "windows-1251");
        params.add("uk", "windows-1251");
        params.add("vi", "windows-1258");
        // Region-qualified codes are keys only in this form; getEncodingForLanguage does no
        // splitting, so a bare "zh" is not listed and gets UTF-8.
        params.add("zh-CN", "GB18030");
        params.add("zh-TW", "Big5");
        return params;
    }

    /**
     * Labels that share an encoding point at one instance, either a Lazy getter's value or a local
     * fetched once with lookupEncoding. Because the map is built once, the inline lookups here run
     * only during that build.
     */
    private static Dictionary2<String, EncodingHelper> createCodePageMap() {
        Dictionary2<String, EncodingHelper> map = new Dictionary2<String, EncodingHelper>(StringComparers.getOrdinalIgnoreCase());
        map.addItem("unicode-1-1-utf-8", getUtf8());
        map.addItem("utf-8", getUtf8());
        map.addItem("utf8", getUtf8());
        // "unicode" and bare "utf-16" resolve to little-endian; only "utf-16be" selects
        // big-endian.
        map.addItem("unicode", getUtf16Le());
        map.addItem("utf-16be", getUtf16Be());
        map.addItem("utf-16", getUtf16Le());
        map.addItem("utf-16le", getUtf16Le());
        map.addItem("dos-874", getWindows874());
        map.addItem("iso-8859-11", getWindows874());
        map.addItem("iso8859-11", getWindows874());
        map.addItem("iso885911", getWindows874());
        map.addItem("tis-620", getWindows874());
        map.addItem("windows-874", getWindows874());
        map.addItem("cp1250", getWindows1250());
        map.addItem("windows-1250", getWindows1250());
        map.addItem("x-cp1250", getWindows1250());
        map.addItem("cp1251", getWindows1251());
        map.addItem("windows-1251", getWindows1251());
        map.addItem("x-cp1251", getWindows1251());
        // "x-user-defined", "ascii", "us-ascii", "iso-8859-1", "latin1" and the other Latin-1
        // aliases down to "x-cp1252" all resolve to windows-1252 rather than to encodings of their
        // own name.
        map.addItem("x-user-defined", getWindows1252());
        map.addItem("ansi_x3.4-1968", getWindows1252());
        map.addItem("ascii", getWindows1252());
        map.addItem("cp1252", getWindows1252());
        map.addItem("cp819", getWindows1252());
        map.addItem("csisolatin1", getWindows1252());
        map.addItem("ibm819", getWindows1252());
        map.addItem("iso-8859-1", getWindows1252());
        map.addItem("iso-ir-100", getWindows1252());
        map.addItem("iso8859-1", getWindows1252());
        map.addItem("iso88591", getWindows1252());
        map.addItem("iso_8859-1", getWindows1252());
        map.addItem("iso_8859-1:1987", getWindows1252());
        map.addItem("l1", getWindows1252());
        map.addItem("latin1", getWindows1252());
        map.addItem("us-ascii", getWindows1252());
        map.addItem("windows-1252", getWindows1252());
        map.addItem("x-cp1252", getWindows1252());
        map.addItem("cp1253", getWindows1253());
        map.addItem("windows-1253", getWindows1253());
        map.addItem("x-cp1253", getWindows1253());
        map.addItem("cp1254", getWindows1254());
        map.addItem("csisolatin5", getWindows1254());
        map.addItem("iso-8859-9", getWindows1254());
        map.addItem("iso-ir-148", getWindows1254());
        map.addItem("iso8859-9", getWindows1254());
        map.addItem("iso88599", getWindows1254());
        map.addItem("iso_8859-9", getWindows1254());
        map.addItem("iso_8859-9:1989", getWindows1254());
        map.addItem("l5", getWindows1254());
        map.addItem("latin5", getWindows1254());
        map.addItem("windows-1254", getWindows1254());
        map.addItem("x-cp1254", getWindows1254());
        map.addItem("cp1255", getWindows1255());
        map.addItem("windows-1255", getWindows1255());
        map.addItem("x-cp1255", getWindows1255());
        map.addItem("cp1256", getWindows1256());
        map.addItem("windows-1256", getWindows1256());
        map.addItem("x-cp1256", getWindows1256());
        map.addItem("cp1257", getWindows1257());
        map.addItem("windows-1257", getWindows1257());
        map.addItem("x-cp1257", getWindows1257());
        map.addItem("cp1258", getWindows1258());
        map.addItem("windows-1258", getWindows1258());
        // Fetched inline and registered only under its own label.
        map.addItem("windows-31j", lookupEncoding("windows-31j"));
        map.addItem("x-cp1258", getWindows1258());
        // Encodings without a Lazy field are fetched once into a local so all of their aliases
        // share one instance.
        EncodingHelper macEncoding = lookupEncoding("macintosh");
        map.addItem("csmacintosh", macEncoding);
        map.addItem("mac", macEncoding);
        map.addItem("macintosh", macEncoding);
        map.addItem("x-mac-roman", macEncoding);
        EncodingHelper cyrillicMacEncoding = lookupEncoding("x-mac-cyrillic");
        map.addItem("x-mac-cyrillic", cyrillicMacEncoding);
        map.addItem("x-mac-ukrainian", cyrillicMacEncoding);
        EncodingHelper cp866Encoding = lookupEncoding("cp866");
        map.addItem("866", cp866Encoding);
        map.addItem("cp866", cp866Encoding);
        map.addItem("csibm866", cp866Encoding);
        map.addItem("ibm866", cp866Encoding);
        map.addItem("csisolatin2", getIso88592());
        map.addItem("iso-8859-2", getIso88592());
        map.addItem("iso-ir-101", getIso88592());
        map.addItem("iso8859-2", getIso88592());
        map.addItem("iso88592", getIso88592());
        map.addItem("iso_8859-2", getIso88592());
        map.addItem("iso_8859-2:1987", getIso88592());
        map.addItem("l2", getIso88592());
        map.addItem("latin2", getIso88592());
        map.addItem("csisolatin3", getIso88593());
        map.addItem("iso-8859-3", getIso88593());
        map.addItem("iso-ir-109", getIso88593());
        map.addItem("iso8859-3", getIso88593());
        map.addItem("iso88593", getIso88593());
        map.addItem("iso_8859-3", getIso88593());
        map.addItem("iso_8859-3:1988", getIso88593());
        map.addItem("l3", getIso88593());
        map.addItem("latin3", getIso88593());
        map.addItem("csisolatin4", getIso88594());
        map.addItem("iso-8859-4", getIso88594());
        map.addItem("iso-ir-110", getIso88594());
        map.addItem("iso8859-4", getIso88594());
        map.addItem("iso88594", getIso88594());
        map.addItem("iso_8859-4", getIso88594());
        map.addItem("iso_8859-4:1988", getIso88594());
        map.addItem("l4", getIso88594());
        map.addItem("latin4", getIso88594());
        map.addItem("csisolatincyrillic", getIso88595());
        map.addItem("cyrillic", getIso88595());
        map.addItem("iso-8859-5", getIso88595());
        map.addItem("iso-ir-144", getIso88595());
        map.addItem("iso8859-5", getIso88595());
        map.addItem("iso88595", getIso88595());
        map.addItem("iso_8859-5", getIso88595());
        map.addItem("iso_8859-5:1988", getIso88595());
        EncodingHelper iso88596Encoding = lookupEncoding("iso-8859-6");
        map.addItem("arabic", iso88596Encoding);
        map.addItem("asmo-708", iso88596Encoding);
        map.addItem("csiso88596e", iso88596Encoding);
        map.addItem("csiso88596i", iso88596Encoding);
        map.addItem("csisolatinarabic", iso88596Encoding);
        map.addItem("ecma-114", iso88596Encoding);
        map.addItem("iso-8859-6", iso88596Encoding);
        map.addItem("iso-8859-6-e", iso88596Encoding);
        map.addItem("iso-8859-6-i", iso88596Encoding);
        map.addItem("iso-ir-127", iso88596Encoding);
        map.addItem("iso8859-6", iso88596Encoding);
        map.addItem("iso88596", iso88596Encoding);
        map.addItem("iso_8859-6", iso88596Encoding);
        map.addItem("iso_8859-6:1987", iso88596Encoding);
        EncodingHelper iso88597Encoding = lookupEncoding("iso-8859-7");
        map.addItem("csisolatingreek", iso88597Encoding);
        map.addItem("ecma-118", iso88597Encoding);
        map.addItem("elot_928", iso88597Encoding);
        map.addItem("greek", iso88597Encoding);
        map.addItem("greek8", iso88597Encoding);
        map.addItem("iso-8859-7", iso88597Encoding);
        map.addItem("iso-ir-126", iso88597Encoding);
        map.addItem("iso8859-7", iso88597Encoding);
        map.addItem("iso88597", iso88597Encoding);
        map.addItem("iso_8859-7", iso88597Encoding);
        map.addItem("iso_8859-7:1987", iso88597Encoding);
        map.addItem("sun_eu_greek", iso88597Encoding);
        EncodingHelper iso88598Encoding = lookupEncoding("iso-8859-8");
        map.addItem("csiso88598e", iso88598Encoding);
        map.addItem("csisolatinhebrew", iso88598Encoding);
        map.addItem("hebrew", iso88598Encoding);
        map.addItem("iso-8859-8", iso88598Encoding);
        map.addItem("iso-8859-8-e", iso88598Encoding);
        map.addItem("iso-ir-138", iso88598Encoding);
        map.addItem("iso8859-8", iso88598Encoding);
        map.addItem("iso88598", iso88598Encoding);
        map.addItem("iso_8859-8", iso88598Encoding);
        map.addItem("iso_8859-8:1988", iso88598Encoding);
        map.addItem("visual", iso88598Encoding);
        EncodingHelper iso88598iEncoding = lookupEncoding("iso-8859-8-i");
        map.addItem("csiso88598i", iso88598iEncoding);
        map.addItem("iso-8859-8-i", iso88598iEncoding);
        map.addItem("logical", iso88598iEncoding);
        // These labels use this local lookup rather than the ISO885913 field, so getIso885913 and
        // this map entry come from separate forName calls.
        EncodingHelper iso885913Encoding = lookupEncoding("iso-8859-13");
        map.addItem("iso-8859-13", iso885913Encoding);
        map.addItem("iso8859-13", iso885913Encoding);
        map.addItem("iso885913", iso885913Encoding);
        EncodingHelper iso885915Encoding = lookupEncoding("iso-8859-15");
        map.addItem("csisolatin9", iso885915Encoding);
        map.addItem("iso-8859-15", iso885915Encoding);
        map.addItem("iso8859-15", iso885915Encoding);
        map.addItem("iso885915", iso885915Encoding);
        map.addItem("iso_8859-15", iso885915Encoding);
        map.addItem("l9", iso885915Encoding);
        EncodingHelper koi8rEncoding = lookupEncoding("koi8-r");
        map.addItem("cskoi8r", koi8rEncoding);
        map.addItem("koi", koi8rEncoding);
        map.addItem("koi8", koi8rEncoding);
        map.addItem("koi8-r", koi8rEncoding);
        map.addItem("koi8_r", koi8rEncoding);
        map.addItem("koi8-u", lookupEncoding("koi8-u"));
        // Every GB2312 and GBK label resolves to the encoding named x-cp20936, not to GB18030;
        // only the "gb18030" label reaches that one.
        EncodingHelper chineseEncoding = lookupEncoding("x-cp20936");
        map.addItem("chinese", chineseEncoding);
        map.addItem("csgb2312", chineseEncoding);
        map.addItem("csiso58gb231280", chineseEncoding);
        map.addItem("gb2312", chineseEncoding);
        map.addItem("gb_2312", chineseEncoding);
        map.addItem("gb_2312-80", chineseEncoding);
        map.addItem("gbk", chineseEncoding);
        map.addItem("iso-ir-58", chineseEncoding);
        map.addItem("x-gbk", chineseEncoding);
        map.addItem("hz-gb-2312", lookupEncoding("hz-gb-2312"));
        map.addItem("gb18030", getGb18030());
        map.addItem("big5", getBig5());
        // big5-hkscs and the other Big5 aliases share the plain Big5 instance.
        map.addItem("big5-hkscs", getBig5());
        map.addItem("cn-big5", getBig5());
        map.addItem("csbig5", getBig5());
        map.addItem("x-x-big5", getBig5());
        EncodingHelper iso2022jpEncoding = lookupEncoding("iso-2022-jp");
        map.addItem("csiso2022jp", iso2022jpEncoding);
        map.addItem("iso-2022-jp", iso2022jpEncoding);
        EncodingHelper iso2022krEncoding = lookupEncoding("iso-2022-kr");
        map.addItem("csiso2022kr", iso2022krEncoding);
        map.addItem("iso-2022-kr", iso2022krEncoding);
        map.addItem("cseuckr", getKsc5601());
        map.addItem("csksc56011987", getKsc5601());
        map.addItem("euc-kr", getKsc5601());
        map.addItem("iso-ir-149", getKsc5601());
        map.addItem("korean", getKsc5601());
        map.addItem("ks_c_5601-1987", getKsc5601());
        map.addItem("ks_c_5601-1989", getKsc5601());
        map.addItem("ksc5601", getKsc5601());
        map.addItem("ksc_5601", getKsc5601());
        map.addItem("windows-949", getKsc5601());
        // Both ISO-2022-CN labels resolve to UTF-8 rather than to an encoding of that name.
        EncodingHelper iso2022cnEncoding = getUtf8();
        map.addItem("iso-2022-cn", iso2022cnEncoding);
        map.addItem("iso-2022-cn-ext", iso2022cnEncoding);
        map.addItem("shift_jis", lookupEncoding("shift_jis"));
        map.addItem("euc-jp", lookupEncoding("euc-jp"));
        return map;
    }

    // Writes "utf-8''" followed by the value, percent-encoding non-ASCII UTF-8 bytes and
    // non-token characters; returns whether any character had to be encoded.
    private static boolean encodeRfc5987Into(String value, String[] result) {
        // Records whether any escape was written; encodeRfc5987Value ignores it.
        boolean changed = false;
        TextBuilder2 builder = new TextBuilder2();
        // Written before any input, so the output is never empty: the charset name, then two
        // apostrophes with nothing between them.
        builder.append("utf-8''");
        int index = 0;
        // index also advances at the bottom of the loop; the surrogate branch first adds count -
        // 1, so a pair moves it by two in total.
        while (index < value.length()) {
            char ch = value.charAt(index);
            // Only chars above 127 take the byte path; 0 to 127, including DEL, go through the
            // token test below.
            if (ch > 127) {
                // Non-ASCII input is written as the UTF-8 bytes of this char, or of this surrogate
                // pair, one %XX per
                // byte. For example, 'é' (U+00E9) gives bytes C3 A9 and is written as "%C3%A9".
                // The flag is set once per byte, which does not change the result.
                int count = Character.isHighSurrogate(ch) && index + 1 < value.length()
                        && Character.isLowSurrogate(value.charAt(index + 1)) ? 2 : 1;
                // count is 2 only when index + 1 is within the string, so the substring end never
                // passes the length; a high surrogate with no low surrogate after it is passed
                // alone.
                byte[] bs = EncodingHelper.getUtf8().getBytes(value.substring(index, index + count));
                index += count - 1;
                for (byte b : bs) {
                    // b & 255 turns the signed byte into 0 to 255; for example byte -61 becomes
                    // 195, which is 0xC3 and is written as "%C3".
                    appendPercentEncoded((char) (b & 255), builder);
                    changed = true;
                }
            } else if (!HttpUtil.isTokenChar(ch) || ch == '*' || ch == '\'' || ch == '%') {
                appendPercentEncoded(ch, builder);
                changed = true;
            } else {
                // Allowed chars are copied one for one, so a value made only of allowed token
                // chars comes back as the prefix plus itself, with changed still false.
                builder.append(ch);
            }
            index++;
        }
        // The string goes out through the array because the return value carries the changed flag.
        result[0] = builder.toString();
        return changed;
    }

    /**
     * Writes '%' and two uppercase hex digits taken from the low 8 bits of c. Callers pass only
     * values up to 255, either ASCII chars or masked bytes, so no bits are dropped. Example: 42
     * gives (42 & 240) >> 4 = 2 and 42 & 15 = 10, so the output is "%2A".
     */
    private static void appendPercentEncoded(char c, TextBuilder2 builder) {
        builder.append('%');
        // Masking before the shift picks out the high nibble and also drops any bits above the low
        // byte, which keeps the index between 0 and 15.
        builder.append(HEX_DIGITS[(c & 240) >> 4]);
        builder.append(HEX_DIGITS[c & 15]);
    }
}
