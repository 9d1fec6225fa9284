/*
 * Holds eight static lookup tables, each translating one small integer code into another. Every
 * table is filled once in the class's static initializer, and the class has no methods, so callers
 * read the public fields directly.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

/**
 * Static code lookup tables.
 */
class ShapeLookupTables {

    /**
     * Maps keys 0 through 11 to a byte flag: key 0 gives -1, keys 2 and 8 through 11 give 1, and
     * keys 1 and 3 through 7 give 0.
     */
    public static final Dictionary<Integer, Byte> shapeTypeFlags = new Dictionary<>();

    /**
     * Maps keys 0 through 3; keys 0 and 3 both give -1, so a result of -1 cannot tell those two
     * keys apart.
     */
    public static final Dictionary<Integer, Byte> fillModeCodes = new Dictionary<>();

    /**
     * Maps keys 0 through 8; key 0 gives -1 and each other key gives its own value, e.g. key 4
     * gives 7.
     */
    public static final Dictionary<Integer, Byte> adjustCodeValues = new Dictionary<>();

    /**
     * Maps keys 0 through 6; keys 1 and 2 share 0, and keys 3 and 4 share 2.
     */
    public static final Dictionary<Integer, Byte> connectorCodes = new Dictionary<>();

    /**
     * Has entries for keys 1 through 16 except 12; several keys share a value, e.g. 2, 4 and 10
     * all give 1, and 7 and 9 both give 9.
     */
    public static final Dictionary<Integer, Byte> presetTypeCodes = new Dictionary<>();

    /**
     * Each byte key from -1 through 8 maps to that key plus one, e.g. -1 gives 0 and 8 gives 9.
     */
    public static final Dictionary<Byte, Integer> codeToOrdinal = new Dictionary<>();

    /**
     * Keys 0 through 15 map to integer codes; this is not the inverse of codeToOrdinal, since keys
     * 8, 11, 12 and 13 all give 2.
     */
    public static final Dictionary<Byte, Integer> ordinalToCode = new Dictionary<>();

    /**
     * Maps keys -1 through 4 to integers; keys 3 and 4 both give 6.
     */
    public static final Dictionary<Integer, Integer> arrowTypeCodes = new Dictionary<>();

    static {
        // Each key is set exactly once per table, so no later line overwrites an earlier entry
        // even though keys are not inserted in order.
        shapeTypeFlags.set_Item(0, (byte) -1);

        shapeTypeFlags.set_Item(2, (byte) 1);
        shapeTypeFlags.set_Item(3, (byte) 0);

        shapeTypeFlags.set_Item(4, (byte) 0);
        shapeTypeFlags.set_Item(5, (byte) 0);
        shapeTypeFlags.set_Item(6, (byte) 0);
        shapeTypeFlags.set_Item(7, (byte) 0);

        shapeTypeFlags.set_Item(8, (byte) 1);
        shapeTypeFlags.set_Item(9, (byte) 1);
        shapeTypeFlags.set_Item(10, (byte) 1);
        shapeTypeFlags.set_Item(11, (byte) 1);

        shapeTypeFlags.set_Item(1, (byte) 0);

        fillModeCodes.set_Item(0, (byte) -1);
        fillModeCodes.set_Item(2, (byte) 1);

        fillModeCodes.set_Item(1, (byte) 0);

        fillModeCodes.set_Item(3, (byte) -1);

        adjustCodeValues.set_Item(0, (byte) -1);

        adjustCodeValues.set_Item(4, (byte) 7);
        adjustCodeValues.set_Item(6, (byte) 11);
        adjustCodeValues.set_Item(7, (byte) 13);
        adjustCodeValues.set_Item(3, (byte) 5);

        adjustCodeValues.set_Item(5, (byte) 9);
        adjustCodeValues.set_Item(1, (byte) 0);

        adjustCodeValues.set_Item(2, (byte) 2);
        adjustCodeValues.set_Item(8, (byte) 15);

        connectorCodes.set_Item(0, (byte) -1);

        connectorCodes.set_Item(1, (byte) 0);
        connectorCodes.set_Item(2, (byte) 0);
        connectorCodes.set_Item(3, (byte) 2);

        connectorCodes.set_Item(4, (byte) 2);

        connectorCodes.set_Item(5, (byte) 1);
        connectorCodes.set_Item(6, (byte) 3);

        presetTypeCodes.set_Item(7, (byte) 9);
        presetTypeCodes.set_Item(15, (byte) 4);

        presetTypeCodes.set_Item(14, (byte) 6);
        presetTypeCodes.set_Item(5, (byte) 15);

        presetTypeCodes.set_Item(13, (byte) 7);
        presetTypeCodes.set_Item(11, (byte) 14);

        presetTypeCodes.set_Item(6, (byte) 8);
        presetTypeCodes.set_Item(9, (byte) 9);

        presetTypeCodes.set_Item(2, (byte) 1);
        presetTypeCodes.set_Item(10, (byte) 1);

        presetTypeCodes.set_Item(16, (byte) 5);
        presetTypeCodes.set_Item(3, (byte) 3);

        presetTypeCodes.set_Item(8, (byte) 10);
        presetTypeCodes.set_Item(4, (byte) 1);

        presetTypeCodes.set_Item(1, (byte) 0);

        // The byte casts make these keys box as Byte, matching the declared key type, while the
        // int values box as Integer.
        codeToOrdinal.set_Item((byte) -1, 0);
        codeToOrdinal.set_Item((byte) 7, 8);
        codeToOrdinal.set_Item((byte) 6, 7);

        codeToOrdinal.set_Item((byte) 8, 9);
        codeToOrdinal.set_Item((byte) 4, 5);

        codeToOrdinal.set_Item((byte) 3, 4);
        codeToOrdinal.set_Item((byte) 5, 6);

        codeToOrdinal.set_Item((byte) 1, 2);
        codeToOrdinal.set_Item((byte) 0, 1);

        codeToOrdinal.set_Item((byte) 2, 3);

        ordinalToCode.set_Item((byte) 1, 2);
        ordinalToCode.set_Item((byte) 2, 1);

        ordinalToCode.set_Item((byte) 9, 7);
        ordinalToCode.set_Item((byte) 11, 2);

        ordinalToCode.set_Item((byte) 4, 15);
        ordinalToCode.set_Item((byte) 12, 2);

        ordinalToCode.set_Item((byte) 6, 14);
        ordinalToCode.set_Item((byte) 7, 13);

        ordinalToCode.set_Item((byte) 13, 2);
        ordinalToCode.set_Item((byte) 8, 2);

        ordinalToCode.set_Item((byte) 15, 5);
        ordinalToCode.set_Item((byte) 14, 11);

        ordinalToCode.set_Item((byte) 5, 16);
        ordinalToCode.set_Item((byte) 3, 3);

        ordinalToCode.set_Item((byte) 10, 8);
        ordinalToCode.set_Item((byte) 0, 1);

        arrowTypeCodes.set_Item(1, 5);
        arrowTypeCodes.set_Item(3, 6);
        arrowTypeCodes.set_Item(4, 6);
        arrowTypeCodes.set_Item(0, 3);
        arrowTypeCodes.set_Item(-1, 0);
        arrowTypeCodes.set_Item(2, 4);
    }
}
