/*
 * Keeps a static table from integer ids to ShapeGeometry7 definitions, filled once by the class
 * initializer and read through lookup. Only id 76 is registered here, and lookup returns null for
 * any other id, as HashMap.get does.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class RecordRegistry {
    /**
     * Raw map keyed by boxed Integer ids; register and lookup are its only accessors.
     */
    private static HashMap registry;

    static {
        RecordRegistry.registry = new HashMap();
        // The geometry is built from these parts: an empty NamedValue array, fourteen named
        // Formula entries each with a byte code and three long operands, and two CellKeyValue
        // entries. These are followed by a null, one PathCommand2 built from command bytes and a
        // long operand list, and two ConnectionSite values.
        RecordRegistry.register(76,
                new ShapeGeometry7(
                        new NamedValue[0],
                        new Formula[]{
                                new Formula("dx1", (byte) 0, -27273042329602L, 49L, 48L, false),
                                new Formula("dx2", (byte) 0, -27273042329602L, 10L, 48L, false),
                                new Formula("x1", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),
                                new Formula("x2", (byte) 1, -27273042329606L, 0L, -27273042329613L, false),
                                new Formula("x3", (byte) 1, -27273042329606L, -27273042329613L, 0L, false),
                                new Formula("x4", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
                                new Formula("y1", (byte) 1, -27273042329609L, 0L, -27273042329622L, false),
                                new Formula("il", (byte) 0, -27273042329602L, 1L, 6L, false),
                                new Formula("ir", (byte) 0, -27273042329602L, 5L, 6L, false),
                                new Formula("ib", (byte) 0, -27273042329603L, 2L, 3L, false),
                                new Formula("hd3", (byte) 0, -27273042329603L, 1L, 3L, true),
                                new Formula("hd4", (byte) 0, -27273042329603L, 1L, 4L, true),
                                new Formula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                                new Formula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        }, new CellKeyValue[]{
                        new CellKeyValue(-27273042329606L, -27273042329623L, -27273042329624L),
                        new CellKeyValue(-27273042329606L, -27273042329611L, -27273042329625L),
                }, null, new PathCommand2[]{
                        new PathCommand2(new byte[]{1, 5, 5, 0}, new long[]{
                                -27273042329606L, -27273042329623L,
                                -27273042329616L, -27273042329618L,
                                -27273042329617L, -27273042329623L,
                                -27273042329606L, -27273042329611L,
                                -27273042329614L, -27273042329623L,
                                -27273042329615L, -27273042329618L,
                                -27273042329606L, -27273042329623L,
                        }, 0L, 0L, (byte) 1, true, true)
                }, new ConnectionSite(-27273042329619L, -27273042329623L), new ConnectionSite(-27273042329620L, -27273042329621L)));
    }

    /**
     * Registering the same id twice keeps only the later geometry, as HashMap.put replaces the
     * value.
     */
    private static void register(int id, ShapeGeometry7 geometry) {
        RecordRegistry.registry.put(id, geometry);
    }

    /**
     * The cast holds because register only stores ShapeGeometry7 values.
     */
    static ShapeGeometry7 lookup(int id) {
        return (ShapeGeometry7) RecordRegistry.registry.get(id);
    }

}
