/*
 * Represents one scanned token: its type, line and column, start and stop indices, text and
 * producing rule, plus a shared end-of-input marker. Only the stop index and text can change after
 * construction. The constructors chain from the full protected one down to the type-only private
 * one, which only the nested end marker calls directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ShortParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class BasicToken implements HashToken {
    public static final short EOF_TYPE = -1;
    /**
     * A single shared instance, so callers test for end of input by reference, as TokenIterator
     * and TokenSequence do.
     */
    public final static HashToken EOF = new EofToken();
    
    private short type;
    private int line;
    private int column;
    private int startIndex;
    private int stopIndex;
    private String text;
    private TokenRule rule;
    
    /**
     * Private, so only code inside this class, including the nested EofToken, can build a token
     * from a type alone.
     */
    private BasicToken(short type) {
        setType(type);
    }
    
    private BasicToken(short type, String text){
        this(type);
        setText(text);
    }
    
    /**
     * The only constructor open to subclasses; it sets every field through the setters.
     */
    protected BasicToken(short type, String text, int line, int column, int startIndex, int stopIndex, TokenRule rule){
        this(type, text);
        
        setLine(line);
        setColumn(column);
        setStartIndex(startIndex);
        setStopIndex(stopIndex);
        setRule(rule);
    }

    @Override
    public short getType() {
        return type;
    }

    private void setType(short value) {
        this.type = value;
    }

    @Override
    public int getLine() {
        return line;
    }

    private void setLine(int value) {
        this.line = value;
    }

    @Override
    public int getColumn() {
        return column;
    }

    private void setColumn(int value) {
        this.column = value;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    private void setStartIndex(int value) {
        this.startIndex = value;
    }

    @Override
    public int getStopIndex() {
        return stopIndex;
    }

    /**
     * Public, unlike the other setters, so a token's extent and text can be adjusted after it is
     * created.
     */
    public void setStopIndex(int value) {
        this.stopIndex = value;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    @Override
    public TokenRule getRule() {
        return rule;
    }

    private void setRule(TokenRule value) {
        this.rule = value;
    }
    
    @Override
    public String toString(){
        String text = getText();
        // Keeps the output readable for tokens built without text, such as the EOF marker.
        if (text == null) {
            text = "<no text>";
        }

        return StringHelper.concat(new String[]{"<", 
                ShortParser.toString(getType()), 
                ", ", 
                IntParser.toString(getLine()), 
                ", ", IntParser.toString(getColumn()),
                ">",
                text});        
    }
    
    private static class EofToken extends BasicToken {

        public EofToken() {
            // Type -1 with no text, zero position and no rule.
            super(EOF_TYPE);
        }

        @Override
        public String toString() {
            return "<EOF>";
        }
    }

}
