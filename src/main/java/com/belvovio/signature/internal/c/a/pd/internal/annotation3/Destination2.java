/*
 * Turns the attributes of one XML action node into a destination record: a page identifier, an
 * integer type code, and optional left, right, top, bottom and zoom values. parse creates an empty
 * record and makes a single pass over the attributes, choosing a branch by attribute name. Unknown
 * names are ignored, and a value that does not parse is skipped, so the field keeps what it had.
 * When a name repeats, the last value that parses wins. The five coordinate fields are one-element
 * Double arrays whose single slot stays null until a value is read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

public class Destination2 {
    /**
     * Stays 0 unless a Type attribute matches one of the branches in parseType.
     */
    private int type;
    /**
     * Stays 0 when no PageID attribute parses.
     */
    private long pageId;
    /**
     * Each coordinate holder is created once per record and never replaced. The setters write into
     * its single slot, so an array taken from a getter sees later updates.
     */
    private Double[] left = new Double[1];
    private Double[] right = new Double[1];
    private Double[] top = new Double[1];
    private Double[] bottom = new Double[1];
    private Double[] zoom = new Double[1];

    final int getType() {
        return type;
    }

    final void setType(int value) {
        type = value;
    }

    final long getPageId() {
        return pageId;
    }

    final void setPageId(long value) {
        pageId = value;
    }

    final Double[] getLeft() {
        return left;
    }

    /**
     * Copies only the first element of value into the existing holder. value must have at least
     * one element, and a null element clears the slot.
     */
    final void setLeft(Double[] value) {
        left[0] = value[0];
    }

    final Double[] getRight() {
        return right;
    }

    final void setRight(Double[] value) {
        right[0] = value[0];
    }

    final Double[] getTop() {
        return top;
    }

    final void setTop(Double[] value) {
        top[0] = value[0];
    }

    final Double[] getBottom() {
        return bottom;
    }

    final void setBottom(Double[] value) {
        bottom[0] = value[0];
    }

    final Double[] getZoom() {
        return zoom;
    }

    final void setZoom(Double[] value) {
        zoom[0] = value[0];
    }

    /**
     * Never returns null; absent or unreadable attributes leave their defaults in the returned
     * record.
     */
    public static Destination2 parse(XmlNode action) {
        Destination2 result = new Destination2();
        parseDestination(action, result);
        return result;
    }

    /**
     * Maps the attribute value onto a type code from 0 to 4. The first matching branch wins, and a
     * value that matches none leaves the type unchanged.
     */
    private static void parseType(Destination2 result, XmlAttribute2 attribute) {
        if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            result.setType(0);
        } else if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            result.setType(1);
        } else if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            result.setType(2);
        } else if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            result.setType(3);
        } else if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            result.setType(4);
        }
    }

    private static void parseDestination(XmlNode action, Destination2 result) {
        // Each branch handles one attribute name, so attribute order matters only when a name
        // occurs twice.
        Iterator iterator = action.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
                if (StringHelper.areEqual(attribute.getName(), "Type", (short) 5)) {
                    parseType(result, attribute);
                } else if (StringHelper.areEqual(attribute.getName(), "PageID", (short) 5)) {
                    long pageIdResult;
                    // One-element array used as an out parameter for tryParse. Its slot is read
                    // only when tryParse reports success.
                    long[] pageIdOutResult = {0};
                    {
                        if (UInt32Helper.tryParse(attribute.getValue(), pageIdOutResult)) {
                            pageIdResult = pageIdOutResult[0];
                            result.setPageId(pageIdResult);
                        }
                    }
                } else if (StringHelper.areEqual(attribute.getName(), "Left", (short) 5)) {
                    double leftResult;
                    double[] leftOutResult = {0};
                    {
                        // Parsed with the invariant culture, so the accepted number format does
                        // not depend on the current locale. A failed parse leaves any earlier Left
                        // value in place.
                        if (DoubleParser.tryParse(attribute.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), leftOutResult)) {
                            leftResult = leftOutResult[0];
                            // Wrapped in a new one-element array only to fit setLeft, which copies
                            // the slot into the record's own holder.
                            result.setLeft(new Double[]{leftResult});
                        }
                    }
                } else if (StringHelper.areEqual(attribute.getName(), "Right", (short) 5)) {
                    double rightResult;
                    double[] rightOutResult = {0};
                    {
                        if (DoubleParser.tryParse(attribute.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), rightOutResult)) {
                            rightResult = rightOutResult[0];
                            result.setRight(new Double[]{rightResult});
                        }
                    }
                } else if (StringHelper.areEqual(attribute.getName(), "Top", (short) 5)) {
                    double topResult;
                    double[] topOutResult = {0};
                    {
                        if (DoubleParser.tryParse(attribute.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), topOutResult)) {
                            topResult = topOutResult[0];
                            result.setTop(new Double[]{topResult});
                        }
                    }
                } else if (StringHelper.areEqual(attribute.getName(), "Bottom", (short) 5)) {
                    double bottomResult;
                    double[] bottomOutResult = {0};
                    {
                        if (DoubleParser.tryParse(attribute.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), bottomOutResult)) {
                            bottomResult = bottomOutResult[0];
                            result.setBottom(new Double[]{bottomResult});
                        }
                    }
                } else if (StringHelper.areEqual(attribute.getName(), "Zoom", (short) 5)) {
                    double zoomResult;
                    double[] zoomOutResult = {0};
                    {
                        if (DoubleParser.tryParse(attribute.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), zoomOutResult)) {
                            zoomResult = zoomOutResult[0];
                            result.setZoom(new Double[]{zoomResult});
                        }
                    }
                }
            }
        } finally {
            // Runs even when a parse step throws, and disposes the iterator if it implements
            // Disposable. Every attribute and child walk in these parsers ends the same way.
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
