/*
 * Models a PDF dictionary made of three parts, EngineDict, ResourceDict and DocumentResources, and
 * wraps each part in its own object. The first constructor takes an existing dictionary; the
 * second builds the three parts from text resources and writes their dictionaries into this
 * object's dict. Both constructors end by subscribing to the change events of all three parts, so
 * a change in any part raises this object's change. serialize writes the three parts in a fixed
 * order, and toBytes wraps serialize(0) in two leading newlines and one trailing newline.
 */
package com.belvovio.signature.internal.pdf.syntax;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.ported.lib.core.engine.buffers.ByteBuffer2;
import com.belvovio.signature.internal.ported.lib.core.engine.events.EventHandlerBase;
import com.belvovio.signature.internal.c.a.a.g.iO.ResourceLoader;
import com.belvovio.signature.internal.textstyle.TextEditorSettings;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Holds the engine settings, the resource dictionary and the document resources.
 */
public class ResourcesDictionary extends PdfObject {
    private final TextEditorSettings engineDict;
    private final ResourceDictionary documentResources;
    /**
     * Not final because setResourceDict replaces it after construction.
     */
    private ResourceDictionary resourceDict;


    /**
     * @param dict The dictionary holding the entries.
     */
    public ResourcesDictionary(Dictionary2<String, Object> dict) {
        super(dict);

        // EngineDict and ResourceDict are read without a containsKey check; only DocumentResources
        // has a fallback.
        this.engineDict = new TextEditorSettings((Dictionary2<String, Object>) dict.get_Item("EngineDict"));
        this.resourceDict = new ResourceDictionary((Dictionary2<String, Object>) dict.get_Item("ResourceDict"));
        if (dict.containsKey("DocumentResources")) {
            this.documentResources = new ResourceDictionary((Dictionary2<String, Object>) dict.get_Item("DocumentResources"));
        } else {
            // The default loaded here is not written into dict, so getDict then lacks
            // DocumentResources while serialize still emits it.
            this.documentResources = new ResourceDictionary(ResourceLoader.readText("DefaultDocumentResources"));
        }
        // Must run after all three fields are assigned, because it subscribes to the change event
        // of each one.
        this.subscribeChanges();
    }

    /**
     * Initializes a new instance of the ResourcesDictionary class.
     */
    public ResourcesDictionary() {
        this(new Rectangle2());
    }

    /**
     * Initializes a new instance of the ResourcesDictionary class and sets the engine parameters.
     *
     * @param visibleRect The rectangle passed to the engine settings.
     */
    public ResourcesDictionary(Rectangle2 visibleRect) {
        // The engine settings get a copy of the rectangle rather than the caller's instance.
        this.engineDict = new TextEditorSettings(visibleRect.copy());
        this.resourceDict = new ResourceDictionary(ResourceLoader.readText("DefaultResourceDict"));
        this.documentResources = new ResourceDictionary(ResourceLoader.readText("DefaultDocumentResources"));
        // Each setValue also raises this object's change event, but no outside subscriber can
        // exist while the constructor is still running.
        this.setValue("EngineDict", engineDict.getDict());
        this.setValue("ResourceDict", resourceDict.getDict());
        this.setValue("DocumentResources", documentResources.getDict());
        this.subscribeChanges();
    }

    /**
     * Pdf text editor engine settings
     */
    public final TextEditorSettings getEngineDict() {
        return engineDict;
    }

    /**
     * Gets the resource dictionary.
     */
    public final ResourceDictionary getResourceDict() {
        return resourceDict;
    }

    /**
     * Replaces the field and the ResourceDict entry in dict, raises a change, and forwards change
     * notifications of the new dictionary to this object.
     */
    public final void setResourceDict(ResourceDictionary value){
        resourceDict = value;
        this.setValue("ResourceDict", value.getDict());
        // A ChangeForwarder ends in onChanged, as the handler in subscribeChanges does, so the new
        // dictionary's changes reach this object. The setValue call above has already raised one
        // change before this subscription exists.
        value.changeEvent.subscribe(new ChangeForwarder(this));
    }

    @Override
    public byte[] serialize(int level) {
        // Ignores any other entries in dict and writes only "<<\n", the three entries at level +
        // 1, then ">>".
        byte[] writeStart = PdfObjectEncoder.encodeUnicodeText("<<\n");
        byte[] writeEnd = PdfObjectEncoder.encodeUnicodeText(">>");
        byte[] engineDictEnc = PdfObjectEncoder.encodeEntry("EngineDict", PdfObjectEncoder.encodeByType(engineDict.getDict(), level + 1), 0);
        byte[] resourceDictEnc = PdfObjectEncoder.encodeEntry("ResourceDict", resourceDict.serialize(level + 1), 0);
        byte[] documentResEnc = PdfObjectEncoder.encodeEntry("DocumentResources", documentResources.serialize(level + 1), 0);

        // Each part is copied at the sum of the lengths before it. For example, with a 3-byte
        // start, a 10-byte engine entry and a 20-byte resource entry, the resource entry starts at
        // offset 13 and the document entry at offset 33.
        byte[] result = new byte[engineDictEnc.length + resourceDictEnc.length + documentResEnc.length + writeStart.length + writeEnd.length];
        System.arraycopy(writeStart, 0, result, 0, writeStart.length);
        System.arraycopy(engineDictEnc, 0, result, writeStart.length, engineDictEnc.length);
        System.arraycopy(resourceDictEnc, 0, result, writeStart.length + engineDictEnc.length, resourceDictEnc.length);
        System.arraycopy(documentResEnc, 0, result, writeStart.length + engineDictEnc.length + resourceDictEnc.length, documentResEnc.length);
        System.arraycopy(writeEnd, 0, result, writeStart.length + engineDictEnc.length + resourceDictEnc.length + documentResEnc.length, writeEnd.length);

        return result;
    }

    public final byte[] toBytes() {
        ByteBuffer2 buffer = new ByteBuffer2();

        byte[] writeStart = PdfObjectEncoder.encodeUnicodeText("\n\n");
        byte[] objBytes = this.serialize(0);
        byte[] writeEnd = PdfObjectEncoder.encodeUnicodeText("\n");

        buffer.write(writeStart);
        buffer.write(objBytes);
        buffer.write(writeEnd);

        return buffer.toArray();
    }

    private void subscribeChanges() {
        // A single handler instance is shared by all three parts; it ignores the sender and the
        // payload and calls onChanged.
        EventHandlerBase<ResourcesDictionary, Sentinel> handler = new EventHandlerBase<ResourcesDictionary, Sentinel>(this) {
            @Override
            protected void onEvent(ResourcesDictionary eventRecipient, Object sender, Sentinel e) {
                onChanged();
            }
        };
        engineDict.changeEvent.subscribe(handler);
        resourceDict.changeEvent.subscribe(handler);
        documentResources.changeEvent.subscribe(handler);
    }
}
