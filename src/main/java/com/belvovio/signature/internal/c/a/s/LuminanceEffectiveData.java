/*
 * Holds the resolved brightness and contrast of a luminance effect and applies them to a pixel
 * buffer. Values start as NaN, are filled from a Luminance source by loadFrom, and are copied,
 * compared and written to text through overrides of base-class hooks that cast their generic
 * argument to the luminance types. One shared instance with both values at zero is returned as the
 * presentation and default version. A null-based placeholder is only the receiver through which
 * getCached reaches the base-class cache. apply rewrites three of every four bytes using a
 * brightness offset and a contrast factor derived from a tangent.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.s.internal.operators.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathFunctions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LuminanceEffectiveData extends EffectEffectiveData implements ILuminanceEffectiveData {
    private ValueHolder<Float> brightness = new ValueHolder<>();
    private ValueHolder<Float> contrast = new ValueHolder<>();
    /**
     * Built during static initialisation and handed out by getPresentationVersion, so every caller
     * of that method shares this one object.
     */
    private static final LuminanceEffectiveData zeroInstance = createZeroEffective();
    /**
     * Has no Luminance behind it; getCached uses it only to call getOrCreateEffective.
     */
    private static final LuminanceEffectiveData placeholder = new LuminanceEffectiveData((Luminance) null);

    /**
     * initFields replaces the holders made by the field initialisers, so a new instance reports
     * NaN for both values until loadFrom or copyFrom fills them.
     */
    LuminanceEffectiveData(Luminance base) {
        super(base);
        this.initFields();
    }

    private void initFields() {
        this.brightness = new ValueHolder<>(Float.valueOf(Float.NaN));
        this.contrast = new ValueHolder<>(Float.valueOf(Float.NaN));
    }

    @Override
    void resetDefaults() {
        // Returns both holders to NaN, the same state the constructor leaves them in.
        this.brightness.resetTo(Float.NaN);
        this.contrast.resetTo(Float.NaN);
    }

    @Override
    public final float getBrightness() {
        return (Float) this.brightness.getValue();
    }

    @Override
    public final float getContrast() {
        return (Float) this.contrast.getValue();
    }

    /**
     * Ignores this instance and returns the shared zero-valued object, so a change to that object
     * would show up for every caller.
     */
    LuminanceEffectiveData getPresentationVersion() {
        return zeroInstance;
    }

    static LuminanceEffectiveData createZeroEffective() {
        LuminanceEffectiveData instance = new LuminanceEffectiveData((Luminance) null);
        instance.brightness.setValue(0.0F);
        instance.contrast.setValue(0.0F);
        return instance;
    }

    /**
     * The argument is not read; the result is always the shared zero-valued instance.
     */
    LuminanceEffectiveData zeroFor(Luminance obj) {
        return this.getPresentationVersion();
    }

    void copyFrom(LuminanceEffectiveData from) {
        Debug.assertTrue(from != null);
        // Copies the holders' whole state rather than only their values; a null argument fails the
        // assertion first.
        this.brightness.setState(from.brightness.getState());
        this.contrast.setState(from.contrast.getState());
    }

    void loadFrom(Luminance obj) {
        super.loadFrom(obj);
        this.brightness.setFromSource(obj, obj.getBrightness());
        this.contrast.setFromSource(obj, obj.getContrast());
    }

    @Override
    public void resolveStyledColors(IBaseSlide slide, StyleResolver clrResolver) {
    }

    @Override
    public void resolveFontDatas(IBaseSlide slide) {
    }

    boolean equalsData(LuminanceEffectiveData obj) {
        if (obj == null) {
            return false;
        } else {
            // The float == comparison means NaN never equals NaN, so two unloaded instances
            // compare unequal unless they are the same object, which the reference check catches
            // first.
            return ObjectHelper.referenceEquals(this, obj) ? true : this.getBrightness() == obj.getBrightness() && this.getContrast() == obj.getContrast();
        }
    }

    static LuminanceEffectiveData getCached(Luminance cached) {
        // The anonymous factory lets the cache build a blank instance with no Luminance behind it
        // when nothing is stored for the given key.
        return (LuminanceEffectiveData) placeholder.getOrCreateEffective(cached, new EffectiveDataCache.CreateEmptyEffective() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Effects.LuminanceEffectiveData.CreateEmpty()";
            }

            public LuminanceEffectiveData createEmpty() {
                return LuminanceEffectiveData.newEmpty();
            }

            @Override
            public Object invoke() {
                return this.createEmpty();
            }
        }, 1);
    }

    private static LuminanceEffectiveData newEmpty() {
        return new LuminanceEffectiveData((Luminance) null);
    }

    @Override
    public EffectTarget apply(EffectTarget target) {

        // Brightness b maps to an offset of (b/200 - 0.5)*255, so b = 0 gives -127.5 and b = 100
        // gives 0. multiply is that offset plus 255, which is 127.5 when b = 0.
        float additive = (this.brightness.getValue() / 100.0F / 2.0F - 0.5F) * 255.0F;
        float multiply = additive + 255.0F;
        // Contrast c gives tan((c/100 + 1)*pi/4): c = 0 gives 1, c = -100 gives 0, and values near
        // 100 approach the pole at pi/2. With b = c = 0 a channel p becomes (p - 127.5)*1 + 127.5
        // = p, leaving the pixel unchanged. With c = -100 every channel becomes multiply.
        float factor = (float) MathFunctions.tan((double) ((this.contrast.getValue() / 100.0F + 1.0F) * 3.141592653589793 / 4.0D));
        // Walks four-byte groups, rewriting offsets 2, 1 and 0 and leaving offset 3 untouched.
        // Each byte is masked with 255 to read it as 0..255, and the result is clamped to that
        // range before it is stored back.
        for (int i = 0; i < target.getPixels().length; i += 4) {
            target.getPixels()[i + 2] = Operators.toByte(FloatMath.clamp
                    (((target.getPixels()[i + 2] & 255) + additive) * factor + multiply, 0.0F, 255.0F), 13);
            target.getPixels()[i + 1] = Operators.toByte(FloatMath.clamp
                    (((target.getPixels()[i + 1] & 255) + additive) * factor + multiply, 0.0F, 255.0F), 13);
            target.getPixels()[i + 0] = Operators.toByte(FloatMath.clamp
                    (((target.getPixels()[i + 0] & 255) + additive) * factor + multiply, 0.0F, 255.0F), 13);
        }
        return target;

    }

    @Override
    public String getStringData() {
        // Appends brightness, then contrast, to the base string, each followed by a space.
        return StringHelper.concat(super.getStringData(), ' ', FloatConverter.toString(this.brightness.getValue()), ' ', FloatConverter.toString(this.getContrast()), ' ');
    }

    @Override
    AccessibleEffectiveData zeroFor(Object obj) {
        return this.zeroFor((Luminance) obj);
    }

    @Override
    AccessibleEffectiveData createDefaultEffective() {
        return this.getPresentationVersion();
    }

    @Override
    boolean isEqualTo(BaseEffectiveData obj) {
        return this.equalsData((LuminanceEffectiveData) obj);
    }

    @Override
    void loadFrom(Object source) {
        this.loadFrom((Luminance) source);
    }

    @Override
    void copyFrom(BaseEffectiveData src) {
        this.copyFrom((LuminanceEffectiveData) src);
    }

}
