/*
 * Writes a preserve-aspect-ratio value as "align meetOrSlice", turning each stored integer code
 * back into its keyword by searching the two keyword-to-code dictionaries on
 * AnimatedPreserveAspectRatio. The generic reverse lookup walks a dictionary's entries and is
 * called once per dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.AnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;

public class PreserveAspectRatioSerializer extends AbstractFormatter<SVGPreserveAspectRatio> {
    // Reverse lookup: the first key mapped to the given value, or the key type's default value.
    private static <TKey, TValue> TKey findKeyByValue(Class<TKey> cls, Class<TValue> cls2, IDictionary2<TKey, TValue> target, TValue toFind) {
        Iterator enumerator = target.iterator();
        try {
            // Entries are scanned in enumerator order and the first whose value equals toFind
            // wins, so if two keywords share a code, the earlier one is returned.
            while (enumerator.hasNext()) {
                KeyValuePair2<TKey, TValue> pair = (KeyValuePair2) enumerator.next();
                if (pair.getValue().equals(toFind)) {
                    return (TKey) pair.getKey();
                }
            }
        } finally {
            // Disposal is skipped for enumerators that do not implement IDisposable; this finally
            // block also runs after the early return inside the loop.
            if (TypeConverter.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Reached only when no entry matches; the result is whatever TypeConverter.defaultValue
        // yields for cls, and serialize places it into the output as is.
        return (TKey) TypeConverter.defaultValue(cls);
    }

    @Override
    public String serialize(SVGPreserveAspectRatio source, TextState2 state) {
        return StringHelper.format("{0} {1}", new Object[]{findKeyByValue(String.class, Integer.class, AnimatedPreserveAspectRatio.ALIGN_VALUES, Integer.valueOf(source.getAlign())), findKeyByValue(String.class, Integer.class, AnimatedPreserveAspectRatio.MEET_OR_SLICE_VALUES, Integer.valueOf(source.getMeetOrSlice()))});
    }
}
