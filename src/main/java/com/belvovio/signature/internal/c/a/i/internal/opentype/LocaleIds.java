/*
 * Holds Windows locale identifiers (LCIDs) as int constants. A static initializer fills a HashMap
 * from each identifier to an English name joined by underscores. getLocaleName is the only reader:
 * it looks up the full identifier and returns the stored name, or null for an id that was never
 * stored. The map is filled once when the class initializes, and no shown code writes to it
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Contains locale id (LCID) constants and their names.
/// </summary>
public final class LocaleIds
{
    /**
     * Most single-variant languages here use sublanguage 1, written 0x04xx. The LCID layout keeps
     * the primary language in the low 10 bits and the sublanguage in the 6 bits above. For
     * example, 0x0436 & 0x3FF = 0x36 and 0x0436 >> 10 = 1.
     */
    public static final int AFRIKAANS = 0x0436;

    public static final int ALBANIAN = 0x041C;

    public static final int ALSATIAN = 0x0484;

    public static final int AMHARIC = 0x045E;


    /**
     * All the Arabic constants share primary language 0x01, and together they fill sublanguages 1
     * to 16. For example, 0x1401 >> 10 = 5 and 0x4001 >> 10 = 16. They are listed by country name,
     * not in numeric order.
     */
    public static final int ARABIC_ALGERIA = 0x1401;

    public static final int ARABIC_BAHRAIN = 0x3C01;

    public static final int ARABIC_EGYPT = 0x0C01;

    public static final int ARABIC_IRAQ = 0x0801;

    public static final int ARABIC_JORDAN = 0x2C01;

    public static final int ARABIC_KUWAIT = 0x3401;

    public static final int ARABIC_LEBANON = 0x3001;

    public static final int ARABIC_LIBYA = 0x1001;

    public static final int ARABIC_MOROCCO = 0x1801;

    public static final int ARABIC_OMAN = 0x2001;

    public static final int ARABIC_QATAR = 0x4001;

    public static final int ARABIC_SAUDI_ARABIA = 0x0401;

    public static final int ARABIC_SYRIA = 0x2801;

    public static final int ARABIC_TUNISIA = 0x1C01;

    public static final int ARABIC_U_A_E = 0x3801;

    public static final int ARABIC_YEMEN = 0x2401;


    public static final int ARMENIAN = 0x042B;

    public static final int ASSAMESE = 0x044D;

    /**
     * Both Azeri constants share primary 0x2C, and only the sublanguage separates the scripts:
     * 0x082C >> 10 = 2 for Cyrillic, 0x042C >> 10 = 1 for Latin.
     */
    public static final int AZERI_CYRILLIC = 0x082C;

    public static final int AZERI_LATIN = 0x042C;


    public static final int BASHKIR = 0x046D;

    public static final int BASQUE = 0x042D;

    public static final int BELARUSIAN = 0x0423;


    /**
     * Both Bengali constants share primary 0x45. Bangladesh is sublanguage 2 (0x0845) and India is
     * sublanguage 1 (0x0445).
     */
    public static final int BENGALI_BANGLADESH = 0x0845;

    public static final int BENGALI_INDIA = 0x0445;


    /**
     * The Bosnian, Croatian and Serbian constants all share primary 0x1A and differ only in the
     * sublanguage. For example, 0x201A >> 10 = 8 and 0x141A >> 10 = 5. A lookup therefore needs
     * the full id, because the low 10 bits alone cannot tell these languages apart.
     */
    public static final int BOSNIAN_CYRILLIC = 0x201A;

    public static final int BOSNIAN_LATIN = 0x141A;


    public static final int BRETON = 0x047E;

    public static final int BULGARIAN = 0x0402;

    public static final int CATALAN = 0x0403;


    /**
     * The Chinese constants share primary 0x04 and use sublanguages 1 to 5. For example, Taiwan is
     * 0x0404 (1), the PRC is 0x0804 (2) and Macao is 0x1404 (5).
     */
    public static final int CHINESE_HONG_KONG = 0x0C04;

    public static final int CHINESE_MACAO = 0x1404;

    public static final int CHINESE_PRC = 0x0804;

    public static final int CHINESE_SINGAPORE = 0x1004;

    public static final int CHINESE_TAIWAN = 0x0404;


    public static final int CORSICAN = 0x0483;

    /**
     * Croatian sits at sublanguage 1 of primary 0x1A, and Croatian_Latin sits at sublanguage 4
     * (0x101A >> 10 = 4) of the same primary.
     */
    public static final int CROATIAN = 0x041A;

    public static final int CROATIAN_LATIN = 0x101A;


    public static final int CZECH = 0x0405;

    public static final int DANISH = 0x0406;


    public static final int DARI = 0x048C;

    public static final int DIVEHI = 0x0465;


    /**
     * Both Dutch constants share primary 0x13. The Netherlands is sublanguage 1 and Belgium is
     * sublanguage 2.
     */
    public static final int DUTCH_BELGIUM = 0x0813;

    public static final int DUTCH_NETHERLANDS = 0x0413;


    /**
     * The English variants share primary 0x09. Their sublanguages run from 1 (0x0409) to 13
     * (0x3409), then from 16 to 18 (0x4009, 0x4409, 0x4809), with no constant for 14 or 15. Worked
     * example: 0x0C09 & 0x3FF = 0x09 and 0x0C09 >> 10 = 3.
     */
    public static final int ENGLISH_AUSTRALIA = 0x0C09;

    public static final int ENGLISH_BELIZE = 0x2809;

    public static final int ENGLISH_CANADA = 0x1009;

    public static final int ENGLISH_CARIBBEAN = 0x2409;

    public static final int ENGLISH_INDIA = 0x4009;

    public static final int ENGLISH_IRELAND = 0x1809;

    public static final int ENGLISH_JAMAICA = 0x2009;

    public static final int ENGLISH_MALAYSIA = 0x4409;

    public static final int ENGLISH_NEW_ZEALAND = 0x1409;

    public static final int ENGLISH_ROP = 0x3409;

    public static final int ENGLISH_SINGAPORE = 0x4809;

    public static final int ENGLISH_SOUTH_AFRICA = 0x1C09;

    public static final int ENGLISH_TT = 0x2C09;

    public static final int ENGLISH_UNITED_KINGDOM = 0x0809;

    public static final int ENGLISH_UNITED_STATES = 0x0409;

    public static final int ENGLISH_ZIMBABWE = 0x3009;


    public static final int ESTONIAN = 0x0425;

    public static final int FAROESE = 0x0438;

    public static final int FILIPINO = 0x0464;

    public static final int FINNISH = 0x040B;


    /**
     * The French constants share primary 0x0C and fill sublanguages 1 to 6. For example, 0x040C >>
     * 10 = 1 and 0x180C >> 10 = 6.
     */
    public static final int FRENCH_BELGIUM = 0x080C;

    public static final int FRENCH_CANADA = 0x0C0C;

    public static final int FRENCH_FRANCE = 0x040C;

    public static final int FRENCH_LUXEMBOURG = 0x140C;

    public static final int FRENCH_MC = 0x180C;

    public static final int FRENCH_SWITZERLAND = 0x100C;


    public static final int FRISIAN = 0x0462;

    public static final int GALICIAN = 0x0456;

    public static final int GEORGIAN = 0x0437;


    /**
     * The German constants share primary 0x07 and fill sublanguages 1 to 5. For example, 0x0807 >>
     * 10 = 2 and 0x1407 >> 10 = 5.
     */
    public static final int GERMAN_AUSTRIA = 0x0C07;

    public static final int GERMAN_GERMANY = 0x0407;

    public static final int GERMAN_LIECHTENSTEIN = 0x1407;

    public static final int GERMAN_LUXEMBOURG = 0x1007;

    public static final int GERMAN_SWITZERLAND = 0x0807;


    public static final int GREEK = 0x0408;

    public static final int GREENLANDIC = 0x046F;

    public static final int GUJARATI = 0x0447;


    public static final int HAUSA = 0x0468;

    public static final int HEBREW = 0x040D;

    public static final int HINDI = 0x0439;

    public static final int HUNGARIAN = 0x040E;

    public static final int ICELANDIC = 0x040F;


    public static final int IGBO = 0x0470;

    public static final int INDONESIAN = 0x0421;

    public static final int INUKTITUT = 0x045D;


    /**
     * This constant shares primary 0x5D with INUKTITUT above. Here the sublanguage is 2 (0x085D),
     * while INUKTITUT uses 1 (0x045D).
     */
    public static final int INUKTITUT_LATIN = 0x085D;

    /**
     * Irish uses sublanguage 2 of primary 0x3C (0x083C >> 10 = 2). No constant here uses
     * sublanguage 1 of that primary.
     */
    public static final int IRISH = 0x083C;


    public static final int ISIXHOSA = 0x0434;

    public static final int ISIZULU = 0x0435;

    /**
     * Both Italian constants share primary 0x10. Italy is sublanguage 1 and Switzerland is
     * sublanguage 2.
     */
    public static final int ITALIAN_ITALY = 0x0410;

    public static final int ITALIAN_SWITZERLAND = 0x0810;

    public static final int JAPANESE = 0x0411;


    public static final int KANNADA = 0x044B;

    public static final int KAZAKH = 0x043F;

    public static final int KHMER = 0x0453;


    public static final int KICHE = 0x0486;

    public static final int KINYARWANDA = 0x0487;

    public static final int KISWAHILI = 0x0441;

    public static final int KONKANI = 0x0457;

    public static final int KOREAN = 0x0412;


    public static final int KYRGYZ = 0x0440;

    public static final int LAO = 0x0454;

    public static final int LATVIAN = 0x0426;

    public static final int LITHUANIAN = 0x0427;

    /**
     * This constant shares primary 0x2E with UPPER_SORBIAN. It uses sublanguage 2 (0x082E), while
     * UPPER_SORBIAN uses 1 (0x042E).
     */
    public static final int LOWER_SORBIAN = 0x082E;


    public static final int LUXEMBOURGISH = 0x046E;

    public static final int MACEDONIAN = 0x042F;


    /**
     * Both Malay constants share primary 0x3E. Brunei Darussalam is sublanguage 2 and Malaysia is
     * sublanguage 1.
     */
    public static final int MALAY_BRUNEI_DARUSSALAM = 0x083E;

    public static final int MALAY_MALAYSIA = 0x043E;

    public static final int MALAYALAM = 0x044C;


    public static final int MALTESE = 0x043A;

    public static final int MAORI = 0x0481;

    public static final int MAPUDUNGUN = 0x047A;

    public static final int MARATHI = 0x044E;

    public static final int MOHAWK = 0x047C;


    /**
     * Both Mongolian constants share primary 0x50. Cyrillic is sublanguage 1 (0x0450) and
     * Traditional is sublanguage 2 (0x0850).
     */
    public static final int MONGOLIAN_CYRILLIC = 0x0450;

    public static final int MONGOLIAN_TRADITIONAL = 0x0850;

    public static final int NEPALI = 0x0461;

    /**
     * Both Norwegian constants share primary 0x14. Bokmal is sublanguage 1 and Nynorsk (0x0814) is
     * sublanguage 2.
     */
    public static final int NORWEGIAN_BOKMAL = 0x0414;

    public static final int NORWEGIAN_NYNORSK = 0x0814;


    public static final int OCCITAN = 0x0482;

    public static final int ODIA = 0x0448;

    public static final int PASHTO = 0x0463;

    public static final int POLISH = 0x0415;

    /**
     * Both Portuguese constants share primary 0x16. Brazil is sublanguage 1 (0x0416) and Portugal
     * is sublanguage 2 (0x0816).
     */
    public static final int PORTUGUESE_BRAZIL = 0x0416;


    public static final int PORTUGUESE_PORTUGAL = 0x0816;

    public static final int PUNJABI = 0x0446;

    /**
     * The three Quechua constants share primary 0x6B. Bolivia is sublanguage 1, Ecuador is 2 and
     * Peru is 3 (0x0C6B >> 10 = 3).
     */
    public static final int QUECHUA_BOLIVIA = 0x046B;

    public static final int QUECHUA_ECUADOR = 0x086B;

    public static final int QUECHUA_PERU = 0x0C6B;


    public static final int ROMANIAN = 0x0418;

    public static final int ROMANSH = 0x0417;


    public static final int RUSSIAN = 0x0419;

    /**
     * The nine Sami constants share primary 0x3B and fill sublanguages 1 to 9. For example, Inari
     * is 0x243B >> 10 = 9 and Northern Norway is 0x043B >> 10 = 1.
     */
    public static final int SAMI_INARI = 0x243B;

    public static final int SAMI_LULE_NORWAY = 0x103B;

    public static final int SAMI_LULE_SWEDEN = 0x143B;

    public static final int SAMI_NORTHERN_FINLAND = 0x0C3B;

    public static final int SAMI_NORTHERN_NORWAY = 0x043B;

    public static final int SAMI_NORTHERN_SWEDEN = 0x083B;


    public static final int SAMI_SKOLT = 0x203B;

    public static final int SAMI_SOUTHERN_NORWAY = 0x183B;

    public static final int SAMI_SOUTHERN_SWEDEN = 0x1C3B;

    public static final int SANSKRIT = 0x044F;


    /**
     * The Serbian constants use primary 0x1A, the same primary as Croatian and Bosnian. Their
     * sublanguages are 7 (Cyrillic BIH), 3 (Cyrillic Serbia), 6 (Latin BIH) and 2 (Latin Serbia).
     */
    public static final int SERBIAN_CYRILLIC_BIH = 0x1C1A;

    public static final int SERBIAN_CYRILLIC_SERBIA = 0x0C1A;

    public static final int SERBIAN_LATIN_BIH = 0x181A;

    public static final int SERBIAN_LATIN_SERBIA = 0x081A;


    public static final int SESOTHO_SA_LEBOA = 0x046C;

    public static final int SETSWANA = 0x0432;

    public static final int SINHALA = 0x045B;


    public static final int SLOVAK = 0x041B;

    public static final int SLOVENIAN = 0x0424;


    /**
     * The Spanish constants share primary 0x0A and fill sublanguages 1 to 21. Traditional sort is
     * 1 (0x040A), modern sort is 3 (0x0C0A) and United States is 0x540A >> 10 = 21.
     */
    public static final int SPANISH_ARGENTINA = 0x2C0A;

    public static final int SPANISH_BOLIVIA = 0x400A;

    public static final int SPANISH_CHILE = 0x340A;

    public static final int SPANISH_COLOMBIA = 0x240A;

    public static final int SPANISH_COSTA_RICA = 0x140A;

    public static final int SPANISH_DOMINICAN_REPUBLIC = 0x1C0A;

    public static final int SPANISH_ECUADOR = 0x300A;

    public static final int SPANISH_EL_SALVADOR = 0x440A;

    public static final int SPANISH_GUATEMALA = 0x100A;

    public static final int SPANISH_HONDURAS = 0x480A;

    public static final int SPANISH_MEXICO = 0x080A;

    public static final int SPANISH_NICARAGUA = 0x4C0A;

    public static final int SPANISH_PANAMA = 0x180A;

    public static final int SPANISH_PARAGUAY = 0x3C0A;

    public static final int SPANISH_PERU = 0x280A;

    public static final int SPANISH_PUERTO_RICO = 0x500A;

    public static final int SPANISH_MODERN_SORT = 0x0C0A;

    public static final int SPANISH_TRADITIONAL_SORT = 0x040A;

    public static final int SPANISH_UNITED_STATES = 0x540A;

    public static final int SPANISH_URUGUAY = 0x380A;

    public static final int SPANISH_VENEZUELA = 0x200A;


    /**
     * Both Swedish constants share primary 0x1D. Sweden is sublanguage 1 and Finland is
     * sublanguage 2.
     */
    public static final int SWEDISH_FINLAND = 0x081D;

    public static final int SWEDISH_SWEDEN = 0x041D;


    public static final int SYRIAC = 0x045A;

    public static final int TAJIK = 0x0428;


    /**
     * Tamazight uses sublanguage 2 of primary 0x5F (0x085F >> 10 = 2).
     */
    public static final int TAMAZIGHT = 0x085F;

    public static final int TAMIL = 0x0449;


    public static final int TATAR = 0x0444;

    public static final int TELUGU = 0x044A;

    public static final int THAI = 0x041E;


    public static final int TIBETAN = 0x0451;

    public static final int TURKISH = 0x041F;

    public static final int TURKMEN = 0x0442;

    public static final int UIGHUR = 0x0480;

    public static final int UKRAINIAN = 0x0422;


    public static final int UPPER_SORBIAN = 0x042E;

    public static final int URDU = 0x0420;


    /**
     * Both Uzbek constants share primary 0x43. Latin is sublanguage 1 (0x0443) and Cyrillic is
     * sublanguage 2 (0x0843).
     */
    public static final int UZBEK_CYRILLIC = 0x0843;

    public static final int UZBEK_LATIN = 0x0443;

    public static final int VIETNAMESE = 0x042A;


    public static final int WELSH = 0x0452;

    public static final int WOLOF = 0x0488;

    public static final int YAKUT = 0x0485;

    public static final int YI = 0x0478;

    public static final int YORUBA = 0x046A;

    /**
     * This is the monitor the static initializer holds while it fills localeNames. No other shown
     * code synchronizes on it.
     */
    private static Object lock = new Object();

    /** 
     Maps LCIDs to culture names.
    
    */
    private static Map<Integer, String> localeNames = new HashMap<Integer, String>();


    /**
     * The JVM runs this block once, under its class-initialization lock, when LocaleIds is first
     * used. The static map field is initialized before this block in textual order, so both size
     * checks find an empty map and every putLocale call below runs.
     */
    static
    {
        if (localeNames.size() == 0)
        {
            synchronized (lock)
            {
                if (localeNames.size() == 0)
                {
                    // Each call stores one id-to-name pair. The names keep the constant's words in
                    // title case joined by underscores, and abbreviations stay upper case, as in
                    // Chinese_PRC and Arabic_U_A_E. If two constants ever shared a value, only the
                    // later name would remain, because HashMap.put replaces the existing value.
                    putLocale("Afrikaans", AFRIKAANS);
                    putLocale("Albanian", ALBANIAN);
                    putLocale("Alsatian", ALSATIAN);
                    putLocale("Amharic", AMHARIC);
                    // These lines register the sixteen Arabic ids in the same order as the
                    // constants above. A change to one of those constants changes the key stored
                    // here.
                    putLocale("Arabic_Algeria", ARABIC_ALGERIA);
                    putLocale("Arabic_Bahrain", ARABIC_BAHRAIN);
                    putLocale("Arabic_Egypt", ARABIC_EGYPT);
                    putLocale("Arabic_Iraq", ARABIC_IRAQ);
                    putLocale("Arabic_Jordan", ARABIC_JORDAN);
                    putLocale("Arabic_Kuwait", ARABIC_KUWAIT);
                    putLocale("Arabic_Lebanon", ARABIC_LEBANON);
                    putLocale("Arabic_Libya", ARABIC_LIBYA);
                    putLocale("Arabic_Morocco", ARABIC_MOROCCO);
                    putLocale("Arabic_Oman", ARABIC_OMAN);
                    putLocale("Arabic_Qatar", ARABIC_QATAR);
                    putLocale("Arabic_Saudi_Arabia", ARABIC_SAUDI_ARABIA);
                    putLocale("Arabic_Syria", ARABIC_SYRIA);
                    putLocale("Arabic_Tunisia", ARABIC_TUNISIA);
                    putLocale("Arabic_U_A_E", ARABIC_U_A_E);
                    putLocale("Arabic_Yemen", ARABIC_YEMEN);
                    putLocale("Armenian", ARMENIAN);
                    putLocale("Assamese", ASSAMESE);
                    putLocale("Azeri_Cyrillic", AZERI_CYRILLIC);
                    putLocale("Azeri_Latin", AZERI_LATIN);
                    putLocale("Bashkir", BASHKIR);
                    putLocale("Basque", BASQUE);
                    putLocale("Belarusian", BELARUSIAN);
                    putLocale("Bengali_Bangladesh", BENGALI_BANGLADESH);
                    putLocale("Bengali_India", BENGALI_INDIA);
                    putLocale("Bosnian_Cyrillic", BOSNIAN_CYRILLIC);
                    putLocale("Bosnian_Latin", BOSNIAN_LATIN);
                    putLocale("Breton", BRETON);
                    putLocale("Bulgarian", BULGARIAN);
                    putLocale("Catalan", CATALAN);
                    putLocale("Chinese_Hong_Kong", CHINESE_HONG_KONG);
                    putLocale("Chinese_Macao", CHINESE_MACAO);
                    putLocale("Chinese_PRC", CHINESE_PRC);
                    putLocale("Chinese_Singapore", CHINESE_SINGAPORE);
                    putLocale("Chinese_Taiwan", CHINESE_TAIWAN);
                    putLocale("Corsican", CORSICAN);
                    putLocale("Croatian", CROATIAN);
                    putLocale("Croatian_Latin", CROATIAN_LATIN);
                    putLocale("Czech", CZECH);
                    putLocale("Danish", DANISH);
                    putLocale("Dari", DARI);
                    putLocale("Divehi", DIVEHI);
                    putLocale("Dutch_Belgium", DUTCH_BELGIUM);
                    putLocale("Dutch_Netherlands", DUTCH_NETHERLANDS);
                    // These lines register the sixteen English ids. After this block,
                    // getLocaleName(0x0409) returns "English_United_States" and
                    // getLocaleName(0x0809) returns "English_United_Kingdom".
                    putLocale("English_Australia", ENGLISH_AUSTRALIA);
                    putLocale("English_Belize", ENGLISH_BELIZE);
                    putLocale("English_Canada", ENGLISH_CANADA);
                    putLocale("English_Caribbean", ENGLISH_CARIBBEAN);
                    putLocale("English_India", ENGLISH_INDIA);
                    putLocale("English_Ireland", ENGLISH_IRELAND);
                    putLocale("English_Jamaica", ENGLISH_JAMAICA);
                    putLocale("English_Malaysia", ENGLISH_MALAYSIA);
                    putLocale("English_New_Zealand", ENGLISH_NEW_ZEALAND);
                    putLocale("English_ROP", ENGLISH_ROP);
                    putLocale("English_Singapore", ENGLISH_SINGAPORE);
                    putLocale("English_South_Africa", ENGLISH_SOUTH_AFRICA);
                    putLocale("English_TT", ENGLISH_TT);
                    putLocale("English_United_Kingdom", ENGLISH_UNITED_KINGDOM);
                    putLocale("English_United_States", ENGLISH_UNITED_STATES);
                    putLocale("English_Zimbabwe", ENGLISH_ZIMBABWE);
                    putLocale("Estonian", ESTONIAN);
                    putLocale("Faroese", FAROESE);
                    putLocale("Filipino", FILIPINO);
                    putLocale("Finnish", FINNISH);
                    putLocale("French_Belgium", FRENCH_BELGIUM);
                    putLocale("French_Canada", FRENCH_CANADA);
                    putLocale("French_France", FRENCH_FRANCE);
                    putLocale("French_Luxembourg", FRENCH_LUXEMBOURG);
                    putLocale("French_MC", FRENCH_MC);
                    putLocale("French_Switzerland", FRENCH_SWITZERLAND);
                    putLocale("Frisian", FRISIAN);
                    putLocale("Galician", GALICIAN);
                    putLocale("Georgian", GEORGIAN);
                    putLocale("German_Austria", GERMAN_AUSTRIA);
                    putLocale("German_Germany", GERMAN_GERMANY);
                    putLocale("German_Liechtenstein", GERMAN_LIECHTENSTEIN);
                    putLocale("German_Luxembourg", GERMAN_LUXEMBOURG);
                    putLocale("German_Switzerland", GERMAN_SWITZERLAND);
                    putLocale("Greek", GREEK);
                    putLocale("Greenlandic", GREENLANDIC);
                    putLocale("Gujarati", GUJARATI);
                    putLocale("Hausa", HAUSA);
                    putLocale("Hebrew", HEBREW);
                    putLocale("Hindi", HINDI);
                    putLocale("Hungarian", HUNGARIAN);
                    putLocale("Icelandic", ICELANDIC);
                    putLocale("Igbo", IGBO);
                    putLocale("Indonesian", INDONESIAN);
                    putLocale("Inuktitut", INUKTITUT);
                    putLocale("Inuktitut_Latin", INUKTITUT_LATIN);
                    putLocale("Irish", IRISH);
                    // These two names keep the lowercase "isi" prefix, so a case-sensitive
                    // comparison against "IsiXhosa" or "IsiZulu" would not match.
                    putLocale("isiXhosa", ISIXHOSA);
                    putLocale("isiZulu", ISIZULU);
                    putLocale("Italian_Italy", ITALIAN_ITALY);
                    putLocale("Italian_Switzerland", ITALIAN_SWITZERLAND);
                    putLocale("Japanese", JAPANESE);
                    putLocale("Kannada", KANNADA);
                    putLocale("Kazakh", KAZAKH);
                    putLocale("Khmer", KHMER);
                    putLocale("Kiche", KICHE);
                    putLocale("Kinyarwanda", KINYARWANDA);
                    putLocale("Kiswahili", KISWAHILI);
                    putLocale("Konkani", KONKANI);
                    putLocale("Korean", KOREAN);
                    putLocale("Kyrgyz", KYRGYZ);
                    putLocale("Lao", LAO);
                    putLocale("Latvian", LATVIAN);
                    putLocale("Lithuanian", LITHUANIAN);
                    putLocale("Lower_Sorbian", LOWER_SORBIAN);
                    putLocale("Luxembourgish", LUXEMBOURGISH);
                    putLocale("Macedonian", MACEDONIAN);
                    putLocale("Malay_Brunei_Darussalam", MALAY_BRUNEI_DARUSSALAM);
                    putLocale("Malay_Malaysia", MALAY_MALAYSIA);
                    putLocale("Malayalam", MALAYALAM);
                    putLocale("Maltese", MALTESE);
                    putLocale("Maori", MAORI);
                    putLocale("Mapudungun", MAPUDUNGUN);
                    putLocale("Marathi", MARATHI);
                    putLocale("Mohawk", MOHAWK);
                    putLocale("Mongolian_Cyrillic", MONGOLIAN_CYRILLIC);
                    putLocale("Mongolian_Traditional", MONGOLIAN_TRADITIONAL);
                    putLocale("Nepali", NEPALI);
                    putLocale("Norwegian_Bokmal", NORWEGIAN_BOKMAL);
                    putLocale("Norwegian_Nynorsk", NORWEGIAN_NYNORSK);
                    putLocale("Occitan", OCCITAN);
                    putLocale("Odia", ODIA);
                    putLocale("Pashto", PASHTO);
                    putLocale("Polish", POLISH);
                    putLocale("Portuguese_Brazil", PORTUGUESE_BRAZIL);
                    putLocale("Portuguese_Portugal", PORTUGUESE_PORTUGAL);
                    putLocale("Punjabi", PUNJABI);
                    putLocale("Quechua_Bolivia", QUECHUA_BOLIVIA);
                    putLocale("Quechua_Ecuador", QUECHUA_ECUADOR);
                    putLocale("Quechua_Peru", QUECHUA_PERU);
                    putLocale("Romanian", ROMANIAN);
                    putLocale("Romansh", ROMANSH);
                    putLocale("Russian", RUSSIAN);
                    putLocale("Sami_Inari", SAMI_INARI);
                    putLocale("Sami_Lule_Norway", SAMI_LULE_NORWAY);
                    putLocale("Sami_Lule_Sweden", SAMI_LULE_SWEDEN);
                    putLocale("Sami_Northern_Finland", SAMI_NORTHERN_FINLAND);
                    putLocale("Sami_Northern_Norway", SAMI_NORTHERN_NORWAY);
                    putLocale("Sami_Northern_Sweden", SAMI_NORTHERN_SWEDEN);
                    putLocale("Sami_Skolt", SAMI_SKOLT);
                    putLocale("Sami_Southern_Norway", SAMI_SOUTHERN_NORWAY);
                    putLocale("Sami_Southern_Sweden", SAMI_SOUTHERN_SWEDEN);
                    putLocale("Sanskrit", SANSKRIT);
                    putLocale("Serbian_Cyrillic_BIH", SERBIAN_CYRILLIC_BIH);
                    putLocale("Serbian_Cyrillic_Serbia", SERBIAN_CYRILLIC_SERBIA);
                    putLocale("Serbian_Latin_BIH", SERBIAN_LATIN_BIH);
                    putLocale("Serbian_Latin_Serbia", SERBIAN_LATIN_SERBIA);
                    putLocale("Sesotho_Sa_Leboa", SESOTHO_SA_LEBOA);
                    putLocale("Setswana", SETSWANA);
                    putLocale("Sinhala", SINHALA);
                    putLocale("Slovak", SLOVAK);
                    putLocale("Slovenian", SLOVENIAN);
                    // These lines register the twenty-one Spanish ids. Sorting order is part of
                    // the name only for 0x0C0A (Spanish_Modern_Sort) and 0x040A
                    // (Spanish_Traditional_Sort).
                    putLocale("Spanish_Argentina", SPANISH_ARGENTINA);
                    putLocale("Spanish_Bolivia", SPANISH_BOLIVIA);
                    putLocale("Spanish_Chile", SPANISH_CHILE);
                    putLocale("Spanish_Colombia", SPANISH_COLOMBIA);
                    putLocale("Spanish_Costa_Rica", SPANISH_COSTA_RICA);
                    putLocale("Spanish_Dominican_Republic", SPANISH_DOMINICAN_REPUBLIC);
                    putLocale("Spanish_Ecuador", SPANISH_ECUADOR);
                    putLocale("Spanish_El_Salvador", SPANISH_EL_SALVADOR);
                    putLocale("Spanish_Guatemala", SPANISH_GUATEMALA);
                    putLocale("Spanish_Honduras", SPANISH_HONDURAS);
                    putLocale("Spanish_Mexico", SPANISH_MEXICO);
                    putLocale("Spanish_Nicaragua", SPANISH_NICARAGUA);
                    putLocale("Spanish_Panama", SPANISH_PANAMA);
                    putLocale("Spanish_Paraguay", SPANISH_PARAGUAY);
                    putLocale("Spanish_Peru", SPANISH_PERU);
                    putLocale("Spanish_Puerto_Rico", SPANISH_PUERTO_RICO);
                    putLocale("Spanish_Modern_Sort", SPANISH_MODERN_SORT);
                    putLocale("Spanish_Traditional_Sort", SPANISH_TRADITIONAL_SORT);
                    putLocale("Spanish_United_States", SPANISH_UNITED_STATES);
                    putLocale("Spanish_Uruguay", SPANISH_URUGUAY);
                    putLocale("Spanish_Venezuela", SPANISH_VENEZUELA);
                    putLocale("Swedish_Finland", SWEDISH_FINLAND);
                    putLocale("Swedish_Sweden", SWEDISH_SWEDEN);
                    putLocale("Syriac", SYRIAC);
                    putLocale("Tajik", TAJIK);
                    putLocale("Tamazight", TAMAZIGHT);
                    putLocale("Tamil", TAMIL);
                    putLocale("Tatar", TATAR);
                    putLocale("Telugu", TELUGU);
                    putLocale("Thai", THAI);
                    putLocale("Tibetan", TIBETAN);
                    putLocale("Turkish", TURKISH);
                    putLocale("Turkmen", TURKMEN);
                    putLocale("Uighur", UIGHUR);
                    putLocale("Ukrainian", UKRAINIAN);
                    putLocale("Upper_Sorbian", UPPER_SORBIAN);
                    putLocale("Urdu", URDU);
                    putLocale("Uzbek_Cyrillic", UZBEK_CYRILLIC);
                    putLocale("Uzbek_Latin", UZBEK_LATIN);
                    putLocale("Vietnamese", VIETNAMESE);
                    putLocale("Welsh", WELSH);
                    putLocale("Wolof", WOLOF);
                    putLocale("Yakut", YAKUT);
                    putLocale("Yi", YI);
                    putLocale("Yoruba", YORUBA);
                }
            }
        }
    }


    /**
     * The private constructor prevents instances, since all data and access here are static.
     */
    private LocaleIds()
    {
    }

    /**
     * The argument order is name then id, the reverse of the map's key and value order. The int id
     * is autoboxed to an Integer key.
     */
    private static void putLocale(String localeEnUs, int localeId)
    {
        localeNames.put(localeId, localeEnUs);
    }

    /**
     * This looks up the exact full id, not its primary language. For example, getLocaleName(0x09)
     * returns null because only full ids such as 0x0409 were stored. Callers must handle null for
     * any id that is not registered.
     */
    static String getLocaleName(int localeId)
    {
        return localeNames.get(localeId);
    }
}
