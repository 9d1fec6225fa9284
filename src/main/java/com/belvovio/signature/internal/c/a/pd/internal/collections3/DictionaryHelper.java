/*
 * Reads a Dictionary2 entry and returns it only when it is present, non-null and accepted by
 * TypeConverter.isInstance for the requested result class. Otherwise it returns a caller-supplied
 * fallback; getValue is the same lookup with null as that fallback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class DictionaryHelper
{
    /**
     * Three cases return bydefault: the key is missing, the stored value is null, or the value is
     * not an instance of tResult. For example, a stored Integer requested with tResult String
     * gives bydefault.
     */
    public static <TKey, TValue, TResult extends TValue> TResult getValueOrDefault(Class<TKey> tKey,  Class<TValue> tValue, Class<TResult> tResult, Dictionary2<TKey, TValue> dictionary, TKey key, TResult bydefault)
    {
        if (!dictionary.containsKey(key))
        {
            return bydefault;
        }

        TValue untypedResult = dictionary.get_Item(key);

        if (untypedResult == null)
        {
            return bydefault;
        }

        if (TypeConverter.isInstance(untypedResult, tResult))
        {
            TResult result = (TResult) untypedResult;
            return result;
        }
        else
        {
            return bydefault;
        }
    }

    public static <TKey, TValue, TResult extends TValue> TValue getValue(Class<TKey> tKey,  Class<TValue> tValue, Class<TResult> tResult, Dictionary2<TKey, TValue> dictionary, TKey key)
    {
        return getValueOrDefault(tKey, tValue, tResult, dictionary, key, null);
    }
}
