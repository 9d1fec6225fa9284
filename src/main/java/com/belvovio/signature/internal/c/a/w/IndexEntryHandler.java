/*
 * Turns the parts of an RTF index entry into the switch text of an XE field code. handleNode
 * records the bold, italic, identifier and bookmark keywords, and visitNode stores the text of
 * child groups of type 133 and 134, which createChild routes back to this handler.
 * writeFieldResult then appends a switch for each value found. For context type 132, process opens
 * the field and end closes it.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Handler for \xe field of Index.
 */

final class IndexEntryHandler extends FieldCodeHandler {
    // \bxe, \ixe
    private boolean bold;

    private boolean italic;

    // \xef
    private String identifier;

    private String textArg;

    private String rangeArg;

    // \yxe, \*\pxe
    private String bookmarkArg;

    /**
     * Lookup returns the position in this list, 0 to 4, which the cases in handleNode rely on.
     */
    private static final KeywordTable keywords = new KeywordTable("\\bxe",

            "\\ixe",

            "\\xef",

            "\\yxe",

            "\\*\\pxe");

    IndexEntryHandler(RtfFieldContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute attribute) throws Exception {
        if (this.getContext().getType() == 132) {
            this.beginField();
        }

        // hasPendingFlush stays true on the owner from here until end has run the base end.
        owner.hasPendingFlush = true;
        super.process(attribute);
    }

    @Override
    final void end() throws Exception {
        if (this.getContext().getType() == 132) {
            this.endField();
        }

        super.end();
        owner.hasPendingFlush = false;
    }

    @Override
    final void handleNode(RtfAttribute attribute) throws Exception {
        // Outside type 132 the base class sees every node and the switch still records index
        // keywords; inside 132 only keywords not in the table reach the base class.
        if (this.getContext().getType() != 132) {
            super.handleNode(attribute);
        }

        switch (keywords.lookup(attribute.getName())) {
            case 0: // \bxe
                bold = true;
                break;
            case 1: // \ixe
                italic = true;
                break;
            case 2: // \xef
                // the parameter is a character code
                identifier = Character.toString((char) attribute.parseInt());
                break;
            case 3: // \yxe
            case 4: // \*\pxe
                // Both keywords fill the same field, so the later one wins.
                bookmarkArg = attribute.getText();
                break;
            default:
                if (this.getContext().getType() == 132) {
                    super.handleNode(attribute);
                }
                break;
        }
    }

    @Override
    final void visitNode(RtfAttribute attribute) throws Exception {
        switch (this.getContext().getType()) {
            case 133:
                textArg = attribute.getText();
                break;
            case 134:
                rangeArg = attribute.getText();
                break;
            default:
                super.visitNode(attribute);
                break;
        }

    }

    @Override
    protected final void writeFieldResult() throws Exception {
        if (bold) {
            this.getStyles2().append("\\b ");
        }

        if (italic) {
            this.getStyles2().append("\\i ");
        }

        // For example, identifier A appends \f "A" and a trailing space; values that fail hasText
        // add nothing.
        if (StringUtil2.hasText(identifier)) {
            this.getStyles2().append(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\\f \"{0}\" ", identifier));
        }

        if (StringUtil2.hasText(textArg)) {
            this.getStyles2().append(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\\t \"{0}\" ", textArg));
        }

        if (StringUtil2.hasText(rangeArg)) {
            this.getStyles2().append(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\\r \"{0}\" ", rangeArg));
        }

        if (StringUtil2.hasText(bookmarkArg)) {
            this.getStyles2().append(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("\\y \"{0}\" ", bookmarkArg));
        }
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement node) throws Exception {
        switch (node.getType()) {
            case 133:
            case 134:
                // Child groups of type 133 and 134 stay with this handler, so their text reaches
                // visitNode here instead of a handler from the base class.
                return this;
            default:
                return super.createChild(node);
        }
    }

    @Override
    protected final String getFieldCode() {
        return " XE ";
    }

    // escapes plain colons while keeping already escaped ones
    static String escapeColons(String input) {
        // Trace: a\:b:c becomes aU+E001b:c, then aU+E001b\:c, then a:b\:c; a null input throws
        // NullPointerException.
        return input.replace("\\:", Character.toString('\uE001')).replace(":", "\\:").replace(Character.toString('\uE001'), ":");
    }
}
