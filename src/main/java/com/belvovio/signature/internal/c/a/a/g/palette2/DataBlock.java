/*
 * A byte array with an integer tag and a visibility flag. copy gives the copy its own array, and
 * equality depends on the tag and the bytes only.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.imaging.graphics.interop.ClassNames;
import java.util.Arrays;

public class DataBlock {

    int tag;
    byte[] data;
    boolean visible;

    /**
     * Only this constructor sets visible to true. The two-argument one leaves it false, which is
     * why copy sets the flag on the new block afterwards.
     */
    public DataBlock() {
        this.visible = true;
    }

    public DataBlock(int tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    public final Object copy() {
        // A null array stays null in the copy. Otherwise a new array of equal length receives the
        // bytes through SystemArray.copyRaw, so the two blocks never share an array.
        byte[] d = null;
        if (data != null) {
            d = new byte[data.length];
            SystemArray.copyRaw(data, 0, d, 0, data.length);
        }
        DataBlock block = new DataBlock(tag, d);
        block.visible = visible;
        return block;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ClassNames.getHashCode_Int32(tag);
        // Arrays.hashCode gives 0 for a null array, so a block with null data still hashes without
        // error.
        result = prime * result + Arrays.hashCode(data);
        return result;
    }

    /**
     * The visible flag takes no part here or in hashCode, so two blocks that differ only in that
     * flag compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ObjectUtil.classOf(this) != ObjectUtil.classOf(obj))
            return false;

        DataBlock other = (DataBlock) obj;
        if (tag != other.tag)
            return false;
        if (!ObjectUtil.arraysEqual(data, other.data))
            return false;
        return true;
    }
}
