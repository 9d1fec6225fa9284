/*
 * Mutable holder of rendering settings: a value converter, an enabled flag, a font map, a strict
 * flag, a resolution, a password and a message sink.
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.validation.MessageSink;

public class RenderOptions 
{
	private Converter converter;

	/**
	 * Defaults are no converter, disabled, no fonts, not strict and 96 dpi; password and resolver
	 * start null.
	 */
	public RenderOptions()
	{
		converter = null;
		enabled = false;
		fonts = null;
		strict = false;
		dpi = 96;
	}

	public final Converter getConverter()
	{
		return converter;
	}
	public final void setConverter(Converter value)
	{
		converter = value;
	}


private boolean enabled;

	public final boolean isEnabled()
	{
		return enabled;
	}
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}


/**
 * Maps a string key to a RectangleF2 and is null until set, so readers must handle a missing map.
 */
private Dictionary<String, RectangleF2> fonts;

	public final Dictionary<String, RectangleF2> getFonts()
	{
		return fonts;
	}
	public final void setFonts(Dictionary<String, RectangleF2> value)
	{
		fonts = value;
	}


	private boolean strict;

	public final boolean isStrict()
	{
		return strict;
	}
	public final void setStrict(boolean value)
	{
		strict = value;
	}


	/**
	 * The class has no setter for this, so every instance reports 96.
	 */
	private int dpi;

	public final int getDpi()
	{
		return dpi;
	}


/**
 * Held as a plain String and returned as given.
 */
private String password;
	public final String getPassword()
	{
		return password;
	}
	public final void setPassword(String value)
	{
		password = value;
	}



	private MessageSink resolver;

	public final MessageSink getResolver()
	{
		return resolver;
	}
}
