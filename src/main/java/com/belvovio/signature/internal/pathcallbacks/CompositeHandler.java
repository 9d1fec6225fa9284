/*
 * Combines IntArrayFiller, Acceptor and Renderer into one interface, adding no methods.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface CompositeHandler extends IntArrayFiller, Acceptor, Renderer {
}
