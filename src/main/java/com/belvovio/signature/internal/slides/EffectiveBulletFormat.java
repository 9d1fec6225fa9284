package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.awt.Color;

/** 
 Class holding all effective bullet formatting data.
*/
final class EffectiveBulletFormat extends ShapeStyleBase<BulletFormat, EffectiveBulletFormat> implements IBulletFormatEffectiveData, NumberingLevel
{
	byte bulletType;
	short bulletCode;
	String bulletString;
	FontData bulletFont;
	private FontData effectiveFont;
	float height = Float.NaN;
	short numberStart;
	byte numberStyle;
	final ResolvedColor colorFormat2;
	PictureEffectData picture;
	private EffectiveFillFormat fillFormat;
	boolean hardColor;
	boolean hardFont;
	/**
	 * Shared fallback. resolveBullet returns it for parentless formats, and initFill copies its
	 * fill.
	 */
	private static final EffectiveBulletFormat defaultBullet = hasFontSchemeChanged();

	// Limits nested fill application to two levels.
	private int applyDepth = 0;
	// Cached value for not pictured bullets.
	private String cachedValue = null;
	// Owning paragraph for calculating actual bullet value.
	private EffectiveParagraphFormat owner;

	/** 
	 Returns bullet type.
	*/
	@Override
	public final byte getType()
	{
		return bulletType;
	}

	/** 
	 Returns bullet symbol (Char).
	*/
	@Override
	public final char getChar()
	{
		return (char) bulletCode;
	}

	/** 
	 Returns bullet symbol (String).
	*/
	@Override
	public final String getBulletString()
	{
		return bulletString;
	}

	/** 
	 Returns actual bullet value as string.
	*/
	@Override
	public final String getActualBulletValue()
	{
		// Type 3 never computes a value, so it always gets null. applyFormat clears the cache.
		if (bulletType != 3 && cachedValue == null)
		{
			cachedValue = computeActualValue();
		}

		return cachedValue;
	}

	/** 
	 Returns bullet font data.
	*/
	@Override
	public final IFontData getFont()
	{
		return effectiveFont;
	}

	/** 
	 Returns bullet font size.
	*/
	@Override
	public final float getHeight()
	{
		return height;
	}

	/** 
	 Returns number for start for numbered bullets.
	*/
	@Override
	public final short getNumberedBulletStartWith()
	{
		return numberStart;
	}

	/** 
	 Returns bullet number style for numbered bullets.
	*/
	@Override
	public final byte getNumberedBulletStyle()
	{
		return numberStyle;
	}

	/** 
	 Returns AWT color data as source of ColorFormat.
	*/
	@Override
	public final Color getColor()
	{
		ColorValue baseColor = hasThemeChanged();
		return ColorValue.toAwtColor(baseColor);
	}

	/**
	 * Returns the source color of the resolved bullet color.
	 */
	ColorValue hasThemeChanged()
	{
		return colorFormat2.getSourceColor();
	}

	/** 
	 Returns effective picture format data in bullet.
	*/
	@Override
	public final IPictureEffectiveData getPicture()
	{
		return picture;
	}

	/** 
	 Returns default fill format of bullet.
	*/
	@Override
	public final IFillFormatEffectiveData getFillFormat()
	{
		return fillFormat;
	}

	/** 
	 Returns <b>true</b> if bullet has hard color.
	*/
	@Override
	public final boolean isBulletHardColor()
	{
		return hardColor;
	}

	/** 
	 Returns <b>true</b> if bullet has hard font.
	*/
	@Override
	public final boolean isBulletHardFont()
	{
		return hardFont;
	}

	/** 
	 Returns true if ParagraphFormat has bullet set.
	*/
	@Override
	public final boolean isBulleted()
	{
		if (getType() == 0)
		{
			return false;
		}

		return true;
	}

	/** 
	 Default constructor.
	*/
	EffectiveBulletFormat()
	{
		// Sets defaultBullet's values directly. initFill is not called because it reads
		// defaultBullet, which is still being created here.
		super((BulletFormat) null);
		colorFormat2 = new ResolvedColor();
		colorFormat2.setSourceColor(ColorValue.getDefault().copy());
		picture = new PictureEffectData();
		bulletType = 0;
		bulletCode = '\u2022';
		bulletString = StringHelper.repeat('\u2022', 1);
		bulletFont = FontCache.DEFAULT;
		height = 100;
		numberStart = 1;
		numberStyle = 3;
		hardColor = false;
		hardFont = false;
		fillFormat = EffectiveFillFormat.createDefault();
	}

	/** 
	 Constructor for building factory.
	*/
	EffectiveBulletFormat(BulletFormat parent)
	{
		this(parent, false);
	}

	EffectiveBulletFormat(BulletFormat parent, boolean constructPlaceholder)
	{
		// A true constructPlaceholder leaves the fill unseeded instead of copying defaultBullet's
		// fill.
		super(parent);
		colorFormat2 = new ResolvedColor();
		initFill(constructPlaceholder);
	}

	/** 
	 Constructor for building factory.
	*/
	EffectiveBulletFormat(BulletFormat parent, EffectiveBulletFormat srcEffective)
	{
		super(parent);
		colorFormat2 = new ResolvedColor();
		initFill(false);
		copyFrom(srcEffective);
	}

	EffectiveBulletFormat(EffectiveParagraphFormat parent)
	{
		super(parent);
		colorFormat2 = new ResolvedColor();
		initFill(false);
		owner = parent;
	}

	EffectiveBulletFormat(EffectiveParagraphFormat parent, EffectiveBulletFormat srcBullet)
	{
		super(parent);
		colorFormat2 = new ResolvedColor();
		initFill(false);
		owner = parent;
		copyFrom(srcBullet);
	}

	private void initFill(boolean constructPlaceholder)
	{
		picture = new PictureEffectData();
		fillFormat = new EffectiveFillFormat(this);
		// Seeds the fill from defaultBullet. The picture fill is copied only for fill type 4,
		// which applyFill uses for picture bullets.
		if (!constructPlaceholder)
		{
			fillFormat.applyEffective((BorderFormatEffectiveData) (EffectiveFillFormat) defaultBullet.getFillFormat());

			if (fillFormat.getFillType() == 4)
			{
				fillFormat.getPictureFill().copyFrom((BorderFormatEffectiveData) (EffectivePictureFillFormat) defaultBullet.getFillFormat().getPictureFillFormat());
			}
		}
	}

	/** 
	 Returns bullet resolved by IPresentationComponent parent.

	 @param format Parent of a fetched effective bullet object.
	 @return Effective persistent bullet data.
	*/
	static EffectiveBulletFormat resolveBullet(BulletFormat format)
	{
		// No parent gives the shared defaultBullet. A paragraph takes the bullet of its depth's
		// level in the frame's effective text style, with depth 0 or below mapping to level 0. A
		// field takes its paragraph's effective bullet. Any other parent throws
		// NotImplementedException.
		IPresentationComponent parent = format.getParent_IPresentationComponent();
		if (parent == null)
		{
			return defaultBullet;
		}

		if (TypeHelper.isInstance(parent, Paragraph.class))
		{
			Paragraph parentParagraph = (Paragraph)parent;
			return ((EffectiveBulletFormat)((TextStyle)parentParagraph.getOwnerCollection().getTextFrame().getTextFrameFormat().getTextStyle()).getEffective().getLevel(parentParagraph.getParagraphFormat().getDepth() > 0 ? (int)parentParagraph.getParagraphFormat().getDepth() : 0).getBullet());
		}

		if (TypeHelper.isInstance(parent, Field.class))
		{
			return ((EffectiveBulletFormat)((Field)parent).getPortion().getParentParagraph().getFormat().getEffectiveData().getBullet());
		}

		throw new NotImplementedException();
	}

	static EffectiveBulletFormat hasFontSchemeChanged()
	{
		return new EffectiveBulletFormat();
	}

	/** 
	 Copying data form source object.
 
	 @param srcObject Source object.
	*/
	final void copyFrom(BorderFormatEffectiveData srcObject)
	{
		// parent is not set!!!
		EffectiveBulletFormat src = (EffectiveBulletFormat)srcObject;

		// The font is shared by reference. owner, effectiveFont and cachedValue keep their current
		// values.
		bulletType = src.bulletType;
		bulletCode = src.bulletCode;
		bulletString = src.bulletString;
		bulletFont = src.bulletFont;
		height = src.height;

		numberStart = src.numberStart;
		numberStyle = src.numberStyle;

		colorFormat2.inheritFrom(src.colorFormat2);
		picture.copyFrom((BorderFormatEffectiveData) src.picture);
		hardColor = src.hardColor;
		hardFont = src.hardFont;

		fillFormat.applyEffective((BorderFormatEffectiveData) src.fillFormat);
	}

	/** 
	 Copying data form source object.

	 @param srcObject Source object.
	 @param format
	*/
	@Override
	void inheritFrom(BorderFormatEffectiveData srcObject, BulletFormat format)
	{
		// Order matters. applyFormat overrides the copied values, and applyFill then reads
		// bulletType, hardColor and picture as applyFormat left them.
		copyFrom(srcObject);

		applyFormat(format);
		applyFill(format);
	}

	/** 
	 Applying data from quick access object into effective one.

	 @param fmt Bullet format data source.
	*/
	final void applyFormat(BulletFormat fmt)
	{
		// Bullets on master slides are turned off unless the format says otherwise.
		if (TypeHelper.isInstance(fmt.getParent_IPresentationComponent(), MasterSlide.class) && !fmt.isPictured())
		{
			bulletType = 0;
		}

		// A value of -1, a NaN height, a null font or an empty string marks an unset value, which
		// keeps the inherited one. The master-slide reset runs first, so an explicit type still
		// wins.
		if (fmt.getType() != -1)
		{
			bulletType = fmt.getType();
		}

		if (fmt.getSymbolFormat().getCode() != -1)
		{
			bulletCode = fmt.getSymbolFormat().getCode();
		}

		if (!StringHelper.isNullOrEmpty(fmt.getSymbolFormat().getString()))
		{
			bulletString = fmt.getSymbolFormat().getString();
		}

		if (fmt.getFont() != null)
		{
			bulletFont = (FontData) fmt.getFont();
		}

		if (!SingleUtils.isNaN(fmt.getHeight()))
		{
			height = fmt.getHeight();
		}

		if (fmt.getNumberedBulletStartWith() != -1)
		{
			numberStart = fmt.getNumberedBulletStartWith();
		}

		if (fmt.getNumberedBulletStyle() != -1)
		{
			numberStyle = fmt.getNumberedBulletStyle();
		}

		if (fmt.getColor().getColorType() != -1)
		{
			colorFormat2.setSourceColor((ColorFormat)fmt.getColor());
		}
		if (fmt.getPicture().getImage() != null)
		{
			picture.loadFrom(fmt.getPictureRaw());
		}
		if (fmt.isBulletHardColor() != -1)
		{
			hardColor = fmt.isBulletHardColor() == 1;
		}
		if (fmt.isBulletHardFont() != -1)
		{
			hardFont = fmt.isBulletHardFont() == 1;
		}

		// Any applied value can change the bullet text, so the cached value is dropped.
		cachedValue = null;
	}

	/** 
	 Inherits fill values into format from parent.
	*/
	final void applyFill(BulletFormat fmt)
	{
		// Calls beyond the depth limit return without touching the fill. The finally keeps
		// applyDepth balanced if an exception escapes.
		if (applyDepth < 2)
		{
			try
			{
				applyDepth++;
				if (bulletType != 3 && !hardColor && fmt.getFirstPortion() != null) // bullet fill follows the first portion's fill
				{
					EffectiveFillFormat portFmt = ((FillFormat) fmt.getFirstPortion().getPortionFormat().getFillFormat()).toEffectiveFill();

					fillFormat.reset();
					fillFormat.applyEffective((BorderFormatEffectiveData) portFmt);
					// Unless the portion fill is type 1, the solid fill still gets the default
					// color. Type 0 is then turned into type 1.
					if(portFmt.getFillType() != 1)
					{
						EffectiveSolidFillFormat solidFill = fillFormat.getSolidFill();
						solidFill.setSourceColor(new ColorFormat(fmt.getFirstPortion(), ColorValue.getDefault().copy()));
					}

					if (portFmt.getFillType() == 0)
					{
						fillFormat.fillType = 1;
					}

					// The bullet color follows the portion: its solid fill for type 1, the default
					// color for type 0, and ColorValue.EMPTY otherwise.
					if (portFmt.getFillType() == 1)
					{
						colorFormat2.setSourceColor(portFmt.getSolidFill());
					}
					else if(portFmt.getFillType() == 0)
					{
						colorFormat2.setSourceColor(new ColorFormat(fmt.getFirstPortion(), ColorValue.getDefault().copy()));
					}
					else
					{
						colorFormat2.setSourceColor(new ColorFormat(fmt.getFirstPortion(), ColorValue.EMPTY.copy()));
					}
				}
				else if (bulletType == 3 && picture.getImage() != null)
				{
					// A picture bullet with an image gets a type 4 fill holding that picture.
					fillFormat.reset();
					fillFormat.fillType = 4;
					fillFormat.getPictureFill().getPictureData().copyFrom((BorderFormatEffectiveData) picture);
				}
				else
				{
					// Otherwise the fill is solid in the bullet's own resolved color.
					fillFormat.reset();
					fillFormat.fillType = 1;
					fillFormat.getSolidFill().setSourceColor(colorFormat2);
				}
			}
			finally
			{
				applyDepth--;
			}
		}
	}

	/** 
	 Applying slide specific data and theme values in IPresentationComponent.

	 @param slide
	 @param context
	*/
	@Override
	void applySlideData(IBaseSlide slide, FillDescriptor context)
	{
		// A hard-color bullet resolves its color and fill with an empty descriptor instead of the
		// caller's context. The picture always uses context.
		FillDescriptor bulletContext = hardColor ? new FillDescriptor(null, null) : context;
		colorFormat2.resolve(slide, bulletContext);
		picture.applySlideData(slide, context);
		fillFormat.applySlideData(slide, bulletContext);
		// The solid fill is resolved separately when the fill type is not 1, because applyFill may
		// set its color regardless of fill type.
		if (fillFormat.getFillType() != 1)
		{
			fillFormat.getSolidFill().applySlideData(slide, bulletContext);
		}
	}

	/** 
	 Applying slide specific data and theme values.

	 @param slide
	*/
	@Override
	void applySlide(IBaseSlide slide)
	{
		// Without a slide or a bullet font, the effective font is FontData.createDefault().
		if (slide != null && bulletFont != null)
		{
			IThemeEffectiveData theme = slide.createThemeEffective();
			effectiveFont = bulletFont.resolveTheme(theme);
		}
		else
		{
			effectiveFont = FontData.createDefault();
		}
	}

	/** 
	 Comparing with source object.
 
	 @param bullet
	 @return Returns <b>true</b> if effective objects are equal.
	*/
	@Override
	boolean isSameAs(EffectiveBulletFormat bullet)
	{
		if (bullet == null)
		{
			return false;
		}

		if (bulletType != bullet.bulletType || bulletCode != bullet.bulletCode || !StringHelper.areEqual(bulletString, bullet.bulletString))
		{
			return false;
		}

		// Fonts compare with matches(..., true). Both null counts as equal.
		if (effectiveFont != null ? !effectiveFont.matches(bullet.effectiveFont, true) : bullet.effectiveFont != null)
		{
			return false;
		}

		if (!PptHelper.floatEquals(height, bullet.height))
		{
			return false;
		}

		if (numberStart != bullet.numberStart || numberStyle != bullet.numberStyle)
		{
			return false;
		}

		if (colorFormat2.isSameColor(bullet.colorFormat2) && picture.isEqual(bullet.picture) 
			&& hardColor == bullet.hardColor && hardFont == bullet.hardFont && fillFormat.equals(bullet.getFillFormat()))
		{
			return true;
		}

		return false;
	}

	/** 
	 Creating bullet object, based on parents and affiliate object type.

	 @param parent Effective object creation.
	 @param basis Source from parent.
	 @return Return created effective object.
	*/
	static EffectiveBulletFormat createBullet(BulletFormat parent, EffectiveBulletFormat basis)
	{
		EffectiveBulletFormat bullet = basis == null ? new EffectiveBulletFormat(parent) : new EffectiveBulletFormat(parent, basis);
		return bullet;
	}

	private String computeActualValue()
	{
		String value = "";
		// Uses owner, which only the EffectiveParagraphFormat constructors set; without it the
		// value is an empty string.
		if (owner == null)
		{
			return value;
		}
		ParagraphFormat parent = (ParagraphFormat)owner.getParentFormat();

		Paragraph paragraph = TypeHelper.tryCast(parent.getParent_IPresentationComponent(), Paragraph.class);
		// This one-element array receives the ancestor found by findAncestor.
		TextFrame[] frames = {null};
		boolean parentFound = (paragraph != null) && ComponentFactory.findAncestor(TextFrame.class, parent, frames);
		TextFrame frame = frames[0];
		// Returns an empty string when there is no paragraph, no TextFrame ancestor, or the
		// paragraph index is -1. Otherwise it returns the text of the line at the paragraph's
		// index.
		if (parentFound)
		{
			int index = paragraph.getIndex();
			if (index != -1)
			{
				value = TextLine.createLines(frame, 0)[index].getText();
			}
		}

		return value;
	}
}
