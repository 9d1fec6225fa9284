/*
 * Lazily builds fill, line, effect, 3-D and extra format parts, each with this object as parent,
 * the first time a getter calls ensurePrepared. createRealObject bundles those same parts with the
 * immediate parent into a FormatSnapshot, which getSnapshot reads back through getValue.
 */
package com.belvovio.signature.internal.slides;

public class Format extends PVIObject implements IFormat {
    private FillFormat fill;
    private LineFormat line;
    private EffectFormat effect;
    private ThreeDFormat effect3D;
    private FormatBinding extraFormat;

    Format(IParentElement parent) {
        super(parent);
    }

    @Override
    void onPrepare() {
        fill = new FillFormat(this);
        line = new LineFormat(this);
        effect = new EffectFormat(this);
        effect3D = new ThreeDFormat(this);
        extraFormat = new FormatBinding(this);
    }

    @Override
    Object createRealObject() {
        return new FormatSnapshot(getParent_Immediate(), fill, line, effect, effect3D, extraFormat);
    }

    final FormatSnapshot getSnapshot() {
        return (FormatSnapshot) getValue();
    }

    @Override
    public final IFillFormat getFill() {
        ensurePrepared();
        return fill;
    }

    @Override
    public final ILineFormat getLine() {
        ensurePrepared();
        return line;
    }

    @Override
    public final IEffectFormat getEffect() {
        ensurePrepared();
        return effect;
    }

    @Override
    public final IThreeDFormat getEffect3D() {
        ensurePrepared();
        return effect3D;
    }

    final FormatBinding getExtraFormat() {
        ensurePrepared();
        return extraFormat;
    }

    /**
     * Does nothing when neither side has a value yet. Otherwise it initializes this object and
     * lets its snapshot copy from format, which must be a PVIObject or the cast fails.
     */
    final void copyFrom(IFormat format) {
        if (!hasValue() && !((PVIObject) format).hasValue()) {
            return;
        }

        ensureInitialized();
        getSnapshot().copyFrom(format);
    }
}
