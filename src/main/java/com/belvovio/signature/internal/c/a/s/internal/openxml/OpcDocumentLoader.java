/*
 * Opens a package stream into a WorkbookOutput and hands it to the subclass's loadContent, turning
 * runtime failures into PackageException2 while letting OperationCanceledException pass unchanged.
 * When fameLoadMode is set, the input is first copied into a MemoryStream2 so the package is
 * opened from an in-memory copy. The callback given to load is stored and only run later by
 * finishLoad, so callers load first and then call finishLoad. While content loads,
 * translateRelationshipUri maps strict URIs to transitional ones through a shared static table and
 * sets the state to 2, which isConverted reports. The loaded flag is set only by callers through
 * setLoaded.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.OperationCanceledException;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.c.a.s.internal.common.EmptyCallbacks;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipCryptoException;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class OpcDocumentLoader
{
    /**
     * The opened or newly created package; null until load or createDocument runs, and replaced by
     * every later call of either.
     */
    private WorkbookOutput document;

    /**
     * Plain int state starting at 0; the only value this class interprets is 2, set by
     * translateRelationshipUri and tested by isConverted, and nothing here lowers it again.
     */
    private int loadState;

    /**
     * Changed only through setLoaded; load does not touch it, so callers must mark completion
     * themselves.
     */
    private boolean loaded;

    /**
     * Starts as EmptyCallbacks.noOp so finishLoad has a callback to invoke even if load never ran;
     * load overwrites it with the handler it receives.
     */
    private Callback errorHandler = EmptyCallbacks.noOp;

    public final boolean isLoaded()
    {
        return loaded;
    }

    public final void setLoaded(boolean value)
    {
        loaded = value;
    }

    public final WorkbookOutput getDocument()
    {
        return document;
    }

    /**
     * Called by load right after the package is opened, so implementations can read getDocument;
     * any RuntimeException it throws, apart from OperationCanceledException and
     * ZipCryptoException, reaches the caller wrapped in PackageException2 with an empty message.
     */
    protected abstract void loadContent();

    /**
     * Starts from a new WorkbookOutput instead of reading a stream, replacing any document already
     * held.
     */
    protected final void createDocument()
    {
        document = new WorkbookOutput();
    }

    protected final void load(Stream2 packageStream, boolean fameLoadMode, Callback invalidPackageHandler)
    {
        // The handler is stored before anything can fail, so finishLoad invokes it even if this
        // load throws.
        errorHandler = invalidPackageHandler;
        // Buffering happens outside the try block, so a read failure while copying propagates as
        // is, not as PackageException2.
        if (fameLoadMode)
            packageStream = bufferStream(packageStream);

        try
        {
            // The document field is assigned before loadContent runs; if loadContent then throws,
            // the opened package stays in the field.
            document = WorkbookOutput.open(packageStream);
            loadContent();
        } catch (OperationCanceledException ex) {
            // Rethrown as is, so a cancellation does not turn into PackageException2 like other
            // failures.
            throw ex;
        } catch (ZipCryptoException ex) {
            // A ZipCryptoException from opening or loading is reported as an unknown format,
            // keeping the original as the cause.
            throw new PackageException2("Unknown file format.", ex);
        } catch (RuntimeException ex) {
            // Every other runtime failure is wrapped with an empty message, so callers see one
            // exception type for a bad package.
            throw new PackageException2("", ex);
        }
    }

    /**
     * Runs the handler stored by the last load, or the EmptyCallbacks.noOp default if load was
     * never called; nothing here checks that load succeeded or that the document is marked loaded.
     */
    protected final void finishLoad()
    {
        errorHandler.invoke();
    }

    // Copies the rest of the stream into memory; only small sizes are preallocated.
    private Stream2 bufferStream(Stream2 packageStream)
    {
        // Stays 0 for a stream that cannot seek, so such streams get no preallocation.
        long size = 0;
        // Copy chunk size: each read pulls at most 4096 bytes.
        byte[] buffer = new byte[4096];

        if (packageStream.canSeek()) {
            // Remaining bytes from the current position, since only the rest of the stream is
            // copied.
            size = packageStream.getLength() - packageStream.getPosition();
        }
        // Integer.MAX_VALUE / 65536 is 32767, so only up to 32767 remaining bytes are
        // preallocated: 10000 remaining gives capacity 10000, while 1000000 or a negative value
        // falls back to 0 and the buffer grows as it is written; this also keeps the int cast
        // below from overflowing.
        if ((size > Integer.MAX_VALUE / 65536) || (size < 0)) {
            size = 0;
        }
        MemoryStream2 tempStream = new MemoryStream2((int) size);

        int read = 0;
        while (true) {
            // The buffer is reused each pass; only its first read bytes are written on.
            read = packageStream.read(buffer, 0, buffer.length);
            // A read of 0 marks the end of the source and is the loop's only exit.
            if (read == 0) {
                break;
            }
            tempStream.write(buffer, 0, read);
        }
        // The writes leave the position at the end; seeking back lets WorkbookOutput.open read the
        // copy from its first byte.
        tempStream.seek(0, 0);

        // The caller's original stream is left read to its end and is not closed here.
        return tempStream;
    }

    public final int getState()
    {
        return loadState;
    }

    /**
     * Any value may be set; setting 2 makes isConverted true and setting any other value makes it
     * false.
     */
    public final void setState(int value)
    {
        loadState = value;
    }

    // Strict OOXML namespace and relationship URIs mapped to their transitional equivalents.
    public static final SortedDictionary<String, String> relationshipMappings = new SortedDictionary<String, String>();

    /**
     * Filled once when the class is initialized; the table is static and public, so every loader
     * shares it and other code can add to it.
     */
    static
    {
        // This value, and those of the diagramData, notesSlide, downRev and extended-properties
        // entries, equal the relationshipType URIs of ChartColorStylePart, DiagramDataPart,
        // NotesSlidePart, DrsConnectorPart and ExtendedPropertiesPart, so translated URIs compare
        // equal to those fields.
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/chartColorStyle", "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/chartUserShapes", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/chart", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/drawingml/chart", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/chartStyle", "http://schemas.microsoft.com/office/2011/relationships/chartStyle");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/chartEx", "http://schemas.microsoft.com/office/2014/relationships/chartEx");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/diagramColors", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/diagramData", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/diagramLayout", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/diagramQuickStyle", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/tableStyles", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/themeOverride", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/theme", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/diagramDrawing", "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/legacyDiagramText", "http://schemas.microsoft.com/office/2006/relationships/legacyDiagramText");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/vmlDrawing", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/commentAuthors", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/handoutMaster", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/notesMaster", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/notesSlide", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/presProps", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/slideLayout", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/slideMaster", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/slide", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/tags", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/viewProps", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/downRev", "http://schemas.microsoft.com/office/2006/relationships/downRev");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/graphicFrameDoc", "http://schemas.microsoft.com/office/2006/relationships/graphicFrameDoc");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/pictureXml", "http://schemas.microsoft.com/office/2006/relationships/pictureXml");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/shapeXml", "http://schemas.microsoft.com/office/2006/relationships/shapeXml");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/activeXControlBinary", "http://schemas.microsoft.com/office/2006/relationships/activeXControlBinary");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/control", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/control");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/audio", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");
        // The strict key sits under the officeDocument relationships path but maps into the
        // package relationships namespace, so translation changes more than the prefix; the origin
        // and thumbnail entries do the same.
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/metadata/core-properties", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/custom-properties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/customXml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/customXmlProps", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/origin", "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/extended-properties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/font", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/font");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/image", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/oleObject", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/package", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/metadata/thumbnail", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/vbaProject", "http://schemas.microsoft.com/office/2006/relationships/vbaProject");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/vbaProjectSignature", "http://schemas.microsoft.com/office/2006/relationships/vbaProjectSignature");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/video", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/calcChain", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/chartsheet", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/connections", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/dialogsheet", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/drawing", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/externalLink", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/sheetMetadata", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/pivotCacheDefinition", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/pivotCacheRecords", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/pivotTable", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/queryTable", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/sharedStrings", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/revisionHeaders", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/revisionLog", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/usernames", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/tableSingleCells", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/styles", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/table", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/table");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/volatileDependencies", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/comments", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/worksheet", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
        // extendedProperties and extended-properties are separate keys with separate values; a
        // lookup matches only the exact spelling.
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/extendedProperties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extendedProperties");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships/hyperlink", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
        // The bare relationships namespace is its own key; lookups match whole strings, so it does
        // not translate longer URIs that begin with it.
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/relationships", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        // The strict oleObject key maps into the presentationml ole namespace rather than an
        // officeDocument one.
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/officeDocument/oleObject", "http://schemas.openxmlformats.org/presentationml/2006/ole");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/presentationml/main", "http://schemas.openxmlformats.org/presentationml/2006/main");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/drawingml/main", "http://schemas.openxmlformats.org/drawingml/2006/main");
        relationshipMappings.addItem("http://purl.oclc.org/ooxml/drawingml/table", "http://schemas.openxmlformats.org/drawingml/2006/table");
    }

    /**
     * True once translateRelationshipUri has found a mapping or setState(2) was called; nothing in
     * this class resets it.
     */
    public final boolean isConverted()
    {
        return loadState == 2;
    }

    // Returns the transitional URI for a strict one and marks the document as converted.
    public final String translateRelationshipUri(String uri)
    {
        // One-element array used as an out parameter: tryGetValue writes the found value into slot
        // 0.
        String[] value = new String[] { null };
        if (this.relationshipMappings.tryGetValue(uri, value))
        {
            String strictUri = value[0];
            // Any single hit marks the document converted; a later miss leaves the state as it
            // was.
            loadState = 2;
            return strictUri;
        }
        // Unknown URIs, including ones already transitional, come back unchanged; for example the
        // transitional notesSlide URI is not a key and is returned as is.
        return uri;
    }

    /**
     * Abstract delegate type whose implementations report a format version as an int; nothing in
     * this class calls it.
     */
    public static abstract class FormatInfo extends MulticastDelegate2
    {
        public abstract int getFormatVersion();
    }
}
