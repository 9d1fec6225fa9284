/*
 * Turns MIME multipart text, read byte for byte into a string, into document content by walking
 * the tree that MimeParser.parse builds. load first runs processImages over all descendants, so
 * image and binary parts are stored in resourceStore and recorded in imageNodes before any HTML is
 * imported. Then processResource dispatches each node it reaches by the node's kind and its
 * parent's kind. HTML parts are imported through HtmlImporter, which resolves references against
 * resourceStore, while text and image parts are written directly. Parts under inline or related
 * containers collect in parts until processMultipart picks one to write, and every written part
 * after the first is preceded by a horizontal rule.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;

final class MhtmlDocumentBuilder 
{
    /**
     * Created in load after parsing; all output goes through it, and getWarningCallback reads the
     * document from it.
     */
    private DocumentBuilder builder;
    /**
     * Filled by processImages; processInline treats a binary part as an image only if it is in
     * this set.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<ContentNode> imageNodes = new com.belvovio.signature.internal.document.layout.internal.StringSet<ContentNode>();
    /**
     * Holds each part's bytes under the keys writeResource derives, for HtmlImporter to resolve
     * references against.
     */
    private ResourceLoader2 resourceStore;
    /**
     * Candidate parts of the current inline or related container; processMultipart picks one and
     * then clears the list for the next container.
     */
    private ArrayList<ContentNode> parts = new ArrayList<ContentNode>();
    private FormatOptions loaderSettings;
    private HtmlLoadOptions loadOptions;
    /**
     * Set once any part has been written, so insertPendingBreak adds a rule before every later
     * part but not before the first.
     */
    private boolean hasWrittenContent;
    
    MhtmlDocumentBuilder(HtmlLoadOptions loadOptions)
    {
        this.loadOptions = loadOptions;
    }
    
    void load(com.belvovio.signature.internal.document.layout.internal.XmlInput input, Document document) throws Exception 
    {
        // Each byte becomes one char, so the parser sees the raw octet values rather than text
        // decoded with some charset.
        final String content = readAllText(input);
        this.resourceStore = new ResourceLoader2(this.loadOptions.getResourceLoadingCallback(), document.getWarningCallback());
        this.resourceStore.setWebRequestTimeout(this.loadOptions.getWebRequestTimeout());
        this.loaderSettings = this.loadOptions.getLoaderSettings();
        final ContentNode rootNode = MimeParser.parse(content);
        this.builder = new DocumentBuilder(document);
        // Images must be registered first: processResource may import HTML whose references are
        // looked up in resourceStore, and processInline consults imageNodes.
        this.processImages(rootNode);
        this.processResource(rootNode);
    }
    
    /**
     * The first matching test wins: containers (kind other than 0) recurse, HTML goes to
     * processRelated, plain text under an inline parent becomes a candidate, other parts under
     * inline or related parents are only registered, and parts of a multipart parent are written
     * inline.
     */
    private void processResource(final ContentNode node) throws Exception 
    {
        if (node.getRange().getKind() != 0) {
            this.processMultipart(node);
            return;
        }
        if (node.getRange().isHtml()) {
            this.processRelated(node);
            return;
        }
        if (node.getRange().isPlainText() && node.getParent().getRange().isInline()) {
            this.processAttachment(node);
            return;
        }
        if (node.getParent().getRange().isInline() || node.getParent().getRange().isRelated()) {
            this.writeResource(node, null);
            return;
        }
        if (node.getParent().getRange().isMultipart()) {
            this.processInline(node);
        }
    }
    
    private void processMultipart(final ContentNode node) throws Exception 
    {
        for (final ContentNode currentNode : node.getChildren()) {
            if (currentNode.getRange().isSelected()) {
                this.processResource(currentNode);
            }
        }
        // Only an inline or related container whose own parent is multipart or signed writes out
        // its candidates; other containers just recurse, leaving their children's candidates in
        // parts for an enclosing container.
        final boolean isSignedBody = (node.getParent().getRange().isMultipart() || node.getParent().getRange().isSigned()) && (node.getRange().isInline() || node.getRange().isRelated());
        if (isSignedBody) {
            // Candidates enter parts only through processRelated and processAttachment, so at
            // least one HTML or plain-text child must have been reached.
            if (this.parts.size() == 0) {
                throw new IllegalStateException("Root resource is not found in a multipart structure.");
            }
            // Chosen before the clear, with the container's getTitle value naming the preferred
            // candidate.
            final ContentNode rootNode = this.findRootResource(node.getRange().getTitle());
            this.parts.clear();
            if (node.getRange().getSender().length() != 0) {
                node.getParent().setLabel(rootNode.getRange().getSender());
            }
            // A chosen part that is neither HTML nor plain text produces no output.
            if (rootNode.getRange().isHtml()) {
                this.writeHtmlPart(rootNode);
            }
            else if (rootNode.getRange().isPlainText()) {
                this.writeRawContent(rootNode);
            }
        }
    }
    
    /**
     * Chooses in three passes: the first part whose getRecipient equals htmlId when htmlId is
     * given, else the first HTML part, else the first part. For parts [plain text, HTML] and an
     * empty htmlId, the second pass returns the HTML part. Callers must ensure parts is non-empty,
     * or get(0) throws.
     */
    private ContentNode findRootResource(final String htmlId) 
    {
        this.parts.size();
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNullOrEmpty(htmlId)) {
            for (final ContentNode currentNode : this.parts) {
                if (com.belvovio.signature.internal.document.layout.internal.StringUtil.isEqual(currentNode.getRange().getRecipient(), htmlId)) {
                    return currentNode;
                }
            }
        }
        for (final ContentNode currentNode : this.parts) {
            if (currentNode.getRange().isHtml()) {
                return currentNode;
            }
        }
        return this.parts.get(0);
    }
    
    private void processRelated(final ContentNode node) throws Exception 
    {
        // Parts whose getReplyTo value is "attachment" are neither registered nor written.
        if ("attachment".equals(node.getRange().getReplyTo())) {
            return;
        }
        this.writeResource(node, null);
        final ContentNode parentNode = node.getParent();
        // Only a multipart parent, or the first HTML candidate (parts is still empty because the
        // add comes later), sets the parent's label.
        if ((parentNode.getRange().isMultipart() || this.parts.size() == 0) && node.getRange().getSender().length() != 0) {
            node.getParent().setLabel(node.getRange().getSender());
        }
        // Under an inline or related parent the HTML waits in parts for processMultipart; under a
        // multipart or signed parent it is imported at once.
        if (parentNode.getRange().isInline() || parentNode.getRange().isRelated()) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.parts, node);
        }
        if (parentNode.getRange().isMultipart() || parentNode.getRange().isSigned()) {
            this.writeHtmlPart(node);
        }
    }
    
    /**
     * Plain text is only collected as a candidate here and is not registered as a resource.
     */
    private void processAttachment(final ContentNode node) 
    {
        if ("attachment".equals(node.getRange().getReplyTo())) {
            return;
        }
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.parts, node);
    }
    
    /**
     * Runs over every descendant before anything is written. Within a map keyed by the parent
     * range's getCharset value, the first HTML part with a non-blank getSender supplies the label
     * given to image parts visited after it. Image parts, and binary parts whose data is a
     * supported image, are registered and added to imageNodes.
     */
    private void processImages(final ContentNode parentNode) throws Exception 
    {
        final HashMap<String, String> charsetAddrMap = new HashMap<String, String>();
        for (final ContentNode node : parentNode.getDescendants()) {
            // Parts lacking hasEmailAddress are skipped entirely, HTML included.
            if (!node.getRange().hasEmailAddress()) {
                continue;
            }
            final MimeContentInfo range = node.getRange();
            final String parentCharset = node.getParent().getRange().getCharset();
            if ("text/html".equals(range.getContentType()) && !com.belvovio.signature.internal.document.layout.internal.StringUtil.isBlank(range.getSender())) {
                // The first HTML part wins; a later one under the same key does not replace the
                // stored value.
                if (!charsetAddrMap.containsKey(parentCharset)) {
                    com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(charsetAddrMap, parentCharset, range.getSender());
                }
            }
            else {
                if (range.isImage()) {
                    if (charsetAddrMap.containsKey(parentCharset)) {
                        node.setLabel(charsetAddrMap.get(parentCharset));
                    }
                    this.writeResource(node, null);
                    this.imageNodes.add(node);
                }
                if (!range.isBinary() || !range.hasAddresses()) {
                    continue;
                }
                // This data is handed to writeResource so it is not fetched again there.
                final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 data = node.createTextSegment();
                if (!TableUtil.isSupportedImage(data)) {
                    continue;
                }
                this.writeResource(node, data);
                this.imageNodes.add(node);
            }
        }
    }
    
    // Registers the part's data under every key it may be referenced by.
    private void writeResource(final ContentNode node, com.belvovio.signature.internal.document.layout.internal.MemoryStream2 data) throws Exception 
    {
        // Parts without addresses get no keys, and a null segment from createTextSegment also
        // stores nothing.
        if (!node.getRange().hasAddresses()) {
            return;
        }
        data = ((data != null) ? data : node.createTextSegment());
        if (data == null) {
            return;
        }
        // Rewound so the copy starts at the first byte whatever position earlier use left.
        data.setPosition(0L);
        byte[] buffer = data.toArray();
        if (buffer.length != data.length()) {
            buffer = data.getBuffer();
        }
        // The same byte array is stored under every key, so each lookup returns identical data.
        if (node.getRange().getRecipient().length() != 0) {
            this.resourceStore.addResource("cid:" + node.getRange().getRecipient(), buffer);
        }
        if (node.getRange().getSender().length() != 0) {
            this.resourceStore.addResource(node.getRange().getSender(), buffer);
            if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.isEqual(node.getRange().getSender(), node.getRange().getSubject())) {
                this.resourceStore.addResource(node.getRange().getSubject(), buffer);
            }
            // Adds the getSender value relative to the label: with label "base/" and getSender
            // "base//img.png", the index starts after the label, skips both slashes and yields
            // "img.png".
            if (node.resolveLabel().length() != 0 && com.belvovio.signature.internal.document.layout.internal.StringUtil.startsWith(node.getRange().getSender(), node.resolveLabel(), com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL)) {
                int index = node.resolveLabel().length();
                final int length = node.getRange().getSender().length();
                while (index < length && node.getRange().getSender().charAt(index) == '/') {
                    ++index;
                }
                // Nothing is added when getSender is just the label followed by slashes.
                if (index < length) {
                    final String uri = node.getRange().getSender().substring(index);
                    this.resourceStore.addResource(uri, buffer);
                }
            }
            // One more key from the leading path segments shared by label and getSender, computed
            // by getRelativePath.
            final String relPath = getRelativePath(node.resolveLabel(), node.getRange().getSender());
            if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNullOrEmpty(relPath)) {
                this.resourceStore.addResource(relPath, buffer);
            }
        }
        // The getFromAddress value becomes a separate key only when it differs from getSender,
        // which is already stored.
        if (node.getRange().getFromAddress().length() != 0 && !com.belvovio.signature.internal.document.layout.internal.StringUtil.isEqual(node.getRange().getFromAddress(), node.getRange().getSender())) {
            this.resourceStore.addResource(node.getRange().getFromAddress(), buffer);
        }
    }
    
    private void processInline(final ContentNode node) throws Exception 
    {
        if (!node.getParent().getRange().isMultipart()) {
            node.getParent().getRange().isInline();
        }
        // A binary part counts as an image only if processImages found its data to be a supported
        // image.
        final boolean isImage = node.getRange().isImage() || (node.getRange().isBinary() && this.imageNodes.contains(node));
        // Attachments are dropped unless they are images whose data TableUtil.isMergeable accepts.
        if ("attachment".equals(node.getRange().getReplyTo()) && (!isImage || !TableUtil.isMergeable(node.createTextSegment()))) {
            return;
        }
        // Non-image parts continue only when their content type is empty or textual.
        if (!isImage && node.getRange().getContentType().length() != 0 && !node.getRange().isText()) {
            return;
        }
        if (isImage) {
            this.insertImageShape(node);
        }
        else {
            this.writeRawContent(node);
        }
    }
    
    // Separates consecutive parts with a horizontal rule.
    private void insertPendingBreak() throws Exception 
    {
        if (this.hasWrittenContent) {
            // The extra break is added only when the current paragraph already holds content.
            if (this.builder.getCurrentParagraph().hasChildNodes()) {
                this.builder.insertBreakOfType(0, false);
            }
            this.builder.insertHorizontalRule();
            // Clears the paragraph format left by the rule so the next part does not inherit it.
            this.builder.getParagraphFormat().clearFormatting();
        }
    }
    
    private void writeHtmlPart(final ContentNode node) throws Exception 
    {
        // The label becomes the document base URI, normalized with toAbsolute when already
        // absolute, so relative references in the HTML resolve against it.
        final String baseUrl = node.resolveLabel();
        if (baseUrl.length() != 0) {
            this.builder.getDocument().setBaseUri(com.belvovio.signature.internal.document.layout.internal.HrefBuilder.isAbsolute(baseUrl) ? com.belvovio.signature.internal.document.layout.internal.HrefBuilder.toAbsolute(baseUrl) : baseUrl);
        }
        // If createTextSegment returns null, nothing is imported and hasWrittenContent keeps its
        // value.
        final com.belvovio.signature.internal.document.layout.internal.TextEncoding encoding = node.detectCharset();
        final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 data = node.createTextSegment();
        if (data != null) {
            this.insertPendingBreak();
            // Passing resourceStore lets the importer find the parts registered by writeResource.
            final HtmlImporter importer = new HtmlImporter(this.loaderSettings, 51, this.resourceStore);
            importer.importStream(data, encoding, this.builder, false);
            this.hasWrittenContent = true;
        }
    }
    
    private void writeRawContent(final ContentNode node) throws Exception 
    {
        final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 data = node.createTextSegment();
        if (data != null) {
            this.insertPendingBreak();
            // The encoding is parsed from the getFileName value; when that yields null, LineReader
            // uses its own default.
            com.belvovio.signature.internal.document.layout.internal.TextEncoding encoding = TransferEncodingDecoder.tryParseContentType(node.getRange().getFileName());
            com.belvovio.signature.internal.document.layout.internal.LineReader simpleReader;
            if (encoding != null) {
                simpleReader = new com.belvovio.signature.internal.document.layout.internal.LineReader(data, encoding);
            }
            else {
                simpleReader = new com.belvovio.signature.internal.document.layout.internal.LineReader(data);
            }
            this.builder.write(simpleReader.getBytes());
            this.hasWrittenContent = true;
        }
    }
    
    private void insertImageShape(final ContentNode node) throws Exception 
    {
        final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 data = node.createTextSegment();
        if (data != null) {
            Shape image;
            // Supported data that fails to decode is replaced by the placeholder image, and
            // unsupported data gets a warning plus the placeholder, so each part with data yields
            // one shape.
            if (TableUtil.isSupportedImage(data)) {
                this.insertPendingBreak();
                try {
                    image = this.builder.insertShapeFromMemory(data);
                }
                catch (com.belvovio.signature.internal.document.layout.internal.ImageFormatException e) {
                    final byte[] placeholderImage = com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil.getPlaceholderImage();
                    image = this.builder.insertImage(placeholderImage);
                }
            }
            else {
                TableUtil.addWarning(this.getWarningCallback(), 16777216, 16, "Unsupported image format.");
                this.insertPendingBreak();
                image = this.builder.insertImage(com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil.getPlaceholderImage());
            }
            image.getParentParagraph();
            // Alignment 1 is applied to the paragraph holding the shape, placeholder or not.
            image.getParentParagraph().getParaAttrHolder().setAlignment(1);
            this.hasWrittenContent = true;
        }
    }
    
    // Reads the whole input, turning each byte into one char.
    private static String readAllText(final com.belvovio.signature.internal.document.layout.internal.XmlInput input) throws Exception 
    {
        final StringBuilder sb = new StringBuilder();
        final byte[] buffer = new byte[4096];
        // Reads 4096-byte chunks until read returns zero or less; masking with 0xFF turns a byte
        // such as -23 into char 233 instead of a negative value.
        for (int bytesRead = input.read(buffer, 0, 4096); bytesRead > 0; bytesRead = input.read(buffer, 0, 4096)) {
            for (int index = 0; index < bytesRead; ++index) {
                sb.append((char)(buffer[index] & 0xFF));
            }
        }
        return sb.toString();
    }
    
    /**
     * Strips from uri the leading slash-separated segments it shares with path, or returns null
     * when either is empty or the first segments differ. For path "a/b/page.htm" and uri
     * "a/b/img/x.png", the shared a and b give prefix "a/b/", so the result is "img/x.png".
     */
    private static String getRelativePath(final String path, final String uri) 
    {
        if (!com.belvovio.signature.internal.document.layout.internal.HrefBuilder.isNotEmpty(path) || !com.belvovio.signature.internal.document.layout.internal.HrefBuilder.isNotEmpty(uri)) {
            return null;
        }
        final String[] pathSegments = com.belvovio.signature.internal.document.layout.internal.StringUtil.split(path, '/');
        final String[] uriSegments = com.belvovio.signature.internal.document.layout.internal.StringUtil.split(uri, '/');
        final StringBuilder rootDir = new StringBuilder();
        int index = 0;
        while (index < pathSegments.length && index < uriSegments.length && com.belvovio.signature.internal.document.layout.internal.StringUtil.isEqual(pathSegments[index], uriSegments[index])) {
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(rootDir, pathSegments[index]);
            rootDir.append('/');
            ++index;
        }
        final String prefix = rootDir.toString();
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNullOrEmpty(prefix)) {
            return null;
        }
        // When uri consists only of shared segments, such as "a/b" against path "a/b/c", the
        // prefix "a/b/" is longer, and uri is returned whole.
        if (prefix.length() < uri.length()) {
            return uri.substring(prefix.length());
        }
        return uri;
    }
    
    /**
     * Reads the callback through the builder, so it is only usable after load has created it.
     */
    private IWarningCallback getWarningCallback() 
    {
        return this.builder.getDocument().getWarningCallback();
    }
}
