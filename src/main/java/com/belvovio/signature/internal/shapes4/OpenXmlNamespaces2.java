/*
 * Supplies fixed Office Open XML namespace URIs as NamespaceSet overrides, covering document
 * properties, relationships, DrawingML, charts, custom XML and 3D models. Only the office document
 * namespace varies, depending on a global option.
 */
package com.belvovio.signature.internal.shapes4;

class OpenXmlNamespaces2 extends NamespaceSet
{
    @Override
    String getExtendedPropertiesNs()
    {
        return "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
    }

    @Override
    String getVTypesNs()
    {
        return "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
    }

    @Override
    String getCustomPropertiesNs()
    {
        return "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
    }

    @Override
    String getRelationshipsNs()
    {
        return OpenXmlNamespaces.relationsNamespace;
    }

    @Override
    String getOfficeDocumentNs()
    {
        // NamespaceOptions.useStrictNamespace is read on every call, so changing it affects later
        // lookups. True selects spreadsheetNamespace, and false selects spreadsheetNamespace5.
        if (NamespaceOptions.useStrictNamespace)
        {
            return OpenXmlNamespaces.spreadsheetNamespace;
        }
        else
        {
            return OpenXmlNamespaces.spreadsheetNamespace5;
        }
    }

    @Override
    String getDrawingMainNs()
    {
        return "http://schemas.openxmlformats.org/drawingml/2006/main";
    }

    @Override
    String getSpreadsheetDrawingNs()
    {
        return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    }

    @Override
    String getChartNs()
    {
        return "http://schemas.openxmlformats.org/drawingml/2006/chart";
    }

    @Override
    String getCustomXmlNs()
    {
        return "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
    }

    @Override
    String getModel3dNs()
    {
        return "http://schemas.microsoft.com/office/drawing/2017/model3d";
    }
}
