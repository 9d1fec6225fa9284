/*
 * A geometry that carries an integer index and always reports itself as open.
 */
package com.belvovio.signature.internal.shapes4;

class IndexedGeometry
    extends Geometry
{

    IndexedGeometry()
    {
    }

    int getIndex()
    {
        return index;
    }

    void setIndex(int i)
    {
        index = i;
    }

    @Override
    boolean isClosed()
    {
        return false;
    }

    @Override
    void copyFrom(Geometry geometry)
    {
        // The argument must be an IndexedGeometry or the cast throws; the index is copied after
        // the base fields.
        super.copyFrom(geometry);
        index = ((IndexedGeometry)geometry).index;
    }

    int index;
}
