/*
 * Configures DelimitedNumbering with default run attributes, a '.' delimiter and the value 4.
 */
package com.belvovio.signature.internal.layout5;

final class DotNumbering extends DelimitedNumbering
{
	DotNumbering()
	{
		super(RunAttributes.DEFAULT, '.', 4);
	}
}
