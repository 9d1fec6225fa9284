/*
 * Adds no members and inherits all behaviour from SvgPresentationAttributes2 unchanged.
 */
package com.belvovio.signature.internal.shapes4;

class SvgPresentationAttributes3 extends SvgPresentationAttributes2
{
}
