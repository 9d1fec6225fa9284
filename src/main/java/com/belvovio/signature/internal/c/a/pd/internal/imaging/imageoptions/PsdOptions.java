/*
 * Export options for PSD output, holding file and format versions, colour mode, channel layout,
 * compression method, flags and a list of z10 resources. Setting non-null XMP data rebuilds the
 * resource list from the current resources and a z8 profile built from that data. The copy
 * constructor and lf go through copyFrom, which copies every field and appends the source's
 * resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p310.z10;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p310.z5;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p387.z8;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.xmp.XmpPacketWrapper;

public class PsdOptions extends ImageOptionsBase
{
	
	public PsdOptions()
	{
	}
	
	/**
	 * copyFrom runs after the field initializers, so resources is already an empty list when the
	 * source entries are appended.
	 */
	public PsdOptions(PsdOptions source)
	{
            super(source);
            copyFrom(source);		
	}
	
	
	/**
	 * Final, so the list object is never replaced; setResources and copyFrom change only its
	 * contents.
	 */
	private final List<z10> resources = new List<z10>();
	/**
	 * Returns a new array from toArray rather than the list, so resizing the array does not change
	 * this object.
	 */
	public final z10[] getResources()
	{
		return resources.toArray(new z10[]{});
	}
	/**
	 * Clears first, so a null argument leaves the list empty instead of keeping old entries.
	 */
	public final void setResources(z10[] value)
	{
		resources.clear();
                if (value != null)
                    resources.addRange(value);
	}
	
	/**
	 * Default 6; the setter accepts any value.
	 */
	private int version = 6;
	public int getVersion()
	{
		return version;
	}
	public void setVersion(int value)
	{
		version = value;
	}
	
	private short compressionMethod;
	public short getCompressionMethod()
	{
		return compressionMethod;
	}
	public void setCompressionMethod(short value)
	{
		compressionMethod = value;
	}

	private byte psdVersion = 1;
	public final byte getPsdVersion()
	{
		return psdVersion;
	}

	/**
	 * Only 1 and 2 are stored. Any other value, such as 3, throws PsdImageException and keeps the
	 * old psdVersion.
	 */
	public final void setPsdVersion(byte value)
	{
		switch (value)
		{
			case 2:
			case 1:
				psdVersion = value;
				break;
			default:
				throw  new PsdImageException("Unknown Photoshop File Format Version");

		}
	}
	
	 /**
	  * Default 3, with 8 bits per channel and 4 channels below; the setters take any value without
	  * checking them against each other.
	  */
	 private short colorMode = 3;
	 public short getColorMode()
	{
		return colorMode;
	}
	public void setColorMode(short value)
	{
		colorMode = value;
	}
	
	 private short channelBitsCount = 8;
	 public short getChannelBitsCount()
	{
		return channelBitsCount;
	}
	public void setChannelBitsCount(short value)
	{
		channelBitsCount = value;
	}
	
	private short channelsCount = 4;
	public short getChannelsCount()
	{
		return channelsCount;
	}
	public void setChannelsCount(short value)
	{
		channelsCount = value;
	}
	
	private boolean removeGlobalTextEngineResource = false;
	public boolean isRemoveGlobalTextEngineResource()
	{
		return removeGlobalTextEngineResource;
	}
	public void setRemoveGlobalTextEngineResource(boolean value)
	{
		removeGlobalTextEngineResource = value;
	}
	
	private boolean refreshImagePreviewData = true;
	

	@Override
	public XmpPacketWrapper getXmpData()
	{
		return lI;
	}
	/**
	 * lI is stored first because the profile is built from it. When it is non-null, z5.m1 receives
	 * the current resources, the profile and true, and its result replaces the list. A null value
	 * clears lI but leaves the resources unchanged.
	 */
	@Override
	public void setXmpData(XmpPacketWrapper value)
	{
		lI = value;
		if (lI != null)
		{
			z8 profile = new z8();
			profile.m1(lI);
			setResources(z5.m1(getResources(), profile, true));
		}
	}
	public boolean isRefreshImagePreviewData()
	{
		return refreshImagePreviewData;
	}
	public void setRefreshImagePreviewData(boolean value)
	{
		refreshImagePreviewData = value;
	}


	/**
	 * lI is assigned directly rather than through setXmpData, so the resources are not rebuilt;
	 * the source's resources already hold them. addAll gives the copy its own list holding the
	 * same z10 objects.
	 */
	private void copyFrom(PsdOptions source) 
	{
		channelBitsCount = source.channelBitsCount;
		channelsCount = source.channelsCount;
		colorMode = source.colorMode;
		version = source.version;
		psdVersion = source.psdVersion;
		compressionMethod = source.compressionMethod;
		removeGlobalTextEngineResource = source.removeGlobalTextEngineResource;
		refreshImagePreviewData = source.refreshImagePreviewData;
		lI = source.lI;
		resources.addAll(source.resources);
	}
	@Override
        protected Object lf() 
	{		
		return new PsdOptions(this);
	}
}
