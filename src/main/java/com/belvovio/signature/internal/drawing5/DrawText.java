/*
 * Draws a text string by turning it into a path and filling that path with the brush from
 * BrushEffect. The font is resolved against the image's resource list, and the bounds and format
 * come from the base operation. The path and the font are disposed in nested finally blocks, so
 * both are freed even if drawing fails.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.shared.rendering.imaging.extensions.StringFormatExtensions;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.fontcache.FontCache;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.fonts.FontResolver;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.pixels.CffFdSelectReader;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.quality.ScreenResolution;

public class DrawText extends DrawStringOperation {
	@Override
	protected void renderWithBrush(final RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush){
		// The reader gives FontResolver access to the image's resource list as its font cache;
		// image is final so the anonymous class can capture it.
		GdiFont font = FontResolver.resolveFont(this.getFont(), new CffFdSelectReader() {
			
			@Override
			public FontCache getFontCache() {
				return image.getResourceList();
			}
		});
        
        try {
            // Everything after font resolution sits in this try, so the font is disposed whatever
            // happens below.
            RectangleF2 bounds = RectangleConverter.toInternalRectangleF(this.getBounds10());
            StringFormat2 format = StringFormatExtensions.toGdiStringFormat(this.getFormat());
            // When the stored format converts to null, a generic typographic format with extra
            // flags is used instead.
            if (format == null) {
                format = new StringFormat2(StringFormat2.createGenericTypographic());
                format.setFormatFlags(format.getFormatFlags() | 4 | 0x800);
            }

            // These settings stay on the canvas after this call, because this method does not
            // restore them.
            canvas.setStrokeCap(2);
            canvas.setRenderQuality(2);
            canvas.setStrokeJoin(2);
            ScreenResolution.applyTo(canvas);
            
            GraphicsPath2 path = new GraphicsPath2();
            // The path is disposed in this inner finally before the font is disposed in the outer
            // one.
            try {
                // The text is laid out into the path from the resolved font's family, style and
                // size within the bounds and format, and then filled through drawTextMask.
                path.drawString(this.getText(), font.getFamily(), font.getStyle(), font.getSize(), bounds, format);
                canvas.drawTextMask(brush, path);
            } finally {
                path.dispose();
            }
        } finally {
            font.dispose();
        }
	}
}
