/*
 * Wraps a PathInfoData and exposes its paths, version and flags through DibHeader, writing its
 * bytes after the resource header. Change tracking compares the current toBytes output with a
 * stored byte array. The byte constructor keeps the input bytes as that array, while the
 * no-argument constructor and snapshot store the current serialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.PathInfoData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;

/**
 * The path resource information
 */
public abstract class PathInfoResource extends SignatureRecord implements DibHeader
{
	// bytes as of the last snapshot, compared in isModified
	private byte[] originalBytes;

	private final PathInfoData pathInfo;

	protected PathInfoResource(final byte[] originalValue)
	{
	
		// The input itself becomes the baseline, so isModified is true whenever re-serializing
		// gives bytes that differ from what was read.
		this.originalBytes = originalValue;
	
		this.pathInfo = new PathInfoData(originalValue);
		
	}

	protected PathInfoResource()
	{
		// pathInfo must be assigned before snapshot runs, because snapshot serializes it.
		this.pathInfo = new PathInfoData();
		this.snapshot();
	}

	/**
	 * Path data
	 */
	@Override
	public final MetafileRecord[] getPaths()
	{
		return pathInfo.getPaths();
	}

	@Override
	public final void setPaths(MetafileRecord[] value)
	{
		pathInfo.setPaths(value);
	}

	@Override
	public final int getVersion()
	{
		// A version of zero reads as 3 when getPayloadSize returns 6, which this class does unless
		// a subclass overrides it.
		if (pathInfo.getVersion() == 0 && getPayloadSize() == 6)
		{
			return 3;
		}

		return pathInfo.getVersion();
	}

	@Override
	public final void setVersion(int version)
	{
		pathInfo.setVersion(version);
	}

	/**
	 * Indicates whether the path is disabled for this resource
	 */
	@Override
	public final boolean isDisabled()
	{
		return pathInfo.isDisabled();
	}

	@Override
	public final void setDisabled(boolean value)
	{
		pathInfo.setDisabled(value);
	}

	/**
	 * Indicates whether the path is not linked
	 */
	@Override
	public final boolean isNotLinked()
	{
		return pathInfo.isNotLinked();
	}

	@Override
	public final void setNotLinked(boolean value)
	{
		pathInfo.setNotLinked(value);
	}

	/**
	 * Indicates whether path is inverted for this resource
	 */
	@Override
	public final boolean isInverted()
	{
		return pathInfo.isInverted();
	}

	@Override
	public final void setInverted(boolean value)
	{
		pathInfo.setInverted(value);
	}

	@Override
	public int getSignature()
	{
		return 0x3842494D; // "8BIM"
	}

	@Override
	public int getLength()
	{
		return pathInfo.getLength();
	}

	@Override
	public int getPayloadSize()
	{
		return 6;
	}

	@Override
	public void writeTo(ImageStream stream, int photoshopVersion)
	{
		this.writeEntry(stream);
		// pos marks the payload start, which goes to BlockAligner.patchLength after the path bytes
		// are written.
		long pos = stream.getPosition();
		stream.write(this.pathInfo.toBytes());
		BlockAligner.patchLength(stream, pos);
	}

	public final boolean isModified()
	{
		byte[] bytes = this.pathInfo.toBytes();
		// Different lengths mean modified straight away; equal lengths fall through to a byte
		// scan, where a single differing byte returns true.
		if (this.originalBytes.length == bytes.length)
		{
			// byte-by-byte comparison
			for (int i = 0; i < bytes.length; i++)
			{
				if (bytes[i] != this.originalBytes[i])
				{
					return true;
				}
			}

			return false;
		}

		return true;
	}

	public final void snapshot()
	{
		this.originalBytes = pathInfo.toBytes();
	}
}
