package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents portion formatting properties.
 */
public class PortionFormat extends BasePortionFormat implements IPortionFormat {
    // Factory that creates empty effective data for a portion format.
    static final Func2<PortionFormat, EffectivePortionFormat2, EffectivePortionFormat2> emptyDataFactory = new Func2<PortionFormat,
            EffectivePortionFormat2, EffectivePortionFormat2>() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.PortionFormatEffectiveData.CreateEmpty(Aspose.Slides.PortionFormat,Aspose.Slides.PortionFormatEffectiveData)";
        }

        @Override
        public EffectivePortionFormat2 invoke(PortionFormat portionFormat, EffectivePortionFormat2 effectivePortionFormatData) {
            return EffectivePortionFormat2.createFormat(portionFormat, effectivePortionFormatData);
        }
    };

    private final PortionFontBinding dataHolder;
    private EffectivePortionFormat2 effectiveData;

    /**
     * Initializes a new instance of the PortionFormat class.
     *
     * @param parent The parent of the object.
     */
    PortionFormat(IParentElement parent) {
        // The parent can be null; the public constructor passes null.
        super(parent);
        // Preparation runs before dataHolder is created, because the binding is built from this
        // instance.
        ensurePrepared();
        dataHolder = new PortionFontBinding(this);

    }

    /**
     * Initializes a new instance of the PortionFormat class.
     */
    public PortionFormat() {
        this(null);
    }

    @Override
    Object createRealObject() {
        return new HyperlinkPortionFormat(this);
    }

    /*
     * Gets the portion data held by this object.
     */
    final HyperlinkPortionFormat getPortionData() {
        return (HyperlinkPortionFormat) getValue();
    }


    /**
     * Gets the identifier of the bookmark.
     */
    @Override
    public final String getBookmarkId() {
        return getProperty(SlidePropertyDescriptors.stringValueC);
    }

    /**
     * Sets the identifier of the bookmark.
     */
    @Override
    public final void setBookmarkId(String value) {
        setProperty(SlidePropertyDescriptors.stringValueC, value);
    }

    /**
     * Gets the smart tag clean flag of this portion.
     */
    @Override
    public final boolean getSmartTagClean() {
        return getProperty(SlidePropertyDescriptors.booleanValueB);
    }

    /**
     * Sets the smart tag clean flag of this portion.
     */
    @Override
    public final void setSmartTagClean(boolean value) {
        setProperty(SlidePropertyDescriptors.booleanValueB, value);
    }

    /**
     * Gets the hyperlink associated with portion.
     */
    @Override
    public final IHyperlink getHyperlinkClick() {
        // Without portion data this returns null and does not create the data.
        if (hasValue()) {
            return getPortionData().getHyperlinkClick();
        }
        return null;
    }

    /**
     * Sets hyperlink associated with portion.
     */
    @Override
    public final void setHyperlinkClick(IHyperlink value) {
        // updateIfChanged is called before the data is checked. If there is still no portion data
        // afterwards, the value is not stored.
        updateIfChanged(null, value);
        if (hasValue()) {
            getPortionData().setHyperlinkClick(value);

            // A non-null value must be a Hyperlink, because the stored value is cast to Hyperlink
            // to set its parent format.
            if (value != null) {
                ((Hyperlink) getPortionData().getHyperlinkClick()).setParentFormat(this);
            }
        }
    }

    /**
     * Gets the hyperlink associated with portion.
     */
    @Override
    public final IHyperlink getHyperlinkMouseOver() {
        if (hasValue()) {
            return getPortionData().getHyperlinkMouseOver();
        }
        return null;
    }

    /**
     * Sets hyperlink associated with portion.
     */
    @Override
    public final void setHyperlinkMouseOver(IHyperlink value) {
        updateIfChanged(null, value);
        if (hasValue()) {
            getPortionData().setHyperlinkMouseOver(value);

            if (value != null) {
                ((Hyperlink) getPortionData().getHyperlinkMouseOver()).setParentFormat(this);
            }
        }
    }

    /**
     * Gets the hyperlink manager.
     */
    @Override
    public final IHyperlinkManager getHyperlinkManager() {
        // Initialisation comes first so that getPortionData is not read before the data is set up.
        ensureInitialized();
        return getPortionData().getHyperlinkManager();
    }

    /**
     * Gets the effective portion formatting data.
     */
    @Override
    public final IPortionFormatEffectiveData getEffective() {
        return getEffectiveData();
    }

    final boolean hasEffectiveFlag() {
        // Returns false when there is no portion data, without creating it.
        if (hasValue()) {
            return getPortionData().getSmartTagCleanOverride();
        } else {
            return false;
        }
    }

    final void setFlagValue(boolean value) {
        updateIfChanged(false, value);
        getPortionData().setSmartTagCleanOverride(value);
    }

    /**
     * Gets the paragraph format that contains current portion.
     */
    final ParagraphFormat getParagraphFormat() {
        return TypeHelper.as(getParent_Immediate(), ParagraphFormat.class);
    }

    /*
     * Gets font data holder of this portion format.
     */
    final PortionFontBinding getDataHolder() {
        ensurePrepared();
        return dataHolder;
    }

    /*
     * Applies the given effective data to this instance.
     */
    final void applyData(EffectivePortionFormat2 data) {
        ensureInitialized();
        getPortionData().copyAll(data);
    }

    /*
     * Applies portion data to this format.
     */
    final void setPortionData(EffectivePortionFormat2 data) {
        ensureInitialized();
        getPortionData().mergeFormat(data);
    }

    /**
     * Scales the font height and spacing by a given factor.
     */
    final void scale(float k) {
        // Both values are scaled by the same factor. For example, with k = 0.5, a font height of
        // 20 becomes 10 and a spacing of 2 becomes 1.
        setFontHeight(getFontHeight() * k);
        setSpacing(getSpacing() * k);
    }

    /**
     * Creates a copy of this object.
     */
    final PortionFormat copy() {
        // The copy has a null parent. Only the format values are copied across.
        PortionFormat copy = new PortionFormat();
        copy.copyFromFormat(this);
        return copy;
    }

    /**
     * Resets all user specific portion data.
     */
    final void reset() {
        // If there is no user data, there is nothing to reset.
        if (!hasValue()) {
            return;
        }

        setValue(null);
    }

    /*
     * Gets the effective data from this object, reusing the cached value when present.
     */
    final EffectivePortionFormat2 getEffectiveData() {
        // The one-element array works as an out parameter, so getOrCreate can replace the cached
        // instance. The result is then written back to effectiveData.
        EffectivePortionFormat2[] result = {effectiveData};
        EffectivePortionFormat2 ef = EffectivePortionFormat2.getOrCreate(EffectivePortionFormat2.class, result, this, emptyDataFactory);
        effectiveData = result[0];
        // The type check runs only when a cached instance exists.
        if (effectiveData != null) {
            effectiveData.ensureType(EffectivePortionFormat2.class);
        }
        return ef;
    }

    /*
     * Clears the cached effective data of this portion.
     */
    final void clearEffectiveData() {
        // The next call to getEffectiveData rebuilds the effective data.
        effectiveData = null;
    }


    /*
     * Assigns character properties from given portion.
     */
    final void assignPortion(Portion portion) {
        // The cache is cleared after the copy so that effective values from before the assignment
        // are not reused.
        copyFromPortion(portion);
        clearParents();
        clearEffectiveData();
    }


    /**
     * A null format counts as default. Any base value, bookmark or hyperlink that is set makes it
     * non-default.
     */
    static boolean isDefault(PortionFormat format) {
        if (format == null) return true;

        if (!BasePortionFormat.hasDefaultValues(format)) return false;

        if (format.getBookmarkId() != null) return false;
        if (format.getHyperlinkClick() != null) return false;
        if (format.getHyperlinkMouseOver() != null) return false;

        return true;
    }


    final boolean isDefaultData() {
        // Without portion data this reports default.
        if (hasValue()) {
            return getPortionData().isDefaultPortion();
        }
        return true;
    }

    @Override
    AbstractPortionFormat getBaseData() {
        return getPortionData();
    }
}
