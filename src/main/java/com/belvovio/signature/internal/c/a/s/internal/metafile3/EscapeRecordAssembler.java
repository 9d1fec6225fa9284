package com.belvovio.signature.internal.c.a.s.internal.metafile3;

import com.belvovio.signature.internal.c.a.s.internal.metafile2.EnhancedMetafileHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.EmfImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides assembling of META_ESCAPE_ENHANCED_METAFILE comment records
 * into embedded metafiles.
 *
 */
public final class EscapeRecordAssembler {
    /**
     * Builds embedded metafiles from the provided list of metafile records.
     *
     * @param records Metafile records.
     * @return Embedded metafiles.
     */
    public static List<EmfImage2> buildMetafiles(Collection<MetafileRecord> records) {
        // Consecutive MFCOMMENT escape records carrying the enhanced-metafile signature form one
        // run. A run is closed, and becomes one embedded metafile, when the next record does not
        // match, or at the end of the records.
        boolean assemblingLastRecords = false;
        List<EnhancedMetafileHeader> commentRecords = new ArrayList<EnhancedMetafileHeader>();
        List<EmfImage2> result = new ArrayList<EmfImage2>();

        for (MetafileRecord rec : records) {
            RecordData eRec = rec instanceof RecordData ? (RecordData) rec : null;

            // 15: MFCOMMENT escape
            if (eRec == null || eRec.getType5() != 15
                    || !EnhancedMetafileHeader.hasSignature(eRec.getData())) {
                // the record doesn't contain enhanced metafile data

                if (assemblingLastRecords) {
                    result.add(assembleMetafile(commentRecords));
                    // Cleared only after assembleMetafile has read the list, so the next run
                    // starts empty.
                    commentRecords.clear();
                    assemblingLastRecords = false;
                }

                continue;
            }

            assemblingLastRecords = true;
            // the MetafileRecord contains metafile data - intermediate records in
            // sequence
            EnhancedMetafileHeader comment = new EnhancedMetafileHeader(eRec.getData());

            // An invalid header throws, and any metafiles already assembled in this call are
            // discarded.
            if (!comment.isValid()) {
                throw new ChainedException("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
            }

            commentRecords.add(comment);
        }

        if (assemblingLastRecords) {
            result.add(assembleMetafile(commentRecords));
        }

        return result;
    }

    /**
     * Assembles metafile from a list of META_COMMENT records.
     * @param records META_COMMENT records.
     * @return Assembled metafile.
     */
    private static EmfImage2 assembleMetafile(List<EnhancedMetafileHeader> records) {
        // The first record's header describes the whole run. Its left must equal the number of
        // records, and its yPixels is the total byte size of the metafile.
        EnhancedMetafileHeader header = records.get(0);

        if (records.size() != header.left) {
            throw new ChainedException("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
        }

        long available = 0;
        for (EnhancedMetafileHeader comment : records) {
            available += comment.payload.length;
        }

        // The total must fit an int-sized array and must not exceed the payload bytes collected.
        // For example, three 8000-byte payloads allow at most 24000.
        if (header.yPixels < 0 || header.yPixels > available || header.yPixels > Integer.MAX_VALUE) {
            throw new ChainedException(
                    "Invalid size of the metafile in the META_ESCAPE_ENHANCED_METAFILE records sequence.");
        }

        int pos = 0;
        byte[] metafile = new byte[(int) header.yPixels];

        for (EnhancedMetafileHeader comment : records) {
            // Each record contributes comment.size bytes from its payload. The running offset must
            // stay within the declared total.
            if (comment.size + pos > metafile.length) {
                throw new ChainedException(
                        "Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            }

            System.arraycopy(comment.payload, 0, metafile, pos, (int) comment.size);
            pos += comment.size;
        }

        return new EmfImage2(new ByteArrayInputStream(metafile));
    }
}
