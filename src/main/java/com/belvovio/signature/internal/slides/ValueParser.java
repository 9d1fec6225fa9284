/*
 * Parses a formula string into a tree of ValueProvider objects. parseValue tries, in order: empty
 * input, a named constant, the keyword pi, a split at the first top-level operator, stripping
 * outer parentheses, a plain number, and finally a function call. parseFunction and
 * parseBinaryOperation recurse back into parseValue. A null result means the text could not be
 * parsed, and it passes up through every level.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.globalization.CultureHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.SingleExtensions;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ValueParser {
   private static final KeywordTable keywordTable = new KeywordTable("pi");

   public static ValueProvider parseValue(String input) {
      // Null or empty input yields the constant 0, not a failure.
      if (StringHelper.isNullOrEmpty(input)) {
         return new ConstantValue(0.0f);
      }

      if (NamedConstant.isNamedConstant(input)) {
         return new NamedConstant(input);
      }

      if (keywordTable.lookup(input) == 0) {
         return new ConstantValue((float) Math.PI);
      }

      // Split at the first operator that is not inside parentheses
      for (int i = 0; i < input.length(); i++) {
         char code = input.charAt(i);

         // The leftmost top-level operator is taken, so a chain of operators nests to the right,
         // and an operator in the first position leaves an empty left side, which parses as 0.
         if (BinaryFormula.isOperator(code)) {
            return parseBinaryOperation(input, i);
         }
         switch (input.charAt(i)) {
            case '(':
               int[] offset = new int[1];
               offset[0] = i;
               // skipParentheses leaves the offset on the matching close, and the loop's increment
               // steps past it; if there is no match it runs to the end, so no later operator is
               // found.
               skipParentheses(input, offset);
               i = offset[0];
               break;
         }
      }

      // Reached only when no top-level operator exists: (2) becomes 2, while (a)*(b) was already
      // split above.
      if (input.charAt(0) == '(' && input.charAt(input.length() - 1) == ')') {
         return parseValue(StringHelper.substring(input, 1, input.length() - 2));
      }

      float constant = 0.0f;
      float[] parsedValue = new float[1];
      parsedValue[0] = constant;
      // The invariant culture makes the number format independent of the machine's locale, with a
      // dot as the decimal separator.
      boolean parsed = SingleExtensions.tryParse(input, 511, CultureHelper.getInvariantCulture(), parsedValue);
      constant = parsedValue[0];
      if (parsed) {
         return new ConstantValue(constant);
      }

      return parseFunction(input);
   }

   private static ValueProvider parseFunction(String input) {
      // Accepts only name(arg): the text must end in ')' and have a non-empty name before the
      // first '('. For example, sin(x+1) gives the name sin and the argument x+1.
      if (input.charAt(input.length() - 1) != ')') {
         return null;
      }
      int i = StringHelper.indexOf(input, '(');
      if (i <= 0) {
         return null;
      }

      String name = StringHelper.substring(input, 0, i);
      if (!MathFunctionExpression.isSupportedFunction(name)) {
         return null;
      }

      ValueProvider argv = parseValue(StringHelper.substring(input, i + 1, input.length() - i - 2));
      if (argv == null) {
         return null;
      }

      return new MathFunctionExpression(name, argv);
   }

   /**
    * Moves offset from an opening parenthesis to its matching close by counting depth; in (a(b)),
    * starting at 0 it stops at 5.
    */
   private static void skipParentheses(String input, int[] offset) {
      int depth = 0;

      while (offset[0] < input.length()) {
         switch (input.charAt(offset[0])) {
            case '(':
               depth++;
               break;
            case ')':
               depth--;
               if (depth == 0) {
                  return;
               }
               break;
         }
         offset[0]++;
      }
   }

   /**
    * Splits around index, and the operator character itself is passed to BinaryFormula.
    */
   private static ValueProvider parseBinaryOperation(String input, int index) {
      ValueProvider left = parseValue(StringHelper.substring(input, 0, index));
      if (left == null) {
         return null;
      }

      ValueProvider right = parseValue(StringHelper.substring(input, index + 1));
      if (right == null) {
         return null;
      }

      char opCode = input.charAt(index);
      return new BinaryFormula(opCode, left, right);
   }

}
