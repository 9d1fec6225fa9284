package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Name data for a font
 */
public class NameTable
{
    /**
     * Each map goes from language id to name. Only name ids 1, 2, 4 and 6 have storage.
     */
    private final IDictionary2<Integer, String> familyNames = new Dictionary2<Integer, String>();
    private final IDictionary2<Integer, String> subfamilyNames = new Dictionary2<Integer, String>();
    private final IDictionary2<Integer, String> fullNames = new Dictionary2<Integer, String>();
    private final IDictionary2<Integer, String> postScriptNames = new Dictionary2<Integer, String>();

    /**
     * Get the first item of a dictionary
     * 
     * @param dict The dictionary
     * @return The first item.
     */
    private static String firstValue(IDictionary2<Integer, String> dict)
    {
        // Returns the first value in the dictionary's iteration order, or null when it is empty.
        // No language is preferred here.
        Iterator<String> iter = dict.getValues().iterator();
        try
        {
            return (iter.hasNext() ? iter.next() : null);
        }
        finally
        {
            if (TypeConverter.isInstanceOf(iter, Disposable.class))
            {
                Disposable disp = (Disposable) iter;
                disp.dispose();
            }
        }
    }

    /**
     * Sets a name by name and language id.
     * 
     * @param nameId The id of the name.
     * @param languageId The ID of the language for which this string was
     *            written.
     * @param s The new name.
     */
    public void setName(int nameId, int languageId, String s)
    {
        // Null or empty names are dropped, so the maps never hold an empty string.
        if (!CommonUtils.isNotNullOrEmpty(s))
        {
            return;
        }
        // Unsupported name ids are ignored silently.
        IDictionary2<Integer, String> names = getNameMap(nameId);
        if (names != null)
        {
            if (names.containsKey(languageId))
            {
                names.set_Item(languageId, s);
            }
            else
            {
                names.addItem(languageId, s);
            }
        }
    }

    /**
     * Gets a name by name id.
     * 
     * @param nameId The id of the name.
     * @return The value in english or in any language or the
     *         empty string ("").
     */
    public String getName(int nameId)
    {
        // Never returns null. Missing names become the empty string.
        String result = getPlatformName(nameId);
        // name 1 falls back to name 4 joined with name 2
        if (result == null && nameId == 1)
        {
            result = getPlatformName(4);
            // If name 4 exists but name 2 does not, the name 4 value is returned unchanged.
            if (!StringHelper.isNullOrEmpty(result))
            {
                String second = getPlatformName(2);
                if (!StringHelper.isNullOrEmpty(second))
                {
                    // Joined with no separator and then trimmed, so "Arial" and "Bold" give
                    // "ArialBold".
                    String combined = StringHelper.trim(StringHelper.concat(result, second, ""));
                    if (!StringHelper.isNullOrEmpty(combined))
                    {
                        result = combined;
                    }
                }
            }
        }
        return (result != null ? result : StringHelper.EMPTY);
    }

    /**
     * Get a name for a name id.
     * 
     * @param nameId The accepted name ID.
     * @return The value. If not accepted value exist then null is returned. The
     *         method searches for english value first.
     */
    public String getPlatformName(int nameId)
    {
        // Returns null both for unsupported ids and for ids with no stored names, unlike getName.
        IDictionary2<Integer, String> names = getNameMap(nameId);
        if (names == null)
        {
            return null;
        }
        if (names.size() > 0)
        {
            String result = null;

            // 1033 is the US English language id
            if (names.containsKey(1033))
            {
                result = names.get_Item(1033);
            }

            // Without an English entry the first stored language wins, which depends on dictionary
            // order.
            if (result == null)
            {
                result = firstValue(names);
            }

            return result;
        }
        return null;
    }

    /**
     * Get a name for name and language id.
     * 
     * @param nameId A name id.
     * @param languageId A language id.
     * @return The value at the name and language id. If not accepted value exist then
     *         null is returned.
     */
    public String getNameForLanguage(int nameId, int languageId)
    {
        IDictionary2<Integer, String> names = getNameMap(nameId);
        if (names == null)
        {
            return null;
        }
        if (names.size() > 0)
        {
            return (names.containsKey(languageId) ? names.get_Item(languageId) : null);
        }
        return null;
    }

    /**
     * One value per language, in dictionary iteration order. Returns null for unsupported ids and
     * an empty array when the id has no names.
     */
    public String[] getAllNames(int nameId)
    {
        IDictionary2<Integer, String> names = getNameMap(nameId);
        if (names == null)
        {
            return null;
        }
        String[] result = new String[names.size()];
        int index = 0;
        Iterator<String> iter = names.getValues().iterator();
        try
        {
            while (iter.hasNext())
            {
                result[index] = iter.next();
                index++;
            }
        }
        finally
        {
            if (TypeConverter.isInstanceOf(iter, Disposable.class))
            {
                ((Disposable) iter).dispose();
            }
        }
        return result;
    }

    /**
     * Gets the font names of the font.
     * @return Null if the names are inconsistent.
     */
    public NameTable2 getFontNames()
    {
        // Both the full name (4) and the family name (1) must have at least one entry, otherwise
        // null is returned.
        IDictionary2<Integer, String> fontNameDict = getNameMap(4);
        IDictionary2<Integer, String> familyNameDict = getNameMap(1);
        if (fontNameDict == null || familyNameDict == null
            || (fontNameDict.size() == 0 || familyNameDict.size() == 0))
        {
            return null;
        }
        return new NameTable2(familyNameDict, fontNameDict);
    }

    /**
     * Get the dictionary for name id.
     * 
     * @param nameId The accepted id of a name.
     * @return The dictionary or null if the id is not accepted.
     */
    private IDictionary2<Integer, String> getNameMap(int nameId)
    {
        // Ids other than 1, 2, 4 and 6 map to null, and every caller treats that as "no names".
        switch (nameId)
        {
            case 1:
                return familyNames;
            case 2:
                return subfamilyNames;
            case 4:
                return fullNames;
            case 6:
                return postScriptNames;
        }
        return null;
    }
}
