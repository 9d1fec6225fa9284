/*
 * Replaces one SmartArt definition (data model, layout, quick style or colors) with a built-in
 * template looked up by enum value. Each public method fetches the template string and throws
 * ArgumentException naming the enum constant when none exists. It then clears the matching slot in
 * the SmartArt's ShapeFormatSettings, wraps the template in a throwaway part under /ppt/diagrams/,
 * and lets the matching reader fill the settings from that part. The four methods differ only in
 * template table, part type, part name and reader.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramColorsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramDataPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramLayoutPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramQuickStylePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Manages applying smartart templates to SmartArt instances
/// </summary>
class SmartArtTemplateApplier
{
    /// <summary>
	/// Reads data model from internal template and set it to SmartArt
	/// </summary>
	/// <param name="smartArt">SmartArt which data model will be changed</param>
	/// <param name="layoutType">Type of new data model</param>
	public static void applyDataModel(ISmartArt smartArt, int layoutType)
    {
        // A null template means this layout type has none; the exception message uses the enum
        // constant's name, and "layoutType" is given as the parameter name.
        String dataTemplate = DataModelTemplates.getTemplate(layoutType);
        if (dataTemplate == null)
        {
            throw new ArgumentException(StringHelper.format("SmartArt data model for layoutType {0} does not exist", new Object[]{EnumFormatter.getName(SmartArtLayoutType.class, layoutType)}), "layoutType");
        }

        // The cast needs the SmartArt implementation of ISmartArt. The old data model is cleared
        // before the template is read, so the reader fills an empty slot.
        ShapeFormatSettings settings = ((SmartArt)smartArt).getFormatSettings();
        settings.setDataModel(null);

        // A new part collection on each call keeps the temporary part apart from the
        // presentation's own parts, and it is not kept after the method returns.
        PresentationPartCollection partCollection = new PresentationPartCollection();
        RelationshipPart part = createPart(partCollection, "tempDataPart", dataTemplate, new DiagramDataPart());

        // The reader gets the SmartArt's presentation and InterruptionToken.getNone() as its
        // context, then writes the parsed data model into settings.
        DataModelXmlHandler handler = new DataModelXmlHandler(part, new ConversionContext2(smartArt.getPresentation(), InterruptionToken.getNone()));
        handler.readDataModel(settings);
    }

    /// <summary>
    /// Reads layout definition from internal template and set it to SmartArt's data model
    /// </summary>
    /// <param name="smartArt">SmartArt which definition will be changed</param>
    /// <param name="layoutType">Type of new layout definition</param>
    public static void applyLayout(ISmartArt smartArt, int layoutType)
    {
        // Same flow as applyDataModel, but it uses the layout template table and clears the layout
        // definition.
        String layoutTemplate = LayoutTemplates.getTemplate(layoutType);
        if (layoutTemplate == null)
        {
            throw new ArgumentException(StringHelper.format("SmartArt layout template for layoutType {0} does not exist", new Object[]{EnumFormatter.getName(SmartArtLayoutType.class, layoutType)}), "layoutType");
        }

        ShapeFormatSettings settings = ((SmartArt)smartArt).getFormatSettings();
        settings.setLayoutDefinition(null);

        PresentationPartCollection partCollection = new PresentationPartCollection();
        // The temporary part is named "tempLayoutPart" and typed as a DiagramLayoutPart.
        RelationshipPart part = createPart(partCollection, "tempLayoutPart", layoutTemplate, new DiagramLayoutPart());

        LayoutDefinitionXmlHandler handler = new LayoutDefinitionXmlHandler(part, new ConversionContext2(smartArt.getPresentation(), InterruptionToken.getNone()));
        handler.readDataModel(settings);
    }

    /// <summary>
    /// Adds style template to SmartArt
    /// </summary>
    /// <param name="smartArt">SmartArt which style will be changed</param>
    /// <param name="quickStyleType">Type of new style</param>
    public static void applyQuickStyle(ISmartArt smartArt, int quickStyleType)
    {
        // Looks up the template by quick style type; the style definition slot is cleared before
        // StyleDefinitionPart reads the template.
        String quickStyleTemplate = QuickStyleTemplates.getTemplate(quickStyleType);
        if (quickStyleTemplate == null)
        {
            throw new ArgumentException(StringHelper.format("SmartArt style for type {0} does not exist", new Object[]{EnumFormatter.getName(SmartArtQuickStyleType.class, quickStyleType)}), "quickStyleType");
        }

        ShapeFormatSettings settings = ((SmartArt)smartArt).getFormatSettings();
        settings.setStyleDefinition(null);

        PresentationPartCollection partCollection = new PresentationPartCollection();
        RelationshipPart part = createPart(partCollection, "tempQuickStylePart", quickStyleTemplate, new DiagramQuickStylePart());

        StyleDefinitionPart parser = new StyleDefinitionPart(part, new ConversionContext2(smartArt.getPresentation(), InterruptionToken.getNone()));
        parser.readStyleDefs(settings);
    }

    /// <summary>
    /// Adds colors template to SmartArt
    /// </summary>
    /// <param name="smartArt">SmartArt which style will be changed</param>
    /// <param name="colorType">Type of new colors style</param>
    public static void applyColors(ISmartArt smartArt, int colorType)
    {
        // Colors variant: the message quotes the enum name in single quotes and gives "colorType"
        // as the parameter name.
        String colorsTemplate = ColorsTemplates.getTemplate(colorType);
        if (colorsTemplate == null)
        {
            throw new ArgumentException(StringHelper.format("SmartArt colors template for colorType \'{0}\' does not exist", new Object[]{EnumFormatter.getName(SmartArtColorType.class, colorType)}), "colorType");
        }

        ShapeFormatSettings settings = ((SmartArt)smartArt).getFormatSettings();
        settings.setColorsDefinition(null);

        PresentationPartCollection partCollection = new PresentationPartCollection();
        RelationshipPart part = createPart(partCollection, "tempColorsPart", colorsTemplate, new DiagramColorsPart());

        ColorsDefSerializer serializer = new ColorsDefSerializer(part, new ConversionContext2(smartArt.getPresentation(), InterruptionToken.getNone()));
        serializer.readColorsDef(settings);
    }

    private static RelationshipPart createPart(PresentationPartCollection partCollection, String name, String template, MimePart contentPart) {
        // The path is "/ppt/diagrams/" + name + ".xml", for example
        // "/ppt/diagrams/tempColorsPart.xml". The content type comes from CompactFormatter for the
        // template text, and the second argument is null.
        return partCollection.createPart("/ppt/diagrams/" + name + ".xml", null, contentPart, CompactFormatter.getInstance().getContentType(template));
    }

}
