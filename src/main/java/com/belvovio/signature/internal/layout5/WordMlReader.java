/*
 * Reads a WordprocessingML XML document into a Document. unlock walks the children of the
 * wordDocument element, sends each to a specialised reader chosen by its index in elementNames,
 * and then post-processes shapes, lists and styles. Binary parts arrive as base64 elements that
 * flush decodes into embeddedData by name; loadOleObjects and readEditData first collect the
 * binData children of their own element and then pick oledata.mso or editdata.mso from that map.
 * SmartTagType entries fill ignoredElements, which makes isIgnored and shouldProcessElement skip
 * matching elements. The footnote and comment getters and addComment throw IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class WordMlReader extends DocumentBuilderBase implements TextConverter
{
	/**
	 * Decoded binary parts keyed by their name attribute, filled by flush and read through
	 * readBytes.
	 */
	private HashMap<String, byte[]> embeddedData = new HashMap<String, byte[]>();

	/**
	 * OLE storages from oledata.mso keyed by the root entry key; loadResource wraps a hit in an
	 * OleObjectImpl.
	 */
	private HashMap<String, OleStorage> oleStreams = new HashMap<String, OleStorage>();
	/**
	 * Returned as the live map by getStyleNames; this class never writes to it itself.
	 */
	private HashMap<ListTemplate, String> styleNames = new HashMap<ListTemplate, String>();
	private HashMap<ListLevel, String> listLevelNames = new HashMap<ListLevel, String>();

	/**
	 * Keys are namespace URI plus local name of elements to skip; key and value are the same
	 * string.
	 */
	private HashMap<String, String> ignoredElements = new HashMap<String, String>();
	private OoxmlAttributeReader reader;

	private StyleReader2 stylesReader;
	private ListsReader listReader;
	private boolean strictMode;

	/**
	 * unlock, readIgnoredElement, skipUnknownElements, flush and tryRemoveShape switch on the
	 * position of a name in this table, so inserting an entry shifts every case label after it.
	 */
	private static final KeywordTable elementNames = new KeywordTable("SmartTagType",
		"DocumentProperties", "CustomDocumentProperties", "fonts", "frameset",
		"lists", "styles", "divs", "docOleData", "docSuppData", "shapeDefaults",
		"bgPict", "docPr", "body", "namespaceuri", "name", "binData", ".emz",
		".wmz", ".pcz", "txbxContent");

	WordMlReader(XmlInput xmlReader, Document doc, LoadOptions loadOptions, boolean strictMode,
				 StyleReader2 stylesReader, ListsReader listReader, ResourceLoader resourceLoader)
		throws Exception
	{
		super(doc, loadOptions, 13, null,
			ServiceLocator.getImageService(), resourceLoader);

		this.strictMode = strictMode;
		this.stylesReader = stylesReader;
		this.listReader = listReader;
		// All reads in this class go through this wrapper around the raw XML input.
		this.reader = new WordNamespaceElement(xmlReader, loadOptions.getWarningCallback(),
			13);
	}

	@Override
	public final void unlock() throws Exception
	{
		// xml:space="preserve" on the root element
		setInFootnote("preserve".equals(reader.getAttribute("space", "")));

		// Runs before any styles element is read, so only styles already in the Document count as
		// defined.
		clearBuiltinStyles();

		// Loops until wordDocument has no more children; unknown names and table entries from
		// index 14 on fall to handleUnsupportedElement.
		while (reader.moveToNextChild("wordDocument"))
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
			case 0:
				readIgnoredElement();
				break;
			case 1:
				DocumentPropertiesReader.readBuiltInProperties(this);
				break;
			case 2:
				DocumentPropertiesReader.readCustomProperties(this);
				break;
			case 3:
				FontsReader.readFonts(this);
				break;
			case 4:
				// The frameset is attached to the document before FramesetReader fills it.
				Frameset frameset = new Frameset();
				frameset.setFrameType(2);
				((Document)getDocument()).setFrameset(frameset);
				FramesetReader.readFramesets(this, frameset, false);
				break;
			case 5:
				listReader.readLists(this);
				break;
			case 6:
				stylesReader.readStyles(this);
				ListsReader.applyDeferredLinks(this);
				break;
			case 7:
				WebDivReader.readDivisions(this);
				break;
			case 8:
				loadOleObjects();
				break;
			case 9:
				readEditData();
				break;
			case 10:
				ShapeLayoutParser.parseShapeLayouts(reader, pendingLinks);
				break;
			case 11:
				VmlShapeReader3.readBackground(this);
				break;
			case 12:
				DocumentSettingsReader.readSettings(this);
				break;
			case 13:
				SectionReader.readSection(this);
				break;
			default:
				reader.handleUnsupportedElement();
				break;
			}
		}

		// These steps run once, only after every child of wordDocument has been read.
		flushShapes();
		linkShapeAttributes();

		resolveShapeLinks();

		applyPageRange();

		applyListDefaults();

		getDocument().getLists().normalizeLists();
		getDocument().getLists().finalizeLists();

		applyCollectedStyles();
	}

	@Override
	public final boolean isEncrypted()
	{
		return false;
	}

	@Override
	public final XmlInput readContent()
	{
		return null;
	}

	@Override
	final boolean shouldProcessElement()
	{
		// An element is processed only if it is not in ignoredElements and the reader's
		// isAbstractImpl is false.
		return !(isIgnored() || reader.isAbstractImpl());
	}

	/**
	 Strips two run attributes from built-in style 0 unless the document already defines it.
	 */
	private void clearBuiltinStyles()
	{
		if (getDocument().getStyles().containsBuiltin(0))
		{
			return;
		}

		Style tableNormal = getDocument().getStyles().getBuiltinStyle(0, true);
		tableNormal.getRunAttributes().remove(190);
		tableNormal.getRunAttributes().remove(350);
	}

	private void readIgnoredElement()
	{
		String left = "";
		String right = "";

		while (reader.moveToNextAttribute())
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
			case 14:
				left = reader.getValue();
				break;

			case 15:
				right = reader.getValue();
				break;
			}
		}

		// For example namespaceuri "urn:x" and name "place" store "urn:xplace", which isIgnored
		// later compares with getNamespaceURI() plus getLocalName().
		String value = left + right;
		ignoredElements.put(value, value);
	}

	private void loadOleObjects() throws Exception
	{
		// Consumes this element's children first, so any binData inside it is in embeddedData
		// before the lookup below.
		skipUnknownElements();

		byte[] oleData = readBytes("oledata.mso");
		// If oledata.mso is missing or empty, oleStreams stays empty.
		if (oleData != null && oleData.length > 0)
		{
			MemoryStream2 oleStream = new MemoryStream2(oleData);
			CompoundStorage storage = new CompoundStorage(oleStream);
			Iterator iterator = storage.getRoot().iterator();
			while (iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				// Each root entry's value is parsed as a nested compound storage of its own.
				OleStorage obj = parseOleEntry((MemoryStream2) entry.getValue());
				((HashMap) oleStreams).put(entry.getKey(), obj);
			}
		}
	}

	private static OleStorage parseOleEntry(XmlInput stream) throws Exception
	{
		// Skip the 4-byte header.
		stream.skip(4L);

		byte[] temp = ObjectUtil.readData(stream, 0, 1);

		CompoundStorage storage = new CompoundStorage(new MemoryStream2(temp));
		return storage.getRoot();
	}

	private void readEditData() throws Exception
	{
		Document document = (Document) getDocument();
		skipUnknownElements();

		byte[] editData = readBytes("editdata.mso");
		// Ten bytes or fewer hold at most the header, so there is nothing to scan.
		if ((editData == null) || (editData.length <= 10))
		{
			return;
		}

		MemoryStream2 stream = new MemoryStream2(editData);
		BaseReader reader = new BaseReader(stream);

		// Skip the 10-byte header.
		reader.readBytes(10);
		// Each record starts with a 4-byte id, and the loop ends once fewer than 4 bytes remain;
		// for an id not listed, only the id itself is consumed.
		while (ObjectUtil.canRead(reader, 4))
		{
			int id = reader.readInt();
			switch (id)
			{
			// Two ints follow this id and are read and dropped.
			case 0xF0010000:
				reader.readInt();
				reader.readInt();
				break;
			case 0xF0070000:
				// Size of this record after the size field; the remainder length below is derived
				// from it.
				int dataSize = reader.readInt();

				reader.readBytes(8);

				int filterNameLength = reader.readInt();
				document.setMacroCount(reader.readInt());
				byte[] filterNameInBytes = null;
				if (filterNameLength > 0)
				{
					if (!ObjectUtil.canRead(reader, filterNameLength))
					{
						return;
					}
					filterNameInBytes = reader.readBytes(filterNameLength);
				}

				int decodedLength = reader.readInt();

				// Read rest of the buffer.
				int remainderLength = dataSize - filterNameLength - 20;
				// Twenty bytes of the record have already been read besides the name (8 skipped,
				// filter length, macro count, decoded length); for example dataSize 120 with a
				// 16-byte name leaves 84 bytes.
				if (remainderLength > 0)
				{
					// A negative decoded length, or a remainder longer than what is left, ends the
					// whole scan and leaves later records unread.
					if (decodedLength < 0 || !ObjectUtil.canRead(reader, remainderLength))
					{
						return;
					}
					byte[] buffer = reader.readBytes(remainderLength);
					byte[] bytes = ObjectUtil.decodeBytes(buffer, decodedLength, 1);
					MemoryStream2 vbaStream = new MemoryStream2(bytes);
					// The filter name bytes stay null when their length was zero or negative.
					document.setMacroStorage(new CompoundStorage(vbaStream).getRoot(), filterNameInBytes);
				}
				break;
			case 0xF00B0000:
				reader.readInt();
				reader.readInt();
				break;
			case 0xF00D0000:
				int projectLength = reader.readInt();
				// A negative length or one past the end of the buffer ends the scan.
				if (projectLength < 0 || !ObjectUtil.canRead(reader, projectLength))
				{
					return;
				}
				readVbaProject(reader.readBytes(projectLength));
				break;
			}
		}
	}

	private void readVbaProject(byte[] vbaProject) throws Exception
	{
		MemoryStream2 ms = new MemoryStream2(vbaProject);
		// The first 16 bytes of the project are skipped, and the parser gets the remaining byte
		// count as its limit.
		ms.skip(16L);

		VbaModuleParser modules = new VbaModuleParser();
		int maxSize = (int) (ms.getLength() - ms.getPosition());

		modules.parse(new BaseReader(ms), maxSize, (Document) getDocument());
		// The project receives modules only when the parse found at least one.
		if (modules.getModules().size() > 0)
		{
			((Document)getDocument()).getVbaProject().addModules(modules.getModules());
		}
	}

	private void skipUnknownElements() throws Exception
	{
		// moveToContent settles on the current element, whose name then bounds the child loop;
		// only binData children go to flush.
		reader.moveToContent();

		String elementName = reader.getLocalName();
		while (reader.moveToNextChild(elementName))
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
			case 16:
				flush();
				break;
			default:
				reader.handleUnsupportedElement();
				break;
			}
		}
	}

	@Override
	public final OoxmlAttributeReader getOptions()
	{
		return reader;
	}

	@Override
	public final OleEmbedding2 loadResource(String resourceId)
	{
		// Null when no storage was loaded under this id.
		OleStorage oleStorageEntry = ObjectUtil.getOrNull(oleStreams, resourceId);
		if (oleStorageEntry != null)
		{
			return new OleObjectImpl(oleStorageEntry);
		}

		return null;
	}

	@Override
	public final byte[] readBytes(String resourceId)
	{
		return ObjectUtil.getOrNull(embeddedData, resourceId);
	}

	@Override
	public final String resolveName(String link)
	{
		return link;
	}

	@Override
	public final boolean exists(String resourceId)
	{
		return !((StringUtil.startsWith(resourceId, "wordml://", StringComparison.ORDINAL))
			|| (StringUtil.startsWith(resourceId, "cms://", StringComparison.ORDINAL)));
	}

	@Override
	public final void flush() throws Exception
	{
		// If StringUtil2.hasValue rejects the name, this returns before the element text is read.
		String name = reader.getAttribute("name", "");

		if (!StringUtil2.hasValue(name))
		{
			return;
		}

		byte[] input = StringUtil2.fromBase64(reader.readElementText());
		// The extension is lowercased first, so "Pic.EMZ" is unpacked like ".emz"; any other
		// extension is stored just as decoded from base64.
		switch (elementNames.indexOf(ExtensionMapper.getExtension(name).toLowerCase()))
		{
		// compressed .emz and .wmz metafiles
		case 17:
		case 18:
			input = ValueConverter.unpackMetafile(input);
			break;
		// compressed .pcz picture
		case 19:
			input = ValueConverter.unpackPcz(input);
			break;
		}

		// A later part with the same name replaces the earlier one.
		embeddedData.put(name, internBytes(input));
	}

	@Override
	public final boolean tryRemoveShape(ShapeBase shape) throws Exception
	{
		// Reads the txbxContent children of the textbox into the shape and returns false in every
		// case.
		while (reader.moveToNextChild("textbox"))
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
			case 20:
				ServiceLocator.getImageService();
				readTextboxContent(shape);
				break;
			default:
				reader.handleUnsupportedElement();
				break;
			}
		}

		return false;
	}

	@Override
	final boolean isIgnored()
	{
		// Concatenated the same way readIgnoredElement built the keys.
		return ignoredElements.containsKey(reader.getNamespaceURI() + reader.getLocalName());
	}

	@Override
	final Footnote getFootnote(int type, int id)
	{
		throw new IllegalStateException("Not supposed to call this.");
	}

	@Override
	final void addComment(Comment comment)
	{
		throw new IllegalStateException("Not supposed to call this.");
	}

	@Override
	final Comment getComment(int id)
	{
		throw new IllegalStateException("Not supposed to call this.");
	}

	@Override
	final boolean hasComments()
	{
		return false;
	}

	@Override
	final boolean isStrictMode()
	{
		return strictMode;
	}

	final Map<ListTemplate, String> getStyleNames()
	{
		return styleNames;
	}

	final Map<ListLevel, String> getListLevelNames()
	{
		return listLevelNames;
	}
}
