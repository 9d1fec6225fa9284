/*
 * Declares a parser class, built on AbstractParser, that holds many public TokenSet constants, a
 * few private string constants, one public int constant and a private value holder. Each TokenSet
 * is built from a single-element long array when the class is first initialized. After that, the
 * same constant references are shared by every instance and every caller. None of the initializers
 * reads another field, so their textual order does not affect the values they produce. The nested
 * holder keeps one Object reference behind the ValueSlot get and set methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;

// Token-set constants used by the parser.
public class PathDataParser extends AbstractParser {

    /**
     * Each constant below allocates its own array and its own TokenSet. Constants with the same
     * literal, such as ARC_ANGLE_SET, NUMBER_SET, PAIR_START_SET, ARC_NUMBER_SET and ARC_PAIR_SET,
     * are still distinct objects, so comparing them with == gives false. Changing one literal
     * affects only that constant.
     */
    public static final TokenSet ARC_ANGLE_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet ARC_ANGLE_END_SET = new TokenSet(new long[]{2L});
    /**
     * CURVE_SET_D and COORDINATE_PAIR_SEQUENCE_SET use the same literal, and so do the
     * ARC_START_SET and ARC_WSP_SET lines further down. Editing a literal here does not update its
     * look-alikes.
     */
    public static final TokenSet CURVE_SET_D = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet COORDINATE_PAIR_SEQUENCE_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet NUMBER_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet PAIR_START_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet PAIR_SEPARATOR_SET = new TokenSet(new long[]{2L});
    public static final TokenSet ARC_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet ARC_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet ARC_NUMBER_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet ARC_PAIR_SET = new TokenSet(new long[]{4611826755915743232L});
    public static final TokenSet ARC_PAIR_END_SET = new TokenSet(new long[]{2L});
    /**
     * FOLLOW_NUMBER, FOLLOW_PAIR, FOLLOW_PAIR_ALT and FOLLOW_END share one literal, while
     * FOLLOW_NUMBER_ALT uses a different one.
     */
    public static final TokenSet FOLLOW_NUMBER = new TokenSet(new long[]{4611686018427387906L});
    public static final TokenSet FOLLOW_NUMBER_ALT = new TokenSet(new long[]{4611686018427387968L});
    public static final TokenSet FOLLOW_PAIR = new TokenSet(new long[]{4611686018427387906L});
    public static final TokenSet FOLLOW_PAIR_ALT = new TokenSet(new long[]{4611686018427387906L});
    public static final TokenSet FOLLOW_COMMAND = new TokenSet(new long[]{4611686069966995458L});
    /**
     * FOLLOW_MOVETO and FOLLOW_SEPARATOR use the same literal, but FOLLOW_DRAWTO uses its own.
     * These three are not interchangeable even though they look alike.
     */
    public static final TokenSet FOLLOW_MOVETO = new TokenSet(new long[]{8287494179514751378L});
    public static final TokenSet FOLLOW_DRAWTO = new TokenSet(new long[]{8287494179514751376L});
    public static final TokenSet FOLLOW_SEPARATOR = new TokenSet(new long[]{8287494179514751378L});
    public static final TokenSet FOLLOW_END = new TokenSet(new long[]{4611686018427387906L});
    /**
     * All ten FOLLOW_*_COMMAND constants from here through FOLLOW_CLOSEPATH_COMMAND are built from
     * the literal 2L, as are the END and TAIL constants of each command group below.
     */
    public static final TokenSet FOLLOW_MOVETO_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_LINETO_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_HORIZONTAL_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_VERTICAL_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_CURVETO_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_SMOOTH_CURVETO_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_QUADRATIC_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_SMOOTH_QUADRATIC_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_ARC_COMMAND = new TokenSet(new long[]{2L});
    public static final TokenSet FOLLOW_CLOSEPATH_COMMAND = new TokenSet(new long[]{2L});
    /**
     * Each command group follows one layout. Its START and WSP sets share one literal, and its END
     * and TAIL sets use 2L. The MOVETO, LINETO, HORIZONTAL, VERTICAL, CURVETO, the two COORD/MOVE
     * groups, QUADRATIC and SEQUENCE groups all keep this layout.
     */
    public static final TokenSet MOVETO_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet MOVETO_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet MOVETO_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet MOVETO_TAIL_SET = new TokenSet(new long[]{2L});
    public static final TokenSet LINETO_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LINETO_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LINETO_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet LINETO_TAIL_SET = new TokenSet(new long[]{2L});
    public static final TokenSet HORIZONTAL_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet HORIZONTAL_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet HORIZONTAL_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet HORIZONTAL_TAIL_SET = new TokenSet(new long[]{2L});
    public static final TokenSet VERTICAL_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet VERTICAL_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet VERTICAL_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet VERTICAL_TAIL_SET = new TokenSet(new long[]{2L});
    public static final TokenSet CURVETO_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet CURVETO_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet CURVETO_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet CURVETO_TAIL_SET = new TokenSet(new long[]{2L});
    public static final TokenSet MOVE_SET_A = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet COORD_SET_A = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet COORD_SET_B = new TokenSet(new long[]{2L});
    public static final TokenSet MOVE_TAIL_SET_A = new TokenSet(new long[]{2L});
    public static final TokenSet COORD_SET_C = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet COORD_SET_D = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet COORD_END_SET_D = new TokenSet(new long[]{2L});
    public static final TokenSet COORD_TAIL_SET_D = new TokenSet(new long[]{2L});
    public static final TokenSet QUADRATIC_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet QUADRATIC_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet QUADRATIC_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet QUADRATIC_TAIL_SET = new TokenSet(new long[]{2L});
    /**
     * QUADRATIC_CLOSE_SET is a fifth member of the quadratic group and uses the same 2L literal as
     * that group's END and TAIL sets.
     */
    public static final TokenSet QUADRATIC_CLOSE_SET = new TokenSet(new long[]{2L});
    public static final TokenSet SEQUENCE_START_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet SEQUENCE_SEP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet ARC_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet SEQUENCE_TAIL_SET = new TokenSet(new long[]{2L});
    /**
     * In the number, coordinate and flag sequence groups, START, NEXT and ITEM share one literal,
     * WSP uses another, and SEP (where present) uses 206175338496L.
     */
    public static final TokenSet NUMBER_SEQ_START_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet NUMBER_SEQ_SEP_SET = new TokenSet(new long[]{206175338496L});
    public static final TokenSet NUMBER_SEQ_NEXT_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet NUMBER_SEQ_ITEM_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet NUMBER_SEQ_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet COORD_SEQ_START_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet COORD_SEQ_NEXT_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet COORD_SEQ_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet FLAG_SEQ_START_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet FLAG_SEQ_NEXT_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet FLAG_SEQ_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet PAIR_SEQ_START_SET = new TokenSet(new long[]{4611686224602726466L});
    /**
     * Unlike the other sequence groups, PAIR_SEQ_NEXT_SET uses a different literal from
     * PAIR_SEQ_START_SET, so the pair sequence's start and next sets are not equal.
     */
    public static final TokenSet PAIR_SEQ_NEXT_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet PAIR_SEQ_SEP_SET = new TokenSet(new long[]{206175338496L});
    public static final TokenSet PAIR_SEQ_END_SET = new TokenSet(new long[]{2L});
    /**
     * These argument sets use three distinct literals. FIRST_X_SET, SECOND_Y_SET and ROTATION_SET
     * share one, SECOND_X_SET, RADIUS_SET and FLAG_SET share another, and FIRST_Y_SET and END_SET
     * use 2L.
     */
    public static final TokenSet FIRST_X_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet SECOND_X_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet FIRST_Y_SET = new TokenSet(new long[]{2L});
    public static final TokenSet SECOND_Y_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet RADIUS_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet ROTATION_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet FLAG_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet ARC_ARGUMENT_START_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet ARC_ARGUMENT_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet ARC_ARGUMENT_NEXT_SET = new TokenSet(new long[]{4611686224602726466L});
    public static final TokenSet ARC_RX_SET = new TokenSet(new long[]{4611686224602726464L});
    /**
     * Every *_SEP_SET in the arc argument chain uses 206175338496L, the same literal as
     * NUMBER_SEQ_SEP_SET and PAIR_SEQ_SEP_SET.
     */
    public static final TokenSet ARC_RX_SEP_SET = new TokenSet(new long[]{206175338496L});
    public static final TokenSet ARC_RY_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet ARC_RY_SEP_SET = new TokenSet(new long[]{206175338496L});
    /**
     * ARC_ROTATION_FLAG_SET uses the same literal as FOLLOW_NUMBER_ALT and differs from the
     * neighbouring ARC_RX_SET, ARC_RY_SET, ARC_LARGE_FLAG_SET and ARC_SWEEP_FLAG_SET.
     */
    public static final TokenSet ARC_ROTATION_FLAG_SET = new TokenSet(new long[]{4611686018427387968L});
    public static final TokenSet ARC_ROTATION_SEP_SET = new TokenSet(new long[]{206175338496L});
    public static final TokenSet ARC_LARGE_FLAG_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet ARC_LARGE_FLAG_SEP_SET = new TokenSet(new long[]{206175338496L});
    public static final TokenSet ARC_SWEEP_FLAG_SET = new TokenSet(new long[]{4611686224602726464L});
    public static final TokenSet ARC_SWEEP_WSP_SET = new TokenSet(new long[]{4611686224602726400L});
    /**
     * All four closing sets here use 2L.
     */
    public static final TokenSet PATH_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet DRAWTO_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet MOVETO_GROUP_END_SET = new TokenSet(new long[]{2L});
    public static final TokenSet DRAWTO_GROUP_END_SET = new TokenSet(new long[]{2L});
    private static final String EMPTY_TEXT = "";
    private static final String EMPTY_LABEL = "";
    private static final String EMPTY_MESSAGE = "";
    private static final String EMPTY_DESCRIPTION = "";
    /**
     * This is a compile-time constant. Classes that read it have its value inlined when they are
     * compiled, so after changing it those classes must be recompiled too.
     */
    public static final int CMD_MOVE_TO = 31;

    // Holds a single arbitrary value.
    private static class ValueHolder extends ValueSlot {
        /**
         * The field starts as null and is set only through setValue. It is neither volatile nor
         * guarded, so a write on one thread is not guaranteed to be seen by reads on another
         * thread without outside ordering.
         */
        private Object value;

        /**
         * Returns the reference from the most recent setValue call, or null if setValue has never
         * been called.
         */
        @Override
        public Object getValue() {
            // The stored reference is returned as is, with no copy, so changes to a mutable value
            // are seen by every holder of that reference.
            return value;
        }

        /**
         * Overwrites any earlier value. Null is accepted and is later returned by getValue.
         */
        @Override
        public void setValue(Object value) {
            // The argument reference is stored directly, so the caller and this holder share the
            // same object.
            this.value = value;
        }
    }
}
