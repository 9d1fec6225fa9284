/*
 * Holds an array constant as a grid of formula tokens, built either from one token or from a chain
 * of list tokens flattened into a single row. computeSize and write share one of two binary
 * layouts, picked by context.compact, with the same header and per-element sizes. Both resolve
 * type -1 elements in place and return null after reporting any element type they cannot encode.
 * evaluate turns the grid into a row or column iterator, or a matrix. The appendTo methods print
 * it in brace form, with commas between values and semicolons between rows.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.core.engine.cells.system.common.StringBuilderUtil;
import com.belvovio.signature.internal.core.engine.cells.system.common.collections.ListUtil;
import java.util.ArrayList;

class ArrayToken implements FormulaToken
{
	/**
	 * The outer index is the row and the inner index the column. It is null until a constructor or
	 * addChild sets it, and write records the column count from the first row only.
	 */
	private FormulaToken[][] rows;

	public ArrayToken()
	{
	}

	public ArrayToken(FormulaToken[][] rows)
	{
		this.rows = rows;
	}

	public FormulaToken[][] getRows()
	{
		return rows;
	}

	@Override
	public byte getType()
	{
		return 0x20;
	}

	@Override
	public boolean isFormula()
	{
		return false;
	}

	@Override
	public boolean isSimple()
	{
		// True once rows has been set, either by the constructor or by a successful addChild.
		return rows != null;
	}

	@Override
	public boolean isOperator()
	{
		return false;
	}

	@Override
	public int getLength()
	{
		return 0x60;
	}

	@Override
	public boolean addChild(FormulaToken child, TextRecordEncoder context)
	{
		// A null child is reported and leaves rows as it was.
		if (child == null)
		{
			context.reportError("Array cannot be empty");
			return false;
		}

		// Each successful call replaces rows with exactly one row. A list child (type 0x10) is
		// flattened into that row, and any other child becomes a one-element row.
		if (child.getType() == 0x10)
		{
			rows = new FormulaToken[][]
			{
				collectTokens((ListToken) child)
			};
		}
		else
		{
			FormulaToken[] list =
			{
				child
			};

			rows = new FormulaToken[][]
			{
				list
			};
		}

		return true;
	}

	/**
	 * Collects the head of each linked list token in order, stopping at the first tail that is not
	 * a list.
	 */
	static FormulaToken[] collectTokens(ListToken node)
	{
		ArrayList<FormulaToken> result = new ArrayList<>();
		ListToken next = node;
		for (;;)
		{
			ListUtil.add(result, next.getHead());
			FormulaToken child = next.getTail();
			// The final non-list tail is kept as the last element, so list(a, list(b, c)) yields
			// [a, b, c].
			if (child.getType() == 0x10)
			{
				next = (ListToken) child;
			}
			else
			{
				ListUtil.add(result, child);
				break;
			}
		}

		FormulaToken[] tokens = new FormulaToken[result.size()];
		for (int i = 0; i < tokens.length; i++)
		{
			tokens[i] = result.get(i);
		}

		return tokens;
	}

	@Override
	public FormulaToken resolve(char[] buffer, TextRecordEncoder context)
	{
		// Elements of type -1 are not resolved here but later, in computeSize and write, where
		// they replace themselves in the row.
		return this;
	}

	@Override
	public void collectRefs(TokenVisitor vis)
	{
		// The visitor may return a replacement token, which is stored back into the same cell.
		for (FormulaToken[] row : rows)
		{
			for (int i = 0; i < row.length; i++)
			{
				row[i] = vis.visit(row[i]);
			}
		}
	}

	@Override
	public FormulaToken computeSize(char[] buffer, TextRecordEncoder context, TokenBuffer output)
	{
		// The compact layout adds 8 at offset and 3 header bytes at position. These are one byte
		// for the column count and a short for the row count, as write emits. Every non-string
		// element is charged 9 bytes without checking its type.
		if (context.compact)
		{
			output.offset += 8;
			output.position += 3;

			for (FormulaToken[] row : rows)
			{
				for (int i = 0; i < row.length; i++)
				{
					if (row[i].getType() == 23)
					{
						// The string sizes itself by advancing offset. That growth plus one type
						// byte is charged to position, and offset is then restored, so growth of 6
						// adds 7 to position.
						int originOffset = output.offset;
						row[i] = row[i].computeSize(buffer, context, output);
						int stringLength = 1 + output.offset - originOffset;
						output.position += stringLength;
						output.offset = originOffset;
					}
					else
					{
						output.position += 9;
					}
				}
			}
		}
		else
		{
			// The non-compact layout adds 15 at offset and 8 at position for two int counts.
			output.offset += 15;
			output.position += 8;

			for (FormulaToken[] row : rows)
			{
				for (int i = 0; i < row.length; i++)
				{
					// These sizes match the non-compact branch of write: numbers take 9 bytes
					// (type byte and double), booleans 2, and errors 5 (type byte, code and three
					// pad bytes). Any other type is reported and returns null.
					switch (row[i].getType())
					{
						case 23:
						{
							int originOffset = output.offset;
							row[i] = row[i].computeSize(buffer, context, output);
							// No separate type byte is charged here, because write stores the
							// marker 1 at the string's position instead.
							output.position += output.offset - originOffset;
							output.offset = originOffset;
						}
						break;
						case 30:
						case 31:
						{
							output.position += 9;
						}
						break;
						case 29:
						{
							output.position += 2;
						}
						break;
						case 28:
						{
							output.position += 5;
						}
						break;
						case -1:
						{
							// Only a boolean or an error value is accepted after resolving. A null
							// from resolve is passed up as null without a further report.
							FormulaToken v = row[i].resolve(buffer, context);
							if (v == null)
							{
								return null;
							}

							row[i] = v;
							if (v.getType() == 29)
							{
								output.position += 2;
							}
							else if (v.getType() == 28)
							{
								output.position += 5;
							}
							else
							{
								StringBuilder diagnosticMessage = new StringBuilder("Unsupported token for Array: ");
								row[i].appendTo(buffer, context, diagnosticMessage);
								context.reportError(diagnosticMessage);
								return null;
							}
						}
						break;
						default:
						{
							StringBuilder diagnosticMessage = new StringBuilder("Unsupported token for Array: ");
							row[i].appendTo(buffer, context, diagnosticMessage);
							context.reportError(diagnosticMessage);
							return null;
						}
					}
				}
			}
		}

		return this;
	}

	@Override
	public FormulaToken write(char[] buffer, TextRecordEncoder context, TokenBuffer output)
	{
		// The first byte at offset carries the class. A forced class is masked to its 0x60 bits,
		// so 0x7F gives 0x60. Otherwise it is 0x40 when not in reference mode with operand class
		// 0x40, and 0x60 in every other case.
		if (context.forcedClass != -1)
		{
			output.bytes[output.offset] = (byte) ((context.forcedClass & 0xFF) & 0x60);
		}
		else if (!context.referenceMode && context.operandClass == 0x40)
		{
			output.bytes[output.offset] = 0x40;
		}
		else
		{
			output.bytes[output.offset] = 0x60;
		}

		if (context.compact)
		{
			output.offset += 8;
			// The column count less one goes in a byte, then the row count less one as a short. An
			// array of 3 rows and 2 columns writes 1 and then 2.
			output.bytes[output.position++] = (byte) (rows[0].length - 1);
			output.position += ByteWriter.writeShort(
				output.bytes,
				output.position,
				(short) (rows.length - 1));

			for (FormulaToken[] row : rows)
			{
				for (int i = 0; i < row.length; i++)
				{
					switch (row[i].getType())
					{
						case 23:
						{
							// Type byte 2 is written, and offset is pointed at position so that
							// the string writes into the data area. The text length is then stored
							// as a short at position, position jumps to where offset ended, and
							// the saved offset is restored.
							output.bytes[output.position++] = 2;
							int originOffset = output.offset;
							output.offset = output.position;
							row[i] = row[i].write(buffer, context, output);
							ByteWriter.writeShort(
								output.bytes,
								output.position,
								(short) ((SimpleStringNode) row[i]).getTextLength());
							output.position = output.offset;
							output.offset = originOffset;
						}
						break;
						case 30:
						case 31:
						{
							// Type byte 1 and a double, which together take the 9 bytes
							// computeSize charged.
							output.bytes[output.position++] = 1;
							output.position += ByteWriter.writeDouble(output.bytes, output.position, ((NumberToken) row[i]).toDouble());
						}
						break;
						case 29:
						{
							// Type 4, then 1 for TRUE or 0 otherwise, then 7 skipped bytes, for 9
							// in all.
							output.bytes[output.position++] = 4;
							if (row[i] == BoolOperand.TRUE)
							{
								output.bytes[output.position++] = (byte) 1;
							}
							else
							{
								output.bytes[output.position++] = (byte) 0;
							}

							output.position += 7;
						}
						break;
						case 28:
						{
							// Type 0x10, the error code, then 7 skipped bytes, again 9 in all.
							output.bytes[output.position++] = 0x10;
							output.bytes[output.position++] = ((ErrorValue) row[i]).getCode4();
							output.position += 7;
						}
						break;
						case -1:
						{
							FormulaToken v = row[i].resolve(buffer, context);
							if (v == null)
							{
								return null;
							}

							row[i] = v;
							if (v.getType() == 29)
							{
								output.bytes[output.position++] = 4;
								if (v == BoolOperand.TRUE)
								{
									output.bytes[output.position++] = (byte) 1;
								}
								else
								{
									output.bytes[output.position++] = (byte) 0;
								}
								output.position += 7;
							}
							else if (v.getType() == 28)
							{
								output.bytes[output.position++] = 0x10;
								output.bytes[output.position++] = ((ErrorValue) v).getCode4();
								output.position += 7;
							}
							else
							{
								StringBuilder diagnosticMessage = new StringBuilder("Unsupported token for Array: ");
								row[i].appendTo(buffer, context, diagnosticMessage);
								context.reportError(diagnosticMessage);
								return null;
							}
						}
						break;
						default:
						{
							StringBuilder diagnosticMessage = new StringBuilder("Unsupported token for Array: ");
							row[i].appendTo(buffer, context, diagnosticMessage);
							context.reportError(diagnosticMessage);
							return null;
						}
					}
				}
			}
		}
		else
		{
			// The row count and then the column count are written as ints, with 0 columns when
			// there are no rows.
			output.offset += 15;
			output.position += ByteWriter.writeInt(output.bytes, output.position, rows.length);
			output.position += ByteWriter.writeInt(output.bytes, output.position, rows.length > 0 ? rows[0].length : 0);

			for (FormulaToken[] row : rows)
			{
				for (int i = 0; i < row.length; i++)
				{
					switch (row[i].getType())
					{
						case 23:
						{
							int originOffset = output.offset;
							output.offset = output.position;
							row[i] = row[i].write(buffer, context, output);
							output.bytes[output.position] = 1;
							output.position = output.offset;
							output.offset = originOffset;
						}
						break;
						case 30:
						case 31:
						{
							// Numbers take type 0, booleans type 2 and errors type 4 plus three
							// skipped bytes.
							output.bytes[output.position++] = 0;
							output.position += ByteWriter.writeDouble(output.bytes, output.position, ((NumberToken) row[i]).toDouble());
						}
						break;
						case 29:
						{
							output.bytes[output.position++] = 2;
							if (row[i] == BoolOperand.TRUE)
							{
								output.bytes[output.position++] = (byte) 1;
							}
							else
							{
								output.bytes[output.position++] = (byte) 0;
							}
						}
						break;
						case 28:
						{
							output.bytes[output.position++] = 4;
							output.bytes[output.position++] = ((ErrorValue) row[i]).getCode4();
							output.position += 3;
						}
						break;
						case -1:
						{
							FormulaToken v = row[i].resolve(buffer, context);
							if (v == null)
							{
								return null;
							}

							row[i] = v;
							if (v.getType() == 29)
							{
								output.bytes[output.position++] = 2;
								if (v == BoolOperand.TRUE)
								{
									output.bytes[output.position++] = 1;
								}
								else
								{
									output.bytes[output.position++] = 0;
								}
							}
							else if (v.getType() == 28)
							{
								output.bytes[output.position++] = 4;
								output.bytes[output.position++] = ((ErrorValue) v).getCode4();
								output.position += 3;
							}
							else
							{
								StringBuilder diagnosticMessage = new StringBuilder("Unsupported token for Array: ");
								row[i].appendTo(buffer, context, diagnosticMessage);
								context.reportError(diagnosticMessage);
								return null;
							}
						}
						break;
						default:
						{
							StringBuilder diagnosticMessage = new StringBuilder("Unsupported token for Array: ");
							row[i].appendTo(buffer, context, diagnosticMessage);
							context.reportError(diagnosticMessage);
							return null;
						}
					}
				}
			}
		}

		return this;
	}

	@Override
	public CellValue evaluate(char[] buffer, TextRecordEncoder context)
	{
		// A single row, including a 1 x 1 array, becomes a horizontal iterator over its evaluated
		// values.
		if (rows.length == 1)
		{
			FormulaToken[] values = rows[0];
			CellValue[] data = new CellValue[values.length];
			for (int j = 0; j < data.length; j++)
			{
				data[j] = values[j].evaluate(buffer, context);
			}

			return new ElementIterator(
				CellRangeFactory.create(
					data,
					0,
					data.length,
					EmptyValue.INSTANCE),
				false,
				0,
				data.length,
				0,
				1,
				EmptyValue.INSTANCE);
		}
		else if (rows[0].length == 1)
		{
			// A single column of several rows becomes a vertical iterator (flag true) over the
			// first cell of each row.
			CellValue[] data = new CellValue[rows.length];
			for (int i = 0; i < data.length; i++)
			{
				data[i] = (rows[i][0]).evaluate(buffer, context);
			}

			return new ElementIterator(
				CellRangeFactory.create(
					data,
					0,
					data.length,
					EmptyValue.INSTANCE),
				true,
				0,
				data.length,
				0,
				1,
				EmptyValue.INSTANCE);
		}
		else
		{
			// Any other shape builds one cell view per row and wraps them in a matrix. For
			// example, {1,2;3,4} gives two views of two values each.
			CellView[] tdva = new CellView[rows.length];
			for (int i = 0; i < tdva.length; i++)
			{
				FormulaToken[] values = rows[i];
				CellValue[] data = new CellValue[values.length];
				for (int j = 0; j < data.length; j++)
				{
					data[j] = values[j].evaluate(buffer, context);
				}

				tdva[i] = CellRangeFactory.create(
					data,
					0,
					data.length,
					EmptyValue.INSTANCE);
			}

			return new MatrixValue(new CellViewMatrix(tdva));
		}
	}

	@Override
	public void appendTo(char[] buffer, TextRecordEncoder context, StringBuilder builder)
	{
		if (rows == null || rows.length < 1)
		{
			builder.append("{}");
			return;
		}

		builder.append('{');

		for (FormulaToken[] row : rows)
		{
			for (FormulaToken value : row)
			{
				value.appendTo(buffer, context, builder);
				builder.append(',');
			}

			// Each row leaves a trailing comma, which is replaced by a semicolon.
			builder.setCharAt(builder.length() - 1, ';');
		}

		// The last semicolon becomes the closing brace, so rows [1,2] and [3] print as "{1,2;3}".
		builder.setCharAt(builder.length() - 1, '}');
	}

	@Override
	public void appendTo(StringBuilder builder)
	{
		if (rows == null || rows.length < 1)
		{
			builder.append("{}");
			return;
		}

		builder.append('{');

		for (FormulaToken[] row : rows)
		{
			for (FormulaToken value : row)
			{
				// Values are printed in their toString form rather than through the buffer-based
				// appendTo.
				builder.append(value);
				builder.append(',');
			}

			builder.setCharAt(builder.length() - 1, ';');
		}

		builder.setCharAt(builder.length() - 1, '}');
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		appendTo(builder);

		return StringBuilderUtil.asString(builder);
	}
}
