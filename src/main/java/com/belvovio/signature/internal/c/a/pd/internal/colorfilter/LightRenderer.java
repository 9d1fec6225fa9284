/*
 * Renders a lighting layer into a packed ARGB int array the size of a target bitmap. Every entry's
 * RGB bits hold the light's colour, scaled so its strongest channel is 255, and the alpha byte
 * holds the light's strength at that pixel. The constructor only stores the settings and copies
 * the rectangle into bounds. render first fills the array from the target's pixels, then
 * overwrites every entry row by row along one of three paths. Strength is intensity × max channel
 * × 255 × (normal · direction)^exponent, rounded and clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class LightRenderer {
    private Bitmap2 bitmap;
    private double offsetX;
    private double stepY;
    private double intensity;
    private double exponent;
    private AbstractLightSource light;
    private Rectangle3 bounds = new Rectangle3();
    private boolean useAlpha;
    private static final float HALF = 0.5F;

    public LightRenderer(Bitmap2 bitmap, Rectangle3 rect, double intensity, double exponent, AbstractLightSource light, double offsetX, double stepY, boolean useAlpha) {
        this.bitmap = bitmap;
        rect.copyTo(this.bounds);
        this.offsetX = offsetX;
        this.intensity = intensity;
        this.exponent = exponent;
        this.light = light;
        this.stepY = stepY;
        this.useAlpha = useAlpha;
        int rectWidth = rect.getWidth();
        int rectHeight = rect.getHeight();
        int sampleSize = 8;
        if (rectWidth > sampleSize) {
            int chosenSize = sampleSize;
        }

        if (rectHeight > sampleSize) {
            int chosenSize = sampleSize;
        }

    }

    public void render(Bitmap2 target) {
        float[] color = this.light.getColor(this.useAlpha);
        int width = target.getWidth();
        int height = target.getHeight();
        double offsetX = this.offsetX;
        double stepY = this.stepY;
        int startColumn = 0;
        int startRow = 0;
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                pixels[y * width + x] = PixelHelper.toPackedInt(target.getPixel(x, y).copy());
            }
        }

        int firstIndex = 0;
        int rowCursor = 0;
        int columnCursor = 0;
        // This is zero because width is the target's own width, so pixelIndex simply advances row
        // after row through the array.
        int rowPadding = target.getWidth() - width;
        int pixelIndex = firstIndex;
        int pass = 0;
        // startColumn and startRow are 0, so both starting coordinates are 0.
        double startX = offsetX * startColumn;
        double startY = stepY * startRow;
        float shade = 0.0F;
        int sampleIndex = 0;
        double maxRedGreen = color[0] > color[1] ? (double) color[0] : color[1];
        double maxComponent = maxRedGreen > color[2] ? maxRedGreen : color[2];
        // scale the light colour so that its brightest channel becomes 255
        double colorScale = 255.0 / maxComponent;
        // Example: colour (0.5, 0.25, 0) has a maximum of 0.5 and a scale of 510, giving channels
        // 255, 128 and 0, packed as 0xFF8000.
        int rgb = ((int) (color[0] * colorScale + 0.5) << 8 | (int) (color[1] * colorScale + 0.5)) << 8 | (int) (color[2] * colorScale + 0.5);
        // With intensity 1, max channel 1 and a dot product of 1, alpha reaches 255 before
        // clamping.
        double alphaScale = maxComponent * (255.0 * this.intensity);
        // Holds one 3-element normal per pixel. The non-ambient branch replaces these with
        // 4-element arrays before use.
        float[][][] normals = new float[height][][];

        for (int row = 0; row < height; ++row) {
            normals[row] = new float[width][];

            for (int column = 0; column < width; ++column) {
                normals[row][column] = new float[3];
            }
        }

        if (!this.light.isAmbient()) {
            // The direction buffers are reused for every row, one 4-element array per column.
            float[][] directions = new float[width][];

            for (int column = 0; column < width; ++column) {
                directions[column] = new float[4];
            }

            for (int row = 0; row < height; ++row) {
                float[][] rowNormals = normals[row];

                for (int column = 0; column < width; ++column) {
                    rowNormals[column] = new float[4];
                }

                // Asks the light for one row's normals and directions at once. The row sits at
                // startY + row × stepY, and offsetX is passed as the step between columns.
                this.light.computeLightBatch((float) startX, (float) (startY + row * stepY), (float) offsetX, width, rowNormals, directions);

                for (int column = 0; column < width; ++column) {
                    float[] normal = rowNormals[column];
                    float[] direction = directions[column];
                    // Adding 1 to z, then dividing the dot product by the new length, normalizes
                    // the sum of the light direction and the vector (0, 0, 1) before it meets the
                    // normal.
                    direction[2] += 1.0F;
                    float length = (float) MathHelper.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + direction[2] * direction[2]);
                    int alpha = (int) (alphaScale * (float) MathHelper.pow((double) (normal[0] * direction[0] + normal[1] * direction[1] + normal[2] * direction[2]) / length, this.exponent) + 0.5);
                    // clamp to 0..255
                    if ((alpha & 0xffffff00L) != 0L) {
                        // Widening to long sign-extends, so any value outside 0..255 has a high
                        // bit set. 300 becomes 255, and -3 becomes 0 because its sign bit is set.
                        alpha = (alpha & 0x80000000L) != 0L ? 0 : 255;
                    }

                    pixels[pixelIndex++] = alpha << 24 | rgb;
                }

                pixelIndex += rowPadding;
            }
        } else if (this.light instanceof SpotLight) {
            SpotLight spotLight = (SpotLight) this.light;
            float[][] directions = new float[width][];

            for (int row = 0; row < height; ++row) {
                float[][] rowNormals = normals[row];
                spotLight.computeLightBatch((float) startX, (float) (startY + row * stepY), (float) offsetX, width, rowNormals, directions);

                for (int column = 0; column < width; ++column) {
                    float[] normal = rowNormals[column];
                    float[] direction = directions[column];
                    double attenuation = direction[3];
                    int alpha;
                    if (attenuation == 0.0) {
                        alpha = 0;
                    } else {
                        direction[2] += 1.0F;
                        float length = (float) MathHelper.sqrt(ValueConverter.toFloat(Float.valueOf(direction[0] * direction[0] + direction[1] * direction[1]
                                + direction[2] * direction[2])));
                        alpha = (int) (alphaScale * (attenuation
                                * MathHelper.pow((double) (normal[0] * direction[0] + normal[1] * direction[1] + normal[2] * direction[2]) / length, this.exponent))
                                + 0.5);
                        if ((alpha & 0xffffff00L) != 0L) {
                            alpha = (alpha & 0x80000000L) != 0L ? 0 : 255;
                        }
                    }

                    pixels[pixelIndex++] = alpha << 24 | rgb;
                }

                pixelIndex += rowPadding;
            }
        } else {
            // All other ambient lights use one direction sampled at (0, 0, 0) for every pixel. It
            // is normalized once, so the loop needs no per-pixel division, and a zero-length
            // vector stays zero.
            float[] direction = new float[3];
            this.light.computeLight(0.0F, 0.0F, 0.0F, direction);
            direction[2] += 1.0F;
            float length = (float) MathHelper.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + direction[2] * direction[2]);
            if (length > 0.0F) {
                direction[0] /= length;
                direction[1] /= length;
                direction[2] /= length;
            }

            for (int row = 0; row < height; ++row) {
                float[][] rowNormals = normals[row];

                for (int column = 0; column < width; ++column) {
                    float[] normal = rowNormals[column];
                    int alpha = (int) (alphaScale * MathHelper.pow(normal[0] * direction[0] + normal[1] * direction[1] + normal[2] * direction[2], this.exponent) + 0.5);
                    if ((alpha & 0xffffff00L) != 0L) {
                        alpha = (alpha & 0x80000000L) != 0L ? 0 : 255;
                    }

                    pixels[pixelIndex++] = alpha << 24 | rgb;
                }

                pixelIndex += rowPadding;
            }
        }

    }
}
