/*
 * Gathers the resources that one page needs and writes them as tagged records through the shared
 * ExportContext. The add methods register fonts, text elements, glyph paths, brush image bytes and
 * page-object tables under short ids drawn from the context. writePage then writes them in a fixed
 * order, fonts first, then binary data, text runs, shapes and page-object entries, so all of them
 * are written before the page record. A template page is written as a named content block; any
 * other page is written as a place-object record for the page id with pageNumber + 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.images.CssCallback;

import java.util.Iterator;

public class PageWriter extends RecordWriterBase {
    /**
     * Text elements added through addImage, keyed by resource id and written as text runs.
     */
    private Dictionary<Short, TextElement2> images = new Dictionary<Short, TextElement2>();
    private Dictionary<Short, GlyphPath> shadings = new Dictionary<Short, GlyphPath>();
    private Dictionary<Short, EntryTable> pageObjects = new Dictionary<Short, EntryTable>();
    /**
     * Fonts the context did not yet have when a text element using them was added; writePage
     * writes these first.
     */
    private List<TrueTypeFont> objectRefs = new List<TrueTypeFont>();
    private Dictionary<Short, byte[]> binaryData = new Dictionary<Short, byte[]>();
    /**
     * Filled only through setMetadata and read through getMetadata; writePage does not write it.
     */
    private Dictionary<Short, TextBox2> metadata = new Dictionary<Short, TextBox2>();
    private short pageId;
    private int width;
    private int height;

    public PageWriter(ExportContext context, short pageId, SizeF2 info) {
        super(context);
        this.pageId = pageId;
        // Page size is kept in the units that UnitConverter.toTwips returns.
        this.width = UnitConverter.toTwips(info.getWidth());
        this.height = UnitConverter.toTwips(info.getHeight());
    }

    public final void writePage(int pageNumber, boolean isTemplate) {
        FontTagWriter fontWriter = new FontTagWriter(this.getContext());
        // Each loop below disposes its iterator in finally when it implements IDisposable, even if
        // a write throws.
        Iterator fontIterator = this.objectRefs.iterator();
        try {
            while (fontIterator.hasNext()) {
                fontWriter.writeFont((TrueTypeFont) fontIterator.next());
            }
        } finally {
            if (TypeHelper.is(fontIterator, IDisposable.class)) {
                ((IDisposable) fontIterator).dispose();
            }
        }

        RawDataWriter dataWriter = new RawDataWriter(this.getContext());
        Iterator dataIterator = this.binaryData.iterator();
        try {
            while (dataIterator.hasNext()) {
                KeyValuePair binaryData = (KeyValuePair) dataIterator.next();
                dataWriter.writeBytes(TypeHelper.as(binaryData.getValue(), byte[].class), (Short) binaryData.getKey());
            }
        } finally {
            if (TypeHelper.is(dataIterator, IDisposable.class)) {
                ((IDisposable) dataIterator).dispose();
            }
        }

        TextRunWriter textWriter = new TextRunWriter(this.getContext());
        Iterator imageIterator = this.images.iterator();
        try {
            while (imageIterator.hasNext()) {
                KeyValuePair image = (KeyValuePair) imageIterator.next();
                textWriter.writeTextRuns((TextElement2) image.getValue(), (Short) image.getKey());
            }
        } finally {
            if (TypeHelper.is(imageIterator, IDisposable.class)) {
                ((IDisposable) imageIterator).dispose();
            }
        }

        ShapeRecordWriter shapeWriter = new ShapeRecordWriter(this.getContext());
        Iterator shadingIterator = this.shadings.iterator();
        try {
            while (shadingIterator.hasNext()) {
                KeyValuePair shading = (KeyValuePair) shadingIterator.next();
                shapeWriter.writeShape((GlyphPath) shading.getValue(), (Short) shading.getKey());
            }
        } finally {
            if (TypeHelper.is(shadingIterator, IDisposable.class)) {
                ((IDisposable) shadingIterator).dispose();
            }
        }

        Iterator pageObjectIterator = this.pageObjects.iterator();
        try {
            while (pageObjectIterator.hasNext()) {
                ((EntryTable) ((KeyValuePair) pageObjectIterator.next()).getValue()).writeEntries();
            }
        } finally {
            if (TypeHelper.is(pageObjectIterator, IDisposable.class)) {
                ((IDisposable) pageObjectIterator).dispose();
            }
        }

        // The name is page followed by the number padded with zeros to nine digits, so page 7
        // gives page000000007.
        final String name = StringHelper.format("page{0:D9}", new Object[]{Integer.valueOf(pageNumber)});

        if (isTemplate) {
            writePageContent(name, this.pageId);
        } else {
            // Non-template pages place this page's id with pageNumber + 1 and the generated name.
            PlaceObjectInfo poi = new PlaceObjectInfo(this.pageId, null, (short) (pageNumber + 1), name);
            PlaceObjectWriter placeObject = new PlaceObjectWriter(this.getContext());
            placeObject.writePlaceObject(poi);
        }

        this.getWriter().writeTagHeader(1, 0);
    }

    /**
     * The font is registered and told about the text before the element is stored, and the
     * returned id is the key writeTextRuns later receives.
     */
    public final short addImage(TextElement2 image) {
        TrueTypeFont font = image.getFont().getSource();
        if (!this.getContext().hasFont(font)) {
            this.objectRefs.addItem(font);
        }

        this.getContext().getFontStyle(font).addText(image.getText());
        short imageId = this.getContext().nextResourceId();
        this.images.addItem(imageId, image);
        return imageId;
    }

    /**
     * The id is reserved before the brushes are handled; the fill brush and the font's brush each
     * add their image bytes to binaryData.
     */
    public final short addShading(GlyphPath shading) {
        short shadingId = this.getContext().nextResourceId();
        this.shadings.addItem(shadingId, shading);
        if (shading.getBrush() != null) {
            addNode(shading.getBrush());
        }

        if (shading.getFont() != null && shading.getFont().getBrush() != null) {
            addNode(shading.getFont().getBrush());
        }

        return shadingId;
    }

    /**
     * Brush type 1 is turned into bytes through CssCallback.toImageBytes, and type 2 supplies its
     * own image bytes; other types add nothing.
     */
    private void addNode(BrushBase brush) {
        switch (brush.getBrushType()) {
            case 1:
                addBinaryData(CssCallback.toImageBytes((IndexedObjectRecord) brush));
                break;
            case 2:
                addBinaryData(((TextureBrush2) brush).getImageBytes());
                break;
            default:
                break;
        }
    }

    /**
     * Skips bytes the context already reports as known; otherwise it converts them at the
     * document's image quality and stores the result under the context's id for the original
     * bytes.
     */
    public final void addBinaryData(byte[] binaryData) {
        if (!this.getContext().hasImage(binaryData)) {
            short imageId = this.getContext().getImageId(binaryData);
            byte[] barr = ImageConverter.convert(binaryData, this.getContext().getDocument().getImageQuality());
            this.binaryData.set_Item(imageId, barr);
        }

    }

    /**
     * Keyed by the entry's kind, not by a fresh resource id.
     */
    public final void addPageObject(EntryTable entry) {
        this.pageObjects.addItem(entry.getKind(), entry);
    }

    public final void setMetadata(short offsetX, TextBox2 offsetY) {
        this.metadata.set_Item(offsetX, offsetY);
    }

    /**
     * Writes two tagged blocks: the one closed with code 82 holds 1, the page name and the spliced
     * byte payload, and the one closed with code 76 holds the short 1, the page id and the name.
     */
    private void writePageContent(String name, short id) {
        TagLengthWriter headerWriter = new TagLengthWriter(this.getContext());
        headerWriter.beginTag();
        this.getWriter().writeInt(1);
        this.getWriter().writeString(name);

        // Splices the encoded names, minus their last two characters, into the encoded page data
        String hck_l = Base64Util.encode(SwfResources.getPageAbcData());
        String hck_r_ = Base64Util.encode(Encoding2.getDefault().getBytes("TemplatePages"));
        String hck_r = Base64Util.encode(Encoding2.getDefault().getBytes(name));
        String hck = StringHelper.concat(hck_l,
                StringHelper.substring(hck_r_, 0, hck_r_.length() - 2),
                StringHelper.substring(hck_r, 0, hck_r.length() - 2));

        this.getWriter().writeBytes(Base64Util.decode(hck));
        headerWriter.endTag(82);
        headerWriter.beginTag();
        this.getWriter().writeShort(1);
        this.getWriter().writeShort(id);
        this.getWriter().writeString(name);
        headerWriter.endTag(76);
    }

    /**
     * Width after the constructor's conversion through UnitConverter.toTwips.
     */
    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final Dictionary<Short, TextBox2> getMetadata() {
        return this.metadata;
    }

}
