/*
 * Stores a dictionary as two parallel lists, keys and string-parameter values, where index i of
 * one belongs with index i of the other, plus two short flag parameters. tryGetValue scans the
 * keys in order, and getValue wraps it. removeByKey matches on the values instead and removes each
 * matching pair from both lists together. Nothing in the shown code checks that the two lists stay
 * the same length.
 */
package com.belvovio.signature.internal.c.a.i.internal.dictionaries;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Collections.Generic.KeyNotFoundException;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.util.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Dictionary object that maps string keys to string parameters.
 */
public abstract class NamedObjectDictionary extends CadNonGraphicObject {
    /**
     * Built by ParameterFactory from code 280, this owner and the class name. The cast relies on
     * the factory returning a ShortParameter for that code. The code-281 field below is built the
     * same way.
     */
    private final ShortParameter hardOwnerFlag = (ShortParameter) ParameterFactory.create(280, this, "AcDbDictionary");
    private final ShortParameter cloningFlag = (ShortParameter) ParameterFactory.create(281, this, "AcDbDictionary");

    public final short getHardOwnerFlag() {
        return this.hardOwnerFlag.getValue();
    }

    public final void setHardOwnerFlag(short value) {
        this.hardOwnerFlag.setValue(value);
    }

    public final short getCloningFlag() {
        return this.cloningFlag.getValue();
    }

    public final void setCloningFlag(short value) {
        this.cloningFlag.setValue(value);
    }

    private List<String> keys = new List<String>();

    public final List<String> getKeys() {
        return this.keys;
    }

    /**
     * Replaces only the key list. Keep it the same length and order as values, since tryGetValue
     * reads values at the index where a key matched.
     */
    public final void setKeys(List<String> value) {
        this.keys = value;
    }

    private List<StringParameter> values = new List<StringParameter>();

    public final List<StringParameter> getValues() {
        return this.values;
    }

    public final void setValues(List<StringParameter> value) {
        this.values = value;
    }

    /**
     * A null key raises ArgumentNullException from tryGetValue, and an absent key raises
     * KeyNotFoundException. Use tryGetValue when the key may be missing.
     */
    public final StringParameter getValue(String key) {
        StringParameter[] value = new StringParameter[1];
        if (tryGetValue(key, value))
            return value[0];

        throw new KeyNotFoundException();
    }

    /**
     * Out-parameter style: value needs at least one slot. Slot 0 is cleared first, then set from
     * the first index whose key passes StringFormatter.e. With duplicate keys the earliest entry
     * wins.
     */
    public final boolean tryGetValue(String key, StringParameter[] value) {
        if (key == null)
            throw new ArgumentNullException("Key cannot be null.");

        value[0] = null;
        for (int i = 0; i < keys.size(); i++) {
            if (StringFormatter.e(keys.get_Item(i), key)) {
                value[0] = values.get_Item(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Removes every entry whose value equals the given string.
     */
    public final void removeByKey(String key) {
        FillStyle indexes = new FillStyle();
        // Indexes are gathered from highest to lowest. Removing them in that order leaves each
        // lower pending index on the same pair. For example, matches at 1 and 3 remove index 3
        // first, then index 1.
        for (int i = values.size() - 1; i >= 0; i--) {
            if (StringFormatter.e(values.get_Item(i).getValue(), key)) {
                indexes.add(i);
            }
        }

        FillStyle.Cursor cursor = indexes.iterator();
        try {
            while (cursor.hasNext()) {
                int i = cursor.next();
                keys.removeAt(i);
                values.removeAt(i);
            }
        } finally {
            // This runs in finally, so the cursor is disposed even if a removal throws. It is
            // disposed only when it implements IDisposable.
            if (TypeHelper.isInstance(cursor, IDisposable.class)) ((IDisposable) cursor).dispose();
        }
    }
}
