/*
 * Maps IME mode keywords such as noControl or hiragana to int codes and back through one static
 * KeywordEnumTable; parseImeMode returns 0 for any keyword the table lacks instead of throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.KeywordEnumTable;

public class ImeMode
{

    private static final KeywordEnumTable VALUES;
    
    public ImeMode()
    {
    }

    public static int parseImeMode(String value)
    {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatImeMode(int value)
    {
        return VALUES.nameAt(value);
    }

    static 
    {
        VALUES = new KeywordEnumTable(1, new String[] {
            "noControl", "off", "on", "disabled", "hiragana", "fullKatakana", "halfKatakana", "fullAlpha", "halfAlpha", "fullHangul", 
            "halfHangul"
        });
    }
}
