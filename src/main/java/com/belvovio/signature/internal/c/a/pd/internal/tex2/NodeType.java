/*
 * Defines integer codes for node kinds as int constants and registers each one with a display name
 * through EnumBase. The same code can then be used in switch statements and turned back into a
 * name. The class holds only constants, and its private constructor keeps it from being
 * instantiated elsewhere.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class NodeType extends EnumBase {
    static {
        // Runs when the class is first loaded and registers every name against its code widened to
        // long, with Integer given as the underlying type.
        EnumBase.register(new EnumBase.EnumDefinition(NodeType.class, Integer.class) {
            {
                addValue("HListNode", (long) HLIST);
                addValue("VListNode", (long) VLIST);
                addValue("RuleNode", (long) RULE);
                addValue("InsNode", (long) INS);
                addValue("MarkNode", (long) MARK);
                addValue("AdjustNode", (long) ADJUST);
                addValue("LigatureNode", (long) LIGATURE);
                addValue("DiscNode", (long) DISC);
                addValue("WhatsItNode", (long) WHATSIT);
                addValue("MathNode", (long) MATH);
                addValue("GlueNode", (long) GLUE);
                addValue("KernNode", (long) KERN);
                addValue("PenaltyNode", (long) PENALTY);
                addValue("UnsetNode", (long) UNSET);
                addValue("StyleNode", (long) STYLE);
                addValue("ChoiceNode", (long) CHOICE);
                addValue("OrdNoad", (long) ORD);
                addValue("OpNoad", (long) OP);
                addValue("BinNoad", (long) BIN);
                addValue("RelNoad", (long) REL);
                addValue("OpenNoad", (long) OPEN);
                addValue("CloseNoad", (long) CLOSE);
                addValue("PunctNoad", (long) PUNCT);
                addValue("InnerNoad", (long) INNER);
                addValue("RadicalNoad", (long) RADICAL);
                addValue("FractionNoad", (long) FRACTION);
                addValue("UnderNoad", (long) UNDER);
                addValue("OverNoad", (long) OVER);
                addValue("AccentNoad", (long) ACCENT);
                addValue("VCenterNoad", (long) VCENTER);
                addValue("LeftNoad", (long) LEFT);
                addValue("RightNoad", (long) RIGHT);
                addValue("SpanNode", (long) SPAN);
                addValue("AlignRecord", (long) ALIGN_RECORD);
                addValue("CharNode", (long) CHAR);
                addValue("EdgeNode", (long) EDGE);
            }
        });
    }

    private NodeType() {
    }

    /**
     * HLIST 0 and VLIST 1 are the only box kinds below 2. Packer relies on this when it treats
     * getKind() >= 2 as a box without a shift.
     */
    public static final int HLIST = 0;

    public static final int VLIST = 1;

    public static final int RULE = 2;

    public static final int INS = 3;

    public static final int MARK = 4;

    public static final int ADJUST = 5;

    public static final int LIGATURE = 6;

    public static final int DISC = 7;

    public static final int WHATSIT = 8;

    public static final int MATH = 9;

    public static final int GLUE = 10;

    public static final int KERN = 11;

    public static final int PENALTY = 12;

    public static final int UNSET = 13;

    public static final int STYLE = 14;

    public static final int CHOICE = 15;

    /**
     * ORD through RIGHT, 16 to 31, form one contiguous run of noad kinds.
     */
    public static final int ORD = 16;

    public static final int OP = 17;

    public static final int BIN = 18;

    public static final int REL = 19;

    public static final int OPEN = 20;

    public static final int CLOSE = 21;

    public static final int PUNCT = 22;

    public static final int INNER = 23;

    public static final int RADICAL = 24;

    public static final int FRACTION = 25;

    public static final int UNDER = 26;

    public static final int OVER = 27;

    public static final int ACCENT = 28;

    public static final int VCENTER = 29;

    public static final int LEFT = 30;

    public static final int RIGHT = 31;

    /**
     * SPAN and ALIGN_RECORD close the contiguous run of codes that starts at 0.
     */
    public static final int SPAN = 32;

    public static final int ALIGN_RECORD = 33;

    /**
     * CHAR sits apart at 100, past every other code; Packer recognizes character nodes by their
     * class rather than by this code.
     */
    public static final int CHAR = 100;

    public static final int EDGE = 14;
}
