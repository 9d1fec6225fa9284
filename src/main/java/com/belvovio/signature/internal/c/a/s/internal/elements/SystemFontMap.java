/*
 * Maps six CSS system-font keywords to the matching platform fonts. Each keyword holds a LazyValue
 * around a callback that asks SystemFonts for its font. Lookups go through the keyword map, and
 * getFont returns the value produced by that keyword's LazyValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.LazyValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ValueSource;
import com.belvovio.signature.internal.drawing8.SystemFonts;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class SystemFontMap
{
	private KeywordMap<LazyValue<TextFont>> entries;

	public SystemFontMap()
	{
		
		this.entries = new KeywordMap<LazyValue<TextFont>>();

		// Each anonymous source forwards getValue to a getFont helper that asks SystemFonts for
		// the matching font. "icon" maps to the icon-title font and "status-bar" to the status
		// font.
		this.entries.put("caption", new LazyValue<TextFont>(new ValueSource<TextFont>() {
			public TextFont getFont()
			{
				return SystemFonts.getCaptionFont();
			}
			@Override
			public TextFont getValue() {
				return getFont();
			}
           }));
		this.entries.put("icon", new LazyValue<TextFont>(new ValueSource<TextFont>() {
			public TextFont getFont()
			{
				return SystemFonts.getIconTitleFont();
			}
			@Override
			public TextFont getValue() {
				return getFont();
			}
           }));
		this.entries.put("menu", new LazyValue<TextFont>(new ValueSource<TextFont>() {
			public TextFont getFont()
			{
				return SystemFonts.getMenuFont();
			}
			@Override
			public TextFont getValue() {
				return getFont();
			}
           }));
		this.entries.put("message-box", new LazyValue<TextFont>(new ValueSource<TextFont>() {
			public TextFont getFont()
			{
				return SystemFonts.getMessageBoxFont();
			}
			@Override
			public TextFont getValue() {
				return getFont();
			}
           }));
		this.entries.put("small-caption", new LazyValue<TextFont>(new ValueSource<TextFont>() {
			public TextFont getFont()
			{
				return SystemFonts.getSmallCaptionFont();
			}
			@Override
			public TextFont getValue() {
				return getFont();
			}
           }));
		this.entries.put("status-bar", new LazyValue<TextFont>(new ValueSource<TextFont>() {
			public TextFont getFont()
			{
				return SystemFonts.getStatusFont();
			}
			@Override
			public TextFont getValue() {
				return getFont();
			}

           }));
	}

	/**
	 * getFont uses the lookup result without a check, so callers should confirm the key here
	 * first.
	 */
	public final boolean containsFont(final String font)
	{
		return this.entries.containsKey(font);
	}

	public final TextFont getFont(final String key)
	{
		return  entries.get(key).getValue();
	}
}
