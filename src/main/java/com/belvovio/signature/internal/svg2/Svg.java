/*
 * Models an SVG "svg" element, which can be the root one or a nested one. The constructor stamps
 * the SVG version and namespace attributes. Width and height default to 100%. build derives the
 * element's viewport rectangle. When the parent offers no size and a dimension is a percentage,
 * build first tries to derive a size from the viewBox or from the children's bounds. If the size
 * is still empty, it falls back to 500 units scaled to DPI.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Svg extends SvgStyle implements ElementBuilder {
    public Svg() {
        tagName = "svg";
        attributes.setAttribute("version", "1.1");
        attributes.setAttribute("xmlns", "http://www.w3.org/2000/svg");
        attributes.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
    }

    public final SvgLength getX() {
        return SvgLength.parse(attributes.getAttribute("X", "0"), SvgLength.of(0));
    }

    public final void setX(SvgLength value) {
        attributes.setAttribute("X", value.toString());
    }

    public final SvgLength getY() {
        return SvgLength.parse(attributes.getAttribute("y", "0"), SvgLength.of(0));
    }

    public final void setY(SvgLength value) {
        attributes.setAttribute("Y", value.toString());
    }

    public final SvgLength getWidth() {
        return SvgLength.parse(attributes.getAttribute("width", "100%"), SvgLength.ofPercent(100));
    }

    public final void setWidth(SvgLength value) {
        attributes.setAttribute("width", value.toString());
    }

    public final SvgLength getHeight() {
        return SvgLength.parse(attributes.getAttribute("height", "100%"), SvgLength.ofPercent(100));
    }

    public final void setHeight(SvgLength value) {
        attributes.setAttribute("height", value.toString());
    }

    // A value of 'true' means the element is a root-most svg element.
    public final boolean isRoot() {
        // parent must be set before this is called, because its tagName is read directly.
        return "root".equals(parent.tagName);
    }

    // Root svg elements default to visible overflow, nested ones to hidden.
    @Override
    public String getOverflow() {
        String defaultValue = isRoot() ? "visible" : "hidden";
        return attributes.getAttribute("overflow", defaultValue);
    }

    @Override
    public void setOverflow(String value) {
        attributes.setAttribute("overflow", value);
    }

    /**
     * True for hidden or scroll. With no overflow attribute, a root svg defaults to visible and is
     * not clipped, while a nested svg defaults to hidden and is clipped.
     */
    public final boolean isOverflowClipped() {
        String value = getOverflow();
        return StringHelper.equals("hidden", value, (short) 3) ||
                StringHelper.equals("scroll", value, (short) 3);
    }


    public final RectF getViewBox() {
        return RectF.parse(attributes.getAttribute("viewBox"));
    }

    public final void setViewBox(RectF value) {
        // A null viewBox is passed through as a null attribute value instead of calling toString
        // on it.
        attributes.setAttribute("viewBox", value == null ? null : value.toString());
    }

    public final AspectRatio2 getPreserveAspectRatio() {
        return AspectRatio2.parse(attributes.getAttribute("preserveAspectRatio"));
    }

    public final void setPreserveAspectRatio(AspectRatio2 value) {
        attributes.setAttribute("preserveAspectRatio", value.toString());
    }

    @Override
    public final RectangleF2 build(LengthResolver t, SizeF2 parentViewPort) {

        // A percentage cannot be resolved against an empty parent viewport, so a size is derived
        // first, but only in that case.
        if (parentViewPort.isEmpty() && (getWidth().isPercentage() || getHeight().isPercentage())) {
            RectF vbox;
            if ((vbox = getViewBox()) != null) {
                // A viewBox, when present, is converted through the resolver and applied to
                // parentViewPort before the empty check below.
                vbox.transform(t).getTransform().apply(parentViewPort);
            } else if ((getWidth().getValue() != 100) || (getHeight().getValue() != 100)) {
                //in case parent is resizing by contained content
                RectangleF2 groupRect = new RectangleF2();
                // The numeric values are compared whatever their unit. width="50%" enters this
                // branch, while width and height both "100%" skip it and fall through to the
                // 500-unit fallback.
                for (int i = 0; i < getChildren().size(); i++) {
                    ElementBuilder childBuilder = TypeHelper.asType(getChildren().getChild(i), ElementBuilder.class);
                    if (childBuilder != null) {
                        RectangleF2 elementFrame = childBuilder.build(t, parentViewPort.copy()).getBounds();

                        if (!elementFrame.isEmpty()) {
                            // Empty child frames are skipped, and the remaining frames are unioned
                            // into groupRect, which is then applied to parentViewPort.
                            RectangleF2.union(groupRect.getBounds(), elementFrame.getBounds()).assignTo(groupRect);
                        }
                    }
                }
                groupRect.getTransform().apply(parentViewPort);
            }
        }

        // If neither the viewBox nor the children produced a size, a 500 by 500 viewport scaled to
        // the resolver's DPI is used.
        if (parentViewPort.isEmpty()) {
            parentViewPort = new SizeF2(t.scaleToDpi(500.0f), t.scaleToDpi(500.0f));
        }

        // A root svg always sits at 0,0 whatever its x and y attributes say. Only nested ones
        // resolve their position.
        float x = isRoot() ? 0 : t.convertLength(getX(), "x", this, parentViewPort.copy());
        float y = isRoot() ? 0 : t.convertLength(getY(), "y", this, parentViewPort.copy());
        float width = t.convertLength(getWidth(), "width", this, parentViewPort.copy());
        float height = t.convertLength(getHeight(), "height", this, parentViewPort.copy());
        return new RectangleF2(x, y, width, height);
    }
}
