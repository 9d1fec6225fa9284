/*
 * An immutable holder of three ints, set once by the constructor and read back through getters.
 * The nested Stage type defines two int constants, 0 and 1, registered with the Enum framework
 * when Stage loads. Triple itself does not refer to Stage.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.shared.lib.core.system.Enum;

public class Triple
{
	public static final class Stage extends Enum
	{
		private static final class StageRegistrar extends Enum.SimpleEnum
		{
			public StageRegistrar()
			{
				super(Stage.class, Integer.class);
				addConstant("LayoutBuilding", layoutBuilding);
				addConstant("Conversion", conversion);
			}
		}

		static 
		{
			Enum.register(new StageRegistrar());
		}

		private Stage()
		{
		}

		public static final int layoutBuilding = 0;
		public static final int conversion = 1;
	}

	private final int first;
	private final int second;
	private final int third;

	public int getFirst()
	{
		return this.first;
	}

	public int getSecond()
	{
		return this.second;
	}

	public int getThird()
	{
		return this.third;
	}

	public Triple(int first, int second, int third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
