/*
 * Builds a fixed preset geometry for a series shape from literal tables: three named guide
 * formulas, four path entries, a null slot, one path command list and two connection sites, with
 * no adjust values. Each call allocates fresh arrays.
 */
package com.belvovio.signature.internal.slides;

/**
 * Factory class for creating template for Series shape.
 */
class SeriesTemplateFactory {

    /**
     * Creates preset geometry for Series shape.
     *
     * @return PresetGeometry instance with configured parameters
     */
    public static PresetGeometry create() {
        // The single command list takes all eight coordinates from long constants rather than
        // small integers. It passes 0 for both long arguments that follow and ends with (1, true,
        // true). The two connection sites reuse that list's first and third coordinate pairs.
        return new PresetGeometry(
                new AdjustValue[0],
                new GuideFormula[]
                {
                        new GuideFormula("cd4", (byte)0, -27273042329601L, 1, 4, true),
                        new GuideFormula("cd2", (byte)0, -27273042329601L, 1, 2, true),
                        new GuideFormula("3cd4", (byte)0, -27273042329601L, 3, 4, true)
                },
                new PresetGeometryPath[]
                {
                        new PresetGeometryPath(-27273042329610L, -27273042329607L, 0L),
                        new PresetGeometryPath(-27273042329606L, -27273042329611L, -27273042329612L),
                        new PresetGeometryPath(-27273042329608L, -27273042329607L, -27273042329613L),
                        new PresetGeometryPath(-27273042329606L, -27273042329609L, -27273042329614L)
                },
                null,
                new PathCommandList[]
                {
                        new PathCommandList(
                                new byte[] {(byte)1, (byte)2, (byte)2, (byte)2, (byte)0},
                                new long[] { -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L },
                                0L,
                                0L,
                                (byte)1,
                                true,
                                true)
                },
                new ConnectionSite(-27273042329608L, -27273042329609L),
                new ConnectionSite(-27273042329610L, -27273042329611L)
        );
    }
}
