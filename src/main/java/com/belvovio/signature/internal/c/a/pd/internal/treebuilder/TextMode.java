package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class TextMode extends InsertionMode {
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder treeBuilder) {
        switch (token.getType()) {
            case 2:
                Token.CharacterToken current = (Token.CharacterToken) token;
                if (current.isSingleChar('\u0000')) {
                    treeBuilder.reportUnexpectedToken(this);
                    return false;
                } else {
                    treeBuilder.getTableContext().addItem(current.getData());
                    return true;
                }
            default:
                if (!treeBuilder.getTableContext().isEmpty()) {
                    for (String characters : treeBuilder.getTableContext()) {
                        Token.CharacterToken token1 = Token.CharacterToken.POOL.obtain();
                        token1.appendString(characters);
                        tableMode.processOther(token1, treeBuilder);
                        Token.recycle(token1);
                    }
                } else {
                    for (String characters : treeBuilder.getTableContext()) {
                        Token.CharacterToken token1 = Token.CharacterToken.POOL.obtain();
                        token1.appendString(characters);
                        treeBuilder.processToken(token1);
                        Token.recycle(token1);
                    }
                }

                treeBuilder.restoreOriginalMode();
                return treeBuilder.processToken(token);
        }
    }
}
