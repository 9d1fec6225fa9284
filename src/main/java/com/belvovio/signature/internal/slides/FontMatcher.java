package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.DrawingFont;
import com.belvovio.signature.internal.drawing8.FontStyle2;
import com.belvovio.signature.internal.font2.FontRepository2;
import com.belvovio.signature.internal.font2.FontResolver;
import com.belvovio.signature.internal.font2.SystemFontProvider;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// <summary>
/// Font matcher wrapper.
/// </summary>
class FontMatcher
{
	/// <summary>
	/// Font name.
	/// </summary>
	private String fontName;
	/// <summary>
	/// Font style.
	/// </summary>
	private int styleFlags;
	/// <summary>
	/// Font boldness stripped.
	/// </summary>
	private boolean boldStripped;

	/// <summary>
	/// Initializes new instance of the <c>FontMatcher</c> class.
	/// </summary>
	/// <param name="fontName">Font name string.</param>
	/// <param name="styleFlags">Font style flags.</param>
	private FontMatcher(String fontName, int styleFlags)
	{
		// Only create() constructs instances, and each one serves a single buildFont call because
		// the search rewrites fontName and styleFlags.
		this.fontName = fontName;
		this.styleFlags = styleFlags;
	}

	/// <summary>
	/// Creates text font instance.
	/// </summary>
	/// <param name="fontName">Font name string.</param>
	/// <param name="styleFlags">Font style flags.</param>
	/// <param name="resolver">Font resolver.</param>
	/// <param name="underline">Underline flag.</param>
	/// <param name="size">Font size.</param>
	/// <param name="pitchAndFamily">Font family.</param>
	/// <param name="charset">Charset.</param>
	/// <param name="strict">Enables strict mode for font search.</param>
	/// <returns>Returns created <c>TextFont</c> instance.</returns>
	public static TextFont create(String fontName, int styleFlags, FontResolver resolver, boolean underline, float size, byte pitchAndFamily, int charset, boolean strict)
	{
		return new FontMatcher(fontName, styleFlags)
			.buildFont(resolver, underline, size, pitchAndFamily, charset, strict);
	}

	/// <summary>
	/// Builds text font instance.
	/// </summary>
	/// <param name="resolver">Font resolver.</param>
	/// <param name="underline">Underline flag.</param>
	/// <param name="size">Font size.</param>
	/// <param name="pitchAndFamily">Font family.</param>
	/// <param name="charset">Charset.</param>
	/// <param name="strict">Enables strict mode for font search.</param>
	/// <returns>Returns created <c>TextFont</c> instance.</returns>
	private TextFont buildFont(FontResolver resolver, boolean underline, float size, byte pitchAndFamily, int charset, boolean strict)
	{
		// The created font keeps the requested name and style.
		String requestedName = this.fontName;
		int requestedStyle = this.styleFlags;
		// A null name is searched as an empty string, but requestedName still passes the original
		// null to TextFont.
		if (this.fontName == null)
		{
			this.fontName = "";
		}

		// findFace may replace fontName and styleFlags with the variant that matched, such as a
		// name without its weight suffix or with " Unicode" added.
		TrueTypeFont face = findFace(resolver, strict);
		if (face == null)
		{
			return null;
		}

		// The measurer gets the size scaled by 4/3, so 12 becomes 16. It also gets the style as it
		// is before adjustBoldFlag may clear bit 1.
		TextMeasurer2 measurer = new TextMeasurer2(size * 4f / 3f, this.styleFlags, face, underline ? 2 : 1);
		// Resolvers of type FontCollection2 keep the bold bit as requested.
		if (!TypeHelper.isInstance(resolver, FontCollection2.class))
		{
			adjustBoldFlag(face);
		}
		// The measurer's font name is tried first, then the name found by findFace.
		DrawingFont font =
			resolver.resolveFont(measurer.getFontName(), size, styleFlags);
		if (font == null)
		{
			font = resolver.resolveFont(this.fontName, size, styleFlags);
		}
		// && binds tighter than ||, so strict mode always returns a TextFont here, even when font
		// is null. Otherwise the resolved family must match the face unless the resolver is a
		// FontRepository2.
		if (font != null &&
			(TypeHelper.isInstance(resolver, FontRepository2.class) || face.matchesName(font.getFamily().getName(), true)) ||
			strict)
		{
			// The result carries the requested name and style rather than the matched ones, plus
			// the boldStripped outcome.
			return new TextFont(requestedName, pitchAndFamily, charset, size, requestedStyle, underline, !strict, measurer, font, this.boldStripped);
		}

		// Try register external font if not found
		if (TypeHelper.isInstance(resolver, SystemFontProvider.class) &&
			StringHelper.endsWith(StringHelper.toLowerCase(face.getUniqueName()), ".otf") && !FontsLoader.hasFont(face.getFullName()))
		{
			// Only system-provided .otf faces that are not yet loaded reach here, and
			// getUniqueName() is read as a file path.
			try
			{
				byte[] bytes = FileUtils.readAllBytes(face.getUniqueName());
				// Only files starting with the OpenType CFF tag OTTO are registered.
				if ("OTTO".equals(Encoding2.getAscii().getString(bytes, 0, 4)))
				{
					FontsLoader.loadExternalFont(FontUtils.unwrapBytes(bytes));
				}
			}
			catch (RuntimeException ex)
			{
				// Any runtime failure while reading or loading is ignored, and the result is still
				// null.
				PptHelper.ignore(ex);
			}
		}
		// Null even when a font was just registered, so only a later call can pick it up.
		return null;
	}

	/// <summary>
	/// Finds font face.
	/// </summary>
	/// <param name="resolver">Font resolver.</param>
	/// <param name="strict">Enables strict mode for font search.</param>
	/// <returns>Returns found <c>TrueTypeFont</c> instance or null.</returns>
	private TrueTypeFont findFace(FontResolver resolver, boolean strict)
	{
		{
			// Search order is the exact name, then a weight-suffix or style-name variant for
			// multi-word names, then the name plus " Unicode". The first hit wins.
			TrueTypeFont face = findFaceByName(resolver, strict, this.fontName, this.styleFlags);
			if (face != null)
			{
				return face;
			}

			// Name variants are tried only when the name contains a space.
			if (StringHelper.contains(this.fontName, " "))
			{
				String[] masksStr = { null }; int[] maskIdx = { 0 };
				if (matchWeightSuffix(this.fontName, masksStr, maskIdx))
				{
					String mask = masksStr[0]; int idx = maskIdx[0];
					String trimmedName = StringHelper.concat(new String[] { StringHelper.substringTo(this.fontName, idx), StringHelper.substringFrom(this.fontName, idx + mask.length()) });
					int trimmedStyle = styleFlags;
					// Any suffix containing "bold" (demibold, bold, ultrabold, extrabold,
					// semibold) adds style bit 1 to the retry.
					if (StringHelper.contains(mask, "bold"))
					{
						trimmedStyle |= 1;
					}
					face = findFaceByName(resolver, strict, trimmedName, trimmedStyle);
					if (face != null)
					{
						// On success the object adopts the variant, so buildFont resolves with it.
						this.fontName = trimmedName;
						this.styleFlags = trimmedStyle;
						return face;
					}
					// If the text from the first space onward parses as an integer, the name is
					// cut at that space and searched again.
					int space = StringHelper.indexOf(trimmedName, ' ');
					if (space > -1)
					{
						int[] spaceNumberBounds = {0};
						if (Int32Helper.tryParse(StringHelper.substringFrom(trimmedName, space), spaceNumberBounds))
						{
							trimmedName = StringHelper.substringTo(trimmedName, space);
							face = findFaceByName(resolver, strict, trimmedName, trimmedStyle);
							if (face != null)
							{
								this.fontName = trimmedName;
								this.styleFlags = trimmedStyle;
								return face;
							}
						}
					}
				}
				else
				{
					// With no weight suffix found, the style's enum name is appended to the name
					// and commas are removed from the result.
					TextBuilder2 trimmedName = new TextBuilder2();
					trimmedName.append(this.fontName);
					trimmedName.append(' ');
					trimmedName.append(Enum.getName(FontStyle2.class, styleFlags));
					for (int i = 0; i < trimmedName.length(); i++)
					{
						if (trimmedName.charAt(i) == ',')
						{
							// i-- rechecks the character that shifts into position i after a
							// removal.
							trimmedName.remove(i--, 1);
						}
					}
					String path = trimmedName.toString();
					face = findFaceByName(resolver, strict, path, this.styleFlags ^ 0);
					if (face != null)
					{
						// Only the name is adopted here, and styleFlags stays unchanged.
						this.fontName = path;
						return face;
					}
				}
			}

			// The check is case-insensitive, so a name already ending in unicode is not extended
			// again.
			if (!StringHelper.endsWith(StringHelper.toLowerCase(this.fontName), "unicode"))
			{
				face = findFaceByName(resolver, strict, StringHelper.concat(new String[] { this.fontName, " Unicode" }), this.styleFlags);
				if (face != null)
				{
					this.fontName += " Unicode";
					return face;
				}
			}
		}

		return null;
	}

	/// <summary>
	/// Finds TrueType font by name with specified style.
	/// </summary>
	/// <param name="resolver">Font resolver.</param>
	/// <param name="strict">Enables strict mode for font search.</param>
	/// <param name="fontName">Font name string.</param>
	/// <param name="styleFlags">Font style flags.</param>
	/// <returns>Returns found <c>TrueTypeFont</c> instance or null.</returns>
	private static TrueTypeFont findFaceByName(FontResolver resolver, boolean strict, String fontName, int styleFlags)
	{
		// Strict mode ignores the passed resolver and always asks the default system provider.
		return strict ? SystemFontProvider.getDefault().resolveFont(fontName, styleFlags, null) :
			resolver.resolveFont(fontName, styleFlags);
	}

	/// <summary>
	/// Adjusts font bold flag
	/// </summary>
	/// <param name="face">Found font face.</param>
	private void adjustBoldFlag(TrueTypeFont face)
	{
		// & 3 & 1 equals & 1. Bit 1 is cleared only when the style has it and the low bit of the
		// face's getAscender() value is 0, and boldStripped records that.
		if (((face.getAscender() ^ (int)(this.styleFlags)) & 3 & 1) == 1)
		{
			if ((styleFlags & 1) == 1)
			{
				boldStripped = true;
				this.styleFlags &= ~1;
			}
		}
	}

	/// <summary>
	/// Weight suffixes list.
	/// </summary>
	private final static List<String> WEIGHT_SUFFIXES = new List<String>();

	static {
		// Suffixes are matched with contains, in this order, and the first hit wins. The leading
		// space limits matches to word starts, so " bold" does not hit "semibold" or "extrabold".
		WEIGHT_SUFFIXES.addItem(" hairline");
		WEIGHT_SUFFIXES.addItem(" ultralight");
		WEIGHT_SUFFIXES.addItem(" extralight");
		WEIGHT_SUFFIXES.addItem(" light");
		WEIGHT_SUFFIXES.addItem(" normal");
		WEIGHT_SUFFIXES.addItem(" medium");
		WEIGHT_SUFFIXES.addItem(" demibold");
		WEIGHT_SUFFIXES.addItem(" bold");
		WEIGHT_SUFFIXES.addItem(" ultrabold");
		WEIGHT_SUFFIXES.addItem(" extrabold");
		WEIGHT_SUFFIXES.addItem(" heavy");
		WEIGHT_SUFFIXES.addItem(" condensed");
		WEIGHT_SUFFIXES.addItem(" semicondensed");
		WEIGHT_SUFFIXES.addItem(" semibold");
		WEIGHT_SUFFIXES.addItem(" semilight");
	}

	/// <summary>
	/// Finds the first weight suffix contained in the lower-cased name.
	/// </summary>
	private static boolean matchWeightSuffix(String fullName, String[] mask, int[] maskIdx)
	{
		// Results go out through one-element arrays, which stay null and -1 when nothing matches.
		mask[0] = null;
		maskIdx[0] = -1;

		fullName = StringHelper.toLowerCase(fullName);
		Iterator iterator = WEIGHT_SUFFIXES.iterator();
		try
		{
			while (iterator.hasNext())
			{
				String suffix = (String) iterator.next();
				if (StringHelper.contains(fullName, suffix))
				{
					mask[0] = suffix;
					// The index is into the lower-cased name; for example, " semibold" in "foo
					// semibold" is at 3.
					maskIdx[0] = StringHelper.indexOf(fullName, suffix);
					return true;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		return false;
	}
}
