/*
 * Builds a second fixed preset geometry description from literals through one static factory,
 * using the same constructor layout as the other preset data holder but different tables. Each
 * call creates fresh arrays and a fresh PresetGeometry. It supplies one adjust value, twenty-two
 * guide formulas, six path entries, one shadow entry, a single path data item and two connection
 * sites.
 */
package com.belvovio.signature.internal.slides;

/**
 * Stateless, package-private holder for the factory below.
 */
class PresetGeometryDataAlt
{
    /**
     * Returns a new geometry on every call; the result depends on no input or shared state.
     */
    public static PresetGeometry createGeometry()
    {
        // The adjust value adj starts at 25000. Guides keep the array order written here, so x6
        // and x5 come before x3 and x4 despite their names. The four trailing guides wd2, 3cd4,
        // cd4 and cd2 are the only ones passing true as the last argument. The one path data item
        // has five command bytes and eight long values and passes true for both trailing flags.
        // Unlike the other holder, the shadow entry places Long.MAX_VALUE in its fifth to seventh
        // slots.
        return new PresetGeometry(
            new AdjustValue[] {
                new AdjustValue("adj", 25000L)
            },
            new GuideFormula[] {
                new GuideFormula("maxAdj", (byte) 0, 100000L, (-27273042329602L), (-27273042329604L), false),
                new GuideFormula("a", (byte) 11, 0L, 27273042316901L, (-27273042329612L), false),
                new GuideFormula("x1", (byte) 0, (-27273042329604L), (-27273042329613L), 200000L, false),
                new GuideFormula("x2", (byte) 0, (-27273042329604L), (-27273042329613L), 100000L, false),
                new GuideFormula("x6", (byte) 1, (-27273042329610L), 0L, (-27273042329614L), false),
                new GuideFormula("x5", (byte) 1, (-27273042329610L), 0L, (-27273042329615L), false),
                new GuideFormula("x3", (byte) 0, (-27273042329617L), 1L, 2L, false),
                new GuideFormula("x4", (byte) 1, (-27273042329610L), 0L, (-27273042329618L), false),
                new GuideFormula("il", (byte) 0, (-27273042329630L), (-27273042329613L), (-27273042329612L), false),
                new GuideFormula("q1", (byte) 0, 5L, (-27273042329613L), (-27273042329612L), false),
                new GuideFormula("q2", (byte) 2, 1L, (-27273042329621L), 12L, false),
                new GuideFormula("ildup0", (byte) 0, (-27273042329622L), (-27273042329602L), 1L, false),
                new GuideFormula("it", (byte) 0, (-27273042329622L), (-27273042329603L), 1L, false),
                new GuideFormula("ir", (byte) 1, (-27273042329610L), 0L, (-27273042329623L), false),
                new GuideFormula("ib", (byte) 1, (-27273042329611L), 0L, (-27273042329624L), false),
                new GuideFormula("q3", (byte) 0, (-27273042329603L), (-27273042329606L), (-27273042329615L), false),
                new GuideFormula("y1", (byte) 11, 0L, (-27273042329627L), (-27273042329603L), false),
                new GuideFormula("y2", (byte) 1, (-27273042329611L), 0L, (-27273042329628L), false),
                new GuideFormula("wd2", (byte) 0, (-27273042329602L), 1L, 2L, true),
                new GuideFormula("3cd4", (byte) 0, (-27273042329601L), 3L, 4L, true),
                new GuideFormula("cd4", (byte) 0, (-27273042329601L), 1L, 4L, true),
                new GuideFormula("cd2", (byte) 0, (-27273042329601L), 1L, 2L, true),
            },
            new PresetGeometryPath[] {
                new PresetGeometryPath((-27273042329606L), (-27273042329629L), (-27273042329631L)),
                new PresetGeometryPath((-27273042329619L), (-27273042329609L), (-27273042329631L)),
                new PresetGeometryPath((-27273042329616L), (-27273042329607L), 0L),
                new PresetGeometryPath((-27273042329618L), (-27273042329611L), (-27273042329632L)),
                new PresetGeometryPath((-27273042329606L), (-27273042329628L), (-27273042329632L)),
                new PresetGeometryPath((-27273042329614L), (-27273042329607L), (-27273042329633L)),
            },
            new ShadowEffect2[] {
                new ShadowEffect2(false, 27273042316901L, 0L, (-27273042329612L), Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, (-27273042329615L), (-27273042329609L)),
            },
            new PathData[] {
                new PathData(new byte[] {1, 2, 2, 2, 0}, new long[] { (-27273042329608L), (-27273042329611L), (-27273042329615L), (-27273042329609L), (-27273042329610L), (-27273042329609L), (-27273042329617L), (-27273042329611L)}, 0L, 0L, (byte) 1, true, true),
            },
            new ConnectionSite((-27273042329623L), (-27273042329624L)),
            new ConnectionSite((-27273042329625L), (-27273042329626L)));
    }
}
