/*
 * Parses formula text into a tree of NamedNode items. parseFormula takes the argument list between
 * the first "(" and the last ")" and has splitArguments cut it at commas, rejoining pieces that
 * belong to one bracketed call or quoted string. It then sorts each argument with getNodeType and
 * recurses into arguments of type 1. Arguments that still arrive in pieces are rejoined inside
 * parseFormula, and a run of same-shaped type-1 nodes can be folded under one group node.
 * extractFunctionName and parseArgumentIndex are separate helpers, and the class holds no state.
 */
package com.belvovio.signature.internal.c.a.a.g.formula;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.lib.cad.core.drawing.tree.NamedNode;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.shared.system.regex.PatternMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

final public class FormulaParser
{

    /**
     * Drops the first character and parses the rest as an int, so "A7" gives 7; a remainder that
     * is not a number is handled however ValueConverter.parseInt handles it.
     */
    public static int parseArgumentIndex(String formulaArgument)
    {
        return ValueConverter.parseInt(StringUtils.substringFrom(formulaArgument, 1));
    }

    public static String extractFunctionName(String formula)
    {
        // The name is the trimmed text after the first "=" and before the first "("; for "X=F(1)"
        // start is 2 and end is 3, so the substring of length 1 is "F".
        int startPosition = StringUtils.indexOf(formula, "=", (short)4) + 1;
        int endPosition = StringUtils.indexOf(formula, "(", (short)4);
        // When "=" comes after "(", for example inside an argument, the name is taken from the
        // start of the text instead.
        if (startPosition > endPosition)
        {
            startPosition = 0;
        }
        return StringUtils.trim(StringUtils.substring(formula, startPosition, endPosition - startPosition));
    }

    public static ItemList2<NamedNode> parseFormula(String formula)
    {
        boolean regrouped = false;
        int regroupingPosition = -1;

        // The argument list runs from just after the first "(" up to the last ")", so nested calls
        // stay inside it.
        int elementPosition = StringUtils.indexOf(formula, "(", (short)4) + 1;
        int nextNumberPosition = StringUtils.lastIndexOf(formula, ")", (short)4);

        ItemList2<NamedNode> namedNodes = new ItemList2<NamedNode>();

        if ((elementPosition < 0) || (nextNumberPosition < 0))
        { // Basic entity
            namedNodes.addItem(new NamedNode(formula,
                    getNodeType(formula)));
            return namedNodes;
        }
        else
        {

            // An empty list such as "F()" comes back as one empty piece, and the formula then gets
            // no child nodes.
            ItemList2<String> args = splitArguments(formula, elementPosition, nextNumberPosition);

            if ((args.size() == 1) && (StringUtils.areEqual(args.get_Item(0), StringUtils.EMPTY)))
            {
                return namedNodes;
            }

            int bracketsSum;
            String lastFormula = StringUtils.EMPTY;

            boolean mathFormula = false;
            Iterator<String> iterator = args.getIterator();
            try
            {
                while (iterator.hasNext())
                {
                    String rawArgument = iterator.next();
                    String cleanedArgument = StringUtils.trim(rawArgument);
                    // bracketsSum is the number of "(" and ")" an argument must contain to count
                    // as one complete term below; it is 2 when this condition holds and 1
                    // otherwise.
                    if (StringUtils.contains(cleanedArgument, "") && StringUtils.contains(cleanedArgument, "(") && StringUtils.contains(cleanedArgument, ")") && StringUtils.indexOf(cleanedArgument, "", (short)4) < StringUtils.lastIndexOf(cleanedArgument, "(", (short)4))
                        bracketsSum = 2;
                    else
                        bracketsSum = 1;


                    // Counts single quotes as the number of split pieces minus one; a count of 1
                    // means a quoted string was cut by a comma.
                    int quoteCount = StringUtils.split(cleanedArgument, '\'').length - 1;
                    int openBracketCount = 0;
                    int closeBracketCount = 0;
                    // countParens returns both counts through one-element arrays, which act as out
                    // parameters.
                    int[] tmpOpen = {openBracketCount};
                    int[] tmpClose = {closeBracketCount};
                    countParens(cleanedArgument, tmpOpen, tmpClose);
                    openBracketCount = tmpOpen[0];
                    closeBracketCount = tmpClose[0];

                    //Level is 1 but count open bracket pairs
                    if ((openBracketCount == bracketsSum) && (closeBracketCount == bracketsSum) && (quoteCount != 1) || (quoteCount == 2))
                    {
                        // Reached when both bracket counts match bracketsSum and the quote count
                        // is not 1, or when there are exactly two quotes; with bracketsSum 1,
                        // "G(x)" lands here and, being type 1, is parsed recursively.
                        int argType = getNodeType(cleanedArgument);
                        ItemList2<NamedNode> children = null;
                        if (argType == 1)
                            children = parseFormula(cleanedArgument);
                        namedNodes.addItem(new NamedNode(cleanedArgument, argType, children));
                    }
                    //Start of a formula split across arguments
                    else if ((!mathFormula) && ((openBracketCount == bracketsSum) || (quoteCount == 1)))
                    {
                        // An argument that opens a bracketed term or a quote but does not close it
                        // starts a split formula; later pieces are appended until a closing piece
                        // arrives.
                        mathFormula = true;
                        lastFormula = StringUtils.concat(lastFormula, cleanedArgument);
                    }
                    //End of a formula split across arguments
                    else if (mathFormula && ((closeBracketCount == bracketsSum) || (quoteCount == 1)))
                    {
                        // The comma removed by the split is put back before the piece is appended.
                        lastFormula = StringUtils.concat(lastFormula, StringUtils.concatAll(new String[]{",", cleanedArgument}));
                        mathFormula = false;
                        //Fix for bracket counting
                        if (StringUtils.splitByStrings(lastFormula, new String[]{"("}, 0).length - 1 != StringUtils.splitByStrings(lastFormula, new String[]{")"}, 0).length - 1)
                        {
                            // Unequal counts of "(" and ")" in the rejoined text mark the result
                            // for regrouping, and only the first node position where this happens
                            // is kept.
                            regrouped = true;
                            if (regroupingPosition == -1)
                            {
                                regroupingPosition = namedNodes.size();
                            }
                            //Collapse doubled brackets
                            lastFormula = StringUtils.replace(StringUtils.replace(lastFormula, StringUtils.concatAll(new String[]{"(", "("}), "("), StringUtils.concatAll(new String[]{")", ")"}), ")");
                        }
                        int argType = getNodeType(lastFormula);
                        // The rejoined formula is parsed recursively whatever type getNodeType
                        // gives it, and the buffer is cleared for the next split formula.
                        namedNodes.addItem(new NamedNode(lastFormula, argType, parseFormula(lastFormula)));
                        lastFormula = StringUtils.EMPTY;
                    }
                    //Level is greater then 1
                    else if (mathFormula)
                    {
                        // Middle pieces of a split formula are appended with their comma restored.
                        lastFormula = StringUtils.concat(lastFormula, StringUtils.concatAll(new String[]{",", cleanedArgument}));
                    }
                    else
                    {
                        // Any other argument becomes a node; only type 1 gets children from a
                        // recursive parse.
                        int argType = getNodeType(cleanedArgument);
                        if (argType == 1)
                            namedNodes.addItem(new NamedNode(cleanedArgument, argType, parseFormula(cleanedArgument)));
                        else
                            namedNodes.addItem(new NamedNode(cleanedArgument, argType));
                    }

                }
            }
            finally
            {
                // The iterator is disposed even when parsing throws.
                if (TypeUtils.isInstanceOf(iterator, Disposable.class))
                    ((Disposable)iterator).dispose();
            }

            if (regrouped)
            {
                ItemList2<NamedNode> regroupedTerm = new ItemList2<NamedNode>();
                // Folding goes ahead while each neighbouring pair from regroupingPosition onward
                // are both type 1 with the same number of children; the first pair that fails
                // stops it.
                for (int i = regroupingPosition; i < namedNodes.size() - 1; i++)
                {
                    if ((namedNodes.get_Item(i).getIndex() == 1) && (namedNodes.get_Item(i + 1).getIndex() == 1) && (namedNodes.get_Item(i).getChildren().size() == namedNodes.get_Item(i + 1).getChildren().size()))
                        regroupedTerm.addItem(namedNodes.get_Item(i));
                    else
                    {
                        regrouped = false;
                        break;
                    }
                }

                if (regrouped)
                    regroupedTerm.addItem(namedNodes.get_Item(namedNodes.size() - 1));

                ItemList2<NamedNode> namedNodesWithGroups = new ItemList2<NamedNode>();
                // The result keeps the nodes before regroupingPosition, adds one type-1 node
                // carrying the whole formula text with the grouped nodes as children, then copies
                // the nodes after them; when every node from regroupingPosition to the end was
                // grouped, the tail copy starts past the end and copies nothing.
                copyRange(namedNodes, namedNodesWithGroups, 0, regroupingPosition);
                namedNodesWithGroups.addItem(new NamedNode(formula, 1, regroupedTerm));
                copyRange(namedNodes, namedNodesWithGroups, regroupingPosition + regroupedTerm.size() + 1, namedNodes.size());

                return namedNodesWithGroups;
            }
        }


        return namedNodes;
    }

    private static void copyRange(ItemList2<NamedNode> from, ItemList2<NamedNode> to, int startIndex, int endIndex)
    {
        // Copies the half-open range from startIndex up to endIndex; an empty or reversed range
        // copies nothing.
        for (int i = startIndex; i < endIndex; i++)
            to.addItem(from.get_Item(i));
    }

    private static void countParens(String cleanedArgument, int[] openBracketCount, int[] closeBracketCount)
    {
        String argument = cleanedArgument;
        // When the pieces split at "(" and at ")" differ in number and the other test holds,
        // doubled brackets are collapsed first, so "((a)" becomes "(a)" and counts as one pair.
        if (!StringUtils.contains(cleanedArgument, "") && StringUtils.split(cleanedArgument, "(".charAt(0)).length != StringUtils.split(cleanedArgument, ")".charAt(0)).length)
            //Check for double brackets ((, ))
            argument = StringUtils.replace(StringUtils.replace(cleanedArgument, StringUtils.concatAll(new String[]{"(", "("}), "("), StringUtils.concatAll(new String[]{")", ")"}), ")");

        //Count term brackets
        openBracketCount[0] = StringUtils.split(argument, "(".charAt(0)).length - 1;
        closeBracketCount[0] = StringUtils.split(argument, ")".charAt(0)).length - 1;
    }

    /*
        Nested calls and quoted strings may contain commas,
        so the parts split at commas are joined back into whole arguments.
     */
    private static ItemList2<String> splitArguments(String formula, int start, int nexttime)
    {
        // The substring call takes a start and a length, so the text from start up to just before
        // nexttime is trimmed and cut at every comma.
        String[] splittedArg = StringUtils.split(StringUtils.trim(StringUtils.substring(formula, start, nexttime - start)), (char)',');
        ItemList2<String> args = new ItemList2<String>();
        boolean fnArguments = false;
        boolean strArguments = false;
        String currentArg = StringUtils.EMPTY;

        char openBracket = "(".charAt(0);
        char closeBracket = ")".charAt(0);

        for (int i = 0; i < splittedArg.length; i++)
        {

            //The function call: FILE_XXXX(Arg1,Arg2,...)
            //if first arg character is open bracket
            if (fnArguments)
            {

                // Inside a call argument each piece is appended with its comma restored, and the
                // argument ends only at a piece ending in ")" once the joined text has as many "("
                // as ")"; for formula "FILE_X((a,b),c)" the pieces "(a" and "b)" join into
                // "(a,b)".
                currentArg = StringUtils.concat(currentArg, StringUtils.concatAll(new String[]{",", splittedArg[i]}));
                //Last argument
                if (StringUtils.endsWith(splittedArg[i], ")"))
                {
                    //bracketCount can be > 1 like, BITOR(Arg1,BITOR(Arg1,BITOR(Arg1,...)))
                    if (countChar(currentArg, openBracket) == countChar(currentArg, closeBracket))
                    {
                        args.addItem(currentArg);
                        currentArg = StringUtils.EMPTY;
                        fnArguments = false;
                    }
                }
            }
            //Now handle string arguments
            else if (strArguments)
            {
                // Inside a quoted string, pieces are joined until the total number of quote
                // matches is even, so "'a" and "b'" become "'a,b'".
                currentArg = StringUtils.concat(currentArg, StringUtils.concatAll(new String[]{",", splittedArg[i]}));
                if (PatternMatcher.matches(currentArg, "'").getCount() % 2 == 0)
                {
                    args.addItem(currentArg);
                    currentArg = StringUtils.EMPTY;
                    strArguments = false;
                }
            }
            else if ((StringUtils.startsWith(StringUtils.trimChars(splittedArg[i], new char[]{openBracket}), "") || (StringUtils.startsWith(formula, "FILE_") && StringUtils.startsWith(StringUtils.trim(splittedArg[i]), "("))) && !(StringUtils.endsWith(splittedArg[i], ")"))) //if first arg character is open bracket
            {
                // Call mode starts only for a piece that does not end in ")"; for a formula
                // starting with "FILE_", a piece starting with "(" after trimming also opens it.
                fnArguments = true;
                currentArg = splittedArg[i];
            }
            else if (PatternMatcher.matches(splittedArg[i], "'").getCount() % 2 == 1)
            {
                // An odd number of quotes in one piece means the string continues into the next
                // piece.
                strArguments = true;
                currentArg = splittedArg[i];
            }
            else
            {
                {
                    // A piece that starts no call or string is already a whole argument.
                    args.addItem(splittedArg[i]);
                }
            }

        }
        //An unfinished function argument is added as it is
        if (fnArguments)
            args.addItem(currentArg);

        return args;
    }

    private static int countChar(String string, char c)
    {
        // Counts exact matches of c, used above to test whether a joined call argument has
        // balanced brackets.
        int count = 0;

        for (int i = 0; i < string.length(); i++)
            if (string.charAt(i) == c)
                count++;

        return count;
    }

    // 1: function call, 2: reference, 3: constant, 0: plain value
    private static int getNodeType(String formula)
    {

        String f = StringUtils.trim(formula);

        // The text is trimmed first, and a value wrapped in "(" and ")" is type 1, which
        // parseFormula expands recursively.
        if (StringUtils.startsWith(f, "(") && StringUtils.endsWith(f, ")"))
            return 1;
        else if (StringUtils.startsWith(f, ""))
            return 2;
        else if (StringUtils.startsWith(f, "#"))
            return 3;
        else
            return 0;
    }
}
