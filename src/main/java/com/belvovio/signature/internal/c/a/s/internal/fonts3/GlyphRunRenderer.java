/*
 * Wraps a Type1Font to render a run of glyphs, forwarding the font name and charstring decoder to
 * the wrapped font. The constructor registers the instance with three observer lists of a new
 * ContextHandlerSet. As callback and visitor it keeps a set of glyph names: accept clears the set
 * and visit adds the visited glyph's name. The set stays frozen except during each change, and
 * getGlyphById returns a shape only for ids the handlers report as listened to.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 Represents a characters sequence rendering font.
 */
public class GlyphRunRenderer extends Type1Font implements Callback, Visitor, FontRendererContext, Marker2
{
	public GlyphRunRenderer(Type1Font font)
	{
		// The base is built from the wrapped font's source; setFont then records the font so that
		// resolveFont can return it.
		super(font.getFontSource());
		setFont(font);
		handlers = new ContextHandlerSet();
		getHandlers().contextHandlers.addObserver(this);
		getHandlers().shapeHandlers.addObserver(this);
		getHandlers().chainHandlers.addObserver(this);
		names = new StringSet();
		// Frozen from the start; accept and visit unfreeze it only inside try blocks.
		names.freeze();
	}

	//region Overrides inherited
	/**
	 When overridden in a descendant, gets the font name.
	 */
	@Override
	public String getFontName()
	{
		return this.font.getFontName();
	}

	@Override
	public GlyphMap getCharStringDecoder()
	{
		return this.font.getCharStringDecoder();
	}

	private ContextHandlerSet handlers;

	@Override
	public final ContextHandlerSet getHandlers()
	{
		return handlers;
	}

	private StringSet names;

	public final StringSet getNames()
	{
		return names;
	}

	@Override
	public Font2 getFontObject()
	{
		return resolveFont();
	}

	@Override
	public ShapeObject getGlyphById(Token id)
	{
		// Ids the handlers do not report through containsListener give null instead of a base
		// lookup.
		if (getHandlers().containsListener(id))
		{
			return super.getGlyphById(id);
		}
		return null;
	}
	//endregion

	//region Private

	private boolean fontSet;
	private Type1Font font;
	private Object lock = new Object();

	//region Font

	private Font2 resolveFont()
	{
		// The constructor always calls setFont, so for instances built through it this check and
		// the locked recheck both pass.
		if (fontSet == false)
		{
			synchronized (lock)
			{
				if (fontSet == false)
				{
					throw new NotImplementedException();
				}
			}
		}
		return font;
	}
	//endregion

	public final void setFont(Type1Font value)
	{
		font = value;
		fontSet = true;
	}
	//endregion

	//region Callback and Visitor
	@Override
	public final void accept(Object state)
	{
		try
		{
			names.unfreeze();
			names.clear();
		}
		finally
		{
			names.freeze();
		}
	}

	@Override
	public final void visit(Object state, ValueWrapper value)
	{
		try
		{
			names.unfreeze();
			names.add(getGlyphName(value.target));
		}
		finally
		{
			// Re-freezes even if resolving or adding the name throws.
			names.freeze();
		}
	}

	/**
	 * A GlyphId is mapped through the decoder's original glyph and gives null when that is not a
	 * GlyphName; a GlyphName gives its own name; any other token falls back to the NOTDEF name.
	 */
	public final String getGlyphName(Token glyphId)
	{
		GlyphId text = TypeHelper.asType(glyphId, GlyphId.class);
		if (text != null)
		{
			GlyphName name3 = TypeHelper.asType(getCharStringDecoder().getOriginalGlyph((char)(text.getGlyphId())), GlyphName.class);
			return (name3 != null) ? name3.getName() : null;
		}
		GlyphName name2 = TypeHelper.asType(glyphId, GlyphName.class);
		if (name2 != null)
		{
			return name2.getName();
		}
		return GlyphName.NOTDEF.getName();
	}
	//endregion
}
