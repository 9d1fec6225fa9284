/*
 * Base visitor for layout nodes, with an empty hook for each node kind and for entering and
 * leaving spans, shapes, footnotes, hyperlinks, bookmarks and blocks. Subclasses override only the
 * hooks they need, and any hook left alone does nothing. The hooks for finish, level and depth are
 * empty as well.
 */
package com.belvovio.signature.internal.layout5;

class NodeVisitor
{
	/**
	 * Returns false here, so a subclass must override this method to report itself as a leaf.
	 */
	boolean isLeaf()
	{
		return false;
	}

	void visitSection(ChildNodesVisitor section) throws Exception
	{
	}

	void enterSpan(TimedShape span) throws Exception
	{
	}

	void leaveSpan(TimedShape span) throws Exception
	{
	}

	void enterField(ParagraphLayout field) throws Exception
	{
	}

	void leaveShape(NodeChainBuilder shape) throws Exception
	{
	}

	void enterShape(NodeChainBuilder shape) throws Exception
	{
	}

	void enterFootnote(NodeGroup footnote) throws Exception
	{
	}

	void leaveFootnote(NodeGroup footnote) throws Exception
	{
	}

	void enterHyperlink(CellLayout hyperlink) throws Exception
	{
	}

	void leaveHyperlink(CellLayout hyperlink) throws Exception
	{
	}

	/**
	 * Bookmarks pair visitBookmark with leaveBookmark instead of with an enter method.
	 */
	void visitBookmark(FieldRunVisitor bookmark) throws Exception
	{
	}

	void leaveBookmark(FieldRunVisitor bookmark) throws Exception
	{
	}

	/**
	 * leaveRun pairs with visitRun, which is declared further down.
	 */
	void leaveRun(PositionedNode run) throws Exception
	{
	}

	void visitBreak(TextNode node) throws Exception
	{
	}

	void visitImage(ImageNode image) throws Exception
	{
	}

	void visitNote(AcceptingRule note) throws Exception
	{
	}

	void visitText(TextItem text) throws Exception
	{
	}

	void visitComment(CommentNode comment) throws Exception
	{
	}

	void visitFigure(ShapeLayout5 figure) throws Exception
	{
	}

	void visitTab(TabNode tab) throws Exception
	{
	}

	void visitSymbol(AbstractTimedElement symbol) throws Exception
	{
	}

	/**
	 * addField is a separate hook from enterField; both are empty here.
	 */
	void addField(ParagraphLayout field) throws Exception
	{
	}

	void visitRun(PositionedNode run) throws Exception
	{
	}

	/**
	 * addBlock and endBlock bracket a block, in the same way the enter and leave pairs do.
	 */
	void addBlock(ShapeTransform block) throws Exception
	{
	}

	void endBlock(ShapeTransform block) throws Exception
	{
	}

	void visitTable(AcceptingElement table) throws Exception
	{
	}

	void visitRow(ProxyRecord row) throws Exception
	{
	}

	void addStyle(CommentNode2 style) throws Exception
	{
	}

	void removeStyle(CommentNode2 style) throws Exception
	{
	}

	void finish() throws Exception
	{
	}

	void setLevel(int level) throws Exception
	{
	}

	void setDepth(int depth) throws Exception
	{
	}
}
