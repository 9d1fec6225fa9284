/*
 * Hand-written scanners that copy LaTeX-like commands, brace groups and arguments from the start
 * of a formula string into a caller's StringBuilder or list. Most of them return how many
 * characters of the input they consumed, so a caller can move past the parsed part and keep going.
 * parseCommandArguments, parseAtom, parseToken and parseFrac all build on extractCommandName, and
 * they find matching delimiters by counting nesting levels. findDelimiter treats any character
 * that is not a letter or whitespace as a delimiter. Malformed input mostly throws
 * IllegalArgumentException or a string index exception instead of returning an error value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex3;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Delimiter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class LatexParser {
    /**
     * Simple keeps the first delimiter type for all arguments, while Mix looks for a new delimiter
     * after each argument that closes.
     */
    public enum ParseMode {
        Simple,
        Mix;
        
        /**
         * Returns a fresh array, so changing it leaves the enum untouched.
         */
        public static ParseMode[] copyValues() {
            return ParseMode.class.getEnumConstants().clone();
        }
        
        /**
         * Needs the exact constant name; Enum.valueOf throws IllegalArgumentException for any
         * other string.
         */
        public static ParseMode parse(final String value) {
            return Enum.valueOf(ParseMode.class, value);
        }
    }
    
    // Number of arguments a known command takes; unlimited for unknown commands.
    static int lookupArgCount(final String formula) {
        // This is a prefix test, so any formula beginning with "\footnote" gets that command's
        // count of 1.
        int size = Integer.MAX_VALUE;
        for (LatexCommand command : LatexCommand.copyValues()) {
            if (formula.startsWith(command.getCommand())) {
                size = command.getParameterCount();
                break;
            }
        }
        return size;
    }
    
    /**
     * Appends the command name and its delimited arguments to buffer and returns the characters
     * consumed; e.g. "\footnote{x} rest" appends "\footnote{x}" and returns 3 + 9 = 12.
     */
    public static int parseCommandArguments(final String formula, final ParseMode type, final StringBuilder buffer) {
        LatexHelper.checkNotNull((Object)formula, "token");
        LatexHelper.checkNotNull(type, "type");
        LatexHelper.checkNotNull(buffer, "buffer");
        // Input that is blank or does not start with a backslash consumes nothing and leaves
        // buffer untouched.
        if (formula.trim().isEmpty() || formula.charAt(0) != '\\') {
            return 0;
        }
        final String command = extractCommandName(formula);
        buffer.append(command);
        final String subFormula = formula.substring(command.length());
        int consumed = 0;
        // The first non-letter, non-whitespace character after the name picks the delimiter; if
        // there is none, only the \footnote fallback below can add arguments.
        Delimiter tokenDelimiter = findFirstDelimiter(subFormula);
        if (tokenDelimiter != null) {
            if (!StringHelper.isBlank(subFormula)) {
                if (subFormula.trim().charAt(0) == tokenDelimiter.getOpen()) {
                    int level = 0;
                    final StringBuilder param = new StringBuilder();
                    // Known commands stop after their fixed count, and any other command keeps
                    // reading groups until the string ends.
                    final int parameterCount = lookupArgCount(formula);
                    int parsedArgs = 0;
                    for (int i = 0; i < subFormula.length(); ++i) {
                        final char symbol = subFormula.charAt(i);
                        if (symbol == tokenDelimiter.getOpen()) {
                            ++level;
                        }
                        else if (symbol == tokenDelimiter.getClose()) {
                            --level;
                        }
                        // Opening characters and nested closing characters stay in param, so each
                        // argument reaches the buffer with its delimiters and inner groups intact.
                        if (symbol == tokenDelimiter.getOpen()) {
                            param.append(symbol);
                        }
                        else if (symbol == tokenDelimiter.getClose() && level == 0) {
                            param.append(symbol);
                            buffer.append(param);
                            param.delete(0, param.length());
                            ++parsedArgs;
                            consumed = i + 1;
                            if (parsedArgs >= parameterCount) {
                                break;
                            }
                            // In mixed mode the next argument may use another delimiter
                            if (type == ParseMode.Mix && i + 1 <= subFormula.length()) {
                                level = 0;
                                tokenDelimiter = findFirstDelimiter(subFormula.substring(i + 1));
                                if (tokenDelimiter != null) {
                                    // The text between this argument and the next opening
                                    // delimiter must be blank for parsing to go on; anything else
                                    // ends the argument list.
                                    final String str = subFormula.substring(i + 1, subFormula.indexOf(tokenDelimiter.getOpen(), i + 1));
                                    if (str.trim().isEmpty()) {
                                        continue;
                                    }
                                    break;
                                }
                                else {
                                    break;
                                }
                            }
                        }
                        else {
                            param.append(symbol);
                        }
                    }
                }
            }
        }
        else if (formula.startsWith("\\footnote")) {
            buffer.append("{");
            if (!"\n".equals(subFormula) && !" ".equals(subFormula)) {
                // Each space or newline before that character is counted but not copied; a
                // subFormula that is exactly one space or newline yields "{}".
                for (int i = 0; i < subFormula.length(); ++i) {
                    final char symbol = subFormula.charAt(i);
                    if (symbol != '\n' && symbol != ' ') {
                        buffer.append(symbol);
                    }
                    ++consumed;
                    if (symbol != '\n' && symbol != ' ') {
                        break;
                    }
                }
            }
            buffer.append("}");
            // Blank characters after the single-character argument are also consumed; in the
            // example above consumed goes from 2 to 4, so 13 is returned and "y" is left.
            if (tokenDelimiter == null && consumed > 0 && consumed < subFormula.length() && (subFormula.charAt(consumed) == '\n' || subFormula.charAt(consumed) == ' ')) {
                while (consumed < subFormula.length() && (subFormula.charAt(consumed) == '\n' || subFormula.charAt(consumed) == ' ')) {
                    ++consumed;
                }
            }
        }
        // The returned length includes the command name, so it is an offset into formula.
        return consumed + command.length();
    }
    
    /**
     * Reads the first delimited group after the command and adds its comma-separated, trimmed
     * values to params; e.g. "\cmd[a, b]" with SQUARE adds "a" and "b" and returns 10.
     */
    public static int parseCommandParams(final String command, final Delimiter commandDelimiter, final List<String> params) {
        LatexHelper.checkNotNull((Object)command, "command");
        if (command.length() == 0 || command.charAt(0) != '\\') {
            throw new IllegalArgumentException("Specified command is not in LaTeX-like format: " + command);
        }
        // If there is no opening delimiter, the whole command is treated as consumed.
        if (command.indexOf(commandDelimiter.getOpen()) == -1) {
            return command.length();
        }
        final int frontIndex = command.indexOf(commandDelimiter.getOpen());
        final int rearIndex = command.indexOf(commandDelimiter.getClose(), frontIndex);
        // A null list still gives the consumed length without parsing any values.
        if (params == null) {
            return rearIndex + 1;
        }
        final String subCommand = command.substring(frontIndex + 1, rearIndex);
        // Without a comma the trimmed group becomes a single entry, even when it is empty.
        if (subCommand.indexOf(44) == -1) {
            params.addAll(new LinkedList<String>(Arrays.asList(subCommand.trim())));
        }
        else {
            final List<String> paramsList = TextLayoutUtils.removeEmptyStrings(new LinkedList<String>(Arrays.asList(subCommand.split("[,]"))));
            for (int i = 0; i < paramsList.size(); ++i) {
                paramsList.set(i, paramsList.get(i).trim());
            }
            params.addAll(paramsList);
        }
        return rearIndex + 1;
    }
    
    // With index -1 the whole string is scanned, otherwise only the given position.
    public static Delimiter findDelimiter(final String str, final int index) {
        Delimiter delimiter = null;
        final int startPos = (index == -1) ? 0 : index;
        final int endPos = (index == -1) ? Integer.MAX_VALUE : index;
        for (int i = startPos; i < str.length() && i <= endPos; ++i) {
            final char symbol = str.charAt(i);
            switch (symbol) {
                case '{': {
                    return Delimiter.CURLY;
                }
                case '[': {
                    return Delimiter.SQUARE;
                }
                case '(': {
                    return Delimiter.ROUND;
                }
                default: {
                    // Digits, backslashes and punctuation all become a delimiter that opens and
                    // closes with the same character.
                    if (!Character.isLetter(symbol) && !Character.isWhitespace(symbol)) {
                        return new Delimiter(symbol, symbol);
                    }
                    continue;
                }
            }
        }
        return delimiter;
    }
    
    public static Delimiter findFirstDelimiter(final String str) {
        return findDelimiter(str, -1);
    }
    
    /**
     * Returns the backslash and the name, or "" when there is no leading backslash or nothing
     * follows it; e.g. "\frac{1}" gives "\frac" and "\section*{x}" gives "\section*".
     */
    public static String extractCommandName(final String command) {
        if (!command.startsWith("\\")) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        builder.append(command.charAt(0));
        for (int i = 1; i < command.length(); ++i) {
            final char symbol = command.charAt(i);
            // A star ends the name, but only after at least one letter.
            if (Character.isLetter(symbol) || (i > 1 && symbol == '*')) {
                builder.append(symbol);
                if (symbol != '*') {
                    continue;
                }
                break;
            }
            else {
                // A non-letter right after the backslash makes a one-symbol command, e.g. "\{" or
                // "\*".
                if (i == 1) {
                    builder.append(symbol);
                    break;
                }
                break;
            }
        }
        return (builder.length() == 1) ? "" : builder.toString();
    }
    
    /**
     * Copies one atom, which is a brace group, a command name or a single character, and returns
     * an index into the untrimmed formula; empty or all-blank input throws a string index
     * exception.
     */
    public static int parseAtom(final String formula, final StringBuilder buffer, final boolean skipDelimiters) {
        LatexHelper.checkNotNull((Object)formula, "formula");
        LatexHelper.checkNotNull(buffer, "buffer");
        int index = 0;
        // Leading control characters and spaces are counted, which is also what trim removes, so
        // index stays in line with subFormula.
        while (formula.charAt(index) <= ' ') {
            ++index;
        }
        final String subFormula = formula.trim();
        if (subFormula.charAt(0) == '{') {
            index += parseDelimited(subFormula, buffer, skipDelimiters, Delimiter.CURLY);
        }
        else if (subFormula.charAt(0) == '\\') {
            final String command = extractCommandName(subFormula);
            buffer.append(command);
            index += command.length();
        }
        else {
            buffer.append(subFormula.charAt(0));
            ++index;
        }
        return index;
    }
    
    /**
     * Like parseAtom but copies leading spaces to buffer and sends "\frac" on to parseFrac; only '
     * ' is copied here, and other blank characters are left for parseAtom to skip.
     */
    public static int parseToken(final String formula, final StringBuilder buffer, final boolean skipDelimiters) {
        LatexHelper.checkNotNull((Object)formula, "formula");
        LatexHelper.checkNotNull(buffer, "buffer");
        int index = 0;
        char token;
        while ((token = formula.charAt(index)) == ' ') {
            ++index;
            buffer.append(token);
        }
        final String subFormula = formula.substring(index);
        if (subFormula.startsWith("\\frac")) {
            index += parseFrac(subFormula, buffer);
        }
        else if (subFormula.startsWith("\\")) {
            final String command = extractCommandName(subFormula);
            index += command.length();
            buffer.append(command);
        }
        else {
            index += parseAtom(subFormula, buffer, skipDelimiters);
        }
        return index;
    }
    
    /**
     * Returns the leading blank count plus the length of a square-bracket group if one follows;
     * without '[' only the blank count is returned.
     */
    public static int parseBracketArg(final String subFormula, final StringBuilder appendable, final boolean skipDelimiters) {
        LatexHelper.checkNotNull((Object)subFormula, "formula");
        LatexHelper.checkNotNull(appendable, "buffer");
        String trimmed = subFormula.trim();
        // trim removes only the leading and trailing blanks, so the first match is at the leading
        // blank count.
        int index = subFormula.indexOf(trimmed);
        if (trimmed.charAt(0) == '[') {
            index += parseDelimited(trimmed, appendable, skipDelimiters, Delimiter.SQUARE);
        }
        return index;
    }
    
    // Copies "\frac" and its two brace groups; returns the number of characters consumed.
    public static int parseFrac(final String formula, final StringBuilder buffer) {
        LatexHelper.checkNotNull((Object)formula, "formula");
        LatexHelper.checkNotNull(buffer, "buffer");
        int res = 0;
        int level = 0;
        boolean fFlag = false;
        buffer.append("\\frac");
        final String subFormula = formula.substring("\\frac".length());
        // e.g. "\frac{a}{b}+c": the first group closes at index 3, the second at index 6, so
        // buffer gets "\frac{a}{b}" and 11 is returned; spaces are copied but never end a group.
        for (int index = 0; index < subFormula.length(); ++index) {
            final char symbol = subFormula.charAt(index);
            if (symbol == '{') {
                ++level;
            }
            else if (symbol == '}') {
                --level;
            }
            buffer.append(symbol);
            if (symbol != ' ') {
                // At level 0, a character other than a space ends an argument, so an unbraced
                // argument such as "\frac12" takes one character each and returns 7.
                if (level != 0 || !fFlag) {
                    if (level != 0) {
                        continue;
                    }
                    res = index + 1;
                    fFlag = true;
                }
                else {
                    res = index + 1;
                    break;
                }
            }
        }
        return res + "\\frac".length();
    }
    
    /**
     * Returns the command name followed directly by its first brace group; blanks in between are
     * dropped, and a name with nothing after it throws a string index exception.
     */
    public static String extractCommand(final String formula) {
        LatexHelper.checkNotNull((Object)formula, "formula");
        if (formula.length() == 0) {
            throw new IllegalArgumentException("Formula may not be empty");
        }
        if (formula.charAt(0) != '\\') {
            throw new IllegalArgumentException("Formula " + formula + " should have command at the beginning");
        }
        final String cmd = extractCommandName(formula);
        final String subFormula = formula.substring(cmd.length()).trim();
        if (subFormula.charAt(0) != '{') {
            throw new IllegalArgumentException("Formula should have exactly one parameter!");
        }
        // The group ends at the first '}', with no nesting count, so "\a{b{c}}" gives "\a{b{c}".
        final String param = subFormula.substring(0, subFormula.indexOf(125) + 1);
        return cmd + param;
    }
    
    /**
     * Uses single-element arrays as out-parameters for the name and the text after it, and returns
     * the name's length.
     */
    public static int splitCommandAndRest(final String overlay, final String[] command, final String[] texPropertiesString) {
        LatexHelper.checkNotNull((Object)overlay, "token");
        command[0] = extractCommandName(overlay);
        texPropertiesString[0] = StringHelper.substringFrom(overlay, command[0].length());
        // A rest that is blank and ends in "\n \n" is reduced to exactly that marker, while other
        // text after a real command is trimmed.
        if (texPropertiesString[0].endsWith("\n \n") && StringHelper.trim(texPropertiesString[0]).equals("")) {
            texPropertiesString[0] = "\n \n";
        }
        else if (!command[0].isEmpty()) {
            texPropertiesString[0] = StringHelper.trim(texPropertiesString[0]);
        }
        return command[0].length();
    }
    
    /**
     * Copies one balanced group starting at index 0 and returns its length; e.g. "{a{b}}c" copies
     * "a{b}" with skipDelimiters false and returns 6, and an unbalanced group returns 0.
     */
    public static int parseDelimited(final String formula, final StringBuilder buffer, final boolean skipDelimiters, final Delimiter delimiter) {
        LatexHelper.checkNotNull((Object)formula, "formula");
        LatexHelper.checkNotNull(buffer, "buffer");
        final char temp1 = delimiter.getOpen();
        final char temp2 = delimiter.getClose();
        if (formula.charAt(0) != temp1) {
            throw new IllegalArgumentException("Specified formula '" + formula + "' must starts with '{'");
        }
        int level = 0;
        int index = 0;
        int res = 0;
        while (index < formula.length()) {
            final char symbol = formula.charAt(index);
            if (symbol == temp1) {
                ++level;
            }
            else if (symbol == temp2) {
                --level;
            }
            // With skipDelimiters true the outer delimiters are kept, and with false the opening
            // one is left out here.
            if (skipDelimiters || symbol != temp1 || index != 0) {
                buffer.append(symbol);
            }
            if (level == 0) {
                res = index + 1;
                if (!skipDelimiters) {
                    // The closing delimiter was just appended, so removing the last character
                    // strips it.
                    buffer.deleteCharAt(buffer.length() - 1);
                    break;
                }
                break;
            }
            else {
                ++index;
            }
        }
        return res;
    }
    
    private LatexParser() {
    }
    
    /**
     * Commands with a fixed argument count, matched by prefix in lookupArgCount.
     */
    private enum LatexCommand
    {
        FOOTNOTE("\\footnote", 1);
        
        private final String command;
        private final int parameterCount;
        
        public static LatexCommand[] copyValues() {
            return LatexCommand.class.getEnumConstants().clone();
        }
        
        public static LatexCommand parse(final String value) {
            return Enum.valueOf(LatexCommand.class, value);
        }
        
        private LatexCommand(final String command, final int parameterCount) {
            this.command = command;
            this.parameterCount = parameterCount;
        }
        
        private int getParameterCount() {
            return this.parameterCount;
        }
        
        private String getCommand() {
            return this.command;
        }
    }
}
