/*
 * Defines the token kinds produced while scanning text: a byte code for each kind, static
 * factories that build each kind with no origin, and subclasses that carry extra state. Whitespace
 * tokens compute their visual width with tab stops every four columns, minus any adjustment
 * callers record. String tokens carry a quoted flag and a value, and named tokens carry content;
 * all of these are set after creation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.codec.core.pd.internal.lexer.TokenOrigin;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ResourceTypes;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

public class Token extends BasicToken
{
    /**
     * Type codes passed to BasicToken; NamedToken is the type that uses NAMED.
     */
    public static final byte WHITESPACE = 1;
    public static final byte NEWLINE = 2;
    public static final byte STRING = 3;
    public static final byte PUNCTUATION = 4;
    public static final byte ENTITY = 5;
    public static final byte NAMED = 6;

    /**
     * Private, so tokens are created only through the static factories or the nested subclasses.
     */
    private Token(short type, String text, int line, int column, 
    	      int start, int end, TokenOrigin origin) {
        super(type, text, line, column, start, end, origin);
	}

	/**
	 * Returns the subtype, so callers reach getWidth and adjustWidth without a cast.
	 */
	public static WhitespaceToken whitespace(String text, int line, int column, int start, int end) {
		return new WhitespaceToken(text, line, column, start, end, null);
    }

	public static Token newline(String text, int line, int column, int start, int end) {
		return new Token(Token.NEWLINE, text, line, column, start, end, null);
    }

	/**
	 * Built as a StringToken but typed as Token, so callers must cast to reach the quoted flag and
	 * the value.
	 */
	public static Token string(String text, int line, int column, int start, int end) {
		return new StringToken(text, line, column, start, end, null);
    }

	public static Token punctuation(String text, int line, int column, int start, int end) {
		return new Token(Token.PUNCTUATION, text, line, column, start, end, null);
    }

	public static NamedToken named(String text, int line, int column, int start, int end) {
		return new NamedToken(text, line, column, start, end , null);
    }

	public static Token entity(String text, int line, int column, int start, int end) {
		return new Token(Token.ENTITY, text, line, column, start, end, null);
    }

    /// <summary>
    /// Tests whether the text of the token is composed of whitespace.
    /// </summary>
    public final boolean isWhitespaceText()
    {
        // Empty text counts as whitespace, because the loop never runs.
        for (int i = 0; i < getText().length(); i++)
        {
            if (!ResourceTypes.isWhiteSpace(getText().charAt(i)))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString()
    {
            String typeText = StringHelper.Empty;
            // NAMED has no case here, so named tokens print with an empty type label.
            switch (getType())
            {
                case WHITESPACE:
                    typeText = "whitespace-token";
                    break;
                case NEWLINE:
                    typeText = "newline-token";
                    break;
                case STRING:
                    typeText = "string-token";
                    break;
                case PUNCTUATION:
                    typeText = "punctuation-token";
                    break;
                case ENTITY:
                    typeText = "entity-token";
                    break;
            }

            String text = getText();
            if (text == null)
            {
                text = "<no text>";
            }

            return StringHelper.concat(new String[] { "<", typeText, ", ", IntParser.toString(getLine()), ", ", IntParser.toString(getColumn()), ">", text });
       
    }

    public static class WhitespaceToken extends Token
    {
	      /**
	       * Columns subtracted from the computed width; only adjustWidth changes it, by adding to
	       * it.
	       */
	      private int tabAdjust;

	      public WhitespaceToken(String text, int line, int column, int start, int end, TokenOrigin origin) {
	          super(Token.WHITESPACE, text, line, column, start, end, origin);
	        }

        /// <summary>
        /// Gets the actual width of the text, allowing for tab stops.
        /// </summary>
        public final int getWidth()
        {
            int w = 0;
            for (int i = 0; i < getText().length(); i++)
            {
                if ('\t' == getText().charAt(i))
                {
                    // Advances to the next stop at a multiple of four, counting from the token's
                    // 1-based column. At column 3, the text ' \t' gives 1 for the space and
                    // 4-(1+2)%4 = 1 for the tab, for a width of 2.
                    w += 4 - (w + getColumn() - 1) % 4;
                }
                else
                {
                    w++;
                }
            }

            return w - tabAdjust;
        }

        /**
         * Adds up across calls; a negative count widens the token.
         */
        public final void adjustWidth(int count)
        {
            tabAdjust += count;
        }
    }

    public static class StringToken extends Token
    {
        private boolean quoted;
        private String value;

        /**
         * The quoted flag starts false and the value null until their setters run.
         */
        public StringToken(String text, int line, int column, int start, int end, TokenOrigin origin) {
            super(Token.STRING, text, line, column, start, end, origin);
        }

        public final boolean isQuoted()
        {
            return quoted;
        }

        public final void setQuoted(boolean value)
        {
            quoted = value;
        }

        public final String getValue()
        {
            return value;
        }
        
        public final void setValue(String value_)
        {
            value = value_;
        }
    }

    public static class NamedToken extends Token
    {
        private String content;

        public NamedToken(String text, int line, int column, int start, int end, TokenOrigin origin) {
            super(Token.NAMED, text, line, column, start, end, origin);
        }

        public final String getContent()
        {
            return content;
        }

        public final void setContent(String value)
        {
            content = value;
        }
    }
}
