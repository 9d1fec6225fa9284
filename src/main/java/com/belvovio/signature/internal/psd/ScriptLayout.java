package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.RasterImageProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

public class ScriptLayout {
    private static final double EPSILON = 0.0001;
    private static final char[] SEPARATOR_CHARS = new char[]{'\r', '\u0003'};
    private float superSizeRatio = 0.583f;
    private float superOffsetRatio = 0.333f;
    private float subSizeRatio = 0.583f;
    private float subOffsetRatio = 0.333f;
    private float smallCapsRatio = 0.7f;

    public static char[] getSeparatorChars() {
        return SEPARATOR_CHARS;
    }

    public static float getMatrixScale(double[] matrix) {
        if (matrix == null) {
            return 1.0f;
        }
        PointF size = ScriptLayout.decomposeMatrix(matrix);
        return MathUtils.abs(size.getY());
    }

    // Derives the x and y scale factors from the 2x2 part of a transform matrix.
    private static PointF decomposeMatrix(double[] matrix) {
        double angle;
        double determinant = matrix[0] * matrix[3] - matrix[1] * matrix[2];
        PointF normalisedMatrixSize = new PointF();
        if (MathUtils.abs(matrix[0]) > 0.0001 || MathUtils.abs(matrix[1]) > 0.0001) {
            angle = MathUtils.sqrt(matrix[0] * matrix[0] + matrix[1] * matrix[1]);
            normalisedMatrixSize.setX((float) angle);
            normalisedMatrixSize.setY((float) (determinant / angle));
        } else if (MathUtils.abs(matrix[2]) > 0.0001 || MathUtils.abs(matrix[3]) > 0.0001) {
            angle = MathUtils.sqrt(matrix[2] * matrix[2] + matrix[3] * matrix[3]);
            normalisedMatrixSize.setX((float) (determinant / angle));
            normalisedMatrixSize.setY((float) angle);
        }
        return new PointF(MathUtils.abs(normalisedMatrixSize.getX()), MathUtils.abs(normalisedMatrixSize.getY()));
    }

    public static Rectangle getImageBounds(RasterImage image) {
        RasterImageProcessor processor = new RasterImageProcessor(image, 0);
        Rectangle bounds = image.getBounds();
        PartialAreaProcessor.processRegion(bounds, processor);
        int x = 0;
        int y = 0;
        int width;
        int height;
        if (processor.isComplete()) {
            x = processor.getVerticalRightColumn();
            y = processor.getVerticalBottomRow();
            width = processor.getHorizontalRightColumn() - processor.getVerticalRightColumn();
            height = processor.getHorizontalBottomRow() - processor.getVerticalBottomRow();
        } else {
            width = bounds.getWidth();
            height = bounds.getHeight();
        }
        return new Rectangle(x, y, width + 1, height + 1);
    }

    public static float getFontStyleFactor(TextStyle style) {
        float factor = 1.0f;
        if (style.getFont().getItalic()) {
            factor *= 1.3f;
            if (style.getFont().getBold()) {
                factor *= 1.05f;
            }
        }
        return factor;
    }

    public static int invertBaselineShift(int shift) {
        int result = 0;
        switch (shift) {
            case 1: {
                result = 2;
                break;
            }
            case 2: {
                result = 1;
            }
        }
        return result;
    }

    public final float getSuperSizeRatio() {
        return this.superSizeRatio;
    }

    public final void setSuperSizeRatio(float value) {
        this.superSizeRatio = value;
    }

    public final float getSuperOffsetRatio() {
        return this.superOffsetRatio;
    }

    public final void setSuperOffsetRatio(float value) {
        this.superOffsetRatio = value;
    }

    public final float getSubSizeRatio() {
        return this.subSizeRatio;
    }

    public final void setSubSizeRatio(float value) {
        this.subSizeRatio = value;
    }

    public final float getSubOffsetRatio() {
        return this.subOffsetRatio;
    }

    public final void setSubOffsetRatio(float value) {
        this.subOffsetRatio = value;
    }

    public final float getSmallCapsRatio() {
        return this.smallCapsRatio;
    }

    public final void setSmallCapsRatio(float value) {
        this.smallCapsRatio = value;
    }

    public final ImageResult<Font, String>[] splitTextRuns(int capsMode, Font font, String text) {
        List<ImageResult<Font, String>> items = new List<ImageResult<Font, String>>();
        if (capsMode == 0 || StringFormatter.isNullOrEmpty(StringFormatter.trim(text, ScriptLayout.getSeparatorChars()))) {
            items.addItem(new ImageResult<Font, String>(font, text));
        } else if (capsMode == 2) {
            items.addItem(new ImageResult<Font, String>(font, StringFormatter.toUpper(text)));
        } else if (capsMode == 1) {
            // Small caps: lower-case runs are upper-cased and drawn with a reduced font.
            float smallSize = (float) MathUtils.round((double) (font.getSize() * this.smallCapsRatio), 0);
            Font smallFont = new Font(font.getName(), smallSize, font.getStyle(), font.getUnit(), font.getCharacterSet());
            String item = StringFormatter.EMPTY;
            boolean lastWasSeparator = CharConverter.isLower(text.charAt(0));
            for (int i = 0; i < text.length(); ++i) {
                String currentText = CharConverter.toString(text.charAt(i));
                boolean isSeparator = CharConverter.isLower(currentText, 0);
                if (isSeparator && lastWasSeparator || !isSeparator && !lastWasSeparator) {
                    item = StringFormatter.concat(item, currentText);
                    continue;
                }
                if (isSeparator) {
                    items.addItem(new ImageResult<Font, String>(font, item));
                    item = currentText;
                    lastWasSeparator = true;
                    continue;
                }
                items.addItem(new ImageResult<Font, String>(smallFont, StringFormatter.toUpper(item)));
                item = currentText;
                lastWasSeparator = false;
            }
            if (lastWasSeparator) {
                items.addItem(new ImageResult<Font, String>(smallFont, StringFormatter.toUpper(item)));
            } else {
                items.addItem(new ImageResult<Font, String>(font, item));
            }
        }
        return items.toArray(new ImageResult[0]);
    }
}
