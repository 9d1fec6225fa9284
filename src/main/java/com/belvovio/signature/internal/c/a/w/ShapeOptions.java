/*
 * Keeps a shape's wrapping, floating, size, description and visibility settings as a hashed value
 * object. Defaults are read once from ShapePropertyDefaults into static fields and into a shared
 * FloatingProperties built in the static block, and instance fields start from them. Every setter
 * first calls ensureMutable. equals and hashContent cover the same twelve fields, and canonicalize
 * uses that equality to share one instance per distinct value through the owner's cache.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Shape rendering options.
 */

final class ShapeOptions extends HashedValue {
    /**
     * Static fields are initialised when the class loads, before any instance exists, so these
     * initialisers see the defaults even though they are declared further down.
     */
    private PreferredWidth preferredWidth = defaultPreferredWidth;

    /**
     * distanceLeft and distanceTop start at 0, independent of the default floating properties.
     */
    private int distanceLeft;

    private int distanceTop;

    private int wrapMode = defaultWrapMode;

    private boolean floating = defaultFloating;

    /**
     * Starts at -1, meaning unset: hasWrapDistance is then false and getWrapDistance reports 0
     * rather than -1.
     */
    private int wrapDistance = defaultWrapDistance;

    private boolean layoutInCell = defaultLayoutInCell;

    private String description = defaultDescription;

    private boolean hidden;

    /**
     * Null until set; equals compares it with ObjectUtil.equals.
     */
    private ColumnInfo2 columnInfo;

    private boolean anchored;

    private FloatingProperties floatingProperties = defaultFloatingProperties;

    ///#region default values

    private static PreferredWidth defaultPreferredWidth =
            (PreferredWidth) ShapePropertyDefaults.getDefaultAttr(4230);

    private static int defaultWrapMode =
            (Integer) ShapePropertyDefaults.getDefaultAttr(4340);

    private static boolean defaultFloating =
            (Boolean) ShapePropertyDefaults.getDefaultAttr(4240);

    private static int defaultWrapDistance = -1;

    private static boolean defaultLayoutInCell =
            (Boolean) ShapePropertyDefaults.getDefaultAttr(4380);

    private static String defaultDescription = "";

    ///#endregion default values

    ///#region static fields

    static FloatingProperties defaultFloatingProperties;

    ///#endregion static fields

    ///#region constructors

    ShapeOptions(ObjectMappingTables mapping) {
        super(mapping);
    }

    ///#endregion constructors

    static {
        // The shared default has no owner. The two distances, positionX, positionY, width and
        // height are multiplied by 50 before storing, so a raw default of 2 becomes 100, while
        // allowOverlap, horizontalPosition, both alignments and the anchor are copied as read.
        defaultFloatingProperties = new FloatingProperties(null, false);

        defaultFloatingProperties.setAllowOverlap(
                (Boolean) ShapePropertyDefaults.getDefaultAttr(4350));

        defaultFloatingProperties.setDistanceLeft(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4170) *
                        50);

        defaultFloatingProperties.setDistanceTop(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4190) *
                        50);

        defaultFloatingProperties.setHorizontalPosition(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4150));

        defaultFloatingProperties.setHorizontalAlignment(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4180));

        defaultFloatingProperties.setHorizontalAnchor(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4160));

        defaultFloatingProperties.setVerticalAlignment(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4200));

        defaultFloatingProperties.setPositionX(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4210) *
                        50);

        defaultFloatingProperties.setPositionY(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4220) *
                        50);

        defaultFloatingProperties.setWidth(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4270) *
                        50);

        defaultFloatingProperties.setHeight(
                (Integer) ShapePropertyDefaults.getDefaultAttr(4280) *
                        50);

        // computeHash runs after the last setter, so the hash reflects every value set above.
        defaultFloatingProperties.computeHash();
    }

    ///#region overrides

    @Override
    public final boolean equals(Object obj) {
        // Identity and hashEquals are checked first; only when hashEquals passes is obj cast and
        // all twelve fields compared, using StringUtil and ObjectUtil equality for the reference
        // fields.
        if (obj == this) {
            return true;
        }

        if (!this.hashEquals(obj)) {
            return false;
        }

        ShapeOptions that = (ShapeOptions) obj;
        return this.wrapMode == that.wrapMode && this.floating == that.floating
                && this.layoutInCell == that.layoutInCell && com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(
                this.description, that.description) && this.hidden == that.hidden && this.distanceLeft == that.distanceLeft
                && this.distanceTop == that.distanceTop && ObjectUtil.equals(this.floatingProperties, that.floatingProperties)
                && ObjectUtil.equals(this.preferredWidth, that.preferredWidth) && ObjectUtil.equals(this.columnInfo, that.columnInfo)
                && this.anchored == that.anchored && this.wrapDistance == that.wrapDistance;
    }

    @Override
    protected final void hashContent() {
        // Hashes exactly the fields that equals compares, so equal objects hash alike; a new field
        // must be added to both methods.
        hashInt(this.wrapMode);
        hashBoolean(this.floating);
        hashBoolean(this.layoutInCell);
        hashObject(this.description);
        hashBoolean(this.hidden);
        hashInt(this.distanceLeft);
        hashInt(this.distanceTop);
        hashObject(this.floatingProperties);
        hashObject(this.preferredWidth);
        hashObject(this.columnInfo);
        hashBoolean(this.anchored);
        hashInt(this.wrapDistance);
    } ///#end region overrides

    ///#region properties

    final int getWrapMode() {
        return wrapMode;
    }

    final void setWrapMode(int value) {
        this.ensureMutable();
        wrapMode = value;
    }

    final boolean isFloating() {
        return floating;
    }

    final void setFloating(boolean floating_value) {
        this.ensureMutable();
        floating = floating_value;
    }

    final boolean hasWrapDistance() {
        return wrapDistance >= 0;
    }

    final int getWrapDistance() {
        return hasWrapDistance() ? wrapDistance : 0;
    }

    final void setWrapDistance(int value) {
        this.ensureMutable();
        wrapDistance = value;
    }

    final boolean isLayoutInCell() {
        return layoutInCell;
    }

    final void setLayoutInCell(boolean value) {
        this.ensureMutable();
        layoutInCell = value;
    }

    final PreferredWidth getPreferredWidth() {
        return preferredWidth;
    }

    final void setPreferredWidth(PreferredWidth value) {
        this.ensureMutable();
        preferredWidth = value;
    }

    final int getDistanceLeft() {
        return distanceLeft;
    }

    final void setDistanceLeft(int value) {
        this.ensureMutable();
        distanceLeft = value;
    }

    final int getDistanceTop() {
        return distanceTop;
    }

    final void setDistanceTop(int value) {
        this.ensureMutable();
        distanceTop = value;
    }

    ///#endregion properties

    ///#region methods

    final FloatingProperties getFloatingProperties() {
        return floatingProperties;
    }

    final void setFloatingProperties(FloatingProperties value) {
        this.ensureMutable();
        floatingProperties = value;
    }

    // copy of the default floating properties bound to this object's owner
    final FloatingProperties createDefaultFloatingProperties() {
        // Each value is copied from the shared default instead of returning that object, so the
        // result belongs to this object's owner and changing it leaves the shared default
        // untouched.
        FloatingProperties properties = new FloatingProperties(this.getOwner(), false);
        properties.setAllowOverlap(defaultFloatingProperties.getAllowOverlap());
        properties.setDistanceLeft(defaultFloatingProperties.getDistanceLeft());
        properties.setDistanceTop(defaultFloatingProperties.getDistanceTop());
        properties.setHorizontalPosition(defaultFloatingProperties.getHorizontalPosition());
        properties.setHorizontalAlignment(defaultFloatingProperties.getHorizontalAlignment());
        properties.setHorizontalAnchor(defaultFloatingProperties.getHorizontalAnchor());
        properties.setVerticalAlignment(defaultFloatingProperties.getVerticalAlignment());
        properties.setPositionX(defaultFloatingProperties.getPositionX());
        properties.setPositionY(defaultFloatingProperties.getPositionY());
        properties.setWidth(defaultFloatingProperties.getWidth());
        properties.setHeight(defaultFloatingProperties.getHeight());
        return properties;
    }

    final boolean hasWrap() {
        // A null floatingProperties counts as no wrap.
        return this.floatingProperties != null && this.floatingProperties.hasWrap();
    }

    /**
     * Returns its argument when it has no owner or is already hashed. Otherwise it looks up an
     * equal instance in the owner's cache2, and on a miss it stores the argument as the canonical
     * one. For example, with two equal unhashed options and the same owner, the first call caches
     * and returns the first object and the second call returns that same first object, so callers
     * must use the result.
     */
    static ShapeOptions canonicalize(ShapeOptions shapeOptions) {
        if (shapeOptions.getOwner() == null) {
            return shapeOptions;
        }

        if (shapeOptions.isHashed()) {
            return shapeOptions;
        }

        ShapeOptions canonical = ObjectUtil.getCached(shapeOptions.getOwner().cache2, shapeOptions);
        if (canonical == null) {
            canonical = shapeOptions;
            ObjectUtil.putCached(shapeOptions.getOwner().cache2, shapeOptions, canonical);
        }

        return canonical;
    } ///#end region methods

    final String getDescription() {
        return description;
    }

    /**
     * Starts as the empty string; equals compares it with StringUtil.equals.
     */
    final void setDescription(String value) {
        this.ensureMutable();
        description = value;
    }

    final boolean isHidden() {
        return hidden;
    }

    final void setHidden(boolean value) {
        this.ensureMutable();
        hidden = value;
    }

    final ColumnInfo2 getColumnInfo() {
        return columnInfo;
    }

    final void setColumnInfo(ColumnInfo2 value) {
        this.ensureMutable();
        columnInfo = value;
    }

    final boolean isAnchored() {
        return anchored;
    }

    final void setAnchored(boolean value) {
        this.ensureMutable();
        anchored = value;
    }
}
