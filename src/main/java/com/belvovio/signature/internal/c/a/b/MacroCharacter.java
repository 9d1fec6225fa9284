package com.belvovio.signature.internal.c.a.b;

/**
 * This enumerator contains options of MacroCharacter.
 */
public enum MacroCharacter
{
    NONE(0), 
    MACRO_05(5), 
    MACRO_06(6);

    private int value;

    MacroCharacter(int value)
    {
        this.value = value;
    }

    /**
     * Returns int value of MacroCharacter enum
     */
    public int getValue()
    {
        return value;
    }
    
    /**
     * Converts int to MacroCharacter
     */
    public static MacroCharacter fromValue(int value)
    {
        // Linear search over the three constants. Only 0, 5 and 6 map, so 1 to 4 and all other
        // ints throw.
        for (MacroCharacter e : MacroCharacter.values()) {
            if (e.value == value) {
                return e;
            }
        }
        throw new IllegalArgumentException();
    }
}
