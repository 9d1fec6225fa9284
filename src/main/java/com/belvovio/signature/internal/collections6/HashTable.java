package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.Runtime.Serialization.SerializationException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.runtime.internal.serialization.ByteMarker;
import com.belvovio.signature.internal.core.shared.runtime.internal.serialization.ISerializable;
import com.belvovio.signature.internal.core.shared.runtime.internal.serialization.ICloneable2;
import com.belvovio.signature.internal.core.shared.runtime.internal.serialization.SerializationContext;
import com.belvovio.signature.internal.core.shared.runtime.internal.serialization.SerializationInfoEnumerator;
import com.belvovio.signature.internal.core.shared.runtime.internal.helpers.MapAdapter;
import com.belvovio.signature.internal.core.shared.runtime.internal.helpers.PrimeCapacity;
import com.belvovio.signature.internal.core.shared.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.Generic.IGenericEqualityComparer;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Represents a collection of key-and-value pairs that are organized based on the hash code of the key.
 */
@SerializableAttribute
public class HashTable implements DeepCloneable, ICollection2, IDictionary2, ISynchronized, ISerializable, ICloneable2, Map {
    /**
     * The order of these names fixes the case numbers in onDeserialization, from 0 for LoadFactor
     * to 6 for Values.
     */
    private static final StringIndexMap serializedFields = new StringIndexMap("LoadFactor",
            "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");

    /**
     * Null means keys use their own hashCode and equals.
     */
    private IGenericEqualityComparer keyComparer;
    private final Object syncLock = new Object();
    /**
     * Each slot is in one of three states: empty (key null), live, or deleted (key is this very
     * array). The sign bit of a slot's hash is a collision mark. It means some probe passed
     * through this slot, so a search must continue past it.
     */
    private Bucket[] buckets;
    private int count;
    /**
     * Every mutation sets this flag before touching buckets and clears it after, and it bumps
     * version as well. lookup relies on both fields to detect a write it overlapped.
     */
    private volatile boolean rehashing;
    private ICollection2 keyView;
    private float loadFactor;
    private int threshold;
    private SerializationContext serialInfo;
    /**
     * Counts slots given a collision mark since the last resize. Once it exceeds threshold, a
     * large table is rebuilt at the same size.
     */
    private int collisionCount;
    private ICollection2 valueView;
    /**
     * Bumped on every add, replace, remove, non-empty clear and resize. Enumerators and lookup
     * compare it only for equality.
     */
    private volatile int version;

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the default initial capacity,
     * uses the default load factor,
     * uses the default hash code provider,
     * and uses the default comparer.
     */
    public HashTable() {
        this(0, 1.0f);
    }

    /**
     * Leaves buckets null and every field at its default. Used only by SynchronizedHashtable,
     * whose overridden operations go to parent.
     */
    HashTable(boolean ignore) {

    }

    /**
     * Initializes a new instance of the HashTable class that contains
     * elements copied from the specified IDictionary2 source,
     * and uses the default load factor,
     * the default hash code provider,
     * and the default comparer.
     *
     * @param source IDictionary2 whose elements are copied to the new HashTable
     */
    public HashTable(IDictionary2 source) {
        this(source, 1.0F);
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the default initial capacity,
     * with the specified key comparer.
     *
     * @param equalityComparer IGenericEqualityComparer used to compare keys.
     */
    public HashTable(IGenericEqualityComparer equalityComparer) {
        this(0, 1.0F, equalityComparer);
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the specified initial capacity, uses the default loadFactor, hash code provider, and comparer.
     *
     * @param initialCapacity The approximate number of elements that the HashTable can contain.
     */
    public HashTable(int initialCapacity) {
        this(initialCapacity, 1.0f);
    }

    /**
     * Initializes a new instance of the HashTable class that contains elements copied from the specified IDictionary2,
     * uses the default load factor and the specified key comparer.
     *
     * @param source              IDictionary2 whose elements are copied to the new HashTable.
     * @param equalityComparer IGenericEqualityComparer used to compare keys.
     */
    public HashTable(IDictionary2 source, IGenericEqualityComparer equalityComparer) {
        this(source, 1.0F, equalityComparer);
    }

    /**
     * Initializes a new instance of the HashTable class that contains elements copied from the specified IDictionary2,
     * uses the specified load factor, the default hash code provider, and the default comparer.
     *
     * @param source     IDictionary2 whose elements are copied to the new HashTable
     * @param loadFactor Load factor
     */
    public HashTable(IDictionary2 source, float loadFactor) {
        this(source, loadFactor, (IGenericEqualityComparer) null);
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the default initial capacity,
     * and uses the specified IHashCodeProvider and java.lang.Comparable.
     *
     * @param hashProvider The IHashCodeProvider implementation that supplies the hash codes for all keys in the HashTable.
     *                     -or-
     *                     null to use the default hash code provider.
     * @param comparator      The IComparer implementation to use when comparing keys.
     *                     -or-
     *                     null to use the default java.lang.Comparable.
     */
    @Deprecated
    public HashTable(IHashCodeProvider hashProvider, Comparator comparator) {
        this(0, 1.0F, hashProvider, comparator);
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the specified initial capacity,
     * with the specified key comparer.
     *
     * @param initialCapacity The approximate number of elements that the HashTable can contain.
     * @param equalityComparer  The IGenericEqualityComparer that defines the hash function and equality operator for key.
     */
    public HashTable(int initialCapacity, IGenericEqualityComparer equalityComparer) {
        this(initialCapacity, 1.0F, equalityComparer);
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the specified initial capacity,
     * and uses the specified load factor,
     * the default hash code provider,
     * and the default java.lang.Comparable.
     *
     * @param initialCapacity The approximate number of elements that the HashTable can contain.
     * @param loadFactor Load factor
     */
    public HashTable(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
        }

        // NaN fails every comparison, so it would slip through the range test without the explicit
        // check.
        if (loadFactor < 0.1f || loadFactor > 1.0f || Float.isNaN(loadFactor)) {
            throw new ArgumentOutOfRangeException("loadFactor", StringFormatter.format(
                    "Load factor needs to be between {0} and {1}", new Object[]{Double.valueOf(0.1), Double.valueOf(1.0)}));
        }

        // The accepted range 0.1 to 1.0 is scaled to an internal 0.072 to 0.72. Serialization
        // stores and restores this scaled value, and it is not scaled again.
        this.loadFactor = 0.72F * loadFactor;
        // Example: initialCapacity 100 with load factor 1.0 gives 100 / 0.72 ≈ 138.9, so the table
        // asks PrimeCapacity for a prime from 138. Anything at or under 11 gives 11 buckets.
        double proportion = initialCapacity / this.loadFactor;

        // At the smallest load factor, a request above about 154 million entries makes the bucket
        // count exceed Integer.MAX_VALUE.
        if (proportion > 2147483647.0) {
            throw new ArgumentException(
                    "Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
        }
        int capacity = proportion > 11.0 ? PrimeCapacity.getPrime((int) proportion) : 11;
        this.buckets = createBuckets(capacity);
        // The table grows once count reaches this value. With the default 11 buckets this is
        // (int)(0.72 * 11) = 7.
        this.threshold = (int) (this.loadFactor * capacity);
        this.rehashing = false;
    }

    /**
     * Initializes a new instance of the HashTable class
     * with the serialized data.
     */
    protected HashTable(SerializationContext si, ByteMarker marker) {
        this.serialInfo = si;
    }

    /**
     * Initializes a new instance of the HashTable class that contains elements copied from the specified IDictionary2,
     * uses the default load factor and the specified hash code provider and comparer.
     *
     * @param source              The IDictionary2 to copy to a new HashTable object.
     * @param hashProvider   The IHashCodeProvider implementation that supplies the hash codes for all keys in the HashTable.
     *                            -or-
     *                            null to use the default hash code provider.
     * @param comparator The IComparer implementation to use when comparing keys.
     *                            -or-
     *                            null to use the default java.lang.Comparable.
     */
    @Deprecated
    public HashTable(IDictionary2 source, IHashCodeProvider hashProvider, Comparator comparator) {
        this(source, 1.0F, hashProvider, comparator);
    }

    /**
     * Initializes a new instance of the HashTable class that contains elements copied from the specified IDictionary2,
     * uses the specified load factor and key comparer.
     *
     * @param source              The IDictionary2 to copy to a new HashTable object.
     * @param loadFactor          Load factor
     * @param equalityComparer The IGenericEqualityComparer that defines the hash function and equality operator for key.
     */
    public HashTable(IDictionary2 source, float loadFactor, IGenericEqualityComparer equalityComparer) {
        // The this(...) call has to come first, so a null source yields capacity 0. Only after
        // that is the ArgumentNullException thrown.
        this(source != null ? source.size() : 0, loadFactor, equalityComparer);

        if (source == null) {
            throw new ArgumentNullException("d", "Dictionary cannot be null");
        }

        IDictionaryEnumerator2 enumerator = source.iterator();

        while (enumerator.hasNext()) {
            put3(enumerator.getKey(), enumerator.getValue());
        }
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the specified initial capacity, uses the default loadFactor and the specified hash code provider and comparer.
     *
     * @param initialCapacity The approximate number of elements that the HashTable can contain.
     * @param hashProvider   The IHashCodeProvider implementation that supplies the hash codes for all keys
     *                            in the HashTable.
     *                            -or-
     *                            null to use the default hash code provider.
     * @param comparator The IComparer implementation to use when comparing items.
     *                            -or-
     *                            null to use the default java.lang.Comparable.
     */
    @Deprecated
    public HashTable(int initialCapacity, IHashCodeProvider hashProvider, Comparator comparator) {
        this(initialCapacity, 1.0F, hashProvider, comparator);
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the specified initial capacity,
     * and uses the specified load factor and key comparer.
     *
     * @param initialCapacity The approximate number of elements that the HashTable can contain.
     * @param loadFactor The load factor.
     * @param equalityComparer The IGenericEqualityComparer that defines the hash function and equality operator for key.
     */
    public HashTable(int initialCapacity, float loadFactor, IGenericEqualityComparer equalityComparer) {
        this(initialCapacity, loadFactor);
        this.keyComparer = equalityComparer;
    }

    /**
     * Initializes a new instance of the HashTable class that contains elements copied from the specified IDictionary2,
     * uses the specified load factor, hash code provider, and java.lang.Comparable.
     *
     * @param source              The IDictionary2 to copy to a new HashTable object.
     * @param loadFactor          The load factor.
     * @param hashProvider   The IHashCodeProvider implementation that supplies the hash codes for all keys in the HashTable.
     *                            -or-
     *                            null to use the default hash code provider.
     * @param comparator The IComparer implementation to use when comparing keys.
     *                            -or-
     *                            null to use the default java.lang.Comparable.
     */
    @Deprecated
    public HashTable(IDictionary2 source, float loadFactor, IHashCodeProvider hashProvider, Comparator comparator) {
        // As above, the size is read before the null check, because the delegating constructor
        // call must come first.
        this(source != null ? source.size() : 0, loadFactor, hashProvider, comparator);

        if (source == null) {
            throw new ArgumentNullException("d", "Dictionary cannot be null");
        }

        IDictionaryEnumerator2 enumerator = source.iterator();

        while (enumerator.hasNext()) {
            put3(enumerator.getKey(), enumerator.getValue());
        }
    }

    /**
     * Initializes a new instance of the HashTable class that is empty,
     * has the specified initial capacity, uses the specified load factor and the specified comparer.
     *
     * @param initialCapacity The approximate number of elements that the HashTable can contain.
     * @param loadFactor          The load factor.
     * @param hashProvider            The IHashCodeProvider implementation that supplies the hash codes for all keys
     *                                -or-
     *                                null to use the default provider.
     * @param comparator The IComparer implementation to use when comparing items.
     *                                -or-
     *                                null to use the default java.lang.Comparable.
     */
    @Deprecated
    public HashTable(int initialCapacity, float loadFactor, IHashCodeProvider hashProvider, Comparator comparator) {
        this(initialCapacity, loadFactor);
        // With both arguments null, keys use their own hashCode and equals, the same as having no
        // comparer.
        if (hashProvider == null && comparator == null) {
            this.keyComparer = null;
        } else {
            this.keyComparer = new ComparerAdapter(comparator, hashProvider);
        }
    }

    /**
     * Adds an element with the provided key and value to the <see cref="Map"/> object.
     *
     * @param key the <see cref="Object "/> to use as the key of the element to add.
     * @param value the <see cref="Object"/> to use as the value of the element to add.
     */

    @Override
    public void put3(Object key, Object value) {
        // Throws ArgumentException when the key is already present.
        this.insert(key, value, true);
    }

    @Override
    public void clear() {
        // Clearing an empty table changes nothing, including the version, so open enumerators stay
        // valid.
        if (this.count == 0) {
            return;
        }

        this.rehashing = true;

        // Resetting hash to 0 also drops every collision mark, leaving all slots empty.
        for (Bucket bucket : this.buckets) {
            bucket.hash = 0;
            bucket.key = null;
            bucket.value = null;
        }

        this.count = 0;
        this.collisionCount = 0;
        this.incrementVersion();
        this.rehashing = false;
    }

    /**
     * Creates a shallow copy of the HashTable.
     *
     * @return A shallow copy of the HashTable.
     */
    @Override
    public Object deepClone() {

        Bucket[] clientArray = this.buckets;

        // The clone starts with the default scaled factor, sized for this.count. The copied
        // loadFactor takes effect from its next resize onward.
        HashTable clone = new HashTable(this.count, this.keyComparer);
        // Each add6 below bumps the copied version again. A source at version 5 holding 3 entries
        // yields a clone at version 8.
        clone.version = this.version;
        clone.loadFactor = this.loadFactor;
        clone.count = 0;
        int i = this.buckets.length;

        while (i > 0) {
            i--;
            Object key = clientArray[i].key;
            // Keys and values are shared by reference, not copied. Deleted slots are skipped.
            if ((key != null) && (key != clientArray)) {
                clone.add6(key, clientArray[i].value);
            }
        }

        return clone;
    }

    /**
     * Determines whether the <see cref="Map"/> object contains an element with the specified key.
     *
     * @param key The key to locate in the <see cref="Map "/>object.
     * @return true if the <see cref="Map "/>object contains an element with the key; otherwise, false.
     */

    @Override
    public boolean hasKey(Object key) {
        return containsKey(key);
    }

    /**
     * Determines whether the <see cref="Map"/> object contains an element with the specified key.
     *
     * @param key The key to locate in the <see cref="Map "/>object.
     * @return true if the <see cref="Map "/>object contains an element with the key; otherwise, false.
     */

    @Override
    public boolean containsKey(Object key) {
        long hash = 0;
        long seed = 0;
        Bucket newBucket = new Bucket();

        // Null is reserved as the empty-slot mark, so null keys are rejected by every keyed
        // operation.
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }

        Bucket[] clientArray = this.buckets;
        long[] seedOut = { seed };
        hash = this.computeHash(key, clientArray.length, new long[]{ hash }, seedOut);
        seed = seedOut[0];
        // computeHash already returned a non-negative value, so the masked modulo gives an index
        // in range.
        int bucketPosition = (int) ((hash & 0xffffffff) % clientArray.length);
        int bucketNumber = 0;

        do {
            clientArray[bucketPosition].copyTo(newBucket);

            if (newBucket.key == null) {
                break;
            }

            // The stored hash is compared without its collision bit. keysEqual runs only when the
            // hashes match.
            if (((newBucket.hash & 0x7fffffff) == (hash & 0xffffffff)) && this.keysEqual(newBucket.key, key)) {
                return true;
            }
            // secondary key.
            bucketPosition = (int) ((bucketPosition + (seed & 0xffffffff)) % clientArray.length);

            // A slot without the collision mark was never passed by another insert. No key can
            // therefore sit further along this chain, and the search ends.
            if (newBucket.hash >= 0) {
                break;
            }

            bucketNumber++;
        }
        while (bucketNumber < clientArray.length);

        return false;
    }

    /**
     * Determines whether the <see cref="Map"/> object contains an element with the specified value.
     *
     * @param value The value to locate in the <see cref="IDictionary"/> object.
     * @return true if the <see cref="IDictionary"/> object contains an element with the value; otherwise, false.
     */

    @Override
    public boolean containsValue(Object value) {
        // Deleted slots also hold a null value, so a null value counts only in a slot whose key is
        // live.
        if (value == null) {
            for (int i = this.buckets.length; --i >= 0;) {
                if ((this.buckets[i].key != null) && (this.buckets[i].key != this.buckets) && (this.buckets[i].value == null)) {
                    return true;
                }
            }
        } else {
            // The stored value's equals is used. Deleted slots are skipped because their value is
            // null.
            for (int i = this.buckets.length; --i >= 0;) {
                Object hashValue = this.buckets[i].value;
                // A non-null value is matched with equals
                if ((hashValue != null) && hashValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entries come out in descending bucket order, not insertion order. The same order is used by
     * copyKeysTo, copyValuesTo, snapshotEntries and Enumerator.
     */
    private void copyEntriesTo(BaseArray array, int index) {
        Bucket[] clientArray = this.buckets;
        int i = this.buckets.length;
        while (--i >= 0) {
            Object key = clientArray[i].key;

            if ((key != null) && (key != this.buckets)) {
                array.setValue(new DictionaryEntry2(key, clientArray[i].value).copy(), index++);
            }
        }
    }

    void copyKeysTo(BaseArray array, int index) {
        Bucket[] clientArray = this.buckets;
        for (int i = this.buckets.length; --i >= 0;) {
            Object key = clientArray[i].key;

            if ((key != null) && (key != this.buckets)) {
                array.setValue(key, index++);
            }
        }
    }

    /**
     * Copies the elements of the <see cref="ICollection"/> to an
     * <see cref="BaseArray"/>, starting at a particular <see cref="BaseArray"/> index.
     *
     * @param array The one-dimensional <see cref="BaseArray"/> that is the destination of the elements copied
     * 	 * from <see cref="ICollection"/>. The <see cref="BaseArray"/> must have zero-based indexing.
     * @param index The zero-based index in <paramref name="array"/> at which copying begins.
     */

    @Override
    public void copyTo(BaseArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array", "Array cannot be null");
        }
        if (array.getRank() != 1) {
            throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
        }
        // Example: an array of length 10 with index 8 has room for only 2 entries.
        if (array.getCount() - index < this.count) {
            throw new ArgumentException(
                    "Destination array is not long enough to copy all the items in " + "the collection. Check array index and length");
        }
        this.copyEntriesTo(array, index);
    }

    void copyValuesTo(BaseArray array, int index) {
        Bucket[] clientArray = this.buckets;
        for (int i = this.buckets.length; --i >= 0;) {
            Object key = clientArray[i].key;

            if ((key != null) && (key != this.buckets)) {
                array.setValue(clientArray[i].value, index++);
            }
        }
    }

    private void grow() {
        // Doubling is rounded to a prime by PrimeCapacity, so the probe steps remain coprime with
        // the length.
        int newCapacity = PrimeCapacity.getPrime(this.buckets.length * 2);

        this.resize(newCapacity);
    }

    @Override
    public IDictionaryEnumerator2 iterator() {
        return new Enumerator(this, Enumerator.MODE_ENTRIES);
    }

    /**
     * Returns the hash code for the specified key.
     *
     * @param key The <see cref="Objectl"/> for which a hash code
     * is to be returned.
     * @return The hash code for <paramref name="key"/>.
     */
    protected int hashOf(Object key) {
        // A null comparer means the key's own hashCode and equals. Callers reject null keys before
        // reaching here.
        if (this.keyComparer != null) {
            return this.keyComparer.hashCode(key);
        }

        return key.hashCode();
    }

    /**
     * Writes the state of the HashTable into the specified serialization data.
     */

    @Override
    public void getObjectData(SerializationContext info, ByteMarker marker) {
        if (info == null) {
            throw new ArgumentNullException("info");
        }

        // This is the scaled internal factor, not the value given to the constructor.
        info.addValue("LoadFactor", this.loadFactor);
        info.addValue("Version", this.version);

        // A null comparer is written as two nulls. An adapter is split back into its comparator
        // and hash code provider. Any other comparer is written whole under KeyComparer.
        if (this.keyComparer == null) {
            info.addValue("Comparer", null, TypeHelper.typeOf(Comparator.class));
            info.addValue("HashCodeProvider", null, TypeHelper.typeOf(IHashCodeProvider.class));
        } else if (this.keyComparer instanceof ComparerAdapter) {
            ComparerAdapter compatAdapter = TypeHelper.safeCast(this.keyComparer, ComparerAdapter.class);
            info.addValue("Comparer", compatAdapter.getComparator(), TypeHelper.typeOf(Comparator.class));
            info.addValue("HashCodeProvider", compatAdapter.getHashProvider(), TypeHelper.typeOf(IHashCodeProvider.class));
        } else {
            info.addValue("KeyComparer", this.keyComparer, TypeHelper.typeOf(IGenericEqualityComparer.class));
        }

        info.addValue("HashSize", this.buckets.length);

        // Keys and values are copied in the same bucket order, so Keys[i] pairs with Values[i].
        Object[] keys = new Object[this.count];
        Object[] values = new Object[this.count];

        this.copyKeysTo(BaseArray.wrapArray((Object) keys), 0);
        this.copyValuesTo(BaseArray.wrapArray((Object) values), 0);

        info.addValue("Keys", keys, TypeHelper.typeOf(Object[].class));
        info.addValue("Values", values, TypeHelper.typeOf(Object[].class));
    }

    /**
     * Computes the hash of the key and the probe step for a table of the given length.
     */
    private long computeHash(
            Object key,
            int len,
            long[] hash,
            long[] seed) {
        // Clearing bit 31 keeps the hash non-negative, so the modulo always gives a valid index.
        // It also leaves bit 31 free for the collision mark.
        hash[0] = this.hashOf(key) & 0x7fffffff;
        // The probe step lies in 1 to len-1, so it is never zero. With a prime length every step
        // is coprime with it, so a probe can visit every slot. Example: hash 1000, len 11 gives
        // step 1 + ((1000 >> 5) + 1) % 10 = 1 + 32 % 10 = 3. The start is 1000 % 11 = 10, then 2,
        // 5, 8 and so on. len must be at least 2, and the constructor never makes fewer than 11
        // buckets.
        seed[0] = 1 + (((hash[0] & 0xffffffffL) >> 5) + 1) % (len - 1);
        return hash[0];
    }

    /**
     * Adds an element with the provided key and value to the <see cref="Map"/> object.
     *
     * @param key The <see cref="Object "/> to use as the key of the element to add.
     * @param value The <see cref="Object"/> to use as the value of the element to add.
     * @param throwOnDuplicate true to throw if the key is already present; false to replace its value
     */
    private void insert(Object key, Object value, boolean throwOnDuplicate) {
        long h1 = 0;
        long seed = 0;

        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }

        // Growth is checked before probing, using the count before this insert. It therefore also
        // happens when the key already exists and only its value is replaced. With 11 buckets the
        // threshold is 7, so the eighth insert grows the table first.
        if (this.count >= this.threshold) {
            this.grow();
        } else if (this.collisionCount > this.threshold) {
            if (this.count > 100) {
                this.rehash();
            }
        }

        long[] seedOut = { seed };
        h1 = this.computeHash(key, this.buckets.length, new long[]{ h1 }, seedOut);
        long originalHash = h1;
        seed = seedOut[0];
        int position = (int) ((h1 & 0xffffffff) % this.buckets.length);
        int offset = 0;
        int freeIndex = -1;

        do {
            // Used to reuse deleted buckets
            if ((freeIndex == -1) && (this.buckets[position].key == this.buckets) && (this.buckets[position].hash < 0)) {
                freeIndex = position;
            }

            // An empty slot, or a deleted slot with no collision mark, ends the chain. The key is
            // absent from the table, so it goes here, or into the earlier deleted slot if one was
            // remembered.
            if ((this.buckets[position].key == null)
                || ((this.buckets[position].key == this.buckets) && ((this.buckets[position].hash & 0x80000000L) == 0))) {

                if (freeIndex != -1) {
                    position = freeIndex;
                }

                this.rehashing = true;
                this.buckets[position].value = value;
                this.buckets[position].key = key;
                // OR-ing keeps any collision mark already on a reused slot. Later probes therefore
                // still walk past it.
                this.buckets[position].hash |= (int) (originalHash & 0xffffffff);
                this.count++;
                this.incrementVersion();
                this.rehashing = false;
                return;
            }

            if (((this.buckets[position].hash & 0x7fffffff) == (h1 & 0xffffffff)) && this.keysEqual(this.buckets[position].key, key)) {
                if (throwOnDuplicate) {
                    throw new ArgumentException(StringFormatter.format(
                            "Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'",
                            new Object[]{this.buckets[position].key, key}));
                }

                this.rehashing = true;
                this.buckets[position].value = value;
                this.incrementVersion();
                this.rehashing = false;

                return;
            }

            // Slots are marked only until a reusable slot has been found, because the new entry
            // will not sit beyond that point. Each slot is counted into collisionCount once, on
            // the call that first sets its mark.
            if ((freeIndex == -1) && (this.buckets[position].hash >= 0)) {
                Bucket newBucket = this.buckets[position];
                // The long constant cast to int sets bit 31 and keeps the low 31 bits of the
                // stored hash.
                newBucket.hash = (int) (newBucket.hash | 0xffffFFFF80000000L);
                this.collisionCount++;
            }

            position = (int) ((position + (seed & 0xffffffff)) % this.buckets.length);
            offset++;
        }
        while (offset < this.buckets.length);

        // Every slot was probed without reaching the end of a chain. Only a remembered deleted
        // slot can take the entry; otherwise the insert fails.
        if (freeIndex == -1) {
            throw new InvalidOperationException("Hashtable insert failed. Load factor too high.");
        } else {
            this.rehashing = true;
            this.buckets[freeIndex].value = value;
            this.buckets[freeIndex].key = key;
            this.buckets[freeIndex].hash |= (int) (originalHash & 0xffffffff);
            this.count++;
            this.incrementVersion();
            this.rehashing = false;
        }
    }

    /**
     * Compares two keys; the deleted-bucket marker never matches a key.
     */
    protected boolean keysEqual(Object k1, Object k2) {
        // A deleted slot holds the bucket array as its key. This reference check keeps that marker
        // away from the comparer and from equals.
        if (TypeUtils.referenceEquals(this.buckets, k1)) {
            return false;
        }

        if (this.keyComparer != null) {
            return this.keyComparer.equals(k1, k2);
        }

        return (k1 != null) && k1.equals(k2);
    }

    /**
     * Rebuilds the HashTable from the serialized data.
     *
     * @param sender The source of the deserialization event.
     */
    @Override
    public void onDeserialization(Object sender) {
        // A non-null buckets array means the table is already built. A second call, or a call on a
        // table that was not deserialized, does nothing unless serialInfo is missing.
        if (this.buckets == null) {
            if (this.serialInfo == null) {
                throw new SerializationException("OnDeserialization method was called while the object was not being deserialized.");
            }

            int hashsize = 0;
            Comparator c = null;
            IHashCodeProvider hcp = null;
            Object[] serKeys = null;
            Object[] serValues = null;
            SerializationInfoEnumerator sie = this.serialInfo.getEnumerator();

            while (sie.hasNext()) {
                switch (serializedFields.indexOf(sie.getName())) {
                    case 0:
                        this.loadFactor = this.serialInfo.getFloat("LoadFactor");
                        break;
                    case 2:
                        this.keyComparer = (IGenericEqualityComparer) this.serialInfo.getValue("KeyComparer", TypeHelper.typeOf(
                                IGenericEqualityComparer.class));
                        break;
                    case 3:
                        c = (Comparator) this.serialInfo.getValue("Comparer", TypeHelper.typeOf(Comparator.class));
                        break;
                    case 4:
                        hcp = (IHashCodeProvider) this.serialInfo.getValue("HashCodeProvider", TypeHelper.typeOf(IHashCodeProvider.class));
                        break;
                    case 1:
                        hashsize = this.serialInfo.getInt("HashSize");
                        break;
                    case 5:
                        serKeys = (Object[]) (Object[]) this.serialInfo.getValue("Keys", TypeHelper.typeOf(Object[].class));
                        break;
                    case 6:
                        serValues = (Object[]) (Object[]) this.serialInfo.getValue("Values", TypeHelper.typeOf(Object[].class));
                        break;
                }
            }

            // Computed from the serialized HashSize before the array is rebuilt at that size.
            this.threshold = (int) (this.loadFactor * hashsize);

            // A stored KeyComparer takes precedence. The Comparer and HashCodeProvider pair is
            // used only when it is absent and at least one of the two is non-null.
            if ((this.keyComparer == null) && ((c != null) || (hcp != null))) {
                this.keyComparer = new ComparerAdapter(c, hcp);
            }

            this.buckets = this.createBuckets(hashsize);

            if (serKeys == null) {
                throw new SerializationException("The Keys for this dictionary are missing");
            }
            if (serValues == null) {
                throw new SerializationException("The Values for this dictionary are missing");
            } else if (serKeys.length != serValues.length) {
                throw new SerializationException("The keys and values arrays have different sizes");
            }
            // Entries are reinserted rather than copied by slot, so their positions come from the
            // hash codes of the current run. A duplicate key makes insert throw.
            for (int i = 0; i < serKeys.length; i++) {
                if (serKeys[i] == null) {
                    throw new SerializationException("One of the serialized keys is null");
                }

                this.insert(serKeys[i], serValues[i], true);
            }

            // Restored last, because each reinsert above bumped the version.
            this.version = this.serialInfo.getInt("Version");
            // Clearing serialInfo marks deserialization as finished.
            this.serialInfo = null;
        }
    }

    /**
     * Insert a key that has already been hashed into the
     * hashtable. Used when resizing the table.
     */
    private void insertRehashed(Bucket[] newBucketArray, Object key,
                                Object value, int hash) {

        // Same step formula as computeHash, taken over the new length.
        long seed = 1 + (((hash & 0xffffffffL) >> 5) + 1) % (newBucketArray.length - 1);
        int position = (int) ((hash & 0xffffffff) % newBucketArray.length);

        // A fresh array holds no deleted slots, so the loop stops at the first empty slot. Slots
        // passed on the way get the collision mark, as in insert.
        while ((newBucketArray[position].key != null)
                && (newBucketArray[position].key != this.buckets)) {
            if (newBucketArray[position].hash >= 0) {
                Bucket newBucket = newBucketArray[position];
                newBucket.hash = (int) (newBucket.hash | 0xffffFFFF80000000L);
                this.collisionCount++;
            }

            position = (int) ((position + (seed & 0xffffffff)) % newBucketArray.length);
        }

        newBucketArray[position].value = value;
        newBucketArray[position].key = key;
        // OR-ing keeps a collision mark that an earlier reinsert in this same resize may have set
        // here.
        newBucketArray[position].hash |= hash;
    }

    private void rehash() {
        this.resize(this.buckets.length);
    }

    /**
     * Rebuilds the bucket array with the given size.
     */
    private void resize(int size) {
        // The collision count restarts from zero and is recounted by insertRehashed for the new
        // array.
        this.collisionCount = 0;

        Bucket[] newBucketArray = this.createBuckets(size);

        for (int i = 0; i < this.buckets.length; i++) {
            Bucket newBucket = this.buckets[i];

            if ((newBucket.key != null) && (newBucket.key != this.buckets)) {
                this.insertRehashed(newBucketArray, newBucket.key, newBucket.value, newBucket.hash & 0x7fffffff);
            }
        }

        // The new array is published only after every entry has been placed. Until then readers
        // keep probing the old, complete array.
        this.rehashing = true;
        this.buckets = newBucketArray;
        // this.loadFactor is already scaled, so no second 0.72 factor is applied here.
        this.threshold = (int) (this.loadFactor * size);
        this.incrementVersion();
        this.rehashing = false;
    }

    /**
     * Removes the element with the specified key from the <see cref="Map"/> object.
     *
     * @param key The key of the element to remove.
     */

    @Override
    public void removeKey(Object key) {
        long h1 = 0;
        long seed = 0;
        long indexedSeed = 0;
        Bucket newBucket = new Bucket();

        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }

        long[] seedOut = { seed };
        h1 = this.computeHash(key, this.buckets.length, new long[]{ h1 }, seedOut);

        seed = seedOut[0];
        indexedSeed = seed;

        int position = (int) ((h1 & 0xffffffff) % this.buckets.length);
        int offset = 0;

        do {
            newBucket = this.buckets[position];
            if (((newBucket.hash & 0x7fffffff) == (h1 & 0xffffffff))
                && this.keysEqual(newBucket.key, key)) {

                this.rehashing = true;
                // Keeps only the collision bit. A hash of 0x80001234 becomes 0x80000000, and the
                // slot turns into a deleted marker so probes for other keys still continue past
                // it. A hash of 0x00001234 becomes 0, and the slot goes back to empty.
                this.buckets[position].hash = (int) (this.buckets[position].hash & 0xFFFFFFFF80000000L);
                if (this.buckets[position].hash != 0L) {
                    this.buckets[position].key = this.buckets;
                } else {
                    this.buckets[position].key = null;
                }
                this.buckets[position].value = null;
                this.count--;
                this.incrementVersion();
                this.rehashing = false;
                return;
            } else {
                position = (int) ((position + (indexedSeed & 0xffffffff)) % this.buckets.length);
            }

            if (newBucket.hash >= 0) {
                break;
            }

            offset++;
        }
        while (offset < this.buckets.length);
    }

    /**
     * Returns a synchronized (thread-safe) wrapper for the HashTable.
     *
     * @param table The HashTable to synchronize.
     * @return A synchronized (thread-safe) wrapper for the HashTable.
     */
    public static HashTable synchronizedOf(HashTable table) {
        if (table == null) {
            throw new ArgumentNullException("table");
        }
        return new SynchronizedHashtable(table);
    }

    /**
     * The array is sized by count and filled in descending bucket order, skipping empty and
     * deleted slots.
     */
    Entry[] snapshotEntries() {

        Entry[] sourceEntries = new Entry[this.count];
        int copyIndex = 0;

        Bucket[] clientArray = this.buckets;
        int i = this.buckets.length;
        while (--i >= 0) {
            Object key = clientArray[i].key;

            if ((key != null) && (key != this.buckets)) {
                sourceEntries[copyIndex++] = new Entry(key, clientArray[i].value);
            }
        }

        return sourceEntries;
    }

    /**
     * Increments the modification counter of the HashTable.
     */
    private void incrementVersion() {
        this.version++;
    }

    private Bucket[] createBuckets(int size) {
        Bucket[] array = new Bucket[size];
        for (int i = 0; i < array.length; i++) {
            array[i] = new Bucket();
        }
        return array;
    }

    /**
     * Gets the number of elements contained in the <see cref="Map"/> object.
     *
     * @return the number of elements
     */

    @Override
    public int size() {
        return this.count;
    }

    protected IGenericEqualityComparer getKeyComparer() {
        return this.keyComparer;
    }

    /**
     * Gets a value indicating whether the <see cref="Map"/> object has a fixed size.
     * This property is not relevant for HashTable.
     *
     * @return Always treated as false.
     */

    @Override
    public boolean isFixedSize() {
        return false;
    }

    /**
     * Gets a value indicating whether the <see cref="Map"/> object is read-only.
     * This property is not relevant for HashTable.
     *
     * @return Always treated as false.
     */

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Gets a value indicating whether the <see cref="ICollection"/> is synchronized (thread-safe).
     * This property is not relevant for HashTable.
     *
     * @return Always treated as false.
     */

    @Override
    public boolean isSynchronized() {
        return false;
    }

    /**
     * Gets the value associated with the specified key.
     *
     * @param key The key whose value to get.
     * @return Value
     */

    @Override
    public Object lookup(Object key) {
        long h1 = 0;
        long seed = 0;
        // The array is captured once, and every slot copy reads from this same array.
        Bucket[] lookupKeys = this.buckets;
        Bucket newBucket = new Bucket();

        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }

        long[] seedOut = { seed };
        h1 = this.computeHash(key, lookupKeys.length, new long[]{ h1 }, seedOut);

        seed = seedOut[0];
        int position = (int) ((h1 & 0xffffffff) % lookupKeys.length);
        int offset = 0;

        do {
            int spin = 0;
            int version;

            // The version is read before the slot is copied and checked again after. The copy is
            // retried while a writer holds the rehashing flag or has changed the table meanwhile.
            // This lets lookups read without taking syncRoot while one writer mutates.
            do {
                version = this.version;
                lookupKeys[position].copyTo(newBucket);
                spin++;
                // Every eighth retry calls sleep(1) so a reader does not spin without pause
                // against a long write.
                if (spin % 8 == 0) {
                    com.belvovio.signature.internal.core.shared.runtime.system.Threading.Thread.sleep(1);
                }
            }
            while (this.rehashing || (version != this.version));

            // An empty slot ends the chain, so the key is absent.
            if (newBucket.key == null) {
                return null;
            }

            if (((newBucket.hash & 0x7fffffff) == (h1 & 0xffffffff)) && this.keysEqual(newBucket.key, key)) {
                return newBucket.value;
            }

            position = (int) ((position + (seed & 0xffffffff)) % lookupKeys.length);

            if (newBucket.hash >= 0) {
                return null;
            }

            offset++;
        }
        while (offset < lookupKeys.length);

        return null;
    }

    /**
     * Adds an element with the provided key and value to the <see cref="Map"/> object.
     *
     * @param key The <see cref="Object "/> to use as the key of the element to add.
     * @param value The <see cref="Object"/> to use as the value of the element to add.
     */

    @Override
    public void add6(Object key, Object value) {
        // Replaces the value when the key is already present, instead of throwing.
        this.insert(key, value, false);
    }

    /**
     * Gets an <see cref="ICollection"/> object containing the keys in the <see cref="Map"/> object.
     *
     * @return An <see cref="ICollection"/> object containing the keys in the <see cref="Map"/> object.
     */

    @Override
    public ICollection2 getKeys() {
        // The view is created once and reused. Its copyTo reads from the table at call time.
        if (this.keyView == null) {
            this.keyView = new KeyCollection(this);
        }
        return this.keyView;
    }

    /**
     * Gets a value that can be used to synchronize access to the <see cref="ICollection"/>.
     *
     * @return An <see cref="Object"/> that can be used to synchronize access to the <see cref="ICollection"/>.
     */

    @Override
    public Object getSyncRoot() {
        // A private object shared with SynchronizedHashtable, which locks on it for writes.
        return this.syncLock;
    }

    /**
     * Gets an <see cref="ICollection"/> object containing the values in the <see cref="Map"/> object.
     *
     * @return An <see cref="ICollection"/> object containing the values in the <see cref="Map"/> object.
     */

    @Override
    public ICollection2 getValues() {
        if (this.valueView == null) {
            this.valueView = new ValueCollection(this);
        }
        return this.valueView;
    }

    /**
     * Gets a value indicating if the map is empty ({@link #size()} returns 0).
     * @return true if empty
     */
    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Gets a value from the map.
     * @param key the key
     * @return the value at that key
     */
    @Override
    public Object get(Object key) {
        return lookup(key);
    }

    /**
     * Puts a value in the map.
     * @param key the key
     * @param value the nullable value
     * @return the previous value, if any
     */
    @Override
    public Object put(Object key, Object value) {
        // lookup returns null both for a missing key and for a stored null, so the returned value
        // cannot tell the two apart. The key is probed twice.
        Object old = lookup(key);
        add6(key, value);
        return old;
    }

    /**
     * Removes a value from the map.
     * @param key the key to remove
     * @return its previous value, if any
     */
    @Override
    public Object remove(Object key) {
        // A missing key is ignored by removeKey, and null is returned.
        Object old = lookup(key);
        removeKey(key);
        return old;
    }

    /**
     * Puts all the values from a map into this one. If a key already exists, the value is replaced.
     * @param map the map to translate
     */
    @Override
    public void putAll(Map map) {
        // Existing keys are overwritten. A null key in the source map raises
        // ArgumentNullException.
        for (Object k : map.keySet()) {
            put(k, map.get(k));
        }
    }

    /**
     * Gets the keys.
     * @return the java set.
     */
    @Override
    public Set keySet() {
        // The set is a snapshot taken now. Later changes to the table are not reflected in it, and
        // its mutators throw NotSupportedException.
        BaseArray array = BaseArray.wrapArray((Object) new Object[size()]);
        getKeys().copyTo(array, 0);
        return new KeySet(array);
    }

    /**
     * Read-only {@link Set} view over a snapshot array of {@link HashTable} items.
     */
    private class KeySet implements Set {
        private BaseArray items;

        KeySet(BaseArray items) {
            this.items = items;
        }

        @Override
        public boolean add(Object t) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public boolean addAll(Collection c) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public void clear() {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public boolean contains(Object o) {
            return items.contains(o);
        }

        @Override
        public boolean containsAll(Collection c) {
            for (Object o : c) {
                if (!contains(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return items.size() == 0;
        }

        @Override
        public Iterator iterator() {
            return items.iterator();
        }

        @Override
        public boolean remove(Object o) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public boolean retainAll(Collection c) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public boolean removeAll(Collection c) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public int size() {
            return this.items.size();
        }

        @Override
        public Object[] toArray() {
            Object[] objects = new Object[size()];
            BaseArray array = BaseArray.wrapArray((Object) objects);
            items.copyTo(array, 0);
            return objects;
        }

        @Override
        public Object[] toArray(Object[] a) {
            // A new array of the given array's element type is allocated when the given one is
            // shorter than the set. Otherwise items are copied into the array passed in.
            if (a.length < size()) {
                a = (Object[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), size());
            }
            items.copyTo(BaseArray.wrapArray((Object) a), 0);
            return a;
        }
    }

    /**
     * Gets a set that you can iterate through to retrieve values.
     * @return the java set.
     */
    @Override
    public Collection values() {
        BaseArray array = BaseArray.wrapArray((Object) new Object[size()]);
        getValues().copyTo(array, 0);
        // Reuses the read-only snapshot wrapper. Values are not deduplicated, so equal values each
        // appear.
        return new KeySet(array);
    }

    /**
     * Returns a set to iterate through to retrieve entries. Makes a copy of the current entries, so mutations to the backing map become moot.
     * @return the java set.
     */
    @Override
    public Set entrySet() {

        Entry[] entries = snapshotEntries();
        java.util.Map.Entry[] array = new java.util.Map.Entry[entries.length];

        for (int i = 0; i < array.length; i++) {
            // Each SimpleEntry is a copy, so setValue on it does not write back to this table.
            array[i] = new AbstractMap.SimpleEntry(entries[i].getKey2(), entries[i].getValue3());
        }

        return new KeySet(BaseArray.wrapArray((Object) array));
    }

    private static class Bucket extends CloneableBase {
        public Object key;
        public Object value;

        public int hash;

        public Bucket() {
        }

        /**
         * lookup uses this to take a local copy of a slot, so key, value and hash are read
         * together before the version check.
         */
        public void copyTo(Bucket bucket) {
            bucket.key = this.key;
            bucket.value = this.value;
            bucket.hash = this.hash;
        }

        public Bucket copy() {
            Bucket target = new Bucket();
            this.copyTo(target);
            return target;
        }

        /**
         * This method is an override from the {@link Object} base class. Returns a clone of this object.
         *
         * @return A clone of this object
         */

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean matches(Bucket that) {
            return TypeUtils.valueEquals(that.key, this.key)
                    && TypeUtils.valueEquals(that.value, this.value)
                    && (that.hash == this.hash);
        }

        /**
         * Checks whether the given object is a bucket with equal key, value and hash.
         */

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (TypeUtils.referenceEquals(((Object) null), obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof Bucket)) {
                return false;
            }
            return this.matches((Bucket) obj);
        }

        /**
         * Checks whether two buckets are equal.
         */

        public static boolean equal(Bucket a, Bucket b) {
            // a must be non-null, because its equals is called directly.
            return a.equals(b);
        }

        /**
         * Computes a hash code from the key, value and stored hash.
         */

        @Override
        public int hashCode() {
            int result = this.key == null ? 0 : this.key.hashCode();
            result = 31 * result + (this.value == null ? 0 : this.value.hashCode());

            result = 31 * result + this.hash;

            return result;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object t) {
            this.copyTo((Bucket) t);
        }
    }

    /**
     * Adapts a comparator and a hash code provider to an IGenericEqualityComparer.
     */
    @SerializableAttribute
    private static class ComparerAdapter implements IGenericEqualityComparer {
        private Comparator comparator;

        private IHashCodeProvider hashProvider;

        ComparerAdapter(Comparator c, IHashCodeProvider hashProvider) {
            this.comparator = c;
            this.hashProvider = hashProvider;
        }

        /**
         * Identical references compare equal. Null orders before any non-null value.
         */
        public int compare(Object x, Object y) {
            if (x == y) {
                return 0;
            }
            if (x == null) {
                return -1;
            }
            if (y == null) {
                return 1;
            }

            if (this.comparator != null) {
                return this.comparator.compare(x, y);
            }

            // Let's try the default java.lang.Comparable
            Comparable xc = TypeHelper.safeCast(x, Comparable.class);

            // x must implement Comparable. A null result from safeCast is rejected here.
            if (xc == null) {
                throw new ArgumentException("At least one object must implement java.lang.Comparable");
            }
            return xc.compareTo(y);
        }

        @Override
        public boolean equals(Object x, Object y) {
            return this.equalsT(x, y);
        }

        @Override
        public int hashCode(Object obj) {
            return this.hashCodeT(obj);
        }

        @Override
        public boolean equalsT(Object x, Object y) {
            // Key equality means the comparison returns 0. Without a comparator this uses x's
            // Comparable.
            return this.compare(x, y) == 0;
        }

        @Override
        public int hashCodeT(Object obj) {
            // Null is rejected here as well as in the table, which never stores null keys.
            if (obj == null) {
                throw new ArgumentNullException("obj");
            }

            if (this.hashProvider != null) {
                return this.hashProvider.getHashCode(obj);
            }

            return obj.hashCode();
        }

        Comparator getComparator() {
            return this.comparator;
        }

        IHashCodeProvider getHashProvider() {
            return this.hashProvider;
        }
    }

    @SerializableAttribute
    private static class Enumerator implements IDictionaryEnumerator2, IEnumerator2 {

        private boolean valid;

        private Object currentKey;

        private Object currentValue;

        static final int MODE_ENTRIES = 3;

        private int mode;

        private HashTable table;

        static final int MODE_KEYS = 1;

        static final int MODE_VALUES = 2;

        private int index;

        private int version;

        Enumerator(HashTable table, int mode) {
            this.table = table;
            // The index starts one past the last slot, and hasNext steps down before each read.
            this.index = table.buckets.length;
            this.version = table.version;
            this.valid = false;
            this.mode = mode;
        }

        @Override
        public DictionaryEntry2 getEntry() {
            if (!this.valid) {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            return new DictionaryEntry2(this.currentKey, this.currentValue);
        }

        @Override
        public boolean hasNext() {
            // Any add, replace, remove, clear of a non-empty table, or resize after this
            // enumerator was made causes this throw.
            if (this.version != this.table.version) {
                throw new InvalidOperationException("Collection was modified; " + "enumeration operation may not execute");
            }
            while (this.index > 0) {
                this.index--;

                Object hasValue = this.table.buckets[this.index].key;

                if ((hasValue != null) && (hasValue != this.table.buckets)) {
                    this.currentKey = hasValue;
                    this.currentValue = this.table.buckets[this.index].value;
                    this.valid = true;
                    return true;
                }
            }
            this.valid = false;
            return false;
        }

        @Override
        public Object getKey() {
            if (!this.valid) {
                throw new InvalidOperationException("Enumeration has not started. Call HasNext");
            }
            return this.currentKey;
        }

        @Override
        public void reset() {
            if (this.version != this.table.version) {
                throw new InvalidOperationException("Collection was modified; " + "enumeration operation may not execute");
            }
            this.valid = false;
            this.index = this.table.buckets.length;
            this.currentKey = null;
            this.currentValue = null;
        }

        @Override
        public Object next() {
            // hasNext must have returned true before next, getKey, getValue or getEntry can be
            // called.
            if (!this.valid) {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }

            if (this.mode == Enumerator.MODE_KEYS) {
                return this.currentKey;
            } else if (this.mode == Enumerator.MODE_VALUES) {
                return this.currentValue;
            } else {
                // MODE_ENTRIES, and any mode number other than 1 or 2, yields a new
                // DictionaryEntry2.
                return new DictionaryEntry2(this.currentKey, this.currentValue);
            }
        }

        @Override
        public Object getValue() {
            if (!this.valid) {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            return this.currentValue;
        }

        /**
         * Removal is not supported.
         */
        @Override
        public void remove() {
            throw new NotSupportedException();
        }
    }

    @SerializableAttribute
    private static class KeyCollection implements ICollection2, ISynchronized {
        private final HashTable table;

        KeyCollection(HashTable table) {
            this.table = table;
        }

        @Override
        public void copyTo(BaseArray array, int index) {
            if (array == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            }
            if (array.getRank() != 1) {
                throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            }
            if (array.getCount() - index < this.table.size()) {
                throw new ArgumentException(
                        "Destination array is not long enough to copy all the items in " + "the collection. Check array index and length");
            }
            this.table.copyKeysTo(array, index);
        }

        @Override
        public IEnumerator2 iterator() {
            return new Enumerator(this.table, Enumerator.MODE_KEYS);
        }

        @Override
        public int size() {
            return this.table.size();
        }

        @Override
        public boolean isSynchronized() {
            return this.table.isSynchronized();
        }

        @Override
        public Object getSyncRoot() {
            return this.table.getSyncRoot();
        }
    }

    private static class Entry {

        private Object key;

        private Object value;

        public Entry(Object key, Object value) {
            this.value = value;
            this.key = key;
        }

        public Object getKey2() {
            return this.key;
        }

        public Object getValue3() {
            return this.value;
        }

    }

    private static class SnapshotSource {
        private HashTable table;

        public SnapshotSource(HashTable hashtable) {
            if (hashtable == null) {
                throw new ArgumentNullException("hashtable");
            }
            this.table = hashtable;
        }

        public Entry[] getEntries() {
            return this.table.snapshotEntries();
        }
    }

    @SerializableAttribute
    private static class SynchronizedHashtable extends HashTable {

        protected HashTable parent;

        SynchronizedHashtable(HashTable table) {
            super(false);
            this.parent = table;
        }

        SynchronizedHashtable(SerializationContext si, ByteMarker marker) {
            super(si, marker.copy());
            // Reads the entry written under ParentTable by getObjectData below. Without it the
            // wrapper has nothing to delegate to.
            this.parent = (HashTable) si.getValue("ParentTable", TypeHelper.typeOf(HashTable.class));
            if (this.parent == null) {
                throw new SerializationException("Insufficient state to return the real object");
            }
        }

        /**
         * Writes take the parent's syncRoot. Reads such as lookup, containsKey, size and iterator
         * go to the parent without the lock.
         */
        @Override
        public void put3(Object key, Object value) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.put3(key, value);
            }
        }

        @Override
        public void clear() {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.clear();
            }
        }

        @Override
        public Object deepClone() {
            synchronized (this.parent.getSyncRoot()) {
                // The clone is wrapped again so the copy keeps the synchronized behavior.
                return HashTable.synchronizedOf((HashTable) this.parent.deepClone());
            }
        }

        @Override
        public boolean hasKey(Object key) {
            return this.parent.hasKey(key);
        }

        @Override
        public boolean containsKey(Object key) {
            return this.parent.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value) {
            synchronized (this.parent.getSyncRoot()) {
                return this.parent.containsValue(value);
            }
        }

        @Override
        public void copyTo(BaseArray array, int arrayIndex) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.copyTo(array, arrayIndex);
            }
        }

        @Override
        public IDictionaryEnumerator2 iterator() {
            return this.parent.iterator();
        }

        @Override
        public void getObjectData(SerializationContext info, ByteMarker context) {
            if (info == null) {
                throw new ArgumentNullException("info");
            }

            // Only the parent is written, and deserialization rebuilds the wrapper around it.
            info.addValue("ParentTable", this.parent, TypeHelper.typeOf(HashTable.class));
        }

        /**
         * We never serialize ourselves so we don't do anything here. The part that really gets serialized is the parent table.
         *
         * @param sender the sender
         */
        @Override
        public void onDeserialization(Object sender) {

        }

        @Override
        public void removeKey(Object key) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.removeKey(key);
            }
        }

        @Override
        Entry[] snapshotEntries() {
            return this.parent.snapshotEntries();
        }

        @Override
        public int size() {
            return this.parent.size();
        }

        @Override
        public boolean isFixedSize() {
            return this.parent.isFixedSize();
        }

        @Override
        public boolean isReadOnly() {
            return this.parent.isReadOnly();
        }

        @Override
        public boolean isSynchronized() {
            return true;
        }

        @Override
        public Object lookup(Object key) {
            return this.parent.lookup(key);
        }

        @Override
        public void add6(Object key, Object value) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.add6(key, value);
            }
        }

        @Override
        public ICollection2 getKeys() {
            synchronized (this.parent.getSyncRoot()) {
                return this.parent.getKeys();
            }
        }

        @Override
        public Object getSyncRoot() {
            return this.parent.getSyncRoot();
        }

        @Override
        public ICollection2 getValues() {
            synchronized (this.parent.getSyncRoot()) {
                return this.parent.getValues();
            }
        }
    }

    @SerializableAttribute
    private static class ValueCollection implements ICollection2, ISynchronized {
        private final HashTable table;

        ValueCollection(HashTable table) {
            this.table = table;
        }

        @Override
        public void copyTo(BaseArray array, int index) {
            if (array == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            }
            if (array.getRank() != 1) {
                throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            }
            if (array.getCount() - index < this.table.size()) {
                throw new ArgumentException(
                        "Destination array is not long enough to copy all the items in " + "the collection. Check array index and length");
            }
            this.table.copyValuesTo(array, index);
        }

        @Override
        public IEnumerator2 iterator() {
            return new Enumerator(this.table, Enumerator.MODE_VALUES);
        }

        @Override
        public int size() {
            return this.table.size();
        }

        @Override
        public boolean isSynchronized() {
            return this.table.isSynchronized();
        }

        @Override
        public Object getSyncRoot() {
            return this.table.getSyncRoot();
        }
    }

    /**
     * Gets the modification counter of the HashTable.
     */
    public int getVersion() {
        // The same counter that enumerators use to detect changes made during iteration.
        return version;
    }

    /**
     * Wraps a java map as a HashTable; returns null for a null map.
     */
    public static HashTable wrap(Map objectHashTable) {
        // A null map gives null rather than an empty table.
        if (objectHashTable == null)
            return null;
        else
            return new MapAdapter(objectHashTable);
    }

    /**
     * Returns the HashTable as a java map.
     */
    public static Map asMap(HashTable table) {
        // HashTable already implements Map, so the same object is returned without wrapping.
        return table;
    }
}
