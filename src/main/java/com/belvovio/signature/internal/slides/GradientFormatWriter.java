/*
 * Writes a gradient fill into the ODP output in one of two ways. When the stops cannot be
 * expressed by a two-colour style and the context is not in compatibility mode, the gradient is
 * rendered through ShapeConverter2 into a bitmap, which is added to the presentation's images and
 * attached to fillFormatContext. Otherwise the method builds a named "gradient" drawing style from
 * two stops, the shape, direction and angle. When either chosen stop is translucent, it also
 * builds a matching "opacity" style. Results leave only through fillFormatContext, the document
 * styles and the image collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentStyles;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdDrawingProperties;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Bitmap;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Holds only the static applyGradientFormat, so no state is kept between calls.
 */
class GradientFormatWriter {
    // TypeHelper.convert type codes used below: 13 gives an int, 14 gives a double
    public static void applyGradientFormat(IGradientFormatEffectiveData gradientFormat, PictureFillFormatSerializationContext fillFormatContext, OdpSerializationContext context) {
        if (gradientFormat == null) {
            throw new ArgumentNullException("gradientFormat");
        }

        if (fillFormatContext == null) {
            throw new ArgumentNullException("fillFormatContext");
        }

        // True when there is at least one stop and either more than two stops or ends not at 0 and
        // 1. Stops at 0 and 1 give false, while stops at 0, 0.5 and 1 give true. A single stop at
        // 0 also gives true, since it is the last stop too and its position is not 1.
        boolean isNeedRender = gradientFormat.getGradientStops().size() > 0 && (gradientFormat.getGradientStops().size() > 2 || gradientFormat.getGradientStops().get_Item(0).getPosition() != 0f || gradientFormat.getGradientStops().get_Item(gradientFormat.getGradientStops().size() - 1).getPosition() != 1f);
        // Compatibility mode sends even gradients that need rendering down the style path, where
        // the more-than-two-stops branch approximates them.
        if (isNeedRender && !context.isCompatibilityMode()) {
            //Drawing RenderImage and adding it into Images Collection
            fillFormatContext.setIntPropertyC(3);
            if (gradientFormat.getGradientShape() == 0) {
                // An angle that is a multiple of 180 is drawn into a 256x1 strip; any other angle
                // gets a 256x256 square.
                Bitmap bitmap = new Bitmap(256, gradientFormat.getLinearGradientAngle() % 180 == 0 ? 1 : 256);
                bitmap.setResolution(96, 96);
                GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
                try {
                    // The frame matches the bitmap so the brush fills exactly the drawn area; the
                    // cast requires the effective data to be a GradientFill.
                    ShapeFrame shapeFrame = new ShapeFrame(0, 0, bitmap.getWidth(), bitmap.getHeight(), (byte) 0, (byte) 0, 0);
                    SlideShapeContext2 shapeContext = new SlideShapeContext2(shapeFrame.cloneT(), new Matrix(), null, context.getSlideContext(), null);
                    Brush gradientBrush = ShapeConverter2.render(new GradientFill2(shapeContext, (GradientFill) gradientFormat, false));
                    // Nested finally blocks release the brush and the graphics even if drawing
                    // throws; the bitmap is not disposed because it is handed to the image
                    // collection.
                    try {
                        graphics.drawBrush(gradientBrush, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    } finally {
                        if (gradientBrush != null) {
                            gradientBrush.dispose();
                        }
                    }
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }

                // The bitmap is added to the images only after drawing has finished, and the
                // returned image is attached to the fill context.
                fillFormatContext.setIntPropertyA(3);
                ImageCollection imageCollection = (ImageCollection) context.getPresentation().getImages();
                context.setImage(fillFormatContext, (PPImage) imageCollection.addImage(bitmap));
            } else { // Other gradient shapes are rendered into a square bitmap
                // This matches the linear branch except that the bitmap is always 256x256.
                Bitmap bitmap = new Bitmap(256, 256);
                bitmap.setResolution(96, 96);
                GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
                try {
                    ShapeFrame shapeFrame = new ShapeFrame(0, 0, 256, 256, (byte) 0, (byte) 0, 0);
                    SlideShapeContext2 shapeContext = new SlideShapeContext2(shapeFrame.cloneT(), new Matrix(), null, context.getSlideContext(), null);
                    Brush gradientBrush = ShapeConverter2.render(new GradientFill2(shapeContext, (GradientFill) gradientFormat, false));
                    try {
                        graphics.drawBrush(gradientBrush, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    } finally {
                        if (gradientBrush != null) {
                            gradientBrush.dispose();
                        }
                    }
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }

                fillFormatContext.setIntPropertyA(3);
                ImageCollection imageCollection = (ImageCollection) context.getPresentation().getImages();
                context.setImage(fillFormatContext, (PPImage) imageCollection.addImage(bitmap));
            }
        } else {
            DocumentStyles styles = context.getDocumentContext().getStyles();
            // This is set before the empty-stops return, so a gradient with no stops still gets
            // this value but no style.
            fillFormatContext.setIntPropertyC(4);

            if (gradientFormat.getGradientStops().size() == 0) {
                return;
            }

            // The name is numbered by the current count of style names, so seven names give
            // "Gradient7". It serves as both name and display name, and is stored on the fill
            // context so the fill refers to this style.
            String gradientName = StringHelper.format("Gradient{0}", new Object[]{styles.getNames()
                                                                                        .size()});
            fillFormatContext.setTextPropertyI(gradientName);

            DrawingStyle gradientStyle = (DrawingStyle) styles.getStyle("gradient")
                                                              .createStyle();

            gradientStyle.setDisplayName(gradientName);
            gradientStyle.setName(gradientName);

            // Shapes 0 to 3 map to style codes; any other shape leaves whatever style createStyle
            // produced.
            switch (gradientFormat.getGradientShape()) {

            case 0:
                gradientStyle.setStyle(1);
                break;
            case 1:
                gradientStyle.setStyle(5);
                break;
            case 2:
                gradientStyle.setStyle(3);
                break;
            case 3:
                gradientStyle.setStyle(6);
                break;
            }

            // With an angle of exactly 90 the first stop is the start and the second the end;
            // every other angle swaps them. Math.min keeps a single-stop gradient in range, making
            // start and end the same stop.
            IGradientStopEffectiveData start = gradientFormat.getLinearGradientAngle() == 90 ? gradientFormat.getGradientStops()
                                                                                                             .get_Item(0)
                    : gradientFormat.getGradientStops()
                                    .get_Item(Math.min(1, gradientFormat.getGradientStops().size() - 1));

            IGradientStopEffectiveData end = gradientFormat.getLinearGradientAngle() == 90 ? gradientFormat.getGradientStops()
                                                                                                           .get_Item(Math.min(1, gradientFormat.getGradientStops().size() - 1))
                    : gradientFormat.getGradientStops()
                                    .get_Item(0);

            // With more than two stops only two colours survive; linear gradients switch to style
            // 2 and the border is fixed at 50 percent.
            if (gradientFormat.getGradientStops().size() > 2) {
                if (gradientFormat.getGradientShape() == 0)
                    gradientStyle.setStyle(2);
                gradientStyle.setStartColor(ColorValueConverter.formatColor(((GradientStopEffectiveData) start).getColorValue()
                                                                                                                .getColor()));
                gradientStyle.setEndColor(ColorValueConverter.formatColor(((GradientStopEffectiveData) end).getColorValue()
                                                                                                           .getColor()));
                gradientStyle.setBorder(ColorValueConverter.formatIntPercent(50));
            } else {
                gradientStyle.setStartColor(ColorValueConverter.formatColor(((GradientStopEffectiveData) start).getColorValue()
                                                                                                                .getColor()));
                gradientStyle.setEndColor(ColorValueConverter.formatColor(((GradientStopEffectiveData) end).getColorValue()
                                                                                                           .getColor()));
                // The border is the share left after the last stop, as an int: a last stop at 0.8
                // gives 100 - 80 = 20, and one at 1 gives 0.
                gradientStyle.setBorder(ColorValueConverter.formatIntPercent(TypeHelper.convert(Float.valueOf(
                        100 - gradientFormat.getGradientStops()
                                            .get_Item(gradientFormat.getGradientStops().size() - 1)
                                            .getPosition() * 100), 13)));
            }

            // Centre offsets apply only to non-linear shapes; 0 to 3 pick one of the 20/80
            // corners, while 4 and any unknown direction centre at 50/50.
            if (gradientFormat.getGradientShape() > 0) {
                switch (gradientFormat.getGradientDirection()) {

                case 0:
                    gradientStyle.setCx(ColorValueConverter.formatIntPercent(20));
                    gradientStyle.setCy(ColorValueConverter.formatIntPercent(20));
                    break;
                case 1:
                    gradientStyle.setCx(ColorValueConverter.formatIntPercent(80));
                    gradientStyle.setCy(ColorValueConverter.formatIntPercent(20));
                    break;
                case 2:
                    gradientStyle.setCx(ColorValueConverter.formatIntPercent(20));
                    gradientStyle.setCy(ColorValueConverter.formatIntPercent(80));
                    break;
                case 3:
                    gradientStyle.setCx(ColorValueConverter.formatIntPercent(80));
                    gradientStyle.setCy(ColorValueConverter.formatIntPercent(80));
                    break;
                case 4:
                    gradientStyle.setCx(ColorValueConverter.formatIntPercent(50));
                    gradientStyle.setCy(ColorValueConverter.formatIntPercent(50));
                    break;
                default:
                    gradientStyle.setCx(ColorValueConverter.formatIntPercent(50));
                    gradientStyle.setCy(ColorValueConverter.formatIntPercent(50));
                    break;
                }
            }

            // The angle is rotated by 270, converted to int, wrapped by % 360 and written in
            // tenths of a degree. For example, 45 gives 315 and then 3150, while 90 gives 360 %
            // 360 = 0. At exactly 270 no angle is written.
            if (gradientFormat.getLinearGradientAngle() != 270) {
                gradientStyle.setAngle(LongFormatter.format(TypeHelper.convert(Float.valueOf(
                        270 + gradientFormat.getLinearGradientAngle()), 13) % 360 * 10));
            }

            // Alpha is masked with 0xff to read the byte as unsigned; the opacity style is written
            // only when either stop has alpha below 255.
            if ((((GradientStopEffectiveData) start).getColorValue()
                                                    .getAlpha() & 0xff) < 0xff || (((GradientStopEffectiveData) end).getColorValue()
                                                                                                                    .getAlpha() & 0xff) < 0xff) {

                // Intensity is alpha as a rounded percentage: alpha 128 gives 100 * 128 / 255 =
                // 50.2, which rounds half-to-even to 50, while alpha 255 gives 100.
                gradientStyle.setStartIntensity(ColorValueConverter.formatPercent(TypeHelper.convert(Double.valueOf(
                        MathUtil.roundToEven(100 * (((GradientStopEffectiveData) start).getColorValue()
                                                                                       .getAlpha() & 0xff) / 255f)), 14)));
                gradientStyle.setEndIntensity(ColorValueConverter.formatPercent(TypeHelper.convert(Double.valueOf(
                        MathUtil.roundToEven(100 * (((GradientStopEffectiveData) end).getColorValue()
                                                                                     .getAlpha() & 0xff) / 255f)), 14)));


                // The opacity style copies the style code and the intensities just set, so it must
                // come after them.
                String opacityGradientName = StringHelper.format("GradientOpacity{0}", new Object[]{styles.getNames()
                                                                                                          .size()});
                fillFormatContext.setTextPropertyH(opacityGradientName);

                OdDrawingProperties opacityGradientStyle = (OdDrawingProperties) styles.getStyle(
                        "opacity")
                                                                                       .createStyle();
                opacityGradientStyle.setDisplayName(opacityGradientName);
                opacityGradientStyle.setName(opacityGradientName);
                opacityGradientStyle.setStyle(gradientStyle.getStyle());
                opacityGradientStyle.setStart(gradientStyle.getStartIntensity());
                opacityGradientStyle.setEnd(gradientStyle.getEndIntensity());
            }
        }
    }
}
