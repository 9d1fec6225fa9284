/*
 * Stores MAPI properties in a sorted dictionary keyed by their 32-bit tag, with typed get, set and
 * remove calls plus an untyped dictionary interface whose Object-based methods cast their
 * arguments and forward to the typed ones. The collection is also its own named-tag provider:
 * generateNamedTag hands out new tags from a per-instance counter under a lock, and the two lookup
 * methods scan the stored MapiNamedProperty entries. Properties enter directly through putProperty
 * or setProperty, or through setPropertyValue, which builds one from a descriptor and merges it
 * with addProperty. In addProperty an existing tag keeps its object and only receives the new
 * data.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.external.library.email.internal.strings.StringHelper;
import com.belvovio.signature.internal.external.library.email.internal.casting.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

import java.util.Iterator;

/**
 Collection of MAPI properties keyed by property tag
*/
public class MapiPropertyCollection implements INamedPropertyTagProvider, IGenericDictionary {
    /**
     * Guards only nextId inside generateNamedTag; no other method here takes this lock, so reads
     * and writes of the dictionary are not synchronized by it.
     */
    private final Object lockObject = new Object();
    /**
     * Counter placed above bit 16 of generated named tags; it goes up by one on each
     * generateNamedTag call and is only set back to 0 by the constructor.
     */
    private long nextId;
    /**
     * Backing store; every lookup, update and enumeration in this class goes through it.
     */
    private final SortedDictionary<Long, MapiProperty> sortedProperties = new SortedDictionary<Long, MapiProperty>();

    public MapiPropertyCollection() {
        this.nextId = 0L;
    }


    @Override
    public final long generateNamedTag(long namedId) {
        synchronized (lockObject) {
            // Sets bit 15 on the counter, shifts it into the upper 16 bits, ORs in namedId and
            // keeps the low 32 bits; with nextId 0 and namedId 0x1F the result is 0x8000001F, and
            // the next call gives 0x8001001F.
            long genTag = (((0x8000L | (this.nextId++)) << 0x10) | namedId) & 0xffffffffL;
            return genTag;
        }
    }
    
    @Override
    public final long lookupNamedId(long namedTag) {
        // Linear scan over every stored value; only MapiNamedProperty entries are compared, and
        // the first match wins.
        for (MapiProperty property : getValues()) {
            if (TypeCast.<MapiNamedProperty>isInstance(property, MapiNamedProperty.class)) {
                MapiNamedProperty namedProperty = TypeCast.castOrNull(property, MapiNamedProperty.class);
                // The name field is masked to its low 32 bits before it is compared with the
                // requested tag.
                if ((namedProperty.name & 0xffffffffL) == namedTag) {
                    return namedProperty.getPropertyTag();
                }
            }
        }
        // 1 is the not-found result here, not 0 and not an exception.
        return 1L;
    }

    @Override
    public final long lookupNamedIdByName(String nameId) {
        // Null or empty names are rejected before any scanning.
        if (StringHelper.isNullOrEmpty(nameId)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        for (MapiProperty property : getValues()) {
            if (TypeCast.<MapiNamedProperty>isInstance(property, MapiNamedProperty.class)) {
                MapiNamedProperty namedProperty = TypeCast.castOrNull(property, MapiNamedProperty.class);
                // Entries without a name string are skipped, so a null name never reaches the
                // comparison.
                if ((namedProperty.getNameString() != null) && StringHelper.areEqual(nameId, namedProperty.getNameString(), (short)5)) {
                    return namedProperty.getPropertyTag();
                }
            }
        }
        return 1L;
    }
    
    /**
     * Returns compressed bytes for the property under tag 269025538, computing them at most once:
     * a PropertyDataBlock that already holds compressed data is returned as is, and otherwise the
     * plain data is compressed and the property is replaced by a block holding both forms.
     */
    final byte[] getCompressedRtf() {
        MapiProperty property = hasProperty(269025538L) ? getProperty(269025538L) : null;
        // The cast yields null when the property is absent or is a plain MapiProperty, which sends
        // control to the compression path.
        PropertyDataBlock propertyBlock = TypeCast.castOrNull(property, PropertyDataBlock.class);
        if ((propertyBlock != null) && (propertyBlock.getCompressedData() != null)) {
            return propertyBlock.getCompressedData();
        }
        // No property or no data means there is nothing to compress, so null is returned.
        if (property == null || property.getData() == null) {
            return null;
        }
        byte[] buffer = new RtfCompressor().compress(property.getData());
        // Storing the block under the same tag makes the next call take the early return above
        // instead of compressing again.
        setProperty(269025538L, new PropertyDataBlock(buffer, property.getData()));
        return buffer;
    }

    /**
     * Copies the keys into a new array, so later changes to the collection do not alter the
     * returned array.
     */
    final Long[] getKeys() {
        IGenericCollection<Long> localKeyReadOnlyCollection = this.sortedProperties.getKeys();
        Long[] destinationArray = new Long[localKeyReadOnlyCollection.size()];
        localKeyReadOnlyCollection.copyToTArray(destinationArray, 0);
        return destinationArray;
    }

    public final IGenericCollection<MapiProperty> getValues() {
        return this.sortedProperties.getValues();
    }

    @Override
    public final int size() {
        return this.sortedProperties.size();
    }

    @Override
    public final boolean isReadOnly() {
        return this.sortedProperties.isReadOnly();
    }

    /**
     * Checks containsKey first so that a missing key yields null instead of reaching the
     * dictionary indexer.
     */
    public final MapiProperty getProperty(long key) {
        if (!this.sortedProperties.containsKey(key)) {
            return null;
        }
        return this.sortedProperties.get_Item(key);
    }

    /**
     * Unlike putProperty, an ArgumentException raised by the dictionary propagates to the caller.
     */
    public final void setProperty(long key, MapiProperty value) {
        this.sortedProperties.set_Item(key, value);
    }
    
    /**
     * Walks the pairs through iterator() and returns the first value whose descriptor equals the
     * given one, or null when none does.
     */
    public MapiProperty findProperty(PropertyDescriptor descriptor) {
        for (Iterator<KeyValuePair<Long, MapiProperty>> iterator = this.iterator(); iterator.hasNext();) {
            KeyValuePair<Long, MapiProperty> pair = iterator.next();
            if (PropertyDescriptor.areEqual(pair.getValue().getDescriptor(), descriptor)) {
                return pair.getValue();
            }
        }
        return null;
    }

    /**
     * Turns a descriptor and value into a property according to the descriptor's kind; the checks
     * run in the order PidTag, PidLid, PidName.
     */
    private MapiProperty createProperty(PropertyDescriptor descriptor, Object value) {
        ArgumentValidator.checkNotNull(descriptor, "");
        // The encoded bytes are computed for every descriptor, but only the PidTag branch stores
        // them; the named branches pass the original value on.
        byte[] data = descriptor.toBytes(value);
        if (TypeCast.<PidTagPropertyDescriptor>castOrNull(descriptor, PidTagPropertyDescriptor.class) != null) {
            PidTagPropertyDescriptor tagProvider =
                    TypeCast.castOrNull(descriptor, PidTagPropertyDescriptor.class);
            // A PidTag descriptor already carries its tag, so the encoded bytes go into a binary
            // property under that tag.
            return MapiProperty.createBinary(tagProvider.getPropertyTag(), data);
        }
        if (TypeCast.<PidLidPropertyDescriptor>castOrNull(descriptor, PidLidPropertyDescriptor.class) != null) {
            PidLidPropertyDescriptor tagProvider =
                    TypeCast.castOrNull(descriptor, PidLidPropertyDescriptor.class);
            // This collection is passed in as the INamedPropertyTagProvider, linking the new named
            // property to the generate and lookup methods above.
            return new MapiNamedProperty(this, tagProvider, value);
        }
        if (TypeCast.<PidNamePropertyDescriptor>castOrNull(descriptor, PidNamePropertyDescriptor.class) != null) {
            PidNamePropertyDescriptor nameProvider =
                    TypeCast.castOrNull(descriptor, PidNamePropertyDescriptor.class);
            return new MapiNamedProperty(this, nameProvider, value);
        }
        // Any other descriptor kind yields null, which setPropertyValue treats as nothing to
        // store.
        return null;
    }


    /**
     * Builds a property from the descriptor and merges it through addProperty, so an existing tag
     * gets its data replaced rather than a second entry.
     */
    protected void setPropertyValue(PropertyDescriptor descriptor, Object value) {
        final MapiProperty property = createProperty(descriptor, value);
        if (property != null) {
            addProperty(property);
        }
    }

    /**
     * Merges a property: a new tag is stored with this object, while an existing tag keeps its
     * stored object and copies in the new data.
     */
    void addProperty(MapiProperty property) {
        if (property == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }
        // Properties without data are rejected, since the merge branch copies that data into the
        // stored entry.
        if (property.getData() == null) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        if (!hasProperty(property.getPropertyTag())) {
            putProperty(property.getPropertyTag(), property);
        } else {
            getProperty(property.getPropertyTag()).setDataCopy(property.getData());
        }
    }

    /**
     * Same store-or-replace call as setProperty, but an ArgumentException from the dictionary is
     * caught and dropped, so the caller sees no error.
     */
    public void putProperty(long key, MapiProperty value) {
        try {
            this.sortedProperties.set_Item(key, value);
        } catch (ArgumentException ex) {
            // ignored
        }
    }

    /**
     * Adds up getValueSize over all properties in an int; an empty collection gives 0.
     */
    final int getTotalSize() {
        int sum = 0;
        for (MapiProperty property : getValues()) {
            sum += property.getValueSize();
        }
        return sum;
    }

    /**
     * Builds a new collection holding only the named properties that nameTable can resolve, stored
     * under the tag of the resolved property; unnamed and unresolved entries are left out.
     */
    final MapiPropertyCollection copyNamedProperties(MapiNamedPropertyMappingStorage nameTable) {
        MapiPropertyCollection namedPropertyCollection = new MapiPropertyCollection();
        // An empty collection or a null table both return an empty result rather than failing.
        if ((getValues().size() == 0) || (nameTable == null)) {
            return namedPropertyCollection;
        }
        for (MapiProperty property : getValues()) {
            if (property.isNamed()) {
                MapiNamedProperty[] mappedProperty = new MapiNamedProperty[]{null};
                // resolveNamed fills slot 0 of the one-element array; the property counts as
                // mapped only when the call returns true and the slot is not null.
                boolean isMapped = nameTable.resolveNamed(property, mappedProperty) && (mappedProperty[0] != null);
                MapiNamedProperty namedProperty = mappedProperty[0];
                if (isMapped) {
                    namedPropertyCollection.putProperty(namedProperty.getPropertyTag(), namedProperty);
                }
            }
        }
        return namedPropertyCollection;
    }

    public final boolean hasProperty(long key) {
        return this.sortedProperties.containsKey(key);
    }

    public final boolean removeProperty(long key) {
        return this.sortedProperties.removeItemByKey(key);
    }

    /**
     * One-element array used as an out parameter: slot 0 receives the found value.
     */
    public final boolean tryGetProperty(long key, MapiProperty[] value) {
        return this.sortedProperties.tryGetValue(key, value);
    }

    public final void addKeyValuePair(KeyValuePair<Long, MapiProperty> pair) {
        putProperty(pair.getKey().longValue(), pair.getValue());
    }

    @Override
    public final void clear() {
        this.sortedProperties.clear();
    }

    /**
     * The dictionary receives a copy of the pair, not the caller's instance; removePair below does
     * the same.
     */
    public final boolean containsPair(KeyValuePair<Long, MapiProperty> pair) {
        return this.sortedProperties.containsPair(pair.copy());
    }

    public final void copyPairsTo(KeyValuePair<Long, MapiProperty>[] destinationArray, int arrayIndex) {
        this.sortedProperties.copyPairsTo(destinationArray, arrayIndex);
    }

    public final boolean removePair(KeyValuePair<Long, MapiProperty> pair) {
        return this.sortedProperties.removePair(pair.copy());
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<Long, MapiProperty>> getGenericEnumerator() {
        return this.sortedProperties.getPairEnumerator();
    }

    /**
     * These thin forwarders back the untyped interface methods at the end of the class.
     */
    public void addPair(KeyValuePair<Long, MapiProperty> pair) {
        addKeyValuePair(pair);
    }

    public boolean hasPair(KeyValuePair<Long, MapiProperty> pair) {
        return containsPair(pair);
    }

    public void copyPairs(KeyValuePair<Long, MapiProperty>[] destinationArray, int arrayIndex) {
        copyPairsTo(destinationArray, arrayIndex);
    }

    public boolean removePairItem(KeyValuePair<Long, MapiProperty> pair) {
        return removePair(pair);
    }

    public void setPropertyBoxed(Long key, MapiProperty value) {
        putProperty(key.longValue(), value);
    }

    public boolean hasPropertyBoxed(Long key) {
        return hasProperty(key);
    }

    public MapiProperty getPropertyBoxed(Long key) {
        return getProperty(key);
    }
    
    /**
     * Puts a copy() of every property into target under its own tag; target's other entries stay
     * as they are.
     */
    final void copyPropertiesTo(MapiPropertyCollection target) {
        for (MapiProperty property : getValues()) {
            target.putProperty(property.getPropertyTag(), property.copy());
        }
    }

    /**
     * The key is cast to Long, so a key of any other type raises ClassCastException.
     */
    @Override
    public Object get_Item(Object key) {
        return getPropertyBoxed((Long) key);
    }

    @Override
    public boolean containsKey(Object key) {
        return hasPropertyBoxed((Long) key);
    }

    @Override
    public void addItem(Object key, Object value) {
        setPropertyBoxed((Long) key, (MapiProperty) value);
    }

    /**
     * The argument is cast to a key-value pair and removed as a pair, so passing a bare Long key
     * fails the cast.
     */
    @Override
    public boolean removeItem(Object key) {
        return removePairItem((KeyValuePair<Long, MapiProperty>) key);
    }


    /**
     * The array is cast to a key-value pair array, so it must have been created with that element
     * type.
     */
    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyPairs((KeyValuePair<Long, MapiProperty>[]) array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object pair) {
        return hasPair((KeyValuePair<Long, MapiProperty>) pair);
    }

    @Override
    public void addItem(Object pair) {
        addPair((KeyValuePair<Long, MapiProperty>) pair);
    }

    @Override
    public IEnumerator getEnumerator() {
        return getGenericEnumerator();
    }


    /**
     * Uses the same pair enumerator as getEnumerator, which is what findProperty walks through.
     */
    @Override
    public Iterator<KeyValuePair<Long, MapiProperty>> iterator() {
        return getGenericEnumerator();
    }
}
