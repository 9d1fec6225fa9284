/*
 * Lists the deflate tuning parameters for each compression level from 0 to 9, and forLevel returns
 * that level's table entry. The fields are public and mutable, and forLevel returns the shared
 * instance, so a change by one caller is seen by every later lookup of the same level. The nested
 * CompressionLevel registers the named values Store, Fast and Slow with EnumBase.
 */
package com.belvovio.signature.internal.deflate;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public class DeflateConfig
{private DeflateConfig(int goodLength, int maxLazy, int niceLength, int maxChain, int function)
    {
        this.goodLength = goodLength;
        this.maxLazy = maxLazy;
        this.niceLength = niceLength;
        this.maxChain = maxChain;
        this.function = function;
    }

    public int goodLength;

    public int maxLazy;

    public int niceLength;

    /**
     * 最大链
     */

    public int maxChain;

    /**
     * 功能
     */

    public int function;

    /**
     * For a given compression level this method finds the compression
     * algorithm parameters.
     *
     * @param level The compression level from 0 to 9.
     * @return the compression algorithm parameters.
     */
    public static DeflateConfig forLevel(int level)
    {
        // There is no range check: a level below 0 or above 9 throws
        // ArrayIndexOutOfBoundsException.
        return configTable[level];
    }

    /**
     * Compression levels.
     */
    public static final class CompressionLevel extends EnumBase
    {
        /**
         * 存储
         */

        public final static int store = 0;

        /**
         * 快点
         */

        public final static int fast = 1;

        /**
         * 慢点
         */

        public final static int slow = 2;

        /**
         * Runs once when CompressionLevel is initialized and maps each name to its integer value.
         */
        static
        {
            register(new EnumBase.ValueEnumInfo(CompressionLevel.class, Integer.class)
            {
                {
                    addValue("Store", CompressionLevel.store);
                    addValue("Fast", CompressionLevel.fast);
                    addValue("Slow", CompressionLevel.slow);
                }
            });
        }

        /**
         * Private, so the class serves only as a holder for its constants.
         */
        private CompressionLevel()
        {
        }
    }

    /**
     * The columns follow the constructor order: goodLength, maxLazy, niceLength, maxChain,
     * function. function is 0 for level 0, 1 for levels 1 to 3 and 2 for levels 4 to 9, the same
     * numbers as store, fast and slow. The search limits grow with the level, up to a maxChain of
     * 4096 at level 9.
     */
    private static final DeflateConfig[] configTable = new DeflateConfig[]
            {
                    // 好, 懒, 好, 链, 功能
                    new DeflateConfig(0, 0, 0, 0, 0), // 0: 存储
                    new DeflateConfig(4, 4, 8, 4, 1), // 1: 最佳速度
                    new DeflateConfig(4, 5, 16, 8, 1),
                    new DeflateConfig(4, 6, 32, 32, 1),
                    new DeflateConfig(4, 4, 16, 16, 2), // 4：懒惰
                    new DeflateConfig(8, 16, 32, 32, 2),
                    new DeflateConfig(8, 16, 128, 128, 2),
                    new DeflateConfig(8, 32, 128, 256, 2),
                    new DeflateConfig(32, 128, 258, 1024, 2),
                    new DeflateConfig(32, 258, 258, 4096, 2), // 9：最大压缩
            };
}
