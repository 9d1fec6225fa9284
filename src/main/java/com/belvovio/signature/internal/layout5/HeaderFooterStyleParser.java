/*
 * Reads a header-footer properties style from the importer's reader into a ParagraphContext.
 * Attributes are processed first and child elements second. Attributes shared by all styles are
 * handled by OdfImporter.readStyleAttribute. Of the rest, min-height, height and dynamic-spacing
 * set the indent, spacing and keep-next values. Every other name in the keyword table only
 * produces an import warning, as does a background-image child element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 Header and footer properties parser.
*/
final class HeaderFooterStyleParser
{
    /**
     * Each name's position in this table is the case number used in parseAttributes, so the two
     * must stay in the same order.
     */
    private static final KeywordTable headerFooterAttributes;
    
    static void parse(OdfImporter importer, ParagraphContext props) {
        PropertyCollection frame = new PropertyCollection();
        parseAttributes(importer, props);
        readBackgroundImage(importer);
        if (frame.getCount() > 0) {
// there is some frame properties
            props.setFrame(frame);
        }
        
    }
    
    private static void readBackgroundImage(OdfImporter importer) {
        CssInlineStyle css = importer.getReader();
        while (css.moveToElement("header-footer-properties")) {
// background images are not imported
            if ("background-image".equals(css.getLocalName())) {
                importer.warnImportTag(1, true, "style:header-footer-properties");
            }
            else {
                css.skipElement();
            }
            
        }
        
    }
    
    private static void parseAttributes(OdfImporter importer, ParagraphContext props) {
        CssInlineStyle css = importer.getReader();
        while (css.moveToAttribute()) {
            // A true result means the shared reader handled this attribute, so it is not looked up
            // in the table.
            if (OdfImporter.readStyleAttribute(css, props.getTabStops())) {
                continue;
            }
            
            // indexOf gives the attribute's position in the table; for example "height" gives 1,
            // which sets the spacing. A name whose index matches no case falls to default and is
            // reported as unexpected.
            switch (headerFooterAttributes.indexOf(css.getLocalName())) {
                case (0): {  // min-height
                    props.setIndent(CssLengthParser.parseLength(css.getValue()));
                    break;
                }
                case (1): {  // height
                    props.setSpacing(CssLengthParser.parseLength(css.getValue()));
                    break;
                }
                case (2): {  // dynamic-spacing
                    // The comparison is exact and case-sensitive, so only "true" sets keep-next;
                    // any other value, such as "TRUE", clears it.
                    props.setKeepNext(("true".equals(css.getValue())));
                    break;
                }
                // Cases 3 through 18 have empty bodies and fall through to case 19.
                // Background-color and every border, padding and border-line-width attribute
                // therefore give the same warning as shadow and are not applied.
                case (3): {  // background-color
                }
                case (4): {  // border
                }
                case (5): {  // border-bottom
                }
                case (6): {  // border-left
                }
                case (7): {  // border-right
                }
                case (8): {  // border-top
                }
                case (9): {  // padding
                }
                case (10): {  // padding-bottom
                }
                case (11): {  // padding-left
                }
                case (12): {  // padding-right
                }
                case (13): {  // padding-top
                }
                case (14): {  // border-line-width
                }
                case (15): {  // border-line-width-bottom
                }
                case (16): {  // border-line-width-left
                }
                case (17): {  // border-line-width-right
                }
                case (18): {  // border-line-width-top
                }
                case (19): {  // shadow
                    importer.warnImportTag(256, false, "style:header-footer-properties");
                    break;
                }
                default: {
                    importer.warnUnexpectedTag("style:header-footer-properties", css.getLocalName());
                    break;
                }
            }
        }
        
    }
    
    static {
        headerFooterAttributes = new KeywordTable("min-height", "height", "dynamic-spacing", "background-color", "border", "border-bottom", "border-left", "border-right", "border-top", "padding", "padding-bottom", "padding-left", "padding-right", "padding-top", "border-line-width", "border-line-width-bottom", "border-line-width-left", "border-line-width-right", "border-line-width-top", "shadow");
    }
}
