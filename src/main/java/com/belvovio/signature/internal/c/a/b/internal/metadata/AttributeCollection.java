/*
 * Keeps qualified XML names as a map from local name to namespace in a Hashtable2 that is created
 * on first use, and converts that map to lists or arrays of XmlQualifiedName. add validates
 * non-empty names and namespaces through XmlValidator and then stores them, while put stores
 * without checks; both reach the table through getData. toList and findKeyByValue read the field
 * directly, so on a collection that was never written they return null without creating a table.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlValidator;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class AttributeCollection {

    /**
     * Stays null until getData or setData assigns it; toList and findKeyByValue treat null the
     * same as an empty table.
     */
    private Hashtable2 data = null;

    public AttributeCollection() {
    }


    public AttributeCollection(AttributeCollection original) {
        // Copies the source's table through deepClone; calling getData on the source first creates
        // an empty table there if it had none.
        data = (Hashtable2) original.getData().deepClone();
    }


    /**
     * Each name goes through add, so every non-empty local name and namespace is validated before
     * it is stored.
     */
    public AttributeCollection(XmlQualifiedName[] names) {
        for (int i = 0; i < names.length; i++) {
            XmlQualifiedName x = names[i];
            this.add(x.getLocalName(), x.getNamespace());
        }
    }


    public final void add(String name, String namespaceUri) {
        // Null or empty names and namespaces skip validation and are stored as given.
        if (name != null && name.length() > 0) {
            XmlValidator.checkName(name);
        }

        if (namespaceUri != null && namespaceUri.length() > 0) {
            XmlValidator.checkNamespace(namespaceUri);
        }

        this.put(name, namespaceUri);
    }


    public final void put(String key, String value) {
        getData().set(key, value);
    }


    /**
     * With no entries toList yields null, so this returns a zero-length array instead of null.
     */
    public final XmlQualifiedName[] toArray() {
        if (this.toList() == null) {
            return new XmlQualifiedName[0];
        }
        return TypeHelper.castTo(this.toList().toArray(TypeHelper.typeOf(XmlQualifiedName.class)), XmlQualifiedName[].class);
    }


    public final int count() {
        return getData().size();
    }


    public final ItemList toList() {
        // Returns null rather than an empty list when the table is missing or has no entries;
        // toArray checks for this.
        if ((data == null) || (data.size() == 0)) {
            return null;
        }

        ItemList list = new ItemList();


        Iterator items = getData().getKeys().getEnumerator();
        try {
            while (items.hasNext()) {
                String name = (String) items.next();
                // Each key is paired with its stored namespace, giving one XmlQualifiedName per
                // table entry.
                list.add(new XmlQualifiedName(name, (String) getData().get2(name)));
            }
        } finally {
            // The key enumerator is released in finally whenever it implements Releasable, even if
            // building an entry throws.
            if (TypeHelper.isInstance(items, Releasable.class)) {
                ((Releasable) items).release();
            }
        }

        return list;
    }


    /**
     * Creating the table here means count on a new collection returns 0 and put never writes to a
     * null table.
     */
    public final Hashtable2 getData() {
        if (data == null) {
            data = new Hashtable2();
        }

        return data;
    }

    /**
     * Stores the table as given; passing null makes the next getData create a new empty one.
     */
    public final void setData(Hashtable2 value) {
        data = value;
    }


    // Returns the first non-empty key whose stored value equals the given one.
    public final String findKeyByValue(String value) {
        // A null or empty search value returns null without scanning the table.
        if (StringHelper.isNullOrEmpty(value)) {
            return null;
        }

        if (this.data == null || this.data.size() == 0) {
            return null;
        }


        // Keys are checked in the table's enumeration order, so when several keys hold the same
        // value, that order decides which one is returned.
        Iterator items = this.data.getKeys().getEnumerator();
        try {
            String key;
            while (items.hasNext()) {
                key = (String) items.next();
                if (!StringHelper.isNullOrEmpty(key)) {
                    if (StringHelper.isEqual((String) this.data.get2(key), value)) {
                        return key;
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(items, Releasable.class)) {
                ((Releasable) items).release();
            }
        }

        return null;
    }
}
