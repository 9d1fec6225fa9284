/*
 * Abstract brush base with no members of its own; hatch and solid brush data extend it.
 */
package com.belvovio.signature.internal.emfplus;

public abstract class EmfPlusBrush2 extends EmfPlusData {}
