/*
 * Derives text body inset and alignment values from a layout definition's parameters. The
 * constructor starts from default insets of 2, 3, 0 and 0 with both alignments set to 2. It then
 * walks every parameter and overwrites a value according to the parameter's type code, so a later
 * parameter of the same type wins. Top and bottom go through parseInsetUnit; left and right go
 * through parseFromSide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.util2.KeywordTable;

class TextBodyInsets extends AlgorithmParameter
{
    ////////////////////////////////////////////////////////////////
    // Variables

    private int leftInset = 2;

    private int topInset = 3;

    private int rightInset = 0;

    private int bottomInset = 0;

    /**
     * Index order matters, because parseInsetUnit switches on it: t is 0, b is 1, r is 2 and l is
     * 3.
     */
    private final static KeywordTable sideKeywords = new KeywordTable( "t", "b", "r", "l" );

    ////////////////////////////////////////////////////////////////
    // Properties

    public final int getLeftInset()
    {
        return leftInset;
    }

    public final int getTopInset()
    {
        return topInset;
    }

    public final int getRightInset()
    {
        return rightInset;
    }

    public final int getBottomInset()
    {
        return bottomInset;
    }

    ////////////////////////////////////////////////////////////////
    // Constructors

    public TextBodyInsets( LayoutDefinition2 layout )
    {
        // Set before the loop so that alignment parameters can override them.
        setVerticalAlign( 2 );
        setHorizontalAlign( 2 );

        // Parameters whose type code is not one of the six checked here are ignored.
        for( ValueElement10 val : layout.getParams() )
        {
            if( val.getType() == 22 )
            {
                leftInset = parseFromSide( val.getVal() );
            }
            else if( val.getType() == 8 )
            {
                topInset = parseInsetUnit( val.getVal() );
            }
            else if( val.getType() == 40 )
            {
                rightInset = parseFromSide( val.getVal() );
            }
            else if( val.getType() == 39 )
            {
                bottomInset = parseInsetUnit( val.getVal() );
            }
            else if( val.getType() == 21 )
            {
                setHorizontalAlign( parseHorizontalAlign( val.getVal() ) );
            }
            else if( val.getType() == 54 )
            {
                setVerticalAlign( parseVerticalAlign( val.getVal() ) );
            }
        }
    }

    private int parseInsetUnit( String val )
    {
        // Maps t to 1, b to 2, r to 4 and l to 3; for example, "r" has index 2 and gives 4. Any
        // other index gives 0.
        switch( TextBodyInsets.sideKeywords.indexOf( val ) )
        {
            case 0:
                return 1;

            case 1:
                return 2;

            case 2:
                return 4;

            case 3:
                return 3;

            default:
                return 0;
        }
    }
}
