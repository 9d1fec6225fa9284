/*
 * Renders a style's first frame element as a tiled two-color image brush.
 * ImageConverter.expandBilevel turns the element into an image using the start and end colors'
 * pixel values, and that image is rendered at a computed tile size and encoded into a memory
 * buffer. An ImageBrush is built from the buffer's bytes, and its transform scales, rotates by the
 * clip's rotation when a clip exists, and moves to the bound box origin. The intermediate images
 * and the buffer are disposed in nested finally blocks before the brush is returned. When the
 * style has no elements, render returns null instead of a fallback brush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Style;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.EffectMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class PatternRenderer extends PageRenderer {
    private final Color2 startColor;

    private final Color2 endColor;

    public PatternRenderer(Style options, ClipPath clip, Color2 start, Color2 end, ResolutionSettings resolution) {
        super(options, clip, resolution);
        this.startColor = start;
        this.endColor = end;
    }

    @Override
    public Brush2 render(RectangleF2 boundBox) {
        FrameData[] elements = this.options.getElements();
        if (elements != null && elements.length != 0) {
            {
                // Holds the brush outside the try blocks so it can be returned after all cleanup
                // has run.
                ImageBrush __tmp__dref_brush = null;
                RasterImage2 img = ImageConverter.expandBilevel(elements[0], this.startColor.toPixel(), this.endColor.toPixel());
                try {
                    Size2 tileSize;
                    // When enabled, dash phase and miter limit multiply the image width and height, e.g.
                    // phase 0.5 on a 200 px image gives a 100 px tile width. Otherwise they are
                    // multiplied by the page resolutions.
                    if (this.options.isEnabled()) {
                        tileSize = new Size2(
                            TypeHelper.roundToInt(img.getWidth25() * this.options.getDashPhase()),
                            TypeHelper.roundToInt(img.getHeight22() * this.options.getMiterLimit()));
                    }
                    else {
                        tileSize = new Size2(
                            TypeHelper.roundToInt(this.options.getDashPhase() * this.pageSize.getHorizontalResolution()),
                            TypeHelper.roundToInt(this.options.getMiterLimit() * this.pageSize.getVerticalResolution()));
                    }

                    // The tile image is disposed in its own finally, separately from the expanded
                    // source image.
                    RasterImage2 tileImage = ImageConverter.renderImage(img, tileSize);
                    try {
                        // When enabled, the phase and limit are already fractions of the image and
                        // serve directly as the brush scale. Otherwise they are divided by the
                        // tile's pixel size; phase 1.0 with a 96 px wide tile gives a scale of
                        // about 0.0104.
                        SizeF2 tilePercent;
                        if (this.options.isEnabled()) {
                            tilePercent = new SizeF2(this.options.getDashPhase(), this.options.getMiterLimit());
                        } else {
                            tilePercent = new SizeF2(
                                this.options.getDashPhase() / tileImage.getWidth25(),
                                this.options.getMiterLimit() / tileImage.getHeight22());
                        }

                        MemoryStream2 buffer = new MemoryStream2();
                        try {
                            // Encoded with the default color space type, and the brush receives
                            // buffer.toArray() before the buffer is disposed in finally.
                            tileImage.saveTo(buffer, ColorSpaceType.getDefault());
                            ImageBrush brush = new ImageBrush(buffer.toArray(), 0);
                            {
                                Matrix2 matrix = new Matrix2();
                                {
                                    // The matrix is attached before it is filled in. The steps run
                                    // as scale, then rotation only when a clip is set, then
                                    // translation to the box origin.
                                    brush.setTransform(matrix);
                                    matrix.scale(tilePercent.getWidth(), tilePercent.getHeight(), 1);
                                    if (this.clip != null) {
                                        matrix.rotate(EffectMath.getRotation(this.clip), 1);
                                    }

                                    matrix.translate(boundBox.getX(), boundBox.getY(), 1);
                                }
                            }

                            __tmp__dref_brush = brush;
                        }
                        finally {
                            buffer.dispose();
                        }
                    }
                    finally {
                        tileImage.dispose();
                    }
                }
                finally {
                    // Guards disposal in case expandBilevel returned null.
                    if (img != null) {
                        img.dispose();
                    }
                }

                return __tmp__dref_brush;
            }
        }

        // Reached when the elements are null or empty. PaintFactory creates this renderer only for
        // styles that had elements at that moment.
        return null;
    }
}
