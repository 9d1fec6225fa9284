/*
 * Reads VML shape markup from an OOXML attribute reader into document shapes, turning each VML
 * attribute, inline style declaration and child element into a numbered shape attribute.
 * readShapes and readElement dispatch on the element name, and readShapeAttributes does the main
 * work for one shape. It first consumes the shape element's attributes and resolves its id, spid,
 * spt and type references through the DocumentHost's resource and shape maps. It then walks the
 * child elements, sending nested shapes back to readElement. Every name is turned into an integer
 * through the shared vmlAttributeTable, so every switch depends on that list's order. Image links
 * the reader still holds as pending are retried after each element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no per-instance state: both fields are static, so all parsing state lives on the
 * DocumentHost and its reader passed into each call. The ShapeProvider entry point is readShapes;
 * the other readers are static and are reached through it, through readBackground, or from other
 * readers.
 */
final class VmlShapeReader3 extends AttributeReaderBase implements ShapeProvider {
    /**
     * Separators for connection-point lists, where values may be split by either a comma or a
     * semicolon, so "0,10;20,30" yields four values and two points.
     */
    private static char[] separators = new char[] { ',', ';' };
    /**
     * Every switch in this class matches on positions in this list: 0 is dxaOrig, 23 is id, 29 is
     * style, 110 is width, 219 is topLeft, and so on. One list serves attribute names, element
     * names, style properties, formula operands and handle keywords. Inserting or reordering an
     * entry shifts every later case number in every switch, so new keywords belong at the end.
     * Lookups are case-sensitive except in parseOperand, which lowercases first.
     */
    private final static KeywordTable vmlAttributeTable = new KeywordTable("dxaOrig", "dyaOrig", "binData", "background", "bgcolor", "shapetype", "group", "shape", "polyline", "image", "rect", "roundrect", "line", "oval", "scriptAnchor", "arc", "curve", "ocx", "control", "OLEObject", "language", "args", "scriptText", "id", "spid", "spt", "type", "editas", "alt", "style", "ole", "bordertopcolor", "borderleftcolor", "borderbottomcolor", "borderrightcolor", "allowincell", "allowoverlap", "coordorigin", "coordsize", "adj", "path", "points", "preferrelative", "fill", "filled", "fillcolor", "dgmlayout", "dgmnodekind", "connectortype", "stroked", "strokecolor", "strokeweight", "insetpen", "href", "target", "title", "bullet", "button", "oleicon", "bwmode", "bwpure", "bwnormal", "hr", "hrstd", "hrnoshade", "hrpct", "hralign", "from", "to", "arcsize", "wrapcoords", "equationxml", "gfxdata", "ink", "stroke", "imagedata", "imageData", "signatureline", "shadow", "extrusion", "formulas", "textpath", "handles", "lock", "textbox", "diagram", "callout", "wrap", "anchorlock", "bordertop", "borderleft", "borderbottom", "borderright", "addlxml", "allowcomments", "ext", "issignatureline", "provid", "showsigndate", "signinginstructions", "signinginstructionsset", "sigprovurl", "suggestedsigner", "suggestedsigner2", "suggestedsigneremail", "text-align", "top", "margin-top", "left", "margin-left", "width", "height", "rotation", "flip", "visibility", "z-index", "mso-wrap-edited", "mso-wrap-distance-left", "mso-wrap-distance-top", "mso-wrap-distance-right", "mso-wrap-distance-bottom", "mso-position-horizontal", "mso-position-horizontal-relative", "mso-position-vertical", "mso-position-vertical-relative", "mso-wrap-style", "position", "v-text-anchor", "mso-left-percent", "mso-top-percent", "mso-width-percent", "mso-height-percent", "mso-width-relative", "mso-height-relative", "i", "annotation", "src", "joinstyle", "dashstyle", "linestyle", "endcap", "startarrow", "startarrowwidth", "startarrowlength", "endarrow", "endarrowwidth", "endarrowlength", "opacity", "color", "color2", "filltype", "on", "pict", "croptop", "cropbottom", "cropleft", "cropright", "chromakey", "gain", "blacklevel", "gamma", "grayscale", "bilevel", "embosscolor", "recolortarget", "f", "xcenter", "ycenter", "xlimo", "ylimo", "linedrawn", "pixellinewidth", "pixelwidth", "pixelheight", "emuwidth", "emuheight", "emuwidth2", "emuheight2", "arrowok", "fillok", "strokeok", "shadowok", "extrusionok", "gradientshapeok", "textpathok", "limo", "connecttype", "connectlocs", "connectangles", "textboxrect", "v", "fitshape", "trim", "fitpath", "xscale", "string", "font-family", "font-size", "font-style", "font-weight", "font-variant", "text-decoration", "mso-text-shadow", "v-text-align", "v-text-spacing-mode", "v-text-spacing", "v-text-kern", "v-text-reverse", "v-same-letter-heights", "v-rotate-letters", "underline", "line-through", "h", "switch", "polar", "map", "radiusrange", "xrange", "yrange", "topLeft", "bottomRight", "center", "aspectratio", "verticies", "text", "grouping", "inset", "layout-flow", "mso-layout-flow-alt", "mso-fit-shape-to-text", "mso-next-textbox", "gap", "angle", "drop", "distance", "length", "accentbar", "textborder", "minusx", "minusy", "dropauto", "lengthspecified", "side", "anchorx", "anchory");

    /**
     * Reads the wrapper element's dxaOrig and dyaOrig attributes, then reads each child element as
     * a shape and snaps the first shape's size to those original extents. Duplicate shapes, by
     * contains, are added only once. Null results from readElement, such as shapetype definitions
     * or binData, are dropped.
     */
    @Override
    public final ArrayList<ShapeBase> readShapes(final DocumentHost host) throws Exception {
        final OoxmlAttributeReader reader = host.getOptions();
        final ArrayList<ShapeBase> shapes = new ArrayList<ShapeBase>();
        // Zero stands for an absent attribute: the size snapping below runs only for positive
        // values, so a zero or negative dxaOrig leaves the width as read.
        int origWidth = 0;
        int origHeight = 0;
        // Only dxaOrig (case 0) and dyaOrig (case 1) are read; other wrapper attributes are
        // skipped without a warning.
        while (reader.moveNext()) {
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 0: {
                    origWidth = reader.readInt();
                    break;
                }
                case 1: {
                    origHeight = reader.readInt();
                    break;
                }
            }
        }
        // Steps from the wrapper's attributes to its children; the loop below then reads one child
        // element per pass through readElement, until isElement reports the end of the element
        // named here.
        reader.advance();
        final String tagName = reader.getLocalName();
        while (reader.isElement(tagName)) {
            ShapeBase shape;
            if ((shape = VmlShapeReader3.readElement(host)) != null && !shapes.contains(shape)) {
                ListUtil.add(shapes, shape);
            }
        }
        if (shapes.size() > 0) {
            final ShapeBase shape2 = shapes.get(0);
            if (origWidth > 0) {
                // The width is converted to thousandths of its ratio to origWidth (after
                // multiplying by 20), rounded, and converted back, so it lands on that grid. With
                // origWidth 12000 and width 100.35: 100.35*20/12000*1000 = 167.25; rounded to 167,
                // this maps back to 167*12000/1000/20 = 100.2. That is 0.15 away, so the width
                // becomes 100.2. Gaps of 0.1 or less leave the width as it is.
                final double rounded = MathUtil.roundDouble(shape2.getWidth() * 20.0 / origWidth * 1000.0);
                final double normalizedWidth = rounded * origWidth / 1000.0 / 20.0;
                if (Math.abs(normalizedWidth - shape2.getWidth()) > 0.1) {
                    shape2.setWidth(normalizedWidth);
                }
            }
            if (origHeight > 0) {
                // The height follows the same rule, using dyaOrig in place of dxaOrig.
                final double rounded = MathUtil.roundDouble(shape2.getHeight() * 20.0 / origHeight * 1000.0);
                final double normalizedHeight = rounded * origHeight / 1000.0 / 20.0;
                if (Math.abs(normalizedHeight - shape2.getHeight()) > 0.1) {
                    shape2.setHeight(normalizedHeight);
                }
            }
        }
        return shapes;
    }

    /**
     * Parses a shape element's attributes and children onto a temporary Shape and returns only its
     * attribute set. readElement uses it for shapetype definitions, which carry defaults for other
     * shapes rather than a shape of their own.
     */
    static DefaultStyle readShapeData(final DocumentHost host) throws Exception {
        host.getOptions().getLocalName();
        final Shape shape = new Shape(host.getDocument());
        VmlShapeReader3.readShapeAttributes(host, shape);
        final DefaultStyle attributes = shape.getAttributes();
        return attributes;
    }

    /**
     * Reads a bgPict background. A Shape created with type 1 is attached to the document before
     * the children are read, so fill data and VML attributes read later land on the attached
     * shape.
     */
    static void readBackground(final DocumentHost host) throws Exception {
        final Shape shape = new Shape(host.getDocument(), 1);
        host.getDocument().attachShape(shape);
        final OoxmlAttributeReader reader = host.getOptions();
        // Each child of bgPict is dispatched by local name. Only binData (2) and background (3)
        // are handled; all other children go to handleUnsupportedElement.
        while (reader.isElement("bgPict")) {
            final String name = reader.getLocalName();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(name)) {
                case 2: {
                    host.flush();
                    break;
                }
                case 3: {
                    // The background name means different things by namespace prefix. w:background
                    // carries fill attributes. v:background is a full VML shape whose attributes
                    // and children are read onto the same shape. Any other prefix is skipped
                    // without reading.
                    if ("w".equals(reader.getPrefix())) {
                        readFillAttributes(host, shape);
                        break;
                    }
                    if ("v".equals(reader.getPrefix())) {
                        VmlShapeReader3.readShapeAttributes(host, shape);
                        break;
                    }
                    break;
                }
                default: {
                    reader.handleUnsupportedElement();
                    break;
                }
            }
        }
    }

    /**
     * Reads w:background attributes. background (3) is read as bytes through the host into
     * attribute 4110. bgcolor (4) is parsed into 385 unless it is exactly "white", which leaves
     * 385 unset. The comparison is case-sensitive, so "White" is still parsed.
     */
    private static void readFillAttributes(final DocumentHost host, final ShapeBase shape) throws Exception {
        final OoxmlAttributeReader reader = host.getOptions();
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 3: {
                    shape.setShapeAttr(4110, host.readBytes(value));
                    break;
                }
                case 4: {
                    if (!"white".equals(value)) {
                        shape.setShapeAttr(385, ColorParser.parseColor(value));
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reads one VML element at the reader's position and returns the shape it yields, or null.
     * Plain shape kinds differ only in the type passed to the Shape constructor: none for shape,
     * polyline and image, 1 for rect, 2 for roundrect, 20 for line and 3 for oval. All of them
     * then share readShapeAttributes. ocx, control and OLEObject are handed to OleObjectReader.
     * Pending image links are retried after every element, including unsupported ones.
     */
    static ShapeBase readElement(final DocumentHost host) throws Exception {
        ShapeBase shape = null;
        final OoxmlAttributeReader reader = host.getOptions();
        final String tag = reader.getLocalName();
        switch (VmlShapeReader3.vmlAttributeTable.lookup(tag)) {
            // binData yields no shape; the host's flush handles it.
            case 2: {
                host.flush();
                break;
            }
            case 5: {
                // The shapetype attributes are parsed onto a throwaway shape and stored on the
                // host under the element's id. Later shapes whose type attribute names this
                // definition can then merge it in readShapeAttributes. Nothing is returned,
                // because a definition is not itself a shape. An absent id passes null as the key.
                final String shapeType = reader.getAttributeOr("id", null);
                final DefaultStyle attributes = readShapeData(host);
                // Removes attribute 4155 from the definition when it points at a built-in type
                // whose path has a different point count from the one defined here.
                removeStaleImageData(attributes);
                host.putResource(shapeType, attributes);
                break;
            }
            case 6: {
                // group becomes a GroupShape. Its imagedata children are skipped by the isGroup
                // check in the child loop of readShapeAttributes.
                shape = new GroupShape(host.getDocument());
                readShapeAttributes(host, shape);
                break;
            }
            case 7:
            case 8:
            case 9: {
                shape = new Shape(host.getDocument());
                readShapeAttributes(host, shape);
                break;
            }
            case 10: {
                shape = new Shape(host.getDocument(), 1);
                readShapeAttributes(host, shape);
                break;
            }
            case 11: {
                shape = new Shape(host.getDocument(), 2);
                readShapeAttributes(host, shape);
                break;
            }
            case 12: {
                shape = new Shape(host.getDocument(), 20);
                readShapeAttributes(host, shape);
                break;
            }
            case 13: {
                shape = new Shape(host.getDocument(), 3);
                readShapeAttributes(host, shape);
                break;
            }
            case 14: {
                // scriptAnchor builds its own shape with preset attributes; no shared attribute
                // reading takes place for it.
                shape = readTextShape(host);
                break;
            }
            // arc and curve are not imported, and the reader moves past them through
            // handleUnsupportedElement.
            case 15:
            case 16: {
                reader.handleUnsupportedElement();
                break;
            }
            case 17: {
                shape = OleObjectReader.readOleObject(host);
                break;
            }
            case 18: {
                shape = OleObjectReader.readShape(host);
                break;
            }
            case 19: {
                // OLEObject data is read for the host's benefit only; no shape is returned, so
                // readShapes gets null and skips it.
                OleObjectReader.readOleFormat(host);
                break;
            }
            default: {
                reader.handleUnsupportedElement();
                break;
            }
        }
        applyPendingLinks(host);
        return shape;
    }

    /**
     * Keeps 4155 only when it agrees with the path. It looks up the built-in shape type by the
     * integer in 4155. When both that type and this style define attribute 325 and the point
     * arrays differ in length (say 4 against 6), 4155 is removed so the definition keeps its own
     * path. A missing 4155, an unknown type, or a missing path on either side leaves the style
     * unchanged.
     */
    private static void removeStaleImageData(final DefaultStyle style) {
        final Object refType = style.get(4155);
        DefaultStyle refShape = null;
        if (refType != null) {
            refShape = ShapeTypes.getShapeType((Integer)refType);
        }
        if (refShape == null) {
            return;
        }
        final FixedPoint[] refPath = (FixedPoint[])refShape.getValue(325);
        final FixedPoint[] path = (FixedPoint[])style.getValue(325);
        if (refPath != null && path != null && refPath.length != path.length) {
            style.remove(4155);
        }
    }

    /**
     * Builds a shape of type 75 for scriptAnchor and reads its child elements. language goes into
     * 922, and also into 920 when EnumConverter2.parseScriptAnchor does not return -1. args goes
     * into 919 and scriptText into 910. Each child's text comes from readValue, and unknown
     * children go to handleUnsupportedElement. No attributes of the scriptAnchor element itself
     * are read.
     */
    private static Shape readTextShape(final DocumentHost host) {
        final Shape shape;
        (shape = new Shape(host.getDocument())).setShapeType(75);
        // Fixed defaults for script anchors are set before any child is read, so the children can
        // only add 910, 919, 920 and 922 on top of them.
        shape.setShapeAttr(959, false);
        shape.setShapeAttr(508, false);
        shape.setShapeAttr(4097, 0);
        shape.setShapeAttr(127, true);
        shape.setShapeAttr(4096, 0);
        shape.setShapeAttr(4103, "Normal");
        shape.setShapeAttr(958, true);
        shape.setShapeAttr(951, false);
        shape.setShapeAttr(952, true);
        final OoxmlAttributeReader reader = host.getOptions();
        // The loop runs until isElement reports the end of scriptAnchor, reading one child element
        // per pass.
        while (reader.isElement("scriptAnchor")) {
            final String value = reader.readValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 20: {
                    shape.setShapeAttr(922, value);
                    final int wrapType = EnumConverter2.parseScriptAnchor(value);
                    if (wrapType != -1) {
                        shape.setShapeAttr(920, wrapType);
                        break;
                    }
                    break;
                }
                case 21: {
                    shape.setShapeAttr(919, value);
                    break;
                }
                case 22: {
                    shape.setShapeAttr(910, value);
                    break;
                }
                default: {
                    reader.handleUnsupportedElement();
                    break;
                }
            }
        }
        return shape;
    }

    /**
     * Main reader for one shape element, working in two passes over it. The first pass maps
     * attributes to shape attributes. It holds back id, spid, spt, type and the line's from/to,
     * because their handling depends on one another and on other attributes. The second pass reads
     * child elements until the element ends, and hands nested shapes to readElement when the shape
     * type is -1. The shape is updated at the end if it reports needsUpdate, and pending image
     * links are retried.
     */
    static void readShapeAttributes(final DocumentHost host, final ShapeBase shape) throws Exception {
        final OoxmlAttributeReader reader;
        // The element's own name is kept so the child loop can tell when this element ends, even
        // after nested reads have moved the reader's current name.
        final String shapeElName = (reader = host.getOptions()).getLocalName();
        // id, spid, spt and type are only recorded during the attribute loop and applied after it,
        // so the result does not depend on the order of attributes in the markup.
        String clientId = null;
        String controlId = null;
        String targetReference = null;
        String typeReference = null;
        // from/to lists for lines, kept until all attributes are read, because the bounds need
        // both lists plus any position and size already set by style.
        DistanceValue[] xCoords = null;
        DistanceValue[] yCoords = null;
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 23: {
                    clientId = value;
                    break;
                }
                case 24: {
                    controlId = value;
                    break;
                }
                case 25: {
                    targetReference = value;
                    break;
                }
                case 26: {
                    typeReference = value;
                    break;
                }
                case 27: {
                    shape.setShapeAttr(1280, EnumConverter2.parseEditAs(value));
                    break;
                }
                case 28: {
                    shape.setShapeAttr(897, value);
                    break;
                }
                case 29: {
                    // style holds CSS-like declarations that applyStyle expands. Its position and
                    // size values are later read by applyPolygonBounds and can be combined with
                    // the wrap child's type in readAlignAttributes.
                    applyStyle(shape, value, host, reader);
                    break;
                }
                // The ole attribute is accepted without effect, so it raises no warning.
                case 30: {
                    break;
                }
                case 31: {
                    // Each border color attribute creates a new Border holding only the color.
                    // Attributes are read before children, so a later bordertop, borderleft,
                    // borderbottom or borderright child adds style, width and shadow to this same
                    // object in readBorderAttributes.
                    shape.setShapeAttr(4106, parseBorder(value));
                    break;
                }
                case 32: {
                    shape.setShapeAttr(4107, parseBorder(value));
                    break;
                }
                case 33: {
                    shape.setShapeAttr(4108, parseBorder(value));
                    break;
                }
                case 34: {
                    shape.setShapeAttr(4109, parseBorder(value));
                    break;
                }
                case 35: {
                    setMeasureAttr(shape, 944, value);
                    break;
                }
                case 36: {
                    setMeasureAttr(shape, 950, value);
                    break;
                }
                case 37: {
                    // coordorigin "-10,20" packs (-10, 20), and a single value packs (x, 0). An
                    // empty value leaves the packed int unset.
                    if (StringUtil2.isNotEmpty(value)) {
                        final int[] coord;
                        shape.setPackedInt(ObjectUtil.packInt((coord = ValueConverter.parseCoordinates(value)).length > 0 ? coord[0] : 0, (coord.length > 1) ? coord[1] : 0));
                        break;
                    }
                    break;
                }
                case 38: {
                    // coordsize fills missing parts with 0, so "21600" packs (21600, 0). Unlike
                    // coordorigin, an empty coordsize still writes a value: the pair (1000, 1000).
                    long coordOrigin;
                    if (StringUtil2.isNotEmpty(value)) {
                        final int[] coord2;
                        coordOrigin = ListUtil.packLong((coord2 = ValueConverter.parseCoordinates(value)).length > 0 ? coord2[0] : 0, (coord2.length > 1) ? coord2[1] : 0);
                    }
                    else {
                        coordOrigin = ListUtil.packLong(1000, 1000);
                    }
                    shape.setPackedLong(coordOrigin);
                    break;
                }
                case 39: {
                    // adj stores its comma-separated values one per attribute, from 327 upward by
                    // position (see parseTabStops).
                    parseTabStops(shape, value);
                    break;
                }
                case 40: {
                    parseWrapPoints(shape, value);
                    break;
                }
                case 41: {
                    parsePolygonPath(shape, value);
                    break;
                }
                case 42: {
                    setMeasureAttr(shape, 827, value);
                    break;
                }
                case 43:
                // fill and filled write the same attribute 443 through setMeasureAttr, so the
                // later of the two wins.
                case 44: {
                    setMeasureAttr(shape, 443, value);
                    break;
                }
                case 45: {
                    // fillcolor can set up to three attributes from one string. The parsed color
                    // goes into 385. The color parseRgbFunction extracts, when not null, goes into
                    // 414. A nonzero value from parseShadeAdjustment goes into 416; zero leaves
                    // 416 unset.
                    shape.setShapeAttr(385, ColorParser.parseColor(value));
                    final Color2 rgbColor;
                    if ((rgbColor = ColorParser.parseRgbFunction(value)) != null) {
                        shape.setShapeAttr(414, rgbColor);
                    }
                    final int shade;
                    if ((shade = ColorParser.parseShadeAdjustment(value)) != 0) {
                        shape.setShapeAttr(416, shade);
                        break;
                    }
                    break;
                }
                case 46: {
                    // dgmlayout and dgmnodekind are read with readInt instead of from the string
                    // value.
                    shape.setShapeAttr(777, reader.readInt());
                    break;
                }
                case 47: {
                    shape.setShapeAttr(778, reader.readInt());
                    break;
                }
                case 48: {
                    shape.setShapeAttr(771, EnumConverter2.parseConnectorType(value));
                    break;
                }
                case 49: {
                    // stroked writes 508, the same attribute the stroke element's on attribute
                    // sets with isOn in readStrokeAttributes, which runs later in the child pass.
                    setMeasureAttr(shape, 508, value);
                    break;
                }
                case 50: {
                    shape.setShapeAttr(448, ColorParser.parseColor(value));
                    break;
                }
                case 51: {
                    // strokeweight goes through setBorderWidth, which treats unitless and
                    // unit-bearing values differently.
                    setBorderWidth(shape, value);
                    break;
                }
                case 52: {
                    setMeasureAttr(shape, 505, value);
                    break;
                }
                case 53: {
                    shape.setShapeAttr(898, value);
                    break;
                }
                case 54: {
                    shape.setShapeAttr(4120, value);
                    break;
                }
                case 55: {
                    shape.setShapeAttr(909, value);
                    break;
                }
                case 56: {
                    setMeasureAttr(shape, 945, value);
                    break;
                }
                case 57: {
                    setMeasureAttr(shape, 956, value);
                    break;
                }
                case 58: {
                    setMeasureAttr(shape, 826, value);
                    break;
                }
                case 59: {
                    shape.setShapeAttr(772, EnumConverter2.parseBlackWhiteMode(value));
                    break;
                }
                case 60: {
                    shape.setShapeAttr(773, EnumConverter2.parseBlackWhiteMode(value));
                    break;
                }
                case 61: {
                    shape.setShapeAttr(774, EnumConverter2.parseBlackWhiteMode(value));
                    break;
                }
                case 62: {
                    setMeasureAttr(shape, 948, value);
                    break;
                }
                case 63: {
                    setMeasureAttr(shape, 946, value);
                    break;
                }
                case 64: {
                    setMeasureAttr(shape, 947, value);
                    break;
                }
                case 65: {
                    if (StringUtil2.isNotEmpty(value)) {
                        // hrpct is parsed as a double and truncated toward zero by the int cast,
                        // so "99.9" becomes 99. An empty value leaves 915 unset.
                        shape.setShapeAttr(915, (int)NumberParser.parseDouble(value));
                        break;
                    }
                    break;
                }
                case 66: {
                    shape.setShapeAttr(916, EnumConverter2.parseTextFlag(value));
                    break;
                }
                case 67: {
                    // from/to are collected only for shape type 20, the constructor type
                    // readElement uses for line; other shapes drop them. Bare numbers are read in
                    // points when the host is ready (a nested read) and in pixels otherwise.
                    if (shape.getShapeType() == 20) {
                        xCoords = parseDistanceList(value, getPointUnit(host));
                        break;
                    }
                    break;
                }
                case 68: {
                    if (shape.getShapeType() == 20) {
                        yCoords = parseDistanceList(value, getPointUnit(host));
                        break;
                    }
                    break;
                }
                case 69: {
                    // arcsize goes through setOpacity into attribute 327, the same attribute the
                    // first adj value uses, so whichever of the two attributes comes later wins.
                    setOpacity(shape, value);
                    break;
                }
                case 70: {
                    final FixedPoint[] path;
                    // wrapcoords is parsed as integer pairs into 899. A value with fewer than two
                    // numbers yields null and leaves 899 unset.
                    if ((path = parsePointList(reader.getValue())) != null) {
                        shape.setShapeAttr(899, path);
                        break;
                    }
                    break;
                }
                case 71: {
                    // equationxml is kept as bytes in the default text encoding, not as a string.
                    shape.setShapeAttr(780, TextEncoding.getDefault().encode(value));
                    break;
                }
                case 72: {
                    readGfxData(shape, value, reader);
                    break;
                }
                default: {
                    // Attributes with no case here, including names missing from the table, log
                    // warning code 65536 at level 4 naming the attribute, and are otherwise
                    // skipped.
                    reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
                }
            }
        }
        // Runs for every shape but returns at once unless the type is 20. It needs left, top,
        // width and height from style, because missing from/to coordinates fall back to them.
        applyPolygonBounds(xCoords, yCoords, shape, host.isReady());
        // spt takes precedence over type: when spt is non-empty, the type attribute is not
        // consulted at all, not even for its shapetype defaults.
        if (StringUtil2.isNotEmpty(targetReference)) {
            setImageReference(shape, targetReference);
        }
        else if (StringUtil2.isNotEmpty(typeReference)) {
            // type names a shapetype cached by readElement. If that definition holds its own 4155,
            // only that value is taken. Otherwise the definition's attributes are copied into a
            // fresh style first and the shape's own attributes on top, so for an attribute set in
            // both places the shape's value wins. The merged set then replaces the shape's style,
            // and the type string is tried as an image or shape-type reference.
            final DefaultStyle refWorking = host.getResource(typeReference);
            if (refWorking != null && refWorking.hasLocal(4155)) {
                shape.setShapeAttr(4155, refWorking.get(4155));
            }
            else {
                if (refWorking != null) {
                    final DefaultStyle refTemp = new DefaultStyle();
                    refWorking.copyTo(refTemp);
                    shape.getAttributes().copyTo(refTemp);
                    shape.setStyle(refTemp);
                }
                setImageReference(shape, typeReference);
            }
        }
        // When spid is present, spid supplies the number in 4124 and id becomes the shape's name.
        // Without spid, id supplies 4124. In either case a non-empty id is registered with the
        // host through putShape.
        if (StringUtil2.isNotEmpty(controlId)) {
            setIntAttr(shape, 4124, controlId);
            if (StringUtil2.isNotEmpty(clientId)) {
                shape.setName(clientId);
            }
        }
        else if (StringUtil2.isNotEmpty(clientId)) {
            setIntAttr(shape, 4124, clientId);
        }
        if (StringUtil2.isNotEmpty(clientId)) {
            host.putShape(clientId, shape);
        }
        // A type-75 shape whose node type is 17 is switched to type -1, which the child loop's
        // default branch treats as able to hold nested shapes.
        if (shape.getNodeType() == 17 && shape.getShapeType() == 75) {
            shape.setShapeType(-1);
        }
        // set when reading a text box has already moved the reader to the next element
        boolean childAlreadyAdvanced = false;
        // When readPathElement reports that reading textbox content has already left the reader on
        // the next sibling, the isElement check is skipped for one pass so that sibling is
        // processed instead of passed over.
        while (childAlreadyAdvanced || reader.isElement(shapeElName)) {
            childAlreadyAdvanced = false;
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 2: {
                    host.flush();
                    break;
                }
                case 40: {
                    // A path child is read by readPathAttributes, which sets text box, limo and
                    // connection data and the v path; it is separate from the path attribute read
                    // in the first pass.
                    readPathAttributes(shape, reader);
                    break;
                }
                case 43: {
                    VmlShapeImporter.importAttributes(shape, host);
                    break;
                }
                case 73: {
                    readVmlExtension(shape, host);
                    break;
                }
                case 74: {
                    readStrokeAttributes(shape, host);
                    break;
                }
                case 75:
                case 76: {
                    // Groups skip imagedata. Any other ShapeBase reaching this branch is cast to
                    // Shape, so a non-Shape subclass would fail with ClassCastException here.
                    if (!shape.isGroup()) {
                        final Shape image;
                        readImageAttributes(image = (Shape)shape, host);
                        // A type-0 shape that received an image gets 4155 set to 100, the same
                        // value setImageReference stores for "#image" references.
                        if (image.hasImage() && shape.getShapeType() == 0) {
                            shape.setShapeAttr(4155, 100);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 77: {
                    readSignatureLine(shape, reader);
                    break;
                }
                case 78: {
                    VmlShapeReader2.readAttributes(shape, reader);
                    break;
                }
                case 79: {
                    VmlFillReader.readFill(shape, reader);
                    break;
                }
                case 80: {
                    readFormulas(shape, reader);
                    break;
                }
                case 81: {
                    readTextboxAttributes(shape, reader);
                    break;
                }
                case 82: {
                    readHandles(shape, reader);
                    break;
                }
                case 83: {
                    readGeometryAttributes(shape, reader);
                    break;
                }
                case 84: {
                    // textbox reads inset and style, then lets the host read the content; its
                    // result drives the skip flag for the next pass.
                    childAlreadyAdvanced = readPathElement(host, shape);
                    break;
                }
                case 85: {
                    VmlWrapReader.readWrap(shape, reader);
                    break;
                }
                case 86: {
                    readExtrusionAttributes(shape, reader);
                    break;
                }
                case 87: {
                    readAlignAttributes(shape, reader);
                    break;
                }
                case 88: {
                    // anchorlock sets 4099 by its presence alone; its attributes are not read.
                    shape.setShapeAttr(4099, true);
                    break;
                }
                case 89: {
                    readBorderAttributes(shape, 4106, reader);
                    break;
                }
                case 90: {
                    readBorderAttributes(shape, 4107, reader);
                    break;
                }
                case 91: {
                    readBorderAttributes(shape, 4108, reader);
                    break;
                }
                case 92: {
                    readBorderAttributes(shape, 4109, reader);
                    break;
                }
                default: {
                    // Unrecognised children become nested shapes only when the type is -1. The
                    // host's ready flag is set for the nested read, so its from/to and style
                    // lengths use points, and it is cleared afterwards. Shapes that are not -1
                    // pass such children to handleUnsupportedElement.
                    if (shape.getShapeType() == -1) {
                        host.setReady(true);
                        final ShapeBase child;
                        if ((child = readElement(host)) != null) {
                            shape.appendChild(child);
                        }
                        host.setReady(false);
                        break;
                    }
                    reader.handleUnsupportedElement();
                    break;
                }
            }
        }
        // The update runs after both passes, so it sees the final attributes, including those
        // merged from a shapetype.
        if (shape.needsUpdate()) {
            shape.update();
        }
        // Pending image links are retried once the shape is complete, as readElement does after
        // every element.
        applyPendingLinks(host);
    }

    /**
     * Unit for from/to values that carry none: points inside a nested read (ready host), pixels at
     * top level.
     */
    private static String getPointUnit(final DocumentHost host) {
        return host.isReady() ? "pt" : "px";
    }

    /**
     * gfxdata must parse as a long. Otherwise a warning is logged and 781 stays unset; only
     * NumberFormatException is caught.
     */
    private static void readGfxData(final ShapeBase shape, final String value, final OoxmlAttributeReader reader) {
        try {
            shape.setShapeAttr(781, ObjectUtil.parseLong(value));
        }
        catch (NumberFormatException ex) {
            reader.warn(65536, 4, "GFX data is corrupted, ignored.");
        }
    }

    /**
     * For strokeweight, a bare number is stored as the int of getPoints, which drops any fraction.
     * A value with a unit goes through the inherited setNumericAttr instead.
     */
    private static void setBorderWidth(final ShapeBase shape, final String value) {
        final DistanceValue handleDistance;
        if ((handleDistance = new DistanceValue(value)).isUnitEmpty()) {
            shape.setShapeAttr(459, (int)handleDistance.getPoints());
        }
        else {
            setNumericAttr(shape, 459, handleDistance);
        }
    }

    /**
     * Derives a line's box and direction from its from/to points. With a ready host, from
     * "10pt,20pt" and to "110pt,5pt" give start (10,20) and end (110,5), hence left 10, top 5,
     * width 100 and height 15. deltaY is negative, so path 325 is written as (0,21600),(21600,0).
     * When neither delta is negative, 325 is not written. With a host that is not ready, all
     * results are divided by 20.
     */
    private static void applyPolygonBounds(final DistanceValue[] xCoords, final DistanceValue[] yCoords, final ShapeBase shape, final boolean isWordProcessing) {
        if (shape.getShapeType() != 20) {
            return;
        }
        FixedPoint[] path;
        // An existing path of at least two points is reused and its first two entries overwritten;
        // otherwise a fresh two-entry array is filled.
        if ((path = (FixedPoint[])shape.getDirectShapeAttr(325)) == null || path.length < 2) {
            path = new FixedPoint[2];
        }
        // start is built from the from list and end from the to list. The boolean selects whether
        // missing coordinates fall back to the shape's top-left corner or to its bottom-right
        // edge.
        final FixedPoint start = computeVertexPair(xCoords, true, isWordProcessing, shape);
        final FixedPoint end = computeVertexPair(yCoords, false, isWordProcessing, shape);
        final int minY = (start.getY().getLevel() < end.getY().getLevel()) ? start.getY().getLevel() : end.getY().getLevel();
        final int minX = (start.getX().getLevel() < end.getX().getLevel()) ? start.getX().getLevel() : end.getX().getLevel();
        shape.setLeft(isWordProcessing ? (double)minX : (minX / 20.0));
        shape.setTop(isWordProcessing ? (double)minY : (minY / 20.0));
        final int deltaX = end.getX().getLevel() - start.getX().getLevel();
        shape.setWidth(Math.abs(isWordProcessing ? ((double)deltaX) : (deltaX / 20.0)));
        final int deltaY = end.getY().getLevel() - start.getY().getLevel();
        shape.setHeight(Math.abs(isWordProcessing ? ((double)deltaY) : (deltaY / 20.0)));
        path[0] = new FixedPoint((deltaX < 0) ? 21600 : 0, (deltaY < 0) ? 21600 : 0);
        path[1] = new FixedPoint((deltaX < 0) ? 0 : 21600, (deltaY < 0) ? 0 : 21600);
        if (deltaX < 0 || deltaY < 0) {
            shape.setShapeAttr(325, path);
        }
    }

    /**
     * Builds one endpoint from a two-value coordinate list, falling back per coordinate. The from
     * point defaults to the shape's left and top, or 0 when they are not set. The to point
     * defaults to its right and bottom edges, or to coordScaleMax. In points mode, to="100pt" with
     * no y value and no top or height set gives (100, 1000).
     */
    private static FixedPoint computeVertexPair(final DistanceValue[] coords, final boolean horizontal, final boolean isWordProcessing, final ShapeBase shape) {
        // 1000 in points mode, roundToInt(50.0) otherwise; it is the to point's default when no
        // edge is known.
        final int coordScaleMax = isWordProcessing ? 1000 : ObjectUtil.roundToInt(50.0);
        final int defaultCoord = horizontal ? 0 : coordScaleMax;
        final int left = computeLeft(horizontal, shape, defaultCoord, isWordProcessing);
        final int top = computeTop(horizontal, shape, defaultCoord, isWordProcessing);
        final LevelFlag leftCalculated = getVertexCoordinate(coords, left, 0, isWordProcessing);
        final LevelFlag topCalculated = getVertexCoordinate(coords, top, 1, isWordProcessing);
        return new FixedPoint(leftCalculated, topCalculated);
    }

    /**
     * For the from point, left is the shape's left when 4129 is set. For the to point, it is left
     * + width when both 4129 and 4131 are set. Otherwise the passed default is returned.
     */
    private static int computeLeft(final boolean horizontal, final ShapeBase shape, final int defaultValue, final boolean isWordProcessing) {
        final DefaultStyle attr = shape.getAttributes();
        if (horizontal) {
            if (attr.hasAttr(4129)) {
                return toPixelOrPoint(shape.getLeft(), isWordProcessing);
            }
            return defaultValue;
        }
        else {
            if (attr.hasAttr(4129) && attr.hasAttr(4131)) {
                return toPixelOrPoint(shape.getLeft() + shape.getWidth(), isWordProcessing);
            }
            return defaultValue;
        }
    }

    /**
     * Same rule vertically: top when 4130 is set, or top + height when 4130 and 4132 are both set.
     */
    private static int computeTop(final boolean horizontal, final ShapeBase shape, final int defaultValue, final boolean isWordProcessing) {
        final DefaultStyle attr = shape.getAttributes();
        if (horizontal) {
            if (attr.hasAttr(4130)) {
                return toPixelOrPoint(shape.getTop(), isWordProcessing);
            }
            return defaultValue;
        }
        else {
            if (attr.hasAttr(4130) && attr.hasAttr(4132)) {
                return toPixelOrPoint(shape.getTop() + shape.getHeight(), isWordProcessing);
            }
            return defaultValue;
        }
    }

    /**
     * Both branches round to an int, with different helpers; the branch follows the same mode flag
     * as the rest of the bounds code.
     */
    private static int toPixelOrPoint(final double val, final boolean isWordProcessing) {
        return isWordProcessing ? MathUtils.roundToInt(val) : ObjectUtil.roundToInt(val);
    }

    /**
     * Index 0 is x and 1 is y. A null list, a list too short for the index, or an invalid distance
     * yields the default, so "10pt" alone keeps the y default.
     */
    private static LevelFlag getVertexCoordinate(final DistanceValue[] coords, final int defaultValue, final int index, final boolean isWordProcessing) {
        if (coords == null || index > coords.length - 1) {
            return new LevelFlag(defaultValue);
        }
        final DistanceValue value;
        if (!(value = coords[index]).isValidDistance()) {
            return new LevelFlag(defaultValue);
        }
        // In points mode the distance's points are rounded into a plain level; otherwise the
        // value's own asPointsObject is used, which the caller later divides by 20.
        return isWordProcessing ? new LevelFlag(MathUtils.round(value.getPoints())) : coords[index].asPointsObject();
    }

    /**
     * Reads signatureline attributes. 1980 is set true first, and the attribute at case 98 can
     * overwrite it with isOn. Boolean attributes use isOn and strings use getValue. ext (95) is
     * accepted without effect, and any other name logs warning code 16777216.
     */
    private static void readSignatureLine(final ShapeBase shape, final OoxmlAttributeReader reader) {
        shape.setShapeAttr(1980, true);
        while (reader.moveNext()) {
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 23: {
                    shape.setShapeAttr(1921, reader.getValue());
                    break;
                }
                case 93: {
                    shape.setShapeAttr(1927, reader.getValue());
                    break;
                }
                case 94: {
                    shape.setShapeAttr(1981, reader.isOn());
                    break;
                }
                case 95: {
                    break;
                }
                case 96: {
                    shape.setShapeAttr(1983, reader.isOn());
                    break;
                }
                case 97: {
                    shape.setShapeAttr(1922, reader.getValue());
                    break;
                }
                case 98: {
                    shape.setShapeAttr(1980, reader.isOn());
                    break;
                }
                case 99: {
                    shape.setShapeAttr(1926, reader.getValue());
                    break;
                }
                case 100: {
                    shape.setShapeAttr(1982, reader.isOn());
                    break;
                }
                case 101: {
                    shape.setShapeAttr(1928, reader.getValue());
                    break;
                }
                case 102: {
                    shape.setShapeAttr(1923, reader.getValue());
                    break;
                }
                case 103: {
                    shape.setShapeAttr(1924, reader.getValue());
                    break;
                }
                case 104: {
                    shape.setShapeAttr(1925, reader.getValue());
                    break;
                }
                default: {
                    reader.warn(16777216, 4, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                    break;
                }
            }
        }
    }

    /**
     * Takes every signed integer run in order and pairs them, so "10,20 30,-40,50" gives (10,20)
     * and (30,-40) and drops the unpaired 50. Separators don't matter because only the digit runs
     * are matched. Returns null rather than an empty array when fewer than two numbers are found.
     */
    private static FixedPoint[] parsePointList(final String value) {
        final MatchList matches = new PatternMatcher("-?\\d+").match(value);
        final String[] coords2 = new String[matches.getCount()];
        for (int i = 0; i < matches.getCount(); ++i) {
            coords2[i] = matches.getMatch(i).getValue();
        }
        final FixedPoint[] pts = new FixedPoint[coords2.length / 2];
        for (int j = 0; j < coords2.length / 2; ++j) {
            pts[j] = new FixedPoint(ValueParser.parseValue(coords2[2 * j]), ValueParser.parseValue(coords2[2 * j + 1]));
        }
        return (pts.length != 0) ? pts : null;
    }

    /**
     * Stores the number RtfFormatUtil.parseTrailingNumber extracts, unless that is
     * Integer.MIN_VALUE. For attribute 4155 the number must also be a known shape type according
     * to ShapeTypes.lookupShapeTypeName, so an unknown number leaves 4155 unchanged.
     */
    private static void setIntAttr(final ShapeBase shape, final int attr, final String value) throws Exception {
        final int val;
        if ((val = RtfFormatUtil.parseTrailingNumber(value)) != Integer.MIN_VALUE && (attr != 4155 || ShapeTypes.lookupShapeTypeName(val) != null)) {
            shape.setShapeAttr(attr, val);
            return;
        }
    }

    /**
     * Applies style declarations in their written order. "position:absolute" sets 4097 to 3. If no
     * declaration does that, 4097 is set to 0 after the loop, overwriting whatever it held before,
     * so every style attribute decides 4097.
     */
    private static void applyStyle(final ShapeBase shape, final String value, final DocumentHost host, final OoxmlAttributeReader reader) {
        final HeaderField[] styles = parseStyleDeclarations(value);
        boolean noAbsolutePosition = true;
        for (int i = 0; i < styles.length; ++i) {
            final String name = styles[i].getName();
            final String styleValue = styles[i].getValue();
            if ("position".equals(name) && "absolute".equals(styleValue)) {
                shape.setShapeAttr(4097, 3);
                noAbsolutePosition = false;
            }
            applyStyleProperty(shape, name, styleValue, host, reader);
        }
        if (noAbsolutePosition) {
            shape.setShapeAttr(4097, 0);
        }
    }

    /**
     * Maps one style property onto the shape. top/margin-top and left/margin-left share their
     * setters, so the later declaration wins. Lengths without a unit are pixels at top level and
     * points inside nested reads. Unparsable width or height falls back to 50.25, and top or left
     * to 0. text-align and position are skipped here; other unknown names log warning 65536.
     */
    private static void applyStyleProperty(final ShapeBase shape, final String name, final String value, final DocumentHost host, final OoxmlAttributeReader reader) {
        switch (VmlShapeReader3.vmlAttributeTable.lookup(name)) {
            case 105: {
                break;
            }
            case 106:
            case 107: {
                shape.setTop(parseLength(value, 0.0, !host.isReady()));
                break;
            }
            case 108:
            case 109: {
                shape.setLeft(parseLength(value, 0.0, !host.isReady()));
                break;
            }
            case 110: {
                shape.setWidth(parseLength(value, 50.25, !host.isReady()));
                break;
            }
            case 111: {
                shape.setHeight(parseLength(value, 50.25, !host.isReady()));
                break;
            }
            case 112: {
                // rotation takes its angle from parseIntValue, so a value DistanceValue does not
                // treat as fixed-unit becomes 0.
                shape.setShapeAttr(4, parseIntValue(value));
                break;
            }
            case 113: {
                // flip parses wrap flags and ORs them with any 4096 already set, so flags
                // accumulate across declarations rather than replacing earlier ones.
                int wrapType = EnumConverter2.parseWrapFlags(value);
                if (shape.getDirectShapeAttr(4096) != null) {
                    wrapType |= ((Integer)shape.getDirectShapeAttr(4096)).intValue();
                }
                shape.setShapeAttr(4096, wrapType);
                break;
            }
            case 114: {
                // visibility goes through setChoiceAttr with "hidden" and "visible" as its two
                // accepted words.
                setChoiceAttr(shape, 958, "hidden", "visible", value);
                break;
            }
            case 115: {
                // z-index "auto" gives 0; any other value is parsed as a distance and rounded. A
                // negative order also sets 954. WordMlReader hosts keep the raw order, while other
                // hosts pass it through TableUtil.adjustZOrder with the shape's behind-text state.
                // Only shapes with a z-index are handed to host.addShape.
                final int zOrder = StringUtil2.equalsIgnoreCase(value, "auto") ? 0 : TableUtil.toIntRounded(NumberParser.parseDistance(value));
                if (zOrder < 0) {
                    shape.setShapeAttr(954, true);
                }
                shape.setZOrder(host instanceof WordMlReader ? zOrder : TableUtil.adjustZOrder(zOrder, shape.getBehindText()));
                host.addShape(shape);
                break;
            }
            case 116: {
                setMeasureAttr(shape, 953, value);
                break;
            }
            case 117: {
                setLengthAttr(shape, 900, value);
                break;
            }
            case 118: {
                setLengthAttr(shape, 901, value);
                break;
            }
            case 119: {
                setLengthAttr(shape, 902, value);
                break;
            }
            case 120: {
                setLengthAttr(shape, 903, value);
                break;
            }
            case 121: {
                // The four positioning properties are mapped through StyleNameUtil; the
                // vertical-relative parser also receives 2.
                shape.setShapeAttr(911, StyleNameUtil.parseHorizontalPosition(value));
                break;
            }
            case 122: {
                shape.setShapeAttr(912, StyleNameUtil.parseHorizontalRelative(value));
                break;
            }
            case 123: {
                shape.setShapeAttr(913, StyleNameUtil.parseVerticalPosition(value));
                break;
            }
            case 124: {
                shape.setShapeAttr(914, StyleNameUtil.parseVerticalRelative(value, 2));
                break;
            }
            case 125: {
                shape.setShapeAttr(133, EnumConverter2.parseAlignment(value));
                break;
            }
            case 126: {
                break;
            }
            case 127: {
                shape.setShapeAttr(135, EnumConverter2.parseFillType(value));
                break;
            }
            case 128: {
                // The four percentage properties are stored as floats exactly as parsed, with no
                // division by 100.
                shape.setShapeAttr(1986, NumberParser.parseFloat(value));
                break;
            }
            case 129: {
                shape.setShapeAttr(1987, NumberParser.parseFloat(value));
                break;
            }
            case 130: {
                shape.setShapeAttr(1984, NumberParser.parseFloat(value));
                break;
            }
            case 131: {
                shape.setShapeAttr(1985, NumberParser.parseFloat(value));
                break;
            }
            case 132: {
                shape.setShapeAttr(1988, StyleNameUtil.parseWidthRelative(value));
                break;
            }
            case 133: {
                shape.setShapeAttr(1989, StyleNameUtil.parseHeightRelative(value));
                break;
            }
            default: {
                reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                break;
            }
        }
    }

    /**
     * Reads the ink element. i is parsed as a long into 1792. annotation is true only for the
     * exact string "t". Other attributes are skipped without a warning.
     */
    private static void readVmlExtension(final ShapeBase shape, final DocumentHost host) {
        final OoxmlAttributeReader reader = host.getOptions();
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 134: {
                    shape.setShapeAttr(1792, ObjectUtil.parseLong(value));
                    break;
                }
                case 135: {
                    shape.setShapeAttr(1855, "t".equals(value));
                    break;
                }
            }
        }
    }

    /**
     * Reads stroke element attributes. Arrow length, width and type parsers are each used for two
     * attribute sets: 464, 466 and 467, then 465, 468 and 469. on writes 508 with isOn, the same
     * attribute stroked writes on the shape element. Unknown names log warning 65536.
     */
    private static void readStrokeAttributes(final ShapeBase shape, final DocumentHost host) throws Exception {
        final OoxmlAttributeReader reader = host.getOptions();
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                // id has an empty body and falls through to the src case, so both load bytes
                // through the host into 4111.
                case 23: {}
                case 136: {
                    shape.setShapeAttr(4111, host.readBytes(value));
                    break;
                }
                case 55: {
                    // title is stored only when no local 454 exists yet, so the first title seen
                    // is kept.
                    if (shape.getAttributes().getLocal(454) == null) {
                        shape.setShapeAttr(454, value);
                        break;
                    }
                    break;
                }
                case 137: {
                    shape.setShapeAttr(470, EnumConverter2.parseStartArrow(value));
                    break;
                }
                case 138: {
                    shape.setShapeAttr(462, EnumConverter2.parseLineCap(value));
                    break;
                }
                case 139: {
                    shape.setShapeAttr(461, EnumConverter2.parseJoinStyle(value));
                    break;
                }
                case 140: {
                    shape.setShapeAttr(471, EnumConverter2.parseDashStyle(value));
                    break;
                }
                case 141: {
                    shape.setShapeAttr(464, EnumConverter2.parseArrowLength(value));
                    break;
                }
                case 142: {
                    shape.setShapeAttr(466, EnumConverter2.parseArrowWidth(value));
                    break;
                }
                case 143: {
                    shape.setShapeAttr(467, EnumConverter2.parseArrowType(value));
                    break;
                }
                case 144: {
                    shape.setShapeAttr(465, EnumConverter2.parseArrowLength(value));
                    break;
                }
                case 145: {
                    shape.setShapeAttr(468, EnumConverter2.parseArrowWidth(value));
                    break;
                }
                case 146: {
                    shape.setShapeAttr(469, EnumConverter2.parseArrowType(value));
                    break;
                }
                case 147: {
                    setNumericAttr(shape, 449, value);
                    break;
                }
                case 148: {
                    shape.setShapeAttr(448, ColorParser.parseColor(value));
                    break;
                }
                case 149: {
                    shape.setShapeAttr(450, ColorParser.parseColor(value));
                    break;
                }
                case 150: {
                    shape.setShapeAttr(452, EnumConverter2.parseStrokeFlag(value));
                    break;
                }
                case 151: {
                    shape.setShapeAttr(508, reader.isOn());
                    break;
                }
                default: {
                    reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
                }
            }
        }
    }

    /**
     * Reads imagedata attributes. The presence of r:id-style id and src is checked before the
     * loop, so pict acts only as a fallback whichever order the attributes appear in. Crop, gain,
     * black level and gamma values go through setNumericAttr, while colors are parsed.
     */
    private static void readImageAttributes(final Shape image, final DocumentHost host) throws Exception {
        final OoxmlAttributeReader reader;
        final boolean hasRelId = (reader = host.getOptions()).getAttributeOr("id", null) != null;
        final boolean hasSrc = reader.getAttributeOr("src", null) != null;
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 23: {
                    // id counts only with the r prefix. An id without that prefix still sets
                    // hasRelId above, which keeps pict from being used.
                    if ("r".equals(reader.getPrefix())) {
                        readImageSource(host, value, image);
                        break;
                    }
                    break;
                }
                case 53: {
                    image.setShapeAttr(4104, host.resolveName(value));
                    break;
                }
                case 55: {
                    image.setShapeAttr(4103, value);
                    break;
                }
                case 136: {
                    readImageSource(host, value, image);
                    break;
                }
                case 152: {
                    if (!hasRelId && !hasSrc) {
                        readImageSource(host, value, image);
                        break;
                    }
                    break;
                }
                case 153: {
                    setNumericAttr(image, 256, value);
                    break;
                }
                case 154: {
                    setNumericAttr(image, 257, value);
                    break;
                }
                case 155: {
                    setNumericAttr(image, 258, value);
                    break;
                }
                case 156: {
                    setNumericAttr(image, 259, value);
                    break;
                }
                case 157: {
                    image.setShapeAttr(263, ColorParser.parseColor(value));
                    break;
                }
                case 158: {
                    setNumericAttr(image, 264, value);
                    break;
                }
                case 159: {
                    setNumericAttr(image, 265, value);
                    break;
                }
                case 160: {
                    setNumericAttr(image, 266, value);
                    break;
                }
                case 161: {
                    setMeasureAttr(image, 317, value);
                    break;
                }
                case 162: {
                    setMeasureAttr(image, 318, value);
                    break;
                }
                case 163: {
                    image.setShapeAttr(268, ColorParser.parseColor(value));
                    break;
                }
                case 164: {
                    final Color2 bwColor;
                    // recolortarget is packed into one RGB integer: (255,128,0) becomes 16711680 +
                    // 32768 + 0 = 16744448.
                    image.setShapeAttr(282, ((bwColor = ColorParser.parseColor(value)).getRed() << 16) + (bwColor.getGreen() << 8) + bwColor.getBlue());
                    break;
                }
                default: {
                    reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
                }
            }
        }
    }

    /**
     * A non-empty value that the host reports as existing is stored as a resolved name in 4104.
     * Anything else, including an empty value, is read as bytes through the host into the image
     * data.
     */
    private static void readImageSource(final DocumentHost host, final String value, final Shape image) throws Exception {
        if (StringUtil2.isNotEmpty(value) && host.exists(value)) {
            image.setShapeAttr(4104, host.resolveName(value));
        }
        else {
            image.getImageData().trySetImageBytes(host.readBytes(value));
        }
    }

    /**
     * Reads formulas. Each f child with a non-empty eqn becomes one entry, and other children are
     * handled as unsupported. 342 is always written, so a formulas element with no valid f gives
     * an empty array rather than leaving 342 unset.
     */
    private static void readFormulas(final ShapeBase shape, final OoxmlAttributeReader reader) {
        final ArrayList<StyleFlags> formulas = new ArrayList<StyleFlags>();
        while (reader.isElement("formulas")) {
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 165: {
                    String formula;
                    if (StringUtil2.isNotEmpty(formula = reader.getAttributeOr("eqn", ""))) {
                        ListUtil.add(formulas, parseFormula(formula));
                        break;
                    }
                    break;
                }
                default: {
                    reader.handleUnsupportedElement();
                    break;
                }
            }
        }
        shape.setShapeAttr(342, formulas.toArray(new StyleFlags[0]));
    }

    private static StyleFlags parseFormula(final String value) {
        final String[] operands = StringUtil.split(value, ' ');
        final StyleFlags formula = new StyleFlags();
        formula.startOffset = EnumConverter2.parseStartOffset(operands[0]);
        if (operands.length > 1) {
            String op;
            if (!NumberParser.isNumeric(op = operands[1])) {
                final StyleFlags styleFlags = formula;
                styleFlags.flags |= 0x20;
                formula.endOffset = parseOperand(op);
            }
            else {
                formula.endOffset = NumberParser.parseLevelValue(op);
            }
        }
        if (operands.length > 2) {
            String op;
            if (!NumberParser.isNumeric(op = operands[2])) {
                final StyleFlags styleFlags2 = formula;
                styleFlags2.flags |= 0x40;
                formula.lineSpan = parseOperand(op);
            }
            else {
                formula.lineSpan = NumberParser.parseLevelValue(op);
            }
        }
        if (operands.length > 3) {
            String op;
            if (!NumberParser.isNumeric(op = operands[3])) {
                final StyleFlags styleFlags3 = formula;
                styleFlags3.flags |= 0x80;
                formula.columnSpan = parseOperand(op);
            }
            else {
                formula.columnSpan = NumberParser.parseLevelValue(op);
            }
        }
        return formula;
    }

    private static int parseOperand(final String value) {
        final String valueLower = value.toLowerCase();
        switch (VmlShapeReader3.vmlAttributeTable.lookup(valueLower)) {
            case 110: {
                return 322;
            }
            case 111: {
                return 323;
            }
            case 166: {
                return 320;
            }
            case 167: {
                return 321;
            }
            case 168: {
                return 339;
            }
            case 169: {
                return 340;
            }
            case 170: {
                return 508;
            }
            case 171: {
                return 1271;
            }
            case 172: {
                return 1272;
            }
            case 173: {
                return 1273;
            }
            case 174: {
                return 1276;
            }
            case 175: {
                return 1277;
            }
            case 176: {
                return 1278;
            }
            case 177: {
                return 1279;
            }
            default: {
                if (StringUtil.contains(valueLower, "@", StringComparison.ORDINAL)) {
                    return NumberParser.parseInt(StringUtil.substringAfter(valueLower, '@')) + 1024;
                }
                if (StringUtil.contains(valueLower, "#", StringComparison.ORDINAL)) {
                    return NumberParser.parseInt(StringUtil.substringAfter(valueLower, '#')) + 327;
                }
                throw new IllegalStateException("Unrecognized operand value in the formula.");
            }
        }
    }

    /**
     * Reads path element attributes. Most flags go through setMeasureAttr, and extrusionok uses
     * setValueAttr with false. limo "x,y" writes 339 and 340, using 0 for missing parts. v goes to
     * parseWrapPoints, the same parser as the path attribute on the shape element, filling 326 and
     * 325. Unknown names log warning 65536.
     */
    private static void readPathAttributes(final ShapeBase shape, final OoxmlAttributeReader reader) {
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 178: {
                    setMeasureAttr(shape, 507, value);
                    break;
                }
                case 179: {
                    setMeasureAttr(shape, 383, value);
                    break;
                }
                case 180: {
                    setMeasureAttr(shape, 380, value);
                    break;
                }
                case 181: {
                    setMeasureAttr(shape, 378, value);
                    break;
                }
                case 182: {
                    setValueAttr(shape, 379, value, false);
                    break;
                }
                case 183: {
                    setMeasureAttr(shape, 382, value);
                    break;
                }
                case 184: {
                    setMeasureAttr(shape, 381, value);
                    break;
                }
                case 185: {
                    final int[] coords = ValueConverter.parseCoordinates(value);
                    final int left = (coords.length > 0) ? coords[0] : 0;
                    final int top = (coords.length > 1) ? coords[1] : 0;
                    shape.setShapeAttr(339, left);
                    shape.setShapeAttr(340, top);
                    break;
                }
                case 186: {
                    shape.setShapeAttr(344, EnumConverter2.parseRotationMode(value));
                    break;
                }
                case 187: {
                    parsePointPairs(shape, value);
                    break;
                }
                case 188: {
                    parseIntArray(shape, value);
                    break;
                }
                case 189: {
                    parseCurveSegments(shape, value);
                    break;
                }
                case 190: {
                    parseWrapPoints(shape, value);
                    break;
                }
                default: {
                    reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
                }
            }
        }
    }

    /**
     * connectlocs pairs values split on ',' or ';', so "0,10;20,30,40" gives (0,10) and (20,30)
     * and drops the unpaired 40.
     */
    private static void parsePointPairs(final ShapeBase shape, final String value) {
        final String[] coords;
        final FixedPoint[] pts = new FixedPoint[(coords = StringUtil.split(value, VmlShapeReader3.separators)).length / 2];
        for (int i = 0; i < coords.length / 2; ++i) {
            pts[i] = new FixedPoint(ValueParser.parseValue(coords[2 * i]), ValueParser.parseValue(coords[2 * i + 1]));
        }
        shape.setShapeAttr(337, pts);
    }

    /**
     * connectangles "0,90,180" gives [0, 90, 180]; each entry goes through parseIntValue, so
     * entries DistanceValue does not accept as fixed-unit become 0.
     */
    private static void parseIntArray(final ShapeBase shape, final String value) {
        final String[] values;
        final int[] _ints = new int[(values = StringUtil.split(value, ',')).length];
        for (int i = 0; i < values.length; ++i) {
            _ints[i] = parseIntValue(values[i]);
        }
        shape.setShapeAttr(338, _ints);
    }

    /**
     * textboxrect holds ';'-separated rectangles of exactly four comma values. A group with
     * another count still yields an empty CurveSegment, so the array length always matches the
     * number of groups.
     */
    private static void parseCurveSegments(final ShapeBase shape, final String value) {
        final String[] values;
        final CurveSegment[] segments = new CurveSegment[(values = StringUtil.split(value, ';')).length];
        for (int i = 0; i < segments.length; ++i) {
            final String[] coords = StringUtil.split(values[i], ',');
            final CurveSegment segment = new CurveSegment();
            if (coords.length == 4) {
                segment.x1 = ValueParser.parseValue(coords[0]);
                segment.y1 = ValueParser.parseValue(coords[1]);
                segment.x2 = ValueParser.parseValue(coords[2]);
                segment.y2 = ValueParser.parseValue(coords[3]);
            }
            segments[i] = segment;
        }
        shape.setShapeAttr(343, segments);
    }

    /**
     * Reads textpath attributes. 241 and 245 are set true before the attributes are read, so on
     * and fitshape change them only when present. Other measure-style attributes go through
     * setMeasureAttr, and string is stored as written into 192.
     */
    private static void readTextboxAttributes(final ShapeBase shape, final OoxmlAttributeReader reader) {
        shape.setShapeAttr(241, true);
        shape.setShapeAttr(245, true);
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 29: {
                    applyFontStyle(shape, value);
                    break;
                }
                case 151: {
                    setMeasureAttr(shape, 241, value);
                    break;
                }
                case 191: {
                    setMeasureAttr(shape, 245, value);
                    break;
                }
                case 192: {
                    setMeasureAttr(shape, 246, value);
                    break;
                }
                case 193: {
                    setMeasureAttr(shape, 247, value);
                    break;
                }
                case 194: {
                    setMeasureAttr(shape, 249, value);
                    break;
                }
                case 195: {
                    shape.setShapeAttr(192, value);
                    break;
                }
                default: {
                    reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
                }
            }
        }
    }

    /**
     * Applies textpath style declarations. font-family has quotes trimmed. font-size is read in
     * points with a default of 36 when unparsable, and converted by toFontSize. text-decoration
     * sets 252 for underline and 255 for line-through, and nothing for other values. Unknown
     * properties are skipped without a warning.
     */
    private static void applyFontStyle(final ShapeBase shape, final String value) {
        final HeaderField[] styles = parseStyleDeclarations(value);
        for (int i = 0; i < styles.length; ++i) {
            final String styleValue = styles[i].getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(styles[i].getName())) {
                case 196: {
                    shape.setShapeAttr(197, StringUtil.trimChars(styleValue, new char[] { '\"', '\'' }));
                    break;
                }
                case 197: {
                    shape.setShapeAttr(195, ObjectUtil.toFontSize(parseLength(styleValue, 36.0, false)));
                    break;
                }
                case 198: {
                    setChoiceAttr(shape, 251, "italic", "normal", styleValue);
                    break;
                }
                case 199: {
                    setChoiceAttr(shape, 250, "bold", "normal", styleValue);
                    break;
                }
                case 200: {
                    setChoiceAttr(shape, 254, "small-caps", "normal", styleValue);
                    break;
                }
                case 201: {
                    switch (VmlShapeReader3.vmlAttributeTable.lookup(styleValue)) {
                        case 210: {
                            shape.setShapeAttr(252, true);
                            break;
                        }
                        case 211: {
                            shape.setShapeAttr(255, true);
                            break;
                        }
                    }
                    break;
                }
                case 202: {
                    setChoiceAttr(shape, 253, "auto", "normal", styleValue);
                    break;
                }
                case 203: {
                    shape.setShapeAttr(194, EnumConverter2.parseFontFlag(styleValue));
                    break;
                }
                case 204: {
                    setChoiceAttr(shape, 244, "tightening", "tracking", styleValue);
                    break;
                }
                case 205: {
                    setNumericAttr(shape, 196, styleValue);
                    break;
                }
                case 206: {
                    setMeasureAttr(shape, 243, styleValue);
                    break;
                }
                case 207: {
                    setMeasureAttr(shape, 240, styleValue);
                    break;
                }
                case 208: {
                    setMeasureAttr(shape, 248, styleValue);
                    break;
                }
                case 209: {
                    setMeasureAttr(shape, 242, styleValue);
                    break;
                }
            }
        }
    }

    /**
     * Reads handles. Each h child becomes one AdjustHandle2, and other children are handled as
     * unsupported. 341 is always written, even as an empty array.
     */
    private static void readHandles(final ShapeBase shape, final OoxmlAttributeReader reader) {
        final ArrayList<AdjustHandle2> handles = new ArrayList<AdjustHandle2>();
        while (reader.isElement("handles")) {
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 212: {
                    ListUtil.add(handles, parseHandle(reader));
                    break;
                }
                default: {
                    reader.handleUnsupportedElement();
                    break;
                }
            }
        }
        shape.setShapeAttr(341, handles.toArray(new AdjustHandle2[0]));
    }

    /**
     * Range fields start at Integer.MIN_VALUE and Integer.MAX_VALUE and keep them unless a range
     * attribute replaces them. polar and map both write relativeX and relativeY. radiusrange and
     * xrange both write rangeX1 and rangeY1, while yrange writes rangeX2 and rangeY2. The
     * has-flags record which attributes appeared, and switch sets hasPosition whatever its value.
     */
    private static AdjustHandle2 parseHandle(final OoxmlAttributeReader reader) {
        final AdjustHandle2 handle = new AdjustHandle2();
        handle.rangeX1 = new LevelFlag(Integer.MIN_VALUE);
        handle.rangeY1 = new LevelFlag(Integer.MAX_VALUE);
        handle.rangeX2 = new LevelFlag(Integer.MIN_VALUE);
        handle.rangeY2 = new LevelFlag(Integer.MAX_VALUE);
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 126: {
                    final PointPair position = parseHandleCoords(value);
                    handle.pointX = position.getX();
                    handle.pointY = position.getY();
                    break;
                }
                case 213: {
                    handle.hasPosition = true;
                    break;
                }
                case 214: {
                    handle.hasRelativeA = true;
                    final FixedPoint p = parseRange(value);
                    handle.relativeX = p.getX();
                    handle.relativeY = p.getY();
                    break;
                }
                case 215: {
                    handle.hasRelativeB = true;
                    final FixedPoint p = parseRange(value);
                    handle.relativeX = p.getX();
                    handle.relativeY = p.getY();
                    break;
                }
                case 216: {
                    handle.hasRangeA = true;
                    final FixedPoint p = parseRange(value);
                    handle.rangeX1 = p.getX();
                    handle.rangeY1 = p.getY();
                    break;
                }
                case 217: {
                    handle.hasRangeB = true;
                    final FixedPoint p = parseRange(value);
                    handle.rangeX1 = p.getX();
                    handle.rangeY1 = p.getY();
                    break;
                }
                case 218: {
                    handle.hasRangeB = true;
                    final FixedPoint p = parseRange(value);
                    handle.rangeX2 = p.getX();
                    handle.rangeY2 = p.getY();
                    break;
                }
            }
        }
        return handle;
    }

    /**
     * A handle position holds two comma-separated endpoints, each parsed by parseEndpoint.
     */
    private static PointPair parseHandleCoords(final String value) {
        final String[] parts = StringUtil.split(value, ',');
        return new PointPair(parseEndpoint(parts[0]), parseEndpoint(parts[1]));
    }

    private static FixedPoint parseRange(final String value) {
        final String[] parts = StringUtil.split(value, ',');
        return new FixedPoint(parseRangeEndpoint(parts[0]), parseRangeEndpoint(parts[1]));
    }

    private static LevelFlag parseRangeEndpoint(final String value) {
        switch (VmlShapeReader3.vmlAttributeTable.lookup(value)) {
            case 219: {
                return new LevelFlag(0, true);
            }
            case 220: {
                return new LevelFlag(1, true);
            }
            case 221: {
                return new LevelFlag(2, true);
            }
            default: {
                if (StringUtil.contains(value, "@", StringComparison.ORDINAL)) {
                    return new LevelFlag(NumberParser.parseInt(StringUtil.substringAfter(value, '@')) + 3, true);
                }
                if (StringUtil.contains(value, "#", StringComparison.ORDINAL)) {
                    return new LevelFlag(NumberParser.parseInt(StringUtil.substringAfter(value, '#')) + 256, true);
                }
                return new LevelFlag(NumberParser.parseInt(value), false);
            }
        }
    }

    private static CompactInt parseEndpoint(final String value) {
        switch (VmlShapeReader3.vmlAttributeTable.lookup(value)) {
            case 219: {
                return new CompactInt(1, 0);
            }
            case 220: {
                return new CompactInt(2, 0);
            }
            case 221: {
                return new CompactInt(3, 0);
            }
            default: {
                if (StringUtil.contains(value, "@", StringComparison.ORDINAL)) {
                    return new CompactInt(4, NumberParser.parseInt(StringUtil.substringAfter(value, '@')));
                }
                if (StringUtil.contains(value, "#", StringComparison.ORDINAL)) {
                    return new CompactInt(5, NumberParser.parseInt(StringUtil.substringAfter(value, '#')));
                }
                return new CompactInt(6, NumberParser.parseInt(value));
            }
        }
    }

    /**
     * Reads lock element attributes, including shapetype, aspectratio, verticies, text and
     * grouping, each through setMeasureAttr. Unknown attributes are skipped without a warning,
     * unlike most readers here.
     */
    private static void readGeometryAttributes(final ShapeBase shape, final OoxmlAttributeReader reader) {
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 5: {
                    setMeasureAttr(shape, 828, value);
                    break;
                }
                case 222: {
                    setMeasureAttr(shape, 120, value);
                    break;
                }
                case 223: {
                    setMeasureAttr(shape, 124, value);
                    break;
                }
                case 224: {
                    setMeasureAttr(shape, 125, value);
                    break;
                }
                case 225: {
                    setMeasureAttr(shape, 127, value);
                    break;
                }
            }
        }
    }

    /**
     * Reads textbox attributes, style and inset, then lets the host read the text content. The
     * returned flag tells the child loop that the reader already stands on the next element.
     */
    private static boolean readPathElement(final DocumentHost host, final ShapeBase shape) throws Exception {
        final OoxmlAttributeReader reader = host.getOptions();
        while (reader.moveNext()) {
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 29: {
                    parseTextDirection(shape, reader.getValue());
                    break;
                }
                case 226: {
                    parseDashes(shape, reader.getValue());
                    break;
                }
            }
        }
        return host.readTextboxContent(shape);
    }

    /**
     * Combines layout-flow with mso-layout-flow-alt. "vertical" with "bottom-to-top" gives 2, and
     * any other pair is decided by parseTextOrientation on layout-flow alone. Without layout-flow,
     * 136 is left untouched even when the alternate is given. mso-next-textbox keeps the part
     * StringUtil.substringFrom returns at '#'.
     */
    private static void parseTextDirection(final ShapeBase shape, final String value) {
        final HeaderField[] attrs = parseStyleDeclarations(value);
        String dir = null;
        String orientation = null;
        for (int i = 0; i < attrs.length; ++i) {
            final String keyword = attrs[i].getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(attrs[i].getName())) {
                case 227: {
                    dir = keyword;
                    break;
                }
                case 228: {
                    orientation = keyword;
                    break;
                }
                case 229: {
                    setMeasureAttr(shape, 190, keyword);
                    break;
                }
                case 230: {
                    shape.setShapeAttr(142, StringUtil.substringFrom(keyword, '#'));
                    break;
                }
            }
        }
        if (dir != null) {
            if ("vertical".equals(dir) && "bottom-to-top".equals(orientation)) {
                shape.setShapeAttr(136, 2);
            }
            else {
                shape.setShapeAttr(136, EnumConverter2.parseTextOrientation(dir));
            }
        }
    }

    /**
     * adj "5400,,10800" sets 327 to 5400 and 329 to 10800. An empty entry skips its slot (328) but
     * still uses up its index.
     */
    private static void parseTabStops(final ShapeBase shape, final String value) {
        if (!StringUtil2.isNotEmpty(value)) {
            return;
        }
        final String[] tabStops = StringUtil.split(value, ',');
        for (int i = 0; i < tabStops.length; ++i) {
            final String tabStop = tabStops[i];
            if (!"".equals(tabStop)) {
                shape.setShapeAttr(327 + i, NumberParser.parseInt(tabStop));
            }
        }
    }

    /**
     * Reads wrap element attributes. type is parsed into 4097 unless the result is 0 and 4097 is
     * already set locally, so a zero never overrides the 3 that "position:absolute" writes. side
     * is parsed into 4098.
     */
    private static void readAlignAttributes(final ShapeBase shape, final OoxmlAttributeReader reader) {
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 26: {
                    final int relAlign;
                    if ((relAlign = EnumConverter2.parseAlignMode(value)) == 0 && shape.getAttributes().hasLocal(4097)) {
                        break;
                    }
                    shape.setShapeAttr(4097, relAlign);
                    break;
                }
                case 242: {
                	shape.setShapeAttr(4098, EnumConverter2.parseWrapStyle(value));
                	break;
                }
            }
        }
    }

    /**
     * Reads a border child. It reuses the Border already stored locally for that attribute, such
     * as one made from a border color attribute, or creates and stores a new one. type sets the
     * line style, width is divided by 8 (so "12" gives 1.5), and shadow is true only for "t".
     */
    private static void readBorderAttributes(final ShapeBase shape, final int attr, final OoxmlAttributeReader reader) {
        final DefaultStyle attrs = shape.getAttributes();
        Border border;
        if ((border = (Border)attrs.getLocal(attr)) == null) {
            border = new Border();
            attrs.setAttr(attr, border);
        }
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 26: {
                	border.setLineStyleRaw(EnumConverter2.parseBorderStyle(value));
                	break;
                }
                case 110: {
                    border.setLineWidthLenient(NumberParser.parseDouble(value) / 8.0);
                    break;
                }
                case 78: {
                    border.setShadow("t".equals(value));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Builds a Border that carries only the parsed color; style and width come later from the
     * matching border child, if any.
     */
    private static Border parseBorder(final String value) {
        final Border border;
        (border = new Border()).setColorInfo(ColorParser.parseColor(value));
        return border;
    }

    /**
     * Reads callout element attributes into attributes 832 to 895 through enum parsers,
     * setLengthAttr or setMeasureAttr. ext (95) is accepted without effect, and unknown names log
     * warning 65536.
     */
    private static void readExtrusionAttributes(final ShapeBase shape, final OoxmlAttributeReader reader) {
        while (reader.moveNext()) {
            final String value = reader.getValue();
            switch (VmlShapeReader3.vmlAttributeTable.lookup(reader.getLocalName())) {
                case 26: {
                    shape.setShapeAttr(832, EnumConverter2.parseExtrusionType(value));
                    break;
                }
                case 95: {
                    break;
                }
                case 151: {
                    setMeasureAttr(shape, 889, value);
                    break;
                }
                case 231: {
                    setLengthAttr(shape, 833, value);
                    break;
                }
                case 232: {
                    shape.setShapeAttr(834, EnumConverter2.parseShadeMode(value));
                    break;
                }
                case 233: {
                    shape.setShapeAttr(835, EnumConverter2.parseLightMode(value));
                    break;
                }
                case 234: {
                    setLengthAttr(shape, 836, value);
                    break;
                }
                case 235: {
                    setLengthAttr(shape, 837, value);
                    break;
                }
                case 236: {
                    setMeasureAttr(shape, 890, value);
                    break;
                }
                case 237: {
                    setMeasureAttr(shape, 891, value);
                    break;
                }
                case 238: {
                    setMeasureAttr(shape, 892, value);
                    break;
                }
                case 239: {
                    setMeasureAttr(shape, 893, value);
                    break;
                }
                case 240: {
                    setMeasureAttr(shape, 894, value);
                    break;
                }
                case 241: {
                    setMeasureAttr(shape, 895, value);
                    break;
                }
                default: {
                    reader.warn(65536, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
                }
            }
        }
    }

    /**
     * An empty value leaves both attributes untouched. Otherwise ValueParser splits the path, and
     * its tokens and point pairs go into 326 and 325 together, so they stay consistent.
     */
    private static void parseWrapPoints(final ShapeBase shape, final String value) {
        if (!StringUtil2.isNotEmpty(value)) {
            return;
        }
        final ValueParser pathParser = new ValueParser(value);
        shape.setShapeAttr(326, pathParser.getTokens());
        shape.setShapeAttr(325, pathParser.getPairs());
    }

    /**
     * Builds a closed polyline from the points attribute. Distances are paired into points in 325,
     * and an odd trailing value is dropped. The command array has 2n + 1 entries: (2,0) first,
     * (4,0) last, and in between (172,0) or (0,1) chosen by MathUtils.isEvenIndex. Three points
     * give seven commands.
     */
    private static void parsePolygonPath(final ShapeBase shape, final String value) {
        if (!StringUtil2.isNotEmpty(value)) {
            return;
        }
        final String polygonPath = value;
        final DistanceValue[] points = parseDistanceList(polygonPath, "");
        final FixedPoint[] path = new FixedPoint[points.length / 2];
        for (int i = 0; i < path.length; ++i) {
            path[i] = new FixedPoint(points[2 * i].asPointsObject(), points[2 * i + 1].asPointsObject());
        }
        shape.setShapeAttr(325, path);
        final PathCommand[] command = new PathCommand[(path.length << 1) + 1];
        command[0] = new PathCommand(2, 0);
        for (int j = 1; j < command.length - 1; ++j) {
            if (MathUtils.isEvenIndex(j)) {
                command[j] = new PathCommand(172, 0);
            }
            else {
                command[j] = new PathCommand(0, 1);
            }
        }
        command[command.length - 1] = new PathCommand(4, 0);
        shape.setShapeAttr(326, command);
    }

    /**
     * "1pt,2pt,3pt" sets 129, 130 and 131 and then returns. Values past the fourth are ignored.
     */
    private static void parseDashes(final ShapeBase shape, final String value) {
        final String[] intervals = StringUtil.split(value, ',');
        int i = 0;
        final int lastIndex = intervals.length - 1;
        // up to four comma-separated values go to attributes 129..132
        for (int attr = 129; attr <= 132; attr++) {
            setLengthAttr(shape, attr, intervals[i]);
            if (++i > lastIndex) {
                return;
            }
        }
    }

    /**
     * Parses a length with px as the default unit in word-processing mode and pt otherwise,
     * returning its points. Any value DistanceValue rejects gives the caller's default.
     */
    private static double parseLength(final String value, final double defaultValue, final boolean isWordProcessing) {
        DistanceValue length;
        if ((length = new DistanceValue(value, isWordProcessing ? "px" : "pt")).isValidDistance()) {
            return length.getPoints();
        }
        return defaultValue;
    }

    /**
     * Returns the angle of a fixed-unit value, so rotation "45" yields its angle. Any other form
     * yields 0.
     */
    private static int parseIntValue(final String value) {
        DistanceValue i;
        if ((i = new DistanceValue(value)).isFixedUnit()) {
            return i.getAngle();
        }
        return 0;
    }

    /**
     * Splits on ';' and parses each declaration. Null results from HeaderField.parse are removed
     * by compactStyles, so callers only see parsed name/value pairs.
     */
    private static HeaderField[] parseStyleDeclarations(final String value) {
        final String[] styles;
        final HeaderField[] attrs = new HeaderField[(styles = StringUtil.split(value, ';')).length];
        for (int i = 0; i < styles.length; ++i) {
            attrs[i] = HeaderField.parse(styles[i]);
        }
        return compactStyles(attrs);
    }

    /**
     * Moves the non-null entries to the front, keeping their order, then copies them into an array
     * of exactly that length. The input array is changed in place.
     */
    private static HeaderField[] compactStyles(final HeaderField[] styles) {
        int k = 0;
        for (int i = 0; i < styles.length; ++i) {
            if (styles[i] != null) {
                styles[k++] = styles[i];
            }
        }
        final HeaderField[] result = new HeaderField[k];
        for (int j = 0; j < result.length; ++j) {
            result[j] = styles[j];
        }
        return result;
    }

    /**
     * Writes a ratio scaled by getAdjustScale into 327. "50%" gives 0.5, and a fixed-point value
     * of 32768 gives 32768/65536 = 0.5. The product is rounded before storing. Values in neither
     * form leave 327 unset.
     */
    private static void setOpacity(final ShapeBase shape, final String value) {
        final DistanceValue size;
        double ratio;
        if ((size = new DistanceValue(value)).isPercent()) {
            ratio = size.getPercent() / 100.0;
        }
        else {
            if (!size.isFixedPoint()) {
                return;
            }
            // 16.16 fixed-point fraction
            ratio = size.getFixedPointValue() / 65536.0;
        }
        shape.setShapeAttr(327, MathUtils.round(ratio * shape.getAdjustScale()));
    }

    /**
     * A reference containing "#image" anywhere marks the shape with 4155 = 100. Otherwise its
     * number is stored in 4155 only if setIntAttr accepts it as a known shape type.
     */
    private static void setImageReference(final ShapeBase shape, final String value) throws Exception {
        if (StringUtil.contains(value, "#image", StringComparison.ORDINAL)) {
            shape.setShapeAttr(4155, 100);
            return;
        }
        setIntAttr(shape, 4155, value);
    }

    /**
     * Retries the image names the reader still holds as pending. Resolved shapes are collected
     * first and removed from the HashMap after the loop, because removing entries while iterating
     * its keySet would throw ConcurrentModificationException.
     */
    private static void applyPendingLinks(final DocumentHost host) throws Exception {
        if (host != null && host.getOptions() != null) {
            host.getOptions().getShapeNames();
        }
        final HashMap<ShapeBase, String> pendingLinks;
        // An empty map returns early, so elements read with nothing pending cost only this check.
        if ((pendingLinks = host.getOptions().getShapeNames()).size() == 0) {
            return;
        }
        final ArrayList<ShapeBase> completedLinks = new ArrayList<ShapeBase>();
        for (final ShapeBase link : pendingLinks.keySet()) {
            final String name = pendingLinks.get(link);
            if (resolveImageData(host, link, name)) {
                ListUtil.add(completedLinks, link);
            }
        }
        for (final ShapeBase link : completedLinks) {
            ObjectUtil.remove(pendingLinks, link);
        }
        completedLinks.clear();
    }

    /**
     * Loads image bytes for one pending link. A name the host reports as existing is loaded
     * through TableUtil from its resolved name; otherwise the host's bytes are normalised by
     * ShapeImage. Non-empty bytes go into 4110 and the link counts as resolved. With null or empty
     * bytes, external links still report true and leave the pending map, while embedded ones stay
     * pending for a later retry.
     */
    private static boolean resolveImageData(final DocumentHost host, final ShapeBase shape, final String name) throws Exception {
        final boolean external;
        final byte[] bytes;
        if ((external = host.exists(name))) {
            bytes = TableUtil.loadImageBytes(host.resolveName(name), host.getDocument());
        }
        else {
            bytes = ShapeImage.normalizeImageBytes(host.readBytes(name));
        }
        if (bytes == null || bytes.length == 0) {
            return external;
        }
        shape.setShapeAttr(4110, bytes);
        return true;
    }
}
