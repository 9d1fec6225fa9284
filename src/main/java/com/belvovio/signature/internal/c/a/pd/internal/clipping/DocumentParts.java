/*
 * Holds a range table, a shape-tree container and a list of blip store entries, and moves them
 * between the document streams. read seeks the table reader to the offsets given in the file info
 * and loads each of the two parts only when its recorded size is positive. write first appends
 * each entry's pending image bytes to the main stream, recording where it starts, then passes
 * whichever parts are present to the context. writeInfo and readInfo call a matching pair of
 * operations on both parts, so both fields must already be set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.RangeTable;
import com.belvovio.signature.internal.officeart.BStoreFileBlock;
import com.belvovio.signature.internal.officeart.BlipRecord;
import com.belvovio.signature.internal.officeart.BlipRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.officeart.BlipRecordAlt;
import com.belvovio.signature.internal.officeart.BlipStoreEntry;
import com.belvovio.signature.internal.officeart.RecordList;
import com.belvovio.signature.internal.officeart.ShapeTreeContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class DocumentParts {

    public RangeTable info = null;
    public ShapeTreeContainer imageInfo = null;
    private List<BlipStoreEntry> images = new ArrayList<BlipStoreEntry>();

    /**
     * Calls computeBatchSize on the range table and mark on the container; both fields must be
     * non-null first, which read only ensures when their sizes are positive.
     */
    void writeInfo() {
        info.computeBatchSize();
        imageInfo.mark();
    }

    /**
     * Counterpart of writeInfo, calling discardConsumed on the range table and rollbackToMark on
     * the container; the same non-null requirement holds.
     */
    void readInfo() {
        info.discardConsumed();
        imageInfo.rollbackToMark();
    }

    public List<BlipStoreEntry> getImages() {
        return images;
    }

    /**
     * Picks the record type from BtWin32: 0x05 gives a BlipRecord with instance 0x46A and 0x06 a
     * BlipRecordAlt with instance 0x6e0. Both get an all-zero 16-byte uid, no secondary uid, tag
     * 0xFF and the entry's tail as data. Any other value leaves record null and throws
     * FormatException2. The record is wrapped in a BStoreFileBlock inside a one-item RecordList
     * and written.
     */
    private static void writeImage(BlipStoreEntry entry, BinaryWriter2 stream) {
        BlipRecord2 record = null;
        switch (entry.getBtWin32()) {
            case 0x05:
                record = new BlipRecord();
                record.setBlipData(entry.getTail());
                record.setUid(new byte[16]);
                record.setSecondaryUid(null);
                record.getHeader().setInstance((short) 0x46A);
                ((BlipRecord) record).setTag((short) 0xFF);
                break;

            case 0x06:
                record = new BlipRecordAlt();
                record.setBlipData(entry.getTail());
                record.setUid(new byte[16]);
                record.setSecondaryUid(null);
                record.getHeader().setInstance((short) 0x6e0);
                ((BlipRecordAlt) record).setTag((short) 0xFF);
                break;

            default:
                break;
        }
        if (record == null) {
            throw new FormatException2(StringHelper.format("Image format {0} is not supported", new Object[]{entry.getBtWin32()}));
        }
        BStoreFileBlock blip = new BStoreFileBlock();
        blip.setBlip(record);

        RecordList list = new RecordList();
        list.getRecords().add(blip);
        list.write(stream);
        // Dropping the bytes from both the record and the entry frees the image data, and the null
        // tail makes any later write skip this entry.
        record.setBlipData((byte[]) null);
        entry.setTail((byte[]) null);
    }

    public void write(DocumentContext context) {
        // Write the Blip Data.
        for (BlipStoreEntry entry : images) {
            // Entries without tail bytes keep whatever offset they already had.
            if (entry.getTail() == null) {
                continue;
            }
            // The offset is taken before writeImage, so it points at the start of the record list
            // written for this entry.
            entry.setOffset(context.getMainWriter().getBaseStream().getPosition());
            writeImage(entry, context.getMainWriter());
        }

        // Write the rest of the file.    
        if (info != null) {
            // The two parts are written after all image data, in this order.
            context.write(info);
        }

        if (imageInfo != null) {
            context.write(imageInfo);
        }
    }

    /// <summary>
    /// Reads the document parts.
    /// </summary>
    /// <param name="context">The context.</param>
    public void read(DocumentContext context) {
        // A size of zero leaves the field unchanged, which is null on a fresh instance.
        if (context.getFileInfo().rangeTableSize > 0) {
            context.getTableReader().getBaseStream().seek(context.getFileInfo().rangeTableOffset, 0);
            info = new RangeTable(context.getFileInfo().rangeTableSize);
            info.read(context.getTableReader());
        }

        if (context.getFileInfo().shapeInfoSize > 0) {
            context.getTableReader().getBaseStream().seek(context.getFileInfo().shapeInfoOffset, 0);
            imageInfo = new ShapeTreeContainer();
            imageInfo.read(context.getTableReader());
        }
    }
}
