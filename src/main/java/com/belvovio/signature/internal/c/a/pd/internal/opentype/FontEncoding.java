package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a multi-language enabled string
 */
public class FontEncoding {
    /**
     * Strings by Language Code ID.
     */
    private Dictionary2<Integer, String> stringsByLcid = new Dictionary2();

    /**
     * Set of the stored strings.
     */
    private Dictionary2<String, Integer> lcidsByString = new Dictionary2();

    /**
     * Initializes a new empty instance of the class.
     */
    public FontEncoding() {

    }

    /**
     * Initializes a new instance of the class.
     *
     * @param text Text.
     */
    FontEncoding(String text) {
        // A single text is stored under LCID 1033, one of the IDs getDefaultString prefers.
        add(text, 1033);
    }

    /**
     * Returns a value indicating whether this instance is empty.
     */
    public boolean isEmpty() {
        // The first add always fills both maps, so an empty LCID map means nothing was ever added.
        return stringsByLcid.size() == 0;
    }

    /**
     * Adds a language-specific string to the collection.
     *
     * @param str    String.
     * @param lcid   Integer specifying the Language Code ID (LCID) corresponding to the language in which the string was written.
     */
    public void add(String str, int lcid) {
        // Null is rejected because the string becomes both a map key and a map value.
        if (str == null) {
            throw new FontFormatException3("Parameter 'str' for MultiLanguageString cannot be null");
        }

        // lcidsByString serves as a set; the value 0 is never read.
        if (!lcidsByString.containsKey(str)) {
            lcidsByString.addItem(str, 0);
        }
        // The first string for an LCID wins, but a later string is still added to the set, so
        // hasString can be true for a string no LCID returns.
        if (!stringsByLcid.containsKey(lcid)) {
            stringsByLcid.addItem(lcid, str);
        }
    }

    /**
     * Adds a string from a name record. If a record for that Language Code ID already exists, it is not added to the collection.
     *
     * @param record Name record for the specific string.
     */
    void addRecord(NameRecord record) {
        // Records with null text are ignored entirely.
        if (record.getText() != null) {
            if (!lcidsByString.containsKey(record.getText())) {
                lcidsByString.addItem(record.getText(), 0);
            }
            // Only the low 16 bits of languageId form the key; for example, 0x10409 is stored as
            // 0x0409.
            if (!stringsByLcid.containsKey(record.getLanguageId() & 0xFFFF)) {
                stringsByLcid.addItem(record.getLanguageId() & 0xFFFF, record.getText());
            }
        }
    }

    /**
     * Indicates whether the collection contains a specific string value.
     *
     * @param str String.
     * @return A boolean indicating whether the collection contains a specific string value.
     */
    public boolean hasString(String str) {
        return lcidsByString.containsKey(str);
    }

    /**
     * Gets the distinct strings of the collection.
     *
     * @return Strings.
     */
    public String[] getStrings() {
        // The order follows dictionary key iteration.
        String[] stringArray = new String[lcidsByString.getKeys().size()];
        int i = 0;
        for (String value : lcidsByString.getKeys()) {
            stringArray[i++] = value;
        }
        return stringArray;
    }

    /**
     * Getter function for the default string from the multi-langauage string collection
     *
     * @return Default string
     */
    public String getDefaultString() {
        // An empty collection returns the empty string.
        String defaultValue = StringHelper.EMPTY;
        for (int lcid : stringsByLcid.getKeys()) {
            // The fallback is the first string in key order; a preferred LCID found later still
            // takes precedence.
            if (StringHelper.areEqual(defaultValue, StringHelper.EMPTY)) {
                defaultValue = stringsByLcid.get_Item(lcid);
            }

            // Any of these five LCIDs returns at once; among them, whichever comes first in key
            // order wins.
            if (lcid == 1033
                || lcid == 3081
                || lcid == 2057
                || lcid == 4105
                || lcid == 5129) {
                return stringsByLcid.get_Item(lcid);
            }
        }

        return defaultValue;
    }

    /**
     * Gets the Language Code IDs of the collection.
     *
     * @return Language Code IDs.
     */
    public int[] getLcids() {
        GenericList<Integer> uintList = new GenericList();
        for (int lcid : stringsByLcid.getKeys()) {
            uintList.add(lcid);
        }

        int[] result = new int[uintList.size()];
        for (int i = 0; i < uintList.size(); i++) {
            result[i] = uintList.get_Item(i);
        }

        return result;
    }

    /**
     * Getter method for an indexer that returns the string for a given Language Code ID.
     *
     * @param lcid Integer specifying the Language Code ID.
     * @return String.
     */
    public String getString(int lcid) {
        // An absent LCID gives the empty string, never null.
        return stringsByLcid.containsKey(lcid) ? stringsByLcid.get_Item(lcid) : "";
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * With first null, the result is true only when second is also null; otherwise it is
     * membership through equals.
     */
    public static boolean isEqual(FontEncoding first, String second) {
        if (first != null) {
            if (!(first.equals(second))) {
                return false;
            } else {
                return true;
            }
        }

        if (second == null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEqual(String first, FontEncoding second) {
        if (second != null) {
            if (!(second.equals(first))) {
                return false;
            } else {
                return true;
            }
        }

        if (first == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always the negation of isEqual for the same arguments.
     */
    public static boolean isNotEqual(FontEncoding first, String second) {
        if (first != null) {
            if (!(first.equals(second))) {
                return true;
            } else {
                return false;
            }
        }

        if (second == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always the negation of isEqual for the same arguments.
     */
    public static boolean isNotEqual(String first, FontEncoding second) {
        if (second != null) {
            if (!(second.equals(first))) {
                return true;
            } else {
                return false;
            }
        }

        if (first == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * A string is equal to this instance when the collection contains it.
     */
    @Override
    public boolean equals(Object obj) {
        // A String is equal when it is one of the stored strings; any other object is equal only
        // to this same instance.
        String s = TypeConverter.tryCast(obj, String.class);
        if (s != null) {
            return hasString(s);
        }

        return ObjectHelper.referenceEquals(this, obj);
    }
}
