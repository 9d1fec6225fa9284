/*
 * Filled once by the static initializer, each 256-entry table is indexed by the raw chroma byte.
 * The red and blue tables hold rounded integer offsets, while the two green tables stay scaled by
 * 2^13 so that callers add them and shift once.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

/**
 * Fixed-point lookup tables for YCbCr to RGB conversion.
 */
public class YccTables
{
    public static final int FIXED_SHIFT = 13;
    /**
     * Half of one fixed-point unit (4096), added before shifting so results round to nearest.
     */
    private static final int FIXED_ROUND = 1 << ( FIXED_SHIFT - 1 );
    public static int crToR[];
    public static int cbToB[];
    public static int crToG[];
    public static int cbToG[];

    static
    {
        initTables();
    }

    private static int toFixed( final double d )
    {
        // For example, 1.402 scales to 11485.184, and adding 0.5 and then truncating gives 11485.
        return (int) ( d * ( 1L << FIXED_SHIFT ) + 0.5 );
    }

    private static void initTables()
    {
        YccTables.crToR = new int[ 256 ];
        YccTables.cbToB = new int[ 256 ];
        YccTables.crToG = new int[ 256 ];
        YccTables.cbToG = new int[ 256 ];
        int i = 0;
        final int t1 = toFixed(1.402);
        final int t2 = toFixed(1.772);
        final int t3 = toFixed(0.71414);
        final int t4 = toFixed(0.34414);
        int x = -128;

        // x runs from -128 to 127 as i runs from 0 to 255, centering the chroma byte.
        while ( i <= 255 )
        {
            // Addition binds before the shift. For example, cr = 200 gives x = 72 and (11485 * 72
            // + 4096) >> 13 = 101, matching 1.402 * 72 = 100.9 rounded.
            YccTables.crToR[ i ] = ( t1 * x + YccTables.FIXED_ROUND >> YccTables.FIXED_SHIFT );
            YccTables.cbToB[ i ] = ( t2 * x + YccTables.FIXED_ROUND >> YccTables.FIXED_SHIFT );
            YccTables.crToG[ i ] = -( t3 * x );
            // Only cbToG carries FIXED_ROUND, so the sum cbToG + crToG is rounded once when it is
            // shifted.
            YccTables.cbToG[ i ] = -( t4 * x ) + YccTables.FIXED_ROUND;
            ++i;
            ++x;
        }
    }
}
