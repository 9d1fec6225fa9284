/*
 * Stores font name strings in four maps keyed by integers and picks the map by an encoding code:
 * codes 1, 2, 4 and 6 each select a map, and any other code selects none. setName fills the maps,
 * and the getters fetch by key with fallbacks to a preferred key or to the first stored value,
 * returning null when the code has no map or its map is empty. getNameRecords combines the code 4
 * map and the code 1 map into NameRecord pairs.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.GeometryConverter;

import java.util.Iterator;

public class NameTable {
    private final Dictionary<Integer, String> fullNames = new Dictionary<Integer, String>();
    private final Dictionary<Integer, String> isoNames = new Dictionary<Integer, String>();
    private final Dictionary<Integer, String> macNames = new Dictionary<Integer, String>();
    private final Dictionary<Integer, String> postScriptNames = new Dictionary<Integer, String>();
    
    /**
     * Values rejected by GeometryConverter.isNonEmpty and values for codes without a map are
     * ignored; a repeated key overwrites the earlier value.
     */
    public final void setName(int encoding, int name, String value) {
        if (!GeometryConverter.isNonEmpty(value))
            return;
        Dictionary<Integer, String> map = getNameMap(encoding);
        if (map != null)
            map.set_Item(name, value);
    }
    
    /**
     * Throws InvalidOperationException whenever getEnglishName finds nothing, which includes a
     * code without a map and an empty map.
     */
    public final String getRequiredName(int encoding) {
        String value = getEnglishName(encoding);
        if (value != null)
            return value;
        throw new InvalidOperationException("Requested a name string that is not present in the font.");
    }
    
    /**
     * Prefers the entry under key 1033 and otherwise falls back to the first value in the map's
     * iteration order; with only key 1036 present, the value under 1036 is returned.
     */
    public final String getEnglishName(int encoding) {
        Dictionary<Integer, String> map = getNameMap(encoding);
        if (map == null)
            return null;
        if (map.size() <= 0)
            return null;
        String[] valueRef = {null};
        boolean flagValueRef = map.tryGetValue(1033, valueRef);
        String value = valueRef[0];
        if (flagValueRef)
            return value;
        value = getFirstName(map);
        return value;
    }
    
    /**
     * Uses the same fallback as getEnglishName, with key 0 as the preferred entry.
     */
    public final String getDefaultName(int encoding) {
        Dictionary<Integer, String> map = getNameMap(encoding);
        if (map == null)
            return null;
        if (map.size() <= 0)
            return null;
        String[] valueRef = {null};
        boolean flagValueRef = map.tryGetValue(0, valueRef);
        String value = valueRef[0];
        if (flagValueRef)
            return value;
        value = getFirstName(map);
        return value;
    }
    
    /**
     * Has no fallback: an absent key gives null even when the map has other entries.
     */
    public final String getNameForId(int encoding, int nameId) {
        Dictionary<Integer, String> map = getNameMap(encoding);
        if (map == null)
            return null;
        if (map.size() <= 0)
            return null;
        String[] valueRef = {null};
        map.tryGetValue(nameId, valueRef);
        String value = valueRef[0];
        return value;
    }
    
    /**
     * Unlike the other getters, an empty map yields an empty array rather than null; values come
     * out in the map's iteration order.
     */
    public final String[] getAllNames(int encoding) {
        Dictionary<Integer, String> map = getNameMap(encoding);
        if (map == null)
            return null;
        String[] names = new String[map.size()];
        int index = 0;
        Iterator iterator = map.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                names[index] = (String) iterator.next();
                ++index;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return names;
    }
    
    /**
     * For each code 4 entry, the paired name is the code 1 value under the same key, else the one
     * under key 1033, else the first code 1 value. Example: code 4 {1033: "P", 1036: "Q"} with
     * code 1 {1033: "N"} gives the records (N, P) and (N, Q), the second through the 1033
     * fallback. Returns null when either map is empty.
     */
    public final NameRecord[] getNameRecords() {
        Dictionary<Integer, String> fullNames = getNameMap(4);
        Dictionary<Integer, String> macNames = getNameMap(1);
        if (fullNames.size() == 0 || macNames.size() == 0)
            return null;
        NameRecord[] nameRecords = new NameRecord[fullNames.size()];
        int index = 0;
        Iterator iterator = fullNames.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<Integer, String> pair = (KeyValuePair<Integer, String>) iterator.next();
                String[] nameRef = {null};
                boolean flagNameRef = macNames.tryGetValue(pair.getKey(), nameRef);
                String name = nameRef[0];
                if (!flagNameRef) {
                    nameRef[0] = name;
                    boolean flagNameRef2 = macNames.tryGetValue(1033, nameRef);
                    name = nameRef[0];
                    if (!flagNameRef2)
                        name = getFirstName(macNames);
                }
                nameRecords[index++] = new NameRecord(name, pair.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return nameRecords;
    }
    
    private Dictionary<Integer, String> getNameMap(int encoding) {
        switch (encoding) {
            case 1:
                return macNames;
            case 2:
                return isoNames;
            case 4:
                return fullNames;
            case 6:
                return postScriptNames;
            default:
                return null;
        }
    }
    
    /**
     * Returns null for an empty map; the finally block disposes the iterator even on that early
     * return.
     */
    private static String getFirstName(Dictionary<Integer, String> map) {
        Iterator iterator = map.getValues().iterator();
        try {
            if (!iterator.hasNext())
                return null;
            return (String) iterator.next();
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
