package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.core.api.imaging.brushes.SolidBrush;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.RasterImageProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

final class TextUtils {
    private TextUtils() {
    }

    public static List<TextLineLayout> trimTrailingWhitespace(List<TextLineLayout> commands) {
        List result = new List<>();
        result.addAll(commands);
        // The first entry is always kept, even if it is whitespace.
        for (int i = commands.size() - 1; i > 0; --i) {
            if (!TextUtils.isWhitespace(commands.get_Item(i))) break;
            result.removeAt(i);
        }
        return result;
    }

    public static boolean isWhitespace(TextLineLayout instruction) {
        String text = instruction.getText();
        return " ".equals(text) || "\r".equals(text) || "\t".equals(text) || "\n".equals(text)
                || StringFormatter.equals(text, CharConverter.toString('\u0003'));
    }

    public static Rectangle getContentBounds(RasterImage image, Color blankColor) {
        RasterImageProcessor processor = new RasterImageProcessor(image, blankColor.toArgb());
        PartialAreaProcessor.processRegion(image.getBounds(), processor);
        int top = processor.isComplete() ? processor.getVerticalBottomRow() : 0;
        int left = processor.isComplete() ? processor.getVerticalRightColumn() : 0;
        int bottom = processor.isComplete() ? processor.getHorizontalBottomRow() : image.getBounds().getBottom();
        int right = processor.isComplete() ? processor.getHorizontalRightColumn() : image.getBounds().getRight();
        return new Rectangle(left, top, right - left, bottom - top);
    }

    public static Rectangle measureTextBounds(String text, Font font) {
        SizeF requiredSize = Graphics.measureString(font, text);
        int width = MathUtils.max(1, Convert2.toInt32(Float.valueOf(requiredSize.getWidth())));
        int height = MathUtils.max(1, Convert2.toInt32(Float.valueOf(requiredSize.getHeight())));
        CachedRasterImage image = new CachedRasterImage(null, width, height);
        try {
            Graphics graphics = new Graphics(image);
            graphics.beginUpdate();
            graphics.clear(Color.getTransparent());
            graphics.drawString(text, font, new SolidBrush(Color.getRed()), 0.0f, 0.0f);
            graphics.endUpdate();
            return TextUtils.getContentBounds(image, Color.getTransparent());
        } finally {
            image.close();
        }
    }
}
