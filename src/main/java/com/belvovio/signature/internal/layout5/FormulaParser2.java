/*
 * Builds a formula object from a space-separated string whose first token names the operation. The
 * string is split on spaces and blank tokens are dropped; the first token is looked up in a fixed
 * keyword table, and its index picks a formula class paired with an operator object. All tokens,
 * including the name, are passed to that formula, and the whole input string becomes its name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/*
 * Formula dictionary
 */
final class FormulaParser2 implements ResourceLookup
{
	/**
	 * The order of these names is the index the switch in findByName relies on, so inserting or
	 * reordering an entry shifts every case after it; for example "max" is index 8.
	 */
	private static final KeywordTable FUNCTION_NAMES = new KeywordTable(
			"*/", 
			"+-", 
			"+/", 
			"?:", 
			"abs", 
			"at2", 
			"cat2", 
			"cos",
			"max", 
			"min", 
			"mod", 
			"pin", 
			"sat2", 
			"sin", 
			"sqrt", 
			"tan", 
			"val"
			);
	
	/*
	 * Formula factory method, parses the parameter as a formula
	 */
	@Override
	public final NamedMeasure findByName(String formula)
	{
		String[] components;
		// Example: "min a b" gives the tokens min, a, b; "min" has index 9, so a ProjectionFormula
		// with a DoubleMinOperator receives all three tokens.
		String name = (components = splitFormula(formula))[0];

		NamedMeasure result;
		switch (FUNCTION_NAMES.indexOf(name))
		{
			case 0x0:
				result = new FormulaExpression(components, new ProportionCalculator());
				break;
			case 0x1:
				result = new FormulaExpression(components, new SmartTagReader());
				break;
			case 0x2:
				result = new FormulaExpression(components, new ShapeWrapWriter());
				break;
			case 0x3:
				result = new FormulaExpression(components, new ConditionalSelector());
				break;
			case 0x4:
				result = new ScalarFormula(components, new TableUtil());
				break;
			case 0x5:
				result = new ProjectionFormula(components, new RowSelector());
				break;
			case 0x6:
				result = new FormulaExpression(components, new RadialXProjector());
				break;
			case 0x7:
				result = new ProjectionFormula(components, new CosineProjection());
				break;
			case 0x8:
				result = new ProjectionFormula(components, new DoubleMaxOperator());
				break;
			case 0x9:
				result = new ProjectionFormula(components, new DoubleMinOperator());
				break;
			case 0xa:
				result = new FormulaExpression(components, new DoubleModOperator());
				break;
			case 0xb:
				result = new FormulaExpression(components, new DoubleClamper());
				break;
			case 0xc:
				result = new FormulaExpression(components, new PolarSineOperator());
				break;
			case 0xd:
				result = new ProjectionFormula(components, new SineFunction());
				break;
			case 0xe:
				result = new ScalarFormula(components, new SquareRootFunction());
				break;
			case 0xf:
				result = new ProjectionFormula(components, new TangentFunction());
				break;
			case 0x10:
				result = new ScalarFormula(components, new IdentityScale());
				break;
			// Any index without a case, including the one returned for a name absent from the
			// table, raises IllegalArgumentException quoting the name.
			default:
				throw new IllegalArgumentException(StringUtil.format("Unknown formula type '{0}'.", name) + "\r\nParameter name: formula");
		}
		
		// Set the initial formula name
		result.setName(formula);
		return result;
	}
	
	private static String[] splitFormula(String formula)
	{
		String[] result;
		// Empty or all-blank input leaves no tokens and is rejected here, so index 0 in findByName
		// always exists.
		if ((result = removeBlankTokens(StringUtil.split(formula, ' '))).length == 0)
		{
			throw new IllegalArgumentException(StringUtil.format("Bad formula '{0}'.", formula) + "\r\nParameter name: formula");
		}
		return result;
	}
	
	/**
	 * The first pass counts non-blank tokens to size the array exactly; the second copies them in
	 * their original order.
	 */
	private static String[] removeBlankTokens(String[] components)
	{
		int amount = 0;
		for (String v : components)
		{
			if (StringUtil2.isNotBlank(v))
			{
				amount++;
			}
		}
		
		// Remove blank tokens
		String[] result = new String[amount];
		int index = 0;
		for (String value : components)
		{
			if (StringUtil2.isNotBlank(value))
			{
				result[index++] = value;
			}
		}
		
		return result;
	}
}
