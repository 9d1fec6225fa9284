package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Logger;

/// <summary>
/// XYZ explicit destination for a PDF document.
/// </summary>
public final class XYZExplicitDestination extends ExplicitDestination {
    private static final Logger logger = DebugLog.getLogger(XYZExplicitDestination.class.getName());

    /// A destination for jumping to a particular area in the target document.
    /// Left this destination, top this destination, zoom changing scale of
    /// destination area.
    ///
    /// Left coordinate for this destination.
    public double getLeft() {
        // The page and the type name come first in the destination array, so left, top and zoom
        // sit at indices 2, 3 and 4.
        return getValue(2);
    }

    /// Top coordinate for this destination.
    public double getTop() {
        return getValue(3);
    }

    /// Zoom changing scale of destination area.
    public double getZoom() {
        return getValue(4);
    }

    /// Constructs new instance of XYZExplicitDestination.
    /// Page page
    /// double left
    /// double top
    /// double zoom
    public XYZExplicitDestination(Page page, double left, double top, double zoom) {
        super(page, ExplicitDestinationType.XYZ, new double[]{left, top, zoom});
    }

    private static Point rotatePointToPage(Page page, Point point) {
        // For a rotated page the point is rotated, then shifted by the rotated page rect's
        // lower-left so coordinates start at 0. An unrotated page returns the point unchanged.
        if (page.getRotate() != Rotation.None) {
            Matrix matrix = Matrix.rotation(Matrix.getAngle(page.getRotate()));
            Rectangle pageRect = matrix.transform(page.getPageRect(true));
            matrix.setE(matrix.getE() - pageRect.getLLX());
            matrix.setF(matrix.getF() - pageRect.getLLY());
            point = matrix.transform(point);
        }
        return point;
    }

    /// Creates destination to rectangle area. If autoRotate is true then the
    /// left and top is calculated relative to unrotated page, otherwise relative
    /// to the current page rotation.
    ///
    /// If autoRotate is true, properties Left and Top will differ from related
    /// constructor arguments.
    public static XYZExplicitDestination createDestination(Page page, double left, double top, double zoom,
                                                           boolean autoRotate) {
        Point point = new Point(left, top);
        if (autoRotate) {
            // With autoRotate false the arguments are stored as given, in current-rotation
            // coordinates.
            point = rotatePointToPage(page, point);
        }
        return new XYZExplicitDestination(page, point.getX(), point.getY(), zoom);
    }

    /// Creates destination to the upper left corner of the page. Zero position
    /// is calculated relative to the unrotated page.
    public static XYZExplicitDestination createDestinationToUpperLeftCorner(Page page, double zoom) {
        // A top equal to the unrotated page height is the upper edge. autoRotate maps it onto the
        // current rotation.
        return createDestination(page, 0.0, page.getPageRect(true).getHeight(), zoom, true);
    }

    /// Creates destination to the upper left corner of the page with zoom 0.
    public static XYZExplicitDestination createDestinationToUpperLeftCorner(Page page) {
        // In PDF an XYZ zoom of 0 leaves the viewer's current zoom unchanged.
        return createDestinationToUpperLeftCorner(page, 0.0);
    }

    /// Constructs new instance of XYZExplicitDestination.
    @Deprecated()
    public XYZExplicitDestination(IDocument doc, int pageNumber, double left, double top, double zoom) {
        // The document argument is not used. Only the page number is stored.
        this(pageNumber, left, top, zoom);
    }

    /// Constructs new instance of XYZExplicitDestination.
    ///
    /// int pageNumber.
    /// double left/double top/double zoom
    public XYZExplicitDestination(int pageNumber, double left, double top, double zoom) {
        super(pageNumber, ExplicitDestinationType.XYZ, new double[]{left, top, zoom});
    }

    /// Internal constructor
    ///
    XYZExplicitDestination(PdfObjectList list) {
        super(list);
    }

    /// Returns *PageNumber, Left, Top Zoom* format string.
    @Override
    public String toString() {
        // Numbers are formatted through formatProvider, so the output does not depend on the
        // default locale.
        return StringHelper.format(formatProvider, "{0} XYZ {1} {2} {3}",
                new Object[]{getPageNumber(), getLeft(), getTop(), getZoom()});
    }

}
