/*
 * Gives access to a NumberingLevel path and a short flags value.
 */
package com.belvovio.signature.internal.slides;

interface IPathSource
{
	NumberingLevel getPath();
	short getFlags();
}
