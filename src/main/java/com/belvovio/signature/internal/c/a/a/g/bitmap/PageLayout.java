/*
 * Keeps a page grid in step with a page size: cell size, column range, start row, row count, and
 * the origin, grid origin, bounds, header point and anchor derived from them. setPageSize seeds
 * defaults and computes geometry directly. Most setters act only when the value differs, and then
 * call refresh, which recomputes rows and grid through MathUtil and runs layout and placement
 * passes that each receive this object. updateGeometry and resetAnchor replace the point and
 * rectangle fields with new objects, so references taken earlier from getters no longer track the
 * layout.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.formatcodes.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class PageLayout implements StrokeStyle
{
    /**
     * Stored as an int, so setResolution drops any fraction and getResolution returns the
     * truncated value widened back to float.
     */
    int resolution = 300;
    int position;
    PageDimensions pageSize;
    float originX;
    float originY;
    int orientation;
    float cellWidth;
    float cellHeight;
    int columnIndex;
    int columnCount;
    int startRow;
    float contentHeight;
    int rowCount;
    PointF2 gridOrigin = new PointF2();
    FloatRectangle gridBounds = new FloatRectangle();
    PointF2 headerPoint = new PointF2();
    PointF2 anchor = new PointF2();
    /**
     * Holds the anchor value as it was before the last saveAnchor, or a copy of the header point
     * after resetAnchor.
     */
    PointF2 anchorSnapshot = new PointF2();
    
    /**
     * Runs from the constructor before setPageSize, so resolution is 300 and position is 0 before
     * any geometry is built.
     */
    private void resetLayout() {
        this.position = 0;
        this.resolution = 300;
    }
    
    @Override
    public float getResolution() {
        return this.resolution;
    }
    
    @Override
    public void setResolution(final float resolution) {
        this.resolution = TypeUtils.toInt(resolution);
        // scale receives the float argument rather than the truncated field; when pageSize is a
        // PaperSize, the result is a new instance, so the layout stops sharing the object it held
        // before.
        this.pageSize = this.pageSize.scale(resolution);
        this.refresh();
    }
    
    @Override
    public float getOriginX() {
        return this.originX;
    }
    
    @Override
    public void setOriginX(final float originX) {
        // The exact float comparison skips refresh when nothing changed; NaN never equals itself,
        // so setting NaN refreshes every time.
        if (this.originX != originX) {
            this.originX = originX;
            this.refresh();
        }
    }
    
    @Override
    public float getOriginY() {
        return this.originY;
    }
    
    @Override
    public void setOriginY(final float originY) {
        if (this.originY != originY) {
            this.originY = originY;
            this.refresh();
        }
    }
    
    @Override
    public int getOrientation() {
        return this.orientation;
    }
    
    @Override
    public PointF2 getGridOrigin() {
        return this.gridOrigin;
    }
    
    @Override
    public void copyGridOrigin(final PointF2 pointF2) {
        pointF2.copyTo(this.gridOrigin);
    }
    
    @Override
    public FloatRectangle getGridBounds() {
        return this.gridBounds;
    }
    
    @Override
    public void copyGridBounds(final FloatRectangle floatRectangle) {
        floatRectangle.copyTo(this.gridBounds);
    }
    
    @Override
    public float getCellWidth() {
        return this.cellWidth;
    }
    
    @Override
    public void setCellWidth(final float cellWidth) {
        if (this.cellWidth != cellWidth) {
            this.cellWidth = cellWidth;
            this.refresh();
        }
    }
    
    @Override
    public float getCellHeight() {
        return this.cellHeight;
    }
    
    @Override
    public void setCellHeight(final float cellHeight) {
        if (this.cellHeight != cellHeight) {
            this.cellHeight = cellHeight;
            this.refresh();
        }
    }
    
    @Override
    public int getColumnIndex() {
        return this.columnIndex;
    }
    
    @Override
    public void setColumnIndex(final int columnIndex) {
        if (this.columnIndex != columnIndex) {
            this.columnIndex = columnIndex;
            this.refresh();
        }
    }
    
    @Override
    public int getColumnCount() {
        return this.columnCount;
    }
    
    @Override
    public void setColumnCount(final int columnCount) {
        if (this.columnCount == columnCount) {
            return;
        }
        this.columnCount = columnCount;
        this.refresh();
    }
    
    @Override
    public int getStartRow() {
        return this.startRow;
    }
    
    @Override
    public void setStartRow(final int startRow) {
        if (this.startRow == startRow) {
            return;
        }
        // Rejected values are ignored silently; the accepted range is 0 up to the limit from
        // MathUtil.divide of the top margin by the cell height, rounded by
        // MathHelper.roundHalfEven.
        if (startRow < 0 || startRow > TypeUtils.toInt(MathHelper.roundHalfEven(MathUtil.divide(this.pageSize.getMarginTop(), this.cellHeight)))) {
            return;
        }
        this.startRow = startRow;
        // rowCount is recomputed from the page before the placement passes, and the layout passes
        // in refresh are skipped.
        this.updateRowCount();
        this.applyMetrics();
    }
    
    @Override
    public int getRowCount() {
        return this.rowCount;
    }
    
    @Override
    public void setRowCount(final int rowCount) {
        if (this.rowCount == rowCount) {
            return;
        }
        // The upper bound is the same row limit minus startRow, so startRow plus rowCount cannot
        // pass that limit through this setter; for example, with a limit of 40 and startRow 4,
        // only 0 to 36 is accepted.
        if (rowCount < 0 || rowCount > TypeUtils.toInt(MathHelper.roundHalfEven(MathUtil.divide(this.pageSize.getMarginTop(), this.cellHeight))) - this.startRow) {
            return;
        }
        this.rowCount = rowCount;
        // Only the placement passes run, so the accepted rowCount is not replaced by a recomputed
        // one.
        this.applyMetrics();
    }
    
    @Override
    public void setContentHeight(final float contentHeight) {
        // No refresh follows, and the next updateGeometry overwrites this value.
        this.contentHeight = contentHeight;
    }
    
    @Override
    public void setCellHeightCode(final int code) {
        // The code is first turned into a height, so two different codes that give the same height
        // cause no refresh.
        final float height = MathUtil.heightFromCode(code);
        if (this.cellHeight != height) {
            this.cellHeight = height;
            this.refresh();
        }
    }
    
    @Override
    public PointF2 getHeaderPoint() {
        return this.headerPoint;
    }
    
    @Override
    public void copyHeaderPoint(final PointF2 pointF2) {
        pointF2.copyTo(this.headerPoint);
    }
    
    @Override
    public PointF2 getAnchor() {
        return this.anchor;
    }
    
    @Override
    public void saveAnchor(final PointF2 pointF2) {
        // A fresh object is built before the anchor is overwritten, so the snapshot keeps the
        // previous position and never aliases anchor.
        this.anchorSnapshot = new PointF2(this.anchor.getX(), this.anchor.getY());
        pointF2.copyTo(this.anchor);
    }
    
    @Override
    public PointF2 getAnchorSnapshot() {
        return this.anchorSnapshot;
    }
    
    @Override
    public void copyAnchorSnapshot(final PointF2 pointF2) {
        pointF2.copyTo(this.anchorSnapshot);
    }
    
    @Override
    public PageDimensions getPageSize() {
        return this.pageSize;
    }
    
    public PageLayout(final PaperSize paperSize) {
        this.resetLayout();
        this.pageSize = paperSize;
        this.setPageSize(paperSize);
    }
    
    @Override
    public void setPageSize(final PageDimensions pageSize) {
        this.pageSize = pageSize;
        // Orientation and cell size are reset to 0 and 12 by 8 on every call, and no refresh runs
        // here; origin X comes from the page padding.
        this.orientation = 0;
        this.originX = pageSize.getPadding();
        // originY is taken from getOffsetY.
        this.originY = pageSize.getOffsetY();
        this.cellWidth = 12.0f;
        this.cellHeight = 8.0f;
        // Columns come first because updateGeometry reads columnCount, and geometry comes before
        // resetAnchor because the anchor is copied from headerPoint.
        this.resetColumns();
        this.updateGeometry();
        this.resetAnchor();
    }
    
    @Override
    public void resetColumns() {
        this.columnIndex = 0;
        this.columnCount = TypeUtils.toInt(MathHelper.roundHalfEven(MathUtil.columnsFitting(this.pageSize.getMarginLeft(), this.cellWidth)));
    }
    
    @Override
    public void updateGeometry() {
        // A fixed 36 is used both for the start row and, subtracted from the top margin, for the
        // span from which startRow is then removed to give rowCount.
        this.startRow = TypeUtils.toInt(MathHelper.roundHalfEven(MathUtil.divide(36.0f, this.cellHeight)));
        this.rowCount = TypeUtils.toInt(MathHelper.roundHalfEven(MathUtil.divide(this.pageSize.getMarginTop() - 36.0f, this.cellHeight))) - this.startRow;
        // The X value is originX plus columnIndex cell widths; the Y value is startRow cell
        // heights and does not include originY.
        this.gridOrigin = new PointF2(this.originX + this.columnIndex * MathUtil.cellWidthOf(this.cellWidth), this.startRow * MathUtil.cellHeightOf(this.cellHeight));
        this.gridBounds = new FloatRectangle(0.0f, 0.0f, (this.columnCount - this.columnIndex) * MathUtil.cellWidthOf(this.cellWidth), this.rowCount * MathUtil.cellHeightOf(this.cellHeight));
        // The header sits three quarters of a cell height below the grid origin.
        this.headerPoint = new PointF2(this.gridOrigin.getX(), this.gridOrigin.getY() + 0.75f * MathUtil.cellHeightOf(this.cellHeight));
        // Unlike the grid origin, contentHeight includes originY and covers startRow plus rowCount
        // cells.
        this.contentHeight = this.originY + (this.startRow + this.rowCount) * MathUtil.cellHeightOf(this.cellHeight);
    }
    
    @Override
    public void resetAnchor() {
        // Anchor and snapshot both start at the header point, as two separate objects.
        this.anchor = new PointF2(this.headerPoint.getX(), this.headerPoint.getY());
        this.anchorSnapshot = new PointF2(this.anchor.getX(), this.anchor.getY());
    }
    
    @Override
    public void refresh() {
        // Row count and grid are computed first because the layout and placement passes that
        // follow read them from this object.
        this.updateRowCount();
        this.applyLayoutRules();
        this.applyMetrics();
    }
    
    private void applyLayoutRules() {
        MathUtil.layoutColumns(this);
        MathUtil.layoutRows(this);
        MathUtil.layoutHeader(this);
    }
    
    private void applyMetrics() {
        MathUtil.placeColumns(this);
        MathUtil.placeRows(this);
        MathUtil.placeHeader(this);
    }
    
    private void updateRowCount() {
        this.rowCount = MathUtil.computeRowCount(this, this.pageSize);
        MathUtil.computeGrid(this, this.pageSize);
    }
    
    @Override
    public void setStyle(final int orientation, final float left, final float top, final float right, final float bottom) {
        // Only a change of orientation triggers refresh.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.refresh();
        }
    }
    
    @Override
    public boolean applyOptions(final FontStyle2 fontStyle2, boolean changed) {
        // Each option counts as present only when non-negative, or above -32768 for the two raw
        // origin values.
        if (fontStyle2.getLength() >= 0) {
            this.updateGeometry();
        }
        if (fontStyle2.getDepth() >= 0) {
            // A depth-derived height is stored without refresh and without marking changed.
            final float height = MathUtil.heightFromCode(fontStyle2.getDepth());
            if (height != this.cellHeight) {
                this.cellHeight = height;
            }
        }
        // Fraction and page length both go through setRowCount, so when both are present and
        // accepted, page length is applied last.
        if (fontStyle2.getFraction() >= 0.0f) {
            this.setRowCount(TypeUtils.toInt(fontStyle2.getFraction()));
        }
        if (fontStyle2.getPageLength() >= 0) {
            this.setRowCount(fontStyle2.getPageLength());
        }
        if (fontStyle2.getEdge() >= 0.0f) {
            this.setStartRow(TypeUtils.toInt(fontStyle2.getEdge()));
        }
        // Spacing is applied after depth, so it overrides a depth-derived height and is the only
        // cell-height change reported through changed.
        if (fontStyle2.getSpacing() >= 0.0f && fontStyle2.getSpacing() != this.cellHeight) {
            this.cellHeight = fontStyle2.getSpacing();
            changed = true;
        }
        if (fontStyle2.getUpperLimit() > -32768.0f) {
            // The raw value is converted by MathUtil.fromRaw before comparison, and originX is
            // assigned directly without refresh.
            final float x = MathUtil.fromRaw(fontStyle2.getUpperLimit());
            if (x != this.originX) {
                this.originX = x;
                changed = true;
            }
        }
        if (fontStyle2.getZoom() > -32768.0f) {
            final float y = MathUtil.fromRaw(fontStyle2.getZoom());
            if (y != this.originY) {
                this.originY = y;
                changed = true;
            }
        }
        // An incoming true is kept; only spacing and the two origins can set it, and refreshing is
        // left to the caller.
        return changed;
    }
}
