/*
 * Builds a 6-byte record with id 189 that summarizes an item set. Bytes 0–1 hold a 16-bit flag
 * word built from the set's own properties and from scans of its entries' value types. Bytes 2–5
 * hold the entry count when the entry list exists. Each private helper walks the entries, casts
 * each to RenderState and inspects its value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.core.ByteConverter;
import java.util.ArrayList;

class PropertySetFlagsRecord extends BiffRecord2
{
    PropertySetFlagsRecord(final ItemSet itemSet) {
        this.recordId = 189;
        this.data = new byte[6];
        short flag = 0;
        // Exactly one of 0x4 and 0x2 is set, depending on whether the set is single.
        if (itemSet.isSingle()) {
            flag |= 0x4;
        }
        else {
            flag |= 0x2;
        }
        if (this.hasStringOrBoolean(itemSet)) {
            flag |= 0x8;
        }
        if (this.hasTextOrEmpty(itemSet)) {
            flag |= 0x1;
        }
        if (itemSet.isNamed()) {
            flag |= 0x10;
        }
        // 0x20 marks a set flagged unique, or one whose entries mix value kinds as hasMixedTypes
        // defines.
        if (itemSet.unique || this.hasMixedTypes(itemSet)) {
            flag |= 0x20;
        }
        // 0x40 and 0x80 apply only to sets that are not single. 0x80 is also withheld when any
        // entry holds a Long.
        if (itemSet.isFixed() && !itemSet.isSingle()) {
            flag |= 0x40;
        }
        if (itemSet.isCollection() && !this.hasLongValue(itemSet) && !itemSet.isSingle()) {
            flag |= 0x80;
        }
        if (itemSet.locked) {
            flag |= 0x200;
        }
        System.arraycopy(ByteConverter.toBytes(flag), 0, this.data, 0, 2);
        // When the entry list is null, bytes 2–5 stay zero.
        if (itemSet.entries != null) {
            System.arraycopy(ByteConverter.toBytes(itemSet.entries.size()), 0, this.data, 2, 4);
        }
    }
    
    /**
     * Returns true as soon as the values seen so far mix numbers with strings, booleans or byte
     * arrays, or mix dates with any other recognized kind. For example, a Double followed by a
     * String returns true at the second entry. Dates alone, or strings with booleans, return
     * false. Null and unrecognized values set no flag.
     */
    private boolean hasMixedTypes(final ItemSet set) {
        boolean hasDate = false;
        boolean hasNumber = false;
        boolean hasBoolean = false;
        boolean hasSpecial = false;
        boolean hasString = false;
        if (set == null || set.entries == null) {
            return false;
        }
        if (0 == set.entries.size()) {
            return false;
        }
        ArrayList entries = set.entries;
        for (int i = 0; i < entries.size(); i++) {
            RenderState state = (RenderState) entries.get(i);
            if (state.value instanceof DateTime) {
                hasDate = true;
            }
            else if (state.value instanceof Double || state.value instanceof Long || state.value instanceof Integer) {
                hasNumber = true;
            }
            else if (state.value instanceof Boolean) {
                hasBoolean = true;
            }
            else if (ValueTypeHelper.isByteArray(state.value)) {
                hasSpecial = true;
            }
            else if (state.value instanceof String) {
                hasString = true;
            }
            if ((hasNumber && (hasString || hasBoolean || hasSpecial)) || (hasDate && (hasNumber || hasString || hasBoolean || hasSpecial))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only Long counts; Integer and Double values do not.
     */
    private boolean hasLongValue(final ItemSet itemSet) {
        if (itemSet == null || itemSet.entries == null) {
            return false;
        }
        ArrayList entries = itemSet.entries;
        for (int i = 0; i < entries.size(); i++) {
            if (((RenderState) entries.get(i)).value instanceof Long) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Any single string, boolean or byte-array value is enough. An empty list gives false.
     */
    private boolean hasStringOrBoolean(final ItemSet set) {
        if (set == null || set.entries == null) {
            return false;
        }
        ArrayList entries = set.entries;
        for (int i = 0; i < entries.size(); i++) {
            RenderState state = (RenderState) entries.get(i);
            if (state.value != null && (state.value instanceof String || state.value instanceof Boolean || ValueTypeHelper.isByteArray(state.value))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unlike hasStringOrBoolean, an empty entry list gives true and a null value also matches. A
     * null entry list still gives false.
     */
    private boolean hasTextOrEmpty(final ItemSet set) {
        if (set == null || set.entries == null) {
            return false;
        }
        if (0 == set.entries.size()) {
            return true;
        }
        ArrayList entries = set.entries;
        for (int i = 0; i < entries.size(); i++) {
            RenderState state = (RenderState) entries.get(i);
            if (state.value instanceof String || state.value == null || state.value instanceof Boolean) {
                return true;
            }
            if (ValueTypeHelper.isByteArray(state.value)) {
                return true;
            }
        }
        return false;
    }
}
