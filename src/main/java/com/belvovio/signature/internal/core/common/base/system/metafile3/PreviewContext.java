/*
 * Reads a metafile's headers once, at construction, and answers size and bounds queries from them.
 * The type code from ImageFactory selects the path. Codes 3, 4 and 5 read an EmfHeader; the others
 * read an optional placeable header (code 2) followed by a DibHeader. headerEnd keeps the stream
 * position after the headers. Bounds come from the placeable or EMF header, while code 1 runs the
 * records through MetafileInterpreter with a BoundsCalculator and caches the result.
 */
package com.belvovio.signature.internal.core.common.base.system.metafile3;

import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.core.common.base.platform.io2.Stream2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.common.base.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.render.ImageFactory;

public class PreviewContext {
	private final Stream2 stream;
	private final int type;
	private DibHeader dibHeader;
	private PlaceableHeader placeableHeader;
	private EmfHeader emfHeader;
	private int headerEnd;

	/**
	 * An empty rectangle marks bounds as not yet computed.
	 */
	private FloatRectangle cachedBounds = FloatRectangle.empty.copy();

	/**
	 * Used for a placeable header that fails isValid.
	 */
	static final FloatRectangle defaultBounds = new FloatRectangle(0f, 0f, 1280f, 1024f);
	static final FloatSize defaultSize = new FloatSize(1280f, 1024f);

	public PreviewContext(byte[] bytes) {
		this(new MemoryStream2(bytes));
	}

	public PreviewContext(Stream2 stream) {
		this.stream = stream;
		type = ImageFactory.getMetafileType(stream);
		// Runs after type is set because the header layout depends on it, and it leaves the stream
		// positioned after the headers.
		readHeader();
	}

	private void readHeader() {
		// Reading starts at zero whatever position the type probe left.
		stream.setPosition(0L);
		DataReader reader = new DataReader(stream);
		if (isAnyEmf()) {
			emfHeader = new EmfHeader();
			emfHeader.read(reader);
		} else {
			if (isPlaceable()) {
				placeableHeader = new PlaceableHeader();
				placeableHeader.read(reader);
			}

			dibHeader = new DibHeader();
			dibHeader.read(reader);
		}

		// Stored as int for getHeaderEnd; it is the offset just past the last header read.
		headerEnd = (int) stream.getPosition();
	}

	Stream2 getStream() {
		return stream;
	}

	int getHeaderEnd() {
		return headerEnd;
	}

	public int getType() {
		return type;
	}

	boolean isPlaceable() {
		return type == 2;
	}

	boolean isEmf() {
		return type == 3;
	}

	boolean isEmfDual() {
		return type == 5;
	}

	boolean isEmfPlus() {
		return type == 4;
	}

	boolean isEmfPlusOrDual() {
		return isEmfDual() || isEmfPlus();
	}

	boolean isAnyEmf() {
		return isEmf() || isEmfPlusOrDual();
	}

	public float getWidth() {
		switch (type) {
		case 1:
		case 2:
			// Codes 1 and 2 report the units-per-inch value (96 without a placeable header) as
			// both width and height. Any unknown code throws.
			return getDpi();
		case 3:
		case 4:
		case 5:
			return emfHeader.getPhysicalWidth();
		default:
			throw new InvalidOperationException2("Unknown metafile type.");
		}
	}

	public float getHeight() {
		switch (type) {
		case 1:
		case 2:
			return getDpi();
		case 3:
		case 4:
		case 5:
			return emfHeader.getPhysicalHeight();
		default:
			throw new InvalidOperationException2("Unknown metafile type.");
		}
	}

	public FloatRectangle getBounds() {
		switch (type) {
		case 1:
			return computeBounds();
		case 2:
			return placeableHeader.isValid() ? placeableHeader.getBounds() : defaultBounds;
		case 3:
		case 4:
		case 5:
			return emfHeader.getFrameRect();
		default:
			throw new InvalidOperationException2("Unknown metafile type.");
		}
	}

	public FloatSize getSize() {
		return getBounds().getSize();
	}

	int getStride() {
		// EMF types read no DibHeader, so they report 0.
		return isAnyEmf() ? 0 : dibHeader.getStride();
	}

	private float getDpi() {
		return isPlaceable() ? placeableHeader.getUnitsPerInch() : 96f;
	}

	// bounds of a plain WMF are found by running its records once
	private FloatRectangle computeBounds() {
		// If the records yield an empty rectangle, the cache stays empty and the records are run
		// again on every call.
		if (cachedBounds.isEmpty()) {
			MetafileInterpreter interpreter = new MetafileInterpreter();
			BoundsCalculator calculator = new BoundsCalculator(interpreter);
			// The interpreter receives this context, giving it the stream and headerEnd.
			interpreter.run(this, calculator, new FlagHolder());
			calculator.getBounds().copyTo(cachedBounds);
		}

		return cachedBounds;
	}
}
