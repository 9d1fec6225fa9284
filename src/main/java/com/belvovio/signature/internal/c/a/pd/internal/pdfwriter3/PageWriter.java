/*
 * Buffers everything one page needs and then serializes it. The add methods take glyph runs,
 * paths, images and pattern sprites, give most of them an id from the shared writer, and store
 * them in per-kind maps. writePage emits these buffered definitions before the tag that shows the
 * page. Fonts used by glyph runs are gathered in fontList, images are normalized as they arrive,
 * and paths added through addPath are only kept for getPathMap. writePage reads the maps once, so
 * anything added afterwards is not written by that call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.PatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

import java.util.HashMap;
import java.util.Map;

/**
 * Page writer.
 */
public class PageWriter extends ContentWriterBase {
    /**
     * shapeMap holds glyph runs and brushMap holds paths, each keyed by the id that addBrush or
     * addShape took from nextId.
     */
    private Map<Short, GlyphRun> shapeMap = new HashMap<Short, GlyphRun>();
    private Map<Short, ApsPath> brushMap = new HashMap<Short, ApsPath>();
    private Map<Short, SpriteTagWriter> patternMap = new HashMap<Short, SpriteTagWriter>();
    private GenericList<TrueTypeFont> fontList = new GenericList<TrueTypeFont>();
    private Map<Short, byte[]> imageMap = new HashMap<Short, byte[]>();
    private Map<Short, CanvasResource> pathMap = new HashMap<Short, CanvasResource>();
    private short pageId;
    private int pageWidth;
    private int pageHeight;

    /**
     * Initializes a new instance of the PageWriter class.
     *
     * @param writer The PDF writer the page content is written to.
     * @param pageId The flash page id.
     * @param size The page size.
     */
    public PageWriter(PdfWriter writer, short pageId, SizeF2 size) {
        super(writer);
        this.pageId = pageId;
        this.pageWidth = UnitConverter.pointsToTwips(size.getWidth());
        this.pageHeight = UnitConverter.pointsToTwips(size.getHeight());
    }

    /**
     * Writes the page.
     */
    public void writePage(int pageNumber, boolean isVector) {
        // Definitions go out in a fixed order: fonts, images, text, shapes, then pattern sprites,
        // and only after them the tag that places the page. Within each map, entries follow
        // HashMap iteration order, not id order.
        FontWriter ft = new FontWriter(this.getWriter());
        for (TrueTypeFont font : (Iterable<TrueTypeFont>)this.fontList)
        {
            ft.writeFont(font);
        }

        ImageTagWriter im = new ImageTagWriter(this.getWriter());
        for (Map.Entry<Short, byte[]> item : this.imageMap.entrySet())
        {
            im.writeImage(item.getValue(), item.getKey());
        }

        TextTagWriter difi = new TextTagWriter(this.getWriter());
        for (Map.Entry<Short, GlyphRun> item : this.shapeMap.entrySet())
        {
            difi.writeText(item.getValue(), item.getKey());
        }

        ShapeTagWriter shp = new ShapeTagWriter(this.getWriter());
        for (Map.Entry<Short, ApsPath> item : this.brushMap.entrySet())
        {
            shp.writeShape(item.getValue(), item.getKey());
        }

        for (Map.Entry<Short, SpriteTagWriter> item : this.patternMap.entrySet())
        {
            item.getValue().writeSpriteTag();
        }

        // The same page name serves as the template resource key in writeTemplatePage and as the
        // drawing name otherwise.
        String pageName = StringHelper.format("page{0:D9}", new Object[]{pageNumber});
        if (isVector)
        {
            writeTemplatePage(pageName, this.pageId);
        }
        else
        {
            // The page number is passed in the width slot, cast to short, and no brush is given,
            // so writeDrawing writes no matrix.
            ImageDescriptor descriptor = new ImageDescriptor(this.pageId, null, (short)pageNumber, pageName);
            GraphicsWriter graphicsWriter = new GraphicsWriter(this.getWriter());
            graphicsWriter.writeDrawing(descriptor);
        }

        this.getBits().writeTypeAndValue(1, 0);
    }

    /**
     * Adds a glyph run and registers its font.
     *
     * @param shapeEntity The glyph run.
     * @return Brush identifier.
     */
    public short addBrush(GlyphRun shapeEntity) {
        TrueTypeFont fontProgram = shapeEntity.getFont().getFontProgram();
        // A font program is queued for writing only when the writer does not already report it,
        // while its text is always passed to the writer's font resource for that program.
        if (!this.getWriter().hasFont(fontProgram)) {
            this.fontList.addItem(fontProgram);
        }

        this.getWriter().getFontResource(fontProgram).addText(shapeEntity.getText());
        short index = this.getWriter().nextId();
        this.shapeMap.put(index, shapeEntity);
        return index;
    }

    /**
     * Adds a path and registers the brushes it uses.
     *
     * @param geometry The geometry.
     * @return Brush identifier.
     */
    public short addShape(ApsPath geometry) {
        short index = this.getWriter().nextId();
        this.brushMap.put(index, geometry);
        // Both the fill brush and the pen's brush are registered, so images and patterns used by
        // either are written with the page.
        if (geometry.getBrush() != null)
            registerBrush(geometry.getBrush());

        if (geometry.getPen() != null && geometry.getPen().getBrush() != null)
            registerBrush(geometry.getPen().getBrush());

        return index;
    }

    private void registerBrush(Brush2 brush) {
        // 1: pattern brush, 2: image brush
        switch (brush.getKind()) {
            case 1:
                addPattern(PatternCache.getPattern((PatternBrush)brush));
                break;
            case 2:
                addImage(((ImageElement)brush).getImage());
                break;
            default:
                break;
        }
    }

    /**
     * Adds an image.
     *
     * @param image The image data.
     */
    public void addImage(byte[] image) {
        // An image the writer already reports is skipped, so the same bytes are not normalized or
        // stored again. A new image gets its id from getImageId and is stored after
        // ImageNormalizer processes it with the settings' JPEG quality.
        if (!this.getWriter().hasImage(image)) {
            short index = this.getWriter().getImageId(image);
            byte[] imageData = ImageNormalizer.normalizeImage(image, this.getWriter().getSettings().getJpegQuality());
            this.imageMap.put(index, imageData);
        }
    }

    /**
     * Adds a pattern.
     *
     * @param writer Sprite writer.
     */
    public void addPattern(SpriteTagWriter writer) {
        // A second pattern with the same sprite id replaces the first, so each sprite is written
        // once per page.
        this.patternMap.put(writer.getSpriteId(), writer);
    }

    public void addPath(short id, CanvasResource resource) {
        this.pathMap.put(id, resource);
    }

    private void writeTemplatePage(String templateName, short shapeId) {
        TagHeaderWriter header = new TagHeaderWriter(this.getWriter());
        header.beginTag();
        this.getBits().writeInt(1);
        this.getBits().writeString(templateName);
        // The first tag's body is the page ABC data followed by the TemplatePages resource and the
        // per-page template, with the final two characters dropped from each of the last two.
        String abc = ValueConverter.bytesToString(FoundationResources.getPageAbcData());
        String templates = ValueConverter.bytesToString(EncodingHelper.getResources().getResource("TemplatePages"));
        String template = ValueConverter.bytesToString(EncodingHelper.getResources().getResource(templateName));
        String pageBody = StringHelper.concat(abc, StringHelper.substring(templates, 0, (templates.length() - 2)),
                StringHelper.substring(template, 0, (template.length() - 2)));
        this.getBits().writeBytes(ValueConverter.stringToBytes(pageBody));
        header.endTag(82);
        // The header is reused for a second tag, begun only after endTag has closed the first;
        // this tag pairs shapeId with the template name.
        header.beginTag();
        this.getBits().writeShort(1);
        this.getBits().writeShort(shapeId);
        this.getBits().writeString(templateName);
        header.endTag(76);
    }

    /**
     * Gets the page id.
     *
     * @return The page id.
     */
    public short getPageId() {
        return pageId;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * Returns the field itself, so changes made by callers show up in later getPathMap calls.
     */
    public Map<Short, CanvasResource> getPathMap() {
        return pathMap;
    }
}
