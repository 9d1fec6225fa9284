/*
 * Converts VML-style shape markup into drawable geometry and preset-geometry data. parsePaths
 * walks a node's path string with a shared cursor, reading one command with nextToken and then its
 * numbers with nextArguments. It maps every point from the node's origin-and-extent coordinate
 * space into the requested width and height, and collects lines and Bezier curves into
 * GraphicsPath2 objects. applyGeometry sets a shape's type and adjustment values, and for types -1
 * and 0 it also installs guides built from the node's adjustments, formulas and path segments. The
 * switch statements all depend on the index positions in the static pathCommands table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EquationElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTypeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Stroke2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShapeElement2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

/**
 * Every member is static, so no state is kept between calls apart from the read-only keyword
 * table.
 */
class VmlGeometry {
    /**
     * The switches in parsePaths, parseFormula, readPathSegments and writeSegments use these
     * positions as their case labels. Inserting, removing or reordering an entry therefore changes
     * which branch runs for a keyword, so new keywords belong at the end.
     */
    private static final KeywordTable pathCommands = new KeywordTable(new String[]{
            /* 0 */ "m",
            /* 1 */ "c",
            /* 2 */ "v",
            /* 3 */ "l",
            /* 4 */ "r",
            /* 5 */ "e",
            /* 6 */ "val",
            /* 7 */ "sum",
            /* 8 */ "prod",
            /* 9 */ "product",
            /* 10 */ "mid",
            /* 11 */ "abs",
            /* 12 */ "min",
            /* 13 */ "max",
            /* 14 */ "if",
            /* 15 */ "mod",
            /* 16 */ "atan",
            /* 17 */ "sin",
            /* 18 */ "cos",
            /* 19 */ "cosatan2",
            /* 20 */ "sinatan2",
            /* 21 */ "sqrt",
            /* 22 */ "tan",
            /* 23 */ "nf",
            /* 24 */ "ns",
            /* 25 */ "x"
    });


    /**
     * Returns one GraphicsPath2 for each "e" command, in the order they appear. Points are scaled
     * into the box of size width by height. A path begun with "m" but never closed by "e" is not
     * added to the result.
     */
    public static GraphicsPath2[] parsePaths(MarkupNode node, float width, float height) {
        String data = node.getTitle();
        // A null or empty path string yields an empty array, so callers never receive null.
        if (data == null || data.length() <= 0) {
            return new GraphicsPath2[0];
        }

        // The origin defaults to (0,0). When it is set, it must hold at least two comma-separated
        // whole numbers after spaces are removed; for example "100, 200" gives originX 100 and
        // originY 200.
        long originX = 0;
        long originY = 0;
        String origin = node.getLabel();
        if (origin != null && origin.length() > 0) {
            String[] originParts = StringHelper.split(StringHelper.replace(origin, " ", ""), ',');
            originX = LongFormatter.parseLong(originParts[0]);
            originY = LongFormatter.parseLong(originParts[1]);
        }

        // The extent defaults to 1000 by 1000 here, while readBounds and buildGuideValues default
        // to 10000.
        long extentX = 1000;
        long extentY = 1000;
        String extent = node.getText();
        if (extent != null && extent.length() > 0) {
            String[] extentParts = StringHelper.split(StringHelper.replace(extent, " ", ""), ',');
            extentX = LongFormatter.parseLong(extentParts[0]);
            extentY = LongFormatter.parseLong(extentParts[1]);
        }

        String path = StringHelper.trim(data);

        int unusedIndex = 0;

        // The one-element array is a mutable cursor. nextToken and nextArguments both advance
        // pos[0], so each read resumes where the previous one stopped.
        int[] pos = new int[]{unusedIndex};
        // The first command and its argument list are read before the loop, and each pass reads
        // the next pair at its end. The token is always read before its arguments.
        String token = nextToken(path, pos); unusedIndex = pos[0];
        String[] args = nextArguments(path, pos); unusedIndex = pos[0];

        float curX = 0;
        float curY = 0;

        GraphicsPath2 current = null;
        List<GraphicsPath2> paths = new List<GraphicsPath2>();

        // The loop ends when nextToken returns an empty string, which happens once the cursor
        // reaches the end of the path.
        while (token.length() > 0) {

            // Each command consumes its own argument array from the start, so the index is reset
            // on every pass.
            int argIndex = 0;

            switch (pathCommands.indexOf(token)) {
                // "m" starts a new path and only moves the current point. The point is scaled
                // later, when a segment first uses it. Any earlier path not yet closed by "e" is
                // replaced and never reaches the result.
                case 0: //m
                    current = new GraphicsPath2();
                    curX = SingleUtils.parse(args[argIndex++]);
                    curY = SingleUtils.parse(args[argIndex++]);
                    break;

                case 1: //c
                { //  //绘制Bezier曲线
                    // "c" uses absolute coordinates and consumes six numbers per curve: two
                    // control points, then the end point. The start is the current point. For
                    // example, with the current point at (0,0) and args 10,0,20,10,30,30, the
                    // curve runs to (30,30), which then becomes the current point.
                    while (argIndex < args.length) {
                        //起始点
                        float x1 = scaleCoordinate(curX, originX, extentX, width);
                        float y1 = scaleCoordinate(curY, originY, extentY, height);

                        //控制点
                        float x2 = scaleCoordinate(SingleUtils.parse(args[argIndex++]), originX, extentX, width);
                        float y2 = scaleCoordinate(SingleUtils.parse(args[argIndex++]), originY, extentY, height);
                        float x3 = scaleCoordinate(SingleUtils.parse(args[argIndex++]), originX, extentX, width);
                        float y3 = scaleCoordinate(SingleUtils.parse(args[argIndex++]), originY, extentY, height);

                        //结束点
                        curX = SingleUtils.parse(args[argIndex++]);
                        curY = SingleUtils.parse(args[argIndex++]);
                        float x4 = scaleCoordinate(curX, originX, extentX, width);
                        float y4 = scaleCoordinate(curY, originY, extentY, height);

                        current.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
                    }

                    break;
                }

                case 2: //v
                { // 绘制从当前点到指定点的Bezier曲线
                    // "v" is the relative form: control and end points are offsets from the
                    // current point at the start of each curve. With the current point at
                    // (100,100) and args 10,0,20,10,30,30, the controls become (110,100) and
                    // (120,110) and the end becomes (130,130).
                    while (argIndex < args.length) {
                        //开始点
                        float x1 = scaleCoordinate(curX, originX, extentX, width);
                        float y1 = scaleCoordinate(curY, originY, extentY, height);

                        //控制点
                        float x2 = scaleCoordinate(SingleUtils.parse(args[argIndex++]) + curX, originX, extentX, width);
                        float y2 = scaleCoordinate(SingleUtils.parse(args[argIndex++]) + curY, originY, extentY, height);
                        float x3 = scaleCoordinate(SingleUtils.parse(args[argIndex++]) + curX, originX, extentX, width);
                        float y3 = scaleCoordinate(SingleUtils.parse(args[argIndex++]) + curY, originY, extentY, height);

                        //结束点
                        curX = curX + SingleUtils.parse(args[argIndex++]);
                        curY = curY + SingleUtils.parse(args[argIndex++]);
                        float x4 = scaleCoordinate(curX, originX, extentX, width);
                        float y4 = scaleCoordinate(curY, originY, extentY, height);

                        current.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
                    }

                    break;
                }

                case 3: // l
                    // "l" draws a line to each absolute pair in turn, chaining from the current
                    // point. For example, from (0,0) the args 10,0,10,10 give lines to (10,0) and
                    // then to (10,10).
                    while (argIndex < args.length) {
                        float x1 = scaleCoordinate(curX, originX, extentX, width);
                        float y1 = scaleCoordinate(curY, originY, extentY, height);
                        curX = SingleUtils.parse(args[argIndex++]);
                        curY = SingleUtils.parse(args[argIndex++]);
                        float x2 = scaleCoordinate(curX, originX, extentX, width);
                        float y2 = scaleCoordinate(curY, originY, extentY, height);
                        current.addLine(x1, y1, x2, y2);
                    }
                    break;

                case 4: // r
                    // "r" is the relative line form: each pair is added to the current point
                    // before the line is drawn, so from (5,5) the args 10,0 draw to (15,5).
                    while (argIndex < args.length) {
                        float x1 = scaleCoordinate(curX, originX, extentX, width);
                        float y1 = scaleCoordinate(curY, originY, extentY, height);

                        curX = curX + SingleUtils.parse(args[argIndex++]);
                        curY = curY + SingleUtils.parse(args[argIndex++]);

                        float x2 = scaleCoordinate(curX, originX, extentX, width);
                        float y2 = scaleCoordinate(curY, originY, extentY, height);

                        current.addLine(x1, y1, x2, y2);
                    }
                    break;

                case 5: // e
                    // "e" is the only place a path is stored. After it, current is null until the
                    // next "m" creates a new path.
                    paths.addItem(current);
                    current = null;
                    break;
            }

            pos[0] = unusedIndex;
            token = nextToken(path, pos); unusedIndex = pos[0];
            args = nextArguments(path, pos); unusedIndex = pos[0];

        }

        // Copies the collected paths into an array, keeping the order in which their "e" commands
        // appeared.
        GraphicsPath2[] result = new GraphicsPath2[paths.size()];
        for (int k = 0; k < paths.size(); k++) {
            result[k] = paths.get_Item(k);
        }
        return result;
    }

    /**
     * Maps a value from the source space into the output size: subtract the origin, scale, then
     * divide by the source size. With origin 0, size 1000 and scale 200, coordinate 500 becomes
     * 100. Because the arithmetic is in float, a size of 0 gives an infinite or NaN result rather
     * than an exception.
     */
    private static float scaleCoordinate(float coordinate, float origin, long size, float scale) {
        return (coordinate - origin) * scale / size;
    }

    /**
     * Skips spaces, then commas, then spaces again, and returns the command found at the cursor.
     * Commands beginning with 'n', 'a', 'q' or 'w' are two characters long, such as "nf"; every
     * other command is one character. For example, " ,m10" returns "m" and leaves the cursor on
     * '1'.
     */
    private static String nextToken(String path, int[] pos) {
        // An out-of-range cursor returns the empty token that stops the parsePaths loop.
        if (pos[0] < 0 || pos[0] >= path.length()) {
            return StringHelper.EMPTY;
        }

        while ((path.charAt(pos[0]) == ' ') && (pos[0] < path.length())) {
            pos[0]++;
        }

        while ((path.charAt(pos[0]) == ',') && (pos[0] < path.length())) {
            pos[0]++;
        }

        while ((path.charAt(pos[0]) == ' ') && (pos[0] < path.length())) {
            pos[0]++;
        }

        if (pos[0] >= path.length()) {
            return StringHelper.EMPTY;
        }

        int start = pos[0];
        char ch = path.charAt(pos[0]);
        if ((ch == 'n') || (ch == 'a') || (ch == 'q') || (ch == 'w')) {
            // Math.min keeps the substring in range, so a lone 'n' at the very end comes back as a
            // one-character token.
            pos[0] = Math.min(pos[0] + 2, path.length());
            return StringHelper.substring(path, start, pos[0] - start);
        }
        pos[0]++;
        return CharHelper.charToString(ch);
    }

    /**
     * Reads the run of digits, '-', ',' and ' ' that follows a command and splits it on commas. It
     * stops at the first other character, normally the next command letter. Returns null when the
     * cursor is already at or past the end of the path.
     */
    private static String[] nextArguments(String path, int[] pos) {
        if (pos[0] < 0 || pos[0] >= path.length()) {
            return null;
        }

        while ((path.charAt(pos[0]) == ' ') && (pos[0] < path.length())) {
            pos[0]++;
        }

        if (pos[0] >= path.length()) {
            return null;
        }

        // The start is recorded before leading commas are skipped, so those commas stay in the
        // substring and produce an empty first piece.
        int start = pos[0];
        while ((path.charAt(pos[0]) == ',') && (pos[0] < path.length())) {
            pos[0]++;
        }

        while ((path.charAt(pos[0]) == ' ') && (pos[0] < path.length())) {
            pos[0]++;
        }

        char ch = path.charAt(pos[0]);
        // A character outside this set, such as a letter, ends the argument run and is left at the
        // cursor for the next nextToken call.
        while (((ch >= '0') && (ch <= '9')) || (ch == '-') || (ch == ',') || (ch == ' ')) {
            pos[0]++;

            if (pos[0] >= path.length()) {
                break;
            }
            ch = path.charAt(pos[0]);
        }

        String[] parts;
        {
            String str1 = StringHelper.substring(path, start, pos[0] - start);
            // Spaces are dropped before splitting, so "10, 20" and "10,20" give the same two
            // pieces.
            String str2 = StringHelper.replace(str1, " ", "");
            parts = StringHelper.split(str2, ',');
        }
        for (int k = 0; k < parts.length; k++) {
            // Any empty piece the split yields becomes "0". This keeps SingleUtils.parse from
            // receiving an empty string and keeps the argument count in line with the commas.
            if (parts[k].length() == 0) {
                parts[k] = "0";
            }
        }

        return parts;
    }

    /**
     * Applies the node's adjustment list to the shape. When a ShapeTypeElement is given, its type
     * value is looked up and the values are passed to AdjustmentConversions with the shape's raw
     * frame size. For shape types -1 and 0, the shape's preset geometry is also rebuilt from the
     * element, and the raw values are copied onto the existing adjustments.
     */
    public static void applyGeometry(GeometryShape shape, MarkupNode node, ShapeTypeElement shapeType) {
        // Entries that are empty or do not parse as whole numbers become 10000; for example
        // "5400,x" gives [5400, 10000].
        long[] values = parseLongArray(node.getSummary(), 10000);

        if (shapeType != null) {
            shape.setShapeType(AdjustmentConversions.lookupTableValue(TypeHelper.convert(Float.valueOf(shapeType.getShapeTypeValue()), 13)));
            // Only for shape type 41 is the second value halved, using integer division, so 7501
            // becomes 3750. The length check guards against lists with fewer than two entries.
            if (shape.getShapeType() == 41 && values.length > 1) {
                values[1] /= 2;
            }

            int[] ints = new int[values.length];
            for (int i = 0, size = values.length; i < size; i++) {
                // This is a narrowing cast: values outside the int range keep only their low 32
                // bits.
                ints[i] = (int) values[i];
            }
            AdjustmentConversions.applyLayout(shape.getGeometryPathSet().getAdjustValues(), shape.getShapeType(), ints, shape.getRawFrame().getWidth(), shape.getRawFrame().getHeight());
        }

        // The shape type is read after the optional lookup above, so it reflects the type just
        // set. When shapeType is null, the type already on the shape is used.
        if (shape.getShapeType() == -1 || shape.getShapeType() == 0) {
            applyPathInfo(shape, shapeType);
            // Copies only as many values as both lists hold. Extra values are ignored, and
            // adjustments beyond the value count keep their current raw values.
            for (int i = 0; i < values.length && i < shape.getAdjustments().size(); i++) {
                shape.getAdjustments().get_Item(i).setRawValue(values[i]);
            }
        }

    }

    /**
     * Rebuilds the shape's preset geometry from the element: it clears the flags, then copies
     * guides, text rectangles and connections from a freshly built ShapeGeometryGuide. Does
     * nothing when either argument is null.
     */
    private static void applyPathInfo(GeometryShape shape, ShapeTypeElement shapeType) {
        if (shapeType == null || shape == null) {
            return;
        }

        try {
            ShapeGeometryGuide presetGeometry = shape.getGeometryPathSet().getPresetGeometry();
            {
                // The flags are cleared before the build starts, so they stay cleared even when
                // the build fails.
                presetGeometry.setFlags(0);
                ShapeGeometryGuide info = buildPathInfo(shapeType);
                presetGeometry.setGuides(info.getGuides());
                presetGeometry.setTextRects(info.getTextRects());
                presetGeometry.setConnections(info.getConnections());
            }
        } catch (RuntimeException ex) {
            // Any RuntimeException during the build switches the shape to type 5 instead of
            // propagating. One example is an ArrayIndexOutOfBoundsException from a formula with
            // too few operands.
            shape.setShapeType(5);
        }
    }

    /**
     * Collects adjustments, formulas and path segments from the node. It also records the
     * coordinate box as two corners: the origin and the origin plus the extent. For example,
     * origin (0,0) and extent 21600,21600 give corners (0,0) and (21600,21600).
     */
    private static ShapeGeometryGuide buildPathInfo(MarkupNode node) {
        long unusedX = 0, unusedWidth = 0, unusedY = 0, unusedHeight = 0;
        long[] originX = {unusedX};
        long[] originY = {unusedY};
        long[] extentX = {unusedWidth};
        long[] extentY = {unusedHeight};
        // readBounds fills the one-element arrays, which act as output parameters, and the values
        // are then copied back into plain locals.
        readBounds(node, originX, originY, extentX, extentY);
        unusedX = originX[0];
        unusedY = originY[0];
        unusedWidth = extentX[0];
        unusedHeight = extentY[0];

        long ox = unusedX;
        long oy = unusedY;
        long ex = unusedWidth;
        long ey = unusedHeight;

        return new ShapeGeometryGuide(
                readAdjustments(node),
                readFormulas(node),
                null,
                null,
                readPathSegments(node),
                new LongPair3(ox, oy),
                new LongPair3(ox + ex, oy + ey));
    }

    /**
     * Builds one adjustment per summary entry, named "adj0", "adj1" and so on by position. Entries
     * that do not parse get 10000. An empty summary gives no adjustments.
     */
    private static ShapeAdjustment[] readAdjustments(MarkupNode node) {
        long[] values = parseLongArray(node.getSummary(), 10000);

        ShapeAdjustment[] adjustments = new ShapeAdjustment[values.length];
        for (int i = 0; i < adjustments.length; i++) {
            adjustments[i] = new ShapeAdjustment(StringHelper.concat(new String[]{"adj", Int32Helper.format(i)}), values[i]);
        }
        return adjustments;
    }

    private static GeometryGuide[] readFormulas(MarkupNode node) {
        // A node without a "formulas" child yields an empty guide array.
        FormulaList formulaList = (FormulaList) node.findChild("formulas");
        if (formulaList != null) {
            // The named values are built once and shared by every equation of this node.
            Dictionary<String, Long> dictionary = buildGuideValues(node);

            EquationElement[] equations = formulaList.getFormulas();
            GeometryGuide[] guides = new GeometryGuide[equations.length];
            for (int i = 0; i < equations.length; i++) {
                String equation = equations[i].getEquation();
                {
                    // Runs of whitespace are collapsed first, so splitting on a single space gives
                    // the keyword followed by its operands.
                    String str1 = StringHelper.normalizeSpaces(equation);
                    String[] parts = StringHelper.split(str1, ' ');
                    // Each guide is named by its position ("g_0", "g_1", ...), matching the "@n"
                    // references that resolveValue encodes.
                    guides[i] = parseFormula(i, parts, dictionary);
                }
            }
            return guides;
        }
        return new GeometryGuide[0];
    }

    /**
     * Returns the named values that formula operands may refer to, all derived from the node's
     * extent, origin and its "path", "stroke" and "fill" children. For example, extent 21600,21600
     * with no origin gives xcenter 10800, pixelwidth 72*21600/96 = 16200, emuwidth 21600/12700 = 1
     * and emuwidth2 10800/12700 = 0, because the long division truncates.
     */
    private static Dictionary<String, Long> buildGuideValues(MarkupNode node) {
        Dictionary<String, Long> dictionary = new Dictionary<String, Long>();

        long[] extent = parseLongArray(node.getText(), 10000);
        // Both dimensions fall back to 10000 unless exactly two values were given, so a single
        // value such as "500" is ignored entirely.
        long width = extent.length == 2 ? extent[0] : 10000;
        long height = extent.length == 2 ? extent[1] : 10000;

        long[] origin = parseLongArray(node.getLabel(), 0);
        long originX = origin.length == 2 ? origin[0] : 0;
        long originY = origin.length == 2 ? origin[1] : 0;

        dictionary.addItem("width", width);
        dictionary.addItem("height", height);
        dictionary.addItem("xcenter", originX + width / 2);
        dictionary.addItem("ycenter", originY + height / 2);
        dictionary.addItem("pixellinewidth", 0L);
        dictionary.addItem("pixelwidth", 72 * width / 96);
        dictionary.addItem("pixelheight", 72 * height / 96);
        dictionary.addItem("emuwidth", width / 12700);
        dictionary.addItem("emuheight", height / 12700);
        dictionary.addItem("emuwidth2", width / 2 / 12700);
        dictionary.addItem("emuheight2", height / 2 / 12700);

        VmlShapeElement2 pathElement = (VmlShapeElement2) node.findChild("path");
        if (pathElement != null) {
            long[] limo = parseLongArray(pathElement.getLimoRef(), 0);
            // "xlimo" and "ylimo" are added only when the path child supplies exactly two values.
            // Formulas that name them otherwise fall through to number parsing in resolveValue.
            if (limo.length == 2) {
                dictionary.addItem("xlimo", limo[0]);
                dictionary.addItem("ylimo", limo[1]);
            }
        }

        Stroke2 stroke = (Stroke2) node.findChild("stroke");
        if (stroke != null) {
            // A stroke child with no visibility setting counts as visible. Both keys always
            // receive the same value.
            dictionary.addItem("linedrawn", MarkupNode.flagOrDefault(stroke.getVisible(), true) ? 1L : 0L);
            dictionary.addItem("hasstroke", MarkupNode.flagOrDefault(stroke.getVisible(), true) ? 1L : 0L);
        } else {
            // Without a stroke child, both stroke keys are 0, unlike the missing-flag case above,
            // which counts as 1.
            dictionary.addItem("linedrawn", 0L);
            dictionary.addItem("hasstroke", 0L);
        }

        VmlShape2 fill = (VmlShape2) node.findChild("fill");
        if (fill != null) {
            // A fill child with no on-state counts as filled; with no fill child at all, "hasfill"
            // is 0.
            dictionary.addItem("hasfill", MarkupNode.flagOrDefault(fill.getOnState(), true) ? 1L : 0L);
        } else {
            dictionary.addItem("hasfill", 0L);
        }

        return dictionary;
    }

    /**
     * Maps the first word of an equation to a guide operation code and resolves up to three
     * operands. Slots the operation does not use are filled with constants. The guide name depends
     * only on the equation's position. "prod" and "product" produce the same guide, and an unknown
     * keyword throws PptxException. Keywords that read three operands need at least four words.
     */
    private static GeometryGuide parseFormula(int index, String[] parts, Dictionary<String, Long> guideValues) {
        switch (pathCommands.indexOf(parts[0])) {
            case 6: // val
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 11, 0L, resolveValue(parts[1], guideValues), 50000L);

            case 7: // sum
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 1, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), resolveValue(parts[3], guideValues));

            case 8: // prod
            case 9: // product
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 0, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), resolveValue(parts[3], guideValues));

            case 10: // mid
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 2, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 2L);

            case 11: // abs
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 4, resolveValue(parts[1], guideValues), 0L, 0L);

            case 12: // min
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 9, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 0L);

            case 13: // max
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 8, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 0L);

            case 14: // if
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 3, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), resolveValue(parts[3], guideValues));

            case 15: // mod
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 10, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), resolveValue(parts[3], guideValues));

            case 16: // atan
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 5, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 0L);

            case 17: // sin
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 13, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 0L);

            case 18: // cos
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 7, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 0L);

            case 19: // cosatan2
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 6, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), resolveValue(parts[3], guideValues));

            case 20: // sinatan2
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 12, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), resolveValue(parts[3], guideValues));

            case 21: // sqrt
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 14, resolveValue(parts[1], guideValues), 0L, 0L);

            case 22: // tan
                return new GeometryGuide(StringHelper.concat(new String[]{"g_", Int32Helper.format(index)}),
                        (byte) 15, resolveValue(parts[1], guideValues), resolveValue(parts[2], guideValues), 0L);

            default:
                throw new PptxException("Can't read Vml geometry formula");
        }
    }

    /**
     * Resolves an operand in order: a named value from the dictionary first, then a '#' or '@'
     * reference, then a plain whole number. Leading and trailing spaces are trimmed before the
     * lookup.
     */
    private static long resolveValue(String s, Dictionary<String, Long> dictionary) {
        String key = StringHelper.trim(s);
        if (dictionary.containsKey(key)) {
            return dictionary.get_Item(key).longValue();
        }
        // '#n' refers to an adjustment value, '@n' to a formula result
        if (key.charAt(0) == '#') {
            // The index after the prefix is added to a fixed base, so "#0" and "#3" resolve to
            // consecutive offsets from the same base.
            return 27273042316901L + LongFormatter.parseLong(StringHelper.substring(key, 1));
        }
        if (key.charAt(0) == '@') {
            // For '@', the index is subtracted from the negated base, so "@0" and "@3" are three
            // apart in the negative direction. PathCommand.parseValue uses the same encoding.
            return -27273042329612L - LongFormatter.parseLong(StringHelper.substring(key, 1));
        }
        return LongFormatter.parseLong(key);
    }

    /**
     * Works in two passes. First it cuts the node's path string into commands, each paired with
     * the raw text up to the next lowercase letter. Then it turns the commands into PathData
     * entries, one per "e", with fill and stroke flags. A missing path string is treated as empty
     * and gives no entries.
     */
    private static PathData[] readPathSegments(MarkupNode node) {
        List<PathCommand> tokens = new List<PathCommand>();

        {
            String command = null;
            int start = 0;
            String str2 = node.getTitle();
            if (str2 == null) {
                str2 = "";
            }

            String text = str2;
            for (int index = 0; index < text.length(); index++) {
                char ch = text.charAt(index);
                // Each lowercase letter ends the previous command. For example, "m0,0l100,0e"
                // yields ("m","0,0"), ("l","100,0") and ("e","").
                if (PathCommand.isLowerCaseLetter(ch)) {
                    if (command != null) {
                        int len = index - start;
                        String arg = len == 0 ? "" : StringHelper.substring(text, start, len);
                        tokens.addItem(new PathCommand(command, arg));
                        command = null;
                    }
                    if (PathCommand.isPathCommand(ch)) {
                        command = CharHelper.charToString(ch);
                        start = index + 1;
                    } else {
                        // A letter that is not a single-letter command starts a two-letter command
                        // such as "nf". The index skips the second letter, so that letter is never
                        // taken as a command of its own.
                        command = StringHelper.substring(text, index, 2);
                        index++;
                        start = index + 1;
                    }
                }
            }
            // The last command is added with empty argument text, which suits a trailing "e" since
            // it takes no arguments.
            if (command != null) {
                tokens.addItem(new PathCommand(command, ""));
            }
        }

        List<PathData> paths = new List<PathData>();
        long[] originX = {0L};
        long[] originY = {0L};
        long[] extentX = {0L};
        long[] extentY = {0L};
        // Only the extent is used here. It is stored as the width and height of every PathData
        // this node produces.
        readBounds(node, originX, originY, extentX, extentY);
        long width = extentX[0];
        long height = extentY[0];

        // Fill and stroke start as on for each path. "nf" and "ns" switch them off only until the
        // next "e" resets them.
        boolean filled = true;
        boolean stroked = true;
        List<Byte> types = new List<Byte>();
        List<Long> values = new List<Long>();
        Iterator<PathCommand> iterator = tokens.iterator();
        try {
            while (iterator.hasNext()) {
                PathCommand token = iterator.next();
                switch (pathCommands.indexOf(token.getCommand())) {
                    case 5: // e
                        // Segment types and values collected since the previous "e" become one
                        // PathData. Both lists are cleared next, so no segment is shared between
                        // paths. Segments after the last "e" are not emitted.
                        paths.addItem(new PathData(PptHelper.toByteArray(types), PptHelper.toLongArray(values), width, height,
                                filled ? (byte) 1 : (byte) 0, stroked, true));
                        types.clear();
                        values.clear();
                        stroked = true;
                        filled = true;
                        break;

                    case 23: // nf
                        filled = false;
                        break;

                    case 24: // ns
                        stroked = false;
                        break;

                    default:
                        // Every other command goes to writeSegments, which adds nothing for
                        // commands it does not list, such as "t", "r" or "v".
                        token.writeSegments(types, values);
                        break;
                }
            }
        } finally {
            // The finally block releases the iterator even if writeSegments throws partway through
            // the tokens.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return (PathData[]) paths.toArray(new PathData[0]);
    }

    /**
     * Writes the extent and origin into the one-element arrays passed in. The extent defaults to
     * 10000 on each axis and the origin to 0, unless exactly two values are present. For example,
     * extent "21600,abc" becomes (21600, 10000) through parseLongArray's default.
     */
    private static void readBounds(MarkupNode node, long[] originX, long[] originY, long[] extentX, long[] extentY) {
        long[] extentValues = parseLongArray(node.getText(), 10000);
        extentX[0] = extentValues.length == 2 ? extentValues[0] : 10000;
        extentY[0] = extentValues.length == 2 ? extentValues[1] : 10000;
        long[] originValues = parseLongArray(node.getLabel(), 0);
        originX[0] = originValues.length == 2 ? originValues[0] : 0;
        originY[0] = originValues.length == 2 ? originValues[1] : 0;
    }

    /**
     * Removes spaces, splits on commas and parses each piece as a long, substituting defaultValue
     * for any empty or unparseable piece. A null or empty input returns an empty array, never
     * null, so callers can test the length directly.
     */
    static long[] parseLongArray(String s, long defaultValue) {
        if (!StringHelper.isNullOrEmpty(s)) {
            String str1 = StringHelper.replace(s, " ", "");
            String[] parts = StringHelper.split(str1, ',');
            long[] result = new long[parts.length];
            for (int i = 0; i < result.length; i++) {
                long parsedValue2 = 0;
                long[] parsedValue = {parsedValue2};
                boolean tryParseResult = !(StringHelper.isNullOrEmpty(parts[i])) && Int64Utils.tryParse(parts[i], parsedValue);
                parsedValue2 = parsedValue[0];

                if (tryParseResult) {
                    result[i] = parsedValue2;
                } else {
                    result[i] = defaultValue;
                }
            }
            return result;
        }
        return new long[0];
    }


    /**
     * One path command together with its raw argument text, later expanded into segment type codes
     * and numeric values.
     */
    private static class PathCommand {
        private final String arguments;

        private final String command;

        public final String getCommand() {
            return command;
        }

        public PathCommand(String commandText, String argumentText) {
            // Trimming lets the command compare equal to the keyword table entries even if
            // whitespace was captured with it.
            this.command = StringHelper.trim(commandText);
            arguments = argumentText;
        }

        public static boolean isPathCommand(char c) {
            // These character codes are 'm', 'l', 'c', 'x', 'e', 't', 'r' and 'v': the letters
            // that form a complete command on their own.
            return (((((((c == 109) || (c == 108)) || (c == 99)) || (c == 120)) || (c == 101)) || (c == 116)) || (c == 114)) || (c == 118);
        }

        public static boolean isLowerCaseLetter(char c) {
            // Codes 97 through 122 are the ASCII range 'a' to 'z'. Uppercase letters and digits
            // never start a command.
            return c >= 97 && c <= 122;
        }

        /**
         * Appends one type code per segment, and that segment's numbers, to the shared lists. "m"
         * adds type 1 with two values, "c" adds type 5 with six values per curve, "l" adds type 2
         * with two values per point, and "x" adds type 0 with none. For example, "l" with
         * "10,20,30,40" adds two type-2 entries and four values. The number of values must match
         * the codes so that the lists stay aligned.
         */
        public final void writeSegments(List<Byte> types, List<Long> values) {
            long[] nums = parseValues();
            switch (pathCommands.indexOf(command)) {
                case 0: // m MoveTo
                    types.addItem((byte) 1);
                    values.addItem(nums[0]);
                    values.addItem(nums[1]);
                    break;

                case 1: //c
                    for (int i = 0; i < nums.length; i += 6) {
                        types.addItem((byte) 5);
                        values.addItem(nums[i]);
                        values.addItem(nums[i + 1]);
                        values.addItem(nums[i + 2]);
                        values.addItem(nums[i + 3]);
                        values.addItem(nums[i + 4]);
                        values.addItem(nums[i + 5]);
                    }
                    break;

                case 3: //l
                    for (int i = 0; i < nums.length; i += 2) {
                        types.addItem((byte) 2);
                        values.addItem(nums[i]);
                        values.addItem(nums[i + 1]);
                    }
                    break;

                case 25: // x
                    types.addItem((byte) 0);
                    break;
            }
        }

        /**
         * Splits the argument text at commas and spaces. An '@' marks the following number as a
         * formula reference, which is then stored in the encoded negative form.
         */
        private long[] parseValues() {
            List<Long> parts = new List<Long>();

            int start = 0;
            boolean negative = false;
            for (int index = 0; index < arguments.length(); index++) {
                char ch = arguments.charAt(index);

                // Text pending before an '@' is emitted first, so "5@2" yields 5 and then the
                // reference to 2.
                if (ch == '@') {
                    if (index > start) {
                        parts.addItem(parseValue(start, index, negative));
                    }
                    negative = true;
                    start = index + 1;
                } else if (ch == ',' || ch == ' ') {
                    // Every separator emits a value, even an empty one as 0. Thus "10,,20" gives
                    // [10, 0, 20], and "10, 20" also gives [10, 0, 20] because the comma and the
                    // space each end a piece.
                    parts.addItem(parseValue(start, index, negative));

                    negative = false;
                    start = index + 1;
                }
            }

            // The last piece is always emitted, so empty argument text yields a single 0.
            parts.addItem(parseValue(start, arguments.length(), negative));
            return PptHelper.toLongArray(parts);
        }

        private long parseValue(int start, int end, boolean negative) {
            if (end - start == 0) {
                return 0;
            } else {
                long value = LongFormatter.parseLong(StringHelper.substring(arguments, start, end - start));
                if (negative) {
                    return -27273042329612L - value;
                } else {
                    return value;
                }
            }
        }
    }
}
