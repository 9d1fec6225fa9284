/*
 * Shape format of kind 7 whose fill and outline are stored in the CssBoxSide held in format, with
 * text frame, text body and text style kept as plain fields. Name, title, alternative text, hidden
 * and aspect-ratio lock reach the base class only when the shape is top level; for nested shapes
 * the getters give empty strings or false and the setters do nothing. Effects are not kept:
 * getFillDetails returns null and setEffect ignores its value.
 */
package com.belvovio.signature.internal.layout5;

class ShapeWrapper extends ShapeFormatBase implements ShapeEffects
{
	/**
	 * Layout is delegated to a ShapeLayoutApplier built for this shape.
	 */
	final void applyLayout(ShapeContext context)
		throws Exception
	{
		ShapeLayoutApplier layoutApplier = new ShapeLayoutApplier(this);
		layoutApplier.apply(context);
	}

	@Override
	final int getShapeKind()
	{
		return 7;
	}

	private StyleRule textFrame;

	final StyleRule getTextFrame()
	{
		return this.textFrame;
	}

	final void setTextFrame(StyleRule value)
	{
		this.textFrame = value;
	}

	/**
	 * Fill and outline accessors go through this object, so it must be set before they are used or
	 * they throw NullPointerException.
	 */
	private CssBoxSide format;

	final CssBoxSide getFormat()
	{
		return this.format;
	}

	final void setFormat(CssBoxSide value)
	{
		this.format = value;
	}

	private DocumentSchema textBody;

	final DocumentSchema getTextBody()
	{
		return this.textBody;
	}

	final void setTextBody(DocumentSchema value)
	{
		this.textBody = value;
	}

	private SchemaEntry textStyle;

	final SchemaEntry getTextStyle()
	{
		return this.textStyle;
	}

	final void setTextStyle(SchemaEntry value)
	{
		this.textStyle = value;
	}

	@Override
	public final FillFormat2 getFill()
	{
		return format.getFillContainer().getFill();
	}

	@Override
	public final void setFill(FillFormat2 value)
	{
		format.getFillContainer().setFill(value);
	}

	@Override
	public final LineFormat3 getOutline()
	{
		return format.getLineContainer().getOutline();
	}

	@Override
	public final void setOutline(LineFormat3 value)
	{
		format.getLineContainer().setOutline(value);
	}

	@Override
	public final TextFormatSet getFillDetails()
	{
		return null;
	}

	@Override
	public final void setEffect(TextFormatSet value)
	{
	}

	@Override
	public final String getAlternativeText()
	{
		if (getShapeBase().isTopLevel())
		{
			return super.getAlternativeText();
		}

		return "";
	}

	@Override
	public final void setAlternativeText(String value)
	{
		if (getShapeBase().isTopLevel())
		{
			super.setAlternativeText(value);
		}
	}

	@Override
	public final String getTitle()
	{
		if (getShapeBase().isTopLevel())
		{
			return super.getTitle();
		}

		return "";
	}

	@Override
	public final void setTitle(String value)
	{
		if (getShapeBase().isTopLevel())
		{
			super.setTitle(value);
		}
	}

	@Override
	public final String getName()
	{
		if (getShapeBase().isTopLevel())
		{
			return super.getName();
		}

		return "";
	}

	@Override
	public final void setName(String value)
	{
		if (getShapeBase().isTopLevel())
		{
			super.setName(value);
		}
	}

	@Override
	final boolean getHidden()
	{
		// True only when the shape is top level and the base class reports it hidden.
		if (getShapeBase().isTopLevel() && super.getHidden())
		{
			return true;
		}

		return false;
	}

	@Override
	final boolean getAspectRatioLocked()
	{
		if (getShapeBase().isTopLevel() && super.getAspectRatioLocked())
		{
			return true;
		}

		return false;
	}

	@Override
	final void setAspectRatioLocked(boolean value)
	{
		if (getShapeBase().isTopLevel())
		{
			super.setAspectRatioLocked(value);
		}
	}
}
