/*
 * Wraps another XML reader and validates each node as the caller reads forward. Most node queries
 * pass straight to the base reader or its underlying parser. read() advances the base reader, then
 * feeds the new node to a StateMachine validator that reports problems through ValidationHandler.
 * A private ReaderState mode records unfinished work, such as an entity subtree to skip, a
 * binary-content read to finish, or document type information from settings to process. The next
 * read() settles that work before advancing. Any call that repositions the reader resets the mode
 * to READ.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.IndexedString;
import com.belvovio.signature.internal.collections2.KeyedIndex;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.ConverterConfig;
import com.belvovio.signature.internal.c.a.b.internal.values.FacetCollection;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.LayoutProperties;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.SchemaAttribute;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.SchemaElement;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.SchemaInfo;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.SchemaNode;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.StateMachine;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.values.ValidationEvent;

public final class ValidatingReader extends XmlReaderBase implements ResourceIterator, AttributeLookup
{
    private XmlReaderBase baseReader;
    private XmlParser parser;
    private AttributeLookup namespaceResolver;
    private int validationType;
    private StateMachine stateMachine;
    private SchemaInfo schemaInfo;
    private boolean validateDefaults;
    /**
     * Starts as INIT, so getReadState reports 0 until the first read() even if the base reader has
     * already moved.
     */
    private int readerMode = ReaderState.INIT;
    /**
     * The same handler is installed as the parser's validation listener and passed to every
     * StateMachine that initState creates.
     */
    ValidationHandler validationHandler;
    private ReaderOptions validationSettings;
    private GS1Decoder binaryReader;
    /**
     * Defaults to this reader. Depth checks, reads during subtree skipping and typed-value reads,
     * and the base URI in initState all go through owner, so setOwner can route them through an
     * outer reader.
     */
    private XmlReaderBase owner;
    SchemaNode validationCallback;
    /**
     * Adding or removing a handler here forwards to validationHandler, and a null handler is
     * ignored on add. The instance initializer builds validationCallback as an EventRouter over
     * this event source.
     */
    public final EventSource<SchemaNode> validatorEvents = new EventSource()
    {
        {
            validationCallback = new EventRouter(this);
        }

        public void attach(SchemaNode handler)
        {
            if(handler != null)
            {
                validationHandler.setValidator(handler);
            }
        }

        public void detach(SchemaNode handler)
        {
            validationHandler.removeValidator(handler);
        }

        @Override
        public void onRemove(AsyncBase handler)
        {
            detach((SchemaNode)handler);
        }

        @Override
        public void onAdd(AsyncBase handler)
        {
            attach((SchemaNode)handler);
        }
    };
    /**
     * Shared by all instances and created lazily by createResolver on first need.
     */
    private static XmlResolver defaultResolver;

    /**
     * The base reader must be an XmlParser, or an XmlNodeWrapper whose core parser is used. Any
     * other reader fails with ArgumentException2 before any state is set up.
     */
    public ValidatingReader(XmlReaderBase baseReader)
    {
        owner = this;
        this.baseReader = baseReader;
        this.namespaceResolver = TypeHelper.asType(baseReader, AttributeLookup.class);
        parser = TypeHelper.asType(baseReader, XmlParser.class);
        if(parser == null)
        {
            XmlNodeWrapper xmlNodeWrapper = TypeHelper.asType(baseReader, XmlNodeWrapper.class);
            if(xmlNodeWrapper != null)
            {
                parser = xmlNodeWrapper.getCore();
            }
        }
        if(parser == null)
        {
            throw new ArgumentException2(ResourceStrings.get("The XmlReader passed in to construct this XmlValidatingReaderImpl must be an instance of a System.Xml.XmlTextReader."), "reader");
        }
        parser.setParserFlags(1);
        parser.setValidationEnabled(true);
        validateDefaults = true;
        // schemaInfo and validationHandler must exist before initState runs, because
        // StateMachine.create receives both.
        schemaInfo = new SchemaInfo(this.baseReader.getNameTable());
        schemaInfo.setResolver(createResolver());
        validationHandler = new ValidationHandler(this);
        parser.setValidationListener(validationHandler);
        // Default attributes the parser supplies are passed back into validateDefaultAttribute, so
        // they are checked with the same handler as ordinary content.
        parser.setDefaultAttributeCallback(new XmlParser.DefaultAttributeCallback()
        {
            @Override
            public String getMethodName()
            {
                return "com.aspose.barcode.internal.ms.System.Xml.XmlValidatingReaderImpl.ValidateDefaultAttributeOnUse(com.aspose.ms.System.Xml.IDtdDefaultAttributeInfo,com.aspose.ms.System.Xml.XmlTextReaderImpl)";
            }
            @Override
            public void invoke(BitPatternCode arg1, XmlParser parser)
            {
                validateDefaultAttribute(arg1, parser);
            }
        });

        // The field is set before initState because initState picks the parser's listener from the
        // field, not from its argument.
        validationType = 1;
        initState(validationType);
    }

    public ValidatingReader(String url, int nametableSize, ReaderOptions settings)
    {
        this(new XmlNodeWrapper(url, nametableSize, settings));
        // The delegated constructor already ran initState. This step then resolves the base
        // reader's value through createResolver and sets the result as the state machine's base
        // URI.
        if(baseReader.getValue().length() > 0)
        {
            stateMachine.setBaseUri(createResolver().resolveUri(null, baseReader.getValue()));
        }
        // Non-null settings put the reader into PARSE_DTD_FROM_CONTEXT, so the first read() builds
        // document type information from these settings before advancing. That mode is only ever
        // set together with validationSettings, which processDtd relies on.
        if(settings != null)
        {
            readerMode = ReaderState.PARSE_DTD_FROM_CONTEXT;
            validationSettings = settings;
        }
    }

    public ValidatingReader(AsyncStream xmlfragment, int nametableSize, ReaderOptions settings)
    {
        this(new XmlNodeWrapper(xmlfragment, nametableSize, settings));
        if(baseReader.getValue().length() > 0)
        {
            stateMachine.setBaseUri(createResolver().resolveUri(null, baseReader.getValue()));
        }
        if(settings != null)
        {
            readerMode = ReaderState.PARSE_DTD_FROM_CONTEXT;
            validationSettings = settings;
        }
    }

    /**
     * Unlike the first constructor, this one leaves the parser flags alone. It takes
     * validateDefaults from the caller, registers the given validator when non-null, and uses
     * validation type 2.
     */
    public ValidatingReader(XmlReaderBase baseReader, SchemaNode validator, boolean validateDefaults)
    {
        owner = this;
        this.baseReader = baseReader;
        parser = TypeHelper.asType(baseReader, XmlParser.class);
        if(parser == null)
        {
            XmlNodeWrapper xmlNodeWrapper = TypeHelper.asType(baseReader, XmlNodeWrapper.class);
            if(xmlNodeWrapper != null)
            {
                parser = xmlNodeWrapper.getCore();
            }
        }
        if(parser == null)
        {
            throw new ArgumentException2(ResourceStrings.get("The XmlReader passed in to construct this XmlValidatingReaderImpl must be an instance of a System.Xml.XmlTextReader."), "reader");
        }
        parser.setValidationEnabled(true);
        namespaceResolver = TypeHelper.asType(baseReader, AttributeLookup.class);
        this.validateDefaults = validateDefaults;
        schemaInfo = new SchemaInfo(this.baseReader.getNameTable());
        schemaInfo.setResolver(createResolver());
        validationHandler = new ValidationHandler(this);
        if(validator != null)
        {
            validationHandler.setValidator(validator);
        }
        parser.setValidationListener(validationHandler);
        parser.setDefaultAttributeCallback(new XmlParser.DefaultAttributeCallback()
        {
            @Override
            public String getMethodName()
            {
                return "com.aspose.barcode.internal.ms.System.Xml.XmlValidatingReaderImpl.ValidateDefaultAttributeOnUse(com.aspose.ms.System.Xml.IDtdDefaultAttributeInfo,com.aspose.ms.System.Xml.XmlTextReaderImpl)";
            }

            @Override
            public void invoke(BitPatternCode arg1, XmlParser parser)
            {
                validateDefaultAttribute(arg1, parser);
            }
        });

        validationType = 2;
        initState(validationType);
    }

    @Override
    public ReaderSettings getReaderSettings()
    {
        // A detached parser, or a base reader with no settings, yields fresh settings. Otherwise a
        // copy is taken, so the base reader's own settings are never changed.
        ReaderSettings readerSettings;
        if(parser.isDetached())
        {
            readerSettings = null;
        }
        else
        {
            readerSettings = baseReader.getReaderSettings();
        }
        ReaderSettings clone;
        if(readerSettings != null)
        {
            clone = readerSettings.copy();
        }
        else
        {
            clone = new ReaderSettings();
        }
        clone.setValidationType(2);
        if(!validateDefaults)
        {
            // Clears only bit 8 of the flags. For example, flags 15 become 7.
            clone.setValidationFlags(clone.getValidationFlags() & ~8);
        }
        clone.setReadOnly(true);
        return clone;
    }

    @Override
    public int getDepth()
    {
        return baseReader.getDepth();
    }

    @Override
    public String getNamespaceUri()
    {
        return baseReader.getNamespaceUri();
    }

    @Override
    public String getLocalName()
    {
        return baseReader.getLocalName();
    }

    @Override
    public String getPrefix()
    {
        return baseReader.getPrefix();
    }

    @Override
    public String getBaseUri()
    {
        return baseReader.getBaseUri();
    }

    @Override
    public boolean isDefault()
    {
        return baseReader.isDefault();
    }

    @Override
    public String getName()
    {
        return baseReader.getName();
    }

    @Override
    public int getAttributeCount()
    {
        return baseReader.getAttributeCount();
    }

    @Override
    public String getValue()
    {
        return baseReader.getValue();
    }

    @Override
    public boolean isEof()
    {
        return baseReader.isEof();
    }

    @Override
    public boolean isEmpty()
    {
        return baseReader.isEmpty();
    }

    @Override
    public char getQuoteChar()
    {
        return baseReader.getQuoteChar();
    }

    @Override
    public int getXmlSpace()
    {
        return baseReader.getXmlSpace();
    }

    @Override
    public String getXmlLang()
    {
        return baseReader.getXmlLang();
    }

    @Override
    public int getReadState()
    {
        // Keeps reporting 0 while still in INIT, which hides any reading the base reader did
        // before it was wrapped.
        return readerMode == ReaderState.INIT ? 0 : baseReader.getReadState();
    }

    @Override
    public boolean hasAttributes()
    {
        return baseReader.hasAttributes();
    }

    @Override
    public XmlTextEncoder getNameTable()
    {
        return baseReader.getNameTable();
    }

    public final CharsetHolder getEncoding()
    {
        return parser.getEncoding();
    }

    @Override
    public int getAttributeIndex()
    {
        return baseReader.getAttributeIndex();
    }

    @Override
    public String lookupNamespace2(String prefix)
    {
        return baseReader.lookupNamespace2(prefix);
    }

    @Override
    public String resolveEntity(String publicId, String systemId)
    {
        return baseReader.resolveEntity(publicId, systemId);
    }

    @Override
    public String getAttributeValue(int i)
    {
        return baseReader.getAttributeValue(i);
    }

    /**
     * Every successful move resets the mode to READ, which drops a pending subtree skip. A failed
     * move leaves the mode unchanged.
     */
    @Override
    public boolean moveToAttribute(String name)
    {
        if(!baseReader.moveToAttribute(name))
        {
            return false;
        }
        readerMode = ReaderState.READ;
        return true;
    }

    @Override
    public boolean moveToAttributeNs(String localName, String namespaceURI)
    {
        if(!baseReader.moveToAttributeNs(localName, namespaceURI))
        {
            return false;
        }
        readerMode = ReaderState.READ;
        return true;
    }

    @Override
    public void moveToAttributeIndex(int i)
    {
        baseReader.moveToAttributeIndex(i);
        readerMode = ReaderState.READ;
    }

    @Override
    public boolean moveToFirstAttribute()
    {
        if(!baseReader.moveToFirstAttribute())
        {
            return false;
        }
        readerMode = ReaderState.READ;
        return true;
    }

    @Override
    public boolean moveToNextAttribute()
    {
        if(!baseReader.moveToNextAttribute())
        {
            return false;
        }
        readerMode = ReaderState.READ;
        return true;
    }

    @Override
    public boolean moveToElement()
    {
        if(!baseReader.moveToElement())
        {
            return false;
        }
        readerMode = ReaderState.READ;
        return true;
    }

    @Override
    public boolean read()
    {
        // Each non-READ mode first returns to READ, then completes its deferred work, and only
        // then advances the base reader. A successful advance always goes through resetAfterRead,
        // so every node reached here is validated. A failed advance ends validation.
        switch(readerMode)
        {
            case ReaderState.INIT:
                readerMode = ReaderState.READ;
                // When the base reader's read state is already 1, it is sitting on a node, so that
                // node is validated without advancing past it.
                if(baseReader.getReadState() == 1)
                {
                    resetAfterRead();
                    return true;
                }
                if(baseReader.read())
                {
                    resetAfterRead();
                    return true;
                }
                stateMachine.endValidation();
                return false;

            case ReaderState.PARSE_DTD_FROM_CONTEXT:
                readerMode = ReaderState.READ;
                processDtd();
                if(baseReader.read())
                {
                    resetAfterRead();
                    return true;
                }
                stateMachine.endValidation();
                return false;

            case ReaderState.RESOLVE_ENTITY_INTERNALLY:
                readerMode = ReaderState.READ;
                skipSubtree();
                if(baseReader.read())
                {
                    resetAfterRead();
                    return true;
                }
                stateMachine.endValidation();
                return false;

            case ReaderState.IN_READ_BINARY_CONTENT:
                readerMode = ReaderState.READ;
                binaryReader.finish();
                if(baseReader.read())
                {
                    resetAfterRead();
                    return true;
                }
                stateMachine.endValidation();
                return false;

            case ReaderState.READ:
                if(baseReader.read())
                {
                    resetAfterRead();
                    return true;
                }

                // After ending validation, control falls into the closed and error cases and
                // returns false.
                stateMachine.endValidation();
            case ReaderState.READER_CLOSED:
            case ReaderState.ERROR:
                return false;

            default:
                return false;
        }
    }

    @Override
    public void skip()
    {
        // The base reader skips on its own, so nodes passed here never reach resetAfterRead or the
        // validator.
        baseReader.skip();
        readerMode = ReaderState.READ;
    }

    @Override
    public String lookupValue(String name)
    {
        return parser.lookupValue(name);
    }

    @Override
    public String getAttributeOrDefault(String name)
    {
        // Resolves through lookupAttributeValue and lookupValue to the parser's own lookup.
        return lookupAttributeValue(name);
    }

    public String lookupAttributeValue(String name)
    {
        return lookupValue(name);
    }

    @Override
    public boolean readAttributeValue()
    {
        // A binary-content read in progress is finished before moving into the attribute value.
        if(readerMode == ReaderState.IN_READ_BINARY_CONTENT)
        {
            readerMode = ReaderState.READ;
            binaryReader.finish();
        }
        if(!baseReader.readAttributeValue())
        {
            return false;
        }
        readerMode = ReaderState.READ;
        return true;
    }

    @Override
    public boolean isStreamable()
    {
        return true;
    }

    @Override
    public int readBytes(byte[] buffer, int index, int count)
    {
        // Returns 0 unless the read state is 1. Outside the binary mode, a decoder is created from
        // the previous one and the owner; within that mode, the same decoder continues. The mode
        // is READ during the call and IN_READ_BINARY_CONTENT afterwards, so the next read() calls
        // finish(). If the decoder throws, the mode stays READ. readChars, readBase64 and
        // readBinHex below follow the same sequence.
        if(getReadState() != 1)
        {
            return 0;
        }
        if(readerMode != ReaderState.IN_READ_BINARY_CONTENT)
        {
            binaryReader = GS1Decoder.create(binaryReader, owner);
        }
        readerMode = ReaderState.READ;
        int result = binaryReader.readBytes(buffer, index, count);
        readerMode = ReaderState.IN_READ_BINARY_CONTENT;
        return result;
    }

    @Override
    public int readChars(byte[] buffer, int index, int count)
    {
        if(getReadState() != 1)
        {
            return 0;
        }
        if(readerMode != ReaderState.IN_READ_BINARY_CONTENT)
        {
            binaryReader = GS1Decoder.create(binaryReader, owner);
        }
        readerMode = ReaderState.READ;
        int result = binaryReader.readChars(buffer, index, count);
        readerMode = ReaderState.IN_READ_BINARY_CONTENT;
        return result;
    }

    @Override
    public int readBase64(byte[] buffer, int index, int count)
    {
        if(getReadState() != 1)
        {
            return 0;
        }
        if(readerMode != ReaderState.IN_READ_BINARY_CONTENT)
        {
            binaryReader = GS1Decoder.create(binaryReader, owner);
        }
        readerMode = ReaderState.READ;
        int result = binaryReader.readBase64(buffer, index, count);
        readerMode = ReaderState.IN_READ_BINARY_CONTENT;
        return result;
    }

    @Override
    public int readBinHex(byte[] buffer, int index, int count)
    {
        if(getReadState() != 1)
        {
            return 0;
        }
        if(readerMode != ReaderState.IN_READ_BINARY_CONTENT)
        {
            binaryReader = GS1Decoder.create(binaryReader, owner);
        }
        readerMode = ReaderState.READ;
        int result = binaryReader.readBinHex(buffer, index, count);
        readerMode = ReaderState.IN_READ_BINARY_CONTENT;
        return result;
    }

    @Override
    public boolean canResolveEntity()
    {
        return true;
    }

    @Override
    public void finishRead()
    {
        // Clears a pending subtree skip so the next read() advances normally.
        if(readerMode == ReaderState.RESOLVE_ENTITY_INTERNALLY)
        {
            readerMode = ReaderState.READ;
        }
        baseReader.finishRead();
    }

    public final XmlReaderBase getOwner()
    {
        return owner;
    }

    public final void setOwner(XmlReaderBase value)
    {
        owner = value;
    }

    public final void checkState()
    {
        // When the owner's depth value is 5 and no skip is pending, the owner is advanced one
        // node. It throws InvalidOperationException2 if nothing follows.
        if(owner.getDepth() == 5 && readerMode != ReaderState.RESOLVE_ENTITY_INTERNALLY)
        {
            if(!owner.read())
            {
                throw new InvalidOperationException2(ResourceStrings.get("Operation is not valid due to the current state of the object."));
            }
        }
    }

    @Override
    public String getContentText()
    {
        checkState();
        return super.getContentText();
    }

    public final boolean isValidating()
    {
        return true;
    }

    public final int getLineNumber()
    {
        // The base reader must implement ResourceIterator, or the cast throws ClassCastException.
        // The same holds for getLinePosition.
        return ((ResourceIterator)baseReader).getLineNumber();
    }

    public final int getLinePosition()
    {
        return ((ResourceIterator)baseReader).getLinePosition();
    }

    public final KeyedIndex<String, String> getAttributePair(int i)
    {
        // Uses the base reader viewed as an AttributeLookup, captured at construction.
        return namespaceResolver.getAttributePair(i);
    }

    public final String lookupNamespace(String prefix)
    {
        return namespaceResolver.lookupNamespace(prefix);
    }

    public final Object getTypedValueObject()
    {
        // Returns null when validation type is 0. Facets are returned only when the parser's
        // schema type is a ConverterConfig whose qualified name lies in the XML Schema namespace;
        // otherwise the schema type itself is returned as it stands.
        if(validationType != 0)
        {
            ConverterConfig config = TypeHelper.asType(parser.getSchemaType(), ConverterConfig.class);
            if(config == null || !"http://www.w3.org/2001/XMLSchema".equals(config.getQualifiedName().getNamespace()))
            {
                return parser.getSchemaType();
            }
            return config.getFacets();
        }
        else
        {
            return null;
        }
    }

    public final XmlReaderBase getBaseReader()
    {
        return baseReader;
    }

    public final XmlParser getParser()
    {
        return parser;
    }

    public final int getValidationType()
    {
        return validationType;
    }

    public final void setValidationType(int value)
    {
        // Allowed only while getReadState reports 0. Changing it rebuilds the state machine
        // through initState.
        if(getReadState() != 0)
        {
            throw new InvalidOperationException2(ResourceStrings.get("Operation is not valid due to the current state of the object."));
        }
        validationType = value;
        initState(validationType);
    }

    public final SchemaInfo getSchemaInfo()
    {
        return schemaInfo;
    }

    public final int getParserDepth()
    {
        // Despite the name, this returns the parser's flags value.
        return parser.getParserFlags();
    }

    public final void setParserFlags(int value)
    {
        parser.setParserFlags(value);
    }

    public final void setResolver(XmlResolver value)
    {
        // The parser, state machine and schema info all get the same resolver. A state machine
        // rebuilt later by initState reads the parser's resolver through createResolver, so it
        // stays in step.
        parser.setResolver(value);
        stateMachine.setResolver(value);
        schemaInfo.setResolver(value);
    }

    public final boolean isParserEof()
    {
        return parser.isAtEof();
    }

    public final void setParserNormalization(boolean value)
    {
        parser.setNormalization(value);
    }

    public final Object readTypedValue()
    {
        if(validationType == 0)
        {
            return null;
        }
        // Branches on the owner's depth value. Value 1 reads forward to a typed value, 2 returns
        // the parser's node value directly, 15 gives null, and any other value returns the node
        // name unless the parser is detached.
        switch(owner.getDepth())
        {
            case 1:
                if(getTypedValueObject() == null)
                {
                    return null;
                }
                FacetCollection facets = null;
                // The typed-value object is either a FacetCollection itself or a ConverterConfig
                // holding one.
                if(TypeHelper.isInstance(getTypedValueObject(), FacetCollection.class))
                {
                    facets = (FacetCollection)getTypedValueObject();
                }
                else
                {
                    facets = ((ConverterConfig)getTypedValueObject()).getFacets();
                }
                if(facets != null)
                {
                    // Reads past nodes whose depth value is 4, 3, 13, 14, 8 or 7. The node reached
                    // must have value 15, or XmlErrorException names the value found. Running out
                    // of input first throws InvalidOperationException2.
                    if(!owner.isEof())
                    {
                        int nodeType;
                        do
                        {
                            if(!owner.read())
                            {
                                throw new InvalidOperationException2(ResourceStrings.get("Operation is not valid due to the current state of the object."));
                            }
                            nodeType = owner.getDepth();
                        }
                        while(nodeType == 4 || nodeType == 3 || nodeType == 13 || nodeType == 14 || nodeType == 8 || nodeType == 7);

                        if(owner.getDepth() != 15)
                        {
                            throw new XmlErrorException("'{0}' is an invalid XmlNodeType.", EnumHelper.getName(NodeType.class, owner.getDepth()));
                        }
                    }
                    return parser.getNodeValue();
                }
                else
                {
                    return null;
                }
            case 2:
                return parser.getNodeValue();
            case 15:
                return null;

            default:
                if(parser.isDetached())
                {
                    return null;
                }
                else
                {
                    return getName();
                }
        }
    }

    private void processDtd()
    {
        // Does nothing unless the settings give a non-empty document type name.
        if(validationSettings.getDocTypeName() == null || validationSettings.getDocTypeName().length() == 0)
        {
            return;
        }
        BarCodeFactory decoderFactory = CompositeBarCode.getFactory();
        XmlParser.ValidatingAdapter readerAdapterWithValidation = new XmlParser.ValidatingAdapter(parser);
        SignatureContext2 context = decoderFactory.createContext(validationSettings.getBaseUri(), validationSettings.getDocTypeName(), validationSettings.getPublicId(), validationSettings.getSystemId(), validationSettings.getInternalSubset(), readerAdapterWithValidation);
        // The built context is stored as the parser's last error, and processPendingError then
        // hands it to the state machine.
        parser.setLastError(context);
        processPendingError();
    }

    private void processPendingError()
    {
        SignatureContext2 pendingWarning;
        if((pendingWarning = parser.getLastError()) != null)
        {
            // With validation type 1, the state machine is first rebuilt as type 2, while the
            // field stays 1, before the information is applied. Types 0 and 2 apply it to the
            // existing machine, and any other value ignores it.
            switch(validationType)
            {
                case 1:
                    initState(2);
                    stateMachine.setDtdInfo(pendingWarning);
                    break;
                case 0:
                case 2:
                    stateMachine.setDtdInfo(pendingWarning);
                    break;
            }
        }
    }

    private void skipSubtree()
    {
        // Records the current attribute count, then reads while each new node has a higher count.
        // For example, with 2 recorded, reading stops at the first node whose count is 2 or less,
        // or at end of input.
        int attrDepth = baseReader.getAttributeCount();
        owner.finishRead();
        while(!(!owner.read() || baseReader.getAttributeCount() <= attrDepth))
        ;
    }

    private void initState(int validationType)
    {
        stateMachine = StateMachine.create(validationType, this, schemaInfo, validationHandler, validateDefaults);
        XmlResolver resolver = createResolver();
        stateMachine.setResolver(resolver);
        // The owner's value becomes the base URI, resolved when a resolver exists and otherwise
        // wrapped unresolved in an IndexedString.
        if(owner.getValue().length() > 0)
        {
            stateMachine.setBaseUri(resolver == null ? new IndexedString(owner.getValue(), 0) : resolver.resolveUri(null, owner.getValue()));
        }
        // Reads the field rather than the parameter. With validation type 0 the parser gets no
        // listener, so no errors are reported.
        parser.setValidationListener(this.validationType == 0 ? null : validationHandler);
    }

    private XmlResolver createResolver()
    {
        // Uses the parser's own resolver when it has one. The shared default is used only when
        // none was ever set on the parser and the global default is not disabled. An explicitly
        // set null resolver therefore stays null.
        XmlResolver resolver = parser.getResolver();
        if(resolver == null && !parser.isResolverSet() && !ReaderSettings.isDefaultResolverDisabled())
        {
            if(defaultResolver == null)
            {
                defaultResolver = new ObjectSerializer();
            }
            return defaultResolver;
        }
        return resolver;
    }

    private void resetAfterRead()
    {
        // Dispatches on the base reader's depth value. Value 5 arms a subtree skip for the next
        // read(). Value 10 only applies pending document type information and validates nothing.
        // Value 13 may switch the parser to parsing state 14 when in element content. Every other
        // branch clears the node and typed values before validateNode, so nothing from the
        // previous node remains.
        switch(baseReader.getDepth())
        {
            case 5:
                readerMode = ReaderState.RESOLVE_ENTITY_INTERNALLY;
                parser.setNodeValue((Object)null);
                parser.setTypedValue((Object)null);
                stateMachine.validateNode();
                break;
            case 10:
                processPendingError();
                break;
            case 13:
                if((baseReader.getAttributeCount() > 0 || parser.getParsingState() != 9) && stateMachine.isInElementContent())
                {
                    parser.setParsingState(14);
                }
                parser.setNodeValue((Object)null);
                parser.setTypedValue((Object)null);
                stateMachine.validateNode();
                break;
            default:
                parser.setNodeValue((Object)null);
                parser.setTypedValue((Object)null);
                stateMachine.validateNode();
                break;
        }
    }

    public final void setCompleted(boolean value)
    {
        parser.setCompleted(value);
        // Once closed, read() returns false until a call that resets the mode to READ.
        readerMode = ReaderState.READER_CLOSED;
    }

    public final StateMachine getStateMachine()
    {
        return stateMachine;
    }

    public final void setStateMachine(StateMachine value)
    {
        stateMachine = value;
    }

    @Override
    public SchemaSettings getSchemaSettings()
    {
        return parser.getSchemaSettings();
    }

    public final boolean isCanonical()
    {
        return parser.isCanonical();
    }

    public final void setNodeValue(Object value)
    {
        parser.setNodeValue(value);
    }

    public final Object getNodeValue()
    {
        return parser.getNodeValue();
    }

    public final void setTypedValue(Object value)
    {
        parser.setTypedValue(value);
    }

    public final boolean isNodeReady()
    {
        return parser.isNodeReady();
    }

    public final boolean isValidDefault(SchemaAttribute defValue)
    {
        return parser.isValidDefault(defValue);
    }

    @Override
    public SignatureContext2 getLastError()
    {
        return parser.getLastError();
    }

    public final void validateDefaultAttribute(BitPatternCode defaultAttrSchemaInfo, XmlParser parser)
    {
        // Acts only on a SchemaAttribute that is not yet checked, and only when the parser's last
        // error is a SchemaElement. In that case, LayoutProperties validates the parser's current
        // value against both and reports through validationHandler.
        SchemaAttribute schemaAttribute = TypeHelper.asType(defaultAttrSchemaInfo, SchemaAttribute.class);
        if(schemaAttribute == null)
            return;
        if(!schemaAttribute.isChecked())
        {
            SchemaElement elemSchemaInfo;
            if((elemSchemaInfo = TypeHelper.asType(parser.getLastError(), SchemaElement.class)) == null)
                return;
            LayoutProperties.validateDefault(schemaAttribute, elemSchemaInfo, validationHandler, parser.getValue());
        }
    }

    /**
     * Receives validation errors from the parser and state machine. It forwards them to registered
     * validators, or throws when none are registered.
     */
    public static class ValidationHandler implements ValidationListener
    {
        private ValidatingReader owner;
        private SchemaNode validator;
        SchemaNode defaultValidator;
        /**
         * This initializer runs before the constructor body, so defaultValidator exists by the
         * time setValidator can be called.
         */
        public final EventSource<SchemaNode> validatorEvents = new EventSource<SchemaNode>()
            {
                {
                    defaultValidator = new DefaultSchemaValidator(this);
                }
            };

        public ValidationHandler(ValidatingReader owner)
        {
            this.owner = owner;
        }

        public final Object getValidatorState()
        {
            return validator;
        }

        public final void handleError(SystemException3 error, int flag)
        {
            // With any validator registered, the error is wrapped in a ValidationEvent, cast to
            // SchemaException. Otherwise the error is thrown only when validation type is non-zero
            // and flag is 0, and ignored in every other case.
            if(validator != null)
            {
                validator.apply(owner, new ValidationEvent((SchemaException)error, flag));
            } else
            if(owner.getValidationType() != 0 && flag == 0)
            {
                throw error;
            }
        }

        public final void setValidator(SchemaNode value)
        {
            if(value == null) {
                return;
            }
            else {
                // The first registration installs defaultValidator as the root. Every added
                // validator, including the first, becomes one of its children.
                if(validator == null) {
                    validator = defaultValidator;
                }
                validator.addChild(value);
                return;
            }
        }

        public final void removeValidator(SchemaNode value)
        {
            // Requires an earlier setValidator call, since validator is null until then.
            validator.removeChild(value);
        }
    }

    /**
     * Integer mode constants for the outer reader. The static block registers a display name for
     * each value with EnumBase.
     */
    private static final class ReaderState extends EnumBase
    {
        public static final int READ = 0;
        public static final int INIT = 1;
        public static final int PARSE_DTD_FROM_CONTEXT = 2;
        public static final int RESOLVE_ENTITY_INTERNALLY = 3;
        public static final int IN_READ_BINARY_CONTENT = 4;
        public static final int READER_CLOSED = 5;
        public static final int ERROR = 6;
        public static final int NONE = 7;

        static
        {
            register(new ValueEnumInfo(ReaderState.class, Integer.class)
                {
                    {
                        add("Read", (long)ReaderState.READ);
                        add("Init", (long)ReaderState.INIT);
                        add("ParseDtdFromContext", (long)ReaderState.PARSE_DTD_FROM_CONTEXT);
                        add("ResolveEntityInternally", (long)ReaderState.RESOLVE_ENTITY_INTERNALLY);
                        add("InReadBinaryContent", (long)ReaderState.IN_READ_BINARY_CONTENT);
                        add("ReaderClosed", (long)ReaderState.READER_CLOSED);
                        add("Error", (long)ReaderState.ERROR);
                        add("None", (long)ReaderState.NONE);
                    }
                });
        }

    }
}
