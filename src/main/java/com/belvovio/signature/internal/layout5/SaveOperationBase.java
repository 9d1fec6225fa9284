/*
 * Provides shared steps for writing binary output. Static helpers split text into encoded blocks
 * of 4096 bytes and pick image or octet-stream resources, and instance methods write the header,
 * info, title and data sections. Subclasses set the save context, options and stream through the
 * accessors, then call the steps. writeDocumentHeader creates the FontEntryWriter and
 * writeDocumentInfo creates the RecordWriter2 that later steps use, so both must run first. The
 * block, image, header and element-end steps each record an entry holding the current stream
 * position, then write their bytes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.layout5.internal.EncodingDecoder;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.layout5.ref.RefBoolean;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.ArrayList;

class SaveOperationBase {
    /**
     * Supplies the document whose properties, type and title are written. It is set through
     * setSaveContext before any write step.
     */
    private SaveContext saveContext;
    /**
     * Through zzpQ() it supplies the encoding for the author, subject and title bytes, and the
     * code page for the record header.
     */
    private HtmlSaveOptions options;
    private BinaryOutputStream stream;
    private FontEntryWriter fontWriter;
    private RecordWriter2 recordWriter;
    private HeaderWriter3 headerWriter;
    private DocumentInfoWriter infoWriter;

    /**
     * Encodes a string into blocks of at most 4096 bytes.
     * Bytes of a character that crosses the block boundary are passed along with the block
     * and carried over to the start of the next block.
     */
    static ArrayList<DigestBlock> split(String str, TextEncoding enc, int passes, boolean flush) throws Exception {
        // An empty string returns an empty list, because the loop never runs.
        ArrayList<DigestBlock> result = new ArrayList<DigestBlock>();
        char[] chars = str.toCharArray();
        int pos = 0;
        byte[] buf = new byte[4099]; // 4096 + room for one more encoded character past the boundary
        EncodingDecoder dec = enc.getEncoder();
        // Holds bytes that spilled past 4096 in the previous block. They are copied to the front
        // of buf so that the next block starts with them.
        byte[] spare = new byte[0];
        while (pos < chars.length) {
            int spareLen = spare.length;
            ArrayUtil2.copy(spare, 0, buf, 0, spareLen);
            int consumed = 0;
            int produced = 0;
            boolean spaceExceeded = false;
            int outOffset = spareLen;
            // The main conversion may fill only what is left of the 4096-byte block after the
            // carried bytes.
            int outSpace = 4096 - spareLen;
            RefInt refConsumed = new RefInt(consumed);
            RefInt refProduced = new RefInt(produced);
            RefBoolean refSpaceExceeded = new RefBoolean(spaceExceeded);
            dec.convert(chars, pos, chars.length - pos, buf, outOffset, outSpace, true, refConsumed, refProduced, refSpaceExceeded);
            consumed = refConsumed.get();
            produced = refProduced.get();
            spaceExceeded = refSpaceExceeded.get();
            pos += consumed;
            // Shifts produced by spareLen so it counts from the start of buf, carried bytes
            // included.
            produced += spareLen;
            // Encode one more character across the block boundary
            if (pos < chars.length && produced < 4096) {
                int consumed2 = 0;
                int produced2 = 0;
                boolean spaceExceeded2 = false;
                // Four bytes of room for the single extra character. Because produced is at most
                // 4095 here, the write ends by index 4098, inside the 4099-byte buffer.
                int outSpace2 = 4;
                RefInt refConsumed2 = new RefInt(consumed2);
                RefInt refProduced2 = new RefInt(produced2);
                RefBoolean refSpaceExceeded2 = new RefBoolean(spaceExceeded2);
                dec.convert(chars, pos, 1, buf, produced, outSpace2, true, refConsumed2, refProduced2, refSpaceExceeded2);
                consumed2 = refConsumed2.get();
                produced2 = refProduced2.get();
                spaceExceeded2 = refSpaceExceeded2.get();
                pos += consumed2;
                produced += produced2;
            }
            // Example: the main pass yields 4094 bytes and the extra character 3, so produced is
            // 4097. data takes the first 4096 bytes and spare gets the last byte for the next
            // block.
            byte[] data = TableUtil.copyOf(buf, Math.min(produced, 4096));
            if (produced > 4096) {
                spare = new byte[produced - 4096];
                ArrayUtil2.copy(buf, 4096, spare, 0, spare.length);
            } else {
                spare = new byte[0];
            }
            // Each block keeps its own spare bytes; the spare bytes of the last block are carried
            // nowhere else.
            ListUtil.add(result, new DigestBlock(data, spare));
        }
        return result;
    }

    // Clear resource folders and set the export flags used for this output
    protected static void applyDefaults(HtmlSaveOptions o) {
        o.setImagesFolder("");
        o.setImagesFolderAlias("");
        o.setFontsFolder("");
        o.setFontsFolderAlias("");
        o.setResourceFolder("");
        o.setResourceFolderAlias("");
        o.setExportImagesAsBase64(false);
        o.setExportFontsAsBase64(false);
        o.setExportDropDownFormFieldAsText(true);
        o.setExportTextInputFormFieldAsText(true);
        o.setExportRoundtripInformation(false);
    }

    // Filter ElementList4 for image content types, excluding SVG
    protected static ArrayList<ByteArrayPart> collectImages(ElementList4 el) {
        ArrayList<ByteArrayPart> images = new ArrayList<ByteArrayPart>();
        for (ExternalResource r : el.getElements()) {
            // The prefix match uses ordinal comparison, so a type such as Image/png is not taken.
            // Only the exact string image/svg+xml is excluded, and a matching resource that is not
            // a ByteArrayPart is skipped.
            if (StringUtil.startsWith(r.getContentType(), "image/", StringComparison.ORDINAL) && !"image/svg+xml".equals(r.getContentType())) {
                if (r instanceof ByteArrayPart) ListUtil.add(images, (ByteArrayPart) r);
            }
        }
        return images;
    }

    // Filter ElementList4 for binary parts
    protected static ArrayList<ByteArrayPart> collectBinaryParts(ElementList4 el) {
        ArrayList<ByteArrayPart> parts = new ArrayList<ByteArrayPart>();
        for (ExternalResource r : el.getElements()) {
            // Uses exact equality, so a type with parameters after application/octet-stream is not
            // collected.
            if ("application/octet-stream".equals(r.getContentType())) {
                if (r instanceof ByteArrayPart) ListUtil.add(parts, (ByteArrayPart) r);
            }
        }
        return parts;
    }

    // Template Method primitives
    protected final void writeDocumentHeader(int extra) throws Exception {
        // Must run before the block, image and header steps, because it creates the
        // FontEntryWriter they record entries through.
        String ext = ExtensionMapper.toExtension(saveContext.document.zzZXT());
        fontWriter = new FontEntryWriter(stream);
        getFontWriter().writeHeader(ext, DateConverter.now(), extra);
    }

    protected final void writeDocumentInfo(int structSize, int fontCount, int metaSize, int docType, int footerOffset) throws Exception {
        headerWriter = new HeaderWriter3(stream);
        // The font count is narrowed to a short, so values above 32767 wrap.
        headerWriter.writeHeader(2, 0, structSize, (short) fontCount);
        recordWriter = new RecordWriter2(stream);
        // Creates the RecordWriter2 that writeTitleOffset, writeFileHeader and writeBitmapHeader
        // update later, so this method must run before them.
        getRecordWriter().writeHeader(2, options.zzpQ().getCodePage(), metaSize, docType, footerOffset, 0x50, 1);
        infoWriter = new DocumentInfoWriter(stream);
        // Author and subject are written only when non-empty, each encoded with the zzpQ()
        // encoding of the options. finish runs after both.
        if (StringUtil2.isNotEmpty(saveContext.document.getBuiltInDocumentProperties().getAuthor())) {
            infoWriter.writeProperty(100, options.zzpQ().getBytes(saveContext.document.getBuiltInDocumentProperties().getAuthor()));
        }
        if (StringUtil2.isNotEmpty(saveContext.document.getBuiltInDocumentProperties().getSubject())) {
            infoWriter.writeProperty(105, options.zzpQ().getBytes(saveContext.document.getBuiltInDocumentProperties().getSubject()));
        }
        infoWriter.finish();
    }

    protected final void writeTitleOffset(int baseOffset) throws Exception {
        String title = saveContext.document.getBuiltInDocumentProperties().getTitle();
        // Example: with baseOffset 100 and the stream at 612, setOffset68 receives 512.
        // setOffset72 receives the title's byte count, which leaves out the 2-byte terminator and
        // the padding that writeString adds.
        long pos = stream.getBaseStream().getPosition();
        getRecordWriter().setOffset68((int) (pos - baseOffset));
        getRecordWriter().setOffset72(options.zzpQ().getByteCount(title));
        writeString(title);
    }

    protected final void writeDigestBlocks(ArrayList<DigestBlock> digests, int fontMapStart) throws Exception {
        for (int i = 0; i < digests.size(); i++) {
            // Entries are numbered from 1 and record the position before the block is written, so
            // each entry points at the first byte of its block. The long position is cast to int.
            getFontWriter().writeEntry(i + 1, (int) (stream.getBaseStream().getPosition()));
            digests.get(i).writeTo(stream);
        }
    }

    protected final void writeImageBytes(ArrayList<ByteArrayPart> images, int fontIndexStart) throws Exception {
        for (int i = 0; i < images.size(); i++) {
            MemoryStream2 src = images.get(i).open();
            try {
                // The entry index is fontIndexStart plus the list position. The source is closed
                // in finally even if the write throws.
                getFontWriter().writeEntry(fontIndexStart + i, (int) (stream.getBaseStream().getPosition()));
                // Raw bytes, no header
                stream.write(src.toArray());
            } finally {
                src.close();
            }
        }
    }

    protected final void writeImageParts(ArrayList<ByteArrayPart> images, int fontIndexStart) throws Exception {
        for (int i = 0; i < images.size(); i++) {
            MemoryStream2 src = images.get(i).open();
            try {
                getFontWriter().writeEntry(fontIndexStart + i, (int) (stream.getBaseStream().getPosition()));
                // Unlike writeImageBytes, which copies the bytes raw, this passes the bytes
                // through an ImagePartWriter.
                ImagePartWriter w = new ImagePartWriter();
                w.setSource(src);
                w.writeTo(stream);
            } finally {
                src.close();
            }
        }
    }

    protected final void writeFileHeader(FileHeaderWriter h, int fontRef) throws Exception {
        getFontWriter().writeEntry(fontRef, (int) (stream.getBaseStream().getPosition()));
        // Besides the entry, setOffset192 receives fontRef and setOffset196 receives 1.
        // writeBitmapHeader does the same with setOffset184 and setOffset188.
        getRecordWriter().setOffset192(fontRef);
        getRecordWriter().setOffset196(1);
        h.writeTo(stream);
    }

    protected final void writeBitmapHeader(BitmapHeaderWriter h, int fontRef) throws Exception {
        getFontWriter().writeEntry(fontRef, (int) (stream.getBaseStream().getPosition()));
        getRecordWriter().setOffset184(fontRef);
        getRecordWriter().setOffset188(1);
        h.writeTo(stream);
    }

    protected final void writeElementEnd(ElementEndWriter el, int fontRef) throws Exception {
        // Records the entry like the other steps but sets no record-writer fields.
        getFontWriter().writeEntry(fontRef, (int) (stream.getBaseStream().getPosition()));
        el.writeTo(stream);
    }

    private void writeString(String value) throws Exception {
        // Uses the same encoding as the title byte count in writeTitleOffset.
        byte[] data = options.zzpQ().getBytes(value);
        stream.write(data);
        stream.writeShort(0); // terminator
        // Pad after the string and its terminator
        int written = data.length + 2;
        // Example: a 5-byte title gives written 7, and the padding is computed from that count.
        TableUtil.writePadding(stream, written);
    }

    // Accessors for subclasses
    protected final SaveContext getSaveContext() { return saveContext; }
    /**
     * The context, options and stream must be set through these setters before any write step
     * runs.
     */
    protected final void setSaveContext(SaveContext value) { saveContext = value; }
    protected final HtmlSaveOptions getOptions() { return options; }
    protected final void setOptions(HtmlSaveOptions value) { options = value; }
    protected final BinaryOutputStream getStream() { return stream; }
    protected final void setStream(BinaryOutputStream value) { stream = value; }
    protected final FontEntryWriter getFontWriter() { return fontWriter; }
    protected final RecordWriter2 getRecordWriter() { return recordWriter; }
}
