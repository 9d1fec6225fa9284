/*
 * A content element describing one paragraph. It holds a layout box (left, top, width, height),
 * line spacing and indent, child content elements, and a list of index-tagged style segments.
 * dispose releases the children recursively and empties the segments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentVisitor;

import java.util.ArrayList;
import java.util.List;

public class Paragraph2 implements ContentElement
{
	///#region Members

	public static class Segment
	{
		///#region Members

		private int index;
		public int getIndex()
		{
			return this.index;
		}

		private Rectangle2 style = new Rectangle2();
		public Rectangle2 getStyle()
		{
			return this.style;
		}

		///#endregion

		///#region Constructors

		public Segment(int index, Rectangle2 style)
		{
			this.index = index;
			// The segment copies the given style into its own Rectangle2 instead of keeping the
			// caller's reference.
			style.copyTo(this.style);
		}

		///#endregion
	}

	private List<ContentElement> children = new ArrayList<ContentElement>();
	private java.util.List<Segment> segments = new java.util.ArrayList<Segment>();

	///#endregion

	///#region Properties

	public java.util.List<Segment> getSegments()
	{
		return segments;
	}

	public List<ContentElement> getChildren()
	{
		return children;
	}

	private float left;
	public float getLeft()
	{
		return this.left;
	}
	public void setLeft(float value)
	{
		this.left = value;
	}

	private float top;
	public float getTop()
	{
		return this.top;
	}
	public void setTop(float value)
	{
		this.top = value;
	}

	private float width;
	public float getWidth()
	{
		return this.width;
	}
	public void setWidth(float value)
	{
		this.width = value;
	}

	private float height;
	public float getHeight()
	{
		return this.height;
	}
	public void setHeight(float value)
	{
		this.height = value;
	}

	private float lineSpacing;
	public float getLineSpacing()
	{
		return this.lineSpacing;
	}
	public void setLineSpacing(float value)
	{
		this.lineSpacing = value;
	}

	private float indent;
	public float getIndent()
	{
		return this.indent;
	}
	public void setIndent(float value)
	{
		this.indent = value;
	}

	///#endregion

	///#region ContentElement Members

	public void accept(ContentVisitor visitor)
	{
		visitor.visit(this);
	}

	///#endregion

	///#region IDisposable Members

	public void dispose()
	{
		// A null children list means the paragraph was already disposed, so repeated calls do
		// nothing. Segments are only cleared, not disposed.
		if (children == null)
		{
			return;
		}

		for (ContentElement child : children)
		{
			child.dispose();
		}
		children.clear();
		children = null;
		segments.clear();
		segments = null;
	}

	///#endregion
}
