/*
 * Supplies the namespace URIs for the strict conformance form of Office Open XML, overriding the
 * NamespaceSet getters one URI per part type.
 */
package com.belvovio.signature.internal.shapes4;

class OoxmlNamespaces extends NamespaceSet {
    @Override
    String getExtendedPropertiesNs() {
        return "http://purl.oclc.org/ooxml/officeDocument/extendedProperties";
    }

    @Override
    String getVTypesNs() {
        return "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes";
    }

    @Override
    String getCustomPropertiesNs() {
        return "http://purl.oclc.org/ooxml/officeDocument/customProperties";
    }

    @Override
    String getRelationshipsNs() {
        return "http://purl.oclc.org/ooxml/officeDocument/relationships";
    }

    @Override
    String getSpreadsheetNs() {
        return "http://purl.oclc.org/ooxml/spreadsheetml/main";
    }

    @Override
    String getDrawingNs() {
        return "http://purl.oclc.org/ooxml/drawingml/main";
    }

    @Override
    String getSpreadsheetDrawingNs() {
        return "http://purl.oclc.org/ooxml/drawingml/spreadsheetDrawing";
    }

    @Override
    String getChartNs() {
        return "http://purl.oclc.org/ooxml/drawingml/chart";
    }

    @Override
    String getCustomXmlNs() {
        return "http://purl.oclc.org/ooxml/officeDocument/customXml";
    }

    /**
     * Unlike the other URIs, this one is not on the strict-conformance host and is returned
     * unchanged from the extension namespace.
     */
    @Override
    String getModel3dNs() {
        return "http://schemas.microsoft.com/office/drawing/2017/model3d";
    }
}
