/*
 * Reads and writes a document-variables table: a 0xFFFF signature, a count, one more field, all
 * names, then all values in the same order, where an entry named "Sign" holds raw signature bytes
 * instead of a string. Instances separately hold a segment's start, end, offset and length, used
 * to copy its bytes out of a buffer or to pass them on to other readers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ChunkSink;

import java.util.Arrays;
import java.util.Map;

class VariableTableCodec {
    private int start;
    private int end;
    private int offset;
    private int length;

    /**
     * Returns the "Sign" entry's bytes, or null when the table is empty or has no such entry;
     * every other entry is added to the document's variables.
     */
    static byte[] readVariables(DocumentData documentData, BaseReader baseReader, Document document) throws Exception {
        // Variables
        if (documentData.storage.table.size == 0)
            return null;

        // Go to the beginning of variables data.
        baseReader.stream().seek(documentData.storage.table.offset);
        byte[] sign = null;

        // The first element should hold the correct signature of the variables storage.
        int signature = baseReader.readShort() & 0xFFFF;
        // The & 0xFFFF turns the stored short into 0 to 65535, so a stored -1 compares equal to
        // 0xFFFF.
        if (signature != 0xFFFF) {
            throw new IllegalStateException("Wrong signature of the document variables storage.");
        }
        // Get variables count
        int variablesCount = baseReader.readCount();
        // Every variable occupies at least one byte of the storage.
        if (variablesCount < 0 || variablesCount > documentData.storage.table.size) {
            throw new IllegalStateException("Wrong count of the document variables.");
        }
        // Skip the field that follows the count.
        baseReader.readCount();

        String[] keys = new String[variablesCount];
        for (int i = 0; i < variablesCount; i++) {
            String key = MergeUtil.readString(baseReader, true,false);
            keys[i] = key;
            // writeVariables puts one zero byte after each name at this point.
            baseReader.skipPadding();
        }

        for (int i = 0; i < variablesCount; i++) {
            if (!"Sign".equals(keys[i])) {
                String value = MergeUtil.readString(baseReader, true,false);
                document.getVariables().add(keys[i], value);
            } else {

                // The length prefix counts 16-bit units, so it is doubled: a prefix of 64 reads
                // 128 bytes.
                sign = baseReader.readBytes((baseReader.readShort() & 0xFFFF) << 1);
            }
        }
        return sign;
    }


    /**
     * Returns the number of bytes written; with no variables and no signature it writes nothing
     * and returns 0.
     */
    static int writeVariables(Document document, ByteSink sink) throws Exception {
        // Mark the beginning
        long start = sink.stream().position();

        String[] keys;
        if ((keys = sortedVariableNames(document)).length==0)
            return 0;

        // Write keys first.
        sink.writeShort((short)0xFFFF);
        // Counts above 65535 keep only their low 16 bits.
        sink.writeUnsignedShort((short)keys.length);
        // The value 4 fills the field that readVariables reads and discards.
        sink.writeUnsignedShort((short)4);
        for (String key:keys) {
            MergeUtil.writeString(key, Integer.MAX_VALUE, sink, true, false);
            sink.writeByte((byte)0);
        }

        // Write values after keys.
        for (String key:keys) {
            if (!"Sign".equals(key)){
                String value = document.getVariables().get(key);
                MergeUtil.writeString(value, Integer.MAX_VALUE, sink, true, false);
            } else {
                byte[] signBytes = document.getVbaProject() != null ?
                 document.getVbaProject().getSignature() : null;
                if (signBytes != null){
                    // The byte length is halved to 16-bit units, matching the doubling on read.
                    sink.writeShort((short)(signBytes.length / 2));
                    sink.writeBytes(signBytes);
                }
            }
        }
        int length = (int) sink.stream().position() - (int) start;
        return length;
    }

    private static String[] sortedVariableNames(Document document) {
        // Get all variable names
        boolean hasSign = document.getVbaProject()!=null &&
                document.getVbaProject().getSignature()!=null;
        // One extra slot is reserved for "Sign" when the VBA project has a signature; it is filled
        // last and then sorted into place.
        String[] keys = new String[document.getVariables().getCount() + (hasSign ? 1 : 0)];
        int i = 0;
        for(Map.Entry entry : document.getVariables()){
            keys[i ++] = (String) entry.getKey();
        }
        if (hasSign) {
            keys[keys.length - 1] = "Sign";
        }

        // Sort the names.
        Arrays.sort(keys, IdentifierComparator.INSTANCE);
        return keys;
    }

    VariableTableCodec(int start, int end, int offset, int length) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.length = length;
    }

    byte[] extractBytes(byte[] buffer) {
        byte[] bytes = new byte[length];
        // Copies length bytes starting at offset, so the buffer must hold at least offset plus
        // length bytes.
        ArrayUtil2.copy(buffer, getOffset(), bytes, 0, bytes.length);
        return bytes;
    }

    void readSegment(ChunkSink chunkSink, byte[] segment, StreamSegment segmentStream) {
        segmentStream.readInto(chunkSink, segment, segmentStream.getStart() - getOffset(), getOffset() + length);
    }

    String render(ChunkSink chunkSink, FieldUpdater updater) {
        // Rendering uses start, not offset.
        return updater.render (chunkSink,getStart());
    }


    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    int getOffset() {
        return offset;
    }
}
