/*
 * Member-less marker interface; PairedCollection is the type here implementing it.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public interface Tracked {
}
