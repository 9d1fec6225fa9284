package com.belvovio.signature.internal.c.a.a.g.deflate;

/**
 * Compression parameters for each deflate level.
 */
public class DeflateConfig {

	/**
	 * Indexed by level 0 to 9. Levels 1 to 3 use function selector 1 and levels 4 to 9 use
	 * selector 2. At levels 8 and 9, nice is capped at 258, the deflate maximum match length.
	 */
	public static final DeflateConfig[] CONFIG_TABLE = new DeflateConfig[]
	{
	    /*      good lazy nice chain fn */
        /* 0 */new DeflateConfig( 0,	  0,	 0,	    0, 0),
        /* 1 */new DeflateConfig( 4,	  4,	 8,	    4, 1),
        /* 2 */new DeflateConfig( 4,	  5,	16,	    8, 1),
        /* 3 */new DeflateConfig( 4,	  6,	32,	   32, 1),
        /* 4 */new DeflateConfig( 4,	  4,	16,	   16, 2),
        /* 5 */new DeflateConfig( 8,	 16,	32,	   32, 2),
        /* 6 */new DeflateConfig( 8,	 16,   128,	  128, 2),
        /* 7 */new DeflateConfig( 8,	 32,   128,	  256, 2),
        /* 8 */new DeflateConfig(32,	128,   258,	 1024, 2),
        /* 9 */new DeflateConfig(32,	258,   258,	 4096, 2)
    };

    /**
     * Good match length for this level.
     */
    public int goodLength;

    /**
     * Maximum lazy match length for this level.
     */
    public int maxLazy;

    /**
     * Nice match length for this level.
     */
    public int niceLength;

    /**
     * Maximum chain length for this level.
     */
    public int maxChain;

    /**
     * Compression function selector for this level.
     */
    public int function;

	private DeflateConfig(int good, int lazy, int nice, int chain, int fn) {
		this.goodLength = good;
		this.maxLazy = lazy;
		this.niceLength = nice;
		this.maxChain = chain;
		this.function = fn;
	}

	/**
	 * No range check: a level outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static DeflateConfig forLevel(int level) {
        return CONFIG_TABLE[level];
	}
}
