/*
 * Defines the template's "line" element, which is placed under an edge element. The constructor
 * registers hand, slope (default '\\'), use and usehref. draw adds one stroked diagonal path to
 * the canvas. The stroke is styled from the child edge: thickness from the edge, and color from an
 * sRGB color child, otherwise black. Nothing is drawn when the edge's presence is hidden,
 * invisible or inactive. A nonzero z rotates the path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.FloatRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.FloatSize;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TransformMatrix;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class LineElement extends XfaElement {

    public LineElement() {
        PropertyFactory.createObject(this, "hand", TypeConverter.toValue(FormValueMapper.LayoutKind.EVEN));
        PropertyFactory.createChar(this, "slope", '\\');
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    static String tagName() {
        return "line";
    }

    @Override
    public TemplateElement createCopy() {
        return new LineElement();
    }


    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getParentNames() {
        return new String[]{EdgeElement.defaultTagName()};
    }

    void draw(Canvas canvas, FloatPoint position,
              FloatSize dimension, float z) {
        // This thickness and black are used when the line has no edge child.
        float thickness = 0.75f;
        EdgeElement edge =
                TypeConverter.castTo(findChild(EdgeElement.defaultTagName()), EdgeElement.class);
        if (edge != null && (edge.getPresence().equals(FormValueMapper.Presence.HIDDEN)
                || edge.getPresence().equals(FormValueMapper.Presence.INVISIBLE) || edge.getPresence().equals(FormValueMapper.Presence.INACTIVE))) {
            return;
        }

        DrColor color = DrColor.BLACK;
        if (edge != null) {
            thickness = edge.getThickness();
            ColorValue c = TypeConverter.castTo(edge.findChild(ColorValue.tagName()), ColorValue.class);
            if (c != null && c.isSRGB()) {
                color = c.parseColor();
            }
        }

        ApsPath pathNode = new ApsPath(new StrokeStyle(color, thickness));
        // FloatUtil.isEqual compares z with 0 so that no transform is attached for an unrotated
        // line.
        if (!FloatUtil.isEqual(z, 0)) {
            pathNode.setDrawing(new TransformMatrix());
            pathNode.getDrawing().rotate(z);
        }

        PathFigure pathFigure = new PathFigure();
        pathNode.addChild((ApsNode) pathFigure);

        // A '/' slope runs the line the other way across the box
        boolean slope = TypeConverter.convertTo(findAttribute("slope").getValue(), char.class) == '/';
        FloatRectangle rect = new FloatRectangle(position.getX(), position.getY(), dimension.getWidth(), dimension.getHeight());
        // Only a '/' slope with a positive left and bottom joins the top-left and bottom-right
        // corners. Every other case, including the default '\\', joins the top-right and
        // bottom-left corners.
        if (slope && rect.getLeft() > 0 && rect.getBottom() > 0) {
            pathFigure.addLine(new FloatPoint(rect.getLeft(), rect.getTop()), new FloatPoint(rect.getRight(), rect.getBottom()));
        } else {
            pathFigure.addLine(new FloatPoint(rect.getRight(), rect.getTop()), new FloatPoint(rect.getLeft(), rect.getBottom()));
        }

        canvas.addChild((ApsNode) pathNode);
    }
}
