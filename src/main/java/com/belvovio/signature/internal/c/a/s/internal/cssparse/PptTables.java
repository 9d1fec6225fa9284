/*
 * Exposes V4Header's two int tables under a second name, sharing the same arrays.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

public final class PptTables
{
    public static final int[] primaryTable = V4Header.primaryTable;

    public static final int[] secondaryTable = V4Header.secondaryTable;
}
