/*
 * Collects content operators together with their operator codes and writes them in order,
 * space-separated, optionally preceded by " page " and wrapped in braces when written inside a
 * matrix. Raw input codes are translated through a fixed table before storing, while addOperator
 * takes a code that is already translated. The two lists grow together, so index i in each
 * describes the same entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OperatorList extends ContentOperator
{
    /**
     * Several raw codes collapse onto one operator: three map to FILL_COLOR and three to
     * STROKE_COLOR, and no raw code maps to CLIP_PATH, so that value can only be added through
     * addOperator.
     */
    private static Map<Integer, Integer> CODE_MAP;

    static
    {
        CODE_MAP = new HashMap<Integer, Integer>();
        CODE_MAP.put(48, OperatorCode.SAVE_GS);
        CODE_MAP.put(49, OperatorCode.RESTORE_GS);
        CODE_MAP.put(50, OperatorCode.TRANSFORM);
        CODE_MAP.put(51, OperatorCode.FILL_COLOR);
        CODE_MAP.put(52, OperatorCode.FILL_COLOR);
        CODE_MAP.put(53, OperatorCode.FILL_COLOR);
        CODE_MAP.put(307, OperatorCode.STROKE_COLOR);
        CODE_MAP.put(308, OperatorCode.STROKE_COLOR);
        CODE_MAP.put(309, OperatorCode.STROKE_COLOR);
        CODE_MAP.put(54, OperatorCode.PATH);
        CODE_MAP.put(57, OperatorCode.LINE_WIDTH);
        CODE_MAP.put(58, OperatorCode.LINE_JOIN);
        CODE_MAP.put(59, OperatorCode.MITER_LIMIT);
        CODE_MAP.put(60, OperatorCode.LINE_START_CAP);
        CODE_MAP.put(61, OperatorCode.LINE_END_CAP);
        CODE_MAP.put(62, OperatorCode.LINE_DASH_CAP);
        CODE_MAP.put(63, OperatorCode.LINE_DASH);
        CODE_MAP.put(64, OperatorCode.STROKE_OPACITY);
        CODE_MAP.put(65, OperatorCode.FILL_OPACITY);
    }

    private static int toOperatorCode(int code)
    {
        if (CODE_MAP.containsKey(code))
            return CODE_MAP.get(code);
        // The unknown raw code becomes the exception message, so toOperatorCode(7) throws with
        // message "7".
        throw new IllegalArgumentException(Integer.toString(code));
    }

    private boolean pageMode = false;
    private List<Integer> codes = new ArrayList<Integer>();
    private List<TexCommand> operators = new ArrayList<TexCommand>();

    OperatorList()
    {
    }

    OperatorList(boolean pageMode)
    {
        this();
        // this() runs first, so both lists exist before pageMode is set.
        this.pageMode = pageMode;
    }

    OperatorList(int operatorCode, TexCommand operator)
    {
        this();
        // Takes a raw code, so a code missing from CODE_MAP makes the constructor throw.
        addOperatorChecked(operatorCode, operator, true);
    }

    OperatorList(int operatorCode, TexCommand operator, boolean pageMode)
    {
        this(pageMode);
        addOperatorChecked(operatorCode, operator, true);
    }

    boolean isPageMode()
    {
        return pageMode;
    }

    List<Integer> getCodes()
    {
        return codes;
    }

    List<TexCommand> getOperators()
    {
        return operators;
    }

    /**
     * Adds an operator whose code is already an {@link OperatorCode} value.
     */
    void addOperator(int operatorCode, TexCommand operator)
    {
        // Both lists must be appended together, because write tests codes for emptiness but
        // iterates operators.
        codes.add(operatorCode);
        operators.add(operator);
    }

    /**
     * Adds an operator, translating its raw code to an {@link OperatorCode} value.
     * Throws IllegalArgumentException for unknown codes.
     */
    void addOperatorChecked(int operatorCode, TexCommand operator, boolean checkBounds)
    {
        // The code is translated before either list is touched, so an unknown code leaves both
        // lists unchanged.
        addOperator(toOperatorCode(operatorCode), operator);
    }

    OperatorList copy()
    {
        OperatorList copy = new OperatorList();
        copy.pageMode = this.pageMode;
        // The lists are new, so adding to the copy leaves the original alone, but the TexCommand
        // objects themselves are shared by both lists.
        copy.codes = new ArrayList<Integer>(this.codes);
        copy.operators = new ArrayList<TexCommand>(this.operators);
        return copy;
    }

    @Override
    void write(ContentWriter writer, boolean inMatrix)
    {
        // Returning here means an empty list writes neither the " page " prefix nor any braces.
        if (codes.size() == 0) // nothing to draw
            return;

        // The page marker comes before the opening brace, so a page list inside a matrix writes "
        // page {...}".
        if (pageMode)
            writer.writeString(" page ");
        if (inMatrix)
            writer.writeChar('{');
        for (int i = 0; i < operators.size(); i++)
        {
            operators.get(i).write(writer);
            // Separators go only between operators, so three operators write a b c with no
            // trailing space.
            if (i < operators.size() - 1)
                writer.writeChar(' ');
        }
        if (inMatrix)
            writer.writeChar('}');
    }

    /**
     * Gives each operator kind a fixed number from 0 to 15 and registers a readable name for each
     * value with EnumBase.
     */
    static final class OperatorCode extends EnumBase
    {
        public static final int SAVE_GS = 0;
        public static final int RESTORE_GS = 1;
        public static final int TRANSFORM = 2;
        public static final int FILL_COLOR = 3;
        public static final int STROKE_COLOR = 4;
        public static final int PATH = 5;
        public static final int CLIP_PATH = 6;
        public static final int LINE_WIDTH = 7;
        public static final int LINE_JOIN = 8;
        public static final int MITER_LIMIT = 9;
        public static final int LINE_START_CAP = 10;
        public static final int LINE_END_CAP = 11;
        public static final int LINE_DASH_CAP = 12;
        public static final int LINE_DASH = 13;
        public static final int STROKE_OPACITY = 14;
        public static final int FILL_OPACITY = 15;

        private OperatorCode()
        {
        }

        static
        {
            register(new EnumDefinition(OperatorCode.class, Integer.class)
            {
                {
                    addValue("SaveGs", SAVE_GS);
                    addValue("RestoreGs", RESTORE_GS);
                    addValue("Transform", TRANSFORM);
                    addValue("FillColor", FILL_COLOR);
                    addValue("StrokeColor", STROKE_COLOR);
                    addValue("Path", PATH);
                    addValue("ClipPath", CLIP_PATH);
                    addValue("LineWidth", LINE_WIDTH);
                    addValue("LineJoin", LINE_JOIN);
                    addValue("MiterLimit", MITER_LIMIT);
                    addValue("LineStartCap", LINE_START_CAP);
                    addValue("LineEndCap", LINE_END_CAP);
                    addValue("LineDashCap", LINE_DASH_CAP);
                    addValue("LineDash", LINE_DASH);
                    addValue("StrokeOpacity", STROKE_OPACITY);
                    addValue("FillOpacity", FILL_OPACITY);
                }
            });
        }
    }
}
