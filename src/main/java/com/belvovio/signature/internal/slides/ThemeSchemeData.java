/*
 * Holds a format scheme's effective data: a name and four style collections, for fills, lines,
 * effects and background fills. It is built either from a FormatScheme or empty, and
 * applyLocalData layers an inherited instance and a local scheme onto it. Each colour getter
 * converts the java.awt.Color and passes it, with no slide, to the stored collection's
 * applySlideData. The getter then returns that stored instance itself rather than a new one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.awt.Color;

final class ThemeSchemeData extends FormatBase<FormatScheme, ThemeSchemeData> implements IFormatSchemeEffectiveData {
    /**
     * Stays null unless a scheme with a non-empty name supplies one.
     */
    String name = null;
    FillFormatEffectiveDataCollection fillStyles;
    LineFormatEffectiveCollection lineStyles;
    EffectStyleCollectionData effectStyles;
    FillFormatEffectiveDataCollection backgroundFillStyles;

    ThemeSchemeData() {
        this(null);
    }

    ThemeSchemeData(FormatScheme formatScheme) {
        if (formatScheme != null) {
            if (!StringHelper.isNullOrEmpty(formatScheme.getSchemeName())) {
                this.name = formatScheme.getSchemeName();
            }
            // These casts need the scheme's collections to be exactly these concrete types; any
            // other implementation raises ClassCastException.
            this.fillStyles = new FillFormatEffectiveDataCollection((FillFormatCollection) formatScheme.getFillStyles());
            this.lineStyles = new LineFormatEffectiveCollection((LineFormatCollection) formatScheme.getLineStyles());
            this.effectStyles = new EffectStyleCollectionData((EffectStyleCollection) formatScheme.getEffectStyles());
            this.backgroundFillStyles = new FillFormatEffectiveDataCollection((FillFormatCollection) formatScheme.getBackgroundFillStyles());
            return;
        }
        // Without a scheme every collection is created empty, so the getters and applyLocalData
        // still have objects to work on.
        this.fillStyles = new FillFormatEffectiveDataCollection();
        this.lineStyles = new LineFormatEffectiveCollection();
        this.effectStyles = new EffectStyleCollectionData();
        this.backgroundFillStyles = new FillFormatEffectiveDataCollection();
    }

    @Override
    public final IFillFormatCollectionEffectiveData getFillStyles(Color color) {
        return getFillStylesForColor(ColorValue.fromColor(color));
    }

    IFillFormatCollectionEffectiveData getFillStylesForColor(ColorValue colorValue) {
        // The colour is copied into a new FloatColor inside a FillDescriptor whose second part is
        // null; no slide is given.
        this.fillStyles.applySlideData((IBaseSlide) null, new FillDescriptor(new FloatColor(colorValue.copy()), null));
        return this.fillStyles;
    }

    @Override
    public final ILineFormatCollectionEffectiveData getLineStyles(Color color) {
        return getLineStylesForColor(ColorValue.fromColor(color));
    }

    ILineFormatCollectionEffectiveData getLineStylesForColor(ColorValue colorValue) {
        this.lineStyles.applySlideData((IBaseSlide) null, new FillDescriptor(new FloatColor(colorValue.copy()), null));
        return this.lineStyles;
    }

    @Override
    public final IEffectStyleCollectionEffectiveData getEffectStyles(Color color) {
        return getEffectStylesForColor(ColorValue.fromColor(color));
    }

    IEffectStyleCollectionEffectiveData getEffectStylesForColor(ColorValue colorValue) {
        this.effectStyles.applySlideData((IBaseSlide) null, new FillDescriptor(new FloatColor(colorValue.copy()), null));
        return this.effectStyles;
    }

    @Override
    public final IFillFormatCollectionEffectiveData getBackgroundFillStyles(Color color) {
        return getBackgroundFillStylesForColor(ColorValue.fromColor(color));
    }

    IFillFormatCollectionEffectiveData getBackgroundFillStylesForColor(ColorValue colorValue) {
        // Delegates to the slide-aware overload with no slide; the colour value is copied again
        // there.
        return getBackgroundFillStyles((IBaseSlide) null, colorValue.copy());
    }

    /**
     * The only getter that takes a slide and passes it on to applySlideData; the other paths pass
     * null here.
     */
    final IFillFormatCollectionEffectiveData getBackgroundFillStyles(IBaseSlide slide, ColorValue colorValue) {
        this.backgroundFillStyles.applySlideData(slide, new FillDescriptor(new FloatColor(colorValue.copy()), null));
        return this.backgroundFillStyles;
    }

    final String getName() {
        return this.name;
    }

    @Override
    void applyLocalData(BorderFormatEffectiveData source, FormatScheme formatScheme) {
        // Two layers in order: first copy everything from the inherited source, then let the local
        // scheme override, so local values win. A null source skips the first layer; a source of
        // another type raises ClassCastException.
        ThemeSchemeData themeSchemeData = (ThemeSchemeData) source;
        if (themeSchemeData != null) {
            this.name = themeSchemeData.name;
            this.fillStyles.assignFrom((BorderFormatEffectiveData) themeSchemeData.fillStyles);
            this.lineStyles.assignFrom((BorderFormatEffectiveData) themeSchemeData.lineStyles);
            this.effectStyles.assignFrom((BorderFormatEffectiveData) themeSchemeData.effectStyles);
            this.backgroundFillStyles.assignFrom((BorderFormatEffectiveData) themeSchemeData.backgroundFillStyles);
        }
        if (formatScheme != null) {
            if (!StringHelper.isNullOrEmpty(formatScheme.getSchemeName())) {
                this.name = formatScheme.getSchemeName();
            }
            // A local collection that is null or empty keeps the inherited styles instead of
            // clearing them; an empty local name likewise keeps the inherited name.
            if (formatScheme.getFillStyles() != null && formatScheme.getFillStyles().size() > 0) {
                this.fillStyles.setFromCollection((FillFormatCollection) formatScheme.getFillStyles());
            }
            if (formatScheme.getLineStyles() != null && formatScheme.getLineStyles().size() > 0) {
                this.lineStyles.setFromCollection((LineFormatCollection) formatScheme.getLineStyles());
            }
            if (formatScheme.getEffectStyles() != null && formatScheme.getEffectStyles().size() > 0) {
                this.effectStyles.setFromCollection((EffectStyleCollection) formatScheme.getEffectStyles());
            }
            if (formatScheme.getBackgroundFillStyles() != null && formatScheme.getBackgroundFillStyles().size() > 0) {
                this.backgroundFillStyles.setFromCollection((FillFormatCollection) formatScheme.getBackgroundFillStyles());
            }
        }
    }

    @Override
    boolean isEqualTo(ThemeSchemeData other) {
        // Compares only the four collections and ignores the name, so schemes that differ only in
        // name count as equal. A null argument gives false.
        if (other == null) {
            return false;
        }
        return this.fillStyles.isEqualTo(other.fillStyles) && this.lineStyles.isEqualTo(other.lineStyles) && this.effectStyles.isEqualTo(other.effectStyles) && this.backgroundFillStyles.isEqualTo(other.backgroundFillStyles);
    }
}
