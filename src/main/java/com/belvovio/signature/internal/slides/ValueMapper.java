/*
 * Translates small integer codes into other integer codes, through two separate lookups.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

class ValueMapper {
    /**
     * Inputs 0 and 1 both give 0 and 2 gives 1; any other value, negatives included, gives 0 with
     * no error.
     */
    public static int mapIndex(int index) {
        int index1 = 0;
        switch (index) {
            case 0:
                index1 = 0;
                break;
            case 1:
                index1 = 0;
                break;
            case 2:
                index1 = 1;
                break;
        }
        return index1;
    }

    /**
     * 0 gives 1 and 1 gives 2; unlike mapIndex, any other input throws NotSupportedException.
     */
    public static int mapKind(int index) {
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                throw new NotSupportedException();
        }
    }
}
