/*
 * Scans a parent metafile's records for escape records that carry enhanced-metafile chunks, groups
 * each unbroken run of such chunks, and joins each run's payloads into one byte array parsed as an
 * EmfMetafile. assembleMetafiles does the scan and keeps a reusable chunk buffer; combineRecords
 * checks the run's chunk count and sizes against fields of its first chunk before copying. Any
 * malformed chunk or run raises RenderException, so the caller gets either every metafile or none.
 */
package com.belvovio.signature.internal.emf.escape;

import com.belvovio.signature.internal.metafile.EmfMetafile;
import com.belvovio.signature.internal.metafile.MetafileRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.wmf.escape.EnhancedMetafileHeader;
import com.belvovio.signature.internal.wmf.escape.EscapeRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The helper class for reconstructing metafiles during parsing process.
 */
public final class EmfEscapeAssembler
{

    /**
     * Parse metafile records and reconstruct contained metafiles.
     * @param metafileRecords Records retrieved from the parent metafile.
     * @return All metafiles found.
     */
    public static List<EmfMetafile> assembleMetafiles(Collection<MetafileRecord> metafileRecords)
    {
        // True exactly while the buffer holds chunks of the current run; it tells a later
        // non-chunk record, or the end of the loop, to flush that run.
        boolean isRecordBufferDirty = false;
        ArrayList<EnhancedMetafileHeader> recordBuffer = new ArrayList<EnhancedMetafileHeader>();
        ArrayList<EmfMetafile> metafiles = new ArrayList<EmfMetafile>();

        for (MetafileRecord record : metafileRecords)
        {
            // Records of any other class, and escape records with another code or with data
            // failing the header test, take the else branch and are never kept themselves.
            EscapeRecord escapeRecord = record instanceof EscapeRecord ? (EscapeRecord)record : null;

            // 15 is the META_ESCAPE_ENHANCED_METAFILE escape code
            if (escapeRecord != null && escapeRecord.getEscapeCode() == 15
                && EnhancedMetafileHeader.isEnhancedMetafile(escapeRecord.getData()))
            {
                // Store metafile chunk.
                EnhancedMetafileHeader emfHeader = new EnhancedMetafileHeader(escapeRecord.getData());
                // A chunk that passes the header test but fails validation aborts the whole
                // assembly rather than being skipped.
                if (!emfHeader.isValid())
                {
                    throw new RenderException("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
                }
                recordBuffer.add(emfHeader);
                isRecordBufferDirty = true;
            }
            else if (isRecordBufferDirty)
            {
                // Combine all previously stored chunk records into a metafile.
                EmfMetafile metafile = combineRecords(recordBuffer);
                // Each run of consecutive chunk records becomes one metafile. The run ends at the
                // first record that is not a chunk, or at the end of the records.
                metafiles.add(metafile);
                // Clearing comes after combineRecords has copied the payloads into a new array, so
                // the same list can hold the next run.
                recordBuffer.clear();
                isRecordBufferDirty = false;
            }
        }

        // A run that reaches the last record has no following record to flush it, so it is
        // combined here; with no input records the list comes back empty.
        if (isRecordBufferDirty)
        {
            metafiles.add(combineRecords(recordBuffer));
        }

        return metafiles;
    }

    private static EmfMetafile combineRecords(List<EnhancedMetafileHeader> recordBuffer)
    {
        EnhancedMetafileHeader emfHeader = recordBuffer.get(0);
        // The first chunk's frameLeft must equal the number of chunks in the run; a run of 3
        // chunks whose first chunk has frameLeft 4 is rejected.
        if (recordBuffer.size() != emfHeader.frameLeft)
        {
            throw new RenderException("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
        }

        long totalSize = 0;
        for (EnhancedMetafileHeader chunk : recordBuffer)
        {
            if (chunk.dataSize < 0 || chunk.dataSize > chunk.payload.length)
            {
                throw new RenderException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            }
            totalSize += chunk.dataSize;
        }

        // frameBottom becomes the length of the rebuilt byte array, so it must be non-negative, no
        // larger than the summed chunk sizes and small enough for an int array length.
        if (emfHeader.frameBottom < 0 || emfHeader.frameBottom > totalSize
            || emfHeader.frameBottom > Integer.MAX_VALUE)
        {
            throw new RenderException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
        }

        byte[] emfData = new byte[(int)emfHeader.frameBottom];
        int position = 0;
        // With the check above, this loop completes only when the sizes sum exactly to
        // frameBottom: chunks of 100, 100 and 50 bytes need frameBottom 250; with frameBottom 200
        // the third chunk fails, as position 200 plus 50 exceeds 200.
        for (EnhancedMetafileHeader chunk : recordBuffer)
        {
            if (position + chunk.dataSize > emfData.length)
            {
                throw new RenderException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            }

            // Only the first dataSize bytes of each payload are copied; any remaining payload
            // bytes are dropped.
            System.arraycopy(chunk.payload, 0, emfData, position, (int)chunk.dataSize);
            position += chunk.dataSize;
        }

        return new EmfMetafile(new ByteArrayInputStream(emfData));
    }
}
