package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.core.vendor.imaging.Resolution;
import com.belvovio.signature.internal.tiff3.TagOptions;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

/**
 * Defaults: 72 by 72 resolution and bit depth 24. The array getters return the stored arrays
 * themselves, so changes made through them show here.
 */
public class ImageSettings
{
	private double verticalResolution = 72;
	private double horizontalResolution = 72;
	private boolean resolutionSet = false;
	private String[] names;
	private int pageCount = 0;
	private int bitDepth = 24;
	private XmpMetadata colorModel;

	private boolean progressive = false;
	private int[] dimensions;
	
	/**
	 * Initializes a new instance of the {@link ImageSettings} class.
	 * 
	 * @param tiffOptions the tiff options
	 */
	public ImageSettings(TagOptions tiffOptions)
	{
		Resolution resolution = tiffOptions.getResolution();
		// Records whether the options carried a resolution; without one the 72 defaults stay.
		this.resolutionSet = (resolution != null);

		if (this.resolutionSet)
		{
			this.verticalResolution = resolution.getVerticalResolution();
			this.horizontalResolution = resolution.getHorizontalResolution();
		}
		
		this.dimensions = tiffOptions.getIndices();
		this.names = tiffOptions.getNames();
		this.pageCount = tiffOptions.getCount();
		
		XmpMetadata metadata = tiffOptions.getMetadata();
		if (metadata != null)
		{
			this.colorModel = metadata;
		}
	}
	
	/**
	 * Initializes a new instance of the {@link ImageSettings} class.
	 */
	public ImageSettings()
	{
	}

	/**
	 * @return the ColorModel
	 */
	public XmpMetadata getColorModel()
	{
		return this.colorModel;
	}

	/**
	 * @param value the ColorModel
	 */
	public void setColorModel(XmpMetadata value)
	{
		this.colorModel = value;
	}

	/**
	 * Gets vertical resolution of the image.
	 * 
	 * @return the vertical resolution
	 */
	public double getVerticalResolution()
	{
		return this.verticalResolution;
	}

	/**
	 * Gets horizontal resolution of the image.
	 * 
	 * @return the horizontal resolution
	 */
	public double getHorizontalResolution()
	{
		return this.horizontalResolution;
	}

	/**
	 * Gets a value indicating whether resolution was set.
	 * 
	 * @return the resolution set
	 */
	public boolean isResolutionSet()
	{
		return this.resolutionSet;
	}

	/**
	 * @return the Names
	 */
	public String[] getNames()
	{
		return this.names;
	}

	/**
	 * @param value the Names
	 */
	public void setNames(String[] value)
	{
		this.names = value;
	}

	/**
	 * @return the PageCount
	 */
	public int getPageCount()
	{
		return this.pageCount;
	}

	/**
	 * @param value the PageCount
	 */
	public void setPageCount(int value)
	{
		this.pageCount = value;
	}
	
	/**
	 * @return the bitDepth
	 */
	public int getBitDepth()
	{
		return this.bitDepth;
	}

	/**
	 * @param value the bitDepth
	 */
	public void setBitDepth(int value)
	{
		this.bitDepth = value;
	}	

	/**
	 * Creates the resolution.
	 * 
	 * @return the resolution
	 */
	public Resolution createResolution()
	{
		// Built from the current values even when isResolutionSet() is false, which gives 72 by
		// 72.
		return new Resolution(this.horizontalResolution, this.verticalResolution);
	}

	/**
	 * @return the Dimensions
	 */
	public int[] getDimensions()
	{
		return this.dimensions;
	}
	
	/**
	 * @return the progressive
	 */
	public boolean isProgressive()
	{
		return progressive;
	}

	/**
	 * @param value the progressive
	 */
	public void setProgressive(boolean value)
	{
		this.progressive = value;
	}

	/**
	 * @param value the Resolution
	 */
	public void setResolution(Resolution value)
	{
		// A null value is ignored: the previous resolution and the set flag stay as they were.
		if (value != null)
		{
			this.resolutionSet = true;
			this.verticalResolution = value.getVerticalResolution();
			this.horizontalResolution = value.getHorizontalResolution();
		}
	}
}
