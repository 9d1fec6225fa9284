package com.belvovio.signature.internal.core.api.slides.internal.css;

import com.belvovio.signature.internal.core.api.slides.internal.formatting.FormatProviders;
import com.belvovio.signature.internal.core.api.slides.internal.parsing.CharReader;
import com.belvovio.signature.internal.core.api.slides.internal.parsing.TokenReader;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchEvaluator;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.core.api.slides.internal.tokens.CssCallback;
import com.belvovio.signature.internal.core.api.slides.internal.tokens.CssToken;
import com.belvovio.signature.internal.core.api.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

/**
 * CSS identifier.
 * 
 */
public class CssIdentifier extends CssToken
{
    /**
     * Matches a backslash, one to six hex digits or line-break characters, and any whitespace
     * after them, so "\41 b" becomes "Ab" with the separating space consumed.
     */
    private static final PatternCompiler ESCAPE_PATTERN = new PatternCompiler("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");
    /**
     * Cached result of getUnescaped; stays null until it is computed from non-null text.
     */
    private String unescaped;
    private Characters.CharacterToken chars;
    
    /**
     * Initializes a new instance of the {@link CssIdentifier} class.
     * 
     * @param cssCallback The CSS callback.
     * @param beginLine The begin line.
     * @param beginColumn The begin column.
     * @param endLine The end line.
     * @param endColumn The end column.
     */
    public CssIdentifier(
        CssCallback cssCallback, 
        int beginLine, 
        int beginColumn, 
        int endLine, 
        int endColumn)
    {
        super(cssCallback, beginLine, beginColumn, endLine, endColumn);
    }
    
    /**
     * Initializes a new instance of the {@link CssIdentifier} class.
     * 
     * @param tokenType Type of the token.
     * @param value The value.
     */
    public CssIdentifier(int tokenType, Characters.CharacterToken value)
    {
        super(tokenType);
        this.chars = new Characters.CharacterToken(value);
    }
    
    /**
     * Initializes a new instance of the {@link CssIdentifier} class.
     * 
     * @param tokenType Type of the token.
     * @param value The value.
     * @param beginLine The begin line.
     * @param beginColumn The begin column.
     */
    public CssIdentifier(int tokenType, Characters.CharacterToken value, int beginLine, int beginColumn)
    {
        super(tokenType);
        this.chars = new Characters.CharacterToken(value);
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
    }
    
    /**
     * Sets the chars.
     * 
     * @param value The value.
     * @return Identifier.
     */
    public final CssIdentifier setChars(Characters.CharacterToken value) 
    {
        // Stores the given object itself, whereas the constructors wrap it in a new
        // CharacterToken.
        this.chars = value;
        return this;
    }

    /**
     * Gets the chars.
     * 
     * @return Chars.
     */
    public final Characters.CharacterToken getChars()
    {
        return this.chars;
    }
    
    /**
     * Returns the left value.
     * 
     * @param token The token.
     * @return String.
     */
    public static String leftValue(CharReader token)
    {
        // Drops the first unescaped character, e.g. "#main" gives "main". The reader must be a
        // TokenReader whose current token is a CssIdentifier, or the casts throw.
        return StringHelper.substring(((CssIdentifier)((TokenReader)token).getCurrentToken()).getUnescaped(), 1);
    }
    
    /**
     * Returns the right value.
     * 
     * @param token The token.
     * @return String.
     */
    public static String rightValue(CharReader token)
    {
        // Same as leftValue: the first unescaped character is dropped.
        return StringHelper.substring(((CssIdentifier)((TokenReader)token).getCurrentToken()).getUnescaped(), 1);
    }
    
    /**
     * Returns the raw value.
     * 
     * @param token The token.
     * @return String.
     */
    public static String rawValue(CharReader token)
    {
        return ((CssIdentifier)((TokenReader)token).getCurrentToken()).getUnescaped();
    }
    
    /**
     * Gets the unescaped text.
     * 
     * @return Unescaped text.
     */
    public final String getUnescaped()
    {
        // Computed once and cached. While the text is null, nothing is cached and null is
        // returned.
        if (unescaped == null && getText() != null)
        {
            String tempString = getText();
            if (StringHelper.indexOf(tempString, '\\') != -1)
            {
                tempString = ESCAPE_PATTERN.replace(tempString, new MatchEvaluator() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Css.Grammar.CSSToken.ReplaceEscapedIdentifiers(System.Text.RegularExpressions.Match)";
                    }

                    @Override
                    public String evaluate(Match2 match) {
                        return decodeEscape(match);
                    }
                });
            }
            // Backslashes left after hex decoding are dropped and the character they escaped is
            // kept, e.g. "a\-b" becomes "a-b".
            if (StringHelper.indexOf(tempString, '\\') != -1)
            {
                tempString = StringHelper.replace(tempString, "\\", StringHelper.Empty);
            }

            unescaped = tempString;
        }

        return unescaped;
    }

    // Turns a hexadecimal escape (backslash followed by hex digits) into its character.
    private static String decodeEscape(Match2 m)
    {
        int charCode = 0;
        int[] parsed = { 0 };

        // Parses the match without its leading backslash.
        boolean success = 
            Int32Helper.tryParse(StringHelper.substring(m.getValue(), 1), 515, FormatProviders.defaultProvider, parsed);

        charCode = parsed[0];

        // A failed parse removes the whole escape. The char cast keeps only the low 16 bits, so
        // six-digit values above FFFF are truncated.
        if (success)
        {
            return StringHelper.newString((char)charCode, 1);
        } 
        else
        {
            return StringHelper.Empty;
        }
    }
    
    /**
     * Returns a {@link String} that represents this instance.
     * 
     * @return  A {@link String} that represents this instance.
     */
    @Override
    public String toString() 
    {
        TextBuilder2 r = new TextBuilder2();
        // Renders the characters between slashes, followed by the base token's text.
        r.append("/").append(chars).append("/").append(super.toString());
        return r.toString();
    }
}
