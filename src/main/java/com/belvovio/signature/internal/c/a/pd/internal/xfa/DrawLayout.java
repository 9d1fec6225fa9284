/*
 * Measures and draws the box of an XFA element. getBounds measures once per reset and stores the
 * results in boundsBase and boundsCurrent: through the owner's form element when it has one,
 * otherwise through DrawElement.computeBox. Every call then derives the final size from those
 * stored sizes plus the owner's current w, h and minimum attributes, edge thickness and caption
 * font. render draws border, square annotation and line decorations on a new Canvas, then either
 * hands off to the form element using layout boxes built from the stored boundsBase, or adds the
 * draw's text and picture to the page list; getBounds therefore needs to run before render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class DrawLayout {
    private XfaElement owner;
    /**
     * True once sizes are stored; reset clears only this flag, so the stored sizes stay until the
     * next measurement overwrites them.
     */
    private boolean computed = false;
    private SizeF2 boundsBase = SizeF2.Empty.duplicate();
    private SizeF2 boundsCurrent = SizeF2.Empty.duplicate();

    public DrawLayout(XfaElement owner) {
        this.owner = owner;
    }

    /**
     * The next getBounds call measures again.
     */
    public void reset() {
        this.computed = false;
    }

    private SizeF2 computeAdjustedBounds() {
        float additionalWidth = 0.0f;
        float additionalHeight = 0.0f;
        ISized sizeElement = TypeConverter.cast(this.owner, ISized.class);
        // A zero width attribute means "size to content": the stored base and current widths are
        // summed, skipping empty ones.
        if (sizeElement.getWidth() == 0.0f) {
            if (!this.boundsBase.isEmpty()) {
                additionalWidth = 0.0f + this.boundsBase.getWidth();
            }
            if (!this.boundsCurrent.isEmpty()) {
                additionalWidth += this.boundsCurrent.getWidth();
            }
        }
        if (sizeElement.getHeight() == 0.0f) {
            if (!this.boundsBase.isEmpty()) {
                additionalHeight = 0.0f + this.boundsBase.getHeight();
            }
            if (!this.boundsCurrent.isEmpty()) {
                additionalHeight += this.boundsCurrent.getHeight();
            }
        }
        // Edge and caption extras are added only when the owner has a ui child.
        UiNode uiElement = TypeConverter.cast(this.owner.getChildElement(UiNode.tagName()), UiNode.class);
        if (uiElement != null) {
            NodeList2 nodeList = uiElement.select("..#edge[*]");
            // Edge thickness counts only when exactly one edge is found and its presence is
            // neither INACTIVE nor HIDDEN; both top and bottom are added, hence the factor 2.
            if (nodeList.getNodes().size() == 1) {
                EdgeElement edge = TypeConverter.cast(nodeList.getNodes().get_Item(0), EdgeElement.class);
                if (!edge.getPresence().equals(FormValueMapper.FileFormat2.INACTIVE) && !edge.getPresence().equals(FormValueMapper.FileFormat2.HIDDEN)) {
                    additionalHeight += edge.getThickness() * 2.0f;
                }
            }
            CaptionElement2 caption = TypeConverter.cast(this.owner.getChildElement(CaptionElement2.getElementName9()), CaptionElement2.class);
            if (caption != null) {
                FontStyle2 font = TypeConverter.cast(caption.getChildElement(FontStyle2.tagName()), FontStyle2.class);
                if (font == null) {
                    // The caption's own font is preferred, with the owner's font as fallback; the
                    // caption adds 0.2 × font size to the height.
                    font = TypeConverter.cast(this.owner.getChildElement(FontStyle2.tagName()), FontStyle2.class);
                }
                if (font != null) {
                    additionalHeight += 0.2f * font.getSize();
                }
            }
        }
        // Only a positive-zero attribute counts as unset here; unset sides use the larger of the
        // minimum and the summed extras. Example: h = 0, minH = 0, base height 12, current empty,
        // one edge of thickness 0.5 and caption font size 10 give 12 + 1 + 2 = 15. With w = 0,
        // minW = 50 and widths 30 + 10 = 40, the width is 50.
        return new SizeF2(Integer.compare(Float.floatToRawIntBits(sizeElement.getWidth()), 0) == 0 ? MathHelper.max(sizeElement.getMinWidth(), additionalWidth) : sizeElement.getWidth(), 
                Integer.compare(Float.floatToRawIntBits(sizeElement.getHeight()), 0) == 0 ? MathHelper.max(sizeElement.getMinHeight(), additionalHeight) : sizeElement.getHeight());
    }

    public SizeF2 getBounds() {
        // Even on the cached path the adjustments are recomputed, so changes to w, h, minimums,
        // edges or captions show up without a reset.
        if (this.computed) {
            return computeAdjustedBounds();
        }
        // Set before measuring, so a call back into getBounds during measurement takes the cached
        // path instead of measuring again.
        this.computed = true;
        FormElement2 form = this.owner.getFormElement();
        if (form != null) {
            ISized[] isizePtr = {null};
            // The first resolveSize fills the array with the sizing element it used; the second
            // call measures against that element to fill boundsCurrent.
            form.resolveSize(this.owner, isizePtr).copyTo(this.boundsBase);
            ISized sizeElement = isizePtr[0];
            form.resolveSize(this.owner, sizeElement).copyTo(this.boundsCurrent);
        } else {
            // Without a form element, only a DrawElement owner is measured, and only boundsBase is
            // written.
            DrawElement draw = TypeConverter.cast(this.owner, DrawElement.class);
            if (draw != null) {
                draw.computeBox(this.owner).copyTo(this.boundsBase);
            }
        }
        return computeAdjustedBounds();
    }

    public void render(ApsPageCollection pageList, FloatPoint location, SizeF2 boundsBase) {
        Canvas canvas = new Canvas();
        // An identity transform is set first, so children that copy the builder's transform (see
        // renderChildren) start unrotated.
        canvas.setTransform(new Matrix2());
        Object objValue = this.owner.getProperty("rotate").getValue();
        float rotation = TypeConverter.convert(objValue, Float.TYPE).floatValue();
        Object objValue2 = this.owner.getProperty("presence").getValue();
        // A presence whose numeric value is 3 skips the decorations here and the form's border in
        // renderChildren.
        boolean prepareBorder = TypeConverter.convert(objValue2, FormValueMapper.FileFormat2.class).getValue() != 3;
        FormElement2 form = this.owner.getFormElement();
        // Decorations are drawn in order: border element, then square annotation, then line.
        // Button forms skip all three.
        if (prepareBorder && !TypeConverter.isInstance(form, ButtonElement.class)) {
            BorderElement borderElement = TypeConverter.cast(this.owner.getChildElement(BorderElement.getTagName5()), BorderElement.class);
            renderContent(borderElement, canvas, location.copy(), boundsBase.duplicate(), rotation, false);
            renderBorder(canvas, location.copy(), boundsBase.duplicate(), rotation);
            renderBackground(canvas, location.copy(), boundsBase.duplicate(), rotation);
        }
        // With a form element, drawing is handed to the form and this method returns; the draw's
        // text and picture are not drawn.
        if (form != null) {
            renderChildren(canvas, form, pageList, location.copy(), boundsBase.duplicate(), rotation, prepareBorder);
            return;
        }
        DrawElement draw = TypeConverter.cast(this.owner, DrawElement.class);
        if (draw != null) {
            // The draw's text is painted at the given location and size with the element's
            // rotation.
            canvas.addChild((ApsNode) draw.buildRenderNode(new Rectangle2(location.copy(), boundsBase.duplicate()), rotation));
        }
        // The canvas joins the page list before any picture, so a picture in the value is added
        // after the decorations and text.
        pageList.addElement(canvas);
        ValueNode valueNode = TypeConverter.cast(this.owner.getChildElement(ValueNode.valueTag()), ValueNode.class);
        if (valueNode != null) {
            ImageElement picture = TypeConverter.cast(valueNode.getChildren().findByType(ImageElement.tagName()), ImageElement.class);
            if (picture != null) {
                picture.render(pageList, location.copy(), boundsBase.duplicate());
            }
        }
    }

    private void renderChildren(Canvas builder, FormElement2 form, ApsPageCollection pageList, FloatPoint location, SizeF2 boundsBase, float rotation, boolean targetExit) {
        // Index 0 is the outer container box and index 1 the content box; both derive from the
        // outer rectangle and the stored boundsBase, which stays empty if getBounds never ran.
        Rectangle2[] layoutTargets = form.createLayoutBoxes(new Rectangle2(location.copy(), boundsBase.duplicate()), this.boundsBase.duplicate());
        if (targetExit) {
            BorderElement border = TypeConverter.cast(form.getChildElement(BorderElement.getTagName5()), BorderElement.class);
            // The form's own border is drawn in the content box with the final flag set to true,
            // unlike the draw's border in render, which passes false.
            renderContent(border, builder, layoutTargets[1].getLocation().copy(), layoutTargets[1].getSize().duplicate(), rotation, true);
        }
        Canvas container = form.createBox(layoutTargets[0].normalize(), rotation);
        if (container != null) {
            builder.addChild((ApsNode) container);
        }
        Canvas target = form.createBoxContent(layoutTargets[1].normalize(), rotation);
        if (target != null) {
            // The content canvas takes the builder's current transform, so both are drawn under
            // the same transform.
            target.setTransform(builder.getTransform());
        }
        form.render(builder, target, pageList, layoutTargets[1].getLocation().copy(), layoutTargets[1].getSize().duplicate());
    }

    private void renderContent(BorderElement borderElement, Canvas builder, FloatPoint location, SizeF2 boundsBase, float rotation, boolean targetExit) {
        if (borderElement != null) {
            // A missing border draws nothing.
            borderElement.renderBorder(builder, location.copy(), boundsBase.duplicate(), rotation, 3, targetExit);
        }
    }

    private void renderBorder(Canvas builder, FloatPoint location, SizeF2 boundsBase, float rotation) {
        // A square annotation directly under the owner wins; otherwise one inside the value child
        // is used, and with neither nothing is drawn.
        SquareAnnotation2 squareAnnot = TypeConverter.cast(this.owner.getChildElement(SquareAnnotation2.getDefaultTypeName()), SquareAnnotation2.class);
        if (squareAnnot == null) {
            ValueNode valueNode = TypeConverter.cast(this.owner.getChildElement(ValueNode.valueTag()), ValueNode.class);
            if (valueNode != null) {
                squareAnnot = TypeConverter.cast(valueNode.getChildren().findByType(SquareAnnotation2.getDefaultTypeName()), SquareAnnotation2.class);
            }
        }
        if (squareAnnot != null) {
            squareAnnot.draw(builder, location.copy(), boundsBase.duplicate(), rotation, 3, false);
        }
    }

    private void renderBackground(Canvas builder, FloatPoint location, SizeF2 boundsBase, float rotation) {
        // Looks up the line the same way: under the owner first, then inside the value child.
        LineElement lineElem = TypeConverter.cast(this.owner.getChildElement(LineElement.tagName()), LineElement.class);
        if (lineElem == null) {
            ValueNode valueNode = TypeConverter.cast(this.owner.getChildElement(ValueNode.valueTag()), ValueNode.class);
            if (valueNode != null) {
                lineElem = TypeConverter.cast(valueNode.getChildren().findByType(LineElement.tagName()), LineElement.class);
            }
        }
        if (lineElem != null) {
            lineElem.draw(builder, location.copy(), boundsBase.duplicate(), rotation);
        }
    }
}
