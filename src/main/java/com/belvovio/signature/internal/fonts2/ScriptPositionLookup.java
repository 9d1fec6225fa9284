package com.belvovio.signature.internal.fonts2;

/**
 * Script position values
 */
public class ScriptPositionLookup {
    private static String[] names = {"Superior", "Normal", "Inferior"};
    private static int[] values = {-1, 0, 1};

    /**
     * Script position value for an index
     *
     * @param index script position index
     * @return script position value
     */
    public static int getValue(int index) {
        return values[index];
    }
}
