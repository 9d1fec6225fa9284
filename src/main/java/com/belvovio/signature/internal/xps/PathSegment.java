/*
 * Abstract base for XPS path segments, holding two flags shared by every subclass: stroked (true
 * by default) and relative (false by default). Loading sets stroked from the IsStroked attribute,
 * and copyFrom carries both flags across.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.geom.Point2D;

public abstract class PathSegment extends XpsElement {
    private boolean stroked = true;

    public boolean isStroked() {
        return this.stroked;
    }

    public void setStroked(boolean stroked) {
        this.stroked = stroked;
    }

    private boolean relative = false;

    boolean isRelative() {
        return this.relative;
    }

    void setRelative(boolean relative) {
        this.relative = relative;
    }

    PathSegment(XpsNodeContext context, boolean stroked) {
        super(context);
        this.stroked = stroked;
    }

    PathSegment(XpsNodeContext context) {
        super(context);
    }

    @Override
    void loadProperties(final XmlElement element) {
        final String stroke = XpsParseUtils.getStringAttribute(element, "IsStroked");
        // A missing or empty attribute leaves the segment stroked, as does the exact text "true";
        // the comparison is case-sensitive, so "True" or "false" turns stroking off.
        this.stroked = (StringHelper.isNullOrEmpty(stroke) || "true".equals(stroke));
    }

    abstract String formatSegment(final String segmentType, final Point2D.Float[] currentPoint);

    @Override
    void copyFrom(final XpsElement source) {
        // The cast throws ClassCastException if source is not a PathSegment.
        final PathSegment segmentSource = (PathSegment) source;
        this.stroked = segmentSource.stroked;
        this.relative = segmentSource.relative;
    }
}
