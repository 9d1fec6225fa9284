/*
 * Holds an image's width, height and pixel ints and sets the inherited units to millimetres;
 * writing and caching are not supported.
 */
package com.belvovio.signature.internal.c.a.a.e.a.raster;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.cad.engine.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shared.lib.core.options.LengthUnit;

public class PixelImage extends FileFormatHandler {
        private int width;
        private int height;
        private int[] data;

        public PixelImage(int width, int height) {
            this.width = width;
            this.height = height;
            units = LengthUnit.Millimeter;
        }

        /**
         * Both writeData and cacheData throw NotSupportedException2, while isCached reports true
         * in every case.
         */
        @Override
        protected void writeData(ColorSpace2 colorSpace) {
            throw new NotSupportedException2();
        }

        /**
         * Stores the array reference as passed.
         */
        public final void setData(int[] value) {
            data = value;
        }

        @Override
        public boolean isCached() {
            return true;
        }

        @Override
        public void cacheData() {
            throw new NotSupportedException2();
        }
}
