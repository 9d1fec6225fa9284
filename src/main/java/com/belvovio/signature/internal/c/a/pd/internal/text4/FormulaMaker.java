/*
 * Turns a LaTeX math string into a list of drawable Element2 items. createFormulas strips the
 * outer math delimiters and line breaks and wraps each \frac in braces, then hands the body to
 * parseFormula. parseFormula walks the text one character at a time, collecting plain characters
 * in a StringBuilder that flushText turns into TextWord elements. Commands go to TextComposer
 * makers that initFormulaMakers builds by reflection, and ^ and _ go to ScriptCommand. One shared
 * FormulaPosition is moved right as elements are made, so the makers and the recursive calls all
 * place their output after what came before.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.TextWord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.AccentCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.BraceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.ColorCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.CyrillicCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.DefineColorCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.DelimiterRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.FontCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.FractionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.LatexSymbolParser;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.MatrixLayout;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.OperatorNameCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.OverlineCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.ScriptCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.SpaceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.SqrtCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latexcommands.SymbolSpaceCommand;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Render formula into elements
 *
 */
public class FormulaMaker {

    /**
     * Prime symbol used for apostrophes
     */
    public static final String PRIME = "\u2032";
    /**
     * Typographic minus: parseFormula treats it as an operator like '-', appendSign turns '-' into
     * it, and makeSymbols skips font lookup for it.
     */
    private static final char MINUS_SIGN = '\u2212';
    /**
     * Formula rendered by createPlaceholder
     */
    private static final String PLACEHOLDER = "$\\Box$";
    private static final String[] INLINE_DELIMITERS = new String[]{"$", "\\(", "\\)", "\\begin{math}", "\\end{math}"};
    private static final String[] DISPLAY_DELIMITERS =
            new String[]{"$$", "\\begin{displaymath}", "\\end{displaymath}", "\\[",
                    "\\]", "\\begin{equation}", "\\end{equation}",
                    "\\begin{eqnarray}", "\\end{eqnarray}",
                    "\\begin{eqnarray*}", "\\end{eqnarray*}", "\\begin{align}",
                    "\\end{align}", "\\begin{tabular}", "\\end{tabular}"
            };

    /**
     * Display delimiters come first so that findDelimiter matches "$$" before "$"; for "$$x$$" it
     * returns "$$", not "$".
     */
    private static final String[] ALL_DELIMITERS;
    /**
     * Lays out ^ and _ scripts; after each call its getEndIndex() tells parseFormula where the
     * script ended.
     */
    private ScriptCommand scriptMaker;
    /**
     * Font size to render symbols
     */
    private final float fontSize;
    /**
     * Taken from context.getLanguage() and handed out unchanged by getText().
     */
    private final String formulaText;
    private final RenderContext2 context;
    private final FormulaPosition position;
    /**
     * Font family from context.getText(); createFormulas builds the base FormulaFont from it with
     * style 0.
     */
    private String fontName;
    /**
     * When true, makeSymbols leaves letters upright instead of setting the italic flag.
     */
    private boolean inText;
    /**
     * Map returned by context.getColorSpaces(); addColor writes into it and setColor looks names
     * up in it.
     */
    private Map<String, Color2> colors;
    private Color2 currentColor;
    /**
     * Order matters: findMaker returns the first maker that accepts a command, so earlier classes
     * win. Each class needs a public constructor taking a FormulaMaker, or initFormulaMakers
     * throws FormulaException.
     */
    private Class<?>[] formulaMakerClasses = new Class<?>[]{
            MatrixLayout.class,
            SqrtCommand.class,
            FractionCommand.class,
            OverlineCommand.class,
            DelimiterRenderer.class,
            AccentCommand.class,
            CyrillicCommand.class,
            FontCommand.class,
            SpaceCommand.class,
            SymbolSpaceCommand.class,
            LatexSymbolParser.class,
            BraceCommand.class,
            OperatorNameCommand.class,
            ColorCommand.class,
            DefineColorCommand.class
    };

    /**
     * Provides interfaces to extend functionality. Each maker has its specific
     * function that related to the formula construction
     */
    private List<TextComposer> formulaMakers = new ArrayList<>();
    /**
     * Flag for matrix mode
     */
    private boolean arrayMode;
    /**
     * Flag that qedhere command is here in the formula
     */
    private boolean qedHere;

    static {
        ALL_DELIMITERS = new String[INLINE_DELIMITERS.length + DISPLAY_DELIMITERS.length];
        int index = 0;
        // Display entries are copied before inline ones, which gives the longest-first order
        // findDelimiter relies on.
        for (String delim : DISPLAY_DELIMITERS) {
            ALL_DELIMITERS[index++] = delim;
        }
        for (String delim : INLINE_DELIMITERS) {
            ALL_DELIMITERS[index++] = delim;
        }
    }

    /**
     * @param context render context
     */
    public FormulaMaker(RenderContext2 context) {

        // Reads all its setup from the context once; later changes to these context values are not
        // seen, except for the flags that are read through on each call.
        this.context = context;

        fontName = context.getText();
        formulaText = context.getLanguage();
        Point2 point = context.getCurrentPoint();
        // FormulaPosition copies the point's x and y as floats, so moving position while rendering
        // leaves the context point as it was.
        position = new FormulaPosition(point);
        fontSize = context.getCharSpacing();
        colors = context.getColorSpaces();
        setCurrentColor(context.getColor());
        // Each maker's constructor receives this instance before scriptMaker is assigned on the
        // next line.
        initFormulaMakers();
        scriptMaker = new ScriptCommand(this);

    }

    public String getText() {

        return formulaText;
    }

    /**
     * Establish kind of boundary delimiter
     *
     * @param text text for parsing
     * @return delimiter symbol
     */
    public static String findDelimiter(String text) {

        // Returns the first entry in ALL_DELIMITERS that the text starts with, or null when none
        // matches.
        for (String delim : ALL_DELIMITERS) {
            if (text.startsWith(delim)) {
                return delim;
            }
        }
        return null;
    }

    /**
     * Add color to document colors
     *
     * @param colorName color name
     * @param color     color
     */
    public void addColor(String colorName, Color2 color) {

        // Map.put replaces any color already stored under the same name.
        colors.put(colorName, color);
    }

    /**
     * @return current color
     * @see Color2
     */
    public Color2 getCurrentColor() {

        return currentColor;
    }

    /**
     * Set actual color to draw elements
     *
     * @param color color for rendering
     */
    public void setCurrentColor(Color2 color) {

        currentColor = color;
    }

    /**
     * @return current font family name
     */
    public String getFontName() {

        return fontName;
    }

    /**
     * @return font size
     */
    public float getFontSize() {

        return fontSize;
    }

    /**
     * Prepare text formula for rendering. Very primitive parsing to
     * get content of formula. The general parsing will be provided in
     * parseFormula.
     *
     * @param text LaTeX source to parse formula. The main idea is to extract elements
     *             from formula to place each of them separately on the page
     * @return elements that represents formula
     * @see Element2
     * @see #parseFormula(String, FormulaFont, FormulaPosition)
     */
    public List<Element2> createFormulas(String text) {

        if (text == null) {
            throw new FormulaException("Formula can't be null");
        }
        // Line breaks are removed, not turned into spaces, so "$a\nb$" becomes "ab".
        String localFormulaText = stripNewlines(extractContent(text));
        String resultText = fixFractions(localFormulaText);
        // The original text is checked because extractContent has already removed the tabular
        // tags; the body is rewrapped as an array and arrayMode is set, which makers can read
        // through isArrayMode during parsing.
        if (text.startsWith("\\begin{tabular}")) {
            resultText = "\\begin{array}" + resultText + "\\end{array}";
            setArrayMode(true);
        }
        FormulaFont font = new FormulaFont(fontName, 0, fontSize);
        List<Element2> properties = parseFormula(resultText, font, position);
        // Array mode applies only to this call, so the next formula starts without it.
        setArrayMode(false);
        return properties;

    }

    /**
     * Get formula element for rendering
     *
     * @return list of elements
     * @see Element2
     */
    public List<Element2> createPlaceholder() {

        // The placeholder goes through the same delimiter stripping and parsing as any other
        // formula.
        return createFormulas(PLACEHOLDER);
    }

    /**
     * General formula parsing method. All commands like \\sqrt{}, ^, _ etc
     * will be considered during parsing.
     *
     * @param text     formula text without formula tags
     * @param font     font for rendering
     * @param position current position, moved while elements are created
     * @param printing flag passed to the makers and used for operator spacing
     * @return list of elements that represents parsed LaTeX
     * @see FormulaFont
     * @see ComponentGroup
     * @see #findMaker(String, String)
     */
    public List<Element2> parseFormula(String text, FormulaFont font, FormulaPosition position, boolean printing) {

        // Reset at the start of every call, including the nested calls made for brace groups and
        // for the text after an operator.
        qedHere = false;
        // Callers must strip the delimiters first; createFormulas does this through
        // extractContent.
        if (TextLayoutUtils.isMathDelimited(text)) {
            throw new FormulaException("Only formulas without formula tags are permitted: " + text);
        }
        List<Element2> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        List<Element2> symbols = new ArrayList<>();
        String formula = StringHelper.normalize(text);
        // Set once an operator has been handled, because appendOperator has already parsed the
        // rest of the string by recursion.
        boolean finished = false;
        for (int i = 0; i < formula.length(); i++) {
            char c = formula.charAt(i);
            switch (c) {
                // Source spaces are dropped; visible gaps come only from operator padding in
                // appendSign and from spacing commands.
                case ' ':
                    continue;

                case '|':
                    appendBar(sb, font, position, list, BarType.Single);
                    // symbols holds the last group, which the next ^ or _ uses as its base;
                    // clearing it leaves a script after a bar with an empty base.
                    symbols.clear();
                    continue;

                // Pending text is flushed first so that it sits left of the group, whose content
                // is then parsed by recursion at the same moving position.
                case '{':
                    List<Element2> tmp = flushText(sb, position, font);
                    if (tmp != null) {
                        appendList(tmp, list);
                    }
                    StringBuilder inner = new StringBuilder();
                    int len = LatexParser.parseDelimited(formula.substring(i), inner, false, TextLayoutUtils.Delimiter.CURLY);
                    symbols = parseFormula(inner.toString(), font, position);
                    if (inner.length() != 0) {
                        // The x position is set to the right edge of the group's elements. For
                        // empty braces "{}" nothing is added and symbols stays empty.
                        position.xPos = TextLayoutUtils.getBound(symbols, TextLayoutUtils.BoundsKind.Right);
                        appendList(symbols, list);
                    }
                    // len is how many characters parseDelimited consumed from i; one is taken off
                    // because the loop adds one itself.
                    i += len - 1;
                    continue;

                case '}':
                    // Matched close braces are consumed by the '{' case, so reaching one here
                    // means it has no opening brace.
                    throw new IllegalStateException("Formula hasn't matched open curly bracket: " + text);

                case '^':
                case '_':
                    sb.append(c);
                    // The script maker gets the previous group as base, the pending text including
                    // this ^ or _, and the whole formula from i. It returns the new last group and
                    // moves i to its end index, so the loop's increment steps past the script.
                    symbols = this.scriptMaker.layoutScripts(symbols, sb, list, formula, font, position, i);
                    i = scriptMaker.getEndIndex();
                    sb.delete(0, sb.length());
                    continue;

                case '\\':
                    char next;
                    // A backslash at the very end gets '?' as its next character, which matches
                    // neither special case below.
                    if (i + 1 >= formula.length()) {
                        next = '?';
                    } else {
                        next = formula.charAt(i + 1);
                    }
                    if (next == '|') {
                        //double bar
                        appendBar(sb, font, position, list, BarType.Double);
                        symbols.clear();
                        // Skips the '|' that belongs to the double bar.
                        ++i;
                    } else if (next == '\\') { //new line
                        // Only this backslash goes into the text; the second backslash is handled
                        // on the next loop pass.
                        sb.append(c);
                    } else {
                        // Text pending before the command is flushed into tmp so that it lands in
                        // front of the command's output.
                        tmp = flushText(sb, position, font);
                        String part = formula.substring(i);
                        String cmd = LatexParser.extractCommandName(part);
                        TextComposer maker = findMaker(part, cmd);
                        if (maker == null) {
                            // With no maker, only \displaystyle, \qedhere and \label are consumed.
                            // Any other command leaves i as it was, so the backslash is dropped
                            // and the name's letters are read as plain text on the next passes;
                            // "\foo" renders as the letters foo.
                            if (cmd.equals("\\displaystyle")) {
                                // Sets the context's clipped flag, which isFormulaEnabled reports.
                                context.setClipped(true);
                                i += cmd.length();
                            } else if (cmd.equals("\\qedhere")) {
                                qedHere = true;
                                i += cmd.length();
                            } else if (cmd.equals("\\label")) {
                                // parseLabel returns how many characters the label took, including
                                // its argument.
                                i += parseLabel(part);
                            }
                            // combine is given a null maker here, which works only because symbols
                            // is null, so combine just appends tmp.
                            combine(maker, null, list, tmp);
                            continue;
                        }
                        maker.setEnabled(printing);
                        // The maker receives the whole formula and the index of the backslash, and
                        // reports through getCount() where it stopped.
                        symbols = maker.compose(formula, font, position, i);
                        // A leading SpacingMarker means the maker asked for a space, so a real
                        // space element is built instead. When there was no pending text the space
                        // takes tmp's place and symbols becomes null, so combine appends it as
                        // plain text.
                        if ((symbols != null) && (symbols.get(0) instanceof SpacingMarker)) {
                            symbols = createSpace(symbols, position, font);
                            if (tmp == null) {
                                tmp = symbols;
                                symbols = null;
                            }
                        }
                        combine(maker, symbols, list, tmp);
                        i = maker.getCount();
                        continue;
                    }
                    continue;

                case '+':
                case '=':
                case '-':
                case MINUS_SIGN:
                    // appendOperator parses the remaining text by recursion, so "a+b=c" is handled
                    // as 'a', '+', then a nested call for "b=c", which itself nests for "c".
                    appendOperator(sb, formula, font, position, list, i, c, printing);
                    finished = true;
                    break;

                case '\'':
                    sb.append(PRIME);
                    continue;

                default:
                    sb.append(c);
                    continue;
            }
            if (finished) {
                break;
            }
        }
        // Flushes any trailing text; after an operator sb is already empty, so flushText returns
        // null and appendList ignores it.
        symbols = flushText(sb, position, font);
        appendList(symbols, list);

        return list;
    }

    public List<Element2> parseFormula(String text, FormulaFont font, FormulaPosition position) {

        // Same as the four-argument form with printing set to true, so operators get spacing.
        return parseFormula(text, font, position, true);
    }

    public void setInText(boolean val) {

        this.inText = val;
    }

    /**
     * Set color from document. If color is in map of colors then set
     * it as current color. If color is not document's color throw exception
     *
     * @param name string value that real documents contain
     */
    public void setColor(String name) {

        // Only names already in the map are allowed; an unknown name throws IllegalStateException
        // and the current color stays as it was.
        if (!this.colors.containsKey(name)) {
            throw new IllegalStateException("Document can't use specified color: " + name);
        }
        setCurrentColor(colors.get(name));
    }

    private static void appendSign(float size, StringBuilder sb, char c, String text, int i, boolean printing) {

        // An ASCII '-' is drawn as MINUS_SIGN; every other sign is kept as it is.
        String sign = String.valueOf(c);
        if (c == '-') {
            sign = String.valueOf(MINUS_SIGN);
        }
        // When printing, a sign gets a space on each side unless the pending text is exactly "("
        // or " ", the sign starts the text, ends it, or is followed by ')'. For "a-b" at i=1 the
        // text becomes "a − b"; for "(-x)" the minus stays unspaced because the pending text is
        // "(".
        if (printing && (!"(".equals(sb.toString())) && (!" ".equals(sb.toString()))) {
            if ((i < text.length() - 1) && (text.charAt(i + 1) != ')') && (i > 0)) {
                sb.append(" ").append(sign).append(" ");
            } else {
                sb.append(sign);
            }
        } else {
            sb.append(sign);
        }
    }

    /**
     * Reads the label argument and registers it with the current "equation" counter, returning the
     * number of characters consumed.
     */
    private int parseLabel(String part) {

        List<String> params = new ArrayList<String>();
        int paramLen = LatexParser.parseCommandParams(part, TextLayoutUtils.Delimiter.CURLY, params);
        int len = paramLen;
        // Index 6 is the first character after "\label"; when there are no braces, a single digit
        // there is the label, so "\label3" gives "3" and a length of 7.
        if ((params.size() == 0) && Character.isDigit(part.charAt(6))) {
            params.add(part.substring(6, 7));
            len = 7;
        }
        if (params.size() > 0) {
            String strLabel = params.get(0);
            context.getImagePattern().addLabel(strLabel, context.getPattern().getCounter("equation"));
        }
        return len;
    }

    /**
     * Appends command output to the list. Pending text tmp is always folded into the tail group.
     * The maker's symbols are folded in too when maker.isReady(); otherwise they are added as
     * separate top-level elements. With null symbols only tmp is used, and with both null nothing
     * changes.
     */
    private void combine(TextComposer maker, List<Element2> symbols, List<Element2> list, List<Element2> tmp) {

        if ((symbols == null) && (tmp != null)) {
            appendList(tmp, list);
        } else if (symbols == null) {
            return;
        } else {
            if (maker.isReady()) {
                if (tmp != null) appendList(tmp, list);
                appendList(symbols, list);
            } else {
                if (tmp != null) appendList(tmp, list);
                list.addAll(symbols);
            }
        }
    }

    /**
     * Takes the last element off the list, unpacks it if it is a FormulaGroup, adds the new
     * elements after it, and puts one new group back. Repeated calls keep folding into one tail
     * group: [G(a)] plus [b] gives [G(a, b)]. The new group's starred flag comes from star alone;
     * a null l leaves the list as it was.
     */
    private void appendGroup(List<Element2> l, List<Element2> element, boolean star) {

        if (l == null) {
            return;
        }
        List<Element2> toAdd = new ArrayList<Element2>();
        if (!element.isEmpty()) {
            Element2 prevElement = element.remove(element.size() - 1);
            if (prevElement instanceof FormulaGroup) {
                FormulaGroup fg = (FormulaGroup) prevElement;
                for (Element2 el : fg) {
                    toAdd.add(el);
                }
            } else {
                toAdd.add(prevElement);
            }
        }

        toAdd.addAll(l);
        element.add(new FormulaGroup(toAdd, star));
    }

    private void appendList(List<Element2> l, List<Element2> element) {

        appendGroup(l, element, false);
    }

    /**
     * DelimiterRenderer is given the whole remaining text so it can see what follows the command;
     * the other makers see only the command name.
     */
    private TextComposer findMaker(String part, String cmd) {

        for (TextComposer maker : this.formulaMakers) {
            if (maker instanceof DelimiterRenderer) {
                if (maker.accepts(part)) {
                    return maker;
                }
            } else if (maker.accepts(cmd)) {
                return maker;
            }
        }
        return null;
    }

    /**
     * Build elements from string text
     *
     * @param text        text for word creating
     * @param color       color to set current color
     * @param x           coordinates x of first symbol in string
     * @param y           coordinates y of first symbol in string
     * @param fontName    font name to represent character
     * @param flags       style flags of the characters
     * @param charSpacing size used for the characters
     * @return list of created elements
     */
    private List<Element2> makeSymbols(String text, Color2 color, float x, float y,
                                       String fontName, int flags, float charSpacing) {

        // Makes one TextWord per character, starting at x and moving x right by each word's width;
        // y stays the same for all of them.
        List<Element2> symbols = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean skipSearch = false;
            int localFlags = flags;
            // Hebrew characters use flag 0 and skip the font lookup.
            if (TextLayoutUtils.isHebrew(c)) {
                // the Hebrew font stays in use for the remaining characters
                fontName = "Computer Modern Roman Hebrew";
                localFlags = 0;
                skipSearch = true;
            } else if (!isInText() && Character.isLetter(c)) {
                // italic style for letters
                localFlags |= 2;
            } else if ((c == ' ') || (c == MINUS_SIGN)) {
                // Spaces and minus signs keep the given font and skip the lookup below.
                skipSearch = true;
            } else if (isInText()) {
                skipSearch = false;
            }
            TextWord element = FactoryBuilder.getInstance().getFactory()
                    .createTextWord(String.valueOf(c), color, x, y, fontName,
                            localFlags, charSpacing, TextLayoutUtils.Coordinates.Screen);
            if (!skipSearch) {
                // For the other characters, LatexFonts picks the font name from the character and
                // the word's metrics.
                element.setFontName(LatexFonts.resolveFontName(element.getText(), element.getMetrics()));
            }
            symbols.add(element);
            x += TextLayoutUtils.getWidth(element);
        }

        return symbols;
    }

    private List<Element2> flushText(StringBuilder sb, FormulaPosition position, FormulaFont font) {

        // Returns null rather than an empty list for empty text; combine, appendGroup and
        // appendBar check for null.
        if (sb.length() == 0) {
            return null;
        }
        List<Element2> symbols = makeSymbols(sb.toString(),
                getCurrentColor(),
                position.xPos, position.yPos,
                font.getFontName(), font.getFontStyle(), font.getFontSize());
        // Moves the shared position past the flushed text, so the next element starts at its right
        // edge.
        position.xPos += TextLayoutUtils.getWidth(symbols);
        sb.delete(0, sb.length());
        return symbols;
    }

    private List<Element2> createSpace(List<Element2> symbols, FormulaPosition position, FormulaFont font) {

        // Builds one space at the current position and shifts it by the negated width through
        // moveLeft. Unlike flushText, this does not advance position.xPos.
        List<Element2> result = makeSymbols(" ",
                getCurrentColor(),
                position.xPos, position.yPos,
                font.getFontName(), font.getFontStyle(), font.getFontSize());
        TextLayoutUtils.moveLeft(result, -TextLayoutUtils.getWidth(result));
        return result;
    }

    private String fixFractions(String resultText) {

        // Wraps each \frac and its arguments in braces, so that parseFormula parses the whole
        // fraction as one brace group.
        if (!resultText.contains("\\frac")) {
            return resultText;
        }
        StringBuilder sb = new StringBuilder(resultText);
        int index = resultText.indexOf("\\frac");
        String text = resultText;
        while (index != -1) {
            String part = text.substring(index);
            StringBuilder sb1 = new StringBuilder();
            // len is the fraction's length as reported by parseFrac; if it reports 11 for
            // "\frac{a}{b}", the result is "{\frac{a}{b}}".
            int len = LatexParser.parseFrac(part, sb1);

            sb.insert(index, "{");
            // One is added because the "{" just inserted moved the fraction one place right.
            sb.insert(len + index + 1, "}");
            text = sb.toString();
            // The search resumes near the fraction's end in the edited text, so the next \frac
            // found lies after this one.
            index = sb.indexOf("\\frac", len + index);
        }
        return sb.toString();
    }

    private String stripNewlines(String initialText) {

        String result = initialText.replaceAll("\n", "");
        result = result.replaceAll("\r", "");
        return result;
    }

    private String extractContent(String initialText) {

        // The outer tag is chosen from the opening text alone; the closing part is removed by
        // length and is not checked. "$$" is tested before "$" so that "$$x$$" loses two
        // characters at each end. "\(x\)" gives "x". Display delimiters such as eqnarray and align
        // are not handled here and end in the final exception.
        if (!TextLayoutUtils.isMathDelimited(initialText)) {
            throw new FormulaException("Specified formula hasn't formula's tags: " + initialText);
        }
        if ((initialText.startsWith("$$")) && (initialText.length() > "$$".length())) {
            return initialText.substring(2, initialText.length() - 2);
        } else if ((initialText.startsWith("$")) && (initialText.length() > "$".length())) {
            return initialText.substring(1, initialText.length() - 1);
        } else if ((initialText.startsWith("\\(")) && (initialText.length() > "\\(".length())) {
            return initialText.substring(2, initialText.length() - 2);
        } else if ((initialText.startsWith("\\begin{math}")) && (initialText.length() > "\\begin{math}".length())) {
            return initialText.substring("\\begin{math}".length(),
                    initialText.length() - "\\end{math}".length());
        } else if ((initialText.startsWith("\\[")) && (initialText.length() > "\\[".length())) {
            return initialText.substring(2, initialText.length() - 2);
        } else if ((initialText.startsWith("\\begin{displaymath}")) && (initialText.length() > "\\begin{displaymath}".length())) {
            return initialText.substring("\\begin{displaymath}".length(),
                    initialText.length() - "\\end{displaymath}".length());
        } else if ((initialText.startsWith("\\begin{equation}")) && (initialText.length() > "\\begin{equation}".length())) {
            return initialText.substring("\\begin{equation}".length(),
                    initialText.length() - "\\end{equation}".length());
        } else if ((initialText.startsWith("\\begin{tabular}")) && (initialText.length() > "\\begin{tabular}".length())) {
            return initialText.substring("\\begin{tabular}".length(),
                    initialText.length() - "\\end{tabular}".length());
        } else {
            throw new FormulaException("Specified formula has formula tags that are not supported: " + initialText);
        }
    }

    private void initFormulaMakers() {

        try {
            // getConstructor finds public constructors only. A class that is not a TextComposer
            // fails with an unwrapped ClassCastException.
            for (Class<?> c : this.formulaMakerClasses) {
                Constructor<?> ctor = c.getConstructor(FormulaMaker.class);
                TextComposer maker = (TextComposer) ctor.newInstance(this);
                this.formulaMakers.add(maker);
            }
        } catch (SecurityException e) {
            // Only getCause() of the caught exception is passed on; for InvocationTargetException
            // that is what the maker's constructor threw.
            throw new FormulaException("FormulaMaker can't be created", e.getCause());
        } catch (NoSuchMethodException e) {
            throw new FormulaException("FormulaMaker can't be created", e.getCause());
        } catch (IllegalArgumentException e) {
            throw new FormulaException("FormulaMaker can't be created", e.getCause());
        } catch (InstantiationException e) {
            throw new FormulaException("FormulaMaker can't be created", e.getCause());
        } catch (IllegalAccessException e) {
            throw new FormulaException("FormulaMaker can't be created", e.getCause());
        } catch (InvocationTargetException e) {
            throw new FormulaException("FormulaMaker can't be created", e.getCause());
        }
    }

    /**
     * @return true if formula is text
     */
    private boolean isInText() {

        return inText;
    }

    /**
     * @return the clipped
     */
    public boolean isFormulaEnabled() {

        // Reports the context's clipped flag, which \displaystyle sets during parsing.
        return context.isClipped();
    }

    /**
     * @return true if formulas are arrays
     */
    public boolean isArrayMode() {

        return arrayMode;
    }

    /**
     * Set flag that formula in matrix mode
     *
     * @param arrayMode - is true if formula is matrix
     */
    void setArrayMode(boolean arrayMode) {

        this.arrayMode = arrayMode;
    }

    /**
     * parse formula element
     *
     * @param s        formula in string format
     * @param position indicates formula position
     * @return list of elements
     */
    public List<Element2> parseFormula(String s, Point2 position) {

        // Does no parsing: it returns what context.findAt gives for the string and point.
        return context.findAt(s, position);
    }

    /**
     * @return the invisible
     */
    public boolean isEnabled() {

        // Reads the context's hidden flag, the same flag setTextMode sets.
        return context.isHidden();
    }

    /**
     * @return flag that we have qedhere here
     */
    public boolean isQedHere() {

        // Holds only for the latest parseFormula call, since each call, nested ones included,
        // resets it first.
        return qedHere;
    }

    /**
     * @param val set qedhere flag here
     */
    void setQedHere(boolean val) {

        qedHere = val;
    }

    public boolean hasFormulaFont() {

        // Delegates to context.hasPattern().
        return context.hasPattern();
    }

    public void setTextMode(boolean val) {

        context.setHidden(val);
    }

    public Rule getLayout() {

        // Returns the context's border.
        return context.getBorder();
    }

    /**
     * Selects whether appendBar draws a single or a double bar.
     */
    private enum BarType {
        Single,

        Double
    }

    private void appendOperator(StringBuilder sb, String text, FormulaFont font, FormulaPosition position, List<Element2> list, int i, char c, boolean printing) {
        // The sign goes into the pending text, which is flushed as a starred group; the text after
        // the operator is then parsed from the moved position and added as separate elements.
        appendSign(font.getFontSize(), sb, c, text, i, printing);
        appendGroup(flushText(sb, position, font), list, true);
        list.addAll(parseFormula(text.substring(i + 1), font, position, printing));
    }

    private void appendBar(StringBuilder sb, FormulaFont font, FormulaPosition position, List<Element2> list, BarType barType) {
        // Pending text is flushed first, so the bar starts at the position after it.
        List<Element2> elements = flushText(sb, position, font);
        List<Element2> bar = null;
        switch (barType) {
            case Single:
                bar = DelimiterRenderer.createSingleBar(position, font, getCurrentColor());
                break;
            case Double:
                bar = DelimiterRenderer.createDoubleBar(position, font, getCurrentColor());
                break;
            default:
                throw new IllegalArgumentException("Specified type hasn't maintained: " + barType);
        }
        // The bar is added to the flushed text so both fold into one tail group.
        if (elements != null) {
            elements.addAll(bar);
            appendList(elements, list);
        } else {
            appendList(bar, list);
        }
    }

    /**
     * Current position
     */
    public static class FormulaPosition {

        /**
         * Public and changed in place by parseFormula, flushText and the makers; every holder of
         * the same instance sees the moves.
         */
        public float xPos;

        public float yPos;

        /**
         * Starts at (0, 0).
         */
        public FormulaPosition() {

            super();
        }

        /**
         * @param newXPos value of x current position
         * @param newYPos value of y current position
         */
        public FormulaPosition(float newXPos, float newYPos) {

            super();
            this.xPos = newXPos;
            this.yPos = newYPos;
        }

        /**
         * @param position the position to set
         */
        public FormulaPosition(FormulaPosition position) {

            // Copies the floats, so the new position moves on its own.
            this(position.xPos, position.yPos);
        }

        /**
         * Set position from Point2 element
         *
         * @param point screen point with coordinates
         */
        public FormulaPosition(Point2 point) {

            this(point.x, point.y);
        }

        @Override
        public String toString() {

            return "FormulaPosition [xPos=" + xPos + ", yPos=" + yPos + "]";
        }
    }

    /**
     * Group of components or other groups
     */
    public static final class FormulaGroup extends ComponentGroup {
        /**
         * True for groups made by appendOperator, that is text ending in an operator; false for
         * groups made through appendList.
         */
        private boolean starred;

        /**
         * Check whether the group is starred
         *
         * @return true for a starred group
         */
        public boolean isStarred() {

            return starred;
        }

        /**
         * Build new group
         *
         * @param elements list of elements in group
         * @param starred  flag for a starred group
         */
        public FormulaGroup(List<Element2> elements, boolean starred) {

            super();
            this.starred = starred;
            // The elements go into the group through the parent's addElements after the flag is
            // set.
            addElements(elements);
        }

        @Override
        public String toString() {

            return "*" + super.toString();
        }

    }

}
