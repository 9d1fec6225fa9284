/*
 * Parses a CSS linear-gradient function token into a CssFunction whose arguments are a direction
 * name, an angle, and then the colour stops in order. parseFunction checks the function name, and
 * parseGradientFunction walks the tokens through getPrevious(). It calls parseDirection once, then
 * calls parseColorStop until the tokens run out. Each instance holds its own colour, position and
 * angle parsers, and only their parseTerm is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.css.enums.CornerPosition;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFunction;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssPair;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssException;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public abstract class CssGradientParser extends ValueFunctionParser
{
    /**
     * Only parseTerm is called on these helpers. Their stub classes make every metadata method
     * throw.
     */
    private final ColorStub colorParser = new ColorStub();
    private final PositionStub positionParser = new PositionStub();
    private final AngleStub angleParser = new AngleStub();
    /**
     * The switches depend on positions in this table: index 0 is the one function name accepted,
     * and indices 4 to 7 are left, top, bottom and right.
     */
    private static final KeywordTable directionKeywords = new KeywordTable("linear-gradient",
            "radial-gradient", "repeating-linear-gradient", "repeating-radial-gradient", "left", "top", "bottom",
            "right");

    public CssGradientParser() {
    }

    @Override
    protected CssValue parseFunction(final CssToken token, final StyleResolver element) {
        final String description = StringHelper.normalize(token.getName());
        // The normalized name loses its last character before lookup, so the token name must be
        // exactly one character longer than the function name.
        final String function = StringHelper.substring(description, 0, description.length() - 1);
        // Only index 0 (linear-gradient) is handled; any other name, including the radial and
        // repeating forms, throws.
        switch (CssGradientParser.directionKeywords.indexOf(function)) {
            case 0: {
                return this.parseGradientFunction(function, token, element);
            }
            default: {
                throw CssErrors.unexpectedType(token.getType());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private CssValue parseGradientFunction(final String name, final CssToken token, final StyleResolver element) {
        final CssToken first = token.getContainer();
        // A function with no contained tokens has no stops, so it is rejected straight away.
        if (first == null) {
            throw wrapKeyword(name);
        }
        final List<CssValue> args = new List<CssValue>();
        CssToken printerToken = null;
        // These single-element arrays act as out parameters that parseDirection fills in.
        final Nullable<Integer>[] dir = new Nullable[] { new Nullable<Integer>() };
        final CssFloatLength[] parsed = { null };
        printerToken = this.parseDirection(name, first, element, dir, parsed);
        if (dir[0].getHasValue()) {
            args.addItem(new CssString(EnumFormatter.getName(CornerPosition.class, dir[0].getValue().intValue())));
            args.addItem(parsed[0]);
            // When a direction was found, the walk steps one more token past where parseDirection
            // stopped before colour stops are read.
            if (printerToken != null) {
                printerToken = printerToken.getPrevious();
            }
        }
        else {
            // No direction given: default to 180 degrees
            args.addItem(new CssString(EnumFormatter.getName(CornerPosition.class, 4L)));
            args.addItem(new CssFloatLength(180.0f, (short)11));
        }
        int numberOfStops = 0;
        // A token that is not a colour comes back unchanged with no stop, and the extra step below
        // skips it. Unreadable tokens are therefore passed over one at a time without error.
        while (printerToken != null) {
            final CssPair[] stop = new CssPair[] { null };
            printerToken = this.parseColorStop(name, printerToken, element, stop);
            if (stop[0] != null) {
                args.addItem(stop[0]);
                ++numberOfStops;
            }
            if (printerToken != null) {
                printerToken = printerToken.getPrevious();
            }
        }
        // At least two stops are required; a gradient with a direction and a single colour throws
        // here.
        if (numberOfStops < 2) {
            throw wrapKeyword(name);
        }
        return new CssFunction(name, args.toArray(new CssValue[0]));
    }

    private CssToken parseDirection(final String function, CssToken token, final StyleResolver element, final Nullable<Integer>[] dir, final CssFloatLength[] angle) {
        dir[0] = new Nullable<Integer>();
        angle[0] = null;
        try {
            // An angle term is tried first; any CssException is swallowed, so that the keyword
            // form can be tried next.
            angle[0] = (CssFloatLength)this.angleParser.parseTerm(token, element);
            dir[0] = new Nullable<Integer>(4);
            token = token.getPrevious();
        }
        catch (CssException ex) {}
        // Keyword directions are read only from a token of type 47, split into words on spaces.
        if (angle[0] == null && token.getType() == 47) {
            Nullable<Float> degrees = new Nullable<Float>();
            Nullable<Boolean> b1 = new Nullable<Boolean>();
            Nullable<Boolean> b2 = new Nullable<Boolean>();
            final String[] array;
            final int length = (array = StringHelper.split(token.getText(), new char[] { ' ' }, (short)1)).length;
            int i = 0;
            while (i < length) {
                final String value = array[i];
                // Unknown words are ignored, and a later word overrides an earlier one on the same
                // axis, so "left right" counts as right.
                switch (directionKeywords.indexOf(StringHelper.normalize(value))) {
                    case 4: {
                        b1 = new Nullable<Boolean>(true);
                        break;
                    }
                    case 7: {
                        b1 = new Nullable<Boolean>(false);
                        break;
                    }
                    case 5: {
                        b2 = new Nullable<Boolean>(true);
                        break;
                    }
                    case 6: {
                        b2 = new Nullable<Boolean>(false);
                        break;
                    }
                }
                ++i;
            }
            token = token.getPrevious();
            // Two keywords give a corner code 0-3; one keyword gives an angle (code 4)
            if (b1.getHasValue() && b2.getHasValue()) {
                // The corner codes are: left and top give 0, right and top give 1, left and bottom
                // give 2, and right and bottom give 3. No angle is set for these codes.
                if (((Nullable<Boolean>)b1).getValue() && ((Nullable<Boolean>)b2).getValue()) {
                    dir[0] = new Nullable<Integer>(0);
                }
                else if (!((Nullable<Boolean>)b1).getValue() && ((Nullable<Boolean>)b2).getValue()) {
                    dir[0] = new Nullable<Integer>(1);
                }
                else if (((Nullable<Boolean>)b1).getValue() && !((Nullable<Boolean>)b2).getValue()) {
                    dir[0] = new Nullable<Integer>(2);
                }
                else if (!((Nullable<Boolean>)b1).getValue() && !((Nullable<Boolean>)b2).getValue()) {
                    dir[0] = new Nullable<Integer>(3);
                }
            }
            else if (b1.getHasValue()) {
                // For example, "left" alone gives 270 and "right" alone gives 90. On the other
                // axis, "top" gives 0 and "bottom" gives 180. Each of these gives code 4.
                degrees = new Nullable<Float>(((Nullable<Boolean>)b1).getValue() ? 270.0f : 90.0f);
                dir[0] = new Nullable<Integer>(4);
            }
            else if (b2.getHasValue()) {
                degrees = new Nullable<Float>(((Nullable<Boolean>)b2).getValue() ? 0.0f : 180.0f);
                dir[0] = new Nullable<Integer>(4);
            }
            if (degrees.getHasValue()) {
                angle[0] = new CssFloatLength(degrees.getValue(), (short)11);
            }
        }
        return token;
    }

    private CssToken parseColorStop(final String function, CssToken token, final StyleResolver element, final CssPair[] result) {
        // The result stays null unless a colour is read, which tells the caller that no stop was
        // consumed.
        result[0] = null;
        StringNode color = null;
        StringNode position = null;
        try {
            color = (StringNode)this.colorParser.parseTerm(token, element);
            token = token.getPrevious();
        }
        catch (CssException ex) {
            // Without a colour the token is returned unconsumed.
            return token;
        }
        try {
            if (token != null) {
                // The position is optional. If it fails to parse, the token is not advanced, and
                // the pair holds a null position.
                position = (StringNode)this.positionParser.parseTerm(token, element);
                token = token.getPrevious();
            }
        }
        catch (CssException ex2) {}
        result[0] = CssPair.of(color, position);
        return token;
    }

    /**
     * Only the parseTerm inherited from CssColorParser is used; the overridden metadata methods
     * throw if called.
     */
    private static class ColorStub extends CssColorParser
    {
        @Override
        public String getName() {
            throw new NotImplementedException();
        }

        @Override
        public int getKind() {
            throw new NotImplementedException();
        }

        @Override
        public boolean isTerminal() {
            throw new NotImplementedException();
        }

        @Override
        public CssValue getDefaultValue() {
            throw new NotImplementedException();
        }
    }

    /**
     * Only the parseTerm inherited from NumericValueParser is used; the overridden metadata
     * methods throw if called.
     */
    private static class PositionStub extends NumericValueParser
    {
        @Override
        public String getName() {
            throw new NotImplementedException();
        }

        @Override
        public int getKind() {
            throw new NotImplementedException();
        }

        @Override
        public boolean isTerminal() {
            throw new NotImplementedException();
        }

        @Override
        public CssValue getDefaultValue() {
            throw new NotImplementedException();
        }
    }

    /**
     * Only the parseTerm inherited from UnitValueParser is used; the overridden metadata methods
     * throw if called.
     */
    private static class AngleStub extends UnitValueParser
    {
        @Override
        public String getName() {
            throw new NotImplementedException();
        }

        @Override
        public int getKind() {
            throw new NotImplementedException();
        }

        @Override
        public boolean isTerminal() {
            throw new NotImplementedException();
        }

        @Override
        public CssValue getDefaultValue() {
            throw new NotImplementedException();
        }
    }
}
