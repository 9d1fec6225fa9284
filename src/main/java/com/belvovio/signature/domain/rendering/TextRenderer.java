/*
 * Renders text signature options to a PNG stream. The bitmap size comes from the signature context
 * rectangle, or from measuring the text when either side is zero. Drawing then runs in layers on
 * one graphics object: background fill, one offset copy of the text for each shadow extension, and
 * finally the text in the fore colour, so later layers cover earlier ones. Alignment is applied
 * only when the options implement the text-alignment interface.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.domain.extensions.signoptions.TextShadow;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.StringFormat;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

// Text renderer class
public class TextRenderer extends BaseSignatureRenderer {
    /// Get base stream for text drawing
    @Override
    public Stream getBaseStream(SignOptions options) throws Exception {
        TextSignOptions textOptions = Operators.as(options, TextSignOptions.class);

        MemoryStream stream = new MemoryStream();

        // A scale of 1.0 keeps the configured font size.
        Font font = StampGeometry.createScaledFont(textOptions.getFont(), 1.0D);
        int signWidth = 0, signHeight = 0;

        // get actual location and size of owner signature instance
        Rectangle rect = textOptions.getOrCreateSignatureContext().toRectangle(0, 0);
        signWidth = rect.getWidth();
        signHeight = rect.getHeight();

        // If either side is zero, both sides come from measuring the text, bounded by the options'
        // own width and height.
        if (signWidth == 0 || signHeight == 0) {
            // measure given text to predict resulting metrics
            RectangleF bounds = StampGeometry.measureTextRect(textOptions.getText(), font, textOptions.getWidth(), textOptions.getHeight()).Clone();
            // Measured float bounds are converted to whole pixels for the bitmap size.
            signWidth = Operators.castToInt32(bounds.getWidth(), 13);
            signHeight = Operators.castToInt32(bounds.getHeight(), 13);
        }

        // define content rectangle
        RectangleF signRect = new RectangleF(0.0F, 0.0F, signWidth, signHeight);

        // prepare bitmap to draw result (32 bpp ARGB)
        Bitmap result = new Bitmap(signWidth, signHeight, 2498570);
        try {
            // get graphics to draw result
            Graphics graph = Graphics.fromImage(result);
            try {
                // fill result bitmap with background color
                if (textOptions.getBackgroundBrush() == null) {
                    graph.clear(Color.fromJava(textOptions.getBackgroundColor()));
                } else {
                    graph.fillRectangle(textOptions.getBackgroundBrush().createBrush(textOptions.getSettings(), signWidth, signHeight),
                            new Rectangle(0, 0, signWidth, signHeight));
                }

                // prepare alignment for resulting text
                StringFormat format = new StringFormat();
                // Without the alignment interface the StringFormat keeps its defaults.
                ITextAlignment aligned = Operators.as(textOptions, ITextAlignment.class);
                if (aligned != null) {
                    format.setAlignment(AlignmentMapper.getStyleIndex(aligned.getTextHorizontalAlignment()));
                    format.setLineAlignment(AlignmentMapper.getVerticalIndex(aligned.getTextVerticalAlignment()));
                }

                // draw shadow if needed
                for (SignatureExtension e : textOptions.getExtensions()) {
                    TextShadow shadow = Operators.as(e, TextShadow.class);
                    if (shadow != null) {
                        // set shadow opacity and draw text with color
                        PointF shadowPos = DrawingHelper.polarPoint((float) shadow.getDistance(), (float) shadow.getAngle()).Clone();
                        SizeF shadowSize = new SizeF(signWidth, signHeight);
                        RectangleF shadowRect = new RectangleF(shadowPos.Clone(), shadowSize.Clone());

                        // The shadow colour is faded by the shadow's transparency before the brush
                        // is built.
                        Color color = StampGeometry.fadeColor(shadow.getInternalColor().Clone(), shadow.getTransparency()).Clone();
                        SolidBrush brush = new SolidBrush(color.Clone());
                        graph.drawString(textOptions.getText(), font, brush, shadowRect.Clone(), format);
                    }
                }

                // set brush to fill text
                SolidBrush foreBrush = new SolidBrush(Color.fromJava(textOptions.getForeColor()));
                // The main text is drawn last and without offset, so it sits over every shadow.
                graph.drawString(textOptions.getText(), font, foreBrush, signRect.Clone(), format);

                graph.save();
            } finally {
                if (graph != null) {
                    graph.dispose();
                }
            }

            // The stream is returned without being rewound.
            result.save(stream, ImageFormat.getPng());
        } finally {
            if (result != null) {
                result.dispose();
            }
        }
        return stream;
    }
}
