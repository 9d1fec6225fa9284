/*
 * Holds one dictionary record: a list of PropertyValue entries, an optional description, an
 * optional maximum table entry count and a one-way initialized flag, on top of the handle, owners
 * and extended data inherited from OwnedObject. The constructor gives each instance its own empty
 * entry list, and the getters and setters read and replace fields directly. deepClone builds a new
 * instance field by field, then refills fresh containers: the entry list in iteration order and,
 * for each extended-data group key, a list of newly built NamedEntityGroup objects with the same
 * names and entries. The PropertyValue objects themselves are handed to addItem as they are, not
 * rebuilt.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.entities.NamedEntityGroup;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

/// <summary>
/// The class represents dictionary registry record.
/// </summary>
public class ObjectDictionary extends OwnedObject implements DeepCopyable {
    /**
     * Set to an empty list by the constructor; setEntries can replace it with any value, and
     * deepClone calls getIterator on it, so it must be non-null when cloning.
     */
    private ItemList2<PropertyValue> entries;
    private String description;
    /**
     * Starts false; init is the only method here that sets it, and nothing here resets it.
     */
    private boolean _initialized = false;

    /**
     * Boxed so that null can mean not set, distinct from a stored 0; deepClone copies it as is,
     * null included.
     */
    private Short maxTableEntriesCount = null;

    /// <summary>
    /// Default constructor.
    /// </summary>
    public ObjectDictionary() {
        this.setEntries(new ItemList2<PropertyValue>());
    }

    // {region Read-Write Properties}

    /// <summary>
    /// Gets value indicating whether dictionary is initialized.
    /// </summary>
    public final boolean isInitialized() {
        return this._initialized;
    }

    /// <summary>
    /// The max number of table entries, or null if not set.
    /// </summary>
    @EntityLabel(name = "getMaxTableEntriesCount")
    public final Short getMaxTableEntriesCount() {
        return this.maxTableEntriesCount;
    }

    @EntityLabel(name = "setMaxTableEntriesCount")
    public final void setMaxTableEntriesCount(Short value) {
        this.maxTableEntriesCount = value;
    }

    /// <summary>
    /// A list of dictionary entries.
    /// </summary>
    public final ItemList2<PropertyValue> getEntries() {
        return this.entries;
    }

    public final void setEntries(ItemList2<PropertyValue> value) {
        this.entries = value;
    }

    /// <summary>
    /// The description.
    /// </summary>
    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    /// <summary>
    /// Gets value indicating whether dictionary has description, text.
    /// </summary>
    public final boolean hasDescription() {
        // Both a null and an empty description give false.
        return !StringUtils.isNullOrEmpty(this.getDescription());
    }
    // {end region Read-Write Properties}

    /// <summary>
    /// Marks the dictionary as initialized.
    /// </summary>
    public final void init() {
        this._initialized = true;
    }

    /// <summary>
    /// Creates a deep copy of a dictionary.
    /// </summary>
    /// <returns>A deep copy of a dictionary.</returns>
    @Override
    public final Object deepClone() {
        ObjectDictionary objectDictionary = new ObjectDictionary();
        objectDictionary.setHandle(this.getHandle());
        objectDictionary.setSoftOwner(this.getSoftOwner());
        objectDictionary.setMaxTableEntriesCount(this.getMaxTableEntriesCount());
        // The flag has no setter, so the copy starts false and is switched on through init only
        // when this record is initialized.
        if (this.isInitialized()) {
            objectDictionary.init();
        }

        objectDictionary.setHardOwner(this.getHardOwner());
        objectDictionary.setDescription(this.getDescription());
        // Entries are appended to the new record's own list, created by its constructor, in this
        // record's iteration order; a list of three entries yields a list of three in the same
        // order.
        Iterator<PropertyValue> entryIterator = this.getEntries().getIterator();
        try {
            while (entryIterator.hasNext()) {
                PropertyValue entry = entryIterator.next();
                objectDictionary.getEntries().addItem(entry);
            }
        } finally {
            // Runs whether the loop ends normally or throws, and releases the iterator only when
            // it implements Disposable; the same pattern closes each iterator below.
            if (TypeUtils.isInstanceOf(entryIterator, Disposable.class)) {
                Disposable disposable = (Disposable) entryIterator;
                disposable.dispose();
            }
        }

        Iterator<String> key = this.getExtendedData().getGroups().keySet().iterator();
        try {
            while (key.hasNext()) {
                String groupKey = key.next();
                // Creates a target list only when the key is absent, so a list already present on
                // the new record is appended to rather than replaced.
                if (!objectDictionary.getExtendedData().getGroups().containsKey(groupKey)) {
                    objectDictionary.getExtendedData().getGroups().put(groupKey, new ItemList2<NamedEntityGroup>());
                }

                Iterator<NamedEntityGroup> group = this.getExtendedData().getGroups().get(groupKey).getIterator();
                try {
                    while (group.hasNext()) {
                        NamedEntityGroup entityGroup = group.next();
                        // Each group is rebuilt under the same name and filled with the source
                        // group's entries in order, so the new record holds its own group objects.
                        NamedEntityGroup objectDictionaryEntityGroup = new NamedEntityGroup(entityGroup.getName());
                        Iterator<PropertyValue> groupEntry = entityGroup.getEntries().getIterator();
                        try {
                            while (groupEntry.hasNext()) {
                                PropertyValue entityGroupEntry = groupEntry.next();
                                objectDictionaryEntityGroup.getEntries().addItem(entityGroupEntry);
                            }
                        } finally {
                            if (TypeUtils.isInstanceOf(groupEntry, Disposable.class)) {
                                Disposable disposable = (Disposable) groupEntry;
                                disposable.dispose();
                            }
                        }

                        // This lookup cannot miss because the key was added above whenever it was
                        // absent.
                        objectDictionary.getExtendedData().getGroups().get(groupKey).addItem(objectDictionaryEntityGroup);
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(group, Disposable.class)) {
                        Disposable disposable = (Disposable) group;
                        disposable.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(key, Disposable.class)) {
                Disposable disposable = (Disposable) key;
                disposable.dispose();
            }
        }

        return objectDictionary;
    }
}
