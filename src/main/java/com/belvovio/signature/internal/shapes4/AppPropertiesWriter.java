/*
 * Writes an XML Properties document from the workbook's built-in document properties and its
 * worksheet list. The root declares the extended-properties namespace as default and a vt prefix
 * for variant types. The constructor keeps the package context, whose namespaces supply the URIs,
 * and its workbook. renderPath then writes each element in a fixed order and closes the writer
 * when done.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;

import java.util.Iterator;

/**
 * Application properties writer
 */
class AppPropertiesWriter extends AbstractPathRenderer
{
    private Workbook workbook;
    private OpcPackage context;

    /**
     * The workbook is read from the context once here, so a later change to context.workbook does
     * not reach this writer.
     */
    AppPropertiesWriter(OpcPackage context)
    {
        this.context = context;
        this.workbook = context.workbook;
    }

    @Override
    void renderPath(XmlWriter writer) throws Exception
    {
        // When settings are disabled, nothing is written and the writer is left open, unlike the
        // normal path, which closes it.
        if (workbook.settings.isDisabled())
            return;
        writer.setIndent(true);
        writer.writeStartDocument(true);
        writer.writeStartElement("Properties");
        writer.writeAttribute("xmlns", null, context.namespaces.getExtendedPropertiesNamespace());//extended properties
        writer.writeAttribute("xmlns", "vt", null, context.namespaces.getVTypesNamespace());//vtypes

        BuiltInDocumentPropertyCollection properties = workbook.getWorksheets().getBuiltInDocumentProperties();
        String appName = properties.getNameOfApplication();
        // A null or empty application name falls back to a fixed default name.
        if (StringUtil.isNullOrEmpty(appName))
        {
            appName = "Microsoft Excel";
        }
        writer.writeElement("Application", appName);
        // The version stays at this default unless the stored Version has a dot and a whole-number
        // major part of at least 12: "16.0000" is kept, while "11.5", or "16" with no dot, falls
        // back.
        String appVersion = "14.0300";
        if (properties.contains("Version"))
        {
            String version = StringBuilderUtil.valueOf(properties.get("Version"));
            int dotIndex = version.indexOf(".");
            if (dotIndex != -1 && SeriesIndexMapper.parseInt(version.substring(0, 0 + dotIndex)) >= 12)
            {
                appVersion = version;
            }
        }

        if (StringUtil.isNullOrEmpty(appVersion))
        {
            appVersion = "14.0300";
        }
        writer.writeElement("AppVersion", appVersion);
        // DocSecurity is always written, even when zero, while the counters further down are
        // written only when positive.
        writer.writeElement("DocSecurity", Convert2.intToString(properties.getDocSecurity()));
        // Optional flags are written only when the property is present in the collection, as the
        // literal "true" or "false".
        if (properties.contains("ScaleCrop"))
        {
            writer.writeElement("ScaleCrop", properties.getScaleCrop() ? "true" : "false");
        }

        // HeadingPairs declares one group labelled Worksheets with the sheet count. TitlesOfParts
        // then lists each sheet name in iteration order, with its size attribute taken from
        // getCount rather than from the names written.
        if (properties.hasHeadingPairs)
        {
            writer.writeStartElement("HeadingPairs");
            writer.writeStartElement("vt:vector");
            // Size 2 counts the two variants that follow: the label and the number.
            writer.writeAttribute("size", "2");
            writer.writeAttribute("baseType", "variant");
            writer.writeStartElement("vt:variant");
            writer.writeElement("vt:lpstr", "Worksheets");
            writer.writeEndElement();
            writer.writeStartElement("vt:variant");
            writer.writeElement("vt:i4", Convert2.intToString(workbook.getWorksheets().getCount()));
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeStartElement("TitlesOfParts");
            writer.writeStartElement("vt:vector");
            writer.writeAttribute("size", Convert2.intToString(workbook.getWorksheets().getCount()));
            writer.writeAttribute("baseType", "lpstr");
            Iterator iterator = workbook.getWorksheets().iterator();
            while (iterator.hasNext())
            {
                writer.writeElement("vt:lpstr", ((Worksheet) iterator.next()).getName());
            }
            writer.writeEndElement();
            writer.writeEndElement();
        }
        // Template, Manager and Company are written unconditionally, whatever their values.
        writer.writeElement("Template", properties.getTemplate());
        writer.writeElement("Manager", properties.getManager());
        writer.writeElement("Company", properties.getCompany());
        if (properties.getPages() > 0)
        {
            writer.writeElement("Pages", Convert2.intToString(properties.getPages()));
        }
        if (properties.getWords() > 0)
        {
            writer.writeElement("Words", Convert2.intToString(properties.getWords()));
        }
        if (properties.getCharacters() > 0)
        {
            writer.writeElement("Characters", Convert2.intToString(properties.getCharacters()));
        }
        if (properties.getLines() > 0)
        {
            writer.writeElement("Lines", Convert2.intToString(properties.getLines()));
        }
        if (properties.getParagraphs() > 0)
        {
            writer.writeElement("Paragraphs", Convert2.intToString(properties.getParagraphs()));
        }
        if (properties.getTotalEditingTime() > 0.0)
        {
            // Editing time is multiplied by 60 and truncated, so 1.5 becomes "90" and 0.01 becomes
            // "0".
            writer.writeElement("TotalTime", Convert2.intToString((int)(properties.getTotalEditingTime() * 60.0)));
        }
        if (properties.getCharactersWithSpaces() > 0)
        {
            writer.writeElement("CharactersWithSpaces", Convert2.intToString(properties.getCharactersWithSpaces()));
        }
        // HyperlinkBase is skipped when it is absent or equal to the empty string.
        if (properties.contains("HyperlinkBase") && !"".equals(properties.getHyperlinkBase()))
        {
            writer.writeElement("HyperlinkBase", properties.getHyperlinkBase());
        }
        if (properties.contains("LinksUpToDate"))
        {
            writer.writeElement("LinksUpToDate", properties.getLinksUpToDate() ? "true" : "false");
        }
        if (properties.contains("SharedDoc"))
        {
            writer.writeElement("SharedDoc", properties.isSharedDoc() ? "true" : "false");
        }
        if (properties.contains("HyperlinksChanged"))
        {
            writer.writeElement("HyperlinksChanged", properties.isHyperlinksChanged() ? "true" : "false");
        }
        writer.writeEndElement();
        writer.writeEndDocument();
        // The writer is closed here, so the caller must not write to it after this method returns.
        writer.close();
    }
}
