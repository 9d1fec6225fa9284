package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;

/** 
 Image rendering option.
*/
public class ImageRenderingOptions extends RenderingOptions
{
	/** 
	 Options for rendering image.
	 
		@param imageFormat Format of rendered image.
	*/
	public ImageRenderingOptions(int imageFormat)
	{
		// Defaults are compression 2 (LZW), a fresh TextOptions and smoothing mode 0. Text has no
		// public setter, so this instance stays for the object's lifetime.
		setFormat(imageFormat);
		setCompression(2);
		setText(new TextOptions());
		setSmoothingMode(0);
	}
	public ImageRenderingOptions()
	{
		// The default format is 2, which is Png.
		this(2);
	}
	
	/**
	 * These resolution overrides only delegate to the base class.
	 */
	@Override
	public Resolution getHorizontalResolution()
	{
		return super.getHorizontalResolution();
	}
	@Override
	public void setHorizontalResolution(Resolution value)
	{
		super.setHorizontalResolution(value);
	}
	
	@Override
	public Resolution getVerticalResolution()
	{
		return super.getVerticalResolution();
	}
	@Override
	public void setVerticalResolution(Resolution value)
	{
		super.setVerticalResolution(value);
	}
	
	/** 
	 Format of rasterized image
	*/
	private int format;
	public int getFormat()
	{
		return format;
	}
	public void setFormat(int value)
	{
		format = value;
	}
	
	private int compression;
	/** 
	 Compression scheme used for the image.
	*/
	public int getCompression()
	{
		return compression;
	}
	public void setCompression(int value)
	{
		compression = value;
	}
	
	private TextOptions text;
	/** 
	 Text rendering settings
	*/
	public TextOptions getText()
	{
		return text;
	}
	private void setText(TextOptions value)
	{
		text = value;
	}
	
	private int smoothingMode;
	/** 
	 Get or set the HTML element smoothing quality mode used to render.
	*/
	public int getSmoothingMode()
	{
		return smoothingMode;
	}
	public void setSmoothingMode(int value)
	{
		smoothingMode = value;
	}
}
