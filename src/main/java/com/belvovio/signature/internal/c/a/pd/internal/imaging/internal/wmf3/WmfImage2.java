/*
 * Loads, builds, renders and saves a WMF metafile whose headers and records live in a RecordList.
 * The constructors either parse a stream with WmfReader or take a ready header and entries. Either
 * way, initRenderer then picks a Renderer: MetafileDelegate when there is a WMF header but no
 * placeable header, and MetafileRenderer otherwise. Every size, DPI and playback call from
 * MetafileBase is forwarded to that renderer. Bounds are computed lazily from the placeable
 * header, the header record's map-mode units, or the extent of the drawn content, and are
 * recomputed when DPI or device size change. writeRecords refreshes the file header's counts and
 * sizes before it writes the headers and the word-aligned records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AngularDimension;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.ByteBuffer2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render6.PlaybackContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headers.EndRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headers.FileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headers.HeaderRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.BitmapRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.ColorDepthRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.WindowOriginRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cursors.RecordCursor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cursors.RecordList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cursors.RecordIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reader.WmfReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entries.IndexedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entries.RecordEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.placeable.PlaceableRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.display.DpiSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.settings.RenderFlags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.ByteUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PathRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PathRecordSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.TextRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.PathCollector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.RecordingMetafile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.RecordingOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.imaging.paths.Matrix2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderContext;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class WmfImage2 extends MetafileBase {
    /**
     * Holds the file header, the optional placeable header and the record entries; every header
     * query, iteration and save goes through it.
     */
    private RecordList records;
    /**
     * Image bounds in logical units (see unitsPerInch); null means ensureBounds must run
     * computeBounds again.
     */
    private Rectangle bounds;
    /**
     * Content extent measured once by MetafileRenderer.getRecordBounds; fitBoundsToDevice clears
     * it so the next measurement replays the records.
     */
    private Rectangle cachedBounds = null;
    /**
     * Logical units per inch chosen by computeBounds; the ratio to dpi converts between bounds and
     * shapeBounds.
     */
    private float unitsPerInch;
    private float dpi;
    /**
     * Only createContext reads this, to derive the logical height; setDpi keeps it equal to dpi,
     * while setVerticalDpi lets it differ.
     */
    private float verticalDpi;
	/**
	 * Device rectangle used as both window and viewport extent during playback; it comes from
	 * DpiSettings or setDeviceSize, and with a placeable header it is the same object as bounds.
	 */
	private Rectangle deviceBounds;

    /**
     * Set by MetafileRenderer.getRecords and consumed by playRecord and finish, so getRecords must
     * be called before either of them.
     */
    private PlaybackContext playback;
    private RecordIterator recordIterator;
    /**
     * When non-null, MetafileRenderer.finish puts it back onto the graphics after record-by-record
     * playback.
     */
    private AffineTransform transform;
    /**
     * Chosen once by initRenderer; every public geometry and playback method forwards to it.
     */
    private Renderer renderer;        
	
    /**
     * Sets the 96 dpi defaults and the default device rectangle before any reading, so
     * computeBounds has a device size to fit against.
     */
    private WmfImage2() {
    	resetDefaults();
    }
    
    public WmfImage2(InputStream stream) throws MetafileException {
    	this();
        readStream(stream);
    }

    /**
     * The stream is closed in finally. FileNotFoundException is rethrown as is, while any other
     * IOException, including one from close, becomes a MetafileException.
     */
    public WmfImage2(String fileName) throws MetafileException, FileNotFoundException {
    	this();
        FileInputStream stream = null;
        try {
        	try {
        		stream = new FileInputStream(fileName);
        		readStream(stream);
        	} finally {
        		if (stream != null) {
        			stream.close();
        		}
        	}
        } catch (IOException e) {
            if (e instanceof FileNotFoundException) {
                throw (FileNotFoundException) e;
            }
            throw new MetafileException("IO error occured during metafile reading",  e);
        }
    }
        
    /**
     * Skips resetDefaults, so deviceBounds is only filled by computeBounds copying the placeable
     * bounds. placeableHeader must be non-null because its dpi is read at once. The renderer is
     * set before computeBounds because the bounds logic may ask it for the content extent.
     */
    public WmfImage2(HeaderRecord placeableHeader, FileHeader fileHeader, RecordEntry[] entries) {
        records = new RecordList(entries, fileHeader, placeableHeader);
    	dpi = verticalDpi = placeableHeader.dpi;
    	initRenderer();
		computeBounds();
    }

    /**
     * Reads the file header first; a null header means the data is not WMF. It then appends
     * entries until the reader returns null or an entry of type 0 is read, and that type-0 entry
     * is kept. Bounds are left to be computed lazily.
     */
    private void readStream(InputStream stream) throws MetafileException {
        WmfReader reader = new WmfReader();
        reader.readStream(stream);
        if (reader.getFileHeader() == null) {
            throw new MetafileException("Not WMF metafile");
        }
        records = new RecordList(reader.getFileHeader(), reader.getPlaceableHeader());
        Object o = null;
        RecordEntry entry;
        do {
        	entry = reader.readRecord();
        	if(entry != null) {
                records.addEntry(entry);        		
        	}
		} while (entry != null && entry.getType() != 0);
        // Entries must be complete before initRenderer, since the choice of renderer depends on
        // the list's cursor source.
        records.finish();
        initRenderer();
    }

	private void initRenderer() {		
		// With only the WMF header, playback and sizing are delegated to the EmfMetafile exposed
		// as the list's cursor source.
		if (hasWmfHeaderOnly()) {
        	renderer = new MetafileDelegate(records.getRecordCursorSource());
        } else {
        	renderer = new MetafileRenderer();
        }
	}

	private void ensureBounds() {
		// Either field being null forces a full recompute, because both are derived together.
		if (bounds == null || shapeBounds == null) {
            computeBounds();
        }
	}

	/**
	 * Example: a header record with units 6 gives 1440 units per inch, so a header width of 2880
	 * gives a bounds width of 2880 and a shapeBounds width of 2880 / 1440 * 96 = 192 at 96 dpi.
	 */
	private void computeBounds() {
        // Starts from dpi so that, without any header, the conversions below only round.
        unitsPerInch = dpi;
		bounds = null;
        shapeBounds = null;
        // A placeable header wins over everything else, and the device rectangle becomes the very
        // same rectangle as the image bounds.
        if (hasPlaceableHeader()) {
            bounds = getPlaceableHeader().bounds;
            unitsPerInch = getPlaceableHeader().dpi;
            deviceBounds = bounds;
        } else if (records.getHeaderRecord() != null) {
			// logical units per inch for the map mode
			switch (records.getHeaderRecord().getUnits()) {
			case 2:
				unitsPerInch = 254.0F;
				break;
			case 3:
			case 7:
			case 8:
				unitsPerInch = 2540.0F;
				break;
			case 4:
				unitsPerInch = 100.0F;
				break;
			case 5:
				unitsPerInch = 1000.0F;
				break;
			case 6:
				unitsPerInch = 1440.0F;
				break;	
			default:		
				unitsPerInch = dpi;
				break;
			}
            // Absolute values keep a negative header width or height from giving a negative size.
            bounds = new Rectangle(0, 0, 
            		Math.abs(records.getHeaderRecord().getWidth()), 
            		Math.abs(records.getHeaderRecord().getHeight()));
        }
		
		// Reached only when neither header gave bounds; the content extent is then fitted to the
		// device.
		if (bounds == null) {
            fitBoundsToDevice();
        }
        // fitBoundsToDevice gave up because of a zero size. unitsPerInch still equals dpi here, so
        // converting the content extent changes nothing apart from Math.round.
        if (bounds == null) {
            Rectangle rectangle = new Rectangle(
            		getRecordBounds().getX(), 
            		getRecordBounds().getY(), 
            		getRecordBounds().getWidth(), 
            		getRecordBounds().getHeight());
            shapeBounds = new Rectangle2D.Float(
            		rectangle.x,
            		rectangle.y, 
            		rectangle.width,
            		rectangle.height);            
            bounds = new Rectangle(
            		Math.round(shapeBounds.x / dpi * unitsPerInch),
            		Math.round(shapeBounds.y / dpi * unitsPerInch),
            		Math.round(shapeBounds.width / dpi * unitsPerInch),
            		Math.round(shapeBounds.height / dpi * unitsPerInch));
        } else {
        	// Converts logical bounds into dpi pixels; e.g. x = 254 at 254 units per inch and 96
        	// dpi gives 96.
        	shapeBounds = new Rectangle2D.Float(
        			bounds.x / unitsPerInch * dpi,
        		    bounds.y / unitsPerInch * dpi,
        			bounds.width / unitsPerInch * dpi,
        			bounds.height / unitsPerInch * dpi);
        }
	}

	/**
	 * Decides how to fit possibly partially specified or missed image bounds,
	 * using image content and device dimensions;
	 * sets {@link #bounds bounds} to null in case the decision is not made.
	 */
	private void fitBoundsToDevice() {
		// May replay all records through a PathCollector. A null result (playback failed) becomes
		// a 1×1 rectangle.
		ByteBuffer2 recordBounds = getRecordBounds();
		bounds = recordBounds == null ? new Rectangle(0, 0, 1, 1) : new Rectangle(recordBounds.getX(), recordBounds.getY(), recordBounds.getWidth(), recordBounds.getHeight());
		cachedBounds = null;
		Dimension dimension = null;
		// Scans every record and keeps the size of the last record of type 524 or 9, if any.
		Iterator iterator = getRecordIterator();
		while (iterator.hasNext()) {
			MetafileRecord record = (MetafileRecord)iterator.next();
	        if (record.getType() == 524) {
	            dimension = ((BitmapRecord)record).getSize();
	        } else if (record.getType() == 9) {
	            dimension = ((PlaceableRecord)record).getSize();
	        }
		}
		// Clamps only when no such size was found or that size fits the device.
		if (dimension == null || dimension.width <= this.deviceBounds.width && dimension.height <= this.deviceBounds.height) {
			if (bounds.width > this.deviceBounds.width)
            {
                // Moves the device origin back by half the overflow so the content stays centred.
                // E.g. content width 1200 on a 1000-wide device: x drops by 100 and width becomes
                // 1000. The compound assignment truncates the float back to int.
                deviceBounds.x -= (bounds.width - this.deviceBounds.width) / 2.0f;
                bounds.width = this.deviceBounds.width;
            }
            if (bounds.height > this.deviceBounds.height)
            {
                deviceBounds.y -= (bounds.height - this.deviceBounds.height) / 2.0f;
                bounds.height = this.deviceBounds.height;
            }
		}
		// A zero-sized result is treated as undecided, so computeBounds falls back to the
		// unclamped content extent.
		if (bounds.width == 0 || bounds.height == 0) {
			bounds = null;
		}
	}

	/**
	 * Both DPI values go back to 96 and the device rectangle back to the size DpiSettings reports.
	 */
	private void resetDefaults() {
		verticalDpi = 96;
        dpi = 96;
        Dimension dimension = DpiSettings.getDefaultSize();
        deviceBounds = new Rectangle(dimension);
	}

    public FileHeader getHeader() {
        return records.getFileHeader();
    }
    
    private HeaderRecord getPlaceableHeader() {
        return records.getPlaceableHeader();
    }

    public boolean hasPlaceableHeader() {
    	return getPlaceableHeader() != null;
    }

    /**
     * A WMF header is taken to exist exactly when the record list offers a cursor source.
     */
    public boolean hasWmfHeader() {
    	return records.getRecordCursorSource() != null;
    }
    
    public boolean isDelegating() {
    	return renderer instanceof MetafileDelegate;
    }
    
    public boolean hasNoHeaders() {
    	return !hasPlaceableHeader() && !hasWmfHeader();
    }
    
    private boolean hasWmfHeaderOnly() {
    	return !hasPlaceableHeader() && hasWmfHeader();
    }

    public boolean hasPlaceableOnly() {
    	return hasPlaceableHeader() && !hasWmfHeader();
    }
    
    private boolean hasBothHeaders() {
    	return hasPlaceableHeader() && hasWmfHeader();
    }
    
    @Override
    public boolean supportsPlayback() {
        return true;
    }
    
    /**
     * Returns 2 when a placeable header is present, otherwise 1.
     */
    @Override
    public int getFileType() {
    	return hasPlaceableHeader() ? 2 : 1;
    }

    /**
     * This and the following overrides only forward to the renderer picked by initRenderer, so
     * their results depend on which headers exist.
     */
    @Override
    public float getDpiX() {
    	return renderer.getDpiX();
    }

    @Override
    public float getDpiY() {
    	return renderer.getDpiY();
    }

    @Override
    public float getMinX() {
    	return renderer.getOriginX();
    }

    @Override
    public float getMinY() {
    	return renderer.getOriginY();
    }

    @Override
    public int getWidthPx() {
    	return renderer.getWidthPx();
    }

    @Override
    public int getHeightPx() {
    	return renderer.getHeightPx();
    }

	@Override
	public ByteBuffer2 getRecordBounds() {
		return renderer.getRecordBounds();
	}

    @Override
    public Rectangle2D.Float getFloatBounds() {
    	return renderer.getFloatBounds();
    }

    @Override
    public Iterator<MetafileRecord> getRecords(GraphicsContext graphics) {
    	return renderer.getRecords(graphics);
    }

    @Override
    public void finish(GraphicsContext graphics) {
    	renderer.finish(graphics);
    }

    @Override
    public void playRecord(int index, MetafileRecord record, GraphicsContext graphics) {
    	renderer.playRecord(index, record, graphics);
    }

    @Override
    public void play(GraphicsContext graphics) throws MetafileException {
    	// A null transform lets the renderer build its context without an extra matrix.
    	play(graphics, null);
    }	
	
    @Override
    public void play(GraphicsContext graphics, AffineTransform transform) throws MetafileException {    	
    	renderer.play(graphics, transform);
	}

    /**
     * Returns a fresh cursor over the records without creating a playback context, unlike
     * getRecords.
     */
    @Override
    public Iterator<MetafileRecord> getRecordIterator() {
    	return records.getRecordCursor();
    }

    @Override
    public void addRecord(MetafileRecord record) {
    	records.addRecord(record);        	
    }
    
    public Rectangle getImageBounds() {
        // Returns a copy so callers cannot change the cached bounds.
        return (Rectangle)getBoundsRef().clone();
    }

    private Rectangle getBoundsRef() {
        ensureBounds();
        return bounds;
    }
    
    private Rectangle2D.Float getBoundsFloat() {
    	ensureBounds();
    	return shapeBounds;
    }
        
	public float getDpi() {
		return dpi;
	}
	
	public float getUnitsPerInch() {
		// unitsPerInch is only valid after computeBounds, so the bounds are forced first.
		ensureBounds();
		return unitsPerInch;
	}
	
    /**
     * Builds a placeable header of the given size at 96 dpi plus a minimal file header. The four
     * entries are colour depth, window origin, extent and a closing end record; the constructor
     * then derives the bounds from the placeable header.
     */
    public static WmfImage2 createBlank(int width, int height) {
        HeaderRecord header = new HeaderRecord();
        header.bounds = new Rectangle(0, 0, width, height);
        header.dpi = 96;
        FileHeader fileHeader = new FileHeader();
        fileHeader.setType((short)1);
        fileHeader.setVersion((short)768);
        ColorDepthRecord colorDepth = new ColorDepthRecord((short)8);
        WindowOriginRecord windowOrigin = new WindowOriginRecord(0, 0);
        BitmapRecord extent = new BitmapRecord(width, height);
        EndRecord end = new EndRecord();
        return new WmfImage2(header, fileHeader, new RecordEntry[] {colorDepth, windowOrigin, extent, end});
    }
	
	/**
	 * The caller's stream is flushed but not closed.
	 */
	public void save(OutputStream stream) throws IOException {
		writeRecords(stream);		
	}

    public void save(BaseStream stream) throws IOException {
        writeRecords(stream.toOutputStream());
    }

    /**
     * This overload and the String one open their own stream and close it in finally, even when
     * writing fails.
     */
    public void save(File file) throws IOException {
    	FileOutputStream stream = null;
    	try {
    		stream = new FileOutputStream(file);    		
            writeRecords(stream);
        } finally {
        	if (stream != null) {
        		stream.close();
        	}
        }
    }

    public void save(String fileName) throws IOException {
    	FileOutputStream stream = null;
        try {
        	stream = new FileOutputStream(fileName);        
            writeRecords(stream);
        } finally {
            if (stream != null) {
            	stream.close();
            }
        }
    }

    /**
     * Makes two passes over the records: the first computes sizes and the object count and stores
     * them in the file header, and the second serializes the headers and records in that order.
     */
    private void writeRecords(OutputStream stream) throws IOException {
        int maxHeaderSize = 0;
        int maxRecordSize = 0;
        int totalSize = 0;
        int placeableSize = 0;

        if (hasPlaceableHeader()) {
        	int size = getPlaceableHeader().getSize();
            totalSize += size;
            maxHeaderSize = (size > maxHeaderSize) ? size : maxHeaderSize;
            placeableSize += size;
        }
        if (getHeader() != null) {
        	int size = getHeader().getSize();
            totalSize += size;
            maxHeaderSize = (size > maxHeaderSize) ? size : maxHeaderSize;
        }

        int objectCount = 0;
        for (MetafileRecord record : records.getRecords()) {
            // The object count is the highest index + 1 among records of type 301 or 496. E.g.
            // indices 0 and 3 give 4; with none, it is 0.
            if (record.getType() == 301 || record.getType() == 496) {
                objectCount = Math.max(((IndexedRecord)record).getIndex() + 1, objectCount);
            }
        	// Record sizes are counted after alignment, matching the bytes the second pass writes.
        	int recordSize = ByteUtil.alignedLength(record.getSize());
        	totalSize += recordSize;
            maxRecordSize = (recordSize > maxRecordSize) ? recordSize : maxRecordSize;
        }
        
        records.getFileHeader().setObjectCount((short) objectCount);
        // The size in words leaves out the placeable header, and +1 rounds an odd byte count up.
        // E.g. an 18-byte header plus aligned records of 10 and 8 bytes gives 36 bytes, so 18
        // words.
        records.getFileHeader().setFileSize((totalSize - placeableSize + 1) / 2); // in words
        records.getFileHeader().setMaxRecordSize(maxRecordSize / 2);       // in words
    	
        int written = 0;
    	// Unbuffered streams are wrapped so each small record write does not go straight to the
    	// target; the finally block flushes the wrapper without closing it.
    	if (!(stream instanceof FileOutputStream) 
			&& !(stream instanceof ByteArrayOutputStream) 
			&& !(stream instanceof BufferedOutputStream)) {
    		stream = new BufferedOutputStream(stream);
    	}
    	try {
           	// One scratch buffer, sized to the largest header or aligned record, is reused for
           	// every write.
           	byte[] buffer = new byte[Math.max(maxHeaderSize, maxRecordSize)]; 
            if (hasPlaceableHeader()) {
            	int size = getPlaceableHeader().getSize();
            	int writtenSize = getPlaceableHeader().writeTo(buffer, 0);
                // writeTo must fill exactly getSize bytes; any mismatch fails with an
                // AssertionError, not a corrupt file.
                if (size != writtenSize)
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                stream.write(buffer, 0, writtenSize);
            }
            if (getHeader() != null) {
            	int size = getHeader().getSize();
            	int writtenSize = getHeader().writeTo(buffer, 0);
                if (size != writtenSize)
                    throw new AssertionError("Internal error writing WmfHeader");
                stream.write(buffer, 0, writtenSize);
            }

            for (MetafileRecord record : records.getRecords()) {
            	int recordSize = record.getSize();
                short function = (short)record.getType();
                // Each record starts with its size in words at offset 0 and its function code at
                // offset 4, and the body follows from offset 6. E.g. a size of 11 is stored as 6
                // words.
                ByteUtil.writeValue(buffer, 0, (recordSize + 1) / 2);
                ByteUtil.writeValue(buffer, 4, function);
                int writtenSize = record.writeTo(buffer, 6);
                if (recordSize != writtenSize) {
                    throw new AssertionError("Internal error writing WMF record (" + record.getType() + ")");
                }
            	// Writes the aligned length, so padding bytes come from whatever the reused buffer
            	// already holds.
            	int alignedSize = ByteUtil.alignedLength(writtenSize);
                stream.write(buffer, 0, alignedSize);
            } 
    	} finally {
    		stream.flush();
    	}
    }

	public void setDeviceSize(Dimension dimension) {
		if (dimension == null) 
			throw new IllegalArgumentException("Null isn't allowed");
        if (dimension.width <= 0 || dimension.height <= 0) 
			throw new IllegalArgumentException("Device extents must be positive");
        // With a placeable header the device rectangle is tied to the header bounds, so the new
        // size is ignored.
        if (!hasPlaceableHeader()) {
        	deviceBounds = new Rectangle(0, 0, dimension.width, dimension.height);
        	computeBounds();
        }
	}

	public void setDpi(float dpi) {
		// Rejects zero, negative, NaN and infinite values before changing any state.
		if (dpi <= 0 || Float.isNaN(dpi) || Float.isInfinite(dpi)) 
			throw new IllegalArgumentException("dpi must be positive value");
		if (!hasPlaceableHeader()) {
			// Sets both axes to the same value, then recomputes bounds because shapeBounds scales
			// with dpi.
			this.verticalDpi = dpi;
			this.dpi = verticalDpi;
			computeBounds();
		}
	}

	/**
	 * Sets vertical DPI value, does nothing if the image has Placeable header.
	 * @param dpi Vertical DPI.
	 */
	public void setVerticalDpi(float dpi) {
		if (dpi <= 0 || Float.isNaN(dpi) || Float.isInfinite(dpi)) 
			throw new IllegalArgumentException("dpi must be positive value");
		if (!hasPlaceableHeader()) {
			this.verticalDpi = dpi;
			computeBounds();
		}
	}
	
    public void reset() {
        // The records are reset before the defaults so the device rectangle and DPI match a fresh
        // image.
        records.reset();
        resetDefaults();
    }

    /**
     * Pushes the rectangle and dpi into the record list and clears bounds so the next query
     * recomputes them from the new header data.
     */
    public void setBounds(Rectangle rectangle, short dpi) {
    	resetDefaults();
        records.setBounds(rectangle, dpi);
        bounds = null;
    }

    /**
     * Sizes a 32-bit bitmap to the float bounds (transformed when the context has a transform),
     * merges the default hints and then the context hints, and plays the metafile into the bitmap.
     * It returns null if playback throws.
     */
    public RenderedImage toRenderedImage(RenderContext context) {
        AffineTransform transform = context.getTransform();
        Rectangle bounds;
        Shape shape = null;
        if (transform == null) {
            if (shape != null) {
				bounds = shape.getBounds();
			} else {
				bounds = getFloatBounds().getBounds();
			}
        } else {
        	if (shape == null) {
        		shape = getFloatBounds();
        	}
            bounds = transform.createTransformedShape(shape).getBounds();
        }
        // 32bpp ARGB pixel format
        AngularDimension bitmap = new AngularDimension(bounds.width, bounds.height, 2498570);
        GraphicsContext graphics = GraphicsContext.createFromBitmap(bitmap);
        Graphics2D g = graphics.getGraphics2D();
        RenderingHints hints = new RenderingHints(new HashMap());
        if (defaultHints != null) {
			hints.add(defaultHints);
		}
        RenderingHints renderingHints = context.getRenderingHints();
        if (renderingHints != null) {
			hints.add(renderingHints);
		}
        g.addRenderingHints(hints);
        // The returned image carries the bitmap pages with the bounds origin, so its coordinates
        // match the drawn area.
        TransformBlock image = new TransformBlock(bitmap.getSupportedPages(), bounds.x, bounds.y, renderingHints);

        try {
            // Shifts drawing so the top-left of the bounds lands on bitmap pixel (0,0). E.g.
            // bounds.x = -10 becomes a translation of +10. preConcatenate applies the shift after
            // the context transform.
            if (transform == null) {
				transform = AffineTransform.getTranslateInstance(-bounds.x, -bounds.y);
			} else {
				transform.preConcatenate(AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));
			}
            Color color = background;
			// A fully transparent or missing background leaves the bitmap untouched before
			// playback.
			if (color != null && color.getAlpha() > 0) {
                g.setPaint(color);
                g.fill(shapeBounds);
            }
            play(graphics, transform);
            return image;
        }
        catch (MetafileException e) {
            return null;
        }
    }
    
	public static WmfImage2 fromImage(BufferedImage image) throws MetafileException {
		// One-element array handed to ImageSource; it is not read again here.
		int[] page = new int[1];
		ImageSource source = new ImageSource(image, false, page);
		Rectangle rectangle = new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight());
		// Source and target rectangles are the same, so the bitmap is placed at its own size.
		return createFromTemplate(source, rectangle, rectangle, 3907);
	}

	public static WmfImage2 fromBytes(byte[] data) throws MetafileException {
		int[] page = new int[1];
		ImageSource source = new ImageSource(data, page);
		Rectangle rectangle = new Rectangle(source.getImage().getMinX(), 
				source.getImage().getMinY(), 
				source.getImage().getWidth(), 
				source.getImage().getHeight());
		return createFromTemplate(source, rectangle, rectangle, 3907);
	}

	/**
	 * Parses the bundled template, replaces its bounds with the image size at 96 dpi, then
	 * replaces all entries with a single image record plus an end record and recomputes bounds.
	 * Only record type 3907 is accepted; a template that fails to parse becomes an AssertionError.
	 */
	private static WmfImage2 createFromTemplate(ImageSource source, Rectangle sourceRect, Rectangle targetRect, int recordType) {
		try {
			WmfImage2 image = new WmfImage2(new ByteArrayInputStream(loadTemplate()));
			ArrayList list = new ArrayList();
			HeaderRecord header = new HeaderRecord();
			header.bounds = new Rectangle(0, 0, source.getImage().getWidth(), source.getImage().getHeight());
			header.dpi = 96;
			image.records.setBounds(header.bounds, header.dpi);
			// shapeBounds is set by hand because computeBounds has not run for the new bounds yet.
			image.shapeBounds = new Rectangle2D.Float(header.bounds.x, header.bounds.y, header.bounds.width, header.bounds.height);
			int index = 0;
			switch (recordType) {
	        case 3907: 
	        	list.add(new PathRecordSource(source, sourceRect, targetRect));
	        	list.add(new EndRecord());
	        	image.records.setEntries(list);
	        	image.computeBounds();
	        	break;
	        default: throw new AssertionError("com.aspose.metafiles internal error.");			
			}
			return image;
		} catch (MetafileException e) {
			throw new AssertionError("Error reading template EMF");
		}
	}
	


	/**
	 * Lazily filled cache of the template resource, shared by all instances.
	 */
	private static byte[] templateBytes = null;
	
	/**
	 * Reads the resource in 4 KB chunks on the first call only; after an IOException the cache
	 * stays null, so a later call tries again.
	 */
	private static byte[] loadTemplate() {
		if (templateBytes == null) {
			try {
				InputStream resourceAsStream = EmfMetafile.class.getResourceAsStream("/com/belvovio/signature/internal/c/a/pd/internal/imaging/internal/template.wmf");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = resourceAsStream.read(buffer, 0, buffer.length)) >= 0) {
					stream.write(buffer, 0, read);
				}
				templateBytes = stream.toByteArray();
			} catch (IOException e) {
			}
		}
		return templateBytes;
	}

	@Override
	public PaletteBlock[] getComments() {
        ArrayList list = new ArrayList();
        int i = 0;
        for (MetafileRecord record : records.getRecords()) {
            // Keeps, in record order, only object records whose type code is 15.
            if (record instanceof ObjectRecord && ((ObjectRecord)record).getTypeCode() == 15) {
                list.add(new PaletteBlock((ObjectRecord)record));
            }
        }
        PaletteBlock[] comments = new PaletteBlock[list.size()];
        list.toArray(comments);
        return comments;
	}

	/**
	 * Walks the records and gives each drawing kind's points, text or bitmap to collectPoints; the
	 * first matching instanceof check decides. The collected objects replace recordObjects.
	 */
	@Override
	protected void buildRecordObjects() {
        ArrayList list = new ArrayList();
        for (MetafileRecord record : records.getRecords()) {
            if (record instanceof PathRecord) {
                collectPoints(list, ((PathRecord)record).getPoints());
            } else if (record instanceof StringRecord) {
                collectPoints(list, ((StringRecord)record).getText());
            } else if (record instanceof PolygonRecord) {
                collectPoints(list, ((PolygonRecord)record).getPoints());
            } else if (record instanceof PolyPolygonRecord) {
                collectPoints(list, ((PolyPolygonRecord)record).getPoints());
            } else if (record instanceof ImageRecord) {
                collectPoints(list, ((ImageRecord)record).getBitmap());
            } else if (record instanceof TextRecord) {
                collectPoints(list, ((TextRecord)record).getText());
            } else if (record instanceof PathRecordSource) {
                collectPoints(list, ((PathRecordSource)record).getPoints());
            }
        }
        recordObjects = new RenderObject[list.size()];
        list.toArray(recordObjects);
	}
	
	public static RecordingMetafile createRecorder(Rectangle bounds, int dpi) {
		// No charset and no recording options are passed.
		return createRecorder(bounds, dpi, null, null);
	}
	
    public static RecordingMetafile createRecorder(Rectangle bounds, int dpi, Charset charset, RecordingOptions options) {
        // Accepts 1 to 65535, and the value is passed on as a short.
        if (dpi > 0 && dpi < 65536) {
			return new RecordingMetafile(bounds, (short)dpi, charset, options);
		} else {
			throw new IllegalArgumentException("Dpi must be greater than 0 and less than 65536");
		}
    }
			
	/**
	 * Forwards every Renderer call unchanged to the EmfMetafile taken from the record list; used
	 * when only the WMF header is present.
	 */
	private class MetafileDelegate implements Renderer {
		
		private EmfMetafile metafile;

		public MetafileDelegate(EmfMetafile metafile) {
			this.metafile = metafile;
		}

		@Override
		public float getDpiX() {
	        return metafile.getDpiX();
		}

		@Override
		public float getDpiY() {			
	        return metafile.getDpiY();
		}

		@Override
		public int getWidthPx() {
			return metafile.getWidthPx();
		}

		@Override
		public int getHeightPx() {
			return metafile.getHeightPx();
		}

		@Override
		public float getOriginX() {
	        return metafile.getMinX();
		}

		@Override
		public float getOriginY() {
	        return metafile.getMinY();
		}

		@Override
		public ByteBuffer2 getRecordBounds() {
			return metafile.getRecordBounds();
		}

		@Override
		public Rectangle2D.Float getFloatBounds() {
			return metafile.getFloatBounds();
		}

		@Override
		public Iterator<MetafileRecord> getRecords(GraphicsContext graphics) {
	        return metafile.getRecords(graphics);
		}

		@Override
		public void finish(GraphicsContext graphics) {
			metafile.finish(graphics);
		}

		@Override
		public void playRecord(int index, MetafileRecord record, GraphicsContext graphics) {
			metafile.playRecord(index, record, graphics);			
		}

		@Override
		public void play(GraphicsContext graphics, AffineTransform transform)
				throws MetafileException {
			metafile.play(graphics, transform);
		}		
	}

	/**
	 * Plays the records itself, using the bounds, DPI and device state of the enclosing image.
	 */
	private class MetafileRenderer implements Renderer {
		
		@Override
		public float getDpiX() {
	        // Reports 72 only when the flag is set and neither header exists; otherwise it reports
	        // the logical units per inch.
	        return RenderFlags.useDefaultDpi && hasNoHeaders() ? 72.0F : getUnitsPerInch();
		}

		@Override
		public float getDpiY() {			
	        return RenderFlags.useDefaultDpi && hasNoHeaders() ? 72.0F : getUnitsPerInch();
		}

		@Override
		public int getWidthPx() {
			// Width and height come from the logical bounds, truncated to int, so they follow
			// unitsPerInch rather than dpi.
			return (int)getBoundsRef().getWidth();
		}

		@Override
		public int getHeightPx() {
			return (int)getBoundsRef().getHeight();
		}

		@Override
		public float getOriginX() {
	        return (int)getBoundsRef().getMinX();
		}

		@Override
		public float getOriginY() {
	        return (int)getBoundsRef().getMinY();
		}

		@Override
		public ByteBuffer2 getRecordBounds() {
            // Measures the content by playing every record into a PathCollector with no transform
            // and caches the result. Empty content becomes 1×1. Each value is rounded by adding
            // 0.5 and truncating, e.g. x = 2.4 and width 10.6 give 2 and 11. A playback failure
            // returns null.
            try {
            	if (cachedBounds == null) {
                    PathCollector collector = new PathCollector();
                    play(GraphicsContext.createFromGraphics(collector), (AffineTransform)null);
                    Rectangle2D rect = collector.getBounds();
                    if (rect == null) {
                    	rect = new Rectangle2D.Float(0, 0, 1, 1);
                    }
                    cachedBounds = new Rectangle((int)(rect.getX() + 0.5), (int)(rect.getY() + 0.5), (int)(rect.getWidth() + 0.5), (int)(rect.getHeight() + 0.5));
            	}
                // A new object is returned on each call, built from the cached rectangle.
                return new ByteBuffer2(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
            } catch (MetafileException e) {
                return null;
            }
		}

		@Override
		public Rectangle2D.Float getFloatBounds() {
		    return getBoundsFloat();
		}

		@Override
		public Iterator<MetafileRecord> getRecords(GraphicsContext graphics) {
	        // The context and the iterator are kept in fields so that playRecord and finish can
	        // work on them later.
	        playback = createContext(graphics, (Matrix2)null);
	        return recordIterator = (RecordIterator)records.getRecordCursor();
		}

		@Override
		public void finish(GraphicsContext graphics) {
			// Both checks allow finish before getRecords or without a stored transform.
			if (playback != null) {
				playback.restore();
			}
			if (transform != null) {
	            graphics.setTransform2(Matrix2.fromTransform(transform));
			}
		}

		@Override
		public void playRecord(int index, MetafileRecord record, GraphicsContext graphics) {
			// Always plays against the context stored by getRecords, passing 0 as the record
			// number.
			WmfImage2.this.playRecord(record, playback, recordIterator, 0);
		}

		@Override
		public void play(GraphicsContext graphics, AffineTransform transform) throws MetafileException {
	        // Each call builds its own context, so separate play calls do not share state.
	        PlaybackContext context = createContext(graphics, Matrix2.fromTransform(transform));
	        RecordCursor cursor = records.getRecordCursor();
	        context.setRecords(records.getRecords());
	        int i = 0;
	        try {
	            while (cursor.hasNext()) {
	                MetafileRecord record = cursor.next();
	                // i is increased before the record plays, so the error message numbers records
	                // from 1; a failure in the first record reports "record number 1".
	                WmfImage2.this.playRecord(record, context, cursor, i++);
	            }
	        } catch (MetafileException e) {
	            throw new MetafileException("Error playing metafile",  
	            		new MetafileException("Error rendering record number " + i, e));
	        } finally {
	            // The context is restored even when a record fails.
	            context.restore();
	        }
		}

		private PlaybackContext createContext(GraphicsContext graphics, Matrix2 matrix) {
			PlaybackContext context = new PlaybackContext(graphics, matrix);
			// Skipped while measuring content into a PathCollector: measuring is called from
			// computeBounds through getRecordBounds, and ensureBounds there could start
			// computeBounds again.
			if (!(graphics.getGraphics2D() instanceof PathCollector)) {
				ensureBounds();
			}
	        // MM_ANISOTROPIC
	        context.getState().mapMode = 8;
	        // Copies keep playback from changing the stored device rectangle.
	        context.getState().windowExtent = (Rectangle)deviceBounds.clone();
	        context.getState().viewportExtent = (Rectangle)deviceBounds.clone();
	        context.setDirty(true);
	        context.setPixelSize(deviceBounds.getSize());
	        // The logical size is the device size times 25 over each axis's DPI. E.g. 960×720 at
	        // 96 dpi gives 250×188, where 187.5 rounds up.
	        context.setLogicalSize(new Dimension((int)Math.round(deviceBounds.getWidth() * 25.0 / dpi), (int)Math.round(deviceBounds.getHeight() * 25.0 / verticalDpi)));
	        // The scales are device size over logical size, e.g. 960 / 250 = 3.84.
	        context.setScaleX(context.getDeviceSize().getWidth() / context.getLogicalSize().getWidth());
	        context.setScaleY(context.getDeviceSize().getHeight() / context.getLogicalSize().getHeight());
	        // The unit scale maps logical units to dpi pixels, e.g. 1440 / 96 = 15 for units 6.
	        context.setUnitScale(unitsPerInch / dpi);
	        return context;
		}
	}

	/**
	 * The operations the image forwards to its chosen playback strategy; the two implementations
	 * are MetafileDelegate and MetafileRenderer.
	 */
	private interface Renderer {

		public float getDpiX();

		public float getDpiY();

		public int getWidthPx();

		public int getHeightPx();

		public float getOriginX();

		public float getOriginY();

		public ByteBuffer2 getRecordBounds();

		public Rectangle2D.Float getFloatBounds();

		public Iterator<MetafileRecord> getRecords(GraphicsContext graphics);

		public void finish(GraphicsContext graphics);

		public void playRecord(int index, MetafileRecord record, GraphicsContext graphics);

		public void play(GraphicsContext graphics, AffineTransform transform)
				throws MetafileException;		
	}
	

}
