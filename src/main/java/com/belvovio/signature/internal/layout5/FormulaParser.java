/*
 * Turns a field formula string into a postfix queue of nodes. The text is split into operator and
 * operand tokens, paired unary minuses are dropped, and the list passes through
 * codeParser.transformList. A shunting-yard pass then reorders it into postfix, and
 * codeParser.transformNode builds the final queue. Operands are function calls with argument
 * lists, property names or plain markers, and arguments may be rejoined into grouped numbers when
 * the list and group separators are the same character. Each parse call uses a fresh instance, and
 * a null result at any stage means the formula could not be parsed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.internal.CommonUtil;
import com.belvovio.signature.internal.document.layout.engine.internal.Field;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.engine.internal.TextUtil;

import java.util.ArrayList;

final class FormulaParser
{
    /**
     * Position in this table is the index that createFunction switches on; the name is upper-cased
     * before lookup, so any case of a listed name matches.
     */
    private static final KeywordTable FUNCTION_NAMES = new KeywordTable("ABS", "AND", "AVERAGE", "COUNT", "DEFINED", "FALSE", "IF", "INT", "MAX", "MIN", "MOD", "NOT", "OR", "PRODUCT", "ROUND", "SIGN", "SUM", "TRUE");
    /**
     * Created by tokenize and then used by every operand, name and argument helper while tokens
     * are read.
     */
    private ExpressionReader reader;
    private FieldInfo fieldInfo;
    private FieldCodeParser codeParser;
    /**
     * Shunting-yard operator stack; opening elements (isHidden) stay here until a closing element
     * pops back to them.
     */
    private RecordStack operatorStack;
    private ElementQueue output;
    /**
     * Nodes output while groupPending is set are held here, and they are moved to output in order
     * before the next node goes there directly.
     */
    private ElementQueue pending;
    /**
     * Set when an opening element arrives. It is cleared by an operand other than
     * PropertyFunction, by an operator that is not locked or is compound, or by the group's close,
     * which then appends ReversingTransform(true); if it is still set at the end, the parse fails.
     */
    private boolean groupPending;

    private FormulaParser(FieldInfo fieldInfo, FieldCodeParser codeParser)
    {
        this.fieldInfo = fieldInfo;
        this.codeParser = codeParser;
    }

    static ElementQueue parse(FieldInfo fieldInfo, String expression, FieldCodeParser codeParser) throws Exception
    {
        FormulaParser parser;
        return (parser = new FormulaParser(fieldInfo, codeParser)).parseExpression(expression);
    }

    private ElementQueue parseExpression(String expression) throws Exception
    {
        ArrayList tokens;
        // A formula made of a single '=' gives null here.
        if ((tokens = tokenize(expression)) == null)
        {
            return null;
        }
        ArrayList filtered = removeDoubleNegations(tokens);
        ElementQueue postfix;
        if ((postfix = toPostfix(codeParser.transformList(filtered, fieldInfo))) == null)
        {
            return null;
        }
        // The postfix queue goes back through codeParser together with the source text.
        return codeParser.transformNode(postfix, fieldInfo, expression);
    }

    // Two consecutive unary minus signs cancel each other out.
    private static ArrayList<Object> removeDoubleNegations(ArrayList<Object> tokens)
    {
        ArrayList result = new ArrayList(tokens.size());
        int index = 0;
        while (index < tokens.size())
        {
            // Pairs are taken from the left, so three negations in a row leave one: indexes 0 and
            // 1 are dropped and index 2 is kept.
            if (isNegationAt(tokens, index) && isNegationAt(tokens, (index + 1)))
            {
                index += 2;
                continue;
            }
            else
            {
                CommonUtil.add(result, tokens.get(index));
                index++;
            }
        }
        return result;
    }

    private static boolean isNegationAt(ArrayList<Object> tokens, int index)
    {
        Object token = null;
        // An index past the end leaves token null, which fails instanceof, so callers can test
        // index + 1 without a bounds check.
        if (index < tokens.size())
        {
            token = tokens.get(index);
        }
        return token instanceof ReversingTransform;
    }

    private ArrayList<Object> tokenize(String expression) throws Exception
    {
        reader = new ExpressionReader(expression);
        ArrayList tokens = new ArrayList();
        // Starts true so that a leading '-' is read as negation.
        boolean expectOperand = true;
        while (!reader.isAtEnd())
        {
            // Only an '=' at the very start is skipped; a later '=' is read as the equality
            // operator.
            if (reader.getPosition() == 0 && reader.getCurrent() == '=')
            {
                reader.advance();
                if (reader.isAtEnd())
                {
                    return null;
                }
            }
            reader.skipWhitespace();
            // Text from a backslash onward is not tokenized.
            if (reader.isAtEnd() || reader.getCurrent() == 92)
            {
                break;
            }
            ElementKind operator;
            if ((operator = readOperator(expectOperand)) != null)
            {
                CommonUtil.add(tokens, operator);
                // After an operator whose isBlank() is true, a following '-' is subtraction; after
                // any other operator it is negation, and after an operand it is subtraction, so
                // "a-b" gives BoundsBlend while "a*-b" gives ReversingTransform.
                expectOperand = operator.isBlank() ? false : true;
            }
            else
            {
                CommonUtil.add(tokens, readOperand());
                expectOperand = false;
            }
        }
        return tokens;
    }

    private ElementQueue toPostfix(ArrayList<Object> tokens)
    {
        output = new ElementQueue();
        pending = new ElementQueue();
        operatorStack = new RecordStack();
        groupPending = false;
        ElementKind first;
        if (tokens.size() > 0)
        {
            // A list that opens with an unlocked token that is both an operator and a node has no
            // left operand, so the parse fails.
            if ((first = ObjectUtil.tryCast(tokens.get(0), ElementKind.class)) != null)
            {
                if (tokens.get(0) instanceof NodeConverter && !first.isLocked())
                {
                    return null;
                }
            }
        }
        for (Object token : tokens)
        {
            ElementKind operator;
            if ((operator = ObjectUtil.tryCast(token, ElementKind.class)) != null)
            {
                if (!pushOperator(operator))
                {
                    return null;
                }
            }
            else
            {
                NodeConverter operand;
                // Tokens that are neither ElementKind nor NodeConverter are skipped.
                if ((operand = ObjectUtil.tryCast(token, NodeConverter.class)) != null)
                {
                    emit(operand);
                }
            }
        }
        // A group that never resolved makes the formula invalid.
        if (groupPending)
        {
            return null;
        }
        while (operatorStack.getCount() > 0)
        {
            ElementKind top;
            NodeConverter node;
            // Any stack entry left over that is not a node fails the parse.
            if ((node = ObjectUtil.tryCast(top = operatorStack.pop(), NodeConverter.class)) == null)
            {
                return null;
            }
            pushOutput(node);
        }
        return output;
    }

    private ElementKind readOperator(boolean expectOperand)
    {
        if (reader.tryConsume("+"))
        {
            return new AdditiveMaxCombiner();
        }
        if (reader.tryConsume("-"))
        {
            // The same character yields a negation or a subtraction, depending on whether an
            // operand is expected.
            return expectOperand ? (ElementKind)new ReversingTransform() : new BoundsBlend();
        }
        if (reader.tryConsume("%"))
        {
            return new LineSpacingLayout();
        }
        if (reader.tryConsume("*"))
        {
            return new MultiplyOperator();
        }
        if (reader.tryConsume("/"))
        {
            return new DivideOperator();
        }
        if (reader.tryConsume("^"))
        {
            return new PowerOperator();
        }
        if (reader.tryConsume("="))
        {
            return new PriorityComparer();
        }
        // Two-character comparisons are tried before their one-character prefix, so ">=" is not
        // read as '>' followed by '='; "<>" likewise comes before '<'.
        if (reader.tryConsume(">="))
        {
            return new GreaterOrEqualExpr();
        }
        if (reader.tryConsume(">"))
        {
            return new GreaterThanComparator();
        }
        if (reader.tryConsume("<="))
        {
            return new LessOrEqualComparer();
        }
        if (reader.tryConsume("<>"))
        {
            return new NumericComparer();
        }
        if (reader.tryConsume("<"))
        {
            return new LessThanComparer();
        }
        if (reader.tryConsume("("))
        {
            return new OpenParenthesis();
        }
        if (reader.tryConsume(")"))
        {
            return new CloseParenthesis();
        }
        return null;
    }

    private boolean pushOperator(ElementKind operator)
    {
        // An opening element starts a group; if a group was already pending, its held nodes are
        // released first, but the flag stays set.
        if (operator.isHidden())
        {
            if (groupPending)
            {
                flushPending();
            }
            else
            {
                groupPending = true;
            }
        }
        // Opening elements are pushed without popping anything, and any operator goes straight
        // onto an empty stack.
        if (operatorStack.getCount() == 0 || operator.isHidden())
        {
            operatorStack.push(operator);
        }
        else
        {
            if (operator.isBlank())
            {
                // Pop operators until the matching opening element is reached.
                while (operatorStack.getCount() > 0)
                {
                    ElementKind top;
                    NodeConverter node;
                    // Reaching the opener ends the group and discards the opener; if the group
                    // held no ordinary operand or clearing operator, ReversingTransform(true) is
                    // appended after the group's nodes.
                    if ((top = operatorStack.pop()).isHidden())
                    {
                        if (groupPending)
                        {
                            groupPending = false;
                            pushOutput(new ReversingTransform(true));
                        }
                        return true;
                    }
                    if ((node = ObjectUtil.tryCast(top, NodeConverter.class)) != null)
                    {
                        pushOutput(node);
                    }
                    else
                    {
                        // A non-node entry that is not an opener stops the parse.
                        return false;
                    }
                }
            }
            else
            {
                if (groupPending && (!operator.isLocked() || operator.isCompound()))
                {
                    groupPending = false;
                }
                // Entries whose getKind() is less than or equal to the new operator's are popped
                // first, so lower kinds bind tighter, and equal kinds pop too, which makes them
                // left-associative.
                while (operatorStack.getCount() > 0 && operator.getKind() >= operatorStack.peek().getKind())
                {
                    pushOutput((NodeConverter)operatorStack.pop());
                }
                operatorStack.push(operator);
            }
        }
        return true;
    }

    private NodeConverter readOperand() throws Exception
    {
        String   name;
        CompositeFunction function;
        // Names in FUNCTION_NAMES become functions; arguments are read only if '(' follows, even
        // after spaces, so a bare TRUE has no items.
        if ((function = createFunction(name = readName())) != null)
        {
            reader.skipWhitespace();
            if (!reader.isAtEnd() && reader.getCurrent() == 40)
            {
                readArguments(function);
            }
            return function;
        }
        String nameCopy = name;
        PropertyFunction property;
        // Otherwise a known property name is used, or failing that a plain marker that holds the
        // name.
        if ((property = PropertyFunction.fromName(name)) != null)
        {
            return property;
        }
        return new MarkerElement(name);
    }

    private void emit(NodeConverter node)
    {
        // An operand other than PropertyFunction gives the group real content, so no marker is
        // added when it closes.
        if (groupPending && !(node instanceof PropertyFunction))
        {
            groupPending = false;
        }
        pushOutput(node);
    }

    private void pushOutput(NodeConverter node)
    {
        if (groupPending)
        {
            pending.enqueue(node);
        }
        else
        {
            // Held nodes go first so that they keep their place ahead of this node.
            flushPending();
            output.enqueue(node);
        }
    }

    private void flushPending()
    {
        while (pending.getCount() != 0)
        {
            output.enqueue(pending.dequeue());
        }
    }

    private static CompositeFunction createFunction(String name)
    {
        // Case labels are indexes into FUNCTION_NAMES (for example, 15 is SIGN), so inserting or
        // reordering names there shifts these cases. Names not in the table fall to default and
        // return null.
        switch (FUNCTION_NAMES.indexOf(name.toUpperCase()))
        {
            case 0:
                return new AbsFunction();
            case 2:
                return new LengthArithmetic();
            case 15:
                return new UnaryFieldFunction();
            case 4:
                return new BooleanFunction();
            case 3:
                return new ItemFactory();
            case 5:
                return new ZeroMetricsProvider();
            case 6:
                return new GradientStopSelector();
            case 17:
                return new TrueFunction();
            case 14:
                return new RoundFunction();
            case 13:
                return new LengthScaler();
            case 16:
                return new DoubleAddOperator();
            case 1:
                return new AndFunction();
            case 9:
                return new DefaultSizeResolver();
            case 10:
                return new ModFunction();
            case 8:
                return new MaxFunction();
            case 11:
                return new DefaultEffectRenderer();
            case 7:
                return new IntFunction();
            case 12:
                return new BooleanOrFunction();
            default:
                return null;
        }
    }

    private void readArguments(CompositeFunction function) throws Exception
    {
        // 1 while outside a string literal, 0 inside one.
        int outsideQuotes = 1;
        // Parenthesis nesting inside the argument list; only separators and ')' at depth 0 split
        // or end it.
        int depth = 0;
        char listSeparator = Field.getListSeparator();
        char groupSeparator = Field.getGroupSeparator();
        char[] stopChars = new char[] {
                     34, 40, 41, listSeparator
            };
        // When the list separator equals the group separator, separated parts may form one grouped number.
        boolean separatorsEqual = listSeparator == groupSeparator;
        char[] quoteOnly = new char[] {
                     34
            };
        // Steps past the '(' that readOperand found.
        reader.advance();
        int start = reader.getPosition();
        String pendingNumber = "";
        char[] current = stopChars;
        while (!reader.isAtEnd() && reader.moveToAny(current))
        {
            switch (reader.getCurrent())
            {
                case 34: // '\"'
                    // Inside quotes only '"' is searched for, so separators and parentheses in
                    // string literals are ignored.
                    if (outsideQuotes != 0)
                    {
                        current = quoteOnly;
                    }
                    else
                    {
                        current = stopChars;
                    }
                    outsideQuotes = ((outsideQuotes != 0) ? 0 : 1);
                    break;

                case 40: // '('
                    depth++;
                    break;

                case 41: // ')'
                    // The ')' that matches the function's '(' ends the list: the last piece is
                    // added, the reader moves past ')', and any held grouped number is emitted.
                    if (depth == 0)
                    {
                        if (separatorsEqual)
                        {
                            pendingNumber = appendNumberArgument(function, start, pendingNumber);
                        }
                        else
                        {
                            addArgumentFrom(function, start);
                        }
                        reader.advance();
                        if (StringUtil.isNotEmpty(pendingNumber))
                        {
                            addArgument(function, pendingNumber);
                        }
                        return;
                    }
                    depth--;
                    break;

                default:
                    // A list separator at depth 0 ends one argument, and the next one starts just
                    // after it.
                    if (depth == 0)
                    {
                        if (separatorsEqual)
                        {
                            pendingNumber = appendNumberArgument(function, start, pendingNumber);
                        }
                        else
                        {
                            addArgumentFrom(function, start);
                        }
                        start = reader.getPosition() + 1;
                    }
                    break;
            }

            reader.advance();
        }
        // Without a closing ')', any held number and then the text from start to the reader's
        // position become the last arguments.
        if (StringUtil.isNotEmpty(pendingNumber))
        {
            addArgument(function, pendingNumber);
        }
        addArgumentFrom(function, start);
    }

    private String appendNumberArgument(CompositeFunction function, int start, String pendingNumber) throws Exception
    {
        // The piece from start up to the current separator.
        String text = reader.getExpression().substring(start, start + (reader.getPosition() - start));
        FormulaOperand operand;
        if (!(operand = new FormulaOperand(text)).isNumeric())
        {
            // A non-numeric piece is still joined as a group when isOperator() holds and it has
            // exactly three digits; otherwise it ends any held number and is added on its own.
            if (operand.isOperator() && operand.getDigitCount() == 3)
            {
                return joinGroups(pendingNumber, operand);
            }
            if (StringUtil.isNotEmpty(pendingNumber))
            {
                addArgument(function, pendingNumber);
            }
            addArgument(function, operand.getText());
            return "";
        }
        String result;
        // A numeric piece that has a leading marker or suffix sign, is negative, or has a point
        // offset other than 3 cannot continue the held number, so it starts a new one.
        if (operand.hasLeadingMarker() || operand.hasSuffixSign() || operand.isNegative() || operand.getPointOffset() != 3)
        {
            if (StringUtil.isNotEmpty(pendingNumber))
            {
                addArgument(function, pendingNumber);
            }
            result = operand.getText();
        }
        else
        {
            result = joinGroups(pendingNumber, operand);
        }
        // Percent, decimal or trailing-marker pieces end the number: it is added at once and
        // nothing stays held.
        if (operand.hasPercentFlag() || operand.isDecimal() || operand.hasTrailingMarker())
        {
            addArgument(function, result);
            return "";
        }
        return result;
    }

    private static String joinGroups(String pendingNumber, FormulaOperand operand)
    {
        // The group separator goes in only when both parts are non-empty, so with ',' the parts
        // "1" and "234" give "1,234", while an empty held part gives just "234".
        String separator = !StringUtil.isNullOrEmpty(pendingNumber) && !StringUtil.isNullOrEmpty(operand.getText()) ? Character.toString(Field.getGroupSeparator()) : "";
        return TextUtil.concat(pendingNumber, separator, operand.getText());
    }

    private void addArgumentFrom(CompositeFunction function, int start) throws Exception
    {
        // Same as substring(start, position); the text is trimmed before it is added.
        String text = reader.getExpression().substring(start, start + (reader.getPosition() - start));
        addArgument(function, TextUtil.trim(text));
    }

    private void addArgument(CompositeFunction function, String text) throws Exception
    {
        NodeConverter reference;
        // For skippable functions, text that parses as a cell reference is added as a reference,
        // and any other text is built as an ordinary argument.
        if (function.isSkippable() && (reference = CellReferenceParser.parse(fieldInfo, text, true)) != null)
        {
            function.getItems().add(reference);
        }
        else
        {
            FormulaArgument argument = TableUtil.build(fieldInfo, text);
            function.getItems().add(argument);
        }
    }

    private String readName()
    {
        StringBuilder builder = new StringBuilder();
        // Set once whitespace follows name characters; the next plain character then ends the
        // name.
        boolean   afterSpace = false;
        boolean   started = false;
        while (reader.getPosition() < reader.getExpression().length())
        {
            char   current = reader.getCurrent();
            boolean stop = false;
            // 0 is a name character, 1 whitespace, 2 a delimiter that ends the name, and 3 the
            // decimal separator.
            switch (classifyChar(current, builder))
            {
                case 0:
                    if (!afterSpace)
                    {
                        started = true;
                        builder.append(current);
                    }
                    else
                    {
                        stop = true;
                    }
                    break;

                case 1:
                    if (started)
                    {
                        afterSpace = true;
                    }
                    break;

                case 2:
                    stop = true;
                    break;

                case 3:
                    // The decimal separator is appended even after a space.
                    builder.append(current);
                    break;

                default:
                    throw new IllegalArgumentException();
            }
            if (stop)
            {
                break;
            }
            reader.advance();
        }
        return TextUtil.trim(builder.toString());
    }

    private int classifyChar(char ch, StringBuilder builder)
    {
        // A group separator that counts as whitespace, such as a space, is treated as a name
        // character instead, so with a space group separator "1 234" is read as one name.
        if (CommonUtil.isWhitespace(ch) && ch != Field.getGroupSeparator())
        {
            return 1;
        }
        if (tryReadDelimiter(ch, builder))
        {
            return 2;
        }
        String decimalSeparator = Field.getDecimalSeparator();
        // Only a one-character decimal separator is recognised.
        return decimalSeparator.length() == 1 && ch == decimalSeparator.charAt(0) ? 3 : 0;
    }

    private boolean tryReadDelimiter(char ch, StringBuilder builder)
    {
        switch (ch)
        {
            case '%':
            case '(':
            case ')':
            case '*':
            case '+':
            case '-':
            case '/':
            case '<':
            case '=':
            case '>':
            case '\\':
            case '^':
                return true;

            default:
                // codeParser may claim other characters as delimiters; when it does, the reader
                // steps past that character here, and readName stops without advancing again.
                if (codeParser.matchToken(ch, reader.getExpression(), reader.getPosition(), builder))
                {
                    reader.advance();
                    return true;
                }
                return false;
        }
    }
}
