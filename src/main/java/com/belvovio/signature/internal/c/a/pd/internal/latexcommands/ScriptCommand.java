/*
 * Lays out superscripts and subscripts. layoutScripts takes the base elements and the text at a
 * '^' or '_', and lays the script out through layoutRun at a reduced size. It wraps the result in
 * a FormulaGroup that replaces the last entry of the caller's element list, then advances the
 * caller's position. The lastOffset field carries the start x between calls, so a subscript right
 * after a superscript, as in x^2_3, starts at the same x. compose returns null and accepts rejects
 * every name, so all work happens in layoutScripts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.processor.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.BoundsKind;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaGroup;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.ArrayList;
import java.util.List;

public final class ScriptCommand extends TextComposer {
    /**
     * Points subtracted from the script font size in clampOffset.
     */
    private static final int minShift = 3;

    private static final char superscriptMarker = '^';
    private static final char subscriptMarker = '_';
    /**
     * Start x shared by consecutive scripts. It is set at the end of each layoutScripts call and
     * reset to the current x when a new script chain begins.
     */
    private float lastOffset;

    public ScriptCommand(FormulaMaker formulaMaker) {
        super(formulaMaker);
    }

    public List<Element> layoutScripts(List<Element> base, StringBuilder command, List<Element> elements, String commandLine, FormulaFont font, FormulaPosition coord, int pos) {
        float coordY;
        List<Element> attribute;
        List<Element> indices;
        List<Element> scriptGroup = null;
        // The marker and the super/sub test are both read before parseToken writes into command,
        // which changes its last character.
        char scriptSymbol = command.charAt(command.length() - 1);
        boolean superOrSub = command.charAt(0) == superscriptMarker || command.charAt(0) == subscriptMarker;
        int escapeSequenceLength = LatexParser.parseToken(commandLine.substring(pos + 1), command, true);

        coordY = coord.yPos;
        attribute = new ArrayList<Element>();
        if (superOrSub) {
            // A new chain begins unless the text before pos ends in '^' or '_', possibly after a
            // braced group. A following script keeps the previous start x, so the two stack.
            if (!endsWithScriptMarker(commandLine, pos - 1)) {
                lastOffset = coord.xPos;
            }

            float scriptShift = base.size() == 0 ? coord.yPos : scriptShift(base, scriptSymbol);
            scriptGroup = base;

            List<Element> startCharacters = new ArrayList<Element>(attribute);
            startCharacters.addAll(scriptGroup);
            // layoutRun resizes the font it is given, so a copy is passed to leave the caller's
            // font unchanged.
            indices = layoutRun(command.toString(), new FormulaFont(font), new FormulaPosition(lastOffset, coord.yPos), startCharacters);
            // x advances to the wider of the stacked scripts. With lastOffset 50 and coord.xPos
            // already 58 from an 8-wide superscript, a 5-wide subscript gives max(58, 55) = 58.
            coord.xPos = Math.max(coord.xPos, lastOffset + TextLayoutUtils.getWidth(indices));
        } else {
            indices = layoutRun(command.toString(), new FormulaFont(font), coord, attribute);
            coord.xPos = TextLayoutUtils.getBound(indices, BoundsKind.Right);
        }

        List<Element> scriptInd = new ArrayList<Element>(attribute);
        scriptInd.addAll(indices);

        if (superOrSub) {
            // For a script, elements must be non-empty, or remove throws. The removed entry is
            // merged into the new group, flattened if its class is exactly FormulaGroup, so
            // repeated scripts don't nest groups.
            Element scripts = elements.remove(elements.size() - 1);//removing script-function

            if (scripts.getClass() == FormulaGroup.class) {
                for (Element el : (FormulaGroup) scripts) {
                    scriptInd.add(el);
                }
            } else {
                scriptInd.add(scripts);
            }

            elements.add(new FormulaGroup(scriptInd, false));
        } else {
            elements.add(new FormulaGroup(scriptInd, false));
        }
        // Recomputed on every call, so a stacked follower script starts where this one started.
        lastOffset = coord.xPos - TextLayoutUtils.getWidth(indices);
        // Scripts leave the caller's baseline y unchanged.
        coord.yPos = coordY;

        if (!attribute.isEmpty()) {
            indices.addAll(attribute);
        }

        if (scriptGroup != null) {
            indices.addAll(scriptGroup);
        }

        // count is pos plus the token length that parseToken reported.
        count = pos + escapeSequenceLength;
        return indices;
    }

    /**
     * The script size is the script font size minus 3, but never below FontSize.fitSize of the
     * base size. If fitSize gives 8, a 12-point script becomes 9 and a 10-point script becomes 8.
     */
    static float clampOffset(float scriptFontSize, float baseFontSize) {
        scriptFontSize -= minShift;
        baseFontSize = FontSize.fitSize(baseFontSize);
        if (scriptFontSize <= baseFontSize)
            return baseFontSize;
        else
            return scriptFontSize;
    }

    /**
     * Walks left from skipChars, skipping spaces and tracking brace depth, and stops at the first
     * character where the depth is zero. It reports whether the trimmed text before that point
     * ends in '^' or '_'. For "x^{2}_3" with skipChars 4, the walk stops at '{' at index 2 with
     * "x^" before it, giving true. A stop at index 0 or 1 gives false; a negative skipChars or an
     * unbalanced walk gives true.
     */
    private boolean endsWithScriptMarker(String commandLine, int skipChars) {
        int bracketLevel = 0;
        for (int i = skipChars; i >= 0; i--) {
            switch (commandLine.charAt(i)) {
                case ' ':
                    continue;
                case '}':
                    bracketLevel++;
                    break;
                case '{':
                    bracketLevel--;
                    break;
            }

            if (bracketLevel == 0) {
                String rest = commandLine.substring(0, i).trim();
                char last = '?';
                if (rest.length() > 0) {
                    last = i > 1 ? rest.charAt(rest.length() - 1) : '?';
                }

                if (i == 0) {
                    return false;
                }
                return last == subscriptMarker || last == superscriptMarker;
            }
        }
        return true;
    }

    /**
     * Subscripts use the group's lower bound without descent. Superscripts use the largest such
     * bound over the elements, skipping Polylines except the first element, which seeds the
     * maximum. For '^' the group must be non-empty, and any other marker throws.
     */
    private static float scriptShift(List<Element> group, char scriptMarker) {
        switch (scriptMarker) {
            case subscriptMarker:
                return TextLayoutUtils.getBound(group, BoundsKind.DownWithOutDescent);
            case superscriptMarker:
                float result = TextLayoutUtils.getBound(group.get(0), BoundsKind.DownWithOutDescent);
                for (Element element : group) {
                    //polylines are not taken into account
                    if (element instanceof Polyline) {
                        continue;
                    }

                    float bound = TextLayoutUtils.getBound(element, BoundsKind.DownWithOutDescent);
                    if (bound > result) {
                        result = bound;
                    }
                }
                return result;
            default:
                throw new IllegalArgumentException("Specified parameter " + scriptMarker + " isn't supported");
        }
    }

    /**
     * Returns null and produces nothing; script layout is done in layoutScripts.
     */
    @Override
    public List<Element> compose(String commandLine, FormulaFont font, FormulaPosition coord, int pos) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean accepts(String commandLine) {
        return false;
    }

    /**
     * Collects characters up to the first '^' or '_' as the base and lays the base out into
     * elements. It then lays out only the token right after that marker as the script and returns
     * it. Characters after that token are not read, and null is returned when the text has no
     * marker. The font passed in is resized in place.
     */
    private List<Element> layoutRun(String commandLine, FormulaFont font, FormulaPosition coord, List<Element> elements) {
        StringBuilder temp = new StringBuilder();
        List<Element> result = null;
        GlyphRun previous = null;
        float position = coord.xPos;
        int pos = 0;
        while (pos < commandLine.length()) {
            char c = commandLine.charAt(pos);
            if (c == '^' || c == '_') {
                if (temp.length() != 0) {
                    FormulaPosition tmpCoord = new FormulaPosition(position, coord.yPos);
                    List<Element> tmp = maker.parseFormula(temp.toString(), font, tmpCoord);

                    // Before a superscript that follows a letter, x moves right by a tenth of the
                    // font size: 3 × 30 / 30 = 3 at size 30.
                    if (c == '^' && Character.isLetter((temp.toString()).charAt(temp.toString().length() - 1))) {
                        tmpCoord.xPos += 3 * font.getFontSize() / 30;
                    }

                    position = tmpCoord.xPos;
                    temp.delete(0, temp.length());

                    elements.addAll(tmp);
                } else {
                    // With no base text, a glyph at the current position is the reference for
                    // placing the script vertically.
                    previous = TextLayoutUtils.createGlyph(position, coord.yPos, font);
                }

                switch (c) {
                    case '^':
                        float offset = clampOffset(font.getFontSize(), maker.getFontSize());
                        font.setFontSize(offset);
                        font.rebuildFont();

                        StringBuilder shift = new StringBuilder();
                        LatexParser.parseToken(commandLine.substring(pos + 1), shift, false);

                        result = maker.parseFormula(shift.toString(), font, new FormulaPosition(position, coord.yPos), false);

                        float baseY = elements.isEmpty() ?
                                (previous == null ? coord.yPos : TextLayoutUtils.getBound(previous, BoundsKind.UpLogical))
                                : TextLayoutUtils.getBound(elements, BoundsKind.UpLogical);
                        float scriptBottom = TextLayoutUtils.getBound(result, BoundsKind.DownWithOutDescent);

                        scriptBottom -= baseY;

                        // shiftUp = offset/2 - min(4, 1.5·|offset-7|)/2, so at offset 10 it is 5 -
                        // 2 = 3. The move shifts the script by the difference between its bottom's
                        // distance from baseY and shiftUp, so that distance becomes shiftUp.
                        float shiftUp = offset / 2 - Math.min(4f, 1.5f * Math.abs(offset - 7)) / 2;
                        TextLayoutUtils.moveDown(result, -(scriptBottom - shiftUp));
                        break;
                    case '_':
                        float newFontSize = clampOffset(font.getFontSize(), maker.getFontSize());
                        font.setFontSize(newFontSize);
                        font.rebuildFont();

                        StringBuilder shift2 = new StringBuilder();
                        LatexParser.parseToken(commandLine.substring(pos + 1), shift2, false);

                        result = maker.parseFormula(shift2.toString(), font, new FormulaPosition(position, coord.yPos), false);

                        float scriptTop = TextLayoutUtils.getBound(result, BoundsKind.UpLogical);
                        float baseY2 = elements.isEmpty() ?
                                (previous == null ? coord.yPos :
                                        TextLayoutUtils.getBound(previous, BoundsKind.DownWithOutDescent)) :
                                TextLayoutUtils.getBound(elements, BoundsKind.DownWithOutDescent);

                        // shiftDown = size/2 - (0.5 + min(5, size-5)/2), so at size 8 it is 4 - 2
                        // = 2. The move brings the script's top to shiftDown short of the base's
                        // lower bound.
                        float shiftDown = newFontSize / 2 - (0.5f + Math.min(5f, newFontSize - 5f) / 2);
                        TextLayoutUtils.moveDown(result, (baseY2 - scriptTop) - shiftDown);
                        break;
                    default:
                        throw new IllegalArgumentException("Specified symbol is not supported: " + c);
                }

                // Only the first marker is handled; the scan ends here.
                break;
            } else {
                temp.append(c);
            }

            pos++;
        }
        return result;
    }
}
