/*
 * Holds an element's parts: DmlShape children, a GuideSet of properties, a caption, annotation
 * matchers, an optional RectSpec decorator and copyable values. deepCopy yields a copy that shares
 * none of these lists or objects. The decorator's bounds are computed from the properties and from
 * whether the caption is "uparrow".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class ElementContainer2 implements Cloneable
{
	private ArrayList<DmlShape> children = new ArrayList<DmlShape>();
	private GuideSet properties = new GuideSet();
	private String caption;
	private ArrayList<AbstractNameMatcher> annotations = new ArrayList<AbstractNameMatcher>();
	private RectSpec decorator;
	private ArrayList<CopyableValue> shapes = new ArrayList<CopyableValue>();

	/**
	 * Null shapes are ignored, so this method never adds a null to the list.
	 */
	final void addChild(DmlShape shape)
	{
		if (shape == null)
		{
			return;
		}

		ListUtil.addItem(children, shape);
	}

	/**
	 * Starts from a field-by-field clone, then replaces each list and object with fresh copies of
	 * its items; the caption string is shared and a null decorator stays null.
	 */
	final ElementContainer2 deepCopy()
	{
		ElementContainer2 obj = (ElementContainer2) memberwiseClone();
		obj.properties = properties.deepCopy();

		if (obj.children != null)
		{
			obj.children = new ArrayList<DmlShape>();

			for (DmlShape child : children)
			{
				ListUtil.addItem(obj.children, child.copy());
			}
		}

		if (shapes != null)
		{
			obj.shapes = new ArrayList<CopyableValue>();

			for (CopyableValue shape : shapes)
			{
				obj.shapes.add(shape.copy());
			}
		}

		if (annotations != null)
		{
			obj.annotations = new ArrayList<AbstractNameMatcher>();

			for (AbstractNameMatcher annotation : annotations)
			{
				ListUtil.addItem(obj.annotations, annotation.copy());
			}
		}

		if (decorator != null)
		{
			obj.decorator = decorator.copy();
		}

		return obj;
	}

	final GuideSet getProperties()
	{
		return properties;
	}

	/**
	 * Never returns null; an unset caption reads as an empty string.
	 */
	final String getCaption()
	{
		if (caption == null)
		{
			return "";
		}

		return caption;
	}

	final void setCaption(String value)
	{
		caption = value;
	}

	final ArrayList<DmlShape> getChildren()
	{
		return children;
	}

	final ArrayList<AbstractNameMatcher> getAnnotations()
	{
		return annotations;
	}

	/**
	 * An absent decorator gives RectF.EMPTY; a caption of "UpArrow" in any letter case passes true
	 * to getBounds.
	 */
	final RectF getDecoratorGeometry()
	{
		if (decorator == null)
		{
			return RectF.EMPTY;
		}

		return decorator.getBounds(properties, StringUtil.equals(getCaption(), "uparrow", StringComparison.ORDINAL_IGNORE_CASE));
	}

	final RectSpec getDecorator()
	{
		return decorator;
	}

	final void setDecorator(RectSpec value)
	{
		decorator = value;
	}

	final ArrayList<CopyableValue> getShapes()
	{
		return shapes;
	}

	final void setShapes(ArrayList<CopyableValue> value)
	{
		shapes = value;
	}

	/**
	 * Cloneable is implemented, so the catch only turns the checked exception into an unchecked
	 * one.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
