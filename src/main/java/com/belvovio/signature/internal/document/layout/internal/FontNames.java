/*
 * Parses a format-0 font name table from the reader's current position and picks one string for
 * each of family, subfamily, full name, version and PostScript name. Records are grouped by name
 * ID. pickName then tries platforms 3, 1 and 0 in that order, preferring records outside one
 * excluded platform/encoding pair and a preferred language. Family and full-name lists keep every
 * string of the first platform that has any. Parsing throws when the format is not 0 or when
 * family, subfamily or full name is missing.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

final class FontNames {

    private String version;
    private String family;
    private String subfamily;
    private String fullName;
    private String postScript;

    private ArrayList<String> familyNames;
    private ArrayList<String> fullNames;

    public static FontNames parse(ArrayUtil2 reader)
            throws Exception {
        // This table start is passed with stringsOffset to every record read, so each record can
        // locate its string data.
        long offset = reader.getStream().getPosition();

        short format = reader.readShort();
        if (format != 0)
            throw new IllegalStateException("Unsupported Name table format.");

        short count = reader.readShort();
        short stringsOffset = reader.readShort();

        FontNames names = new FontNames();
        ArrayList<NameRecord> preferedFamily = new ArrayList<NameRecord>();
        ArrayList<NameRecord> preferedSubFamily = new ArrayList<NameRecord>();
        ArrayList<NameRecord> preferedFullName = new ArrayList<NameRecord>();
        ArrayList<NameRecord> preferedPostScript = new ArrayList<NameRecord>();
        ArrayList<NameRecord> preferedVersion = new ArrayList<NameRecord>();

        // The count and the strings offset are read as signed shorts and masked with 0xffff to
        // make them unsigned; for example, a stored 0x8000 means 32768 records, not a negative
        // count.
        for (int i = 0; i < (count & 0xffff); i++) {
            NameRecord rec = NameRecord.read(reader, offset, stringsOffset & 0xffff);
            if (rec == null)
                continue;

            // Records with name IDs other than 1, 2, 4, 5 and 6 are dropped.
            switch (rec.getNameId()) {
                case 1: // Family
                    ListUtil.add(preferedFamily, rec);
                    break;
                case 2: // Sub-family
                    ListUtil.add(preferedSubFamily, rec);
                    break;
                case 4: // Full name
                    ListUtil.add(preferedFullName, rec);
                    break;
                case 5: // Version
                    ListUtil.add(preferedVersion, rec);
                    break;
                case 6: // PostScript name
                    ListUtil.add(preferedPostScript, rec);
                    break;
            }
        }

        names.family = pickName(preferedFamily);
        names.subfamily = pickName(preferedSubFamily);
        names.fullName = pickName(preferedFullName);
        names.postScript = pickName(preferedPostScript);
        names.version = pickName(preferedVersion);

        names.familyNames = preferredNames(preferedFamily);
        names.fullNames = preferredNames(preferedFullName);

        // Version and PostScript name may stay null; only these three names are required.
        if (names.family == null || names.subfamily == null || names.fullName == null)
            throw new IllegalStateException("Font do not have required names.");

        return names;
    }

    /**
     * Returns every name from the first of platforms 3, 1 and 0 that has any; the list is empty
     * when none match, and other platform IDs are never used.
     */
    private static ArrayList<String> preferredNames(ArrayList<NameRecord> records) {
        ArrayList<String> names = namesForPlatform(records, 3);
        if (names.size() == 0)
            names = namesForPlatform(records, 1);
        if (names.size() == 0)
            names = namesForPlatform(records, 0);
        return names;
    }

    private static ArrayList<String> namesForPlatform(ArrayList<NameRecord> records, int platformId) {
        ArrayList<String> names = new ArrayList<String>();
        for (NameRecord record : records) {
            if (record.getPlatformId() == platformId) {
                ListUtil.add(names, record.getName());
            }
        }
        return names;
    }

    private static String pickName(ArrayList<NameRecord> records) {
        String name = pickNameForPlatform(records, 3);
        if (name == null) name = pickNameForPlatform(records, 1);
        if (name == null) name = pickNameForPlatform(records, 0);
        return name;
    }

    /**
     * Returns null when this platform has no records, which lets pickName fall through to the next
     * platform.
     */
    private static String pickNameForPlatform(ArrayList<NameRecord> records, int platformId) {
        ArrayList<String> names = namesForPlatform(records, platformId);
        if (names.size() == 0)
            return null;

        // Filtering and the language pick work on the whole group, and the unfiltered group is
        // used when filtering leaves nothing.
        ArrayList<NameRecord> preferedRecords = filterNames(records);
        if (preferedRecords.size() == 0)
            preferedRecords = records;

        return pickByLanguage(preferedRecords, platformId);
    }

    private static ArrayList<NameRecord> filterNames(ArrayList<NameRecord> records) {
        ArrayList<NameRecord> result = new ArrayList<NameRecord>();
        for (NameRecord record : records) {
            if (isAllowed(record.getPlatformId(), record.getEncodingId()))
                ListUtil.add(result, record);
        }
        return result;
    }

    private static boolean isAllowed(int platformId, int encodingId) {
        // Only the pair platform 3 with encoding 3 is excluded; every other pair passes.
        if (platformId == 3 && encodingId == 3)
            return false;
        return true;
    }

    private static String pickByLanguage(ArrayList<NameRecord> records, int platformId) {
        if (records.size() == 0) return null;

        String name = null;
        // Platform 0 has no preferred language and goes straight to the first-record fallback.
        if (platformId == 3) name = findByLanguage(records, 0x0409); // English
        else if (platformId == 1) name = findByLanguage(records, 0); // English

        // Without a language match, the first record of the group wins, so record order in the
        // table decides the result.
        if (name == null) name = records.get(0).getName();
        return name;
    }

    private static String findByLanguage(ArrayList<NameRecord> records, int languageId) {
        for (NameRecord record : records) {
            if (record.getLanguageId() == languageId)
                return record.getName();
        }
        return null;
    }

    public final String getVersion() {
        return version;
    }

    public final String getFamily() {
        return family;
    }

    public final String getSubfamily() {
        return subfamily;
    }

    public final String getFullFontName() {
        return fullName;
    }

    public final String getPostScriptName() {
        return postScript;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by this object.
     */
    public final ArrayList<String> getFamilyNames() {
        return familyNames;
    }

    public final ArrayList<String> getFullNames() {
        return fullNames;
    }

}
