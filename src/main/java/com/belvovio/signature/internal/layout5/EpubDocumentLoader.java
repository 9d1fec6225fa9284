/*
 * Turns an EPUB package into document content. The constructor loads every zip entry into a map,
 * keyed by normalized name; every later lookup goes through that map. loadDocument reads
 * META-INF/container.xml to find the package file, parses it, and then imports files in passes
 * through HtmlImporter into one DocumentBuilder. Each imported file gets an anchor bookmark; its
 * bookmarks are renamed to unique names and its relative hyperlinks are rewritten into internal
 * links. HTML files reached only through links are queued for the next pass. The maps of visited
 * files, anchors and renamed bookmark starts are shared by all passes, so names stay stable across
 * files.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChunkSink;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.ValueConverter;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

/// Loads an EPUB document.
///
final class EpubDocumentLoader implements IResourceLoadingCallback
{
    /**
     * Builds the package map eagerly, so every later file and resource lookup is a map lookup by
     * normalized name rather than a read of the archive.
     */
    EpubDocumentLoader(XmlInput feed, Document doc) throws Exception
    {
        this.builder = new DocumentBuilder(doc);
        this.visitedFiles = new StringSet<>();
        this.bookmarkStarts = new StringSet<>();

        this.packageFiles = new HashMap<String, MemoryStream2>();

        ZipArchive bundle = new ZipArchive(feed);

        for (PackagePart entry : bundle.getEntries())
        {
            ObjectUtil.put(packageFiles, StringUtil.normalize(entry.getName()),
                entry.getStream());
        }
    }

    /**
     * findRootFile must run before openPackage, and opfPackage must be set before processFiles,
     * because importFile and rebaseHyperlinks query it. The document's base URI and callback are
     * restored in finally, so they come back even when an import throws.
     */
    final void loadDocument() throws Exception
    {
        opfPackage = openPackage(findRootFile());

        String oldBaseUri = builder.getDocument().getBaseUri();
        IResourceLoadingCallback oldResourceLoadingCallback = builder
            .getDocument().getResourceLoadingCallback();
        try
        {
            // Resources of the imported files are loaded from the package through this loader.
            builder.getDocument().setBaseUri("");
            builder.getDocument().setResourceLoadingCallback(this);
            processFiles(opfPackage.getSpineItems());
        }
        finally
        {
            builder.getDocument().setBaseUri(oldBaseUri);
            builder.getDocument().setResourceLoadingCallback(oldResourceLoadingCallback);
        }

        // Clear the background shape.
        builder.getDocument().setBackgroundShape(null);

        // Runs last, so the package metadata overwrites any title, author and similar properties
        // that the imported HTML may have set.
        copyDocumentProperties();
    }

    /**
     * Imports files breadth-first. For example, with spine [a.xhtml, b.xhtml] where a.xhtml links
     * to c.xhtml, pass one imports a and b and collects [c.xhtml]. Pass two imports c, and if c
     * only links back to a, which is already visited, nothing is collected and the loop ends.
     */
    private void processFiles(ArrayList<String> fullNames) throws Exception
    {
        while (true)
        {
            if (fullNames.size() == 0)
            {
                // Only the first pass can get here with an empty list, because later passes exit
                // at the size check below before looping, so this warning means the spine had no
                // items.
                warn(16777216,
                    "No files were found in the EPUB document.");
                break;
            }

            // Each pass imports the given files and collects the linked files for the next pass.
            ResourceLoader2 resourceLoader = new ResourceLoader2(this,
                builder.getDocument().getWarningCallback());

            ArrayList<String> nonImportedFiles = new ArrayList<String>();
            ArrayList<Node> addedObjects = new ArrayList<Node>();
            ArrayList<ExtensionList<BookmarkEnd>> targetAddedBookmarks = new ArrayList<ExtensionList<BookmarkEnd>>();

            for (String fullName : fullNames)
            {
                Ref<ExtensionList<BookmarkEnd>> bookmarks = new Ref<ExtensionList<BookmarkEnd>>(
                    null);

                Node addedObject = importFile(fullName, resourceLoader, bookmarks);
                ExtensionList<BookmarkEnd> targetBookmarks = bookmarks.get();

                // Files missing from the package return null and are dropped. The three lists are
                // appended together, so index i refers to the same file in each, and
                // collectLinkTargets relies on this to use entry i+1 as the end of file i's
                // content.
                if (addedObject != null)
                {
                    ListUtil.add(nonImportedFiles, fullName);
                    ListUtil.add(addedObjects, addedObject);
                    ListUtil.add(targetAddedBookmarks, targetBookmarks);
                }
            }

            // All linked targets were processed and content appended, see if we need to append more.

            // Finds all files that are targeted by links and rebases the bookmarks.
            ArrayList<String> linkTargets = collectLinkTargets(nonImportedFiles,
                addedObjects, targetAddedBookmarks);

            // Only try to load files that were not already loaded.
            fullNames = linkTargets;

            // Ends when no new targets were found; a linked file is only queued while it is not in
            // visitedFiles, and importing it adds it there.
            if (fullNames.size() <= 0)
            {
                break;
            }
        }
    }

    /// Imports a file starting a new content and creating a link anchor.
    ///
    private Node importFile(String fullName, ResourceLoader2 resourceLoader,
        Ref<ExtensionList<BookmarkEnd>> outBookmarks) throws Exception
    {
        // Cleared first, so the caller sees null when the file is skipped.
        outBookmarks.set(null);

        // True only for the very first file imported; that file goes into the current paragraph,
        // while every later file first starts a new paragraph.
        boolean addSection = visitedFiles.getCount() == 0;

        MemoryStream2 textStream;

        // Lookups prefix a slash to the package-relative name, so OEBPS/ch1.xhtml is looked up as
        // /OEBPS/ch1.xhtml.
        String packageFile = "/" + fullName;

        if ((textStream = getPackageFile(packageFile)) == null)
        {
            warn(1,
                StringUtil.format(
                    "The file '{0}' was skipped because it doesn't exist in the package.",
                    fullName));
            return null;
        }

        if (addSection == false)
        {
            builder.insertParagraph();
        }

        // Marked before importing, so a later link to this file, even one from its own content,
        // resolves to its anchor instead of queueing it again.
        visitedFiles.add(fullName);

        // The paragraph and its previous sibling are captured so that, after import, a table
        // inserted just before the paragraph can be detected.
        Paragraph initPara = builder.getCurrentParagraph();
        Node previousNode = initPara.getPreviousSibling();

        FormatOptions opt = new FormatOptions();

        // A file counts as XHTML if the package declares it so or if its name ends in xhtml or
        // xht, ignoring case.
        opt.isXhtml = opfPackage.isXhtmlDocument(fullName)
            || StringUtil.endsWith(fullName, "xhtml",
                StringComparison.ORDINAL_IGNORE_CASE)
            || StringUtil.endsWith(fullName, "xht",
                StringComparison.ORDINAL_IGNORE_CASE);

        try
        {
            // resourceLoading resolves relative resource URIs against this value, so it must be
            // set only while this file is importing.
            currentFile = fullName;

            HtmlImporter htmlImporter = new HtmlImporter(opt,
                55, resourceLoader);

            htmlImporter.importStream(textStream, null,
                builder, false);

            outBookmarks.set(htmlImporter.getBookmarks());
        }
        finally
        {
            currentFile = null;
        }

        // May have changed when content was importing.
        builder.moveTo(builder.getCurrentParagraph().getParentSection().getBody()
            .getLastParagraph());

        // If the import detached the starting paragraph, a new one is inserted to carry the
        // anchor; the first file does not get this replacement.
        if (initPara.getParentNode() == null && addSection == false)
        {
            initPara = builder.insertParagraph();
        }

        CompositeNode newObject = initPara;

        // If a table was inserted right before the paragraph, the table becomes the anchor.
        if (initPara.getPreviousSibling() != previousNode
            && initPara.getPreviousSibling() != null
            && initPara.getPreviousSibling().getNodeType() == NodeType.TABLE)
        {
            Table paraBeforeTable = (Table) initPara.getPreviousSibling();
            // Put the bookmark into the first cell of the table.
            Cell cellOfTable = paraBeforeTable.getFirstRow().getFirstCell();
            initPara = cellOfTable.getFirstParagraph();
            newObject = paraBeforeTable;
        }

        // The anchor goes into initPara, which by now may be the first paragraph of the table's
        // first cell.
        insertBookmark(initPara, fullName);

        // The returned node marks where this file's content starts, for collectLinkTargets.
        return newObject;
    }

    /// Opens the package file of the EPUB document.
    ///
    private OpfPackageReader openPackage(String path) throws Exception
    {
        // A path of "." stands for the root directory.
        String dir = path;

        // dir equals path except that "." becomes the empty string.
        if (".".equals(dir))
        {
            dir = "";
        }

        MemoryStream2 textStream;

        String packageFile = "/" + path;

        if ((textStream = getPackageFile(packageFile)) == null)
        {
            throw new IllegalStateException(
                "Couldn't find the '" + path + "' file.");
        }

        // The package file's XML declaration is normalized before SimpleXmlReader parses it.
        textStream = ensureXmlDeclaration(textStream);

        SimpleXmlReader reader = new SimpleXmlReader(textStream);
        return new OpfPackageReader(reader, path, dir,
            builder.getDocument().getWarningCallback());
    }

    @Override
    public final int resourceLoading(ResourceLoadingArgs ev) throws Exception
    {
        // Relative resource URIs are resolved against the file being imported, which importFile
        // keeps in currentFile.
        String path = UriHelper.resolveUri(currentFile, ev.getUri());
        MemoryStream2 entryStream;

        String packageFile = "/" + HrefBuilder.normalizePath(path);

        if ((entryStream = getPackageFile(packageFile)) == null)
        {
            // A resource missing from the package gets null data; the return value is the same
            // whether or not the resource was found.
            ev.setData(null);
            return 2;
        }

        ev.setData(entryStream.getBytes());
        return 2;
    }

    /// Finds the root file corresponding to an EPUB document.
    ///
    private String findRootFile() throws Exception
    {
        // Reads container.xml. It walks the rootfile elements under rootfiles and stops at the
        // first one whose media type is the OPF package type.
        MemoryStream2 textStream;

        if ((textStream = getPackageFile("/META-INF/container.xml")) == null)
        {
            throw new IllegalStateException("Couldn't find the 'container.xml' file.");
        }

        SimpleXmlReader reader;

        if ((reader = new SimpleXmlReader(textStream)).moveToElement("container") == false)
        {
            throw new IllegalStateException("The 'container.xml' file is invalid.");
        }

        String path = null;
        String mediaType = null;

        // Attribute values carry over between rootfile elements: a rootfile without full-path
        // keeps the path read from an earlier one.
        while (reader.moveToElement("rootfiles"))
        {
            if ("rootfile".equals(reader.getLocalName()) == false)
            {
                throw new IllegalStateException("The 'container.xml' file is invalid.");
            }

            // Read the attributes of the rootfile element.
            while (reader.moveNext())
            {
                // Attributes other than full-path and media-type map to no case and are ignored.
                switch (ROOTFILE_ATTRIBUTES.lookup(reader.getLocalName()))
                {
                    case 0: // full-path
                        path = reader.getValue();
                        break;
                    case 1: // media-type
                        // Only the media type is normalized before comparison; the path is
                        // returned as read.
                        mediaType = StringUtil.normalize(reader.getValue());
                        break;
                }
            }

            if ("application/oebps-package+xml".equals(mediaType))
            {
                break;
            }
        }

        // Also rejects the case where the loop ran out of rootfile elements without a match, since
        // the last media type read then fails the comparison.
        if (StringUtil2.hasText(path) == false
            || "application/oebps-package+xml".equals(mediaType) == false)
        {
            throw new IllegalStateException("The 'container.xml' file is invalid.");
        }

        return path;
    }

    /// Returns an anchor corresponding to the file.
    ///
    private String getFileAnchor(String fullName)
    {
        // Numbers anchors by the map's size, so the first distinct file gets "epubfile" followed
        // by formatIndex(1), the second formatIndex(2), and so on. A link may ask for the anchor
        // of a file that is not imported yet; importFile later reuses the same name, so both point
        // to the same bookmark.
        Ref<String> anchor = new Ref<String>(null);
        boolean addFile = ObjectUtil.tryGet(fileAnchors, fullName, anchor) == false;

        if (addFile)
        {
            anchor.set("epubfile" + ValueConverter.formatIndex(fileAnchors.size() + 1));
            ObjectUtil.put(fileAnchors, fullName, anchor.get());
        }

        return anchor.get();
    }

    /// Inserts a bookmark for the file at the start of the paragraph.
    ///
    private void insertBookmark(Paragraph initPara, String fullName)
    {
        // Insert a link anchor at the beginning of the content appended.
        String linkAnchor = getFileAnchor(fullName);
        // Both nodes are inserted before the current first child, end first and then start, so the
        // paragraph begins with the start, then the end, then the original content: an empty
        // bookmark.
        initPara.insertBefore(new BookmarkEnd(builder.getDocument(), linkAnchor),
            initPara.getFirstChild());

        BookmarkStart bookmarkStart2 = new BookmarkStart(builder.getDocument(),
            linkAnchor, 0);
        initPara.insertBefore(bookmarkStart2, initPara.getFirstChild());
        // Recorded so that rebaseBookmarks never renames the file anchor.
        bookmarkStarts.add(bookmarkStart2);
    }

    /// Searches the imported content for bookmarks and hyperlinks, rebases them and returns
    /// the linked files that still have to be imported.
    ///
    private ArrayList<String> collectLinkTargets(ArrayList<String> fullNames,
        ArrayList<Node> addedObjects,
        ArrayList<ExtensionList<BookmarkEnd>> targetAddedBookmarks)
    {
        ArrayList<String> nonImportedFiles = new ArrayList<String>();

        for (int i = 0; i < fullNames.size(); i++)
        {
            String fullName = fullNames.get(i);

            Node addedObject = addedObjects.get(i);
            Node addedObjectAfter = (i + 1 < addedObjects.size())
                ? addedObjects.get(i + 1)
                : null;

            while (addedObject != null && addedObject != addedObjectAfter)
            {
                // if composite node then search bookmarks and field
                if (addedObject.isComposite())
                {
                    BookmarkCollection bookmarks = new BookmarkCollection(addedObject);

                    if (bookmarks.getCount() > 0)
                    {
                        // Rebase the bookmarks to map to the EPUB document.
                        rebaseBookmarks(bookmarks, fullName, targetAddedBookmarks.get(i));
                    }

                    FieldCollection linkFields = new FieldCollection(addedObject);

                    if (linkFields.getCount() > 0)
                    {
                        // Rebase the links to map to the EPUB document.
                        rebaseHyperlinks(linkFields, fullName, nonImportedFiles);
                    }
                }

                // Move to the next node; after the last node of a section
                // continue with the first paragraph of the next section.
                Section section = null;

                // When the walk reaches the last node in a section, it continues in the next
                // section's first paragraph. If there is no next section, or the node has no
                // section ancestor, the next sibling is null and the walk ends.
                if (addedObject.getNextSibling() == null && (((section =
                            (Section) addedObject.getAncestor(NodeType.SECTION)) != null
                        && section.getNextSibling() != null)))
                {
                    section = (Section) section.getNextSibling();
                    addedObject = section.getBody().getFirstParagraph();
                }
                else
                {
                    addedObject = addedObject.getNextSibling();
                }
            }
        }

        return nonImportedFiles;
    }

    /// Renames the bookmarks so that they are unique across the EPUB document.
    ///
    private void rebaseBookmarks(BookmarkCollection bookmarks, String fullName,
        ExtensionList<BookmarkEnd> bookmarkEnds)
    {
        // Nothing is renamed when the document's base URI is null or the file name has at most one
        // character.
        if (builder.getDocument().getBaseUri() == null || fullName.length() <= 1)
        {
            return;
        }

        for (Bookmark bookmark : bookmarks)
        {
            // bookmarkStarts holds the file anchors and the starts already renamed, so each start
            // is renamed at most once.
            if (bookmarkStarts.contains(bookmark.getBookmarkStart()))
            {
                // Don't rebase the bookmarks if they have already been rebased.
                continue;
            }

            String cleanFullName = StringUtil.normalize(fullName);

            String epubAnchor = getBookmarkAnchor(cleanFullName,
                bookmark.getBookmarkStart().getName());

            // The matching end is looked up by the start's original name. For example, the first
            // renamed bookmark "intro" in ch1.xhtml turns both its start and its end into
            // "epubbookmark" followed by formatIndex(1).
            if (bookmarkEnds.containsKey(bookmark.getBookmarkStart().getName()))
            {
                bookmarkEnds.get(bookmark.getBookmarkStart().getName())
                    .setName(epubAnchor);
            }

            bookmark.getBookmarkStart().setName(epubAnchor);
            bookmarkStarts.add(bookmark.getBookmarkStart());
        }
    }

    /**
     * baseDir is the full name of the file whose content holds the fields. Links without an
     * address are mapped to this file's bookmark anchors. Relative links to package files become
     * internal links. Links whose path is empty or absolute keep their address and subaddress, but
     * the field code is still rewritten at the end.
     */
    private void rebaseHyperlinks(FieldCollection linkFields, String baseDir,
        ArrayList<String> nonImportedFiles)
    {
        for (Field linkField : linkFields)
        {
            if (linkField.getType() != FieldType.FIELD_HYPERLINK)
            {
                continue;
            }

            Run fieldRun;

            // Fields whose start does not lead to a Run are left untouched.
            if ((fieldRun = ObjectUtil.cast(linkField.getStart().zzYGD(), Run.class)) == null)
            {
                continue;
            }

            // Parse the field code of the hyperlink.
            HyperlinkField fields = HyperlinkField.parseFieldCode(fieldRun.getText());

            if (StringUtil2.hasText(fields.getAddress()) == false)
            {
                // A link without an address points into the current file.
                fields.setSubAddress(getBookmarkAnchor(baseDir, fields.getSubAddress()));
            }
            else
            {
                String addressClean = CharacterClassifier.classifyAddress(
                    StringUtil.normalize(fields.getAddress()));
                String packagePath = HrefBuilder.normalizePath(addressClean);

                // Do nothing for external links.
                if (StringUtil2.hasText(packagePath)
                    && HrefBuilder.isAbsolute(packagePath) == false)
                {
                    // Resolve the link relative to the current file.
                    String sourceFile = UriHelper.combineUri(baseDir, packagePath);
                    String linkAnchor;

                    // Only HTML or XHTML targets are queued. A target is added only if it is in
                    // the package, not yet visited, not already queued, and longer than one
                    // character, so each pass queues a file at most once.
                    if (opfPackage.isXhtmlDocument(sourceFile)
                        || opfPackage.isHtmlDocument(sourceFile))
                    {
                        // This file must be included as a document part so add it to the work queue.
                        if (packageFiles
                            .containsKey("/" + sourceFile) && (visitedFiles
                                .contains(sourceFile)) == false
                            && nonImportedFiles.contains(sourceFile) == false
                            && sourceFile.length() > 1)
                        {
                            ListUtil.add(nonImportedFiles, sourceFile);
                        }

                        // A fragment maps through the file#bookmark key that rebaseBookmarks also
                        // uses. When the names match, whichever runs first creates the
                        // epubbookmarkN name and the other reuses it. Without a fragment, the link
                        // targets the file anchor.
                        linkAnchor = StringUtil2.hasText(fields.getSubAddress())
                            ? getBookmarkAnchor(sourceFile, fields.getSubAddress())
                            : getFileAnchor(sourceFile);
                    }
                    else
                    {
                        // Non-HTML content is ignored and the link must be removed, but not its text.
                        linkAnchor = "";
                    }

                    // Clearing the address makes the link internal, pointing only at the anchor;
                    // for non-HTML targets both parts end up empty.
                    fields.setSubAddress(linkAnchor);
                    fields.setAddress("");
                }
            }

            fieldRun.setText(fields.toFieldCode());
        }
    }

    /**
     * Keys are the file name, then "#", then the bookmark name. For example, the first distinct
     * key "ch2.xhtml#sec" gets "epubbookmark" followed by formatIndex(1). This counter is separate
     * from the file anchor counter.
     */
    private String getBookmarkAnchor(String fullName, String book)
    {
        String fileAnchor = fullName + "#" + book;
        Ref<String> anchor = new Ref<String>(null);
        boolean addBookmark = ObjectUtil.tryGet(bookmarkAnchors, fileAnchor,
            anchor) == false;

        if (addBookmark)
        {
            anchor.set(
                "epubbookmark" + ValueConverter.formatIndex(bookmarkAnchors.size() + 1));
            ObjectUtil.put(bookmarkAnchors, fileAnchor, anchor.get());
        }

        return anchor.get();
    }

    private void copyDocumentProperties()
    {
        // Copy some of the EPUB metadata as document properties.
        if (StringUtil2.hasText(opfPackage.getTitle()))
        {
            builder.getDocument().getBuiltInDocumentProperties()
                .setTitle(opfPackage.getTitle());
        }

        if (StringUtil2.hasText(opfPackage.getAuthor()))
        {
            builder.getDocument().getBuiltInDocumentProperties()
                .setAuthor(opfPackage.getAuthor());
        }

        if (StringUtil2.hasText(opfPackage.getSubject()))
        {
            builder.getDocument().getBuiltInDocumentProperties()
                .setSubject(opfPackage.getSubject());
        }

        if (StringUtil2.hasText(opfPackage.getDescription()))
        {
            builder.getDocument().getBuiltInDocumentProperties()
                .setComments(opfPackage.getDescription());
        }

        if (StringUtil2.hasText(opfPackage.getPublisher()))
        {
            builder.getDocument().getBuiltInDocumentProperties()
                .setCompany(opfPackage.getPublisher());
        }

        RevisionDate revisionDate;

        // The date is passed on only when parsing yields something other than RevisionDate.EMPTY.
        if (RevisionDate.isEqual(revisionDate = ValueConverter
            .parseDate(opfPackage.getDate()), RevisionDate.EMPTY) == false)
        {
            builder.getDocument().getBuiltInDocumentProperties()
                .zzYUT(revisionDate);
        }
    }

    /**
     * Grows only; importFile adds each file before importing it, and rebaseHyperlinks checks it to
     * avoid queueing a file twice.
     */
    private StringSet<String> visitedFiles;

    /**
     * Non-null only while importFile is inside its import try block.
     */
    private String currentFile;
    private DocumentBuilder builder;
    private HashMap<String, MemoryStream2> packageFiles;
    private OpfPackageReader opfPackage;

    /// Anchors that correspond to imported files.
    private HashMap<String, String> fileAnchors = new HashMap<String, String>();

    /// Anchors that correspond to bookmarks inside EPUB files.
    private HashMap<String, String> bookmarkAnchors = new HashMap<String, String>();

    /**
     * Holds the file anchor starts and the renamed bookmark starts, across all passes.
     */
    private StringSet<BookmarkStart> bookmarkStarts;

    private MemoryStream2 getPackageFile(String name)
    {
        Ref<MemoryStream2> stream = new Ref<MemoryStream2>(null);

        // The name is normalized in the same way as the keys, so callers can pass names as
        // written; the result is null when no entry matches.
        ObjectUtil.tryGet(packageFiles, StringUtil.normalize(name), stream);

        return stream.get();
    }

    private void warn(int warningType, String description)
    {
        // Warnings are dropped when the document has no warning callback.
        if (builder.getDocument().getWarningCallback() != null)
        {
            builder.getDocument().getWarningCallback()
                .warning(new WarningInfo(warningType, 25, description));
        }
    }

    private static MemoryStream2 ensureXmlDeclaration(MemoryStream2 textStream)
        throws Exception
    {
        // Replace an XML declaration that does not declare version 1.0
        // with a version 1.0 declaration in utf-8.
        byte[] bytes = textStream.getBytes();

        String firstN;

        int startIndex;

        if ((startIndex = StringUtil.indexOf((firstN = TextEncoding.instance()
            .decode(bytes)), "<?xml", StringComparison.ORDINAL)) < 0)
        {
            // No declaration to replace.
            return textStream;
        }

        int endIndex;

        if ((endIndex = StringUtil.indexOf(firstN, "?>", StringComparison.ORDINAL)) < 0
            || endIndex < startIndex)
        {
            // Incomplete declaration.
            return textStream;
        }

        String decl = firstN.substring(startIndex, startIndex + endIndex);

        // A declaration that already states version 1.0, in either quote style, is kept unchanged.
        if (decl.contains("version='1.0'") || decl.contains("version=\"1.0\""))
        {
            return textStream;
        }

        ChunkSink entryStream;
        (entryStream = new ChunkSink(bytes.length)).writeBytes(
            TextEncoding.instance()
                .encode("<?xml version='1.0' encoding='utf-8'?>"));

        // Copying resumes just after the "?>" that closes the old declaration.
        for (int i = endIndex + 2; i < bytes.length; i++)
        {
            entryStream.writeByte(bytes[i]);
        }

        return new MemoryStream2(entryStream.getBytes());
    }

    /**
     * Lookup returns 0 for full-path and 1 for media-type, matching the cases in findRootFile.
     */
    private static final KeywordTable ROOTFILE_ATTRIBUTES = new KeywordTable("full-path",
        "media-type");
}
