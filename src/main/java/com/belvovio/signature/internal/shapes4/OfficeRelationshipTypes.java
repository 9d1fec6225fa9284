package com.belvovio.signature.internal.shapes4;

/**
 * Relationship type URIs under the Strict Open XML namespace prefix. Packages match relationship
 * types as whole strings, so changing any character in a value means the related part is no longer
 * recognised by that type.
 */
class OfficeRelationshipTypes extends OoxmlRelationshipTypes
{
    /**
     * Extended properties
     *
     * @return {@link String}
     */
    @Override
    String getExtendedPropertiesRelationship()
    {
        // Extended and custom properties take the Strict prefix, unlike core properties.
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/extendedProperties";
    }

    /**
     * Meta data core properties
     *
     * @return {@link String}
     */
    @Override
    String getCorePropertiesRelationship()
    {
        // Core properties use the package-level namespace shared by Strict and Transitional
        // packages, not the Strict prefix used by most values here.
        return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    }

    /**
     * Custom properties
     *
     * @return {@link String}
     */
    @Override
    String getCustomPropertiesRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/customProperties";
    }

    /**
     * Office Document
     *
     * @return {@link String}
     */
    @Override
    String getOfficeDocumentRelationship()
    {
        // This is the root relationship that points from the package to its main document part.
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument";
    }

    /**
     * Shared String
     *
     * @return {@link String}
     */
    @Override
    String getSharedStringsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/sharedStrings";
    }

    /**
     * Styles
     *
     * @return {@link String}
     */
    @Override
    String getStylesRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/styles";
    }

    /**
     * Worksheet
     *
     * @return {@link String}
     */
    @Override
    String getWorksheetRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/worksheet";
    }

    /**
     * Chartsheet
     *
     * @return {@link String}
     */
    @Override
    String getChartsheetRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/chartsheet";
    }

    /**
     * Dialogsheet
     *
     * @return {@link String}
     */
    @Override
    String getDialogsheetRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/dialogsheet";
    }

    /**
     * Macrosheet
     *
     * @return {@link String}
     */
    @Override
    String getMacrosheetRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/xlMacrosheet";
    }

    /**
     * International Macrosheet
     *
     * @return {@link String}
     */
    @Override
    String getIntlMacrosheetRelationship()
    {
        // The international macro sheet type lives in a Microsoft extension namespace, so it also
        // differs from the Strict prefix.
        return "http://schemas.microsoft.com/office/2006/relationships/xlIntlMacrosheet";
    }

    /**
     * Theme
     *
     * @return {@link String}
     */
    @Override
    String getThemeRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/theme";
    }

    /**
     * theme Override
     *
     * @return {@link String}
     */
    @Override
    String getThemeOverrideRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/themeOverride";
    }

    /**
     * Drawing
     *
     * @return {@link String}
     */
    @Override
    String getDrawingRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/drawing";
    }

    /**
     * Printer Settings
     *
     * @return {@link String}
     */
    @Override
    String getPrinterSettingsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/printerSettings";
    }

    /**
     * Table
     *
     * @return {@link String}
     */
    @Override
    String getTableRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/table";
    }

    /**
     * Comments
     *
     * @return {@link String}
     */
    @Override
    String getCommentsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/comments";
    }

    /**
     * External Link
     *
     * @return {@link String}
     */
    @Override
    String getExternalLinkRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/externalLink";
    }

    /**
     * External Link Path
     *
     * @return {@link String}
     */
    @Override
    String getExternalLinkPathRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/externalLinkPath";
    }

    /**
     * Image
     *
     * @return {@link String}
     */
    @Override
    String getImageRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/image";
    }

    /**
     * Calc Chain
     *
     * @return {@link String}
     */
    @Override
    String getCalcChainRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/calcChain";
    }

    /**
     * HyperLink
     *
     * @return {@link String}
     */
    @Override
    String getHyperlinkRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/hyperlink";
    }

    /**
     * Chart
     *
     * @return {@link String}
     */
    @Override
    String getChartRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/chart";
    }

    /**
     * Ole Object
     *
     * @return {@link String}
     */
    @Override
    String getOleObjectRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/oleObject";
    }

    /**
     * Package
     *
     * @return {@link String}
     */
    @Override
    String getPackageRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/package";
    }

    /**
     * Connections
     *
     * @return {@link String}
     */
    @Override
    String getConnectionsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/connections";
    }

    /**
     * Pivot Cache Definition
     *
     * @return {@link String}
     */
    @Override
    String getPivotCacheDefinitionRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/pivotCacheDefinition";
    }

    /**
     * Pivot Cache Records
     *
     * @return {@link String}
     */
    @Override
    String getPivotCacheRecordsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/pivotCacheRecords";
    }

    /**
     * Pivot Table
     *
     * @return {@link String}
     */
    @Override
    String getPivotTableRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/pivotTable";
    }

    /**
     * Xml Maps
     *
     * @return {@link String}
     */
    @Override
    String getXmlMapsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/xmlMaps";
    }

    /**
     * Table Single Cells
     *
     * @return {@link String}
     */
    @Override
    String getTableSingleCellsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/tableSingleCells";
    }

    /**
     * Query Table
     *
     * @return {@link String}
     */
    @Override
    String getQueryTableRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/queryTable";
    }

    /**
     * Chart User Shapes
     *
     * @return {@link String}
     */
    @Override
    String getChartUserShapesRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/chartUserShapes";
    }

    /**
     * User names
     *
     * @return {@link String}
     */
    @Override
    String getUsernamesRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/usernames";
    }

    /**
     * Revision Headers
     *
     * @return {@link String}
     */
    @Override
    String getRevisionHeadersRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/revisionHeaders";
    }

    /**
     * Revision Log
     *
     * @return {@link String}
     */
    @Override
    String getRevisionLogRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/revisionLog";
    }

    /**
     * Custom Xml
     *
     * @return {@link String}
     */
    @Override
    String getCustomXmlRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/customXml";
    }

    /**
     * Custom Xml Properties
     *
     * @return {@link String}
     */
    @Override
    String getCustomXmlPropsRelationship()
    {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships/customXmlProps";
    }


}
