/*
 * Imports the topics of a CHM archive into a Document through a DocumentBuilder. importDocument
 * reads the header and directory, sets up a CompressedBlockReader when the dataspace entries are
 * present, and collects topic paths from the homepage and the .hhc contents file. Each HTML topic
 * is fed to HtmlImporter while this object serves as the document's resource callback, which
 * resolves resources against currentTopicPath and caches their bytes. After a pass, bookmarks in
 * each topic's range get per-topic aliases, and hyperlinks to archive topics become internal
 * bookmark links. The topics those links name are imported by a further recursive pass.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

final class ChmTopicImporter implements IResourceLoadingCallback
{
	/**
	 * Shared reader over the whole archive; readRawBytes repositions its stream, so no method can
	 * rely on the position left by another.
	 */
	private BaseReader chmStream;
	private ChmFile chmFile;
	private ChmLoadOptions loadOptions;
	private DocumentBuilder documentBuilder;
	/**
	 * Stays null when the archive has no usable compression transform; readEntry then refuses
	 * compressed entries.
	 */
	private CompressedBlockReader decompressor;
	/**
	 * Absolute position where content begins, taken from the header; an uncompressed entry starts
	 * at dataOffset plus its start sector.
	 */
	private long dataOffset;
	/**
	 * Topic paths already imported, across all recursive passes, so a topic listed twice or linked
	 * from several topics is imported once.
	 */
	private com.belvovio.signature.internal.document.layout.internal.StringSet<String> processedTopics;
	/**
	 * Bookmark starts that must not be renamed: each topic bookmark from addBookmarkAt and each
	 * bookmark already given an alias.
	 */
	private com.belvovio.signature.internal.document.layout.internal.StringSet<BookmarkStart> bookmarkStarts;
	/**
	 * Base for resolving resource URIs in resourceLoading; non-null only while HtmlImporter runs
	 * on a topic.
	 */
	private String currentTopicPath;
	/**
	 * Created on the first resource request; keyed by the resolved, normalized URI.
	 */
	private HashMap<String, byte[]> entryCache;
	/**
	 * Maps "topicPath#bookmarkName" to its alias, so a bookmark and every link to it get the same
	 * name.
	 */
	private HashMap<String, String> bookmarkNames =
		new HashMap<String, String>();
	/**
	 * Maps each topic path to its "chmtopicN" alias.
	 */
	private HashMap<String, String> anchorNames = new HashMap<String, String>();

	ChmTopicImporter(XmlInput input, Document document, ChmLoadOptions options)
		throws Exception
	{
		chmStream = new BaseReader(input);
		documentBuilder = new DocumentBuilder(document);
		processedTopics =
			new com.belvovio.signature.internal.document.layout.internal.StringSet<String>();
		bookmarkStarts =
			new com.belvovio.signature.internal.document.layout.internal.StringSet<BookmarkStart>();
		loadOptions = options;
	}

	final void importDocument()
		throws Exception
	{
		ChmHeader header = ChmHeader.read(chmStream);
		// DirectoryHeader.read reads from the current position, so the stream is moved to the
		// content offset first.
		chmStream.getStream().setPosition(header.getContentOffset());

		dataOffset = header.getContentEnd();
		DirectoryHeader dirHeader = DirectoryHeader.read(chmStream);
		chmFile = ChmFile.open(chmStream, dirHeader);

		// Must follow ChmFile.open, since the dataspace entries are looked up in the directory,
		// and must precede readTopicList, whose system files may be compressed.
		initDecompressor();

		ArrayList<String> topicUris = readTopicList(header.getCodec());
		// Saved here and restored in the finally block, so the document gets its own base URI and
		// callback back even when an import throws.
		String savedBaseUri = documentBuilder.getDocument().getBaseUri();
		IResourceLoadingCallback savedCallback =
			documentBuilder.getDocument().getResourceLoadingCallback();

		try
		{
			documentBuilder.getDocument().setBaseUri("");
			documentBuilder.getDocument().setResourceLoadingCallback(this);

			int importCount = importTopicList(topicUris);

			// Compares the number of successfully imported topics with the entry count reported by
			// chmFile.
			if (importCount < chmFile.getEntryCount())
			{
				addWarning(
					1,
					"Some topic files were not imported, because they are not referenced by the table of contents or by other topic files.");
			}
		}
		finally
		{
			documentBuilder.getDocument().setBaseUri(savedBaseUri);
			documentBuilder.getDocument().setResourceLoadingCallback(
				savedCallback);
		}
	}

	@Override
	public final int resourceLoading(ResourceLoadingArgs args)
		throws Exception
	{
		// Relative resource URIs are resolved against the topic being imported; the normalized
		// result is both the directory lookup key and the cache key.
		String uri = StringUtil.normalize(
			UriHelper.resolveUri(currentTopicPath, args.getUri()));

		DirectoryEntry entry;
		if ((entry = findFile(uri)) == null)
		{
			// A missing file leaves the data null but still returns 2, the same code as a
			// successful load.
			args.setData(null);
			return 2;
		}

		if (entryCache == null)
		{
			entryCache = new HashMap<String, byte[]>();
		}

		Ref<byte[]> data = new Ref<byte[]>(null);
		boolean needsLoad = !ObjectUtil.tryGet(entryCache, uri, data);
		if (needsLoad)
		{
			try
			{
				data.set(readEntry(entry));
			}
			catch (IllegalStateException e)
			{
				// An IllegalStateException, thrown for a compressed entry without a decompressor
				// or for an invalid length, is tolerated only for resource type 0, which receives
				// the bytes of ImageFormatUtil.createDefault; any other type rethrows.
				if (args.getResourceType() != 0)
				{
					throw e;
				}

				data.set(
					com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil.createDefault());
			}

			// The fallback bytes are cached too, so later requests for the same URI do not retry
			// the read.
			ObjectUtil.put(entryCache, uri, data.get());
		}

		args.setData(data.get());
		return 2;
	}

	private void initDecompressor()
		throws Exception
	{
		// Null when any of the three dataspace entries is missing or itself compressed; the
		// archive is then read as uncompressed.
		OffsetTable offsetTable = readDataspaceTransform();
		if (offsetTable == null)
		{
			// The CHM file is not compressed, there is no transformation to the content streams.
			return;
		}

		// Both the reset table and the control data are needed; if either is missing the
		// decompressor stays null.
		LzxSectionHeader lzxSectionHeader = readControlData();
		if (lzxSectionHeader == null)
		{
			return;
		}

		decompressor = new CompressedBlockReader(lzxSectionHeader,
			offsetTable, chmStream);
	}

	private ArrayList<String> readTopicList(TextEncoding codec)
		throws Exception
	{
		String homepage = null;
		String tocFile = null;
		DirectoryEntry systemFile;
		// The #system file supplies the homepage and contents file names through NameTable's
		// subfamily and family names.
		if ((systemFile = findFile("#system")) != null)
		{
			byte[] systemBytes;
			NameTable systemData = NameTable.parse(
				systemBytes = readEntry(systemFile), codec);

			homepage = systemData.getSubfamilyName();
			tocFile = systemData.getFamilyName();
		}

		// Fall back to the #windows and #strings files for whatever #system did not provide.
		if (!StringUtil2.hasValue(homepage) || !isTableOfContents(tocFile))
		{
			DirectoryEntry windowsFile = findFile("#windows");
			DirectoryEntry stringsFile = findFile("#strings");

			// Both files are read together by FontNamePair.parse, so neither value is taken when
			// one of them is missing.
			if (windowsFile != null && stringsFile != null)
			{
				FontNamePair windowsData = FontNamePair.parse(
					readEntry(windowsFile), readEntry(stringsFile), codec);

				if (!StringUtil2.hasValue(homepage))
				{
					homepage = windowsData.getSubfamilyName();
				}

				if (!isTableOfContents(tocFile))
				{
					tocFile = windowsData.getFamilyName();
				}
			}
		}

		// The homepage goes first so it is imported first, followed by the contents-file entries
		// in their order; a homepage repeated in the contents file is later skipped by
		// importTopicList.
		ArrayList<String> result = new ArrayList<String>();
		if (StringUtil2.hasValue(homepage))
		{
			ListUtil.add(result, homepage);
		}

		// A contents file name counts only when it ends in ".hhc" under an ordinal comparison.
		if (isTableOfContents(tocFile))
		{
			readContentsFile(tocFile, result, codec);
		}

		return result;
	}

	private int importTopicList(ArrayList<String> topics)
		throws Exception
	{
		// Recursive calls are made only with non-empty lists, so this warning concerns only the
		// initial list.
		if (topics.size() == 0)
		{
			addWarning(
				16777216,
				"No topic files were found in the CHM document.");
			return 0;
		}

		int count = 0;
		ResourceLoader2 linkLoader = new ResourceLoader2(this,
			documentBuilder.getDocument().getWarningCallback());

		// True only before any topic is imported, so a recursive pass also inserts a paragraph
		// before its first topic.
		boolean firstTopic = processedTopics.getCount() == 0;
		ArrayList<String> importedTopics = new ArrayList<String>();
		// Parallel to importedTopics: entry i is the first node of topic i, which lets
		// collectTopicNodes scan each topic's range up to the next topic's first node.
		ArrayList<Node>  tocNodes = new ArrayList<Node>();

		for (String topicFile: topics)
		{
			// Produces the path form used as the key in processedTopics, findFile and the alias
			// maps.
			String topicPath = HrefBuilder.combine("", topicFile);

			if (processedTopics.contains(topicPath))
			{
				continue;
			}

			DirectoryEntry topicStream;
			if ((topicStream = findFile(topicPath)) == null)
			{
				continue;
			}

			// Warn about hypothetically possible non-html non-TOC files.
			if (!StringUtil.endsWith(
				topicPath, "html",
				com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL) &&
				!StringUtil.endsWith(
				topicPath, "htm",
				com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
			{
				addWarning(
					1,
					StringUtil.format(
					"The topic file '{0}' was skipped, because it is not a HTML document.",
					topicPath));

				continue;
			}

			byte[] topicBytes = readEntry(topicStream);

			if (!firstTopic)
			{
				// Start each topic after the first one in a new paragraph.
				documentBuilder.insertParagraph();
			}

			// A topic is recorded before its import, so it stays recorded even when HtmlImporter
			// throws; the exception then ends the whole import.
			processedTopics.add(topicPath);
			ListUtil.add(importedTopics, topicPath);

			// The start paragraph and its previous sibling are remembered so that a table inserted
			// ahead of the paragraph by the import can be detected afterwards.
			Paragraph topicStartParagraph = documentBuilder.getCurrentParagraph();
			Node topicFirstToCNode = topicStartParagraph.getPreviousSibling();
			CompositeNode firstTocNode = topicStartParagraph;

			currentTopicPath = topicPath;
			try
			{
				HtmlImporter htmlImporter = new HtmlImporter(
					loadOptions.getTextEncoding(), 53, linkLoader);

				htmlImporter.importHtml(
					new MemoryStream2(topicBytes), loadOptions.isIgnoreUnknown(), documentBuilder, false);

				// Counted only when importHtml returns normally.
				count++;
			}
			finally
			{
				// Cleared so that resource requests outside a topic import are not resolved
				// against a stale path.
				currentTopicPath = null;
			}

			// Move cursor after inserted html contents
			documentBuilder.moveTo(
				documentBuilder.getCurrentParagraph().getParentSection().getBody().
					getLastParagraph());

			// If the start paragraph was removed during the import, use the cursor's paragraph.
			if (topicStartParagraph.getParentNode() == null)
			{
				topicStartParagraph = documentBuilder.getCurrentParagraph();
			}

			// If first html element is a table 
			if (topicStartParagraph.getPreviousSibling() != topicFirstToCNode &&
				topicStartParagraph.getPreviousSibling() != null &&
				topicStartParagraph.getPreviousSibling().getNodeType() == 5)
			{
				// Put the topic bookmark into the first paragraph of the table.
				Table table = (Table)topicStartParagraph.getPreviousSibling();

				topicStartParagraph = table.getFirstRow().getFirstCell().getFirstParagraph();
				firstTocNode = table;
			}

			// The bookmark marks where the topic starts, so rewritten links to the topic jump
			// here.
			addBookmarkAt(topicStartParagraph, topicPath);

			ListUtil.add(tocNodes, firstTocNode);

			firstTopic = false;
		}

		ArrayList<String> referencedTopics;
		// Links found in this pass's topics start the next pass; recursion ends once a pass
		// imports no topic, because only that pass's imported topics are scanned.
		if ((referencedTopics = collectTopicNodes(importedTopics, tocNodes)).size() > 0)
		{
			count += importTopicList(referencedTopics);
		}

		return count;
	}

	private void addBookmarkAt(Paragraph paragraph, String topicPath)
	{
		String bookmarkName = getTopicAlias(topicPath);

		// Inserting the end and then the start, both at the front, leaves an empty start-end pair
		// at the beginning of the paragraph.
		paragraph.insertBefore(
			new BookmarkEnd(documentBuilder.getDocument(), bookmarkName),
			paragraph.getFirstChild());

		BookmarkStart start = new BookmarkStart(
			documentBuilder.getDocument(), bookmarkName, 0);

		paragraph.insertBefore(start, paragraph.getFirstChild());
		// Registered so that renameBookmarks leaves the topic bookmark under its alias.
		bookmarkStarts.add(start);
	}

	private ArrayList<String> collectTopicNodes(
		ArrayList<String> topics, ArrayList<Node> tocNodes)
		throws Exception
	{
		ArrayList<String> referencedTopics = new ArrayList<String>();

		// Example: for topics a.htm and b.htm with first nodes P1 and T2, the scan for a.htm
		// covers P1 and its following siblings up to T2; the last topic runs to the end of the
		// document.
		for (int i = 0; i < topics.size(); i++)
		{
			String topic = topics.get(i);
			Node tocNode = tocNodes.get(i);

			Node nextTocNode = null;
			if (i + 1 < tocNodes.size())
			{
				nextTocNode = tocNodes.get(i + 1);
			}

			while (tocNode != null && tocNode != nextTocNode)
			{
				// Only composite nodes can hold bookmarks and hyperlink fields.
				if (tocNode.isComposite())
				{
					// We are only interested in bookmarks and hyperlinks
					BookmarkCollection bookmarks = new BookmarkCollection(
						tocNode);

					if (bookmarks.getCount() > 0)
					{
						renameBookmarks(bookmarks, topic);
					}

					FieldCollection hyperlinkSourceFields = new FieldCollection(
						tocNode);

					if (hyperlinkSourceFields.getCount() > 0)
					{
						fixHyperlinks(
							hyperlinkSourceFields, topic, referencedTopics);
					}
				}


				// At the end of a section, continue with the first paragraph of the next section.
				Section nextSection;
				Section currentSection;
				// The result of getAncestor(2) is cast to Section; when the node is the last
				// sibling and that section has a next sibling, the scan continues at the first
				// paragraph of the next section's body.
				if (tocNode.getNextSibling() == null &&
					(currentSection = (Section)tocNode.getAncestor(2)) != null
					&& currentSection.getNextSibling() != null)
				{
					nextSection = (Section)currentSection.getNextSibling();
					tocNode = nextSection.getBody().getFirstParagraph();
				}
				else
				{
					tocNode = tocNode.getNextSibling();
				}
			}
		}

		return referencedTopics;
	}

	private void renameBookmarks(
		BookmarkCollection bookmarks, String topicPath)
		throws Exception
	{
		// Give each bookmark not seen before a unique name scoped by its topic.
		if (documentBuilder.getDocument().getBaseUri() == null ||
			topicPath.length() <= 1)
		{
			return;
		}

		for (Bookmark bookmark : bookmarks)
		{
			// Skips topic bookmarks and bookmarks already renamed, so a name is aliased only once.
			if (!bookmarkStarts.contains(bookmark.getBookmarkStart()))
			{
				// Example: bookmark "intro" in topic a.htm becomes "chmbookmark1" if it is the
				// first alias created; the same key later returns the same name.
				bookmark.setName(
					getBookmarkAlias(topicPath, bookmark.getBookmarkStart().getName()));

				bookmarkStarts.add(bookmark.getBookmarkStart());
			}
		}
	}

	private void fixHyperlinks(
		FieldCollection hyperlinkFields, String topicPath,
		ArrayList<String> referencedTopics)
	{
		for (Field field : hyperlinkFields)
		{
			// Only fields of type 88 whose start is directly followed by a node of type 21,
			// handled as a Run holding the field code, are rewritten.
			if (field.getType() == 88)
			{
				FieldStart start = field.getStart();
				if (start.getNextNode().getNodeType() == 21)
				{
					Run fieldResult = (Run)start.getNextNode();

					HyperlinkField link = HyperlinkField.parseFieldCode(fieldResult.getText());

					// Without an address the link targets a bookmark in the same topic; the
					// "topicPath#name" key matches the one used by renameBookmarks, so the link
					// and the bookmark get the same alias.
					if (!StringUtil2.hasValue(link.getAddress()))
					{
						link.setSubAddress(
							getBookmarkAlias(topicPath, link.getSubAddress()));
					}
					else
					{
						String address = CharacterClassifier.normalizePath(
							StringUtil.normalize(link.getAddress()));

						String referencedTopic;
						// External addresses and addresses without a topic part are left as they
						// were.
						if (StringUtil2.hasValue(
							referencedTopic = HrefBuilder.getTopic(address)) &&
							!HrefBuilder.isExternal(referencedTopic))
						{
							// The referenced topic is resolved relative to the linking topic.
							String referencedTopicPath = UriHelper.combineUri(
								topicPath, referencedTopic);

							// Topics that exist in the archive and are not yet processed are
							// queued for the next pass; duplicates in the queue are skipped there
							// by processedTopics.
							if (chmFile.containsTopic(referencedTopicPath) &&
								!processedTopics.contains(referencedTopicPath) &&
								referencedTopicPath.length() > 1)
							{
								ListUtil.add(referencedTopics, referencedTopicPath);
							}

							// The link becomes internal: its address is cleared, and the
							// subaddress names the alias of the referenced bookmark, or the
							// referenced topic's alias when there was no subaddress.
							link.setSubAddress(
								StringUtil2.hasValue(link.getSubAddress()) ?
								getBookmarkAlias(referencedTopicPath, link.getSubAddress()) :
								getTopicAlias(referencedTopicPath));

							link.setAddress("");
						}
					}

					// The Run text is replaced by the rebuilt field code.
					fieldResult.setText(link.toFieldCode());
				}
			}
		}
	}

	private OffsetTable readDataspaceTransform()
		throws Exception
	{
		DirectoryEntry resetTableData = findFile(
			"::dataspace/storage/mscompressed/transform/{7fc28940-9d31-11d0-9b27-00a0c91e9c7c}/instancedata/resettable");
		DirectoryEntry content = findFile(
			"::dataspace/storage/mscompressed/content");
		DirectoryEntry controlData = findFile(
			"::dataspace/storage/mscompressed/controldata");

		// These entries are needed to decompress the others, so each must exist and be stored
		// uncompressed.
		if (resetTableData == null || resetTableData.isCompressed() ||
			content == null || content.isCompressed() ||
			controlData == null || controlData.isCompressed())
		{
			return null;
		}

		byte[] resetTableBytes;
		if ((resetTableBytes = readEntry(resetTableData)) == null)
		{
			return null;
		}

		// OffsetTable.load receives dataOffset and the content entry's start sector along with the
		// reset table bytes.
		return OffsetTable.load(
			resetTableBytes, dataOffset, content.getStartSector());
	}

	private LzxSectionHeader readControlData()
		throws Exception
	{
		DirectoryEntry controlDataStream;
		if ((controlDataStream = findFile(
			"::dataspace/storage/mscompressed/controldata")) == null)
		{
			return null;
		}

		byte[] controlData;
		if ((controlData = readEntry(controlDataStream)) == null)
		{
			return null;
		}

		LzxSectionHeader lzxHeader;
		return lzxHeader = LzxSectionHeader.fromBytes(controlData);
	}

	private DirectoryEntry findFile(String path)
	{
		DirectoryEntry entry;
		// Every miss raises a warning, including probes for optional files such as #windows or the
		// dataspace entries of an uncompressed archive.
		if ((entry = chmFile.findEntry(path)) == null)
		{
			addWarning(
				1,
				StringUtil.format("The file '{0}' wasn't found in the CHM document.", path));
		}

		return entry;
	}

	private byte[] readEntry(DirectoryEntry entry)
		throws Exception
	{
		if (!entry.isCompressed())
		{
			// Uncompressed entries are read directly from dataOffset plus the entry's start
			// sector.
			return readRawBytes(dataOffset +
				entry.getStartSector(), entry.getSize());
		}

		if (decompressor == null)
		{
			// Caught by resourceLoading for resource type 0; elsewhere it propagates to the caller
			// and ends the import.
			throw new IllegalStateException(
				"Found a compressed entry in an uncompressed CHM file.");
		}

		return decompressor.decompress(entry);
	}

	private byte[] readRawBytes(long offset, long size)
		throws Exception
	{
		// Keeps the cast to int below from overflowing; a size of 3,000,000,000 is rejected.
		if (size < 0 || size > Integer.MAX_VALUE)
		{
			throw new IllegalStateException(
				"Directory entry has invalid length.");
		}

		// Moves the shared stream, changing the position seen by any later reader.
		chmStream.getStream().setPosition( offset);


		return chmStream.readBytes((int)size);
	}

	private void readContentsFile(
		String contentsFilePath, ArrayList<String> result, TextEncoding codec)
		throws Exception
	{
		isTableOfContents(contentsFilePath);

		DirectoryEntry tocStream;
		if ((tocStream = findFile(HrefBuilder.join("", contentsFilePath))) == null)
		{
			return;
		}

		byte[] contentBytes;
		if ((contentBytes = readEntry(tocStream)) == null)
		{
			return;
		}

		// MergeUtil.parseInto appends the contents file's topic paths to result after the
		// homepage.
		MergeUtil.parseInto(contentBytes, result, codec);
	}

	private void addWarning(int type, String message)
	{
		// Without a warning callback the warning is dropped; every warning passes 24 as the second
		// WarningInfo argument.
		if (documentBuilder.getDocument().getWarningCallback() != null)
		{
			documentBuilder.getDocument().getWarningCallback().warning(
				new WarningInfo(type, 24, message));
		}
	}

	private static boolean isTableOfContents(String name)
	{
		// Null or empty names yield false.
		if (StringUtil2.hasValue(name) && StringUtil.endsWith(
			name, ".hhc",
			com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
		{
			return true;
		}

		return false;
	}

	private String getTopicAlias(String topicPath)
	{
		Ref<String> topicAnchor = new Ref<String>(null);
		boolean needsCreate = !ObjectUtil.tryGet(anchorNames, topicPath, topicAnchor);
		if (needsCreate)
		{
			// The counter is the map size plus one and entries are never removed, so aliases run
			// chmtopic1, chmtopic2 and so on without repeats.
			topicAnchor.set("chmtopic" +
				NumberParser.format((anchorNames.size() + 1)));
			ObjectUtil.put(anchorNames, topicPath, topicAnchor.get());
		}

		return topicAnchor.get();
	}

	private String getBookmarkAlias(String topicPath, String bookmarkName)
	{
		// Example: topic a.htm and bookmark intro give the key "a.htm#intro".
		String key = topicPath + "#" + bookmarkName;

		Ref<String> newName = new Ref<String>(null);
		boolean needsCreate = !ObjectUtil.tryGet(bookmarkNames, key, newName);
		if (needsCreate)
		{
			newName.set("chmbookmark" +
				NumberParser.format((bookmarkNames.size() + 1)));

			ObjectUtil.put(bookmarkNames, key, newName.get());
		}

		return newName.get();
	}
}
