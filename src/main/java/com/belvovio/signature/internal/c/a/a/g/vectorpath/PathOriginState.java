package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentException2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/// <summary>
/// This structure defines the state of the path origin.
/// </summary>
public final class PathOriginState
{
    /**
     * These are the presence keys. The literals in the getters and setters below must match these
     * strings exactly, or that value is not tracked. The transform uses "Trnf".
     */
    public final static String[] keyNames = new String[]{
            "keyOriginIndex",
            "keyShapeInvalidated",
            "keyOriginType",
            "keyOriginResolution",
            "keyOriginShapeBBox",
            "keyOriginRRectRadii",
            "keyOriginBoxCorners",
            "Trnf"
    };

    /**
     * Every key starts false, so each getter throws ArgumentException2 until its setter has run
     * once.
     */
    private final Dictionary2<String, Boolean> presence = new Dictionary2<String, Boolean>(keyNames.length);

    private int originIndex;
    private boolean shapeInvalidated;
    private int originType;
    private double originResolution;
    private BoundingBox originShapeBox;
    private RoundRectRadii originRRectRadii;
    private double[] originBoxCorners;
    private Matrix2 transform;
    private final DescriptorKey listener;

    private boolean changed;
    private boolean dirty;

    public PathOriginState()
    {
        listener = new DescriptorKey();
        // Each instance registers its own listener with the shared default DescriptorKey.
        DescriptorKey.getDefault().register(listener);

        for (String keyName : keyNames)
        {
            presence.addItem(keyName, false);
        }
    }

    /**
     * Gets a value indicating whether the shape has been invalidated.
     */
    public final boolean isShapeInvalidated()
    {
        if (presence.get_Item("keyShapeInvalidated"))
        {
            return this.shapeInvalidated;
        }

        throw new ArgumentException2("The IsShapeInvalidated is not set.");
    }

    public final void setShapeInvalidated(boolean value)
    {
        // Every setter follows this pattern: store the value, mark the key present, raise dirty.
        shapeInvalidated = value;
        presence.set_Item("keyShapeInvalidated", true);
        // Setters raise dirty only, never changed, and neither flag is cleared by this class.
        setDirty(true);
    }

    /**
     * The index of the origin.
     */
    public final int getOriginIndex()
    {
        if (presence.get_Item("keyOriginIndex"))
        {
            return this.originIndex;
        }

        throw new ArgumentException2("The OriginIndex is not set.");
    }

    public final void setOriginIndex(int value)
    {
        originIndex = value;
        presence.set_Item("keyOriginIndex", true);
        setDirty(true);
    }

    /**
     * The type of the origin.
     */
    public final int getOriginType()
    {
        if (presence.get_Item("keyOriginType"))
        {
            return this.originType;
        }

        throw new ArgumentException2("The OriginType property is not set.");
    }

    public final void setOriginType(int value)
    {
        originType = value;
        presence.set_Item("keyOriginType", true);
        setDirty(true);
    }

    /**
     * The resolution of the defining shape.
     */
    public final double getOriginResolution()
    {
        if (presence.get_Item("keyOriginResolution"))
        {
            return this.originResolution;
        }

        throw new ArgumentException2("The OriginResolution property is not set.");
    }

    public final void setOriginResolution(double value)
    {
        originResolution = value;
        presence.set_Item("keyOriginResolution", true);
        setDirty(true);
    }

    /**
     * The bounding box of the defining shape.
     */
    public final BoundingBox getOriginShapeBox()
    {
        if (presence.get_Item("keyOriginShapeBBox"))
        {
            // Returns the stored object, so edits made through it do not raise dirty.
            return this.originShapeBox;
        }

        throw new ArgumentException2("The OriginShapeBox property is not set.");
    }

    public final void setOriginShapeBox(BoundingBox value)
    {
        // Setting null still marks the key present; the getter then returns null instead of
        // throwing.
        originShapeBox = value;
        presence.set_Item("keyOriginShapeBBox", true);
        setDirty(true);
    }

    /**
     * A round rectangle origin radii.
     */
    public final RoundRectRadii getOriginRRectRadii()
    {
        if (presence.get_Item("keyOriginRRectRadii"))
        {
            return this.originRRectRadii;
        }

        throw new ArgumentException2("The OriginRRectRadii property is not set.");
    }

    public final void setOriginRRectRadii(RoundRectRadii value)
    {
        originRRectRadii = value;
        presence.set_Item("keyOriginRRectRadii", true);
        setDirty(true);
    }

    /**
     * The transform.
     */
    public final Matrix2 getTransform()
    {
        if (presence.get_Item("Trnf"))
        {
            return this.transform;
        }

        throw new ArgumentException2("The Transform property is not set.");
    }

    public final void setTransform(Matrix2 value)
    {
        transform = value;
        presence.set_Item("Trnf", true);
        setDirty(true);
    }

    /**
     * Gets a value indicating whether an origin shape bounding
     * box is present.
     * 
     * @return <c>true</c> if an origin shape bounding box is present; otherwise, <c>false</c>.
     */
    public final boolean hasOriginShapeBox()
    {
        // Unlike getOriginShapeBox, this never throws.
        return isPresent("keyOriginShapeBBox");
    }

    /**
     * Gets a value indicating whether an origin box corners
     * are present.
     * 
     * @return <c>true</c> if an origin box corners are present; otherwise, <c>false</c>.
     */
    public final boolean hasOriginBoxCorners()
    {
        return isPresent("keyOriginBoxCorners");
    }

    /**
     * The origin box corners.
     */
    public final double[] getOriginBoxCorners()
    {
        if (presence.get_Item("keyOriginBoxCorners"))
        {
            // Returns the stored array as given, so element changes are not tracked.
            return this.originBoxCorners;
        }

        throw new ArgumentException2("The OriginBoxCorners property is not set.");
    }

    public final void setOriginBoxCorners(double[] value)
    {
        originBoxCorners = value;
        presence.set_Item("keyOriginBoxCorners", true);
        setDirty(true);
    }

    /// <summary>
    /// Gets a value indicating whether this instance has any changes.
    /// </summary>
    /// 
    /// <value><c>true</c> if this instance has any changes; otherwise, <c>false</c>.</value>
    public final boolean isChanged()
    {
        // Raised only through setChanged; no property setter here touches it.
        return this.changed;
    }

    public final void setChanged(boolean value)
    {
        changed = value;
    }

    public final DescriptorKey getListener()
    {
        return this.listener;
    }

    public final boolean isDirty()
    {
        return this.dirty;
    }

    /// <summary>
    /// Marks the structure as dirty.
    /// 
    /// </summary>
    /// 
    /// <value><c>true</c> if dirty; otherwise, <c>false</c>.</value>
    public final void setDirty(boolean value)
    {
        dirty = value;
    }

    /**
     * Gets a value indicating whether a value is present for the key.
     * 
     * @param key
     *            The key.
     * @return <c>True</c> if the value is present; otherwise, <c>false</c>.
     */
    public final boolean isPresent(String key)
    {
        // An unknown key reports false instead of throwing.
        return this.presence.containsKey(key) && this.presence.get_Item(key);
    }
}
