package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class FormComboBox extends RenderElement
{
	private GenericList<String> items;
	private int selectedIndex;
	private GenericList<TextNode> entries;
	/**
	 * defaultFont is static, so it is already set when this instance initializer runs despite
	 * being declared below.
	 */
	private TextStyle font = defaultFont;
	private SizeF2 padding = SizeF2.Empty.duplicate();
	private boolean multiSelect = false;
    private int topIndex = 0;

	private static final TextStyle defaultFont = SystemFontMapper.getInstance().createFont("Times New Roman", 12f, 0);

	/**
	 * Initializes a new instance of the {@link FormComboBox} class.
	 */
	public FormComboBox()
	{
		this.initEntries();
	}

	/**
	 * Initializes a new instance of the {@link FormComboBox} class.
	 * 
	 * @param position position.
	 * @param name The name.
	 * @param items The items.
	 * @param selectedIndex Index of the selected.
	 */
	public FormComboBox(FloatPoint position, String name, GenericList<String> items, int selectedIndex)
	{
		// A fresh point is built so this element does not share the caller's position object.
		super(new FloatPoint(position.getX(), position.getY()), name);
		this.items = items;
		this.selectedIndex = selectedIndex;
		initEntries();
	}

	/**
	 * Both constructors call this, so entries is not null unless setEntries is given null.
	 */
	private void initEntries() {
		entries = new GenericList<TextNode>();
	}

	@Override
	public void accept(RenderVisitor visitor)
	{
		visitor.visitFormComboBox(this);
	}

	@Override
	public void accept(ApsGraphicsRenderer renderer)
	{
		renderer.visitFormComboBox(this);
	}

	@Override
	public ApsNode findChildren(ReflectedType pathVisitor)
	{
		return this;
	}

	/**
	 * Gets the font.
	 * 
	 * @return The font.
	 */
	public TextStyle getFont()
	{
		return font;
	}

	/**
	 * Sets the font.
	 * 
	 * @param value
	 *            The font.
	 */
	public void setFont(TextStyle value)
	{
		this.font = value;
	}

	/**
	 * Gets the items.
	 * 
	 * @return The items.
	 */
	public GenericList<String> getItems()
	{
		return items;
	}

	/**
	 * Sets the items.
	 * 
	 * @param value
	 *            The items.
	 */
	public void setItems(GenericList<String> value)
	{
		this.items = value;
	}

	/**
	 * Gets the index of the selected.
	 * 
	 * @return The index of the selected.
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sets the index of the selected.
	 * 
	 * @param value
	 *            The index of the selected.
	 */
	public void setSelectedIndex(int value)
	{
		this.selectedIndex = value;
	}

	/**
	 * Gets the bounds.
	 * 
	 * @return The bounds.
	 */
	@Override
	public Rectangle2 getBounds()
	{
		// Return established size
		if (!this.padding.isEmpty())
		{
			// A non-empty padding overrides the measured size and is used directly as the width
			// and height.
			return new Rectangle2(this.getPosition().getX(), this.getPosition().getY(), this.padding.getWidth(),
					this.padding.getHeight());
		}

		// Starting from the line height keeps an empty items list at a line-height square instead
		// of zero size.
		float width = font.getLineHeight();
		float height = font.getLineHeight();
		for (int i = 0; i < this.items.size(); i++)
		{
			String text = this.items.get_Item(i);

			SizeF2 size = this.font.measureString(text).duplicate();
			if (size.getWidth() > width)
			{
				width = size.getWidth();
			}

			if (size.getHeight() > height)
			{
				height = size.getHeight();
			}
		}

		// The width gets 3.5 added. With a line height of 14 and a widest item of 40, the result
		// is 43.5 wide and the larger of 14 and the tallest item high.
		Rectangle2 bounds = new Rectangle2(this.getPosition().copy(), new SizeF2(width + 3.5f, height));
		return bounds;
	}

    /**
	 * Gets the padding.
	 * 
	 * @return The padding.
	 */
	public SizeF2 getPadding()
	{
		return padding;
	}

	/**
	 * Sets the padding.
	 * 
	 * @param value
	 *            The padding.
	 */
	public void setPadding(SizeF2 value)
	{
		// Values are written into the instance's own size, so getPadding keeps returning the same
		// object.
		value.copyTo(this.padding);
	}

	/**
	 * Gets a value indicating whether this instance is multi select.
	 * 
	 * @return {@c true} if this instance is multi select; otherwise, {@c false}.
	 */
	public boolean isMultiSelect()
	{
		return multiSelect;
	}

	/**
	 * Sets a value indicating whether this instance is multi select.
	 * 
	 * @param value
	 *            {@c true} if this instance is multi select; otherwise, {@c false}.
	 */
	public void setMultiSelect(boolean value)
	{
		this.multiSelect = value;
	}

    public void addEntry(TextNode entry) {
        entries.addItem(entry);
    }

    public GenericList<TextNode> getEntries() {
        return entries;
    }

    public void setEntries(GenericList<TextNode> entries) {
        this.entries = entries;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }

    @Override
	void dispose()
	{
		if (super.mIsDisposed)
		{
			return;
		}
		else
		{
			if (this.items != null)
            {
                // items holds the reference that was passed in, so clearing it also empties the
                // caller's list.
                this.items.clear();
            }
			this.items = null;
			this.font = null;

			super.dispose();
		}
	}

}
