/*
 * Represents a range made of a start and an end TrackTime, plus an optional extension list. The
 * three parts are read from the "st", "end" and "extLst" children and written back under the "a"
 * prefix in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RangeElement extends ElementBase {

    private TrackTime start;
    private TrackTime end;
    private ExtensionList4 extLst;
    private static final KeywordTable tagNames = new KeywordTable("st", "end", "extLst");

    public RangeElement(final XmlReader reader) {
        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        switch (RangeElement.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // st

                                // A repeated child overwrites the value read before it.
                                start = new TrackTime(reader);
                                break;

                            case 1: // end

                                end = new TrackTime(reader);
                                break;

                            case 2: // extLst

                                extLst = new ExtensionList4(reader);
                                break;

                            default:
                                return false;
                        }

                        return true;
                    }
                }
        );
    }

    /**
     * Both times are created here because writeTo writes start and end without a null check. Only
     * extLst stays optional.
     */
    public RangeElement() {
        start = new TrackTime();
        end = new TrackTime();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Start is always written before end, whatever order the children had when read.
        start.writeTo("a", writer, "st");
        end.writeTo("a", writer, "end");
        if (extLst != null) {
            extLst.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * The class has no setters, so callers change the range through the returned objects.
     */
    public final TrackTime getStart() {
        return start;
    }

    public final TrackTime getEnd() {
        return end;
    }
}
