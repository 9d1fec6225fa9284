/*
 * Box with an arbitrary type and a payload copied from the caller's array; getBoxData hands that
 * copy out unchanged.
 */
package com.belvovio.signature.internal.jp2.box;

import com.belvovio.signature.internal.imaging.engine.core.common.errors.ArgumentNullException2;

public class GenericBox extends Box {

	private int boxType;
    protected byte[] boxData;

    public GenericBox(int boxType, byte[] boxData) {
        if (boxData == null) {
            throw new ArgumentNullException2("boxData");
        }

        this.boxType = boxType;
        this.boxData = new byte[boxData.length];
        System.arraycopy(boxData,0,this.boxData, 0,this.boxData.length);
    }

    /**
     * Leaves boxData null, so writeBox on such a box works only if a subclass overrides
     * getBoxData.
     */
    public GenericBox(int boxType) {
        this.boxType = boxType;
    }

    @Override
    protected int getBoxType() {
        return this.boxType;
    }

    @Override
    protected byte[] getBoxData() {
        return this.boxData;
    }

}
