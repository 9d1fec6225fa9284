/*
 * Adds no members of its own and so carries only what SvgPresentationAttributes2 defines.
 */
package com.belvovio.signature.internal.shapes4;

class PlaceholderShape extends SvgPresentationAttributes2 {
}
