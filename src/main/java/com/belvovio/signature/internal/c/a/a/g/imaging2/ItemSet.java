package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Provides access to the items a container contains.
 */
public interface ItemSet {

    /**
     * Gets the number of elements contained in the items set.
     *
     * @return Count of item entities
     */
    int getCount();

    /**
     * Returns the items the set referenced to.
     *
     * @return Entities array
     */
    Image2[] getChildren();

    /**
     * The container this item set belongs to.
     */
    ElementContainer getOwner();

    /**
     * Replaces the owning container of this set.
     */
    void setOwner(ElementContainer value);
}
