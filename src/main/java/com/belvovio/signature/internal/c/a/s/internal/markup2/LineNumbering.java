/*
 * Holds the line numbering settings of a text document: ten attributes plus an optional separator
 * child element. reset sets the defaults, the reading constructor overwrites them from attributes
 * via the keyword table's first ten entries and reads the separator from the eleventh, and write
 * emits an attribute only when its value differs from the default or has been set. Because of that
 * pairing, any change to a default in reset must be matched by the comparison in write, or values
 * would be dropped or written needlessly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Line Numbering
 */
public class LineNumbering extends ElementBase {

    private boolean numberLines;
    private String numFormat;
    /**
     * Three-state flag: -1 means unset, 1 is written as "true" and any other value as "false".
     */
    private byte letterSync;
    private String styleName;
    /**
     * 4294967295 (all 32 low bits set) marks the increment as unset.
     */
    private long increment;
    private int numberPosition;
    private String offset;
    private boolean countEmptyLines;
    private boolean countInTextBoxes;
    private boolean restartOnPage;
    /**
     * Optional separator child; null when the element had none.
     */
    private TextIncrementElement separator;

    /**
     * Computed once from the "left" alignment name so that reset and write compare against the
     * same value.
     */
    public static final int DEFAULT_NUMBER_POSITION = HorizontalAlignments.parseAlignment("left");
    /**
     * Indexes 0 to 9 are attribute names and index 10 is the only child element name; each switch
     * handles only its own range.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("text:number-lines", "style:num-format", "style:num-letter-sync", "text:style-name", "text:increment", "text:number-position", "text:offset", "text:count-empty-lines", "text:count-in-text-boxes", "text:restart-on-page", "linenumbering-separator");

    public LineNumbering(XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (ELEMENT_NAMES.indexOf(localName)) {
                    case 0:
                        {
                            numberLines = LongFormatter.toBoolean(value);
                            return true;
                        }
                    case 1:
                        {
                            numFormat = value;
                            return true;
                        }
                    case 2:
                        {
                            letterSync = parseTriState(value);
                            return true;
                        }
                    case 3:
                        {
                            styleName = value;
                            return true;
                        }
                    case 4:
                        {
                            // Stored as a long so the full unsigned 32-bit range fits without
                            // going negative.
                            increment = ElementBase.parseUnsignedInt(value);
                            return true;
                        }
                    case 5:
                        {
                            numberPosition = HorizontalAlignments.parseAlignment(value);
                            return true;
                        }
                    case 6:
                        {
                            offset = value;
                            return true;
                        }
                    case 7:
                        {
                            countEmptyLines = LongFormatter.toBoolean(value);
                            return true;
                        }
                    case 8:
                        {
                            countInTextBoxes = LongFormatter.toBoolean(value);
                            return true;
                        }
                    case 9:
                        {
                            restartOnPage = LongFormatter.toBoolean(value);
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Only the separator child is recognised; a later separator element replaces an
                // earlier one.
                switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 10:
                        {
                            separator = new TextIncrementElement(xmlReader);
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
    }

    public LineNumbering() {
        reset();
    }

    /**
     * Unlisted fields (format, style name, offset, separator) stay null, which write reads as
     * absent.
     */
    private void reset() {
        numberLines = true;
        letterSync = -1;
        increment = 4294967295L;
        numberPosition = DEFAULT_NUMBER_POSITION;
        countEmptyLines = true;
        countInTextBoxes = false;
        restartOnPage = false;
    }

    /**
     * Write content to xml writer.
     *
     * @param prefix    Prefix of the element
     * @param xmlWriter Xml writer
     * @param localName Local name of the element
     */
    @Override
    public void write(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // numberLines defaults to true, so only a false value is written; the ternary therefore
        // always yields "false" here.
        if (!numberLines)
            xmlWriter.writeAttribute("text:number-lines", numberLines ? "true" : "false");
        if (numFormat != null)
            xmlWriter.writeAttribute("style:num-format", numFormat);
        if (letterSync != -1)
            xmlWriter.writeAttribute("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        if (styleName != null)
            xmlWriter.writeAttribute("text:style-name", styleName);
        // The mask keeps only the low 32 bits before the comparison, so a parsed value equal to
        // the unset marker is indistinguishable from unset and is not written.
        if ((increment & 0xffffffffL) != 4294967295L)
            xmlWriter.writeAttribute("text:increment", LongFormatter.toUnsignedString(increment));
        if (numberPosition != DEFAULT_NUMBER_POSITION)
            xmlWriter.writeAttribute("text:number-position", HorizontalAlignments.formatAlignment(numberPosition));
        if (offset != null)
            xmlWriter.writeAttribute("text:offset", offset);
        // Same pattern as numberLines: the default is true, so only false is emitted.
        if (!countEmptyLines)
            xmlWriter.writeAttribute("text:count-empty-lines", countEmptyLines ? "true" : "false");
        if (countInTextBoxes)
            xmlWriter.writeAttribute("text:count-in-text-boxes", countInTextBoxes ? "true" : "false");
        if (restartOnPage)
            xmlWriter.writeAttribute("text:restart-on-page", restartOnPage ? "true" : "false");
        // The separator is always written with the "text" prefix and the fixed name
        // "linenumbering-separator", whatever prefix the outer element used.
        if (separator != null)
            separator.write("text", xmlWriter, "linenumbering-separator");
        xmlWriter.writeEndElement();
    }
}
