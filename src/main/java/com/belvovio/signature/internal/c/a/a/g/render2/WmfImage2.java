/*
 * Keeps a metafile as a record list (the pages) plus a DocumentHeader that supplies its width and
 * height, and loads, renders and writes those records. cacheData fills the list once by handing
 * this image to a RecordReader over the stream source, and addRecord is the append path that also
 * stamps the header when an EmptyRecord arrives. rasterize and renderPage both draw through
 * ShadowEffect2, with renderPage holding the stream's lock while it draws. saveData writes the
 * records through BinaryRecordWriter, staging them in a temporary file when a source stream
 * exists.
 */
package com.belvovio.signature.internal.c.a.a.g.render2;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.rendering.ShadowEffect2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metafile.IndexAssigner;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.tiff3.LegacyPageSettings;
import com.belvovio.signature.internal.tiff3.LevelSettings;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.RecordReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.imaging.engine.core.graphics.transfer.StreamTransfer;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;

/**
 * Represents Windows Metafiles (WMF).
 */
public class WmfImage2 extends EmfRasterBase {
    /**
     * Set only after readRecords returns normally, so a load that throws leaves it false and the
     * next cacheData call reads again.
     */
    private boolean dataLoaded;

    /**
     * Width and height are read from and written to this object, and fromHeader replaces it with
     * the caller's instance.
     */
    private DocumentHeader header = new DocumentHeader();

    @Override
    public boolean isCached() {
        // Counts records however they arrived, so records appended through addRecord make the
        // image cached even if cacheData never ran.
        return getPages().size() > 0;
    }

    @Override
    public int getBitsPerPixel() {
        // Every call throws, because no pixel depth is reported for this image.
        throw new NotSupportedException2();
    }

    @Override
    public int getWidth() {
        return header.getWidth6();
    }

    @Override
    public int getHeight() {
        return header.getHeight6();
    }

    @Override
    public long getBufferSizeHint() {
        // Returns the same 32768-byte hint whatever the content.
        return 32768L;
    }

    /**
     * Get the document header.
     *
     * @return The document header value.
     */
    public DocumentHeader getHeader() {
        return this.header;
    }

    public static WmfImage2 fromHeader(DocumentHeader header) {
        WmfImage2 wmf = new WmfImage2();
        // Assigns the reference itself, so later setDimensions calls change the caller's header
        // too.
        wmf.header = header;
        return wmf;
    }

    @Override
    public void cacheData() {
        // The disposal check runs before the early return, so a disposed image throws even when
        // its data is already loaded.
        verifyNotDisposed();

        if (dataLoaded)
            return;

        RecordReader reader = new RecordReader(getStreamSource().getBaseStream());
        try {
            reader.readRecords(this);
        } finally {
            // Runs even when reading throws, so the stream position is restored on every path.
            reader.restorePosition();
        }
        dataLoaded = true;
    }

    @Override
    public void setDimensions(int width, int height, int bitsPerPixel) {
        // bitsPerPixel is ignored because the header stores only the two dimensions.
        this.header.setWidth(width);
        this.header.setHeight(height);
    }

    @Override
    public ImageOptionsBase2 createRasterizationOptions(Object[] args) {
        // Only a three-element array is parsed here, and any other length goes to the base class
        // unchanged.
        if (args.length != 3)
            return super.createRasterizationOptions(args);

        Color2 background = new Color2();
        try {
            TypeUtils.<Color2>unboxCast(args[0], Color2.class).copyTo(background);
        } catch (RuntimeException e) {
            // Each failed conversion falls back to the base class with the same arguments, so bad
            // input never yields a half-filled LevelSettings.
            return super.createRasterizationOptions(args);
        }

        int vectorRasterizationThreshold = 0;
        try {
            vectorRasterizationThreshold = ValueConverter.toInt(args[1]);
        } catch (RuntimeException e) {
            return super.createRasterizationOptions(args);
        }

        int pixelRasterizationThreshold = 0;
        try {
            pixelRasterizationThreshold = ValueConverter.toInt(args[2]);
        } catch (RuntimeException e) {
            return super.createRasterizationOptions(args);
        }

        LevelSettings wmfOptions = new LevelSettings();
        wmfOptions.setBackgroundColor(background);
        wmfOptions.setVectorRasterizationThreshold(vectorRasterizationThreshold);
        // Example: args {red, 5, 10} gives a background of red, a vector threshold of 5 and a
        // pixel threshold of 10.0f.
        wmfOptions.setPixelRasterizationThreshold((float) pixelRasterizationThreshold);
        return wmfOptions;
    }

    public int addRecord(MetaObject2 record) {
        // The reserved index is computed over the current pages before the new record is appended,
        // so the EmptyRecord itself is not counted.
        if (TypeUtils.is(record, EmptyRecord.class))
            this.header.setReserved(allocateIndex(getPages()));
        return getPages().addItem(record);
    }

    @Override
    public ContentStreamBuilder rasterize(LegacyPageSettings settings) {
        LevelSettings wmfSettings = TypeUtils.<LevelSettings>as(settings, LevelSettings.class);
        // Settings of any other type, or null, give a threshold of 0.
        int threshold = wmfSettings != null ? wmfSettings.getLevel() : 0;

        ContentStreamBuilder result =
                new MetafilePlayer(getHeader());

        ShadowEffect2.drawInto(result.getContent(), this, getStreamSource(), threshold);

        return result;
    }

    @Override
    public PageSize2 renderPage(ImageOptionsBase2 options, int pageNumber, Rectangle2 clipRect) {
        // Only LevelSettings formats are accepted, and all others are rejected before any drawing
        // starts.
        if (TypeUtils.<LevelSettings>as(options.getFormat(), LevelSettings.class) == null)
            throw new ArgumentException2("Options is not WmfRasterizationOptions");

        ShadowEffect2 handler =
                new ShadowEffect2(this, pageNumber);

        PageSize2 pageViewport;
        // Renders that share a stream serialize on its sync root, and with no stream the lock
        // falls back to this image.
        synchronized (getStreamSource() == null ? this : getStreamSource().getSyncRoot()) {
            pageViewport = handler.applyEffect(options.getFormat(), clipRect);
        }
        return pageViewport;
    }


    /**
     * Save the image using the specified stream.
     *
     * @param stream The stream.
     */
    @Override
    protected void saveData(ColorSpace2 stream) {
        ColorSpace2 wmfOutputStream = stream;
        String fileSource = StringUtils.EMPTY;
        try {
            // With a source stream present, the records are written to a temporary file first.
            boolean tempFileUsed = streamSource != null;
            if (tempFileUsed) {
                fileSource = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
                wmfOutputStream = new FileStream2(fileSource, 2);
            }

            // The writer's output is closed in the finally block even if writeDrawing throws.
            StreamSlice wmfStream = new StreamSlice(wmfOutputStream.toInputStream());
            try {
                BinaryRecordWriter recordsWriter =
                        new BinaryRecordWriter(wmfStream);
                recordsWriter.writeDrawing(this);
            } finally {
                wmfStream.close();
            }

            if (tempFileUsed) {
                // The temporary file is rewound before its whole content is copied into the
                // caller's stream.
                wmfOutputStream.setPosition(0);
                StreamTransfer.copy(wmfOutputStream, stream, "image.wmf");
            }
        } finally {
            try {
                // Cleanup runs only when a temporary stream replaced the caller's. Any error it
                // raises is swallowed, so an exception from writing still propagates.
                if (wmfOutputStream != stream) {
                    StreamTransfer.release(wmfOutputStream);
                    wmfOutputStream.dispose();
                    FileOperations.deleteFile(fileSource);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    static int allocateIndex(EmfElementList container) {
        // Indices are assigned across the container first, and then the next free index is read
        // from IndexAssigner.
        IndexAssigner.assignIndices(container);
        return IndexAssigner.nextIndex(container);
    }
}
