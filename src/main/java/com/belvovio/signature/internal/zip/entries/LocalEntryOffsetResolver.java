/*
 * Locates where a zip entry's data begins by reading the entry's local file header. applyDimFxLon
 * saves the stream position, seeks to the header, reads the name and extra-field lengths, computes
 * dataLength and dataOffset, and then restores the saved position.
 */
package com.belvovio.signature.internal.zip.entries;

import com.belvovio.signature.internal.core.common.framework.formats.packaging.DocumentMap;
import com.belvovio.signature.internal.platform.lib.core.system.archive.ArgumentValue;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.Element2;
import com.belvovio.signature.internal.platform.lib.core.system.archive.ElementBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.platform.lib.core.system.regex.PatternMatcher;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class LocalEntryOffsetResolver extends Element2 {
    private final PatternMatcher fileNamePattern = new PatternMatcher("(?i)^(.+)\\.(mp3|png|docx|xlsx|pptx|jpg|zip)$");
    private final AsciiEncoding entryNameEncoding = ValueFactory.ofName("IBM437");
    private final AsciiEncoding commentEncoding = ValueFactory.ofName("IBM437");
    private ElementBuffer extraFieldBuffer = new ElementBuffer();
    private DateTime2 headerBuffer = new DateTime2();
    private DateTime2 dataBuffer = new DateTime2();
    private DateTime2 nameBuffer = new DateTime2();
    private DateTime2 commentBuffer = new DateTime2();

    @Override
    protected void applyDimFxLon() {
        // When the source is a DocumentMap, its length is added as an unsigned 32-bit base to both
        // the header seek and the data offset.
        DocumentMap entryMap = TypeUtils.asType(this.sourceStream, DocumentMap.class);
        long currentPos = this.getStream().getPosition();

        try {
            long pos = this.localHeaderOffset;
            if (entryMap != null) {
                pos += entryMap.getLength() & 0xffffffffL;
            }

            this.sourceStream.seekTo(pos);
        } catch (IOException2 seekError) {
            // A failed seek is rethrown as ArgumentValue naming the entry, the header offset and
            // the stream length, both in eight hex digits.
            String msg = StringUtils.format("Exception seeking  entry({0}) offset(0x{1:X8}) len(0x{2:X8})", new Object[]{this.getEntryName(), this.localHeaderOffset, this.getStream().getLength()});
            throw new ArgumentValue(msg, seekError);
        }

        // The local file header is 30 bytes; name and extra field lengths are little-endian at offsets 26 and 28.
        byte[] header = new byte[30];
        this.getStream().read(header, 0, header.length);
        // Little-endian: low byte plus high byte times 256, so the bytes 0x10 0x01 give 272.
        short filenameLength = (short)((header[26] & 255) + (header[27] & 255) * 256);
        short extraFieldLength = (short)((header[28] & 255) + (header[29] & 255) * 256);
        // Skips past the name and extra field so the stream sits where the entry data begins.
        this.getStream().seek(filenameLength + extraFieldLength, 1);
        // With an 8-byte name, a 28-byte extra field and zero descriptor length, dataLength is
        // 30+28+8 = 66, and a header at 1000 gives dataOffset 1066 before any DocumentMap base.
        this.dataLength = 30 + extraFieldLength + filenameLength + this.getDescriptorLength();
        this.dataOffset = this.localHeaderOffset + (long)this.dataLength;
        if (entryMap != null) {
            this.dataOffset += entryMap.getLength() & 0xffffffffL;
        }

        // Puts the stream back at the position saved on entry, so the caller's reading position is
        // unchanged.
        this.getStream().seek(currentPos, 0);
    }
}
