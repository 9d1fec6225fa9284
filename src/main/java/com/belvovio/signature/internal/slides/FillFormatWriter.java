/*
 * Writes a shape's effective fill into a picture-fill serialization context. It first picks an
 * integer kind code from the fill type, then writes whatever details that type needs. The public
 * entry point checks the two required arguments and hands off to a private switch. Gradient,
 * pattern and picture fills are passed to their own writers, while solid colour and transparency
 * are written here.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class FillFormatWriter {

    public static void applyFillFormat(IFillFormatEffectiveData fillParamSources,
                                       PictureFillFormatSerializationContext fillFormatContext, OdpSerializationContext exportContext) {
        // Only the fill data and the fill context are checked; exportContext is passed on to the
        // delegated writers unchecked.
        if (fillParamSources == null) {
            throw new ArgumentNullException("fillParamSources");
        }

        if (fillFormatContext == null) {
            throw new ArgumentNullException("fillFormatContext");
        }

        applyFillByType(fillParamSources, fillFormatContext, exportContext);
    }

    private static void applyFillByType(IFillFormatEffectiveData fillParamSources,
                                        PictureFillFormatSerializationContext fillFormatContext, OdpSerializationContext exportContext) {
        // A fill type with no case here writes nothing, leaving the context untouched.
        switch (fillParamSources.getFillType()) {
            case FillType.NoFill:
            case FillType.NotDefined:
                // No fill and an undefined fill share code 1, so an unset fill is written the same
                // way as an explicit empty one.
                fillFormatContext.setIntPropertyC(1);
                break;

            case FillType.Solid:
                fillFormatContext.setIntPropertyC(2);
                fillFormatContext.setTextPropertyF(MeasureUtils.format(((EffectiveFillFormat) fillParamSources).hasFontSchemeChanged().getColor()));

                // The alpha byte is masked to 0-255, and a transparency is written only when it is
                // below 255, as a percentage rounded to even; e.g. alpha 128 gives 128*100/255 =
                // 50.196, which rounds to 50.
                byte transparency = ((EffectiveFillFormat) fillParamSources).hasFontSchemeChanged().getAlpha();
                if ((transparency & 0xFF) < 255)
                    fillFormatContext.setTextPropertyG(MeasureUtils.format(TypeHelper.cast(Double.valueOf(MathUtil.roundToEven((transparency & 0xFF) * 100 / 255.0f)), 14)));
                break;

            case FillType.Gradient:
                fillFormatContext.setIntPropertyC(4);
                GradientFormatWriter.applyGradientFormat(fillParamSources.getGradientFormat(), fillFormatContext, exportContext);
                break;

            case FillType.Pattern:
                fillFormatContext.setIntPropertyC(3);
                PatternFillApplier.applyPatternFill(fillParamSources.getPatternFormat(), fillFormatContext, exportContext);
                break;

            case FillType.Picture:
                // Pattern and picture fills both use code 3 and differ only in which helper writes
                // their details.
                fillFormatContext.setIntPropertyC(3);
                FillFormat fillFormat = (FillFormat) ((EffectiveFillFormat) fillParamSources).getSourceFormat();
                // The shape is looked up only when the effective fill keeps a source format;
                // without one, null is passed to the picture helper.
                Shape shape = fillFormat != null ? TypeHelper.as(fillFormat.getParent_IPresentationComponent(), Shape.class) : null;
                PictureFillFormatHelper.serialize(fillParamSources.getPictureFillFormat(), shape, fillFormatContext, exportContext);
                break;
        }
    }
}
