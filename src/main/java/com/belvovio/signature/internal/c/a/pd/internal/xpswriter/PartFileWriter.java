/*
 * Writes the fonts and images collected in the inherited XPS document context to files in one
 * directory when reset is called. Each font is written through its GlyphMapper and each image as
 * its raw bytes. Every file name is the last path component of the font key or image name, joined
 * to the directory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpswriter;

import com.belvovio.signature.internal.c.a.pd.internal.xps.XpsDocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.xps.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;

public class PartFileWriter extends XpsDocumentContext {
    private final String directory;

    public PartFileWriter(String directory, String subseform) {
        super(subseform);
        this.directory = directory;
    }

    @Override
    public void reset() {

        // With no fonts and no images nothing is written and the directory is not created.
        if ((getFonts().size() > 0) || (getImages().size() > 0)) {
            if (!FileSystemHelper.exists(directory)) {
                FileSystemHelper.createDirectory(directory);
            }

            for (KeyValuePair2<String, GlyphMapper> fontEntry : getFonts()) {
                String fontFile = PathHelper.combine(directory, PathHelper.getFileName(fontEntry.getKey()));
                GlyphMapper mapper = fontEntry.getValue();
                // Each stream is disposed in finally, so a failed write still releases its file
                // before the exception propagates and stops the remaining files.
                FileStream2 stream = new FileStream2(fontFile, 2);
                try {
                    mapper.writeCmapWithOptions(stream, true, false);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }

            for (FontResource image : getImages().values()) {
                String imageFile = PathHelper.combine(directory, PathHelper.getFileName(image.getName()));
                FileStream2 stream = new FileStream2(imageFile, 2);
                try {
                    stream.write(image.getData(), 0, image.getData().length);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        }
    }
}
