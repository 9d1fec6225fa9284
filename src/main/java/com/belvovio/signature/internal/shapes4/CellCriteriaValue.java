/*
 * Splits a criteria value into a comparison operator and an operand. A string starting with =, <,
 * <=, <>, > or >= gives a byte operator code and the remaining text. That text is then replaced by
 * a date serial number or another typed value when the cell value parser recognises it. The
 * constructor runs parseValue once, after which value and text hold the operand and
 * getOperatorCode maps the stored byte to a second numbering.
 */
package com.belvovio.signature.internal.shapes4;

class CellCriteriaValue {
    byte operator;
    Object value;
    Object text;

    /**
     * Maps the byte codes 0x09 to 0x0E to the numbers beside each case; any other byte yields 2,
     * the same result as 0x0B.
     */
    int getOperatorCode()
    {
        switch (operator) {
            case 0x09:
                return 1; //ComparisonBinaryOperator.LessThan;
            case  0x0A:
                return 0; //ComparisonBinaryOperator.LessThanOrEqual;
            case  0x0B:
                return 2; //ComparisonBinaryOperator.Equal;
            case  0x0C:
                return 5; //ComparisonBinaryOperator.GreaterThanOrEqual;
            case  0x0D:
                return 3; //ComparisonBinaryOperator.GreaterThan;
            case  0x0E:
                return 4; //ComparisonBinaryOperator.NotEqual;
            default:
                return 2; //ComparisonBinaryOperator.Equal;
        }
    }

    CellCriteriaValue(Object p_value, WorkbookSettings p_settings)
    {
        parseValue(p_value, p_settings);
    }

    private void parseValue(Object p_value, WorkbookSettings p_settings) {
        // Equal is set first so that null, non-string and empty inputs return with a defined
        // operator, with value and text left as the raw input.
        operator = 0x0B; //ComparisonBinaryOperator.Equal;
        value = p_value;
        text = p_value;

        if (p_value == null) {
            return;
        }

        if (! (p_value instanceof String)) {
            return;
        }

        String s = (String) p_value;

        if (s.length() <= 0)
            return;

        // Only the first one or two characters are read as an operator: "<=5" gives 0x0A with "5",
        // "<>" gives 0x0E with no operand, and ">>" gives 0x0D with ">" left as the operand.
        switch (s.charAt(0)) {
            case '=':
                operator = 0x0B; //ComparisonBinaryOperator.Equal;
                s = s.substring(1);
                // An operator with nothing after it leaves a null operand, which skips the parse
                // step below.
                s = s.length() > 0 ? s : null;
                break;
            case '<':
                if (s.length() > 1) {
                    switch (s.charAt(1)) {
                        case '=':
                            operator = 0x0A; //ComparisonBinaryOperator.LessThanOrEqual;
                            s = s.substring(2);
                            break;
                        case '>':
                            operator = 0x0E; //ComparisonBinaryOperator.NotEqual;
                            s = s.substring(2);
                            break;
                        default:
                            operator = 0x09; //ComparisonBinaryOperator.LessThan;
                            s = s.substring(1);
                            break;
                    }
                } else {
                    operator = 0x09; //ComparisonBinaryOperator.LessThan;
                    s = s.substring(1);
                }
                s = s.length() > 0 ? s : null;
                break;
            case '>':
                if (s.length() > 1) {
                    switch (s.charAt(1)) {
                        case '=':
                            operator = 0x0C; //ComparisonBinaryOperator.GreaterThanOrEqual;
                            s = s.substring(2);
                            break;
                        default:
                            operator = 0x0D; //ComparisonBinaryOperator.GreaterThan;
                            s = s.substring(1);
                            break;
                    }
                } else {
                    operator = 0x0D; //ComparisonBinaryOperator.GreaterThan;
                    s = s.substring(1);
                }
                s = s.length() > 0 ? s : null;
                break;
            // Text without a leading operator is kept whole and treated as an equality test.
            default:
                operator = 0x0B; //ComparisonBinaryOperator.Equal;
                break;
        }

        value = s;
        text = s;

        if (s != null) {
            ParsedCellValue cellValue = CellValueParser.parse(s, p_settings.getParseSettings());

            if (cellValue != null) {
                // Type 1 is a date, stored as its serial double under the workbook's 1904 date
                // flag; type 4 takes the parsed value; any other type or a null parse keeps the
                // stripped string.
                switch (cellValue.getType()) {
                    case 1:
                        value = CellsHelper.getDoubleFromDateTime((DateTime)cellValue.getValue(), p_settings.getDate1904());
                        text = value;
                        break;
                    case 4:
                        value = cellValue.getValue();
                        text = cellValue.getValue();
                        break;
                }
            }
        }
    }
}
