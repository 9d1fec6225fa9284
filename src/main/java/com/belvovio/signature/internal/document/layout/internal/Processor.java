/*
 * Declares one package-private step that processes a Visitable node set.
 */
package com.belvovio.signature.internal.document.layout.internal;

public abstract class Processor
{
	abstract void process(final Visitable nodes);
}
