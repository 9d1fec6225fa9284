/*
 * Renders a check button or radio button for a form field and lays out its caption beside it.
 * After attributes are applied, updateRenderer picks a renderer: a radio-button renderer when some
 * ancestor of the parent is a DataNode, otherwise a checkbox renderer fed with the field's value.
 * draw places that renderer at the given location, sets the checked state and the shape and mark
 * names, and adds it to the page collector. It then draws an optional border as a circle or
 * rectangle and applies validation rules before adding the canvas. computeRects splits the
 * available area into caption and button rectangles according to the caption placement and
 * reserve.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.forms.FormField;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;

/**
 * Renders check buttons and radio buttons.
 */
class CheckButtonField extends FormElement2 {
    /**
     * Built by updateRenderer, so it stays null until applyAttributes or duplicate has run; while
     * null, draw skips the button block and only draws the border.
     */
    private RenderElement renderer;

    /**
     * Initializes a new instance of the {@link CheckButtonField} class.
     */
    public CheckButtonField() {
        // Defaults are a check mark on a square button with size 10; getIconSize reads size back
        // as a float.
        PropertyFactory.createObject(this, "mark", FormValueMapper.CheckIcon.CHECK);
        PropertyFactory.createObject(this, "shape", FormValueMapper.ButtonShape.SQUARE);
        PropertyFactory.createFloat(this, "size", 10);
        PropertyFactory.createString(this, "allowNeutral", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    /**
     * Walks up the parent chain recursively, starting at the given node itself, and returns the
     * first node that is a DataNode, or null when the chain ends without one.
     */
    private DataNode getNamedAncestor(XslNodeBase node) {
        if (node == null) {
            return null;
        }
        DataNode dataNode = TypeConverter.castTo(node, DataNode.class);
        if (dataNode != null) {
            return dataNode;
        }

        return getNamedAncestor(node.getParent());
    }

    @Override
    protected void applyAttributes(RenderContext2 context, XmlNode dataNode) {
        super.applyAttributes(context, dataNode);
        // updateRenderer reads the size attribute and the field value, so it runs only after the
        // base class has applied the attributes.
        updateRenderer();
    }

    @Override
    protected BaseStyle createNode(XfaElement parent, CaptionElement2 caption) {
        // The base style is cast to LineStyle, so the base result must be one; a new LineStyle is
        // copied from it and marked rounded and dashed.
        LineStyle style = new LineStyle((LineStyle) super.createNode(parent, caption));
        style.setRounded(true);
        style.setDashed(true);

        return style;
    }

    @Override
    SizeF2 getCellSize(XfaElement parent, BaseStyle style) {
        // An empty size is returned, so this element adds no cell size of its own.
        return SizeF2.Empty;
    }

    @Override
    Canvas createDrawable(Rectangle2 rectangle, float fontSize) {
        // Returns null; this element is painted through draw instead.
        return null;
    }

    private void updateRenderer() {
        // The search starts at the parent, so this element itself is never the ancestor found.
        DataNode xfa = getNamedAncestor(getParent());
        float size = getIconSize();
        if (TypeConverter.isInstanceOf(getParent().getParent(), FormField.class)) {
            FormField field = (FormField) (getParent().getParent());
            // The icon shrinks only when the enclosing field has a positive border width below the
            // icon size. Example: size 10 and border 3 give min(8, 3) = 3; border 9 gives min(8,
            // 9) = 8.
            if (field.getBorderWidth() > 0 && field.getBorderWidth() < size) {
                size = MathHelper.min(size - 2, field.getBorderWidth());
            }
        }
        if (xfa != null) {
            renderer = new RadioButtonField2(FloatPoint.origin.copy(), xfa.getValue(), size);
            // The text is the ancestor's hash code, so buttons under the same DataNode ancestor
            // get the same text.
            renderer.setText(IntParser.toText(xfa.hashCode()));
        } else {
            FormField field = TypeConverter.castTo(getField(), FormField.class);
            // When getField is not a FormField, the checkbox starts with an empty value.
            String value = StringHelper.EMPTY;
            if (field != null) {
                value = field.getValue();
            }

            renderer = new CheckboxField2(FloatPoint.origin.copy(), value, size);
        }
    }

    @Override
    public Object duplicate() {
        CheckButtonField copy = (CheckButtonField) super.duplicate();
        // The copy builds its own renderer from its own parent chain and attributes.
        copy.updateRenderer();
        return copy;
    }

    @Override
    public TemplateElement createCopy() {
        return new CheckButtonField();
    }

    static String getCheckButtonName() {
        return "checkButton";
    }

    public float getIconSize() {
        return TypeConverter.convertTo(findAttribute("size").getValue(), float.class);
    }

    @Override
    public String getTagName() {
        return getCheckButtonName();
    }

    boolean isChecked(FormField field) {
        // Returns true only when the field has an item child and the field's value node equals
        // that item's value element; a null field, missing item or missing value node all give
        // false.
        boolean retVal = false;
        if (field == null) {
            return retVal;
        }
        ItemElement itemElement = TypeConverter.castTo(field.findChild(ItemElement.tagName()), ItemElement.class);
        if (itemElement != null) {
            ValueNode valueNode = field.getValueNode();
            if ((valueNode != null) && (valueNode.valueEquals(itemElement.getValueElement()))) {
                retVal = true;
            }
        }

        return retVal;
    }

    @Override
    public void draw(Canvas canvas, Canvas shapesCanvas, ApsPageCollection canvasCollector, FloatPoint location, SizeF2 formSize) {
        FormField field = TypeConverter.castTo(getField(), FormField.class);
        boolean isChecked = isChecked(field);

        if (renderer != null) {
            renderer.copyPositionTo(location.copy());
            renderer.setCanvas(canvas);

            // Only a checkbox renderer receives the checked state; a radio-button renderer is left
            // as built.
            CheckboxField2 check = TypeConverter.castTo(renderer, CheckboxField2.class);
            if (check != null) {
                check.setChecked(isChecked);
            }
            // The field's rotate attribute, converted to float, is passed to setWidth.
            renderer.setWidth(TypeConverter.convertTo(field.findAttribute("rotate").getValue(), float.class));
            renderer.setVisible(!isHidden());

            FormValueMapper.ButtonShape shape = (FormValueMapper.ButtonShape) findAttribute("shape").getValue();
            FormValueMapper.CheckIcon icon = (FormValueMapper.CheckIcon) findAttribute("mark").getValue();

            // A square button with a check mark is rendered with a cross mark.
            if (shape.equals(FormValueMapper.ButtonShape.SQUARE) && icon.equals(FormValueMapper.CheckIcon.CHECK)) {
                icon = FormValueMapper.CheckIcon.CROSS;
            }

            // The names are written after the square-and-check substitution, so such a button
            // carries the cross mark name.
            renderer.getAttributes().put("shape", FormValueMapper.buttonShapeName(shape));
            renderer.getAttributes().put("mark", FormValueMapper.checkIconName(icon));

            canvasCollector.addElement(renderer);
        }

        BorderElement border = TypeConverter.castTo(findChild(BorderElement.getTagName5()), BorderElement.class);
        // The border is drawn only when it exists and its presence is none of hidden, no-print or
        // no-view.
        if ((border != null) &&
                !border.getPresence().equals(FormValueMapper.FileFormat2.HIDDEN) &&
                !border.getPresence().equals(FormValueMapper.FileFormat2.NO_PRINT) &&
                !border.getPresence().equals(FormValueMapper.FileFormat2.NO_VIEW)) {
            // Black is used unless the border's edge has a color child in sRGB.
            DrColor borderColor = DrColor.BLACK;

            EdgeElement edge = TypeConverter.castTo(border.findChild(EdgeElement.defaultTagName()), EdgeElement.class);
            if (edge != null) {
                ColorValue color = TypeConverter.castTo(edge.findChild(ColorValue.getTagName6()), ColorValue.class);
                if ((color != null) && color.isSRGB()) {
                    borderColor = color.parseColor();
                }
            }

            // Shape value 1 draws a circle inscribed in the icon box; any other value draws a
            // rectangle of icon size with a 0.5 stroke. Example: location (20, 30) and size 10
            // give centre (25, 35) and radius 5. Both use the unreduced icon size rather than the
            // size chosen in updateRenderer.
            switch (((FormValueMapper.ButtonShape) findAttribute("shape").getValue()).getValue()) {
                case 1:
                    drawCircle(location.getX() + getIconSize() / 2, location.getY() + getIconSize() / 2, getIconSize() / 2, canvas, borderColor, false);
                    break;
                default:
                    ApsPath path = new ApsPath(new StrokeStyle(borderColor, 0.5f));
                    PathFigure figure = new PathFigure();
                    path.addChild((ApsNode) figure);
                    figure.addRectangle(new Rectangle2(location.copy(), new SizeF2(getIconSize(), getIconSize())));
                    figure.setClosed(true);
                    canvas.addChild((ApsNode) path);
                    break;
            }
        }

        boolean skipValidation = false;
        // Validation is skipped only when the collector is enabled and the field's parent DataNode
        // has rules whose null test is NONE. Otherwise the field's own rules, which may be absent,
        // are applied to the renderer.
        if (canvasCollector.isEnabled()) {
            DataNode fieldDataNode = TypeConverter.castTo(field.getParent(), DataNode.class);
            if (fieldDataNode != null) {
                ValidationRules validationRules = TypeConverter.castTo(fieldDataNode.findChild(ValidationRules.getTypeKey()), ValidationRules.class);
                if ((validationRules != null) && validationRules.getNullTest().equals(FormValueMapper.BreakType.NONE)) {
                    skipValidation = true;
                }
            }
        }

        if (!skipValidation) {
            applyRules(TypeConverter.castTo(field.findChild(ValidationRules.getTypeKey()), ValidationRules.class), renderer);
        }

        // The canvas holding the border is added to the collector after the renderer.
        canvasCollector.addElement(canvas);
    }

    @Override
    public String[] getRequiredKeys() {
        return new String[]{
                BorderElement.getTagName5(),
                ExtrasStyle.tagName(),
                MarginElement.tagName()
        };
    }

    /**
     * Approximates a circle with four cubic Bézier quarter arcs around the origin, then moves it
     * to (x, y) with a translation matrix. The arcs run from (0, r) through (r, 0), (0, -r) and
     * (-r, 0) back to (0, r). The stroke uses the given color; a fill, when requested, is always
     * black.
     */
    static void drawCircle(float x, float y, float radius, Canvas canvas, DrColor color, boolean fill) {
        ApsPath path = new ApsPath(new StrokeStyle(color, 0.5f));
        path.setDrawing(new Matrix2(1, 0, 0, 1, x, y));
        PathFigure figure = new PathFigure();
        figure.setClosed(true);
        path.addChild((ApsNode) figure);
        // 0.55228 is the usual control-point factor for approximating a quarter circle with one
        // cubic curve. Example: radius 5 places the first arc's control points at (2.76, 5) and
        // (5, 2.76).
        final float magic = 0.55228f;
        float x1 = 0, y1 = radius, x2 = radius, y2 = 0;
        float c1x = x1 + magic * radius, c1y = y1;
        float c2x = x2, c2y = y2 + magic * radius;
        BezierSegment2 bezierSeg = new BezierSegment2(new FloatPoint(x1, y1), new FloatPoint(c1x, c1y), new FloatPoint(c2x, c2y), new FloatPoint(x2, y2));
        figure.addSegment(bezierSeg);
        x1 = x2;
        y1 = y2;
        x2 = 0;
        y2 = -radius;
        c1x = x1;
        c1y = y1 - magic * radius;
        c2x = x2 + magic * radius;
        c2y = y2;
        bezierSeg = new BezierSegment2(new FloatPoint(x1, y1), new FloatPoint(c1x, c1y), new FloatPoint(c2x, c2y), new FloatPoint(x2, y2));
        figure.addSegment(bezierSeg);
        x1 = x2;
        y1 = y2;
        x2 = -radius;
        y2 = 0;
        c1x = x1 - magic * radius;
        c1y = y1;
        c2x = x2;
        c2y = y2 - magic * radius;
        bezierSeg = new BezierSegment2(new FloatPoint(x1, y1), new FloatPoint(c1x, c1y), new FloatPoint(c2x, c2y), new FloatPoint(x2, y2));
        figure.addSegment(bezierSeg);
        x1 = x2;
        y1 = y2;
        x2 = 0;
        y2 = radius;
        c1x = x1;
        c1y = y1 + magic * radius;
        c2x = x2 - magic * radius;
        c2y = y2;
        bezierSeg = new BezierSegment2(new FloatPoint(x1, y1), new FloatPoint(c1x, c1y), new FloatPoint(c2x, c2y), new FloatPoint(x2, y2));
        figure.addSegment(bezierSeg);
        if (fill) {
            path.setBrush(new SolidBrush2(DrColor.BLACK));
        }
        canvas.addChild((ApsNode) path);
    }

    @Override
    protected Rectangle2 clipRect(Rectangle2 rect, ParaElement para, Rectangle2 bounds) {
        // When the bounds are no taller than the rectangle, it is returned as is; otherwise the
        // base clip gets copies made by duplicate.
        if (bounds.getHeight() <= rect.getHeight()) {
            return rect;
        }
        return super.clipRect(rect.duplicate(), para, bounds.duplicate());
    }

    @Override
    Rectangle2[] computeRects(Rectangle2 rect, SizeF2 preferredSize) {
        Rectangle2[] retVal = null;

        CaptionElement2 captionElement = TypeConverter.castTo(getParent().getParent().findChildByType(CaptionElement2.getElementName9()), CaptionElement2.class);
        ParaElement para = TypeConverter.castTo(getParent().getParent().findChildByType(ParaElement.tagName()), ParaElement.class);
        MarginElement insets = TypeConverter.castTo(getParent().getParent().findChildByType(MarginElement.tagName()), MarginElement.class);
        // Margins shrink the area on every side. Example: rect (0, 0, 100, 20) with insets left 2,
        // right 3, top 1 and bottom 1 becomes (2, 1, 95, 18).
        if (insets != null) {
            rect = new Rectangle2(
                    rect.getX() + insets.getLeftInset(),
                    rect.getY() + insets.getTopInset(),
                    rect.getWidth() - insets.getLeftInset() - insets.getRightInset(),
                    rect.getHeight() - insets.getTopInset() - insets.getBottomInset());
        }

        Rectangle2 captionRect = Rectangle2.Empty.duplicate();
        Rectangle2 fieldRect = Rectangle2.Empty.duplicate();
        SizeF2 fieldSize = new SizeF2(getIconSize(), getIconSize());

        if (captionElement == null) {
            // With no caption, the button sits in the top-right corner. Example: right edge 97 and
            // icon size 10 put it at x 87.
            fieldRect = new Rectangle2(
                    rect.getRight() - getIconSize(),
                    rect.getTop(), getIconSize(), getIconSize());
            clipRect(fieldRect.duplicate(), para, rect.duplicate()).copyTo(fieldRect);
        } else {
            switch (captionElement.getPlacement().getValue()) {
                case 1: {
                    // Placement 1 puts the caption along the bottom edge, using a reserve other
                    // than -1 or 0 as its height. The button goes at the top-left and is fitted
                    // within the whole area.
                    if (!FloatUtil.isEqual(captionElement.getReserve(), -1) && !FloatUtil.isEqual(captionElement.getReserve(), 0)) {
                        preferredSize.setHeight(captionElement.getReserve());
                    }
                    captionRect = new Rectangle2(
                            rect.getX(),
                            rect.getBottom() - preferredSize.getHeight(),
                            preferredSize.getWidth(),
                            preferredSize.getHeight());
                    fieldRect = new Rectangle2(rect.getX(), rect.getY(), fieldSize.getWidth(), fieldSize.getHeight());
                    fitRect(fieldRect.duplicate(), para, rect.duplicate()).copyTo(fieldRect);
                }
                break;
                case 3:
                    boolean reverse = false;
                    // A reserve below -1 gives a caption of that absolute width starting just
                    // after the icon. Any other reserve except -1 and 0 gives a caption of that
                    // width aligned to the right edge. Example: x 0, width 100 and reserve 30 give
                    // caption x 70; reserve -40 with icon 10 gives width 40 at x 10.
                    if (!FloatUtil.isEqual(captionElement.getReserve(), -1) && !FloatUtil.isEqual(captionElement.getReserve(), 0)) {
                        if (captionElement.getReserve() < -1) {
                            preferredSize.setWidth(MathHelper.abs(captionElement.getReserve()));
                            reverse = false;
                        } else {
                            preferredSize.setWidth(captionElement.getReserve());
                            reverse = true;
                        }
                    }
                    captionRect = new Rectangle2(
                            reverse ? rect.getRight() - preferredSize.getWidth() : rect.getX() + getIconSize(),
                            rect.getY(), preferredSize.getWidth(), preferredSize.getHeight());
                    fieldRect = new Rectangle2(rect.getX(), rect.getY(), fieldSize.getWidth(), fieldSize.getHeight());
                    clipRect(captionRect.duplicate(), para, rect.duplicate()).copyTo(captionRect);
                    clipRect(fieldRect.duplicate(), para, rect.duplicate()).copyTo(fieldRect);
                    // The button is fitted into the area's width minus the caption width. Example:
                    // 100 - 30 = 70.
                    fitRect(fieldRect.duplicate(), para, new Rectangle2(rect.getLocation().copy(),
                                    new SizeF2(rect.getWidth() - preferredSize.getWidth(), fieldRect.getHeight())))
                            .copyTo(fieldRect);
                    break;
                case 0:
                case 2: {
                    // Placements 0 and 2 put the caption at the left, using a reserve other than
                    // -1 or 0 as its width. The button follows right after the caption and is
                    // fitted into the remaining width.
                    if (!FloatUtil.isEqual(captionElement.getReserve(), -1) && !FloatUtil.isEqual(captionElement.getReserve(), 0)) {
                        preferredSize.setWidth(captionElement.getReserve());
                    }
                    captionRect = new Rectangle2(
                            rect.getX(),
                            rect.getY(),
                            preferredSize.getWidth(),
                            preferredSize.getHeight());
                    fieldRect = new Rectangle2(rect.getX() + preferredSize.getWidth(), rect.getY(), fieldSize.getWidth(), fieldSize.getHeight());
                    clipRect(captionRect.duplicate(), para, rect.duplicate()).copyTo(captionRect);
                    clipRect(fieldRect.duplicate(), para, rect.duplicate()).copyTo(fieldRect);
                    fitRect(fieldRect.duplicate(), para, new Rectangle2(
                                    fieldRect.getLocation().copy(),
                                    new SizeF2(rect.getWidth() - preferredSize.getWidth(), fieldRect.getHeight())))
                            .copyTo(fieldRect);
                }
                break;
                case 4: {
                    // Placement 4 puts the caption on top, using a reserve other than -1 or 0 as
                    // its height. The button starts directly below it at y plus the caption
                    // height.
                    if (!FloatUtil.isEqual(captionElement.getReserve(), -1) && !FloatUtil.isEqual(captionElement.getReserve(), 0)) {
                        preferredSize.setHeight(captionElement.getReserve());
                    }
                    captionRect = new Rectangle2(
                            rect.getX(),
                            rect.getY(),
                            preferredSize.getWidth(),
                            preferredSize.getHeight());
                    fieldRect = new Rectangle2(
                            rect.getX(),
                            rect.getY() + preferredSize.getHeight(),
                            fieldSize.getWidth(),
                            fieldSize.getHeight());
                    fitRect(fieldRect.duplicate(), para, rect.duplicate()).copyTo(fieldRect);
                }
                break;
            }
        }

        retVal = new Rectangle2[]{
                captionRect,
                fieldRect
        };

        return retVal;
    }
}
