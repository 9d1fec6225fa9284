/*
 * Node of type 6 for a ligature: a glyph CharNode built from the code and character, the list of
 * component CharNodes, and a componentCount that controls the bar marks when printing. copy
 * rebuilds the components through copyAll, while dispose empties the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class LigatureNode extends MathNode {
    final CharNode glyph;
    int componentCount;
    final GenericList<CharNode> components;

    LigatureNode(int code, char character, GenericList<CharNode> components) {
        super(6);
        glyph = new CharNode(code, character);
        this.components = components;
    }

    static CharNode newGlyph(char code) {
        return new CharNode(-1, code);
    }

    @Override
    void write(ContentWriter writer) {
        writer.printCharNode(glyph).print(" (ligature ");
        // A count above 1 prints a leading '|', and an odd count prints a trailing one. So 3
        // prints both bars, 2 prints only the leading bar, and 1 prints only the trailing bar.
        if (componentCount > 1)
            writer.printChar('|');

        writer.printCode(glyph.code);
        writer.printList(components);

        if (MathUtils.isOdd(componentCount))
            writer.printChar('|');

        writer.printChar(')');
    }

    @Override
    public void dispose() {
        // The list is the very object given to the constructor, so clearing it empties the
        // caller's list as well.
        components.clear();
    }

    @Override
    MathNode copy() {
        LigatureNode copy = new LigatureNode(glyph.code, glyph.character, this.<CharNode>copyAll(components));
        copy.componentCount = componentCount;

        return copy;
    }
}
