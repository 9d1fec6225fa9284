package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.core.api.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfRenderer;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.core.api.imaging.internal.loaders.ImageLoader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.EmfHeader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.ScaledFrame;
import com.belvovio.signature.internal.c.a.i.internal.render2.MetafileRenderer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.wmfrecords.WmfRecordFactory;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Incapsulates methods to read WmfImage objects from stream.
 */
public class WmfImageLoader extends ImageLoader
{
	private final WmfBinaryReader reader;
	
	//the last read record
	private WmfRecord lastRecord;
	
	//set when the end of the records is reached
	//or the next record can't be read
	private boolean eof;
	
	private long savedPosition;

	/**
	 * Instantiates a new WMF image loader.
	 *
	 * @param stream            the stream
	 */
	public WmfImageLoader(Stream stream)
	{
		super(stream);
		this.reader = new WmfBinaryReader(stream);
	}

	/**
	 * Checks if reading stopped at the end of the records or at a record
	 * that could not be read.
	 *
	 * @return true if reading has stopped, otherwise false.
	 */
	public boolean isEof()
	{
		return eof;
	}

	@Override
	public MetaImage load()
	{
		WmfBinaryReader reader = this.reader;
		WmfImage wmfImage = new WmfImage();
		StreamContainer stream = reader.getStream();
		wmfImage.setStreamContainer(stream);
		EmfHeader emfHeader = wmfImage.getHeader();
		if (!reader.readMetadata(emfHeader, false))
			throw new ImageLoadException("Header read error");

		long pos = reader.getPosition();

		reader.reset();
		MetafileRenderer renderer = new MetafileRenderer(wmfImage, new EmfRenderer(emfHeader, new VectorRasterizationOptions()));
		Rectangle imageBounds = renderer.renderBounds();

		stream.setPosition(pos);

		ScaledFrame measurement = emfHeader.getDevice();
		if (renderer.isExtentSet() && !emfHeader.getValid())
		{
			imageBounds.setLocation(GeometryConverter.fromInternalPoint(renderer.getTarget().getState().getWindowOrigin()));
			measurement.setBounds(new Rectangle(imageBounds.getLocation(), measurement.getBounds().getSize()));
		}

		if (emfHeader.getWidth() == 0 || emfHeader.getHeight() == 0)
		{
			if (renderer.isMappingSet())
				imageBounds.setSize(GeometryConverter.fromInternalSize(renderer.getTarget().getState().getWindowExtent()));

			// assume a resolution of 96 DPI
			measurement.setSourceScale(TypeHelper.toInt((double) Math.round(96.0F)));
			measurement.setBounds(imageBounds);

			wmfImage.getHeader().getDevice().setDirty(renderer.getTarget().getState().getMapMode() == 1 && !renderer.isExtentSet());
			measurement.setSize(new Size(Math.abs(imageBounds.getWidth()), Math.abs(imageBounds.getHeight())));
		}
		return wmfImage;
	}

	/**
	 * Read all WMF records.
	 */
	public void readRecords(WmfImage image)
	{
		StreamContainer stream = reader.getStream();
		synchronized (stream.getSyncRoot())
		{

			// store the current stream position
			this.savedPosition = stream.getPosition();

			// read all records up to the end-of-file record
			WmfObject record = null;
			this.reader.reset();
			this.lastRecord = null;
			while (!TypeHelper.isOfType(record, WmfEof.class))
			{
				record = this.readRecord();
				if (record == null)
					break;
				image.getRecords().addItem(record);
			}

			stream.setPosition(this.savedPosition);
		}
	}	

	/**
	 * Mark current sequence start.
	 */
	public void markPosition()
	{
		this.reader.reset();
		this.eof = false;
		this.lastRecord = null;
		this.savedPosition = this.reader.getStream().getPosition();		
	}

	/**
	 * Restore stream position.
	 */
	public void restorePosition()
	{
		this.reader.getStream().setPosition(this.savedPosition);
	}

	/**
	 * Read up next WMF record.
	 *
	 * @return The parsed record on success.
	 */
	public WmfObject readRecord()
	{
		// check if the previous record ended the file
		if (this.lastRecord != null && this.lastRecord.getRecordType() == 0)
		{
			this.eof = true;
			return null;
		}

		WmfBinaryReader reader = this.reader;
		reader.setLimit(reader.getPosition());

		// create a new record
		WmfRecord wmfRecord = reader.readRecord();

		// check if we have enough data to read the contents of the record
		long fill = RecordSizes.getRecordSize(wmfRecord);
		if (!reader.canRead(fill))
		{
			eof = true;
			return null;
		}

		// convert the WMF record to an object record
		WmfObject record = WmfRecordFactory.createRecord(wmfRecord);

		// read the contents of the record into the object
		WmfRecordHandlers.createHandler(record).read(record, reader, wmfRecord);

		// ensure that the position is properly set
		fill = fill - (reader.getPosition() - reader.getLimit());
		if (fill != 0)
			reader.getStream().seek(fill, 1);

		this.lastRecord = wmfRecord;
		return record;
	}

	@Override
	public boolean readHeader(LoadOptions loadOptions)
	{
		boolean strictMode = false;
		if (loadOptions != null)
			strictMode = loadOptions.getDataRecoveryMode() == 0;

		return this.reader.readMetadata(null, strictMode);
	}

	/**
	 * Closes underlying resources.
	 */
	public void disposeStream()
	{
		reader.getStream().dispose();
	}
}
