/*
 * Implements the layout visitor so that only setup and layout do any work: begin stores the flags
 * and parent into the settings, then builds a fresh result set and a table renderer over both.
 * layout hands each shape straight to that renderer. Every event callback is empty, getExtras
 * gives null and isReady is always false. begin must run before layout, or the renderer field is
 * still null and layout throws.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ResultSet;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.NodeHandler;
import com.belvovio.signature.internal.document.layout.internal.ExtraInfo;

final class DelegatingVisitor implements LayoutVisitor
{
	/**
	 * One settings object lives for the visitor's whole life; each begin overwrites its offset and
	 * parent rather than making a new one.
	 */
	private DocumentNode2 settings = new DocumentNode2();
	private ResultSet resultSet;
	private TableRenderer walker;

	@Override
	public final void begin(long flags, GraphicsStateManager parent)
	{
		this.settings.setOffset(flags);
		this.settings.setParent(parent);
		// Each begin replaces both the result set and the renderer, so results gathered before a
		// second begin are no longer reachable through getResultSet.
		this.resultSet = new ResultSet();
		this.walker = new TableRenderer(this.settings, this.resultSet);
	}

	@Override
	public final void end()
	{
	}

	@Override
	public final void flush()
	{
	}

	@Override
	public final ShapeLayout5 layout(LayoutInput shape) throws Exception
	{
		return this.walker.layout(shape);
	}

	@Override
	public final void onResult(RenderResult result, ShapeLayout5 layout)
	{
	}

	@Override
	public final void onTimedShapeEnter(TimedShape flags)
	{
	}

	@Override
	public final void onTimedShapeExit(TimedShape flags)
	{
	}

	@Override
	public final void onParagraphLayoutEnter(ParagraphLayout paragraph)
	{
	}

	@Override
	public final void onParagraphLayoutExit(ParagraphLayout paragraph)
	{
	}

	@Override
	public final void onTextPortion(TextPortion portion)
	{
	}

	@Override
	public final void onBreak()
	{
	}

	@Override
	public final void enterChain(NodeChainBuilder endNode)
	{
	}

	@Override
	public final void exitChain(NodeChainBuilder endNode)
	{
	}

	@Override
	public final void enterGroup(NodeGroup group)
	{
	}

	@Override
	public final void exitGroup(NodeGroup group)
	{
	}

	@Override
	public final void enterCell(CellLayout cell)
	{
	}

	@Override
	public final void exitCell(CellLayout cell)
	{
	}

	@Override
	public final void onShapeTransform(ShapeTransform shape)
	{
	}

	@Override
	public final void onEnd2()
	{
	}

	@Override
	public final void onLink(LinkElement2 linkElement)
	{
	}

	@Override
	public final void onReset()
	{
	}

	@Override
	public final void exitTransform(ShapeTransform transform)
	{
	}

	@Override
	public final void onFlush2()
	{
	}

	@Override
	public final void onPause()
	{
	}

	@Override
	public final void applyTransform(ShapeTransform transform)
	{
	}

	@Override
	public final void onNodeHandler(NodeHandler element)
	{
	}

	@Override
	public final Document2 createDocument()
	{
		// Each call builds a new factory and returns its style data; createDocument2 does the
		// same.
		return new DefaultPropertyFactory().getStyleData();
	}

	@Override
	public final Document2 createDocument2()
	{
		return new DefaultPropertyFactory().getStyleData();
	}

	@Override
	public final void close()
	{
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public final ExtraInfo getExtras()
	{
		return null;
	}

	@Override
	public final boolean isReady()
	{
		return false;
	}

	public final ResultSet getResultSet()
	{
		// Gives null until begin has run, and otherwise the result set made by the latest begin.
		return this.resultSet;
	}
}
