/*
 * Keeps the page geometry for one paper-size model. attach accepts only a PaperSize2, resets the
 * page index to zero and then derives origin, bounds, size, height and both centers from the
 * model, so it must be called before initGeometry, initCenters or refresh have a model to read.
 * setPage runs refresh only when the index actually changes, and refresh hands this instance to
 * MathUtil for a page-model pass, then transform passes, then layout passes. Points and rectangles
 * are returned as the live field objects, so callers share that state with this instance.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.core.rendering.engine.imaging.exceptions.ArgumentException2;
import com.belvovio.signature.internal.formatcodes.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class PageLayoutBase implements StrokeStyle {
    /**
     * Zero until setScale stores a value; getScale returns it unchanged.
     */
    protected float scaleFactor;
    protected PaperSize2 pageModel;
    protected int pageIndex;
    protected PointF2 origin;
    protected PointF2 pageSize;
    /**
     * Copied from the model's height in initGeometry, so a later setHeight on the model is not
     * seen here until initGeometry runs again.
     */
    protected float pageHeight;
    protected FloatRectangle pageBounds;
    protected PointF2 pageCenter;
    /**
     * Holds the center as it was before the last saveCenter call; initCenters starts it equal to
     * pageCenter.
     */
    protected PointF2 savedCenter;
    protected float margin;

    @Override
    public void attach(final PageDimensions pageModel) {
        // Any model that is not a PaperSize2 ends attach with ArgumentException2 before a field
        // changes, so a failed attach leaves the previous model in place.
        final PaperSize2 pageSettings2 = TypeUtils.tryCast(pageModel, PaperSize2.class);
        if (pageSettings2 == null) {
            throw new ArgumentException2("Must be Pcl6PageModel");
        }
        this.pageModel = pageSettings2;
        // Resets to page zero without a refresh, so a following setPage(0, ...) does nothing while
        // setPage(1, ...) runs the full refresh.
        this.pageIndex = 0;
        // initGeometry must come before initCenters, because the centers are built from pageSize,
        // which initGeometry creates.
        this.initGeometry();
        this.initCenters();
    }

    @Override
    public void release() {
    }

    @Override
    public void initGeometry() {
        this.origin = new PointF2(0.0f, 0.0f);
        // Bounds are built from a zero corner and the model's width and height, for example 2480
        // and 3507 for the portrait A4 entry.
        this.pageBounds = new FloatRectangle(0.0f, 0.0f, this.pageModel.getWidth(), this.pageModel.getHeight());
        this.pageSize = new PointF2(0.0f, 0.0f);
        this.origin.copyTo(this.pageSize);
        this.pageHeight = this.pageModel.getHeight();
    }

    @Override
    public void initCenters() {
        this.pageCenter = new PointF2(this.pageSize.getX(), this.pageSize.getY());
        // A separate object, so later changes to pageCenter's contents do not alter savedCenter.
        this.savedCenter = new PointF2(this.pageCenter.getX(), this.pageCenter.getY());
    }

    @Override
    public void refresh() {
        // The three MathUtil passes always run in this order, and each receives this whole
        // instance.
        this.applyPageModel();
        this.applyTransforms();
        this.applyLayouts();
    }

    private void applyTransforms() {
        MathUtil.updateTransform(this);
        MathUtil.updateTransformBounds(this);
    }

    private void applyLayouts() {
        MathUtil.updateLayout(this);
        MathUtil.updateLayoutBounds(this);
    }

    private void applyPageModel() {
        MathUtil.applyPageModel(this, this.pageModel);
    }

    @Override
    public float getScale() {
        return this.scaleFactor;
    }

    @Override
    public void setScale(final float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public float getOffsetX() {
        // Offsets, skew, rotation, flags, copies, duplex and orientation all read as zero here,
        // and their setters discard the argument, as do setBorder, setResolution and setPageSize.
        return 0.0f;
    }

    @Override
    public void setOffsetX(final float n) {
    }

    @Override
    public float getOffsetY() {
        return 0.0f;
    }

    @Override
    public void setOffsetY(final float n) {
    }

    @Override
    public int getPageIndex() {
        return this.pageIndex;
    }

    @Override
    public void setPage(final int pageIndex, final float left, final float top, final float right, final float bottom) {
        // The four edge arguments are ignored; only a change of index is stored and refreshed.
        // From index 2, setPage(2, ...) returns at once and setPage(5, ...) stores 5 and
        // refreshes.
        if (this.pageIndex == pageIndex) {
            return;
        }
        this.pageIndex = pageIndex;
        this.refresh();
    }

    @Override
    public PointF2 getOrigin() {
        // Returns the live field, so a caller that modifies the point changes this layout's
        // origin.
        return this.origin;
    }

    @Override
    public void copyOriginTo(final PointF2 pointF2) {
        pointF2.copyTo(this.origin);
    }

    @Override
    public FloatRectangle getPageBounds() {
        return this.pageBounds;
    }

    @Override
    public void copyBoundsTo(final FloatRectangle floatRectangle) {
        floatRectangle.copyTo(this.pageBounds);
    }

    @Override
    public float getSkew() {
        return 0.0f;
    }

    @Override
    public void setSkew(final float n) {
    }

    @Override
    public float getRotation() {
        return 0.0f;
    }

    @Override
    public void setRotation(final float n) {
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public void setFlags(final int n) {
    }

    @Override
    public int getCopies() {
        return 0;
    }

    @Override
    public void setCopies(final int n) {
    }

    @Override
    public int getDuplex() {
        return 0;
    }

    @Override
    public void setDuplex(final int n) {
    }

    @Override
    public int getOrientation() {
        return 0;
    }

    @Override
    public void setOrientation(final int n) {
    }

    @Override
    public void setBorder(final float n) {
    }

    @Override
    public void setResolution(final int n) {
    }

    @Override
    public PointF2 getPageSize() {
        return this.pageSize;
    }

    @Override
    public void setPageSize(final PointF2 pageSize) {
    }

    @Override
    public PointF2 getPageCenter() {
        return this.pageCenter;
    }

    @Override
    public void saveCenter(final PointF2 pageCenter) {
        // A fresh object is made for savedCenter before the argument is copied, so a point
        // obtained earlier from getSavedCenter keeps its old values.
        this.savedCenter = new PointF2(this.pageCenter.getX(), this.pageCenter.getY());
        pageCenter.copyTo(this.pageCenter);
    }

    @Override
    public PointF2 getSavedCenter() {
        return this.savedCenter;
    }

    @Override
    public void restoreCenter(final PointF2 pointF2) {
        pointF2.copyTo(this.savedCenter);
    }

    @Override
    public PageDimensions getPageModel() {
        return this.pageModel;
    }

    public final float getMargin() {
        return this.margin;
    }

    @Override
    public boolean accepts(final FontStyle2 fontStyle2, final boolean b) {
        // Rejects every font style, whatever the flag.
        return false;
    }
}
