/*
 * Paints a fill for a shape path. applyAttributes picks up the fill-type child elements. paintFill
 * sets a solid brush on the given ApsPath, draws it on the canvas, then draws any pattern child
 * over the same area. Painting is skipped by two presence checks, one on the presence field and
 * one on the registered presence attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

class FillElement extends XfaElement {
    private FormValueMapper.FileFormat2 presence = FormValueMapper.FileFormat2.VISIBLE;

    FillElement() {
        PropertyFactory.createObject(this, "presence",
                TypeConverter.convertValue(FormValueMapper.FileFormat2.VISIBLE));
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);

    }

    @Override
    public void applyAttributes(RenderContext2 r, XmlNode n) {
        // The five tag names come from the element classes, so matching stays tied to their
        // declared names.
        String[] elements = {XslTypeElement.elementName(), PatternNode.getElementName10(),
                RadialElement.elementName(), SolidElement.elementName(), StippleElement.elementName()};
        new ElementMatcher(elements, this).applyMatches(r, n, this);
        super.applyAttributes(r, n);
    }

    @Override
    public TemplateElement createCopy() {
        return new FillElement();
    }

    static String elementName() {
        return "fill";
    }

    @Override
    public String getTagName() {
        return elementName();
    }

    void paintFill(Canvas canvas, FloatPoint parentLocation, SizeF2 parentSize, ApsPath apsPath, DrColor defaultColor) {

        // draw only if presence is visible or invisible
        if (!presence.equals(FormValueMapper.FileFormat2.VISIBLE) && !presence.equals(FormValueMapper.FileFormat2.INVISIBLE)) {
            return;
        }
        // Don't draw if the presence attribute is hidden or invisible
        Bindable presFiller = this.getAttribute("presence");
        // Compares attribute and constant by name: when the attribute's name equals that of HIDDEN
        // or INVISIBLE, nothing is drawn. A missing attribute does not block drawing.
        if (presFiller != null &&
                (presFiller.getName().equals(FormValueMapper.FileFormat2.HIDDEN.getName())
                        || presFiller.getName().equals(FormValueMapper.FileFormat2.INVISIBLE.getName()))) {
            return;
        }

        // Looks up a color child; if none is found or it is not sRGB, the brush falls back below.
        ColorValue c = TypeConverter.<ColorValue>castTo(findChild(ColorValue.getTagName6()), ColorValue.class);

        if (c != null && c.isSRGB()) {
            apsPath.setBrush(new SolidBrush2(c.parseColor()));
        } else {
            // Fallback order is the caller's default color, then white. For example, no color
            // child and a null defaultColor give a white brush.
            if (defaultColor != null) {
                apsPath.setBrush(new SolidBrush2(defaultColor));
            } else {
                apsPath.setBrush(new SolidBrush2(DrColor.WHITE));
            }
        }

        // The solid fill is drawn before the pattern, so the pattern lands on top of it.
        canvas.draw((ApsNode) apsPath);

        // draw pattern
        PatternNode patternNode = TypeConverter.<PatternNode>castTo(
                findChild(PatternNode.getElementName10()), PatternNode.class);
        if (patternNode != null) {
            patternNode.drawPattern(canvas, parentLocation.copy(), parentSize.duplicate(), apsPath);
        }
    }

    @Override
    public String[] getAllowedChildren() {
        String[] elements = {ColorValue.getTagName6(), ExtrasStyle.tagName()};
        return elements;
    }
}
