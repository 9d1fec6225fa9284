/*
 * Holds a flat list of non-graphic CAD objects and can move its XRecords under the dictionary
 * objects they name. deepClone builds a new list holding the same element objects. attachChildren
 * first collects and strips every XRecord, then indexes the remaining dictionaries by normalized
 * name, and finally appends each record whose dictionary name resolves to one of them.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.ported.dotnet.cad.internal.entities.XRecord;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.dotnet.cad.system.IDisposable;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.ported.dotnet.cad.system.collections.Generic.List;

import java.util.Iterator;

public class ElementList2 extends List<CadNonGraphicObject> implements DeepCloneable {
    @Override
    public final Object deepClone() {
        // The elements are added as they are, without calling deepClone on them, so both lists
        // refer to the same objects.
        final ElementList2 clone = new ElementList2();
        for (CadNonGraphicObject element : this)
            clone.addItem(element);
        return clone;
    }

    // Takes the XRecords out of the list and adds each one to the dictionary it names.
    public final void attachChildren() {
        // Records must be collected before removeAll runs; in the reverse order they would already
        // be gone from the list and nothing could be attached.
        final List<CadNonGraphicObject> records = this.findAll(new Predicate2<CadNonGraphicObject>() {
            @Override
            public boolean invoke(CadNonGraphicObject obj) {
                return TypeHelper.isOfType(obj, XRecord.class);
            }
        });
        this.removeAll(new Predicate2<CadNonGraphicObject>() {
            @Override
            public boolean invoke(CadNonGraphicObject obj) {
                return TypeHelper.isOfType(obj, XRecord.class);
            }
        });
        // Built after the removal, so only the remaining objects are indexed; keys go through the
        // same normalizeKey as the record names below, so a dictionary named "Props" and a record
        // whose dictionary name is "Props" meet on one key.
        final Dictionary<String, CadDictionary> dictionaryList = new Dictionary<String, CadDictionary>();
        for (CadNonGraphicObject element : this) {
            if (TypeHelper.isOfType(element, CadDictionary.class))
                dictionaryList.addItem(StringFormatter.normalizeKey(element.getName()), (CadDictionary) element);
        }
        Iterator iterator = records.iterator();
        try {
            while (iterator.hasNext()) {
                XRecord record = (XRecord) iterator.next();
                final CadDictionary[] dictionary = {null};
                // The one-slot array receives the looked-up dictionary; a record with a null
                // dictionary name, or one whose name matches no key, is skipped and is no longer
                // in this list either.
                final boolean flag = record.getDictionaryName() != null && dictionaryList.tryGetValue(StringFormatter.normalizeKey(record.getDictionaryName()), dictionary);
                if (flag)
                    dictionary[0].getRecords().addItem(record);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }
}
