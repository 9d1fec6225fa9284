/*
 * Adds no members, so it behaves exactly like PropertyList.
 */
package com.belvovio.signature.internal.shapes4;

class PlaceholderNode extends PropertyList {
	
}
