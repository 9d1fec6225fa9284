/*
 * Adds no members of its own; all behaviour comes from SvgPresentationAttributes2.
 */
package com.belvovio.signature.internal.shapes4;

class DefaultRangeCursor extends SvgPresentationAttributes2 {
}
