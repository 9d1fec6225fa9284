/*
 * Converts Position constants to and from the keywords top, center, bottom, left and right,
 * putting vertical and horizontal sides in one enum with a single shared "center". Parsing
 * lowercases the text and switches on its table index, printing switches on getValue(), and the
 * EnumValue overrides cast and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.Position;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class PositionKeywords extends AbstractHandler {
    /**
     * Position n is the keyword toKeyword returns for value n.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "top", "center", "bottom", "left", "right"
    );

    public String toKeyword(Position position) {
        switch (position.getValue()) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "Left" lowercases to index 3 and stores Position.LEFT in ret[0]; ret must have a first slot.
     * Unlisted text throws ArgumentException2 with "token" rather than returning false.
     */
    public boolean parseKeyword(String text, Position[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 4:
                ret[0] = Position.RIGHT;
                return true;
            case 3:
                ret[0] = Position.LEFT;
                return true;
            case 2:
                ret[0] = Position.BOTTOM;
                return true;
            case 1:
                ret[0] = Position.CENTER;
                return true;
            case 0:
                ret[0] = Position.TOP;
                return true;
        }
        throw new ArgumentException2("token");
    }

    /**
     * The cast needs an array whose runtime type is Position[].
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (Position[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((Position) value);
    }
}
