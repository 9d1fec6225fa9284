/*
 * Loads the built-in document properties of a workbook from an XML part read through a pull
 * reader. checkRootElement first advances once and requires an event of type 1 named Properties,
 * throwing CellsException otherwise. readProperties then walks the root's children until event
 * type 4, mapping each element name through propertyNames to a setter on the workbook's
 * BuiltInDocumentPropertyCollection. Integer fields that fail to parse are left unset, and
 * HeadingPairs is recorded only as present.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.xml.names.ElementName;

class AppPropertiesReader {
    private WorkbookReadContext context = null;

    AppPropertiesReader(WorkbookReadContext context) {
        this.context = context;
    }

    void readProperties(XmlPullReader xpl) throws Exception {
        checkRootElement(xpl);
        // An empty root returns before hasHeadingPairs is cleared, so that flag keeps whatever
        // value it already had.
        if (xpl.isEmpty()) return;
        BuiltInDocumentPropertyCollection props = context.workbook.getWorksheets().getBuiltInDocumentProperties();
        // Cleared up front so it ends true only when a HeadingPairs element is met in the loop
        // below.
        props.hasHeadingPairs = false;
        xpl.enterRoot();

        while (xpl.getEventType() != 4) {
            xpl.next();
            // Any event other than type 1 is passed over with skip, so only elements reach the
            // name lookup.
            if (xpl.getEventType() != 1) {
                xpl.skip();
                continue;
            }

            // Case numbers are positions in propertyNames, so the list and the cases must stay in
            // the same order; any index outside 0 to 18 falls to the default branch and is
            // skipped.
            switch (propertyNames.indexOf(xpl.getName())) {
                case 0:
                    props.setNameOfApplication ( xpl.getText());
                    break;
                case 1:
                    props.setManager ( xpl.getText());
                    break;
                case 2:
                    props.setCompany ( xpl.getText());
                    break;
                case 3:
                    props.setHyperlinkBase ( xpl.getText());
                    break;
                case 4:
                    props.setVersion ( xpl.getText());
                    break;
                case 5:
                    int val = readInt(xpl);
                    // readInt reports unparsable text as -1, so such a value leaves the property
                    // untouched; a literal -1 in the file is dropped the same way.
                    if (val != -1) props.setDocSecurity(val);
                    break;
                case 6:
                    props.setTemplate ( xpl.getText());
                    break;
                case 7:
                    val = readInt(xpl);
                    if (val != -1) props.setPages ( val);
                    break;
                case 8:
                    val = readInt(xpl);
                    if (val != -1) props.setWords ( val);
                    break;
                case 9:
                    val = readInt(xpl);
                    if (val != -1) props.setCharacters ( val);
                    break;
                case 10:
                    val = readInt(xpl);
                    if (val != -1) props.setLines ( val);
                    break;
                case 11:
                    val = readInt(xpl);
                    if (val != -1) props.setParagraphs ( val);
                    break;
                case 12:
                    val = readInt(xpl);
                    // The stored total is the parsed integer divided by 60, so a TotalTime of 90
                    // becomes 1.5.
                    if (val != -1) props.setTotalEditingTime ( ((double) val) / 60.0);
                    break;
                case 13:
                    val = readInt(xpl);
                    if (val != -1) props.setCharactersWithSpaces ( val);
                    break;
                case 14:
                    props.setScaleCrop ( readBoolean(xpl));
                    break;
                case 15:
                    props.setLinksUpToDate ( readBoolean(xpl));
                    break;
                case 16:
                    props.hasHeadingPairs = true;
                    xpl.skip();
                    break;
                case 17:
                    props.setSharedDoc ( readBoolean(xpl));
                    break;
                case 18:
                    props.setHyperlinksChanged ( readBoolean(xpl));
                    break;
                default:
                    xpl.skip();
                    break;
            }
        }
    }

    /**
     * Returns the element text as an int, or -1 when Convert2.parseInt throws for any reason, so
     * callers test for -1 instead of catching.
     */
    private int readInt(XmlPullReader xpl) throws Exception {
        String s = xpl.getText();
        int val = -1;
        try {
            val = Convert2.parseInt(s);
        }
        catch (Exception e) {
            // not a number: keep -1
        }
        return val;
    }

    private boolean readBoolean(XmlPullReader xpl) throws Exception
    {
        return Convert2.parseBoolean(xpl.getText(), true);
    }

    /**
     * The index of each name here is its case number in readProperties, from Application at 0 to
     * HyperlinksChanged at 18.
     */
    private static final ElementName propertyNames = new ElementName("Application", "Manager", "Company", "HyperlinkBase", "AppVersion", "DocSecurity", "Template", "Pages", "Words", "Characters", "Lines", "Paragraphs", "TotalTime", "CharactersWithSpaces", "ScaleCrop", "LinksUpToDate", "HeadingPairs", "SharedDoc", "HyperlinksChanged");

    private void checkRootElement(XmlPullReader xpl) throws  Exception
    {
        xpl.next();

        if (xpl.getEventType() != 1 || !"Properties".equals(xpl.getName())) throw new CellsException(6, "DocPropsApp root element eror");
    }
}
