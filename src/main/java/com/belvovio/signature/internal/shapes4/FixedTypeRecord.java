/*
 * Font face whose kind is always reported as 2.
 */
package com.belvovio.signature.internal.shapes4;

class FixedTypeRecord extends FontFace
{
    @Override
    int getKind()
    {
        return 2;
    }
}
