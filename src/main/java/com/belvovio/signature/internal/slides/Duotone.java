/*
 * Recolours an image by mapping each pixel's brightness onto a straight line between two colours,
 * as one image transform operation. Both colours are ColorFormat objects owned by this instance.
 * initialize wires their change events to onImageTransformOperationChanged, so editing either
 * colour marks the operation as changed. applyDuotone resolves the colours against a slide and
 * rewrites the pixel buffer in place. getVersion, equals and copy combine or compare the two
 * colours alongside the base operation's state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class Duotone extends ImageTransformOperation implements IDuotone, IColorFormatParent
{
	Duotone(IParentElement parent)	
	{
		super(parent);
		initialize();
	}
	
	Duotone(ColorFormat color1, ColorFormat color2, IParentElement parent)
	{
		super(parent);
		// Must run before assignFormat, because it creates the colour objects that receive the
		// given formats.
		initialize();
		
		this.color1.assignFormat(color1);
		this.color2.assignFormat(color2);
	}
	
	private ColorFormat color1;
	
	private ColorFormat color2;
	
	/**
	 * Created on the first request and refreshed on every call to getEffectiveData.
	 */
	private DuotoneEffect effectiveData;
	
	private void initialize()
	{
		color1 = new ColorFormat(this);
		color2 = new ColorFormat(this);
		color1.changeHandler.add(new BaseCommand()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
			}

			@Override
			public void execute()
			{
				Duotone.this.onImageTransformOperationChanged();
			}
		});
		
		color2.changeHandler.add(new BaseCommand()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
			}

			@Override
			public void execute()
			{
				Duotone.this.onImageTransformOperationChanged();
			}
		});
	}
	
	/**
	 *  Represents the first color to be used to create a duotone effect.
	 */
	public final IColorFormat getColor1()
	{
		return color1;
	}
	
	/**
	 *  Represents the second color to be used to create a duotone effect.
	 */
	public final IColorFormat getColor2()
	{
		return color2;
	}
	
	/**
	 *  Creates Duotone Effect EffectiveData object.
	 */
	public final IDuotoneEffectiveData getEffective()
	{
		return getEffectiveData();
	}
	
	final DuotoneEffect getEffectiveData()
	{
		if (effectiveData == null)
		{
			effectiveData = new DuotoneEffect(this);
		}
		
		// The refresh runs on every call, not only on creation, so the returned data follows the
		// current colours.
		effectiveData.refresh(DuotoneEffect.class);
		
		return effectiveData;
	}
	
	@Override
	String describe(IBaseSlide slide, FloatColor slideColor)
	{
		return StringHelper.concat(new Object[] { super.describe(slide, slideColor), color1.getSlideColor(slide, slideColor), ' ', color2.getSlideColor(slide, slideColor) });
	}
	
	@Override
	PixelBuffer applyDuotone(PixelBuffer pixels, IBaseSlide slide)
	{
		ColorValue c1 = color1.getSlideColor(slide, null).toColorValue();
		ColorValue c2 = color2.getSlideColor(slide, null).toColorValue();

		// Start channels come from color1, and the deltas run from color1 to color2; & 0xFF reads
		// each byte as 0 to 255.
		int dr = (c1.getR() & 0xFF);
		int drr = (c2.getR() & 0xFF) - dr;
		int dg = (c1.getG() & 0xFF);
		int dgg = (c2.getG() & 0xFF) - dg;
		int db = (c1.getB() & 0xFF);
		int dbb = (c2.getB() & 0xFF) - db;
		

		// Pixels are read in 4-byte groups with blue at i, green at i + 1 and red at i + 2; the
		// fourth byte is left as it is.
		for (int i = 0; i < pixels.getPixels().length; i += 4)
		{
			// luminance of the pixel from its red (i + 2), green (i + 1) and blue (i) bytes
			float L = ((pixels.getPixels()[i + 2] & 0xff) * 0.2126f + (pixels.getPixels()[i + 1] & 0xff) * 0.7151f + (pixels.getPixels()[i] & 0xff) * 0.0722f) / 255;	        
	        // L is 0 for black and about 0.9999 for white, since the weights sum to 0.9999. Dark
	        // pixels therefore take color1 and light ones approach color2. For example, with
	        // color1 (0,0,0), color2 (200,100,50) and a white pixel, red is 199.98, green 99.99
	        // and blue 49.995 before conversion.
	        pixels.getPixels()[i + 2] = TypeHelper.convert(dr + drr * L, 13); 
	        pixels.getPixels()[i + 1] = TypeHelper.convert(dg + dgg * L, 13); 
	        pixels.getPixels()[i] = TypeHelper.convert(db + dbb * L, 13); 
	       
		}
		return pixels;
	}
	
	@Override
	ImageTransformOperation copy()
	{
		// The copy gets new parentless ColorFormat objects filled from this instance's colours, so
		// changing the copy leaves this instance untouched.
		Duotone op = new Duotone((IParentElement)null);
		op.color1 = new ColorFormat(null);
		op.color1.assignFormat(color1);
		op.color2 = new ColorFormat(null);
		op.color2.assignFormat(color2);
		return op;
	}
	
	@Override
	void updateOwner(IParentElement newOwner)
	{
		super.updateOwner(newOwner);
		// The colours are reattached to this operation after the base class takes the new owner,
		// and then parent-change handling runs.
		color1.attach(this);
		color2.attach(this);
		onParentChanged();
	}
	
	@Override
	public long getVersion()
	{
		// Adds the three versions modulo 2^32, masking after each step; for example, 0xFFFFFFFF
		// plus 1 wraps to 0.
		return ((((super.getVersion() & 0xFFFFFFFFL) + (color1.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (color2.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// A null cast result returns false. Otherwise equality is decided by the two colours
		// alone, not by base-class state.
		Duotone dtn = TypeHelper.tryCast(obj, Duotone.class);
		
		if (dtn == null)
		{
			return false;
		}
		
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		
		return PptHelper.areEqual(color1, dtn.color1) && PptHelper.areEqual(color2, dtn.color2);
	}
	
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
