/*
 * Supplies the numeric-key layout of the text resource dictionary, in which every path segment is
 * a number, such as "1.1" for the text-object list. Txt2Resource.detectVersion picks it whenever
 * the top-level dictionary contains the key "1", even if "DocumentResources" is also present.
 * Property keys are the property number passed through IntParser.toString, and the default style,
 * paragraph and color data come from compressed resources.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.resources2.ResourceLoader;

public class LegacyResourceKeys implements ResourceKeys
{
	@Override
	public final String getDocumentResourcesKey()
	{
		return "1";
	}

	@Override
	public final String getTextObjectsKey()
	{
		return "1.1";
	}

	@Override
	public final String getFrameResourceKey()
	{
		// Counterpart of View.Frames[0].Resource: it takes element 0 of the list at "1.0", then
		// its "0" entry.
		return "1.0[0].0";
	}

	@Override
	public final String getTextFrameResourcesKey()
	{
		return "0.8.0";
	}

	@Override
	public final String getResourceKey()
	{
		return "0";
	}

	@Override
	public final String getBezierPointsKey()
	{
		return "1.0";
	}

	@Override
	public final String getFrameMatrixKey()
	{
		return "2.2";
	}

	@Override
	public final String getModelTextKey()
	{
		return "0.0";
	}

	@Override
	public final String getStyleRunArrayKey()
	{
		return "0.6.0";
	}

	@Override
	public final String getStyleSheetFeaturesKey()
	{
		return "0.0.6";
	}

	@Override
	public final String getParagraphFeaturesKey()
	{
		return "32";
	}

	@Override
	public final String getParagraphSheetKey()
	{
		return "0.0";
	}

	@Override
	public final String getParagraphSheetDataKey()
	{
		// Paragraph sheet data and paragraph sheet properties share "0.0.5", while the sheet
		// itself is "0.0".
		return "0.0.5";
	}

	@Override
	public final String getParagraphRunLengthKey()
	{
		return "1";
	}

	@Override
	public final String getStyleRunLengthKey()
	{
		return "1";
	}

	@Override
	public final String getParagraphRunArrayKey()
	{
		return "0.5.0";
	}

	@Override
	public final String getStyleFeaturesKey()
	{
		return "0";
	}

	@Override
	public final String getParagraphSheetPropertiesKey()
	{
		return "0.0.5";
	}

	@Override
	public final String getRunDataKey()
	{
		return "0.0";
	}

	@Override
	public final String getColorKey()
	{
		return "0";
	}

	@Override
	public final String getValuesKey()
	{
		return "1";
	}

	@Override
	public final String getOriginalStyleFeaturesKey()
	{
		return "1.2";
	}

	@Override
	public final String getOriginalParagraphFeaturesKey()
	{
		return "1.3";
	}

	@Override
	public final String getParagraphPropertyKey(int property)
	{
		return IntParser.toString(property);
	}

	@Override
	public final String getStylePropertyKey(int property)
	{
		// With setStrokeStyle's property 53, color key "0" and values key "1", the stroke path
		// becomes IntParser.toString(53) followed by ".0.1".
		return IntParser.toString(property);
	}

	@Override
	public final byte[] getDefaultStyleSheetData()
	{
		return ResourceLoader.readBytes("DefaultStyleSheetDataCompressed");
	}

	@Override
	public final byte[] getDefaultParagraphSheetData()
	{
		return ResourceLoader.readBytes("DefaultParagraphSheetDataCompressed");
	}

	@Override
	public final byte[] getDefaultColorData()
	{
		return ResourceLoader.readBytes("DefaultColorDataCompressed");
	}
}
