/*
 * Turns a criteria key into an ArgumentBase criterion. createCriteriaFor reads the key's type code
 * and passes the key to one typed factory method. Subclasses supply only the string case. The
 * number, boolean, error and empty cases here each build a fixed value object from the operator
 * and the key.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractCriteriaFactory implements CriteriaFactory
        {
            @Override
            public abstract ArgumentBase createCriteria(byte keyOperator, StringValue keyValue, EvalContext context);

@Override
public ArgumentBase createDoubleCriteria(byte keyOperator, double keyValue, EvalContext context)
            {
                return new NumericValue(keyOperator, keyValue);
            }

            @Override
            public ArgumentBase createBooleanCriteria(byte keyOperator, boolean keyValue, EvalContext context)
            {
                return new BooleanValue(keyOperator, keyValue);
            }

            @Override
            public ArgumentBase createObjectCriteria(byte keyOperator, ErrorValue keyValue, EvalContext context)
            {
                return new ErrorCriteriaValue(keyOperator, keyValue);
            }

            @Override
            public ArgumentBase createEmptyCriteria(byte keyOperator, EvalContext context)
            {
                return new HtmlTokenizer(keyOperator);
            }

@Override
public ArgumentBase createCriteriaFor(byte keyOperator, CellValue keyValue, EvalContext context)
							{
								// Type codes map 2 to string, 1 to number, 3 to boolean, 4 to
								// error and 5 to empty, and each cast below expects getType to
								// match the key's concrete class.
								switch (keyValue.getType())
								{
									case 2:
										return createCriteria(keyOperator, (StringValue)keyValue, context);
									case 1:
										// Number keys are reduced to a double before the numeric
										// criterion is built.
										return createDoubleCriteria(keyOperator, ((NumberValue)keyValue).toDouble(), context);
									case 3:
										return createBooleanCriteria(keyOperator, ((BoolOperand)keyValue).toBoolean(), context);
									case 4:
										return createObjectCriteria(keyOperator, (ErrorValue)keyValue, context);
									case 5:
										return createEmptyCriteria(keyOperator, context);
									default:
										// Any other type code ends in a CellsException with code
										// 6, so callers never get a null criterion.
										throw new CellsException(6, "Unsupported type of criteria key: " + (Object)keyValue);
								}
							}
						}
