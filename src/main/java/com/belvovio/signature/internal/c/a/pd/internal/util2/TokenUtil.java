package com.belvovio.signature.internal.c.a.pd.internal.util2;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Tokens;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Utility class for token streams.
 */
public class TokenUtil {
    
    /**
     * Checks if the token is an end token.
     */
    public static boolean isEnd(HashToken token) {
        // EOF counts as an end, so loops waiting for an end also stop when the stream runs out.
        return token == BasicToken.EOF ||
               token.getType() == 2;
    }
    
    /**
     * Checks if the token has depth greater than the specified value.
     */
    public static boolean isDepthAbove(HashToken token, int depth) {
        // The cast throws ClassCastException unless the token is a WhitespaceToken. The comparison
        // is strict, so a width equal to depth returns false.
        Tokens.WhitespaceToken ws = (Tokens.WhitespaceToken) token;
        return ws.getWidth() > depth;
    }
    
    /**
     * Checks if the token is a start token.
     */
    public static boolean isStart(HashToken token) {
        return token.getType() == 1;
    }
    
    /**
     * Checks if the token is a boundary (start, end, or EOF).
     */
    public static boolean isBoundary(HashToken token) {
        // Same set as isStart or isEnd combined.
        return token.getType() == 1 ||
               token.getType() == 2 ||
               token == BasicToken.EOF;
    }
    
    /**
     * Checks if the token is a text token with the given string value.
     */
    public static boolean isTextEqual(HashToken token, String text) {
        // The type check runs first, so text is only compared for type-4 tokens.
        return token.getType() == 4 &&
               StringHelper.equal(token.getText(), text);
    }
    
    /**
     * Checks if the token is a text token starting with the given character.
     */
    public static boolean startsWithChar(HashToken token, char startChar) {
        // Relies on type-4 tokens carrying at least one character, because charAt(0) on an empty
        // text throws.
        return token.getType() == 4 &&
               token.getText().charAt(0) == startChar;
    }
    
    /**
     * Checks if the next token is a start token and skips it.
     */
    public static void skipStart(TokenStream stream) {
        // Only a start token is consumed. Any other token is left for the caller.
        if (isStart(stream.peek())) {
            stream.next();
        }
    }
    
    /**
     * Moves to the next token, then skips it if it is a start token.
     */
    public static HashToken nextSkippingStart(TokenStream stream) {
        // At most one start token is skipped. If two starts come in a row, the second is returned.
        HashToken token = stream.next();
        if (isStart(token)) {
            token = stream.next();
        }
        return token;
    }
    
    /**
     * Consumes tokens until an end and stop.
     */
    public static void skipToEnd(TokenStream stream) {
        // The end token itself is consumed as well.
        HashToken next;
        do {
            next = stream.next();
        } while (!isEnd(next));
    }
    
    /**
     * Checks how many times a token is repeated, starting with current token.
     */
    public static int countRepeats(TokenStream stream) {
        // The current token counts as the first occurrence, so the result is never below 1.
        int repeats = 1;
        HashToken current = stream.current();
        HashToken next = stream.peek();
        
        // Both type and text must match. For example, current "*" followed by "*", "*", "x"
        // returns 3 and leaves "x" unconsumed.
        while (next.getType() == current.getType() && 
               StringHelper.equal(next.getText(), current.getText())) {
            stream.next();
            repeats++;
            next = stream.peek();
        }
        
        return repeats;
    }
}
