/*
 * Collects font name strings for four name ids (1, 2, 4 and 6), each in its own map keyed by
 * language id. Lookups prefer language 0x409 and then the earliest stored language. addName drops
 * strings that fail BitTest.isValidName and any ids outside those four. getDefaultName adds a
 * fallback that derives a family name from the full name, and getNameRecords pairs full names with
 * family names per language.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class NameTable {
    /**
     * Holds name id 1; macNames holds id 2, postScriptNames id 6 and fullNames id 4, as
     * selectNameMap routes them. These linked maps keep insertion order, which decides the
     * first-value fallback.
     */
    private final Map<Integer, String> windowsNames;
    private final Map<Integer, String> macNames;
    private final Map<Integer, String> postScriptNames;
    private final Map<Integer, String> fullNames;

    public NameTable() {
        windowsNames = new LinkedHashMap<Integer, String>();
        macNames = new LinkedHashMap<Integer, String>();
        postScriptNames = new LinkedHashMap<Integer, String>();
        fullNames = new LinkedHashMap<Integer, String>();
    }

    public void addName(int nameId, int languageId, String value) {
        if (!BitTest.isValidName(value)) {
            return;
        }

        Map<Integer, String> names = selectNameMap(nameId);

        if (names != null) {
            // A repeated language id overwrites the value but keeps its original position in
            // iteration order.
            names.put(languageId, value);
        }
    }

    /**
     * Never returns null; a missing name becomes the empty string. For id 1 with no entries, it
     * strips the subfamily from the full name: full name "Arial Bold" with subfamily "Bold" gives
     * "Arial". If stripping leaves nothing, or there is no subfamily, the full name itself is
     * kept.
     */
    public String getDefaultName(int nameId) {
        String name = getNameForLanguage(nameId);

        if (name == null && nameId == 1) {
            name = getNameForLanguage(4);
            if (!StringHelper.isNullOrEmpty(name)) {
                String subfamily = getNameForLanguage(2);
                if (!StringHelper.isNullOrEmpty(subfamily)) {
                    subfamily = name.replace(subfamily, "").trim();
                    if (!StringHelper.isNullOrEmpty(subfamily)) {
                        name = subfamily;
                    }
                }
            }
        }

        return name != null ? name : "";
    }

    public String getNameForLanguage(int nameId) {
        Map<Integer, String> names = selectNameMap(nameId);
        if (names == null) {
            return null;
        }
        if (!(names.size() > 0)) {
            return null;
        }

        // 0x409 is the Windows language id for US English; without it, the first stored language
        // is used.
        String result = names.get(0x409);
        if (result == null) {
            result = firstValue(names);
        }

        return result;
    }

    public String getNameByLanguage(int nameId, int languageId) {
        Map<Integer, String> names = selectNameMap(nameId);
        if (names == null) {
            return null;
        }
        if (!(names.size() > 0)) {
            return null;
        }

        String result = names.get(languageId);

        return result;
    }

    /**
     * Returns null for unsupported ids and an empty array when the id has no entries; the order
     * follows insertion.
     */
    public String[] getAllNames(int nameId) {
        Map<Integer, String> names = selectNameMap(nameId);
        if (names == null) {
            return null;
        }

        String[] allNames = new String[names.size()];
        int i = 0;
        for (String name : names.values()) {
            allNames[i++] = name;
        }

        return allNames;
    }

    public FontNameEntry[] getNameRecords() {
        Map<Integer, String> names = selectNameMap(4);
        Map<Integer, String> familyNames = selectNameMap(1);

        // selectNameMap always returns a map for ids 4 and 1, so size() is never called on null
        // here.
        if (names.size() == 0 || familyNames.size() == 0) {
            return null;
        }

        // Builds one record per full-name language. Each record takes the family name in the same
        // language, else the 0x409 one, else the first family name stored.
        FontNameEntry[] nameRecords = new FontNameEntry[names.size()];

        int i = 0;

        for (Map.Entry<Integer, String> name : names.entrySet()) {
            String familyName = familyNames.get(name.getKey());

            if (familyName == null) {
                familyName = familyNames.get(0x409);
            }

            if (familyName == null) {
                familyName = firstValue(familyNames);
            }

            nameRecords[i++] = new FontNameEntry(familyName, name.getValue());
        }

        return nameRecords;
    }

    private Map<Integer, String> selectNameMap(int nameId) {
        switch (nameId) {
        case 1:
            return windowsNames;
        case 2:
            return macNames;
        case 6:
            return postScriptNames;
        case 4:
            return fullNames;
        }

        return null;
    }

    /**
     * Returns the value added first, or null for an empty map.
     */
    private static String firstValue(Map<Integer, String> map) {
        for (String value : map.values()) {
            return value;
        }

        return null;
    }
}
