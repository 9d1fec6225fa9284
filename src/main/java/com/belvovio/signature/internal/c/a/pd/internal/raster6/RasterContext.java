/*
 * Holds the current raster fill state (resolution, anti-aliasing, selected image id, loaded images
 * and active pattern) and turns fill-type choices into RasterPattern objects. loadImage parses a
 * raw image block into a RasterImagePattern stored under the current imageId and switches the fill
 * type to USER_DEFINED. setFillType then calls createPattern, which picks a solid brush, hatch,
 * shading or stored image for that id. imageId must be set before loading, removing or looking up
 * an image by fill type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.patterns.HatchFactory;
import com.belvovio.signature.internal.c.a.pd.internal.patterns.RasterImagePattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RasterPattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.ShadingFactory;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.FillType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.UnpackedRasterWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The graphics context providing current graphical parameters for raster rendering.
 *
 */
public class RasterContext
{
	public static final int DEFAULT_RESOLUTION = 300;
	public static final int EXTENDED_HEADER_TYPE = 20;

	/**
	 * Resolution in DPI.
	 */
	private int resolution = DEFAULT_RESOLUTION;
	/**
	 * Image id.
	 */
	private int imageId;
	/**
	 * Anti-aliasing enabled flag.
	 */
	private boolean antialias = true;
	/**
	 * Loaded image patterns by image id.
	 */
	private Map<Integer, RasterImagePattern> images = new HashMap<Integer, RasterImagePattern>();
	/**
	 * RasterPattern object.
	 */
	private RasterPattern pattern = new SolidBrush2();
	/**
	 * Fill type value.
	 * @see FillType
	 */
	private FillType fillType = FillType.SOLID_BLACK;

	public RasterContext()
	{
	}

	/**
	 * Loads image into memory.
	 * 
	 * @param rawData
	 *            Image data.
	 */
	public void loadImage(byte[] rawData)
	{
		if(rawData == null)
			return;
		BinaryReader binaryData = new BinaryReader(new MemoryStream2(rawData));
		int position = 0;
		// Header layout: one type byte, three skipped bytes, then height and width read as 32-bit
		// values.
		int headerType = binaryData.readByte() & 0xFF; // type of header

		binaryData.readByte();
		binaryData.readByte();
		binaryData.readByte();

		int h = binaryData.readInt32();
		int w = binaryData.readInt32();

		position += 8;
		int resolutionHeight = resolution;
		int resolutionWidth = resolution;

		if(headerType == EXTENDED_HEADER_TYPE)
		{
			resolutionWidth = binaryData.readInt32();
			resolutionHeight = binaryData.readInt32();
			position += 4;
		}

		byte[] data = binaryData.readBytes(rawData.length - position);

		// Rounds width up to a multiple of 8 so each row fills whole bytes; for example w = 13
		// becomes 16, giving 2 bytes per row.
		if(w % 8 != 0)
			w = (w / 8 + 1) * 8;

		// Pixel data of the wrong size is copied into a buffer of exactly w/8 * h bytes, cutting
		// extra bytes or leaving missing ones zero; w = 16, h = 10 expects 20 bytes.
		if(data.length != (w/8 * h))
		{
			byte[] newData = new byte[w/8 * h];
			ArrayHelper.copy(
					ArrayHelper.wrap(data), 0,
					ArrayHelper.wrap(newData), 0, Math.min(data.length, newData.length));
			data = newData;
		}
		// normalizeRows returns the bytes and a possibly changed row count, so width is recomputed
		// from them: 20 bytes over 10 rows gives 20*8/10 = 16 pixels.
		Object[] lineFormat = UnpackedRasterWriter.normalizeRows(UnpackedRasterWriter.wrapBytes(data), w, h);
		byte[] normalizedData = TypeConverter.castTo(lineFormat[0], byte[].class);
		h = TypeConverter.unboxTo(lineFormat[1], int.class);
		
		w = normalizedData.length * 8 / h;
		float kH = 1;
		float kV = 1;
		// Only extended headers whose resolution differs from 300 DPI are rescaled; at 600 x 600
		// both factors are 0.5, halving width and height.
		if(headerType == EXTENDED_HEADER_TYPE && (resolutionWidth != DEFAULT_RESOLUTION || resolutionHeight != DEFAULT_RESOLUTION))
		{
			kH = (float)DEFAULT_RESOLUTION / resolutionWidth;
			kV = (float)DEFAULT_RESOLUTION / resolutionHeight;
			normalizedData = UnpackedRasterWriter.scale(normalizedData, w, h, kH, kV);
		}
		RasterImagePattern img = new RasterImagePattern(this.imageId, (int)(w * kH), (int)(h * kV), normalizedData);


		this.images.put(this.imageId, img);
		// The new image becomes the user-defined fill, so setFillType(CURRENT) or
		// createPattern(USER_DEFINED) then resolves to it by imageId.
		this.fillType = FillType.USER_DEFINED;
	}
	
	public void setOrigin(float x, float y)
	{
		if(pattern != null)
			pattern.setOrigin(new Point2D.Float(x, y));
	}
	
	public void setPatternSpacing(int spacing)
	{
		if(pattern != null)
			pattern.setSpacing(spacing);
	}

	/**
	 * Sets anti-aliasing enabled flag.
	 * 
	 * @param aa
	 *            Anti-aliasing enabled flag.
	 */
	public void setAntialias(boolean aa)
	{
		this.antialias = aa;
	}

	/**
	 * Gets anti-aliasing enabled flag.
	 * 
	 * @return Anti-aliasing enabled flag.
	 */
	public boolean isAntialias()
	{
		return this.antialias;
	}
	
	/**
	 * Remove all images and pattern.
	 */
	public void clear6()
	{
		// After this, setOrigin and setPatternSpacing do nothing until a pattern is set again.
		images.clear();
		pattern = null; 
	}
	
	public void clearFinished()
	{
		// Removal goes through the iterator, which avoids a ConcurrentModificationException while
		// walking the key set; inverted images are dropped, and the active pattern too if it is
		// inverted.
		Iterator<Integer> itr = images.keySet().iterator();
		while(itr.hasNext())
		{
			Integer currentKey = itr.next();
			if(images.get(currentKey).isInverted())
				itr.remove();
		}
		
		if(pattern.isInverted())
			pattern = null;
	}
	
	public void removeImage()
	{
		images.remove(imageId);
		if(pattern.getComponents() == imageId)
			pattern = null;
	}
	
	public void setCurrentFlag(boolean flag)
	{
		RasterPattern p = images.get(imageId);
		if(p != null)
			p.setInverted(flag);
	}

	public int getImageId()
	{
	    return imageId;
	}

	public void setImageId(int imageId)
	{
	    this.imageId = imageId;
	}

	public Map<Integer, RasterImagePattern> getImages()
	{
	    return images;
	}

	public RasterPattern getImage(int id)
	{
	    return images.get(id);
	}

	public RasterPattern getPattern()
	{
	    return pattern;
	}

	public void setPattern(RasterPattern pattern)
	{
	    this.pattern = pattern;
	}

	public int getResolution()
	{
	    return resolution;
	}

	public void setResolution(int resolution)
	{
	    this.resolution = resolution;
	}

	public FillType getFillType()
	{
	    return fillType;
	}

	public void setFillType(FillType fillType)
	{
	    // CURRENT leaves the stored fill type unchanged, so createPattern(CURRENT) rebuilds the
	    // pattern from the previous choice.
	    if(fillType != FillType.CURRENT)
	        this.fillType = fillType;
	    pattern = this.createPattern(fillType);
	}
	public RasterPattern createPattern(FillType fillType)
	{
	    RasterPattern pattern = null;
		// Solid black and white brushes are returned without setAntialias; only patterns from the
		// switch receive the context's antialias flag.
		if(fillType.equals(FillType.SOLID_BLACK))
		{
			pattern = new SolidBrush2();
		}
		else if(fillType.equals(FillType.SOLID_WHITE))
		{
			pattern = new SolidBrush2(true);
		}
		else
		{
		    switch(fillType)
		    {
		    case CROSS_HATCH:
		        pattern = HatchFactory.create(this.imageId);
		        break;
		    case SHADING:
		        pattern = ShadingFactory.create(this.imageId);
		        break;
		    case USER_DEFINED:
		        pattern = this.images.get(this.imageId);
		        break;
		    case CURRENT:
		        // Recurses with the stored fill type, which setFillType never sets to CURRENT, and
		        // also replaces this.pattern as a side effect.
		        this.pattern = this.createPattern(this.fillType);
		        pattern = this.pattern;
		        break;
		    default:
		        break;
		    }
	        // A missing hatch, shading or user image, or an unhandled fill type, falls back to the
	        // same default brush used for SOLID_BLACK.
	        if(pattern == null)
	        {
	            pattern = new SolidBrush2();
	        }
	        else
	        {
	            pattern.setAntialias(this.antialias);
	        }
		}
		return pattern;	   
	}

	public FontSpec applyPattern(FontSpec font)
	{
		pattern.setFont(font);
		return pattern.getFont();
	}

	/**
	 * The copy shares the images map and pattern instance with this context, so image changes made
	 * through either are seen by both.
	 */
	public Object copy()
	{
		RasterContext copy = new RasterContext();
		copy.pattern = this.pattern;
		copy.imageId = this.imageId;
		copy.fillType = this.fillType;
		copy.images = this.images;
		copy.resolution = this.resolution;
		copy.antialias = this.antialias;
		return copy;
	}	
}
