/*
 * Imports drawing elements into Shape objects. readShape reads a shape's attributes, skips its
 * children and appends it to its parent, while readShapeContent only reads attributes. An href
 * attribute either records an external link as a source name or loads a package part whose bytes
 * become image data or an embedded OLE object; class-id is kept to fill in the OLE prog id
 * afterwards. Part bytes pass through MetafileRenderer, which may turn them into a bitmap, and
 * then through the context's image cache. Every helper works on the shared XmlElementReader of the
 * ReaderContext and its current position.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CacheKey;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.FilterOptions;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.MetafileRenderer;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class DrawObjectReader {
    /**
     * Cases in readShapeAttributes use positions in this list: href is 0 and class-id is 1, and
     * every other listed name only produces a warning.
     */
    private static final KeywordTable attributeIndex = new KeywordTable("href", "class-id", "filter-name", "actuate",
            "show", "type", "id", "level", "opacity", "position", "repeat");

    static void readShape(ReaderContext context, CompositeNode parent, Shape shape) throws Exception {
        // The style name left over from an earlier element is cleared before this shape's
        // attributes are read.
        context.setStyleName(null);
        XmlElementReader reader = context.getReader();
        String elementName = reader.getLocalName();
        readShapeAttributes(context, shape, elementName, false);
        skipUnknownElements(context, shape, elementName);
        // A shape already among the nodes returned by parent.getChildNodes(0, false) is not
        // appended a second time; a null parent still goes to appendShape.
        if (parent == null || !parent.getChildNodes(0, false).contains(shape)) {
            context.appendShape(parent, shape);
        }
    }

    static void readShapeContent(ReaderContext context, Shape shape, String elementName) throws Exception {
        // Reads attributes only: unlike readShape, child elements are not skipped and the shape is
        // not appended.
        readShapeAttributes(context, shape, elementName, false);
    }

    static void readShapeAttributes(ReaderContext context, Shape shape, String elementName, boolean isNested)
            throws Exception {
        XmlElementReader reader = context.getReader();
        String classId = null, href = null;
        while (reader.hasNextElement()) {
            switch (attributeIndex.indexOf(reader.getLocalName())) {
            case 0:
                // href receives what readHrefValue returns: the zzYEx() text of an OLE object
                // loaded from the package, and null in every other case.
                href = readHrefValue(context, shape, elementName, isNested);
                break;
            case 1:
                classId = reader.getValue();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Recognised but unsupported attributes produce an import warning with code 256
                // that names the element.
                context.warnImportTag(256, false, elementName);
                break;
            default:
                context.warnUnexpectedTag(elementName, reader.getLocalName());
                break;
            }
        }
        // Runs after all attributes have been read, so class-id is available whatever order the
        // attributes appear in.
        applyOleProgId(shape, elementName, href, classId);
    }

    private static String readHrefValue(ReaderContext context, Shape shape, String elementName, boolean isNested)
            throws Exception {
        XmlElementReader reader = context.getReader();
        // readImageBytes, which readOleObject also uses, reads this same attribute value again
        // from the reader, so both must run while the reader is still on href.
        String href = reader.getValue();
        String classId = null;
        // External links are only recorded as source names; embedded parts are loaded from the package
        if (StringUtil.startsWith(href, "http:", StringComparison.ORDINAL)
                || StringUtil.startsWith(href, "https:", StringComparison.ORDINAL)
                || StringUtil.startsWith(href, "file:", StringComparison.ORDINAL)) {
            if ("object-ole".equals(elementName) || "object".equals(elementName)) {
                shape.getOleFormat().setSourceFullName(TextEscaper.normalizeUri(href));
            }
            if (StringUtil.contains(elementName, "image", StringComparison.ORDINAL)) {
                shape.getImageData().setSourceFullName(TextEscaper.normalizeUri(href));
            }
        } else if ("object-ole".equals(elementName) || "object".equals(elementName)) {
            classId = readOleObject(context, href, shape);
        } else if (StringUtil.contains(elementName, "image", StringComparison.ORDINAL)) {
            byte[] imageBytes = readImageBytes(context);
            if (imageBytes != null) {
                // Nested reads store the bytes through zzYcs(); top-level reads store them through
                // the image data's zzVOu.
                if (isNested) {
                    shape.zzYcs().setImageBytes(imageBytes);
                } else {
                    shape.getImageData().zzVOu(imageBytes);
                }
            }
        }
        return classId;
    }

    private static void applyOleProgId(Shape shape, String elementName, String href, String classId) {
        // An OLE prog id that is already set, for example from the CompObj record in
        // readOleObject, is left unchanged, so class-id only fills in a missing one.
        if (shouldSkipProgId(shape, elementName)) {
            return;
        }
        // An empty or all-zero identifier falls back to the class-id attribute
        String progId = href;
        if (!StringUtil2.isNotEmpty(progId) || "00000000-0000-0000-0000-000000000000".equals(progId)) {
            progId = classId;
        }
        if (StringUtil2.isNotEmpty(progId)) {
            shape.getOleFormat().setProgId(AlignmentConverter.normalizeProgId(progId));
        }
    }

    private static boolean shouldSkipProgId(Shape shape, String elementName) {
        return shape.getOleFormat() == null
                || StringUtil2.isNotEmpty(shape.getOleFormat().getProgId())
                || (!"object-ole".equals(elementName) && !"object".equals(elementName));
    }

    private static String readOleObject(ReaderContext context, String href, Shape shape) throws Exception {
        byte[] imageBytes = readImageBytes(context);
        // A missing package part leaves href as the image source name and yields no class id.
        if (imageBytes == null) {
            shape.getImageData().setSourceFullName(TextEscaper.normalizeUri(href));
            return null;
        }
        MemoryStream2 stream = new MemoryStream2(imageBytes);
        CompoundStorage compound = new CompoundStorage(stream);
        // The CompObj record may be absent; compObj is then null and the prog id is not taken from
        // the storage.
        CompObjRecord compObj = TextEscaper.readOptionalRecord(compound.getRoot());
        OleFormat oleFormat = shape.getOleFormat();
        oleFormat.zzY5k(createOleContent(context, compObj, compound, href));
        if (compObj != null && StringUtil2.isNotEmpty(compObj.getProgId())) {
            oleFormat.setProgId(compObj.getProgId());
        }
        return oleFormat.zzYEx().toString();
    }

    private static OleEmbedding2 createOleContent(ReaderContext context, CompObjRecord compObj,
            CompoundStorage compound, String href) throws Exception {
        String href2 = TextEscaper.findPropertyValue(context, href);
        // The content type found for href decides the wrapper: anything other than
        // application/octet-stream keeps the whole compound storage as an OleObjectImpl.
        if (!"application/octet-stream".equals(href2)) {
            return new OleObjectImpl(compound.getRoot());
        }
        // Without a CompObj record the generic OLE package type is assumed; a prog id containing
        // ".12" is resolved by name, and otherwise the CLSID text is resolved.
        String packageType = compObj == null
                ? "application/vnd.openxmlformats-officedocument.oleObject"
                : StringUtil2.isNotEmpty(compObj.getProgId())
                        && StringUtil.contains(compObj.getProgId(), ".12", StringComparison.ORDINAL)
                                ? AlignmentConverter.resolveVersionedProgId(compObj.getProgId())
                                : AlignmentConverter.resolveClassId(compObj.getClsid().toString());
        if ("application/vnd.openxmlformats-officedocument.oleObject".equals(packageType)) {
            return new OleObjectImpl(compound.getRoot());
        }
        // Any other resolved type wraps the storage's Package stream together with that type and
        // href.
        return new OleEmbedding(compound.getRoot().openStream("Package"), packageType, href);
    }

    private static void skipUnknownElements(ReaderContext context, Shape shape, String elementName) {
        XmlElementReader reader = context.getReader();
        while (reader.isAtElement(elementName)) {
            // Description and title children are consumed by the context, and the loop then checks
            // the reader position again.
            if (context.readDescriptionOrTitle(shape.zzYRr())) {
                continue;
            }
            String imageTag = reader.getLocalName();
            // These three child tags are reported through warnImportTag with code 1 against
            // draw:image instead of being passed to skipElement.
            if ("binary-data".equals(imageTag) || "list".equals(imageTag) || "p".equals(imageTag)) {
                context.warnImportTag(1, true, "draw:image");
                continue;
            }
            reader.skipElement();
        }
    }

    private static byte[] readImageBytes(ReaderContext context) throws Exception {
        XmlElementReader reader = context.getReader();
        // Every "./" is removed and a slash is prefixed, so "./Pictures/a.png" becomes the part
        // path "/Pictures/a.png".
        String imagePath = reader.getValue().replace("./", "");
        String fullPath = StringUtil.format("/{0}", imagePath);
        PackagePart part = context.getArchive().findPart(fullPath);
        if (part == null) {
            return null;
        }
        byte[] rawBytes = renderImageBytes(context, part.getStream());
        // Identical image data is shared through the context's cache
        CacheKey cacheKey = ObjectUtil.createCacheKey(rawBytes);
        FilterOptions cache = context.getImageCache();
        // On a cache hit the array already stored is returned instead of rawBytes, so several
        // shapes can hold one array.
        byte[] cachedBytes = (byte[]) cache.get(cacheKey);
        if (cachedBytes == null) {
            cache.put(cacheKey, cachedBytes = rawBytes);
        }
        return cachedBytes;
    }

    private static byte[] renderImageBytes(ReaderContext context, MemoryStream2 stream) throws Exception {
        MetafileRenderer renderer = new MetafileRenderer(stream,
                new WarningCallbackAdapter(context.getLoadOptions().getWarningCallback()),
                context.getDocument().zzAv());
        // Data the renderer does not need to convert is returned byte for byte from the stream.
        if (!renderer.needsRendering()) {
            return stream.toArray();
        }
        MemoryStream2 output = new MemoryStream2();
        try {
            RenderResult renderResult = renderer.getRenderResult();
            // BitConverter2.pack combines width and height into one long for BitmapRenderer.save,
            // which draws at the document's resolution.
            long packedDimensions = BitConverter2.pack(renderer.getWidth(), renderer.getHeight());
            ImageSaveOptions options = new ImageSaveOptions(103);
            options.setUseGdiEmfRenderer(false);
            BitmapRenderer.save(renderResult, packedDimensions, output, options,
                    context.getDocument().zzYMs().getResolution());
            return ObjectUtil.toByteArray(output);
        } finally {
            // The output stream is closed even when rendering or saving throws.
            output.close();
        }
    }
}
