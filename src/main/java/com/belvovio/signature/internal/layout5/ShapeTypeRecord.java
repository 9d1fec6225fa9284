/*
 * Copyable format whose getLevel always returns 4, which is 1 shifted left by 2.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeTypeRecord extends CopyableFormat
{
    @Override
    final int getLevel()
    {
        return 1 << 2;
    }
}
