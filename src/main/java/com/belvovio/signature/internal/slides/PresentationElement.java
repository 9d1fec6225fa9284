/*
 * Wraps a Constraint2 model, obtained by casting getModel(), and exposes its fields. It uses them
 * to select layout nodes and to order sibling elements. findChildren selects nodes by for-type,
 * for-name and point type, while findAll and findFirst use the ref counterparts. Ordering ranks
 * each element by type and operator and falls back to its position among its parent's children on
 * a tie; compareTo delegates to this for sorting. toString builds a summary that leaves out fields
 * holding their default values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanOperator;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Constraint2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConstraintType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CrossRefKind;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TreeElementType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PresentationElement extends ChartElement implements java.lang.Comparable
{
	public final int getElementType()
	{
		return getData().getType();
	}

	public final int getForType()
	{
		return getData().getForType();
	}

	public final String getForName()
	{
		return getData().getForName();
	}

	public final int getPtType()
	{
		return getData().getPtType();
	}

	public final int getRefForType()
	{
		return getData().getRefForType();
	}

	public final int getRefType()
	{
		return getData().getRefType();
	}

	public final String getRefForName()
	{
		return getData().getRefForName();
	}

	public final int getRefPtType()
	{
		return getData().getRefPtType();
	}

	public final double getValue()
	{
		double value = getData().getValue();

		// Element types other than 0 and 23 are converted with GeometryHelper.toGrads; those two
		// types return the stored value unchanged.
		if (getElementType() != 23 && getElementType() != 0)
		{
			value = GeometryHelper.toGrads(value);
		}

		return value;
	}

	public final double getRawValue()
	{
		return getData().getRawValue();
	}

	public final int getOperator()
	{
		return getData().getOperator();
	}

	public PresentationElement(Constraint2 constraint)
	{
	}

	public final List<LayoutNode> findChildren(LayoutNode context)
	{
		return context.selectNodes(getForType(), getForName(), getPtType());
	}

	public final LayoutNode findFirst(LayoutNode context)
	{
		List<LayoutNode> nodes = findAll(context);

		// Returns null when no node matches, instead of throwing.
		if (nodes.size() > 0)
		{
			return nodes.get_Item(0);
		}

		return null;
	}

	public final List<LayoutNode> findAll(LayoutNode context)
	{
		return context.selectNodes(getRefForType(), getRefForName(), getRefPtType());
	}

	@Override
	public String toString()
	{
		// Optional parts appear only when they differ from their defaults. An empty name, a point
		// type of 1, a ref type of 21, a ref-for type of 1, a zero value and a zero operator are
		// all left out. The value shown is the converted one from getValue.
		return StringHelper.format("type='{0}' for='{1}'{2}{3}{4}{5}{6}{7}{8}{9}", new Object[] {EnumFormatter.format(ConstraintType.class, getElementType()), EnumFormatter.format(CrossRefKind.class, getForType()), !"".equals(getForName()) ? StringHelper.format(" forName='{0}'", new Object[] {getForName()}) : "", getPtType() != 1 ? StringHelper.format(" ptType='{0}'", new Object[] {EnumFormatter.format(TreeElementType.class, getPtType())}) : "", getRefType() != 21 ? StringHelper.format(" refType='{0}'", new Object[] {EnumFormatter.format(ConstraintType.class, getRefType())}) : "", getRefForType() != 1 ? StringHelper.format(" refFor='{0}'", new Object[] {EnumFormatter.format(CrossRefKind.class, getRefForType())}) : "", !"".equals(getRefForName()) ? StringHelper.format(" refForName='{0}'", new Object[] {getRefForName()}) : "", getRefPtType() != 1 ? StringHelper.format(" refPtType='{0}'", new Object[] {EnumFormatter.format(TreeElementType.class, getRefPtType())}) : "", getValue() != 0 ? StringHelper.format(" val='{0}'", new Object[] {Double.valueOf(getValue())}) : "", getOperator() != 0 ? StringHelper.format(" op='{0}'", new Object[] {EnumFormatter.format(BooleanOperator.class, getOperator())}) : ""});
	}

	public final int compareOrder(PresentationElement other)
	{
		int thisOrder = getTypeRank(this);
		int otherOrder = getTypeRank(other);

		// Equal ranks are broken by sibling index. For example, two rank-0 elements at child
		// positions 3 and 1 make the first compare as 1, so the later sibling sorts after the
		// earlier one.
		if (thisOrder == otherOrder)
		{
			thisOrder = getSiblingIndex();
			otherOrder = other.getSiblingIndex();
		}

		if (thisOrder < otherOrder)
		{
			return -1;
		}
		else if (thisOrder == otherOrder)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	private static int getTypeRank(PresentationElement element)
	{
		// Elements whose type passes isInRangeCode rank 5 regardless of operator. Otherwise
		// operators 2, 3 and 4 rank 1, 3 and 2, and any other operator ranks 0; lower ranks sort
		// first.
		if (GeometryHelper.isInRangeCode(element.getElementType()))
		{
			return 5;
		}

		switch (element.getOperator())
		{
			case 2:
				return 1;
			case 3:
				return 3;
			case 4:
				return 2;
		}

		return 0;
	}

	private int getSiblingIndex()
	{
		// An element without a parent gets index 0, the same as the first child of any parent.
		return getParent() != null ? getParent().getChildren().indexOf(this) : 0;
	}

	private Constraint2 getData()
	{
		// The cast requires the model to be a Constraint2; any other model throws
		// ClassCastException here.
		return (Constraint2)getModel();
	}

	@Override
	public int compareTo(Object obj)
	{
		// Throws ClassCastException when the argument is not a PresentationElement.
		return compareOrder((PresentationElement) obj);
	}
}
