/*
 * Draws a border onto an image when the document options report hasBorder, and returns a new PNG
 * stream; it returns null when there are no options or no border. The image is passed through
 * convertToSupportedFormat, and StampGeometry.getBorderPoints supplies line endpoints for that
 * image's size and the border width. A pen built from the border colour, width and dash pattern
 * then draws one line per pair of points directly on the converted image.
 */
package com.belvovio.signature.domain.effects;

import com.belvovio.signature.domain.interfaces.ImageEffect;

public class DashedBorderEffect implements ImageEffect {
    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.IO.Stream apply(com.belvovio.signature.options.sign.SignOptions opts, com.belvovio.signature.internal.c.a.ms.System.IO.Stream stream) {
        com.belvovio.signature.domain.BorderDefaults border = opts.getDocumentOptions();
        com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream memStream = null;
        if (border != null && border.hasBorder()) {
            memStream = new com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream();

            com.belvovio.signature.internal.c.a.ms.System.Drawing.Image image = com.belvovio.signature.domain.rendering.BaseSignatureRenderer.convertToSupportedFormat(
                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Image.fromStream(stream));
            try {

                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics graphics = com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics.
                            fromImage(image);
                    try {
                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen pen = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.fromJava(border.getBorderColor()), border.getBorderWidth());
                            pen.setDashPattern(border.getDashPattern());

                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Point[] bounds = com.belvovio.signature.domain.rendering.StampGeometry.getBorderPoints(image.getWidth(), image.getHeight(), border.getBorderWidth());
                            // Points come in start/end pairs, so the step is 2, and the array
                            // length must be even or bounds[i + 1] overruns on the last pair.
                            for (int i = 0; i < bounds.length; i += 2) {
                                graphics.drawLine(pen, bounds[i].Clone(), bounds[i + 1].Clone());
                            }

                            graphics.save();
                        } finally {
                            if (graphics != null) {
                                graphics.dispose();
                            }
                        }

                // The graphics object is already disposed at this point, so all drawing on the
                // image is finished before it is written out as PNG.
                image.save(memStream, com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat.getPng());

            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        }

        return memStream;
    }
}
