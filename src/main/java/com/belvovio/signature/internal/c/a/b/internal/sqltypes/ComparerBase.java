/*
 * Attribute suppression rests on the inherited suppressed flag, which writeStartAttribute sets and
 * writeEndAttribute clears. Every string, whitespace, char and raw method checks the flag before
 * calling the base writeRaw. The flag does not count nesting, so a single end-attribute call
 * resumes output.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;

// Writer that forwards text output only; markup is dropped, and so is anything written inside an attribute.
public class ComparerBase
    extends XmlWriterBase
{

    public ComparerBase( TextWriter textWriter, WriterSettings settings )
    {
        super( textWriter, settings );
    }

    public ComparerBase( AsyncStream asyncStream, WriterSettings settings )
    {
        super( asyncStream, settings );
    }

    @Override
    public void setIndentLevel( int prefix )
    {
    }

    @Override
    public void writeComment( String propertyId )
    {
    }

    @Override
    public void writeDocType( String namespace, String prefix, String writer, String literal )
    {
    }

    @Override
    public void writeStartElement( String writer, String literal, String literal1 )
    {
    }

    @Override
    public void writeEndElement( String writer, String literal, String literal1 )
    {
    }

    @Override
    public void writeFullEndElement( String literal, String literal1, String literal2 )
    {
    }

    @Override
    public void writeStartDocument()
    {
    }

    @Override
    public void writeStartAttribute( String data, String attributeName, String item )
    {
        suppressed = true;
    }

    @Override
    public void writeEndAttribute()
    {
        suppressed = false;
    }

    @Override
    public void writeProcessingInstruction( String data, String localName )
    {
    }

    /**
     * Always false, which matches setIndentLevel ignoring its argument.
     */
    @Override
    public boolean isIndenting()
    {
        return false;
    }

    /**
     * CDATA content skips the suppressed check and goes straight to the base raw writer, so it is
     * written even between start-attribute and end-attribute calls.
     */
    @Override
    public void writeCData( String key )
    {
        super.writeRaw( key );
    }

    @Override
    public void writeEntityRef( String key )
    {
    }

    @Override
    public void writeQualifiedName( String key, String value )
    {
    }

    @Override
    public void writeName( String value )
    {
    }

    /**
     * Character entities are dropped rather than converted to their character.
     */
    @Override
    public void writeCharEntity( char reportCharacter )
    {
    }

    @Override
    public void writeSurrogateCharEntity( char b, char c )
    {
    }

    @Override
    public void writeWhitespace( String data )
    {
        if ( !suppressed )
        {
            super.writeRaw( data );
        }
    }

    @Override
    public void writeString( String data )
    {
        if ( !suppressed )
        {
            super.writeRaw( data );
        }
    }

    @Override
    public void writeChars( char[] buffer, int index, int count )
    {
        if ( !suppressed )
            super.writeRaw( buffer, index, count );
    }

    @Override
    public void writeRaw( char[] buffer, int index, int count )
    {
        if ( !suppressed )
            super.writeRaw( buffer, index, count );
    }

    @Override
    public void writeRaw( String data )
    {
        if ( !suppressed )
            super.writeRaw( data );
    }
}
