/*
 * Holds a slide background's type byte, fill, effect and style-color formats, plus style data and
 * custom fill data, all passed in at construction. Setters bump a private counter, and getVersion
 * adds that counter to the versions of the three formats, so a change in any of them changes the
 * reported version. The style index is kept in the style data as an offset from 1000. equals
 * compares stored data, then type and effect, then fill or style color depending on the type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class SlideBackground implements IBackground, IVersioned
{
	/**
	 * 0xFF narrows to byte -1, which neither case of the switch in equals handles, so an unset
	 * type adds no fill or style-color check.
	 */
	private byte type = (byte) 0xFF;
	private final IParentElement parent;
	FillFormat fillFormat;
	EffectFormat effectFormat;
	private final ColorFormat styleColor;
	private final ShapeFormatData styleData;
	private final CustomDataHolder fillData;
	private IPresentationComponent presentationComponent;

	SlideBackground(IParentElement parent, FillFormat fillFormat, EffectFormat effectFormat, ColorFormat styleColor,
			CustomDataHolder fillData, ShapeFormatData styleData)
	{
		this.parent = parent;
		this.fillFormat = fillFormat;
		this.effectFormat = effectFormat;
		this.styleColor = styleColor;
		this.fillData = fillData;
		this.styleData = styleData;
	}

	@Override
	public final byte getType()
	{
		return type;
	}

	@Override
	public final void setType(byte value)
	{
		type = value;
		incrementVersion();
	}

	@Override
	public final IFillFormat getFillFormat()
	{
		return fillFormat;
	}

	@Override
	public final IEffectFormat getEffectFormat()
	{
		return effectFormat;
	}

	@Override
	public final IColorFormat getStyleColor()
	{
		return styleColor;
	}

	@Override
	public final int getStyleIndex()
	{
		// Reads the offset as unsigned, takes it modulo 1000 and keeps the low 16 bits. Example:
		// offset 1005 gives 5, and offset 0 gives 0.
		return (int) ((getStyleData().getOffset() & 0xffffffffL) % 1000 & 0xffffffffL & 0xffff);
	}

	@Override
	public final void setStyleIndex(int value)
	{
		// Only the low 16 bits count: 0 and 0x10000 both clear the offset, while 5 stores 1005 and
		// reads back as 5. An index of 1000 stores 2000 and reads back as 0.
		if ((value & 0xffff) == 0)
		{
			getStyleData().setOffset(0);
		}
		else
		{
			getStyleData().setOffset((((1000 + (value & 0xffff))) & 0xffffffffL) & 0xffffffffL);
		}
		incrementVersion();
	}

	@Override
	public final IBaseSlide getSlide()
	{
		return getBaseSlide();
	}

	@Override
	public final IPresentation getPresentation()
	{
		// Returns null when there is no parent; otherwise the parent must be a BaseSlide or the
		// cast fails.
		return (parent != null) ? ((BaseSlide) parent).getPresentation() : null; 
	}

	@Override
	public final IBackgroundEffectiveData getEffective()
	{
		// Throws on every call, whatever the state.
		throw new InvalidOperationException("Impl classes don't need GetEffective() method."); 
	}

	final BaseSlide getBaseSlide()
	{
		return (BaseSlide) parent;
	}

	final ShapeFormatData getStyleData()
	{
		return styleData;
	}

	final CustomDataHolder getFillData()
	{
		return fillData;
	}

	/// <summary>
	/// Gets version updated with actual version of FillFormat, EffectFormat and ColorFormat objects
	/// </summary>
	@Override
	public final long getVersion()
	{
		// Each term is masked to 32 bits and the sum wraps modulo 2^32. Example: an own counter of
		// 2 plus fill 3, effect 0 and color 1 gives 6. All three format fields must be non-null
		// here.
		return ((((((_version & 0xffffffffL) + (fillFormat.getVersion() & 0xffffffffL)) & 0xffffffffL) + (effectFormat.getVersion() & 0xffffffffL)) & 0xffffffffL) + (styleColor.getVersion() & 0xffffffffL)) & 0xffffffffL;
	}

	private long _version;

	private void incrementVersion()
	{
		_version++;
	}

	@Override
	public final IParentElement getParent_Immediate()
	{
		return parent;
	}

	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// Caches the first non-null ancestor found; while the search yields null, it runs again on
		// every call.
		if (presentationComponent == null)
		{
			IPresentationComponent[] tempOutPresentationComponent = new IPresentationComponent[1];
			ComponentFactory.findAncestor(IPresentationComponent.class, parent, tempOutPresentationComponent);
			presentationComponent = tempOutPresentationComponent[0];
		}
		return presentationComponent;
	}

	@Override
	public boolean equals(Object obj)
	{
		IBackground o = TypeHelper.asType(obj, IBackground.class);
		if (o == null)
		{
			return false;
		}
		// The data checks apply only to SlideBackground and Background; any other IBackground goes
		// straight to the type and effect comparison.
		if (TypeHelper.isType(o, SlideBackground.class))
		{
			if (!getFillData().getCustomData().equals(((SlideBackground)o).getFillData().getCustomData()) || getStyleData().getKind() != ((SlideBackground)o).getStyleData().getKind() || (getStyleData().getOffset() & 0xffffffffL) != (((SlideBackground)o).getStyleData().getOffset() & 0xffffffffL) || getStyleData().isVisible() != ((SlideBackground)o).getStyleData().isVisible())
			{
				return false;
			}
		}
		else if (TypeHelper.isType(o, Background.class))
		{
			if (!getFillData().getCustomData().equals(((Background)o).getEffects().getCustomData()) || getStyleData().getKind() != ((Background)o).getStyleList().getKind() || (getStyleData().getOffset() & 0xffffffffL) != (((Background)o).getStyleList().getOffset() & 0xffffffffL) || getStyleData().isVisible() != ((Background)o).getStyleList().isVisible())
			{
				return false;
			}
		}

		if (!(PptHelper.floatEquals((float)getType(), (float) o.getType()) && PptHelper.objectEquals(getEffectFormat(), o.getEffectFormat())))
		{
			return false;
		}
		// Type 0 compares style color and style index, type 1 compares the fill format, and any
		// other type adds no further check.
		switch (getType())
		{
			case 0:
				if (!(PptHelper.objectEquals(getStyleColor(), o.getStyleColor()) && PptHelper.floatEquals(getStyleIndex() & 0xffff, o.getStyleIndex() & 0xffff)))
				{
					return false;
				}
				break;
			case 1:
				if (!PptHelper.objectEquals(getFillFormat(), o.getFillFormat()))
				{
					return false;
				}
				break;
		}

		return true;
	}
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
