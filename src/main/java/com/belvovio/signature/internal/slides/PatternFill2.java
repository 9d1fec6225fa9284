/*
 * Holds a pattern fill, made of a style byte plus foreground and background color formats, and
 * renders tile bitmaps from it through PatternFormat.createTileBitmap. The colors either come
 * straight from the caller or, in the theme variant, are resolved against the owning slide. That
 * slide is found by walking up from the parent node and is then cached. A local counter, bumped by
 * the mutating methods, is added to both colors' versions in getVersion, so a change to either
 * color also changes the fill's version.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;

class PatternFill2 implements IPatternFormat, IVersioned {
    private final ParentNode parent;
    private final ColorFormat foreColor;
    private final ColorFormat backColor;
    /**
     * Starts at -1, set in the constructor.
     */
    private byte patternStyle;

    private ISlideComponent slideComponent;
    private IPresentationComponent presentationParent;
    private long version;

    PatternFill2(ParentNode parent, ColorFormat foreColor, ColorFormat backColor) {
        this.parent = parent;
        this.foreColor = foreColor;
        this.backColor = backColor;
        patternStyle = (byte) -1;
    }

    @Override
    public final byte getPatternStyle() {
        return patternStyle;
    }

    @Override
    public final void setPatternStyle(byte value) {
        patternStyle = value;
        markChanged();
    }

    @Override
    public final IColorFormat getForeColor() {
        return foreColor;
    }

    @Override
    public final IColorFormat getBackColor() {
        return backColor;
    }

    @Override
    public final BufferedImage getTileImage(java.awt.Color foreColor, java.awt.Color backColor) {
        return Bitmap2.toBufferedImage(createTileData(ColorValue.fromColor(foreColor), ColorValue.fromColor(backColor)));
    }

    Bitmap2 createTileData(ColorValue foreColorValue, ColorValue backColorValue) {
        return PatternFormat.createTileBitmap(false, patternStyle, foreColorValue.toArgb(), backColorValue.toArgb());
    }

    @Override
    public final BufferedImage getTileImage(java.awt.Color themeFontColor) {
        return Bitmap2.toBufferedImage(createThemeTileData(ColorValue.fromColor(themeFontColor)));
    }

    /**
     * The slide is null when there is no slide ancestor, and both colors are resolved with the
     * same color built from the theme font color.
     */
    Bitmap2 createThemeTileData(ColorValue themeFontColorValue) {
        IBaseSlide slide = getSlide();
        FloatColor slideColorMap = new FloatColor(themeFontColorValue.toArgb());
        ColorValue backBaseColor = this.backColor.getSlideColor(slide, slideColorMap);
        ColorValue foreBaseColor = this.foreColor.getSlideColor(slide, slideColorMap);
        return createTileData(foreBaseColor, backBaseColor);
    }

    /**
     * Changes state without bumping the version; assignFrom adds that step.
     */
    final void copyFrom(IPatternFormat patternFormat) {
        patternStyle = patternFormat.getPatternStyle();
        foreColor.assignFormatDeep(patternFormat.getForeColor());
        backColor.assignFormatDeep(patternFormat.getBackColor());
    }

    final void assignFrom(IPatternFormat patternFormat) {
        copyFrom(patternFormat);
        markChanged();
    }

    final void copyEffectiveFrom(IPatternFormatEffectiveData patternFormat) {
        patternStyle = patternFormat.getPatternStyle();
        // The argument must be a PatternFillData, or the cast throws ClassCastException.
        foreColor.setColorValueDeep(((PatternFillData) patternFormat).getForeColorValue().toArgb());
        backColor.setColorValueDeep(((PatternFillData) patternFormat).getBackColorValue().toArgb());
        markChanged();
    }

    final ISlideComponent getSlideComponent() {
        if (slideComponent == null) {
            // The one-element array serves as an out parameter for the ancestor search. A null
            // result is not cached, so the search runs again on the next call.
            ISlideComponent[] slideComponents = new ISlideComponent[]{slideComponent};
            AncestorSearch.findAncestor(ISlideComponent.class, parent, slideComponents);
            slideComponent = slideComponents[0];
        }

        return slideComponent;
    }

    final IBaseSlide getSlide() {
        ISlideComponent s = getSlideComponent();
        return s == null ? null : s.getSlide();
    }

    @Override
    public final long getVersion() {
        // Adds the three versions in unsigned 32-bit arithmetic. For example, a local version of
        // 0xFFFFFFFF plus a fore version of 1 wraps to 0, and a back version of 2 then gives 2.
        return (((version & 0xFFFFFFFFL) + (foreColor.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (backColor.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    private void markChanged() {
        version++;
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        if (presentationParent == null) {
            IPresentationComponent[] components = new IPresentationComponent[]{presentationParent};
            AncestorSearch.findAncestor(IPresentationComponent.class, parent, components);
            presentationParent = components[0];
        }
        return presentationParent;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a pattern format falls back to the inherited equality.
        IPatternFormat p = TypeHelper.asType(obj, IPatternFormat.class);
        if (p == null) {
            return super.equals(obj);
        }
        if (!foreColor.equals(p.getForeColor())) {
            return false;
        }
        if (!backColor.equals(p.getBackColor())) {
            return false;
        }
        if (patternStyle != p.getPatternStyle()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals whatever the mutable fields hold, at the
        // cost of every instance sharing one hash value.
        return 23456;
    }
}
