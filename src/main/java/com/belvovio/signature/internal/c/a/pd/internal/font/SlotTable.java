/*
 * Groups up to eleven child property contexts into one composite value whose fields are addressed
 * by slot keys. add stamps each child with this table's key. resolve builds a record that holds
 * each child's own resolution. A named value is resolved through the first child marked default
 * and then copied into the field of every default child. resolveChild replaces a single field, and
 * resolveValue picks one out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SlotTable extends PropertyContext {
    private PropertyContext[] slots = new PropertyContext[11];
    private PropertyContext defaultSlot = null;

    public SlotTable(int slotKey) {
        super(slotKey);
    }

    @Override
    public void copyFrom(PropertyContext source) {
        super.copyFrom(source);
        SlotTable sourceTable = (SlotTable)TypeConverter.tryCast(source, SlotTable.class);
        if (sourceTable != null) {
            // Each source child is cloned and re-added, so add restamps it with this table's key
            // and the two tables hold separate child objects.
            for (int i = 0; i < 11; ++i) {
                PropertyContext anEntry = sourceTable.slots[i];
                if (anEntry != null)
                    add((PropertyContext)anEntry.clone());
            }
        }
    }

    @Override
    public void add(PropertyContext entry) {
        // Keeps the slot bits of the entry's key and replaces its low 9 bits with this table's
        // key. For example, a child key of 0x600 in table 5 becomes 0x605 and lands in index 2.
        entry.key &= 0xfffffe00;
        entry.key |= key;
        // A later entry with the same slot number overwrites the earlier one, but defaultSlot
        // keeps pointing at the first default entry added.
        slots[indexOf(entry.getKey())] = entry;
        if ((defaultSlot == null) && entry.isDefault)
            defaultSlot = entry;
    }

    @Override
    public PropertyContext get(int i) {
        return slots[indexOf(i)];
    }

    // The slot number is kept above the low 9 bits and starts at 1
    private static int indexOf(int i) {
        // Slot numbers outside 1 to 11, including 0, give an index outside the array, so add and
        // get fail on them.
        return (((i & 0xfffffe00) >> 9) - 1);
    }

    @Override
    public CssValue findByName(String aName) {
        CssValue defaultValue = null;
        if (defaultSlot != null)
            defaultValue = defaultSlot.findByName(aName);
        if (defaultValue == null)
            defaultValue = super.findByName(aName);
        return defaultValue;
    }

    @Override
    public CssValue resolveValue(int k, AttributeSet2 attributes, boolean allowGeneric, boolean deep) {
        // For a nonzero k, the whole composite is resolved first and only its child k is returned.
        CssValue result = super.resolveValue(k, attributes, allowGeneric, deep);
        if ((k != 0) && (result != null))
            result = getChild(result, k);
        return result;
    }

    @Override
    public CssValue resolveAgainst(CssValue anItem, AttributeSet2 attributes, FoElement element) {
        // defaultSlot must be set, since it is used without a null check. If it cannot resolve the
        // item, the method returns null.
        CssValue resolvedValue = defaultSlot.resolveAgainst(anItem, attributes, element);
        if (resolvedValue != null) {
            CssValue wrapperValue = buildDefault(attributes);
            ObjectRecord objectRecord = (ObjectRecord)wrapperValue.getRecord();
            for (int i = 0; i < 11; ++i) {
                PropertyContext anEntry = slots[i];
                if ((anEntry != null) && anEntry.isDefault) {
                    // Every default child's field receives the same resolved value, written over
                    // the one buildDefault filled in.
                    objectRecord.setValue(anEntry.getKey() & 0xfffffe00, resolvedValue, false);
                }
            }
            return wrapperValue;
        }
        return null;
    }

    @Override
    public CssValue resolve(AttributeSet2 attributes) {
        if (name != null) {
            return resolveName(attributes, name, attributes.getElement());
        } else {
            return buildDefault(attributes);
        }
    }

    @Override
    public CssValue resolveName(AttributeSet2 attributes, String aName, FoElement element) {
        return resolveAgainst(super.resolveName(attributes, aName, element), attributes, element);
    }

    @Override
    public CssValue resolveChild(CssValue item, int k, AttributeSet2 attributes, String aName, FoElement element) {
        // With no item yet, a full default composite is built so that only slot k's field is
        // replaced. If slot k is empty or yields nothing, the item comes back unchanged.
        if (item == null)
            item = buildDefault(attributes);
        PropertyContext entry = get(k);
        if (entry != null)
        {
            CssValue anItem = entry.resolveName(attributes, aName, element);
            if (anItem != null)
                return replaceChild(item, k & 0xfffffe00, anItem);
        }
        return item;
    }

    protected CssValue buildDefault(AttributeSet2 attributes) {
        CssValue defaultValue = createValue();
        ObjectRecord objectRecord = (ObjectRecord)defaultValue.getRecord();
        for (int i = 0; i < 11; ++i) {
            PropertyContext anEntry = slots[i];
            if (anEntry != null) {
                CssValue anItem = anEntry.resolve(attributes);
                objectRecord.setValue(anEntry.getKey() & 0xfffffe00, anItem, true);
            }
        }
        return defaultValue;
    }
}
