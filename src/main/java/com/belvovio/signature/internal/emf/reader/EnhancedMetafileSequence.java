/*
 * Splits a sequence of metafile records into runs of consecutive escape records of type 15 whose
 * data carries the enhanced-metafile magic. It joins each run's payloads into one byte array,
 * which is parsed as an EmfMetafile. toMetafiles walks the records once and collects parsed
 * headers until a record that does not match closes the run. It then hands the run to assemble,
 * which checks the declared record count and sizes before copying. An invalid header or an
 * inconsistent run aborts the whole call with EmfException2.
 */
package com.belvovio.signature.internal.emf.reader;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.EmfMetafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.core.api.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile3.EnhancedMetafileHeader;
import com.belvovio.signature.internal.c.a.i.internal.metafile3.OpaqueDataRecord;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A whole vector metafile can be encoded using a sequence of META_ESCAPE_ENHANCED_METAFILE records.
 * This class assembles such continuous sequences of META_ESCAPE_ENHANCED_METAFILE records into metafiles.
 */

public final class EnhancedMetafileSequence {
    /**
     * Assembles one metafile from each continuous run of META_ESCAPE_ENHANCED_METAFILE records.
     */
    static public List<EmfMetafile> toMetafiles(Collection<MetafileRecord> records) {
        List<EnhancedMetafileHeader> runningHeadersSequence = new ArrayList<EnhancedMetafileHeader>();
        List<EmfMetafile> assembledFiles = new ArrayList<EmfMetafile>();

        // True while headers are being collected. A run is only assembled once a record that does
        // not match, or the end of input, follows it.
        boolean inSequence = false;
        for (MetafileRecord record : records) {
            OpaqueDataRecord oDR = (record instanceof OpaqueDataRecord) ? (OpaqueDataRecord) record : null;
            if (oDR != null && oDR.getType4() == 15 && EnhancedMetafileHeader.isMagic(oDR.getData())) {
                EnhancedMetafileHeader header = new EnhancedMetafileHeader(oDR.getData());
                if (!header.isValid()) {
                    throw new EmfException2("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
                }
                runningHeadersSequence.add(header);
                inSequence = true;
            } else {
                if (inSequence) {
                    assembledFiles.add(assemble(runningHeadersSequence));
                    // Cleared after assembly so the next run starts empty; assemble has already
                    // copied every payload into its own array by then.
                    runningHeadersSequence.clear();
                    inSequence = false;
                }
            }
        }

        if (inSequence) {
            // A run that reaches the last record has no closing record, so it is assembled here.
            assembledFiles.add(assemble(runningHeadersSequence));
        }

        return assembledFiles;
    }

    private static EmfMetafile assemble(List<EnhancedMetafileHeader> headers) {
        EnhancedMetafileHeader firstHeader = headers.get(0);
        // The first header's frameLeft must equal the number of records in the run, so a run that
        // is cut short or merged with another is rejected.
        if (headers.size() != firstHeader.frameLeft)
            throw new EmfException2("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");

        long sequenceSize = 0;
        for (EnhancedMetafileHeader item : headers) {
            if (item.frameTop < 0)
                throw new EmfException2("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            sequenceSize += item.frameTop;
        }
        // Together with the copy check below, this forces frameBottom to equal the sum of all
        // frameTop values: here it may not exceed the sum, and below no chunk may overrun it. For
        // example, chunks of 60 and 60 with frameBottom 100 pass this check but fail on the second
        // copy, since 60 + 60 > 100.
        if (firstHeader.frameBottom < 0 || firstHeader.frameBottom > sequenceSize || firstHeader.frameBottom > Integer.MAX_VALUE)
            throw new EmfException2("Invalid total size of a META_ESCAPE_ENHANCED_METAFILE records sequence.");

        byte bigFile[] = new byte[(int) firstHeader.frameBottom];
        int dataOffset = 0;
        for (EnhancedMetafileHeader item : headers) {
            if (item.frameTop + dataOffset > bigFile.length)
                throw new EmfException2("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            System.arraycopy(item.payload, 0, bigFile, dataOffset, (int) item.frameTop);
            dataOffset += (int) item.frameTop;
        }
        // Because the sizes match exactly, every byte of the array has been filled from the
        // payloads.
        return new EmfMetafile(new ByteArrayInputStream(bigFile));
    }

    private EnhancedMetafileSequence() {
    }
}
