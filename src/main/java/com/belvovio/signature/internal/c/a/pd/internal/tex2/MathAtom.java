/*
 * Models a math atom, which has a kind code, a limits mode, three script slots, left and right
 * spacing pairs, an optional accent command and a list of sub-nodes. writeAtom emits an escaped
 * command name chosen by kind. For kinds below 30 it then writes the limits keyword and the
 * nucleus. It always finishes with the superscript and subscript fields under the caller's prefix.
 * write and copy throw NotSupportedException3, so output must go through writeAtom. dispose
 * disposes the three scripts and releases both spacing pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class MathAtom extends MathNode {
    /**
     * A value of 0 writes no keyword, 1 writes limits, and any other nonzero value writes
     * nolimits. For kind 31 the same field chooses the name instead: 0 gives right and any other
     * value gives middle.
     */
    private int limitsMode;
    /**
     * 0 - Nucleus, 1 - Superscript, 2 - Subscript.
     */
    private Command[] scripts = new Command[3];

    private TokenPair leftSpacing = TokenPair.ZERO;
    private TokenPair rightSpacing = TokenPair.ZERO;

    /**
     * Accent command, written for accent atoms (kind 28).
     */
    private Command accent;

    private GenericList<MathNode> subNodes = new GenericList<MathNode>();

    MathAtom() {
        this(16, 0);
    }

    MathAtom(int kind, int limitsMode) {
        super(kind);
        this.limitsMode = limitsMode;
        // Every slot gets a fresh command from CommandFactory, so the slots are filled from the
        // start. writeAtom and dispose call into each slot directly.
        for (int i = 0; i < 3; ++i)
            scripts[i] = CommandFactory.create();
    }

    MathAtom(int kind) {
        this(kind, 0);
    }

    /**
     * Takes a new kind and reuses the source's script commands, spacing pairs and sub-node list by
     * reference rather than duplicating them. The accent is not carried over. Disposing either
     * atom therefore disposes the commands the other still holds.
     */
    MathAtom(MathAtom src, int kind) {
        super(kind);
        limitsMode = src.limitsMode;
        setNucleus(src.getNucleus());
        setSuperscript(src.getSuperscript());
        setSubscript(src.getSubscript());
        leftSpacing = src.leftSpacing;
        rightSpacing = src.rightSpacing;
        subNodes = src.subNodes;
    }

    int getLimitsMode() {
        return limitsMode;
    }

    void setLimitsMode(int limitsMode) {
        this.limitsMode = limitsMode;
    }

    Command getNucleus() {
        return scripts[0];
    }

    void setNucleus(Command value) {
        scripts[0] = value;
    }

    Command getSuperscript() {
        return scripts[1];
    }

    void setSuperscript(Command value) {
        scripts[1] = value;
    }

    Command getSubscript() {
        return scripts[2];
    }

    void setSubscript(Command value) {
        scripts[2] = value;
    }

    /**
     * Indexes 0, 1 and 2 address the nucleus, superscript and subscript. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    Command getScript(int index) {
        return scripts[index];
    }

    void setScript(int index, Command value) {
        scripts[index] = value;
    }

    TokenPair getLeftSpacing() {
        return leftSpacing;
    }

    void setLeftSpacing(TokenPair value) {
        leftSpacing = value;
    }

    TokenPair getRightSpacing() {
        return rightSpacing;
    }

    void setRightSpacing(TokenPair value) {
        rightSpacing = value;
    }

    Command getAccent() {
        return accent;
    }

    void setAccent(Command value) {
        accent = value;
    }

    /**
     * Reads and writes the same field as getLeftSpacing. writeAtom uses this accessor for kinds 30
     * and 31.
     */
    TokenPair getLeftSpacingAlias() {
        return leftSpacing;
    }

    void setLeftSpacingAlias(TokenPair value) {
        leftSpacing = value;
    }

    // Kinds 16..29 are the atoms that carry a nucleus.
    boolean isSymbolAtom() {
        return getKind() >= 16 && getKind() < 30;
    }

    /**
     * Returns the held list itself, so changes made by the caller show in this atom.
     */
    GenericList<MathNode> getSubNodes() {
        return subNodes;
    }

    void setSubNodes(GenericList<MathNode> value) {
        subNodes = value;
    }

    @Override
    void write(ContentWriter writer) {
        throw new NotSupportedException3();
    }

    void writeAtom(ContentWriter writer, int indent, String prefix) {
        // Kind 25 and kinds outside 16 to 31 write no command name here. They still reach the
        // script output below.
        switch (getKind()) {
            case 16:
                writer.writeEscaped("mathord");
                break;
            case 17:
                writer.writeEscaped("mathop");
                break;
            case 18:
                writer.writeEscaped("mathbin");
                break;
            case 19:
                writer.writeEscaped("mathrel");
                break;
            case 20:
                writer.writeEscaped("mathopen");
                break;
            case 21:
                writer.writeEscaped("mathclose");
                break;
            case 22:
                writer.writeEscaped("mathpunct");
                break;
            case 23:
                writer.writeEscaped("mathinner");
                break;
            case 24:
                writer.writeEscaped("radical");
                // A radical also writes its left spacing pair right after the command name.
                leftSpacing.writeTo(writer);
                break;
            case 26:
                writer.writeEscaped("underline");
                break;
            case 27:
                writer.writeEscaped("overline");
                break;
            case 28:
                ((FamilyCommand) accent).write(writer);
                break;
            case 29:
                writer.writeEscaped("vcenter");
                break;
            case 30:
                writer.writeEscaped("left");
                getLeftSpacingAlias().writeTo(writer);
                break;
            case 31:
                writer.writeEscaped(limitsMode == 0 ? "right" : "middle");
                getLeftSpacingAlias().writeTo(writer);
                break;
        }
        // Only kinds below 30 write a limits keyword and the nucleus. Kinds 30 and 31 write just
        // their scripts.
        if (getKind() < 30) {
            if (limitsMode != 0)
                writer.writeEscaped(limitsMode == 1 ? "limits" : "nolimits");
            // Each field is tagged with the prefix plus '.', '^' or '_', so a prefix of x yields
            // x., x^ and x_.
            writer.writeField(getNucleus(), prefix + '.', indent);
        }
        writer.writeField(getSuperscript(), prefix + '^', indent);
        writer.writeField(getSubscript(), prefix + '_', indent);
    }

    @Override
    public void dispose() {
        getNucleus().dispose();
        getSuperscript().dispose();
        getSubscript().dispose();
        leftSpacing.release();
        rightSpacing.release();
    }

    @Override
    MathNode copy() {
        throw new NotSupportedException3();
    }

    static MathAtom create() {
        return new MathAtom(16, 0);
    }
}
