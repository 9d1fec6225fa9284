/*
 * Builds an expression tree from a Tokenizer by recursive descent, with one method per precedence
 * level: parseComparison calls parseAddSub, which calls parseMulDiv, then parseConcat, parsePower,
 * parsePrefix, parseReference and finally parsePrimary. Each binary level folds repeated operators
 * to the left. The tokenizer is shared state: each method reads the current token kind and
 * advances past what it consumes. Failures return null and leave a message in errorMessage, while
 * an unknown name becomes a ThrowingValue that stops operator parsing at every level. Every
 * reference parsed is also appended to cellRanges.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Parses a formula expression and creates an abstract syntax tree.
 */
class FormulaParser
{
    private final Tokenizer tokenizer;

    /**
     * Row of the formula's own cell; it is passed to CellReferenceParser, together with
     * columnIndex, only when referenceStyle is 0.
     */
    private final int rowIndex;

    private final int columnIndex;

    /**
     * 0 selects CellReferenceParser with the current position; any other value selects
     * CellReferenceParser2, which gets no position.
     */
    private final int referenceStyle;

    /**
     * Null when the four-argument constructor is used; passed on to every reference helper except
     * parseCellReference.
     */
    private String sheetName;

    /**
     * Receives every reference built during parsing in parse order, including both ends of a range
     * and then the range itself.
     */
    private final IGenericList<ShapeContext2> cellRanges;

    /**
     * Set by the step that fails; a successful parse writes nothing here.
     */
    private String errorMessage;

    public final String getErrorMessage()
    {
        return errorMessage;
    }

    private void setErrorMessage( String value )
    {
        errorMessage = value;
    }

    public final IGenericList<ShapeContext2> getCellRanges()
    {
        return cellRanges;
    }

    public FormulaParser( Tokenizer tokenizer, int rowIndex, int columnIndex, int referenceStyle )
    {
        this.tokenizer = tokenizer;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.referenceStyle = referenceStyle;
        this.cellRanges = new List<ShapeContext2>();
    }

    public FormulaParser( Tokenizer tokenizer, int rowIndex, int columnIndex, int referenceStyle,
                          String sheetName )
    {
        this( tokenizer, rowIndex, columnIndex, referenceStyle );
        this.sheetName = sheetName;
    }

    /**
     * Expects the tokenizer to sit before the first token, since this first advance reads it.
     * Returns null with errorMessage set when parsing fails or input is left over after the
     * expression.
     */
    public final TextProvider parse()
    {
        // Initialize the state by reading the first token, then parse the expression
        tokenizer.advance();
        TextProvider result = parseComparison();
        if ( result == null )
        {
            return null;
        }

        // token kind 0 is the end of the expression
        if ( tokenizer.getTokenKind() != 0 )
        {
            // Example: for an unknown name followed by a kind-6 token, parseName yields a
            // ThrowingValue, every level returns it without reading the operator, and this check
            // then fails on the leftover kind-6 token.
            setErrorMessage( StringHelper.format(
                "An unexpected token '{0}' is encountered at position {1}.", new Object[]{ tokenizer.getTokenText(),
                tokenizer.getTokenPosition() } ) );
            return null;
        }

        return result;
    }

    private TextProvider parseComparison()
    {
        TextProvider left = parseAddSub();
        if ( left == null )
        {
            return null;
        }
        // A ThrowingValue operand is returned at once, so no comparison operator after it is
        // consumed.
        if ( TypeHelper.isInstanceOf( left, ThrowingValue.class ) )
        {
            return left;
        }

        while ( true )
        {
            // comparison operator tokens
            int op;
            // Token kinds 13 to 18 map to comparison codes 0 to 5; any other kind ends the loop
            // and leaves the token for the caller.
            switch ( tokenizer.getTokenKind() )
            {
                case 13:
                    op = 0;
                    break;
                case 14:
                    op = 1;
                    break;
                case 15:
                    op = 2;
                    break;
                case 16:
                    op = 3;
                    break;
                case 17:
                    op = 4;
                    break;
                case 18:
                    op = 5;
                    break;
                default:
                    return left;
            }

            tokenizer.advance();
            TextProvider right = parseAddSub();
            if ( right == null )
            {
                return null;
            }

            // Folds to the left: for operands a, b and c joined by kinds 13 and 14 the tree is
            // ComparisonExpression(1, ComparisonExpression(0, a, b), c).
            left = new ComparisonExpression( op, left, right );
        }
    }

    private TextProvider parseAddSub()
    {
        TextProvider left = parseMulDiv();
        if ( left == null )
        {
            return null;
        }
        if ( TypeHelper.isInstanceOf( left, ThrowingValue.class ) )
        {
            return left;
        }

        // Kind 6 gives operator code 0 and kind 7 gives code 1, each folded to the left. Trace:
        // kinds 3,6,3,8,3,0 give BinaryOperatorNode(0, n1, BinaryOperatorNode(2, n2, n3)), because
        // parseMulDiv groups the kind-8 pair first.
        while ( true )
        {
            BinaryOperatorNode node = null;
            switch ( tokenizer.getTokenKind() )
            {
                case 6:
                {
                    tokenizer.advance();
                    TextProvider right = parseMulDiv();
                    if ( right == null )
                    {
                        return null;
                    }
                    node = new BinaryOperatorNode( 0, left, right );
                    break;
                }
                case 7:
                {
                    tokenizer.advance();
                    TextProvider right = parseMulDiv();
                    if ( right == null )
                    {
                        return null;
                    }
                    node = new BinaryOperatorNode( 1,
                        left, right );
                    break;
                }
                default:
                {
                    return left;
                }
            }
            left = node;
        }
    }

    private TextProvider parseMulDiv()
    {
        TextProvider left = parseConcat();
        if ( left == null )
        {
            return null;
        }
        if ( TypeHelper.isInstanceOf( left, ThrowingValue.class ) )
        {
            return left;
        }

        while ( true )
        {
            BinaryOperatorNode node = null;
            // Kind 8 gives operator code 2 and kind 9 gives code 3. Operands come from
            // parseConcat, so kind-10 concatenation binds tighter than these operators.
            switch ( tokenizer.getTokenKind() )
            {
                case 8:
                {
                    tokenizer.advance();
                    TextProvider right = parseConcat();
                    if ( right == null )
                    {
                        return null;
                    }
                    node = new BinaryOperatorNode( 2, left,
                        right );
                    break;
                }
                case 9:
                {
                    tokenizer.advance();
                    TextProvider right = parseConcat();
                    if ( right == null )
                    {
                        return null;
                    }
                    node = new BinaryOperatorNode( 3, left,
                        right );
                    break;
                }
                default:
                    return left;
            }

            left = node;
        }
    }

    private TextProvider parseConcat()
    {
        TextProvider left = parsePower();
        if ( left == null )
        {
            return null;
        }
        if ( TypeHelper.isInstanceOf( left, ThrowingValue.class ) )
        {
            return left;
        }

        // Each kind-10 token adds a BinaryOperatorNode with code 4, whose left side is the tree
        // built so far.
        while ( tokenizer.getTokenKind() == 10 )
        {
            tokenizer.advance();
            TextProvider right = parsePower();
            if ( right == null )
            {
                return null;
            }
            left = new BinaryOperatorNode( 4, left, right );
        }

        return left;
    }

    private TextProvider parsePower()
    {
        TextProvider left = parsePrefix();
        if ( left == null )
        {
            return null;
        }
        if ( TypeHelper.isInstanceOf( left, ThrowingValue.class ) )
        {
            return left;
        }

        // postfix operator applied to the operand
        while ( tokenizer.getTokenKind() == 11 )
        {
            // Each kind-11 token wraps the operand in a UnaryOperatorNode with code 5 and is then
            // consumed, so two in a row nest twice. The operand comes from parsePrefix, so a
            // leading minus applies first: kinds 7,3,11 give UnaryOperatorNode(5,
            // UnaryOperatorNode(1, n)).
            left = new UnaryOperatorNode( 5, left );
            tokenizer.advance();
        }

        return left;
    }

    private TextProvider parsePrefix()
    {
        // a leading plus sign is skipped
        if ( tokenizer.getTokenKind() == 6 )
        {
            tokenizer.advance();
            // The recursion drops any run of kind-6 tokens before the operand.
            return parsePrefix();
        }

        // a leading minus sign negates the operand
        if ( tokenizer.getTokenKind() == 7 )
        {
            tokenizer.advance();
            // The operand is parsed by parsePrefix again, so two kind-7 tokens give two nested
            // UnaryOperatorNode wrappers with code 1.
            TextProvider operand = parsePrefix();
            if ( operand == null )
            {
                return null;
            }

            return new UnaryOperatorNode( 1, operand );
        }

        return parseReference();
    }

    private TextProvider parseReference()
    {
        // parsePrimary may return null; the null is checked on the kind-12 path, and with no
        // following kind 12 or 23 it is simply returned.
        TextProvider result = parsePrimary();
        switch ( tokenizer.getTokenKind() )
        {
            // range of two references
            case 12:
                if ( result == null )
                {
                    return null;
                }
                if ( TypeHelper.isInstanceOf( result, ThrowingValue.class ) )
                {
                    return result;
                }

                tokenizer.advance();
                TextProvider rightSide = parsePrimary();
                if ( rightSide == null )
                {
                    return null;
                }
                // A range needs a ReferenceNode on both sides. The CellRange2 takes the first
                // reference's name and is appended to cellRanges after both endpoints, which
                // parsePrimary has already added. Anything else fails, reporting the position of
                // the token after the right side.
                if ( TypeHelper.isInstanceOf( result, ReferenceNode.class )
                    && TypeHelper.isInstanceOf( rightSide, ReferenceNode.class ) )
                {
                    ShapeContext2 fromCellShapeLink = ( ( ReferenceNode ) result ).getName();
                    ShapeContext2 toCellShapeLink = ( ( ReferenceNode ) rightSide ).getName();
                    CellRange2 range = new CellRange2( fromCellShapeLink, toCellShapeLink,
                        fromCellShapeLink.getName() );
                    result = new ReferenceNode( range );
                    cellRanges.addItem( range );
                }
                else
                {
                    setErrorMessage( StringHelper.format( "An invalid range reference is encountered at position {0}.",
                        new Object[]{ tokenizer.getTokenPosition() } ) );
                    return null;
                }

                break;

            case 23:
            {
                // Kind 23 keeps its token text and combines the left result with everything up to
                // the next comparison operator, parsed by parseAddSub, through
                // ConcatenateFormulaFactory.
                String text = tokenizer.getTokenText();
                tokenizer.advance();
                TextProvider percent = parseAddSub();
                result = ConcatenateFormulaFactory.create( result, percent, text );
                break;
            }
        }

        return result;
    }

    private TextProvider parsePrimary()
    {
        // Literals (kinds 2 to 5) are built from the token text and then consumed. Kinds 1, 21 and
        // 19 go to their own methods, which advance for themselves. Kinds 24 to 27 build a
        // reference, record it in cellRanges and advance.
        switch ( tokenizer.getTokenKind() )
        {
            case 2:
            {
                BooleanValue booleanResult = new BooleanValue( isTrue( tokenizer.getTokenText() ) );
                tokenizer.advance();
                return booleanResult;
            }
            case 3:
            {
                NumberValue numberResult = new NumberValue( parseNumber( tokenizer.getTokenText() ) );
                tokenizer.advance();
                return numberResult;
            }
            case 4:
            {
                QuotedString quoted = new QuotedString( unquote( tokenizer.getTokenText() ) );
                tokenizer.advance();
                return quoted;
            }
            case 5:
            {
                NamedReference named = new NamedReference( identity( tokenizer.getTokenText() ) );
                tokenizer.advance();
                return named;
            }
            case 1:
                return parseName();
            case 21:
                return parseFunction();

            case 19:
                return parseParenthesized();

            case 24:
            {
                ShapeContext2 r = parseSheetRange( tokenizer.getTokenText() );
                ReferenceNode node = new ReferenceNode( r );
                cellRanges.addItem( r );
                tokenizer.advance();
                return node;
            }

            case 25:
            {
                ShapeContext2 r = parseColumnRange( tokenizer.getTokenText() );
                ReferenceNode node = new ReferenceNode( r );
                cellRanges.addItem( r );
                tokenizer.advance();
                return node;
            }
            case 26:
            {
                ShapeContext2 r = parseRowRange( tokenizer.getTokenText() );
                ReferenceNode node = new ReferenceNode( r );
                cellRanges.addItem( r );
                tokenizer.advance();
                return node;
            }
            case 27:
            {
                ShapeContext2 r = parseCellReference( tokenizer.getTokenText() );
                ReferenceNode node = new ReferenceNode( r );
                cellRanges.addItem( r );
                tokenizer.advance();
                return node;
            }
            default:
            {
                // Kind 0 means the input ended where an operand was needed, for example after a
                // trailing kind-6 token.
                if ( tokenizer.getTokenKind() == 0 )
                {
                    setErrorMessage( "Unexpected end of the expression." );
                }
                else
                {
                    setErrorMessage( StringHelper.format(
                        "An unexpected token \"{0}\" is encountered at position {1}.",
                        new Object[]{ tokenizer.getTokenText(), tokenizer.getTokenPosition() } ) );
                }
                return null;
            }
        }
    }

    private boolean isTrue( String value )
    {
        // Compares the upper-cased text, so TRUE in any letter case gives true and every other
        // text gives false.
        return "TRUE".equals( StringHelper.toUpper( value ) );
    }

    private double parseNumber( String value )
    {
        // The number text is converted with the invariant culture object instead of a current one.
        return Base64Util.parseDouble( value, CultureInfo2.getInvariant() );
    }

    private String unquote( String value )
    {
        // After the token is cut from index 1, each doubled quote pair becomes a single quote, so
        // "" inside a string literal stands for one quote character.
        return StringHelper.replace( StringHelper.substring( value, 1, value.length() - 2 ), "\"\"",
            "\"" );
    }

    private String identity( String value )
    {
        // Named-reference text is kept exactly as tokenized.
        return value;
    }

    private TextProvider parseParenthesized()
    {
        // Skips the opening token; the DelegatingFormatter wrapper keeps the group as its own node
        // in the tree.
        tokenizer.advance();
        TextProvider result = parseComparison();
        if ( result == null )
        {
            return null;
        }
        // Kind 20 must close the group; otherwise the parse fails even when the inner expression
        // was valid.
        if ( tokenizer.getTokenKind() != 20 )
        {
            setErrorMessage( "The close parenthesis is missed." );
            return null;
        }

        tokenizer.advance();
        return new DelegatingFormatter( result );
    }

    private TextProvider parseFunction()
    {
        // Strips every "_xlfn." and any trailing '(' from the token, so "_xlfn.CONCAT(" becomes
        // "CONCAT".
        String name = StringHelper.trimEnd(
            StringHelper.replace( tokenizer.getTokenText(), "_xlfn.", "" ), new char[]{ '(' } );
        NamedFunctionNode node = new NamedFunctionNode( name );
        TextProvider arg = null;
        tokenizer.advance();
        // Loops until kind 20; reaching kind 0 first fails with the function's name in the
        // message.
        while ( tokenizer.getTokenKind() != 20 )
        {
            if ( tokenizer.getTokenKind() == 0 )
            {
                setErrorMessage( StringHelper.format(
                    "The close parenthesis is missed for the {0} function.", new Object[]{ name } ) );
                return null;
            }

            // Process argument delimiter and an empty argument in particular
            if ( tokenizer.getTokenKind() == 22 )
            {
                // arg records whether an argument followed the last delimiter. A delimiter with
                // none before it adds an empty child, and a delimiter directly before kind 20 adds
                // a trailing one. Trace: kinds 21,22,3,20 give children [empty, n]; 21,3,22,20
                // give [n, empty]; 21,20 gives none.
                if ( arg == null )
                {
                    node.addChild( new EmptyLabelProvider() );
                }
                arg = null;
                tokenizer.advance();
                if ( tokenizer.getTokenKind() == 20 )
                {
                    arg = new EmptyLabelProvider();
                    node.addChild( arg );
                }
                continue;
            }

            // Parse function argument
            arg = parseComparison();
            if ( arg == null )
            {
                return null;
            }

            node.addChild( arg );
        }

        tokenizer.advance();
        return node;
    }

    private TextProvider parseName()
    {
        // A name starting with a letter is consumed and becomes the error value "#NAME?" instead
        // of failing the parse; any other first character fails and reports the token's position.
        if ( CharHelper.isLetter( tokenizer.getTokenText().charAt( 0 ) ) )
        {
            tokenizer.advance();
            return new ThrowingValue( "#NAME?" );
        }
        else
        {
            setErrorMessage( StringHelper.format(
                "Undefined symbol sequence '{0}' is encountered at position {1}.",
                new Object[]{ tokenizer.getTokenText(), tokenizer.getTokenPosition() } ) );
            return null;
        }
    }

    private ShapeContext2 parseColumnRange( String text )
    {
        // Style 0 resolves against the current row; the other style passes only the text and sheet
        // name.
        if ( referenceStyle == 0 )
        {
            return CellReferenceParser.parseColumnRange( text, rowIndex, sheetName );
        }
        else
        {
            return CellReferenceParser2.parseColumn( text, sheetName );
        }
    }

    private ShapeContext2 parseRowRange( String text )
    {
        // Same split as parseColumnRange, with the current column passed in style 0.
        if ( referenceStyle == 0 )
        {
            return CellReferenceParser.parseRowRange( text, columnIndex, sheetName );
        }
        else
        {
            return CellReferenceParser2.parseRow( text, sheetName );
        }
    }

    private ShapeContext2 parseSheetRange( String text )
    {
        // Style 0 passes both the current column and the current row.
        if ( referenceStyle == 0 )
        {
            return CellReferenceParser.parseReference( text, columnIndex, rowIndex, sheetName );
        }
        else
        {
            return CellReferenceParser2.parseReference( text, sheetName );
        }
    }

    private ShapeContext2 parseCellReference( String text )
    {
        // Neither branch passes sheetName, unlike the other three reference helpers.
        if ( referenceStyle == 0 )
        {
            return CellReferenceParser.parseSheetCellReference( text, columnIndex, rowIndex );
        }
        else
        {
            return CellReferenceParser2.parseSheetReference( text );
        }
    }
}
