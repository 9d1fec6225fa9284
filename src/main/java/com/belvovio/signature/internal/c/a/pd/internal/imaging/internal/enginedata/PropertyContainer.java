/*
 * Base for key/value containers: a string-keyed entry map plus a separate overrides map that is
 * consulted only for keys missing from the entries. Typed reads coerce values to double when a
 * double is requested, and every write through setValue raises a change notification from the
 * notifying base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public abstract class PropertyContainer extends NotifyingObject {
    private final Dictionary2<String, Object> entries;
    /**
     * Starts empty, and the setter rejects null, so lookups can call containsKey on it without a
     * null check.
     */
    private Dictionary2<String, Object> overrides = new Dictionary2();

    protected PropertyContainer(Dictionary2<String, Object> entries) {
        this.entries = entries;
    }

    protected PropertyContainer() {
        this.entries = new Dictionary2();
    }

    public final int getCount() {
        // Counts only the main entries; overrides are not included.
        return this.entries == null ? 0 : this.entries.size();
    }

    public final Dictionary2<String, Object> getOverrides() {
        return this.overrides;
    }

    public final void setOverrides(Dictionary2<String, Object> value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            this.overrides = value;
        }
    }

    public byte[] serialize(int length) {
        return PdfObjectSerializer.serializeObject(this.entries, length);
    }

    public Dictionary2<String, Object> getEntries() {
        return this.entries;
    }

    public final <T> T getValue(Class<T> object, String t) {
        Object a;
        if (this.entries.containsKey(t)) {
            a = this.entries.get_Item(t);
        } else {
            if (!this.overrides.containsKey(t)) {
                return TypeHelper.getDefault(object);
            }

            a = this.overrides.get_Item(t);
        }

        // Only a requested double is converted. Other types go through an unchecked generic cast,
        // so a mismatch shows up only where the caller uses the result.
        if (TypeHelper.typeOf(object) == PdfObjectSerializer.doubleType && !TypeHelper.isType(a, Double.class)) {
            a = PdfObjectSerializer.toDouble(a);
        }

        return (T)a;
    }

    /**
     * Replaces an existing key or adds a new one. Either way it raises a change, even if the value
     * is the same.
     */
    protected final void setValue(String key, Object value) {
        if (this.entries.containsKey(key)) {
            this.entries.set_Item(key, value);
        } else {
            this.entries.addItem(key, value);
        }

        this.raiseChanged();
    }
}
