/*
 * Holds one module's source text and converts it between plain text and its compressed stream
 * form. Building from a stream entry decodes the text at once. The bytes before the offset in the
 * group's cookie record are skipped, and the rest goes through Codec.decompress. The result is
 * decoded with the directory code page from the shared VbaProject settings. write reverses this
 * with the same code page, adds a trailing zero byte, compresses, and appends the result to the
 * target entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ModuleCodeStream {
    private final VbaProject settings;

    private final ProjectReferenceGroup stream;

    private java.lang.String text;

    /**
     * Leaves the text null until setText assigns it.
     */
    public ModuleCodeStream(ProjectReferenceGroup stream, VbaProject settings) {
        if (stream == null)
            throw new ArgumentNullException(); 
        if (settings == null)
            throw new ArgumentNullException(); 
        this.stream = stream;
        this.settings = settings;
    }

    /**
     * The entry is only read here and is not kept.
     */
    public ModuleCodeStream(StreamEntry entry, ProjectReferenceGroup stream, VbaProject settings) {
        if (entry == null)
            throw new ArgumentNullException(); 
        if (stream == null)
            throw new ArgumentNullException(); 
        if (settings == null)
            throw new ArgumentNullException(); 
        this.stream = stream;
        this.settings = settings;
        decodeText(entry.toByteArray());
    }

    public final java.lang.String getText() {
        return this.text;
    }

    public final void setText(java.lang.String value) {
        this.text = value;
    }

    public final ProjectReferenceGroup getStream() {
        return this.stream;
    }

    public final VbaProject getSettings() {
        return this.settings;
    }

    public final void write(StreamEntry streamEntry) {
        // Masking keeps the low 16 bits as an unsigned code page, so a stored value of -1 becomes
        // 65535.
        Encoding2 encoding = Charsets.forCodePage(this.settings.getDirectory().getInfo().getCodePage() & 0xFFFF);
        List textBytes = new List<>(SystemArray.wrap(PptHelper.boxBytes(encoding.getBytes(this.text))));
        // One zero byte follows the encoded text inside the compressed data.
        textBytes.addItem((byte) 0);
        streamEntry.appendBytes(Codec.compress(PptHelper.toByteArray(textBytes)));
    }

    private void decodeText(byte[] streamBytes) {
        // the compressed source starts at the offset given by the module record
        long offset = this.stream.getCookieRecord().getOffset() & 0xFFFFFFFFL;
        if (offset > streamBytes.length)
            throw new ProjectFormatException(); 
        // The offset is treated as unsigned 32 bits. With a 100-byte stream and offset 10 the copy
        // holds bytes 10 to 99, and an offset equal to the length gives an empty buffer.
        byte[] compressed = new byte[(int)(streamBytes.length - offset)];
        BlockCopy.copy(SystemArray.wrap(streamBytes), (int)offset, SystemArray.wrap(compressed), 0, compressed.length);
        this.text = StringDecoder.decode(Codec.decompress(compressed), this.settings.getDirectory().getInfo().getCodePage() & 0xFFFF);
    }
}
