/*
 * Exposes a fill format through getPath for implementing types.
 */
package com.belvovio.signature.internal.layout5;

interface Pathed {
	FillFormat2 getPath();
}
