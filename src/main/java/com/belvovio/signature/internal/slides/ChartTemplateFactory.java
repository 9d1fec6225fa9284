/*
 * Builds a fixed preset geometry for a chart shape from literal tables: five named guide formulas,
 * four path entries, three path command lists and two connection sites, with no adjust values.
 * Each call allocates new arrays and a new PresetGeometry, so no instance is shared between
 * callers.
 */
package com.belvovio.signature.internal.slides;

/**
 * Factory class for creating template for Chart shape.
 */
class ChartTemplateFactory {

    /**
     * Creates preset geometry for Chart shape.
     *
     * @return PresetGeometry instance with configured parameters
     */
    public static PresetGeometry create() {
        // Arguments go in constructor order: adjust values, guides, path entries, a null slot,
        // command lists, then the two connection sites, and the long constants are passed through
        // as given. The first and third command lists share the same five command bytes and
        // coordinate table and pass 1 and 1 as the two long arguments after it. The second list
        // has four commands, coordinates up to 8 and passes 8 and 8. Their trailing byte and two
        // flags are (1, false, false), (0, true, false) and (0, true, true).
        return new PresetGeometry(
                new AdjustValue[0],
                new GuideFormula[]
                {
                        new GuideFormula("x2", (byte)0, -27273042329602L, 7, 8, false),
                        new GuideFormula("3cd4", (byte)0, -27273042329601L, 3, 4, true),
                        new GuideFormula("cd2", (byte)0, -27273042329601L, 1, 2, true),
                        new GuideFormula("cd4", (byte)0, -27273042329601L, 1, 4, true),
                        new GuideFormula("wd8", (byte)0, -27273042329602L, 1, 8, true)
                },
                new PresetGeometryPath[]
                {
                        new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329613L),
                        new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329614L),
                        new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329615L),
                        new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L)
                },
                null,
                new PathCommandList[]
                {
                        new PathCommandList(
                                new byte[] {(byte)1, (byte)2, (byte)2, (byte)2, (byte)0},
                                new long[] { 0L, 0L, 1L, 0L, 1L, 1L, 0L, 1L },
                                1L,
                                1L,
                                (byte)1,
                                false,
                                false),
                        new PathCommandList(
                                new byte[] {(byte)1, (byte)2, (byte)1, (byte)2},
                                new long[] { 1L, 0L, 1L, 8L, 7L, 0L, 7L, 8L },
                                8L,
                                8L,
                                (byte)0,
                                true,
                                false),
                        new PathCommandList(
                                new byte[] {(byte)1, (byte)2, (byte)2, (byte)2, (byte)0},
                                new long[] { 0L, 0L, 1L, 0L, 1L, 1L, 0L, 1L },
                                1L,
                                1L,
                                (byte)0,
                                true,
                                true)
                },
                new ConnectionSite(-27273042329616L, -27273042329609L),
                new ConnectionSite(-27273042329612L, -27273042329611L)
        );
    }
}
