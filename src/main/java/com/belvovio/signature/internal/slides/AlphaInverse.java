/*
 * Paints every pixel with one colour taken from the operation's own color format and flips its
 * alpha, so opaque pixels become transparent and transparent ones opaque. The color format belongs
 * to the operation: its change events are routed to onChanged, its version is folded into
 * getVersion, and attach re-parents it together with the operation. copy builds a detached twin
 * with a listener of its own.
 */
package com.belvovio.signature.internal.slides;

public final class AlphaInverse extends ImageTransformOperation implements IAlphaInverse, IVersioned {
    private ColorFormat colorFormat;

    AlphaInverse(IParentElement parent) {
        super(parent);
        colorFormat = new ColorFormat(this);

        colorFormat.changeEvent
                   .addChangeListener(changeHandler());
    }

    private BaseCommand changeHandler() {
        return new BaseCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
            }

            @Override
            public void execute() {
                AlphaInverse.this.onChanged();
            }

        };
    }

    @Override
    public final IAlphaInverseEffectiveData getEffective() {
        return effect();
    }

    final InvertAlphaEffect effect() {
        return InvertAlphaEffect.INSTANCE;
    }

    final ColorFormat getColorFormat() {
        return colorFormat;
    }

    @Override
    PixelBuffer applyTo(PixelBuffer buffer, IBaseSlide slide) {
        // The colour components are read once, before the loop. Each pixel is then written in
        // blue, green, red, alpha order, so the buffer must hold four bytes per pixel with blue
        // first.
        final byte r = colorFormat.getColorValue().getRed();
        final byte g = colorFormat.getColorValue().getGreen();
        final byte b = colorFormat.getColorValue().getBlue();

        // The colour bytes are overwritten whatever the alpha is. Alpha 255 becomes 0, and 64
        // becomes 191.
        for (int i = 0; i < buffer.getPixels().length; i += 4) {
            buffer.getPixels()[i] = b;
            buffer.getPixels()[i + 1] = g;
            buffer.getPixels()[i + 2] = r;

            // invert alpha
            buffer.getPixels()[i + 3] = (byte)(255 - (buffer.getPixels()[i + 3] & 0xff));
        }

        return buffer;
    }

    @Override
    ImageTransformOperation copy() {
        // The copy starts with a null parent, and the color format created by its constructor is
        // replaced by a fresh one carrying this format's settings. attach gives both a parent
        // later.
        final AlphaInverse result = new AlphaInverse(null);
        result.colorFormat = new ColorFormat(null);
        result.colorFormat.assignFormat((IColorFormat)colorFormat);

        result.colorFormat.changeEvent
                          .addChangeListener(
                new BaseCommand() {
                    @Override
                    public String getDelegateId() {
                        // Prefixing the copy's identity hash gives the listeners of different
                        // copies distinct delegate ids.
                        return System.identityHashCode(result) +
                                "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
                    }

                    @Override
                    public void execute() {
                        result.onChanged();
                    }

                });
        return result;
    }

    @Override
    void attach(IParentElement parent) {
        super.attach(parent);
        colorFormat.attach(this);
        refresh();
    }

    @Override
    public long getVersion() {
        // Both versions are treated as unsigned 32-bit values, and the sum wraps at 32 bits:
        // 0xFFFFFFFF plus 2 yields 1.
        return (super.getVersion() & 0xffffffffL) + (colorFormat.getVersion() & 0xffffffffL) & 0xffffffffL;
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils
                .referenceEquals(this, obj)) {
            return true;
        }

        AlphaInverse instance = ((AlphaInverse)com.belvovio.signature.internal.util2.TypeHelper.tryCast(obj, AlphaInverse.class));
        if (instance == null) {
            return false;
        }

        return
                com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(colorFormat, instance.colorFormat);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
