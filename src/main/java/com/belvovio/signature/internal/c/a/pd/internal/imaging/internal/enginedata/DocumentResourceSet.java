/*
 * Holds three nested containers (an engine dictionary and two resource dictionaries), builds them
 * from a parsed entry map or from a bounding box plus built-in default text, and writes them out
 * as one delimited dictionary block. The nested containers' entry maps sit in this container's own
 * entries under fixed keys, so both views share data. attachHandlers runs last in each constructor
 * so that a change in any nested container is re-raised as a change of this set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.engine.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources2.TextResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public class DocumentResourceSet extends PropertyContainer {
    private final ImageHeaderBlock engineDict;
    private final ResourceDictionary resourceDict;
    private final ResourceDictionary documentResources;

    public DocumentResourceSet(Dictionary2<String, Object> entries) {
        super(entries);
        // The EngineDict and ResourceDict keys are read without a presence check; only
        // DocumentResources has a fallback.
        this.engineDict = new ImageHeaderBlock((Dictionary2)entries.get_Item("EngineDict"));
        this.resourceDict = new ResourceDictionary((Dictionary2)entries.get_Item("ResourceDict"));
        if (entries.containsKey("DocumentResources")) {
            this.documentResources = new ResourceDictionary((Dictionary2)entries.get_Item("DocumentResources"));
        } else {
            // The fallback is parsed from the named default text, and that instance serializes the
            // text itself. Nothing here stores it under DocumentResources in the passed entries
            // map.
            this.documentResources = new ResourceDictionary(TextResourceLoader.readTextResource("DefaultDocumentResources"));
        }

        // Runs only after all three final fields are assigned, because the handler is added to
        // each of them.
        this.attachHandlers();
    }

    public DocumentResourceSet() {
        // Uses a default-constructed rectangle as the bounding box.
        this(new Rectangle2());
    }

    public DocumentResourceSet(Rectangle2 bbox) {
        this.engineDict = new ImageHeaderBlock(bbox.Clone());
        this.resourceDict = new ResourceDictionary(TextResourceLoader.readTextResource("DefaultResourceDict"));
        this.documentResources = new ResourceDictionary(TextResourceLoader.readTextResource("DefaultDocumentResources"));
        // Storing each nested map in this container's entries keeps getEntries and the base
        // serialize in step with the nested containers. Each setValue raises a change on this set
        // before any handlers are attached.
        this.setValue("EngineDict", this.engineDict.getEntries());
        this.setValue("ResourceDict", this.resourceDict.getEntries());
        this.setValue("DocumentResources", this.documentResources.getEntries());
        this.attachHandlers();
    }

    public final ImageHeaderBlock getEngineDict() {
        return this.engineDict;
    }

    public final ResourceDictionary getResourceDict() {
        return this.resourceDict;
    }

    public final ResourceDictionary getDocumentResources() {
        return this.documentResources;
    }

    @Override
    public byte[] serialize(int length) {
        byte[] header = PdfObjectSerializer.encodeUnicodeText("<<\n");
        byte[] footer = PdfObjectSerializer.encodeUnicodeText(">>");
        byte[] ed = PdfObjectSerializer.serializeEntry("EngineDict", PdfObjectSerializer.serializeObject(this.engineDict.getEntries(), length + 1), 0);
        byte[] rd = PdfObjectSerializer.serializeEntry("ResourceDict", this.resourceDict.serialize(length + 1), 0);
        byte[] dr = PdfObjectSerializer.serializeEntry("DocumentResources", this.documentResources.serialize(length + 1), 0);
        // One buffer sized to the sum of the five parts; each copy starts where the previous part
        // ended. For example, with a header of h bytes and parts of 10, 20 and 30 bytes, the parts
        // start at h, h+10 and h+30, and the footer starts at h+60.
        byte[] chunk = new byte[ed.length + rd.length + dr.length + header.length + footer.length];
        System.arraycopy(header, 0, chunk, 0, header.length);
        System.arraycopy(ed, 0, chunk, header.length, ed.length);
        System.arraycopy(rd, 0, chunk, header.length + ed.length, rd.length);
        System.arraycopy(dr, 0, chunk, header.length + ed.length + rd.length, dr.length);
        System.arraycopy(footer, 0, chunk, header.length + ed.length + rd.length + dr.length, footer.length);
        return chunk;
    }

    /**
     * Wraps the top-level block, serialized at level 0, with two leading newlines and one trailing
     * newline.
     */
    public final byte[] toBytes() {
        ByteStream stream = new ByteStream();
        byte[] header = PdfObjectSerializer.encodeUnicodeText("\n\n");
        byte[] body = this.serialize(0);
        byte[] footer = PdfObjectSerializer.encodeUnicodeText("\n");
        stream.write(header);
        stream.write(body);
        stream.write(footer);
        return stream.toArray();
    }

    // forwards change notifications of the nested dictionaries to this set
    private void attachHandlers() {
        // One handler instance is shared by all three nested containers. It passes the original
        // sender on, so listeners of this set can tell which one changed.
        ChangeHandler handler = new ChangeHandler<DocumentResourceSet, ChangeArgs>(this) {
            @Override
            protected void invoke(DocumentResourceSet a, Object sender, ChangeArgs stream) {
                DocumentResourceSet.this.onChanged(sender, stream);
            }
        };
        this.engineDict.changeHandlers.add(handler);
        this.resourceDict.changeHandlers.add(handler);
        this.documentResources.changeHandlers.add(handler);
    }
}
