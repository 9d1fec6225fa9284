/*
 * Abstract data type whose subclasses must supply three getters: a Bitmap2 source, an Image2
 * returned by getColor, and a byte array.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;

    public abstract class EmfPlusDataBase extends EmfPlusData {
        public abstract Bitmap2 getSource();

        public abstract Image2 getColor();

        public abstract byte[] getBytes();

    }
