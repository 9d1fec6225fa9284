/*
 * Holds the layout settings of a floating object: wrap distances, position, size, anchoring,
 * alignment, wrap type and side, orientation and overlap, all as plain integers or flags. Values
 * are built through the setters, each of which first calls ensureMutable from the base class. They
 * are then passed through resolve, which returns a shared instance for equal settings, either one
 * of three default instances or one from the owner's cache. equals and hashContent cover the same
 * sixteen fields, and that is what lets the cache match instances by value. Static helpers fetch
 * the properties for several kinds of layout object and compute anchor-dependent offsets.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FloatingProperties extends HashedValue {
    private int distanceLeft;
    private int distanceTop;
    private int distanceRight;
    private int distanceBottom;
    private int positionX;
    private int positionY;
    private int width;
    private int height;
    private int horizontalAnchor;
    private int verticalAlignment;
    private int horizontalPosition;
    private int horizontalAlignment;
    private int wrapType;
    private int orientation;
    private boolean allowOverlap;
    private int wrapSide;

    /**
     * With hash set to true, the hash is computed at once from the all-default fields; resolve
     * relies on this for its null case.
     */
    FloatingProperties(ObjectMappingTables owner, boolean hash) {
        super(owner);
        if (hash) {
            computeHash();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The cast below assumes hashEquals has already returned false for any object that is not
        // a FloatingProperties.
        if (!hashEquals(obj)) {
            return false;
        }
        FloatingProperties other = (FloatingProperties) obj;
        return distanceLeft == other.distanceLeft
                && distanceTop == other.distanceTop 
                && distanceRight == other.distanceRight
                && distanceBottom == other.distanceBottom 
                && positionX == other.positionX 
                && positionY == other.positionY
                && width == other.width 
                && height == other.height 
                && horizontalAlignment == other.horizontalAlignment
                && horizontalPosition == other.horizontalPosition 
                && verticalAlignment == other.verticalAlignment
                && horizontalAnchor == other.horizontalAnchor 
                && wrapType == other.wrapType 
                && orientation == other.orientation 
                && allowOverlap == other.allowOverlap 
                && wrapSide == other.wrapSide;
    }

    @Override
    protected final void hashContent() {
        hashInt(distanceLeft);
        hashInt(distanceTop);
        hashInt(distanceRight);
        hashInt(distanceBottom);
        hashInt(positionX);
        hashInt(positionY);
        hashInt(width);
        hashInt(height);
        hashInt(horizontalAlignment);
        hashInt(horizontalPosition);
        hashInt(verticalAlignment);
        hashInt(horizontalAnchor);
        hashInt(wrapType);
        hashInt(orientation);
        hashBoolean(allowOverlap);
        hashInt(wrapSide);
    }

    final int getDistanceLeft() {
        return distanceLeft;
    }

    /**
     * Every setter calls ensureMutable before writing; a new setter should do the same so that any
     * check in the base class covers it.
     */
    final void setDistanceLeft(int value) {
        ensureMutable();
        distanceLeft = value;
    }

    final int getDistanceTop() {
        return distanceTop;
    }

    final void setDistanceTop(int value) {
        ensureMutable();
        distanceTop = value;
    }

    final int getDistanceRight() {
        return distanceRight;
    }

    final void setDistanceRight(int value) {
        ensureMutable();
        distanceRight = value;
    }

    final int getDistanceBottom() {
        return distanceBottom;
    }

    final void setDistanceBottom(int value) {
        ensureMutable();
        distanceBottom = value;
    }

    final int getPositionX() {
        return positionX;
    }

    final void setPositionX(int value) {
        ensureMutable();
        positionX = value;
    }

    final int getPositionY() {
        return positionY;
    }

    final void setPositionY(int value) {
        ensureMutable();
        positionY = value;
    }

    final int getWidth() {
        return width;
    }

    final void setWidth(int value) {
        ensureMutable();
        width = value;
    }

    final int getHeight() {
        return height;
    }

    final void setHeight(int value) {
        ensureMutable();
        height = value;
    }

    final int getWrapSide() {
        return wrapSide;
    }

    final void setWrapSide(int value) {
        ensureMutable();
        wrapSide = value;
    }

    final int getWrapType() {
        return wrapType;
    }

    final void setWrapType(int value) {
        ensureMutable();
        wrapType = value;
    }

    final boolean isWrapTight() {
        // Wrap types 4 and 5 count as tight; both are also accepted by isWrapTypeSupported.
        return wrapType == 4 || wrapType == 5;
    }

    final int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    final void setHorizontalAlignment(int value) {
        ensureMutable();
        horizontalAlignment = value;
    }

    final int getHorizontalPosition() {
        return horizontalPosition;
    }

    final void setHorizontalPosition(int value) {
        ensureMutable();
        horizontalPosition = value;
    }

    final int getVerticalAlignment() {
        return verticalAlignment;
    }

    final void setVerticalAlignment(int value) {
        ensureMutable();
        verticalAlignment = value;
    }

    final boolean isVerticalAligned() {
        // Only values 1 to 5 mean an explicit vertical alignment; -1, 0 and anything else report
        // false.
        switch (verticalAlignment) {
            case -1:
            case 0:
                return false;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    final int getHorizontalAnchor() {
        return horizontalAnchor;
    }

    final void setHorizontalAnchor(int value) {
        ensureMutable();
        horizontalAnchor = value;
    }

    final boolean isColumnRelative() {
        // Anchor values 2 and 3 are treated as column-relative; computeOffset also special-cases
        // 2.
        switch (horizontalAnchor) {
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    final int getOrientation() {
        return orientation;
    }

    final void setOrientation(int value) {
        ensureMutable();
        orientation = value;
    }

    final boolean getAllowOverlap() {
        return allowOverlap;
    }

    final void setAllowOverlap(boolean value) {
        ensureMutable();
        allowOverlap = value;
    }

    final boolean hasWrap() {
        // Any nonzero wrap type counts here, including 3, which isWrappingType rejects.
        return wrapType != 0;
    }

    final boolean isWrappingType() {
        return isWrapTypeSupported(wrapType);
    }

    final boolean isHorizontalOrientation() {
        // Only the odd values 1, 3 and 5 are horizontal.
        switch (orientation) {
            case 1:
            case 3:
            case 5:
                return true;
            default:
                return false;
        }
    }

    static FloatingProperties resolve(FloatingProperties value) {
        // A null argument becomes a fresh hashed instance with no owner, which the next check
        // returns unchanged.
        if (value == null) {
            value = new FloatingProperties(null, true);
        }
        // Ownerless and already hashed instances are returned as they are, skipping both the
        // shared defaults and the cache.
        if (value.getOwner() == null) {
            return value;
        }
        if (value.isHashed()) {
            return value;
        }
        // Equal settings map onto one of the three default instances before the cache is
        // consulted, so those defaults never enter it.
        if (value.equals(ParagraphFormat2.defaultFloater)) {
            return ParagraphFormat2.defaultFloater;
        }
        if (value.equals(FloaterDefaults.defaultFormat)) {
            return FloaterDefaults.defaultFormat;
        }
        if (value.equals(FloatingShapeFormat.defaultFormat)) {
            return FloatingShapeFormat.defaultFormat;
        }
        // share one instance per distinct value through the owner's cache
        FloatingProperties result;
        // On a miss, the value is stored as both key and result, so later equal values resolve to
        // this first instance and callers should stop changing it.
        if ((result = ObjectUtil.getValue(value.getOwner().cache8, value)) == null) {
            result = value;
            ObjectUtil.putValue(value.getOwner().cache8, value, result);
        }
        return result;
    }

    static int computeOffset(int value, int horizontalAnchor) {
        // Anchor 2 always yields 0. Otherwise negatives clamp to 0, anchor 0 flips the sign and
        // the result is scaled by 50. So 10 gives -500 under anchor 0 and 500 under anchor 1,
        // while -3 gives 0.
        if (horizontalAnchor == 2) {
            return 0;
        }
        int x = Math.max(0, value);
        if (horizontalAnchor == 0) {
            x = -x;
        }
        return x * 50;
    }

    static FloatingProperties getFloaterProperties(Object anchor) {
        BorderOwner border;
        // The checks run in this order, so an object matching several types is handled by the
        // first match.
        if ((border = ObjectUtil.safeCast(anchor, BorderOwner.class)) != null) {
            return border.getShape().getFormat();
        }
        ParagraphItem paragraph;
        if ((paragraph = ObjectUtil.safeCast(anchor, ParagraphItem.class)) != null) {
            return ((ParagraphFormat2) paragraph.getProperties()).getFloatingProperties(true);
        }
        ShapeLayoutItem shapeItem;
        if ((shapeItem = ObjectUtil.safeCast(anchor, ShapeLayoutItem.class)) != null) {
            return shapeItem.getShape().getFormat();
        }
        ParagraphNode paragraphNode;
        if ((paragraphNode = ObjectUtil.safeCast(anchor, ParagraphNode.class)) != null) {
            // Assumes a ParagraphNode's parent is a ParagraphItem; any other parent makes the cast
            // throw ClassCastException.
            ParagraphItem parentParagraph = (ParagraphItem) paragraphNode.getParent();
            return ((ParagraphFormat2) parentParagraph.getProperties()).getFloatingProperties(true);
        }
        LayoutBox box;
        if ((box = ObjectUtil.safeCast(anchor, LayoutBox.class)) != null) {
            // Walks up two levels from a layout box, expecting a LayoutContainer whose parent is a
            // BorderOwner.
            LayoutContainer container = (LayoutContainer) box.getParent();
            return ((BorderOwner) container.getParent()).getShape().getFormat();
        }
        throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
    }

    static boolean isWrapTypeSupported(int value) {
        // Values 0 and 3 are excluded, so hasWrap can be true while this returns false.
        switch (value) {
            case 1:
            case 2:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }
}
