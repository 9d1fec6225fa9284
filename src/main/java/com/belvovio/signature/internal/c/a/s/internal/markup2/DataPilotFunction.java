package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Maps data pilot value names to their indexes and back.
 */
public class DataPilotFunction {
    /**
     The table of allowed names.
     */
    private static final NameTable table = new NameTable(
            1,
            new String[]{
            "none",
            "member-difference",
            "member-percentage",
            "member-percentage-difference",
            "running-total",
            "row-percentage",
            "column-percentage",
            "total-percentage",
            "index"
            }
    );

    /**
     Get the `DataPilotFunction` value represented by a string.
     @param
     name The string.
     @return The value, or 0 for an unknown name.
     */
    public static int parse(String name) {
        // 0 means the name was not found. It is not the value of "none", which is a real table
        // entry with its own index.
        return table.contains(name) ? table.indexOf(name) : 0;
    }

    /**
     Convert the `DataPilotFunction` value to a string.
     @param
     value The value.
     @return The string.
     */
    public static String format(int value) {
        return table.nameAt(value);
    }
}
