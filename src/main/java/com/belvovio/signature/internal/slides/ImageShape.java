/*
 * Ties one presentation image to a render context and produces the PPT records that store it. Each
 * constructor ends in registerContext, which places the shape in the indexed-image or
 * metafile-image map of the context. Built from a record, the bytes are checked and added to the
 * presentation's images. Built from an image, the record is made lazily by getImage through
 * loadImage, which picks the record kind from the detected format. createBlipRecord and
 * writeRecord both go through getImage, and imageOffset counts writeReference calls and becomes
 * the blip offset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.BadImageFormatException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Image;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Size;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ImageInfoReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.raster.RasterImage2;
import com.belvovio.signature.internal.ppt.records.BlipRecord;
import com.belvovio.signature.internal.ppt.records.ExObjectRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.MetafileImage;
import com.belvovio.signature.internal.ppt.records.NotSupportedMetafile;
import com.belvovio.signature.internal.ppt.records.PersistDirectoryRecord;
import com.belvovio.signature.internal.ppt.records.PersistentRecordBase;
import com.belvovio.signature.internal.ppt.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

class ImageShape {
    private RenderContext2 context;
    private PersistentRecordBase sourceRecord;
    private PPImage presentationImage;
    private int typeIndex;
    private int index;
    private long imageOffset;
    /**
     * Cached binary data, set by applyBlipInfo or filled lazily by getBinaryData.
     */
    private byte[] byoInternal2;

    ImageShape(PersistentRecordBase record, int typeIndex, int index, RenderContext2 context) {
        // The -1 is overwritten by the argument; registerContext assigns a new index only if the
        // final value is negative.
        this.index = -1;
        imageOffset = 0;
        byoInternal2 = null;

        this.context = context;
        this.index = index;
        sourceRecord = record;
        // loadPresentationImage reads context and sourceRecord, so both must be set first;
        // registerContext, which reads typeIndex, must stay last.
        presentationImage = loadPresentationImage();
        this.typeIndex = typeIndex;
        registerContext();
    }

    ImageShape(PPImage presentationImage, int typeIndex, RenderContext2 context) {
        index = -1;
        imageOffset = 0;
        byoInternal2 = null;
        this.context = context;
        this.presentationImage = presentationImage;
        sourceRecord = null;
        this.typeIndex = typeIndex;
        registerContext();
    }

    /**
     * No image is attached, so registerContext skips the image map, and typeIndex 2 puts this
     * shape in the indexed-image map.
     */
    protected ImageShape(RenderContext2 context) {
        index = -1;
        imageOffset = 0;
        byoInternal2 = null;
        this.context = context;
        sourceRecord = null;
        this.typeIndex = 2;
        registerContext();
    }

    final void writeReference(ExtendedAtomRecord referenceRecord) {
        // Writes the index as unsigned 32-bit, so -1 would become 4294967295; each call advances
        // imageOffset by one.
        referenceRecord.setValue(getIndex() & 4294967295L);
        imageOffset++;
    }

    final BlipRecord createBlipRecord(long imageCrc) {
        BlipRecord newRecord = new BlipRecord();

        PersistentRecordBase img = getImage();
        newRecord.getHeader().setVersion((byte) 2);
        newRecord.getHeader().setType((short) img.getRecordType());
        newRecord.setBlipType((byte) img.getRecordType());
        newRecord.setBlipFlags((byte) img.getRecordType());
        newRecord.setBlipCrc(imageCrc);
        // Record size plus 8 as unsigned 32-bit, for example 1000 gives 1008.
        newRecord.setCompressedSize(((img.getSize() & 4294967295L) + 8) & 4294967295L);
        // Stores the format code as an unsigned byte; a code of -1 is stored as 255.
        newRecord.setUncompressedSize(getImageFormatCode() & 255);

        newRecord.setBlipData(img.getContent().getData());
        newRecord.setBlipOffset(imageOffset);
        // Each call appends the image record to the context's record store.
        context.getRecordStore().getRecords().add(img);
        return newRecord;
    }

    final void writeRecord(ExObjectRecord exObject) {
        exObject.setInstance((short) getIndex());
        PersistentRecordBase img = getImage();

        exObject.setObject(img);
        exObject.setFileType(img.getRecordType());
    }

    private void registerContext() {
        if (getPPImage() != null) {
            // Only the first shape registered for a given PPImage is kept in the image map.
            if (!context.getPptImageMap().containsKey(getPPImage())) {
                context.getPptImageMap().addItem(getPPImage(), this);
            }
        }

        // Types 0 and 2 share the indexed map with 1-based indices, so the first entry gets 0 + 1
        // = 1. Type 1 uses the metafile map with 0-based indices. Any other value throws after the
        // image map was already updated.
        switch (typeIndex) {
            case 0:
                // passthrough
            case 2:
                if (this.index < 0) {
                    index = context.getIndexedImages().size() + 1;
                }

                context.getIndexedImages().addItem(index, this);
                break;
            case 1:
                if (this.index < 0) {
                    index = context.getMetafileImages().size();
                }

                context.getMetafileImages().addItem(index, this);
                break;
            default:
                throw new ArgumentOutOfRangeException("Illegal typeIndex for Image context.");
        }
    }

    private PPImage loadPresentationImage() {
        Presentation presentation = context.getPresentation();
        byte[] imageData = null;
        int x = 0, y = 0;

        // The record kind decides how bytes are read; only a MetafileImage supplies width and
        // height in hundredths, and otherwise both stay 0.
        if (TypeHelper.isInstance(sourceRecord, PersistDirectoryRecord.class) || TypeHelper
                .isInstance(sourceRecord, NotSupportedMetafile.class)) {
            imageData = sourceRecord.getBytes();
        } else if (TypeHelper.isInstance(sourceRecord, RecordBase.class)) {
            imageData = sourceRecord.getData();
        } else if (TypeHelper.isInstance(sourceRecord, MetafileImage.class)) {
            MetafileImage metafile = (MetafileImage) sourceRecord;
            if (sourceRecord.getRecordType() == 3) {
                imageData = metafile.toBytes();
            } else {
                imageData = sourceRecord.getBytes();
            }

            x = metafile.getWidthHundredths();
            y = metafile.getHeightHundredths();
        } else {
            throw new ArgumentException();
        }

        // EMF or WMF data only needs a non-negative size. Other data has its header probed, and if
        // readHeader fails, the image is decoded with Image.load and then disposed.
        if (RasterImageHelper.isEmf(imageData) || RasterImageHelper.isWmf(imageData)) {
            Size sz = RasterImageHelper.readImageSize(imageData).getSize();

            if (sz.getWidth() < 0 || sz.getHeight() < 0) {
                throw new BadImageFormatException();
            }
        } else {
            MemoryStream2 imgStream = new MemoryStream2(imageData);

            try {
                ImageInfoReader reader = new ImageInfoReader(imgStream);

                if (!reader.readHeader()) {
                    // Rewinds so Image.load starts at the beginning, whatever readHeader consumed.
                    imgStream.setPosition(0);
                    IDisposable img = Image.load(imgStream);

                    if (img != null) {
                        img.dispose();
                    }
                }
            } finally {
                if (imgStream != null) {
                    imgStream.dispose();
                }
            }
        }

        PPImage image = (PPImage) presentation.getImages().addImage(imageData);
        // The tracker's flags and limit hold the metafile width and height, which loadImage later
        // reads back.
        image.getTracker().setFlags(x);
        image.getTracker().setLimit(y);
        return image;
    }

    PersistentRecordBase loadImage() {
        if (presentationImage == null) {
            return null;
        }

        PersistentRecordBase imageRecord = null;
        byte[] imageData = presentationImage.getBinaryData();
        // Codes 0 and 3 to 7 are read as plain records, 8 with a fallback, and 1 and 2 as raster
        // or metafile; any other code leaves the result null.
        int formatCode = FormatDetector.detectFormat(imageData);

        MemoryStream2 stream = new MemoryStream2(imageData);
        try {
            Metafile metafile = null;
            RasterImage2 rasterImage2 = null;

            switch (formatCode) {
                case 0:
                    imageRecord = RecordBase.read(stream);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    imageRecord = RecordBase.read(stream);
                    break;
                case 8:
                    imageRecord = RecordBase.createWithFallback(stream, 17);
                    break;
                case 1:
                case 2:
                    // Tries raster decoding first; on any exception it rewinds and loads a
                    // metafile, and an exception from Metafile.load propagates.
                    try {
                        rasterImage2 = (RasterImage2) RasterImage2
                                .fromStream(stream);
                    } catch (Exception e) {
                        stream.setPosition(0);
                        metafile = Metafile.load(stream);
                    }

                    // Rewinds so MetafileImage.create reads the stream from the start.
                    stream.setPosition(0);
                    if (metafile != null) {
                        // Stored dimensions are passed only when both are nonzero; otherwise the
                        // overload without them is used.
                        if (presentationImage.getTracker().getFlags() != 0 && presentationImage.getTracker()
                                .getLimit() != 0) {
                            imageRecord = MetafileImage.create(
                                    metafile,
                                    presentationImage.getTracker().getFlags(),
                                    presentationImage.getTracker().getLimit(),
                                    stream);
                        } else {
                            imageRecord = MetafileImage.create(metafile, stream);
                        }
                    } else {
                        if (presentationImage.getTracker().getFlags() != 0 && presentationImage.getTracker()
                                .getLimit() != 0) {
                            imageRecord = MetafileImage.create(
                                    rasterImage2,
                                    presentationImage.getTracker().getFlags(),
                                    presentationImage.getTracker().getLimit(),
                                    stream);
                        } else {
                            imageRecord = MetafileImage.create(rasterImage2, stream);
                        }
                    }

                    break;
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        return imageRecord;
    }

    final void applyBlipInfo(BlipRecord blipRec) {
        // Caches the blip data for getBinaryData and copies it into the image tracker, with the
        // uncompressed size as offset; presentationImage must be non-null.
        byoInternal2 = blipRec.getBlipData();
        BufferState bufferState = presentationImage.getTracker();
        bufferState.setBuffer(blipRec.getBlipData());
        bufferState.setOffset(blipRec.getUncompressedSize());
    }

    final PersistentRecordBase getImage() {
        // Builds and caches the record on first use; a null result from loadImage is retried on
        // every call.
        if (sourceRecord == null) {
            sourceRecord = loadImage();
        }

        return sourceRecord;
    }

    final PPImage getPPImage() {
        return presentationImage;
    }

    final int getIndex() {
        return index;
    }

    final byte[] getBinaryData() {
        // getImage must return a record here, or getContent fails with NullPointerException.
        if (byoInternal2 == null) {
            byoInternal2 = getImage().getContent().getData();
        }

        return byoInternal2;
    }

    final int getTypeIndex() {
        return typeIndex;
    }

    final byte getImageFormatCode() {
        // Yields -1 when the image record is not a RecordBase.
        RecordBase rec = TypeHelper.cast(getImage(), RecordBase.class);

        if (rec != null) {
            return rec.getCompressionType();
        }

        return -1;
    }
}
