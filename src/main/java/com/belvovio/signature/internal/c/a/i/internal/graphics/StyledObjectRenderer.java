/*
 * Applies an object's graphic style around the rendering of its content, and restores the earlier
 * style afterwards. renderObject saves the state's current style in an instance field, installs
 * the object's style in the state and renderer, and calls renderContent. afterRender first runs
 * the beforeRender hook, then pushes the saved style back. The two calls must run in that order on
 * the same instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdStyledObject;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

abstract class StyledObjectRenderer extends ObjectRenderer
{
	@Override
	protected void renderObject(RenderState state, OdObject obj)
	{
		OdStyledObject stylizedObj = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdStyledObject>tryCast(obj, OdStyledObject.class);
		if (stylizedObj == null)
			return;

		// An object with no style keeps the state's current style, and nothing is saved.
		OdGraphicStyle style = stylizedObj.getStyle();
		if (style != null)
		{
			// The previous style is saved before it is replaced, so afterRender can restore it.
			savedStyle = state.getGraphicStyle();
			state.setGraphicStyle(style);
			applyStyle(state.getRenderer(), style);
		}

		renderContent(state, obj);
	}
	
	@Override
	protected void afterRender(RenderState state, OdObject obj)
	{
		// The hook runs while the object's own style is still active.
		beforeRender(state, obj);

		if (savedStyle == null)
			return;

		applyStyle(state.getRenderer(), savedStyle);
		state.setGraphicStyle(savedStyle);
	}
	
	/**
	 * Holds the style saved by renderObject until afterRender.
	 */
	private OdGraphicStyle savedStyle;

	protected abstract void renderContent(RenderState state, OdObject obj);
	
	/** Hook invoked at the start of {@link #afterRender}, before the saved style is restored. **/
	protected void beforeRender(RenderState state, OdObject obj)
	{
	}

	/**
	 * Copies brush, pen, font and text color from the style into the renderer; a null style
	 * changes nothing.
	 */
	private void applyStyle(DocumentRenderer renderer, OdGraphicStyle style)
	{
		if (style == null)
			return;

		renderer.setBrush(style.getBrush());
		renderer.setPen(style.getPen());
		renderer.setFont(style.getFont());
		renderer.setPaint(style.getTextColor());
	}
}
