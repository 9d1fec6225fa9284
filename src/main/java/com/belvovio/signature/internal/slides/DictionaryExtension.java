/*
 * Copies every key and value from one dictionary into another by iterating the source and adding
 * each pair to the target. The source must not be null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class DictionaryExtension {
    /**
     * Entries are added to dictionaryNew in the source's iteration order. Existing entries in
     * dictionaryNew are not cleared first.
     */
    public static <TKey, TValue> void copyTo(
            Dictionary<TKey, TValue> dictionary,
            Dictionary<TKey, TValue> dictionaryNew) {
        // A null source throws NullParameterException before any entry is copied.
        if (dictionary == null) {
            String str = StringHelper.format("You should to set  in the '{0}' class a required parameter '{1}'!", new Object[]{"DictionaryExtension", "dictionaryToAdd"});
            throw new NullParameterException(str);
        }
        Iterator iterator = dictionary.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair item = (KeyValuePair) iterator.next();
                dictionaryNew.addItem((TKey) item.getKey(), (TValue) item.getValue());
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

}
