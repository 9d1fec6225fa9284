package com.belvovio.signature.internal.shapes4;

class ProductAggregate extends AggregateBase implements CellRangeView
 {
	/**
	 * Constructor.
	 */
	public ProductAggregate(EvalContext evalContext)
	{
		super(evalContext);
	}
	
	/**
	 * Creates a new instance for evaluation of a subexpression.
	 */
	@Override
    public LayoutCallback childOf(EvalContext evalContext)
	{
		// A null context makes the child reuse this instance's context.
		return new ProductAggregate(evalContext == null ? this.context : evalContext);
	}
	
	/**
	 * Processes the first value; an error value stops the evaluation.
	 */
	@Override
    public boolean isAfter(CellValue value)
	{
		// Here the accumulator is set rather than multiplied. An error stops evaluation with
		// stopIndex 0, and a blank number or a non-number makes the result invalid.
		CellValue fromSearch = value.evaluate(this.context);
		if (fromSearch.isError())
		{
			this.stopIndex = 0;
			this.stopValue = fromSearch;
			return true;
		}
		if (fromSearch.isNumber())
		{
			if (((NumberCellValue)fromSearch).isBlank())
			{
				this.valid = false;
			}
			else 
			{
				this.valid = true;
				this.accumulator = ((NumberCellValue)fromSearch).getValue();
			}
		}
		else 
		{
			this.valid = false;
		}
		return false;
	}
	
	/**
	 * Multiplies a further value into the product; an error value stops the evaluation.
	 */
	@Override
    public boolean isBefore(CellValue value)
	{
		CellValue fromSearch = value.evaluate(this.context);
		if (fromSearch.isError())
		{
			this.stopIndex = 1;
			this.stopValue = fromSearch;
			return true;
		}
		// Once the result is invalid, later values are still evaluated so an error can stop
		// evaluation, but nothing more is multiplied. Blank numbers are not checked here and are
		// multiplied by their value.
		if (this.valid)
		{
			if (fromSearch.isNumber())
			{
				this.accumulator *= ((NumberCellValue)fromSearch).getValue();
			}
			else 
			{
				this.valid = false;
			}
		}
		return false;
	}
	
	/**
	 * Returns the product, or the default number value if there is none.
	 */
	@Override
    public CellValue first()
	{
		// first and last give the same result. For example, values 2, 3 and 4 give 24, and any
		// text value among them gives NumberCellValue.DEFAULT.
		if (this.valid)
		{
			return new NumberCellValue(this.accumulator);
		}
		return NumberCellValue.DEFAULT;
	}
	
	/**
	 * Returns the product, or the default number value if there is none.
	 */
	@Override
    public CellValue last(boolean commonEvaluationContext)
	{
		if (this.valid)
		{
			return new NumberCellValue(this.accumulator);
		}
		return NumberCellValue.DEFAULT;
	}
}
