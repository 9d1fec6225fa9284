/*
 * Wraps a slide's background over SlideBackground data that is created on demand. Type and style
 * index report -1 and 0 until the data exists, and their setters write into the data only once it
 * does. The fill, effect and style color formats are built in onPrepare and reached through
 * getters that call ensurePrepared first. createRealObject hands those same objects, together with
 * the effects holder and style list, to the new data. Effective values come from a cached
 * BackgroundFormat that is refreshed on every request.
 */
package com.belvovio.signature.internal.slides;

public final class Background extends PVIObject implements IBackground, IParentElement {
    private BaseSlide slide;
    private FillFormat fillFormat;
    private EffectFormat effectFormat;
    private ColorFormat styleColor;
    private ShapeFormatData styleList;
    private CustomDataHolder effects;
    private BackgroundFormat effectiveData;

    final SlideBackground getBackgroundData() {
        return (SlideBackground) this.getValue();
    }

    @Override
    public final byte getType() {
        if (this.hasValue()) {
            return this.getBackgroundData().getType();
        }

        return (byte)-1;
    }

    @Override
    public final void setType(byte value) {
        // Passes the default that getType reports without data, together with the new value,
        // before the guarded write below.
        this.updateIfChanged((byte) - 1, value);

        if (this.hasValue()) {
            this.getBackgroundData().setType(value);
        }
    }

    @Override
    public final IFillFormat getFillFormat() {
        this.ensurePrepared();
        return this.fillFormat;
    }

    @Override
    public final IEffectFormat getEffectFormat() {
        this.ensurePrepared();
        return this.effectFormat;
    }

    @Override
    public final IColorFormat getStyleColor() {
        this.ensurePrepared();
        return this.styleColor;
    }

    @Override
    public final int getStyleIndex() {
        if (this.hasValue()) {
            return this.getBackgroundData().getStyleIndex();
        }

        return 0;
    }

    @Override
    public final void setStyleIndex(int value) {
        // Same pattern as setType, with 0 as the default that getStyleIndex reports.
        this.updateIfChanged(0, value);

        if (this.hasValue()) {
            this.getBackgroundData().setStyleIndex(value);
        }
    }

    @Override
    public final IBackgroundEffectiveData getEffective() {
        return this.getEffectiveData();
    }

    Background(IParentElement parent) {
        super(parent);

        this.styleList = new ShapeFormatData();
        this.effects = new CustomDataHolder();
        // The parent must be a BaseSlide or the cast throws. It is stored before getEffects()
        // runs, so anything that call triggers already sees getParent_Immediate return the slide.
        this.slide = (BaseSlide) parent;
        // Gives the effects holder custom data owned by this background.
        this.getEffects().setCustomData(new CustomData(this));
    }

    @Override
    void onPrepare() {
        this.fillFormat = new FillFormat(this);
        this.effectFormat = new EffectFormat(this);
        this.styleColor = new ColorFormat(this);
    }

    @Override
    Object createRealObject() {
        // Reuses the format objects built in onPrepare, so the data and this wrapper share them.
        return new SlideBackground(this.getParent_Immediate(), this.fillFormat, this.effectFormat, this.styleColor, this.effects, this.styleList);
    }

    final ShapeFormatData getStyleList() {
        this.ensurePrepared();
        return this.styleList;
    }

    final CustomDataHolder getEffects() {
        this.ensurePrepared();
        return this.effects;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return this.slide;
    }

    @Override
    public final BaseSlide getSlide() {
        return this.getBaseSlide();
    }

    final BaseSlide getBaseSlide() {
        return this.slide;
    }

    final BackgroundFormat getEffectiveData() {
        if (this.effectiveData == null) {
            this.effectiveData = new BackgroundFormat(this);
        }

        // Refreshed on every call, so the returned object reflects the current state and not the
        // state when it was created.
        this.effectiveData.update(BackgroundFormat.class);
        return this.effectiveData;
    }

    @Override
    public final Presentation getPresentation() {
        // Null when there is no slide.
        return this.slide != null ? (Presentation)this.slide.getPresentation() : null;
    }
}
