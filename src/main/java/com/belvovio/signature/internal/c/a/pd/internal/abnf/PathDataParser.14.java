/*
 * Configures a table-driven parser on top of BaseParser by declaring integer token-type constants,
 * a set of DecisionAutomaton subclasses and a set of ResultHolder subclasses. Each automaton
 * subclass is built from a Recognizer. Its constructor records a fixed decision number and points
 * seven inherited table fields at static arrays held by PathDataParser, such as those that
 * DecisionAutomaton's unpack helpers build during class initialization. Only references are
 * assigned, so every instance of a given automaton reads the same arrays. Each holder subclass
 * wraps one Object slot with a getter and a setter, and it keeps no state beyond the value last
 * stored in it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseParser;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.DecisionAutomaton;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Recognizer;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ResultHolder;

/**
 * Every member declared here is static or a static nested type. The automata read the outer tables
 * by class name, so creating one needs a Recognizer but no PathDataParser instance.
 */
public class PathDataParser extends BaseParser {

    /**
     * These token-type codes are compile-time constants, so javac copies their values into any
     * class that uses them. A changed number takes effect in other classes only after those
     * classes are recompiled. The values must stay distinct, since two types sharing a code could
     * not be told apart by comparing codes.
     */
    public static final int CM = 5;
    public static final int COMMA = 6;
    public static final int CURVETO_ABS = 7;
    public static final int CURVETO_REL = 8;
    public static final int DEG = 9;
    public static final int DOT = 10;
    public static final int ELLIPTICAL_ARC_ABS = 11;
    public static final int ELLIPTICAL_ARC_REL = 12;
    public static final int EM = 13;
    public static final int EX = 14;
    /**
     * This value lies outside the run from 5 to 14 above, so a range check such as type >= CM &&
     * type <= EX does not include it.
     */
    public static final int QUADRATIC_BEZIER_CURVETO = 31;

    // Each EncodingTableNN hands the packed tables of one decision to the automaton.
    protected static class EncodingTable70 extends DecisionAutomaton {
        /**
         * The recognizer is the only input. Every other field this sets comes from a fixed number
         * or a static table, so two instances built from different recognizers differ in nothing
         * this constructor sets except that one field.
         */
        public EncodingTable70(Recognizer recognizer) {
            this.recognizer = recognizer;
            // This matches the 70 in the class name, as it does in every EncodingTableNN here.
            // When copying one of these classes to add a decision, change both together so the
            // class name keeps identifying the decision it configures.
            this.decisionNumber = 70;
            // This assigns the array reference, not a copy. All EncodingTable70 instances share
            // CODE_TABLE_I, and a write into it through any one of them is seen by all the others.
            this.eot = PathDataParser.CODE_TABLE_I;
            this.eof = PathDataParser.CODE_TABLE_J;
            // min and max take char arrays while the other per-state tables take short arrays.
            // Swapping a char table with a short table would not compile, but two tables of the
            // same type can be swapped without any error.
            this.min = PathDataParser.CHAR_TABLE_E;
            this.max = PathDataParser.CHAR_TABLE_F;
            this.accept = PathDataParser.CODE_TABLE_K;
            this.special = PathDataParser.CODE_TABLE_L;
            // This is the only two-dimensional table, so it comes from unpackShortGrid rather than
            // from the flat unpackers.
            this.transition = PathDataParser.CODE_GRID_C;
        }
    }

    /**
     * The array is built once, when PathDataParser is initialized. It is private, so the nested
     * automaton above can read it but code outside PathDataParser cannot.
     */
    private static final char[] CHAR_TABLE_E = DecisionAutomaton.unpackChars("");

    private static final char[] CHAR_TABLE_F = DecisionAutomaton.unpackChars("");

    /**
     * The short tables for decision 70 are CODE_TABLE_I to L. The letters I, J, K and L follow the
     * assignment order eot, eof, accept and special in EncodingTable70.
     */
    private static final short CODE_TABLE_I[] = DecisionAutomaton.unpackShorts("");

    private static final short CODE_TABLE_J[] = DecisionAutomaton.unpackShorts("");

    private static final short CODE_TABLE_K[] = DecisionAutomaton.unpackShorts("");

    private static final short CODE_TABLE_L[] = DecisionAutomaton.unpackShorts("");

    /**
     * NAME_LIST_C is read during class initialization. Java runs static initializers in
     * declaration order, so any static field this line depends on has to be ready before it runs.
     */
    private static final short[][] CODE_GRID_C = DecisionAutomaton.unpackShortGrid(NAME_LIST_C);

    /**
     * Decision 64 uses short tables E to H, char tables C and D, and grid B. These letters sit
     * between those of decision 62 and decision 70.
     */
    protected static class EncodingTable64 extends DecisionAutomaton {

        public EncodingTable64(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 64;
            this.eot = PathDataParser.CODE_TABLE_E;
            this.eof = PathDataParser.CODE_TABLE_F;
            this.min = PathDataParser.CHAR_TABLE_C;
            this.max = PathDataParser.CHAR_TABLE_D;
            this.accept = PathDataParser.CODE_TABLE_G;
            this.special = PathDataParser.CODE_TABLE_H;
            this.transition = PathDataParser.CODE_GRID_B;
        }
    }

    protected static class EncodingTable62 extends DecisionAutomaton {

        /**
         * Decision 62 takes the first letter of every series: short tables A to D, char tables A
         * and B, and grid A.
         */
        public EncodingTable62(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 62;
            this.eot = PathDataParser.CODE_TABLE_A;
            this.eof = PathDataParser.CODE_TABLE_B;
            this.min = PathDataParser.CHAR_TABLE_A;
            this.max = PathDataParser.CHAR_TABLE_B;
            this.accept = PathDataParser.CODE_TABLE_C;
            this.special = PathDataParser.CODE_TABLE_D;
            this.transition = PathDataParser.CODE_GRID_A;
        }
    }

    /**
     * From decision 60 down, the tables use numbered names, and the suffix is not the decision
     * number. Here eot comes from the 32 group while the other short tables come from the 33
     * group. Match tables to decisions by these assignments rather than by their names.
     */
    protected static class EncodingTable60 extends DecisionAutomaton {

        public EncodingTable60(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 60;
            this.eot = PathDataParser.shortTable32_3;
            this.eof = PathDataParser.shortTable33_1;
            this.min = PathDataParser.charTable33_1;
            this.max = PathDataParser.charTable33_2;
            this.accept = PathDataParser.shortTable33_2;
            this.special = PathDataParser.shortTable33_3;
            this.transition = PathDataParser.shortGrid33;
        }
    }

    /**
     * min and max come from different groups, charTable31_1 and charTable32_1, while eot and eof
     * come from the 31 group. Because the suffixes cross group boundaries, any rename or reorder
     * has to be checked against each constructor.
     */
    protected static class EncodingTable58 extends DecisionAutomaton {

        public EncodingTable58(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 58;
            this.eot = PathDataParser.shortTable31_2;
            this.eof = PathDataParser.shortTable31_3;
            this.min = PathDataParser.charTable31_1;
            this.max = PathDataParser.charTable32_1;
            this.accept = PathDataParser.shortTable32_1;
            this.special = PathDataParser.shortTable32_2;
            this.transition = PathDataParser.shortGrid32;
        }
    }

    /**
     * This class shares the 31 suffix with decision 58 but uses different tables. Here special is
     * shortTable31_1 and the grid is shortGrid31, while decision 58 takes shortTable31_2,
     * shortTable31_3 and charTable31_1.
     */
    protected static class EncodingTable43 extends DecisionAutomaton {

        public EncodingTable43(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 43;
            this.eot = PathDataParser.shortTable30_1;
            this.eof = PathDataParser.shortTable30_2;
            this.min = PathDataParser.charTable30_1;
            this.max = PathDataParser.charTable30_2;
            this.accept = PathDataParser.shortTable30_3;
            this.special = PathDataParser.shortTable31_1;
            this.transition = PathDataParser.shortGrid31;
        }
    }

    /**
     * Decisions 40, 31 and 28 each take all seven tables from a single suffix group: 29, 28 and 27
     * in turn.
     */
    protected static class EncodingTable40 extends DecisionAutomaton {

        public EncodingTable40(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 40;
            this.eot = PathDataParser.shortTable29_1;
            this.eof = PathDataParser.shortTable29_2;
            this.min = PathDataParser.charTable29_1;
            this.max = PathDataParser.charTable29_2;
            this.accept = PathDataParser.shortTable29_3;
            this.special = PathDataParser.shortTable29_4;
            this.transition = PathDataParser.shortGrid29;
        }
    }

    protected static class EncodingTable31 extends DecisionAutomaton {

        public EncodingTable31(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 31;
            this.eot = PathDataParser.shortTable28_1;
            this.eof = PathDataParser.shortTable28_2;
            this.min = PathDataParser.charTable28_1;
            this.max = PathDataParser.charTable28_2;
            this.accept = PathDataParser.shortTable28_3;
            this.special = PathDataParser.shortTable28_4;
            this.transition = PathDataParser.shortGrid28;
        }
    }

    protected static class EncodingTable28 extends DecisionAutomaton {

        public EncodingTable28(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 28;
            this.eot = PathDataParser.shortTable27_1;
            this.eof = PathDataParser.shortTable27_2;
            this.min = PathDataParser.charTable27_1;
            this.max = PathDataParser.charTable27_2;
            this.accept = PathDataParser.shortTable27_3;
            this.special = PathDataParser.shortTable27_4;
            this.transition = PathDataParser.shortGrid27;
        }
    }

    /**
     * eot comes from shortTable25_3 and the rest from the 26 group. shortTable25_1 and
     * shortTable25_2 belong to decision 20 below.
     */
    protected static class EncodingTable25 extends DecisionAutomaton {

        public EncodingTable25(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 25;
            this.eot = PathDataParser.shortTable25_3;
            this.eof = PathDataParser.shortTable26_1;
            this.min = PathDataParser.charTable26_1;
            this.max = PathDataParser.charTable26_2;
            this.accept = PathDataParser.shortTable26_2;
            this.special = PathDataParser.shortTable26_3;
            this.transition = PathDataParser.shortGrid26;
        }
    }

    /**
     * This spans the 24 and 25 groups. min is charTable24_1 and eot and eof are shortTable24_2 and
     * shortTable24_3, while max, accept, special and the grid use the 25 group.
     */
    protected static class EncodingTable20 extends DecisionAutomaton {

        public EncodingTable20(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 20;
            this.eot = PathDataParser.shortTable24_2;
            this.eof = PathDataParser.shortTable24_3;
            this.min = PathDataParser.charTable24_1;
            this.max = PathDataParser.charTable25_1;
            this.accept = PathDataParser.shortTable25_1;
            this.special = PathDataParser.shortTable25_2;
            this.transition = PathDataParser.shortGrid25;
        }
    }

    /**
     * special is shortTable24_1, from the group that decision 20 mostly uses, while the other
     * short and char tables come from the 23 group. The grid is shortGrid24.
     */
    protected static class EncodingTable14 extends DecisionAutomaton {

        public EncodingTable14(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 14;
            this.eot = PathDataParser.shortTable23_1;
            this.eof = PathDataParser.shortTable23_2;
            this.min = PathDataParser.charTable23_1;
            this.max = PathDataParser.charTable23_2;
            this.accept = PathDataParser.shortTable23_3;
            this.special = PathDataParser.shortTable24_1;
            this.transition = PathDataParser.shortGrid24;
        }
    }

    /**
     * All seven tables come from the 22 group.
     */
    protected static class EncodingTable10 extends DecisionAutomaton {

        public EncodingTable10(Recognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 10;
            this.eot = PathDataParser.shortTable22_1;
            this.eof = PathDataParser.shortTable22_2;
            this.min = PathDataParser.charTable22_1;
            this.max = PathDataParser.charTable22_2;
            this.accept = PathDataParser.shortTable22_3;
            this.special = PathDataParser.shortTable22_4;
            this.transition = PathDataParser.shortGrid22;
        }
    }

    /**
     * This holder has a single slot. The field has no initializer, so getValue returns null unless
     * setValue has stored something. Each setValue replaces the previous value.
     */
    private static class ValueHolder1 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * The body is identical to ValueHolder1, but it is a separate class, so an instanceof check or
     * a getClass comparison can tell the two holders apart.
     */
    private static class ValueHolder2 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * Any Object is stored with no type check. A caller that casts getValue's result to the wrong
     * type gets a ClassCastException at the cast, not inside this class.
     */
    private static class ArgumentSequenceResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * The holder keeps the reference, not a copy. Changes made to a mutable object after setValue
     * show up in what getValue returns.
     */
    private static class PairResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * The field is not volatile and neither method is synchronized. A value set on one thread
     * therefore has no guaranteed visibility on another thread without outside synchronization.
     */
    private static class ParseResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        /**
         * Passing null is accepted. Afterwards getValue returns null, which cannot be told apart
         * from the state before any value was stored.
         */
        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * This is a private static nested class. Only code within PathDataParser can create it, and an
     * instance keeps no reference to any PathDataParser.
     */
    private static class CoordinateResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class CoordinatePairResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * The class holds a single Object. Any structure in the result lives inside that object, not
     * in this class.
     */
    private static class CoordinatePairTripletResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class CoordinatePairDoubleResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class NumberSequenceResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * getValue and setValue override ResultHolder's methods. Code that holds this object only as a
     * ResultHolder still reaches this field through them.
     */
    private static class EllipticalArcResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder13 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder14 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder15 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder16 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class CoordinatePairNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class SmoothQuadBezierNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class SmoothQuadCurveNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder20 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder21 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder22 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder23 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder24 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * setValue performs one field write and nothing else: no validation, no counters and no
     * notifications. Storing A and then B leaves B, and A is no longer reachable through this
     * holder.
     */
    private static class SingleTokenReturn extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class LinetoReturn extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class SimpleRuleReturn extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class MovetoNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder29 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class CommandNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * With no constructor of its own, the class gets the default no-argument constructor, which
     * first runs ResultHolder's no-argument constructor.
     */
    private static class PathNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class CommaWspResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder33 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder34 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder35 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ScaleResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder37 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder38 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class TransformResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class TransformListResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder41 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder42 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder43 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder44 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder45 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * The holder is mutable and its field is not final. A method that receives the holder can
     * replace its value, and the caller sees that change afterwards.
     */
    private static class GroupResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class BracketNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ArrowNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ListSeparatorNode extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class GroupResult2 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class FactorResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ElementResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * equals and hashCode are not declared here, so comparing two holders uses whatever
     * ResultHolder defines or inherits, not anything this class adds.
     */
    private static class AtomResult extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    private static class ValueHolder54 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

    /**
     * Like the other holders, this adds no behavior beyond its one slot. A new result type can
     * follow the same pattern, with its own private field and the two overrides.
     */
    private static class ValueHolder55 extends ResultHolder {

        private Object value;

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object newValue) {
            value = newValue;
        }
    }

}
