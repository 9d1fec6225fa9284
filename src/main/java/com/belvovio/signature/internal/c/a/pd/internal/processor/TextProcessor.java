package com.belvovio.signature.internal.c.a.pd.internal.processor;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontStyle;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tex.TexFormat;
import com.belvovio.signature.internal.c.a.pd.internal.tex.TexStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.latex.parser.TokenCursor;

import java.util.List;

/**
 * Text state and operations driven by environment hooks, event routers and readers while TeX input
 * is converted.
 */
public interface TextProcessor {
    /// <summary>
    /// Accent variant.
    /// </summary>
    enum Accent {
        /// <summary>
        /// Grave accent
        /// </summary>
        Grave("\\`", "\u02cb", false),
        /// <summary>
        /// Acute accent
        /// </summary>
        Acute("\\'", "\u02ca", false),
        /// <summary>
        /// Umlaut or dieresis
        /// </summary>
        Umlaut("\\\"", "\u00a8", false),
        /// <summary>
        /// Circumflex
        /// </summary>
        Circumflex("\\^", "\u02c6", false),
        /// <summary>
        /// Tilde
        /// </summary>
        Tilde("\\~", "\u0303", false),
        /// <summary>
        /// Macron (overbar)
        /// </summary>
        Macron("\\=", "\u02c9", false),
        /// <summary>
        /// Over dot
        /// </summary>
        Dot("\\.", "\u02d9", false),
        /// <summary>
        /// Check (caron, hacek)
        /// </summary>
        Check("\\v", "\u02c7", true),
        /// <summary>
        /// Under dot
        /// </summary>
        UnderDot("\\d", "\u0323", true),
        /// <summary>
        /// Under bar
        /// </summary>
        UnderBar("\\b", "\u02cd", true),
        /// <summary>
        /// Degree (Ring above)
        /// </summary>
        Degree("\\r", "\u02da", true),
        /// <summary>
        /// Long Hungarian umlaut
        /// </summary>
        LongHungarianUmlaut("\\H", "\u02dd", true),
        /// <summary>
        /// Cedilla
        /// </summary>
        Cedilla("\\c", "\u00b8", true),
        /// <summary>
        /// Tie
        /// </summary>
        Tie("\\t", "\u2040", true);
        /**
         * Public and also returned by getTexForm; both give the same string.
         */
        public final String texForm;

        private final boolean combining;
        private final String unicodeForm;

        private Accent(String texForm, String unicodeForm, boolean combining) {
            this.texForm = texForm;
            this.unicodeForm = unicodeForm;
            this.combining = combining;
        }

        /// <summary>
        /// TeX form
        /// </summary>
        public String getTexForm() {
            return texForm;
        }

        /// <summary>
        /// Unicode form
        /// </summary>
        public String getUnicodeForm() {
            return this.unicodeForm;
        }

        public boolean isCombining() {
            return combining;
        }

    }

    /// <summary>
    /// Current line spacing.
    /// </summary>
    public enum LineSpacing {
        /**
         * Each spacing option carries the TeX command that selects it.
         */
        DoubleSpace("\\doublespace"), OneHalfSpace("\\onehalfspace"), SingleSpace("\\singlespace");
        private final String command;

        private LineSpacing(String command) {
            this.command = command;
        }

        public String getCommand() {
            return command;
        }
    }

    /// <summary>
    /// Tokenizes the list of strings into the list of tokens.
    /// </summary>
    /// <param name="strings">Strings to parse into tokens.</param>
    /// <param name="delimiter">The delimiter used to separate words in string.</param>
    /// <returns>The list of string tokens.</returns>
    List<String> tokenizeArgs(String[] strings, TextLayoutUtils.Delimiter delimiter);

    /// <summary>
    /// Tokenizes the list of strings into the list of tokens.
    /// </summary>
    /// <param name="strings">The strings.</param>
    /// <returns>The list of string tokens.</returns>
    List<String> tokenize(String[] strings);

    void setTokens(List<String> tokens);

    String transformMacro(String macro, String argument);

    /// <summary>
    /// Transforms the string
    /// </summary>
    /// <param name="line">The line to transform.</param>
    /// <returns>Returns the transformed string.</returns>
    String transformText(String line);

    void beginGroup();


    /// <summary>
    /// Adds the command builder to the specified command with specified name.
    /// </summary>
    /// <param name="name">The name of the command or environment.</param>
    /// <param name="hooks">The hooks that should be called on executing of command or environment.</param>
    void registerCommand(String name, EnvironmentHooks hooks);


    String mapCommand(String text, String sym);

    String mapArgument(String text, String sym);

    /**
     * CommentNode checks whether this text ends with '\n' before deciding to restore a line break.
     */
    String currentText();

    void appendText(String value);

    /**
     * TokenCursor copies share one token list, so a cursor set here can alias another cursor's
     * list.
     */
    TokenCursor getTokenStream();

    void setTokenStream(TokenCursor value);

    boolean isInGroup();

    /// <summary>
    /// Sets a value indicating that next space elements should be ignored.
    /// </summary>
    void setSkipSpace(boolean value);

    /**
     * EventRouter calls this with false each time it closes a pair.
     */
    void setUnderline(boolean value);

    boolean isBold();

    void setBold(boolean value);

    void setItalic(boolean value);

    void setSmallCaps(boolean value);

    void applyStyle(TexStyle value);


    void setVerbatim(boolean value);

    boolean isEscaped();

    void setRaw(boolean value);

    boolean isRaw();

    void flushBuffer();

    List<Element2> getAtoms();

    void addAtom(Element2 value);


    String getLabel();

    TexFormat getFormat();

    void setArguments(String text, List<String> arguments);

    DateHelper getSpacing();

    void setSpacing(DateHelper value);

    FontStyle getFontStyle();
}
