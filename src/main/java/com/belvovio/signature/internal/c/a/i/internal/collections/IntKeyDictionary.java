/*
 * Maps int keys to object values in a chained hash table whose chains run through parallel slot
 * arrays instead of node objects. The buckets array holds a one-based slot index for each chain
 * head. Links packs each slot's stored hash and next-slot index into one long, and keys and values
 * sit at the same slot index. Lookups hash through the Comparer2, pick a bucket and walk its
 * chain. Inserts reuse a slot freed by remove, or else take the next never-used slot, and call
 * resize once count passes threshold. Every mutation bumps version, which the Enumerator checks so
 * that it fails once the table changes under it.
 */
package com.belvovio.signature.internal.c.a.i.internal.collections;

import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ported.runtime.core.internal.sets.FillStyle;
import com.belvovio.signature.internal.ported.runtime.core.internal.math.PrimeCapacity;
import com.belvovio.signature.internal.ported.runtime.core.system.SerializableAttribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Hash table with int keys, using separate chaining over index-linked slots
 */
@SerializableAttribute
public class IntKeyDictionary<ValueType> implements Serializable, Iterable<IntKeyDictionary.Entry<ValueType>> {
    /**
     * Used when no capacity is given, and substituted by setUp when a capacity of 0 is requested.
     */
    private static final int DefaultCapacity = 10;
    /**
     * The threshold is the bucket count times this factor, so 12 buckets hold 10 entries and the
     * 11th insertion triggers resize.
     */
    private static final float LoadFactor = 0.9f;
    /**
     * Ends every chain: an empty bucket's 0 minus one, and a last slot's next of -1, both give
     * this value.
     */
    private static final int NotFound = -1;
    /**
     * OR-ed into every stored hash, so a live slot's hash always has the top bit set, while a
     * removed slot, reset to hash 0, does not. The Enumerator tells live slots apart this way, and
     * masking with 0x7FFFFFFF clears the bit again to give a non-negative bucket position.
     */
    private static final int HashFlag = 0x80000000;
	/**
	 * Each entry is the chain head's slot index plus one, so the array default of 0 means an empty
	 * bucket.
	 */
	private int[] buckets;
    /**
     * Holds the stored hash and next index of each slot, indexed by the same slot number as keys
     * and values.
     */
    private Links links;
	private int[] keys;
	private ValueType[] values;
    /**
     * Transient, so it is not written out; readObject sets it again.
     */
    private transient Comparer2 comparer;

    /**
     * High-water mark of slots ever handed out; slots at or above it are unused, and the
     * Enumerator scans only below it.
     */
    private int slotCount;
	/**
	 * Head of the chain of removed slots, linked through their next fields, or NotFound when none
	 * are free.
	 */
	private int freeList;
	/**
	 * Live entries; unlike slotCount it drops on remove.
	 */
	private int count;
	private int threshold;
	/**
	 * Bumped by every add, setValue, clear and successful remove; each Enumerator compares it with
	 * its snapshot.
	 */
	private int version;

	/**
	 * @return entries count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Get value by key. Returns null if the key is absent.
	 */
	public ValueType get(int key) {
		// A key hashing to 37 is stored as 0x80000025 and, with 12 buckets, lands in bucket 37 %
		// 12 = 1. The stored hash is compared first, so the comparer runs only on likely matches.
		int hashCode = comparer.getHashCode(key) | HashFlag;
		int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;
		while (index != NotFound) {
			if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
				return values[index];
			}
			index = links.getNext(index);
		}
		// Null also comes back for a key mapped to null, so use containsKey or tryGetValue to tell
		// the two cases apart.
		return null;
	}

	/**
	 * Set value for key, adding the key if it is absent
	 */
	public void setValue(int key, ValueType value) {
		int hashCode = comparer.getHashCode(key) | HashFlag;
		int bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length;
        int index = buckets[bucketIndex] - 1;
        // Tracks the predecessor of the match so the match can be unlinked; stays -1 when the
        // match is already the chain head.
        int lastIndex = -1;
		if (index != NotFound) {
            do {
				if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
					break;
				}
				lastIndex = index;
				index = links.getNext(index);
			} while (index != NotFound);
		}
		if (index == NotFound) {
			// count is raised before the check, so the insertion that would exceed threshold grows
			// the table. The bucket index is then recomputed because the modulus changed.
			if (++count > threshold) { resize(); bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length; }
			// A removed slot is reused first; a fresh slot comes from slotCount only when the free
			// list is empty.
			index = freeList;
			if (index == NotFound) {
				index = slotCount++;
			} else {
				freeList = links.getNext(index);
			}
            // The new node becomes the chain head, and its next takes the old head converted from
            // one-based to a slot index.
            links.setNext(index, buckets[bucketIndex] - 1);
            buckets[bucketIndex] = index + 1;
			// Replaces any stale hash left in a reused slot while keeping the next just written.
			links.setHashCode(index, hashCode);
			keys[index] = key;
		} else if (lastIndex != NotFound) {
			// move found node to head of bucket chain
			links.setNext(lastIndex, links.getNext(index));
            links.setNext(index, buckets[bucketIndex] - 1);
            buckets[bucketIndex] = index + 1;
		}
		// Reached for both new and existing keys; for an existing key only the value changes and
		// count is unchanged.
		values[index] = value;
		version++;
	}

	public IntKeyDictionary() {
		setUp(DefaultCapacity, null);
	}

    public IntKeyDictionary(Comparer2 comparer) {
        setUp(DefaultCapacity, comparer);
    }

    public IntKeyDictionary(IntKeyDictionary<ValueType> dictionary) {
	    this(dictionary, null);
	}

    public IntKeyDictionary(int capacity) {
        setUp(capacity, null);
    }

    public IntKeyDictionary(IntKeyDictionary<ValueType> dictionary, Comparer2 comparer) {
		if (dictionary == null) {
			throw new ArgumentNullException("dictionary");
		}
		// Sized from the source's count; an empty source gives 0, which setUp turns into
		// DefaultCapacity.
		setUp(dictionary.getCount(), comparer);

        // Keys are rehashed with this dictionary's comparer through add, so if that comparer
        // treats two source keys as equal, add throws ArgumentException.
        Enumerator enumerator = (Enumerator) dictionary.iterator();
        while (enumerator.hasNext()) {
            add(enumerator.getKey(), (ValueType) enumerator.getValue());
        }
	}

	public IntKeyDictionary(int capacity, Comparer2 comparer) {
        setUp(capacity, comparer);
	}

    private void setUp(int capacity, Comparer2 comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }
        // A null comparer falls back to the shared DefaultComparer.
        this.comparer = comparer != null ? comparer : DefaultComparer.getInstance();
        if (capacity == 0) {
            capacity = DefaultCapacity;
        }
        // Sized so that capacity entries fit under the load factor: capacity 10 gives (int)(10 /
        // 0.9) + 1 = 12 buckets and a threshold of 10.
        initialize((int)(capacity / LoadFactor) + 1);
        version = 0;
    }

	private void initialize(int capacity) {
		buckets = new int[capacity];
        links = new Links(capacity);
		freeList = NotFound;
		keys = new int[capacity];
		values = (ValueType[]) new Object[capacity];
		slotCount = 0;
		threshold = (int)(buckets.length * LoadFactor);
		if (threshold == 0 && buckets.length > 0) {
			threshold = 1;
		}
	}

	private void resize() {
		// Grows to the prime that PrimeCapacity gives for 2 * length + 1; with 12 buckets the
		// argument is 25.
		int newCapacity = PrimeCapacity.nextPrime((buckets.length << 1) | 1);
        int[] newBuckets = new int[newCapacity];
        Links newLinks = new Links(newCapacity);

		// rehash existing keys
        for (int oldBucketIndex : buckets) {
            int index = oldBucketIndex - 1;
			while (index != NotFound) {
				int hashCode = comparer.getHashCode(keys[index]) | HashFlag;
				// store hash code
				newLinks.setHashCode(index, hashCode);
				int bucketIndex = (hashCode & 0x7FFFFFFF) % newCapacity;
				// link to current head of the new bucket
				newLinks.setNext(index, newBuckets[bucketIndex] - 1);
                newBuckets[bucketIndex] = index + 1;
                // The next step is read from the old links, because this slot's entry in the new
                // links has just been rewritten.
                index = links.getNext(index);
			}
		}

		buckets = newBuckets;
        links = newLinks;
        keys = Arrays.copyOf(keys, newCapacity);
		values = Arrays.copyOf(values, newCapacity);
		// A new capacity of 29, for instance, would give a threshold of (int)(29 * 0.9) = 26.
		threshold = (int)(newCapacity * LoadFactor);
	}

	public void add(int key, ValueType value) {
		// The whole chain is checked for the key before any state changes, so a rejected add
		// leaves count and version untouched.
		int hashCode = comparer.getHashCode(key) | HashFlag;
		int bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length;

		// check existing key
		int index = buckets[bucketIndex] - 1;
		while (index != NotFound) {
			if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
				throw new ArgumentException("An element with the same key already exists in the dictionary.");
			}
			index = links.getNext(index);
		}

		if (++count > threshold) { resize(); bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length; }
			
		// get free node
		int freeIndex = freeList;
		if (freeIndex == NotFound) {
			freeIndex = slotCount++;
		} else {
			freeList = links.getNext(freeIndex);
		}

		// initialize node
		// link to current head of the bucket
		links.set(freeIndex, hashCode, buckets[bucketIndex] - 1);
		// make the node the head of the chain
        buckets[bucketIndex] = freeIndex + 1;
		keys[freeIndex] = key;
		values[freeIndex] = value;
		version++;
	}

    public Comparer2 getComparer()
    {
        return comparer;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the arrays, links and counters written by default serialization; only the
        // transient comparer still needs a value.
        in.defaultReadObject();
        // The comparer is not serialized; the shared DefaultComparer is used after restore.
        comparer = DefaultComparer.getInstance();
    }

    public void clear()
    {		
        // Capacity is kept: arrays are zeroed in place, and zeroed links give every slot hash 0,
        // so no slot reads as live.
        count = 0;
		// clean buckets
		Arrays.fill(buckets, 0);
		// clean slots
        Arrays.fill(keys, 0);
		Arrays.fill(values, null);

        // init links
        links.clear();

        freeList = NotFound;
		// Allocation restarts from slot 0, and the free list is dropped along with it.
		slotCount = 0;
		version++;
	}

	public boolean containsKey(int key) {
        int hashCode = comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;
        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                return true;
            }
            index = links.getNext(index);
		}
		return false;
	}

	public boolean containsValue(ValueType value) {
        // Visits every chained slot, so the cost is linear in buckets plus entries; values are
        // compared with HashHelper.areEqual.
        for (int index : buckets) {
            index -= 1;
            while (index != NotFound) {
                if (HashHelper.areEqual(values[index], value)) {
                    return true;
                }
                index = links.getNext(index);
            }
        }
		return false;
	}

	public boolean remove(int key) {
        int hashCode = comparer.getHashCode(key) | HashFlag;
        int bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length;
        int index = buckets[bucketIndex] - 1;
        // An empty bucket means the key is absent, and nothing changes.
        if (index == NotFound) {
            return false;
        }
        int lastIndex = NotFound;
        do {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                break;
            }
            lastIndex = index;
            index = links.getNext(index);
        }
        while (index != NotFound);

        if (index == NotFound) {
            return false;
        } else {
            count--;
            // When the match is the chain head, the bucket takes the match's successor, stored
            // plus one so that the end of the chain becomes 0.
            if (lastIndex == NotFound) {
                buckets[bucketIndex] = links.getNext(index) + 1;
            } else {
                // remove non-head node
                links.setNext(lastIndex, links.getNext(index));
            }
            // put entry into free list
            links.set(index, 0, freeList);
            // The set above stores hash 0, which clears HashFlag so the Enumerator skips this
            // slot. The slot becomes the free-list head and is the next one reused.
            freeList = index;
            // The slot no longer references the removed value.
            keys[index] = 0;
            values[index] = null;
            version++;
            return true;
        }
	}

	public ValueType lookupValue(int key) {
        int hashCode = comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;

        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                return values[index];
            }
            index = links.getNext(index);
        }
		return null;
	}

	/**
	 * value must have at least one element; value[0] is written only on a hit and is left as it
	 * was on a miss.
	 */
	public boolean tryGetValue(int key, ValueType[] value) {
        int hashCode = comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;
        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                value[0] = values[index];
                return true;
            }
            index = links.getNext(index);
        }
        return false;
    }
		
	public FillStyle toKeySet() {
		// Keys come out in slot order, which differs from insertion order once freed slots have
		// been reused.
		FillStyle keys = new FillStyle(getCount());
        Enumerator enumerator = (Enumerator) iterator();
        while (enumerator.hasNext()) {
            keys.add(enumerator.getKey());
        }
        return keys;
    }

    public List<ValueType> toValueList() {
		List<ValueType> valueList = new ArrayList<ValueType>(getCount());
        Enumerator enumerator = (Enumerator) iterator();
        while (enumerator.hasNext()) {
            valueList.add((ValueType)enumerator.getValue());
        }
        return valueList;
    }

    @Override
    public Iterator<Entry<ValueType>> iterator() {
        // Each call gives a fresh Enumerator that snapshots the current version.
        return new IntKeyDictionary.Enumerator<ValueType>(this);
    }

    public static class Enumerator<ValueType> implements Iterator {
		private final IntKeyDictionary<ValueType> dictionary;
		private int index;
		private final int version;
        Entry<ValueType> current;

		/**
		 * Only hasNext advances; next and the getters return the entry found by the last hasNext.
		 * Before the first hasNext, index is 0, which checkCurrent rejects.
		 */
		Enumerator(IntKeyDictionary<ValueType> dictionary) {
			current = new Entry<ValueType>();
			this.dictionary = dictionary;
			this.version = dictionary.version;
		}

		public boolean hasNext() {
			checkVersion();
			// index becomes NotFound after the walk ends, so later calls return false until reset.
			if (index < 0)
				return false;

			while (index < dictionary.slotCount) {
				int i = index++;
				// Below slotCount, a clear flag marks a removed slot.
				if ((dictionary.links.getHashCode(i) & HashFlag) != 0) {
					current = new Entry<ValueType>(dictionary.keys[i], dictionary.values[i]);
					return true;
				}
			}
			index = NotFound;
			return false;
		}

		@Override
		public Object next() {
            return getCurrent();
        }

        public Entry<ValueType> getCurrent() {
			checkCurrent();
			return current;
		}

		public int getKey() {
			checkCurrent();
			return current.getKey();
		}

		public ValueType getValue() {
			checkCurrent();
			return current.getValue();
		}

		public void reset() {
			// Rewinds to slot 0 but keeps the old version snapshot, so it still throws after any
			// mutation.
			checkVersion();
			index = 0;
		}

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        private void checkVersion() {
			if (dictionary.version != version) {
				throw new InvalidOperationException("out of sync");
			}
		}
		private void checkCurrent() {
			checkVersion();
			// Index 0 means no entry has been found yet, and NotFound means the walk ended;
			// neither has a current entry.
			if (index <= 0) {
				throw new InvalidOperationException("Current is not valid");
			}
		}
	}

	public static class Entry<ValueType> {

		private final int key;
		private final ValueType value;

		public Entry() {
			key = HashHelper.defaultInt();
			value = null;
		}
		public Entry(int key, ValueType value) {
			this.key = key;
			this.value = value;
		}
		public int getKey() { return key; }
        public ValueType getValue() {  return value; } 
	}

	public static interface Comparer2 {
		boolean areEqual(int x, int y);
		int getHashCode(int x);
	}

	static class DefaultComparer implements Comparer2, Serializable
    {
        /**
         * Shared through a weak reference; getInstance is synchronized and creates a new instance
         * if the old one was collected. Each dictionary keeps a strong reference in its comparer
         * field.
         */
        private static WeakReference<DefaultComparer> instance = new WeakReference<DefaultComparer>(null);
        private DefaultComparer() { }
        synchronized static DefaultComparer getInstance() {
            DefaultComparer ret = instance.get();
            if (ret == null) {
                ret = new DefaultComparer();
                instance = new WeakReference<DefaultComparer>(ret);
            }
            return ret;
        }
		public boolean areEqual(int x, int y) {
			return x == y;
		}
		public int getHashCode(int x) {
			return HashHelper.hash(x);
		}
	}

    @SerializableAttribute
    public static class Links implements Serializable
    {
        /**
         * Each long holds a slot's hash in its high 32 bits and its next index in its low 32 bits.
         */
        private final long[] data;

        public Links(int size)
        {
            this.data = new long[size];
        }

        int getHashCode(int index)
        {
            return (int) (data[index] >>> 32);
        }
        int getNext(int index)
        {
            // The narrowing cast keeps the low half, so a stored -1 reads back as NotFound.
            return (int) data[index];
        }
        void setHashCode(int index, int hashCode)
        {
            // The mask keeps next intact, and masking the hash before the shift stops its sign
            // from spilling.
            data[index] = (data[index] & 0xFFFFFFFFL) | (((long)hashCode & 0xFFFFFFFFL) << 32);
        }
        void setNext(int index, int next)
        {
            // Masking next to 32 bits stops a -1 from sign-extending over the hash half.
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | ((long)next & 0xFFFFFFFFL);
        }
        void set(int index, int hashCode, int next)
        {
            // Writes both halves at once; the left shift discards hashCode's sign extension.
            data[index] = (((long)hashCode) << 32) | ((long)next & 0xFFFFFFFFL);
        }
        void clear() {
            Arrays.fill(data, 0L);
        }
    }
}
