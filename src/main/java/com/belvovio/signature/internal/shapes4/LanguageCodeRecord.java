/*
 * Builds a four-byte record body holding two two-byte codes: the language code in bytes 0–1 and a
 * second code in bytes 2–3. An argument of 0 means the code is derived. For the language code,
 * that comes from the current culture's three-letter language name. For the second code, it comes
 * from the current region first and then from that culture. Both lookups use a name's position in
 * LANGUAGE_CODES.
 */
package com.belvovio.signature.internal.shapes4;

class LanguageCodeRecord extends RecordBase {
    private static final com.belvovio.signature.internal.system.collections.ElementName LANGUAGE_CODES =
            new com.belvovio.signature.internal.system.collections.ElementName("BEL", "spa", "deu", "fra", "fre", "frm", "fro");

    public LanguageCodeRecord(int languageCode, int codePage) {
        setRecordType(140);
        setDataLength(4);
        data = new byte[4];
        com.belvovio.signature.internal.system.globalization.CultureInfo elementName = null;
        int lang;
        // The current culture is fetched at most once and is shared by both branches when both
        // arguments are 0.
        if (languageCode == 0) {
            elementName = com.belvovio.signature.internal.system.globalization.CultureInfo.getCurrentCulture();
            lang = defaultLanguageCode(elementName);
        } else {
            lang = languageCode;
        }
        System.arraycopy(com.belvovio.signature.internal.system.ByteConverter.getBytes(lang), 0, data, 0, 2);
        int cp;
        if (codePage == 0) {
            if (elementName == null) {
                elementName = com.belvovio.signature.internal.system.globalization.CultureInfo.getCurrentCulture();
            }
            cp = resolveLanguageCode(com.belvovio.signature.internal.system.globalization.RegionInfo.getCurrentRegion(), elementName);
        } else {
            cp = codePage;
        }
        System.arraycopy(com.belvovio.signature.internal.system.ByteConverter.getBytes(cp), 0, data, 2, 2);
    }

    // Uses the region code first and falls back to the language code.
    private int resolveLanguageCode(com.belvovio.signature.internal.system.globalization.RegionInfo mapper,
                                    com.belvovio.signature.internal.system.globalization.CultureInfo elementName) {
        try {
            int lang;
            // Only the region at position 0 ("BEL") gives 32. Any other region, and any exception
            // raised during the region lookup, falls back to the culture's code.
            switch (LANGUAGE_CODES.indexOf(mapper.getThreeLetterIsoRegionName())) {
                case 0:
                    return 32;
                default:
                    lang = defaultLanguageCode(elementName);
                    break;
            }
            return lang;
        } catch (Exception e) {
            return defaultLanguageCode(elementName);
        }
    }

    private int defaultLanguageCode(com.belvovio.signature.internal.system.globalization.CultureInfo elementName) {
        // Maps by position: "spa" gives 34, "deu" gives 49, and positions 3 to 6 ("fra" through
        // "fro") give 33. Anything else, including "BEL" at position 0, gives 1.
        switch (LANGUAGE_CODES.indexOf(elementName.getThreeLetterIsoLanguageName())) {
            case 1:
                return 34;
            case 2:
                return 49;
            case 3:
            case 4:
            case 5:
            case 6:
                return 33;
            default:
                return 1;
        }
    }
}
