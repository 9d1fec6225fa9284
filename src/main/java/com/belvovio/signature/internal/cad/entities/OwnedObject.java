/*
 * Extends DatabaseObject with an index, a list of reactor handle strings, hard and soft owner
 * handle strings and two BitArray2 references, plus a getTypeCode that is not final. Only the
 * reactor list gets a default value; the other fields keep Java defaults until their setters run.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class OwnedObject extends DatabaseObject {
    private int index;
    private ItemList2<String> reactors;
    private String hardOwner;
    private String softOwner;
    /**
     * Both references start null; unlike the reactor list, no default is created for them.
     */
    private BitArray2 primaryRef;
    private BitArray2 secondaryRef;

    /**
     * @return the type code of this object; 0 in the base class
     */
    public int getTypeCode() {
        return 0;
    }

    /**
     * Reactors start as an empty list, so getReactors is non-null until setReactors replaces it.
     */
    public OwnedObject() {
        setReactors(new ItemList2<>());
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final ItemList2<String> getReactors() {
        return reactors;
    }

    public final void setReactors(ItemList2<String> value) {
        reactors = value;
    }

    @EntityLabel("getHardOwner")

    public final String getHardOwner() {
        return hardOwner;
    }

    @EntityLabel("setHardOwner")
    public final void setHardOwner(String value) {
        hardOwner = value;
    }

    @EntityLabel("getSoftOwner")

    public final String getSoftOwner() {
        return softOwner;
    }

    @EntityLabel("setSoftOwner")
    public final void setSoftOwner(String value) {
        softOwner = value;
    }

    /**
     * Reads through getSoftOwner, so it reflects the current value; a null or empty handle counts
     * as having no soft owner.
     */
    public final boolean hasSoftOwner() {
        return !StringUtils.isNullOrEmpty(getSoftOwner());
    }

    public final BitArray2 getPrimaryRef() {
        return primaryRef;
    }

    public final void setPrimaryRef(BitArray2 value) {
        primaryRef = value;
    }

    public final BitArray2 getSecondaryRef() {
        return secondaryRef;
    }

    public final void setSecondaryRef(BitArray2 value) {
        secondaryRef = value;
    }
}
