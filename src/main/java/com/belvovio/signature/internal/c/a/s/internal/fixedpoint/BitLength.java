/*
 * Counts right shifts until zero and subtracts one, giving floor(log2(i)) for positive i; 8 gives
 * 3 and 0 gives -1.
 */
package com.belvovio.signature.internal.c.a.s.internal.fixedpoint;

public class BitLength
{
    public static int floorLog2(int i) {
        int result;
        for(result=0; i!=0;++result) {
            i>>=1;
        }
        return result-1;
    }
}
