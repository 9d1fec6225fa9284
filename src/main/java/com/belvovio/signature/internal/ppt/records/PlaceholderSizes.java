/*
 * Maps a placeholder type code from 0 to 26 to a fixed size, and reads the second argument only
 * for types 2, 14 and 18 to 24.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class PlaceholderSizes {
    public static int getPlaceholderSize(int type, int oee) {
        // For example, type 15 returns 6 and type 2 with oee 1 returns 7; for every other type oee
        // is ignored.
        switch (type) {
            case 0:
                return 4;
            case 1:
            case 13:
                return 0;
            case 2:
            case 14:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                // Here oee picks the size: 0 gives 1, 1 gives 7 and 2 gives 8; any other value
                // throws with the parameter name size.
                switch (oee) {
                    case 0:
                        return 1;
                    case 1:
                        return 7;
                    case 2:
                        return 8;
                    default:
                        throw new ArgumentOutOfRangeException("size");
                }
            case 3:
            case 15:
                return 6;
            case 4:
            case 16:
                return 5;
            case 5:
            case 10:
            case 17:
            case 25:
            case 26:
                return 4;
            case 6:
            case 11:
            case 12:
                return 2;
            case 7:
            case 8:
            case 9:
                return 4;
            default:
                // Negative codes and codes above 26 throw.
                throw new ArgumentOutOfRangeException("placeholderType");
        }
    }
}
