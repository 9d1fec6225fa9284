/*
 * XML reader whose every constructor builds a ReaderCore from the given input and settings, then
 * calls setOwner with this wrapper, so the core is bound to this wrapper before any read.
 * Navigation, value, attribute, binary, line-number and namespace calls pass straight to the core,
 * which holds the parse state. The wrapper adds a few rules of its own. Empty lookups become null,
 * readString prepares the core before the base implementation runs, and the boolean
 * entity-expansion view maps onto the numeric entity-handling mode.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.collections2.KeyedIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.TextReader;
import com.belvovio.signature.internal.compat.lib.shared.internal.ms.System.Text.CharsetHolder;

// Reader facade that delegates all work to a ReaderCore instance.
public class XmlNodeWrapper extends NodeBase implements ResourceIterator, AttributeLookup
{

    /**
     * Created in each constructor and never replaced. getCore exposes it, so callers can reach the
     * core past the wrapper's own rules.
     */
    private ReaderCore core;

    protected XmlNodeWrapper()
    {
        core = new ReaderCore();
        core.setOwner( this );
    }

    protected XmlNodeWrapper( ReaderSettings settings )
    {
        core = new ReaderCore( settings );
        core.setOwner( this );
    }

    public XmlNodeWrapper( AsyncStream input )
    {
        core = new ReaderCore( input );
        core.setOwner( this );
    }

    public XmlNodeWrapper( String baseUri, AsyncStream input )
    {
        core = new ReaderCore( baseUri, input );
        core.setOwner( this );
    }

    public XmlNodeWrapper( AsyncStream input, ReaderSettings settings )
    {
        core = new ReaderCore( input, settings );
        core.setOwner( this );
    }

    public XmlNodeWrapper( String baseUri, AsyncStream input, ReaderSettings settings )
    {
        core = new ReaderCore( baseUri, input, settings );
        core.setOwner( this );
    }

    public XmlNodeWrapper( TextReader input )
    {
        core = new ReaderCore( input );
        core.setOwner( this );
    }

    public XmlNodeWrapper( String baseUri, TextReader input )
    {
        core = new ReaderCore( baseUri, input );
        core.setOwner( this );
    }

    public XmlNodeWrapper( TextReader input, ReaderSettings settings )
    {
        core = new ReaderCore( input, settings );
        core.setOwner( this );
    }

    public XmlNodeWrapper( String baseUri, TextReader input, ReaderSettings settings )
    {
        core = new ReaderCore( baseUri, input, settings );
        core.setOwner( this );
    }

    public XmlNodeWrapper( AsyncStream inputStream, int inputStreamEncoding, ParseOptions options )
    {
        core = new ReaderCore( inputStream, inputStreamEncoding, options );
        core.setOwner( this );
    }

    public XmlNodeWrapper( String xmlContext, int NodeType, ParseOptions options )
    {
        core = new ReaderCore( xmlContext, NodeType, options );
        core.setOwner( this );
    }

    /**
     * Gives the core a new NameTable of its own for this fragment.
     */
    public XmlNodeWrapper( String xmlFragment )
    {
        core = new ReaderCore( xmlFragment, new NameTable() );
        core.setOwner( this );
    }

    public XmlNodeWrapper( String xmlFragment, ReaderSettings settings )
    {
        core = new ReaderCore( xmlFragment, settings );
        core.setOwner( this );
    }

    @Override
    public int getNodeType()
    {
        return core.getNodeType();
    }

    @Override
    public String getName()
    {
        return core.getName();
    }

    @Override
    public String getLocalName()
    {
        return core.getLocalName();
    }

    @Override
    public String getNamespaceURI()
    {
        return core.getNamespaceURI();
    }

    @Override
    public String getPrefix()
    {
        return core.getPrefix();
    }

    @Override
    public boolean hasValue()
    {
        return core.hasValue();
    }

    @Override
    public String getValue()
    {
        return core.getValue();
    }

    @Override
    public int getDepth()
    {
        return core.getDepth();
    }

    @Override
    public String getBaseURI()
    {
        return core.getBaseURI();
    }

    @Override
    public boolean isEmptyElement()
    {
        return core.isEmptyElement();
    }

    @Override
    public boolean isDefault()
    {
        return core.isDefault();
    }

    @Override
    public char getQuoteChar()
    {
        return core.getQuoteChar();
    }

    @Override
    public int getXmlSpace()
    {
        return core.getXmlSpace();
    }

    @Override
    public String getXmlLang()
    {
        return core.getXmlLang();
    }

    @Override
    public int getAttributeCount()
    {
        return core.getAttributeCount();
    }

    @Override
    public String getAttribute( String e )
    {
        return core.getAttribute( e );
    }

    @Override
    public String getAttribute( String namespaceName, String localName )
    {
        return core.getAttribute( namespaceName, localName );
    }

    @Override
    public String getAttribute( int i )
    {
        return core.getAttribute( i );
    }

    @Override
    public boolean moveToAttribute( String namespaceName )
    {
        return core.moveToAttribute( namespaceName );
    }

    @Override
    public boolean moveToAttribute( String name, String value )
    {
        return core.moveToAttribute( name, value );
    }

    @Override
    public void moveToAttribute( int i )
    {
        core.moveToAttribute( i );
    }

    @Override
    public boolean moveToFirstAttribute()
    {
        return core.moveToFirstAttribute();
    }

    @Override
    public boolean moveToNextAttribute()
    {
        return core.moveToNextAttribute();
    }

    @Override
    public boolean moveToElement()
    {
        return core.moveToElement();
    }

    @Override
    public boolean readAttributeValue()
    {
        return core.readAttributeValue();
    }

    @Override
    public boolean read()
    {
        return core.read();
    }

    @Override
    public boolean isEof()
    {
        return core.isEof();
    }

    @Override
    public void close()
    {
        core.close();
    }

    @Override
    public int getReadState()
    {
        return core.getReadState();
    }

    @Override
    public void skip()
    {
        core.skip();
    }

    @Override
    public ReaderSettings getSettings()
    {
        return core.getSettings();
    }

    // an empty result is reported as null
    @Override
    public String lookupValue( String attrName )
    {
        // Example: an empty string from the core becomes null, a null stays null, and a single
        // space is returned as is.
        String value = core.lookupValue( attrName );
        if ( value != null && value.length() == 0 )
            value = null;
        return value;
    }

    /**
     * Goes through lookupLocalName and then lookupValue, so it also returns null for an empty
     * result.
     */
    @Override
    public String resolveValue( String attrName )
    {
        return lookupLocalName( attrName );
    }

    /**
     * Returns exactly what lookupValue returns for the same argument.
     */
    public String lookupLocalName( String attrName )
    {
        return lookupValue( attrName );
    }

    @Override
    public boolean canResolveEntity()
    {
        return true;
    }

    @Override
    public void resolveEntity()
    {
        core.resolveEntity();
    }

    @Override
    public boolean canReadBinaryContent()
    {
        return true;
    }

    @Override
    public int readContentAsBase64( byte[] buffer, int index, int count )
    {
        return core.readContentAsBase64( buffer, index, count );
    }

    @Override
    public int readContentAsBinHex( byte[] buffer, int index, int count )
    {
        return core.readContentAsBinHex( buffer, index, count );
    }

    @Override
    public int readElementContentAsBase64( byte[] buffer, int index, int count )
    {
        return core.readElementContentAsBase64( buffer, index, count );
    }

    @Override
    public int readElementContentAsBinHex( byte[] buffer, int index, int count )
    {
        return core.readElementContentAsBinHex( buffer, index, count );
    }

    /**
     * Chunked value reading is reported as unsupported, while entity resolution and binary content
     * are reported as supported.
     */
    @Override
    public boolean canReadValueChunk()
    {
        return false;
    }

    @Override
    public String readString()
    {
        // core.beforeReadString must run first; only then does the base readString build the
        // result.
        core.beforeReadString();
        return super.readString();
    }

    /**
     * Line information is always reported as available; the number and position come from the
     * core.
     */
    public final boolean hasLineInfo()
    {
        return true;
    }

    public final int getLineNumber()
    {
        return core.getLineNumber();
    }

    public final int getLinePosition()
    {
        return core.getLinePosition();
    }

    /**
     * Makes the same core call as getScopeEntries.
     */
    public final KeyedIndex<String, String> getScopeEntriesAtDepth( int depht )
    {
        return core.getScopeEntries( depht );
    }

    public final String lookupNamespace( String name )
    {
        return core.lookupNamespace( name );
    }

    public final KeyedIndex<String, String> getScopeEntries( int i )
    {
        return core.getScopeEntries( i );
    }

    public final boolean hasFlag()
    {
        return core.hasFlag();
    }

    public final void setFlag( boolean normalization )
    {
        core.setFlag( normalization );
    }

    public final boolean isNormalized()
    {
        return core.isNormalized();
    }

    public final void setNormalized( boolean separator )
    {
        core.setNormalized( separator );
    }

    public final CharsetHolder getEncoding()
    {
        return core.getEncoding();
    }

    public final int getWhitespaceHandling()
    {
        return core.getWhitespaceHandling();
    }

    public final void setWhitespaceHandling( int evtType )
    {
        core.setWhitespaceHandling( evtType );
    }

    /**
     * True only when the core's entity handling is 0. setEntityExpansion writes 0 for true and 2
     * for false, so any other mode set through setEntityHandling reads back as false.
     */
    @Deprecated
    public final boolean isEntityExpansion()
    {
        return core.getEntityHandling() == 0;
    }

    @Deprecated
    public final void setEntityExpansion(
            boolean expand )
    {
        core.setEntityHandling( expand ? 0 : 2 );
    }

    public final int getEntityHandling()
    {
        return core.getEntityHandling();
    }

    public final void setEntityHandling( int format )
    {
        core.setEntityHandling( format );
    }

    public final int getProcessingMode()
    {
        return core.getProcessingMode();
    }

    public final void setProcessingMode( int format )
    {
        core.setProcessingMode( format );
    }

    public final void setErrorHandler( ErrorHandler handler )
    {
        core.setErrorHandler( handler );
    }

    public final void resetState()
    {
        core.resetState();
    }

    public final TextReader getRemainder()
    {
        // Returns the core's unread remaining input as a TextReader.
        return core.getRemainder();
    }

    public final int readChars( char[] buffer, int index, int count )
    {
        return core.readChars( buffer, index, count );
    }

    public final int readBase64( byte[] buffer, int index, int count )
    {
        return core.readBase64( buffer, index, count );
    }

    public final int readBinHex( byte[] buffer, int index, int count )
    {
        return core.readBinHex( buffer, index, count );
    }

    public final ReaderCore getCore()
    {
        return core;
    }

    @Override
    public NodeContext getNodeContext()
    {
        return core.getNodeContext();
    }

    public final void setCloseInput( boolean value )
    {
        // Passes the close-input choice to the core, which holds the input.
        core.setCloseInput( value );
    }

    @Override
    public ReaderInfo getReaderInfo()
    {
        return core.getReaderInfo();
    }
}
