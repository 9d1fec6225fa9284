/*
 * Holds pen settings (width, cap, an optional dash pattern and a FillSettings line style) with
 * equals and hashCode based on those values. DEFAULT is one shared, mutable instance with width 5
 * and FillSettings.DEFAULT as its style, so calling its setters changes it for every holder.
 */
package com.belvovio.signature.internal.wmf.records2;

public final class PenAttributes {

    int lineWidth;
    int lineCap;
    int[] dashPattern;
    private FillSettings lineStyle;


    public static final PenAttributes DEFAULT;

    static {
        DEFAULT = new PenAttributes();
        DEFAULT.lineStyle = FillSettings.DEFAULT;
        DEFAULT.lineWidth = 5;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof PenAttributes)) return false;
        PenAttributes otherPen = (PenAttributes) obj;
        if (lineWidth != otherPen.lineWidth || lineCap != otherPen.lineCap) {
            return false;
        }
        // Dash patterns compare by content; the same array, or both null, counts as equal.
        if (dashPattern != otherPen.dashPattern) {
            if (dashPattern == null || otherPen.dashPattern == null ||
                    dashPattern.length != otherPen.dashPattern.length) {
                return false;
            }
            for (int i = 0; i < dashPattern.length; i++) {
                if (dashPattern[i] != otherPen.dashPattern[i]) {
                    return false;
                }
            }
        }
        // The same style reference (including both null) is equal. Otherwise both styles must be
        // non-null and equal by FillSettings.equals.
        if (lineStyle == otherPen.lineStyle) {
            return true;
        }
        return (lineStyle != null && otherPen.lineStyle != null) ? lineStyle.equals(otherPen.lineStyle) : false;
    }

    @Override
    public int hashCode() {
        // Uses the fields equals compares, with dash entries by value, so pens that are equal get
        // equal hashes.
        int result = 11 * lineWidth + 17 * lineCap;
        if (dashPattern != null) {
            for (int i : dashPattern) {
                result = 31 * result + i;
            }
        }
        if (lineStyle != null) {
            result = 47 * result + lineStyle.hashCode();
        }
        return result;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineCap(int lineCap) {
        this.lineCap = lineCap;
    }

    public int getLineCap() {
        return lineCap;
    }

    /**
     * Stores the caller's array without copying, and getDashPattern returns it directly, so later
     * edits to it change this pen's equality and hash.
     */
    public void setDashPattern(int[] dashPattern) {
        this.dashPattern = dashPattern;
    }

    public int[] getDashPattern() {
        return dashPattern;
    }

    public void setLineStyle(FillSettings lineStyle) {
        this.lineStyle = lineStyle;
    }

    public FillSettings getLineStyle() {
        return lineStyle;
    }
}
