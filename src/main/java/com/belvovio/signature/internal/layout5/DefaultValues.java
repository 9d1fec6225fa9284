/*
 * Holds one shared table of default property values keyed by integer id, filled once by the
 * private constructor through put and reached through getInstance.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultValues extends DefaultsBase {
    private static DefaultValues INSTANCE = new DefaultValues();

    static DefaultValues getInstance() {
        return INSTANCE;
    }

    private DefaultValues() {
        // default values keyed by property id
        put(0, 0);
        put(1, 0);
        put(2, 914400);
        put(3, true);
        put(4, 3);
        put(5, false);
        put(6, 0);
        put(7, false);
        put(8, 0);
        put(9, 0);
        put(10, false);
        put(12, new DoubleAttribute());
        put(13, new CloneableStyle());
        put(14, new CloneableStyle());
        // Id 20 is stored with an explicit null, while ids 11 and 15 to 19 get no entry.
        put(20, null);
    }
}
