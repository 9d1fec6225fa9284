/*
 * Turns one shape's formula list into a tree of named formula nodes keyed by slot number.
 * buildTree walks the formula at a given index depth-first. Operand flags mark which operands are
 * references (1024 plus an index) to other formulas. Each referenced formula is built first,
 * unless already placed, takes a slot from nextIndex, and is named in its parent's argument as a T
 * placeholder. Types 14 and 15 are first rewritten into several simpler formulas stored past the
 * end of the original array, and indexMap and nextIndex persist across calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeFormulaResolver
{
	// Fields

	private CharMap indexMap;
	/**
	 * Formulas that replace or extend the shape's array, keyed by formula index; getFormula checks
	 * here before the array, so the rewrites of types 14 and 15 take effect.
	 */
	private DashPatternMap<StyleFlags> overrideFormulas;
	/**
	 * Next free index for synthesized formulas; it starts at the array length, so synthesized
	 * entries never collide with original ones.
	 */
	private int formulaCount;
	private Shape shape;
	/**
	 * Next slot number handed to a node; shared by walkFormula, assignPlaceholder and
	 * allocateIndex.
	 */
	private int nextIndex;
	private StyleFlags[] formulas;

	// Constructors

	ShapeFormulaResolver(Shape shape, int nextIndex)
	{
		this.nextIndex = nextIndex;
		// May be null, in which case formulaCount is 0 and buildTree returns an empty tree.
		formulas = shape.zzZMp();
		this.shape = shape;
		indexMap = new CharMap();
		overrideFormulas = new DashPatternMap<StyleFlags> ();
		formulaCount = formulas != null ? formulas.length : 0;
	}

	final BucketList<NamedMeasure> buildTree(int index)
	{
		BucketList<NamedMeasure> tree = new BucketList<NamedMeasure> ();
		if (formulas == null)
			return tree;

		// An out-of-range index also yields an empty tree rather than an exception.
		if (index < 0 || index > formulas.length - 1)
			return tree;

		// The root has no parent, so no placeholder names it, but it still receives a slot in the
		// tree.
		walkFormula(null, tree, index, 0);
		return tree;
	}

	final int allocateIndex()
	{
		// Reserves a slot from the same counter the walks use, so a slot taken here is not handed
		// out again by buildTree.
		return nextIndex++;
	}

	static int maxTemplateIndex(GuideSet guides)
	{
		// Stays 0 when no guide has a numeric T suffix.
		int maxIndex = 0;
		for (NamedStyle guide : guides.getExtraGuides())
		{
			if (StringUtil2.startsWith(guide.getName(), "T"))
			{
				String suffix = "";
				// A name that is exactly T leaves the suffix empty, and the numeric check then
				// skips it.
				if (1 < guide.getName().length())
					suffix = guide.getName().substring(1, 1 + (guide.getName().length() - 1));

				double value;
				if (StringUtil2.isNumeric(suffix) && !Double.isNaN(value = NumberParser.parseDouble(suffix)))
				{
					int index = MathUtils.scaleLong((long) value, 1);
					if (maxIndex < index)
						maxIndex = index;
				}
			}
		}
		return maxIndex;
	}

	/**
	 * Returns the guide name used to reference this formula index.
	 */
	static String templateName(int index)
	{
		// Index 7 gives T7; maxTemplateIndex parses such names back.
		String format = "T{0}";
		return StringUtil.format(format, index);
	}

	final CharMap getIndexMap()
	{
		return indexMap;
	}

	private void walkFormula(NamedMeasure parent, BucketList<NamedMeasure> tree, int index, int argPosition)
	{
		// Types 14 and 15 expand into several indices, all walked with the same parent and
		// position, so the last one, the original index, is what the parent's argument ends up
		// naming; every other type yields just this index.
		int[] indices = expandFormula(getFormula(index), index);
		for (int i = 0; i < indices.length; i++)
		{
			int formulaIndex = indices[i];
			// A formula already placed or still being walked only gets its parent pointed at it,
			// which also stops cycles between formulas.
			if (indexMap.containsKey(formulaIndex))
			{
				assignPlaceholder(parent, formulaIndex, argPosition);
				continue;
			}

			StyleFlags formula = getFormula(formulaIndex);
			NamedMeasure node = buildNode(formula);
			// -1 marks the formula as in progress until its children are done.
			indexMap.set(formulaIndex, -1);

			// Only reference operands (1024..1151) recurse: the child index is the operand minus
			// 1024, and the position says which argument of node the child fills.
			if (formula.isUnderlined() && !isSimpleOperand(formula.endOffset))
				walkFormula(node, tree, resolveOperand(formula.endOffset, true), 1);
			if (formula.isStrikethrough() && !isSimpleOperand(formula.lineSpan))
				walkFormula(node, tree, resolveOperand(formula.lineSpan, true), 2);
			if (formula.isHidden() && !isSimpleOperand(formula.columnSpan))
				walkFormula(node, tree, resolveOperand(formula.columnSpan, true), 3);

			int assigned;
			// Still -1 unless a cycle back to this formula already gave it a slot through
			// assignPlaceholder; children finish first, so they take lower slots than their
			// parent.
			if ((assigned = indexMap.get(formulaIndex)) < 0)
				assigned = nextIndex++;

			int slot = assigned;
			tree.put(slot, node);
			indexMap.set(formulaIndex, slot);
			assignPlaceholder(parent, formulaIndex, argPosition);
			NamedMeasure builtNode = node;
			// Runs after the children have written their T placeholders into node's arguments, so
			// the name text includes them.
			finalizeNode(builtNode);
		}
	}

	private static void finalizeNode(NamedMeasure node)
	{
		UnaryFormula unary;
		// The node's name is its format text; formatting fills {0}..{2} with the current
		// arguments, so min {0} {1} with T3 and 5 becomes min T3 5.
		if ((unary = (UnaryFormula) ObjectUtil.castTo(node, UnaryFormula.class)) != null)
			node.setName(StringUtil.format(node.getName(), unary.getFirstArg()));
		BinaryFormula binary;
		if ((binary = (BinaryFormula) ObjectUtil.castTo(node, BinaryFormula.class)) != null)
			node.setName(StringUtil.format(node.getName(), binary.getFirstArg(), binary.getSecondArg()));
		FormulaExpression ternary;
		if ((ternary = (FormulaExpression) ObjectUtil.castTo(node, FormulaExpression.class)) != null)
			node.setName(StringUtil.format(node.getName(), ternary.getFirstArg(), ternary.getSecondArg(), ternary.getThirdArg()));
	}

	private StyleFlags getFormula(int index)
	{
		// Synthesized and rewritten formulas take precedence; indices at or beyond the array
		// length exist only here.
		if (overrideFormulas.containsKey(index))
			return overrideFormulas.get(index);

		return formulas[index];
	}

	private void assignPlaceholder(NamedMeasure node, int formulaIndex, int argPosition)
	{
		// The root call passes no parent and position 0, so nothing is written for it.
		if (argPosition > 3 || argPosition <= 0 || node == null)
			return;

		int assigned;
		// A negative entry means the child is still in progress (a cycle), so it takes its slot
		// now, and walkFormula later keeps that slot instead of taking a new one.
		if ((assigned = indexMap.get(formulaIndex)) < 0)
		{
			indexMap.set(formulaIndex, nextIndex);
			assigned = nextIndex++;
		}

		String name = templateName(assigned);
		UnaryFormula unary;
		// A unary node only takes position 1 and a binary node positions 1 and 2; other positions
		// leave it unchanged.
		if ((unary = (UnaryFormula) ObjectUtil.castTo(node, UnaryFormula.class)) != null && argPosition == 1)
			unary.setFirstArg(name);

		BinaryFormula binary;
		if ((binary = (BinaryFormula)ObjectUtil.castTo(node, BinaryFormula.class)) != null)
		{
			if (argPosition == 1)
				binary.setFirstArg(name);
			else if (argPosition == 2)
				binary.setSecondArg(name);
		}

		FormulaExpression ternary;
		if ((ternary = (FormulaExpression) ObjectUtil.castTo(node, FormulaExpression.class)) != null)
		{
			if (argPosition == 1)
			{
				ternary.setFirstArg(name);
			}
			else if (argPosition == 2)
			{
				ternary.setSecondArg(name);
			}
			else if (argPosition == 3)
				ternary.setThirdArg(name);
		}
	}

	private NamedMeasure buildNode(StyleFlags formula)
	{
		// Reference operands keep their 1024-based value here; their text is replaced by
		// placeholders once the children are walked.
		int first = formula.endOffset;
		int second = formula.lineSpan;
		int third = formula.columnSpan;
		// A set flag with a non-reference value selects a shape-derived value through
		// resolveOperand.
		if (formula.isUnderlined() && isSimpleOperand(formula.endOffset))
			first = resolveOperand(formula.endOffset, false);

		if (formula.isStrikethrough() && isSimpleOperand(formula.lineSpan))
			second = resolveOperand(formula.lineSpan, false);

		if (formula.isHidden() && isSimpleOperand(formula.columnSpan))
			third = resolveOperand(formula.columnSpan, false);

		// Without the flag the operand is a literal and is folded by wrapModulo, so -1 becomes
		// 65535.
		if (!formula.isUnderlined())
		{
			first = wrapModulo(first);
		}

		if (!formula.isStrikethrough())
		{
			second = wrapModulo(second);
		}

		if (!formula.isHidden())
		{
			third = wrapModulo(third);
		}

		String firstText = NumberParser.intToString(first);
		String secondText = NumberParser.intToString(second);
		String thirdText = NumberParser.intToString(third);
		return createNode(formula.startOffset, firstText, secondText, thirdText);
	}

	// Maps a value into the range 0..65536, wrapping negative values from the top.
	private static int wrapModulo(int value)
	{
		// For example 70000 gives 4464, -70000 gives 61072, and -65536 gives 65536.
		int remainder = Math.abs(value) % 65536;
		if (value >= 0)
			return remainder;

		return 65536 - remainder;
	}

	private NamedMeasure createNode(int formulaType, String leftExpr, String rightExpr, String thirdExpr)
	{
		String format = "";
		String[] args = null;

		// The key is the formula type held in startOffset; types 14 and 15 do not arrive here
		// because walkFormula expands them first into types 0, 1 and 13.
		switch (formulaType)
		{
			case 0:
				format = "+- {0} {1} {2}";
				args = buildArgs(leftExpr, rightExpr, thirdExpr);
				return new FormulaExpression(args, new SmartTagReader(), format);
			case 1:
				format = "*/ {0} {1} {2}";
				args = buildArgs(leftExpr, rightExpr, thirdExpr);
				// NumberParser.sign reads the sign of the third operand's text; a zero rewrites
				// both the second and third arguments.
				int sign = NumberParser.sign(thirdExpr);
				if (sign == 0)
				{
					// a zero divisor makes the whole product zero
					args[2] = "0";
					args[3] = "1";
				}
				return new FormulaExpression(args, new ProportionCalculator(), format);
			case 2:
				format = "+/ {0} {1} {2}";
				// The third argument is always the literal 2, whatever thirdExpr holds.
				args = buildArgs(leftExpr, rightExpr, "2");
				return new FormulaExpression(args, new ShapeWrapWriter(), format);
			case 3:
				format = "abs {0}";
				args = buildArgs(leftExpr, null, null);
				return new UnaryFormula(args, new TableUtil(), format);
			case 4:
				format = "min {0} {1}";
				args = buildArgs(leftExpr, rightExpr, null);
				return new BinaryFormula(args, new DoubleMinOperator(), format);
			case 5:
				format = "max {0} {1}";
				args = buildArgs(leftExpr, rightExpr, null);
				return new BinaryFormula(args, new DoubleMaxOperator(), format);
			case 6:
				format = "?: {0} {1} {2}";
				args = buildArgs(leftExpr, rightExpr, thirdExpr);
				return new FormulaExpression(args, new ConditionalSelector(), format);
			case 7:
				format = "mod {0} {1} {2}";
				args = buildArgs(leftExpr, rightExpr, thirdExpr);
				return new FormulaExpression(args, new ModuloOperator(), format);
			case 8:
				format = "at2 {0} {1}";
				args = buildArgs(leftExpr, rightExpr, null);
				return new BinaryFormula(args, new RowSelector(), format);
			case 9:
				format = "sin {0} {1}";
				args = buildArgs(leftExpr, rightExpr, null);
				return new BinaryFormula(args, new SineFunction(), format);
			case 10:
				format = "cos {0} {1}";
				args = buildArgs(leftExpr, rightExpr, null);
				return new BinaryFormula(args, new CosineProjection(), format);
			case 11:
				format = "cat2 {0} {1} {2}";
				args = buildArgs(leftExpr, rightExpr, thirdExpr);
				return new FormulaExpression(args, new RadialXProjector(), format);
			case 12:
				format = "sat2 {0} {1} {2}";
				args = buildArgs(leftExpr, rightExpr, thirdExpr);
				return new FormulaExpression(args, new PolarSineOperator(), format);
			case 13:
				format = "sqrt {0}";
				args = buildArgs(leftExpr, null, null);
				return new UnaryFormula(args, new SquareRootFunction(), format);
			case 16:
				format = "tan {0} {1}";
				args = buildArgs(leftExpr, rightExpr, null);
				return new BinaryFormula(args, new TangentFunction(), format);
			default:
				// An unknown type becomes the constant 0 with a warning, so building carries on.
				args = buildArgs("0", null, null);
				format = "val {0}";
				TableUtil.reportWarning(shape.getDocument().getWarningCallback(), 65536, 4, "Formula of an unexpected type was replaced to value.");
				return new UnaryFormula(args, new IdentityScale(), format);
		}
	}

	private int[] expandFormula(StyleFlags formula, int index)
	{
		// The synthesized formulas are stored from formulaCount upward and the original index is
		// overwritten in overrideFormulas, so later getFormula calls see the rewrite.
		if (formula.startOffset == 15)
			return expandTernary(formula, index);

		if (formula.startOffset == 14)
			return expandBinary(formula, index);

		int[] indices = new int[1];
		indices[0] = index;
		return indices;
	}

	private int[] expandBinary(StyleFlags formula, int index)
	{
		int[] indices = new int[3];
		// With 10 formulas and index 4: left, a type-1 formula over lineSpan, 255 and 1, goes to
		// 10; right, the same over columnSpan, goes to 11; the type-0 sum at 4 gets operands 1034
		// and 1035, referencing 10 and 11; the result is {10, 11, 4}.
		StyleFlags left = newFormula(1, formula.lineSpan, 255, 1);
		applyFlag(formula, 2, left, 1);
		overrideFormulas.set(formulaCount, left);
		indices[0] = formulaCount++;
		StyleFlags right = newFormula(1, formula.columnSpan, 255, 1);
		applyFlag(formula, 3, right, 1);
		overrideFormulas.set(formulaCount, right);
		indices[1] = formulaCount++;
		StyleFlags sum = newFormula(0, formula.endOffset, 1024 + formulaCount - 2, 1024 + formulaCount - 1);
		applyFlag(formula, 1, sum, 1);
		// A null source counts as set, so these calls mark the sum's second and third operands as
		// references.
		applyFlag(null, 1, sum, 2);
		applyFlag(null, 1, sum, 3);
		overrideFormulas.set(index, sum);
		indices[2] = index;
		return indices;
	}

	private int[] expandTernary(StyleFlags formula, int index)
	{
		int[] indices = new int[5];
		// With 10 formulas: 10 is type 1 over lineSpan twice, 11 is type 1 over endOffset twice,
		// 12 is type 0 over 0, 1034 and 1035, and 13 is type 13 over 1036. The original index
		// becomes type 1 over columnSpan, 1037 and lineSpan, and the walk order is {10, 11, 12,
		// 13, index}.
		StyleFlags first = newFormula(1, formula.lineSpan, formula.lineSpan, 1);
		applyFlag(formula, 2, first, 1);
		applyFlag(formula, 2, first, 2);
		overrideFormulas.set(formulaCount, first);
		indices[0] = formulaCount++;
		StyleFlags second = newFormula(1, formula.endOffset, formula.endOffset, 1);
		applyFlag(formula, 1, second, 1);
		applyFlag(formula, 1, second, 2);
		overrideFormulas.set(formulaCount, second);
		indices[1] = formulaCount++;
		StyleFlags sum = newFormula(0, 0, 1024 + formulaCount - 2, 1024 + formulaCount - 1);
		applyFlag(null, 1, sum, 2);
		applyFlag(null, 1, sum, 3);
		overrideFormulas.set(formulaCount, sum);
		indices[2] = formulaCount++;
		StyleFlags root = newFormula(13, 1024 + formulaCount - 1, 0, 0);
		applyFlag(null, 1, root, 1);
		overrideFormulas.set(formulaCount, root);
		indices[3] = formulaCount++;
		StyleFlags result = newFormula(1, formula.columnSpan, 1024 + formulaCount - 1, formula.lineSpan);
		applyFlag(formula, 3, result, 1);
		applyFlag(null, 1, result, 2);
		applyFlag(formula, 2, result, 3);
		overrideFormulas.set(index, result);
		indices[4] = index;
		return indices;
	}

	private static StyleFlags newFormula(int startOffset, int endOffset, int lineSpan, int columnSpan)
	{
		StyleFlags formula = new StyleFlags();
		formula.startOffset = startOffset;
		formula.endOffset = endOffset;
		formula.lineSpan = lineSpan;
		formula.columnSpan = columnSpan;
		return formula;
	}

	private static void applyFlag(StyleFlags source, int operand, StyleFlags target, int position)
	{
		switch (position)
		{
			case 1:
				// Bits 32, 64 and 128 belong to positions 1, 2 and 3; this method only ever adds
				// them and never clears one.
				target.flags |= isOperandSet(source, operand) ? 32 : 0;
				break;

			case 2:
				target.flags |= isOperandSet(source, operand) ? 64 : 0;
				break;

			case 3:
				target.flags |= isOperandSet(source, operand) ? 128 : 0;
				break;
		}
	}

	private static boolean isOperandSet(StyleFlags formula, int operand)
	{
		switch (operand)
		{
			case 1:
				// A null formula counts as having every operand set; an operand outside 1..3
				// counts as not set.
				if (formula != null && !formula.isUnderlined())
					return false;

				return true;

			case 2:
				if (formula != null && !formula.isStrikethrough())
					return false;

				return true;

			case 3:
				if (formula != null && !formula.isHidden())
					return false;

				return true;
		}
		return false;
	}

	private static String[] buildArgs(String first, String second, String third)
	{
		String[] args;
		// Slot 0 is left null and arguments start at 1; the array holds 2, 3 or 4 entries
		// depending on which trailing arguments are null, and any other pattern gets 4.
		if (first != null && second == null && third == null)
		{
			args = new String[2];
			args[1] = first;
		}
		else if (first != null && second != null && third == null)
		{
			args = new String[3];
			args[1] = first;
			args[2] = second;
		}
		else
		{
			args = new String[4];
			args[1] = first;
			args[2] = second;
			args[3] = third;
		}
		return args;
	}

	// Values 1024..1151 refer to other formulas.
	private static boolean isSimpleOperand(int value)
	{
		if (value >= 1024 && value <= 1151)
			return false;
		return true;
	}

	private int resolveOperand(int operand, boolean isReference)
	{
        // references to other formulas are offset by 1024
        if (isReference)
            return operand - 0x400;
        // Other operands select a value derived from the shape; an unlisted code falls through to
        // a warning and 0.
        switch (operand)
        {
            case 322:
                return shape.zzWlB();

            case 321:
                return shape.zzZXZ() + shape.zzYvP() / 2;

            case 328:
                return shape.zzWSq(2);

            case 320:
                return shape.zzYu7() + shape.zzWlB() / 2;

            case 327:
                return shape.zzWSq(1);

            case 329:
                return shape.zzWSq(3);

            case 330:
                return shape.zzWSq(4);

            case 331:
                return shape.zzWSq(5);

            case 332:
                return shape.zzWSq(6);

            case 333:
                return shape.zzWSq(7);

            case 334:
                return shape.zzWSq(8);

            case 323:
                return shape.zzYvP();

            case 339:
                return shape.zzXNB();

            case 340:
                return shape.zzYhp();

            case 1271:
                return (int) ObjectUtil.scaleValue(shape.getStrokeWeight());

            case 1272:
                return (int) ConvertUtil.pointToPixel(shape.getWidth());

            case 1273:
                return (int) ConvertUtil.pointToPixel(shape.getHeight());

            case 1276:
                return ObjectUtil.convertUnits(shape.getWidth());

            case 1277:
                return ObjectUtil.convertUnits(shape.getHeight());

            case 1278:
                return ObjectUtil.convertUnits(shape.getWidth() * 0.5);

            case 1279:
                return ObjectUtil.convertUnits(shape.getHeight() * 0.5);

            case 508:
                // Reports the stroke state as 1 or 0.
                if (shape.getStroked())
                    return 1;
                return 0;
        }
        TableUtil.reportWarning(shape.getDocument().getWarningCallback(), 65536, 4, "Calculated parameter of an unexpected type was replaced with value.");
        return 0;
    }
}
