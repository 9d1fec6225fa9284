/*
 * Turns a path-data string into an array of PathNode objects. parse first runs normalizeCommands
 * so that command letters and minus signs become separate space-delimited tokens. It then walks
 * the tokens and keeps the last command letter as the current command, so bare numbers repeat that
 * command. Each command is mapped through commandCodes to a node type and a private helper. The
 * helper reads its numeric tokens from the shared array, scales them, adds the xy offset when the
 * node is relative, stores the result on the node and returns the index of the next unread token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numbers.FloatParser;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.path.NodeSNoCurve;
import com.belvovio.signature.internal.c.a.pd.internal.path.NodeF;
import com.belvovio.signature.internal.c.a.pd.internal.path.NodeN;
import com.belvovio.signature.internal.c.a.pd.internal.path.NodeS;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.path.MoveNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NumericNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagsRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.RectFlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.path.PointsNode;
import com.belvovio.signature.internal.c.a.pd.internal.path.CloseNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

public final class PathDataParser
{
	/**
	 * Letters are stored in pairs, so positions 2k and 2k+1 select the same switch branch in
	 * parse. The order inside a pair does not matter because relativity is decided by comparing
	 * against the uppercase letter, not by position.
	 */
	private static final FontFormatList commandCodes = new FontFormatList(
		"l", "L", "m", "M", "u", "U", "c", "C", "b", "B",
		"v", "V", "H", "h", "w", "W", "z", "Z", "n", "N",
		"f", "F", "s", "S", "y", "Y", "x", "X");
	
    /**
     * Returns the nodes in token order. scaleX and scaleY are narrowed to float before each helper
     * call. xy is the offset added to coordinates of relative nodes. alternateCommands changes how
     * V/v and S/s are read. Each helper advances index past the tokens it consumed, and the loop
     * goes on from that index.
     */
    public static PathNode[] parse(String text, FormulaDefinition formula, double scaleX, double scaleY, PointF xy, boolean alternateCommands) {
        ObjectList nodes = new ObjectList();
        // After normalization every command letter and every number is its own token. That lets
        // the single-letter check below tell commands apart from numbers.
        String[] tokens = StringFormatter.split(PathDataParser.normalizeCommands(text), ' ');
        int index = 0;
        String command = StringFormatter.EMPTY;
        // At the top of each pass, index points at the first unread token, and command still holds
        // the last letter seen.
        while(index < tokens.length) {
            String token = StringFormatter.trim(tokens[index]);
            int start = index;
            // a single command letter switches the current command, otherwise the previous command repeats
            if(token.length() == 1 && StringFormatter.contains("ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz", token)) {
                ++index;
                command = token;
            }

            PathNode node = null;
            // Each pair of cases handles one letter in both cases. Cases that call a helper may
            // consume several tokens. Z, N and F, and S without alternateCommands, consume nothing
            // beyond the letter itself.
            switch(PathDataParser.commandCodes.indexOf(command)) {
                case 0: 
                case 1: {
                    FlagNode lineNode = new FlagNode(formula);
                    // Only the uppercase letter marks a node as relative. For example, "L" adds xy
                    // to the point while "l" does not.
                    lineNode.setRelative("L".equals(command));
                    index = PathDataParser.parseLineTo(tokens, index, lineNode, ((float)scaleX), ((float)scaleY), xy);
                    node = lineNode;
                    break;
                }
                case 2: 
                case 3: {
                    MoveNode moveNode = new MoveNode(formula);
                    moveNode.setRelative("M".equals(command));
                    index = PathDataParser.parseMoveTo(tokens, index, moveNode, ((float)scaleX), ((float)scaleY), xy);
                    node = moveNode;
                    break;
                }
                case 4: 
                case 5: {
                    NumericNode arcNode = new NumericNode(formula);
                    arcNode.setRelative("U".equals(command));
                    index = PathDataParser.parseArcTo(tokens, index, arcNode, ((float)scaleX), ((float)scaleY), xy);
                    // The count is set after parsing, so the helper does not depend on it.
                    arcNode.setCount(3);
                    node = arcNode;
                    break;
                }
                case 6: 
                case 7: {
                    PointsNode pointsNode = new PointsNode(formula);
                    pointsNode.setRelative("C".equals(command));
                    index = PathDataParser.parsePoints(tokens, index, pointsNode, ((float)scaleX), ((float)scaleY), xy);
                    node = pointsNode;
                    break;
                }
                case 8: 
                case 9: {
                    FlagsRectNode curveNode = new FlagsRectNode(formula);
                    curveNode.setRelative("B".equals(command));
                    index = PathDataParser.parseCurveTo(tokens, index, curveNode, ((float)scaleX), ((float)scaleY), xy);
                    node = curveNode;
                    break;
                }
                case 10: 
                case 11: {
                    // With alternateCommands, V/v is a vertical line that takes one value.
                    // Otherwise it takes the same eight-value curve form as B/b.
                    if(alternateCommands) {
                        FlagNode verticalNode = new FlagNode(formula);
                        verticalNode.setRelative("V".equals(command));
                        verticalNode.setFlag1(true);
                        index = PathDataParser.parseVerticalLineTo(tokens, index, verticalNode, ((float)scaleX), ((float)scaleY), xy);
                        node = verticalNode;
                    }
                    else {
                        FlagsRectNode curveNode = new FlagsRectNode(formula);
                        curveNode.setRelative("V".equals(command));
                        index = PathDataParser.parseCurveTo(tokens, index, curveNode, ((float)scaleX), ((float)scaleY), xy);
                        // Flag3 and Flag4 are set after parseCurveTo returns, so they only tag the
                        // node. V without alternateCommands gets flag4 false, while W gets flag4
                        // true. B gets neither flag.
                        curveNode.setFlag3(true);
                        curveNode.setFlag4(false);
                        node = curveNode;
                    }

                    break;
                }
                case 12: 
                case 13: {
                    FlagNode horizontalNode = new FlagNode(formula);
                    horizontalNode.setRelative("H".equals(command));
                    // Flag2 marks a horizontal line, just as Flag1 marks a vertical one. The
                    // helpers fill in only the relevant coordinate and leave the other at zero.
                    horizontalNode.setFlag2(true);
                    index = PathDataParser.parseHorizontalLineTo(tokens, index, horizontalNode, ((float)scaleX), ((float)scaleY), xy);
                    node = horizontalNode;
                    break;
                }
                case 14: 
                case 15: {
                    FlagsRectNode curveNode = new FlagsRectNode(formula);
                    curveNode.setRelative("W".equals(command));
                    index = PathDataParser.parseCurveTo(tokens, index, curveNode, ((float)scaleX), ((float)scaleY), xy);
                    curveNode.setFlag3(true);
                    curveNode.setFlag4(true);
                    node = curveNode;
                    break;
                }
                case 16: 
                case 17: {
                    // A close command reads no numbers. Numbers that follow it without a new
                    // letter are skipped one at a time by the index == start check.
                    node = new CloseNode(formula);
                    break;
                }
                case 18: 
                case 19: {
                    node = new NodeN(formula);
                    break;
                }
                case 20: 
                case 21: {
                    node = new NodeF(formula);
                    break;
                }
                case 22: 
                case 23: {
                    if(!alternateCommands) {
                        // In this form S/s consumes no tokens, so the next token is read as a new
                        // command, or skipped when it is not one.
                        node = new NodeSNoCurve(formula);
                    }
                    else {
                        // With alternateCommands, S/s reads one x/y pair through the same helper
                        // as Y and X.
                        NodeS smoothNode = new NodeS(formula);
                        smoothNode.setRelative("S".equals(command));
                        index = PathDataParser.parseSmoothCurveTo(tokens, index, smoothNode, ((float)scaleX), ((float)scaleY), xy);
                        node = smoothNode;
                    }

                    break;
                }
                case 24: 
                case 25: {
                    RectFlagNode rectNode = new RectFlagNode(formula);
                    rectNode.setRelative("Y".equals(command));
                    // Y and X both read one x/y pair into a RectFlagNode. They differ only in this
                    // flag: false for Y, true for X.
                    rectNode.setFlag(false);
                    index = PathDataParser.parseSmoothCurveTo(tokens, index, rectNode, ((float)scaleX), ((float)scaleY), xy);
                    node = rectNode;
                    break;
                }
                case 26: 
                case 27: {
                    RectFlagNode rectNode = new RectFlagNode(formula);
                    rectNode.setRelative("X".equals(command));
                    rectNode.setFlag(true);
                    index = PathDataParser.parseSmoothCurveTo(tokens, index, rectNode, ((float)scaleX), ((float)scaleY), xy);
                    node = rectNode;
                    break;
                }
            }

            // Reached when the current command selects no case. This includes numbers that come
            // before any command letter, while command is still the empty string.
            if(node == null) {
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception(
                        StringFormatter.format("Unknown character - {0}", new Object[]{command}));
            }

            // a token that no command consumed is skipped so the loop keeps moving
            if(index == start) {
                // This branch is only taken when the token was not a command letter and the
                // command read nothing. The node built for it is thrown away rather than added.
                ++index;
                continue;
            }

            // A command letter always moves index forward. So a node is added for each letter even
            // when it reads no numbers, such as Z.
            nodes.addItem(node);
        }

        return (PathNode[])nodes.toArray(new PathNode[0]);
    }

	// inserts spaces around command letters and minus signs so the data can be split on spaces
	public static String normalizeCommands(String data) {
	    // Handles each character of the set in turn over the whole string. Because the string
	    // grows as spaces are inserted, every search after an insertion is run again on the
	    // updated data.
	    for (int index = 0; index < "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".length(); index++) {
	        int offset = StringFormatter.indexOf(data, "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".charAt(index), 0);
	        int prevoffset = 0;
	        int nextoffset = 0;
	        while (offset > -1) {
	            int searchoffset = offset;
	            prevoffset = offset - 1;
	            nextoffset = offset + 1;
	            if (data.length() > nextoffset) {
	                // A minus sign never gets a space after it, so it stays attached to the number
	                // that follows. For example, "10-5" becomes "10 -5".
	                if ((data.charAt(nextoffset) != ' ') && (data.charAt(offset) != '-')) {
	                    data = StringFormatter.insert(data, nextoffset, " ");
	                }
                    // searchoffset starts as the character's own position and moves to the next
                    // position only when a following character exists. The next search starts one
                    // past it, which steps over the character and any space just inserted after
                    // it.
                    searchoffset = nextoffset;
                }
	            // A space is inserted before the character only when it sits at position 2 or
	            // later and is not already preceded by a space. For example, "M10 20L30 40"
	            // becomes "M 10 20 L 30 40".
	            if (prevoffset > 0) {
	                if (data.charAt(prevoffset) != ' ') {
	                    data = StringFormatter.insert(data, offset, " ");
	                }
	            }
	            // If a space was inserted before the character, the character has moved one
	            // position right. The search still begins past it, at the space inserted after it.
	            offset = StringFormatter.indexOf(data, "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".charAt(index), searchoffset+1);
	        }
	    }
	    return data;
	}
	
	/**
	 * Reads two numbers, x then y, into the node's point. The result is xy + (x*scaleX, y*scaleY).
	 * It returns the index just past y.
	 */
	private static int parseLineTo(String[] vector, int index, FlagNode node, float scaleX, float scaleY, PointF xy) {
        // For an absolute node, xy is replaced by PointF.getEmpty(), so the caller's offset is not
        // applied.
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        // Both tokens must exist before either is read. Otherwise vector[index++] would run past
        // the end of the array.
        if(index + 1 >= vector.length) {
            throw new ArgumentException("The LineTo have two arguments");
        }

        float x = 0f;
        float y = 0f;
        float[] xWrapper = new float[]{x};
        boolean failedtoparse = !FloatParser.tryParse(vector[index++], xWrapper);
        x = xWrapper[0];
        
        if(failedtoparse) {
            throw new ArgumentException("The LineTo x argument expected numeric");
        }

        float[] yWrapper = new float[]{y};
        boolean failedtoparse2 = !FloatParser.tryParse(vector[index++], yWrapper);
        y = yWrapper[0];
        if(failedtoparse2) {
            throw new ArgumentException("The LineTo y argument expected numeric");
        }

        // Example for a relative node with xy (100,50), scales of 2 and tokens "3" "4": the point
        // is (100+3*2, 50+4*2) = (106,58).
        node.setRect(new PointF(xy.getX() + x * scaleX, xy.getY() + y * scaleY));
        return index;
    }

    /**
     * Reads one number as y. The point's x is always 0, which is how the vertical-line node stores
     * only its y.
     */
    private static int parseVerticalLineTo(String[] vector, int index, FlagNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        if(index >= vector.length) {
            throw new ArgumentException("The LineTo have two arguments");
        }

        float y = 0f;
        float[] yWrapper = new float[]{y};
        boolean failedtoparse2 = !FloatParser.tryParse(vector[index++], yWrapper);
        y = yWrapper[0];
        if(failedtoparse2) {
            throw new ArgumentException("The LineTo y argument expected numeric");
        }

        // The y value is scaled and offset the same way as in parseLineTo. The unused scaleX is
        // ignored.
        node.setRect(new PointF(0f, xy.getY() + y * scaleY));
        return index;
    }

    /**
     * This mirrors parseVerticalLineTo. It reads one number as x and stores it with y fixed at 0.
     */
    private static int parseHorizontalLineTo(String[] vector, int index, FlagNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        if(index >= vector.length) {
            throw new ArgumentException("The LineTo have two arguments");
        }

        float x = 0f;
        float[] xWrapper = new float[]{x};
        boolean failedtoparse2 = !FloatParser.tryParse(vector[index++], xWrapper);
        x = xWrapper[0];
        if(failedtoparse2) {
            throw new ArgumentException("The LineTo x argument expected numeric");
        }

        node.setRect(new PointF(xy.getX() + x * scaleX, 0f));
        return index;
    }

    /**
     * Reads two numbers into the move target, using the same arithmetic and offset rules as
     * parseLineTo. It fails with an ArgumentException if either token is missing or not numeric.
     */
    private static int parseMoveTo(String[] vector, int index, MoveNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        if(index + 1 >= vector.length) {
            throw new ArgumentException("The MoveTo have two arguments");
        }

        float x = 0f;
        float y = 0f;
        
        float[] xWrapper = new float[]{x};
        boolean failedtoparse = !FloatParser.tryParse(vector[index++], xWrapper);
        x = xWrapper[0];
        if(failedtoparse) {
            throw new ArgumentException("The MoveTo x argument expected numeric");
        }

        float[] yWrapper = new float[]{y};
        boolean failedtoparse2 = !FloatParser.tryParse(vector[index++], yWrapper);
        y = yWrapper[0];
        if(failedtoparse2) {
            throw new ArgumentException("The MoveTo y argument expected numeric");
        }

        node.setRect(new PointF(xy.getX() + x * scaleX, xy.getY() + y * scaleY));
        return index;
    }

    /**
     * Reads six numbers: centre x and y, radii width and height, then start and end angles. The
     * bounds are stored on the node and the two angles go to X and Y. It returns the index past
     * the sixth token.
     */
    private static int parseArcTo(String[] vector, int index, NumericNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        // index+5 must be a valid position, so all six arguments exist before any parsing starts.
        if(index + 5 >= vector.length) {
            throw new ArgumentException("The AngleEllipse have six arguments");
        }

        float x = 0f;
        float y = 0f;
        float width = 0f;
        float height = 0f;
        float startAngle = 0f;
        float endAngle = 0f;
        float[] xWrapper = new float[]{x};
        boolean failedtoparse = !FloatParser.tryParse(vector[index++], xWrapper);
        x = xWrapper[0];
        if(failedtoparse) {
            throw new ArgumentException("The AngleEllipse x argument expected numeric");
        }

        float[] yWrapper = new float[]{y};
        boolean failedtoparse2 = !FloatParser.tryParse(vector[index++], yWrapper);
        y = yWrapper[0];
        if(failedtoparse2) {
            throw new ArgumentException("The AngleEllipse y argument expected numeric");
        }

        float[] widthWrapper = new float[]{width};
        boolean failedtoparse3 = !(FloatParser.tryParse(vector[index++], widthWrapper));
        width = widthWrapper[0];
        if(failedtoparse3) {
            throw new ArgumentException("The AngleEllipse width argument expected numeric");
        }

        float[] heightWrapper = new float[]{height};
        boolean failedtoparse4 = !FloatParser.tryParse(vector[index++], heightWrapper);
        height = heightWrapper[0];
        if(failedtoparse4) {
            throw new ArgumentException("The AngleEllipse height argument expected numeric");
        }

        float[] startAngleWrapper = new float[]{startAngle};
        boolean failedtoparse5 = !FloatParser.tryParse(vector[index++], startAngleWrapper);
        startAngle = startAngleWrapper[0];
        if(failedtoparse5) {
            throw new ArgumentException("The AngleEllipse startAngle argument expected numeric");
        }

        float[] endAngleWrapper = new float[]{endAngle};
        boolean failedtoparse6 = !FloatParser.tryParse(vector[index++], endAngleWrapper);
        endAngle = endAngleWrapper[0];
        if(failedtoparse6) {
            throw new ArgumentException("The AngleEllipse endAngle argument expected numeric");
        }

        // Only the centre and the radii are scaled. The angles are stored as read.
        x *= scaleX;
        y *= scaleY;
        width *= scaleX;
        height *= scaleY;
        // x/y is the centre and width/height the radii of the ellipse
    	node.setBounds(new RectangleF(xy.getX() + (x - width), xy.getY() + (y - height), width * 2f, height * 2f));
        node.setX(startAngle);
        node.setY(endAngle);
        return index;
    }

    private static int parsePoints(String[] vector, int index, PointsNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        int nextIndex = index;
        ObjectList points = new ObjectList();
        // reads x/y pairs until a token is not numeric
        for(int i = index; i < vector.length; i += 2) {
            float x = 0f;
            // nextIndex points at x until x parses. A non-numeric x therefore leaves that token
            // unread, so the main loop can treat it as the next command.
            nextIndex = i;
            float[] wrapper = new float[]{x};
            boolean failed = !FloatParser.tryParse(vector[i], wrapper);
            x = wrapper[0];
            if(failed) {
                break;
            }

            // Once x parses it counts as consumed, even if no y follows or y fails to parse. In
            // that case no point is added for the lone x.
            nextIndex = i + 1;
            // When x is the last token there is no y. The continue moves i past the end of the
            // array, which ends the loop with nextIndex at the array length.
            if(vector.length <= i + 1) {
                continue;
            }
            float y = 0f;
            float[] outargs = new float[]{y};
            boolean tryparse = !FloatParser.tryParse(vector[i + 1], outargs);
            y = outargs[0];
            if(tryparse) {
            	break;
            }
            PointF scaled = new PointF(x * scaleX, y * scaleY);
            points.addItem(new PointF(scaled.getX() + xy.getX(), scaled.getY() + xy.getY()));
        }

        // Example: tokens "1" "2" "3" "4" "L" give points (1,2) and (3,4) with scales of 1 and an
        // absolute node. The loop then stops at "L" and returns its index. If no number follows
        // the command, the node gets an empty array and index is returned unchanged.
        node.setPoints((PointF[])points.toArray(new PointF[0]));
        return nextIndex;
    }

    /**
     * Reads eight numbers as four x/y points. Each point is scaled and offset by xy in the same
     * way, then set on the node as Point1 to Point4 in order. It returns the index past the eighth
     * token.
     */
    private static int parseCurveTo(String[] vector, int index, FlagsRectNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        // index+7 must exist, which checks for all eight arguments before any are consumed.
        if(index + 7 >= vector.length) {
            throw new ArgumentException("The AngleEllipse have eight arguments");
        }

        float x1 = 0f;
        float y1 = 0f;
        float x2 = 0f;
        float y2 = 0f;
        float x3 = 0f;
        float y3 = 0f;
        float x4 = 0f;
        float y4 = 0f;
        float[] wrapper1 = new float[]{x1};
        boolean failed = !FloatParser.tryParse(vector[index++], wrapper1);
        x1 = wrapper1[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse x1 argument expected numeric");
        }

        float[] wrapper2 = new float[]{y1};
        failed = !FloatParser.tryParse(vector[index++], wrapper2);
        y1 = wrapper2[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse y1 argument expected numeric");
        }

        float[] wrapper4 = new float[]{x2};
        failed = !FloatParser.tryParse(vector[index++], wrapper4);
        x2 = wrapper4[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse x2 argument expected numeric");
        }

        float[] wrapper5 = new float[]{y2};
        failed = !FloatParser.tryParse(vector[index++], wrapper5);
        y2 = wrapper5[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse y2 argument expected numeric");
        }

        float[] wrapper6 = new float[]{x3};
        failed = !FloatParser.tryParse(vector[index++], wrapper6);
        x3 = wrapper6[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse x3 argument expected numeric");
        }

        float[] wrapper7 = new float[]{y3};
        failed = !FloatParser.tryParse(vector[index++], wrapper7);
        y3 = wrapper7[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse y3 argument expected numeric");
        }

        float[] wrapper8 = new float[]{x4};
        failed = !FloatParser.tryParse(vector[index++], wrapper8);
        x4 = wrapper8[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse x4 argument expected numeric");
        }

        float[] wrapper9 = new float[]{y4};
        failed = !FloatParser.tryParse(vector[index++], wrapper9);
        y4 = wrapper9[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse y4 argument expected numeric");
        }

        // Each coordinate is scaled and then offset. For example, x1=2 with scaleX=3 and xy.x=10
        // gives 16.
        float scaledX1 = x1 * scaleX + xy.getX();
        float scaledY1 = y1 * scaleY + xy.getY();
        float scaledX2 = x2 * scaleX + xy.getX();
        float scaledY2 = y2 * scaleY + xy.getY();
        float scaledX3 = x3 * scaleX + xy.getX();
        float scaledY3 = y3 * scaleY + xy.getY();
        float scaledX4 = x4 * scaleX + xy.getX();
        float scaledY4 = y4 * scaleY + xy.getY();
        node.setPoint1(new PointF(scaledX1, scaledY1));
        node.setPoint2(new PointF(scaledX2, scaledY2));
        node.setPoint3(new PointF(scaledX3, scaledY3));
        node.setPoint4(new PointF(scaledX4, scaledY4));
        return index;
    }

	/**
	 * Reads one x/y pair into the node's rect point using the same arithmetic as parseLineTo.
	 * parse calls it for alternate S/s and for Y/y and X/x.
	 */
	private static int parseSmoothCurveTo(String[] vector, int index, RectFlagNode node, float scaleX, float scaleY, PointF xy) {
        if(!node.isRelative()) {
            xy = PointF.getEmpty();
        }

        // Two tokens must remain. Despite the message text, only two values are read.
        if(index + 1 >= vector.length) {
            throw new ArgumentException("The AngleEllipse have eight arguments");
        }

        float x = 0;
        float y = 0;

        float[] wrapper0 = new float[]{x};
        boolean failed = !FloatParser.tryParse(vector[index++], wrapper0);
        x = wrapper0[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse x argument expected numeric");
        }

        float[] wrapper1 = new float[]{y};
        failed = !FloatParser.tryParse(vector[index++], wrapper1);
        y = wrapper1[0];
        if(failed) {
            throw new ArgumentException("The AngleEllipse y argument expected numeric");
        }

        x = x * scaleX + xy.getX();
        float scaledY = y * scaleY + xy.getY();

        node.setRect(new PointF(x, scaledY));
        return index;
    }

    /**
     * The private constructor stops instances from being made. All members are static and share no
     * state between calls.
     */
    private PathDataParser() {}
}
