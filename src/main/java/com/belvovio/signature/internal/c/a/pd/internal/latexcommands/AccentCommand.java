/*
 * Composes a LaTeX accent command such as \hat{...}. accepts looks up the command name in the
 * ACCENTS table. compose reads the braced argument and parses it with the shared formula maker,
 * builds the accent glyph and a placeholder glyph, and shifts the accent above the argument. The
 * result is the argument's elements followed by the wrapped accent. compose also moves the
 * caller's x position to the argument's right edge and stores endIndex.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.model.GlyphMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.BoundsKind;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Coordinates;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Delimiter;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaGroup;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.LinkedList;
import java.util.List;

public final class AccentCommand extends TextComposer
{
	/**
	 * Reference glyph; its height is subtracted from the accent's vertical shift in placeAccent.
	 */
	private static final String PLACEHOLDER = "x";

	/**
	 * Factory used to create the accent and placeholder glyphs.
	 */
	private ElementFactory factory;

	/**
	 * Creates a new instance associated with the given
	 * {@link FormulaMaker} instance.
	 * @param maker The formula maker used to parse the accented argument.
	 */
	public AccentCommand(FormulaMaker maker)
	{
		super(maker);
		factory = FactoryBuilder.getInstance().createFactory();
	}
	
	/**
	 * Rows of command name and the text drawn for it. findAccent matches the first entry exactly,
	 * so the names keep their leading backslash.
	 */
	private static final String[][] ACCENTS = 
    {
            { "\\hat", "\u02C6" },
            { "\\check", "\u02C7" },
            { "\\breve", "\u02D8" },
            { "\\acute", "\u02CA" },
            { "\\grave", "\u02CB" },
            { "\\tilde", "\u02DC" },
            { "\\bar", "\u02C9" },
            { "\\vec", " \u20D7" },
            { "\\dot", "\u02D9" },
            { "\\ddot", "\u02D9\u02D9" },
            { "\\widetilde", "\u2053" } 
    };

	@Override
	public boolean accepts(final String text)
	{
		return findAccent(text) != null;
	}

	@Override
	public List<Element2> compose(final String text, final FormulaFont font, final FormulaPosition position, int count)
	{
		// count is the index where the command starts. The name found there selects the table row,
		// so accepts must have returned true, or the row is null and the next line fails.
		final String[] accent = findAccent(LatexParser.extractCommandName(text.substring(count)));
		
		// Skips past the command name, e.g. from 0 to 4 for "\hat", so that argument begins at the
		// braced group.
		count += accent[0].length();
		final String argument = text.substring(count);

		final StringBuilder buffer = new StringBuilder();
		// count advances by one less than the length parseDelimited reports, and that value
		// becomes endIndex.
		count += LatexParser.parseDelimited(argument, buffer, false, Delimiter.CURLY) - 1;
		
		final String expression = buffer.toString();
		buffer.delete(0, buffer.length());
		
		// first, parse the accented argument into separate elements
		final List<Element2> arg = maker.parseFormula(expression, font, new FormulaPosition(position));
		
		// Both glyphs start at the current position in screen coordinates. The accent takes
		// maker.getText() and 0 as its font arguments; the placeholder takes the formula font name
		// and 2.
		final GlyphRun main = factory.createSymbol(accent[1], 
				maker.getCurrentColor(), position.xPos, position.yPos,
				maker.getText(), 0, font.getFontSize(),
				Coordinates.Screen);
		final GlyphRun holder = factory.createSymbol(PLACEHOLDER, 
				maker.getCurrentColor(), position.xPos, position.yPos,
				font.getFontName(), 2, font.getFontSize(),
				Coordinates.Screen);
		

		// position the accent glyph over the argument
		final Element2 accentr = placeAccent( arg, main, holder, font, position.yPos);

		// Builds a new list so the parsed argument list itself is not changed when the accent is
		// appended.
		final List<Element2> result = new LinkedList<Element2>(arg);
		result.add(AppearanceBuilder.wrapNode(accentr));
		// The accent does not widen the result: x advances only to the argument's right bound.
		position.xPos = TextLayoutUtils.getBound(arg, BoundsKind.Right);
		endIndex = count;
		return result;
	}

	private String[] findAccent(String text)
	{
		for (String[] accent : ACCENTS)
		{
			if (accent[0].equals(text))
			{
				// Returns a copy of the row so callers cannot alter the shared table.
				return accent.clone();
			}
		}
		return null;
	}
	
	
	@Override
	public boolean isReady()
	{
		return true;
	}
	
	/**
	 * True only for a one-character text that is a letter; digits and symbols give false.
	 */
	private static boolean isSingleLetter(final GlyphRun element)
	{
		final String s = element.getText();
		if(s.length() != 1)
			return false;
		if(Character.isLetter(s.charAt(0)))
			return true;
		return false;
	}
	
	private static GlyphRun extractGlyph( final List<Element2> elements)
	{
		// Only an argument that parsed to exactly one element of class FormulaGroup (subclasses
		// excluded), itself holding one element, yields a glyph.
		if (elements.size() != 1 || elements.get(0).getClass() != FormulaGroup.class) {
			return null;
		}

		final FormulaGroup group = (FormulaGroup)elements.get(0);
		if (group.size() != 1)
			return null;

		// The cast requires that single element to be a GlyphRun; any other type throws
		// ClassCastException.
		return (GlyphRun)group.get(0);
	}
	
	private static Element2 placeAccent(final List<Element2> toplace,
			final GlyphRun acc, final GlyphRun x, final FormulaFont font, final float trk)
	{
		// the accent is raised by the height of a single-letter argument,
		// or else by the gap between the position and the argument's upper bound;
		// in both cases less the height of the placeholder glyph
		
		final GlyphMetrics accBounds = LatexFonts.getGlyphMetrics(acc.getText().charAt(0), acc.getMetrics());
		final GlyphMetrics baseBounds = LatexFonts.getGlyphMetrics(x.getText().charAt(0), x.getMetrics());
		
		final GlyphRun chr = extractGlyph( toplace);
		final boolean done = chr == null ? false : isSingleLetter(chr);
		// Example: a single letter of height 7 with a placeholder height of 5 gives 2. Otherwise,
		// with trk 10 and an argument upper bound of 3, the shift is 10 - 3 - 5 = 2.
		float verticalShift = (done  ? LatexFonts.getGlyphMetrics(chr.getText().charAt(0), chr.getMetrics()).getHeight()
				: trk - TextLayoutUtils.getBound(toplace, BoundsKind.Up)) 
						- baseBounds.getHeight();
		// safe guard, the shift is never negative
		verticalShift = Math.max( verticalShift, 0f);
		
		// moveDown receives the negated shift, so the accent is raised.
		TextLayoutUtils.moveDown(acc, -verticalShift);
		// now move the accent to the center of the character
		float margin = (TextLayoutUtils.getWidth(toplace.get(0))
				- accBounds.getWidth()) / 2f;
		// A single letter also shifts the accent by (accent height + shift) times tan 13°, e.g. (3
		// + 2) × 0.231 ≈ 1.15.
		if(done)
		{
			// follow the slant of the letter
			margin += (float)((accBounds.getHeight() + verticalShift)
					* Math.tan(TextLayoutUtils.toRadians(13)));
		}
		// The base margin centers the accent over the first element: a width of 10 and an accent
		// width of 4 give 3.
		TextLayoutUtils.moveLeft(acc, margin);

		return acc;
	}

}
