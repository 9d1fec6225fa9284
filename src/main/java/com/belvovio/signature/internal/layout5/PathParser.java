/*
 * Imports a path element as a Shape appended to the given node. The "d" attribute is split into
 * command and number tokens, and each command's argument groups become absolute points. The points
 * and command records are stored as arrays on a fresh DefaultStyle, which is then merged into the
 * shape's style. The token list, read index, last command and the current, last control and last
 * quadratic points are instance fields that are never cleared. Lowercase commands are offset by
 * the current point, and S and T reflect the previous control point.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class PathParser {
    private DefaultStyle style;
    private StringBuilder buffer;
    private ArrayList<Object> tokens;
    private ReaderContext context;
    private ArrayList<FixedPoint> points = new ArrayList();
    private ArrayList<PathCommand> commands = new ArrayList();
    /**
     * Stays -1 until the first command token, and handleArguments skips tokens while it is -1 or
     * 163.
     */
    private int currentType = -1;
    private PathCommand currentCommand = new PathCommand();
    private FixedPoint current = new FixedPoint();
    private FixedPoint lastControl = new FixedPoint();
    private FixedPoint lastQuad = new FixedPoint();
    private char command = 'M';
    /**
     * Shared read position in tokens, advanced by handleCommand, handleArguments and computePoint.
     */
    private int index = 0;

    PathParser(ReaderContext context) {
        this.context = context;
        buffer = new StringBuilder();
        tokens = new ArrayList();
    }

    /**
     * Skip-content is switched on and scale is reset to 1 before any reading. Path data is read
     * before the child elements, and the local style is merged into the shape only after the
     * children are read.
     */
    final void readShape(CompositeNode node, AttrSet attrs) throws Exception {
        context.setSkipContent(true);
        context.setScale(1.0D);
        String localName = context.getReader().getLocalName();
        Shape shape = new Shape(context.getDocument());
        if (attrs != null) {
            attrs.mergeFrom(shape.getAttrs());
        }
        style = new DefaultStyle();
        style.setValue(4155, Integer.valueOf(0));
        readPathData();
        ShapeImporter.mergeGraphicFormat(context, shape.getStyle());
        readAttributes(localName, shape);
        style.mergeFrom(shape.getStyle());
        ShapeImporter.applyShapeGeometry(shape, (GraphicStyle) context.getPageStack().resolveStyle(context.getStyleName(), "graphic", context.isInTable(), true));
        node.appendChild(shape);
        context.setSkipContent(false);
    }

    /**
     * A child that is neither a shape element nor a description or title, and whose name is an
     * event attribute, produces an import warning.
     */
    private void readAttributes(String elementName, Shape shape) throws Exception {
        XmlElementReader reader = context.getReader();
        while (reader.nextChild(elementName)) {
            if (!ReaderContext.readShapeElement(context, shape) && !context.readDescriptionOrTitle(style) && ReaderContext.isEventAttribute(reader.getLocalName())) {
                context.warnImportTag(1, true, elementName);
            }
        }
    }

    /**
     * Points are built only if a "d" attribute was seen, so a path without one stores no point or
     * command arrays.
     */
    private void readPathData() {
        context.setStyleName(null);

        XmlElementReader reader = context.getReader();
        context.readChildren(reader, style, "path");
        int i = 0;
        while (reader.nextAttribute()) {
            if (!context.readFrameElement(context, style, "path")) {
                if ("d".equals(reader.getLocalName())) {
                    tokenize(reader.getValue());
                    i = 1;
                } else if ("viewBox".equals(reader.getLocalName())) {
                    context.applyImageSize(reader.getValue(), false, false, style);
                }
            }
        }
        if (i != 0) {
            finishPath();
        }
    }

    private LevelFlag parseNumber(String text) {
        int i;
        if ((i = TextEscaper.scaleBy(NumberParser.parseInt(text), context.getScale())) != Integer.MIN_VALUE) {
            return new LevelFlag(i, false);
        }
        return new LevelFlag();
    }

    /**
     * Characters that have a command index become Character tokens. Runs of digits, letters and
     * minus signs become String tokens, and any other character, such as a space or comma, ends
     * the current token. For example, "M10-5L3,4" yields M, "10", "-5", L, "3", "4" when M and L
     * have command indexes.
     */
    private void tokenize(String data) {
        for (int i = 0; i < data.length(); i++) {
            switch (AlignmentConverter.commandIndex(data.charAt(i))) {
                case -1:
                    char c;
                    if ((Character.isDigit(c = data.charAt(i))) || (c == '-') || (Character.isLetter(c))) {
                        // a minus sign starts a new number
                        if (c == '-') {
                            flushToken();
                        }
                        buffer.append(c);
                    } else {
                        flushToken();
                    }
                    break;
                default:
                    flushToken();
                    ListUtil.add(tokens, Character.valueOf(data.charAt(i)));
            }
        }
        flushToken();
    }

    /**
     * An empty buffer adds nothing, so consecutive separators never create empty tokens.
     */
    private void flushToken() {
        switch (buffer.toString().length()) {
            case 0:
                break;
            default:
                ListUtil.add(tokens, buffer.toString());
                break;
        }
        buffer.setLength(0);
    }

    /**
     * Command characters go to handleCommand and all other tokens to handleArguments. Unless the
     * last command has type 3, a type 170 command is inserted at the front. Both lists are then
     * copied into arrays under style keys 325 and 326.
     */
    private void finishPath() {
        while (index < tokens.size()) {
            switch (isCommandChar(tokens.get(index)) ? 1 : 0) {
                case 0:
                    handleArguments();
                    break;
                default:
                    handleCommand();
            }
        }
        if (currentCommand.getType() != 3) {
            commands.add(0, new PathCommand(170, 1));
        }
        FixedPoint[] pointArray = new FixedPoint[points.size()];
        for (int i = 0; i < points.size(); i++) {
            pointArray[i] = points.get(i);
        }
        PathCommand[] commandArray = new PathCommand[commands.size()];
        for (int i = 0; i < commands.size(); i++) {
            commandArray[i] = commands.get(i);
        }
        style.setValue(325, pointArray);
        style.setValue(326, commandArray);
    }

    /**
     * Type 163 leaves currentCommand unchanged. A command with no points is added to the list
     * here, right away.
     */
    private void handleCommand() {
        command = ((Character) tokens.get(index)).charValue();
        currentType = AlignmentConverter.commandIndex(command);
        switch (currentType == 163 ? 1 : 0) {
            case 0:
                currentCommand = new PathCommand(currentType, 1);
                if (currentCommand.getTotalPointCount() == 0) {
                    ListUtil.add(commands, currentCommand);
                }
                break;
            default:
                break;
        }
        index += 1;
    }

    /**
     * Each argument group appends the current command again and then reads its points. For
     * example, "L 1 2 3 4" adds two line entries with points (1,2) and (3,4).
     */
    private void handleArguments() {
        switch ((currentType != -1) && (currentType != 163) ? 1 : 0) {
            case 0:
                index += 1;
                break;
            default:
                ListUtil.add(commands, currentCommand);
                int count = currentCommand.getTotalPointCount();
                for (int j = 0; j < count; j++) {
                    computePoint(j, count);
                }
        }
    }

    /**
     * The first point of S or T reflects the last control or quadratic point and reads no token. V
     * keeps the current x and H keeps the current y, while any other value is read. Lowercase
     * commands add the current coordinates, so from current point (10,20), "h5" gives (15,20).
     */
    private void computePoint(int pointIndex, int pointCount) {
        FixedPoint empty = new FixedPoint();
        FixedPoint point;
        char c = Character.toUpperCase(command);
        if (c == 'S' && pointIndex == 0) {
            point = reflect(current, lastControl);
        } else if (c == 'T' && pointIndex == 0) {
            point = reflect(current, lastQuad);
        } else {
            FixedPoint xPoint;
            switch (c == 'V' ? 1 : 0) {
                case 0:
                    xPoint = new FixedPoint(parseNumber((String) tokens.get(index++)), empty.getY());
                    if (Character.isLowerCase(command)) {
                        xPoint = new FixedPoint(xPoint.getX().getLevel() + current.getX().getLevel(), xPoint.getY().getLevel());
                    }
                    break;
                default:
                    xPoint = new FixedPoint(current.getX(), empty.getY());
            }
            switch (c == 'H' ? 1 : 0) {
                case 0:
                    point = new FixedPoint(xPoint.getX(), parseNumber((String) tokens.get(index++)));
                    if (Character.isLowerCase(command)) {
                        point = new FixedPoint(point.getX().getLevel(), point.getY().getLevel() + current.getY().getLevel());
                    }
                    break;
                default:
                    point = new FixedPoint(xPoint.getX(), current.getY());
            }
        }
        updateControlPoints(pointIndex, pointCount, point);
        ListUtil.add(points, point);
    }

    /**
     * The last point of each command becomes current. Type 1 keeps its second point as lastControl
     * and type 169 keeps its first as lastQuad. Any other type resets both to current, so an S or
     * T after it reflects onto the current point itself.
     */
    private void updateControlPoints(int pointIndex, int pointCount, FixedPoint point) {
        switch (pointIndex == pointCount - 1 ? 1 : 0) {
            case 1:
                current = point;
                break;
            default:
                break;
        }
        switch (currentType == 1 ? 1 : 0) {
            case 1:
                if (pointIndex == 1) {
                    lastControl = point;
                }
                break;
            default:
                lastControl = current;
        }
        switch (currentType == 169 ? 1 : 0) {
            case 1:
                if (pointIndex == 0) {
                    lastQuad = point;
                }
                break;
            default:
                lastQuad = current;
        }
    }

    // Mirrors the control point around the center point.
    private static FixedPoint reflect(FixedPoint center, FixedPoint control) {
        // Computes 2·center − control on each axis, so center (10,10) and control (4,6) give
        // (16,14).
        return new FixedPoint(ObjectUtil.createPoint(2 * center.getX().getLevel() - control.getX().getLevel(), 2 * center.getY().getLevel() - control.getY().getLevel()));
    }

    /**
     * Only Character tokens among the SVG path command letters match; String number tokens never
     * do.
     */
    private static boolean isCommandChar(Object token) {
        return (((token instanceof Character)) && ("MmZzLlHhVvCcSsQqTtAa".indexOf(((Character) token).charValue()) != -1));
    }
}
