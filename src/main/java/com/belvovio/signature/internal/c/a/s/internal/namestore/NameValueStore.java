/*
 * Keeps name/value string pairs in a Hashtable that is created on first use. add checks non-empty
 * names and values through LongFormatter before storing them, while set stores without any check.
 */
package com.belvovio.signature.internal.c.a.s.internal.namestore;

import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

public class NameValueStore {
    private Hashtable table = null;

    public final void add(String name, String value) {
        if ((name != null) && (name.length() > 0)) {
            LongFormatter.verifyName(name);
        }
        if ((value != null) && (value.length() > 0)) {
            LongFormatter.verifyValue(value);
        }
        this.set(name, value);
    }

    public final void set(String name, String value) {
        (this.getTable()).set_Item(name, value);
    }

    public final Hashtable getTable()
    {
        // Creates the table on the first call, and again after setTable(null), so this getter
        // never returns null.
        return (this.table == null) ? (this.table = new Hashtable()) : this.table;
    }
    public final void setTable(Hashtable value)
    {
        this.table = value;
    }
}
