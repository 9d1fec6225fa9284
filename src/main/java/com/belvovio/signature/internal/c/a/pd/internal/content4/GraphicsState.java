/*
 * Builds a graphics state from one XML element, reading its child elements first and its
 * attributes second. Child elements give the fill and stroke colors, the CGTransform and TextCode
 * entries, and the Actions and Clips groups. Repeatable children are gathered in lists and stored
 * as arrays once the loop ends. Numeric and boolean attributes go through try-parse helpers and
 * are stored only when parsing succeeds. Enumerated strings such as Weight, Cap and Join become
 * small integer codes. Names that match no branch are ignored, and every iterator is disposed in a
 * finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.page.GlyphInfo;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.page.PositionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

public class GraphicsState extends GraphicsState2 {
    /**
     * Set only from the ID attribute; it stays 0 when that attribute is absent or does not parse.
     */
    private long objectId;

    final long getObjectId() {
        return this.objectId;
    }

    /**
     * Package-private, so only code in this package, such as parseAttributes, can change it.
     */
    final void setObjectId(long value) {
        this.objectId = value;
    }

    /**
     * Always returns a new instance, so nothing carries over between calls. Children are read
     * before attributes; the two passes call different setters, so their order does not change the
     * result.
     */
    public static GraphicsState parse(XmlNode node) {
        GraphicsState graphicsState = new GraphicsState();
        parseChildNodes(node, graphicsState);
        parseAttributes(node, graphicsState);
        return graphicsState;
    }

    private static void parseChildNodes(XmlNode node, GraphicsState graphicsState) {
        // These two lists collect entries from every matching child in document order and are
        // stored only after the loop. A node with no such children still gets empty arrays rather
        // than untouched fields.
        GenericList cgTransformList = new GenericList();
        GenericList textCodeList = new GenericList();
        Iterator it = node.getChildNodes().iterator();
        try {
            while (it.hasNext()) {
                XmlNode childNode = (XmlNode) it.next();
                // Names are tested in turn, and the continue statements stop testing once one
                // matches. A child whose name matches none of the six is skipped.
                if (StringHelper.equals(childNode.getName(), "FillColor", (short) 5)) {
                    // Each FillColor child calls the setter, so with duplicates the last one in
                    // document order is passed last.
                    graphicsState.setFillColor(Color2.parse(childNode));
                    continue;
                }

                if (StringHelper.equals(childNode.getName(), "StrokeColor", (short) 5)) {
                    graphicsState.setStrokeColor(Color2.parse(childNode));
                    continue;
                }

                if (StringHelper.equals(childNode.getName(), "CGTransform", (short) 5)) {
                    // For example, three CGTransform children, wherever they sit among the other
                    // children, become a three-element GlyphInfo array in the same order.
                    cgTransformList.addItem(GlyphInfo.read(childNode));
                    continue;
                }

                if (StringHelper.equals(childNode.getName(), "TextCode", (short) 5)) {
                    textCodeList.addItem(PositionInfo.parse(childNode));
                    continue;
                }

                if (StringHelper.equals(childNode.getName(), "Actions", (short) 5)) {
                    // Every child of Actions is parsed as a LinkAction, whatever its name. The
                    // list is new for each Actions element, so a second Actions element makes its
                    // own setActions call instead of adding to the first.
                    GenericList linkActionList = new GenericList();
                    Iterator actionIt = childNode.getChildNodes().iterator();
                    try {
                        while (actionIt.hasNext()) {
                            linkActionList.addItem(LinkAction.parse((XmlNode) actionIt.next()));
                        }
                    } finally {
                        // Runs even when LinkAction.parse throws, so the inner iterator is always
                        // released.
                        if (TypeConverter.isInstance(actionIt, Disposable.class)) {
                            ((Disposable) actionIt).dispose();
                        }
                    }

                    graphicsState.setActions((LinkAction[]) linkActionList.toArray(new LinkAction[0]));
                    continue;
                }

                // Last branch in the loop, so no continue is needed. Every child of Clips is read
                // as a PageAreas entry.
                if (StringHelper.equals(childNode.getName(), "Clips", (short) 5)) {
                    GenericList pageAreasList = new GenericList();
                    Iterator clipIt = childNode.getChildNodes().iterator();
                    try {
                        while (clipIt.hasNext()) {
                            pageAreasList.addItem(PageAreas.read((XmlNode) clipIt.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(clipIt, Disposable.class)) {
                            ((Disposable) clipIt).dispose();
                        }
                    }

                    graphicsState.setClips((PageAreas[]) pageAreasList.toArray(new PageAreas[0]));
                }
            }
        } finally {
            // If any child parse throws, the exception propagates after this disposal, and the
            // setCgTransforms and setTextCodes calls below are never reached.
            if (TypeConverter.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }

        }

        graphicsState.setCgTransforms((GlyphInfo[]) cgTransformList.toArray(new GlyphInfo[0]));
        graphicsState.setTextCodes((PositionInfo[]) textCodeList.toArray(new PositionInfo[0]));
    }

    // Maps weights "0".."1000" in steps of 100 to 0..10.
    private static void parseWeight(GraphicsState graphicsState, XmlAttribute2 attr) {
        // Only these eleven exact strings set a weight. Any other value, such as "450", leaves the
        // weight as it was.
        if (StringHelper.equals(attr.getValue(), "0", (short) 5)) {
            graphicsState.setWeight(0);
        } else if (StringHelper.equals(attr.getValue(), "100", (short) 5)) {
            graphicsState.setWeight(1);
        } else if (StringHelper.equals(attr.getValue(), "200", (short) 5)) {
            graphicsState.setWeight(2);
        } else if (StringHelper.equals(attr.getValue(), "300", (short) 5)) {
            graphicsState.setWeight(3);
        } else if (StringHelper.equals(attr.getValue(), "400", (short) 5)) {
            graphicsState.setWeight(4);
        } else if (StringHelper.equals(attr.getValue(), "500", (short) 5)) {
            graphicsState.setWeight(5);
        } else if (StringHelper.equals(attr.getValue(), "600", (short) 5)) {
            graphicsState.setWeight(6);
        } else if (StringHelper.equals(attr.getValue(), "700", (short) 5)) {
            graphicsState.setWeight(7);
        } else if (StringHelper.equals(attr.getValue(), "800", (short) 5)) {
            graphicsState.setWeight(8);
        } else if (StringHelper.equals(attr.getValue(), "900", (short) 5)) {
            graphicsState.setWeight(9);
        } else if (StringHelper.equals(attr.getValue(), "1000", (short) 5)) {
            graphicsState.setWeight(10);
        }

    }

    /**
     * Each attribute is matched by name and handled once. Typed values go through a tryParse
     * helper, and the setter runs only on success, so malformed text leaves the field as it was.
     * With duplicate names, the later attribute's setter call comes last.
     */
    private static void parseAttributes(XmlNode node, GraphicsState graphicsState) {
        Iterator it = node.getAttributes().iterator();

        try {
            while (it.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) it.next();
                if (StringHelper.equals(attr.getName(), "ID", (short) 5)) {
                    boolean isParsed = false;
                    long value = 0L;
                    // The one-element array serves as an out parameter: tryParse writes the parsed
                    // value into slot 0, and the value is copied out just after.
                    long[] valueHolder = new long[]{0L};
                    isParsed = UInt32Helper.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    // For example, ID="abc" fails to parse, setObjectId is not called, and
                    // objectId stays 0.
                    if (isParsed) {
                        graphicsState.setObjectId(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Font", (short) 5)) {
                    boolean isParsed = false;
                    long value = 0L;
                    long[] valueHolder = new long[]{0L};
                    isParsed = UInt32Helper.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        // The font id is stored as a number only; this method does no font lookup.
                        graphicsState.setFontId(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Size", (short) 5)) {
                    boolean isParsed = false;
                    double value = 0.0;
                    double[] valueHolder = new double[]{0.0};
                    // The invariant culture fixes the number format regardless of the default
                    // locale, so "12.5" reads as twelve and a half.
                    isParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setFontSize(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Stroke", (short) 5)) {
                    boolean isParsed = false;
                    boolean value = false;
                    boolean[] valueHolder = new boolean[]{false};
                    // The project's own Boolean helper, not java.lang.Boolean, does the parsing;
                    // setStroke runs only when it reports success.
                    isParsed = Boolean.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setStroke(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Fill", (short) 5)) {
                    boolean isParsed = false;
                    boolean value = false;
                    boolean[] valueHolder = new boolean[]{false};
                    isParsed = Boolean.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setFill(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "HScale", (short) 5)) {
                    boolean isParsed = false;
                    double value = 0.0;
                    double[] valueHolder = new double[]{0.0};
                    isParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setHorizontalScale(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "ReadDirection", (short) 5)) {
                    boolean isParsed = false;
                    int value = 0;
                    int[] valueHolder = new int[]{0};
                    // Stored as a raw integer; no range check is made here.
                    isParsed = IntParser.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setReadDirection(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "CharDirection", (short) 5)) {
                    boolean isParsed = false;
                    int value = 0;
                    int[] valueHolder = new int[]{0};
                    isParsed = IntParser.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setCharDirection(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Weight", (short) 5)) {
                    // The weight string is mapped to a code in parseWeight rather than parsed as a
                    // number.
                    parseWeight(graphicsState, attr);
                } else if (StringHelper.equals(attr.getName(), "Italic", (short) 5)) {
                    boolean isParsed = false;
                    boolean value = false;
                    boolean[] valueHolder = new boolean[]{false};
                    isParsed = Boolean.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setItalic(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Boundary", (short) 5)) {
                    // Stored as the raw attribute text; Boundary, Name, CTM and DashPattern are
                    // all kept unparsed here.
                    graphicsState.setBoundary(attr.getValue());
                } else if (StringHelper.equals(attr.getName(), "Name", (short) 5)) {
                    graphicsState.setName(attr.getValue());
                } else if (StringHelper.equals(attr.getName(), "Visible", (short) 5)) {
                    boolean isParsed = false;
                    boolean value = false;
                    boolean[] valueHolder = new boolean[]{false};
                    isParsed = Boolean.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setVisible(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "CTM", (short) 5)) {
                    graphicsState.setCtm(attr.getValue());
                } else if (StringHelper.equals(attr.getName(), "DrawParam", (short) 5)) {
                    boolean isParsed = false;
                    long value = 0L;
                    long[] valueHolder = new long[]{0L};
                    isParsed = UInt32Helper.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        // The parsed value is autoboxed into a new one-element Long array before
                        // being passed on.
                        graphicsState.setDrawParam(new Long[]{value});
                    }
                } else if (StringHelper.equals(attr.getName(), "LineWidth", (short) 5)) {
                    boolean isParsed = false;
                    double value = 0.0;
                    double[] valueHolder = new double[]{0.0};
                    isParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setLineWidth(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "Cap", (short) 5)) {
                    // Cap and Join are named styles, so helpers map their strings to integer
                    // codes.
                    parseCap(graphicsState, attr);
                } else if (StringHelper.equals(attr.getName(), "Join", (short) 5)) {
                    parseJoin(graphicsState, attr);
                } else if (StringHelper.equals(attr.getName(), "MiterLimit", (short) 5)) {
                    boolean isParsed = false;
                    double value = 0.0;
                    double[] valueHolder = new double[]{0.0};
                    isParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setMiterLimit(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "DashOffset", (short) 5)) {
                    boolean isParsed = false;
                    double value = 0.0;
                    double[] valueHolder = new double[]{0.0};
                    isParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        graphicsState.setDashOffset(value);
                    }
                } else if (StringHelper.equals(attr.getName(), "DashPattern", (short) 5)) {
                    graphicsState.setDashPattern(attr.getValue());
                } else if (StringHelper.equals(attr.getName(), "Alpha", (short) 5)) {
                    boolean isParsed = false;
                    int value = 0;
                    int[] valueHolder = new int[]{0};
                    isParsed = IntParser.tryParse(attr.getValue(), valueHolder);
                    value = valueHolder[0];
                    if (isParsed) {
                        // Alpha is parsed as a plain integer; no range is enforced here.
                        graphicsState.setAlpha(value);
                    }
                }
            }
        } finally {
            // Runs whether or not an attribute handler throws.
            if (TypeConverter.isInstance(it, Disposable.class))
                ((Disposable) it).dispose();
        }

    }

    /**
     * Maps Butt to 0, Round to 1 and Square to 2. Any other text leaves the cap unchanged.
     */
    private static void parseCap(GraphicsState graphicsState, XmlAttribute2 attr) {
        if (StringHelper.equals(attr.getValue(), "Butt", (short) 5)) {
            graphicsState.setCap(0);
        } else if (StringHelper.equals(attr.getValue(), "Round", (short) 5)) {
            graphicsState.setCap(1);
        } else if (StringHelper.equals(attr.getValue(), "Square", (short) 5)) {
            graphicsState.setCap(2);
        }

    }

    /**
     * Maps Miter to 0, Round to 1 and Bevel to 2. "Round" also appears in parseCap, but there it
     * sets the cap field, not the join.
     */
    private static void parseJoin(GraphicsState graphicsState, XmlAttribute2 attr) {
        if (StringHelper.equals(attr.getValue(), "Miter", (short) 5)) {
            graphicsState.setJoin(0);
        } else if (StringHelper.equals(attr.getValue(), "Round", (short) 5)) {
            graphicsState.setJoin(1);
        } else if (StringHelper.equals(attr.getValue(), "Bevel", (short) 5)) {
            graphicsState.setJoin(2);
        }

    }
}
