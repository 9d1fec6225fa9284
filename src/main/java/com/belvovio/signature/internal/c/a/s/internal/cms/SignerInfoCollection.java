package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.slides.Collections.ICollection;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Represents a collection of digital signers associated with an CMS/PKCS #7 message.
 */
public final class SignerInfoCollection implements ICollection {
    /**
     * Holds SignerRecord items only; the enumerator casts every element to that type.
     */
    private ArrayList items;

    /**
     * Initializes a new instance of the SignerInfoCollection class.
     */
    public SignerInfoCollection() {
        this.items = new ArrayList();
    }

    /**
     * Gets the number of SignerInfo objects in the collection.
     *
     * @return count
     */
    @Override
    public int size() {
        return this.items.size();
    }

    /**
     * Gets a value indicating whether access to the collection is synchronized (thread safe).
     *
     * @return true if access to the collection is synchronized; otherwise, false.
     */
    @Override
    public boolean isSynchronized() {
        // Always false; no method here takes a lock.
        return false;
    }

    /**
     * Gets an object that can be used to synchronize access to the collection.
     *
     * @return Object
     */
    @Override
    public Object getSyncRoot() {
        return this.items.getSyncRoot();
    }

    /**
     * Adds the specified SignerInfo into the collection.
     *
     * @param signerRecord signer
     */
    public void add(SignerRecord signerRecord) {
        // No null or duplicate check is made, so a record added twice is enumerated twice.
        this.items.addItem(signerRecord);
    }

    /**
     * Copies all the elements in the SignerInfoCollection to the specified Array, starting at the specified index.
     *
     * @param array target array.
     * @param index start index in the target array.
     */
    @Override
    public void copyTo(SystemArray array, int index) {
        if (null == array) {
            throw new ArgumentNullException("array");
        }

        // The start index must lie in [0, array length).
        if (index < 0 || index >= array.getLength()) {
            throw new ArgumentOutOfRangeException("index");
        }

        this.items.copyTo(array, index);
    }

    /* IEnumerable Members */

    /**
     * Creates an enumerator for the SignerInfoCollection collection.
     *
     * @return An object that can be used to iterate over the collection.
     */
    @Override
    public SignerInfoEnumerator iterator() {
        // Returns a new enumerator on each call, reading the live list rather than a copy.
        return new SignerInfoEnumerator(this.items);
    }
}
