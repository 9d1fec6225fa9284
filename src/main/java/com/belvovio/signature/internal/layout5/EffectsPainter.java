/*
 * Adds rendered DrawingML effects around an already rendered result when the options enable effect
 * rendering. The input is turned into a bitmap, and effects built from the owner's values and the
 * theme are drawn over it. The resulting image bytes are then placed, scaled, as one positioned
 * child of a new result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ImageWriter;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class EffectsPainter extends BaseRenderer {
    private ParameterSet owner;

    public EffectsPainter(ParameterSet owner, RenderContext6 renderContext) {
        super(renderContext);
        this.owner = owner;
    }

    @Override
    public final EmptyRenderResult transform(EmptyRenderResult inputResult) throws Exception {
        // A rendering mode of 0 passes the input through untouched.
        return getOptions().getDmlEffectsRenderingMode() == 0
                ? inputResult
                : renderEffectImage(inputResult);
    }

    private EmptyRenderResult renderEffectImage(EmptyRenderResult inputResult) throws Exception {
        RectF bounds = getGeometry().measureBounds((RenderResult) inputResult);

        // A zero-width or zero-height result has nothing to add effects to, so it is returned as
        // is.
        if(MathUtils.isZero(bounds.getWidth())
                || MathUtils.isZero(bounds.getHeight())) {

            return inputResult;
        }

        byte[] imageBytes;

        // The reader wraps a bitmap of the input, and the finally block disposes it even when
        // effect rendering throws.
        BitmapReader imageLayout = new BitmapReader(createBitmapSource(inputResult));

        try
        {
            ImageWriter imageWriter = new ImageWriter(imageLayout);

            VmlElementBase pEffects = TableUtil.createEffects(this.owner.getValues(), this.getOptions().getThemeProvider());

             pEffects.render(imageWriter, 6, null);

            imageBytes = imageWriter.getImageBytes();
        }
        finally
        {
            imageLayout.dispose();
        }

        ImageInfo info = ImageFormatUtil.readImageInfo(imageBytes);

        // The image size in points is divided by the inverse scale and packed into one long, which
        // serves as both size and offset source below.
        long imageSize = BitConverter2.packSize((float)info.getWidthPoints() / this.getOptions().getInverseScale(),
                (float)info.getHeightPoints() / this.getOptions().getInverseScale());

        // Centre the rendered effect image on the original bounds.
        float destX = bounds.getX() - (Float.intBitsToFloat((int)imageSize) - bounds.getWidth()) / 2;
        float destY = bounds.getY() - (BitConverter2.unpackHeight(imageSize) - bounds.getHeight()) / 2;

        EmptyRenderResult result = new EmptyRenderResult();
        result.addChild(new GradientSegment(FloatBits.packPoint(destX, destY), imageSize, imageBytes));

        return result;
    }
}
