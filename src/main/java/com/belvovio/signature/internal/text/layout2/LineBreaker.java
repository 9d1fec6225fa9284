/*
 * Moves the shared layout state's line end past the next line.
 */
package com.belvovio.signature.internal.text.layout2;

public abstract interface LineBreaker {
    public abstract void findLineEnd();
}
