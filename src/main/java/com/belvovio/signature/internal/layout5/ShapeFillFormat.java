/*
 * Fill format for a shape. Shading and fill-colour requests are resolved against the style that
 * context.getStyleRef() picks, and the work is delegated there. The on state and foreground colour
 * are read from the fill's effect details. Writes replace the fill with a new ShadingHolder or
 * switch the effect entry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.Color2;

final class ShapeFillFormat extends FillFormat2
{
	@Override
	public final Shading createShading(final ShapeContext2 context) throws Exception
	{
		final FillFormat2 format;
		return (format = context.getStyleRef().resolveFormat(context)).createShading(context);
	}

	@Override
	final Drawable createShading2(final ShapeContext2 context) throws Exception
	{
		final FillFormat2 format;
		return (format = context.getStyleRef().resolveFormat(context)).createShading2(context);
	}

	@Override
	final FillFormat2 copy()
	{
		return new ShapeFillFormat();
	}

	@Override
	final Color2 createFillValue(final ShapeContext2 context) throws Exception
	{
		final FillFormat2 format;
		return (format = context.getStyleRef().resolveFormat(context)).createFillValue(context);
	}

	@Override
	public final double getOpacity()
	{
		return super.getOpacity();
	}

	@Override
	public final void setOpacity(final double value)
	{
		// The fill is replaced by a new holder seeded with the current foreground colour, and then
		// the opacity is set on it. getFill must not be null.
		final ShadingHolder shading = new ShadingHolder(this.getForegroundProperty());
		this.getFill().setFill(shading);
		shading.setOpacity(value);
	}

	@Override
	public final boolean getOn()
	{
		// With no fill the format reports off.
		if (this.getFill() == null)
		{
			return false;
		}

		final ShapeBase shapeBase;
		// A ShapeBase fill without fill details reports off. Any other non-null fill reports on.
		if ((shapeBase = ObjectUtil.castTo(this.getFill(), ShapeBase.class)) != null && ((ShapeEffects) shapeBase.getEffects()).getFillDetails() == null)
		{
			return false;
		}

		return true;
	}

	@Override
	public final void setOn(final boolean value)
	{
		if (this.getFill() instanceof ShapeBase)
		{
			if (!value)
			{
				((ShapeEffects) ((ShapeBase) this.getFill()).getEffects()).setEffect(null);
			}
			else if (!this.getOn())
			{
				((ShapeEffects) ((ShapeBase) this.getFill()).getEffects()).setEffect(new TextFormatSet());
			}
		}
		else
		{
			super.setOn(value);
		}
	}

	@Override
	final ColorSpec getForegroundProperty()
	{
		Shape shape;
		ShapeEffects shapeEffects;
		// Returns null unless the fill is a Shape with fill details.
		if ((shape = ObjectUtil.castTo(this.getFill(), Shape.class)) != null && (shapeEffects = (ShapeEffects) shape.getEffects()).getFillDetails() != null)
		{
			return shapeEffects.getFillDetails().getListProps().getSourceValue();
		}
		return null;
	}

	@Override
	final void setForegroundProperty(final ColorSpec value)
	{
		final ShadingHolder shading = new ShadingHolder(value);
		this.getFill().setFill(shading);
	}

	@Override
	final int getType6()
	{
		return 6;
	}
}
