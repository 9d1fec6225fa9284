/*
 * Evaluates an arithmetic expression string to a double in two passes: toPostfix scans the text
 * with a TextScanner and uses an operator stack to build a postfix token list, then evaluateRpn
 * folds that list over an operand stack. A name followed by '(' is a function call and any other
 * name is a symbol. Both are resolved during conversion by asking each handler in
 * functionResolvers or symbolResolvers, and the resulting number is written into the postfix list
 * as formatted text. Function arguments are sliced out of the input and evaluated recursively
 * through evaluate, so nested calls use the same handlers. Numbers are parsed and formatted with
 * the static culture field.
 */
package com.belvovio.signature.internal.c.a.i.internal.expression;

import com.belvovio.signature.internal.shared.rendering.imaging.evalute.EvalException;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.collections.PathSource;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.events.EventList;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.rendering.imaging.internal.lists.DoubleList;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.shared.rendering.imaging.system.IDisposable;
import com.belvovio.signature.internal.shared.rendering.imaging.system.MulticastDelegate;
import com.belvovio.signature.internal.shared.rendering.imaging.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Apart from the two handler lists and the cached separator, each evaluation keeps its state in
 * locals and in its own TextScanner, because every call to evaluate builds fresh stacks.
 */
public class ExpressionEvaluator {

    /// <summary>
    /// Adds or removes an event handler which is invoked when a symbol is evaluated.
    /// </summary>
    public final EventList<SymbolResolver> symbolResolvers = new EventList<SymbolResolver>();

    /// <summary>
    /// Adds or removes an event handler which is invoked when a function is evaluated.
    /// </summary>
    public final EventList<FunctionResolver> functionResolvers = new EventList<FunctionResolver>();

    /**
     * Both toPostfix and readNumber use decimalSeparator to recognise number characters. Taking it
     * from the same static culture that tryParseDouble uses keeps the scanned text and the later
     * parse consistent.
     */
    public ExpressionEvaluator() {
        // Cache the decimal separator of the parsing culture.
        decimalSeparator = Convert2.toChar(culture.getNumberFormat().getDecimalSeparator());
    }

    public static boolean tryParseFloat(String s, float[] outValue) {
        // The parsed value is written into outValue[0] and the return value reports success, so
        // callers pass a one-element array.
        return SingleHelper.tryParse(s, 164, culture, outValue);
    }

    public static boolean tryParseDouble(String s, double[] outValue) {
        // evaluateRpn relies on this to tell number tokens from operator tokens: anything that
        // parses is treated as an operand.
        return DoubleHashes.tryParse(s, 164, culture, outValue);
    }

    /**
     * Both passes throw EvalException on malformed text. A whitespace-only expression produces no
     * tokens, and evaluateRpn then returns 0.0.
     */
    public double evaluate(String expression) {
        return evaluateRpn(toPostfix(expression));
    }

    /// <summary>
    /// Converts an infix expression to postfix. The Shunting Yard algorithm was used for this implementation.
    /// </summary>
    /// <param name="expression">The expression to convert.</param>
    /// <returns>The converted expression in postfix notation.</returns>
    protected List<String> toPostfix(String expression) {
        List outputQueue = new List();
        PathSource<String> operatorStack = new PathSource<String>();
        // The state records what the last token was: Unknown at the start, Operand after a number,
        // name or ')', Operator after a binary operator, Negate after a leading sign. A '(' leaves
        // it unchanged, except that Negate becomes Operator. Each branch checks it to reject two
        // operands or two operators in a row.
        final int Unknown = 0;
        final int Operand = 1;
        final int Operator = 2;
        final int Negate = 3;
        int state = Unknown;
        // Counts the '(' characters not yet closed. It is used to reject a ')' with no partner
        // and, after the loop, an unclosed '('.
        int nesting = 0;

        TextScanner input = new TextScanner(expression);
        while (!input.isAtEnd()) {
            // skip whitespace
            if (CharConverter.isWhitespace(input.current())) {
                input.next();
                continue;
            }

            // operand can be: order of precedence or evaluatible expression
            if (input.current() == '(') {
                // A '(' directly after an operand, as in "2(3)", is an error, since there is no
                // implicit multiplication.
                if (state == Operand)
                    throw new EvalException(operatorExpectedMessage, input.getPosition());
                // Switching to Operator lets a sign right inside the parentheses count as unary
                // again. For "-(-3)" the inner '-' would otherwise hit the Negate error branch.
                if (state == Negate)
                    state = Operator;
                operatorStack.push(CharConverter.toString(input.current(), culture));
                nesting++;
            } else if (input.current() == ')') {
                // A ')' must follow an operand, so "()" and "(2+)" are both rejected here.
                if (state != Operand)
                    throw new EvalException(operandExpectedMessage, input.getPosition());
                if (nesting == 0)
                    throw new EvalException(unmatchedClosingParenthesisMessage, input.getPosition());

                // Pops operators to the output until the matching '(' is reached, and that '(' is
                // discarded. nesting > 0 guarantees one is on the stack.
                String top = operatorStack.pop();
                while (!"(".equals(top)) {
                    outputQueue.addItem(top);

                    top = operatorStack.pop();
                }

                nesting--;
            } else if (StringFormatter.contains("+-*/", CharConverter.asString(input.current()))) {
                // Only a sign that follows an operand is binary; in any other state it is a unary
                // sign.
                if (state == Operand) {
                    int currentOrder = precedence(CharConverter.toString(input.current(), culture));

                    // Pops waiting operators of equal or higher precedence first, which makes
                    // same-level operators left-associative. For "8-2-1" this outputs 8 2 - 1 -,
                    // which evaluates to 5. '(' is not listed in operators, so precedence gives it
                    // the fallback 0 and popping stops there.
                    while (operatorStack.size() > 0 && precedence(operatorStack.peek()) >= currentOrder)
                        outputQueue.addItem(operatorStack.pop());

                    operatorStack.push(CharConverter.toString(input.current(), culture));
                    state = Operator;
                } else if (state == Negate)
                    throw new EvalException(operandExpectedMessage, input.getPosition());
                else {
                    // A unary minus pushes the negate marker, which precedence ranks at 10, so any
                    // later binary operator pops it first. "-2*3" becomes 2 marker 3 *, which
                    // gives -6. A unary plus pushes nothing and only changes the state.
                    if (input.current() == '-') {
                        operatorStack.push(negateMarker);
                        state = Negate;
                    } else if (input.current() == '+')
                        state = Negate;
                }
            } else if (CharConverter.isDigit(input.current()) || input.current() == decimalSeparator) {
                // Two numbers with only whitespace between them, as in "2 3", are rejected.
                if (state == Operand)
                    throw new EvalException(operatorExpectedMessage, input.getPosition());
                // The raw digit text is stored as the token, and evaluateRpn parses it later.
                outputQueue.addItem(readNumber(input));

                state = Operand;
                // readNumber has already moved past the operand
                continue;
            } else {
                // A name directly after an operand, as in "2x", is rejected.
                if (state == Operand)
                    throw new EvalException(operatorExpectedMessage, input.getPosition());

                // A name must start with a letter or underscore; digits are allowed after the
                // first character (see readName).
                if (CharConverter.isLetter(input.current()) || input.current() == '_') {
                    // read symbol or function.
                    int position = input.getPosition();
                    String key = readName(input);
                    input.skipWhitespace();
                    // The name is resolved immediately, so the postfix list only ever holds
                    // numbers and operators. Whitespace between a function name and its '(' is
                    // allowed because of the skip above.
                    double operand = (input.current() == '(')
                            ? evaluateFunction(input, key, position)
                            : evaluateSymbol(key, position);
                    // A negative result is stored as its magnitude plus a negate marker on the
                    // operator stack, so the output token never carries a sign. For a symbol worth
                    // -2.5, "x*3" becomes 2.5 marker 3 *, which gives -7.5.
                    if (operand < 0) {
                        operatorStack.push(negateMarker);
                        operand = MathUtils.abs(operand);
                    }

                    // Rounds to 10 decimal places and formats with the shared culture so that
                    // tryParseDouble can read the text back. A value of 1/3 becomes
                    // "0.3333333333".
                    outputQueue.addItem(DoubleHashes.format(MathUtils.round(operand, 10),
                            StringFormatter.concatenate(new String[]{"0.", StringFormatter.repeat('#', 20)}),
                            culture));

                    state = Operand;
                    // the name and any argument list have already been consumed
                    continue;
                } else {
                    // If we get here that means we found a character which isn't valid.
                    String message = StringFormatter.format(unexpectedCharacterMessage,
                            new Object[]{Character.valueOf(input.current())});
                    // Any other character, such as '%', stops conversion and reports its own
                    // position.
                    throw new EvalException(message, input.getPosition());
                }
            }

            // Only single-character tokens reach this advance; the number and name branches
            // continue above because their readers have already moved the scanner.
            input.next();
        }

        // expression can't end in the middle of an operation
        if (state == Operator || state == Negate)
            throw new EvalException(operandExpectedMessage, input.getPosition());

        // expression ended in the middle of a parenthetical
        if (nesting > 0)
            throw new EvalException(closingParenthesisExpectedMessage, input.getPosition());

        // transfer the operator stack to the output stack
        while (operatorStack.size() > 0)
            outputQueue.addItem(operatorStack.pop());

        // For example, "2+3*4" yields the tokens 2 3 4 * +.
        return outputQueue;
    }

    /// <summary>
    /// Reads a number.
    /// </summary>
    /// <param name="input">The input stream.</param>
    /// <returns>The operand.</returns>
    protected String readNumber(TextScanner input) {
        boolean hasDecimalPoint = false;
        int position = input.getPosition();
        // Consumes digits and separators as one run. A second separator, as in "1.2.3", raises an
        // error at that separator's position.
        while (CharConverter.isDigit(input.current()) || input.current() == decimalSeparator) {
            if (input.current() == decimalSeparator) {
                if (hasDecimalPoint)
                    throw new EvalException(multipleDecimalPointsMessage, input.getPosition());

                hasDecimalPoint = true;
            }

            input.next();
        }

        // The token runs from where the number started to where the scanner stopped, so the next
        // character is left for toPostfix.
        String operand = input.substring(position, input.getPosition());

        // reject an operand that is only a decimal point.
        if (".".equals(operand))
            throw new EvalException(invalidOperandMessage, input.getPosition() - 1);

        return operand;
    }

    /// <summary>
    /// Read the name of a symbol or function.
    /// </summary>
    /// <param name="input">The input stream.</param>
    /// <returns>The name.</returns>
    protected static String readName(TextScanner input) {
        // The caller has already checked that the first character is a letter or underscore, so
        // the name is never empty.
        int position = input.getPosition();
        while (CharConverter.isLetterOrDigit(input.current()) || input.current() == '_')
            input.next();
        return input.substring(position, input.getPosition());
    }

    /// <summary>
    /// Invokes a function.
    /// </summary>
    /// <param name="input">The input stream.</param>
    /// <param name="name">The name of the function.</param>
    /// <param name="position">The position of the start of the function name.</param>
    /// <returns>The result of the function call.</returns>
    protected double evaluateFunction(final TextScanner input, String name, int position) {
        double value = 0;
        // Reading the arguments moves the scanner past the closing ')', so toPostfix resumes after
        // the whole call.
        DoubleList arguments = readArguments(input);
        int resultCode = ResultCode.UNDEFINED;

        // ask every registered handler for the function value
        for (FunctionResolver resolver : functionResolvers.getItems()) {
            // Each handler gets a new FunctionCall seeded with the previous handler's value. The
            // argument-count field carries the result code and is reset to 0 (SUCCESS) first, so a
            // handler that leaves it untouched reports success.
            FunctionCall e = new FunctionCall();
            e.setName(name);
            e.setArguments(arguments);
            e.setValue(value);
            e.setArgumentCount(0);
            resolver.resolve(this, e);
            value = e.getValue();
            resultCode = e.getArgumentCount();
        }
        // Only the last handler's code decides the outcome. With no handlers registered the code
        // stays UNDEFINED and the call fails, while codes other than UNDEFINED and
        // BAD_ARGUMENT_COUNT return the value.
        if (resultCode == ResultCode.UNDEFINED)
            throw new EvalException(StringFormatter.format(undefinedFunctionMessage, new Object[]{name}), position);
        else if (resultCode == ResultCode.BAD_ARGUMENT_COUNT)
            throw new EvalException(wrongParameterCountMessage, position);

        return value;
    }

    /// <summary>
    /// Gets the function arguments.
    /// </summary>
    /// <param name="input">The input stream.</param>
    /// <returns>The function argument.</returns>
    protected DoubleList readArguments(TextScanner input) {
        // Skips the '(' the caller stopped on.
        input.next();
        DoubleList arguments = new DoubleList();
        input.skipWhitespace();

        // An empty list such as "f()" produces no arguments and goes straight to the ')' check.
        if (input.current() != ')') {
            int start = input.getPosition();
            int nesting = 1;

            while (!input.isAtEnd()) {
                // Only commas at the call's own level split arguments, so in "f(g(1,2),3)" the
                // inner comma is skipped because nesting is 2 there.
                if (input.current() == ',' && nesting == 1) {
                    // found an argument. continue to the next.
                    arguments.add(evaluateSegment(input, start));

                    // The next argument starts just after the comma.
                    start = input.getPosition() + 1;
                }

                if (input.current() == ')') {
                    // end of argument list
                    nesting--;
                    // When nesting reaches 0 this ')' closes the call, and the loop stops with the
                    // scanner resting on it. For "max(1, (2+3))" the arguments are 1 and 5.
                    if (nesting == 0) {
                        arguments.add(evaluateSegment(input, start));
                        break;
                    }
                } else if (input.current() == '(') {
                    // step into nested expressions
                    nesting++;
                }
                input.next();
            }
        }

        // If the input ran out before the closing ')', the scanner does not rest on ')', and this
        // raises the error.
        if (input.current() != ')')
            throw new EvalException(closingParenthesisExpectedMessage, input.getPosition());
        // Consumes the closing ')'.
        input.next();

        return arguments;
    }

    /// <summary>
    /// Extract and evaluate an expression.
    /// </summary>
    /// <param name="input">The input stream.</param>
    /// <param name="position">The starting position.</param>
    /// <returns>The evaluated expression.</returns>
    protected double evaluateSegment(TextScanner input, int position) {
        // Starts as Empty so the catch block has a value to log even before the substring is
        // taken.
        String expression = StringFormatter.Empty;
        try {
            expression = input.substring(position, input.getPosition());
            return evaluate(expression);
        } catch (EvalException exception) {
            Debug2.writeMessage(expression);
            // Shifts the error position by the segment's start so that it points into the
            // scanner's text rather than into the segment. An error at 2 inside a segment starting
            // at 7 is reported at 9, and nested calls add their offsets level by level.
            exception.setPosition(exception.getPosition() + position);
            throw exception;
        }
    }

    protected double evaluateSymbol(final String name, int position) {
        double value = 0;
        int resultCode = ResultCode.UNDEFINED;

        // ask every registered handler for the symbol value
        for (SymbolResolver resolver : symbolResolvers.getItems()) {
            // Works like evaluateFunction: a new context per handler, seeded with the previous
            // value and status 0 (SUCCESS). Only the last handler's status counts, and with no
            // handlers registered the symbol is undefined.
            ConstantContext e = new ConstantContext();
            e.setName(name);
            e.setValue(value);
            e.setStatus(0);
            resolver.resolve(this, e);
            value = e.getValue();
            resultCode = e.getStatus();
        }
        if (resultCode == ResultCode.UNDEFINED)
            throw new EvalException(StringFormatter.format(undefinedSymbolMessage, new Object[]{name}), position);
        return value;
    }

    protected static double evaluateRpn(List<String> tokens) {
        double left;
        double right;
        PathSource<Double> operands = new PathSource<Double>();
        Iterator<String> tokenEnumerator = tokens.iterator();

        try {
            while (tokenEnumerator.hasNext()) {
                // Binary operators pop the right operand first, so "8 2 -" gives 6 and "8 2 /"
                // gives 4. Division follows double arithmetic, so dividing by zero gives an
                // infinity or NaN rather than an exception.
                String token = (String) tokenEnumerator.next();

                double operandValue;
                double[] parsedValue = new double[]{0};
                boolean isNumber = tryParseDouble(token, parsedValue);
                operandValue = parsedValue[0];
                {
                    if (isNumber)
                        operands.push(operandValue);
                    else if ("+".equals(token)) {
                        right = operands.pop();
                        left = operands.pop();

                        operands.push(left + right);
                    } else if ("-".equals(token)) {
                        right = operands.pop();
                        left = operands.pop();

                        operands.push(left - right);
                    } else if ("*".equals(token)) {
                        right = operands.pop();
                        left = operands.pop();

                        operands.push(left * right);
                    } else if ("/".equals(token)) {
                        right = operands.pop();
                        left = operands.pop();

                        operands.push(left / right);
                    } else if (negateMarker.equals(token))
                        operands.push(-operands.pop());
                }
            }
        } finally {
            // Disposes the iterator only if it implements IDisposable; otherwise nothing is
            // released.
            if (TypeHelper.isInstanceOf(tokenEnumerator, IDisposable.class))
                ((IDisposable) tokenEnumerator).dispose();
        }

        // The result is the top of the stack, or 0.0 when there were no tokens.
        if (operands.size() > 0)
            return ((Double) operands.pop());

        return 0.0;
    }

    /**
     * Handlers receive the evaluator as sender and fill the ConstantContext's value and status.
     */
    abstract static class SymbolResolver extends MulticastDelegate {
        public abstract void resolve(Object sender, ConstantContext e);
    }

    /**
     * Handlers receive the evaluator as sender, read the name and arguments, and set the value and
     * the result code.
     */
    abstract static class FunctionResolver extends MulticastDelegate {
        public abstract void resolve(Object sender, FunctionCall e);
    }

    protected static int precedence(String operation) {
        // Pre-declare the precedence value.
        int precedence;
        // The index into operators picks the level: '+' and '-' map to 1, '*' and '/' to 2, '^' to
        // 3, the negate marker to 10, and anything else to 0.
        int index = operators.indexOf(operation);
        {
            if (index == 0 || index == 1)
                precedence = 1;
            else if (index == 2)
                precedence = 2;
            else if (index == 3)
                precedence = 2;
            else if (index == 4)
                precedence = 3;
            else if (index == 5)
                precedence = 10;
            else
                precedence = 0;
        }

        return precedence;
    }

    /// <summary>
    /// The resolution result code.
    /// </summary>
    protected static final class ResultCode {

        /// <summary>
        /// No error was encountered during symbol or function resolution.
        /// </summary>
        public static final int SUCCESS = 0x0000;

        /// <summary>
        /// Error that the symbol or function was not defined.
        /// </summary>
        public static final int UNDEFINED = 0x0001;

        /// <summary>
        /// Error that the number of parameters provided is different from the number required.
        /// </summary>
        public static final int BAD_ARGUMENT_COUNT = 0x0002;

        public static final int RESERVED = 0x0003;

        /**
         * Holds constants only, so it is never instantiated.
         */
        private ResultCode() {
        }
    }

    /**
     * Static and shared by every instance, so all parsing and formatting use the same culture.
     */
    public static final CultureInfo2 culture = new CultureInfo2("en-Us");

    /// <summary>
    /// Marker used identify numbers which should be negated.
    /// </summary>
    private static final String negateMarker = "\u0080";

    /**
     * The messages containing {0} are filled through StringFormatter.format with a name or
     * character.
     */
    private static final String closingParenthesisExpectedMessage = "Closing parenthesis expected";
    private static final String invalidOperandMessage = "Invalid operand";
    private static final String multipleDecimalPointsMessage = "Operand contains multiple decimal points";
    private static final String operandExpectedMessage = "Operand expected";
    private static final String operatorExpectedMessage = "Operator expected";
    private static final String undefinedFunctionMessage = "Undefined function \"{0}\"";
    private static final String undefinedSymbolMessage = "Undefined symbol \"{0}\"";
    private static final String unexpectedCharacterMessage = "Unexpected character encountered \"{0}\"";
    private static final String unmatchedClosingParenthesisMessage = "Closing parenthesis without matching open parenthesis";
    private static final String wrongParameterCountMessage = "Wrong number of function parameters";

    private final char decimalSeparator;

    /**
     * The order of these entries fixes the indices that precedence maps to levels.
     */
    private static final StringIndexMap operators = new StringIndexMap("+", "-", "*", "/", "^", negateMarker);
}
