package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/** 
 The class provides methods for work with enumeration of Direction. 
*/
public class Direction2 {
    private static final NameTable DIRECTIONS = new NameTable(1, new String[] {"left", "right", "up", "down"});

    /** 
     Parses the direction. 
     @param direction The direction. 
     @return The parsed direction. 
    */
    public static int parseDirection(String direction) {
        // An unrecognised direction maps to 0 rather than causing a failure, so it parses the same
        // as the direction at index 0.
        return DIRECTIONS.contains(direction) ? DIRECTIONS.indexOf(direction) : ((int)0);
    }

    /** 
     Formats the direction. 
     @param direction The direction. 
     @return The direction string. 
    */
    public static String formatDirection(int direction) {
        // This is the reverse of parseDirection for any index the table holds.
        return DIRECTIONS.nameAt(direction);
    }


}
