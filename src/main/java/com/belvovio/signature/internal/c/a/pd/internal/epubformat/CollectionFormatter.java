/*
 * Turns nested lists and dictionaries into readable text, writing lists as "[a, b]" and
 * dictionaries as "{k=v, k2=v2}". formatList and formatDictionary call each other for nested
 * values, so any mix of the two is expanded to full depth. A null collection is written as "null".
 */
package com.belvovio.signature.internal.c.a.pd.internal.epubformat;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class CollectionFormatter {

    /**
     * Items are separated by ", ". A null item becomes "null", a dictionary or list item is
     * expanded recursively, and anything else uses toString. For a list holding 1, null and a list
     * of 2 and 3, the result is "[1, null, [2, 3]]".
     */
    public static String formatList(IGenericList<Object> list) {
        TextBuilder2 textBuilder = new TextBuilder2();

        if (list != null) {
            textBuilder.append("[");

            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    textBuilder.append(", ");
                }

                Object listValue = list.get_Item(i);
                if (listValue == null) {
                    textBuilder.append("null");
                } else if (TypeConverter.isInstance(listValue , IDictionary2.class)) {
                    textBuilder.append(formatDictionary((IDictionary2) listValue));
                } else if (TypeConverter.isInstance(listValue , IGenericList.class)) {
                    textBuilder.append(formatList((IGenericList) listValue));
                } else {
                    textBuilder.append(listValue.toString());
                }
            }

            textBuilder.append("]");
        } else {
            // Inserting at 0 into the empty builder gives the same "null" that appending would.
            textBuilder.insert(0, "null");
        }

        return textBuilder.toString();
    }

    /**
     * Pairs appear in the dictionary iterator's order. Each key is printed with toString, so keys
     * must be non-null, while a null value prints as "null" through String.valueOf. A map of a to
     * 1 and b to a list holding x yields "{a=1, b=[x]}".
     */
    public static String formatDictionary(IDictionary2<Object, Object> dictionary) {

        TextBuilder2 textBuilder = new TextBuilder2();

        if (dictionary != null) {
            textBuilder.append("{");

            int i = 0;
            Iterator iterator = dictionary.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair2 entry = (KeyValuePair2) iterator.next();
                    // The counter only drives the separator, so the first pair has no leading ",
                    // ".
                    if (i > 0) {
                        textBuilder.append(", ");
                    }

                    if (TypeConverter.isInstance(entry.getValue() , IDictionary2.class)) {
                        textBuilder.appendFormat("{0}={1}", new Object[]{entry.getKey().toString(), formatDictionary((IDictionary2) entry.getValue())});
                    } else if (TypeConverter.isInstance(entry.getValue() ,  IGenericList.class)) {
                        textBuilder.appendFormat("{0}={1}", new Object[]{entry.getKey().toString(), formatList((IGenericList) entry.getValue())});
                    } else {
                        textBuilder.appendFormat("{0}={1}", new Object[]{entry.getKey().toString(), String.valueOf(entry.getValue())});
                    }
                    i++;
                }
            } finally {
                // The iterator is disposed when it supports it, even if formatting a value throws.
                if (TypeConverter.isInstance(iterator , Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            textBuilder.append("}");
        } else {
            textBuilder.insert(0, "null");
        }

        return textBuilder.toString();
    }
}
