/*
 * Turns a PostScript calculator function string into a flat array of operator objects and runs
 * them against an operand stack. tokenize pads braces with spaces, splits on whitespace and maps
 * each top-level word to an operator class by its position in OPERATORS. Any brace-enclosed
 * procedure is gathered back into text and wrapped in a single ProcedureOperator. evaluate then
 * executes the tokens in order against one OperandList. parse and parseWith chain the two steps
 * and return whatever is left on the stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.l10if.IfElseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10if.IfOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.AbsOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.AddOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.AtanOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.CeilingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.CosOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.CviOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.CvrOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.DivOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.ExpOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.FloorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.IdivOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.LnOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.LogOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.ModOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.MulOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.NegOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.RoundOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.SinOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.SqrtOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.SubOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l10l.TruncateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators.DupOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators.DuplicateRangeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators.ExchOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators.PickOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators.PopOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators.RollOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.AndOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.BitshiftOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.EqOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.FalseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.GeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.GtOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.LeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.LtOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.NeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.NotOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.OrOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.TrueOperator;
import com.belvovio.signature.internal.c.a.pd.internal.l9f.XorOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Reads input from the tokenizer, parses the contents, and executes it.
 */
public class PostScriptParser {
    /**
     * Split delimiters: only space, carriage return, newline and tab separate tokens.
     */
    private static char[] WHITESPACE = new char[]{' ', '\r', '\n', '\t'};
    /**
     * A word's position in this list is its case number in tokenize. The empty string takes
     * position 0, so "add" is 1 and "{" and "}" are 43 and 44. Inserting a name shifts every later
     * case.
     */
    private static final ElementTagIndex OPERATORS = new ElementTagIndex("",
            "add", "sub", "mul", "div", "idiv", "mod", "neg", "abs", "ceiling",
            "floor", "round", "truncate", "sqrt", "sin", "cos", "atan", "exp",
            "ln", "log", "cvi", "cvr", "eq", "ne", "gt", "ge", "lt", "le",
            "and", "or", "xor", "not", "bitshift", "true", "false", "if",
            "ifelse", "pop", "exch", "dup", "copy", "index", "roll", "{", "}");

    /**
     * Parses and executes the PostScript function string.
     *
     * @param functionString Function written in Postscript Calculator format.
     * @return PsValue array of the results in the stack.
     */
    public static PsValue[] parse(String functionString) {
        // Starts from an empty stack, so the result holds only what the function itself pushes.
        return evaluate(tokenize(functionString), new OperandList());
    }

    /**
     * Parses and executes the PostScript function string with given Parameter
     * Stack.
     *
     * @param functionString Function written in Postscript Calculator format.
     * @param parameterStack Corresponds to the current state of the Operand Stack.
     * @return PsValue array of the results in the stack.
     */
    public static PsValue[] parseWith(String functionString,
                                      OperandList parameterStack) {
        // The tokens run directly against parameterStack, so the function's inputs must already be
        // on it, and the returned array reflects that same stack afterwards.
        return evaluate(tokenize(functionString), parameterStack);
    }

    /**
     * Identifies the postscript operators, collects the procedure bodies Parses
     * all postScript operators into tokens
     *
     * @param functionString The postScript operator string
     * @return the token array
     */
    public static PostScriptOperator[] tokenize(String functionString) {
        GenericList<Object> tokens = new GenericList<Object>();
        // opBrackets is the current brace depth, and opBuffer collects the text of the procedure
        // being read while the depth is above 0.
        int opBrackets = 0;
        String opBuffer = StringHelper.Empty;

        // Padding the braces makes each one a token of its own. For example, "{2 {1 add} if}"
        // becomes "{ 2 { 1 add } if }" before splitting.
        String ss = StringHelper.replace(functionString, "}", " } ");
        ss = StringHelper.replace(ss, "{", " { ");
        char[] charsToTrim = {'{', '}'};
        // After trimming whitespace, brace characters are stripped from both ends to remove the
        // function's outer pair. For example, "{ 2 { 1 add }  }" becomes " 2 { 1 add }  ", so only
        // the inner procedure keeps its braces.
        String[] tokenList = StringHelper.split(StringHelper.trim(StringHelper.trim(ss), charsToTrim), WHITESPACE);

        for (String token : tokenList) {
            // Consecutive separators leave empty strings in the split result; these are skipped.
            if (StringHelper.areEqual(token, StringHelper.Empty))
                continue;
            if (token == null)
                continue;

            // An opening brace raises the depth. A nested brace is preceded by a space so that the
            // buffered text stays separated.
            if (token.charAt(0) == '{') {
                opBrackets++;
                if (opBrackets > 1)
                    opBuffer = StringHelper.concat(opBuffer, " ");
                opBuffer = StringHelper.concat(opBuffer, token);
                if (token.charAt(token.length() - 1) == '}' && --opBrackets == 0)
                    tokens.addItem(new ProcedureOperator(new ProcedureBody(opBuffer)));
            } else if (opBrackets != 0) {
                opBuffer = StringHelper.concat(new String[]{opBuffer, " ", token});
                if (token.charAt(token.length() - 1) == '}' && --opBrackets == 0) {
                    tokens.addItem(new ProcedureOperator(new ProcedureBody(opBuffer)));
                    opBuffer = StringHelper.Empty;
                }
            } else {
                // Outside procedures, each token is mapped by its index in OPERATORS.
                switch (OPERATORS.indexOf(token)) {
                    // The empty string and a stray brace outside any procedure add no token.
                    case 0:
                        break;
                    case 43: {
                        break;
                    }
                    case 44: {
                        break;
                    }
                    // Cases 1 to 21 are the arithmetic words in list order; for example, "add" at
                    // position 1 builds an AddOperator.
                    case 1:
                        tokens.addItem(new AddOperator());
                        break;
                    case 2:
                        tokens.addItem(new SubOperator());
                        break;
                    case 3:
                        tokens.addItem(new MulOperator());
                        break;
                    case 4:
                        tokens.addItem(new DivOperator());
                        break;
                    case 5:
                        tokens.addItem(new IdivOperator());
                        break;
                    case 6:
                        tokens.addItem(new ModOperator());
                        break;
                    case 7:
                        tokens.addItem(new NegOperator());
                        break;
                    case 8:
                        tokens.addItem(new AbsOperator());
                        break;
                    case 9:
                        tokens.addItem(new CeilingOperator());
                        break;
                    case 10:
                        tokens.addItem(new FloorOperator());
                        break;
                    case 11:
                        tokens.addItem(new RoundOperator());
                        break;
                    case 12:
                        tokens.addItem(new TruncateOperator());
                        break;
                    case 13:
                        tokens.addItem(new SqrtOperator());
                        break;
                    case 14:
                        tokens.addItem(new SinOperator());
                        break;
                    case 15:
                        tokens.addItem(new CosOperator());
                        break;
                    case 16:
                        tokens.addItem(new AtanOperator());
                        break;
                    case 17:
                        tokens.addItem(new ExpOperator());
                        break;
                    case 18:
                        tokens.addItem(new LnOperator());
                        break;
                    case 19:
                        tokens.addItem(new LogOperator());
                        break;
                    case 20:
                        tokens.addItem(new CviOperator());
                        break;
                    case 21:
                        tokens.addItem(new CvrOperator());
                        break;
                    // Cases 22 to 34 are the comparison, bitwise and boolean-constant words, again
                    // in list order.
                    case 22:
                        tokens.addItem(new EqOperator());
                        break;
                    case 23:
                        tokens.addItem(new NeOperator());
                        break;
                    case 24:
                        tokens.addItem(new GtOperator());
                        break;
                    case 25:
                        tokens.addItem(new GeOperator());
                        break;
                    case 26:
                        tokens.addItem(new LtOperator());
                        break;
                    case 27:
                        tokens.addItem(new LeOperator());
                        break;
                    case 28:
                        tokens.addItem(new AndOperator());
                        break;
                    case 29:
                        tokens.addItem(new OrOperator());
                        break;
                    case 30:
                        tokens.addItem(new XorOperator());
                        break;
                    case 31:
                        tokens.addItem(new NotOperator());
                        break;
                    case 32:
                        tokens.addItem(new BitshiftOperator());
                        break;
                    case 33:
                        tokens.addItem(new TrueOperator());
                        break;
                    case 34:
                        tokens.addItem(new FalseOperator());
                        break;
                    // "if" and "ifelse" become plain tokens too, and each is executed after the
                    // ProcedureOperator tokens that precede it in the array.
                    case 35:
                        tokens.addItem(new IfOperator());
                        break;
                    case 36:
                        tokens.addItem(new IfElseOperator());
                        break;
                    case 37:
                        tokens.addItem(new PopOperator());
                        break;
                    case 38:
                        tokens.addItem(new ExchOperator());
                        break;
                    case 39:
                        tokens.addItem(new DupOperator());
                        break;
                    // "copy" at 40 builds DuplicateRangeOperator and "index" at 41 builds
                    // PickOperator, so these class names differ from the PostScript words.
                    case 40:
                        tokens.addItem(new DuplicateRangeOperator());
                        break;
                    case 41:
                        tokens.addItem(new PickOperator());
                        break;
                    case 42:
                        tokens.addItem(new RollOperator());
                        break;
                    // Numbers, and any other token not matched by a case, are kept as
                    // ConstantOperand with their raw text.
                    default:
                        tokens.addItem(new ConstantOperand(token));
                        break;
                }
            }
        }
        // The tokens keep their source order, which evaluate relies on when executing them.
        return (PostScriptOperator[]) tokens.toArray(new PostScriptOperator[0]);
    }

    /**
     * Iterates through the tokens, applying operator functions and evaluating
     * the contents of the procedure bodies.
     *
     * @param tokens The operator tokens to execute.
     * @param parameterStack The operand stack the tokens work on.
     * @return A PsValue array of the results in the stack.
     */
    public static PsValue[] evaluate(PostScriptOperator[] tokens,
                                     OperandList parameterStack) {
        // Executes each token against the operand stack.
        for (PostScriptOperator token : tokens) {
            // Null entries are skipped so that a caller-built array with gaps still runs.
            if (token == null)
                continue;
            token.execute(parameterStack);
        }

        // Returns the stack's contents after the last token has run.
        return parameterStack.toArray();
    }

}
