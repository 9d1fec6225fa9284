/*
 * Reads an ODF style:section-properties element into a section node, first its attributes and then
 * its child elements, both matched by index against one shared name table. Only
 * dont-balance-text-columns and the columns child change the result; other known names raise
 * import warnings, and unknown ones are warned about or skipped. The collected properties become
 * the node's owner only when a child added something.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class SectionPropertiesReader2 {
    /**
     * The position of each name matters: the switch cases below match on indices 0 to 6 for
     * attributes and 7 to 9 for children.
     */
    private static final KeywordTable sectionAttributeNames = new KeywordTable("dont-balance-text-columns",

            "background-color", "margin-left", "margin-right", "editable", "protect", "writing-mode", "columns",
            "background-image", "notes-configuration");

    static void readSectionProperties(ReaderContext context, OwnedStyleNode rtfNode) {
        PropertyCollection properties = new PropertyCollection();
        readSectionAttributes(context, rtfNode);
        readSectionChildren(context, properties);
        // An empty collection is dropped, which leaves the node's owner untouched.
        if (properties.getCount() > 0)
            rtfNode.setOwner(properties);
    }

    private static void readSectionAttributes(ReaderContext context, OwnedStyleNode rtfNode) {
        CssInlineStyle reader = context.getReader();
        while (reader.moveNext()) {
            switch (sectionAttributeNames.indexOf(reader.getLocalName())) {
                case 0: // dont-balance-text-columns : "false";
                    // Only the literal value false disables the node; true or any other value
                    // leaves it as it is.
                    if ("false".equals(reader.getValue()))
                        rtfNode.setEnabled(false);
                    break;

                case 1: // background-color 
                case 2: // margin-left 
                case 3: // margin-right 
                case 4: // editable 
                case 5: // protect 
                case 6: // writing-mode 
                    // These attributes are recognized but not imported. Each warns with code 0x100
                    // and the false flag, and parsing moves on.
                    context.warnImportTag((int) 0x100, false, "style:section-properties");
                    continue;

                default:
                    // Any other attribute is reported by its local name.
                    context.warnUnexpectedTag("style:section-properties", reader.getLocalName());
                    continue;
            }
        }
    }

    private static void readSectionChildren(ReaderContext context, PropertyCollection section) {
        CssInlineStyle reader = context.getReader();
        // Loops over the children while the reader stays at section-properties.
        while (reader.isAt("section-properties")) {
            switch (sectionAttributeNames.indexOf(reader.getLocalName())) {
                case 7:
                    // Column layout is the one child read into the collection, and so the only
                    // thing that can make it non-empty.
                    SectionLayoutParser.readColumnLayout(context, section);
                    break;

                case 8: // background-image 
                    // background-image warns with code 1 and notes-configuration with 0x100; both
                    // pass true as the flag.
                    context.warnImportTag((int) 1, true, "style:section-properties");
                    continue;
                case 9: // notes-configuration 
                    context.warnImportTag((int) 0x100, true, "style:section-properties");
                    continue;

                default:
                    // Any other child is skipped without a warning.
                    reader.skipElement();
                    continue;
            }
        }
    }
}
