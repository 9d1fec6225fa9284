/*
 * Wraps a private list of CloneableRecord items, which each constructor leaves as the newly
 * created list.
 */
package com.belvovio.signature.internal.imaging.core;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.IList2;

public class ItemCollection {
    private GenericList<CloneableRecord> items = new GenericList<CloneableRecord>();

    public ItemCollection(IList2 list) {
    }

    public ItemCollection() {
    }

}
