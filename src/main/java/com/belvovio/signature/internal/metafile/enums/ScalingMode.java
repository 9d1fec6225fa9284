/*
 * Four scaling modes; their ordinals run 0 to 3 in declared order.
 */
package com.belvovio.signature.internal.metafile.enums;

public enum ScalingMode
{
    ABS,
    SCALED,
    FRACTIONAL,
    MM
}
