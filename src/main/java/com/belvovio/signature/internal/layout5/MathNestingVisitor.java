/*
 * Follows OfficeMath start and end events with a three-state machine that counts, for each type-20
 * object, the type-8 objects directly inside it, ignoring type-8 objects nested inside those. When
 * a type-20 object closes, its count can raise maxNesting and the object is recorded. When a
 * type-19 object closes outside any type-20 object, maxNesting is written into its properties, and
 * every recorded object gets leading type-8 children until it reaches that count. Start and end
 * calls must arrive in document order and properly nested for the state to stay correct.
 */
package com.belvovio.signature.internal.layout5;

final class MathNestingVisitor
{
    /**
     * Pairs each closed type-20 object with its count of top-level type-8 children, for use by
     * padMathChildren.
     */
    private com.belvovio.signature.internal.document.layout.layout5.internal.CountedMathList<com.belvovio.signature.internal.document.layout.layout5.OfficeMath> mathsToFix;
    
    private boolean prependEnabled;
    
    /**
     * Largest count seen so far among closed type-20 objects.
     */
    private int maxNesting;
    
    // 0: outside a math object, 1: inside an outer math object, 2: inside a nested one
    private int state = 0;
    
    /**
     * Number of type-8 objects entered directly inside the current type-20 object.
     */
    private int outerCount;
    
    /**
     * Depth within the current top-level type-8 object; falling back to zero returns the machine
     * to state 1.
     */
    private int innerDepth;
    
    private DocumentBase document;

    MathNestingVisitor ( boolean prependEnabled, DocumentBase document )
    {
        this . document = document;
        this . prependEnabled = true;
        if ( this . prependEnabled )
        {
            this . mathsToFix = new com.belvovio.signature.internal.document.layout.layout5.internal.CountedMathList<com.belvovio.signature.internal.document.layout.layout5.OfficeMath> (  );
        }
    }

    /**
     * True for types 20 and 8, the two kinds the state machine tracks.
     */
    static boolean isMathObject ( com.belvovio.signature.internal.document.layout.layout5.OfficeMath om )
    {
        switch ( om . getMathProperties (  ) . getMathObjectType (  ) )
        {
            case 20:
            case 8:
                return true;
            default:
                return false;

        }
    }

    /**
     * In state 0 only a type-20 start is noticed. In state 1 a type-8 start is counted and
     * switches to state 2. In state 2 further type-8 starts only deepen innerDepth, so they are
     * not counted. Always returns 0.
     */
    final int visitOfficeMathStart ( com.belvovio.signature.internal.document.layout.layout5.OfficeMath om )
    {
        switch ( state )
        {
            case 0:
            {
                if ( om . getMathProperties (  ) . getMathObjectType (  ) == 20 )
                {
                    state = 1;
                    outerCount = 0;
                }
                break;
            }
            case 1:
            {
                if ( om . getMathProperties (  ) . getMathObjectType (  ) == 8 )
                {
                    ++outerCount;
                    innerDepth = 1;
                    state = 2;
                }
                break;
            }
            case 2:
            {
                if ( om . getMathProperties (  ) . getMathObjectType (  ) == 8 )
                {
                    ++innerDepth;
                }
                break;
            }
            default:
                throw new IllegalStateException ( "Please report exception" );

        }
        return 0;
    }

    /**
     * A type-8 end in state 2 unwinds innerDepth and returns to state 1 at zero. A type-20 end in
     * state 1 returns to state 0 and records the object. A type-19 end in state 0 applies
     * maxNesting. Always returns 0.
     */
    final int visitOfficeMathEnd ( com.belvovio.signature.internal.document.layout.layout5.OfficeMath om )
    {
        switch ( state )
        {
            case 0:
            {
                if ( om . getMathProperties (  ) . getMathObjectType (  ) == 19 )
                {
                    ( (com.belvovio.signature.internal.layout5.OfficeMathProperties) om . getMathProperties (  ) ) . getProperties (  ) . setNesting ( maxNesting );
                    if ( prependEnabled )
                    {
                        padMathChildren (  );
                    }
                }
                break;
            }
            case 1:
            {
                if ( om . getMathProperties (  ) . getMathObjectType (  ) == 20 )
                {
                    state = 0;
                    if ( maxNesting < outerCount )
                    {
                        maxNesting = outerCount;
                    }
                    if ( prependEnabled )
                    {
                        mathsToFix . add ( om, outerCount );
                    }
                }
                break;
            }
            case 2:
            {
                if ( om . getMathProperties (  ) . getMathObjectType (  ) == 8 )
                {
                    --innerDepth;
                    if ( innerDepth == 0 )
                    {
                        state = 1;
                    }
                }
                break;
            }
            default:
                throw new IllegalStateException ( "Please report exception" );

        }
        return 0;
    }

    /**
     * Each recorded object receives maxNesting minus its own count of new type-8 OfficeMath
     * children at the front. With counts 2 and 4, maxNesting is 4, so the first object gets 2 new
     * children and the second none.
     */
    private void padMathChildren (  )
    {
        com.belvovio.signature.internal.document.layout.layout5.internal.CountedMathList.Cursor x = mathsToFix . cursor (  );
        while ( x . moveNext (  ) )
        {
            com.belvovio.signature.internal.document.layout.layout5.OfficeMath math = (com.belvovio.signature.internal.document.layout.layout5.OfficeMath) x . current (  );
            int diff = maxNesting - x . count (  );
            for ( int i = 0; i < diff; i++ )
            {
                math . getMathProperties (  ) . getMathObjectType (  );
                math . prependChild ( new OfficeMath ( document, new KindFilter ( 8 ) ) );
            }
        }
    }
}
