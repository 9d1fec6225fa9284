package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.colors.ColorValue;
import com.belvovio.signature.internal.c.a.t.private_.drawing.DrawingColor;
import com.belvovio.signature.internal.c.a.t.private_.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;

import java.awt.Color;
import java.util.Iterator;

public class BarStyle
{
	private int barShape;
	private TaskBarTextConverter bottomBarTextConverter;
	private int bottomField;
	private int endShape;
	private TaskBarTextConverter insideBarTextConverter;
	private int insideField;
	private int itemType;
	private TaskBarTextConverter leftBarTextConverter;
	private int leftField;
	private TaskBarTextConverter rightBarTextConverter;
	private int rightField;
	private int startShape;
	private TextStyle textStyle;
	private TaskBarTextConverter topBarTextConverter;
	private int topField;

	/** 
	 Returns or sets bar color.
	*/
	public final Color getBarColor()
	{
		return DrawingColor.toJava(getBarColorValue());
	}

	public final void setBarColor(Color value)
	{
		setBarColorValue(DrawingColor.fromJava(value));
	}

	private DrawingColor barColor = new DrawingColor();
	DrawingColor getBarColorValue()
	{
		return barColor.Clone();
	}
	void setBarColorValue(DrawingColor value)
	{
		barColor = value.Clone();
	}

	/** 
	 Returns or sets bar shape.
	*/
	public final int getBarShape()
	{
		return barShape;
	}
	public final void setBarShape(int value)
	{
		barShape = value;
	}

	static BarStyle findByItemType(List<BarStyle> barStyle, int itemType)
	{
		if (barStyle == null)
		{
			return null;
		}

		Iterator iterator = barStyle.iterator();
		try
		{
			while (iterator.hasNext())
			{
				BarStyle style = (BarStyle) iterator.next();
				if (style.getItemType() == itemType)
				{
					return style;
				}
			}

			return null;
		}
		finally
		{
			// Release the iterator if it holds resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/** 
	 Returns or sets converter that converts text inside bottom bar into String.
	*/
	public final TaskBarTextConverter getBottomBarTextConverter()
	{
		return bottomBarTextConverter;
	}
	public final void setBottomBarTextConverter(TaskBarTextConverter value)
	{
		bottomBarTextConverter = value;
	}

	/** 
	 Returns or sets bar bottom text field.
	*/
	public final int getBottomField()
	{
		return bottomField;
	}
	public final void setBottomField(int value)
	{
		bottomField = value;
	}
	/** 
	 Gets bar color as a color value.
	*/
	final ColorValue getBarColorSpec()
	{
		return ColorValue.fromColor(getBarColorValue().Clone());
	}


	/** 
	 Gets or sets end shape of bar.
	*/
	public final int getEndShape()
	{
		return endShape;
	}
	public final void setEndShape(int value)
	{
		endShape = value;
	}

	/** 
	 Gets or sets end shape color.
	*/
	public final Color getEndShapeColor()
	{
		return DrawingColor.toJava(getEndShapeColorValue());
	}

	public final void setEndShapeColor(Color value)
	{
		setEndShapeColorValue(DrawingColor.fromJava(value));
	}

	private DrawingColor endShapeColor = new DrawingColor();
	DrawingColor getEndShapeColorValue()
	{
		return endShapeColor.Clone();
	}
	void setEndShapeColorValue(DrawingColor value)
	{
		endShapeColor = value.Clone();
	}

	/** 
	 Returns or sets converter that converts text inside bar into String.
	*/
	public final TaskBarTextConverter getInsideBarTextConverter()
	{
		return insideBarTextConverter;
	}
	public final void setInsideBarTextConverter(TaskBarTextConverter value)
	{
		insideBarTextConverter = value;
	}

	/** 
	 Returns or sets bar inside text field.
	*/
	public final int getInsideField()
	{
		return insideField;
	}
	public final void setInsideField(int value)
	{
		insideField = value;
	}

	/** 
	 Type of item this style copy from.
	*/
	public final int getItemType()
	{
		return itemType;
	}
	public final void setItemType(int value)
	{
		itemType = value;
	}

	/** 
	 Returns or sets converter that converts text outside LeftBar into String.
	*/
	public final TaskBarTextConverter getLeftBarTextConverter()
	{
		return leftBarTextConverter;
	}
	public final void setLeftBarTextConverter(TaskBarTextConverter value)
	{
		leftBarTextConverter = value;
	}

	/** 
	 Returns or sets bar left text field.
	*/
	public final int getLeftField()
	{
		return leftField;
	}
	public final void setLeftField(int value)
	{
		leftField = value;
	}

	/** 
	 Returns or sets converter that converts text outside RightBar into String.
	*/
	public final TaskBarTextConverter getRightBarTextConverter()
	{
		return rightBarTextConverter;
	}
	public final void setRightBarTextConverter(TaskBarTextConverter value)
	{
		rightBarTextConverter = value;
	}

	/** 
	 Returns or sets bar right text field.
	*/
	public final int getRightField()
	{
		return rightField;
	}
	public final void setRightField(int value)
	{
		rightField = value;
	}

	/** 
	 Gets or sets start shape of bar.
	*/
	public final int getStartShape()
	{
		return startShape;
	}
	public final void setStartShape(int value)
	{
		startShape = value;
	}

	/** 
	 Returns or sets start shape color.
	*/
	public final Color getStartShapeColor()
	{
		return DrawingColor.toJava(getStartShapeColorValue());
	}

	public final void setStartShapeColor(Color value)
	{
		setStartShapeColorValue(DrawingColor.fromJava(value));
	}

	private DrawingColor startShapeColor = new DrawingColor();
	DrawingColor getStartShapeColorValue()
	{
		return startShapeColor.Clone();
	}
	void setStartShapeColorValue(DrawingColor value)
	{
		startShapeColor = value.Clone();
	}

	/** 
	 Returns or sets text style.
	*/
	public final TextStyle getTextStyle()
	{
		return textStyle;
	}

	public final void setTextStyle(TextStyle value)
	{
		textStyle = value;
	}

	/** 
	 Returns or sets converter that converts text outside TopBar into String.
	*/
	public final TaskBarTextConverter getTopBarTextConverter()
	{
		return topBarTextConverter;
	}
	public final void setTopBarTextConverter(TaskBarTextConverter value)
	{
		topBarTextConverter = value;
	}

	/** 
	 Returns or sets bar top text field.
	*/
	public final int getTopField()
	{
		return topField;
	}
	public final void setTopField(int value)
	{
		topField = value;
	}


	public BarStyle()
	{
		setEndShapeColorValue(DrawingColor.getDefaultColor().Clone());

		setStartShapeColorValue(DrawingColor.getDefaultColor().Clone());

		setTextStyle(TextStyle.createBoldStyle());

		setBarColorValue(DrawingColor.getDefaultColor().Clone());
	}
}
