/*
 * Matches a stream that BitmapValidator accepts, but only after an extension gate. When the stream
 * carries a file path, its lowercased extension must end in ".3ds".
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.FileStreamSource;
import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.FilePath;
import com.belvovio.signature.internal.bitmap.reader.BitmapValidator;

public class Ds3Detector implements ItemMatcher {
    static {
        TypeRegistry.register(14, 4, 999444, -39);
    }

    /**
     * Only the tail of the lowercased extension is compared. "model.3DS" passes, while "model.obj"
     * is rejected before any byte is read.
     */
    private final String extension = ".3ds";

    public Ds3Detector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        final FileStreamSource fileStream = TypeUtils.asType(stream, FileStreamSource.class);
        // A stream that is not a FileStreamSource, or whose path has no text, skips the gate and
        // goes straight to content validation.
        if ((fileStream != null) && StringUtils.hasText(fileStream.getFilePath())) {
            if (!StringUtils.endsWith(StringUtils.toLowerCase((new FilePath(fileStream.getFilePath())).getExtension()), extension)) {
                return false;
            }
        }

        return new BitmapValidator(stream.getBaseStream()).isValid();
    }
}
