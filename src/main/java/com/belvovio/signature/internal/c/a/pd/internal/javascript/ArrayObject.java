/*
 * Implements a JavaScript array as a sparse sorted map from integer index to value, with a length
 * counter kept apart from the stored entries. Names and keys that parse or convert to a
 * non-negative integer are routed to getItemAt/setItemAt, and everything else falls through to the
 * JsObject base. Writes at or past the end grow the length, while setLength can shrink it and drop
 * trailing entries. concat and join walk the sparse entries to build a new array or string, and
 * keys/values enumerate index entries before the base object's own properties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

@SerializableMarker
public final class ArrayObject extends JsObject {
    
    /**
     * Reported length, which can exceed the number of stored entries: writing index 9 into an
     * empty array makes it 10 while items holds one entry, and deletions leave it unchanged.
     */
    private int length = 0;
    /**
     * Keys are array indices in ascending order; an index with no entry is a hole that reads as
     * Undefined.
     */
    private SortedList2<Integer, JsValue> items = new SortedList2<Integer, JsValue>();

    public ArrayObject(JsObject prototype) {
        super(prototype);
    }

    /**
     * Used by concat to adopt a map and length it has already built.
     */
    private ArrayObject(SortedList2<Integer, JsValue> items, int length, JsObject prototype) {
        super(prototype);
        this.items = items;
        this.length = length;
    }

    @Override
    public String typeName() {
        return "Array";
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public void setLength(int length) {
        // truncate also handles growth: setting 5 on a length-2 array only changes the counter and
        // adds no entries.
        truncate(length);
    }

    @Override
    public JsValue getProperty(String name) {
        int index = 0;
        int[] parsed = {index};
        // tryParse reports the parsed number through the one-element array, which serves as an out
        // parameter; a name like "5" goes to getItemAt(5), while "foo" goes to the base.
        boolean success = IntParser.tryParse(name, parsed); index = parsed[0];
        if (success) {
            return getItemAt(index);
        } else {
            return super.getProperty(name);
        }
    }

    @Override
    public void setProperty(String name, JsValue value) {
        int index = 0;
        int[] parsed = {index};
        boolean success = IntParser.tryParse(name, parsed); index = parsed[0];
        if (success) {
            setItemAt(index, value);
        } else {
            super.setProperty(name, value);
        }
    }

    @Override
    public JsValue getElement(JsValue index) {
        double numericIndex = index.toNumber();
        int intIndex = (int)numericIndex;
        // Only integral, non-negative numbers count as indices: 2.0 casts to 2 and matches, 2.5
        // casts to 2 and fails the comparison, -1 fails the sign check, and NaN casts to 0, which
        // never equals NaN; all failures use the string form on the base.
        if (intIndex == numericIndex && intIndex >= 0) {
            return getItemAt(intIndex);
        } else {
            return super.getProperty(index.toString());
        }
    }

    @Override
    public void setElement(JsValue index, JsValue value) {
        double numericIndex = index.toNumber();
        int intIndex = (int)numericIndex;
        if (intIndex == numericIndex && intIndex >= 0) {
            setItemAt(intIndex, value);
        } else {
            super.setProperty(index.toString(), value);
        }
    }

    @Override
    public void accept(ValueVisitor visitor) {
        int index = 0;
        int[] parsed = {index};
        boolean success = IntParser.tryParse(visitor.getName(), parsed); index = parsed[0];
        if (success) {
            // A numeric visitor name stores the visit result at that index, which can grow the
            // length like any other write.
            setItemAt(index, visitor.visit(this));
        } else {
            super.accept(visitor);
        }
    }

    public JsValue getItemAt(int index) {
        JsValue value;
        JsValue[] valOut = {null};
        // A missing key and a stored null both read as Undefined, so holes and indices past the
        // length look the same to callers.
        if (items.tryGetValue(index, valOut) && valOut[0] != null) {
            value = valOut[0];
        } else {
            value = Undefined.INSTANCE;
        }
        return value;
    }

    public JsValue setItemAt(int index, JsValue value) {
        // Growing to index + 1 leaves the skipped indices as holes: length 3, write at 7, gives
        // length 8 with 3..6 unset.
        if (index >= length) {
            length = index + 1;
        }
        items.set_Item(index, value);
        return value;
    }

    private void truncate(int length) {
        // Negative lengths are rejected before any state changes.
        if (length < 0) {
            throw new ArgumentOutOfRangeException2("New length is out of range");
        }
        if (length < this.length) {
            // findIndex gives the position of the first stored key at or above the new length.
            // With keys {0,2,5,9} and new length 4 it returns 2, so positions 3 and 2 (keys 9 and
            // 5) go. Removing from the end keeps earlier positions stable during the loop, and -1
            // means no key reaches the new length.
            int firstIndex = findIndex(length);
            if (firstIndex >= 0) {
                for (int i = items.size() - 1; i >= firstIndex; i--) {
                    items.removeAt(i);
                }
            }
        }
        this.length = length;
    }

    @Override
    public boolean tryGetProperty(String name, JsValue[] value) {
        // The out slot defaults to Undefined before the lookup; numeric names query items directly
        // without comparing against length.
        value[0] = Undefined.INSTANCE;
        int index = 0;
        int[] parsed = {index};
        boolean success = IntParser.tryParse(name, parsed); index = parsed[0];
        if (success) {
            return items.tryGetValue(ValueConverter.normalize(index), value);
        } else {
            return super.tryGetProperty(name, value);
        }
    }

    // Binary search over the sorted keys: position of the key, else of the first greater key, else -1
    private int findIndex(int index) {
        int low = 0;
        int high = items.size() - 1;
        // The probe starts at the first key rather than the middle; each step still narrows
        // low..high, so the loop ends.
        int position = 0;
        while (low <= high) {
            int keyIndex = (int) items.keys().get_Item(position);
            if (keyIndex == index) {
                return position;
            }
            if (keyIndex > index) {
                high = position - 1;
            } else {
                low = position + 1;
            }
            position = (low + high) / 2;
        }
        // After the loop, low is where the key would be inserted; it equals size only when every
        // key is smaller, hence -1.
        return low < items.size() ? low : -1;
    }

    // Binary search over the sorted keys: position of the key, else of the last smaller key
    private int findInsertIndex(int index) {
        int low = 0;
        int high = items.size() - 1;
        int position = 0;
        while (low <= high) {
            int keyIndex = (int) items.keys().get_Item(position);
            if (keyIndex == index) {
                return position;
            }
            if (keyIndex > index) {
                high = position - 1;
            } else {
                low = position + 1;
            }
            position = (low + high) / 2;
        }
        // high ends at the last smaller key, or -1 when every key is greater: keys {3,5} searched
        // for 1 give -1.
        return high;
    }

    @Override
    public void deleteElement(JsValue key) {
        double numericIndex = key.toNumber();
        int intIndex = (int)numericIndex;
        // Any integral key removes the entry by key; length is unchanged, so the slot becomes a
        // hole.
        if (intIndex == numericIndex) {
            items.removeItemByKey(intIndex);
        } else {
            super.deleteProperty(key.toString());
        }
    }

    @Override
    public void deleteProperty(String propertyName) {
        int index = 0;
        int[] parsed = {index};
        boolean success = IntParser.tryParse(propertyName, parsed); index = parsed[0];
        if (success) {
            // As with deleteElement, removal leaves length untouched.
            items.removeItemByKey(index);
        } else {
            super.deleteProperty(propertyName);
        }
    }

    public ArrayObject concat(ExecutionContext context, JsValue[] extraItems) {
        // The result is built in a new SortedList2 seeded from this array's entries.
        SortedList2<Integer, JsValue> items = new SortedList2<Integer, JsValue>(this.items);
        // Starting at this.length, not the entry count, keeps this array's trailing holes in the
        // result.
        int nextIndex = this.length;
        for (JsValue subItem : extraItems) {
            ArrayObject arraySubItem = TypeConverter.tryCast(subItem, ArrayObject.class);
            if (arraySubItem != null) {
                for (Iterator iterator = arraySubItem.items.iterator(); iterator.hasNext();) {
                    KeyValuePair2<Integer, JsValue> item = (KeyValuePair2<Integer, JsValue>) iterator.next();
                    // Sub-array entries are shifted by the running offset, and adding the
                    // sub-array's length keeps its holes too. For example,
                    // [1,,3].concat([4],[5,6]) stores keys 0,2,3,4,5 with length 6.
                    items.addItem(item.getKey() + nextIndex, item.getValue());
                }
                nextIndex += arraySubItem.getLength();
            } else if (context.getRealm().isSameRealm(TypeConverter.tryCast(subItem, JsObject.class))) {
                JsObject objectSubItem = (JsObject) subItem;
                for (int i = 0; i < objectSubItem.getLength(); i++) {
                    JsValue[] valOut = {null};
                    // Array-like objects are read through properties "0" to length-1; missing ones
                    // are skipped and leave holes.
                    boolean success = objectSubItem.tryGetProperty(IntParser.toText(i), valOut);
                    JsValue item = valOut[0];
                    if (success) {
                        items.addItem(nextIndex + i, item);
                    }
                }
                nextIndex += objectSubItem.getLength();
            } else  {
                // Any other value becomes a single element.
                items.addItem(nextIndex, subItem);
                nextIndex++;
            }
        }
        return new ArrayObject(items, nextIndex, context.getRealm().getArrayPrototype());
    }

    public ScriptString join(ExecutionContext context, JsValue separator) {
        if (this.length == 0) {
            // An empty array joins to the factory's empty string regardless of the separator.
            return context.getValueFactory().emptyString();
        }
        
        String separatorValue = separator == Undefined.INSTANCE ? "," : separator.toString();
        String[] arrayToJoin = new String[this.length];        
        JsValue cur = null;
        for (int i = 0; i < this.length; i++) {
            JsValue[] valOut = {cur};
            // Holes, null, NullValue and Undefined all become empty strings, so [1,null,3] joins
            // to "1,,3".
            arrayToJoin[i] = this.items.tryGetValue(i, valOut)
                    && valOut[0] != null
                    && valOut[0] != NullValue.INSTANCE && valOut[0] != Undefined.INSTANCE
                    ? valOut[0].toString() : "";
            cur = valOut[0];
        }

        return context.getValueFactory().createString(
                StringHelper.join(separatorValue, arrayToJoin));
    }

    @Override
    public String toString() {
        // Unlike join, only stored values are joined and length is ignored, so [1,,3] gives "1,3".
        IGenericList<JsValue> values = this.items.values();
        String[] elements = new String[values.size()];
        
        for (int i = 0; i < values.size(); i++) {
            if (values.get_Item(i) != null) {
                elements[i] = values.get_Item(i).toString();
            }
        }
        return StringHelper.join(",", elements);
    }

    @Override
    public JsValue toJsString(ExecutionContext context) {
        if (context == null) {
            throw new ArgumentNullException2();
        }
        
        return context.getValueFactory().createString(this.toString());
    }

    private GenericList2<String> getOwnKeys() {
        // Lets the nested iterators reach the base object's keys past the keys() override.
        return super.keys();
    }

    @Override
    public GenericList2<String> keys() {
        return new KeyIterable(this);
    }


    private GenericList2<JsValue> getOwnValues() {
        // Lets ValueIterator reach the base object's values past the values() override.
        return super.values();
    }
    
    @Override
    public GenericList2<JsValue> values() {
        return new ValueIterable(this);
    }

    @Override
    public boolean hasProperty(String propertyName) {
        int index = 0;
        int[] parsed = {index};
        boolean success = IntParser.tryParse(propertyName, parsed); index = parsed[0];
        if (success) {
            // A hole or an index outside 0..length-1 reports false even though getItemAt would
            // still return Undefined.
            return index >= 0 && index < this.length ? this.items.containsKey(index) :
                    false;
        } else {
            return super.hasProperty(propertyName);
        }
    }

    @Override
    public double toNumber() {
        // An array converts to its length.
        return this.getLength();
    }

    @Override    
    public boolean equals(Object obj) {
        // Equality is reference identity, not element comparison.
        return this == obj;
    }
    
        /**
         * Each iterator() call returns a fresh ValueIterator over the same owner.
         */
        private static class ValueIterable implements GenericList2<JsValue> {
        private ArrayObject owner;
        
        public IEnumerator2<JsValue> iterator() {
            return new ValueIterator(owner);
        }

        private static class ValueIterator implements IEnumerator2 {
            private ArrayObject owner;
            private IEnumerator2<JsValue> entries;
            private JsValue current;

            public ValueIterator(ArrayObject owner) {
                this.owner = owner;
                this.entries = owner.items.values().iterator();
            }

            /**
             * hasNext switches from the index values to the base's values once the former run out,
             * and caches the value that next returns.
             */
            @Override
            public boolean hasNext() {
                boolean hasNext = entries.hasNext();
                if (!hasNext) {
                    entries = owner.getOwnValues().iterator();
                    hasNext = entries.hasNext();
                }
                if (entries.next() != null) {
                    current = entries.next();
                } else {
                    current = null;
                }
                return hasNext;
            }

            @Override
            public void reset() {
                // Restores entries to the start of the index values.
                this.owner.items.values().iterator().reset();
                this.owner.getOwnValues().iterator().reset();
                this.entries = this.owner.items.values().iterator();
            }

            public JsValue current() {
                return current;
            }

            @Override
            public void dispose() {
                // Clearing owner makes a second dispose call do nothing.
                if (owner != null) {
                    owner = null;
                    entries.dispose();
                }
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Object next() {
                return this.current();
            }
        }

        public ValueIterable(ArrayObject owner) {
            this.owner = owner;
        }
    }
    
    private static class KeyIterable implements GenericList2<String> {
        private ArrayObject owner;

        public IEnumerator2<String> iterator() {
            return new KeyIterator(owner);
        }

        public KeyIterable(ArrayObject owner) {
            this.owner = owner;
        }

        /**
         * Yields index keys as strings, then the base's property names: items {0,4} plus property
         * "foo" give "0", "4", "foo".
         */
        private static class KeyIterator implements IEnumerator2 {
            private ArrayObject owner;
            private int index = 0;
            private IEnumerator2<String> keys;
            private String current;

            public KeyIterator(ArrayObject owner) {
                this.owner = owner;
                this.keys = owner.getOwnKeys().iterator();
            }

            /**
             * hasNext does the advancing, so callers must call it before every next, which only
             * returns the cached key.
             */
            @Override
            public boolean hasNext() {
                if (index < owner.items.keys().size()) {
                    current = owner.items.keys().get_Item(index++).toString();
                    return true;
                } else if (keys.hasNext()) {
                    current = keys.next();
                    return true;
                }
                return false;
            }

            @Override
            public void reset() {
                // The index counter restarts, but the keys enumerator created in the constructor
                // keeps its position.
                index = 0;
                owner.getOwnKeys().iterator().reset();
            }

            public String current() {
                return current;
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void dispose() {
                if (keys != null) keys.dispose();
            }

            @Override
            public Object next() {
                return this.current();
            }
        }
    }
}
