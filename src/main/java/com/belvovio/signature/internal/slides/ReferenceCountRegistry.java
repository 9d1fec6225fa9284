/*
 * Interns values and counts their references. canonicalValues maps a value to the registered equal
 * instance under the supplied comparer, and refCounts holds a count per registered instance. Each
 * operation checks that both maps agree and throws InvalidOperationException when they do not.
 * addRange registers or reuses an instance. insert runs an action on a registered value and then
 * drops one reference, and a count of zero removes the value from both maps.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class ReferenceCountRegistry<TObj, TEqualityComparer extends IGenericEqualityComparer<TObj>, TNoValue> implements ObjectCollection<TObj, TNoValue> {
    private final Dictionary<TObj, TObj> canonicalValues;
    /**
     * Counts are keyed by the canonical instance, using their own comparer rather than the one
     * passed in.
     */
    private final Dictionary<TObj, Integer> refCounts = new Dictionary<>(new EqualityComparer2());
    private final TNoValue noValue;

    public ReferenceCountRegistry(TEqualityComparer comparer, TNoValue noValue) {
        this.canonicalValues = new Dictionary<>(comparer);
        this.noValue = noValue;
    }

    @Override
    public final boolean contains(TObj value) {
        if (value == null) {
            return false;
        } else {
            return this.refCounts.containsKey(value);
        }
    }

    @Override
    public final void insert(TObj value, ActionBase<TObj> elementSupport) {
        if (this.contains(value)) {
            TObj obj = value;
            elementSupport.process(value);
            this.release(obj);
        }

    }

    @Override
    public final TNoValue getEmptyValue() {
        return this.noValue;
    }

    // Replaces value[0] with the registered equal instance, or registers it, and counts the reference.
    @Override
    public final void addRange(TObj[] value) {
        // This one-element array acts as the out parameter of tryGetValue.
        TObj[] prevObj = (TObj[]) new Object[]{null};
        boolean hasValue = this.canonicalValues.tryGetValue(value[0], prevObj);
        TObj obj = prevObj[0];
        if (hasValue) {
            if (!this.refCounts.containsKey(obj)) {
                throw new InvalidOperationException("Consistency of value registry is broken");
            }

            // The caller gets the shared instance through the array slot; a second equal value
            // raises the count from 1 to 2.
            value[0] = obj;
            this.refCounts.set_Item(obj, this.refCounts.get_Item(obj).intValue() + 1);
        } else {
            if (this.refCounts.containsKey(value[0])) {
                throw new InvalidOperationException("Consistency of value registry is broken");
            }

            this.canonicalValues.addItem(value[0], value[0]);
            this.refCounts.addItem(value[0], Integer.valueOf(1));
        }

    }

    private void release(TObj obj) {
        if (!this.refCounts.containsKey(obj)) {
            throw new InvalidOperationException("Consistency of value registry is broken");
        } else if (!this.canonicalValues.containsKey(obj)) {
            throw new InvalidOperationException("Consistency of value registry is broken");
        } else {
            this.refCounts.set_Item(obj, this.refCounts.get_Item(obj).intValue() - 1);
            if (this.refCounts.get_Item(obj).intValue() == 0) {
                this.canonicalValues.removeItemByKey(obj);
                this.refCounts.removeItemByKey(obj);
            }

        }
    }
}
