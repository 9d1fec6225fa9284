/*
 * Field filter that accepts every FieldChar it is given; the static initializer creates the one
 * shared instance.
 */
package com.belvovio.signature.internal.layout5;

final class AlwaysTrueFieldFilter implements FieldFilter
{
    static FieldFilter INSTANCE;

    private AlwaysTrueFieldFilter() {
    }

    @Override
    public final boolean accept(final FieldChar fieldChar) {
        return true;
    }

    static {
        AlwaysTrueFieldFilter.INSTANCE = new AlwaysTrueFieldFilter();
    }
}
