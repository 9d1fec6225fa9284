package com.belvovio.signature.internal.dwg.objects.dimension;

import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Provides methods and properties for dwg osnap point ref type
 */
public class OsnapPointRef {
    /**
     * The object osnap type
     */
    private short objectOsnapType;
    /**
     * The osnap flags
     */
    private short osnapFlags;
    /**
     * The container for owner names
     */
    private ItemList2<String> ownerNames;
    /**
     * The main object subent type
     */
    private short mainObjectSubentType;
    /**
     * The geometry parameter
     */
    private double geometryParameter;
    /**
     * The osnap point
     */
    private Point3D osnapPoint;
    /**
     * The secondary names
     */
    private ItemList2<String> secondaryNames;
    /**
     * The intersection object gs marker
     */
    private int intersectionObjectGsMarker;
    /**
     * The last point reference flag
     */
    private short lastPointRefFlag;
    
    /**
     * Initializes a new instance of the OsnapPointRef class.
     */
    public OsnapPointRef() {
        // All three reference fields are created here so their getters never return null on a new
        // instance; the number fields stay 0.
        setOwnerNames(new ItemList2<String>());
        setSecondaryNames(new ItemList2<String>());
        setOsnapPoint(new Point3D());
    }
    
    /**
     * Gets the name of the class
     *
     * @return the name of the class
     */
    public final String getClassName() {
        // Constant, the same for every instance and unrelated to any field.
        return "AcDbOsnapPointRef";
    }
    
    /**
     * Gets the object osnap type
     *
     * @return the object osnap type
     */
    @EntityLabel(name = "getObjectOsnapType")
    public final short getObjectOsnapType() {
        return objectOsnapType;
    }
    
    /**
     * Gets the osnap flags
     *
     * @return the osnap flags
     */
    public final short getOsnapFlags() {
        return osnapFlags;
    }
    
    /**
     * Gets the container for owner names
     *
     * @return the container for owner names
     */
    public final ItemList2<String> getOwnerNames() {
        // Live list; changes made by the caller show in this object.
        return ownerNames;
    }
    
    /**
     * Sets the container for owner names
     *
     */
    public final void setOwnerNames(ItemList2<String> value) {
        this.ownerNames = value;
    }
    
    /**
     * Gets the main object subent type
     *
     * @return the main object subent type
     */
    @EntityLabel(name = "getMainObjectSubentType")
    public final short getMainObjectSubentType() {
        return mainObjectSubentType;
    }
    
    /**
     * Gets the geometry parameter
     *
     * @return the geometry parameter
     */
    @EntityLabel(name = "getGeometryParameter")
    public final double getGeometryParameter() {
        // No NaN marker here, unlike FieldValue: an unset parameter reads as 0.0.
        return geometryParameter;
    }
    
    /**
     * Gets the osnap point
     *
     * @return the osnap point
     */
    @EntityLabel(name = "getOsnapPoint")
    public final Point3D getOsnapPoint() {
        // Returns the stored Point3D itself, so mutating it moves this reference's point.
        return osnapPoint;
    }
    
    /**
     * Sets the osnap point
     *
     */
    @EntityLabel(name = "setOsnapPoint")
    public final void setOsnapPoint(Point3D value) {
        // Stored by reference; null is accepted and then returned by getOsnapPoint.
        this.osnapPoint = value;
    }
    
    /**
     * Sets the secondary names
     *
     */
    public final void setSecondaryNames(ItemList2<String> value) {
        this.secondaryNames = value;
    }
    
    /**
     * Gets the intersection object gs marker
     *
     * @return the intersection object gs marker
     */
    @EntityLabel(name = "getIntersctionObjectGsMarker")
    public final int getIntersectionObjectGsMarker() {
        // The annotation name is spelled differently from the method name, so lookups by label
        // must use the label text as written.
        return intersectionObjectGsMarker;
    }
    
    /**
     * Gets the last point reference flag
     *
     * @return the last point reference flag
     */
    @EntityLabel(name = "hasLastPointRef")
    public final short hasLastPointRef() {
        // Returns the stored short as is, not a boolean; callers decide which values count as set.
        return lastPointRefFlag;
    }
    
}
