/*
 * Keeps key–value pairs in an open-addressed array of Bucket objects probed by double hashing:
 * computeHashes derives a start slot and a step from the key's hash, and insert, get2, containsKey
 * and remove6 all walk that same sequence. The sign bit of a bucket's hash marks that some insert
 * probed past it, so lookups stop at the first bucket without that mark. A removed entry whose
 * bucket carries the mark keeps the bucket array itself as a placeholder key, so chains through it
 * stay intact. Inserts, removals, clear and resize raise the volatile writing flag and bump
 * version; get2 polls both to re-read a bucket, and enumerators check version to fail on
 * modification. Serialization saves the entries as parallel key and value arrays that
 * onDeserialization re-inserts, and nested classes supply a lock-forwarding wrapper, live key and
 * value views, snapshot sets and an enumerator.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.compat.dotnet.bcl.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.EqualityComparer2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.collections3.MapWrapper;
import com.belvovio.signature.internal.compat.dotnet.bcl.internal.convert.ICollection2;
import com.belvovio.signature.internal.compat.dotnet.bcl.internal.convert.IDictionary2;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.compat.dotnet.bcl.internal.convert.SerializationInfoEnumerator;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SerializationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManagedThread;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Serves both as a java.util.Map and as the .NET-style dictionary; the Map methods further down
 * are built on get2, set and remove6, and their keySet, values and entrySet return copies rather
 * than live views.
 */
@FormatInfoMarker
public class Hashtable2
        implements IDictionary2, ICollection2, DeepCloneable, Dictionary2, IEnumerable2, SizedCollection, Map
{
    /**
     * Null means the keys' own hashCode and equals are used; otherwise it supplies both the hash
     * (through hashOf) and the equality test (through keyEquals).
     */
    private EqualityComparer2 keyComparer;
    /**
     * Handed out by getSyncRoot; this class never locks on it itself, and SynchronizedHashtable
     * locks on its parent's instance.
     */
    private final java.lang.Object syncRoot = new java.lang.Object();
    /**
     * Besides holding the entries, this array reference is stored as the key of a removed bucket,
     * which is why every scan compares keys against it with ==.
     */
    private Hashtable2.Bucket[] buckets;
    /**
     * Live entries only; removed-key placeholders are not counted.
     */
    private int count;
    /**
     * True while a bucket or the array reference is being written; get2 keeps re-reading a bucket
     * as long as it is set.
     */
    private volatile boolean writing;
    /**
     * Created on the first getKeys call and reused afterwards; it reads the table live.
     */
    private SizedCollection keysCollection;
    /**
     * Holds the requested factor already multiplied by 0.72, and that scaled value is what
     * getObjectData writes and onDeserialization reads back without scaling again.
     */
    private float loadFactor;
    /**
     * When count has reached this at the start of insert, the table grows before storing;
     * recomputed as bucket count times loadFactor after each resize.
     */
    private int threshold;
    /**
     * Held from the serialization constructor until onDeserialization has rebuilt the buckets,
     * then cleared.
     */
    private SerializationInfo serializationInfo;
    /**
     * Number of buckets whose collision mark insert or insertIntoTable turned on since the last
     * resize or clear; insert compares it with threshold to decide on an in-place rehash.
     */
    private int collisions;
    private SizedCollection valuesCollection;
    /**
     * Bumped by each insert, overwrite, removal, clear and resize; enumerators capture it at
     * creation and get2 compares it before and after reading a bucket.
     */
    private volatile int version;

    /**
     * The position of each name in this list is its case number in onDeserialization's switch,
     * e.g. HashSize is case 1; Version is read by a separate call after that loop.
     */
    private static final MetadataKeyTable serializedFieldNames = new MetadataKeyTable(new java.lang.String[]
            {
                    "LoadFactor", "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values"
            }
    );

    /**
     * Capacity 0 gives the 11-bucket minimum, with threshold (int)(11 * 0.72) = 7.
     */
    public Hashtable2()
    {
        this(0, 1.0F);
    }

    /**
     * Leaves buckets null and every field at its default; SynchronizedHashtable uses it and
     * forwards the calls it overrides to its parent instead of touching this state.
     */
    Hashtable2(boolean skipInit)
    {
    }

    public Hashtable2(Dictionary2 dictionary)
    {
        this(dictionary, 1.0F);
    }

    public Hashtable2(EqualityComparer2 equalityComparer)
    {
        this(0, 1.0F, equalityComparer);
    }

    public Hashtable2(int capacity)
    {
        this(capacity, 1.0F);
    }

    public Hashtable2(Dictionary2 dictionary, EqualityComparer2 equalityComparer)
    {
        this(dictionary, 1.0F, equalityComparer);
    }

    public Hashtable2(Dictionary2 dictionary, float loadFactor)
    {
        this(dictionary, loadFactor, (EqualityComparer2) null);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Hashtable2(HashCodeProvider hashCodeProvider, Comparator comparer)
    {
        // The provider and comparer are merged into one HashingComparer by the four-argument
        // deprecated constructor.
        this(0, 1.0F, hashCodeProvider, comparer);
    }

    public Hashtable2(int capacity, EqualityComparer2 equalityComparer)
    {
        this(capacity, 1.0F, equalityComparer);
    }

    public Hashtable2(int capacity, float loadFactor)
    {
        // Zero is accepted and falls back to the 11-bucket minimum below.
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException2("capacity", "Non-negative number required");
        }
        // NaN fails every comparison, so it needs its own test; the accepted range is 0.1 to 1.0
        // inclusive.
        if ((Float.isNaN(loadFactor)) || (loadFactor < 0.1F) || (loadFactor > 1.0F)) {
            throw new ArgumentOutOfRangeException2("loadFactor", StringHelper.format("Load factor needs to be between {0} and {1}", new java.lang.Object[]{Double.valueOf(0.1D), Double.valueOf(1.0D)}));
        }

        // The stored factor is 72% of the requested one, so a request of 1.0 lets at most about
        // 72% of the buckets fill before growing.
        this.loadFactor = (0.72F * loadFactor);
        // Example: capacity 100 at factor 1.0 needs 100 / 0.72, about 138.9 buckets.
        double d = capacity / this.loadFactor;
        // Keeps the later truncation to int within range when a small factor meets a very large
        // capacity.
        if (d > 2147483647.0D) {
            throw new ArgumentException2("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
        }
        // A need of 11 or less uses 11 buckets; a larger need is truncated and passed to
        // ItemList.nextPrime, e.g. 138.9 becomes nextPrime(138).
        int size = d > 11.0D ? ItemList.nextPrime((int) d) : 11;
        this.buckets = createBuckets(size);
        // With 11 buckets and factor 0.72 this is (int) 7.92 = 7.
        this.threshold = ((int) (size * this.loadFactor));
        this.writing = false;
    }


    /**
     * Only stores info; buckets stay null until onDeserialization runs, so the table can't be used
     * before then.
     */
    protected Hashtable2(SerializationInfo info, StreamingContext context)
    {
        this.serializationInfo = info;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Hashtable2(Dictionary2 dictionary, HashCodeProvider hashCodeProvider, Comparator comparer)
    {
        this(dictionary, 1.0F, hashCodeProvider, comparer);
    }

    public Hashtable2(Dictionary2 dictionary, float loadFactor, EqualityComparer2 equalityComparer)
    {
        // this() must come first, so the table is built and sized from dictionary.size() before
        // the null check below can throw.
        this(dictionary != null ? dictionary.size() : 0, loadFactor, equalityComparer);
        if (dictionary == null) {
            throw new ArgumentNullException2("d", "Dictionary cannot be null");
        }

        DictionaryEnumerator enumerator = dictionary.getEnumerator2();
        while (enumerator.hasNext()) {
            // Goes through add3, so two source keys that this table's comparer considers equal
            // raise ArgumentException2.
            add3(enumerator.getKey(), enumerator.getValue());
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Hashtable2(int capacity, HashCodeProvider hashCodeProvider, Comparator comparer)
    {
        this(capacity, 1.0F, hashCodeProvider, comparer);
    }

    public Hashtable2(int capacity, float loadFactor, EqualityComparer2 equalityComparer)
    {
        this(capacity, loadFactor);
        this.keyComparer = equalityComparer;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Hashtable2(Dictionary2 dictionary, float loadFactor, HashCodeProvider hashCodeProvider, Comparator comparer)
    {
        this(dictionary != null ? dictionary.size() : 0, loadFactor, hashCodeProvider, comparer);
        if (dictionary == null) {
            throw new ArgumentNullException2("d", "Dictionary cannot be null");
        }

        // Same copy as the EqualityComparer2 variant, but the comparer comes from the deprecated
        // provider and comparator pair.
        DictionaryEnumerator enumerator = dictionary.getEnumerator2();
        while (enumerator.hasNext()) {
            add3(enumerator.getKey(), enumerator.getValue());
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Hashtable2(int capacity, float loadFactor, HashCodeProvider hashCodeProvider, Comparator comparer)
    {
        this(capacity, loadFactor);
        // With both null the default hashCode and equals path is kept; either one alone still
        // yields a HashingComparer, which falls back on the object's own method for the missing
        // half.
        if ((hashCodeProvider == null) && (comparer == null))
            this.keyComparer = null;
        else
            this.keyComparer = new HashingComparer(comparer, hashCodeProvider);
    }

    /**
     * Fails with ArgumentException2 when an equal key is already stored; set overwrites instead.
     */
    public void add3(java.lang.Object key, java.lang.Object value)
    {
        insert(key, value, true);
    }

    public void clear()
    {
        // An empty table returns without touching version, so enumerators open on it stay valid.
        if (this.count == 0) {
            return;
        }

        this.writing = true;
        // Every bucket is zeroed, placeholders and collision marks included, so no probe chain
        // survives; the array keeps its length and threshold.
        for (Hashtable2.Bucket bucket : this.buckets)
        {
            bucket.hash = 0;
            bucket.key = null;
            bucket.value = null;
        }

        this.count = 0;
        this.collisions = 0;
        incrementVersion();
        this.writing = false;
    }

    public java.lang.Object deepClone()
    {
        Hashtable2.Bucket[] bucketArray = this.buckets;
        // Sized for count entries at the default factor; loadFactor is overwritten just below, but
        // threshold stays as computed here until the clone's first resize.
        Hashtable2 clone = new Hashtable2(this.count, this.keyComparer);
        // set bumps the clone's version once per entry, so it ends count above this table's, e.g.
        // 5 + 3 = 8 for three entries copied from a table at version 5.
        clone.version = this.version;
        clone.loadFactor = this.loadFactor;
        clone.count = 0;
        int i = this.buckets.length;
        while (i > 0)
        {
            i--;
            java.lang.Object key = bucketArray[i].key;
            // Skips empty buckets and removed-key placeholders; keys and values are stored into
            // the clone by reference.
            if ((key != null) && (key != bucketArray))
            {
                // set re-hashes each key into the clone's own array, so slot positions and
                // collision marks are not carried over.
                clone.set(key, bucketArray[i].value);
            }
        }
        return clone;
    }

    public boolean contains15(java.lang.Object key)
    {
        return containsKey(key);
    }

    public boolean containsKey(java.lang.Object key)
    {
        long seed = 0L;
        long increment = 0L;
        // Scratch bucket, so each step reads key, value and hash from one copy rather than from
        // the live bucket field by field.
        Hashtable2.Bucket bucket = new Hashtable2.Bucket();

        if (key == null) {
            throw new ArgumentNullException2("key", "Key cannot be null");
        }

        Hashtable2.Bucket[] bucketArray = this.buckets;
        long[] seedOut = {seed};
        long[] incrementOut = {increment};
        // seed picks the start slot and increment the step; both come from the key's non-negative
        // 31-bit hash.
        long hash = computeHashes(key, bucketArray.length, seedOut, incrementOut);
        seed = seedOut[0];
        increment = incrementOut[0];

        int i = 0;
        // E.g. hash 100 in 11 buckets starts at slot 100 % 11 = 1.
        int k = (int) ((seed & 0xFFFFFFFFL) % bucketArray.length);
        do
        {
            bucketArray[k].copyTo(bucket);
            // A never-used bucket ends every chain, since insert would have filled it rather than
            // probing further.
            if (bucket.key == null) {
                return false;
            }

            // The low 31 bits act as a cheap filter and the sign bit is only the collision mark; a
            // placeholder's masked hash of 0 can pass here, which keyEquals then rejects.
            if ((bucket.hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL))
            {
                if (keyEquals(bucket.key, key)) {
                    return true;
                }

            }
            // With start 1 and step 5 in 11 buckets the probe visits slots 1, 6, 0, 5 and so on.
            k = (int) ((k + (increment & 0xFFFFFFFFL)) % bucketArray.length);
            // A bucket without the collision mark means no insert ever probed past it, so the
            // searched key can't lie further along.
            if (bucket.hash >= 0) {
                return false;
            }

            i++;
        }
        while (i < bucketArray.length);
        return false;
    }

    public boolean containsValue(java.lang.Object value)
    {
        int i;
        // Null is matched only in live buckets, because removed placeholders also hold a null
        // value.
        if (value == null) {
            i = this.buckets.length;
            while (--i >= 0) {
                if ((this.buckets[i].key != null) && (this.buckets[i].key != this.buckets) && (this.buckets[i].value == null))
                    return true;
            }
        }
        else {
            i = this.buckets.length;
            while (--i >= 0) {
                // Empty and removed buckets hold null values, so the null check alone excludes
                // them in this branch.
                java.lang.Object current = this.buckets[i].value;
                if (current != null) {
                    // Calls equals on the stored value with the argument; the scan covers the
                    // whole array, so it costs time in proportion to bucket count.
                    if (current.equals(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks from the last bucket down, so entries follow bucket positions from high to low; copyTo
     * has already checked that count entries fit.
     */
    private void copyEntriesTo(DotNetArray array, int index)
    {
        Hashtable2.Bucket[] bucketArray = this.buckets;
        int i = this.buckets.length;
        while (--i >= 0) {
            java.lang.Object key = bucketArray[i].key;
            if ((key != null) && (key != this.buckets))
            {
                // Each entry is a new DictionaryEntry passed through copy(); index moves on only
                // for live buckets.
                array.setValue(new DictionaryEntry(key, bucketArray[i].value).copy(), index++);
            }
        }
    }

    /**
     * Same walk and filter as copyValuesTo, so both fill their arrays in matching order, which
     * getObjectData relies on to pair keys[i] with values[i].
     */
    void copyKeysTo(DotNetArray arr, int pos)
    {
        Hashtable2.Bucket[] bucketArray = this.buckets;
        int i = this.buckets.length;
        while (--i >= 0) {
            java.lang.Object key = bucketArray[i].key;
            if ((key != null) && (key != this.buckets))
                arr.setValue(key, pos++);
        }
    }

    public void copyTo(DotNetArray array, int arrIndex)
    {
        if (array == null) {
            throw new ArgumentNullException2("array", "Array cannot be null");
        }
        if (array.getRank() != 1) {
            throw new ArgumentException2("Only single dimensional arrays are supported for the requested action");
        }
        if (arrIndex < 0) {
            throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
        }

        // The room needed is count slots from arrIndex, e.g. an array of length 10 with arrIndex 7
        // fits at most 3 entries.
        if (array.getLength() - arrIndex < this.count) {
            throw new ArgumentException2("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        }

        copyEntriesTo(array, arrIndex);
    }

    void copyValuesTo(DotNetArray arr, int pos)
    {
        Hashtable2.Bucket[] bucketArray = this.buckets;
        int i = this.buckets.length;
        while (--i >= 0) {
            java.lang.Object key = bucketArray[i].key;
            // A live key decides whether a bucket is copied, so null values are copied too.
            if ((key != null) && (key != this.buckets))
                arr.setValue(bucketArray[i].value, pos++);
        }
    }

    private void grow()
    {
        // Roughly doubles the bucket count, e.g. 11 buckets become nextPrime(22), then resize
        // re-inserts every live entry.
        int i = ItemList.nextPrime(this.buckets.length * 2);
        resize(i);
    }

    public DictionaryEnumerator getEnumerator2()
    {
        // Mode 3 yields DictionaryEntry objects; the enumerator fails once version changes.
        return new HashtableEnumerator(this, 3);
    }

    /**
     * The key's hash before masking; computeHashes clears its sign bit. A subclass can override it
     * to change how keys spread.
     */
    protected int hashOf(java.lang.Object key)
    {
        if (this.keyComparer != null) {
            return this.keyComparer.getHashCode(key);
        }

        return key.hashCode();
    }

    public void getObjectData(SerializationInfo info, StreamingContext context)
    {
        if (info == null) {
            throw new ArgumentNullException2("info");
        }
        // The already scaled factor, e.g. 0.72 for a table built with 1.0.
        info.addValue("LoadFactor", this.loadFactor);
        info.addValue("Version", this.version);
        // Exactly one comparer form is written: the Comparer and HashCodeProvider pair for none or
        // a HashingComparer, KeyComparer for any other; onDeserialization wraps the pair again
        // only when KeyComparer is absent.
        if (this.keyComparer == null) {
            info.addValue("Comparer", null, TypeHelper.typeOf(Comparator.class));
            info.addValue("HashCodeProvider", null, TypeHelper.typeOf(HashCodeProvider.class));
        } else if ((this.keyComparer instanceof HashingComparer)) {
            HashingComparer hashingComparer = TypeHelper.castTo(this.keyComparer, HashingComparer.class);
            info.addValue("Comparer", hashingComparer.getComparer(), TypeHelper.typeOf(Comparator.class));
            info.addValue("HashCodeProvider", hashingComparer.getHashProvider(), TypeHelper.typeOf(HashCodeProvider.class));
        } else {
            info.addValue("KeyComparer", this.keyComparer, TypeHelper.typeOf(EqualityComparer2.class));
        }
        // The bucket count, not the entry count; it becomes the length of the rebuilt array.
        info.addValue("HashSize", this.buckets.length);
        // Arrays of exactly count elements, filled in the same bucket order so keys[i] belongs
        // with values[i].
        java.lang.Object[] keys = new java.lang.Object[this.count];
        java.lang.Object[] values = new java.lang.Object[this.count];
        copyKeysTo(DotNetArray.wrap(keys), 0);
        copyValuesTo(DotNetArray.wrap(values), 0);
        info.addValue("Keys", keys, TypeHelper.typeOf(java.lang.Object[].class));
        info.addValue("Values", values, TypeHelper.typeOf(java.lang.Object[].class));
    }

    /**
     * Returns the key's 31-bit hash and writes the start seed and probe step through the
     * one-element arrays. The step is 1 + (1 + (hash >> 5)) % (length - 1), so it lies between 1
     * and length - 1 and is never zero. Example: hash 100 and length 11 give 100 >> 5 = 3, (1 + 3)
     * % 10 = 4, so step 5.
     */
    private long computeHashes(java.lang.Object key, int length, long[] seedOut, long[] incrementOut)
    {
        // Masking the sign bit keeps the key's hash apart from the collision mark stored in
        // Bucket.hash.
        long hash = hashOf(key) & 0x7FFFFFFF;

        seedOut[0] = hash;
        incrementOut[0] = (1L + (1L + ((seedOut[0] & 0xFFFFFFFFL) >> 5)) % (length - 1));

        return (hash);
    }

    private void insert(java.lang.Object key, java.lang.Object value, boolean add)
    {
        long seed = 0L;
        long increment = 0L;
        if (key == null)
        {
            throw new ArgumentNullException2("key", "Key cannot be null");
        }
        // Growth is checked before the key is looked up, so overwriting an existing key with set
        // can also resize; with threshold 7 the call made while count is 7 grows first.
        if (this.count >= this.threshold) {
            grow();
        } else if ((this.collisions > this.threshold) && (this.count > 100)) {
            rehashIfNeeded();
        }

        long[] seedOut = {seed};
        long[] incrementOut = {increment};
        long hash = computeHashes(key, this.buckets.length, seedOut, incrementOut);
        seed = seedOut[0];
        increment = incrementOut[0];

        int i = 0;
        // First reusable placeholder seen on the chain; stays -1 until one is found.
        int j = -1;
        int k = (int) ((seed & 0xFFFFFFFFL) % this.buckets.length);
        do
        {
            // A placeholder with the collision mark can't end the chain, but it can take the new
            // entry if the key turns out to be absent.
            if ((j == -1) && (this.buckets[k].key == this.buckets) && (this.buckets[k].hash < 0))
                j = k;
            // The chain ends at a never-used bucket or a placeholder without the mark, so the key
            // is absent; it is stored there, or in the earlier placeholder j if one was seen.
            if ((this.buckets[k].key == null) || ((this.buckets[k].key == this.buckets) && ((this.buckets[k].hash & 0x80000000L) == 0L)))
            {
                if (j != -1) {
                    k = j;
                }

                // writing is raised before value and key change, so a get2 that copied the bucket
                // meanwhile retries instead of using a half-written copy.
                this.writing = true;
                this.buckets[k].value = value;
                this.buckets[k].key = key;
                Hashtable2.Bucket target = this.buckets[k];
                // OR keeps any collision mark already on the bucket and adds the key's low 31
                // bits; those bits are zero here because empty and placeholder buckets keep at
                // most the mark.
                target.hash = ((int) (target.hash | hash & 0xFFFFFFFFL));
                this.count += 1;
                incrementVersion();
                this.writing = false;
                return;
            }

            // Same low-bit filter as in the lookups; keyEquals confirms the match.
            if ((this.buckets[k].hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL))
            {
                if (keyEquals(this.buckets[k].key, key))
                {
                    // add3 and onDeserialization pass true and fail on a duplicate; set passes
                    // false and replaces the value, leaving count unchanged.
                    if (add) {
                        throw new ArgumentException2(StringHelper.format("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'", new java.lang.Object[]{this.buckets[k].key, key}));
                    }

                    this.writing = true;
                    this.buckets[k].value = value;
                    incrementVersion();
                    this.writing = false;
                    return;
                }

            }

            // Marks each bucket walked past before a placeholder is found, so lookups know to
            // continue; once j is set the entry lands at j, which lookups reach before these
            // buckets.
            if ((j == -1) && (this.buckets[k].hash >= 0))
            {
                Hashtable2.Bucket collided;
                (collided = this.buckets[k]).hash = ((int) (collided.hash | 0xFFFFFFFF80000000L));
                // Counted so later inserts can decide on an in-place rehash.
                this.collisions += 1;
            }
            k = (int) ((k + (increment & 0xFFFFFFFFL)) % this.buckets.length);
            i++;
        }
        while (i < this.buckets.length);

        // Every bucket was probed without meeting an empty one; only a placeholder can still take
        // the entry.
        if (j == -1) {
            throw new InvalidOperationException2("Hashtable insert failed. Load factor too high.");
        }

        // The full cycle found only placeholders free, so the entry goes into the first one seen.
        this.writing = true;
        this.buckets[j].value = value;
        this.buckets[j].key = key;
        Hashtable2.Bucket reused;
        (reused = this.buckets[j]).hash = ((int) (reused.hash | hash & 0xFFFFFFFFL));
        this.count += 1;
        incrementVersion();
        this.writing = false;
    }

    /**
     * Returns false for the placeholder key first, since its masked hash of 0 can match a key
     * whose hash is 0. Otherwise it defers to keyComparer, or calls equals on the stored item with
     * the searched key.
     */
    protected boolean keyEquals(java.lang.Object item, java.lang.Object key) {
        if (ObjectTypes.referenceEquals(this.buckets, item)) {
            return false;
        }

        if (this.keyComparer != null) {
            return this.keyComparer.equalsKeys(item, key);
        }

        return (item != null) && (item.equals(key));
    }


    public void onDeserialization(java.lang.Object sender) {
        // Only a table built by the serialization constructor has null buckets; on any other table
        // the call does nothing.
        if (this.buckets == null) {
            if (this.serializationInfo == null) {
                throw new SerializationException2("OnDeserialization method was called while the object was not being deserialized.");
            }

            int size = 0;
            Comparator comparer = null;
            HashCodeProvider hashCodeProvider = null;
            java.lang.Object[] keys = null;
            java.lang.Object[] values = null;
            SerializationInfoEnumerator enumerator = this.serializationInfo.getEnumerator();
            while (enumerator.hasNext()) {
                // Fields may arrive in any order; each case records one value, and all are used
                // after the loop.
                switch (serializedFieldNames.getIndex(enumerator.getName())) {
                    case 0:
                        this.loadFactor = this.serializationInfo.getSingle("LoadFactor");
                        break;
                    case 1:
                        size = this.serializationInfo.getInt32("HashSize");
                        break;
                    case 2:
                        this.keyComparer = ((EqualityComparer2) this.serializationInfo.getValue("KeyComparer", TypeHelper.typeOf(EqualityComparer2.class)));
                        break;
                    case 3:
                        comparer = (Comparator) this.serializationInfo.getValue("Comparer", TypeHelper.typeOf(Comparator.class));
                        break;
                    case 4:
                        hashCodeProvider = (HashCodeProvider) this.serializationInfo.getValue("HashCodeProvider", TypeHelper.typeOf(HashCodeProvider.class));
                        break;
                    case 5:
                        keys = (java.lang.Object[]) (java.lang.Object[]) this.serializationInfo.getValue("Keys", TypeHelper.typeOf(java.lang.Object[].class));
                        break;
                    case 6:
                        values = (java.lang.Object[]) (java.lang.Object[]) this.serializationInfo.getValue("Values", TypeHelper.typeOf(java.lang.Object[].class));
                }

            }

            // Uses the scaled value getObjectData wrote, e.g. 0.72 with HashSize 23 gives (int)
            // 16.56 = 16.
            this.threshold = ((int) (this.loadFactor * size));

            // A stored KeyComparer takes precedence; the legacy pair is wrapped only when it is
            // absent and at least one half is non-null.
            if ((this.keyComparer == null) && ((comparer != null) || (hashCodeProvider != null))) {
                this.keyComparer = new Hashtable2.HashingComparer(comparer, hashCodeProvider);
            }

            // Sized from HashSize, the bucket count at save time, so the rebuilt table starts as
            // large as the saved one.
            this.buckets = createBuckets(size);
            if (keys == null) {
                throw new SerializationException2("The Keys for this dictionary are missing");
            }

            if (values == null) {
                throw new SerializationException2("The Values for this dictionary are missing");
            }

            if (keys.length != values.length) {
                throw new SerializationException2("The keys and values arrays have different sizes");
            }

            // Re-inserted with add set to true, so two keys equal under the restored comparer make
            // the load fail; null values are accepted.
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == null) {
                    throw new SerializationException2("One of the serialized keys is null");
                }

                insert(keys[i], values[i], true);
            }

            // Read last because each insert above bumped version; this puts back the saved value.
            this.version = this.serializationInfo.getInt32("Version");

            this.serializationInfo = null;
        }
    }

    /**
     * Places an entry into a new array during resize, with no duplicate check, threshold test or
     * version change. The loop runs until it meets a bucket whose key is null or the current
     * array's placeholder, so the target must have a free slot. hash must already be masked to 31
     * bits, and the step uses computeHashes' formula with the target's length.
     */
    private void insertIntoTable(Hashtable2.Bucket[] buckets, java.lang.Object key, java.lang.Object value, int hash) {
        long seed = hash;
        long incVal = 1L + (1L + ((seed & 0xFFFFFFFFL) >> 5)) % (buckets.length - 1);
        int i = (int) ((seed & 0xFFFFFFFFL) % buckets.length);
        while ((buckets[i].key != null) && (buckets[i].key != this.buckets)) {
            // Marks each occupied bucket passed over and counts it toward collisions, which resize
            // reset to zero beforehand.
            if (buckets[i].hash >= 0) {
                Hashtable2.Bucket collided = buckets[i];
                collided.hash = ((int) (collided.hash | 0xFFFFFFFF80000000L));
                this.collisions += 1;
            }
            i = (int) ((i + (incVal & 0xFFFFFFFFL)) % buckets.length);
        }
        buckets[i].value = value;
        buckets[i].key = key;
        Hashtable2.Bucket target = buckets[i];
        target.hash = ((int) (target.hash | hash));
    }

    private void rehashIfNeeded()
    {
        // Same length, so the entries stay but placeholders and stale collision marks are dropped.
        resize(this.buckets.length);
    }

    private void resize(int newSize) {
        this.collisions = 0;
        // The new array is filled completely before it replaces buckets.
        Hashtable2.Bucket[] newBuckets = createBuckets(newSize);
        for (int i = 0; i < this.buckets.length; i++) {
            Hashtable2.Bucket bucket = this.buckets[i];
            // Only live entries move; placeholders disappear, and insertIntoTable rebuilds
            // collision marks for the new layout.
            if ((bucket.key != null) && (bucket.key != this.buckets)) {
                insertIntoTable(newBuckets, bucket.key, bucket.value, bucket.hash & 0x7FFFFFFF);
            }
        }

        this.writing = true;
        this.buckets = newBuckets;
        // E.g. 23 buckets at 0.72 give threshold 16.
        this.threshold = ((int) (newSize * this.loadFactor));
        // Counts as a modification, so any open enumerator fails on its next hasNext even though
        // no entry changed.
        incrementVersion();
        this.writing = false;
    }

    public void remove6(java.lang.Object key) {
        long seed = 0L;
        long increment = 0L;
        new Hashtable2.Bucket();

        if (key == null) {
            throw new ArgumentNullException2("key", "Key cannot be null");
        }
        long[] seedOut = {seed};
        long[] incrementOut = {increment};
        long hash = computeHashes(key, this.buckets.length, seedOut, incrementOut);
        seed = seedOut[0];
        increment = incrementOut[0];

        int i = 0;
        int k = (int) ((seed & 0xFFFFFFFFL) % this.buckets.length);
        do
        {
            Hashtable2.Bucket bucket = this.buckets[k];
            if ((bucket.hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL))
            {
                if (keyEquals(bucket.key, key)) {
                    this.writing = true;
                    Hashtable2.Bucket removed = this.buckets[k];
                    // Keeps only the collision mark: with it the bucket becomes a placeholder so
                    // chains running past it still reach later entries; without it the bucket is
                    // empty again.
                    removed.hash = ((int) (removed.hash & 0xFFFFFFFF80000000L));
                    if (this.buckets[k].hash != 0) {
                        this.buckets[k].key = this.buckets;
                    } else {
                        this.buckets[k].key = null;
                    }
                    this.buckets[k].value = null;
                    this.count -= 1;
                    incrementVersion();
                    this.writing = false;
                    break;
                }

            }

            k = (int) ((k + (increment & 0xFFFFFFFFL)) % this.buckets.length);
            // Reaching an unmarked bucket without a match means the key is absent; removing an
            // absent key does nothing and doesn't throw.
            if (bucket.hash >= 0) {
                return;
            }

            i++;
        }
        while (i < this.buckets.length);
    }

    /**
     * The wrapper locks the table's sync root for writes and some reads, and every overridden call
     * reaches the given table, which also stays usable directly.
     */
    public static Hashtable2 synchronizedTable(Hashtable2 table)
    {
        if (table == null) {
            throw new ArgumentNullException2("table");
        }
        return new Hashtable2.SynchronizedHashtable(table);
    }

    /**
     * Snapshot of live pairs from the highest bucket down; the array length is count, which must
     * match the number of live buckets.
     */
    Hashtable2.KeyValuePair2[] getEntries()
    {
        Hashtable2.KeyValuePair2[] entries = new Hashtable2.KeyValuePair2[this.count];
        int j = 0;
        Hashtable2.Bucket[] bucketArray = this.buckets;
        int i = this.buckets.length;
        while (--i >= 0) {
            java.lang.Object key = bucketArray[i].key;
            if ((key != null) && (key != this.buckets))
            {
                entries[(j++)] = new KeyValuePair2(key, bucketArray[i].value);
            }
        }
        return entries;
    }

    private void incrementVersion() {
        this.version += 1;
    }

    /**
     * Each slot gets its own Bucket, because insert and remove write its fields in place and never
     * replace or null a slot.
     */
    private Hashtable2.Bucket[] createBuckets(int capacity) {
        Hashtable2.Bucket[] result = new Hashtable2.Bucket[capacity];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Hashtable2.Bucket();
        }
        return result;
    }

    public int size()
    {
        return this.count;
    }

    protected EqualityComparer2 getKeyComparer()
    {
        return this.keyComparer;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isFixedSize()
    {
        return false;
    }

    public boolean isSynchronized()
    {
        return false;
    }

    public java.lang.Object get2(java.lang.Object key) {
        long seed = 0L;
        long increment = 0L;

        Hashtable2.Bucket bucket = new Hashtable2.Bucket();
        if (key == null) {
            throw new ArgumentNullException2("key", "Key cannot be null");
        }

        Hashtable2.Bucket[] bucketArray = this.buckets;
        long[] seedOut = {seed};
        long[] incrementOut = {increment};
        long hash = computeHashes(key, bucketArray.length, seedOut, incrementOut);
        seed = seedOut[0];
        increment = incrementOut[0];

        int i = 0;
        int k = (int) ((seed & 0xFFFFFFFFL) % bucketArray.length);
        do
        {
            // Counts retries so every eighth one sleeps 1 ms instead of spinning on a long write.
            int spins = 0;
            int observedVersion;
            // Re-read the bucket until no writer touched the table meanwhile
            do
            {
                // version is read before the copy, so a write that starts and finishes during the
                // copy still shows up as a changed version.
                observedVersion = this.version;
                bucketArray[k].copyTo(bucket);
                if ((++spins % 8 == 0)) {
                    ManagedThread.sleep(1);
                }
            }
            while ((this.writing) || (observedVersion != this.version));

            // An absent key returns null, and so does a key stored with a null value; containsKey
            // tells the two apart.
            if (bucket.key == null) {
                break;
            }

            if ((bucket.hash & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL))
            {
                if (keyEquals(bucket.key, key)) {
                    return bucket.value;
                }

            }
            k = (int) ((k + (increment & 0xFFFFFFFFL)) % bucketArray.length);
            if (bucket.hash >= 0) {
                break;
            }

            i++;
        }
        while (i < bucketArray.length);

        return null;
    }


    public void set(java.lang.Object key, java.lang.Object value)
    {
        // Adds or replaces; unlike add3 it never fails on an existing key.
        insert(key, value, false);
    }

    public SizedCollection getKeys() {
        // Made once and kept; it reads the table live, unlike keySet().
        if (this.keysCollection == null) {
            this.keysCollection = new KeyCollection(this);
        }
        return this.keysCollection;
    }

    public java.lang.Object getSyncRoot()
    {
        return this.syncRoot;
    }

    public SizedCollection getValues() {
        if (this.valuesCollection == null) {
            this.valuesCollection = new ValueCollection(this);
        }
        return this.valuesCollection;
    }

    public boolean isEmpty()
    {
        return this.count == 0;
    }

    public java.lang.Object get(java.lang.Object key)
    {
        return get2(key);
    }

    public java.lang.Object put(java.lang.Object key, java.lang.Object value)
    {
        // Two passes, get2 for the old value and then set; the result is null both for a new key
        // and for a key whose old value was null.
        java.lang.Object previous = get2(key);
        set(key, value);
        return previous;
    }

    public java.lang.Object remove(java.lang.Object key)
    {
        // A null key throws from get2 before removal is tried.
        java.lang.Object previous = get2(key);
        remove6(key);
        return previous;
    }

    public void putAll(Map map)
    {
        // Each pair goes through put, so a null key in the source throws part way, leaving the
        // pairs before it already added.
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            java.lang.Object key = keys.next();
            java.lang.Object value = map.get(key);
            put(key, value);
        }
    }

    public Set keySet()
    {
        // A copy made now; later changes to the table don't show in it, and the returned set
        // rejects changes.
        DotNetArray arr = DotNetArray.wrap(new java.lang.Object[size()]);
        getKeys().copyTo(arr, 0);
        return new ReadOnlyCollection2(arr);
    }

    public Collection values()
    {
        DotNetArray arr = DotNetArray.wrap(new java.lang.Object[size()]);
        getValues().copyTo(arr, 0);
        return new ReadOnlyCollection2(arr);
    }

    public Set entrySet()
    {
        // Entries are SimpleEntry copies, so setValue on them changes only the copy, not the
        // table.
        Hashtable2.KeyValuePair2[] entries = getEntries();
        Map.Entry[] result = new Map.Entry[entries.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractMap.SimpleEntry(entries[i].getKey(), entries[i].getValue());
        }
        return new ReadOnlyCollection2(DotNetArray.wrap(result));
    }

    public int getVersion() {
        return this.version;
    }

    public static Hashtable2 wrapMap(Map map) {
        if (map == null) {
            return null;
        }
        // MapWrapper is a Hashtable2 subtype over the given map; a null map yields null rather
        // than an exception.
        return new MapWrapper(map);
    }

    public static Map asMap(Hashtable2 table) {
        // No copy is made: the same object is returned, typed as Map.
        return table;
    }

    public IEnumerator2 getEnumerator() {
        return getEnumerator2();
    }

    public Iterator iterator() {
        // Entry mode, so each element is a DictionaryEntry; the enumerator advances in hasNext.
        return getEnumerator2();
    }

    /**
     * Fixed copy behind a Set view: reads go to the wrapped DotNetArray and every mutator throws
     * NotSupportedException2. Whether elements are unique depends only on what was copied in.
     */
    private class ReadOnlyCollection2 implements Set
    {
        private DotNetArray array;

        ReadOnlyCollection2(DotNetArray array)
        {
            this.array = array;
        }

        public int size()
        {
            return this.array.size();
        }

        public boolean isEmpty()
        {
            return this.array.size() == 0;
        }

        public boolean contains(java.lang.Object item)
        {
            return this.array.contains(item);
        }

        public Iterator iterator()
        {
            return this.array.getEnumerator();
        }

        public java.lang.Object[] toArray() {
            java.lang.Object[] result = new java.lang.Object[size()];
            DotNetArray target = DotNetArray.wrap(result);
            this.array.copyTo(target, 0);
            return result;
        }

        public boolean add(java.lang.Object item)
        {
            throw new NotSupportedException2("Collection is read only");
        }

        public boolean remove(java.lang.Object item)
        {
            throw new NotSupportedException2("Collection is read only");
        }

        public boolean containsAll(Collection collection)
        {
            // Tests each element with contains; an empty argument returns true.
            Iterator items = collection.iterator();
            while (items.hasNext()) {
                java.lang.Object item = items.next();
                if (!contains(item)) {
                    return false;
                }
            }
            return true;
        }

        public boolean addAll(Collection collection)
        {
            throw new NotSupportedException2("Collection is read only");
        }

        public boolean retainAll(Collection collection)
        {
            throw new NotSupportedException2("Collection is read only");
        }

        public boolean removeAll(Collection collection)
        {
            throw new NotSupportedException2("Collection is read only");
        }

        public void clear()
        {
            throw new NotSupportedException2("Collection is read only");
        }

        /**
         * A target shorter than size is replaced by a new array of exactly size with the target's
         * element type. Otherwise the entries go into the front of target and the rest is left as
         * it is.
         */
        public java.lang.Object[] toArray(java.lang.Object[] target)
        {
            if (target.length < size()) {
                target = (java.lang.Object[]) java.lang.reflect.Array.newInstance(target.getClass().getComponentType(), size());
            }
            this.array.copyTo(DotNetArray.wrap(target), 0);
            return target;
        }
    }

    /**
     * Holds a non-null table and hands out its entry snapshot.
     */
    private static class TableHolder
    {
        private Hashtable2 table;

        public TableHolder(Hashtable2 table)
        {
            if (table == null) {
                throw new ArgumentNullException2("hashtable");
            }
            this.table = table;
        }

        public Hashtable2.KeyValuePair2[] getEntries()
        {
            return this.table.getEntries();
        }
    }

    /**
     * Forwards to parent, taking the parent's sync root for writes, cloning, containsValue, copyTo
     * and view lookup; containsKey, get2, size and enumeration go through without the lock and
     * rely on the parent's own version checks.
     */
    @FormatInfoMarker
    private static class SynchronizedHashtable extends Hashtable2
    {
        protected Hashtable2 parent;

        SynchronizedHashtable(Hashtable2 table)
        {
            // Skip-init path: this wrapper's own buckets and fields stay unset.
            super(false);
            this.parent = table;
        }


        SynchronizedHashtable(SerializationInfo info, StreamingContext context)
        {
            // Rebuilds from the ParentTable value that getObjectData writes; a missing parent
            // fails the load.
            super(info, context.getContext());
            this.parent = ((Hashtable2) info.getValue("ParentTable", TypeHelper.typeOf(Hashtable2.class)));
            if (this.parent == null) {
                throw new SerializationException2("Insufficient state to return the real object");
            }
        }

        @Override
        public void add3(java.lang.Object key, java.lang.Object value) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.add3(key, value);
            }
        }

        @Override
        public void clear()
        {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.clear();
            }
        }

        @Override
        public java.lang.Object deepClone()
        {
            synchronized (this.parent.getSyncRoot()) {
                // The clone is wrapped again, so the copy is synchronized too, on the new parent's
                // own sync root.
                return synchronizedTable((Hashtable2) this.parent.deepClone());
            }
        }

        @Override
        public boolean contains15(java.lang.Object key)
        {
            return this.parent.contains15(key);
        }

        @Override
        public boolean containsKey(java.lang.Object key)
        {
            // No lock here; containsKey copies each bucket once and, unlike get2, doesn't retry.
            return this.parent.containsKey(key);
        }

        @Override
        public boolean containsValue(java.lang.Object value)
        {
            synchronized (this.parent.getSyncRoot()) {
                return this.parent.containsValue(value);
            }
        }

        @Override
        public void copyTo(DotNetArray array, int index)
        {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.copyTo(array, index);
            }
        }

        @Override
        public DictionaryEnumerator getEnumerator2()
        {
            return this.parent.getEnumerator2();
        }

        @Override
        public void getObjectData(SerializationInfo info, StreamingContext context)
        {
            if (info == null) {
                throw new ArgumentNullException2("info");
            }
            // Only the parent reference is saved, since the wrapper holds no entries of its own.
            info.addValue("ParentTable", this.parent, TypeHelper.typeOf(Hashtable2.class));
        }

        @Override
        public void onDeserialization(java.lang.Object sender) {
        }

        @Override
        public void remove6(java.lang.Object key) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.remove6(key);
            }
        }

        @Override
        Hashtable2.KeyValuePair2[] getEntries() {
            return this.parent.getEntries();
        }

        @Override
        public int size() {
            return this.parent.size();
        }

        @Override
        public boolean isEmpty() {
            return this.parent.isEmpty();
        }

        @Override
        public boolean isReadOnly() {
            return this.parent.isReadOnly();
        }

        @Override
        public boolean isFixedSize() {
            return this.parent.isFixedSize();
        }

        @Override
        public boolean isSynchronized() {
            // Reports true although the parent itself reports false.
            return true;
        }

        @Override
        public java.lang.Object get2(java.lang.Object key) {
            return this.parent.get2(key);
        }

        @Override
        public void set(java.lang.Object key, java.lang.Object value) {
            synchronized (this.parent.getSyncRoot()) {
                this.parent.set(key, value);
            }
        }

        @Override
        public SizedCollection getKeys() {
            // The lock covers only fetching or creating the parent's view; calls on the returned
            // collection run without it.
            synchronized (this.parent.getSyncRoot()) {
                return this.parent.getKeys();
            }
        }

        @Override
        public java.lang.Object getSyncRoot() {
            return this.parent.getSyncRoot();
        }

        @Override
        public SizedCollection getValues() {
            synchronized (this.parent.getSyncRoot()) {
                return this.parent.getValues();
            }
        }

        @Override
        public IEnumerator2 getEnumerator() {
            return getEnumerator2();
        }

        @Override
        public Iterator iterator() {
            return getEnumerator2();
        }
    }

    /**
     * Live view over the table's values: size and contents follow the table, and enumeration uses
     * mode 2.
     */
    @FormatInfoMarker
    private static class ValueCollection
            implements IEnumerable2, SizedCollection {
        private final Hashtable2 table;

        ValueCollection(Hashtable2 table) {
            this.table = table;
        }

        /**
         * Same checks as Hashtable2.copyTo, then values are written in bucket order from high to
         * low.
         */
        public void copyTo(DotNetArray arr, int pos) {
            if (arr == null) {
                throw new ArgumentNullException2("array", "Array cannot be null");
            }
            if (arr.getRank() != 1) {
                throw new ArgumentException2("Only single dimensional arrays are supported for the requested action");
            }
            if (pos < 0) {
                throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
            }

            if (arr.getLength() - pos < this.table.size()) {
                throw new ArgumentException2("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }

            this.table.copyValuesTo(arr, pos);
        }

        public IEnumerator2 getEnumerator() {
            return new Hashtable2.HashtableEnumerator(this.table, 2);
        }

        public int size() {
            return this.table.size();
        }

        public boolean isSynchronized() {
            return this.table.isSynchronized();
        }

        public java.lang.Object getSyncRoot() {
            return this.table.getSyncRoot();
        }

        public Iterator iterator() {
            return getEnumerator();
        }
    }

    /**
     * Live view over the table's keys; enumeration uses mode 1 and copyTo writes in bucket order
     * from high to low.
     */
    @FormatInfoMarker
    private static class KeyCollection implements IEnumerable2, SizedCollection
    {
        private final Hashtable2 table;

        KeyCollection(Hashtable2 table)
        {
            this.table = table;
        }

        public void copyTo(DotNetArray array, int index)
        {
            if (array == null) {
                throw new ArgumentNullException2("array", "Array cannot be null");
            }
            if (array.getRank() != 1) {
                throw new ArgumentException2("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0) {
                throw new ArgumentOutOfRangeException2("arrayIndex", "Non-negative number required");
            }

            if (array.getLength() - index < this.table.size()) {
                throw new ArgumentException2("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }

            this.table.copyKeysTo(array, index);
        }

        public IEnumerator2 getEnumerator()
        {
            return new Hashtable2.HashtableEnumerator(this.table, 1);
        }

        public int size() {
            return this.table.size();
        }

        public boolean isSynchronized() {
            return this.table.isSynchronized();
        }

        public java.lang.Object getSyncRoot() {
            return this.table.getSyncRoot();
        }

        public Iterator iterator()
        {
            return getEnumerator();
        }
    }

    @FormatInfoMarker
    private static class HashtableEnumerator
            implements DictionaryEnumerator, IEnumerator2
    {
        /**
         * The next bucket examined is index - 1; it starts at the array length and counts down to
         * 0.
         */
        private int index;
        /**
         * True only after hasNext has returned true and until it returns false.
         */
        private boolean valid;
        private java.lang.Object currentKey;
        private java.lang.Object currentValue;
        /**
         * Mode values: KEYS 1 returns keys, VALUES 2 returns values, ENTRIES 3 returns
         * DictionaryEntry objects.
         */
        static final int ENTRIES = 3;
        private int mode;
        private Hashtable2 table;
        static final int KEYS = 1;
        static final int VALUES = 2;
        /**
         * Table version at creation; any later change in the table makes hasNext and reset throw.
         */
        private int version;

        HashtableEnumerator(Hashtable2 table, int mode)
        {
            this.table = table;
            this.index = table.buckets.length;
            this.version = table.version;
            this.valid = false;
            this.mode = mode;
        }

        /**
         * Advancing happens here, not in next: each call moves to the next live bucket and caches
         * its key and value, so calling it twice skips an entry.
         */
        public boolean hasNext() {
            if (this.version != this.table.version) {
                throw new InvalidOperationException2("Collection was modified; enumeration operation may not execute");
            }
            while (this.index > 0)
            {
                Hashtable2.Bucket[] bucketArray;
                // Reads table.buckets afresh at each step and skips empty buckets and
                // placeholders; a resize between calls is caught by the version check first.
                if (((bucketArray = this.table.buckets)[--this.index].key == null) || (bucketArray[this.index].key == this.table.buckets)) {
                    continue;
                }
                this.currentKey = bucketArray[this.index].key;
                this.currentValue = bucketArray[this.index].value;
                this.valid = true;
                return true;
            }

            this.valid = false;
            return false;
        }

        public void reset()
        {
            if (this.version != this.table.version) {
                throw new InvalidOperationException2("Collection was modified; enumeration operation may not execute");
            }
            this.valid = false;
            this.index = this.table.buckets.length;
            this.currentKey = null;
            this.currentValue = null;
        }

        /**
         * Only returns the cached element, so two calls without hasNext between them give the same
         * element.
         */
        public java.lang.Object next()
        {
            if (!this.valid) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished");
            }
            if (this.mode == 1) {
                return this.currentKey;
            }

            if (this.mode == 2) {
                return this.currentValue;
            }

            return new DictionaryEntry(this.currentKey, this.currentValue);
        }

        /**
         * Always an entry, whatever mode was chosen.
         */
        public DictionaryEntry getKeyEnumerator()
        {
            if (!this.valid) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished");
            }
            return new DictionaryEntry(this.currentKey, this.currentValue);
        }

        public java.lang.Object getKey()
        {
            if (!this.valid) {
                throw new InvalidOperationException2("Enumeration has not started. Call HasNext");
            }
            return this.currentKey;
        }

        public java.lang.Object getValue()
        {
            if (!this.valid) {
                throw new InvalidOperationException2("Enumeration has either not started or has already finished");
            }
            return this.currentValue;
        }

        public void remove()
        {
            // Removal through the enumerator is never supported.
            throw new NotSupportedException2();
        }
    }

    /**
     * Key and value pair for getEntries snapshots; no setters, so it holds what it was built with.
     */
    private static class KeyValuePair2 {
        private java.lang.Object key;
        private java.lang.Object value;

        public KeyValuePair2(java.lang.Object key, java.lang.Object value) {
            this.value = value;
            this.key = key;
        }

        public java.lang.Object getKey()
        {
            return this.key;
        }

        public java.lang.Object getValue()
        {
            return this.value;
        }
    }

    /**
     * One slot of the table: hash keeps the key's 31-bit hash in its low bits and the collision
     * mark in its sign bit; a slot is empty when key is null and a placeholder when key is the
     * table's bucket array.
     */
    private static class Bucket extends CloneBase
    {
        public java.lang.Object key;
        public java.lang.Object value;
        public int hash;

        public Bucket()
        {
        }

        /**
         * Field-by-field copy; lookups use it to take a snapshot into a scratch bucket.
         */
        public void copyTo(Hashtable2.Bucket target) {
            target.key = this.key;
            target.value = this.value;
            target.hash = this.hash;
        }

        public Hashtable2.Bucket copy() {
            Hashtable2.Bucket result = new Hashtable2.Bucket();
            copyTo(result);
            return result;
        }

        @Override
        public java.lang.Object clone()
        {
            return copy();
        }

        private boolean equalsBucket(Hashtable2.Bucket other)
        {
            return (ObjectTypes.areEqual(other.key, this.key)) && (ObjectTypes.areEqual(other.value, this.value)) && (other.hash == this.hash);
        }


        @Override
        public boolean equals(java.lang.Object obj)
        {
            // The assert fires only when assertions are enabled; otherwise the null check below
            // returns false.
            assert (obj != null);

            if (ObjectTypes.referenceEquals(null, obj)) return false;
            if (ObjectTypes.referenceEquals(this, obj)) return true;
            if (!(obj instanceof Hashtable2.Bucket)) return false;
            return equalsBucket((Hashtable2.Bucket) obj);
        }

        public static boolean areEqual(Hashtable2.Bucket bucket1, Hashtable2.Bucket bucket2) {
            return bucket1.equals(bucket2);
        }

        @Override
        public int hashCode() {
            // Combines key, value and hash with factor 31, matching equalsBucket, which compares
            // the same three fields.
            int result = this.key != null ? this.key.hashCode() : 0;
            result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
            result = 31 * result + this.hash;
            return result;
        }

        @Override
        public java.lang.Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(java.lang.Object instance) {
            copyTo((Hashtable2.Bucket) instance);
        }
    }

    /**
     * Adapts the deprecated comparator and hash-provider pair to EqualityComparer2: equality means
     * compare returns 0 and hashing uses the provider, each falling back on the objects' own
     * compareTo or hashCode.
     */
    @FormatInfoMarker
    private static class HashingComparer implements EqualityComparer2
    {
        private Comparator comparer;
        private HashCodeProvider hashProvider;

        HashingComparer(Comparator comparer, HashCodeProvider hashProvider)
        {
            this.comparer = comparer;
            this.hashProvider = hashProvider;
        }

        public int compare(java.lang.Object obj1, java.lang.Object obj2)
        {
            // The same reference, two nulls included, is equal; null sorts before any object.
            if (obj1 == obj2) return 0;
            if (obj1 == null) return -1;
            if (obj2 == null) return 1;

            if (this.comparer != null) {
                return this.comparer.compare(obj1, obj2);
            }

            // Without a comparator obj1 must be Comparable; when castTo gives null,
            // ArgumentException2 is thrown.
            Comparable comparable = TypeHelper.castTo(obj1, Comparable.class);
            if (comparable == null) {
                throw new ArgumentException2("At least one object must implement java.lang.Comparable");
            }

            return comparable.compareTo(obj2);
        }

        public boolean equalsKeys(java.lang.Object obj1, java.lang.Object obj2)
        {
            return isEqual(obj1, obj2);
        }

        public int getHashCode(java.lang.Object obj)
        {
            return hashOf(obj);
        }

        public boolean isEqual(java.lang.Object obj1, java.lang.Object obj2)
        {
            return compare(obj1, obj2) == 0;
        }

        public int hashOf(java.lang.Object obj)
        {
            // Null throws here, though the table already rejects null keys before hashing.
            if (obj == null) {
                throw new ArgumentNullException2("obj");
            }

            if (this.hashProvider != null) {
                return this.hashProvider.getHashCode(obj);
            }

            return obj.hashCode();
        }

        Comparator getComparer()
        {
            return this.comparer;
        }

        HashCodeProvider getHashProvider()
        {
            return this.hashProvider;
        }
    }
}
