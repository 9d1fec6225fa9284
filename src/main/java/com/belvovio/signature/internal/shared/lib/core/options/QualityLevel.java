/*
 * Three quality grades, declared in rising order from Low to High.
 */
package com.belvovio.signature.internal.shared.lib.core.options;

public enum QualityLevel
{

    Low,

    Medium,

    High

}
