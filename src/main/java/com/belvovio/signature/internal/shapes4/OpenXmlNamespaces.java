/*
 * Holds the XML namespace URIs for relationships and for spreadsheet markup as package-level
 * static strings, so shape code can match element namespaces against them.
 */
package com.belvovio.signature.internal.shapes4;

class OpenXmlNamespaces
{
    static String relationsNamespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    static String spreadsheetNamespace = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    static String spreadsheetNamespace5 = "http://schemas.openxmlformats.org/spreadsheetml/2006/5/main";
    static String microsoftSpreadsheetNamespace2009 = "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main";
    static String microsoftSpreadsheetNamespace2010 = "http://schemas.microsoft.com/office/spreadsheetml/2010/11/main";
}
