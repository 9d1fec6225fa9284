/*
 * Reads LaTeX-style source from a cached stream or a file and turns it into a list of Element2
 * nodes. parse pulls one paragraph at a time through readLines, loads those lines into the token
 * cursor and passes each token to parseChunk. parseChunk strips comments, opens and closes brace
 * groups, holds formula text in pending until it is complete, and hands the rest to
 * transformMacro. A Command is chosen by a prefix match against a trie built from the commands
 * map, with text and default nodes as fallbacks; each Command parses its text and reports what it
 * left over. Font names must be set before parse, and a callback abort stops the loops and makes
 * later parse calls throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parser;

import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex2.Command;
import com.belvovio.signature.internal.c.a.pd.internal.commands.DefaultNode;
import com.belvovio.signature.internal.c.a.pd.internal.latex2.EmphCommand;
import com.belvovio.signature.internal.c.a.pd.internal.latex2.RenewCommandCommand;
import com.belvovio.signature.internal.c.a.pd.internal.commands.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.common.ParseCallback;
import com.belvovio.signature.internal.c.a.pd.internal.common.ParseEvent;
import com.belvovio.signature.internal.c.a.pd.internal.common.ParseHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tex.PatternTrie;
import com.belvovio.signature.internal.c.a.pd.internal.events.EventRouter;
import com.belvovio.signature.internal.c.a.pd.internal.events.Listener;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontLoaderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.input.SourceReader;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.RenderContextImpl;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.numbering.EnumLabelCommands;
import com.belvovio.signature.internal.c.a.pd.internal.numbering.ItemLabelCommands;
import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.environments.HandlerRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.reader.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Delimiter;
import com.belvovio.signature.internal.c.a.pd.internal.utils.TokenUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Nodes build up in outputNodes across calls until flushBuffer clears them. Font names, the cached
 * stream and the mode flags are meant to be set before parse runs.
 */
public class LatexParser implements TextProcessor {

    /**
     * Holds the source text each command consumed, appended in convertSegmentWithSuffix. It is
     * package-private, so code in the same package can read it.
     */
    List<String> sourceLines = new LinkedList<>();

    /**
     * Both slots are filled in the constructor before the array is handed to the EventRouter.
     */
    private final Listener[] handlers = new Listener[2];

    /**
     * Holds the tokens of the current paragraph. parse resets it for each paragraph, tokenizeArgs
     * pulls more tokens from it when an argument runs past the current one, and setTokens swaps it
     * out for a while.
     */
    private TokenCursor tokens = new TokenCursor();

    /**
     * Only read and written through getSpacing and setSpacing.
     */
    private DateHelper encoding = DateHelper.DEFAULT;

    /**
     * Builds EnvironmentHandlers by name; each one adds its commands and hooks to the two maps
     * below.
     */
    private final HandlerRegistry packageLoader;

    /**
     * Maps command names to their Command objects. findCommand can only reach a key once
     * beginGroup has copied it into charTree.
     */
    private final Map<String, Command> commands = new HashMap<String, Command>();
    /**
     * findCommand uses this trie to match the start of a segment to a command name. It learns
     * names only when beginGroup runs.
     */
    private final PatternTrie charTree = new PatternTrie();
    /**
     * Hooks keyed by name, used by registerCommand and mapCommand to change environment body text.
     */
    private final Map<String, EnvironmentHooks> symbolHandlers = new HashMap<String, EnvironmentHooks>();

    /**
     * The two maps replace quote and dash sequences with commands, one for text and one for math.
     * The two tries hold the same keys so splitSymbols can walk them a character at a time.
     */
    private static final Map<String, String> textQuotes = new HashMap<>();
    private static final Map<String, String> mathQuotes = new HashMap<>();
    private static final PatternTrie textQuoteTree = new PatternTrie();
    private static final PatternTrie mathQuoteTree = new PatternTrie();

    /**
     * The resulting atoms.
     */
    private final List<Element2> outputNodes = new LinkedList<Element2>();

    /**
     * The current state of font/etc used.
     */
    private final RenderContext2 environment;

    /**
     * Stream used to read input.
     */
    private Stream inputStream;

    /**
     * Set to the resolved path when one is given, and left null otherwise, in which case getLabel
     * returns null.
     */
    private String sourcePath;

    /**
     * The buffered text that has no parsing (yet).
     */
    private final StringBuilder pending = new StringBuilder();

    /**
     * Receives the node and its segment in place of outputNodes when keepSymbols is set.
     */
    private final EventRouter nodeBuilder;

    private final FontLoader fontLoader;

    /**
     * Reads a segment directly when keepText is set, bypassing the chosen command's own parse.
     */
    private TokenReader textParser;

    /**
     * Fallback command for a bare backslash or a name with no entry in the commands map.
     */
    private final DefaultNode defaultNode;

    /**
     * Set by enterGroup and cleared by exitGroup only when the render mode drops back to 0.
     * handleGroupBraces looks for a closing brace only while this is set.
     */
    private boolean inEnvironment;

    /**
     * When true, convertSegmentWithSuffix skips every command except text starting with
     * \end{comment}.
     */
    private boolean commentsOnly;

    /**
     * Becomes true when parse starts, and from then on the default font setters throw.
     */
    private boolean parsing;

    /**
     * Set by setUnderline and reported by isBold. It sends commands other than RenewCommandCommand
     * through nodeBuilder.
     */
    private boolean keepSymbols;

    /**
     * Set by setBold and reported by isKeepGroups. It routes the next non-EmphCommand segment
     * through textParser, and convertSegmentWithSuffix clears it after that one use.
     */
    private boolean keepText;

    /**
     * Set by setItalic and reported by isKeepText.
     */
    private boolean keepGroups;

    private ParseCallback callback;

    private ParseHandler handler;

    /**
     * Set when the callback answers Abort. It ends the loops in parse and readLines, and makes any
     * later parse call throw.
     */
    private boolean aborted;

    /**
     * When set, the next group start does not raise the render mode.
     */
    private boolean skipGroup = false;

    /**
     * Starts empty. appendText replaces it and currentText returns it.
     */
    private String lineSeparator ;

    /**
     * Command used for plain text, and for everything while escaped mode is on.
     */
    private Command textNode = null;

    /**
     * When it holds data, parse reads from it in place of the file at sourcePath.
     */
    Stream cachedStream;

    /**
     * Read by isEscaped and written by setVerbatim. While true, comments are not stripped,
     * splitSymbols returns text whole, findCommand always picks the text node and parseSegment
     * buffers nothing.
     */
    private boolean mathMode;

    private boolean strictMode;

    static {
        // Keys include the one-, two- and three-character sequences ' ` " '' `` -- and ---. In
        // math mode a single quote becomes a prime superscript, and the dashes have no entry.
        textQuotes.put("'", "\\textquoteright");
        textQuotes.put("`", "\\textquoteleft");
        textQuotes.put("\"", "\\textquotedblright");
        textQuotes.put("''", "\\textquotedblright");
        textQuotes.put("``", "\\textquotedblleft");
        textQuotes.put("--", "\\textendash");
        textQuotes.put("---", "\\textemdash");
        mathQuotes.put("'", "{}^{\\prime}");
        mathQuotes.put("`", "\\textquoteleft");
        mathQuotes.put("\"", "\\textquotedblright");
        mathQuotes.put("``", "\\textquotedblleft");
        // Each tree is built from its map's key set, so the two always hold the same sequences.
        textQuoteTree.addPatterns(textQuotes.keySet());
        mathQuoteTree.addPatterns(mathQuotes.keySet());
    }

    public LatexParser()
    {
        this(null);
    }

    /**
     * The order of steps matters. The environment must exist before the registry, the basic
     * handler must fill the commands map before beginGroup copies its keys into the trie, and the
     * label handlers must be in the array before the EventRouter is built.
     */
    public LatexParser(String sourcePath)
    {
        sourceLines = new LinkedList<>();
        
        if (sourcePath != null)
        {
            // Only a non-null path is resolved.
            this.sourcePath = new PathResolver(sourcePath).resolve();
        }

        this.lineSeparator = StringHelper.EMPTY;
        this.environment = new RenderContextImpl(this);
        this.packageLoader = new HandlerRegistry(this, this.environment);
        // The basic handler is created with no arguments and fills both commands and
        // symbolHandlers.
        packageLoader.createHandler("basic", null).collectInto(commands, symbolHandlers);
        this.beginGroup();
        this.textNode = new TextNode(this, this.environment);
        this.defaultNode = new DefaultNode(this, this.environment);
        // The label handlers are stored in this parser's own array.
        handlers[0] = new ItemLabelCommands((RenderContextImpl) environment);
        // The casts hold because environment was created as a RenderContextImpl a few steps
        // earlier.
        handlers[1] = new EnumLabelCommands((RenderContextImpl) environment);
        this.nodeBuilder = new EventRouter(this, handlers);
        this.fontLoader = new FontLoader(this, this.environment, new FontLoaderOptions());
        this.textParser = new TokenReader(this.environment);
    }

    /**
     * Builds a new ElementFactory from the shared FactoryBuilder instance on each call.
     * setSettings configures that same instance, so settings are shared rather than held by this
     * parser.
     */
    public ElementFactory getSettings() {
        return FactoryBuilder.getInstance().build();
    }

    /**
     * Backed by environment.getText, the same value setMathFontName writes with setText.
     */
    public final String getMathFontName() {
        return environment.getText();
    }

    /**
     * Backed by environment.getEncoding, the same value setTextFontName writes.
     */
    public final String getTextFontName() {
        return environment.getEncoding();
    }

    /**
     * @return current context
     */
    public RenderContext2 getContext() {
        return environment;
    }

    /**
     * @return whether a group is open
     */
    public boolean isInGroup() {
        return inEnvironment;
    }


    /**
     * @param symbol
     *            which starts formula or similar
     * @return index
     */
    private int findClosingDelimiter(String line, Delimiter symbol, byte[] length) {
        // length[0] is a nesting depth shared with the caller, so it carries across calls when a
        // group spans several tokens. When the open and close characters differ, opens add 1 and
        // closes subtract 1. When they are the same character, any close resets the depth to 0.
        // The method returns the first position where the depth is 0, or -1 with the depth kept
        // for the next call. Example: "a{b}c}" with curly braces and depth 1 goes 1, 2, 2, 1, 1, 0
        // and returns 5.
        int position = 0;

        while (position < line.length()) {
            char current = line.charAt(position);

            if (symbol.getOpen() != symbol.getClose()) {
                if (current == symbol.getOpen()) {
                    length[0]++;
                } else if (current == symbol.getClose()) {
                    length[0]--;
                }
            } else if (current == symbol.getClose()) {
                length[0] = 0;
            }

            if (length[0] == 0) {
                return position;
            }

            position++;
        }
        return -1;
    }

    /**
     * @param line
     *            tokenizing
     * @return tokens
     */
    public List<String> tokenizeArgs(String[] line, Delimiter delimiter) {
        // line[0] works in both directions: text taken as an argument is cut from its front. An
        // empty list means the argument is missing or was never closed. When delimiter is null,
        // the delimiter is detected from the first character.
        List<String> tokenStream = new LinkedList<String>();

        line[0] = StringHelper.trimLeading(line[0]);
        // The text does not start with the expected opener. An optional [ or ( argument is then
        // absent, and any other argument is a single character. Example: "12" with curly braces
        // returns ["1"] and leaves "2".
        if (delimiter != null && (!line[0].isEmpty() && line[0].charAt(0) != delimiter.getOpen())) {
            if (delimiter.getOpen() == '[' || delimiter.getOpen() == '(') {
                return tokenStream;
            }
            tokenStream.add(line[0].substring(0, 1));
            line[0] = line[0].substring(1);
            return tokenStream;
        } else if (delimiter != null && line[0].isEmpty()) {
            String substring = tokens.next();
            if (StringHelper.isNullOrEmpty(substring)) {
                tokenStream.clear();
                return tokenStream;
            } else {
                String macro = TokenUtils.extractCommandName(substring);

                if (!macro.isEmpty()) {
                    tokenStream.add(macro);
                }

                line[0] = StringHelper.trimLeading(substring.substring(macro.length()));
                return tokenStream;
            }
        }

        Delimiter delim = delimiter != null ? delimiter : TokenUtils.findDelimiter(line[0], 0);

        if (delim == null) {
            if (!line[0].isEmpty()) {
                tokenStream.add(line[0].substring(0, 1));
                line[0] = line[0].substring(1);
            }

            return tokenStream;
        }

        // Drops the opening character and starts the search at depth 1. Example: "{ab}cd" returns
        // ["ab"] and leaves "cd" in line[0].
        int index = 1;
        line[0] = line[0].substring(1);
        byte[] length = new byte[] { 1 };

        index = findClosingDelimiter(line[0], delim, length);
        if (length[0] == 0) {
            tokenStream.add(line[0].substring(0, index));
            line[0] = line[0].substring(index + 1);
            return tokenStream;
        } else {
            // The closer is not in this text, so the rest is kept and whole tokens are pulled from
            // the cursor until the depth reaches 0. If the cursor runs dry, the list is emptied.
            if (!line[0].isEmpty()) {
                tokenStream.add(line[0]);
            }

            do {
                String token = this.tokens.next();

                if (StringHelper.isNullOrEmpty(token)) {
                    tokenStream.clear();
                    break;
                }

                index = findClosingDelimiter(token, delim, length);
                if (length[0] != 0) {
                    tokenStream.add(token);
                    tokens.unread();
                } else {
                    if (!token.substring(0, index).isEmpty()) {
                        tokenStream.add(token.substring(0, index));
                    }
                    line[0] = token.substring(index + 1);
                    tokens.unread();
                    break;
                }

            } while (true);
        }

        // Skipped in escaped mode. This pass rejoins math spans that were split across tokens. A
        // token starting with $ or $$ opens a span, later tokens are concatenated onto it, and a
        // token starting with the same marker closes it, with any text after the marker kept as
        // its own token. Example: ["$a", "b", "$ c"] becomes ["$ab$", " c"] when no piece is
        // math-delimited on its own.
        byte balance = 0;
        String stringMathMode = "";
        for (int i = 0; i < tokenStream.size() && !this.isEscaped(); i++) {
            String s = tokenStream.get(i);

            if (TextLayoutUtils.isMathDelimited(s)) {
                continue;
            }

            if (stringMathMode.isEmpty()) {
                if (s.startsWith("$$")) {
                    stringMathMode = "$$";
                } else if (s.startsWith("$")) {
                    stringMathMode = "$";
                }
            }

            if (!stringMathMode.isEmpty() && s.startsWith(stringMathMode) && balance == 0) {
                balance++;
            } else if (!stringMathMode.isEmpty() && balance > 0) {
                if (!s.startsWith(stringMathMode)) {
                    tokenStream.set(i - 1, tokenStream.get(i - 1) + tokenStream.get(i));
                    tokenStream.remove(i--);
                } else {
                    tokenStream.set(i - 1, tokenStream.get(i - 1) + stringMathMode);
                    String danglingSymbols = tokenStream.get(i).substring(stringMathMode.length());

                    if (!danglingSymbols.isEmpty()) {
                        tokenStream.set(i--, danglingSymbols);
                    } else {
                        tokenStream.remove(i--);
                    }

                    balance--;
                    stringMathMode = "";
                }
            }
        }

        // A span that is still open means the argument is incomplete, so nothing is returned.
        if (balance > 0) {
            tokenStream.clear();
        }

        return tokenStream;
    }

    /**
     * Reads one argument, detecting its delimiter from the text.
     */
    public List<String> tokenize(String[] line) {
        return tokenizeArgs(line, null);
    }

    /**
     * Returns the live outputNodes list, the same one getAtoms returns. An input stream opened
     * from a path stays open until closeInput is called.
     */
    public final Collection<Element2> parse() throws IOException2 {
        if (this.aborted) {
            throw new InvalidOperationException2(
                    "Parsing was aborted by user's callback mechanism. Please recreate parser");
        }

        // Sets a static mode on TextLayoutUtils, not on this parser.
        TextLayoutUtils.setMode(TextLayoutUtils.Coordinates.Screen);

        SourceReader reader = openInput(sourcePath, this.getCachedStream());
        String currentToken = null;
        this.parsing = true;
        String[] line = null;

        do {
            // Carries over the text that readLines left after the previous paragraph break.
            line = new String[] { line != null ? line[0] : null };
            tokens.reset(readLines(reader, line));
            line = new String[]{line[0]};
            // Only the value returned for the last token of the paragraph is kept, and the loop
            // ends when that value starts with \end{document}.
            for (int i = 0; i < tokens.size(); i++) {
                String next = tokens.next();
                if (StringHelper.isNullOrEmpty(next)) {
                    currentToken = StringHelper.EMPTY;
                } else {
                    currentToken = parseChunk(next);
                }
            }
        } while (!currentToken.startsWith("\\end{document}") && !this.aborted);

        // Runs once, after the whole document, so the trailing nodes are handled together.
        wrapTrailingNodes();

        return outputNodes;
    }

    /**
     * @param reader
     *            to read from
     * @param extra
     *            text left from the previous read; receives the text after a paragraph break
     * @return read lines
     */
    private List<String> readLines(SourceReader reader, String[] extra)
    {
        List<String> lines = new LinkedList<String>();
        String line = extra[0];
        String spacing = "";
        int i = 0;
        int docStart = -1;

        do {
            boolean found = false;

            if (StringHelper.isNullOrEmpty(line)) {
                line = reader.readLine().toString();
            }

            // A line holding only a backslash is joined with the next line read.
            if (line.equals("\\")) {
                line += reader.readLine().toString();
            }

            if (line.startsWith("\\doublespace"))
            {
                spacing = "\\doublespace";
            }
            else if (line.startsWith("\\onehalfspace"))
            {
                spacing = "\\onehalfspace";
            }

            if (line.startsWith("\\doublespace") || line.startsWith("\\onehalfspace"))
            {
                line = line.substring(spacing.length());

                // One character after the spacing command is skipped unless the rest is empty or
                // starts with the paragraph marker.
                if (!line.isEmpty() && !line.startsWith("\n \n"))
                {
                    line = StringHelper.skipChars(line, 1);
                }

                found = true;
            }

            int index = line.indexOf("\n \n");

            // Keeps text up to and including the marker, and hands the text after it back through
            // extra[0].
            if (index >= 0) {
                extra[0] = line.substring(line.indexOf("\n \n") + "\n \n".length());
                line = line.substring(0, index + "\n \n".length());
            }

            // Records the loop counter when a line begins with \begin{document}, so the spacing
            // command can be placed after it.
            if (line.startsWith("\\begin{document}")) {
                docStart = i;
            }

            try
            {
                if (!line.isEmpty())
                {
                    if (found && lines.size() > 0)
                    {
                        i = lines.size() - 1;
                        lines.set(i, lines.get(i) + line);
                    }
                    else
                    {
                        lines.add(line);
                    }
                }
            }
            catch (Exception ex)
            {
                System.out.println();
                throw new RuntimeException(ex);
            }

            i++;

            if (index >= 0 || StringHelper.startsWith(line, "\\end{document}") || this.aborted) {
                break;
            } else {
                line = "";
            }
        } while (true);

        // Puts the remembered spacing command back: first when no \begin{document} was seen, and
        // otherwise right after it.
        if (lines.size() > 0 && !spacing.isEmpty())
        {
            i = docStart == -1 ? 0 : docStart;

            if (docStart == -1) {
                lines.add(0, spacing);
            } else {
                if (i == lines.size() - 1) {
                    lines.add(spacing);
                } else {
                    // Splits the \begin{document} entry so the spacing command starts the next
                    // entry, with a space before the remainder unless it already has one. Example:
                    // "\begin{document}Hi" with \doublespace becomes "\begin{document}" and
                    // "\doublespace Hi".
                    String substring = lines.get(i).substring("\\begin{document}".length());
                    lines.set(i, "\\begin{document}");
                    if (i == lines.size() - 1) {
                        lines.add(spacing + (substring.startsWith(" ") ? "" : " ") +  lines.get(i));
                    } else {
                        lines.add(i + 1, spacing + (substring.startsWith(" ") ? "" : " ") + substring);
                    }
                }
            }
        }

        // Trims leading space from the first entry, including space right after an opening brace:
        // "  {  x" becomes "{x".
        if (lines.size() > 0 && !lines.get(0).isEmpty())
        {
            String text = StringHelper.trimLeading(lines.get(0));

            if (text.startsWith("{"))
            {
                text = "{" + StringHelper.trimLeading(text.substring(1));
            }

            lines.set(0, text);
        }

        // Cuts the three-character marker from the last entry and trims it. When that entry ends
        // in a closing brace, it trims the text before the brace, then restores the brace and the
        // marker.
        if (lines.size() > 0 && !lines.get(lines.size() - 1).isEmpty() && lines.get(lines.size() - 1).endsWith("\n \n"))
        {
            String text = lines.get(lines.size() - 1);

            text = text.substring(0, text.length() - 3);
            text = StringHelper.trimChars(text, new char[] { });

            if (text.endsWith("}"))
            {
                text = text.substring(0, text.length() - 1);
                text = StringHelper.trimChars(text, new char[] { });
                text += "}";
            }

            lines.set(lines.size() - 1, text + "\n \n");
        }

        return lines;
    }

    /**
     * TextLayoutUtils picks the trailing nodes from outputNodes, and the single node that
     * environment.getCenterOf builds from them is appended.
     */
    private void wrapTrailingNodes() {
        List<Element2> trailingNodes = TextLayoutUtils.takeTrailingNodes(outputNodes);
        outputNodes.add(environment.getCenterOf(trailingNodes));
    }

    public void setSettings(ElementFactory fontSettings) {
        FactoryBuilder.getInstance().configure(fontSettings);
    }

    /**
     * Writes commentsOnly, which makes convertSegmentWithSuffix skip commands until \end{comment}.
     */
    public void setSkipSpace(boolean skipSpace) {
        this.commentsOnly = skipSpace;
    }

    /**
     * @throws IllegalStateException if called once parsing has started
     */
    public final void setMathFontName(String defaultFontName) {
        if (this.parsing) {
            throw new IllegalStateException("Default math font name can be changed before parsing");
        }
        environment.setText(defaultFontName);
    }

    /**
     * @throws IllegalStateException if called once parsing has started
     */
    public final void setTextFontName(String defaultFontName) {
        if (this.parsing) {
            throw new IllegalStateException("Default text font name can be changed before parsing");
        }
        environment.setEncoding(defaultFontName);
    }

    /**
     * Like the other font setters it must be called before parse, but it throws
     * InvalidOperationException2 rather than IllegalStateException.
     */
    public void setSpecSymbolFontName(String defaultSpecSymbolFontName) {
        if (this.parsing) {
            throw new InvalidOperationException2("Default spec symbol's font name can be changed before parsing");
        }
        environment.setLanguage(defaultSpecSymbolFontName);
    }

    /**
     * Writes keepSymbols, which isBold reports.
     */
    public void setUnderline(boolean keepSymbols) {
        this.keepSymbols = keepSymbols;
    }

    /**
     * Writes keepText, which isKeepGroups reports, and which is cleared again after one segment
     * uses it.
     */
    public void setBold(boolean keepText) {
        this.keepText = keepText;
    }

    /**
     * Writes keepGroups, which isKeepText reports.
     */
    public void setItalic(boolean keepStars) {
        this.keepGroups = keepStars;
    }

    public void setCallback(ParseCallback callback) {
        this.callback = callback;
    }

    public void setHandler(ParseHandler handler) {
        this.handler = handler;
    }

    public ParseHandler getFormat() {
        return this.handler;
    }

    /**
     * @param name used
     * @param argument for handler
     */
    public void setArguments(String name, List<String> argument) {
        // When the registry returns null, nothing changes. New command names become reachable by
        // findCommand only after beginGroup runs again.
        EnvironmentHandler handler = this.packageLoader.createHandler(name, argument);

        if (handler != null) {
            handler.collectInto(commands, symbolHandlers);
        }
    }

    /**
     * Passes the event to the callback and marks parsing as aborted when the callback asks for it.
     *
     * @param parseEvent
     *            event to report
     */
    public void applyStyle(ParseEvent parseEvent) {
        if (this.callback != null) {

            ParseCallback.Result res = this.callback.onEvent(parseEvent);

            if (res == ParseCallback.Result.Abort) {
                this.aborted = true;
            }
        }
    }

    /**
     * Reset.
     */
    public void flushBuffer() {
        // Empties the same list that parse and getAtoms return, so callers holding that list see
        // it emptied.
        this.outputNodes.clear();
    }

    public final List<Element2> getAtoms() {
        return this.outputNodes;
    }

    /**
     * @return current documents directory
     */
    public final String getLabel() {
        // Returns the text before the last separator, or the whole path when there is no
        // separator. Example: dir, separator, then a.tex gives dir.
        if (this.sourcePath == null) {
            return null;
        }

        int index1 = this.sourcePath.lastIndexOf(PathHelper.SEPARATOR);
        return this.sourcePath.substring(0, index1 == -1 ? this.sourcePath.length() : index1);
    }

    /**
     * Strip comments from line.
     *
     * @param line
     *            readed line
     * @return line without comments
     */
    static String stripComments(String line) {

        // Removes each unescaped % up to, but not including, the next newline, or to the end of
        // the text. A % right after a backslash is kept, and more % signs inside a comment are
        // ignored. Example: "a % note\nb" becomes "a \nb".
        String result = line;

        if (line.indexOf('%') != -1) {
            StringBuilder builder = new StringBuilder(line);
            boolean brokeLine = false;
            int start = -1;

            for (int i = 0; i < builder.length(); i++) {
                char c = builder.charAt(i);

                if (c == '%') {
                    if ((i - 1 >= 0 && builder.charAt(i - 1) == '\\') || brokeLine) {
                        continue;
                    }

                    brokeLine = true;
                    start = i;
                } else if (brokeLine && c == '\n') {
                    builder.delete(start, i);
                    // Moves the index back to the deletion point, so scanning resumes at the
                    // newline that now sits there.
                    i -= i - start;
                    brokeLine = false;
                    start = -1;
                }
            }

            if (brokeLine) {
                builder.delete(start, builder.length());
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * @return keeping bold
     */
    public boolean isBold() {
        // Reports keepSymbols, the flag that setUnderline writes.
        return this.keepSymbols;
    }

    /**
     * @return keeping of content
     */
    boolean isKeepText() {
        // Reports keepGroups, the flag that setItalic writes.
        return this.keepGroups;
    }

    /**
     * @return keeping of groups
     */
    boolean isKeepGroups() {
        // Reports keepText, the flag that setBold writes.
        return this.keepText;
    }

    /**
     * Raises the render mode by one unless setSmallCaps asked to skip it. The skip applies to this
     * call only.
     */
    public void enterGroup() {
        if (!this.skipGroup) {
            environment.setRenderMode(environment.getRenderMode() + 1);
        }

        this.skipGroup = false;
        inEnvironment = true;
    }

    /**
     * Always lowers the render mode, and only clears inEnvironment when the mode reaches 0.
     */
    private void exitGroup() {
        environment.setRenderMode(environment.getRenderMode() - 1);

        if (environment.getRenderMode() == 0) {
            inEnvironment = false;
        }
    }

    public void setSmallCaps(boolean skip) {
        this.skipGroup = skip;
    }

    /**
     * @return cached instance
     */
    Stream getCachedStream() {
        return this.cachedStream;
    }

    /**
     * @param cachedImages new instance
     */
    public void setCachedStream(Stream cachedImages) {
        this.cachedStream = cachedImages;
    }


    /**
     * Points the cursor at the given list for a while and restores a copy of the old cursor at the
     * end. Each token has its braces handled and is transformed, and any non-empty leftover is
     * inserted into the list after the position counter.
     */
    public void setTokens(List<String> list) {
        TokenCursor stream = getTokenStream().copy();
        getTokenStream().reset(list);
        int i = 0;
        String line;
        while ((line = getTokenStream().next()) != null) {
            String temp = this.transformText(handleGroupBraces(line));

            if (!temp.isEmpty()) {
                list.add(i + 1, temp);
            }

            i++;
        }

        this.setTokenStream(stream);
    }

    /**
     * @param text capturing
     * @param line buffered
     *            text
     * @return transformed
     */
    public String transformMacro(String text, String line) {
        // Math-delimited text goes through splitSymbols in math mode, which joins its pieces into
        // one segment.
        final List<String> quotes = TextLayoutUtils.isMathDelimited(text) ? LatexParser.splitSymbols(text,
                isEscaped(), true) : Collections.singletonList(text);

        for (int i = 0; i < quotes.size() - 1; i++) {
            convertSegment(quotes.get(i));
        }

        // The last segment gets line as its suffix, so a command can take its arguments from the
        // buffered text. The returned text is what the command left over.
        return convertSegmentWithSuffix(quotes.size() == 0 ? text : quotes.get(quotes.size() - 1), line);
    }

    /**
     * Converts a segment without suffix.
     */
    private String convertSegment(String segment) {
        return convertSegmentWithSuffix(segment, "");
    }

    /**
     * @param segment to convert
     * @param suffix text following the segment
     * @return text left after the command consumed its input
     */
    private String convertSegmentWithSuffix(String segment, String suffix) {
        // Null, empty and lone-newline segments are not converted, and the suffix is returned as
        // it is.
        String line = suffix;

        if (segment != null && segment.length() != 0 && !"\n".equals(segment)) {
            Command action = null;

            // \begin and \end are looked up together with the suffix so the environment name can
            // pick a command. When the lookup falls back to the default node, the plain \begin or
            // \end command is used.
            if (segment.startsWith("\\begin") || segment.startsWith("\\end")) {
                action = this.findCommand(segment + suffix);

                if (action instanceof DefaultNode) {
                    action = segment.startsWith("\\begin") ? commands.get("\\begin") : commands.get("\\end");
                }
            } else {
                action = this.findCommand(segment);

                // When the segment alone matches no known command, the suffix is tried as well.
                if (action instanceof DefaultNode) {
                    action = this.findCommand(segment + suffix);
                }
            }

            if (action != null && (!this.commentsOnly || (segment + suffix).startsWith("\\end{comment}"))) {
                // Parses only the segment and records the part it consumed. Example: segment
                // "\foo{x}rest" with leftover "rest" records "\foo{x}". The node goes to
                // nodeBuilder, not to outputNodes.
                if (!(action instanceof RenewCommandCommand) && this.keepSymbols) {
                    Element2 n = action.parse(segment);
                    line = action.getResult();

                    String atom = segment.substring(0, segment.length() - (line == null ? 0 : line.length()));

                    sourceLines.add(atom);
                    this.nodeBuilder.complete(n, segment);
                } else if (!(action instanceof EmphCommand) && this.keepText) {
                    Element2 result = this.textParser.readToken(segment);
                    line = this.textParser.getRemaining();
                    this.addAtom(AppearanceBuilder.wrapNode(result));
                    this.setBold(false);
                } else {
                    Element2 result = action.parse(segment + suffix);
                    line = action.getResult();
                    sourceLines.add(segment + suffix);
                    this.addAtom(result);
                }

            } else {
                line = suffix;
            }
        }

        return line;
    }

    /**
     * Split symbols into meaningful blocks.
     *
     * @param text
     *            for split
     * @param noEscapes
     *            return the text as a single block
     * @param math
     *            is it math?
     * @return output pieces of symbols
     */
    public static List<String> splitSymbols(String text, boolean noEscapes, boolean math) {
        // Replaces quote and dash sequences with their commands by walking the trie. When a
        // sequence cannot extend on the current character, a full key emits any plain text held
        // before it and then the replacement, without advancing, so that character is read again
        // from the root. Otherwise the sequence and the character become plain text. Example in
        // text mode: "a--b" gives ["a", "\textendash", "b"].
        List<String> segments = new LinkedList<String>();

        if (noEscapes) {
            segments.add(text);
            return segments;
        }
        PatternTrie root = math ? mathQuoteTree : textQuoteTree;
        PatternTrie node = root;
        StringBuilder builder = new StringBuilder();
        String prevBuilder = null;
        int index = 0;

        while (index < text.length()) {
            char character = text.charAt(index);

            if (node.getChildren().containsKey(character)) {
                if (builder.length() > 0) {
                    prevBuilder = builder.toString();
                    builder.setLength(0);
                }

                node = (PatternTrie) node.getChildren().get(character);
                index++;
            } else {
                if (node != root) {
                    Map<String, String> quotes = math ? mathQuotes : textQuotes;
                    if (quotes.containsKey(node.getPrefix())) {
                        if (prevBuilder != null) {
                            segments.add(prevBuilder);
                        }

                        segments.add(quotes.get(node.getPrefix()));
                    } else {
                        builder.append(StringHelper.concat(new Object[] { prevBuilder, node.getPrefix(), character }));
                        index++;
                    }

                    prevBuilder = null;
                    node = root;
                } else {
                    builder.append(character);
                    index++;
                }
            }
        }

        // Handles a sequence that runs to the end of the text, the same way as in the loop.
        if (node != root) {
            Map<String, String> replaces = math ? mathQuotes : textQuotes;

            if (replaces.containsKey(node.getPrefix())) {
                if (prevBuilder != null) {
                    segments.add(prevBuilder);
                }

                segments.add(replaces.get(node.getPrefix()));
            } else {
                builder.append(StringHelper.concatStrings(new String[] { prevBuilder, node.getPrefix() }));
            }
        }

        if (builder.length() > 0) {
            segments.add(builder.toString());
        }

        // Math output is joined into one segment, with a space after each command name so a
        // following letter does not merge into it. Example: "f'" gives "f{}^{\prime}".
        if (math) {
            String tempQuotes = StringHelper.EMPTY;
             for (String quote : segments) {
                 tempQuotes += quote + (quote.startsWith("\\") ? " " : "");
            }

            segments.clear();
            segments.add(StringHelper.trimChars(tempQuotes, new char[] { ' ' }));
        }

        return segments;
    }

    /**
     * @param text
     *            to apply
     * @return text as atom
     */
    public String transformText(String text) {
        return this.transformMacro(text, "");
    }

    /**
     * Put atom to parser buffer.
     *
     * @param atom
     *            to add
     */
    public void addAtom(Element2 atom) {
        // Null atoms are dropped.
        if (atom != null) {
            this.outputNodes.add(atom);
        }
    }

    /**
     * @param chunk
     *            entire data used
     * @return output
     */
    private String parseSegment(String chunk) {
        // Adds formula text to pending and returns what is left of the chunk. With something
        // already pending, a matched formula prefix is appended and the rest is returned. A chunk
        // that starts a formula, or any chunk while something is pending, is appended whole and ""
        // is returned.
        if (this.isEscaped()) {
            return "";
        }

        String line = "";

        String token = FormulaMaker.matchPrefix(chunk);

        if (token != null || pending.length() != 0) {
            if (token != null && pending.length() != 0) {
                pending.append(token);
                line = chunk.substring(token.length());
            } else {
                pending.append(chunk);
            }
        }

        return line;
    }

    /**
     * @param prefix
     *            searching
     * @return new action
     */
    private Command findCommand(String prefix) {
        Command action;

        // Escaped mode, or text that neither starts with a backslash nor is math-delimited, goes
        // to the text node.
        if (this.isEscaped() || (!prefix.startsWith("\\") && !TextLayoutUtils.isMathDelimited(prefix))) {
            action = this.textNode;
        } else {
            String s = this.charTree.matchPrefix(prefix);

            // A match that is only a backslash, or a name missing from the map, falls back to the
            // default node.
            if (s.equals("\\")) {
                action = this.defaultNode;
            } else {
                action = commands.containsKey(s) ? commands.get(s) : this.defaultNode;
            }

        }

        return action;
    }

    /**
     * Takes the buffered text out, trimmed, when it forms a formula; otherwise returns the given line.
     */
    private String flushPending(String line) {

        // Pending is released only once it forms a complete formula. Until then the given line
        // passes through unchanged.
        String stringValue = pending.toString();

        if (TextLayoutUtils.isMathDelimited(stringValue)) {
            line = stringValue.trim();
            pending.delete(0, pending.length());
        }

        return line;
    }

    private SourceReader openInput(String path, Stream fs) throws ArgumentException2 {
        // A cached stream with data is rewound and used. Otherwise the file is opened and kept in
        // inputStream so closeInput can release it.
        boolean fromBlob = fs != null && fs.getLength() > 0L;
        if (fromBlob) {
            fs.seek(0, 0);
        } else {
            this.inputStream = FileStreams.open(path);
        }

        return new SourceReader(fromBlob ? fs.toInputStream() : this.inputStream.toInputStream());
    }

    /**
     * Does nothing when no file stream is open. It does not dispose the cached stream.
     */
    public void closeInput() {
        if (this.inputStream == null) {
            return;
        }

        this.inputStream.dispose();
        this.inputStream = null;
    }

    /**
     * @param input
     *            to scan
     * @return index
     */
    private int indexOfInlineDelimiter(String input) {
        // Runs the same curly-brace search as indexOfBlockDelimiter but with the flag false.
        // handleGroupBraces treats a hit as the place a group closes.
        return TextLayoutUtils.indexOfDelimiterPair(input, TextLayoutUtils.Delimiter.CURLY, false);
    }

    /**
     * @param input
     *            for finding
     * @return index
     */
    private int indexOfBlockDelimiter(String input) {
        // handleGroupBraces treats a hit here as the place a group opens.
        return TextLayoutUtils.indexOfDelimiterPair(input, TextLayoutUtils.Delimiter.CURLY, true);
    }

    /**
     * Opens or closes brace groups found in the text and returns the part still to be handled.
     */
    private String handleGroupBraces(String text) {
        // Null or empty text gives "". Braces are handled only when nothing is pending and the
        // text is not math, so brace characters inside a formula do not change the group depth.
        if (text != null && !text.isEmpty()) {
            String rest = text;
            if (pending.length() == 0 && !TextLayoutUtils.isMathDelimited(text)
                    && (!text.startsWith("$") || isEscaped())) {
                int blockIndex;
                // Command text and escaped text are not searched for an opening brace. Example:
                // "ab{cd" parses "ab", enters a group and transforms "cd", assuming the search
                // reports index 2.
                if (!text.startsWith("\\") && !isEscaped() && (blockIndex = indexOfBlockDelimiter(text)) != -1) {
                    parseChunk(text.substring(0, blockIndex));
                    enterGroup();
                    if (blockIndex + 1 < text.length()) {
                        String tail = text.substring(blockIndex + 1);
                        if (environment.getOptions().isTrimLeadingSpace()) {
                            tail = StringHelper.trimLeading(tail);
                        }
                        transformText(tail);
                    }
                    rest = "";
                } else {
                    int inlineIndex;
                    // A closing brace is looked for only while a group is open. The text before it
                    // is parsed, the group is exited, and what follows is returned, or handled
                    // again when it opens another group.
                    if (isInGroup() && (inlineIndex = indexOfInlineDelimiter(text)) != -1) {
                        parseChunk(text.substring(0, inlineIndex));
                        exitGroup();
                        if (inlineIndex + 1 < text.length()) {
                            rest = text.substring(inlineIndex + 1);
                        } else {
                            rest = "";
                        }
                        if (indexOfBlockDelimiter(rest) != -1) {
                            rest = handleGroupBraces(rest);
                        }
                    }
                }
            }
            return rest;
        }
        return "";
    }

    /**
     * @param token
     *            for make uint
     * @return material
     */
    private String parseChunk(String token) {

        // Comments are stripped before braces are handled, unless in escaped mode.
        // handleGroupBraces and this method call each other for the text around braces.
        String line = handleGroupBraces(isEscaped() ? token : stripComments(token));
        String prefix = parseSegment(line);

        // Runs only when nothing is pending or pending already holds a whole formula. Otherwise
        // the chunk just waits in pending.
        if (pending.length() == 0 || TextLayoutUtils.isMathDelimited(pending.toString())) {
            String flushed = flushPending(line);
            line = flushed;
            String command = "";
            // Skips empty text and comment lines, except in escaped mode.
            if ((!flushed.startsWith("%") || isEscaped()) && !flushed.isEmpty()) {
                int offset = 0;
                String argument = "";
                String converted;
                if (!TextLayoutUtils.isMathDelimited(flushed)) {
                    if (!isEscaped()) {
                        String[] commandOut = {command};
                        String[] argumentOut = {argument};
                        // Splits plain text into a command and its argument, so transformMacro can
                        // pass the argument as the suffix.
                        TokenUtils.splitCommand(flushed, commandOut, argumentOut);
                        command = commandOut[0];
                        argument = argumentOut[0];
                    } else {
                        command = flushed;
                    }
                    converted = transformMacro(command, argument);
                } else {
                    converted = transformText(flushed.substring(offset));
                }
                // The pending prefix and the converted leftover go through brace handling and
                // conversion once more.
                transformText(handleGroupBraces(prefix + converted));
            }
        }

        // parse checks this value for \end{document}.
        return line;
    }

    /**
     * Copies every command name now in the map into the prefix trie. It must run again after
     * commands are added so findCommand can see them.
     */
    public void beginGroup() {
        charTree.addPatterns(this.commands.keySet());
    }

    public void setTextFont(String name, EnvironmentHooks hooks) {
        symbolHandlers.put(name, hooks);
    }

    /**
     * Passes the text through the named hook's beginBody, or returns it unchanged when no hook has
     * that name.
     */
    public String registerCommand(String effectiveTokenizer, String result) {
        EnvironmentHooks hooks = this.symbolHandlers.get(effectiveTokenizer);
        if (hooks == null)
        {
            return result;
        }

        return hooks.beginBody(effectiveTokenizer, result);
    }

    /**
     * Passes the text through the named hook's endBody, or returns it unchanged when no hook has
     * that name.
     */
    public String mapCommand(String effectiveTokenizer, String result) {
        EnvironmentHooks hooks = this.symbolHandlers.get(effectiveTokenizer);
        if (hooks == null)
        {
            return result;
        }

        return hooks.endBody(result);
    }

    public String currentText() {
        return this.lineSeparator;
    }

    /**
     * Replaces the stored text rather than adding to it.
     */
    public void appendText(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public TokenCursor getTokenStream() {
        return this.tokens;
    }

    /**
     * setTokens uses this with getTokenStream to swap in a temporary cursor and restore the saved
     * one.
     */
    public void setTokenStream(TokenCursor tokenStream) {
        this.tokens = tokenStream;
    }

    public boolean isEscaped() {
        return this.mathMode;
    }

    /**
     * Turns escaped mode on or off; isEscaped reports it.
     */
    public void setVerbatim(boolean value) {
        this.mathMode = value;
    }

    public boolean isRaw() {
        return this.strictMode;
    }

    /**
     * Writes strictMode, which isRaw reports.
     */
    public void setRaw(boolean value) {
        this.strictMode = value;
    }

    public DateHelper getSpacing() {
        return this.encoding;
    }

    /**
     * Stores the value that getSpacing returns.
     */
    public void setSpacing(DateHelper encoding) {
        this.encoding = encoding;
    }

    public FontLoader getFontStyle() {
        return fontLoader;
    }

}
