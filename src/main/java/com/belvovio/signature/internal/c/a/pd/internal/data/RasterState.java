package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Contains information about composition parameters of raster operands.
 * @internal
 */
public final class RasterState extends GraphicsObjectBase
{
	/**
	 * Operands are held by reference and stay null until set.
	 */
	private RasterOperand source;
	private RasterOperand destination;
	/**
	 * Stored without checking against the BinaryOperation constants.
	 */
	private int operation;

	/// The binary raster operation to be performed.
	public int getOperation()
	{
		return operation;
	}

	public void setOperation(int value)
	{
		operation = value;
	}

	/// Source operand.
	public RasterOperand getSource()
	{
		return source;
	}

	public void setSource(RasterOperand value)
	{
		source = value;
	}

	/// Destination operand.
	public RasterOperand getDestination()
	{
		return destination;
	}

	public void setDestination(RasterOperand value)
	{
		destination = value;
	}

	/**
	 * Binary raster operation.
	 */
	public static final class BinaryOperation
			extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase
	{
		/// Bitwise AND operation.
		public static final int AND = 0;

		/// Bitwise OR operation.
		public static final int OR = 1;

		/// Bitwise XOR operation.
		public static final int XOR = 2;

		/// Bitwise EXCLUDE operation.
		public static final int EXCLUDE = 3;

		/// Bitwise COMPLEMENT operation.
		public static final int COMPLEMENT = 4;

		/**
		 * The class is never instantiated; it only carries constants.
		 */
		private BinaryOperation()
		{
		}

		private static final class BinaryOperationInfo
				extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding
		{
			BinaryOperationInfo()
			{
				super(BinaryOperation.class, Integer.class);

				// Names and values must stay in step with the int constants above, e.g. "Xor" with
				// 2. Otherwise the binding and the constants disagree.
				this.addConstant("And", 0L);
				this.addConstant("Or", 1L);
				this.addConstant("Xor", 2L);
				this.addConstant("Exclude", 3L);
				this.addConstant("Complement", 4L);
			}
		}

		/**
		 * Registration runs once, when the class is first initialized.
		 */
		static
		{
			com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(
					new BinaryOperationInfo());
		}
	}
}
