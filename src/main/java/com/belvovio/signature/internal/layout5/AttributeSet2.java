/*
 * Keeps CSS properties keyed by name, along with an optional integer flag mask for each name, held
 * in a dictionary that is created only when first needed. Every mutator except enableFlag calls
 * checkWritable before changing anything, so after makeReadOnly any add, remove, set or setFlags
 * throws IllegalStateException; enableFlag throws through setFlags. Reads and copy keep working on
 * a read-only set. Name-based calls check the name for null and validate it against its normalized
 * form before they touch either container. hasFlag and enableFlag sit on top of getFlags and
 * setFlags, which read or write the whole mask for a name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;

final class AttributeSet2 implements Iterable<CssProperty> {

    private ExtensionList<CssProperty> items;
    /**
     * Stays null until setFlags first stores a value, and it is null or nonzero-sized only when
     * that has happened; getFlags reports 0 for a null dictionary or an absent name.
     */
    private StringKeyDictionary flags;
    private boolean readOnly;

    AttributeSet2() {

        this(new ExtensionList<CssProperty>(), null);

    }

    private AttributeSet2(ExtensionList<CssProperty> items, StringKeyDictionary flags) {

        this.items = items;
        this.flags = flags;

    }

    @Override
	public final Iterator<CssProperty> iterator() {

        return items.values().iterator();

    }

    /**
     * The copy gets its own containers built from the current ones, and it starts writable even
     * when this set is read-only, because readOnly defaults to false.
     */
    final AttributeSet2 copy() {

        StringKeyDictionary flagsCopy = null;

        // An empty flag dictionary is not carried over, so the copy starts with null flags, the
        // same as a set that never had a flag stored.
        if (flags != null && flags.getCount() > 0) {

            flagsCopy = new StringKeyDictionary(flags);

        }

        return new AttributeSet2(new ExtensionList<CssProperty>(items), flagsCopy);

    }

    final void add(CssProperty property) {

        checkWritable();
        addInternal(property);

    }

    final void addAll(Iterable<CssProperty> properties) {

        checkWritable();

        for (CssProperty property : properties) {

            addInternal(property);

        }

    }

    final void addRange(CssProperty[] properties) {

        checkWritable();

        for (CssProperty property : properties) {

            addInternal(property);

        }

    }

    /**
     * Name validation runs before checkWritable, so a bad name fails even on a read-only set; the
     * name's flag mask is dropped along with the property.
     */
    final void remove(String name) {

        StringUtil2.checkNotNull(name);
        StringUtil.validateKey(name, StringUtil.normalizeKey(name));
        
        checkWritable();

        items.remove(name);

        if (flags != null) {

            flags.remove(name);

        }

    }

    final boolean hasFlag(String name, int flag) {

        return (getFlags(name) & flag) != 0;

    }

    /**
     * Example: mask 0b0101 with flag 0b0100 and enable false gives 0b0001, and enable true leaves
     * it unchanged; the write goes through setFlags.
     */
    final void enableFlag(String name, int flag, boolean enable) {

        int value = getFlags(name);

        if (enable) {

            value |= flag;

        }
        else {

            value &= ~flag;

        }

        setFlags(name, value);

    }

    final int getFlags(String name) {

        StringUtil2.checkNotNull(name);
        StringUtil.validateKey(name, StringUtil.normalizeKey(name));

        int result = 0;

        if (flags == null) {

            result = 0;

        }
        else if (flags.containsKey(name)) {

            result = flags.get(name);

        }

        return result;

    }

    final void setFlags(String name, int flags) {

        StringUtil2.checkNotNull(name);
        StringUtil.validateKey(name, StringUtil.normalizeKey(name));

        checkWritable();

        // Storing 0 while no dictionary exists changes nothing that getFlags would report, so the
        // dictionary is not created for it.
        if (flags == 0 && this.flags == null) {

            return;

        }

        items.containsKey(name);

        if (this.flags == null) {

            // The new dictionary is constructed with the current property count as its argument.
            this.flags = new StringKeyDictionary(items.getCount());

        }

        this.flags.set(name, flags);

    }

    final void makeReadOnly() {

        readOnly = true;

    }

    final int getCount() {

        return items.getCount();

    }

    final boolean isReadOnly() {

        return readOnly;

    }

    final CssProperty get(String key) {

        StringUtil2.checkNotNull(key);
        StringUtil.validateKey(key, StringUtil.normalizeKey(key));

        return items.get(key);

    }

    /**
     * The entry is stored under the property's own name, which StringUtil.validateKey first checks
     * against the given key.
     */
    final void set(String key, CssProperty property) {

        StringUtil.validateKey(property.getName(), key);
        checkWritable();
        items.set(property.getName(), property);

    }

    private void checkWritable() {

        if (readOnly) {

            throw new IllegalStateException();

        }

    }

    /**
     * Callers run checkWritable once before any loop, so this helper does not check again.
     */
    private void addInternal(CssProperty property) {

        items.put(property.getName(), property);

    }

}
