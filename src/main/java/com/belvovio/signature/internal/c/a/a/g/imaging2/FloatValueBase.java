/*
 * Abstract disposable base that only holds one float value with a getter and a setter.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public abstract class FloatValueBase extends DisposableBase {
    private float value;

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
