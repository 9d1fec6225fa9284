/*
 * Derives text styling for tagged text elements. resolveTextState feeds StructureTextState values
 * into one result in a fixed order: the element's own state, then each text ancestor's state going
 * upward, then the standard style for the structure type of the outermost text element, and last
 * the state held by the element's tagged content. getTextState and getMarginInfo2 both run that
 * merge and expose different parts of the result. getStandardStyle supplies built-in defaults for
 * each structure type, and getLinkStyle returns a small state that sets only color and underline.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tagging;

import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.MarginInfo;
import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureTypeStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.Element;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ITextElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureTextState;

public class TextStyles
{
	static StructureTextState resolveTextState(ITextElement textElement)
	{
		final StructureTextState state = new StructureTextState();
		
		ITextElement current = textElement;
		// Tracks the last non-null text element reached. After the loop it is the outermost text
		// ancestor, or the element itself when it has none.
		ITextElement highest = textElement;
		
		while (current != null)
		{
			// How each update combines with earlier values is up to StructureTextState.update;
			// this method only fixes the order of the calls.
			state.update(current.getStructureTextState());
			
			current = TaggedElements.findTextAncestor(TypeConverter.cast(current, Element.class));
			
			if (current != null)
			{
				highest = current;
			}
		}
		
		// The standard style comes from the outermost text element's structure type, not the
		// starting element's, and the cast expects that element to be a StructureElement.
		state.update(resolveStructureState(TypeConverter.cast(highest, StructureElement.class)));
		state.update(TypeConverter.cast(textElement, Element.class).getTaggedContent().getStructureTextState());
		
		return state;
	}
	
	/**
	 * Runs the full merge on every call, so any change in the element tree or tagged content is
	 * picked up without a cache.
	 */
	public static TextState getTextState(ITextElement textElement)
	{
		StructureTextState state = resolveTextState(textElement);
		return state.createTextState();
	}
	
	public static MarginInfo getMarginInfo2(ITextElement textElement)
	{
		StructureTextState state = resolveTextState(textElement);
		return state.getMarginInfo();
	}
	
	static StructureTextState resolveStructureState(StructureElement structureElement)
	{
		return getStandardStyle(structureElement.getStructureType());
	}
	
	/**
	 * Headings H and H1 to H6 share embedded Arial, a gray 0.3 foreground and font style 1, and
	 * differ only in size and margins; H3, for example, gets size 14 and margins (0, 6, 0, 6).
	 * Every other type, including null, gets embedded Times New Roman, black, style 0, size 12 and
	 * margins (0, 2, 0, 2).
	 */
	public static StructureTextState getStandardStyle(StructureTypeStandard structureType)
	{
		StructureTextState state = new StructureTextState();
		
		if (structureType == StructureTypeStandard.H || structureType == StructureTypeStandard.H1 || structureType == StructureTypeStandard.H2 || structureType == StructureTypeStandard.H3 || structureType == StructureTypeStandard.H4 || structureType == StructureTypeStandard.H5 || structureType == StructureTypeStandard.H6)
		{
			state.setFont(FontRepository.findFont("Arial"));
			state.getFont().setEmbedded(true);
			state.setForegroundColor(new Color(new double[]
			{0.3d, 0.3d, 0.3d}));
			state.setFontStyle(1);
			// Note that H and H2 both get size 16 but different margins, 9 versus 7.
			if (structureType == StructureTypeStandard.H)
			{
				state.setFontSize(16f);
				state.setMarginInfo(new MarginInfo(0, 9, 0, 9));
			}
			else if (structureType == StructureTypeStandard.H1)
			{
				state.setFontSize(18f);
				state.setMarginInfo(new MarginInfo(0, 9, 0, 9));
			}
			else if (structureType == StructureTypeStandard.H2)
			{
				state.setFontSize(16f);
				state.setMarginInfo(new MarginInfo(0, 7, 0, 7));
			}
			else if (structureType == StructureTypeStandard.H3)
			{
				state.setFontSize(14f);
				state.setMarginInfo(new MarginInfo(0, 6, 0, 6));
			}
			else if (structureType == StructureTypeStandard.H4)
			{
				state.setFontSize(12f);
				state.setMarginInfo(new MarginInfo(0, 5, 0, 5));
			}
			else if (structureType == StructureTypeStandard.H5)
			{
				state.setFontSize(10f);
				state.setMarginInfo(new MarginInfo(0, 4, 0, 4));
			}
			else if (structureType == StructureTypeStandard.H6)
			{
				state.setFontSize(9f);
				state.setMarginInfo(new MarginInfo(0, 3, 0, 3));
			}
		}
		else
		{
			state.setFont(FontRepository.findFont("Times New Roman"));
			state.getFont().setEmbedded(true);
			state.setForegroundColor(new Color(new double[]
			{0, 0, 0}));
			state.setFontStyle(0);
			state.setFontSize(12);
			state.setMarginInfo(new MarginInfo(0, 2, 0, 2));
		}
		
		return state;
	}
	
	public static StructureTextState getLinkStyle()
	{
		// Only the foreground color and underline are set. Every other property stays at the value
		// a new StructureTextState starts with.
		StructureTextState state = new StructureTextState();
		state.setForegroundColor(Color.getBlue());
		state.setUnderline(new Boolean(true));
		return state;
	}
}
