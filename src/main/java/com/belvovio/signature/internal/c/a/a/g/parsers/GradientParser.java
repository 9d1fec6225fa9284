package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.external.library.core.html.cssenum.CffEncodingTable;
import com.belvovio.signature.internal.external.library.core.html.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.external.library.core.html.model.ValueElement;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.CssParseException;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssFunction;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.css.value.CssSpaceList;
import com.belvovio.signature.internal.external.library.core.system.collections.generic.ItemArrayList;

/**
 * Abstract class for parsing gradients.
 */
public abstract class GradientParser extends ExtendedStringConverter {
    /**
     * Helper parsers are used only through convert. Their name and location accessors throw.
     */
    private final NoColorParser primaryParser = new NoColorParser();
    private final NoPositionParser secondaryParser = new NoPositionParser();
    private final NoAngleParser directionParser = new NoAngleParser();
    /**
     * Positions matter: index 0 and indices 4 to 7 are read by number below, so reordering changes
     * behavior.
     */
    private static final KeywordTable gradientKeywords = new KeywordTable(
            "linear-gradient",
            "radial-gradient",
            "repeating-linear-gradient",
            "repeating-radial-gradient",
            "left",
            "top",
            "bottom",
            "right"
    );

    /**
     * Converts a gradient function value.
     *
     * @param value   The CSS value.
     * @param context The context.
     * @return The converted gradient.
     */
    @Override
    protected Element2 convertExtended(final TermValue value, final CssContext context) {

        // Lowercased first, so the function name match is case-insensitive.
        final String text = StringUtils.toLower(value.getStringValue());
        // Drops the final character. For example, "linear-gradient(" of length 16 becomes the
        // first 15 characters, "linear-gradient".
        final String functionName = StringUtils.substring(text, 0, text.length() - 1);

        // Only index 0 builds a gradient. Every other lookup result reaches the throw below.
        switch (gradientKeywords.indexOf(functionName)) {
            case 0:
                return buildGradient(functionName, value, context);
        }

        throw CssErrors.unsupportedLexicalUnit(value.getType());

    }

    /**
     * Builds the gradient object from the given terms.
     *
     * @param functionName The textual name of the gradient.
     * @param term        The term to process.
     * @param context      The context.
     * @return The constructed gradient object.
     */
    private Element2 buildGradient(final String functionName, final TermValue term, final CssContext context) {
        // Parsing starts from the previous term of the given value.
        TermValue current = term.getPrevious();

        // With no term to start from there is nothing to parse, so the literal is rejected.
        if (current == null) {
            throw badLiteralError(functionName);
        }

        ItemArrayList components = new ItemArrayList<>();
        int count = 0;
        // Single-element arrays act as out-parameters for parseDirection.
        CffEncodingTable[] directionHolder = {null};
        CssNumeric[] angleHolder = {null};

        current = parseDirection(functionName, current, context, directionHolder, angleHolder);
        CffEncodingTable direction = directionHolder[0];
        CssNumeric angle = angleHolder[0];


        // If there is a direction, then add it first; otherwise add the default direction
        if (direction != null) {
            components.addItem(new CssKeyword(direction.getText()));
            components.addItem(angle);
            // When a direction was found, one more operand is skipped before the color stops.
            current = current != null ? current.getOperand() : null;
        }else {
            // Without a direction, the pair angle keyword plus 180 in unit code 11 is always
            // written first.
            components.addItem(new CssKeyword(CffEncodingTable.angle.getText()));
            components.addItem(new CssNumeric(180f, (short) 11));
        }
        // Parse all following color stops
        while (current != null) {
            // Reset each pass so a stop from an earlier iteration is never added twice.
            CssSpaceList[] stopHolder = {null};

            current = parseColorStop(functionName, current, context, stopHolder);
            CssSpaceList stop = stopHolder[0];

            if (stop != null) {
                components.addItem(stop);
                count++;
            }
            // Always advances, even when no stop was parsed, so a term that is not a color is
            // skipped instead of looping forever.
            if (current != null) {
                current = current.getOperand();
            }
        }
        // If there are not at least 2 color stops then throw an exception
        if (count < 2) {
            // Fewer than two parsed stops, including none at all, rejects the whole gradient.
            throw badLiteralError(functionName);
        }
        // Return the representative function object
        return new CssFunction(functionName, (Element2[]) components.toArray(new Element2[]{}));
    }

    /**
     * Parses the direction operand (if any).
     *
     * @param functionName The name of the function.
     * @param term        The current term to work on.
     * @param context      The context for the operation.
     * @param direction    Where to store the direction.
     * @param angle        Where to store the angle.
     * @return The next term to work on.
     */
    private TermValue parseDirection(final String functionName, final TermValue term, final CssContext context, final CffEncodingTable[] direction, final CssNumeric[] angle) {
        TermValue current = term;
        // Holders are cleared first, so callers see null when nothing matches.
        direction[0] = null;
        angle[0] = null;

        // Try to parse the angle (if any)
        try {
            // A CssParseException from the angle conversion means "not an angle" and is swallowed.
            // Other exceptions propagate.
            angle[0] = (CssNumeric) directionParser.convert(current, context);
            direction[0] = CffEncodingTable.angle;
            current = current.getOperand();
        } catch (final CssParseException ex) {
            // Not an angle - try the side keywords below
        }

        // Either parse the angle broken into separate values,
        if (angle[0] == null && current.getType() == 47) {
            // The angle check comes first, so the type of current is not read after an angle
            // advanced it.
            Float angleValue = null;
            Boolean horizontal = null;
            Boolean vertical = null;
            // The unit text is split on single spaces into side words.
            final String[] corners = StringUtils.split(current.getUnit(), new char[]{' '}, (short) 1);

            for (final String corner : corners) {
                // left and right set horizontal to true and false, and top and bottom set vertical
                // to true and false. Unknown words are ignored, and later words overwrite earlier
                // ones.
                switch (gradientKeywords.indexOf(StringUtils.toLower(corner))) {
                    case 4:
                        horizontal = true;
                        break;
                    case 5:
                        vertical = true;
                        break;
                    case 6:
                        vertical = false;
                        break;
                    case 7:
                        horizontal =false;
                        break;
                }
            }

            // The term is consumed even if none of its words were recognised, leaving the
            // direction null.
            current = current.getOperand();

            // Two sides give a corner. For example, "left top" gives topLeft and "right bottom"
            // gives bottomRight.
            if (horizontal != null && vertical != null) {
                if (horizontal && vertical) {
                    direction[0] = CffEncodingTable.topLeft;
                } else if (!horizontal && vertical) {
                    direction[0] = CffEncodingTable.topRight;
                } else if (horizontal && !vertical) {
                    direction[0] = CffEncodingTable.bottomLeft;
                } else if (!horizontal && !vertical) {
                    direction[0] = CffEncodingTable.bottomRight;
                }
            } else if (horizontal != null) {
                // A horizontal side alone becomes an angle: left gives 270 and right gives 90.
                angleValue = horizontal ? 270f : 90f;
                direction[0] = CffEncodingTable.angle;
            } else if (vertical != null) {
                // A vertical side alone becomes an angle: top gives 0 and bottom gives 180.
                angleValue = vertical ? 0f : 180f;
                direction[0] = CffEncodingTable.angle;
            }

            if (angleValue != null) {
                angle[0] = new CssNumeric(angleValue, (short) 11);
            }
        }

        return current;
    }

    /**
     * Parses a color stop.
     *
     * @param functionName The name of the function.
     * @param term        The current term to work on.
     * @param context      The context for the operation.
     * @param stop         Where to store the color stop.
     * @return The next term to work on.
     */
    private TermValue parseColorStop(final String functionName, final TermValue term, final CssContext context, final CssSpaceList[] stop) {
        TermValue current = term;
        // Cleared so a failed parse leaves null in the holder.
        stop[0] = null;
        ValueElement item2 = null;
        ValueElement item1;

        // The color is mandatory. If it fails, the term is returned unconsumed and no stop is
        // built.
        try {
            // Parse the mandatory color (first)
            item1 = (ValueElement) primaryParser.convert(current, context);
            // The position is optional. If it fails, the position stays null and that term is left
            // for the next stop.
            current = current.getOperand();
        } catch (final CssParseException ex) {
            // Invalid properties or no more properties to consider
            return current;
        }
        try {
            if (current != null) {
                // Parse the color's position - if any
                item2 = (ValueElement) secondaryParser.convert(current, context);
                current = current.getOperand();
            }
        } catch (final CssParseException ex) {
            // No position given
        }
        // Build the color stop from the given values
        stop[0] = CssSpaceList.of(item1, item2);

        // Points past the color and, when present, past its position.
        return current;
    }

    /**
     * Used only for convert. Asking for its name or location throws.
     */
    private static class NoPositionParser extends PrimitiveConverter {
        @Override
        public String getName() {
            throw new NotSupportedException2();
        }

        @Override
        public CssPropertyName getLocation() {
            throw new NotSupportedException2();
        }
    }

    private static class NoColorParser extends CssColorParser {
        @Override
        public String getName() {
            throw new NotSupportedException2();
        }

        @Override
        public CssPropertyName getLocation() {
            throw new NotSupportedException2();
        }
    }

    private static class NoAngleParser extends AngleParser {
        @Override
        public String getName() {
            throw new NotSupportedException2();
        }

        @Override
        public CssPropertyName getLocation() {
            throw new NotSupportedException2();
        }
    }
}
