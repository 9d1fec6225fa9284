/*
 * Holds one row of deflate tuning values per compression level 0 to 9, which forLevel fetches by
 * index. Strategy names the function kinds STORE, FAST and SLOW stored in each row.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.deflate;

import com.belvovio.signature.internal.vendor.base.runtime.system.Enum;

public class DeflateConfig
{
    private final int GoodLength;
    private final int MaxLazy;
    private final int NiceLength;
    private final int MaxChain;
    private final int Function;
    /**
     * Column order follows the constructor: good, lazy, nice, chain and then strategy. Level 0
     * stores data, levels 1 to 3 use FAST and levels 4 to 9 use SLOW, with the search limits
     * growing as the level rises. The values match the configuration table in zlib.
     */
    private static final DeflateConfig[] CONFIG_TABLE = new DeflateConfig[]{
            /*      good lazy nice chain */

            new DeflateConfig(0, 0, 0, 0, Strategy.STORE),
            new DeflateConfig(4, 4, 8, 4, Strategy.FAST),
            new DeflateConfig(4, 5, 16, 8, Strategy.FAST),
            new DeflateConfig(4, 6, 32, 32, Strategy.FAST),

            new DeflateConfig(4, 4, 16, 16, Strategy.SLOW),
            new DeflateConfig(8, 16, 32, 32, Strategy.SLOW),
            new DeflateConfig(8, 16, 128, 128, Strategy.SLOW),
            new DeflateConfig(8, 32, 128, 256, Strategy.SLOW),
            new DeflateConfig(32, 128, 258, 1024, Strategy.SLOW),
            new DeflateConfig(32, 258, 258, 4096, Strategy.SLOW)};

    public int getFunction()
    {
        return Function;
    }

    public int getGoodLength()
    {
        return GoodLength;
    }

    public int getMaxChain()
    {
        return MaxChain;
    }

    public int getMaxLazy()
    {
        return MaxLazy;
    }

    public int getNiceLength()
    {
        return NiceLength;
    }

    private DeflateConfig(int good_length, int maxLazy, int nice_length,
                          int max_chain, int func)
    {
        this.GoodLength = good_length;
        this.MaxLazy = maxLazy;
        this.NiceLength = nice_length;
        this.MaxChain = max_chain;
        this.Function = func;
    }

    /**
     * The level indexes the table directly, so any value outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DeflateConfig forLevel(int level)
    {
        return CONFIG_TABLE[level];
    }

    @SuppressWarnings("unused")
    public final static class Strategy extends Enum
    {
        public static final int STORE = 0;
        public static final int FAST = 1;
        public static final int SLOW = 2;

        /**
         * Registers the display names Store, Fast and Slow for the three int values with the Enum
         * registry when the class is loaded.
         */
        static
        {
            Enum.register(new StrategyValues());
        }

        private Strategy()
        {
        }

        private final static class StrategyValues extends Enum.SimpleEnum
        {
            StrategyValues()
            {
                super(Strategy.class, Integer.class);

                addConstant("Store", 0L);
                addConstant("Fast", 1L);
                addConstant("Slow", 2L);
            }
        }

    }
}
