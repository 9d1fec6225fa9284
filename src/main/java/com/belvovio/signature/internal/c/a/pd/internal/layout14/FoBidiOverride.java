/*
 * Models a bidi-override formatting object. applyProperties reads its direction and unicode-bidi
 * codes, and appendText wraps the text collected from its children in directional control
 * characters. appendText picks a prefix and a suffix from those two codes, then walks the child
 * iterator so that each child collects into the marker stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class FoBidiOverride extends FoInline {
    private Value properties;
    private int direction;
    private int unicodeBidi;

    public FoBidiOverride(StyleValue parent) {
        super(parent);
    }

    @Override
    public void applyProperties(PropertyResolver resolver) {
        super.applyProperties(resolver);
        this.properties = resolver.resolveValue(206);
        this.direction = resolver.resolveValue(61).asInt();
        this.unicodeBidi = resolver.resolveValue(198).asInt();
    }

    public int getDirection() {
        return this.direction;
    }

    public int getUnicodeBidiValue() {
        return this.unicodeBidi;
    }

    @Override
    public String getName() {
        return "bidi-override";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected Stack2<TextBuilder> appendText(Stack2<TextBuilder> markers, TextBuilder sink) {
        int prefixChar = 0;
        int suffixChar = 0;
        int bidiMode = getUnicodeBidiValue();
        int textDirection = getDirection();
        // Any unicode-bidi code other than 15 or 38 leaves both characters at 0, so the children
        // are collected with no wrapping.
        if (bidiMode == 15) {
            // RLO / LRO, closed by PDF
            prefixChar = textDirection == 122 ? 8238 : 8237;
            suffixChar = 8236;
        } else if (bidiMode == 38) {
            // RLE / LRE, closed by PDF
            prefixChar = textDirection == 122 ? 8235 : 8234;
            suffixChar = 8236;
        }
        // With a null sink nothing is appended and the children are not visited; markers comes
        // back unchanged.
        if (sink != null) {
            if (prefixChar != 0) {
                sink.append((char) prefixChar, this);
            }
            // Children write through collectText with the markers stack, not through sink; each
            // returned stack is passed on to the next child.
            StyleValue.ChildIterator current = getChildIterator();
            while (current != null && current.moveNext()) {
                markers = ((StyleValue) current.getCurrent()).collectText(markers);
            }
            if (suffixChar != 0) {
                sink.append((char) suffixChar, this);
            }
        }
        return markers;
    }
}
