package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ObjectFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ObjectRecognizer;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StateStack;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents indirect object
 */

public class IndirectObject extends AbstractPdfObject implements ObjectRecognizer, ContentStream, PdfElement {
	private static final Logger LOGGER = DebugLog.getLogger(IndirectObject.class.getName());
	private int objectId;
	private int generation;
	private ObjectHolder holder;
	private static final ThreadLocal<ObjectRecognizer> threadContext = new ThreadLocal<ObjectRecognizer>();
	private boolean dirty = false;
	private int updateCount = 0;
	private boolean updating = false;

	@Override
	public boolean isRemovable() {
        return !this.isSaved() || this.holder.isEmpty();
    }
	
	/**
	 * Removes the recognizer cached for the current thread.
	 */
	public static void clearThreadContext() {
		threadContext.remove();
	}

	static synchronized ObjectRecognizer getThreadContext() {
		if (threadContext.get() == null) {
			threadContext.set(new PdfInteger());
		}
		return threadContext.get();
	}

    /**
     * Initializes a new instance of the <see cref="IndirectObject"/> class.
     */
    public IndirectObject()
    {
        this.objectId = -1;
        this.generation = -1;
    }

    /**
     * Initializes a new instance of the <see cref="IndirectObject"/> class.
     * @param pdfDocument parent <see cref="PdfDocument"/>.
     */
    public IndirectObject(PdfDocument pdfDocument)
    {
        super(pdfDocument);
        if (pdfDocument == null)
        {
            throw new ArgumentNullException2("trailerable");
        }

        this.objectId = -1;
        this.generation = -1;
    }

    /**
     * Initializes a new instance of the <see cref="IndirectObject"/> class.
     * @param pdfDocument parent <see cref="PdfDocument"/>.
     * @param id object ID.
     * @param generation generation ID.
     * @param pdfObject object to store.
     */
    public IndirectObject(PdfDocument pdfDocument, int id, int generation, PdfObject pdfObject) {
		this(pdfDocument);
		if (id < 0) {
			throw new ArgumentException3("ObjectID should be positive.", "objectId");
		}

	    this.objectId = id;
		if (generation < 0) {
			throw new ArgumentException3("Generation should be positive.", "objectId");
		}
		this.generation = generation;
		if (pdfObject != null) {
			holder = new ObjectHolder(pdfObject);
			pdfDocument.getObjectTable().register(this);
			pdfObject.setDocument(this);
		}
	}

	/**
	 * Initializes a new instance of the <see cref="IndirectObject"/> class.
	 * @param pdfDocument
	 *            parent <see cref="PdfDocument"/>.
	 * @param objectId
	 *            object ID.
	 * @param generation
	 *            generation ID.
	 */
	public IndirectObject(PdfDocument pdfDocument, int objectId, int generation) {
		this(pdfDocument, objectId, generation, null);
	}

	/**
	 * Creates copy of the object.
	 * 
	 * @return new instance of the <see cref="PdfObject"/>.
	 */
	@Override
	public PdfObject copy() {
		Stream stream = toStream();
		try {
			ProcessorContext writer = PdfObjectFactory.createProcessorContext();
			TokenSource tokenSource = PdfObjectFactory.createTokenSource(stream);
			try {
				PdfObject destObj = this.createEmpty();
				IndirectObject destRef = (IndirectObject) (destObj);

				int objectId = destRef.getObjectId();
				PdfObject[] result = new PdfObject[1];
				result[0] = destObj;
				writer.readObject(tokenSource, result);
				PdfObject copied = result[0];

				destRef.objectId = objectId;
				destRef.generation = 0;
				return copied;
			} finally {
				if (tokenSource != null)
					tokenSource.dispose();
			}
		} finally {
			if (stream != null)
				stream.dispose();
		}
	}

	/**
	 * Returns type of PDF object.
	 * 
	 * @return type of object
	 */
	@Override
	public int getTypeCode() {
	    return ObjectType.OBJECT;
	}

	/**
	 * Get value indicating that object is a document.
	 * 
	 * @return true if this instance is object or document; otherwise, false.
	 */
	@Override
	public boolean isDocument() {
		return true;
	}

	boolean isModified() {
		return dirty || (holder != null && !holder.isEmpty());
	}

	/**
	 * Resolves reference.
	 * 
	 * @return resolved value
	 */
	@Override
	public PdfObject resolve() {
		if (isModified()) {
			updateValue();
		}
		if (holder != null && holder.getValue() != null) {
			return holder.getValue();
        }
		ContentStream object = getPdfDocument().getObject(getObjectId(), getGeneration());
		if (object != null && object == this) {
			return holder == null ? PdfObjectFactory.createNullObject() : holder.getValue();
		}
		if (object != null) {
			return object.resolve();
		}
		return null;
	}

	/**
	 * Set value.
	 * 
	 * @param value
	 *            value
	 */
	@Override
	public void setValue(PdfObject value) {
		if (holder != null) {
			holder = new ObjectHolder(value);
        }
		else {
			ContentStream object = getPdfDocument().getObject(getObjectId(), getGeneration());
			if (object != null) {
				holder = new ObjectHolder(value);
				if (object != this) {
					object.setValue(value);
				}
			} else {
				holder = new ObjectHolder(value);
			}

			getPdfDocument().register(this);
		}
		if (holder != null && holder.getValue() != null)
        {
            holder.getValue().setDocument(this);
        }
		markModified(true);
	}

	/**
	 * Gets parent document.
	 * 
	 * @return the object on which the object is part.
	 */
	@Override
	public ContentStream getDocument() {
		return this;
	}

	/**
	 * Not supported for indirect objects; always throws.
	 * 
	 * @param value
	 *            The cos document.
	 */
	@Override
	public void setDocument(ContentStream value) {
		throw new InvalidOperationException2();
	}

	/**
	 * Gets resolved value.
	 * @return resolved value.
	 */
	@Override
	public PdfObject getResolvedValue() {
        PdfObject resolved = this.resolve();
        return resolved == null ? PdfObjectFactory.createNullObject() : resolved;
    }

	/**
	 * Get value indicating that this object is registered by <see
	 * cref="PdfDocument"/>.
	 * 
	 * @return true if this instance is registered; otherwise, false.
	 */
	@Override
	public boolean isRegistered() {
		return getPdfDocument().isRegistered(this);
	}

	/**
	 * Marks object as modified.
	 * 
	 * @param value
	 *            <b>true</b> if set object to be modified.
	 */
	@Override
	public void markModified(boolean value) {
		getPdfDocument().setModified(this, value);
	}

	/**
	 * Returns reference to the meta information about dependencies of this
	 * object.
	 * 
	 * @return entry's dependencies
	 */
	@Override
	public XRefEntry getDependencies() {
		return getPdfDocument().getEntry(this);
	}

	/**
	 * Returns referenced object id
	 * 
	 * @return objectID number
	 */
	@Override
	public int getObjectId() {
		return getPdfDocument().lookupObjectId(objectId);
	}

	/**
	 * Returns referenced object generation id
	 * 
	 * @return generation number
	 */
	@Override
	public int getGeneration() {
		return generation;
	}

	/**
	 * Identifies what type of object this is:
	 * 
	 * @return type of object
	 */
	@Override
	public int getTypeCode2() {
		return ObjectType.OBJECT;
	}

	/**
	 * Checks whether character stream matches this type of object
	 * 
	 * @param tokenSource the string of characters to check
	 * @return true if stream matches this type of object
	 */
	@Override
	public boolean matches(TokenSource tokenSource) {
		int dummy0 = 0;
		int dummy1 = 0;
		return this.parseHeader(tokenSource, true, new int[]{dummy0}, new int[]{dummy1});
	}

	public boolean parseHeader(TokenSource tokenSource, boolean rewind, int[] pId, int[] pGeneration) {
		long position = tokenSource.getPosition();
		pId[0] = -1;
		pGeneration[0] = -1;
		boolean matches = false;
		char ch;
		char ch1;
		while (CharUtil.isWhiteSpace(ch = tokenSource.readChar())) {
		}
		try {
			if (!CharClassifier.isDigit(ch)) {
				return false;
			}
			pId[0] = ch - '0';
			while (CharUtil.isDigit(ch1 = tokenSource.readChar())) {
				pId[0] = pId[0] * 10 + ch1 - '0';
			}
			if (!CharUtil.isWhiteSpace(ch1)) {
				return false;
			}
			while (CharUtil.isWhiteSpace(ch = tokenSource.readChar())) {
			}
			if (!CharClassifier.isDigit(ch)) {
				return false;

			}
			pGeneration[0] = ch - '0';
			while (CharUtil.isDigit(ch1 = tokenSource.readChar())) {
				pGeneration[0] = pGeneration[0] * 10 + ch1 - '0';
			}
			if (!CharUtil.isWhiteSpace(ch1)) {
				return false;
			}
			while (CharUtil.isWhiteSpace(ch = tokenSource.readChar())) {
				
			}
			if (tokenSource.getStateStack().getCount() > 0) {
				if (ch == 'R') {
					matches = true;
				}
			}
			else {
				// seek origin 1 is relative to the current position, 0 is from the start
				tokenSource.seek(-1, 1);
				matches = tokenSource.matchString("obj");
				if (matches && !rewind) {
					tokenSource.seek("obj".length(), 1);
				}
			}
		}
		catch(RuntimeException e) {
			LOGGER.log(Level.INFO, "Exception occur", e);
			return false;
		}
		finally {
			if (rewind) {
				tokenSource.seek(position, 0);
			}
		}
		return matches;
	}

	@Override
	public boolean isIndirectReference(byte[] bytes) {
		byte[][] split = CharClassifier.split(bytes, ' ');
		if (split.length < 3) {
			return false;
		}
		ObjectRecognizer c = getThreadContext();
		if (c.isIndirectReference(split[0]) && c.isIndirectReference(split[1])
				&& ((char) (split[2][0] & 0xFF) == 'R' || CharClassifier.matchesLiteral(split[2], ""))) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean canWriteTo(PdfWriter writer) {
		return true;
	}
	
	/**
	 * The cast operator converts an object to a <see cref="CMapTable"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="CMapTable"/>
	 */
	@Override
	public CMapTable asNumber() {
		return this.getResolvedValue().asNumber();
	}

	/**
	 * The cast operator converts an object to a <see cref="NameObject"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="NameObject"/>
	 */
	@Override
	public NameObject asReal() {
		return this.getResolvedValue().asReal();
	}

	/**
	 * The cast operator converts an object to a <see cref="PdfName2"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="PdfName2"/>
	 */
	@Override
	public PdfName2 asName() {
		return this.getResolvedValue().asName();
	}

	/**
	 * The cast operator converts an objects to a <see cref="PdfDictionary2"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="PdfDictionary2"/>
	 */
	@Override
	public PdfDictionary2 asHexString() {
		return this.getResolvedValue().asHexString();
	}

	/**
	 * The cast operator converts an object to a <see cref="PdfObjectList"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="PdfObjectList"/>
	 */
	@Override
	public PdfObjectList asStream() {
		return this.getResolvedValue().asStream();
	}

	/**
	 * The cast operator converts an object to a <see cref="PdfBoolean"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="PdfBoolean"/>
	 */
	@Override
	public PdfBoolean asNullable() {
		return this.getResolvedValue().asNullable();
	}

	/**
	 * The cast operator converts an object to a <see cref="PdfDictionary"/>
	 * instance.
	 * 
	 * @return instance of the <see cref="PdfDictionary"/>
	 */
	@Override
	public PdfDictionary asDictionary() {
		return this.getResolvedValue().asDictionary();
	}

	/**
	 * Gets parent document.
	 * 
	 * @return
	 * 		the object on which the object is part.
	 */
	@Override
	public ContentStream getDocumentRef() {
		return this;
	}

	@Override
	public PdfTrailer asTrailer() {
		return this.getResolvedValue().asTrailer();
	}

    /**
     * The cast operator converts an object to a <see cref="PdfNumber"/>
     * instance.
     * @return instance of the <see cref="PdfNumber"/>
     */
    @Override
    public PdfNumber asPdfNumber()
    {
        return this.getResolvedValue().asPdfNumber();
    }

	/**
	 * Creates empty object of the same type.
	 * @return object of the same type.
	 */
	@Override
	protected PdfObject createEmpty() {
		return PdfObjectFactory.createIndirect(this, this.getPdfDocument().getNextObjectId(), 0);
	}

	@Override
	public String toString() {
		return this.getResolvedValue().toString();
	}

    /**
     * Determines whether two indirect reference have same object Ids.
     * @param o the object to compare
     * @return true if generation objects object ids are equals.
     */
    @Override
    public boolean equals(Object o)
    {
        ContentStream o1 = TypeConverter.<ContentStream>cast(o, ContentStream.class);
        if (o1 != null)
        {
            return this.getObjectId() == o1.getObjectId() &&
                this.getGeneration() == o1.getGeneration();
        }

        return false;
    }

    /**
     * Returns a hash code.
     * @return A hash code for the current indirect reference.
     */
    @Override
    public int hashCode()
    {
        PdfObject resolved = this.resolve();
        if (resolved != null)
        {
            return resolved.hashCode();
        }

        return super.hashCode();
    }

	@Override
	public ProcessorContext createSerializer() {
		return new ObjectSerializer();
	}
	
	private static class ObjectSerializer implements ProcessorContext {
		private byte[] buffer;
		
		public ObjectSerializer() {
			buffer = new byte[6];
		}
		
		@Override
		public final long writeTo(PdfWriter writer, PdfObject obj) {
			return this.writeObject(writer, obj, true);
		}

		public long writeObject(PdfWriter writer, PdfObject obj, boolean isOriginal) {
			long pos = 0;
			try {
				IndirectObject referenceForSerializing = (IndirectObject) (obj);
				ProcessorContext processorContext = PdfObjectFactory.createProcessorContext();
				if (isOriginal) {
					pos = writer.getPosition();
				}
				processorContext.writeTo(writer, new PdfInteger(referenceForSerializing.getObjectId()));
				processorContext.writeTo(writer, new PdfInteger(referenceForSerializing.getGeneration()));
				StateStack stack = writer.getStateStack();
				if (stack.getCount() == 0) {
					boolean isSaved = stack.isFlagSet();
					if (referenceForSerializing.resolve() == referenceForSerializing.getReference()) {
						stack.setFlag(false);
					}
					try {
						stack.push(PdfObjectFactory.createBuffer(ObjectType.OBJECT));
						writer.write(CharClassifier.getStartMarker());
						processorContext.writeTo(writer, referenceForSerializing.resolve());
						writer.write(CharClassifier.getEndMarker());
					} finally {
						if (stack.getCount() != 0) {
							stack.pop();
						}
						stack.setFlag(isSaved);
					}
				} else {
					writer.write(StringHelper.fromChars(new char[] {}));
				}
			} catch (ClassCastException e) {
				LOGGER.log(Level.INFO, "Exception occur", e);
				throw new ObjectFormatException(e.getMessage());
			}
			return pos;
		}

		@Override
		public void readObject(TokenSource tokenSource, PdfObject[] value) {
			try {
				IndirectObject referenceForParsing = (IndirectObject) (value[0]);
				PdfObject comment = null;
				PdfInteger id = new PdfInteger();
				PdfInteger generation = new PdfInteger();
				ProcessorContext processorContext = StreamProcessor.getInstance();

				for (int tt = tokenSource.peekToken().getType(); tt == ObjectType.COMMENT; tt = tokenSource
						.peekToken().getType()) {
					if (comment == null) {
						comment = new CommentObject();
					}
					PdfObject[] tempobject = new PdfObject[1];
					tempobject[0] = comment;
					processorContext.readObject(tokenSource, tempobject);
					comment = tempobject[0];
					tokenSource.skipWhitespace();
				}
 
				PdfObject[] refid = new PdfObject[1];
				refid[0] = id;
				processorContext
						.readObject(tokenSource, refid);
				PdfObject idValue = refid[0];
				PdfObject[] refgen = new PdfObject[1];
				refgen[0] = generation;
				processorContext.readObject(tokenSource, refgen);
				PdfObject generationValue = refgen[0];
				
				long position = tokenSource.getPosition();
				referenceForParsing.objectId = idValue.asPdfNumber().getValue();
				referenceForParsing.generation = generationValue.asPdfNumber().getValue();
				if (position != tokenSource.getPosition()) {
					tokenSource.seek(0, 0);
					tokenSource.seek(position, 0);
				}
				if (tokenSource.getStateStack().getCount() > 0) {
					tokenSource.skipWhitespace();
					if (tokenSource.readChar() != 'R') {
						tokenSource.seek(-1, 1);
						throw new ObjectFormatException("Wrong object format.");
					}
					referenceForParsing.holder = null;
					if (referenceForParsing.objectId < 0) {
						value[0] = new NullObject();
					}
				} else {
					try {
						ParserState sb = PdfObjectFactory.createBuffer(ObjectType.OBJECT);
						tokenSource.getStateStack().push(sb);
						tokenSource.skipWhitespace();
						if (tokenSource.matchString("obj")) {
							tokenSource.readBytes(buffer, 0, "obj".length());
						} else {
							throw new ObjectFormatException("Wrong object format.");
						}
						tokenSource.skipWhitespace();
						int tt2;
						for (tt2 = tokenSource.peekToken().getType(); tt2 == ObjectType.COMMENT; tt2 = tokenSource
								.peekToken().getType()) {
							if (comment == null) {
								comment = new CommentObject();
							}
							PdfObject[] tempobject2 = new PdfObject[1];
							tempobject2[0] = comment;
							processorContext.readObject(tokenSource, tempobject2);
							comment = tempobject2[0];
							tokenSource.skipWhitespace();
						}
						if (tt2 == ObjectType.NONE) {
							tokenSource.skipWhitespace();
							PdfObject nullobj = new NullObject();
							nullobj.setDocument(referenceForParsing);
							referenceForParsing.holder = new ObjectHolder(nullobj);
						} else {
							PdfObject obj = PdfObjectFactory.createObjectOfType(tt2,
									(PdfDocument) TypeConverter.cast(referenceForParsing, PdfDocument.class));
							obj.setDocument(referenceForParsing);
							PdfObject[] tempobj = new PdfObject[1];
							tempobj[0] = obj;
							processorContext.readObject(tokenSource, tempobj);
							obj = tempobj[0];
							referenceForParsing.holder = new ObjectHolder(obj);
							referenceForParsing.holder.setEmpty(true);
						}
						tokenSource.skipWhitespace();
						for (tt2 = tokenSource.peekToken().getType(); tt2 == ObjectType.COMMENT; tt2 = tokenSource
								.peekToken().getType()) {
							if (comment == null) {
								comment = new CommentObject();
							}
							PdfObject[] tempobject2 = new PdfObject[1];
							tempobject2[0] = comment;
							processorContext.readObject(tokenSource, tempobject2);
							comment = tempobject2[0];
							tokenSource.skipWhitespace();
						}
						if (!tokenSource.matchString("endobj")) {
							tokenSource.skipWhitespace();
						}
						tokenSource.readBytes(buffer, 0, "endobj".length());
					} finally {
						if (tokenSource.getStateStack().getCount() != 0) {
							tokenSource.getStateStack().pop();
						}
					}
				}
			} catch (ClassCastException e) {
				LOGGER.log(Level.INFO, "Exception occur", e);
				throw new ObjectFormatException(e.getMessage());
			}
		}
	}
	
	protected boolean hasValue() {
		return holder != null;
	}

	int getUpdateCount() {
		return updateCount;
	}

	void updateValue() {
		if (!isModified()) {
			return;
		}

		updating = true;
		try {
			updateCount++;
			ProcessorContext reader = StreamProcessor.getInstance();
			TokenSource tokenSource = TypeConverter.<XRefTable>cast(getPdfDocument(), XRefTable.class).getTokenSource();

			ContentStream targetObject = this;
			XRefEntry entry = getDependencies();

			// Compressed entry
			if (entry.isCompressed()) {
				ContentStream container = getPdfDocument().getObject(entry.getStreamObjectId(), 0);

				TypeConverter.<IndirectObject>cast(container, IndirectObject.class).updateValue();

				PdfStreamHandle streamHandle = container.asNumber().getStreamHandle();

				try {

					TokenSource source = PdfObjectFactory.createTokenSource(streamHandle.getStream());

					source.seek(entry.getRawOffset(), 0);
					PdfObject targetPdfObject = PdfObjectFactory.createObjectOfType(source.peekToken().getType(),
							(PdfDocument) TypeConverter.cast(this, PdfDocument.class));

					PdfObject[] tempVar = new PdfObject[1];
					tempVar[0] = targetPdfObject;
					reader.readObject(source, tempVar);
					targetPdfObject = tempVar[0];
					targetObject.setValue(targetPdfObject);

				} finally {
					if (streamHandle != null) {
						streamHandle.dispose();
					}
				}
			}
			// Normal entry
			else {
				long pos = tokenSource.getPosition();
				tokenSource.seek(entry.getOffset(), 0);
				PdfObject target = this;
				PdfObject[] tempVar2 = new PdfObject[1];
				tempVar2[0] = target;
				reader.readObject(tokenSource, tempVar2);
				target = tempVar2[0];
				tokenSource.seek(pos, 0);
			}
			if (updateCount > 10) {
				setDirty(false);
			}
			dirty = false;
		}
		finally {
			updating = false;
		}
	}

	@Override
	public boolean isSaved() {
		return this.holder == null || this.holder.isWrapped();
	}
	
	void setDirty(boolean dirty) {
		if (holder != null) {
			holder.setEmpty(dirty);
		}
	}
	
	void clearDirtyIfIdle() {
		if (!updating) {
			setDirty(false);
		}
	}

}
