/*
 * Holds a shape's layout values (size, visibility, lock, distances, wrap settings, overlap)
 * through plain getters and setters, and classifies integer codes with static predicates.
 * isInlineWrap, isFloatingWrap and isSquareWrap test a code against fixed, mutually disjoint sets.
 * isWrapRequired checks the stored wrapSide against a separate text-wrap set that shares 87 and 88
 * with the inline set.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeProperties3
{
    /**
     * Not set by any constructor here, so it is null until setShape is called.
     */
    private Shape shape;
    private boolean visible;
    /**
     * Width and height are doubles, while the two distances below are floats.
     */
    private double width;
    private double height;
    private boolean locked;
    private float distanceLeft;
    private float distanceTop;
    /**
     * Only stored and returned; none of the predicates read this field.
     */
    private int wrapType;
    private boolean behindDoc;
    /**
     * The one field that isWrapRequired reads.
     */
    private int wrapSide;
    private boolean allowOverlap;
    
    /**
     * True only for the listed codes and false for all others; 87 and 88 also satisfy
     * isTextWrapType, so a code can pass both checks.
     */
    static boolean isInlineWrap(final int wrapSide) {
        switch (wrapSide) {
            case 9:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 71:
            case 72:
            case 73:
            case 87:
            case 88:
            case 92:
            case 177:
            case 178:
            case 179:
            case 180:
            case 18:
            case 56:
            case 58:
            case 187:
            case 130:
            case 122:
            case 134:
            case 4:
            case 59:
            case 12:
            case 110:
            case 111:
            case 181:
            case 7:
            case 6:
            case 8:
            case 114:
            case 60:
            case 117:
            case 121:
            case 127:
            case 128:
            case 5:
            case 118:
            case 119: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * None of these codes appears in the inline or square sets.
     */
    static boolean isFloatingWrap(final int wrapSide) {
        switch (wrapSide) {
            case 57:
            case 63:
            case 96:
            case 23:
            case 120:
            case 124:
            case 3:
            case 123: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Only 20, 32 and 222 count as square.
     */
    static boolean isSquareWrap(final int wrapSide) {
        switch (wrapSide) {
            case 20:
            case 222:
            case 32: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Private and reached only through isWrapRequired.
     */
    private static boolean isTextWrapType(final int wtype) {
        switch (wtype) {
            case 85:
            case 86:
            case 87:
            case 88:
            case 185:
            case 186:
            case 19: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    final Shape getShape() {
        return this.shape;
    }
    
    final void setShape(final Shape value) {
        this.shape = value;
    }
    
    final boolean isVisible() {
        return this.visible;
    }
    
    final void setVisible(final boolean value) {
        this.visible = value;
    }
    
    final double getWidth() {
        return this.width;
    }
    
    final void setWidth(final double value) {
        this.width = value;
    }
    
    final double getHeight() {
        return this.height;
    }
    
    final void setHeight(final double value) {
        this.height = value;
    }
    
    final boolean isLocked() {
        return this.locked;
    }
    
    final void setLocked(final boolean value) {
        this.locked = value;
    }
    
    final float getDistanceLeft() {
        return this.distanceLeft;
    }
    
    final void setDistanceLeft(final float value) {
        this.distanceLeft = value;
    }
    
    final float getDistanceTop() {
        return this.distanceTop;
    }
    
    final void setDistanceTop(final float value) {
        this.distanceTop = value;
    }
    
    final int getWrapType() {
        return this.wrapType;
    }
    
    final void setWrapType(final int value) {
        this.wrapType = value;
    }
    
    final boolean isBehindDoc() {
        return this.behindDoc;
    }
    
    final void setBehindDoc(final boolean value) {
        this.behindDoc = value;
    }
    
    final int getWrapSide() {
        return this.wrapSide;
    }
    
    final void setWrapSide(final int value) {
        this.wrapSide = value;
    }
    
    final boolean isAllowOverlap() {
        return this.allowOverlap;
    }
    
    final void setAllowOverlap(final boolean value) {
        this.allowOverlap = value;
    }
    
    /**
     * Tests wrapSide, not wrapType, against the text-wrap code set.
     */
    final boolean isWrapRequired() {
        return isTextWrapType(this.wrapSide);
    }
}
