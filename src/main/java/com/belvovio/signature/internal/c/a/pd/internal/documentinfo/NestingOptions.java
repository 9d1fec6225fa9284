package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipeline;

/**
 Represents the nesting options of a pipeline.
 */
public class NestingOptions extends Pipeline<Page2>
{
	private boolean enabled;

	/**
	 Gets enabled value.
	*/
	public final boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Both constructors overwrite these defaults, so they apply only before a constructor body
	 * runs.
	 */
	private int maxDepth = Integer.MAX_VALUE;

	/**
	 Gets max recursion depth.
	*/
	public final int getMaxDepth()
	{
		return maxDepth;
	}

	private int minDepth = 1;

	/**
	 Gets minimum depth of nesting.
	*/
	public final int getMinDepth()
	{
		return minDepth;
	}

    /**
	 Initializes a new instance of the NestingOptions class.
	*/
	public NestingOptions(boolean enabled, int maxDepth) {
        // The two-argument form fixes minDepth at 1.
        this(enabled, maxDepth, 1);
    }

	/**
	 Initializes a new instance of the NestingOptions class.	@param enabled
	 Indicates whether nesting is enabled.	@param maxDepth
	 Max recursion depth.	@param minDepth
	 Minimum depth of nesting.
	*/
	public NestingOptions(boolean enabled, int maxDepth, int minDepth)
	{
		this.enabled = enabled;
		this.maxDepth = maxDepth;
		// Values are stored as passed. Nothing here checks that minDepth is at most maxDepth.
		this.minDepth = minDepth;
	}
}
