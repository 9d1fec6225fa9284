/*
 * Holds page setup values for printing: four margins plus a footer margin, orientation, copy
 * count, a first and last page, and two point values for page and printable bounds. The scalar
 * fields are plain stored values with no checks on range or order. The two point fields are
 * created when the object is built and never replaced, so callers either work on the held object
 * itself or have its contents passed into one of their own.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.bundled.engine.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2;

public class PageSetup2 extends PlainRecord {
    private float _leftMargin;
    private float _topMargin;
    private float _rightMargin;
    private boolean _landscape;
    private int _copies;
    private int _firstPage;
    private int _lastPage;
    private float _bottomMargin;
    private float _footerMargin;
    /**
     * Created up front so neither bounds getter returns null; the getter hands out this same
     * instance, so edits made through it change this record.
     */
    private PointF2 _pageBounds = new PointF2();
    private PointF2 _printableBounds = new PointF2();

    public final float getLeftMargin() {
        return _leftMargin;
    }

    public final void setLeftMargin(float value) {
        _leftMargin = value;
    }

    public final float getTopMargin() {
        return _topMargin;
    }

    public final void setTopMargin(float value) {
        _topMargin = value;
    }

    public final float getRightMargin() {
        return _rightMargin;
    }

    public final void setRightMargin(float value) {
        _rightMargin = value;
    }

    public final boolean isLandscape() {
        return _landscape;
    }

    public final void setLandscape(boolean value) {
        _landscape = value;
    }

    public final int getCopies() {
        return _copies;
    }

    public final void setCopies(int value) {
        _copies = value;
    }

    public final int getFirstPage() {
        return _firstPage;
    }

    public final void setFirstPage(int value) {
        _firstPage = value;
    }

    public final int getLastPage() {
        return _lastPage;
    }

    public final void setLastPage(int value) {
        _lastPage = value;
    }

    public final float getBottomMargin() {
        return _bottomMargin;
    }

    public final void setBottomMargin(float value) {
        _bottomMargin = value;
    }

    public final float getFooterMargin() {
        return _footerMargin;
    }

    public final void setFooterMargin(float value) {
        _footerMargin = value;
    }

    public final PointF2 getPageBounds() {
        return _pageBounds;
    }

    /**
     * Hands the held bounds to the destination's copyFrom rather than exposing them; a null
     * destination throws NullPointerException.
     */
    public final void copyPageBoundsTo(PointF2 destination) {
        destination.copyFrom(_pageBounds);
    }

    public final PointF2 getPrintableBounds() {
        return _printableBounds;
    }

    public final void copyPrintableBoundsTo(PointF2 destination) {
        destination.copyFrom(_printableBounds);
    }
}
