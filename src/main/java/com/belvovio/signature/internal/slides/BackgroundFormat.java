/*
 * Holds a slide background's effective data: a fill chosen by a type code, effects, a style color,
 * a style index and a style shape. fromBackground finds the data one level up the slide hierarchy.
 * updateFrom copies inherited data and overlays the background's own settings. applySlideData then
 * resolves everything against a slide and, for type 0, picks the theme's background fill style.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class BackgroundFormat extends ShapeStyleBase<Background, BackgroundFormat> implements IBackgroundEffectiveData {
    BackgroundFormat(Background parent) {
        super(parent);
        // -1 marks the type as unset, and getFillFormat throws until it becomes 1 (solidFormat) or
        // 0 (themeFormat).
        fillType = -1;
    }

    private byte fillType;

    private EffectiveFillFormat solidFormat = new EffectiveFillFormat(this);
    /**
     * Assigned only by applySlideData when the type is 0, and null until then.
     */
    private EffectiveFillFormat themeFormat;
    private final EffectiveFillFormat defaultFormat = EffectiveFillFormat.createDefault();
    private final EffectFormatData effectFormat = new EffectFormatData(this);
    private final ResolvedColor styleColor = new ResolvedColor();
    /**
     * Only the low 16 bits count: a 1-based position in the theme's background fill styles, where
     * 0 selects defaultFormat.
     */
    private int styleIndex = 0;
    private IShape shape;

    @Override
    public final IFillFormatEffectiveData getFillFormat() {
        if (fillType == 1) {
            return solidFormat;
        } else if (fillType == 0) {
            return themeFormat;
        } else {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Unknown/NotDefined effective background type.");
        }
    }

    @Override
    public final IEffectFormatEffectiveData getEffectFormat() {
        return effectFormat;
    }

    final byte hasThemeChanged() {
        return fillType;
    }

    final IShape hasFontSchemeChanged() {
        return shape;
    }

    /**
     * Type 1 with a solid fill from createSolidAltColorOnly; it is shared by every caller that
     * falls back to it.
     */
    private static final BackgroundFormat defaultBackground = createDefault();

    private static BackgroundFormat createDefault() {
        BackgroundFormat result = new BackgroundFormat((Background) null);
        result.fillType = 1;
        result.solidFormat = EffectiveFillFormat.createSolidAltColorOnly();
        return result;
    }

    /**
     * A slide inherits from its layout, a notes slide from the master notes slide and a layout
     * from its master. Masters, other owners and a null result all get defaultBackground.
     */
    static BackgroundFormat fromBackground(Background background) {
        IPresentationComponent basePresentationComponent = background.getParent_IPresentationComponent();
        BaseSlide result = null;

        if (TypeHelper.isInstanceOf(basePresentationComponent, Slide.class)) {
            result = ((Slide) basePresentationComponent).getInternalLayoutSlide();
        } else if (TypeHelper.isInstanceOf(basePresentationComponent, NotesSlide.class)) {
            result = (BaseSlide) ((NotesSlide) basePresentationComponent).getPresentation().getMasterNotesSlideManager().getMasterNotesSlide();
        } else if (TypeHelper.isInstanceOf(basePresentationComponent, LayoutSlide.class)) {
            result = (BaseSlide) ((LayoutSlide) basePresentationComponent).getMasterSlide();
        } else if (TypeHelper.isInstanceOf(basePresentationComponent, MasterSlide.class) ||
                TypeHelper.isInstanceOf(basePresentationComponent, MasterNotesSlide.class) ||
                TypeHelper.isInstanceOf(basePresentationComponent, MasterHandoutSlide.class)) {
                return defaultBackground;
        }

        if (result != null) {
            return ((Background) result.getBackground()).getEffectiveData();
        }

        return defaultBackground;
    }

    @Override
    void updateFrom(BorderFormatEffectiveData effectiveData, Background parentBackground) {
        // Takes a full copy of the inherited data first; the background's own values below only
        // override it.
        BackgroundFormat inheritedFormat = (BackgroundFormat) effectiveData;
        fillType = inheritedFormat.fillType;
        solidFormat.applyEffective((BorderFormatEffectiveData) inheritedFormat.solidFormat);

        effectFormat.copyFrom((BorderFormatEffectiveData) inheritedFormat.effectFormat);

        styleIndex = inheritedFormat.styleIndex;
        shape = inheritedFormat.shape;

        // A type of -1 means the background defines nothing itself, so the fill, type, style index
        // and shape stay inherited.
        boolean hasTypeOnItself = parentBackground.getType() != -1;

        ColorFormat thisStyleColor = null;
        if (hasTypeOnItself) {
            thisStyleColor = (ColorFormat) parentBackground.getStyleColor();
            solidFormat.applyFormat((FillFormat) parentBackground.getFillFormat());
        }

        // Type 1 loads the background's own effects and type 0 a new EffectFormat on it; other
        // types keep the inherited effects.
        if (parentBackground.getType() == 1) {
            effectFormat.loadEffects((EffectFormat) parentBackground.getEffectFormat());
        } else if (parentBackground.getType() == 0) {
            effectFormat.loadEffects(new EffectFormat(parentBackground));
        }

        if (hasTypeOnItself) {
            if (parentBackground.getType() != -1) {
                fillType = parentBackground.getType();
            }

            // A low half of 0 keeps the inherited index rather than clearing it.
            if ((parentBackground.getStyleIndex() & 0xFFFF) != 0) {
                styleIndex = parentBackground.getStyleIndex();
            }

            shape = parentBackground.getStyleList().getShape();
        }
        styleColor.inheritFrom(inheritedFormat.styleColor, thisStyleColor);
    }

    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor fillDescriptor) {
        // The style color must be resolved before the theme lookup, which takes its color.
        solidFormat.applySlideData(slide, fillDescriptor);
        effectFormat.applySlideData(slide, fillDescriptor);
        styleColor.resolve(slide, fillDescriptor);

        if (fillType == 0) {
            if ((styleIndex & 0xFFFF) > 0) {
                // Style index 3, for example, selects item 2 of the returned list.
                themeFormat = (EffectiveFillFormat) ((ThemeSchemeData) slide.createThemeEffective().getFormatScheme()).getBackgroundFillStyles(slide, styleColor.getResolvedColorData().getColor()).get_Item((styleIndex & 0xFFFF) - 1);
            } else {
                themeFormat = defaultFormat;
                defaultFormat.applySlideData(slide, fillDescriptor);
            }
        }
    }

    @Override
    boolean isSameAs(BackgroundFormat anotherObject) {
        // Compares only the type code and the fill; effects, style index and style color are
        // ignored.
        if (anotherObject == null) return false;

        if (hasThemeChanged() != anotherObject.hasThemeChanged()) return false;

        if (!getFillFormat().equals(anotherObject.getFillFormat())) return false;

        return true;
    }
}
