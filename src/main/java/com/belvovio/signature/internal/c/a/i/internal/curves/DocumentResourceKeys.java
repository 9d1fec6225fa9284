/*
 * Supplies the named-key layout of the text resource dictionary: dotted paths such as
 * "Model.Text", enum-derived property keys, and the full-form default style, paragraph and color
 * data. Txt2Resource.detectVersion returns this implementation when the top-level dictionary has a
 * "DocumentResources" key and no "1" key. Callers then read their paths through the ResourceKeys
 * interface.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.resources2.ResourceLoader;

public class DocumentResourceKeys implements ResourceKeys
{
	@Override
	public final String getDocumentResourcesKey()
	{
		return "DocumentResources";
	}

	@Override
	public final String getTextObjectsKey()
	{
		return "DocumentObjects.TextObjects";
	}

	@Override
	public final String getFrameResourceKey()
	{
		// The [0] segment selects the first element of the Frames list, so only the first frame's
		// resource is addressed.
		return "View.Frames[0].Resource";
	}

	@Override
	public final String getTextFrameResourcesKey()
	{
		return "DocumentResources.TextFrameSet.Resources";
	}

	@Override
	public final String getResourceKey()
	{
		return "Resource";
	}

	@Override
	public final String getBezierPointsKey()
	{
		return "Bezier.Points";
	}

	@Override
	public final String getFrameMatrixKey()
	{
		return "Data.FrameMatrix";
	}

	@Override
	public final String getModelTextKey()
	{
		return "Model.Text";
	}

	@Override
	public final String getStyleRunArrayKey()
	{
		return "Model.StyleRun.RunArray";
	}

	@Override
	public final String getStyleRunLengthKey()
	{
		return "Length";
	}

	@Override
	public final String getStyleSheetFeaturesKey()
	{
		return "RunData.StyleSheet.Features";
	}

	@Override
	public final String getParagraphRunArrayKey()
	{
		return "Model.ParagraphRun.RunArray";
	}

	@Override
	public final String getParagraphRunLengthKey()
	{
		return "Length";
	}

	@Override
	public final String getStyleFeaturesKey()
	{
		// Style and paragraph features share the name "Features" here, while the legacy layout
		// keys them as "0" and "32".
		return "Features";
	}

	@Override
	public final String getParagraphFeaturesKey()
	{
		return "Features";
	}

	@Override
	public final String getParagraphSheetKey()
	{
		// The three paragraph-sheet getters return the same path here; the legacy layout gives
		// "0.0" for the sheet and "0.0.5" for the other two.
		return "RunData.ParagraphSheet";
	}

	@Override
	public final String getParagraphSheetDataKey()
	{
		return "RunData.ParagraphSheet";
	}

	@Override
	public final String getParagraphSheetPropertiesKey()
	{
		return "RunData.ParagraphSheet";
	}

	@Override
	public final String getRunDataKey()
	{
		return "RunData";
	}

	@Override
	public final String getColorKey()
	{
		return "Color";
	}

	@Override
	public final String getValuesKey()
	{
		return "Values";
	}

	@Override
	public final String getOriginalStyleFeaturesKey()
	{
		return "DocumentObjects.OriginalNormalStyleFeatures";
	}

	@Override
	public final String getOriginalParagraphFeaturesKey()
	{
		return "DocumentObjects.OriginalNormalParagraphFeatures";
	}

	@Override
	public final String getParagraphPropertyKey(int property)
	{
		// Property numbers become names through EnumExtensions, using FormResource for paragraph
		// properties and StyleProperty for style ones; the legacy layout uses the number itself.
		return EnumExtensions.toString(FormResource.class, property);
	}

	@Override
	public final String getStylePropertyKey(int property)
	{
		return EnumExtensions.toString(StyleProperty.class, property);
	}

	@Override
	public final byte[] getDefaultStyleSheetData()
	{
		// Full forms of the default sheets and color are read by resource name; the legacy layout
		// loads the compressed ones.
		return ResourceLoader.readBytes("DefaultStyleSheetDataFull");
	}

	@Override
	public final byte[] getDefaultParagraphSheetData()
	{
		return ResourceLoader.readBytes("DefaultParagraphSheetDataFull");
	}

	@Override
	public final byte[] getDefaultColorData()
	{
		return ResourceLoader.readBytes("DefaultColorDataFull");
	}
}
