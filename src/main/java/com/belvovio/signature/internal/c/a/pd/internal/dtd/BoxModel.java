/*
 * Holds a CSS-style box description: four nested CssBorder boxes (margin, border, padding,
 * content), an enabled flag, an overall dimensions length and four per-side lengths. The
 * constructor builds the border, padding and content boxes from the margin box with deepClone, so
 * none of them shares the margin box reference. Every object setter rejects null through Guard.
 * setDimensions also overwrites all four side lengths, so call it before any setTop, setRight,
 * setBottom or setLeft whose value must survive.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

/**
 * Web-Document box abstraction.
 */
public class BoxModel
{

	private CssBorder outerBox = new CssBorder();
	private CssBorder borderBox;
	private CssBorder paddingBox;
	private CssBorder contentBox;
	private boolean enabled = false;
	private CssLength dimensions = new CssLength(0f, 4);

	public BoxModel()
	{
		super();

		// Each inner box gets its own deepClone result rather than the outerBox reference, so
		// replacing one box later leaves the others as they were.
		this.borderBox = (CssBorder)this.outerBox.deepClone();
		this.paddingBox = (CssBorder)this.outerBox.deepClone();
		this.contentBox = (CssBorder)this.outerBox.deepClone();
	}

	/**
	 * Represents margin box.
	 */
	public CssBorder getOuterBox()
	{
		return outerBox;
	}
	public void setOuterBox(CssBorder value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.outerBox = value;
	}

	/**
	 * Represents border box.
	 */
	public CssBorder getBorderBox()
	{
		return borderBox;
	}
	public void setBorderBox(CssBorder value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.borderBox = value;
	}

	/**
	 * Represents padding box.
	 */
	public CssBorder getPaddingBox()
	{
		return paddingBox;
	}
	public void setPaddingBox(CssBorder value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.paddingBox = value;
	}

	/**
	 * Represents content box.
	 */
	public CssBorder getContentBox()
	{
		return contentBox;
	}
	public void setContentBox(CssBorder value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.contentBox = value;
	}

	/**
	 * Represents whether the box model is enabled.
	 */
	public boolean getEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	/**
	 * Represents dimensions; setting it also resets each side.
	 */
	public CssLength getDimensions()
	{
		return dimensions;
	}
	public void setDimensions(CssLength value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		// The argument itself is kept by reference, while the four sides below each get a new
		// CssLength copying its value, unit, auto and inherit flags. For example, setDimensions(d)
		// then setLeft(x) leaves top, right and bottom copying d and left as x, until the next
		// setDimensions resets left too.
		dimensions = value;

		this.top = new CssLength(value.getValue(), value.getUnit(), value.isAuto(), value.isInherit());
		this.right = new CssLength(value.getValue(), value.getUnit(), value.isAuto(), value.isInherit());
		this.bottom = new CssLength(value.getValue(), value.getUnit(), value.isAuto(), value.isInherit());
		this.left = new CssLength(value.getValue(), value.getUnit(), value.isAuto(), value.isInherit());
	}

	/**
	 * Though declared after setDimensions, this and the other side fields are initialized before
	 * the constructor body runs, as every field initializer is.
	 */
	private CssLength top = new CssLength(0f, 4);

	public CssLength getTop()
	{
		return top;
	}
	public void setTop(CssLength value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.top = value;
	}

	private CssLength right = new CssLength(0f, 4);

	public CssLength getRight()
	{
		return right;
	}
	public void setRight(CssLength value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.right = value;
	}

	private CssLength bottom = new CssLength(0f, 4);

	public CssLength getBottom()
	{
		return bottom;
	}
	public void setBottom(CssLength value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.bottom = value;
	}

	private CssLength left = new CssLength(0f, 4);

	public CssLength getLeft()
	{
		return left;
	}
	public void setLeft(CssLength value)
	{
		com.belvovio.signature.internal.c.a.pd.internal.validation.Guard.argumentNotNull(value, "value");
		this.left = value;
	}
}
