/*
 * Keeps PCL6 raster images in three scopes and resolves image ids across them. Most of the pattern
 * and fill operations inherited from RasterContext throw UnsupportedOperationException here.
 * Document images live in the base class map, page images in a local map, and temporary images in
 * each composer state. Lookups and clearing follow the same three-way split.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster6;

import com.belvovio.signature.internal.c.a.pd.internal.patterns.RasterImagePattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RasterPattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.FillType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageScope;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposerState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.util.HashMap;
import java.util.Map;

public class Pcl6RasterContext extends RasterContext
{	
	private Map<Integer, RasterImagePattern> documentImages;
	private Map<Integer, RasterImagePattern> pageImages = new HashMap<Integer, RasterImagePattern>();
	private RasterPattern defaultPattern;
	private PclComposerState composer;
		
	public Pcl6RasterContext(PclComposerState composer)
	{
		this.composer = composer;
		// Reads the base class map through super because the getImages override in this class
		// throws, so document images are stored in the inherited map.
		this.documentImages = super.getImages();
		defaultPattern = new SolidBrush2();
	}
	
	@Override
	public void loadImage(byte[] rawData)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}
	
	@Override
	public void setOrigin(float x, float y)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}
	
	@Override
	public void setPatternSpacing(int spacing)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}
	
	@Override
	public void clear6()
	{
		documentImages.clear();
		clearPageImages();
		// Walks every composer state from the last index down to zero, so temporary images are
		// dropped at every nesting level and not only in the current state.
		for(int i = composer.getLastStateIndex(); i > -1; i--)
			composer.getState(i).getTemporaryImages().clear();
	}
	
	@Override
	public void clearFinished()
	{
		composer.getCurrentState().getTemporaryImages().clear();
	}
	
	public void clearPageImages()
	{
		this.pageImages.clear();
	}
	
	@Override
	public void removeImage()
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}
	
	@Override
	public void setCurrentFlag(boolean flag)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}

	@Override
	public int getImageId()
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}

	@Override
	public void setImageId(int imageId)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}

	@Override
	public Map<Integer, RasterImagePattern> getImages()
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}
	
	public Map<Integer, RasterImagePattern> getImagesByScope(ImageScope scope)
	{
		// TEMPORARY maps to the current composer state's map and PAGE to the page map; any other
		// scope falls back to the document map.
		switch (scope)
		{
			case TEMPORARY: return this.composer.getCurrentState().getTemporaryImages();
			case PAGE: return this.pageImages;
			default: return this.documentImages;
		}
	}

	@Override
	public RasterPattern getImage(int id)
	{
		RasterImagePattern result = null;
		// Searches states from the last index down, so an id in a later state shadows the same id
		// in earlier states; then the page map and the document map are tried.
		for(int i = composer.getLastStateIndex(); i > -1; i--)
		{
			result = (RasterImagePattern) composer.getState(i).getTemporaryImages().get(id);
			if(result != null)
				return result;
		}
		result = this.pageImages.get(id);
		if(result != null)
			return result;
		return documentImages.get(id);
	}	

	@Override
	public FillType getFillType()
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");		
	}

	@Override
	public void setFillType(FillType fillType)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}
	@Override
	public RasterPattern createPattern(FillType fillType)
	{
		throw new UnsupportedOperationException("This method is unsupported in PCL6");
	}

	@Override
	public FontSpec applyPattern(FontSpec font)
	{
		// Uses the fixed SolidBrush2 built in the constructor instead of a selectable pattern,
		// since setFillType is unsupported here.
		defaultPattern.setFont(font);
		return defaultPattern.getFont();
	}

}
