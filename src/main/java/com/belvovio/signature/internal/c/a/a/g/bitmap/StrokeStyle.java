/*
 * Declares page-level state for a painter: an attached PageDimensions model, scale, offsets,
 * rotation, skew, page index and bounds, copies, duplex, orientation, resolution and page size.
 * The origin and page bounds can be read as values or copied into caller-supplied objects. A page
 * centre can be saved, read back and restored through saveCenter, getSavedCenter and
 * restoreCenter. accepts tests a FontStyle2 together with a vertical flag.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.formatcodes.FontStyle2;

/// Basic interface for painting mechanism.
public interface StrokeStyle
{
    void attach(PageDimensions model);
    void release();
    void initGeometry();
    void initCenters();
    void refresh();
    float getScale();
    void setScale(float value);
    float getOffsetX();
    void setOffsetX(float value);
    float getOffsetY();
    void setOffsetY(float value);
    int getPageIndex();
    /**
     * Sets the page index together with its offsets and size in a single call.
     */
    void setPage(int pageIndex, float offsetX, float offsetY, float width, float height);
    PointF2 getOrigin();
    void copyOriginTo(PointF2 value);
    FloatRectangle getPageBounds();
    void copyBoundsTo(FloatRectangle value);
    float getRotation();
    void setRotation(float value);
    float getSkew();
    void setSkew(float value);
    int getFlags();
    void setFlags(int value);
    int getCopies();
    void setCopies(int value);
    int getDuplex();
    void setDuplex(int value);
    int getOrientation();
    void setOrientation(int value);
    void setBorder(float maxY);
    void setResolution(int value);
    PointF2 getPageSize();
    void setPageSize(PointF2 value);
    PointF2 getPageCenter();
    void saveCenter(PointF2 value);
    PointF2 getSavedCenter();
    void restoreCenter(PointF2 value);
    PageDimensions getPageModel();
    boolean accepts(FontStyle2 value, boolean isVertical);
}
