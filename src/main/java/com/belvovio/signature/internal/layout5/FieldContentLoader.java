/*
 * Loads the external content that a field's source name points to and places it into the field's
 * result. loadFromField builds a loader whose options are the field itself, and loadDocument
 * resolves the source name and opens it through the document's resource loading callback. It then
 * takes one of three branches: an XPath selection yields a single value, an XSL transform feeds
 * its output to format detection, and otherwise the detected format is loaded using the text
 * converter option. insertDocument copies either the whole body or one bookmark's range into the
 * field. It then fixes up the separator paragraph, section settings and field locks. Failures come
 * back as a task carrying an error message instead of an exception.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.ErrorResult;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FieldValue;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StreamWriter2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class FieldContentLoader {
    private Field sourceField;
    /**
     * Refers to the same object as sourceField, seen through its IncludeTextOptions view.
     */
    private IncludeTextOptions options;

    private FieldContentLoader(Field field, IncludeTextOptions fileFieldArguments)
    {
        this.sourceField = field;
        this.options = fileFieldArguments;
    }

    /**
     * The field is cast to IncludeTextOptions, so a field that does not implement it throws
     * ClassCastException here.
     */
    static FieldTask loadFromField(Field field) throws Exception
    {
        FieldContentLoader sourceLoader = new FieldContentLoader(field, (IncludeTextOptions) field);
        return sourceLoader.loadDocument();
    }

    private FieldTask loadDocument() throws Exception
    {
        // Resolved before the try block so that every error message, including one for a failed
        // open, can name the source.
        String sourceFullName = resolveSourceName();

        try
        {
            XmlInput xmlInput = FieldTypes.openStream(sourceFullName, sourceField.getStart().getDocument().getResourceLoadingCallback());
           try
            {
                // A null stream means the source could not be opened and is reported as an error,
                // not thrown.
                if (xmlInput == null)
                {
                    return errorResult(sourceFullName);
                }

                // XPath takes precedence: when both XPath and an XSL transformation are set, the
                // transformation is ignored.
                if (hasXPath())
                {
                    return loadXPathResult(xmlInput);
                }
                else if (hasXslTransformation())
                {
                    return loadWithTransform(xmlInput, sourceFullName);
                }
                else
                {
                    return loadWithSourceStream(xmlInput, sourceFullName);
                }
            }
            finally
            {
                // The input is closed on every branch, including early returns, once loading and
                // insertion have finished with it.
                if (xmlInput != null)
                    xmlInput.close();
            }
        }
        catch (Exception e)
        {
            // Any failure while opening, transforming, loading or inserting is turned into an
            // error task, so the caller never sees the exception.
            return errorResult(sourceFullName);
        }
    }

    private FieldTask errorResult(String sourceFullName) throws Exception
    {
        return new BoldTextWriter(sourceField, buildErrorMessage(sourceFullName));
    }

    private String buildErrorMessage(String sourceFullName) throws Exception
    {
        // The wording depends only on whether an XPath was requested, not on what actually failed.
        if (hasXPath())
        {
            return StringUtil.format("Error! Word encountered an error while loading the XML file {0}.", sourceFullName);
        }
        return "Error! Not a valid filename.";
    }

    private FieldTask loadWithSourceStream(XmlInput xmlInput, String sourceFullName) throws Exception
    {
        Document document = detectDocument(xmlInput);
        return insertDocument(document, sourceFullName);
    }

    private Document detectDocument(XmlInput xmlInput) throws Exception
    {
        int loadFormat = FileFormatUtil.detectFileFormat(xmlInput).getLoadFormat();
        // A null document is reported by insertDocument as a type that cannot be included.
        if (loadFormat == 255)
            return null;

        String textConverter = options.getTextConverter();
        // Lowercased so that converter values such as "XML" or "Html" match the comparisons below.
        if (textConverter != null) textConverter = textConverter.toLowerCase();
        switch (loadFormat)
        {
            case 50:
                // The prefix check compares characters exactly, so only a lowercase "<!doctype"
                // start sends this input to loadAsHtml when the converter is xml.
                if ("xml".equals(textConverter) && !startsWithPrefix(xmlInput, "<!doctype"))
                {
                    return loadAsXml(xmlInput);
                }
                else
                {
                    return loadAsHtml(xmlInput);
                }
            case 62:
                if ("html".equals(textConverter))
                    return loadWrappedHtml(xmlInput);
                return loadAsText(xmlInput);
            case 65:
                return loadTextFormat(xmlInput, textConverter);
            default:
                // Unlisted formats are loaded with null options.
                return new Document(xmlInput, null, false);
        }
    }

    private static Document loadTextFormat(XmlInput xmlInput, String converter) throws Exception
    {
        // With no converter, input that does not begin with "<?xml" is loaded as text; "html"
        // loads as HTML; every other case, including a converter-less input that begins "<?xml",
        // is loaded as XML.
        if (StringUtil.isNullOrEmpty(converter) && !startsWithPrefix(xmlInput, "<?xml"))
        {
            return loadAsText(xmlInput);
        }
        else if ("html".equals(converter))
        {
            return loadAsHtml(xmlInput);
        }
        else
        {
            return loadAsXml(xmlInput);
        }
    }

    private static boolean startsWithPrefix(XmlInput xmlInput, String prefix) throws Exception
    {
        try
        {
            LineReader lineReader = new LineReader(xmlInput);
            for (int i = 0; i < prefix.length(); i++)
            {
                char ch = prefix.charAt(i);
                if (lineReader.read() != ch)
                    return false;
            }

            return true;
        }
        finally
        {
            // Always rewinds to position 0, whatever the result, so the loader called afterwards
            // reads the input from its first byte.
            xmlInput.setPosition(0);
        }
    }

    /**
     * Reads the whole input and wraps it in an XML declaration and an html element, then loads the
     * wrapped copy as HTML.
     */
    private static Document loadWrappedHtml(XmlInput xmlInput) throws Exception
    {
        LineReader lineReader = new LineReader(xmlInput);
        String content = lineReader.readToEnd();
        MemoryStream2 ms = new MemoryStream2();
        try
        {
            StreamWriter2 sw = new StreamWriter2(ms);
            sw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><html>");
            sw.write(content);
            sw.write("</html>");
            sw.flush();

            // Writing leaves the stream at its end, so it must be rewound before loading or
            // nothing would be read.
            ms.setPosition(0);
            return loadAsHtml(ms);
        }
        finally
        {
            ms.close();
        }
    }

    private static Document loadAsText(XmlInput xmlInput) throws Exception
    {
        TxtLoadOptions txtLoadOptions = new TxtLoadOptions();
        txtLoadOptions.setLeadingSpacesOptions(2);
        txtLoadOptions.setLoadFormat(62);
        return new Document(xmlInput, txtLoadOptions, false);
    }

    private static Document loadAsXml(XmlInput xmlInput) throws Exception
    {
        org.w3c.dom.Document xmlDoc = ConditionContext.loadXml(xmlInput, false);
        DocumentBuilder builder = new DocumentBuilder(new Document(1));
        // Starts at indent 0 with the root element, so top-level content has no left indent.
        appendXmlNodes(builder, xmlDoc.getDocumentElement(), 0);
        return builder.getDocument();
    }

    private static void appendXmlNodes(DocumentBuilder builder, org.w3c.dom.Node xmlNode, int indent)
    {
        // Descends through chains of single children of node type 4, so such a wrapper and its
        // only child produce one line, not nested levels.
        while (xmlNode.hasChildNodes() && xmlNode.getChildNodes().getLength() == 1
                && ConditionContext.isNodeType(xmlNode.getFirstChild(), 4))
        {
            xmlNode = xmlNode.getFirstChild();
        }

        if (!xmlNode.hasChildNodes())
        {
            // Each level adds 18 to the left indent; for example, a leaf at depth 3 gets 18 * 3 =
            // 54.
            builder.getCurrentParagraph().getParagraphFormat().setLeftIndent(18 * indent);
            builder.writeln(StringUtil.normalize(xmlNode.getNodeValue()));
        }
        else
        {
            builder.getCurrentParagraph().getParagraphFormat().setLeftIndent(18 * indent);
            // A node with children writes an empty paragraph before and after them, both at its
            // own indent, while its children go one level deeper.
            builder.writeln();
            for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++)
            {
                org.w3c.dom.Node childNode = xmlNode.getChildNodes().item(i);
                // Children of node type 6 are skipped entirely.
                if (!ConditionContext.isNodeType(childNode, 6))
                {
                    appendXmlNodes(builder, childNode, indent + 1);
                }
            }

            // Reset because the recursive calls left the current paragraph at a deeper indent.
            builder.getCurrentParagraph().getParagraphFormat().setLeftIndent(18 * indent);
            builder.writeln();
        }
    }

    private static Document loadAsHtml(XmlInput xmlInput) throws Exception
    {
        HtmlLoadOptions htmlLoadOptions = new HtmlLoadOptions();
        htmlLoadOptions.setLoadFormat(50);
        return new Document(xmlInput, htmlLoadOptions, false);
    }

    private FieldTask insertDocument(Document resultDoc, String sourceFullName) throws Exception
    {
        if (resultDoc == null)
        {
            return new BoldTextWriter(sourceField, "Cannot include document of this type at the moment.");
        }

        boolean startsWithParagraph = false;

        NodeRange3 sourceRange;
        // Captured before the content is replaced so that setSectionStartIndex can restore this
        // value afterwards.
        int sectionStartIndex = ((Section)sourceField.getEnd().getAncestor(2)).getPageSetup().getSectionStart();

        // The update begun here is disposed in the finally block, including when the
        // missing-bookmark return leaves early.
        ErrorResult errorResult = sourceField.getDocumentContext().beginUpdate();
        try
        {
            BookmarkTracker bookmarkTracker = null;

            if (!StringUtil2.hasText(options.getBookmarkName()))
            {
                Node bodyFirst = resultDoc.getFirstSection().getBody().getFirstChild();
                Node bodyLast = resultDoc.getLastSection().getBody().getLastChild();

                // Records whether the inserted body begins with a node of type 8; only then is the
                // separator paragraph merged after insertion.
                startsWithParagraph = resultDoc.getFirstSection().getBody().getFirstBlock().getNodeType() == 8;
                sourceRange = new NodeRange3(bodyFirst, bodyLast);
            }
            else
            {
                Bookmark bookmark = resultDoc.getRange().getBookmarks().get(options.getBookmarkName());
                if (bookmark == null)
                    return new BoldTextWriter(sourceField, "Error! Bookmark not defined.");

                sourceRange = bookmark.getNodeRange();
                // The tracker is created only for bookmark ranges, so only those get unmatched
                // bookmark starts and ends removed after the copy.
                bookmarkTracker = new BookmarkTracker();
            }

            NamedStore tempFields = sourceField.getFieldContext().getNamedStore();
            // Entries are keyed by the resolved source name, so repeated loads of the same name
            // share one entry.
            FieldValue file = tempFields.getOrCreate(sourceFullName);

            FieldUpdater3 updater = new FieldUpdater3(resultDoc, sourceField.getStart().getRunProperties(), file);
            // Replaces the field's result up to its end node with the source range, passing every
            // imported node pair to the tracker when one exists.
            FieldRangeReplacer.replace(sourceRange, sourceField.getEnd(), updater, bookmarkTracker, 13);

            if (bookmarkTracker != null)
                bookmarkTracker.removeUnmatched();
        }
        finally
        {
            errorResult.dispose();
        }

        // These steps run after the update is disposed and are skipped when the bookmark-missing
        // error returned earlier.
        if (startsWithParagraph)
        {
            mergeSeparatorParagraph();
        }

        moveRangeToSection(sourceRange, sectionStartIndex);
        if (options.getLockFields())
        {
            lockFieldStarts();
        }

        return new FieldResultUpdater2(sourceField);
    }

    private FieldTask loadXPathResult(XmlInput xmlInput) throws Exception
    {
        org.w3c.dom.Document xmlDoc = ConditionContext.loadXml(xmlInput, true);
        String value = TableUtil.selectValue(xmlDoc, options.getXPath(), options.getNamespaceMappings());
        // The selected value alone becomes the field result; no document is inserted.
        return new CalendarData(sourceField, value);
    }

    /**
     * The XSL output is written into a memory stream, which then goes through detectAndLoad
     * instead of the converter-aware detection.
     */
    private FieldTask loadWithTransform(XmlInput xmlInput, String sourceFullName) throws Exception
    {
        MemoryStream2 ms = new MemoryStream2();
        try
        {
            ConditionContext.transform(xmlInput, openXslStream(), ms);
            return loadTransformedInput(ms, sourceFullName);
        }
        finally
        {
            // Closed only after insertion finishes, because insertDocument still reads the loaded
            // document built from this stream.
            ms.close();
        }
    }

    private FieldTask loadTransformedInput(XmlInput xmlInput, String sourceFullName) throws Exception
    {
        Document document = detectAndLoad(xmlInput);
        return insertDocument(document, sourceFullName);
    }

    private static Document detectAndLoad(XmlInput xmlInput) throws Exception
    {
        int loadFormat = FileFormatUtil.detectFileFormat(xmlInput).getLoadFormat();
        if (loadFormat == 255)
            return null;

        // Unlike detectDocument, the text converter option is ignored here, and format 65 always
        // loads as XML.
        switch (loadFormat)
        {
            case 50:
                return loadAsHtml(xmlInput);
            case 62:
                return loadAsText(xmlInput);
            case 65:
                return loadAsXml(xmlInput);
            default:
                return new Document(xmlInput, null, false);
        }
    }

    /**
     * Returns null, rather than throwing, when the stylesheet cannot be opened; that null is
     * passed straight to the transform.
     */
    private XmlInput openXslStream() throws Exception
    {
        try
        {
            return FieldTypes.openStream(options.getXslTransformation(), sourceField.getStart().getDocument().getResourceLoadingCallback());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private boolean hasXPath() throws Exception
    {
        if (!StringUtil.isNullOrEmpty(options.getXPath()))
            return true;
        return false;
    }

    private boolean hasXslTransformation()
    {
        if (!StringUtil.isNullOrEmpty(options.getXslTransformation()))
            return true;
        return false;
    }

    /**
     * Walks up from node to its first ancestor of the given type, and succeeds only if every level
     * is at the start of its parent or is a composite with no previous content sibling; the node
     * must have such an ancestor.
     */
    private static boolean canStartAtAncestor(Node node, int ancestorType)
    {
        while (node.getNodeType() != ancestorType)
        {
            if (!node.isAtStart() && !(node.isComposite() && node.getPreviousContentSibling() == null))
                return false;
            node = node.getParentNode();
        }
        return true;
    }

    private static boolean canEndAtAncestor(Node node, int ancestorType)
    {
        while (node.getNodeType() != ancestorType)
        {
            if (!node.isAtEnd() && !(node.isComposite() && node.getNextContentSibling() == null))
                return false;
            node = node.getParentNode();
        }
        return true;
    }

    /**
     * When the field spans its whole body (ancestor type 2), the field's end section takes the
     * inserted content's section properties; otherwise it gets back the section start value
     * recorded before insertion.
     */
    private void moveRangeToSection(NodeRange3 range, int sectionStartIndex)
    {
        boolean canStartAtBody = canStartAtAncestor(sourceField.getStart(), 2);
        boolean canEndAtBody = canEndAtAncestor(sourceField.getEnd(), 2);
        if (canStartAtBody && canEndAtBody)
            copyRangeToEndSection(range);
        else
            setSectionStartIndex(sectionStartIndex);
    }

    private void copyRangeToEndSection(NodeRange3 range)
    {
        // Uses a deep clone so that the destination section does not share a properties object
        // with the source section.
        SectionProperties secp = ((Section)range.getStart().getNode().getAncestor(2)).getSectionProperties();
        ((Section)sourceField.getEnd().getAncestor(2)).setSectionProperties((SectionProperties) secp.deepClone());
    }

    private void setSectionStartIndex(int sectionStartIndex)
    {
        PageSetup dstPs = ((Section)sourceField.getEnd().getAncestor(2)).getPageSetup();
        dstPs.setSectionStart(sectionStartIndex);
    }

    private String resolveSourceName() throws Exception
    {
        // When the source-name argument is itself a nested field result, its current text is used
        // instead of the literal option value.
        FieldResult arg1 = sourceField.getFieldCode().getArgument(options.getSourceFullNameArgumentIndex());
        if (arg1 != null && arg1.hasSeparatorNode())
        {
            String resultText = arg1.getText();

            // Strips surrounding quotes and collapses doubled backslashes; for example, the text
            // "C:\\docs\\a.xml" with quotes becomes C:\docs\a.xml.
            resultText = StringUtil.trim(resultText, '"').replace("\\\\", "\\");
            return resultText;
        }

        return options.getSourceFullName();
    }

    private void lockFieldStarts()
    {
        // Among the field's nodes of type 1, each node of type 22 is cast to FieldStart and
        // locked.
        for (Node node : sourceField.getNodes(1))
        {
            if (node.getNodeType() == 22)
            {
                ((FieldStart)node).isLocked(true);
            }
        }
    }

    /**
     * Moves the children of the separator's paragraph to the front of the following paragraph and
     * removes the emptied paragraph; nothing happens if the next content sibling is not a
     * Paragraph.
     */
    private void mergeSeparatorParagraph()
    {
        Paragraph srcPara = sourceField.getSeparator().getParentParagraph();
        Paragraph dstPara = ObjectUtil.<Paragraph>safeCast(srcPara.getNextContentSibling(), Paragraph.class);
        if (dstPara != null)
        {
            Node insertBeforeNode = dstPara.getFirstChild();
            Node node = srcPara.getFirstChild();
            while (node != null)
            {
                Node updateNode = node;
                // The next sibling is read before the move, because insertBefore detaches the node
                // and would break the walk.
                node = node.getNextSibling();
                dstPara.insertBefore(updateNode, insertBeforeNode);
            }

            dstPara.moveSiblings(srcPara.getNextSibling(), dstPara, insertBeforeNode);
            srcPara.remove();
        }
    }

    /**
     * Collects the bookmark starts (type 9) and ends (type 10) imported during replacement, keyed
     * by name; a later node with the same name overwrites the earlier one.
     */
    final static class BookmarkTracker implements NodePairHandler
    {
        private ExtensionList<Node> starts = new ExtensionList<Node>();
        private ExtensionList<Node> ends = new ExtensionList<Node>();

        @Override
        public final void apply(Node sourceNode, Node importedNode)
        {
            if (importedNode.getNodeType() == 9)
                starts.set(((BookmarkStart)importedNode).getName(), importedNode);
            else if (importedNode.getNodeType() == 10)
                ends.set(((BookmarkEnd)importedNode).getName(), importedNode);
        }

        /**
         * Each start whose name has a recorded end keeps both; lone starts are removed, and any
         * ends still left after the first loop have no start and are removed too.
         */
        final void removeUnmatched()
        {
            for (String key : starts.getKeys())
            {
                if (ends.containsKey(key))
                    ends.remove(key);
                else
                    starts.get(key).remove();
            }

            for (Node node : ends.getValues())
                node.remove();
        }
    }
}
