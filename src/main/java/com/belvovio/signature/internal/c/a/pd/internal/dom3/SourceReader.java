package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.SourceTextReader;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.Stream;

/**
 * The SourceReader class builds an expression source from the given input
 * and exposes its current item.
 */
public class SourceReader implements ExpressionSource {
    
    
    /**
     * Initializes a new instance of the SourceReader class from the
     * stream.
     *
     * @param input The stream containing the data to read.
     */
    public SourceReader(Stream input) {
        // Unlike the string constructor, this one does not close the reader it creates.
        DictReader internalReader = new DictReaderImpl(
                new TokenReader(input));
        ((DictReaderImpl)internalReader).setLevel(0);
        initialize(internalReader, 0);
    }
    
    /**
     * Initializes a new instance of the SourceReader class from the
     * specified string.
     *
     * @param input The string containing the data to read.
     */
    public SourceReader(String input) {
        // Uses typeFilter 0, the same value the stream and text-reader constructors pass.
        this(input, 0);
    }

    /**
     * Initializes a new instance of the SourceReader class 
     * with the specified text reader.
     * 
     * @param textReader The text reader to read from.
     */
    public SourceReader(SourceTextReader textReader) {
        DictReader internalReader = new DictReaderImpl(
        new TokenReader(textReader));
        ((DictReaderImpl)internalReader).setLevel(0);
        initialize(internalReader, 0);
    }

    /**
     * Initializes a new instance of the SourceReader class 
     * with the specified reader.
     * 
     * @param nodeReader The reader to read from.
     */
    public SourceReader(DictReader nodeReader) {
        this(nodeReader, 0);
    }
    
    /**
     * Initializes a new instance of the SourceReader class from the
     * specified string. The reader is closed afterwards.
     *
     * @param input The string containing the data to read.
     * @param typeFilter The option passed to the parser session.
     */
    public SourceReader(String input, int typeFilter) {
        TokenReader textReader = null;
        DictReaderImpl tokenReader = null;
        
        try {
            // This constructor owns the readers it creates and closes tokenReader in finally, even
            // when building fails, so whatever build produces must not need the reader afterwards.
            textReader = new TokenReader(input);
            tokenReader = new DictReaderImpl(textReader);
            tokenReader.setLevel(0);
            
            initialize(tokenReader, typeFilter);
        } finally {
            if (null != tokenReader) {
                tokenReader.close();
            }
        }
    }
    
    /**
     * Initializes a new instance of the SourceReader class 
     * with the specified reader.
     * 
     * @param nodeReader The reader to read from.
     * @param typeFilter The option passed to the parser session.
     */
    public SourceReader(DictReader nodeReader, int typeFilter) {
        // A reader supplied by the caller is not closed here; the caller keeps ownership.
        initialize(nodeReader, typeFilter);
    }
    
    private void initialize(DictReader reader, int typeFilter) {
        // Every constructor ends here; only the built source is kept, not the reader.
        this.source = new ParserSession(reader, typeFilter).build();
    }
    
    /**
     * Gets the item at the current position.
     * 
     * @return The item at the current position.
     */
    @Override
    public XPathItem getCurrent() {
        // Answers from the built source only.
        return this.source.getCurrent();
    }       
    
    private ExpressionSource source;
}
