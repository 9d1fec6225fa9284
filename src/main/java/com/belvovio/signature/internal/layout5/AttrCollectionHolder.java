/*
 * Wraps a WordAttrCollection so it can serve as a key compared by value. equals compares the
 * wrapped collections through equalsCollection, hashCode uses the collection's own hash, and
 * getCollection returns the wrapped instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class AttrCollectionHolder {
    private WordAttrCollection collection;

    AttrCollectionHolder(WordAttrCollection collection) {
        this.collection = collection;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // An exact class match is required rather than instanceof, so an instance of a subclass
        // never equals a plain holder.
        if (obj.getClass() != AttrCollectionHolder.class) {
            return false;
        }
        return isEqualTo((AttrCollectionHolder) obj);
    }

    private boolean isEqualTo(AttrCollectionHolder obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        return collection.equalsCollection(obj.collection, null);
    }

    @Override
    public int hashCode() {
        // A null collection hashes to 0.
        return collection != null ? collection.hashCode() : 0;
    }

    final WordAttrCollection getCollection() {
        return collection;
    }
}
