/*
 * Wraps the characters collected from its children in Unicode directional formatting marks, chosen
 * from the direction and unicode-bidi kinds that bindProperties stores. bindProperties must run
 * before wrapChildren, because the getters only return those stored kinds.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.text.CharacterToken;

/**
 Formatting object for overriding the bidirectional algorithm.

 */
public class BidiOverride extends LayoutStyle {
    private LengthValue startBorder;
    private LengthValue endBorder;
    private int unicodeBidi;
    private int direction;

    public BidiOverride(FoContext parent) {
        super(parent);
    }

    @Override
    public void bindProperties(FoPropertyList styles) {
        super.bindProperties(styles);
        startBorder = styles.get(141);
        endBorder = styles.get(265);
        // Only the kinds are kept, and wrapChildren compares them with fixed codes.
        unicodeBidi = styles.get(86).getKind();
        direction = styles.get(255).getKind();
    }

    public final int getUnicodeBidi() {
        return unicodeBidi;
    }

    public final int getDirection() {
        return direction;
    }

    @Override
    public String getName() {
        return "bidi-override";
    }

    @Override
    public int getElementType() {
        return 2;
    }

    // Surrounds the children's characters with Unicode bidi override marks.
    @Override
    protected Stack<CharacterToken> wrapChildren(Stack<CharacterToken> tokens, CharacterToken target) {
        // A zero mark means no mark is written. Any direction other than 15 or 38 leaves both at
        // zero, so the children are collected without wrapping.
        int begin = 0;
        int end = 0;
        int dir = getDirection();
        int uni = getUnicodeBidi();
        // Direction 15 picks override marks and 38 picks embedding marks. A unicode-bidi kind of
        // 122 picks U+202E or U+202B, and any other kind picks U+202D or U+202A; both cases close
        // with U+202C.
        if (dir == 15) {
            begin = uni == 122 ? 0x202E : 0x202D;
            end = 0x202C;
        }
        else if (dir == 38) {
            begin = uni == 122 ? 0x202B : 0x202A;
            end = 0x202C;
        }
        // With no target, nothing is appended or collected and the stack comes back unchanged.
        if (target != null) {
            if (begin != 0)
                target.append((char) begin, this);
            FoContext.ChildCursor cursor = getChildren();
            while (cursor != null && cursor.moveNext()) {
                FoContext node = (FoContext) cursor.getCurrent();
                // collectCharacters may hand back a different stack, so the result is reassigned
                // for the next child and for the return.
                tokens = node.collectCharacters(tokens);
            }
            if (end != 0)
                target.append((char)end, this);
        }

        return tokens;
    }
}
