/*
 * A fill whose single colour can be read and replaced.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.engine.api.Color2;

public interface ColorTarget extends Fill2 {
    Color2 getColor();

    void setColor(Color2 color);
}
