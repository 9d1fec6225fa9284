/*
 * Builds a BlipFileEntry that wraps the picture bytes of a Numbering source in a fixed set of
 * header, blip-store and shape-property records. Only the header size, taken from the source data,
 * and the width and height, taken from the source bounds, depend on the input; every other field
 * and flag is a constant. The bytes go into a BlipRecord, which sits in a BlipStoreEntry, which is
 * wrapped in a BStoreFileBlock and added to the trailer records. The trailer's store then gets a
 * new record stream, header, five-entry property list and anchor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.officeart.BlipRecord;
import com.belvovio.signature.internal.officeart.BlipStoreEntry;
import com.belvovio.signature.internal.officeart.BlipFileEntry;
import com.belvovio.signature.internal.officeart.BStoreFileBlock;
import com.belvovio.signature.internal.officeart.OfficeArtBitFlags;
import com.belvovio.signature.internal.officeart.OfficeArtFOPT;
import com.belvovio.signature.internal.officeart.OfficeArtFSP;
import com.belvovio.signature.internal.officeart.RecordAnchor;
import com.belvovio.signature.internal.officeart.RecordStream;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Descriptor;

public class DocumentBuilder2 {
    /**
     * Each call builds a new entry; the source data must be non-null, as its length is read for
     * both the header size and the store entry size.
     */
    public BlipFileEntry createDocument(Numbering source) {
        BlipFileEntry result = new BlipFileEntry();
        result.getHeader().setVersion((short) 0x44);
        result.getHeader().setSize((int) source.getData().length);
        result.getHeader().getProperties().setType((short) 0x64);
        //Descriptor
        result.getHeader().getTrailer().setLeft(new Descriptor((short) 0, (short) 0, (short) 0,
                (byte) 0, false, false));
        // Top, right and bottom, like left, each get their own all-zero descriptor, so changing
        // one edge later leaves the others untouched.
        result.getHeader().getTrailer().setTop(new Descriptor((short) 0, (short) 0, (short) 0,
                (byte) 0, false, false));
        result.getHeader().getTrailer().setRight(new Descriptor((short) 0, (short) 0, (short) 0,
                (byte) 0, false, false));
        result.getHeader().getTrailer().setBottom(new Descriptor((short) 0, (short) 0, (short) 0,
                (byte) 0, false, false));
        // Width and height go from points to twips and are cast to short, so only values up to
        // 32767 twips (about 1638 points at 20 twips per point) keep their magnitude; a 100-point
        // width becomes 2000.
        result.getHeader().getTrailer().setWidth((short) com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter.pointsToTwips(source.getBounds().getWidth()));
        result.getHeader().getTrailer().setHeight((short) com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter.pointsToTwips(source.getBounds().getHeight()));
        result.getHeader().getTrailer().setLeftOffset(1000);
        result.getHeader().getTrailer().setTopOffset(1000);

        //Record
        BlipStoreEntry imageRecord = new BlipStoreEntry();
        imageRecord.setUsageCount(5);
        imageRecord.setBtWin32(5);
        imageRecord.setRefCount(1L);
        // This empty block must exist before the blip is built, because the blip is placed into it
        // through getBlip().setValue.
        imageRecord.setBlip(new BStoreFileBlock());
        //BLip

        BlipRecord blip = new BlipRecord();
        blip.setData(source.getData());
        blip.setTail(new byte[16]);
        blip.setFileName(null);
        blip.getHeader().setVersion((short) 0x46A);
        blip.setFlags((short) 0xFF);

        imageRecord.getBlip().setValue(blip);

        // The stored size is the data length plus 25, so 100 bytes of data give 125; it must
        // change whenever the blip data changes.
        imageRecord.setSize((long) (source.getData().length + 25));
        imageRecord.setTail(new byte[16]);
        imageRecord.setTag(0xFF);

        // A second block wraps the store entry itself, and it is this block that goes into the
        // trailer's record list.
        BStoreFileBlock item = new BStoreFileBlock();
        item.setBlip(imageRecord);
        result.getTrailer().getRecords().add(item);
        //BlipStore
        result.getTrailer().getStore().setRecordStream(new RecordStream());
        result.getTrailer().getStore().getHeader().offset = 0x80000000L;

        result.getTrailer().getStore().setHeader(new OfficeArtFOPT());
        // The RecordList constructor keeps only its second argument, so 5 is the record count its
        // readCore would read, matching the five properties added below.
        result.getTrailer().getStore().getBlip().setProperties(new RecordList(0x7E, 5));

        OfficeArtFSP property1 = new OfficeArtFSP();
        OfficeArtBitFlags flags1 = new OfficeArtBitFlags();

        property1 = new OfficeArtFSP();
        // Records are written in list order, so the five properties keep the order they are added
        // here; only the first sets flag2.
        property1.setShapeId((long) 1);
        flags1 = new OfficeArtBitFlags();
        flags1.setFlag1(0x104);
        flags1.setFlag2(true);
        flags1.setFlag3(false);
        property1.setFlags(flags1);
        result.getTrailer().getStore().getBlip().getProperties().getRecords().add(property1);

        OfficeArtFSP property2 = new OfficeArtFSP();
        property2.setShapeId((long) 0x60000);
        OfficeArtBitFlags flags2 = new OfficeArtBitFlags();
        flags2.setFlag1(0x13F);
        flags2.setFlag2(false);
        flags2.setFlag3(false);
        property2.setFlags(flags2);
        result.getTrailer().getStore().getBlip().getProperties().getRecords().add(property2);

        OfficeArtFSP property3 = new OfficeArtFSP();
        property3.setShapeId((long) 0x100000);
        OfficeArtBitFlags flags3 = new OfficeArtBitFlags();
        flags3.setFlag1(0x1BF);
        flags3.setFlag2(false);
        flags3.setFlag3(false);
        property3.setFlags(flags3);
        result.getTrailer().getStore().getBlip().getProperties().getRecords().add(property3);

        OfficeArtFSP property4 = new OfficeArtFSP();
        property4.setShapeId((long) 0x80000);
        OfficeArtBitFlags flags4 = new OfficeArtBitFlags();
        flags4.setFlag1(0x1FF);
        flags4.setFlag2(false);
        flags4.setFlag3(false);
        property4.setFlags(flags4);
        result.getTrailer().getStore().getBlip().getProperties().getRecords().add(property4);

        OfficeArtFSP property5 = new OfficeArtFSP();
        property5.setShapeId((long) 0x20000);
        OfficeArtBitFlags flags5 = new OfficeArtBitFlags();
        flags5.setFlag1(0x3BF);
        flags5.setFlag2(false);
        flags5.setFlag3(false);
        property5.setFlags(flags5);
        result.getTrailer().getStore().getBlip().getProperties().getRecords().add(property5);

        result.getTrailer().getStore().setAnchor(new RecordAnchor());

        // reset runs on the fresh anchor before the locked and visible flags are set, so those two
        // flags are applied after it.
        result.getTrailer().getStore().getAnchor().reset();
        result.getTrailer().getStore().getAnchor().setLocked(true);
        result.getTrailer().getStore().getAnchor().setVisible(true);

        result.setName("");

        return result;
    }
}
