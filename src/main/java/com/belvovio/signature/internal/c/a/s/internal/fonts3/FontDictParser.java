/*
 * Parses an array definition in a font dictionary: matching starts at "array" and ends at "def",
 * "readonly def", or "ND" or "|-" followed by CR or LF. The keyword and interpreter children
 * report through visit, and each reported position is added as an entry of the current
 * StateHolder4, which reset replaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FontDictParser extends ContentParser {
    private StateHolder4 stateHolder;

    public final StateHolder4 getStateHolder() {
        return stateHolder;
    }

    public FontDictParser(FontStreamState state, ContentParser parent) {
        super(state, parent);
        setEnabled(true);
        startPatterns = new byte[][]{Encoding2.ascii().getBytes("array")};
        endPatterns = new byte[][]{Encoding2.ascii().getBytes("def"), Encoding2.ascii().getBytes("readonly def"), Encoding2.ascii().getBytes("ND\r"), Encoding2.ascii().getBytes("ND\n"), Encoding2.ascii().getBytes("|-\r"), Encoding2.ascii().getBytes("|-\n")};
        // The keyword parser must stay at index 0, since visit reaches it through that slot to
        // switch it off.
        super.setChildren(new PatternNode[]{
                new KeywordParser(state, this),
                new Type1Interpreter2(state, this)
        });
    }

    @Override
    public void reset() {
        stateHolder = new StateHolder4();
        super.reset();
    }

    @Override
    protected void advance(int index) {
        super.advance(index);
    }

    @Override
    public void visit(Object data) {
        Type1Interpreter2 proc;
        if ((proc = TypeHelper.<Type1Interpreter2>cast(data, Type1Interpreter2.class)) != null) {
            ((KeywordParser) super.getChildren()[0]).setActive(false);
            stateHolder.getState().addEntry(proc.getPosition());
        } else {
            KeywordParser kwd;
            if ((kwd = TypeHelper.<KeywordParser>cast(data, KeywordParser.class)) != null) {
                stateHolder.getState().addEntry(kwd.getPosition());
            }
        }

        super.visit(data);
    }
}
