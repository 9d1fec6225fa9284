/*
 * Properties for math object type 21, kept as keyed values in the inherited store: each getter
 * reads its key with a default, and each setter calls setOrRemove with a flag that is false for
 * the character ∫, for a false boolean and for a spacing of -1.
 */
package com.belvovio.signature.internal.layout5;

final class MathTextProperties extends ChildNode {
    @Override
    final boolean acceptsNode(Node node) {
        if (super.acceptsNode(node)) {
            return true;
        }

        // Besides what the base accepts, a node of type 35 is accepted only when its math part
        // reports object type 24 or 25.
        if (node.getNodeType() == 35) {
            final int type = ((OfficeMath) node).getMathPart().getMathObjectType();
            return type == 24 || type == 25;
        }

        return false;
    }

    @Override
    final int getMathObjectType() {
        return 21;
    }

    final char getCharacter() {
        // The casts assume the value or default stored under each key has the matching boxed type;
        // any other type throws ClassCastException.
        return (Character) getValueOrDefault(15045);
    }

    final void setCharacter(char unicode) {
        setOrRemove(15045, Character.valueOf(unicode), unicode != '∫');
    }

    final boolean isItalic() {
        return (Boolean) getValueOrDefault(15210);
    }

    final void setItalic(boolean value) {
        setOrRemove(15210, value, value);
    }

    final int getSpacing() {
        return (Integer) getValueOrDefault(15510);
    }

    final void setSpacing(int value) {
        setOrRemove(15510, value, value != -1);
    }

    final boolean isHidden() {
        return (Boolean) getValueOrDefault(15520);
    }

    final void setHidden(boolean value) {
        setOrRemove(15520, value, value);
    }

    final boolean isLocked() {
        return (Boolean) getValueOrDefault(15530);
    }

    final void setLocked(boolean value) {
        setOrRemove(15530, value, value);
    }
}
