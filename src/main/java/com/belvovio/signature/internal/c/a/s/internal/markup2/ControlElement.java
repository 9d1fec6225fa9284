/*
 * Models a shape-like element with four attributes and up to four child parts, built either from
 * an XmlReader or empty, and written back with writeTo. Both constructors first set locksText to
 * true and published to false. The reader constructor then overwrites these from attributes and
 * fills the parts from matching children, while the empty constructor creates the nvSpPr and spPr
 * parts up front. writeTo omits attributes equal to those defaults and always writes nvSpPr and
 * spPr, so both must be non-null when it runs. The style and txBody parts are optional, and each
 * can be created at most once through getEffect and getBottomShape.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ControlElement extends AbstractShapeNode {

    private String macro;
    private String textLink;
    private boolean locksText;
    private boolean published;
    private NonVisualShape nonVisualProperties;
    private ShapeProperties5 shapeProperties;
    private StyleRefs style;
    private TextBody textBody;

    /**
     * Indexes 0 to 3 are attribute names and 4 to 7 are child element names; the case numbers in
     * both handlers depend on this order.
     */
    private static final KeywordTable KNOWN_KEYS = new KeywordTable(
            "macro", "textlink", "fLocksText", "fPublished",
            "nvSpPr", "spPr", "style", "txBody");

    public ControlElement(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KNOWN_KEYS.indexOf(key)) {
                    case 0:
                        macro = value;
                        return true;
                    case 1:
                        textLink = value;
                        return true;
                    case 2:
                        locksText = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        published = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Matches the element name at the reader's current position against indexes 4 to
                // 7; if a name repeats, the later child replaces the earlier one, and any other
                // name returns false, leaving that child to readChildren.
                switch (KNOWN_KEYS.indexOf(reader.getName())) {
                    case 4:
                        nonVisualProperties = new NonVisualShape(reader);
                        break;
                    case 5:
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    case 6:
                        style = new StyleRefs(reader);
                        break;
                    case 7:
                        textBody = new TextBody(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates nvSpPr and spPr so writeTo can run at once; style and textBody stay null until
     * getEffect or getBottomShape is called.
     */
    public ControlElement() {
        initDefaults();
        nonVisualProperties = new NonVisualShape();
        shapeProperties = new ShapeProperties5();
    }

    private void initDefaults() {
        locksText = true;
        published = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (macro != null)
            writer.writeAttribute("macro", macro);
        if (textLink != null)
            writer.writeAttribute("textlink", textLink);
        // fLocksText defaults to true, so it is written only when false, and the text is then
        // always "0".
        if (!locksText)
            writer.writeAttribute("fLocksText", (locksText ? "1" : "0"));
        // fPublished defaults to false, so it is written only when true, giving "1".
        if (published)
            writer.writeAttribute("fPublished", (published ? "1" : "0"));
        // Child parts always use the "cdr" prefix, whatever prefix was passed for this element, in
        // the fixed order nvSpPr, spPr, style, txBody.
        nonVisualProperties.writeTo("cdr", writer, "nvSpPr");
        shapeProperties.writeTo("cdr", writer, "spPr");
        if (style != null)
            style.writeTo("cdr", writer, "style");
        if (textBody != null)
            textBody.writeTo("cdr", writer, "txBody");
        writer.writeEndElement();
    }

    /**
     * Creates the style part and returns it for the caller to fill; it throws if a style already
     * exists, whether it was read from input or made by an earlier call.
     */
    @Override
    public StyleRefs getEffect() {
        if (style != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <style> element can be added.");
        style = new StyleRefs();
        return style;
    }

    /**
     * Same add-once rule for the txBody part: it throws if textBody is already set, otherwise it
     * creates, stores and returns a new one.
     */
    @Override
    public TextBody getBottomShape() {
        if (textBody != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <txBody> element can be added.");
        textBody = new TextBody();
        return textBody;
    }

    /**
     * getTitle and setTitle work on the macro attribute, and getLabel and setLabel on textlink.
     */
    @Override
    public String getTitle() {
        return macro;
    }

    @Override
    public void setTitle(String value) {
        macro = value;
    }

    @Override
    public String getLabel() {
        return textLink;
    }

    @Override
    public void setLabel(String value) {
        textLink = value;
    }

    /**
     * isLocked and setLocked work on fLocksText, and isEnabled and setEnabled on fPublished.
     */
    @Override
    public boolean isLocked() {
        return locksText;
    }

    @Override
    public void setLocked(boolean value) {
        locksText = value;
    }

    @Override
    public boolean isEnabled() {
        return published;
    }

    @Override
    public void setEnabled(boolean value) {
        published = value;
    }

    /**
     * Returns the nvSpPr part; getFill returns spPr, getLine the style part and getTopShape the
     * txBody part, none of them creating anything, so the last two can be null.
     */
    @Override
    public AbstractStyleNode getTextBody() {
        return nonVisualProperties;
    }

    @Override
    public ShapeProperties5 getFill() {
        return shapeProperties;
    }

    @Override
    public StyleRefs getLine() {
        return style;
    }

    @Override
    public TextBody getTopShape() {
        return textBody;
    }

}
