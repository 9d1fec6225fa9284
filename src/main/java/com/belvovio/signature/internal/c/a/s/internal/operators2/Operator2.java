/*
 * Represents a content-stream operator by name, with optional byte data and a dictionary attached
 * after construction. Names are interned in a lazily created shared table, so repeated lookups of
 * one name return the same instance, except for ID and BI, which get a new instance each time.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.Cell2;

public class Operator2 {

    public final String name;

    private byte[] data;
    private DictionaryObject value;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final void setValue(DictionaryObject value) {
        this.value = value;
    }


    public Operator2(String name) {
        // Names beginning with a slash are rejected with ArgumentException, and intern passes that
        // exception on for such names.
        if (StringHelper.startsWith(name, "/")) {
            final String message = StringHelper.format("Illegal operator '{0}'. Reason: Not allowed to start with '/'", new Object[]{name});
            throw new ArgumentException(message);
        }
        this.name = name;
    }

    private static final Cell2<Dictionary<String, Operator2>> internCache = new Cell2<Dictionary<String, Operator2>>(null);

    public static Operator2 intern(String s) {
        // Inline image operators always get a fresh instance
        if ("ID".equals(s) || "BI".equals(s)) {
            // Because interned instances are shared, a fresh object keeps the data and value set
            // on one inline image from showing up on another.
            return new Operator2(s);
        } else {
            Dictionary internTable = internCache.get();
            if (internTable == null) {
                internTable = new Dictionary<String, Operator2>();
                internCache.set(internTable);
            }

            // The one-element array acts as the out-parameter that tryGetValue fills.
            Operator2[] found = new Operator2[]{null};

            boolean contains = internTable.tryGetValue(s, found);
            Operator2 p = found[0];


            if (contains)
            {
                return p;
            } else {
                p = new Operator2(s);
                internTable.addItem(s, p);
                return p;
            }
        }
    }
}
