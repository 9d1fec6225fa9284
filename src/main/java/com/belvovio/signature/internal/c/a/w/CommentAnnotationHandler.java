/*
 * Turns each comment node into comment data once the node has been visited: enter does nothing,
 * and leave handles every path walker of the node. For each walker it builds a CommentData from
 * the annotation on the walker's range and sends it both to the renderer's output and, wrapped in
 * a RenderResult, to the canvas. Ids are prefixed with the source node's index. The handler keeps
 * one color per author for its whole lifetime, so all comments by one author get the same color.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.Color;
import com.belvovio.signature.internal.document.layout.internal.CommentData;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RectList;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class CommentAnnotationHandler implements NodeHandler
{
	private PageContentRenderer renderer;
	private java.util.HashMap<String, Color> colorsByAuthor;

	CommentAnnotationHandler(PageContentRenderer renderer)
	{
		this.renderer = renderer;
		colorsByAuthor = new java.util.HashMap<String, Color>();
	}

	@Override
	public final void enter(CommentNode node, GraphicsStateManager state)
	{
	}

	@Override
	public final void leave(CommentNode node, GraphicsStateManager state) throws Exception
	{
		// The cast requires the comment's source node to be an IndexedSource; its index goes in
		// front of every id built below.
		int sourceIndex = ((IndexedSource) node.sourceNode).getIndex();
		for (ChartPathWalker walker : node.getWalkers())
		{
			// The path pair is reset and the source flushed before getPathBounds, so the bounds
			// come from the walker's flushed state.
			walker.getPathPair().reset();
			walker.source.flush();

			RectList bounds = walker.getPathBounds(node);
			String id = formatCommentId(sourceIndex, walker.getPathPair().getRange().getAnnotation().getId());
			String parentId = formatCommentId(sourceIndex, walker.getPathPair().getRange().getAnnotation().getParentId());
			String author = walker.getPathPair().getRange().getAnnotation().getAuthor();

			CommentData comment = new CommentData(unionRect(bounds), bounds, author, walker.getPathPair().getRange().getAnnotation().getDate(), id, parentId, colorFor(author), walker.getPathPair().getRange().getAnnotation().getContent());

			RenderResult result = new RenderResult();
			result.visit(comment);

			renderer.getOutput().visit(comment);
			renderer.getCanvas().add(result);
		}
	}

	private static String formatCommentId(int sourceIndex, int commentID)
	{
		// An id of -1 yields an empty string; otherwise source 3 and comment 7 give "3-7".
		return commentID == -1 ? "" : StringUtil.format("{0}-{1}", sourceIndex, commentID);
	}

	private static RectF unionRect(RectList bounds)
	{

		// Null or empty lists give RectF.EMPTY; otherwise the first rectangle is grown by union
		// with each later one, so the result covers them all.
		if (bounds == null || bounds.getCount() == 0)
		{
			return RectF.EMPTY;
		}

		RectF result = bounds.get(0);

		for (int i = 1; i < bounds.getCount(); i++)
		{
			result = RectF.union(result,  bounds.get(i));
		}

		return result;
	}

	// Each new author gets the next palette color, lightened; the choice is cached per author.
	private Color colorFor(String author)
	{
		// Authors without a name share the faded color and use up no palette slot.
		if (StringUtil.isNullOrEmpty(author))
		{
			return ColorPalette.fadedColor;
		}

		if (colorsByAuthor.containsKey(author))
		{
			return colorsByAuthor.get(author);
		}

		// The map size is the number of named authors seen so far, so the first author gets
		// palette index 0, the second 1, and so on.
		Color color = ColorPalette.lighten(ColorPalette.getPaletteColor(colorsByAuthor.size()));
		colorsByAuthor.put(author, color);

		return color;
	}
}
