/*
 * Evaluates one numbered function kind by building a new FunctionBase subclass for the type code
 * and returning its calculate result. Kinds 0 to 6 each get the render context's layout context,
 * the list level and the counter collection, while kind 7 gets only the code lookup and rule
 * argument. Two static helpers sit alongside: compareValues maps an operator code to an int
 * comparison, and parseOperand turns an operand string into an int. The context set in the
 * constructor is the only state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class FormulaEvaluator
{
  private RenderContext3 context;

  public FormulaEvaluator(RenderContext3 context)
  {
    this.context = context;
  }

  /**
   * A fresh function object is built on every call, so nothing carries over between evaluations;
   * arguments the chosen kind does not take are ignored.
   */
  public final int evaluate(int functionType, int codeLookup, ListNumbering counterCollection, FormatSettings listLevel, ParagraphFormat2 ruleArgument)
  {
    return createFunction(functionType, codeLookup, counterCollection, listLevel, ruleArgument).calculate();
  }

  private FunctionBase createFunction(int functionType, int codeLookup, ListNumbering counterCollection, FormatSettings listLevel, ParagraphFormat2 ruleArgument) {
    // Codes 0 to 6 all take the same three arguments, and code 7 alone takes the code lookup and
    // rule argument. Any other code falls out of the switch to the exception below.
    switch (functionType) {
    case 0:
      return new ChildCollection(this.context.getLayoutContext(), listLevel, counterCollection);
    case 1:
      return new MinimumTitleLayout(this.context.getLayoutContext(), listLevel, counterCollection);
    case 2:
      return new CategoryLevelSpan(this.context.getLayoutContext(), listLevel, counterCollection);
    case 3:
      return new ElementLayoutNode(this.context.getLayoutContext(), listLevel, counterCollection);
    case 4:
      return new ParityResolver(this.context.getLayoutContext(), listLevel, counterCollection);
    case 5:
      return new CounterFunction(this.context.getLayoutContext(), listLevel, counterCollection);
    case 6:
      return new AutoFitLayout(this.context.getLayoutContext(), listLevel, counterCollection);
    case 7:
      return new ArgumentFunction(codeLookup, ruleArgument);
    }
    throw new IllegalStateException("Unexpected function type.");
  }

  /**
   * Operator codes 0 to 5 map to ==, >, >=, <, <= and !=; for example compareValues(2, 3, 3) is
   * true and compareValues(3, 3, 3) is false, and any other code throws.
   */
  public static boolean compareValues(int cmpType, int val1, int val2)
  {
    switch (cmpType) {
    case 0:
      return val1 == val2;
    case 1:
      return val1 > val2;
    case 2:
      return val1 >= val2;
    case 3:
      return val1 < val2;
    case 4:
      return val1 <= val2;
    case 5:
      return val1 != val2;
    }
    throw new IllegalStateException("Unexpected function operator.");
  }

  /**
   * The formats are tried in a fixed order and the first match wins: integer is checked before
   * double, so "12" is read as an integer, and a decimal string goes through FunctionBase.toInt.
   * Named constants, character, hex, roman and letter literals follow, and a string matching none
   * of them throws.
   */
  public static int parseOperand(String valueStr)
  {
    if (NumberParser.isInteger(valueStr)) {
      return NumberParser.parseInteger(valueStr);
    }
    if (NumberParser.isDouble(valueStr)) {
      return FunctionBase.toInt(NumberParser.parseDouble(valueStr));
    }
    if (OperandParser.isNamedConstant(valueStr)) {
      return OperandParser.parseNamedConstant(valueStr);
    }
    if (OperandParser.isCharacterLiteral(valueStr)) {
      return OperandParser.parseCharacterLiteral(valueStr);
    }
    if (OperandParser.isHexLiteral(valueStr)) {
      return OperandParser.parseHexLiteral(valueStr);
    }
    if (OperandParser.isRomanLiteral(valueStr)) {
      return OperandParser.parseRomanLiteral(valueStr);
    }
    if (OperandParser.isLetterLiteral(valueStr)) {
      return OperandParser.parseLetterLiteral(valueStr);
    }
    throw new IllegalStateException("Unexpected function value.");
  }
}
