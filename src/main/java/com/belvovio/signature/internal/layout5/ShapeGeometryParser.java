/*
 * Converts a drawing shape element, its own attributes and an optional enhanced-geometry child
 * into a Shape that is appended to a parent node. convert drives the work: readPathAttributes
 * handles the element's attributes and turns a points list into path text, readChildren walks the
 * children, and processEnhancedGeometry reads geometry attributes, equations and handles. The
 * equations are evaluated with a small infix-to-postfix calculator, and the path commands,
 * coordinates and point arrays are then built from a shared token list. Every value gathered lands
 * in the properties attribute set under numeric keys and is copied onto the shape at the end.
 * Tokens, formulas, modifiers and the size fields are instance state shared by these steps, so
 * geometry attributes must be read before equations are evaluated and before the path is built.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.Ref;
import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance keeps its token list and equation list for its whole lifetime; tokenizeFormula and
 * readEquationsAndHandles only append to them and nothing here clears them, so earlier entries
 * stay visible to later calls on the same instance.
 */
final class ShapeGeometryParser {
    /**
     * Path tokens in order: Character entries are command letters, and String entries are operands
     * such as numbers, "$n" modifier references or "?name" equation references; buildPath walks
     * this list.
     */
    private ArrayList<Object> tokens;
    /**
     * True when convert was given the element name "polyline", which makes readPathCoordinates
     * emit an open path instead of a closed one.
     */
    private boolean isPolyline;
    /**
     * Scratch buffer for the operand that tokenizeFormula is collecting; flushToken moves it into
     * tokens and empties it.
     */
    private StringBuilder textBuffer;
    /**
     * Collects every value read for the shape under numeric keys; convert copies it onto the shape
     * once all children have been read.
     */
    private DefaultStyle properties;
    private ReaderContext context;
    /**
     * Raw values of the text-areas attribute split on spaces; buildGluePoints reads them four at a
     * time as left, top, right and bottom operands.
     */
    private String[] gluePointValues;
    /**
     * Set from the text-path attribute; when true, readChildren moves the shape's text into the
     * properties and clears the shape's child nodes.
     */
    private boolean hasTextPath;
    /**
     * Raw values of the glue-points attribute split on spaces; buildGluePointDirections reads them
     * in x, y pairs.
     */
    private String[] gluePointDirections;
    /**
     * Equations in document order: key holds the name, value holds the formula text and later the
     * rounded result, tokens holds the postfix form, and fallback holds the unrounded result as
     * text, staying null until evaluation of that equation starts.
     */
    private ArrayList<StyleEntry> formulas;
    /**
     * Adjust handles that had both position parts; assigned only when at least one handle
     * qualifies, and readChildren stores it on the shape only when non-empty.
     */
    private AdjustHandle2[] handles;
    private Shape shape;
    /**
     * Raw modifiers values; parseValue reads "$n" from here unscaled, while parseOperand reads the
     * scaled copies stored in properties.
     */
    private String[] formulaArguments;
    /**
     * The four size fields are filled by loadTextInsets each time a view box is applied and feed
     * keyword resolution in parseValue, parseHandleRange and parseHandleReference; each stays 0
     * until its key has been present.
     */
    private int shapeHeight;
    private int shapeWidth;
    private int shapeTop;
    private int shapeLeft;
    /**
     * Every switch in this class selects on positions in this list, for example 0 viewBox, 17 pi,
     * 22 handle-position, 51 enhanced-path and 82 extrusion-light-face, so inserting, removing or
     * reordering an entry shifts the meaning of every case number after it.
     */
    private static final KeywordTable keywords = new KeywordTable("viewBox", "points", "data", "engine", "[-]", "+", "-", "*", "/", "sin", "cos", "if", "abs", "sqrt", "min", "max", "atan2", "pi", "left", "top", "right", "bottom", "handle-position", "handle-mirror-horizontal", "handle-mirror-vertical", "handle-switched", "handle-range-x-minimum", "handle-range-x-maximum", "handle-range-y-minimum", "handle-range-y-maximum", "handle-polar", "handle-radius-range-maximum", "handle-radius-range-minimum", "hasfill", "hasstroke", "height", "logheight", "logwidth", "width", "xstretch", "ystretch", "concentric-gradient-fill-allowed", "extrusion-allowed", "extrusion-color", "extrusion-number-of-line-segments", "text-path-allowed", "text-path-mode", "text-path-same-letter-heights", "text-path-scale", "text-rotate-angle", "type", "enhanced-path", "modifiers", "text-path", "text-areas", "mirror-horizontal", "mirror-vertical", "path-stretchpoint-x", "path-stretchpoint-y", "shade-mode", "projection", "glue-point-type", "glue-points", "glue-point-leaving-directions", "extrusion", "extrusion-brightness", "extrusion-shininess", "extrusion-specularity", "extrusion-diffusion", "extrusion-metal", "extrusion-rotation-angle", "extrusion-origin", "extrusion-first-light-direction", "extrusion-second-light-direction", "extrusion-rotation-center", "extrusion-skew", "extrusion-depth", "extrusion-viewpoint", "extrusion-first-light-level", "extrusion-second-light-level", "extrusion-first-light-harsh", "extrusion-second-light-harsh", "extrusion-light-face");

    ShapeGeometryParser(ReaderContext context) {
        this.context = context;
        textBuffer = new StringBuilder();
        tokens = new ArrayList<>();
        formulas = new ArrayList<>();
        isPolyline = false;
    }

    /**
     * Builds one shape: copies the given attributes onto it, reads the element's own attributes,
     * then its children, then copies the gathered properties and the named graphic style onto it
     * and appends it to parent. The skip-content flag is raised for the whole conversion and
     * lowered only after the shape has been appended.
     */
    final void convert(CompositeNode parent, AttrSet attributes, String elementName) throws Exception {
        context.setSkipContent(true);
        isPolyline = "polyline".equals(elementName);
        // Resets the scale that parseOperand, parseHandleRange, parseHandleReference,
        // lookupEquation and readFormulaArguments pass to TextEscaper.scaleBy, so a scale left by
        // an earlier element does not carry over.
        context.setScale(1.0D);
        shape = new Shape(context.getDocument());
        // Captured before the attributes are read, because readPathAttributes moves the reader
        // onto attributes and getLocalName then returns attribute names; readChildren needs the
        // element name to know where the children end.
        String localName = context.getReader().getLocalName();
        if (attributes != null) {
            attributes.copyTo(shape.zzYWC());
        }

        // A fresh attribute set per shape; key 4155 starts at 0, and readTextPathFlag replaces it
        // with 136 when the geometry has a text path.
        properties = new DefaultStyle();
        properties.setLocalValue(4155, (int) 0);
        readPathAttributes(elementName);
        // The graphic format is merged into the shape before the children are read, and properties
        // is copied over only afterwards, because processEnhancedGeometry keeps adding geometry
        // values to properties while the children are read.
        ShapeImporter.mergeGraphicFormat(context, shape.zzYRr());
        readChildren(localName);
        properties.copyAllAttrsTo(shape.zzYRr());
        // The graphic style is looked up by the style name in effect after the attributes were
        // read; readPathAttributes clears it to null first, so a name from a previous element is
        // not reused.
        ShapeImporter.applyShapeGeometry(shape, (GraphicStyle) context.getPageStack().findStyle(context.getStyleName(), "graphic", context.isInTable(), true));
        parent.appendChild(shape);
        context.setSkipContent(false);
    }

    /**
     * Walks the child elements until elementName closes. Each child is first offered to the shared
     * shape reader and to the description/title reader; only what both decline is checked for
     * enhanced-geometry or for an event name, which only produces a warning.
     */
    private void readChildren(String elementName) throws Exception {
        XmlElementReader reader = context.getReader();
        while (reader.moveToNextElement(elementName)) {
            if (!ReaderContext.readShapeElement(context, shape) && !context.readDescriptionOrTitle(properties)) {
                if ("enhanced-geometry".equals(reader.getLocalName())) {
                    processEnhancedGeometry();
                }
                if (ReaderContext.isEventAttribute(reader.getLocalName())) {
                    context.warnImportTag(1, true, elementName);
                }
            }
        }
        // Text-path shapes keep their text as property 192 rather than as child nodes, so the
        // child collection is emptied after the text has been captured.
        if (hasTextPath) {
            properties.setLocalValue(192, shape.getText());
            shape.getChildNodes(0, false).clear();
        }
        if (handles != null && handles.length > 0) {
            shape.zzYRr().setLocalValue(341, handles);
        }
    }

    /**
     * Reads the element's own attributes. Frame attributes are handled by the context first; of
     * the rest only viewBox, points, data and engine are recognised, with data and engine
     * producing an import warning and anything else an unexpected-tag warning.
     */
    private void readPathAttributes(String elementName) {
        context.setStyleName(null);
        XmlElementReader reader = context.getReader();
        context.readChildren(reader, properties, elementName);
        boolean hasViewBox = false;
        boolean hasPoints = false;
        while (reader.moveToNextAttribute()) {
            if (!context.readFrameElement(context, properties, elementName)) {
                switch (keywords.indexOf(reader.getLocalName())) {
                    case 0:
                        context.applyImageSize(reader.getValue(), false, false, properties);
                        loadTextInsets();
                        hasViewBox = true;
                        break;
                    case 1:
                        readPathCoordinates(reader.getValue());
                        hasPoints = true;
                        break;
                    case 2:
                    case 3:
                        context.warnImportTag(256, false, elementName);
                        break;
                    default:
                        context.warnUnexpectedTag(elementName, context.getReader().getLocalName());
                        break;
                }
            }
        }
        // The path is built only when both viewBox and points were present, and only after the
        // loop, so their order in the element does not matter; enhanced geometry builds its path
        // separately in processEnhancedGeometry.
        if (hasViewBox && hasPoints) {
            buildPath();
        }
    }

    /**
     * Turns a points list into path text. "0,0 10,0 10,10" yields "M 0 0 L 10 0 L 10 10", which
     * then gets " Z N" appended for a closed shape or is wrapped as "F ... N" for a polyline
     * before being tokenized into tokens.
     */
    private void readPathCoordinates(String coordinates) {
        String path = null;
        String[] points = StringUtil.split(coordinates, ' ');
        int count = points.length;
        for (int i = 0; i < count; ++i) {
            String point = points[i];
            if (path == null) {
                path = "M";
            } else {
                path = StringUtil.format("{0} L", path);
            }
            String[] xy;
            // A point that does not split into exactly two parts still adds its L, but no
            // coordinates.
            if ((xy = StringUtil.split(point, ',')).length == 2) {
                path = StringUtil.format("{0} {1} {2}", path, xy[0], xy[1]);
            }
        }
        if (path != null) {
            path = isPolyline ? StringUtil.format("F {0} N", path) : StringUtil.format("{0} Z N", path);
        }
        tokenizeFormula(path);
    }

    /**
     * The order matters: readGeometryAttributes sets the view box sizes, modifiers and path
     * tokens; readEquationsAndHandles fills formulas; evaluateEquations must run before buildPath
     * and the point builders, because their "?name" operands read each equation's evaluated
     * fallback.
     */
    private void processEnhancedGeometry() {
        readGeometryAttributes();
        readEquationsAndHandles();
        evaluateEquations();
        buildPath();
        buildGluePoints();
        buildGluePointDirections();
    }

    /**
     * Evaluates every equation in list order. An equation already evaluated through a reference is
     * evaluated again; since its value then holds the rounded number, the second pass sets
     * fallback to that rounded number as well.
     */
    private void evaluateEquations() {
        Iterator<StyleEntry> iterator = formulas.iterator();
        while (iterator.hasNext()) {
            StyleEntry formula = iterator.next();
            evaluateEquation(formula);
        }

    }

    /**
     * Works in two passes over the postfix tokens: first it swaps each "?name" token for that
     * equation's fallback text, evaluating the referenced equation on demand, then it runs the
     * tokens through a stack, pushing operands and letting applyOperator pop their arguments.
     */
    private void evaluateEquation(StyleEntry formula) {
        // An equation that is referenced again while it is being evaluated resolves to 0.
        if (formula.fallback == null) {
            formula.fallback = "0";
        }
        // toPostfix rebuilds the token array on every call, so references substituted during an
        // earlier evaluation do not survive into this one.
        formula.tokens = toPostfix(formula.value);
        int index = 0;
        while (true) {
            if (index >= formula.tokens.length) {
                Stack2 stack = new Stack2();
                String[] postfix;
                int count = (postfix = formula.tokens).length;
                int i = 0;
                while (i < count) {
                    String token;
                    if (isOperand(token = postfix[i])) {
                        stack.push(token);
                    } else {
                        if (isOperatorToken(token) || functionArity(token) > 0) {
                            applyOperator(stack, token);
                        }
                    }
                    ++i;
                }
                // fallback keeps the full-precision result as text for references and
                // lookupEquation, while value receives the rounded integer form, or "0" when
                // fallback does not parse back to a number.
                formula.fallback = NumberParser.formatDouble(parseValue((String) stack.pop()));
                double result;
                formula.value = Double.isNaN(result = NumberParser.tryParseDouble(formula.fallback)) ? "0" : NumberParser.formatNumber(MathUtils.round(result));
                return;
            }
            String token;
            if (StringUtil.startsWith(token = formula.tokens[index], "?", StringComparison.ORDINAL)) {
                // Replace a reference to another equation with its evaluated result.
                boolean found = false;
                {
                    for (int j = 0; j < formulas.size() && !found; ++j) {
                        StyleEntry other;
                        // The search stops at the first equation whose name matches, so with
                        // duplicate names the earlier one wins; an unknown name leaves the "?name"
                        // token in place, and parseValue later reads it as 0.
                        if (found = StringUtil.areEqual((other = formulas.get(j)).key, token.substring(1))) {
                            if (other.fallback == null) {
                                evaluateEquation(other);
                            }

                            formula.tokens[index] = other.fallback;
                        }
                    }
                }
            }
            ++index;
        }
    }

    /**
     * Pops operands in reverse, so for the postfix "10 4 -" right is 4, left is 10 and 6 is
     * pushed. Every result goes back on the stack as text through formatDouble and is parsed again
     * by parseValue when it is used.
     */
    private void applyOperator(Stack2<String> stack, String operator) {
        switch (keywords.indexOf(operator)) {
            // "[-]" is the unary minus marker written by normalizeSigns, so it takes a single
            // operand.
            case 4:
                stack.push(NumberParser.formatDouble(-parseValue(stack.pop())));
                break;
            case 5: {
                String right = stack.pop();
                String left = stack.pop();
                stack.push(NumberParser.formatDouble(parseValue(left) + parseValue(right)));
                break;
            }
            case 6: {
                String right = stack.pop();
                String left = stack.pop();
                stack.push(NumberParser.formatDouble(parseValue(left) - parseValue(right)));
                break;
            }
            case 7: {
                String right = stack.pop();
                String left = stack.pop();
                stack.push(NumberParser.formatDouble(parseValue(left) * parseValue(right)));
                break;
            }
            case 8: {
                String right = stack.pop();
                String left = stack.pop();
                stack.push(NumberParser.formatDouble(parseValue(left) / parseValue(right)));
                break;
            }
            case 9:
                stack.push(NumberParser.formatDouble(Math.sin(parseValue(stack.pop()))));
                break;
            case 10:
                stack.push(NumberParser.formatDouble(Math.cos(parseValue(stack.pop()))));
                break;
            // if(c, a, b) arrives as "c a b if": the values are popped as b, then a, then c, and a
            // is chosen only when c is greater than zero.
            case 11: {
                String otherwise = stack.pop();
                String then = stack.pop();
                stack.push(NumberParser.formatDouble(parseValue(parseValue(stack.pop()) > 0.0D ? then : otherwise)));
                break;
            }
            case 12:
                stack.push(NumberParser.formatDouble(Math.abs(parseValue(stack.pop()))));
                break;
            case 13:
                stack.push(NumberParser.formatDouble(Math.sqrt(parseValue(stack.pop()))));
                break;
            case 14: {
                double second = parseValue(stack.pop());
                double first = parseValue(stack.pop());
                stack.push(NumberParser.formatDouble(first < second ? first : second));
                break;
            }
            case 15: {
                double second = parseValue(stack.pop());
                double first = parseValue(stack.pop());
                stack.push(NumberParser.formatDouble(first > second ? first : second));
                break;
            }
            // atan2(y, x) pops x first, so Math.atan2 receives y and x in the order they were
            // written.
            case 16: {
                double x = parseValue(stack.pop());
                stack.push(NumberParser.formatDouble(Math.atan2(parseValue(stack.pop()), x)));
                break;
            }
            // Functions that containsUnsupportedKeyword matches, such as tan or atan, leave the
            // stack as it is, so their argument passes through unchanged; any other unknown token
            // throws.
            default:
                if (!containsUnsupportedKeyword(operator)) {
                    throw new IllegalStateException(StringUtil.format("Unknown operation function of custom shape formula: '{0}'", operator));
                }
        }
    }

    /**
     * Resolves one evaluation operand to a double: empty text is 0, pi and the side keywords come
     * from the size fields or the context, "$n" comes from formulaArguments, and anything else is
     * parsed as a number, giving 0 when parsing fails.
     */
    private double parseValue(String value) {
        if (!StringUtil2.isNotEmpty(value)) {
            return 0.0D;
        } else {
            // Lower-casing lets PI or Left match; keywords at other table positions, including
            // width and height, are not listed here and evaluate to 0 through the numeric
            // fallback.
            switch (keywords.indexOf(value.toLowerCase())) {
                case 17:
                    return Math.PI;
                case 18:
                    return (double) shapeWidth;
                case 19:
                    return (double) shapeTop;
                // right follows the context's image edge; when the image is scaled down it is
                // multiplied by the scale factor, so a right of 21600 with a factor of 0.5 gives
                // 10800.
                case 20: {
                    boolean scaledDown = context.isScaledDown();
                    int right = context.getImageRight();
                    double scaleFactor = context.getScaleFactor();
                    return scaledDown ? right * scaleFactor : (double) right;
                }
                // bottom is divided by the scale factor instead, and only when the context reports
                // clipping.
                case 21: {
                    boolean clipped = context.isClipped();
                    int bottom = context.getImageBottom();
                    double scaleFactor = context.getScaleFactor();
                    return clipped ? bottom / scaleFactor : (double) bottom;
                }
                default:
                    // A "$n" index outside formulaArguments, or no modifiers at all, gives 0; a
                    // modifier that is not a number falls through to parsing the "$n" text itself,
                    // which also ends at 0.
                    if (value.charAt(0) == '$') {
                        int argumentIndex = NumberParser.tryParseInt(value.substring(1));
                        if (formulaArguments == null || argumentIndex < 0 || argumentIndex > formulaArguments.length - 1) {
                            return 0.0D;
                        }
                        double argument;
                        if (!Double.isNaN(argument = NumberParser.tryParseDouble(formulaArguments[argumentIndex]))) {
                            return argument;
                        }
                    }
                    double number;
                    if (!Double.isNaN(number = NumberParser.tryParseDouble(value)))
                        return number;
                    return 0.0D;
            }
        }
    }

    /**
     * Reads the equation and handle children of the enhanced-geometry element until it closes.
     * Equations are appended to formulas in document order, which parseHandleRange relies on for
     * its index-based references; handles without both position parts are dropped.
     */
    private void readEquationsAndHandles() {
        XmlElementReader reader = context.getReader();
        ArrayList<AdjustHandle2> handleList = new ArrayList<>();

        while (reader.moveToNextElement("enhanced-geometry")) {
            if ("equation".equals(reader.getLocalName())) {
                ListUtil.add(formulas, readEquation(context));
                continue;
            }

            if ("handle".equals(reader.getLocalName())) {
                AdjustHandle2 handle;
                if ((handle = readHandle(context)) != null) {
                    ListUtil.add(handleList, handle);
                }
            }
        }

        // When this geometry yields no usable handle, handles keeps whatever value it already had.
        if (handleList.size() > 0) {
            AdjustHandle2[] empty = new AdjustHandle2[0];
            handles = handleList.toArray(empty);
        }
    }

    /**
     * Starts from an open-range handle and applies each attribute in turn; polar and radius
     * attributes are only warned about. Any range attribute also sets hasRange, even when its
     * value is empty.
     */
    private AdjustHandle2 readHandle(ReaderContext readerContext) {
        XmlElementReader reader = readerContext.getReader();
        AdjustHandle2 handle = createHandle();
        while (reader.moveToNextAttribute()) {
            String value = reader.getValue();
            switch (keywords.indexOf(reader.getLocalName())) {
                case 22:
                    readHandlePosition(handle);
                    break;
                case 23:
                    handle.mirrorHorizontal = "true".equals(value);
                    break;
                case 24:
                    handle.mirrorVertical = "true".equals(value);
                    break;
                case 25:
                    handle.switched = "true".equals(value);
                    break;
                case 26:
                    handle.hasRange = true;
                    handle.rangeXMinimum = parseHandleRange(value, true);
                    break;
                case 27:
                    handle.hasRange = true;
                    handle.rangeXMaximum = parseHandleRange(value, true);
                    break;
                case 28:
                    handle.hasRange = true;
                    handle.rangeYMinimum = parseHandleRange(value, false);
                    break;
                case 29:
                    handle.hasRange = true;
                    handle.rangeYMaximum = parseHandleRange(value, false);
                    break;
                case 30:
                case 31:
                case 32:
                    readerContext.warnImportTag(256, false, "draw:handle");
                    break;
                default:
                    context.warnUnexpectedTag("handle", reader.getLocalName());
            }
        }

        // A handle counts only when handle-position supplied both an x and a y part.
        return handle.positionX != null && handle.positionY != null ? handle : null;
    }

    /**
     * Defaults every range bound to the widest int range, so a handle given only a minimum or only
     * a maximum stays open on the other side.
     */
    private static AdjustHandle2 createHandle() {
        AdjustHandle2 handle;
        (handle = new AdjustHandle2()).rangeXMinimum = new LevelFlag(Integer.MIN_VALUE);
        handle.rangeXMaximum = new LevelFlag(Integer.MAX_VALUE);
        handle.rangeYMinimum = new LevelFlag(Integer.MIN_VALUE);
        handle.rangeYMaximum = new LevelFlag(Integer.MAX_VALUE);
        return handle;
    }

    /**
     * handle-position holds an x and a y part separated by a space, parsed as horizontal and
     * vertical respectively; unsupported keyword values are warned about before the split is
     * attempted.
     */
    private void readHandlePosition(AdjustHandle2 handle) {
        String value;
        if (isPositionKeyword(value = context.getReader().getValue())) {
            context.warnImportValue(256, "draw:handle", "draw:handle-position", value);
        }
        String[] parts;
        if ((parts = StringUtil.split(value, ' ')).length == 2) {
            handle.positionX = parseHandleReference(parts[0], true);
            handle.positionY = parseHandleReference(parts[1], false);
        }
    }

    /**
     * True for the values at table positions 33 to 40, hasfill through ystretch.
     */
    private static boolean isPositionKeyword(String value) {
        switch (keywords.indexOf(value)) {
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return true;
            default:
                return false;
        }
    }

    /**
     * Encodes a range bound as a LevelFlag: side keywords give a fixed value with the flag set,
     * "?name" gives the equation's list position plus 3 and "$n" gives n plus 256, both flagged,
     * and a plain integer is scaled and left unflagged; empty or unparseable text is 0 unflagged.
     * For example "?f2" naming the third equation gives 5, and "$1" gives 257.
     */
    private LevelFlag parseHandleRange(String value, boolean horizontal) {
        if (!StringUtil2.isNotEmpty(value)) {
            return new LevelFlag(0, false);
        } else if ("left".equals(value)) {
            return new LevelFlag(horizontal ? 0 : shapeWidth + shapeLeft, true);
        } else if ("top".equals(value)) {
            return new LevelFlag(horizontal ? shapeTop : 0, true);
        } else if ("right".equals(value)) {
            return new LevelFlag(horizontal ? 1 : shapeWidth + shapeLeft, true);
        } else if ("bottom".equals(value)) {
            return new LevelFlag(horizontal ? shapeTop + shapeHeight : 1, true);
        } else {
            // An equation name that matches nothing falls through the later checks and ends as 0
            // unflagged.
            if (value.charAt(0) == '?') {
                for (int i = 0; i < formulas.size(); ++i) {
                    if (StringUtil.areEqual(formulas.get(i).key, value.substring(1))) {
                        return new LevelFlag(i + 3, true);
                    }
                }
            }

            int argumentIndex;
            if (value.charAt(0) == '$' && (argumentIndex = NumberParser.tryParseInt(value.substring(1))) != Integer.MIN_VALUE) {
                return new LevelFlag(argumentIndex + 256, true);
            }

            int number;
            return (number = NumberParser.tryParseInt(value)) != Integer.MIN_VALUE ? new LevelFlag(TextEscaper.scaleBy(number, context.getScale()), false) : new LevelFlag(0, false);
        }
    }

    /**
     * Encodes one handle position part as a CompactInt kind and value: side keywords use kinds 1,
     * 2 or 6 depending on the axis, "?name" and plain integers give kind 6 with a scaled value,
     * "$n" gives kind 5 with the index, and unparseable "$" text gives kind 6 with 0. Any other
     * text yields the default CompactInt.
     */
    private CompactInt parseHandleReference(String value, boolean horizontal) {
        if ("left".equals(value)) {
            return new CompactInt(horizontal ? 1 : 6, horizontal ? 0 : shapeWidth + shapeLeft);
        } else if ("top".equals(value)) {
            return new CompactInt(horizontal ? 6 : 1, horizontal ? shapeTop : 0);
        } else if ("right".equals(value)) {
            return new CompactInt(horizontal ? 2 : 6, horizontal ? 0 : shapeWidth + shapeLeft);
        } else if ("bottom".equals(value)) {
            return new CompactInt(horizontal ? 6 : 2, horizontal ? shapeTop + shapeHeight : 0);
        } else if (value.charAt(0) == '?') {
            return new CompactInt(6, lookupEquation(value.substring(1)));
        } else {
            if (value.charAt(0) == '$') {
                int argumentIndex;
                if ((argumentIndex = NumberParser.tryParseInt(value.substring(1))) != Integer.MIN_VALUE) {
                    return new CompactInt(5, argumentIndex);
                }

                return new CompactInt(6, 0);
            }

            int number;
            if ((number = NumberParser.tryParseInt(value)) != Integer.MIN_VALUE) {
                return new CompactInt(6, TextEscaper.scaleBy(number, context.getScale()));
            }

            return new CompactInt();
        }
    }

    /**
     * Reads one equation's name and formula attributes; other attributes are ignored, and a
     * missing one leaves that field null.
     */
    private StyleEntry readEquation(ReaderContext readerContext) {
        XmlElementReader reader = readerContext.getReader();
        StyleEntry equation = new StyleEntry();
        while (reader.moveToNextAttribute()) {
            if ("name".equals(reader.getLocalName())) {
                equation.key = reader.getValue();
                continue;
            }

            if ("formula".equals(reader.getLocalName())) {
                equation.value = reader.getValue();
                warnUnsupportedFormula(equation.value);
            }
        }

        return equation;
    }

    /**
     * Matching is by substring on the lower-cased formula, so logheight and logwidth are caught
     * through height and width.
     */
    private void warnUnsupportedFormula(String formula) {
        if (containsUnsupportedKeyword(formula.toLowerCase())) {
            context.emitWarning(256, "Import of hasfill, hasstroke, height, logheight, logwidth, width, xstretch, ystretch, tan(n) and atan(n) values for 'draw:equation' -> 'draw:formula' attribute are not supported for this format by Aspose.Words");
        }
    }

    /**
     * Shared by the import warning and by applyOperator, where a match suppresses the
     * unknown-function exception.
     */
    private static boolean containsUnsupportedKeyword(String text) {
        return text.contains("height") || text.contains("width") || text.contains("xstretch") || text.contains("ystretch") || text.contains("hasfill") || text.contains("hasstroke") || text.contains("tan");
    }

    /**
     * Reads the enhanced-geometry attributes, offering each to the shape, path and geometry
     * readers in that order; the first that recognises the name consumes it. The view box,
     * mirroring and stretch flags are collected in locals and applied once after the loop.
     */
    private void readGeometryAttributes() {
        XmlElementReader reader = context.getReader();
        int mirroring = 0;
        // Used when the element has no viewBox attribute.
        String viewBox = "0 0 21600 21600";
        boolean stretchX = false;
        boolean stretchY = false;
        while (reader.moveToNextAttribute()) {
            String localName = reader.getLocalName();
            String value = reader.getValue();
            // The geometry reader can change these four values, so each is wrapped before the call
            // and unwrapped after it; the wrappers are rebuilt for every attribute.
            Ref viewBoxRef = new Ref(viewBox);
            RefInt mirroringRef = new RefInt(mirroring);
            RefBoolean stretchXRef = new RefBoolean(stretchX);
            RefBoolean stretchYRef = new RefBoolean(stretchY);
            boolean handled = readShapeProperty(localName, value) || readPathProperty(localName, value) || readGeometryAttribute(context, value, viewBoxRef, mirroringRef, stretchXRef, stretchYRef);
            viewBox = (String) viewBoxRef.get();
            mirroring = mirroringRef.get();
            stretchX = stretchXRef.get();
            stretchY = stretchYRef.get();
            // Unhandled names at table positions 41 to 50 are known but unsupported and draw an
            // import warning; anything else is reported as unexpected.
            if (!handled) {
                switch (keywords.indexOf(reader.getLocalName())) {
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                        context.warnImportTag(256, false, "draw:enhanced-geometry");
                        break;
                    default:
                        context.warnUnexpectedTag("draw:enhanced-geometry", reader.getLocalName());
                }
            }
        }

        // Applying the view box here also refreshes the size fields through loadTextInsets, which
        // later keyword operands depend on.
        context.applyImageSize(viewBox, stretchX, stretchY, properties);
        loadTextInsets();
        properties.setLocalValue(4096, mirroring);
    }

    /**
     * Handles the view box, enhanced-path, modifiers, text-path, text-areas, mirroring,
     * stretch-point, shade and projection attributes, and returns false for any other name so the
     * caller can warn.
     */
    private boolean readGeometryAttribute(ReaderContext readerContext, String value, Ref<String> viewBox, RefInt mirroring, RefBoolean stretchX, RefBoolean stretchY) {
        XmlElementReader reader = readerContext.getReader();
        switch (keywords.indexOf(reader.getLocalName())) {
            case 0:
                viewBox.set(value);
                return true;
            case 51:
                // An enhanced-path under the drawooo prefix is consumed without being tokenized,
                // so only other prefixes contribute path tokens.
                if (!"drawooo".equals(reader.getPrefix())) {
                    tokenizeFormula(value);
                }
                return true;
            case 52:
                readFormulaArguments(value);
                return true;
            case 53:
                readTextPathFlag(value);
                return true;
            case 54:
                gluePointValues = StringUtil.split(StringUtil.trim(value), ' ');
                return true;
            case 55:
                // Mirroring is a two-bit value: horizontal gives 1, vertical gives 2, and both
                // give 3 in either order (0 to 1 to 3, or 0 to 2 to 3).
                mirroring.set(nextMirrorMode(mirroring.get()));
                return true;
            case 56:
                mirroring.set(toggleHandleMode(mirroring.get()));
                return true;
            case 57:
                stretchX.set(true);
                return true;
            case 58:
                stretchY.set(true);
                return true;
            case 59:
                readShadeMode(value);
                return true;
            case 60:
                if ("perspective".equals(value)) {
                    properties.setLocalValue(765, Boolean.FALSE);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds the vertical bit: 1 becomes 3, anything else becomes 2.
     */
    private static int toggleHandleMode(int mode) {
        return mode == 1 ? 3 : 2;
    }

    /**
     * Adds the horizontal bit: 2 becomes 3, anything else becomes 1.
     */
    private static int nextMirrorMode(int mode) {
        return mode == 2 ? 3 : 1;
    }

    /**
     * Handles glue-point-type, glue-points (kept for buildGluePointDirections) and
     * glue-point-leaving-directions (parsed as angles by readPathSegments).
     */
    private boolean readPathProperty(String name, String value) {
        switch (keywords.indexOf(name)) {
            case 61:
                properties.setLocalValue(344, AlignmentConverter.parseGluePointType(value));
                return true;
            case 62:
                gluePointDirections = StringUtil.split(StringUtil.trim(value), ' ');
                return true;
            case 63:
                readPathSegments(value);
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the extrusion attributes onto numeric property keys: boolean ones are stored for only
     * one of their two texts, percentages go through parsePercent, multi-part values through
     * setTriple, and shininess, skew, depth and viewpoint through their own readers.
     */
    private boolean readShapeProperty(String name, String value) {
        switch (keywords.indexOf(name)) {
            case 64:
                if ("true".equals(value)) {
                    properties.setLocalValue(700, Boolean.TRUE);
                }
                return true;
            case 65:
                properties.setLocalValue(722, TextEscaper.parsePercent(value));
                return true;
            case 66:
                readExtrusionDepth(value);
                return true;
            case 67:
                properties.setLocalValue(640, TextEscaper.parsePercent(value));
                return true;
            case 68:
                properties.setLocalValue(641, TextEscaper.parsePercent(value));
                return true;
            case 69:
                if ("true".equals(value)) {
                    properties.setLocalValue(701, Boolean.TRUE);
                }
                return true;
            case 70:
                // Rotation angle and origin take two parts, so the third key is -1 and any third
                // part is ignored.
                setTriple(properties, 705, 704, -1, value);
                return true;
            case 71:
                setTriple(properties, 718, 719, -1, value);
                return true;
            case 72:
                setTriple(properties, 723, 724, 725, value);
                return true;
            case 73:
                setTriple(properties, 727, 728, 729, value);
                return true;
            case 74:
                setTriple(properties, 710, 711, 712, value);
                return true;
            case 75:
                readLightDirection(value);
                return true;
            case 76:
                readExtrusionOrigin(value);
                return true;
            case 77:
                readExtrusionViewpoint(value);
                return true;
            case 78:
                properties.setLocalValue(726, TextEscaper.parseNumber(value));
                return true;
            case 79:
                properties.setLocalValue(730, TextEscaper.parseNumber(value));
                return true;
            case 80:
                if ("false".equals(value)) {
                    properties.setLocalValue(766, Boolean.FALSE);
                }
                return true;
            case 81:
                if ("true".equals(value)) {
                    properties.setLocalValue(767, Boolean.TRUE);
                }
                return true;
            case 82:
                if ("false".equals(value)) {
                    properties.setLocalValue(703, Boolean.FALSE);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Only draft is represented, as 1; any other shade mode is stored as 0 and warned about.
     */
    private void readShadeMode(String value) {
        if ("draft".equals(value)) {
            properties.setLocalValue(713, (int) 1);
        } else {
            properties.setLocalValue(713, (int) 0);
            context.warnImportValue(256, "draw:custom-shape", "dr3d:shade-mode", value);
        }
    }

    /**
     * Used for extrusion-shininess: the percent sign is stripped and the integer is divided by 10
     * with truncation, so "65%" is stored as 6; a non-integer value stores nothing.
     */
    private void readExtrusionDepth(String value) {
        int number;
        if ((number = NumberParser.tryParseInt(value.replace("%", ""))) != Integer.MIN_VALUE) {
            properties.setLocalValue(642, (int) (number / 10));
        }
    }

    /**
     * Used for extrusion-skew: two space-separated parts, an integer amount under key 721 and an
     * angle under 720, as in "50 -135"; any other part count stores nothing.
     */
    private void readLightDirection(String value) {
        String[] parts;
        if ((parts = StringUtil.split(value, ' ')).length == 2) {
            int number;
            if ((number = NumberParser.tryParseInt(parts[0])) != Integer.MIN_VALUE) {
                properties.setLocalValue(721, (int) number);
            }
            properties.setLocalValue(720, TextEscaper.parseAngle(parts[1]));
        }
    }

    /**
     * Used for extrusion-depth: a length and a number, as in "1cm 0"; any other part count stores
     * nothing.
     */
    private void readExtrusionOrigin(String value) {
        String[] parts;
        if ((parts = StringUtil.split(value, ' ')).length != 2) {
            return;
        }

        properties.setLocalValue(645, CssLengthParser.parseLength(parts[0]));
        properties.setLocalValue(644, ObjectUtil.box(NumberParser.parseDouble(parts[1])));
    }

    /**
     * Parentheses are removed before splitting, so "(3.5cm -3.5cm 25cm)" gives three lengths; any
     * other part count stores nothing.
     */
    private void readExtrusionViewpoint(String value) {
        String[] parts;
        if ((parts = StringUtil.split(value.replace("(", "").replace(")", ""), ' ')).length == 3) {
            properties.setLocalValue(715, CssLengthParser.parseLength(parts[0]));
            properties.setLocalValue(716, CssLengthParser.parseLength(parts[1]));
            properties.setLocalValue(717, CssLengthParser.parseLength(parts[2]));
        }
    }

    /**
     * Used for glue-point-leaving-directions: comma-separated angles, each trimmed of spaces,
     * stored together as one int array, so "-90, 0" gives two entries.
     */
    private void readPathSegments(String value) {
        String[] parts = StringUtil.split(value, ',');
        int[] angles = new int[parts.length];

        for (int i = 0; i < parts.length; ++i) {
            angles[i] = TextEscaper.parseAngle(StringUtil.trimChar(parts[i], ' '));
        }

        properties.setLocalValue(338, angles);
    }

    /**
     * Any value other than "true" clears the flag.
     */
    private void readTextPathFlag(String value) {
        hasTextPath = "true".equals(value);
        properties.setLocalValue(241, hasTextPath);
        if (hasTextPath) {
            properties.setLocalValue(4155, (int) 136);
        }
    }

    /**
     * Removes parentheses, splits on spaces and stores up to three parts as numbers; a key of -1
     * skips that part, and missing parts leave their keys untouched, so "(0 0 1)" sets all three
     * keys.
     */
    private static void setTriple(InheritableAttributes attributes, int firstKey, int secondKey, int thirdKey, String value) {
        String[] parts = StringUtil.split(value.replace("(", "").replace(")", ""), ' ');
        if (firstKey != -1) {
            setValue(attributes, firstKey, parts[0]);
        }

        if (parts.length > 1 && secondKey != -1) {
            setValue(attributes, secondKey, parts[1]);
        }

        if (parts.length > 2 && thirdKey != -1) {
            setValue(attributes, thirdKey, parts[2]);
        }

    }

    /**
     * Empty parts are skipped rather than stored.
     */
    private static void setValue(InheritableAttributes attributes, int key, String value) {
        if (StringUtil2.isNotEmpty(value)) {
            attributes.setLocalValue(key, TextEscaper.parseNumber(value));
        }

    }

    /**
     * Turns a path or point operand into a LevelFlag. "$n" reads the scaled modifier stored by
     * readFormulaArguments and sets the flag; "?name" takes the equation's scaled result
     * unflagged; an integer is adjusted against the context's scaled or clipped image edge and
     * then scaled unless unscaled is true. Anything unresolved gives the default LevelFlag.
     */
    private LevelFlag parseOperand(String value, boolean unscaled, boolean horizontal) {
        if (StringUtil.startsWith(value, "$", StringComparison.ORDINAL)) {
            int argumentIndex;
            Object argument;
            // Indexes 0 to 9 are accepted, but readFormulaArguments stores only the first eight,
            // so a higher index or a non-numeric modifier falls through to the default LevelFlag.
            if ((argumentIndex = NumberParser.tryParseInt(value.substring(1))) >= 0 && argumentIndex < 10 && (argument = properties.getLocalValue(argumentIndex + 327)) != null) {
                return new LevelFlag((Integer) argument, true);
            }
        } else {
            if (StringUtil.startsWith(value, "?", StringComparison.ORDINAL)) {
                return new LevelFlag(lookupEquation(value.substring(1)), false);
            }

            int number = NumberParser.tryParseInt(value);
            boolean scaledDown = context.isScaledDown();
            boolean clipped = context.isClipped();
            int right = context.getImageRight();
            int bottom = context.getImageBottom();
            double scaleFactor = context.getScaleFactor();
            // Only a value equal to the image edge is adjusted, and only on its own axis: with
            // right at 21600, a factor of 0.5 and scaledDown set, a horizontal 21600 becomes 10800
            // while 10000 is left alone.
            if (scaledDown && horizontal && number == right) {
                number = (int) (number * scaleFactor);
            }

            if (clipped && !horizontal && number == bottom) {
                number = (int) (number / scaleFactor);
            }

            if (number != Integer.MIN_VALUE) {
                return new LevelFlag(unscaled ? number : TextEscaper.scaleBy(number, context.getScale()));
            }
        }

        return new LevelFlag();
    }

    /**
     * Copies the four size values set by applying a view box into the size fields: key 4125 into
     * shapeWidth, 4126 into shapeTop, 4127 into shapeLeft and 4128 into shapeHeight. A missing key
     * keeps the field's earlier value.
     */
    private void loadTextInsets() {
        Object left = properties.getLocalValue(4125);
        Object top = properties.getLocalValue(4126);
        Object width = properties.getLocalValue(4127);
        Object height = properties.getLocalValue(4128);
        if (left != null) {
            shapeWidth = (Integer) left;
        }

        if (top != null) {
            shapeTop = (Integer) top;
        }

        if (width != null) {
            shapeLeft = (Integer) width;
        }

        if (height != null) {
            shapeHeight = (Integer) height;
        }
    }

    /**
     * Keeps every modifier as text for parseValue, and stores the first eight numeric ones rounded
     * and scaled under keys 327 to 334 for parseOperand; "5400 10800" sets keys 327 and 328, and a
     * non-numeric entry leaves its key unset.
     */
    private void readFormulaArguments(String value) {
        formulaArguments = StringUtil.split(StringUtil.trim(value), ' ');
        int i = 0;
        while (i < formulaArguments.length && i < 8) {
            double argument;
            if (!Double.isNaN(argument = NumberParser.tryParseDouble(formulaArguments[i]))) {
                properties.setLocalValue(i + 327, TextEscaper.scaleBy(MathUtils.round(argument), context.getScale()));
            }
            ++i;
        }
    }

    /**
     * Splits path text into tokens: a character AlignmentConverter recognises as a path command
     * becomes its own Character token; digits, minus signs and other letters build up a String
     * operand; "$" and "?" start a new operand; any other character only ends the current one. "M
     * 0 0 L 10 $0" gives M, "0", "0", L, "10", "$0".
     */
    private void tokenizeFormula(String path) {
        for (int i = 0; i < path.length(); ++i) {
            char ch = path.charAt(i);
            if (AlignmentConverter.getPathCommand(ch) != -1) {
                flushToken();
                ListUtil.add(tokens, ch);
            } else if (ch != '$' && ch != '?') {
                if (Character.isDigit(ch) || ch == '-' || Character.isLetter(ch)) {
                    textBuffer.append(ch);
                    continue;
                }
                flushToken();
            } else {
                flushToken();
                textBuffer.append(ch);
            }
        }
        // Flushes the last operand, since the text need not end with a separator.
        flushToken();
    }

    private void flushToken() {
        String token;
        if ((token = textBuffer.toString()).length() > 0) {
            ListUtil.add(tokens, token);
        }
        textBuffer.setLength(0);
    }

    /**
     * Builds rectangles from the text-areas values, four operands each, with left and right read
     * as horizontal and top and bottom as vertical. Fewer than four values store nothing.
     */
    private void buildGluePoints() {
        if (gluePointValues == null || gluePointValues.length < 4) {
            return;
        }

        CurveSegment[] segments = new CurveSegment[gluePointValues.length / 4];
        for (int i = 0; i < gluePointValues.length; i += 4) {
            CurveSegment segment;
            (segment = new CurveSegment()).left = parseOperand(gluePointValues[i], false, true);
            segment.top = parseOperand(gluePointValues[i + 1], false, false);
            segment.right = parseOperand(gluePointValues[i + 2], false, true);
            segment.bottom = parseOperand(gluePointValues[i + 3], false, false);
            segments[i / 4] = segment;
        }
        properties.setLocalValue(343, segments);
    }

    /**
     * Builds points from the glue-points values, x then y; an odd trailing value is ignored
     * because the count is halved.
     */
    private void buildGluePointDirections() {
        if (gluePointDirections == null) {
            return;
        }

        FixedPoint[] points = new FixedPoint[gluePointDirections.length / 2];
        for (int i = 0; i < points.length; ++i) {
            LevelFlag x = parseOperand(gluePointDirections[i << 1], false, true);
            LevelFlag y = parseOperand(gluePointDirections[(i << 1) + 1], false, false);
            points[i] = new FixedPoint(x, y);
        }
        properties.setLocalValue(337, points);
    }

    /**
     * Walks tokens once. A command token starts a new PathCommand, and each following group of
     * operands appends that command to the segment list again and adds its points to the
     * coordinate list, so a one-point command followed by "1 2 3 4" is recorded twice with points
     * (1,2) and (3,4). Commands taking no points are recorded once, when met.
     */
    private void buildPath() {
        ArrayList<FixedPoint> coordinates = new ArrayList<>();
        ArrayList<PathCommand> segments = new ArrayList<>();
        int command = -1;
        int previousCommand = -1;
        int index = 0;
        PathCommand current = new PathCommand();
        // afterCommand tells emitCommand whether an operand group directly follows its command
        // letter, which decides whether a repeated 167 or 168 command is switched.
        boolean afterCommand = true;
        while (index < tokens.size()) {
            if (isPathCommand(tokens.get(index))) {
                afterCommand = true;
                RefInt commandRef = new RefInt(command);
                Ref currentRef = new Ref(current);
                emitOperator(index, segments, previousCommand, commandRef, currentRef);
                command = commandRef.get();
                current = (PathCommand) currentRef.get();
                ++index;
            } else {
                Ref currentRef = new Ref(current);
                RefInt indexRef = new RefInt(index);
                command = emitSegment(afterCommand, segments, coordinates, previousCommand, command, currentRef, indexRef);
                current = (PathCommand) currentRef.get();
                index = indexRef.get();
                afterCommand = false;
            }
            // previousCommand trails command by one token group, which is what lets 167 and 168
            // alternate across repeated groups.
            previousCommand = command;
        }

        // Coordinates are stored under key 325 and segments under key 326.
        setPathCoordinates(coordinates);
        setPathSegments(segments);
    }

    private void setPathSegments(ArrayList<PathCommand> segments) {
        {
            PathCommand[] empty = new PathCommand[0];
            PathCommand[] result = segments.toArray(empty);
            properties.setLocalValue(326, result);
        }
    }

    private void setPathCoordinates(ArrayList<FixedPoint> coordinates) {
        {
            FixedPoint[] empty = new FixedPoint[0];
            FixedPoint[] result = coordinates.toArray(empty);
            properties.setLocalValue(325, result);
        }
    }

    /**
     * Does nothing until a command has been seen; otherwise records the current command and then
     * consumes its operands.
     */
    private int emitSegment(boolean afterCommand, ArrayList<PathCommand> segments, ArrayList<FixedPoint> coordinates, int previousCommand, int command, Ref<PathCommand> current, RefInt index) {
        if (command == -1) {
            return command;
        } else {
            RefInt commandRef = new RefInt(command);
            emitCommand(afterCommand, segments, previousCommand, commandRef, current);
            command = commandRef.get();
            emitOperands(coordinates, (PathCommand) current.get(), index);
            return command;
        }
    }

    /**
     * Consumes two tokens per point, x then y, advancing the shared index; the command's total
     * point count decides how many points are read.
     */
    private void emitOperands(ArrayList<FixedPoint> coordinates, PathCommand command, RefInt index) {
        {
            for (int i = 0; i < command.getTotalPointCount(); ++i) {
                // The third point of these commands is stored unscaled and shifted into the high 16 bits.
                boolean isShifted = i == 2 && (command.getType() == 162 || command.getType() == 161);
                LevelFlag x = parseOperand((String) tokens.get(index.set(index.get() + 1) - 1), isShifted, true);
                LevelFlag y = parseOperand((String) tokens.get(index.set(index.get() + 1) - 1), isShifted, false);
                if (isShifted) {
                    // A third-point operand of 90, for example, is read without scaling and stored
                    // as 90 << 16, which is 5898240.
                    x = new LevelFlag(x.getLevel() << 16);
                    y = new LevelFlag(y.getLevel() << 16);
                }

                ListUtil.add(coordinates, new FixedPoint(x, y));
            }

        }
    }

    /**
     * A 167 or 168 command met again in an implicit repeat is switched to the other of the two and
     * given a fresh PathCommand with the same count, so three groups after 167 produce 167, 168,
     * 167.
     */
    private static void emitCommand(boolean afterCommand, ArrayList<PathCommand> segments, int previousCommand, RefInt command, Ref<PathCommand> current) {
        if (!afterCommand && command.get() == previousCommand && isOpenCloseCommand(previousCommand, command.get())) {
            command.set(command.get() == 167 ? 168 : 167);
            current.set(new PathCommand(command.get(), current.get().getCount()));
        }

        ListUtil.add(segments, current.get());
    }

    private static boolean isOpenCloseCommand(int previousCommand, int command) {
        return (command == 167 || command == 168) && command == previousCommand;
    }

    /**
     * Maps the letter to its command number, switches 167 and 168 when the same one repeats
     * explicitly, and starts a PathCommand with the count from commandArgCount.
     */
    private int emitOperator(int index, ArrayList<PathCommand> segments, int previousCommand, RefInt command, Ref<PathCommand> current) {
        command.set(AlignmentConverter.getPathCommand((Character) tokens.get(index)));
        if (isOpenCloseCommand(previousCommand, command.get())) {
            command.set(command.get() == 167 ? 168 : 167);
        }

        current.set(new PathCommand(command.get(), commandArgCount(command.get())));
        // A command with no points is recorded here, because no operand group will follow to
        // record it.
        if (current.get().getTotalPointCount() == 0) {
            ListUtil.add(segments, current.get());
        }

        return command.get();
    }

    /**
     * Points per command: 0 for 2, 3 and 4; 4 for 163, 164 and 165; 3 for 161 and 162; 1 for every
     * other command.
     */
    private static int commandArgCount(int command) {
        return command != 3 && command != 4 && command != 2 ? (command != 165 && command != 163 && command != 164 ? (command != 162 && command != 161 ? 1 : 3) : 4) : 0;
    }

    /**
     * Returns the first equation with that name whose fallback parses, truncated toward zero
     * before scaling, so a fallback of 12.7 gives 12 before the scale is applied; no match gives
     * 0.
     */
    private int lookupEquation(String name) {
        for (StyleEntry formula : formulas) {
            double result;
            if (StringUtil.areEqual(formula.key, name) && !Double.isNaN(result = NumberParser.tryParseDouble(formula.fallback))) {
                return TextEscaper.scaleBy((int) result, context.getScale());
            }
        }
        return 0;
    }

    // Converts an infix formula into space-separated postfix tokens.
    private static String[] toPostfix(String formula) {
        // Shunting-yard style: operands go straight to the output, operators wait on the stack by
        // precedence, and function names and "[-]" wait as String entries. "1+2*3" becomes 1 2 3 *
        // +, "max(1,2)" becomes 1 2 max, and "-3+1" becomes 3 [-] 1 +.
        Stack2 stack = new Stack2();
        StringBuilder output = new StringBuilder();
        // inReference is true while the characters of a "?name" reference are being copied, so its
        // letters are kept instead of being taken as functions or keywords.
        boolean inReference = false;
        boolean hasNumber = false;
        boolean expectOperand = true;
        String normalized = normalizeSigns(formula);
        for (int i = 0; i < normalized.length(); ++i) {
            char ch = normalized.charAt(i);
            int nameLength = functionArity(normalized.substring(i));
            if (isSeparator(ch)) {
                // A pending unary minus is emitted as soon as its number ends, which binds it
                // tighter than any binary operator.
                if (shouldFlushOperator(stack, hasNumber)) {
                    ObjectUtil.appendFormat(output, " {0}", new Object[]{stack.pop()});
                }
                hasNumber = false;
            }
            if (isNumberChar(ch, inReference)) {
                output.append(ch);
                hasNumber = true;
            }
            if (!inReference) {
                // Keywords such as pi or left are copied whole, but the loop still visits their
                // remaining letters, which add nothing; function names are pushed and skipped
                // over.
                i = appendOperand(normalized, i, output, nameLength, stack);
            }
            inReference = handleChar(ch, i, stack, output, expectOperand, inReference);
            // An operand is expected after an opening parenthesis, an operator or a function name,
            // and a space keeps the previous expectation; pushOperator uses this to decide on a
            // leading zero.
            expectOperand = ch == '(' || isOperator(ch) || nameLength != 0 || ch == ' ' && expectOperand;
        }
        // Whatever is still stacked is emitted at the end, top first.
        flushStack(output, stack);
        return StringUtil.split(output.toString(), ' ');
    }

    /**
     * Outside a reference only digits and decimal points count; inside one, letters and digits do.
     */
    private static boolean isNumberChar(char ch, boolean inReference) {
        return (Character.isDigit(ch) || ch == '.') && !inReference || Character.isLetterOrDigit(ch) && inReference;
    }

    /**
     * A separator ends the current number, which is when a pending unary minus may be emitted.
     */
    private static boolean isSeparator(char ch) {
        return ch == ' ' || ch == '?' || ch == ',' || ch == ')' || Character.isLetter(ch) || isOperator(ch);
    }

    private static boolean shouldFlushOperator(Stack2<Object> stack, boolean hasNumber) {
        return stack.size() > 0 && stack.peek() instanceof String && "[-]".equals(stack.peek()) && hasNumber;
    }

    private static int appendOperand(String formula, int index, StringBuilder output, int nameLength, Stack2<Object> stack) {
        int keywordLength;
        if ((keywordLength = keywordLength(formula.substring(index))) != 0) {
            ObjectUtil.append(output, formula.substring(index, index + keywordLength));
        }

        if (nameLength != 0) {
            stack.push(formula.substring(index, index + nameLength));
            index += nameLength - 1;
        }
        return index;
    }

    /**
     * Acts on one character and returns the new inReference state: a space, comma, closing
     * parenthesis, "$" or operator ends a reference, "?" starts one, and an opening parenthesis
     * keeps the current state.
     */
    private static boolean handleChar(char ch, int index, Stack2<Object> stack, StringBuilder output, boolean expectOperand, boolean inReference) {
        switch (ch) {
            case ' ':
                return false;
            case ',':
            case ')':
                // A comma closes one function argument and a closing parenthesis the whole group;
                // after a closing parenthesis, a function name left on top is emitted next, as in
                // max(1,2).
                popUntilOpenParen(stack, output, ch);
                if (isClosingAfterFunction(ch, stack)) {
                    ObjectUtil.appendFormat(output, " {0}", new Object[]{stack.pop()});
                }
                return false;
            case '$':
                output.append(ch);
                return false;
            case '(':
                stack.push(ch);
                return inReference;
            case '?':
                output.append(ch);
                return true;
            default:
                if (isOperator(ch)) {
                    pushOperator(ch, output, stack, index == 0, expectOperand);
                    return false;
                }
        }
        return inReference;
    }

    private static boolean isClosingAfterFunction(char ch, Stack2<Object> stack) {
        return ch == ')' && stack.size() > 0 && functionArity(stack.peek().toString()) > 0;
    }

    // Marks leading and unary signs as "[+]" / "[-]".
    private static String normalizeSigns(String formula) {
        // normalizeSigns rewrites "-3+(-2)" as "[-] 3+([-] 2)": a sign counts as unary at the
        // start, after "(" or an operator, or after spaces that follow one of those.
        StringBuilder result = new StringBuilder();
        boolean atOperandStart = true;
        int i = 0;
        while (i < formula.length()) {
            char ch;
            if ((ch = formula.charAt(i)) == '+' || ch == '-') {
                if (atOperandStart) {
                    ObjectUtil.append(result, StringUtil.format("[{0}] ", ch));
                    atOperandStart = false;
                    atOperandStart = isOperandBoundary(ch, atOperandStart);
                    ++i;
                    continue;
                }
            }

            result.append(ch);
            atOperandStart = isOperandBoundary(ch, atOperandStart);
            ++i;
        }
        return result.toString();
    }

    private static boolean isOperandBoundary(char ch, boolean atOperandStart) {
        return ch == '(' || isOperator(ch) || ch == ' ' && atOperandStart;
    }

    /**
     * Emits stacked operators of equal or higher precedence before pushing, which makes operators
     * left-associative: "8-2-1" becomes 8 2 - 1 - and evaluates to 5. An opening parenthesis or a
     * function name on the stack stops the popping.
     */
    private static void pushOperator(char operator, StringBuilder output, Stack2<Object> stack, boolean atStart, boolean expectOperand) {
        if (needsLeadingZero(operator, atStart, expectOperand)) {
            ObjectUtil.append(output, "0");
        }

        output.append(' ');
        boolean popMore = true;

        while (stack.size() != 0 && stack.peek() instanceof Character && popMore) {
            char top;
            if ((popMore = isOperator(top = (Character) stack.peek()) && operatorPrecedence(operator) <= operatorPrecedence(top)))
                ObjectUtil.appendFormat(output, "{0} ", new Object[]{stack.pop()});
        }

        stack.push(operator);
    }

    /**
     * A sign where an operand is expected becomes a subtraction from 0, so the output reads "0 x
     * -".
     */
    private static boolean needsLeadingZero(char operator, boolean atStart, boolean expectOperand) {
        return (operator == '+' || operator == '-') && (atStart || expectOperand);
    }

    /**
     * For a comma, the operators above "(" are emitted and "(" stays for the next argument; for
     * ")", they are emitted and "(" is discarded. Running out of stack before reaching "(" throws,
     * and a non-Character on top means nothing is popped.
     */
    private static void popUntilOpenParen(Stack2<Object> stack, StringBuilder output, char ch) {
        if (!(stack.peek() instanceof Character)) {
            return;
        }

        boolean isComma;
        for (char top = (Character) ((isComma = ch == ',') ? stack.peek() : stack.pop()); top != '('; top = (Character) (isComma ? stack.peek() : stack.pop())) {
            if (isComma)
                stack.pop();
            ObjectUtil.appendFormat(output, " {0}", new Object[]{Character.valueOf(top)});
            if (stack.size() == 0)
                throw new IllegalStateException("ODT formula is wrong");
        }

        if (isComma)
            output.append(' ');
    }

    /**
     * * and / rank 2, + and - rank 1, anything else 0.
     */
    private static int operatorPrecedence(char operator) {
        return operator != '+' && operator != '-' ? (operator != '*' && operator != '/' ? 0 : 2) : 1;
    }

    /**
     * Operators are emitted one at a time; a run of non-operator entries is collapsed by
     * popOperand.
     */
    private static void flushStack(StringBuilder output, Stack2<Object> stack) {
        while (stack.size() != 0) {
            ObjectUtil.appendFormat(output, " {0}", new Object[]{!isOperatorObject(stack.peek()) ? popOperand(stack) : stack.pop()});
        }
    }


    /**
     * Pops down to the next operator, keeping only function-name strings and discarding leftovers
     * such as an unmatched "("; if no name was collected, the formula is rejected.
     */
    private static StringBuilder popOperand(Stack2<Object> stack) {
        StringBuilder result = new StringBuilder();

        while (stack.size() != 0 && !isOperatorObject(stack.peek())) {
            if (stack.peek() instanceof String && functionArity(stack.peek().toString()) != 0)
                ObjectUtil.appendValue(result, stack.pop());
            else
                stack.pop();
        }


        if (functionArity(result.toString()) == 0)
            throw new IllegalStateException("ODT formula is wrong");
        return result;
    }

    /**
     * Anything that is neither a function name nor a single operator character is an operand,
     * including numbers, keywords and resolved references.
     */
    private static boolean isOperand(String token) {
        return functionArity(token) == 0 && !isOperatorToken(token);
    }

    private static boolean isOperator(char ch) {
        return ch == '+' || ch == '-' || ch == '*' || ch == '/';
    }

    private static boolean isOperatorToken(String token) {
        return token.length() == 1 && isOperator(token.charAt(0));
    }

    private static boolean isOperatorObject(Object value) {
        {
            Character ch;
            if (value instanceof Character) {
                return isOperator(ch = (Character) value);
            } else {
                String text;
                return (text = ObjectUtil.castOrNull(value, String.class)) != null && isOperatorToken(text);
            }
        }

    }

    // Returns the length of the function name the text starts with, or 0.
    private static int functionArity(String text) {
        // Lower-cases first, so MAX matches. atan2 is tested before the four-letter group so it
        // gets 5, and tan does not match atan because only prefixes are compared; "if" gives 2.
        String lower = text.toLowerCase();
        if (StringUtil.startsWith(lower, "[-]", StringComparison.ORDINAL))
            return 3;

        if (StringUtil.startsWith(lower, "[+]", StringComparison.ORDINAL))
            return 3;

        if (StringUtil.startsWith(lower, "if", StringComparison.ORDINAL))
            return 2;

        boolean isMinOrMax = StringUtil.startsWith(lower, "min", StringComparison.ORDINAL) || StringUtil.startsWith(lower, "max", StringComparison.ORDINAL);
        if (StringUtil.startsWith(lower, "abs", StringComparison.ORDINAL)
                || StringUtil.startsWith(lower, "sin", StringComparison.ORDINAL)
                || StringUtil.startsWith(lower, "cos", StringComparison.ORDINAL)
                || StringUtil.startsWith(lower, "tan", StringComparison.ORDINAL)
                || isMinOrMax)
            return 3;

        if (StringUtil.startsWith(lower, "atan2", StringComparison.ORDINAL))
            return 5;

        if (StringUtil.startsWith(lower, "sqrt", StringComparison.ORDINAL) || StringUtil.startsWith(lower, "atan", StringComparison.ORDINAL))
            return 4;

        return 0;
    }

    // Returns the length of the keyword the text starts with, or 0.
    private static int keywordLength(String text) {
        // Lower-cases first; appendOperand copies the matched name to the output. Only pi, left,
        // top, right and bottom are resolved by parseValue, so the others evaluate to 0.
        String lower = text.toLowerCase();
        if (StringUtil.startsWith(lower, "pi", StringComparison.ORDINAL))
            return 2;

        if (StringUtil.startsWith(lower, "top", StringComparison.ORDINAL))
            return 3;

        if (StringUtil.startsWith(lower, "left", StringComparison.ORDINAL))
            return 4;

        if (StringUtil.startsWith(lower, "right", StringComparison.ORDINAL) || StringUtil.startsWith(lower, "width", StringComparison.ORDINAL))
            return 5;

        if (StringUtil.startsWith(lower, "bottom", StringComparison.ORDINAL) || StringUtil.startsWith(lower, "height", StringComparison.ORDINAL))
            return 6;

        if (StringUtil.startsWith(lower, "hasfill", StringComparison.ORDINAL))
            return 7;

        if (StringUtil.startsWith(lower, "xstretch", StringComparison.ORDINAL)
                || StringUtil.startsWith(lower, "ystretch", StringComparison.ORDINAL)
                || StringUtil.startsWith(lower, "logwidth", StringComparison.ORDINAL))
            return 8;

        if (StringUtil.startsWith(lower, "hasstroke", StringComparison.ORDINAL) || StringUtil.startsWith(lower, "logheight", StringComparison.ORDINAL))
            return 9;

        return 0;
    }

    /**
     * Only letters in this set start a command in buildPath; any other Character token is treated
     * as an operand group.
     */
    private static boolean isPathCommand(Object token) {
        return token instanceof Character && "ABCFLMNQSTUVWXYZ".indexOf((Character) token) != -1;
    }
}
