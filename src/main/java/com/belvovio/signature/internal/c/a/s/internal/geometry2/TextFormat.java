/*
 * Mutable holder of text formatting settings: mostly object-valued parts such as outline, fill,
 * effects and the text body, plus a few numeric and boolean flags, all read and written through
 * getters and setters. A new instance gets placeholder outline, effects and glow objects and has
 * wrap and visible switched on, while the other object fields start null. deepCopy and cloneT go
 * through a private constructor that copies each non-null object field with its own copy method.
 * That constructor routes every value back through the setters, so the margin check and
 * setTextBody's copying also apply when copying.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public final class TextFormat implements IGenericCloneable {
    private ShapeGeometry7 outline;
    private ShapeGeometry7 fill;
    private ShapeGeometry7 shadow;
    private CloneableShapeBase effects;
    private ShapeGeometry3 reflection;
    private ShapeCopyable glow;
    private GeometryBase textBody;
    private TabStopCollection tabStops;
    private ShapeFormat ruler;
    private int indent = 0;
    private double margin;
    private boolean wrap = true;
    /**
     * columns starts at 4 and setColumns accepts any int without checking it.
     */
    private int columns = 4;
    private boolean autofit;
    private FixedCoordinate lineSpacing;
    private boolean visible = true;
    private FontStyle2 fontStyle;
    private EmuValue insets;
    private EmuValue padding;
    private boolean rightToLeft;


    /**
     * Only outline, effects and glow are filled in here; fill, shadow, reflection, text body, tab
     * stops, ruler, line spacing, font style, insets and padding remain null until set.
     */
    public TextFormat() {
        setOutline(new NoneGeometry2());
        setEffects(new ShapeGeometryEmpty());
        setGlow(new NoneGeometry());
    }


    public void setOutline(ShapeGeometry7 outline) {
        this.outline = outline;
    }


    public void setFill(ShapeGeometry7 fill) {
        this.fill = fill;
    }


    public ShapeGeometry7 getShadow() {
        return shadow;
    }


    public void setShadow(ShapeGeometry7 shadow) {
        this.shadow = shadow;
    }


    public CloneableShapeBase getEffects() {
        return effects;
    }


    public void setEffects(CloneableShapeBase effects) {
        this.effects = effects;
    }


    public ShapeGeometry3 getReflection() {
        return reflection;
    }


    public void setReflection(ShapeGeometry3 reflection) {
        this.reflection = reflection;
    }


    public ShapeCopyable getGlow() {
        return glow;
    }


    public void setGlow(ShapeCopyable glow) {
        this.glow = glow;
    }


    public GeometryBase getTextBody() {
        return textBody;
    }

    /**
     * If the same reference is passed again, the method returns early and keeps the current
     * object; otherwise a non-null body is stored as body.copy() and null clears the field.
     */
    public void setTextBody(GeometryBase body) {
        if (textBody == body) {
            return;
        }
        textBody = null != body ? body.copy() : null;
    }


    /**
     * The collection is stored as given without copying, unlike setTextBody; only the copy
     * constructor calls TabStopCollection.copy.
     */
    public void setTabStops(TabStopCollection tabStops) {
        this.tabStops = tabStops;
    }


    public void setRuler(ShapeFormat ruler) {
        this.ruler = ruler;
    }


    public int getIndent() {
        return indent;
    }


    public void setIndent(int indent) {
        this.indent = indent;
    }


    /**
     * A negative margin throws ArgumentOutOfRangeException and leaves the old value in place; zero
     * is accepted.
     */
    public void setMargin(double margin) {
        if (margin < 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.margin = margin;
    }


    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }


    public void setColumns(int columns) {
        this.columns = columns;
    }


    public void setAutofit(boolean autofit) {
        this.autofit = autofit;
    }


    public FixedCoordinate getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(FixedCoordinate lineSpacing) {
        this.lineSpacing = lineSpacing;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public FontStyle2 getFontStyle() {
        return fontStyle;
    }


    public void setFontStyle(FontStyle2 fontStyle) {
        this.fontStyle = fontStyle;
    }


    public EmuValue getInsets() {
        return insets;
    }


    public void setInsets(EmuValue insets) {
        this.insets = insets;
    }


    public EmuValue getPadding() {
        return padding;
    }


    public void setPadding(EmuValue padding) {
        this.padding = padding;
    }


    public boolean getRightToLeft() {
        return rightToLeft;
    }


    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public TextFormat deepCopy() {
        return new TextFormat(this);
    }

    /**
     * Each object field is copied only when non-null and otherwise stays null, while primitives
     * are copied directly.
     */
    private TextFormat(TextFormat other) {
        setOutline(other.outline != null ? other.outline.copy() : null);
        setFill(other.fill != null ? other.fill.copy() : null);
        // Shadow and glow are read through their getters, which return the same fields that the
        // null checks test.
        setShadow(other.shadow != null ? other.getShadow().copy() : null);
        setEffects(other.effects != null ? other.effects.copy() : null);
        setReflection(other.reflection != null ? other.reflection.copy() : null);
        setGlow(other.glow != null ? other.getGlow().copy() : null);
        setTextBody(other.textBody != null ? other.textBody.copy() : null);
        // TabStopCollection.copy re-adds each stop through addTabStop, so the copied collection
        // holds fresh DashStop copies.
        setTabStops(other.tabStops != null ? other.tabStops.copy() : null);
        setRuler(other.ruler != null ? other.ruler.copy() : null);
        setIndent(other.indent);
        // margin is assigned only through setMargin and starts at 0.0, so other.margin is never
        // negative and this call cannot throw.
        setMargin(other.margin);
        setWrap(other.wrap);
        setColumns(other.columns);
        setAutofit(other.autofit);
        setLineSpacing(other.lineSpacing != null ? other.lineSpacing.copy() : null);
        setVisible(other.visible);
        setFontStyle(other.fontStyle != null ? other.fontStyle.copy() : null);
        setInsets(other.insets != null ? other.insets.copy() : null);
        setPadding(other.padding != null ? other.padding.copy() : null);
        setRightToLeft(other.rightToLeft);
    }

    @Override
    public Object cloneT() {
        return deepCopy();
    }
}
