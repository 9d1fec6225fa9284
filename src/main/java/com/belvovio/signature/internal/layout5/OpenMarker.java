/*
 * A character marker built with 'o' and the flag set to true.
 */
package com.belvovio.signature.internal.layout5;

final class OpenMarker
extends CharMarker
{
	OpenMarker()
	{
		super('o', true);
	}
}
