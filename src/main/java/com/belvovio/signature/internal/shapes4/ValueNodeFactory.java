/*
 * Factory that gives each criteria kind its node: numbers become ReferenceNode, text KeywordNode,
 * booleans BooleanValue and errors ErrorCriteria. The two nested nodes widen matching. Numeric
 * criteria also accept text that parses to an equal number under an equality test, and text
 * criteria also test empty-typed and boolean cells against the condition.
 */
package com.belvovio.signature.internal.shapes4;

class ValueNodeFactory extends AbstractCriteriaFactory
{
    @Override
    public ArgumentBase createDoubleCriteria(byte col, double condition, EvalContext context)
    {
        return new ReferenceNode(col, condition, context);
    }

    @Override
    public ArgumentBase createCriteria(byte col, StringValue conditionValue, EvalContext context)
    {
        return new KeywordNode(col, conditionValue);
    }

    @Override
    public ArgumentBase createBooleanCriteria(byte col, boolean value, EvalContext context)
    {
        return new BooleanValue(col, value);
    }

    @Override
    public ArgumentBase createObjectCriteria(byte col, ErrorValue criteriaValue, EvalContext context)
    {
        return new ErrorCriteria(col, criteriaValue);
    }

    /**
     * Numeric criteria that also accepts text which parses to an equal number.
     */
    private class ReferenceNode extends NumericValue
    {
        /**
         * Kept so text cells can be parsed as numbers in the same evaluation context. Copies made
         * through copyWithColumn share it.
         */
        private EvalContext reference;


        ReferenceNode(byte column, double condition, EvalContext context)
        {
            super(column, condition);
            this.reference = context;
        }

        protected ReferenceNode(byte column, ReferenceNode other)
        {
            super(column, other);
            this.reference = other.reference;
        }

        @Override
        ArgumentBase copyWithColumn(byte column)
        {
            return new ReferenceNode(column, this);
        }

        @Override
        public boolean isExactMatch()
        {
            // A plain value with no operator counts as an exact match.
            return !hasOperator();
        }

        @Override
        public boolean matchesCell(CellValue cell)
        {
            // Numbers compare directly, and text is parsed only for an equality test; other
            // combinations fall back to defaultResult. For example, text "5" against condition 5
            // matches when it parses, while unparsable text gives false.
            if (cell.isNumeric())
                return compareValue(cell);
            if (!isEqualOperator() || !cell.isString())
                return defaultResult();
            
            NumberCellValue val = CellRangeFactory.parseNumber(((StringValue)cell).getValue(), reference);
            return val != null ? DoubleMath.areEqual(val.getValue(), value) : false;
        }
    }

    /**
     * Text criteria that also matches empty and boolean values.
     */
    private class KeywordNode extends StringCriteria
    {

        KeywordNode(byte column, StringValue conditionValue)
        {
            super(column, conditionValue, 3, null);
        }

        protected KeywordNode(byte column, KeywordNode other)
        {
            super(column, other);
        }

        @Override
        ArgumentBase copyWithColumn(byte column)
        {
            return new KeywordNode(column, this);
        }

        @Override
        public boolean matchesValue(int type, Object value)
        {
            // Type 0 is matched as an empty string, type 4 as text, and type 2 as a boolean
            // compared through its TRUE or FALSE string. The empty and boolean cases apply only to
            // an equality test with a non-empty matcher.
            switch (type)
            {
                case 0:
                    return isEqualOperator() && !matcher.isEmpty() ? matcher.matches("") : defaultResult();
                case 4:
                    return matchesText((String)value);
                case 2:
                    KeywordNode self = this;
                    return isEqualOperator() && !matcher.isEmpty() ? self.compareValue((boolean)value ? StringValue.TRUE_STRING : StringValue.FALSE_STRING) : defaultResult();
                default:
                    return defaultResult();
            }
        }

        @Override
        public boolean matchesCell(CellValue cond)
        {
            // Cell types follow the same pattern. Type 5 matches as an empty string, type 3 is
            // read as BoolOperand and compared through its TRUE or FALSE string, and type 2 is
            // compared directly; anything else gets defaultResult.
            switch (cond.getType())
            {

                case 5:
                    return isEqualOperator() && !matcher.isEmpty() ? matcher.matches("") : defaultResult();
                case 3:
                    return isEqualOperator() && !matcher.isEmpty() ? compareValue(((BoolOperand)cond).getValue() ? StringValue.TRUE_STRING : StringValue.FALSE_STRING) : defaultResult();
                case 2:
                    return compareValue(cond);
                default:
                    return defaultResult();
            }
        }
    }
}
