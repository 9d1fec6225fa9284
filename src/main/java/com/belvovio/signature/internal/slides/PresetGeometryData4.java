/*
 * Builds one fixed preset geometry description from literal tables and returns it from a single
 * static factory. Each call constructs new arrays and a new PresetGeometry, so a caller that
 * changes the result's arrays leaves later calls unaffected. The tables hold one adjust value, ten
 * guide formulas, four path entries, one shadow entry, two path data items and two connection
 * sites, passed in that order to the PresetGeometry constructor.
 */
package com.belvovio.signature.internal.slides;

/**
 * Package-private holder with no state; its only member is the static factory below.
 */
class PresetGeometryData4
{
    /**
     * Takes no input and reads no shared state: every value is a compile-time literal, so each
     * call yields an equal result apart from object identity.
     */
    public static PresetGeometry createGeometry()
    {
        // The single adjust value is named adj with default 16667. Among the guides, only 3cd4,
        // cd2 and cd4 pass true as the last argument; they share the same first operand and use
        // the pairs 3 and 4, 1 and 2, and 1 and 4. The first path data item has nine command bytes
        // and the second eight, each with 24 long values. The shadow entry carries Long.MAX_VALUE
        // in its second to fourth slots.
        return new PresetGeometry(
            new AdjustValue[] {
                new AdjustValue("adj", 16667L)
            },
            new GuideFormula[] {
                new GuideFormula("a", (byte) 11, 0L, 27273042316901L, 50000L, false),

                new GuideFormula("x1", (byte) 0, (-27273042329604L), (-27273042329612L), 100000L, false),
                new GuideFormula("x2", (byte) 1, (-27273042329610L), 0L, (-27273042329613L), false),
                new GuideFormula("y2", (byte) 1, (-27273042329611L), 0L, (-27273042329613L), false),
                new GuideFormula("il", (byte) 0, (-27273042329613L), 29289L, 100000L, false),
                new GuideFormula("ir", (byte) 1, (-27273042329610L), 0L, (-27273042329616L), false),
                new GuideFormula("ib", (byte) 1, (-27273042329611L), 0L, (-27273042329616L), false),
                new GuideFormula("3cd4", (byte) 0, (-27273042329601L), 3L, 4L, true),
                new GuideFormula("cd2", (byte) 0, (-27273042329601L), 1L, 2L, true),
                new GuideFormula("cd4", (byte) 0, (-27273042329601L), 1L, 4L, true),
            },
            new PresetGeometryPath[] {
                new PresetGeometryPath((-27273042329606L), (-27273042329609L), (-27273042329619L)),
                new PresetGeometryPath((-27273042329608L), (-27273042329607L), (-27273042329620L)),
                new PresetGeometryPath((-27273042329606L), (-27273042329611L), (-27273042329621L)),
                new PresetGeometryPath((-27273042329610L), (-27273042329607L), 0L),
            },
            new ShadowEffect2[] {
                new ShadowEffect2(
                    false,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    27273042316901L,
                    0L,
                    50000L,
                    (-27273042329608L),
                    (-27273042329613L)),
            },
            new PathData[] {
                new PathData(new byte[] {1, 3, 2, 3, 2, 3, 2, 3, 0}, new long[] { (-27273042329608L), (-27273042329613L), (-27273042329613L), (-27273042329613L), (-27273042329620L), (-27273042329621L), (-27273042329614L), (-27273042329609L), (-27273042329613L), (-27273042329613L), (-27273042329619L), (-27273042329621L), (-27273042329610L), (-27273042329615L), (-27273042329613L), (-27273042329613L), 0L, (-27273042329621L), (-27273042329613L), (-27273042329611L), (-27273042329613L), (-27273042329613L), (-27273042329621L), (-27273042329621L) },
                    0L, 0L, (byte) 1, false, false),
                new PathData(new byte[] {1, 3, 2, 3, 1, 3, 2, 3}, new long[] { (-27273042329613L), (-27273042329611L), (-27273042329613L), (-27273042329613L), (-27273042329621L), (-27273042329621L), (-27273042329608L), (-27273042329613L), (-27273042329613L), (-27273042329613L), (-27273042329620L), (-27273042329621L), (-27273042329614L), (-27273042329609L), (-27273042329613L), (-27273042329613L), (-27273042329619L), (-27273042329621L), (-27273042329610L), (-27273042329615L), (-27273042329613L), (-27273042329613L), 0L, (-27273042329621L)},
                    0L, 0L, (byte) 0, true, true),
            },
            new ConnectionSite((-27273042329616L), (-27273042329616L)),
            new ConnectionSite((-27273042329617L), (-27273042329618L)));
    }
}
