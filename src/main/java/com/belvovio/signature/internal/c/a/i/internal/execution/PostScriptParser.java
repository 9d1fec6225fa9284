/*
 * Turns PostScript source text into a list of values: the text is split into tokens, and each
 * token is classified and converted to a string, number, procedure or literal name. parse and
 * parseProcedure call each other, so a procedure's body is parsed the same way and stored as a
 * frozen, flagged PsArray.
 */
package com.belvovio.signature.internal.c.a.i.internal.execution;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.c.a.i.internal.tokens.TokenClassifier;
import com.belvovio.signature.internal.c.a.i.internal.tokens.TokenParser;
import com.belvovio.signature.internal.c.a.i.internal.tokens.TokenType;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class PostScriptParser
{
    private PostScriptParser() {
    }

    public static IGenericEnumerable<Object> parse(final String postScript) {
        if (StringExtensions.isNullOrEmpty(postScript)) {
            throw new ArgumentException("postScript");
        }
        return parseTokens(new PsTokenizer(postScript));
    }

    public static Object parseToken(final String token) {
        if (StringExtensions.isNullOrEmpty(token)) {
            throw new ArgumentException("token");
        }
        // The case numbers are the classifier's token kinds; any other kind throws
        // NotSupportedException naming that kind.
        switch (TokenClassifier.classify(token)) {
            case 0: {
                return TokenParser.parseString(token);
            }
            case 1: {
                return TokenParser.parseReal(token);
            }
            case 2: {
                return TokenParser.parseRadixNumber(token);
            }
            case 3: {
                return parseProcedure(token);
            }
            case 4: {
                return TokenParser.parseLiteralName(token);
            }
            default: {
                throw new NotSupportedException(StringExtensions.format("Token type {0} is not supported", new Object[]{EnumExtensions.toString(TokenType.class, TokenClassifier.classify(token))}));
            }
        }
    }

    private static PsArray parseProcedure(final String procedure) {
        final String dump = StringExtensions.trim(TokenParser.stripDelimiters(procedure));
        // An empty or all-space body is mapped to an empty list here, because parse throws on
        // empty text.
        final IGenericEnumerable<Object> elements = StringExtensions.isNullOrEmpty(dump) ? new List<Object>() : parse(dump);
        final PsArray array = new PsArray(elements);
        // Frozen and flagged are the two properties OperandExecutor checks to decide whether the
        // procedure is handed to the interpreter or collected.
        array.setFrozen(true);
        array.setFlag(true);
        return array;
    }

    private static IGenericEnumerable<Object> parseTokens(final PsTokenizer tokenizer) {
        final List<Object> result = new List<Object>();
        String token;
        // A null from readToken ends the list, and tokens are converted in input order.
        while ((token = tokenizer.readToken()) != null) {
            result.addItem(parseToken(token));
        }
        return result;
    }
}
