/*
 * Supplies a source inline node and an action that applies formatting.
 */
package com.belvovio.signature.internal.layout5;

interface ISourceFormatProvider
{
	Inline getSourceNode();

	Action getFormatApplier() throws Exception;
}
