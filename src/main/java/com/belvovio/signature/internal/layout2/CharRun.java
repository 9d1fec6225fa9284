/*
 * Holds one character as a layout element, with the offset, span and breaking flag fixed at
 * creation and readable afterward.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.CharHelper;

public class CharRun extends Element2
{
    protected char character;
    public boolean breaking;

    public CharRun(int offset, int span, char character, boolean breaking)
    {
        super(offset, span);
        this.character = character;
        this.breaking = breaking;
    }

    public final String getCharacterString()
    {
        return CharHelper.charToString(character);
    }

    public final boolean getBreaking()
    {
        return breaking;
    }
}
