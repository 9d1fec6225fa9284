package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Runs "TL" with the negated second operand, then "Td" with the original operands.
 */
public class TextLeadingOperator implements PdfOperator
{
	private Dictionary<String, PdfOperator> operators;

	public TextLeadingOperator(Dictionary<String, PdfOperator> operators)
	{
		this.operators = operators;
	}

	/**
	 * Executes the given operator with the given operands.
	 *
	 * @param op The operator to execute.
	 * @param operands The operands to use.
	 */
	@Override
	public void execute(Operator2 op, List<PdfObject> operands)
	{
		if (operands == null || operands.size() < 2)
		{
			return;
		}

		// The second operand must be a number. Its negation becomes the single TL operand, so 12
		// gives -12.
		NumberObject value = (NumberObject) operands.get_Item(1);

		List leadingOperands = new List();
		leadingOperands.addItem(new CosReal(-1.0f * value.getFloat()));

		// TL runs before Td. Each step is skipped when its operator is not registered, and op is
		// replaced for each call.
		if (this.operators.containsKey("TL"))
		{
			op = new Operator2("TL");
			operators.get_Item("TL").execute(op, leadingOperands);
		}

		if (this.operators.containsKey("Td"))
		{
			op = new Operator2("Td");
			operators.get_Item("Td").execute(op, operands);
		}
	}
}
