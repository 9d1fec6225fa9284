/*
 * Reads a control element for a host node. parseAttributes looks the element's control id up in
 * the context's list stack, then walks every attribute, copying width and height onto the found
 * form and warning about the rest. readShapeExtras then consumes the child elements. Only when the
 * found form is a CheckBoxSource does parse append a check-box field to the host with the given
 * flags and style.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Creates CheckBoxField from control element.
 */
final class ControlElementParser {
    /**
     * Maps attribute local names to the case numbers matched in parseAttributes.
     */
    private static final KeywordTable KNOWN_ATTRIBUTES;

    // ----------------------------------------------------------------------
    static void parse(ReaderContext ctx, CompositeNode host, AttrSet flags, Style style) {
        ChartElementSize form;
        // Cleared before the attribute loop so a style name left from an earlier element does not
        // carry over; ctx.readStyleName may set it again from this element.
        ctx.setStyleName(null);

        // Read control attributes and find target form.

        form = parseAttributes(ctx);

        // Report glue-point, desc and title subelements; skip the others.

        readShapeExtras(ctx);

        // A null form, from an id that was not found, fails instanceof, so nothing is appended,
        // though the child elements have already been consumed.
        if (form instanceof CheckBoxSource) {
            OdtFieldConverter.appendCheckBoxField(ctx, host, ObjectUtil.cast(form, CheckBoxSource.class), flags, style);
        }
    }

    // ----------------------------------------------------------------------
    private static ChartElementSize parseAttributes(ReaderContext ctx) {
        ChartElementSize form;
        XmlElementReader rdr;

        rdr = ctx.getReader();
        String id = rdr.getAttribute("control", "");
        // If the id is not found, the remaining attributes are left unread and null is returned.
        if ((form = ctx.getListStack().findElement(id)) == null) {
            return null;
        }

        // moveToStart rewinds, so the control attribute already read is visited again; case 0
        // ignores it.
        for (rdr.moveToStart(); rdr.hasMore();) {
            if (ctx.readStyleName(rdr)) {
                continue;
            }

            switch (KNOWN_ATTRIBUTES.indexOf(rdr.getLocalName()))
            {
            case 0:
                break;
            case 1:
                // Lengths are converted to points by CssLengthParser before being stored on the
                // form.
                form.setWidth(CssLengthParser.parsePoints(rdr.getValue()));
                break;
            case 2: {
                form.setHeight(CssLengthParser.parsePoints(rdr.getValue()));
                break;
            }
            // Attributes known to the table but not imported each produce the same import warning,
            // once per attribute.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                ctx.warnImportTag(256, false, "control");
                break;
            }
            // Any index outside 0 to 19, that is any name not in the table, is reported as
            // unexpected and the loop continues.
            default:
                ctx.warnUnexpectedTag("control", rdr.getLocalName());
                break;
            }
        }

        return form;
    }

    private static void readShapeExtras(ReaderContext ctx) {
        XmlElementReader rdr;
        rdr = ctx.getReader();

        // Keeps going while the reader is still within the control element.
        while (rdr.isAtElement("control"))
        {
            String localName;
            localName = rdr.getLocalName();
            if ("glue-point".equals(localName) || "desc".equals(localName) || "title".equals(localName))
            {
                ctx.warnImportTag(1, true, "control");
            } else {
                // Children other than glue-point, desc and title are skipped whole, with no
                // warning.
                rdr.skipElement();
            }
        }
    }

    // ----------------------------------------------------------------------
    static {
        // Position in this list is the index the switch in parseAttributes matches, so inserting
        // or reordering entries shifts every later case.
        KNOWN_ATTRIBUTES = new KeywordTable("control", // 0
                "width", // 1
                "height", // 2
                "style-name", // 3
                "caption-id", // 4
                "class-names", // 5
                "id", // 6
                "layer", // 7
                "name", // 8
                "text-style-name", // 9
                "transform", // 10
                "z-index", // 11
                "x", // 12
                "y", // 13
                "end-cell-address", // 14
                "end-x", // 15
                "end-y", // 16
                "table-background", // 17
                "anchor-page-number", // 18
                "anchor-type" // 19
        );
    }
}
