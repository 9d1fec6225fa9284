/*
 * Holds a text box's wrap flag, a Transform and a Paragraph2, the latter two created on first
 * read. The box renders itself by handing this object to a ShapeRenderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.paths.PathTransform;
import com.belvovio.signature.internal.c.a.pd.internal.layout11.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout11.ShapeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.transform.Transform;

public class TextBox2
{
	private boolean wrapped;
	private Transform context;
	private Paragraph2 paragraph;

	public ApsNode render(Canvas canvas, Rectangle2 bounds, PathTransform transform)
	{
		// This local RenderContext2 shadows the Transform field of the same name; rendering uses
		// the transform argument and the canvas factory, not getContext().
		RenderContext2 context = new RenderContext2(canvas.getFactory(), transform);
		ShapeRenderer renderer = new ShapeRenderer(context);
		// The renderer gets bounds.copy() rather than the caller's rectangle, and initialize is
		// called before createNode builds the returned node.
		renderer.initialize(this, bounds.copy());
		return renderer.createNode();
	}

	public Transform getContext()
	{
		if (this.context == null)
		{
			this.context = new Transform();
		}

		return this.context;
	}
	public void setContext(Transform value) { this.context = value; }

	public boolean isWrapped() { return this.wrapped; }
	public void setWrapped(boolean value) { this.wrapped = value; }

	public Paragraph2 getParagraph()
	{
		if (this.paragraph == null)
		{
			this.paragraph = new Paragraph2();
		}

		return this.paragraph;
	}
	public void setParagraph(Paragraph2 value) { this.paragraph = value; }
}
