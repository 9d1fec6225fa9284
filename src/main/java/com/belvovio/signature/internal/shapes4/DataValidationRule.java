/*
 * Holds one data-validation rule read as text (titles, messages, an error style name and a
 * condition formula) and writes it into a Validation. applyTo copies the flags and messages, maps
 * the error style name to an alert style, then calls applyFormula. applyFormula takes the function
 * name before the first '(' and picks a validation type and operator from it. One name table
 * serves both the error styles and the condition names.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.lang.StringUtil;
import com.belvovio.signature.internal.shapes4.common.text.util.ElementName;

class DataValidationRule {
    DataValidationRule() {
        // ignoreBlank starts true, while the other flags start false.
        ignoreBlank = true;
    }

    /**
     * formula2, comment, name and ranges are not part of the comparison, so rules that differ only
     * in those fields count as the same.
     */
    boolean isSameAs(DataValidationRule rule) {
        return StringUtil.areEqual(formula1, rule.formula1)
                && ignoreBlank == rule.ignoreBlank
                && StringUtil.areEqual(inputTitle, rule.inputTitle)
                && StringUtil.areEqual(inputMessage, rule.inputMessage)
                && showInput == rule.showInput
                && StringUtil.areEqual(errorTitle, rule.errorTitle)
                && StringUtil.areEqual(errorMessage, rule.errorMessage)
                && showError == rule.showError
                && StringUtil.areEqual(errorStyleName, rule.errorStyleName);
    }

    void applyTo(Validation validation, ValidationContext context) {
        // The ranges list object itself is assigned, so the rule and the validation share it.
        validation.c = this.ranges;
        validation.setIgnoreBlank(this.ignoreBlank);
        validation.setShowInput(this.showInput);
        validation.g = this.comment;

        // Input and error texts are written only when their show flag is on; otherwise the
        // validation keeps whatever texts it already had.
        if (this.showInput) {
            validation.setInputTitle(this.inputTitle);
            validation.setInputMessage(this.inputMessage);
        }

        validation.setShowError(this.showError);
        if (this.showError) {
            validation.setErrorTitle(errorTitle);
            validation.setErrorMessage(errorMessage);

            // "stop" maps to alert style 1 and "warning" maps to 2. "information" and any name not
            // in the table both map to 0.
            switch (ERROR_STYLE_NAMES.indexOf(errorStyleName)) {
                case 0:

                    validation.setAlertStyle(1);
                    break;
                case 1:

                    validation.setAlertStyle(2);
                    break;
                case 2:

                    validation.setAlertStyle(0);
                    break;
                default:

                    validation.setAlertStyle(0);
                    break;
            }
        }

        applyFormula(validation, context);
    }

    private void applyFormula(Validation validation, ValidationContext context) {
        if (StringUtil.isNullOrEmpty(formula1)) {
            validation.setType(0);
            return;
        }

        // A formula with no '(' has no function name to match, so it falls back to type 0 like an
        // empty formula.
        int index = formula1.indexOf('(');
        if (index == -1) {
            validation.setType(0);
            return;
        }

        String prefix = null;
        if (formula1.startsWith("of:"))
            prefix = "of:";
        else if (formula1.startsWith("oooc:"))
            prefix = "oooc:";

        // The "of:" or "oooc:" prefix is skipped. For example, "of:cell-content-is-whole-number()
        // and cell-content()>5" gives the name "cell-content-is-whole-number", which is index 5 in
        // the table, so it becomes type 1 with formula "cell-content()>5".
        String formulaName = (prefix != null)
                ? formula1.substring(prefix.length(), prefix.length() + (index - prefix.length()))
                : formula1.substring(0, 0 + (index));

        String formula = formula1;
        String[] operands = new String[]{null, null};
        // Any other name, including the three error-style names, leaves the type unset here and
        // parses the operator from the whole formula1.
        switch (ERROR_STYLE_NAMES.indexOf(formulaName)) {
            case 10:

                applyListFormula(validation, index, context);
                return;
            case 3:

                validation.setType(5);
                formula = getSecondOperand();
                break;
            case 4:

                validation.setType(4);
                formula = getSecondOperand();
                break;
            case 5:

                validation.setType(1);
                formula = getSecondOperand();
                break;
            case 6:

                validation.setType(2);
                formula = getSecondOperand();
                break;
            case 8:

            case 9:

                // formula still equals formula1 here. The operator is 0 for the between form and 7
                // for the not-between form.
                FormulaParser.splitBetweenOperands(formula, index, operands);
                validation.setType(6);
                validation.setOperator("cell-content-text-length-is-between".equals(formulaName) ? 0 : 7);
                validation.a(operands[0], operands[1], context.loader.formulaOptions);
                return;

            case 7:

                validation.setType(6);
                // Everything after the first ')' is kept, so "cell-content-text-length()<=10"
                // leaves "<=10" for the operator parse below.
                int closeParenIndex0 = formula1.indexOf(')');
                formula = formula1.substring(closeParenIndex0 + 1).trim();

                break;
            case 11:

                // The text between '(' and the last character is taken, so the formula must end
                // with ')'.
                String inner = formula1.substring(index + 1, index + 1 + (formula1.length() - index - 2));
                validation.setType(7);
                validation.a("=" + inner, null, context.loader.formulaOptions);
                return;
        }


        validation.setOperator(FormulaParser.parseOperator(formula, operands));
        validation.a(operands[0], operands[1], context.loader.formulaOptions);
    }

    private void applyListFormula(Validation validation, int index, ValidationContext context) {
        // A bracketed cell range like "[$Sheet1.$A$1:.$A$5]" gives sheet "Sheet1" and address
        // "$A$1:$A$5". It becomes "=$A$1:$A$5" when the sheet matches the validation's own sheet,
        // and "='Sheet1'!$A$1:$A$5" when it does not.
        String list = formula1.substring(index + 1, index + 1 + (formula1.length() - index - 2)).trim();
        if (list.startsWith("[")) {
            list = list.substring(1, 1 + (list.length() - 2));
            String sheetName = null;
            String address = null;


            // The first dot separates the sheet from the address. A bracketed value with no dot is
            // passed on as is, without a leading "=".
            int dotIndex = list.indexOf(".");
            if (dotIndex != -1) {
                if (list.charAt(0) == '$')
                    sheetName = list.substring(1, 1 + (dotIndex - 1));
                else
                    sheetName = list.substring(0, 0 + (dotIndex));

                address = StringUtil.replace(list.substring(dotIndex + 1), ":.", ":");
                String formula;
                if (StringUtil.areEqual(sheetName, validation.f.a().getName()))
                    formula = "=" + address;
                else
                    formula = "='" + sheetName + "'!" + address;
                validation.a(formula, null, context.loader.formulaOptions);
            } else
                validation.a(list, null, context.loader.formulaOptions);

        } else {
            // A literal list such as "a";"b" has its ";" separators turned into commas and gets
            // "=" in front, giving ="a","b".
            String dataForFormula = StringUtil.replace(list, "\";\"", (","));
            validation.a("=" + dataForFormula, null, context.loader.formulaOptions);
        }
    }

    /**
     * Returns the trimmed text after the first "and ", which holds the comparison in the time,
     * date, whole-number and decimal forms.
     */
    private String getSecondOperand() {
        int index = formula1.indexOf("and ");
        return formula1.substring(index + 4).trim();
    }

    boolean ignoreBlank;
    boolean showInput;
    String inputTitle;
    String inputMessage;
    boolean showError;
    String errorTitle;
    String errorMessage;
    String errorStyleName;
    String formula1;
    String formula2;
    String comment;
    String name;
    CellRangeList ranges = new CellRangeList(4);

    /**
     * Indices 0..2 are read by applyTo as error styles, and 3..11 are read by applyFormula as
     * condition names, so reordering the entries changes both switches.
     */
    private static final ElementName ERROR_STYLE_NAMES =
            new ElementName("stop", "warning", "information", "cell-content-is-time",
                    "cell-content-is-date", "cell-content-is-whole-number",
                    "cell-content-is-decimal-number", "cell-content-text-length",
                    "cell-content-text-length-is-between", "cell-content-text-length-is-not-between",
                    "cell-content-is-in-list", "is-true-formula");
}
