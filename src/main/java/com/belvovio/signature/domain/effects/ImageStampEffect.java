/*
 * Applies opacity to an image when BaseSignatureRenderer.hasTransparency reports it for the
 * options, and returns a new PNG stream, or null otherwise. BaseSignatureRenderer.applyColorMatrix
 * builds a bitmap from the decoded image using the value from getOpacity, and that bitmap is the
 * one saved. Both that bitmap and the decoded image are disposed afterwards.
 */
package com.belvovio.signature.domain.effects;

import com.belvovio.signature.domain.interfaces.ImageEffect;

public class ImageStampEffect implements ImageEffect {
    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.IO.Stream apply(com.belvovio.signature.options.sign.SignOptions opts, com.belvovio.signature.internal.c.a.ms.System.IO.Stream stream) {
        com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream memStream = null;
        if (com.belvovio.signature.domain.rendering.BaseSignatureRenderer.hasTransparency(opts)) {
            // The memory stream is created before decoding, so if decoding throws, the stream is
            // simply dropped and the exception propagates.
            memStream = new com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream();

            com.belvovio.signature.internal.c.a.ms.System.Drawing.Image image = com.belvovio.signature.internal.c.a.ms.System.Drawing.Image.fromStream(stream);
            try {
                com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap bitmap = com.belvovio.signature.domain.rendering.BaseSignatureRenderer.applyColorMatrix(image, com.belvovio.signature.domain.rendering.BaseSignatureRenderer.getOpacity(opts));
                try {
                        bitmap.save(memStream, com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat.getPng());

                    } finally {
                        if (bitmap != null) {
                            bitmap.dispose();
                        }
                    }
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }

        }

        return memStream;
    }
}
