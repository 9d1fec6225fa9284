/*
 * Stores optional shape properties, each of which is either unset or set to a value, and can be
 * read only once set. A flags dictionary, preloaded by the no-argument constructor with every name
 * in KEY_NAMES as false, records which properties hold a value. Each setter stores its value,
 * marks its flag and sets modified; each getter throws ArgumentException while its flag is false,
 * so callers check the matching has method or isKeySet first. The lock state, the modified flag
 * and the tracker sit outside this scheme and are never guarded.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.collections.Generic.Dictionary;

public final class ShapeProperties {
    public static final String KEY_SHAPE_INVALIDATED = "keyShapeInvalidated";
    public static final String KEY_ORIGIN_INDEX = "keyOriginIndex";
    public static final String KEY_ORIGIN_TYPE = "keyOriginType";
    public static final String KEY_ORIGIN_RESOLUTION = "keyOriginResolution";
    public static final String KEY_ORIGIN_SHAPE_BBOX = "keyOriginShapeBBox";
    public static final String KEY_ORIGIN_RRECT_RADII = "keyOriginRRectRadii";
    public static final String KEY_ORIGIN_BOX_CORNERS = "keyOriginBoxCorners";
    public static final String KEY_TRANSFORM = "Trnf";
    /**
     * Every key listed here is preloaded into flags as false and also sets its initial capacity;
     * the guarded getters and the setters rely on their key being preloaded.
     */
    public static final String[] KEY_NAMES = {KEY_ORIGIN_INDEX
            , KEY_SHAPE_INVALIDATED
            , KEY_ORIGIN_TYPE
            , KEY_ORIGIN_RESOLUTION
            , KEY_ORIGIN_SHAPE_BBOX
            , KEY_ORIGIN_RRECT_RADII
            , KEY_ORIGIN_BOX_CORNERS
            , KEY_TRANSFORM};
    private final Dictionary<String, Boolean> flags = new Dictionary<String, Boolean>(KEY_NAMES.length);
    /**
     * Filled once in the constructor from Guid2.newGuid; getTracker returns this same instance
     * rather than a copy.
     */
    private final Guid2 tracker = new Guid2();
    private boolean shapeInvalidated;
    private int originIndex;
    private int originType;
    private double originResolution;
    private BBox originShapeBBox;
    private RRectRadii originRRectRadii;
    private double[] originBoxCorners;
    private Transform transform;
    /**
     * Only stored and returned; no getter or setter here checks it, so it does not block changes.
     */
    private boolean lockState;
    private boolean modified;

    /**
     * Marks both properties as set but leaves modified false, unlike the setters; the tracker
     * comes from the default constructor called first.
     */
    @Deprecated
    public ShapeProperties(boolean isShapeInvalidated, int originIndex) {
        this();
        this.flags.set_Item(KEY_SHAPE_INVALIDATED, true);
        this.shapeInvalidated = isShapeInvalidated;
        this.flags.set_Item(KEY_ORIGIN_INDEX, true);
        this.originIndex = originIndex;
    }

    public ShapeProperties() {
        // Runs after the field initialisers, so flags already exists and is empty when the loop
        // preloads it.
        Guid2.newGuid().cloneTo(tracker);
        for (String keyName : KEY_NAMES) {
            this.flags.addItem(keyName, false);
        }
    }

    public boolean getShapeInvalidated() {
        // The constructor pre-adds this flag, so the lookup finds it; the stored value is returned
        // only after a setter or the deprecated constructor has marked it.
        if (this.flags.get_Item(KEY_SHAPE_INVALIDATED).booleanValue()) {
            return this.shapeInvalidated;
        } else {
            throw new ArgumentException("The IsShapeInvalidated is not set.");
        }

    }

    public void setShapeInvalidated(boolean value) {
        this.shapeInvalidated = value;
        this.flags.set_Item(KEY_SHAPE_INVALIDATED, true);
        this.modified = true;
    }

    public int getOriginIndex() {
        if (this.flags.get_Item(KEY_ORIGIN_INDEX)) {
            return this.originIndex;
        } else {
            throw new ArgumentException("The OriginIndex is not set.");
        }
    }

    public void setOriginIndex(int value) {
        this.originIndex = value;
        this.flags.set_Item(KEY_ORIGIN_INDEX, true);
        this.modified = true;
    }

    public int getOriginType() {
        if (this.flags.get_Item(KEY_ORIGIN_TYPE)) {
            return this.originType;
        } else {
            throw new ArgumentException("The OriginType property is not set.");
        }
    }

    public void setOriginType(int value) {
        this.originType = value;
        this.flags.set_Item(KEY_ORIGIN_TYPE, true);
        this.modified = true;
    }

    public double getOriginResolution() {
        if (this.flags.get_Item(KEY_ORIGIN_RESOLUTION)) {
            return this.originResolution;
        } else {
            throw new ArgumentException("The OriginResolution property is not set.");
        }
    }

    public void setOriginResolution(double value) {
        this.originResolution = value;
        this.flags.set_Item(KEY_ORIGIN_RESOLUTION, true);
        this.modified = true;
    }

    public BBox getOriginShapeBBox() {
        if (this.flags.get_Item(KEY_ORIGIN_SHAPE_BBOX)) {
            return this.originShapeBBox;
        } else {
            throw new ArgumentException("The OriginShapeBox property is not set.");
        }
    }

    public void setOriginShapeBBox(BBox value) {
        // A null value still marks the key as set, so hasOriginShapeBBox then returns true and the
        // getter returns null without throwing.
        this.originShapeBBox = value;
        this.flags.set_Item(KEY_ORIGIN_SHAPE_BBOX, true);
        this.modified = true;
    }

    public RRectRadii getOriginRRectRadii() {
        if (this.flags.get_Item(KEY_ORIGIN_RRECT_RADII)) {
            return this.originRRectRadii;
        } else {
            throw new ArgumentException("The OriginRRectRadii property is not set.");
        }
    }

    public void setOriginRRectRadii(RRectRadii value) {
        this.originRRectRadii = value;
        this.flags.set_Item(KEY_ORIGIN_RRECT_RADII, true);
        this.modified = true;
    }

    public Transform getTransform() {
        if (this.flags.get_Item(KEY_TRANSFORM)) {
            return this.transform;
        } else {
            throw new ArgumentException("The Transform property is not set.");
        }
    }

    public void setTransform(Transform value) {
        this.transform = value;
        this.flags.set_Item(KEY_TRANSFORM, true);
        this.modified = true;
    }

    public boolean hasShapeInvalidated() {
        return this.isKeySet(KEY_SHAPE_INVALIDATED);
    }

    public boolean hasOriginIndex() {
        return this.isKeySet(KEY_ORIGIN_INDEX);
    }

    public boolean hasOriginType() {
        return this.isKeySet(KEY_ORIGIN_TYPE);
    }

    public boolean hasOriginResolution() {
        return this.isKeySet(KEY_ORIGIN_RESOLUTION);
    }

    public boolean hasOriginRRectRadii() {
        return this.isKeySet(KEY_ORIGIN_RRECT_RADII);
    }

    public boolean hasOriginShapeBBox() {
        return this.isKeySet(KEY_ORIGIN_SHAPE_BBOX);
    }

    public boolean hasOriginBoxCorners() {
        return this.isKeySet(KEY_ORIGIN_BOX_CORNERS);
    }

    public boolean hasTransform() {
        return this.isKeySet((KEY_TRANSFORM));
    }

    public double[] getOriginBoxCorners() {
        if (this.flags.get_Item(KEY_ORIGIN_BOX_CORNERS)) {
            // Returns the stored array itself, so a caller's changes show through later reads
            // without marking the object as modified.
            return this.originBoxCorners;
        } else {
            throw new ArgumentException("The OriginBoxCorners property is not set.");
        }
    }

    public void setOriginBoxCorners(double[] value) {
        this.originBoxCorners = value;
        this.flags.set_Item(KEY_ORIGIN_BOX_CORNERS, true);
        this.modified = true;
    }

    public boolean getLockState() {
        return this.lockState;
    }

    public void setLockState(boolean value) {
        this.lockState = value;
    }

    public Guid2 getTracker() {
        return this.tracker;
    }

    public boolean isModified() {
        return this.modified;
    }

    /**
     * Passing false here is the only way to clear modified; the property setters only ever set it
     * to true.
     */
    public void setModified(boolean value) {
        this.modified = value;
    }

    public boolean isKeySet(String key) {
        // Checks containsKey first, so an unknown key yields false instead of reaching get_Item;
        // for known keys it matches the guarded getters' condition.
        return this.flags.containsKey(key) && this.flags.get_Item(key).booleanValue();
    }
}
