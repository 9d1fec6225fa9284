/*
 * Acts as the resource-saving callback during HTML rendering. It turns files, images, stylesheets
 * and the page HTML into parts on a PartSink, or into data URIs, and returns the path the HTML
 * should reference. The public partEmbedding field picks the behaviour. With 0, CSS becomes
 * separate style parts with generated file names. With 1, CSS is inlined into the page through a
 * placeholder. With 2, files and images also become base64 data URIs. Any other value throws.
 * Pages and CSS meet through two parallel queues: saveStreamRelative queues each processed page
 * and its name, and in modes 1 and 2 writeStream later fills the CSS into every queued page and
 * hands each to the sink as the main part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourcePaths;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.mime.FileResource;
import com.belvovio.signature.internal.c.a.pd.internal.mime.HtmlPart;
import com.belvovio.signature.internal.c.a.pd.internal.mime.ImageResource;
import com.belvovio.signature.internal.c.a.pd.internal.mime.StyleResource;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml3.PartSink;
import com.belvovio.signature.internal.c.a.pd.internal.streams3.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * HTML resource writer for MHTML documents.
 */
public class HtmlResourceWriter implements ResourceSaver {

    /**
     * Paths already added as file parts. A repeated path in addResource returns early, so no
     * second part is created.
     */
    private final List<String> usedResourceNames;
    /**
     * Inserted into page HTML by processStyleSheet and replaced with the CSS text in addStyle.
     */
    private final static String cssPlaceholder = "%%CSS_PLACEHOLDER%%";
    /**
     * pendingStyles and pendingNames are polled together in addStyle. They stay the same length
     * because each addEmbeddedImage call offers one entry to each.
     */
    private final Queue<String> pendingStyles;
    private final Queue<String> pendingNames;
    private final PartSink sink;
    /**
     * Resource id to path. registerFile keeps the first path for an id, and clearResourceMap
     * empties it.
     */
    private final Map<String, String> resourceMap;
    private final EncodingHelper encoding;
    /**
     * Built for a fixed document path. Its image directory is switched between null and the fixed
     * id by the file-name getters, and getPaths hands out deep clones of it.
     */
    private final ResourcePaths htmlFile;

    /**
     * {0} is the MIME type and {1} the base64 payload, for example "data:image/png;base64,..." for
     * a PNG.
     */
    private final static String dataUriFormat = "data:{0};base64,{1}";
    private final static String defaultMimeType = "application/octet-stream";
    private final static String dummyDocumentPath = "D:\\main.html";
    private final static String dummyDocumentId = "a6622bbc-6ab7-4eeb-9fd5-09795537c25b";
    /**
     * validateResourcePath rejects any returned path containing one of these characters.
     */
    protected static final char[] forbiddenPathChars = {'\'', '"', '\n', '\r'};

    int[] lengths;
    /**
     * Embedding mode 0, 1 or 2. Every helper that reads it throws on any other value.
     */
    public int partEmbedding;

    /**
     * Initializes a new instance of the HtmlResourceWriter class.
     *
     * @param encoding The text encoding.
     * @param sink     The part sink.
     */
    public HtmlResourceWriter(EncodingHelper encoding, PartSink sink) {
        this.usedResourceNames = new LinkedList<String>();
        this.lengths = null;
        this.pendingStyles = new LinkedList<String>();
        this.pendingNames = new LinkedList<String>();
        this.resourceMap = new HashMap<String, String>();
        this.sink = sink;
        this.encoding = encoding;
        this.htmlFile = new ResourcePaths(dummyDocumentPath);
        // partEmbedding still holds its default 0 here, because callers can only assign it after
        // construction. So the image directory starts as the fixed id until a file-name getter
        // resets it.
        this.htmlFile.setImageDirectory(isEmbeddingEnabled(this.partEmbedding) ? null : dummyDocumentId);
    }

    /**
     * Looks up the path registered for a resource.
     *
     * @param resourceId   The resource identifier.
     * @param resourcePath The output resource path.
     * @return True if the resource is registered.
     */
    public boolean checkAccess(String resourceId, String[] resourcePath) {
        // resourcePath is an out parameter: element 0 is written only when the id is found and is
        // left untouched otherwise.
        if (!this.resourceMap.containsKey(resourceId)) {
            return false;
        } else {
            resourcePath[0] = this.resourceMap.get(resourceId);
            return true;
        }
    }

    /**
     * Registers a file with its resource path.
     *
     * @param resourceId   The resource identifier.
     * @param resourcePath The resource path.
     */
    public void registerFile(String resourceId, String resourcePath) {
        // The first registration for an id wins, and later calls with the same id are ignored.
        if (!this.resourceMap.containsKey(resourceId)) {
            this.resourceMap.put(resourceId, resourcePath);
        }
    }

    /**
     * Saves a stream as a resource.
     *
     * @param stream       The stream to save.
     * @param resourceName The resource name.
     * @return The resource path.
     */
    public String saveStream(Stream stream, String resourceName) {
        // The whole stream is read into memory and base64-encoded before being treated as a
        // generic file resource.
        return this.addResource(ValueConverter.toBase64(StreamUtils.readAllBytes(stream)), resourceName);
    }

    /**
     * Saves bytes as an image resource.
     *
     * @param imageBytes  The image bytes.
     * @param imageFormat The image format.
     * @param imageName   The image name.
     * @return The image path.
     */
    public String saveBytes(byte[] imageBytes, int imageFormat, String imageName) {
        // casingType 0 returns the path unchanged. saveBytesRelative passes 1 to escape
        // ampersands.
        return this.registerImage(ValueConverter.toBase64(imageBytes), imageFormat, imageName, 0);
    }

    /**
     * Saves bytes as an image resource, returning the path with ampersands escaped.
     *
     * @param imageBytes  The image bytes.
     * @param imageFormat The image format.
     * @param imageName   The image name.
     * @return The image path.
     */
    public String saveBytesRelative(byte[] imageBytes, int imageFormat, String imageName) {
        return this.registerImage(ValueConverter.toBase64(imageBytes), imageFormat, imageName, 1);
    }

    /**
     * Gets the resource paths.
     *
     * @return The resource paths.
     */
    public ResourcePaths getPaths() {
        // A deep clone is returned instead of the held instance.
        return (ResourcePaths) this.htmlFile.deepClone();
    }

    /**
     * Writes a stream as a style.
     *
     * @param stream    The stream to write.
     * @param styleName The style name.
     */
    public void writeStream(Stream stream, String styleName) {
        // The stream is decoded with this writer's encoding and treated as the stylesheet text for
        // addStyle.
        this.addStyle(StreamUtils.readAsString(stream, this.encoding), styleName);
    }

    /**
     * Saves a stream as an HTML page.
     *
     * @param stream The stream to save.
     * @param path   The page path.
     * @return The page path.
     */
    public String saveStreamRelative(Stream stream, String path) {
        // The stream is decoded as page HTML, and the path is returned as the page name.
        return this.addEmbeddedImage(StreamUtils.readAsString(stream, this.encoding), path);
    }

    /**
     * Gets the stylesheet file name.
     *
     * @return The stylesheet file name.
     */
    public String getOutputFolder() {
        // Returns "style_a.css" in mode 0 and null in modes 1 and 2, resetting the image directory
        // to match.
        return this.getStylesheetFileName();
    }

    /**
     * Gets the file name for a style.
     *
     * @param pageIndex The page index.
     * @param partIndex The part index.
     * @return The file name.
     */
    public String getStyleFileName(int pageIndex, int partIndex) {
        return this.buildPartName(pageIndex, partIndex);
    }

    /**
     * Mode 2 returns a data URI with the generic binary type and adds no part. Otherwise the path
     * is validated, recorded and added as a file part.
     */
    String addResource(String css, String filePath) {
        if (isEmbeddedInline(this.partEmbedding)) {
            return toDataUri(defaultMimeType, css);
        } else if (this.usedResourceNames.contains(filePath)) {
            // The duplicate check uses the raw path, while the list stores the validated one. The
            // two differ only when the path is null, which becomes empty.
            return filePath;
        } else {
            String[] flagArray = {filePath};
            validateResourcePath(flagArray);
            String flag = flagArray[0];
            this.usedResourceNames.add(flag);
            String tempFlag = flag;
            // Only the part's location gets the suffix: "font.eot" is stored as "font.eot?#iefix",
            // but the caller receives "font.eot".
            if (StringHelper.endsWith(tempFlag, ".eot")) {
                tempFlag = StringHelper.concat(tempFlag, "?#iefix");
            }

            FileResource resource = new FileResource(css, tempFlag, this.encoding);
            this.sink.addPart(resource);
            return flag;
        }
    }

    /**
     * The MIME type is resolved first, so an unknown imageType throws even in data URI mode.
     * Unlike addResource, repeated paths each add another image part.
     */
    String registerImage(String imageData, int imageType, String filePath, int casingType) {
        String mimeType = getImageMimeType(imageType);
        if (isEmbeddedInline(this.partEmbedding)) {
            return toDataUri(mimeType, imageData);
        } else {
            ImageResource resource = new ImageResource(imageData, filePath, mimeType, this.encoding);
            this.sink.addPart(resource);
            String[] flagArray = {filePath};
            validateResourcePath(flagArray);
            String flag = flagArray[0];
            // Only saveBytesRelative passes 1 here.
            return casingType == 1 ? escapeAmpersand(flag) : flag;
        }
    }

    /**
     * In modes 1 and 2 every pending page gets this CSS in place of its placeholder and is set as
     * the main part in turn. With MhtmlWriter as the sink each call replaces the previous one, so
     * the last queued page remains. Mode 0 leaves the queues alone and adds the CSS as its own
     * part.
     */
    void addStyle(String content, String name) {
        if (isEmbeddingEnabled(this.partEmbedding)) {
            while (this.pendingStyles.size() > 0) {
                this.writeResource(StringHelper.replace(this.pendingStyles.poll(), cssPlaceholder, content), this.pendingNames.poll());
            }
        } else {
            StyleResource style = new StyleResource(content, name, this.encoding);
            this.sink.addPart(style);
        }
    }

    /**
     * processStyleSheet queues the page before its name is queued here. In modes 1 and 2 the page
     * is written only when addStyle later supplies the CSS, and in mode 0 it is written at once.
     */
    String addEmbeddedImage(String value, String name) {
        String mockStylesheet = processStyleSheet(value);
        this.pendingNames.offer(name);
        return isEmbeddingEnabled(this.partEmbedding) ? name : this.writeResource(mockStylesheet, name);
    }

    /**
     * Maps image type codes 0 to 7 to MIME types, and any other code throws.
     */
    private static String getImageMimeType(int imageType) {
        switch (imageType) {
            case 0:
                return "image/jpeg";
            case 1:
                return "image/png";
            case 2:
                return "image/bmp";
            case 3:
                return "image/gif";
            case 4:
                return "image/tiff";
            case 5:
                return "image/svg";
            case 6:
                return "image/svgz";
            case 7:
                return "image";
            default:
                throw new SslException("Unexpected image type detected!");
        }
    }

    /**
     * Input that already contains "&amp;" is returned unchanged. Otherwise every '&' is escaped,
     * so "a&b" becomes "a&amp;b".
     */
    private static String escapeAmpersand(String input) {
        // Input that already contains "&amp;" is returned unchanged. Otherwise every '&' is
        // escaped, so "a&b" becomes "a&amp;b".
        if (StringHelper.contains(input, "&") && !StringHelper.contains(input, "&amp;")) {
            return StringHelper.replace(input, "&", "&amp;");
        } else
            return input;
    }

    private static String toDataUri(String mimeType, String content) {
        return StringHelper.format(dataUriFormat, new Object[]{mimeType, content});
    }

    /**
     * The page becomes the sink's main part, and its file name is returned as the reference path.
     */
    private String writeResource(String content, String fileName) {
        HtmlPart htmlPart = new HtmlPart(content, fileName, this.encoding);
        this.sink.setMainPart(htmlPart);
        return fileName;
    }

    /**
     * In modes 1 and 2 the first stylesheet link tag is removed and a STYLE block holding the
     * placeholder is inserted after "<body>". The result is queued in every mode.
     */
    private String processStyleSheet(String styleSheet) {
        if (isEmbeddingEnabled(this.partEmbedding)) {
            // Replace the external stylesheet link with an inline style placeholder
            int indexOfStart = StringHelper.indexOf(styleSheet, "<link rel=\"stylesheet\" type=\"text/css\"", (short) 5);
            if (indexOfStart == -1) {
                // Embedding modes require the page to contain the link tag, so a page without it
                // aborts the save.
                throw new SslException("Cannot find start of stylesheet external link to delete!");
            }

            int indexOfEnd = StringHelper.indexOf(styleSheet, "/>", indexOfStart, (short) 5);
            if (indexOfEnd == -1) {
                throw new SslException("Cannot find end of stylesheet external link to delete!");
            }
            // Moves past "/>" so the removed substring includes the tag's closing characters.
            indexOfEnd += 2;

            String targetString = StringHelper.substring(styleSheet, indexOfStart, indexOfEnd - indexOfStart);
            // replace removes every occurrence of that exact tag text, not just the first.
            styleSheet = StringHelper.replace(styleSheet, targetString, "");
            // Every "<body>" occurrence gets the STYLE block, so the placeholder appears once per
            // occurrence.
            styleSheet = StringHelper.replace(styleSheet, "<body>",
                    StringHelper.concat(new String[]{"<body>", " \n <STYLE> \n ", cssPlaceholder, "\n </STYLE> \n"}));
        }
        this.pendingStyles.offer(styleSheet);
        return styleSheet;
    }

    /**
     * Works in place on element 0 of the array: null becomes empty, and a forbidden character
     * throws.
     */
    protected static void validateResourcePath(String[] path) {
        if (path[0] == null) {
            path[0] = StringHelper.EMPTY;
        }

        if (StringHelper.indexOfAny(path[0], forbiddenPathChars) > -1) {
            throw new SslException("Custom resource saving method returned resource path that contains char(s) forbidden in that context (('\"' or ''' or '\n' or '\r')).");
        }
    }

    /**
     * pageIndex is ignored, and every registration is dropped.
     */
    public void clearResourceMap(int pageIndex) {
        this.resourceMap.clear();
    }

    /**
     * In mode 0 the result has the form "style_a" + "_page_<page>_part_<part>" + ".css". Modes 1
     * and 2 return null. Both branches also reset the image directory.
     */
    String buildPartName(int pageIndex, int partIndex) {
        if (isEmbeddingEnabled(this.partEmbedding)) {
            this.htmlFile.setImageDirectory(null);
            return null;
        } else {
            this.htmlFile.setImageDirectory(dummyDocumentId);
            String baseName = buildStylesheetName(false);
            String partFileName = StringHelper.format("_page_{0}_part_{1}", new Object[]{TypeConverter.convert(pageIndex), TypeConverter.convert(partIndex)});
            return StringHelper.format(baseName, new Object[]{partFileName});
        }
    }

    String getStylesheetFileName() {
        if (isEmbeddingEnabled(this.partEmbedding)) {
            this.htmlFile.setImageDirectory(null);
            return null;
        } else {
            this.htmlFile.setImageDirectory(dummyDocumentId);
            return buildStylesheetName(true);
        }
    }

    /**
     * With true, {0} is replaced by an empty string, giving "style_a.css". With false, the raw
     * template is returned for buildPartName to format.
     */
    private String buildStylesheetName(boolean test) {
        String fileNameTemplate = "style_a{0}.css";
        return test ? StringHelper.format(fileNameTemplate, new Object[]{StringHelper.EMPTY}) : fileNameTemplate;
    }

    /**
     * Only mode 2 inlines binary resources as data URIs.
     */
    private static boolean isEmbeddedInline(int embeddingFlags) {
        boolean embeddedInline;
        switch (embeddingFlags) {
            case 0:
                embeddedInline = false;
                break;
            case 1:
                embeddedInline = false;
                break;
            case 2:
                embeddedInline = true;
                break;
            default:
                throw new SslException("Unexpected type of PartEmbedding modes was detected!");
        }

        return embeddedInline;
    }

    /**
     * Modes 1 and 2 both inline CSS into the page, and mode 0 does not.
     */
    private static boolean isEmbeddingEnabled(int embeddingFlags) {
        boolean embeddingEnabled;
        switch (embeddingFlags) {
            case 0:
                embeddingEnabled = false;
                break;
            case 1:
                embeddingEnabled = true;
                break;
            case 2:
                embeddingEnabled = true;
                break;
            default:
                throw new SslException("Unexpected type of PartEmbedding modes was detected!");
        }

        return embeddingEnabled;
    }
}
