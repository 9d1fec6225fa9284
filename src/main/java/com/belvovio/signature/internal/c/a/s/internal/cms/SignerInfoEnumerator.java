package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.slides.Collections.IEnumerable;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;

/**
 * Enumerates the SignerInfo objects in a SignerInfoCollection.
 */
public final class SignerInfoEnumerator implements IEnumerator {
    /**
     * Wraps the collection's own enumerator. Every call below delegates to it, so position and
     * reset behaviour are those of the underlying list.
     */
    private IEnumerator enumerator = null;
    
    public SignerInfoEnumerator(IEnumerable enumerable) {
        this.enumerator = enumerable.iterator();
    }
    
    /**
     * Advances to and returns the next SignerInfo object in a SignerInfoCollection object.
     * @return The next SignerInfo object of the enumerator.
     */
    public SignerRecord nextSignerInfo() {
        // Throws ClassCastException if the collection holds anything other than SignerRecord.
        return (SignerRecord)this.enumerator.next();
    }
    
    /**
     * Checks whether the SignerInfoCollection has another element for the enumerator.
     * @return true if another element is available; false if the enumerator has passed the end of the collection.
     */
    @Override
    public boolean hasNext() {
        return this.enumerator.hasNext();
    }
    
    /**
     * Sets the enumerator to its initial position, which is before the first element in the SignerInfoCollection.
     */
    @Override
    public void reset() {
        this.enumerator.reset();
    }

    @Override
    public void remove() {
        // Removal is not supported; the owning collection only offers add.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return this.nextSignerInfo();
    }
}
