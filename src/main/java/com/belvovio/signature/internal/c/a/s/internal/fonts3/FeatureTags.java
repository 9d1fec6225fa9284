/*
 * Fixed table of fifteen feature entries, each a NameRecord built from a four-letter tag string
 * and two numeric values. The array keeps the declaration order.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FeatureTags {
    /**
     * The third constructor argument differs across all fifteen entries, and each tag appears
     * once.
     */
    public static final NameRecord[] FEATURES = new NameRecord[]{
            new NameRecord("ccmp", 1667460464L, 134217728L),
            new NameRecord("isol", 1769172844L, 2147483648L),
            new NameRecord("fina", 1718185569L, 1073741824L),
            new NameRecord("medi", 1835361385L, 268435456L),
            new NameRecord("init", 1768843636L, 536870912L),
            new NameRecord("rlig", 1919707495L, 67108864L),
            new NameRecord("calt", 1667329140L, 33554432L),
            new NameRecord("liga", 1818847073L, 16777216L),
            new NameRecord("dlig", 1684826471L, 8388608L),
            new NameRecord("cswh", 1668511592L, 4194304L),
            new NameRecord("mset", 1836279156L, 2097152L),
            new NameRecord("curs", 1668641395L, 1048576L),
            new NameRecord("kern", 1801810542L, 524288L),
            new NameRecord("mark", 1835102827L, 262144L),
            new NameRecord("mkmk", 1835756907L, 131072L)};
}
