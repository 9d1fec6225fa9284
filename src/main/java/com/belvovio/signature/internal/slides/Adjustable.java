/*
 * Declares two operations: initializing bounds and setting a float value.
 */
package com.belvovio.signature.internal.slides;

interface Adjustable {
    void initBounds();

    void setValue(float d);

}
