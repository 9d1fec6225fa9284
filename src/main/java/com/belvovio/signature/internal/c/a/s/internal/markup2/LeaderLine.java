/*
 * Represents a style element describing a tab leader: a position, an alignment type and character,
 * and the leader line's type, style, width, colour, text and text style. On read, enumerated
 * attributes are mapped to int codes by TextAlignmentValues, UnderlineType2 and BorderStyleLookup,
 * and on write they are mapped back. setDefaults establishes the default values, and writeTo omits
 * any attribute still at its default or null, so the output carries only what differs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LeaderLine extends ElementBase {

    private String position;
    private int type;
    /**
     * Holds '\0' when no style:char attribute was given, and writeTo uses that value to omit the
     * attribute.
     */
    private char character;

    private int leaderType;
    private int leaderStyle;
    private String leaderWidth;
    private String leaderColor;
    private String leaderText;
    private String leaderTextStyle;
    
    private static final KeywordTable attributeNames = 
            new KeywordTable(
        // style:position 
        "style:position",
        // style:type 
        "style:type",
        // style:char 
        "style:char",
        // style:leader-type 
        "style:leader-type",
        // style:leader-style 
        "style:leader-style",
        // style:leader-width 
        "style:leader-width",
        // style:leader-color 
        "style:leader-color",
        // style:leader-text 
        "style:leader-text",
        // style:leader-text-style 
        "style:leader-text-style"
    );

    public LeaderLine(XmlReader xmlReader) {
        // Sets defaults before reading so that absent attributes keep them rather than Java's zero
        // values; leaderText in particular would otherwise stay null.
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            public boolean handle(String a, String v) {
                switch (attributeNames.indexOf(a)) {
                case 0:
                    position = v;
                    return true;
                case 1:
                    type = TextAlignmentValues.parseAlignment(v);
                    return true;
                case 2:
                    // LongFormatter.parseChar converts the attribute text to a single char.
                    character = LongFormatter.parseChar(v);
                    return true;
                case 3:
                    leaderType = UnderlineType2.parseUnderline(v);
                    return true;
                case 4:
                    leaderStyle = BorderStyleLookup.toIndex(v);
                    return true;
                case 5:
                    leaderWidth = v;
                    return true;
                case 6:
                    leaderColor = v;
                    return true;
                case 7:
                    leaderText = v;
                    return true;
                case 8:
                    leaderTextStyle = v;
                    return true;
                default:
                    return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public LeaderLine() {
        setDefaults();
    }

    private void setDefaults() {
        type = 0;
        character = '\0';
        leaderType = 0;
        leaderStyle = 0;
        // A single space is the default leader text, and writeTo compares against it to decide
        // whether to write the attribute.
        leaderText = " ";
    }

    @Override
    public void writeTo(
            String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Position is always written, even when it was never set, unlike the other attributes.
        writer.writeAttributeString("style:position", position);

        // Code 0 doubles as "not set", so a style:type whose value maps to 0 is dropped on output;
        // the same rule applies to leaderType and leaderStyle.
        if (type != 0)
            writer.writeAttributeString("style:type", 
                    TextAlignmentValues.formatAlignment(type));

        if (character != '\0')
            writer.writeAttributeString("style:char", 
                    LongFormatter.format(character));

        if (leaderType != 0)
            writer.writeAttributeString("style:leader-type", 
                    UnderlineType2.formatUnderline(leaderType));

        if (leaderStyle != 0)
            writer.writeAttributeString("style:leader-style", 
                    BorderStyleLookup.toName(leaderStyle));

        if (leaderWidth != null)
            writer.writeAttributeString("style:leader-width", leaderWidth);

        if (leaderColor != null)
            writer.writeAttributeString("style:leader-color", leaderColor);

        // A leader text of exactly one space counts as the default, so an explicit " " in the
        // input is not written back.
        if (!" ".equals(leaderText))
            writer.writeAttributeString("style:leader-text", leaderText);

        if (leaderTextStyle != null)
            writer.writeAttributeString("style:leader-text-style", leaderTextStyle);

        writer.writeEndElement();
    }

    /**
     * This is the only setter; the other fields change only through reading.
     */
    public final void setPosition(String value) {
        position = value;
    }
}
