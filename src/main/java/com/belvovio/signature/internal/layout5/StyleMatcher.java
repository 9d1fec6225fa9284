package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/*
   Provides a framework for comparing paragraph styles and the direct formatting applied to paragraphs and runs.

*/

/** 
 <summary>
 Provides a framework for comparing paragraph styles and the direct formatting applied to paragraphs and runs.
 </summary>
*/
abstract class StyleMatcher
{
	/** 
	 Initializes a new instance of the <see cref="StyleMatcher"/> class with the specified style identifier.
	 
	 @param styleId The ID of a <see cref="Style"/>.
	 @param styles The style collection.
	*/
	protected StyleMatcher(int styleId, StyleCollection styles)
	{
		// The lookup may yield null. matchesStyle then always returns false.
		this.style = styles.getStyleByIdentifier(styleId, true);
	}

	/** 
	 Copies formatting from the current inline node to the target inline node.
	 
	 @param element The current inline node.
	 @param targetElement The target inline node.
	*/
	protected abstract void copyInline(Inline element, Inline targetElement) throws Exception;

	/** 
	 Copies inline formatting from one node to another, including nested inline nodes.
	 
	 @param node The current node.
	 @param target The target node.
	 @return The target node.
	*/
	protected final Node copyNodes(Node node, Node target)
			throws Exception
	{
		// Nested matching runs only when the pair is not two Inline nodes and the source has node
		// type 28.
		if (!copyInlinePair(node, target) && node.getNodeType() == 28)
		{
			// Try to match nested inline nodes from the run element with nested inline nodes from the target run.
			NodeIterator2 it = (NodeIterator2)new ActionContext(node, node).iterator();
			NodeIterator2 tgtIt = (NodeIterator2)new ActionContext(target, target).iterator();

			// Nodes are paired by position. The loop stops when either side runs out, and extra
			// nodes on the longer side are left unchanged.
			while (it.seekNext(true, true) && tgtIt.seekNext(true, true))
				copyInlinePair(it.getCurrentNode(), tgtIt.getCurrentNode());
		}

		return target;
	}

	private boolean copyInlinePair(Node node, Node target)
			throws Exception
	{
		Inline runNode = ObjectUtil.tryCast((node), Inline.class);

		Inline targetNode = ObjectUtil.tryCast((target), Inline.class);

		if (runNode != null && targetNode != null)
		{
			// The target loses its own formatting, including attribute 14, so it ends with only
			// what copyInline gives it.
			clearInlineFormat(targetNode);
			copyInline(runNode, targetNode);
			return true;
		}

		return false;
	}

	private static void clearInlineFormat(Inline targetNode)
	{
		targetNode.getRunAttrs().clearFormatting();
		targetNode.getRunAttrs().remove(14);
	}

	protected final void removeMatchingProps(Inline run, Inline target)
	{
		// Every property of run that shouldKeepProperty accepts is removed from target. The rest
		// stay.
		int[] propsToRemove = collectMatchingIndexes(run);
		removeProperties(target.getRunAttrs(), propsToRemove);
	}

	private int[] collectMatchingIndexes(Inline run)
	{
		AttrSet props = run.getRunAttrs();
		// There is one slot per attribute, and -1 marks an id that is not removed.
		int[] propsToRemove = new int[props.getCount()];
		for (int i = 0; i < props.getCount(); i++)
		{
			int propId = props.getKeyAt(i);
			Object value = props.getValue(propId);

			if (shouldKeepProperty(propId, value, run))
				propsToRemove[i] = propId;
			else
				propsToRemove[i] = -1;
		}

		return propsToRemove;
	}

	protected boolean shouldKeepProperty(int propId, Object value, Inline right)
	{
		if (isSpecialPropId(propId) || matchesDefault(propId, value, right) || isStyleDefined(propId, value, right))
			return true;

		return false;
	}

	protected static boolean isShadingProp(int propId, Object value)
	{
		switch (propId)
		{
			case 230:
			case 240:
				// Ids 230 and 240 count only for a theme value of 131076. All other ids give
				// false.
				return isAutoColor(value);

			case 235:
			case 270:
				return false;
		}

		return false;
	}

	private static boolean isAutoColor(Object value)
	{
		FontValue fontInfo = ObjectUtil.tryCast(value, FontValue.class);
		if (fontInfo == null)
			return false;

		if (fontInfo.isThemeDefined())
		{
			if (fontInfo.getRawThemeFont() == 131076)
				return true;
			return false;
		}

		return false;
	}

	protected static boolean isSpecialPropId(int propId)
	{
		if (propId == 190 || propId == 350 || propId == 50)
			return true;

		return false;
	}

	private static boolean matchesDefault(int propId, Object value, Inline right)
	{
		return ObjectUtil.areEqual(value, MergeUtil.getDefaultValue(right, propId));
	}

	private boolean isStyleDefined(int propId, Object value, Inline right)
	{
		// Only AttrResolver values can count as defined by the style.
		if (!(value instanceof AttrResolver))
			return false;

		// The style's own value is cast to AttrResolver and compared by reference with PRESERVE.
		boolean alwaysPreserve = (((AttrResolver)MergeUtil.getStyle(right).getRunAttrValue(propId, false)) == AttrResolver.PRESERVE);
		if (alwaysPreserve || matchesStyle(propId, right))
			return true;

		return false;
	}

	protected final boolean matchesStyle(int propId, Inline right)
	{
		if (this.style == null)
			return false;

		Object styleValue = this.style.getRunAttrValue(propId, true);
		// The run's effective value is compared with the style's value, which includes inherited
		// values.
		return right.getFont().getValueOrDefault(propId).equals(styleValue);
	}

	private static void removeProperties(InheritableAttributes props, int[] propsToRemove)
	{
		for (int propId : propsToRemove)
		{
			if (propId != -1)
				props.remove(propId);
		}
	}

	/** 
	 Gets the style whose formatting will be compared to.
	 
	 @return The style.
	*/
	protected final Style getStyle()
	{
		return style;
	}
	private Style style;
}
