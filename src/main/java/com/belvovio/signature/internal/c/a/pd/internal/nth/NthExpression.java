package com.belvovio.signature.internal.c.a.pd.internal.nth;

import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Tuple;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Tuples;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a "nth" expression.
 */
public class NthExpression {
    /**
     * First is the step and second the offset; a number i matches when i = step*k + offset for
     * some whole k >= 0.
     */
    private Tuple<Integer, Integer> pair;

    /**
     * Creates a new instance.
     *
     * @param tuple The step and offset of the expression.
     */
    private NthExpression(Tuple<Integer, Integer> tuple) {
        pair = tuple;
    }

    /**
     * Parses the input for a matching "nth" pair.
     * Token types: 5 delimiter, 10 number, 11 dimension, 14 identifier.
     *
     * @param input The tokens to parse.
     * @return The pair (if any) that was found.
     */
    public static NthExpression parse(TokenSource input) {
        HashToken token = input.nextToken();

        // A lone integer means step 0 with the value as offset, and nothing may follow it.
        if (token.getType() == 10 && ((CssToken.NumericToken) token).getNumberType() == 3) {
            if (input.peekToken() != BasicToken.EOF)
                return null;

            return new NthExpression(Tuples.of(Integer.valueOf(0),
                    Integer.valueOf(TypeConverter.castToInt(((CssToken.NumericToken) token).getValue(), 15))));
        }

        if (token.getType() == 14) {
            // "odd" is stored as (2, 1) and "even" as (2, 0).
            if (StringHelper.equals("odd", token.getText(), (short) 5))
                return new NthExpression(Tuples.of(Integer.valueOf(2), Integer.valueOf(1)));

            if (StringHelper.equals("even", token.getText(), (short) 5))
                return new NthExpression(Tuples.of(Integer.valueOf(2), Integer.valueOf(0)));
        }

        Pair<Integer, Integer> result = new Pair<Integer, Integer>(0, 0);
        String text = StringHelper.Empty;

        // A "+" delimiter followed by an identifier gives step 1, and the identifier
        // text is checked below.
        if (token.getType() == 5 && "+".equals(token.getText()) &&
                input.peekToken().getType() == 14) {
            result.setFirst(1);
            text = input.nextToken().getText();
        } else if (token.getType() == 11 &&
                ((CssToken.NumericToken) token).getNumberType() == 3) {
            // A dimension such as "3n" or "3n-2" supplies the step as its number and the rest as
            // its unit.
            result.setFirst(TypeConverter.castToInt(((CssToken.NumericToken) token).getValue(), 15));
            text = ((CssToken.DimensionToken) token).getUnit();
        } else if (token.getType() == 14) {
            // An identifier starting with '-', such as "-n+2", means step -1.
            if (token.getText().charAt(0) == '-') {
                result.setFirst(-1);
                text = StringHelper.substring(token.getText(), 1);
            } else {
                result.setFirst(1);
                text = token.getText();
            }
        }

        input.skipWhitespace();

        // If no branch above matched, text is still empty and the input is rejected here.
        if (StringHelper.isNullOrEmpty(text) || (text.charAt(0) != 'n' && text.charAt(0) != 'N'))
            return null;

        // After the 'n' only a '-' may follow inside the same token, so "n5" is rejected.
        if (text.length() > 1 && text.charAt(1) != '-')
            return null;

        // The offset is inside the token: "3n-2" parses "-2" from index 1, giving (3, -2).
        if (text.length() > 2) {
            int[] temp = new int[]{0};
            boolean success = IntParser.tryParse(StringHelper.substring(text, 1), temp);
            int secondValue = temp[0];
            if (success) {
                result.setSecond(secondValue);
                return new NthExpression(result.toTuple());
            }

            return null;
        }

        // A bare "n" has no sign yet (0); "n-" means the offset comes as a separate unsigned
        // number to negate.
        int sign = text.length() == 1 ? 0 : -1;

        // The sign is taken from the first character of the delimiter token, which is consumed;
        // anything other than '+' or '-' rejects.
        if (sign == 0 && input.peekToken().getType() == 5) {
            char ch0 = input.nextToken().getText().charAt(0);

            if (ch0 == '+')
                sign = 1;
            else if (ch0 == '-')
                sign = -1;
            else
                return null;

            input.skipWhitespace();
        }

        // With no sign and no number following, the offset is 0, so "2n" gives (2, 0).
        if (sign == 0 && input.peekToken().getType() != 10) {
            result.setSecond(0);
            return new NthExpression(result.toTuple());
        }

        token = input.nextToken();

        if (token.getType() == 10 && (((CssToken.NumericToken) token).getNumberType() & 0xff) == 3) {
            // The number must carry its own sign exactly when no sign was seen earlier: "2n +3"
            // passes, but "2n- -3" and "2n 3" fail.
            if ((token.getText().charAt(0) != '-' && token.getText().charAt(0) != '+') == (sign == 0)) {
                return null;
            }

            result.setSecond(TypeConverter.castToInt(((CssToken.NumericToken) token).getValue(), 15));

            if (sign == -1)
                result.setSecond(-result.getSecond());

            // The expression must use up all of the input.
            if (input.peekToken() != BasicToken.EOF)
                return null;

            return new NthExpression(result.toTuple());
        }

        return null;
    }

    /**
     * Formats the expression to its text representation.
     *
     * @return The text representation.
     */
    public String format() {
        TextBuilder2 sb = new TextBuilder2();

        // A zero step or a zero offset is left out, and a positive offset gets an explicit '+', so
        // (2, 1) gives "2n+1" and (0, 5) gives "+5".
        if (pair.getFirst() != 0)
            sb.appendFormat("{0}n", new Object[]{pair.getFirst()});

        if (pair.getSecond() != 0) {
            if (pair.getSecond() > 0)
                sb.appendFormat("+{0}", new Object[]{pair.getSecond()});
            else
                sb.appendFormat("{0}", new Object[]{pair.getSecond()});
        }

        return sb.toString();
    }

    /**
     * Checks if the given number matches the expression.
     *
     * @param i The number to check.
     * @return True if the number matches the expression, otherwise false.
     */
    public boolean matches(int i) {
        // With step 0, only the offset itself matches.
        if (pair.getFirst() == 0)
            return (i == pair.getSecond());

        // k = (i - offset) / step must be a non-negative whole number: for 2n+1, i=7 gives 3
        // (match) and i=4 gives 1.5 (no match); for step -1 with offset 3, i=2 gives 1 and i=4
        // gives -1.
        float diff = (float) (i - pair.getSecond()) / pair.getFirst();

        if (diff < 0)
            return false;

        return diff - TypeConverter.castToInt(Float.valueOf(diff), 13) == 0f;
    }

}
