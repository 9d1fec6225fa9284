/*
 * Orders two cell values the way a spreadsheet comparison does and returns -1, 0 or 1 wrapped in a
 * CellValue. compare hands copies of both inputs to compareNodes, which dispatches on the pair of
 * node kinds; each mixed pair has one helper, and the swapped order negates it. Reference nodes
 * are resolved through the held ObjectHolder to a cell address and then a CellData, which the cell
 * helpers compare by cell kind. Errors such as an unresolvable reference or an error cell travel
 * back through a one-element message array and make compare throw instead of returning.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellValueType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class CellComparer {
	/**
	 * Supplies the evaluation context for mapping references and the evaluator that reads cells;
	 * only the reference helpers use it.
	 */
	private ObjectHolder context;

	public CellComparer(ObjectHolder context)
	{
		this.context = context;
	}

	/** Compares two values; throws when the comparison produced an error value. */
	public final CellValue compare(CellValue a, CellValue b)
	{
		String[] errorMessage = new String[]{null};
		// errorMessage is a one-element out parameter that helpers fill when the comparison fails.
		int result = compareNodes(a.duplicate(), b.duplicate(), errorMessage);

		// Helpers that report an error also return Integer.MIN_VALUE, which is dropped here
		// because the message causes the throw.
		if (StringHelper.isNullOrEmpty(errorMessage[0]))
		{
			return new CellValue(result);
		}
		else
		{
			throw new CellEvaluationException(errorMessage[0]);
		}
	}

	// Node kinds: 0 = boolean, 1 = number, 2 = string, 3 = reference.
	private int compareNodes(CellValue a, CellValue b, String[] errorMessage)
	{
		// Starts with no error; only the branches that involve a reference pass the slot on and
		// can set one.
		errorMessage [0] = null;

		final String unknownCellErrorMessage = "Unknown node result type '{0}' is encountered.";

		if (a.getType() == 0)
		{
			if (b.getType() == 0)
			{
				return compareBooleans(TypeHelper.cast(a.getValue(),boolean.class), TypeHelper.cast(b.getValue(),boolean.class));
			}
			else if (b.getType() == 1)
			{
				return compareBooleanNumber(TypeHelper.cast(a.getValue(),boolean.class), toNumber(b.getValue()).copy());
			}
			else if (b.getType() == 2)
			{
				return compareBooleanString(TypeHelper.cast(a.getValue(),boolean.class), (String) b.getValue());
			}
			else if (b.getType() == 3)
			{
				return compareBooleanRef(TypeHelper.cast(a.getValue(),boolean.class), (ShapeContext2) b.getValue(), errorMessage);
			}
			else
			{
				throw new CellUnsupportedDataException(StringHelper.format(unknownCellErrorMessage, new Object[]{EnumFormatter.format(PrimitiveKind.class,b.getType())}));
			}
		}
		else if (a.getType() == 1)
		{
			if (b.getType() == 0)
			{
				// Swapped pairs reuse the helper for the opposite order and negate it, e.g. number
				// 5 against true gives -compareBooleanNumber(true, 5) = -1.
				return -compareBooleanNumber(TypeHelper.cast(b.getValue(),boolean.class), toNumber(a.getValue()).copy());
			}
			else if (b.getType() == 1)
			{
				return compareNumbers(toNumber(a.getValue()).copy(), toNumber(b.getValue()).copy());
			}
			else if (b.getType() == 2)
			{
				return  compareNumberString(toNumber(a.getValue()).copy(), (String) b.getValue());
			}
			else if (b.getType() == 3)
			{
				return compareNumberRef(toNumber(a.getValue()).copy(), (ShapeContext2) b.getValue(), errorMessage);
			}
			else
			{
				throw new CellUnsupportedDataException(StringHelper.format(unknownCellErrorMessage, new Object[]{EnumFormatter.format(PrimitiveKind.class,b.getType())}));
			}
		}
		else if (a.getType() == 2)
		{
			if (b.getType() == 0)
			{
				return -compareBooleanString(TypeHelper.cast(b.getValue(),boolean.class), (String) a.getValue());
			}
			else if (b.getType() == 1)
			{
				return -compareNumberString(toNumber(b.getValue()).copy(), (String) a.getValue());
			}
			else if (b.getType() == 2)
			{
				return compareStrings((String) a.getValue(), (String) b.getValue());
			}
			else if (b.getType() == 3)
			{
				return compareStringRef((String) a.getValue(), (ShapeContext2) b.getValue(), errorMessage);
			}
			else
			{
				throw new CellUnsupportedDataException(StringHelper.format(unknownCellErrorMessage, new Object[]{EnumFormatter.format(PrimitiveKind.class,b.getType())}));
			}
		}
		else if (a.getType() == 3)
		{
			if (b.getType() == 0)
			{
				// Negating Integer.MIN_VALUE leaves it unchanged in int arithmetic, but the
				// message set with it still makes compare throw.
				return -compareBooleanRef(TypeHelper.cast(b.getValue(),boolean.class), (ShapeContext2) a.getValue(), errorMessage);
			}
			else if (b.getType() == 1)
			{
				return -compareNumberRef(toNumber(b.getValue()).copy(), (ShapeContext2) a.getValue(), errorMessage);
			}
			else if (b.getType() == 2)
			{
				return -compareStringRef((String) b.getValue(), (ShapeContext2) a.getValue(), errorMessage);
			}
			else if (b.getType() == 3)
			{
				return compareRefs((ShapeContext2) a.getValue(), (ShapeContext2) b.getValue(), errorMessage);
			}
			else
			{
				throw new CellUnsupportedDataException(StringHelper.format(unknownCellErrorMessage, new Object[]{EnumFormatter.format(PrimitiveKind.class,b.getType())}));
			}
		}
		else
		{
			// Kinds outside 0..3 on either side end the comparison with
			// CellUnsupportedDataException, naming the kind through PrimitiveKind.
			throw new CellUnsupportedDataException(StringHelper.format(unknownCellErrorMessage, new Object[]{EnumFormatter.format(PrimitiveKind.class,a.getType())}));
		}
	}

	/**
	 * Takes a Double directly and a Decimal by conversion to double; any other value, such as a
	 * string, gives an empty Nullable, which the numeric helpers treat as blank.
	 */
	private Nullable<Double> toNumber(Object value)
	{
		if (TypeHelper.isInstance(value,Double.class))
		{
			return new Nullable<Double>((Double)value);
		}
		else if (TypeHelper.isInstance(value,Decimal.class))
		{
			return new Nullable<Double>(Decimal.toDouble((TypeHelper.cast(value,Decimal.class)).getValue()));
		}
		else
		{
			return new Nullable<Double>();
		}
	}

	/**
	 * false sorts before true: (true, false) gives 1, (false, true) gives -1, and equal flags give
	 * 0.
	 */
	private int compareBooleans(boolean a, boolean b)
	{
		if (a)
		{
			return b ? 0 : 1;
		}
		else
		{
			return b ? -1 : 0;
		}
	}

	/**
	 * A boolean ranks above any present number whatever its own value; an empty number counts as
	 * blank, equal to false and below true.
	 */
	private int compareBooleanNumber(boolean a, Nullable<Double> b)
	{
		if (b.getHasValue())
		{
			return 1;
		}
		else
		{
			return a ? 1 : 0;
		}
	}

	/**
	 * Booleans rank above every string, so the result is 1 whatever the values.
	 */
	private int compareBooleanString(boolean a, String b)
	{
		return 1;
	}

	private int compareBooleanRef(boolean a, ShapeContext2 b, String[] errorMessage)
	{
		// A reference that maps to no cell address in the current evaluation context is reported
		// as #VALUE!; otherwise the cell at that row and column is read and compared.
		CellAddress addr = b.mapPoint(context.getWrapped().getEvaluationContext());

		if (addr == null)
		{
			errorMessage [0] = "#VALUE!";
			return Integer.MIN_VALUE;
		}

		CellData cell = context.getWrapped().getEvaluator().getCell(addr.getRow().getIndex(), addr.getColumn().getIndex());
		return compareBooleanCell(a, cell, errorMessage);
	}

	private int compareNumbers(Nullable<Double> a, Nullable<Double> b)
	{
		// An empty Nullable counts as 0, so a blank compares equal to zero.
		double pa = a.getHasValue() ? a.getValue() : 0;
		double pb = b.getHasValue() ? b.getValue() : 0;

		// Differences under 1e-15 count as equal: 0.1 + 0.2 against 0.3 differ by about 5.6e-17
		// and give 0. The tolerance is absolute, so large values are in effect compared exactly,
		// and a NaN operand falls through to 1.
		return MathUtil.abs(pa - pb) < 1e-15 ? 0 : pa < pb ? -1 : 1;
	}

	private int compareNumberString(Nullable<Double> a, String b)
	{
		// A present number ranks below any string; a blank number equals only the empty string and
		// is below every other string, null included, since "".equals(null) is false.
		if (a.getHasValue())
		{
			return -1;
		}
		else
		{
			return "".equals(b) ? 0 : -1;
		}
	}

	private int compareNumberRef(Nullable<Double> a, ShapeContext2 b, String[] errorMessage)
	{
		CellAddress addr = b.mapPoint(context.getWrapped().getEvaluationContext());

		if (addr == null)
		{
			errorMessage [0] = "#VALUE!";
			return Integer.MIN_VALUE;
		}

		// This helper reads the cell through the evaluator, like the other reference helpers.
		CellData cell = context.getWrapped().getEvaluator().getCell(addr.getRow().getIndex(), addr.getColumn().getIndex());
		return compareNumberCell(a.copy(), cell, errorMessage);
	}

	private int compareStrings(String a, String b)
	{
		// Both sides pass through StringHelper.normalize first, so the order is that of the
		// normalized forms.
		return StringHelper.compare(StringHelper.normalize(a), StringHelper.normalize(b));
	}

	private int compareStringRef(String a, ShapeContext2 b, String[] errorMessage)
	{
		CellAddress addr = b.mapPoint(context.getWrapped().getEvaluationContext());

		if (addr == null)
		{
			errorMessage [0] = "#VALUE!";
			return Integer.MIN_VALUE;
		}

		CellData cell = context.getWrapped().getEvaluator().getCell(addr.getRow().getIndex(), addr.getColumn().getIndex());
		return compareStringCell(a, cell, errorMessage);
	}

	private int compareRefs(ShapeContext2 a, ShapeContext2 b, String[] errorMessage)
	{
		// Both references must map to an address before either cell is read; the first one that
		// fails sets #VALUE!.
		CellAddress addrA = a.mapPoint(context.getWrapped().getEvaluationContext());

		if (addrA == null)
		{
			errorMessage [0] = "#VALUE!";
			return Integer.MIN_VALUE;
		}

		CellAddress addrB = b.mapPoint(context.getWrapped().getEvaluationContext());

		if (addrB == null)
		{
			errorMessage [0] = "#VALUE!";
			return Integer.MIN_VALUE;
		}

		CellData cellA = context.getWrapped().getEvaluator().getCell(addrA.getRow().getIndex(), addrA.getColumn().getIndex());
		CellData cellB = context.getWrapped().getEvaluator().getCell(addrB.getRow().getIndex(), addrB.getColumn().getIndex());
		return compareCells(cellA, cellB, errorMessage);
	}

	// Cell kinds: 0 = boolean, 1 = number, 2 = error, 3..5 = string values.
	private int compareBooleanCell(boolean a, CellData b, String[] errorMessage)
	{
		errorMessage [0] = null;

		// A cell whose value is null counts as blank: true ranks above it and false equals it.
		if (b.getValue() == null)
		{
			return a ? 1 : 0;
		}

		switch (b.getType())
		{
			case 0:
				return compareBooleans(a, TypeHelper.cast(b.getValue(),boolean.class));
			case 1:
				return compareBooleanNumber(a, toNumber(b.getValue()).copy());
			case 2:
				// The error cell's own value string becomes the message, so compare throws with
				// that error text.
				errorMessage [0] = (String) b.getValue();
				return Integer.MIN_VALUE;
			case 3:
			case 4:
			case 5:
				return compareBooleanString(a, (String) b.getValue());
			default:
				// Unknown cell kinds throw ArgumentException, unlike the
				// CellUnsupportedDataException used for unknown node kinds.
				throw new ArgumentException(StringHelper.concat(new String[]{"Unexpected cell type ", EnumFormatter.format(CellValueType.class, b.getType()), " is encountered."}));
		}
	}

	private int compareNumberCell(Nullable<Double> a, CellData b, String[] errorMessage)
	{
		errorMessage [0] = null;

		switch (b.getType())
		{
			case 0:
				return -compareBooleanNumber(TypeHelper.cast(b.getValue(),boolean.class), a.copy());
			case 1:
				return compareNumbers(a.copy(), toNumber(b.getValue()).copy());
			case 2:
				errorMessage [0] = (String) b.getValue();
				return Integer.MIN_VALUE;
			case 3:
			case 4:
			case 5:
				return compareNumberString(a.copy(), (String) b.getValue());
			default:
				throw new ArgumentException(StringHelper.concat(new String[]{"Unexpected cell type ", EnumFormatter.format(CellValueType.class, b.getType()), " is encountered."}));
		}
	}

	private int compareStringCell(String a, CellData b, String[] errorMessage)
	{
		errorMessage [0] = null;

		// A null or empty string equals a blank cell; a null cell value against a non-empty string
		// still goes through the kind switch.
		if (StringHelper.isNullOrEmpty(a) && b.getValue() == null)
		{
			return 0;
		}

		switch (b.getType())
		{
			case 0:
				return -compareBooleanString(TypeHelper.cast(b.getValue(),boolean.class), a);
			case 1:
				return -compareNumberString(toNumber(b.getValue()).copy(), a);
			case 2:
				errorMessage [0] = (String) b.getValue();
				return Integer.MIN_VALUE;
			case 3:
			case 4:
			case 5:
				return compareStrings(a, (String) b.getValue());
			default:
				throw new ArgumentException(StringHelper.concat(new String[]{"Unexpected cell type ", EnumFormatter.format(CellValueType.class, b.getType()), " is encountered."}));
		}
	}

	private int compareCells(CellData a, CellData b, String[] errorMessage)
	{
		errorMessage [0] = null;

		// The left cell's kind picks the helper, so an error on the left is reported before the
		// right cell is looked at; an error on the right is reported by that helper.
		switch (a.getType())
		{
			case 0:
				return compareBooleanCell(TypeHelper.cast(a.getValue(),boolean.class), b, errorMessage);
			case 1:
				return compareNumberCell(toNumber(a.getValue()).copy(), b, errorMessage);
			case 2:
				errorMessage [0] = (String) a.getValue();
				return Integer.MIN_VALUE;
			case 3:
			case 4:
			case 5:
				return compareStringCell((String) a.getValue(), b, errorMessage);
			default:
				throw new ArgumentException(StringHelper.concat(new String[]{"Unexpected cell type ", EnumFormatter.format(CellValueType.class, a.getType()), " is encountered."}));
		}
	}
}
