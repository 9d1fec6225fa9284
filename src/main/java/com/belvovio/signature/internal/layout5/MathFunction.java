/*
 * Lays out a math function as two child items, one for the function name and one for its argument,
 * both created in the constructor. Incoming children are routed into one of the two by math object
 * type. Layout adds a small gap, scaled to the font size, after the name, and shifts a taller
 * argument downward.
 */
package com.belvovio.signature.internal.layout5;

final class MathFunction extends LayoutItem3
{
	private LayoutItem3 nameElement;
	private LayoutItem3 argumentElement;

	MathFunction(DocumentContext3 context, OfficeMath mathObject)
	{
		super(context, mathObject);
		this.nameElement = new LayoutItem3(context, mathObject);
		this.argumentElement = new LayoutItem3(context, mathObject);
		// super.addChild attaches the two parts directly, because this class's own addChild routes
		// children into the parts instead.
		super.addChild(this.nameElement);
		super.addChild(this.argumentElement);
	}

	@Override
	final void layoutChildren() throws Exception
	{
		super.layoutChildren();
		com.belvovio.signature.internal.document.layout.internal.RectF bounds = this.nameElement.getBounds();
		// After the children lay out, the name's width grows by 0.075 of the font size unless the
		// argument starts with a delimiter. At a 20 pt font that adds 1.5 pt of space.
		this.nameElement.setBounds(new com.belvovio.signature.internal.document.layout.internal.RectF(bounds.getX(), bounds.getY(), bounds.getWidth() + (MathCharTables.startsWithDelimiter(this.argumentElement) ? 0.0F : 0.075F) * this.getFont().getSize(), bounds.getHeight()));
	}

	@Override
	final void addChild(LayoutItem3 item)
	{
		// Type 8 children go into the argument and type 14 children into the name; any other type
		// throws IllegalArgumentException.
		switch (item.getMathElement().getMathObject().getMathObjectType())
		{
			case 8:
				this.argumentElement.addChild(item);
				break;
			case 14:
				this.nameElement.addChild(item);
				break;
			default:
				throw new IllegalArgumentException("Function element can have only function name and argument parts.");
		}
	}

	@Override
	protected final void arrangeContent() throws Exception
	{
		// Applies only when this function is the first child of a parent whose math object type is
		// 0. The name is then shifted by the line spacing and by half of line spacing minus
		// descent; with spacing 12 and descent 3 the second value is 4.5.
		if (this.getParentItem().getMathElement().getMathObjectType() == 0 && this.getIndex() == 0)
		{
			this.shiftItem(this.nameElement, this.getMetrics().getLineSpacingPoints(), (this.getMetrics().getLineSpacingPoints() - this.getMetrics().getDescentPoints()) / 2.0F);
		}
		this.nameElement.layout();
		this.argumentElement.layout();
		// A taller argument is moved down by 0.075 of the font size, for example 0.9 pt at a 12 pt
		// font. The amount is passed to mergeItem and also added to the argument's offsetY.
		if (this.argumentElement.getHeight() > this.nameElement.getHeight())
		{
			float f = this.getFont().getSize() * 0.075F;
			MergeUtil.mergeItem(this.argumentElement, 0.0F, f);
			this.argumentElement.setOffsetY(this.argumentElement.getOffsetY() + f);
		}
		super.arrangeContent();
	}

	@Override
	protected final void buildLayout()
	{
		MergeUtil.mergeItem(this);
	}

	@Override
	protected final void renderLayout()
	{
		MergeUtil.mergeChildren(this);
	}
}
