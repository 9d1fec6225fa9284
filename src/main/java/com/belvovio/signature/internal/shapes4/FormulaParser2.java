package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.collections.specialized.ElementName;
import com.belvovio.signature.internal.shapes4.base.system.CharHelper;
import com.belvovio.signature.internal.shapes4.base.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.base.system.StringUtil;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import java.util.ArrayList;
import java.util.Stack;

/// Parser and evaluator for simple arithmetic formulas
class FormulaParser2 {
    /// The context in which this formula is evaluated. Used to resolve value formuals.
    private FormulaContext2 expression;

    /// The formula string
    private String expression2;

    /// Has this formula been parsed
    private boolean parsed = false;

    /// Has this formula been tokenized
    private boolean tokenized = false;

    /// Error state, zero for no error
    private int errorState = 0;

    /// The program instructions
    private ArrayList instructions = new ArrayList();

    /// The constants referenced by the instructions
    private ArrayList constants = new ArrayList();

    /// Builtin function names
    private static final ElementName FUNCTION_NAMES = new ElementName(
            "abs", "sqrt", "sin", "cos", "tan", "atan", "atan2", "min",
            "max", "if");

    ///
    /// Gets the formula string.
    ///
    String getExpression() {
        return expression2;
    }

    ///
    /// Constructor.
    ///
    /// <param name="expression">The context in which this formula is evaluated. Used to resolve value formuals.</param>
    /// <param name="expression2">The formula string.</param>
    ///
    FormulaParser2(FormulaContext2 expression, String expression2) {
        this.expression = expression;
        this.expression2 = expression2;
    }

    ///
    /// Resolves an operator code from the operator
    ///
    /// <param name="s">The operator (as a string)</param>
    /// <returns>The operator code</returns>
    ///
    private static int getOperatorCode(String s) {
        // Only a single character can be an operator. The empty text of the end marker in
        // buildProgram, and any longer text, give 0, which callers read as "not an operator".
        if (s.length() != 1) return 0;
        // Codes are + 1, - 2, * 3, / 4, ( 5, ) 6 and comma 7. getPrecedence and the reductions in
        // buildProgram test these numbers directly, so they must change together.
        switch (s.charAt(0)) {
            case '+':
                return 1;
            case '-':
                return 2;
            case '*':
                return 3;
            case '/':
                return 4;
            case '(':
                return 5;
            case ')':
                return 6;
            case ',':
                return 7;
            default:
                return 0;
        }
    }

    ///
    /// Evaluate the formula
    ///
    /// <returns>The result</returns>
    ///
    float evaluate() {
        // Previous error?
        if (this.errorState != 0) return 0;

        // If not tokenized, tokenize now
        if (!this.tokenized) {
            // The program is built on the first call and reused afterwards. buildProgram appends
            // to instructions and constants, so building twice would duplicate them. A null or
            // empty formula yields no tokens and fails here with errorState 1. Any nonzero
            // errorState makes every later call return 0 without retrying.
            if (!buildProgram(tokenize(this.expression2))) {
                // Parse error
                this.errorState = 1;
                return 0;
            } else {
                // Parsed, use it
                this.tokenized = true;
            }
        }

        // Evaluation stack
        Stack stack = new Stack();

        // Parsed correctly?
        if (!this.parsed) {
            // Code 2 marks a program that was never parsed. Code 1 (build failed) and code 3
            // (operand count mismatch) are set elsewhere in this method.
            this.errorState = 2;
            return 0;
        }

        // Evaluate operation
        for (int i = 0; i < this.instructions.size(); i++) {
            // Instructions are postfix: operands are pushed first, then an operator or call pops
            // them. For "3*-2" the program is Load 3, Load 2, Negate, Multiply, which gives -6.
            Instruction instruction = (Instruction) this.instructions.get(i);
            int argument = instruction.argument;
            switch (instruction.opcode) {
                case 1: // Load
                    // Push a constant
                    stack.push(this.constants.get(argument));
                    break;
                case 2: // Value
                    // Identifiers are stored as text constants. A builtin name pushes its Integer
                    // function code, which stays beneath its arguments until opcode 3 pops it. Any
                    // other name is resolved through the context on every evaluation, so the
                    // cached program still picks up changed values.
                    String name = StringBuilderUtil
                            .valueOf(this.constants.get(argument));
                    int functionCode = getFunctionCode(name);
                    if (functionCode == 0) {
                        // It's a named value, resolve it
                        stack.push(this.expression.resolveValue(name));
                    } else {
                        // It's a function
                        stack.push(functionCode);
                    }
                    break;
                case 3: // Function call
                    // Get function arguments
                    if (stack.size() < argument) {
                        // Data error
                        this.errorState = 3;
                        return 0;
                    }

                    // Each argument is inserted at index 0, so the list ends up in source order.
                    // For atan2(y, x) the stack holds code 7, y, x and the list becomes [y, x].
                    ArrayList parameters = new ArrayList();
                    while (argument > 0) {
                        parameters.add(0, (float) (Float) stack.pop());
                        --argument;
                    }

                    // Call the function
                    float functionResult = callFunction(
                            (int) (Integer) stack.pop(), parameters);
                    // callFunction returns 0 for an unknown code, and that result is pushed like
                    // any other value.
                    stack.push(functionResult);
                    break;
                case 4: // Add
                    // The first pop is the right operand. The same order decides the result of
                    // subtraction and division.
                    float a = (float) (Float) stack.pop();
                    float b = (float) (Float) stack.pop();

                    stack.push(b + a);
                    break;
                case 5: // Substract
                    // For "5-2", c is 2 and d is 5, so 3 is pushed.
                    float c = (float) (Float) stack.pop();
                    float d = (float) (Float) stack.pop();

                    stack.push(d - c);
                    break;
                case 6: // Negate
                    float negateValue = 0.0F;
                    // The value is round-tripped through its text. Anything
                    // NumberHelper.isFormattedNumber rejects becomes 0 instead of its negation.
                    String strValue = StringBuilderUtil.valueOf(stack.pop());
                    if (NumberHelper.isFormattedNumber(strValue)) {
                        negateValue = -Float.parseFloat(strValue);
                    }
                    stack.push(negateValue);
                    break;
                case 7: // Multiply
                    float e = (float) (Float) stack.pop();
                    float f = (float) (Float) stack.pop();

                    stack.push(f * e);
                    break;
                case 8: // Divide
                    float g = (float) (Float) stack.pop();
                    float h = (float) (Float) stack.pop();

                    // Divide by zero?
                    stack.push((g == 0) ? 0 : h / g);
                    break;
            }
        }

        // Must have a single result now
        if (stack.size() != 1) {
            // Data error
            this.errorState = 3;
            // Leftover or missing operands make the size differ from 1. errorState 3 then makes
            // every later call return 0.
            return 0;
        } else {
            // Return result value
            return (float) (Float) stack.pop();
        }
    }

    ///
    /// Resolves a function code from the function name
    ///
    /// <param name="functionName">The function name</param>
    /// <returns>The function code</returns>
    ///
    private int getFunctionCode(String functionName) {
        // The function code is the name's position in FUNCTION_NAMES plus one, from abs 1 to if
        // 10. Any other index, including no match, gives 0, which means a named value. Reordering
        // FUNCTION_NAMES changes the codes callFunction expects.
        switch (FUNCTION_NAMES.indexOf(functionName)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
        }
        return 0;
    }

    ///
    /// Call a function
    ///
    /// <param name="functionCode">The function code</param>
    /// <param name="parameters">The function parameters</param>
    /// <returns>The function result</returns>
    ///
    private float callFunction(int functionCode, ArrayList parameters) {
        // Arguments are read by position only. Extra ones are ignored, and missing ones make
        // ArrayList.get throw IndexOutOfBoundsException.
        switch (functionCode) {
            case 1:
                return Math.abs(ByteWriter.toFloat(parameters.get(0)));
            case 2:
                return (float) Math.sqrt(ByteWriter.toFloat(parameters.get(0)));
            case 3:
                return (float) Math.sin(ByteWriter.toFloat(parameters.get(0)));
            case 4:
                return (float) Math.cos(ByteWriter.toFloat(parameters.get(0)));
            case 5:
                return (float) Math.tan(ByteWriter.toFloat(parameters.get(0)));
            case 6:
                return (float) Math.atan(ByteWriter.toFloat(parameters.get(0)));
            case 7:
                // Math.atan2 takes y first, so atan2(y, x) keeps source order.
                return (float) Math.atan2(ByteWriter.toFloat(parameters.get(0)),
                        ByteWriter.toFloat(parameters.get(1)));
            case 8:
                return Math.min(ByteWriter.toFloat(parameters.get(0)),
                        ByteWriter.toFloat(parameters.get(1)));
            case 9:
                return Math.max(ByteWriter.toFloat(parameters.get(0)),
                        ByteWriter.toFloat(parameters.get(1)));
            case 10:
                // Both branches have already been evaluated. Only a strictly positive condition
                // picks the second argument, so 0 and NaN select the third.
                return ByteWriter.toFloat(parameters.get(0)) > 0 ? ByteWriter
                        .toFloat(parameters.get(1)) : ByteWriter.toFloat(parameters
                        .get(2));
        }
        // Default if function not found
        return 0;
    }

    ///
    /// Tokenize the formula
    ///
    /// <param name="formula">The formula</param>
    /// <returns>Tokens</returns>
    ///
    private Token[] tokenize(String formula) {
        // Check for trivial case
        if (StringUtil.isNullOrEmpty(formula)) {
            // No tokens makes buildProgram fail, so an empty formula ends with errorState 1.
            return new Token[0];
        }

        // State machine for tokenization process
        int pos = 0;
        int tokenStart = 0;
        String token = "";
        // The '\0' sentinel lets a number or identifier still being read at the end be flushed
        // like any other terminator. State 0 then turns it into state 1, which stops the loop.
        formula = formula + '\0';
        // States are 0 between tokens, 1 end reached, 2 unrecognized character or malformed
        // exponent, 3 integer part, 4 decimal part, 5 after E, 6 exponent digits and 8 identifier.
        // States 1 and 2 end the loop.
        int tokenState = 0;
        // Token kinds produced are 1 number, 2 operator, 3 identifier, and 4 identifier directly
        // followed by '('.
        ArrayList tokens = new ArrayList();

        // Parse formula
        while ((tokenState != 2)
                && (tokenState != 1)
                && (pos < formula.length())) {
            char character = formula.charAt(pos);

            switch (tokenState) {
                case 0:
                    // tokenStart is reset on every pass, so skipped whitespace does not count
                    // toward the next token's position.
                    tokenStart = pos;
                    // Starting new token
                    if (CharHelper.isWhiteSpace(character)) {
                        pos++;
                    } else if (Character.isDigit(character)) {
                        tokenState = 3;
                    } else if (isIdentifierChar(character)) {
                        tokenState = 8;
                    } else if (character == '.') {
                        // A leading '.' starts a number in its decimal part, so ".5" becomes one
                        // token. A lone "." also becomes a number token.
                        token = token + formula.charAt(pos++);
                        tokenState = 4;
                    } else if (character == '\0') {
                        tokenState = 1;
                    } else if (getOperatorCode(Character.toString(character)) != 0) {
                        pos++;
                        tokens.add(new Token(2, Character.toString(character),
                                tokenStart));
                    } else {
                        tokenState = 2;
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3: // Number or identifier
                    if (Character.isDigit(character)) {
                        // Still number or identifier...
                        token = token + formula.charAt(pos++);
                    } else if (character == '.') {
                        // Continue in decimal part
                        token = token + '.';
                        pos++;
                        tokenState = 4;
                    } else if (Character.toUpperCase(character) == 'E') {
                        // Scientific notation
                        token = token + 'E';
                        // The exponent marker is stored in upper case, so "1e3" becomes "1E3".
                        pos++;
                        tokenState = 5;
                    } else {
                        // New token complete
                        tokens.add(new Token(1, token, tokenStart));
                        token = "";
                        tokenState = 0;
                    }
                    break;
                case 4: // Decimal part number
                    if (Character.isDigit(character)) {
                        // Still decimal...
                        token = token + formula.charAt(pos++);
                    } else if (Character.toUpperCase(character) == 'E') {
                        // Scientific notation
                        token = token + 'E';
                        pos++;
                        tokenState = 5;
                    } else {
                        // New token complete
                        tokens.add(new Token(1, token, tokenStart));
                        token = "";
                        tokenState = 0;
                    }
                    break;
                case 5: // Scientific notation
                    // A digit switches to state 6 without being consumed, and state 6 then appends
                    // it.
                    if ((character == '+') || (character == '-')) {
                        // Eventual exponent
                        token = token + formula.charAt(pos++);
                    } else if (Character.isDigit(character)) {
                        // Exponent faze
                        tokenState = 6;
                    } else {
                        // Not a valid number, stop with an error
                        tokenState = 2;
                    }
                    break;
                case 6: // Scientific notation
                    if (Character.isDigit(character)) {
                        // Reading exponent
                        token = token + formula.charAt(pos++);
                    } else {
                        // End of exponent reached
                        tokens.add(new Token(1, token, tokenStart));
                        token = "";
                        tokenState = 0;
                    }
                    break;
                case 8: // Identifier
                    // Digits are allowed after the first identifier character, so "x2" is one
                    // identifier.
                    if (isIdentifierChar(character)
                            || Character.isDigit(character)) {
                        // Still identifier
                        token = token + formula.charAt(pos++);
                    } else if (character == '(') {
                        // Identifier is a function!
                        tokens.add(new Token(4, token, tokenStart));
                        // The '(' is not consumed. State 0 emits it next as operator 5, so a
                        // kind-4 token is always followed by an opening parenthesis token.
                        tokenStart = pos;
                        token = "";
                        tokenState = 0;
                    } else {
                        // Identifier complete
                        tokens.add(new Token(3, token, tokenStart));
                        // Whitespace between a name and '(' ends the name here as kind 3, so "sin
                        // (x)" is not read as a function call.
                        tokenStart = pos;
                        token = "";
                        tokenState = 0;
                    }
                    break;
            }
        }

        if (tokenState == 2) {
            return new Token[0];
        }

        Token[] result = new Token[tokens.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (Token) tokens.get(i);
        }
        return result;
    }

    ///
    /// Check whether a char is a valid identifier char
    ///
    /// <param name="c">The character</param>
    /// <returns><result>true</result> when the char is valid, otherwise <result>false</result></returns>
    ///
    private boolean isIdentifierChar(char c) {
        // Letters plus '?' and '$' may start an identifier. Character.isLetter accepts any Unicode
        // letter.
        return (c == '?' || c == '$' || Character.isLetter(c));
    }

    ///
    /// Build the instruction program
    ///
    /// <param name="tokens">Tokens</param>
    /// <returns><result>true</result> when valid, otherwise <result>false</result></returns>
    ///
    private boolean buildProgram(Token[] tokens) {
        // No tokens means no operand, so the formula is rejected before any instruction is
        // emitted.
        if (tokens.length == 0) {
            return false;
        }

        // This is a shift-reduce parser. Tokens are shifted onto stack and reduced by the cases
        // below. Instructions are emitted in postfix order as each operand is shifted or each
        // operator is reduced.
        Stack stack = new Stack();
        // Holds the enclosing call's argument count while a nested call is read. argumentCount is
        // the number of commas folded into the current call plus one.
        Stack argumentCountStack = new Stack();
        int argumentCount = 1;

        // Process tokens
        for (int i = 0; i <= tokens.length; ++i) {
            // The loop runs one step past the last token. The end marker has code 0 and precedence
            // -1, which forces every pending reduction, including a call whose ')' is already on
            // the stack.
            boolean reduced;

            // Past the last token an empty operator acts as end marker
            Token token = i < tokens.length ? tokens[i] : new Token(2, "",
                    0);

            int currentType = token.getKind();
            if (currentType == 0) {
                // We're looking at EOF, stop reading tokens
                break;
            } else if (currentType == 1) {
                // New number token
                stack.push(token);
                // constants holds Floats for numbers and Strings for names. Each Load or Value
                // argument is the index of its constant, so the two lists must grow together.
                this.constants.add(token.numericValue());
                this.instructions.add(new Instruction(1,
                        this.constants.size() - 1));
            }

            if ((currentType == 4) || (currentType == 3)) {
                // New identifier token
                stack.push(token);
                this.constants.add(token.getText());
                this.instructions.add(new Instruction(2,
                        this.constants.size() - 1));
            }

            if (currentType == 2) {
                // New operator slash mathematical token
                if (stack.size() >= 3) {
                    // toTokenArray puts the top of the stack at index 0: t is the top, td is below
                    // it and ttd is below that.
                    Token[] stackArray = toTokenArray(stack);

                    Token t = stackArray[0];
                    Token td = stackArray[1];
                    Token ttd = stackArray[2];

                    // An operand over '(' over a function name means the first argument has just
                    // been read. The outer count is saved and counting restarts at 1 for this
                    // call.
                    if (!t.isOperator() && (td.operatorCode() == 5)
                            && ttd.isOpenParen()) {
                        // digit or identifier + open parenthesis + function name =
                        // start of the function arguments
                        argumentCountStack.push(argumentCount);
                        argumentCount = 1;
                    }
                }
            }

            if (currentType == 2) {
                // Cases are tried in order, at most one per pass, and passes repeat until none
                // applies. Only then is the incoming operator shifted.
                do {
                    reduced = false;

                    // Case 1:
                    // Digit or identifier + comma = function argument
                    if (!reduced && (stack.size() >= 5)
                            && ((token.operatorCode() == 6)
                            || (token.operatorCode() == 7))) {
                        Token[] stackArray = toTokenArray(stack);

                        Token t = stackArray[0];
                        Token td = stackArray[1];
                        Token ttd = stackArray[2];
                        Token tttd = stackArray[3];
                        Token ttttd = stackArray[4];

                        // Pops the last argument and its comma. Its value is already produced by
                        // earlier instructions, so only the count grows. For f(a,b) this leaves f
                        // ( a with argumentCount 2.
                        if (!t.isOperator() && (td.operatorCode() == 7)
                                && !ttd.isOperator() && (tttd.operatorCode() == 5)
                                && ttttd.isOpenParen()) {
                            // digit or identifier + comma + digit or identifier
                            // + open parenthesis + function name = function
                            // arguments
                            reduced = true;
                            stack.pop();
                            stack.pop();
                            ++argumentCount;
                        }
                    }

                    // Case 2:
                    // Closing parenthesis + identifier or digit + opening
                    // parenthesis + function name = function call
                    if (!reduced && (stack.size() >= 4)) {
                        Token[] stackArray = toTokenArray(stack);

                        Token t = stackArray[0];
                        Token td = stackArray[1];
                        Token ttd = stackArray[2];
                        Token tttd = stackArray[3];

                        // This fires only after ')' has been shifted, that is, when the token
                        // after it arrives. The argument stays as the call's result slot. The
                        // outer count is restored from argumentCountStack, or 1 if it is empty.
                        if ((t.operatorCode() == 6)
                                && !td.isOperator()
                                && (ttd.operatorCode() == 5)
                                && tttd.isOpenParen()) {
                            // Operator 2 = closing parenthesis
                            // Operator 1 = opening parenthesis
                            reduced = true;
                            stack.pop();
                            stack.pop();
                            stack.pop();
                            stack.pop();
                            stack.push(td);

                            // Emit the call with the collected argument count
                            this.instructions.add(new Instruction(3,
                                    argumentCount));
                            argumentCount = argumentCountStack.size() == 0 ? 1
                                    : (int) (Integer) argumentCountStack.pop();
                        }
                    }

                    // Case 3:
                    // Operator + identifier or digit + operator = eligible for
                    // reduction
                    // e.g. (3)
                    if (!reduced && (stack.size() >= 3)) {
                        Token[] stackArray = toTokenArray(stack);

                        Token t = stackArray[0];
                        Token td = stackArray[1];
                        Token ttd = stackArray[2];

                        // A parenthesized operand "(x)" collapses to x with no instruction.
                        if (t.isOperator() && !td.isOperator()
                                && ttd.isOperator()
                                && (t.operatorCode() == 6)
                                && (ttd.operatorCode() == 5)) {
                            // Operator 1 = closing parenthesis
                            // Operator 2 = opening parenthesis
                            reduced = true;
                            stack.pop();
                            stack.pop();
                            stack.pop();
                            stack.push(td);
                        }
                    }

                    // Case 4:
                    // Identifier or digit + operator + identifier or digit =
                    // eligible for reduction
                    // e.g. 3 * 2
                    if (!reduced && (stack.size() >= 3)) {
                        Token[] stackArray = toTokenArray(stack);

                        Token t = stackArray[0];
                        Token td = stackArray[1];
                        Token ttd = stackArray[2];

                        // Reduces while the stacked operator binds at least as tightly as the
                        // incoming one, so equal precedence groups left: "8-3-2" is (8-3)-2 = 3.
                        // Because '/' (6) is above '*' (5), "2*6/3" is grouped as 2*(6/3) = 4, and
                        // "6/3*2" as (6/3)*2 = 4. An incoming '(' never triggers this reduction.
                        if (!ttd.isOperator() && !t.isOperator()
                                && td.isOperator()
                                && (token.operatorCode() != 5)
                                && (getPrecedence(td.operatorCode()) >= getPrecedence(token
                                .operatorCode()))) {
                            // Operator 2 precedence >= Operator slash mathematical
                            // precedence
                            reduced = true;
                            stack.pop();
                            stack.pop();
                            stack.pop();

                            stack.push(t);
                            switch (td.operatorCode()) {
                                case 1: // Add
                                    this.instructions.add(new Instruction(4));
                                    break;
                                case 2: // Subtract
                                    this.instructions.add(new Instruction(5));
                                    break;
                                case 3: // Multiply
                                    this.instructions.add(new Instruction(7));
                                    break;
                                case 4: // Divide
                                    this.instructions.add(new Instruction(8));
                                    break;
                            }
                        }
                    }

                    // Case 5:
                    // Operator + digit or identifier + operator = eligible for
                    // reduction
                    // Operator = +- only
                    // e.g. -3
                    if (!reduced && (token.operatorCode() != 5)
                            && (stack.size() >= 3)) {
                        Token[] stackArray = toTokenArray(stack);

                        Token t = stackArray[0];
                        Token td = stackArray[1];
                        Token ttd = stackArray[2];

                        // A sign between another operator and an operand is unary: "3*-2" reduces
                        // to 3 * 2 plus Negate. Unary '+' emits nothing.
                        if (!t.isOperator() && ttd.isOperator()
                                && td.isOperator()
                                && ((td.operatorCode() == 1) || (td
                                .operatorCode() == 2))) {
                            // Operator = { +, - }
                            // Operator 2 = identifier or digit
                            // Operator 1 = operator
                            reduced = true;
                            stack.pop();
                            stack.pop();
                            stack.push(t);
                            if (td.operatorCode() == 2) {
                                // Negate
                                this.instructions.add(new Instruction(6));
                            }
                        }
                    }

                    // Case 6:
                    // Digit or identifier + operator = eligible for reduction
                    if (!reduced && (token.operatorCode() != 5)
                            && (stack.size() == 2)) {
                        // Exactly two entries means the sign opened the formula. "-2*3" becomes
                        // (-2)*3 because the sign is reduced before '*' is shifted.
                        Token[] stackArray = toTokenArray(stack);

                        Token t = stackArray[0];
                        Token td = stackArray[1];

                        if (!t.isOperator() && td.isOperator()
                                && ((td.operatorCode() == 1) || (td
                                .operatorCode() == 2))) {
                            // Operator = { +, - }
                            // Operator 1 = identifier or digit
                            reduced = true;
                            stack.pop();
                            stack.pop();
                            stack.push(t);
                            if (td.operatorCode() == 2) {
                                // Negate
                                this.instructions.add(new Instruction(6));
                            }
                        }
                    }
                } while (reduced);

                // Add operator slash mathematical to stack
                stack.push(token);
            }
        }

        // We should have a single token left, the EOF token - if this is not
        // the case, it is a syntax error
        this.parsed = false;
        // Success leaves only the finished operand under the end marker. An unclosed '(' or a
        // trailing operator leaves more entries and fails here.
        if (stack.size() == 2) {
            Token[] stackArray = toTokenArray(stack);
            if (stackArray[0].isOperator()
                    && (stackArray[0].operatorCode() == 0)
                    && !stackArray[1].isOperator()) {
                this.parsed = true;
            }
        }

        // No success? Then clear program
        if (!this.parsed) {
            // The lists were appended to during parsing, so clearing them leaves no partial
            // program behind.
            this.constants.clear();
            this.instructions.clear();
        }

        return this.parsed;
    }

    ///
    /// Copies the formula stack into an array
    ///
    /// <param name="stack">The stack to transform</param>
    /// <returns>A token array, top of the stack first</returns>
    ///
    private Token[] toTokenArray(Stack stack) {
        // Stack.toArray lists the bottom first; the copy is reversed so index 0 is the top.
        Object[] stackArray = stack.toArray();
        Token[] tokens = new Token[stackArray.length];

        // Copy content
        for (int i = 0; i < stackArray.length; i++) {
            tokens[i] = (Token) stackArray[stackArray.length - i - 1];
        }

        return tokens;
    }

    ///
    /// Gets the precedence for an operator
    ///
    /// <param name="operatorCode">Operator code</param>
    /// <returns>Precedence (-1 on unknown operator)</returns>
    ///
    private int getPrecedence(int operatorCode) {
        // Higher values bind tighter. ')' and ',' (0) force pending binary operators to reduce.
        // '(' and the end marker's code 0 fall to -1.
        switch (operatorCode) {
            case 5:
                return -1;
            case 6:
                return 0;
            case 7:
                return 0;
            case 1:
                return 3;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 6;
        }
        return -1;
    }


    /// Instruction class
    private final class Instruction {
        /// OpCode
        int opcode;

        /// Argument, if any
        int argument;

        /// Constructor without argument
        ///
        /// <param name="opcode">The opcode</param>
        Instruction(int opcode) {
            // The argument is used only by Load, Value and Call.
            this(opcode, 0);
        }

        /// Constructor with argument
        ///
        /// <param name="opcode">The opcode</param>
        /// <param name="argument">The argument</param>
        Instruction(int opcode, int argument) {
            this.opcode = opcode;
            this.argument = argument;
        }
    }

    /// Token class
    private final class Token {
        /// Kind
        private int kind;

        /// Text
        private String text;

        /// Position
        private int position;

        /// Gets the token kind
        int getKind() {
            return kind;
        }

        /// Gets the token text
        String getText() {
            return text;
        }

        /// Constructor
        ///
        /// <param name="kind">Kind of token</param>
        /// <param name="text">The token text</param>
        /// <param name="position">Position of the token</param>
        Token(int kind, String text, int position) {
            this.kind = kind;
            this.text = text;
            this.position = position;
        }

        /// Gets whether this is a number token
        ///
        /// <returns><result>true</result> if this is a number token, otherwise <result>false</result></returns>
        boolean isNumber() {
            return (this.kind == 1);
        }

        /// Gets whether this is an operator token
        ///
        /// <returns><result>true</result> if this is an operator token, otherwise <result>false</result></returns>
        boolean isOperator() {
            return (this.kind == 2);
        }

        /// Gets whether this is a function name token (an identifier followed by an open parenthesis)
        ///
        /// <returns><result>true</result> if this is a function name token, otherwise
        /// <result>false</result>
        /// </returns>
        boolean isOpenParen() {
            return (this.kind == 4);
        }

        /// Gets the numeric value, if this is a number token
        ///
        /// <returns>Numeric value</returns>
        float numericValue() {
            if (isNumber()) {
                // Float.parseFloat throws NumberFormatException for a lone ".", which the
                // tokenizer emits as a number.
                return Float.parseFloat(this.text);
            } else {
                return 0;
            }
        }

        /// Gets operator code, if this is an operator token
        ///
        /// <returns>Operator code</returns>
        int operatorCode() {
            if (isOperator()) {
                // Non-operator tokens also report 0, the same as the end marker, so checks for
                // code 0 must test isOperator too.
                return getOperatorCode(this.text);
            } else {
                return 0;
            }
        }
    }
}
