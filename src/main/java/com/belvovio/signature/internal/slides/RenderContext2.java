/*
 * Gathers what code working between a presentation and a PPT record document needs: the
 * presentation, the document, an interruption token and several lookup tables of image and
 * byte-keyed shapes. The getOrCreate methods look in these tables for a fitting shape and build a
 * new one, passing this context, when none fits. The getters expose the tables and reach into the
 * document for its record containers and summary data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.ppt.records.DocumentContainer3;
import com.belvovio.signature.internal.ppt.records.DocumentContainer5;
import com.belvovio.signature.internal.ppt.records.EnvironmentContainer;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PicturesContainer;
import com.belvovio.signature.internal.ppt.records.PptDocument;

class RenderContext2
{
    private Presentation presentation;
    private PptDocument context;
    private final InterruptionToken interruptionToken;
    /**
     * The five tables start empty in the constructor. No method in this class adds entries; they
     * are only filled through the references the getters return.
     */
    private Dictionary<Integer, IndexedEntry> indexedImages;
    private SortedList<Integer, ImageShape> primaryImages;
    private SortedList<Integer, ImageShape> secondaryImages;
    private Dictionary<PPImage, ImageShape> imageSlots;
    private Dictionary<Byte, ByteKeyedShape> byteSlots;
    private EnvironmentContainer stateBuffer;
    
    /**
     * The tables and the environment container are all created here, and the container's version
     * is set to 255, so none of the table getters or getStateBuffer returns null.
     */
    public RenderContext2(final PptDocument context, final Presentation presentation, final InterruptionToken interruptionToken) {
        this.indexedImages = new Dictionary<Integer, IndexedEntry>();
        this.primaryImages = new SortedList<Integer, ImageShape>();
        this.secondaryImages = new SortedList<Integer, ImageShape>();
        this.imageSlots = new Dictionary<PPImage, ImageShape>();
        this.byteSlots = new Dictionary<Byte, ByteKeyedShape>();
        this.context = context;
        this.presentation = presentation;
        this.interruptionToken = interruptionToken;
        (this.stateBuffer = new EnvironmentContainer()).setVersion((short)255);
    }
    
    /**
     * A null image gives null. Passing an IPPImage that is not a PPImage throws
     * ClassCastException.
     */
    final ImageShape getOrCreateImage(final IPPImage ippimage) {
        if (ippimage == null) {
            return null;
        }
        final PPImage ppImage = (PPImage)ippimage;
        ImageShape orCreate;
        // An entry is reused only when its type index is 1. An entry with any other index, such as
        // the 0 that getOrCreateSlideImage uses, is not returned; a fresh type-1 shape is built
        // instead.
        if (!this.imageSlots.containsKey(ppImage) || this.imageSlots.get_Item(ppImage).getTypeIndex() != 1) {
            orCreate = new ImageShape(ppImage, 1, this);
        }
        else {
            orCreate = this.imageSlots.get_Item(ppImage);
        }
        return orCreate;
    }
    
    final ImageShape getOrCreateSlideImage(final ExtendedAtomRecord extendedAtomRecord, final IPPImage ippimage) {
        if (ippimage == null || extendedAtomRecord == null) {
            return null;
        }
        final PPImage ppImage = (PPImage)ippimage;
        ImageShape imageShape;
        // Only type-0 entries are reused. In both branches the shape then writes its reference
        // into the given record, so the record is updated even for a cached shape.
        if (this.imageSlots.containsKey(ppImage) && this.imageSlots.get_Item(ppImage).getTypeIndex() == 0) {
            imageShape = this.imageSlots.get_Item(ppImage);
        }
        else {
            imageShape = new ImageShape(ppImage, 0, this);
        }
        imageShape.writeReference(extendedAtomRecord);
        return imageShape;
    }
    
    final ByteKeyedShape getOrCreateByteSlot(final ExtendedAtomRecord extendedAtomRecord, final byte b) {
        if (extendedAtomRecord == null) {
            return null;
        }
        ByteKeyedShape byteKeyedShape;
        // The byte is boxed for the lookup. A null record returns null before any lookup, and a
        // found or new shape is bound to the record on every call.
        if (this.byteSlots.containsKey(b)) {
            byteKeyedShape = this.byteSlots.get_Item(b);
        }
        else {
            byteKeyedShape = new ByteKeyedShape(b, this);
        }
        byteKeyedShape.bindRecord(extendedAtomRecord);
        return byteKeyedShape;
    }
    
    final Presentation getPresentation() {
        return this.presentation;
    }
    
    final PptDocument getContext() {
        return this.context;
    }
    
    final DocumentContainer3 getDrawingSettings() {
        return this.context.getRecords();
    }
    
    /**
     * Returns the document's summary information; getBuffer below returns its document summary
     * information.
     */
    public final byte[] getData() {
        return this.context.getSummaryInformation();
    }
    
    final byte[] getBuffer() {
        return this.context.getDocumentSummaryInformation();
    }
    
    final PicturesContainer getSettings() {
        return this.context.getPictures();
    }
    
    final DocumentContainer5 getFontSettings() {
        // Goes through getDrawingSettings, so it needs the document to be non-null, like the other
        // delegating getters.
        return this.getDrawingSettings().getDocument();
    }
    
    final Dictionary<Integer, IndexedEntry> getIndexedImages() {
        return this.indexedImages;
    }
    
    final SortedList<Integer, ImageShape> getPrimaryImages() {
        return this.primaryImages;
    }
    
    final SortedList<Integer, ImageShape> getSecondaryImages() {
        return this.secondaryImages;
    }
    
    final Dictionary<PPImage, ImageShape> getImageSlots() {
        return this.imageSlots;
    }
    
    final Dictionary<Byte, ByteKeyedShape> getByteSlots() {
        return this.byteSlots;
    }
    
    final EnvironmentContainer getStateBuffer() {
        return this.stateBuffer;
    }
    
    final InterruptionToken getInterruptionToken() {
        return this.interruptionToken;
    }
}
