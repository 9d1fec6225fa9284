/*
 * Builds a tree of ConstraintNode objects by walking a CssSpacing group as a MathVisitor. create
 * seeds the default format and base paragraph cache, then visitMathRun makes one node per group
 * and recurses into its children through apply. Most other visits attach what they receive to the
 * current node. visitRadical and visitMatrix instead choose or repeat child visits, and each
 * recursive call saves and restores current and currentNode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ContentVisitor implements MathVisitor
{
	private RenderContext3 context;
	private ConstraintNode root;
	private ConstraintNode current;
	private FormatSettings currentNode;
	/**
	 * Resolved once for the root group; buildCache compares each node's baseSpacing to it by
	 * reference.
	 */
	private ParagraphFormat2 baseCache;
	
	private ContentVisitor(RenderContext3 context) {
		this.context = context;
	}
	
	public static ConstraintNode create(RenderContext3 context) {
		ContentVisitor visitor = new ContentVisitor(context);
		
		CssSpacing group = context.getColorScheme().getDefaultSpacing();
		visitor.currentNode = context.getFontMetrics().getDefaultFormat();
		// Resolved before the first visit so that buildCache already has a base while the root
		// node is being filled.
		visitor.baseCache = cacheOf(context.getFontMetrics().findFormat(context.getFontMetrics().getDefaultFormat().getBorderFormat(), group.getName()));
		
		visitor.visitMathRun(group);
		
		return visitor.root;
	}
	
	@Override
	public final void visitMathRun(CssSpacing group)
	{
		ConstraintNode node;
		(node = new ConstraintNode()).format = this.currentNode;
		node.resolvedFormat = this.context.getFontMetrics().findFormat(this.currentNode.getBorderFormat(), group.getName());
		node.spacing = group;
		node.baseSpacing = cacheOf(node.resolvedFormat);
		
		// The first group visited becomes the root; later groups are appended as children of the
		// node in progress.
		if (this.current == null)
			this.root = node;
		else
		{
			ListUtil.add(this.current.children, node);
			node.parent = this.current;
		}
		ConstraintNode parent = this.current;
		this.current = node;
		
		for (CloneableStyleNode child : group.getChildren())
		{
			CloneableStyleNode styleNode;
			(styleNode = child).apply(this);
		}
		
		// Restoring the parent lets the following sibling groups attach to the same node once this
		// subtree is done.
		this.current = parent;
	}
	
	@Override
	public final void visitFraction(ListDescriptor listDescriptor)
	{
		// These setters assign plainly, so a second fraction, script, nary, delimiter or accent in
		// one group replaces the first.
		this.current.listDescriptor = listDescriptor;
	}
	
	@Override
	public final void visitScript(NodeCollection5 script)
	{
		this.current.script = script;
	}
	
	@Override
	public final void visitNary(ItemListNode nary)
	{
		this.current.nary = nary;
	}
	
	@Override
	public final void visitDelimiter(DrawingShape delimiter)
	{
		this.current.delimiter = delimiter;
	}
	
	@Override
	public final void visitRadical(ElementGroup2 radical)
	{
		CustomProperty property;
		
		for (CustomProperty c : radical.getChildren())
		{
			property = c;
			
			int valueCmp = context.getPageLayout().evaluate(property.getStartOffset(), property.getMode(), property.getMetadata(), currentNode, buildCache());
			int testValueCmp = FormulaEvaluator.parseOperand(property.getValue());
			
			// The first property whose comparison holds wins: its children are visited, and the
			// remaining properties and the fallback style are skipped.
			if (FormulaEvaluator.compareValues(property.getEndOffset(), valueCmp, testValueCmp))
			{
				visitAll(property.getChildren());
				return;
			}
		}
		
		if (radical.getStyle() != null)
			visitAll(radical.getStyle().getChildren());
	}
	
	private void visitAll(Iterable<CloneableStyleNode> nodes) {
		if (nodes == null)
			return;
		
		for (CloneableStyleNode child : nodes)
		{
			CloneableStyleNode styleNode;
			(styleNode = child).apply(this);
		}
	}
	
	@Override
	public final void visitAccent(ParagraphFormat2 node)
	{
		this.current.accent = node;
	}
	
	@Override
	public final void visitGroupElement(RtfGroupNode node)
	{
		this.current.groupItems = this.context.getTextMeasurer().resolveAll(node.getChildren(), this.currentNode);
	}
	
	@Override
	public final void visitMatrix(NamedGroup matrix)
	{
		// Children are visited once per resolved format, with currentNode swapped in each time; an
		// empty list visits none of them.
		ArrayList list = this.context.getTextMeasurer().resolveAll(matrix.getProperties(), this.currentNode);
		FormatSettings saved = this.currentNode;
		
		for (Object item : list)
		{
			this.currentNode = (FormatSettings)item;
			
			for (CloneableStyleNode child : matrix.getChildren())
			{
				CloneableStyleNode styleNode;
				(styleNode = child).apply(this);
			}
		}
		
		this.currentNode = saved;
	}
	
	/**
	 * Starts from baseCache and overlays the current node's accent on a copy. When the node's own
	 * base differs, that result is overlaid on a copy of the node's base. Copying leaves the
	 * shared caches unchanged.
	 */
	private ParagraphFormat2 buildCache() {
		ParagraphFormat2 cache = this.baseCache;
		
		if (this.current.accent != null)
		{
			cache = cache.copy3();
			cache.copyFrom(this.current.accent);
		}
		
		ParagraphFormat2 result = cache;
		if (this.current.baseSpacing != this.baseCache)
		{
			result = this.current.baseSpacing.copy3();
			result.copyFrom(cache);
		}
		
		return result;
	}
	
	/**
	 * Falls back to a new empty ParagraphFormat2 when the format, its shadow format or its
	 * paragraph format is null.
	 */
	private static ParagraphFormat2 cacheOf(FormatSettings format)
	{
		if (format != null && format.getShadowFormat() != null && format.getShadowFormat().getParagraphFormat() != null)
			return format.getShadowFormat().getParagraphFormat();
		return new ParagraphFormat2();
	}
}
