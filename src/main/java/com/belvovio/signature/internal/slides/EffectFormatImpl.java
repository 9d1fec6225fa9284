/*
 * Stores up to eight optional visual effects for a presentation element, where a null slot means
 * the effect is absent, and copies effects in from another format or from resolved effective data.
 * Setters, copies and clears all share one version scheme: getVersion adds this object's own
 * counter to the versions of every present effect. Any step that drops an effect first folds the
 * dropped versions into the own counter, so removing an effect does not lower the total. A
 * separate override flag lets an empty format still report itself as effective. The parent node is
 * fixed at construction and is the starting point for finding and caching the owning presentation
 * component.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Effect objects created here receive this instance as their parent. Every setter expects the
 * concrete effect classes of this package, because each argument is cast before it is stored.
 */
class EffectFormatImpl implements IEffectFormat, IVersioned
{
    /**
     * Each effect slot is either null, meaning the effect is not applied, or an object whose own
     * version counts toward getVersion.
     */
    private Blur blurEffect;
    private FillOverlay fillOverlayEffect;
    private Glow glowEffect;
    private InnerShadow innerShadowEffect;
    private OuterShadow outerShadowEffect;
    private PresetShadow presetShadowEffect;
    private Reflection reflectionEffect;
    private SoftEdge softEdgeEffect;
    /**
     * When true, isEffective reports true even though every slot is null. It is set to true by
     * clearEffects, set either way by copyFrom, and set to false by resetEffects and the
     * constructor.
     */
    private boolean noEffectsOverride;
    /**
     * Set once in the constructor; getParent_Immediate returns it and the ancestor lookup starts
     * from it.
     */
    private ParentNode parentComponent;
    /**
     * Filled lazily by getParent_IPresentationComponent and stays null until a lookup finds a
     * component.
     */
    private IPresentationComponent componentCache;
    /**
     * Own part of the version, kept apart from the effects' versions. It grows without a mask in
     * incrementVersion; getVersion keeps only its low 32 bits when reading it.
     */
    private long version;
    
    /**
     * All effect slots start null, so a new instance has no effects and is not effective.
     */
    EffectFormatImpl(final ParentNode parentComponent) {
        this.parentComponent = parentComponent;
        this.noEffectsOverride = false;
    }
    
    @Override
    public final boolean isNoEffects() {
        // Ignores noEffectsOverride; only the eight slots are checked.
        return this.blurEffect == null && this.fillOverlayEffect == null && this.glowEffect == null && this.innerShadowEffect == null && this.outerShadowEffect == null && this.presetShadowEffect == null && this.reflectionEffect == null && this.softEdgeEffect == null;
    }
    
    @Override
    public final IBlur getBlurEffect() {
        return this.blurEffect;
    }
    
    @Override
    public final void setBlurEffect(final IBlur blurEffect) {
        // Clearing a present blur first adds its version into the own counter, so the total does
        // not drop. Both operands and the sum are masked to 32 bits, as in getVersion. Example:
        // own 10 and blur 5 give getVersion 15; after setBlurEffect(null) the counter is 15, then
        // 16 after incrementVersion. Replacing one blur with another skips this fold.
        if (blurEffect == null && this.blurEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.blurEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        // Throws ClassCastException if the argument is an IBlur that is not a Blur; a null
        // argument simply empties the slot.
        this.blurEffect = (Blur)blurEffect;
        this.incrementVersion();
    }
    
    @Override
    public final IFillOverlay getFillOverlayEffect() {
        return this.fillOverlayEffect;
    }
    
    @Override
    public final void setFillOverlayEffect(final IFillOverlay fillOverlayEffect) {
        if (fillOverlayEffect == null && this.fillOverlayEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.fillOverlayEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.fillOverlayEffect = (FillOverlay)fillOverlayEffect;
        this.incrementVersion();
    }
    
    @Override
    public final IGlow getGlowEffect() {
        return this.glowEffect;
    }
    
    @Override
    public final void setGlowEffect(final IGlow glowEffect) {
        if (glowEffect == null && this.glowEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.glowEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.glowEffect = (Glow)glowEffect;
        this.incrementVersion();
    }
    
    @Override
    public final IInnerShadow getInnerShadowEffect() {
        return this.innerShadowEffect;
    }
    
    @Override
    public final void setInnerShadowEffect(final IInnerShadow innerShadowEffect) {
        if (innerShadowEffect == null && this.innerShadowEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.innerShadowEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.innerShadowEffect = (InnerShadow)innerShadowEffect;
        this.incrementVersion();
    }
    
    @Override
    public final IOuterShadow getOuterShadowEffect() {
        return this.outerShadowEffect;
    }
    
    @Override
    public final void setOuterShadowEffect(final IOuterShadow outerShadowEffect) {
        if (outerShadowEffect == null && this.outerShadowEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.outerShadowEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.outerShadowEffect = (OuterShadow)outerShadowEffect;
        this.incrementVersion();
    }
    
    @Override
    public final IPresetShadow getPresetShadowEffect() {
        return this.presetShadowEffect;
    }
    
    @Override
    public final void setPresetShadowEffect(final IPresetShadow presetShadowEffect) {
        if (presetShadowEffect == null && this.presetShadowEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.presetShadowEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.presetShadowEffect = (PresetShadow)presetShadowEffect;
        this.incrementVersion();
    }
    
    @Override
    public final IReflection getReflectionEffect() {
        return this.reflectionEffect;
    }
    
    @Override
    public final void setReflectionEffect(final IReflection reflectionEffect) {
        if (reflectionEffect == null && this.reflectionEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.reflectionEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.reflectionEffect = (Reflection)reflectionEffect;
        this.incrementVersion();
    }
    
    @Override
    public final ISoftEdge getSoftEdgeEffect() {
        return this.softEdgeEffect;
    }
    
    @Override
    public final void setSoftEdgeEffect(final ISoftEdge softEdgeEffect) {
        if (softEdgeEffect == null && this.softEdgeEffect != null) {
            this.version = ((this.version & 0xFFFFFFFFL) + (this.softEdgeEffect.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }
        this.softEdgeEffect = (SoftEdge)softEdgeEffect;
        this.incrementVersion();
    }
    
    public final boolean isEffective() {
        // Example: all slots null with the override false gives false; the same empty state
        // reached through clearEffects gives true.
        return !this.isNoEffects() || this.noEffectsOverride;
    }
    
    @Override
    public final void setBlurEffect(final double radius, final boolean grow) {
        // Edits the existing blur in place and never creates one, so blurEffect must already be
        // set or this throws NullPointerException. The own counter is not touched here.
        this.blurEffect.setRadius(radius);
        this.blurEffect.setGrow(grow);
    }
    
    @Override
    public final void enableFillOverlayEffect() {
    }
    
    @Override
    public final void enableGlowEffect() {
    }
    
    @Override
    public final void enableInnerShadowEffect() {
    }
    
    @Override
    public final void enableOuterShadowEffect() {
    }
    
    @Override
    public final void enablePresetShadowEffect() {
    }
    
    @Override
    public final void enableReflectionEffect() {
    }
    
    @Override
    public final void enableSoftEdgeEffect() {
    }
    
    @Override
    public final void disableBlurEffect() {
    }
    
    @Override
    public final void disableFillOverlayEffect() {
    }
    
    @Override
    public final void disableGlowEffect() {
    }
    
    @Override
    public final void disableInnerShadowEffect() {
    }
    
    @Override
    public final void disableOuterShadowEffect() {
    }
    
    @Override
    public final void disablePresetShadowEffect() {
    }
    
    @Override
    public final void disableReflectionEffect() {
    }
    
    @Override
    public final void disableSoftEdgeEffect() {
    }
    
    @Override
    public final IEffectFormatEffectiveData getEffective() {
        // Always throws, whatever the state of this instance.
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }
    
    final void resetEffects() {
        // getVersion must run before the slots are nulled so that the removed effects' versions
        // are folded into the own counter; clearing first would lower the total.
        this.version = this.getVersion();
        this.incrementVersion();
        this.blurEffect = null;
        this.fillOverlayEffect = null;
        this.glowEffect = null;
        this.innerShadowEffect = null;
        this.outerShadowEffect = null;
        this.presetShadowEffect = null;
        this.reflectionEffect = null;
        this.softEdgeEffect = null;
        this.noEffectsOverride = false;
    }
    
    final void copyFrom(final IEffectFormat effectFormat) {
        // Folds and increments up front, so the version changes even when the source already
        // matches this instance.
        this.version = this.getVersion();
        this.incrementVersion();
        if (effectFormat.getBlurEffect() != null) {
            // An existing effect object is reused and overwritten field by field, so an effect
            // object already handed out stays the one this format uses.
            if (this.blurEffect == null) {
                this.blurEffect = new Blur(this);
            }
            // Values are read through the source's interface getters, so the source may be any
            // IEffectFormat implementation.
            this.blurEffect.setRadius(effectFormat.getBlurEffect().getRadius());
            this.blurEffect.setGrow(effectFormat.getBlurEffect().getGrow());
        }
        else {
            // A slot that is absent in the source is dropped here; its version was already folded
            // in above.
            this.blurEffect = null;
        }
        if (effectFormat.getFillOverlayEffect() != null) {
            if (this.fillOverlayEffect == null) {
                this.fillOverlayEffect = new FillOverlay(this);
            }
            // The fill is copied into the child's existing FillFormat object through assignFormat;
            // the source's FillFormat object is not stored.
            this.fillOverlayEffect.setBlend(effectFormat.getFillOverlayEffect().getBlend());
            ((FillFormat)this.fillOverlayEffect.getFillFormat()).assignFormat(effectFormat.getFillOverlayEffect().getFillFormat());
        }
        else {
            this.fillOverlayEffect = null;
        }
        if (effectFormat.getGlowEffect() != null) {
            if (this.glowEffect == null) {
                this.glowEffect = new Glow(this);
            }
            this.glowEffect.setRadius(effectFormat.getGlowEffect().getRadius());
            ((ColorFormat)this.glowEffect.getColor()).assignFormat(effectFormat.getGlowEffect().getColor());
        }
        else {
            this.glowEffect = null;
        }
        if (effectFormat.getInnerShadowEffect() != null) {
            if (this.innerShadowEffect == null) {
                this.innerShadowEffect = new InnerShadow(this);
            }
            // The inner shadow takes blur radius, direction, distance and color; the color goes
            // into the child's own ColorFormat through assignFormat.
            this.innerShadowEffect.setBlurRadius(effectFormat.getInnerShadowEffect().getBlurRadius());
            this.innerShadowEffect.setDirection(effectFormat.getInnerShadowEffect().getDirection());
            this.innerShadowEffect.setDistance(effectFormat.getInnerShadowEffect().getDistance());
            ((ColorFormat)this.innerShadowEffect.getShadowColor()).assignFormat(effectFormat.getInnerShadowEffect().getShadowColor());
        }
        else {
            this.innerShadowEffect = null;
        }
        if (effectFormat.getOuterShadowEffect() != null) {
            if (this.outerShadowEffect == null) {
                this.outerShadowEffect = new OuterShadow(this);
            }
            this.outerShadowEffect.setBlurRadius(effectFormat.getOuterShadowEffect().getBlurRadius());
            this.outerShadowEffect.setDirection(effectFormat.getOuterShadowEffect().getDirection());
            this.outerShadowEffect.setDistance(effectFormat.getOuterShadowEffect().getDistance());
            // The outer shadow copies alignment, rotation, scale and skew in addition to the
            // fields the inner shadow copies.
            this.outerShadowEffect.setRectangleAlign(effectFormat.getOuterShadowEffect().getRectangleAlign());
            this.outerShadowEffect.setRotateShadowWithShape(effectFormat.getOuterShadowEffect().getRotateShadowWithShape());
            this.outerShadowEffect.setScaleHorizontal(effectFormat.getOuterShadowEffect().getScaleHorizontal());
            this.outerShadowEffect.setScaleVertical(effectFormat.getOuterShadowEffect().getScaleVertical());
            ((ColorFormat)this.outerShadowEffect.getShadowColor()).assignFormat(effectFormat.getOuterShadowEffect().getShadowColor());
            this.outerShadowEffect.setSkewHorizontal(effectFormat.getOuterShadowEffect().getSkewHorizontal());
            this.outerShadowEffect.setSkewVertical(effectFormat.getOuterShadowEffect().getSkewVertical());
        }
        else {
            this.outerShadowEffect = null;
        }
        if (effectFormat.getPresetShadowEffect() != null) {
            if (this.presetShadowEffect == null) {
                this.presetShadowEffect = new PresetShadow(this);
            }
            this.presetShadowEffect.setDirection(effectFormat.getPresetShadowEffect().getDirection());
            this.presetShadowEffect.setDistance(effectFormat.getPresetShadowEffect().getDistance());
            this.presetShadowEffect.setPreset(effectFormat.getPresetShadowEffect().getPreset());
            ((ColorFormat)this.presetShadowEffect.getShadowColor()).assignFormat(effectFormat.getPresetShadowEffect().getShadowColor());
        }
        else {
            this.presetShadowEffect = null;
        }
        if (effectFormat.getReflectionEffect() != null) {
            if (this.reflectionEffect == null) {
                this.reflectionEffect = new Reflection(this);
            }
            // No color is copied for the reflection; its fourteen properties are set one by one.
            this.reflectionEffect.setBlurRadius(effectFormat.getReflectionEffect().getBlurRadius());
            this.reflectionEffect.setDirection(effectFormat.getReflectionEffect().getDirection());
            this.reflectionEffect.setDistance(effectFormat.getReflectionEffect().getDistance());
            this.reflectionEffect.setEndPosAlpha(effectFormat.getReflectionEffect().getEndPosAlpha());
            this.reflectionEffect.setEndReflectionOpacity(effectFormat.getReflectionEffect().getEndReflectionOpacity());
            this.reflectionEffect.setFadeDirection(effectFormat.getReflectionEffect().getFadeDirection());
            this.reflectionEffect.setRectangleAlign(effectFormat.getReflectionEffect().getRectangleAlign());
            this.reflectionEffect.setRotateShadowWithShape(effectFormat.getReflectionEffect().getRotateShadowWithShape());
            this.reflectionEffect.setScaleHorizontal(effectFormat.getReflectionEffect().getScaleHorizontal());
            this.reflectionEffect.setScaleVertical(effectFormat.getReflectionEffect().getScaleVertical());
            this.reflectionEffect.setSkewHorizontal(effectFormat.getReflectionEffect().getSkewHorizontal());
            this.reflectionEffect.setSkewVertical(effectFormat.getReflectionEffect().getSkewVertical());
            this.reflectionEffect.setStartPosAlpha(effectFormat.getReflectionEffect().getStartPosAlpha());
            this.reflectionEffect.setStartReflectionOpacity(effectFormat.getReflectionEffect().getStartReflectionOpacity());
        }
        else {
            this.reflectionEffect = null;
        }
        if (effectFormat.getSoftEdgeEffect() != null) {
            if (this.softEdgeEffect == null) {
                this.softEdgeEffect = new SoftEdge(this);
            }
            // The soft edge copies only its radius.
            this.softEdgeEffect.setRadius(effectFormat.getSoftEdgeEffect().getRadius());
        }
        else {
            this.softEdgeEffect = null;
        }
        // The test fails only when the source is an EffectFormat or EffectFormatImpl that reports
        // itself not effective, and then the override is cleared. Otherwise the override becomes
        // true when the source has no effects and is left unchanged when it has some. Example:
        // copying from an EffectFormatImpl emptied by clearEffects gives true; copying from a
        // fresh one gives false.
        if ((!TypeHelper.isInstance(effectFormat, EffectFormat.class) || ((EffectFormat)effectFormat).isEffective()) && (!TypeHelper.isInstance(effectFormat, EffectFormatImpl.class) || ((EffectFormatImpl)effectFormat).isEffective())) {
            if (effectFormat.isNoEffects()) {
                this.noEffectsOverride = true;
            }
        }
        else {
            this.noEffectsOverride = false;
        }
    }
    
    final void copyFromEffectiveData(final IEffectFormatEffectiveData effectFormatEffectiveData) {
        // Unlike copyFrom, the fold happens first but the increment waits until every slot has
        // been copied, so the whole copy counts as a single step. The override flag is not
        // touched.
        this.version = this.getVersion();
        if (effectFormatEffectiveData.getBlurEffect() != null) {
            if (this.blurEffect == null) {
                this.blurEffect = new Blur(this);
            }
            this.blurEffect.setRadius(effectFormatEffectiveData.getBlurEffect().getRadius());
            this.blurEffect.setGrow(effectFormatEffectiveData.getBlurEffect().getGrow());
        }
        else {
            this.blurEffect = null;
        }
        if (effectFormatEffectiveData.getFillOverlayEffect() != null) {
            if (this.fillOverlayEffect == null) {
                this.fillOverlayEffect = new FillOverlay(this);
            }
            this.fillOverlayEffect.setBlend(effectFormatEffectiveData.getFillOverlayEffect().getBlend());
            ((FillFormat)this.fillOverlayEffect.getFillFormat()).assignFormat(effectFormatEffectiveData.getFillOverlayEffect().getFillFormat());
        }
        else {
            this.fillOverlayEffect = null;
        }
        if (effectFormatEffectiveData.getGlowEffect() != null) {
            if (this.glowEffect == null) {
                this.glowEffect = new Glow(this);
            }
            // Colors come from the resolved data. The effect data is cast to its concrete data
            // class, such as GlowData, and its value is written through setColorValueDeep rather
            // than assignFormat.
            this.glowEffect.setRadius(effectFormatEffectiveData.getGlowEffect().getRadius());
            ((ColorFormat)this.glowEffect.getColor()).setColorValueDeep(((GlowData)effectFormatEffectiveData.getGlowEffect()).getColorData().getValue());
        }
        else {
            this.glowEffect = null;
        }
        if (effectFormatEffectiveData.getInnerShadowEffect() != null) {
            if (this.innerShadowEffect == null) {
                this.innerShadowEffect = new InnerShadow(this);
            }
            this.innerShadowEffect.setBlurRadius(effectFormatEffectiveData.getInnerShadowEffect().getBlurRadius());
            this.innerShadowEffect.setDirection(effectFormatEffectiveData.getInnerShadowEffect().getDirection());
            this.innerShadowEffect.setDistance(effectFormatEffectiveData.getInnerShadowEffect().getDistance());
            ((ColorFormat)this.innerShadowEffect.getShadowColor()).setColorValueDeep(((InnerShadowData)effectFormatEffectiveData.getInnerShadowEffect()).getShadowEffectiveColor().getValue());
        }
        else {
            this.innerShadowEffect = null;
        }
        if (effectFormatEffectiveData.getOuterShadowEffect() != null) {
            if (this.outerShadowEffect == null) {
                this.outerShadowEffect = new OuterShadow(this);
            }
            this.outerShadowEffect.setBlurRadius(effectFormatEffectiveData.getOuterShadowEffect().getBlurRadius());
            this.outerShadowEffect.setDirection(effectFormatEffectiveData.getOuterShadowEffect().getDirection());
            this.outerShadowEffect.setDistance(effectFormatEffectiveData.getOuterShadowEffect().getDistance());
            this.outerShadowEffect.setRectangleAlign(effectFormatEffectiveData.getOuterShadowEffect().getRectangleAlign());
            this.outerShadowEffect.setRotateShadowWithShape(effectFormatEffectiveData.getOuterShadowEffect().getRotateShadowWithShape());
            this.outerShadowEffect.setScaleHorizontal(effectFormatEffectiveData.getOuterShadowEffect().getScaleHorizontal());
            this.outerShadowEffect.setScaleVertical(effectFormatEffectiveData.getOuterShadowEffect().getScaleVertical());
            ((ColorFormat)this.outerShadowEffect.getShadowColor()).setColorValueDeep(((OuterShadowData)effectFormatEffectiveData.getOuterShadowEffect()).getShadowColorData().getValue());
            this.outerShadowEffect.setSkewHorizontal(effectFormatEffectiveData.getOuterShadowEffect().getSkewHorizontal());
            this.outerShadowEffect.setSkewVertical(effectFormatEffectiveData.getOuterShadowEffect().getSkewVertical());
        }
        else {
            this.outerShadowEffect = null;
        }
        if (effectFormatEffectiveData.getPresetShadowEffect() != null) {
            if (this.presetShadowEffect == null) {
                this.presetShadowEffect = new PresetShadow(this);
            }
            this.presetShadowEffect.setDirection(effectFormatEffectiveData.getPresetShadowEffect().getDirection());
            this.presetShadowEffect.setDistance(effectFormatEffectiveData.getPresetShadowEffect().getDistance());
            this.presetShadowEffect.setPreset(effectFormatEffectiveData.getPresetShadowEffect().getPreset());
            ((ColorFormat)this.presetShadowEffect.getShadowColor()).setColorValueDeep(((PresetShadowData)effectFormatEffectiveData.getPresetShadowEffect()).getShadowColorData().getValue());
        }
        else {
            this.presetShadowEffect = null;
        }
        if (effectFormatEffectiveData.getReflectionEffect() != null) {
            if (this.reflectionEffect == null) {
                this.reflectionEffect = new Reflection(this);
            }
            this.reflectionEffect.setBlurRadius(effectFormatEffectiveData.getReflectionEffect().getBlurRadius());
            this.reflectionEffect.setDirection(effectFormatEffectiveData.getReflectionEffect().getDirection());
            this.reflectionEffect.setDistance(effectFormatEffectiveData.getReflectionEffect().getDistance());
            this.reflectionEffect.setEndPosAlpha(effectFormatEffectiveData.getReflectionEffect().getEndPosAlpha());
            this.reflectionEffect.setEndReflectionOpacity(effectFormatEffectiveData.getReflectionEffect().getEndReflectionOpacity());
            this.reflectionEffect.setFadeDirection(effectFormatEffectiveData.getReflectionEffect().getFadeDirection());
            this.reflectionEffect.setRectangleAlign(effectFormatEffectiveData.getReflectionEffect().getRectangleAlign());
            this.reflectionEffect.setRotateShadowWithShape(effectFormatEffectiveData.getReflectionEffect().getRotateShadowWithShape());
            this.reflectionEffect.setScaleHorizontal(effectFormatEffectiveData.getReflectionEffect().getScaleHorizontal());
            this.reflectionEffect.setScaleVertical(effectFormatEffectiveData.getReflectionEffect().getScaleVertical());
            this.reflectionEffect.setSkewHorizontal(effectFormatEffectiveData.getReflectionEffect().getSkewHorizontal());
            this.reflectionEffect.setSkewVertical(effectFormatEffectiveData.getReflectionEffect().getSkewVertical());
            this.reflectionEffect.setStartPosAlpha(effectFormatEffectiveData.getReflectionEffect().getStartPosAlpha());
            this.reflectionEffect.setStartReflectionOpacity(effectFormatEffectiveData.getReflectionEffect().getStartReflectionOpacity());
        }
        else {
            this.reflectionEffect = null;
        }
        if (effectFormatEffectiveData.getSoftEdgeEffect() != null) {
            if (this.softEdgeEffect == null) {
                this.softEdgeEffect = new SoftEdge(this);
            }
            this.softEdgeEffect.setRadius(effectFormatEffectiveData.getSoftEdgeEffect().getRadius());
        }
        else {
            this.softEdgeEffect = null;
        }
        this.incrementVersion();
    }
    
    final void clearEffects() {
        // Passing true keeps the format effective after every slot is emptied, unlike
        // resetEffects, which clears the override.
        this.clearEffectsWithFlag(true);
    }
    
    // Own version plus the versions of all present effects, kept within 32 bits.
    @Override
    public final long getVersion() {
        // Example: own counter 0xFFFFFFFF plus a blur at version 2 gives (0xFFFFFFFF + 2) &
        // 0xFFFFFFFF = 1; absent effects add 0.
        return ((((((((this.version & 0xFFFFFFFFL) + ((this.blurEffect != null ? this.blurEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.fillOverlayEffect != null ? this.fillOverlayEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.glowEffect != null ? this.glowEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.innerShadowEffect != null ? this.innerShadowEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.outerShadowEffect != null ? this.outerShadowEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.presetShadowEffect != null ? this.presetShadowEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.reflectionEffect != null ? this.reflectionEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((this.softEdgeEffect != null ? this.softEdgeEffect.getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }
    
    private void incrementVersion() {
        ++this.version;
    }
    
    @Override
    public final ParentNode getParent_Immediate() {
        return this.parentComponent;
    }
    
    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // Resolved once from the parent chain, then cached.
        if (this.componentCache == null) {
            // The one-element array acts as an out-parameter for findAncestor, and its first slot
            // is read back afterwards. If that slot comes back null, the cache stays null and the
            // next call searches again.
            final IPresentationComponent[] components = { this.componentCache };
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parentComponent, components);
            this.componentCache = components[0];
        }
        return this.componentCache;
    }
    
    @Override
    public boolean equals(final Object o) {
        // Any object that is not an IEffectFormat falls back to the inherited equality.
        final IEffectFormat effectFormat = TypeHelper.safeCast(o, IEffectFormat.class);
        if (effectFormat == null) {
            return super.equals(o);
        }
        // Slots are matched pairwise: both null, or this side non-null and equal to the other
        // side. The version and noEffectsOverride are not compared, so a format emptied by
        // clearEffects equals a fresh empty one.
        return ((this.blurEffect == null && effectFormat.getBlurEffect() == null) || (this.blurEffect != null && this.blurEffect.equals(effectFormat.getBlurEffect()))) && ((this.fillOverlayEffect == null && effectFormat.getFillOverlayEffect() == null) || (this.fillOverlayEffect != null && this.fillOverlayEffect.equals(effectFormat.getFillOverlayEffect()))) && ((this.glowEffect == null && effectFormat.getGlowEffect() == null) || (this.glowEffect != null && this.glowEffect.equals(effectFormat.getGlowEffect()))) && ((this.innerShadowEffect == null && effectFormat.getInnerShadowEffect() == null) || (this.innerShadowEffect != null && this.innerShadowEffect.equals(effectFormat.getInnerShadowEffect()))) && ((this.outerShadowEffect == null && effectFormat.getOuterShadowEffect() == null) || (this.outerShadowEffect != null && this.outerShadowEffect.equals(effectFormat.getOuterShadowEffect()))) && ((this.presetShadowEffect == null && effectFormat.getPresetShadowEffect() == null) || (this.presetShadowEffect != null && this.presetShadowEffect.equals(effectFormat.getPresetShadowEffect()))) && ((this.reflectionEffect == null && effectFormat.getReflectionEffect() == null) || (this.reflectionEffect != null && this.reflectionEffect.equals(effectFormat.getReflectionEffect()))) && ((this.softEdgeEffect == null && effectFormat.getSoftEdgeEffect() == null) || (this.softEdgeEffect != null && this.softEdgeEffect.equals(effectFormat.getSoftEdgeEffect())));
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    private void clearEffectsWithFlag(final boolean noEffectsOverride) {
        // Folding before the slots are nulled keeps their versions in the total; the increment at
        // the end then marks the clear.
        this.version = this.getVersion();
        this.blurEffect = null;
        this.fillOverlayEffect = null;
        this.glowEffect = null;
        this.innerShadowEffect = null;
        this.outerShadowEffect = null;
        this.presetShadowEffect = null;
        this.reflectionEffect = null;
        this.softEdgeEffect = null;
        this.noEffectsOverride = noEffectsOverride;
        this.incrementVersion();
    }
}
