package com.belvovio.signature.internal.dwg.objects.dimension;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Provides methods and properties for dwg dimension association object
 */
public class DimensionAssociation extends OwnedObjectEntity {
    /**
     * Container for associated objects
     */
    private ItemList2<OsnapPointRef> associatedObjects;
    /**
     * The dimension object id
     */
    private String dimensionObjectId;
    /**
     * The associativity flag
     */
    private int associativityFlag;
    /**
     * The trans space flag
     */
    private short transSpaceFlag;
    /**
     * The rotated dimension type
     */
    private short rotatedDimensionType;
    
    /**
     * Initializes a new instance of the DimensionAssociation class.
     */
    public DimensionAssociation() {
        // Owner first, then a fresh empty list, so getAssociatedObjects is non-null on a new
        // instance.
        setOwner(DwgObjectType.DIMASSOC);
        setAssociatedObjects(new ItemList2<OsnapPointRef>());
    }
    
    /**
     * Gets the associated objects list
     *
     * @return the associated objects
     */
    public final ItemList2<OsnapPointRef> getAssociatedObjects() {
        // Live list: items added by the caller become part of this association.
        return associatedObjects;
    }
    
    /**
     * Sets the associated objects list
     *
     */
    public final void setAssociatedObjects(ItemList2<OsnapPointRef> value) {
        // Replaces the whole list by reference; a null argument makes the getter return null.
        this.associatedObjects = value;
    }
    
    /**
     * Gets the dimension object id
     *
     * @return the dimension object id
     */
    @EntityLabel(name = "getDimensionObjectId")
    public final String getDimensionObjectId() {
        // May be null, since this string has no default.
        return dimensionObjectId;
    }
    
    /**
     * Gets the associativity flag
     *
     * @return the associativity flag
     */
    @EntityLabel(name = "getAssociativityFlag")
    public final int getAssociativityFlag() {
        return associativityFlag;
    }
    
    /**
     * Gets the trans space flag
     *
     * @return the trans space flag
     */
    @EntityLabel(name = "getTransSpaceFlag")
    public final short getTransSpaceFlag() {
        return transSpaceFlag;
    }
    
    /**
     * Gets the rotated dimension type
     *
     * @return the rotated dimension type
     */
    @EntityLabel(name = "getRotatedDimensionType")
    public final short getRotatedDimensionType() {
        // The short fields carry no unset marker, so an untouched value reads as 0.
        return rotatedDimensionType;
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Constant for every instance.
        return 119;
    }
}
