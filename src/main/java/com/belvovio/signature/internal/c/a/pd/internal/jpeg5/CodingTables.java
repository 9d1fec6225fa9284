/*
 * Holds two 64-entry byte tables as public static fields. Since they are not final, any code can
 * reassign them or change their entries, and every reader sees the change because one copy is
 * shared process-wide.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg5;

public class CodingTables {
    /// The primary table
    public static byte[] primaryTable =
            {
                    2, 2, 2, 2, 3, 4, 5, 6, 2, 2, 2, 2, 3, 4, 5, 6, 2, 2, 2, 2, 4, 5, 7, 9, 2, 2, 2, 4, 5, 7, 9, 12,
                    3, 3, 4, 5, 8, 10, 12, 12, 4, 4, 5, 7, 10, 12, 12, 12, 5, 5, 7, 9, 12, 12, 12, 12, 6, 6, 9, 12, 12, 12, 12, 12
            };

    /// The secondary table
    public static byte[] secondaryTable =
            {
                    7, 7, 13, 24, 20, 20, 17, 17, 7, 12, 16, 14, 14, 12, 12, 12, 13, 16, 14, 14, 12, 12, 12, 12, 24, 14, 14, 12, 12, 12, 12, 12,
                    20, 14, 12, 12, 12, 12, 12, 12, 20, 12, 12, 12, 12, 12, 12, 12, 17, 12, 12, 12, 12, 12, 12, 12, 17, 12, 12, 12, 12, 12, 12, 12
            };
}
