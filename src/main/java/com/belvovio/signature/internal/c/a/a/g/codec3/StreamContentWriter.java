/*
 * Writes a drawing version's text form into a stream. write turns the DwgVersion into a string and
 * rejects it unless DwgVersions.isReadableVersion accepts it. It then encodes the string with
 * ByteUtils.encodeString and writes all the bytes after seeking to position 0. The public
 * constructor wraps an InputStream through ColorSpace2.fromStream, and the package-private one
 * takes that wrapper directly.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.lib.engine.core.formats.errors.ExceptionBuilder;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.io.InputStream;

public class StreamContentWriter implements Writable {
    private ColorSpace2 stream;
    private DwgVersion content;

    public StreamContentWriter(InputStream stream, DwgVersion content) {
        this(ColorSpace2.fromStream(stream), content);
    }

    StreamContentWriter(ColorSpace2 stream, DwgVersion content) {
        this.stream = stream;
        this.content = content;
    }

    @Override
    public final void write() {
        String info = content.toString();
        if (!DwgVersions.isReadableVersion(info)) {
            // A rejected version throws the exception that ExceptionBuilder builds for code 2,
            // before anything is written.
            throw new ExceptionBuilder().build(2);
        }
        byte[] infoBytes = ByteUtils.encodeString(info, null);
        // Seeks to position 0 before writing, so the version text does not land wherever an
        // earlier operation left the stream.
        stream.seek(0L, 0);
        stream.write(infoBytes, 0, infoBytes.length);
    }
}
