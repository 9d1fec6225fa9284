/*
 * Wraps at most one math child, either an oMathPara paragraph or a single oMath, read from XML or
 * created through addMathElement, and writes it inside the given element under the m prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathContent extends ElementBase {
    /**
     * Null until a math child is read or added; its name selects the cast in writeTo, so oMathPara
     * must stay paired with MathParagraph and oMath with MathElement.
     */
    private NamedValue mathElement;

    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
            "oMathPara",
            "oMath"
    );

    public MathContent( XmlReader reader ) {
        read( reader, new ChildHandler() {
            @Override
            public boolean handle( XmlReader current ) {
                // If the input holds several math children, each replaces the previous one,
                // leaving only the last.
                switch ( ELEMENT_NAMES.indexOf( reader.getName() ) ) {
                    case 0: // oMathPara
                        mathElement = new NamedValue( "oMathPara", new MathParagraph( reader ) );
                        break;
                    case 1: // oMath
                        mathElement = new NamedValue( "oMath", new MathElement( reader ) );
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
        );
    }

    public MathContent() {
    }

    @Override
    public void writeTo( String tagPrefix, XmlWriter writer, String elementName ) {
        writer.writeStartElement( tagPrefix, elementName, null );

        // With no math child the element is written empty.
        if ( mathElement != null ) {
            switch ( ELEMENT_NAMES.indexOf( mathElement.getName() ) ) {
                case 0: // oMathPara
                    ( ( MathParagraph ) mathElement.getValue() ).writeTo( "m", writer, mathElement.getName() );
                    break;
                case 1: // oMath
                    ( ( MathElement ) mathElement.getValue() ).writeTo( "m", writer, mathElement.getName() );
                    break;
            }
        }

        writer.writeEndElement();
    }

    /**
     * Creates the empty child for the given name and returns the pair for the caller to fill; a
     * second call, even after reading, throws, and so does any name other than oMathPara or oMath.
     */
    public final NamedValue addMathElement( String elementName ) {
        if ( mathElement != null ) {
            throw new Exception( "MathContent already is initialized." );
        }
        switch ( ELEMENT_NAMES.indexOf( elementName ) ) {
            case 0: // oMathPara
                mathElement = new NamedValue( "oMathPara", new MathParagraph() );
                break;
            case 1: // oMath
                mathElement = new NamedValue( "oMath", new MathElement() );
                break;
            default:
                throw new Exception( StringHelper.concat( new String[]{"Wrong element: ", elementName} ) );
        }
        return mathElement;
    }

    public final NamedValue getMathElement() {
        return mathElement;
    }
}
