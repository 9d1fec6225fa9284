package com.belvovio.signature.internal.c.a.pd.internal.linebox2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Class to hold the height and cumulative height of the line as well as the offset.
 */
public class LineMetrics
{
	private int height;
	private int sumHeight;
	private int offset;
	private int lineType;
	private int containerType;

	/**
	 * Set independently of containerType; a FLOAT container type does not imply this flag.
	 */
	private boolean floatLine;


	/**
	 * lineType and containerType are plain ints expected to hold LineType and ContainerType
	 * constants; nothing here checks their range.
	 */
	public LineMetrics(int height, int sum, int offset, int lineType, int containerType, boolean floatline)
	{
		this.height = height;
		this.sumHeight = sum;
		this.lineType = lineType;
		this.containerType = containerType;
		this.floatLine = floatline;
		this.offset = offset;
	}

	public boolean isFloatLine()
	{
		return floatLine;
	}

	/**
	 * Height of the line.
	 */
	public int getHeight()
	{
		return this.height;
	}

	/**
	 * Summated height of this and all previous lines.
	 */
	public void setSumHeight(int value)
	{
		// Stored as given and never recomputed from height, so callers keep it cumulative, e.g.
		// line heights 10 and 15 give sums 10 and 25.
		this.sumHeight = value;
	}

	/**
	 * Summated height of this and all previous lines.
	 */
	public int getSumHeight()
	{
		return this.sumHeight;
	}

	/**
	 * Offset from the left / top.
	 */
	public void setOffset(int value)
	{
		this.offset = value;
	}

	/**
	 * Offset from the left / top.
	 */
	public int getOffset()
	{
		return this.offset;
	}

	/**
	 * Type of the line (such as border).
	 *
	 * @return One of the {@link LineType} values.
	 */
	public int getLineType()
	{
		return this.lineType;
	}

	/**
	 * Container of the line such as block or float.
	 *
	 * @return One of the {@link ContainerType} values.
	 */
	public int getContainerType()
	{
		return this.containerType;
	}

	@Override
	public String toString()
	{
		// Offset and the float flag are not printed; the two types appear by the names registered
		// in the static blocks below.
		return StringHelper.format("h:{0},sumH:{1},lineType:{2},containerType:{3}", new Object[] { Integer.valueOf(this.height), Integer.valueOf(this.sumHeight), EnumHelper.getName(LineType.class, this.lineType), EnumHelper.getName(ContainerType.class, this.containerType) });
	}

	/**
	 * Enumeration of container types.
	 */
	public static final class ContainerType extends EnumBase
	{
		/**
		 * General line, like ordinary line.
		 */
		public static final int LINE = 0;

		/**
		 * The line belongs to a block.
		 */
		public static final int BLOCK = 1;

		/**
		 * The line belongs to a block container.
		 */
		public static final int BLOCK_CONTAINER = 2;

		/**
		 * The line belongs to an inline container.
		 */
		public static final int INLINE_CONTAINER = 3;

		/**
		 * The line belongs to a float.
		 */
		public static final int FLOAT = 4;

		/**
		 * The line belongs to a list item.
		 */
		public static final int LIST_ITEM = 5;

		static
		{
			// Each registered number must equal the matching int constant above, or
			// EnumHelper.getName in toString reports the wrong name.
			EnumBase.register(new EnumBase.EnumDefinition(ContainerType.class, Integer.class)
			{
				{
					addValue("Line", 0L);
					addValue("Block", 1L);
					addValue("BlockContainer", 2L);
					addValue("InlineContainer", 3L);
					addValue("Float", 4L);
					addValue("ListItem", 5L);
				}
			});
		}

		/**
		 * Holder for constants only; never instantiated.
		 */
		private ContainerType()
		{
		}
	}

	/**
	 * Enumeration of line types.
	 */
	public static final class LineType extends EnumBase
	{
		/**
		 * General line, like ordinary line.
		 */
		public static final int LINE = 0;

		/**
		 * Margin at the top.
		 */
		public static final int MARGIN_TOP = 1;

		/**
		 * Margin at the bottom.
		 */
		public static final int MARGIN_BOTTOM = 2;

		/**
		 * Border at the top.
		 */
		public static final int BORDER_TOP = 3;

		/**
		 * Border at the bottom.
		 */
		public static final int BORDER_BOTTOM = 4;

		/**
		 * Padding at the top.
		 */
		public static final int PADDING_TOP = 5;

		/**
		 * Padding at the bottom.
		 */
		public static final int PADDING_BOTTOM = 6;

		/**
		 * Line that is simply an offset filler.
		 */
		public static final int INLINE_OFFSET = 7;

		/**
		 * Line that is part of an inline block.
		 */
		public static final int INLINE = 8;

		/**
		 * Line that contains elements of a float.
		 */
		public static final int FLOAT_LINE = 9;

		/**
		 * Height offset line.
		 */
		public static final int HEIGHT_OFFSET = 10;

		/**
		 * Height offset line in the flow.
		 */
		public static final int FLOW_HEIGHT_OFFSET = 11;

		/**
		 * Height offset line in the float.
		 */
		public static final int FLOAT_HEIGHT_OFFSET = 12;

		static
		{
			// The thirteen registered values 0 to 12 must stay aligned with the constants above
			// for toString to name line types correctly.
			EnumBase.register(new EnumBase.EnumDefinition(LineType.class, Integer.class)
			{
				{
					addValue("Line", 0L);
					addValue("MarginTop", 1L);
					addValue("MarginBottom", 2L);
					addValue("BorderTop", 3L);
					addValue("BorderBottom", 4L);
					addValue("PaddingTop", 5L);
					addValue("PaddingBottom", 6L);
					addValue("InlineOffset", 7L);
					addValue("Inline", 8L);
					addValue("FloatLine", 9L);
					addValue("HeightOffset", 10L);
					addValue("FlowHeightOffset", 11L);
					addValue("FloatHeightOffset", 12L);
				}
			});
		}

		/**
		 * Holder for constants only; never instantiated.
		 */
		private LineType()
		{
		}
	}
}
