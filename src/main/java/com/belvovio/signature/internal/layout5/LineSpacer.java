/*
 * Gives each visited shape a thin 0.15-wide stroke, taken from the last non-null stroke passed to
 * visitEnd or, before any such stroke, a default-colour stroke.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform4;

final class LineSpacer implements ElementVisitor
{
	@Override
	public final ShapeItem2 visitElement(ShapeItem2 element, BevelElement fill, Transform4 canvas, RectF coords)
	{
		// A new default stroke is built per element only while no stroke has been captured.
		element.setStroke((spacing != null) ? spacing : new StrokeStyle(Color2.DEFAULT, 0.15f));
		return element;
	}

	@Override
	public final void visitStart(Drawable element)
	{
	}

	@Override
	public final void visitEnd(StrokeStyle stroke)
	{
		// A null stroke keeps the previously captured one.
		if (stroke != null)
		{
			// Deep-cloned so narrowing the width does not alter the caller's stroke.
			spacing = stroke.deepClone();
			spacing.setWidth(0.15f);
		}
	}

	private StrokeStyle spacing;
}
