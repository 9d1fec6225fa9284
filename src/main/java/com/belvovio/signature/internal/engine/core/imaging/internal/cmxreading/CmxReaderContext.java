/*
 * Holds the state for one read: the main reader and its stream, the document builder, and a single
 * ObjectStyle into which every storeRecord files its object. It can also hold one embedded stream
 * with its own PrecisionReader. getReader and getStream return the embedded pair only while the
 * embedded flag is set and an embedded stream is open, otherwise the main pair. The flag and the
 * open stream are set separately, by setEmbedded and openEmbedded.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading;

import com.belvovio.signature.internal.c.a.i.internal.cmxbuilder.CmxDocumentBuilder;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ManagedDisposable;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectStyle;
import com.belvovio.signature.internal.engine.core.imaging.internal.streams.OffsetStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CmxReaderContext
{
	private final PrecisionReader reader;
	private final Stream stream;
	private final CmxDocumentBuilder objects;
	private final ObjectStyle state;

	private Stream embeddedStream;
	private PrecisionReader embeddedReader;
	private ManagedDisposable embeddedDecoder;
	private long embeddedOffset;

	private boolean embedded;

	public CmxReaderContext(PrecisionReader reader, CmxDocumentBuilder objects)
	{
		this.reader = reader;
		this.stream = reader.getBaseStream();
		this.objects = objects;
		// A fresh ObjectStyle per context means the style maps filled during reading belong to
		// this context alone.
		this.state = new ObjectStyle();
	}

	public final PrecisionReader getReader()
	{
		// Both conditions are required: with the flag set but nothing open, this falls back to the
		// main reader.
		return this.embedded && hasEmbeddedStream() ? this.embeddedReader : this.reader;
	}

	public final Stream getStream()
	{
		return this.embedded && hasEmbeddedStream() ? this.embeddedStream : this.stream;
	}

	public final CmxDocumentBuilder getObjects()
	{
		return this.objects;
	}

	public final ObjectStyle getState()
	{
		return this.state;
	}

	public final long getEmbeddedOffset()
	{
		return this.embeddedOffset;
	}

	public final boolean isEmbedded()
	{
		return this.embedded;
	}

	public final void setEmbedded(boolean embedded)
	{
		this.embedded = embedded;
	}

	public final boolean hasEmbeddedStream()
	{
		return this.embeddedStream != null;
	}

	public final void openEmbedded(Stream stream, long offset)
	{
		if (stream == null)
		{
			// A null stream leaves any current embedded stream open and unchanged.
			return;
		}

		// An existing embedded stream is closed first, so at most one is held at a time.
		if (this.embeddedStream != null)
		{
			closeEmbedded();
		}

		// The offset is passed to OffsetStream negated, while embeddedOffset keeps the value as
		// given.
		this.embeddedStream = new OffsetStream(stream, -offset);
		this.embeddedReader = new PrecisionReader(this.embeddedStream);

		// The embedded reader copies precision, unit scale, units and compact-coordinate settings,
		// so values decode as they do in the main stream.
		this.embeddedReader.setPrecisionType(this.reader.getPrecisionType());
		this.embeddedReader.setUnitScale(this.reader.getUnitScale());
		this.embeddedReader.setUnits(this.reader.getUnits());
		this.embeddedReader.setCompactCoordinates(this.reader.getCompactCoordinates());

		this.embeddedOffset = offset;
		this.embeddedDecoder = new ManagedDisposable(this.embeddedStream);
	}

	public final void closeEmbedded()
	{
		// The reader is cleared even when no stream is open.
		this.embeddedReader = null;

		if (this.embeddedStream != null)
		{
			this.embeddedStream.dispose();
			this.embeddedStream = null;

			// The decoder is released only inside this branch, because it exists only alongside an
			// open stream.
			this.embeddedDecoder.releaseNow();
			this.embeddedDecoder = null;
		}
	}
}
