/*
 * Records an image in the drawing structures of a page's list writer. appendObject is the entry
 * point: it renders an underlined Font2 run, then appendTextSegment does the recording.
 * appendTextSegment adds a position range and frame entry through appendGlyph, stores the image
 * bytes in the picture store through addImage, and adds a shape that refers to the stored picture.
 * The instance field objectCounter numbers the shapes and grows by four per call, so a new builder
 * starts again from 2 and repeats the same ids. The shared containers are created on the first
 * call and extended on later ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.binary.FrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.binary.RangeTable;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DocumentParts;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.RecordList;
import com.belvovio.signature.internal.c.a.pd.internal.content.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.officeart.BStoreContainer;
import com.belvovio.signature.internal.officeart.BStoreFileBlock;
import com.belvovio.signature.internal.officeart.BlipStoreEntry;
import com.belvovio.signature.internal.officeart.DrawingContainer;
import com.belvovio.signature.internal.officeart.DrawingData;
import com.belvovio.signature.internal.officeart.OfficeArtFOPT;
import com.belvovio.signature.internal.officeart.OfficeArtFSP;
import com.belvovio.signature.internal.officeart.OfficeArtFdggBlock;
import com.belvovio.signature.internal.c.a.pd.internal.officeart.OleObject;
import com.belvovio.signature.internal.officeart.PropertyRecord;
import com.belvovio.signature.internal.c.a.pd.internal.officeart.ShapeRecord;
import com.belvovio.signature.internal.officeart.ShapeTreeContainer;
import com.belvovio.signature.internal.officeart.SpContainer;
import com.belvovio.signature.internal.officeart.SpgrContainer;
import com.belvovio.signature.internal.officeart.SpgrContainerFileBlock;
import com.belvovio.signature.internal.officeart.SplitMenuColorContainer;
import com.belvovio.signature.internal.officeart.TertiaryFopt;
import com.belvovio.signature.internal.c.a.pd.internal.officeart.WebExtension;

public class PdfImageBuilder
{
    /**
     * Sends a Font2 with underline set to the render context; appendObject does this before the
     * image is recorded.
     */
    private static void addDefaultFont(final RenderContext2 context)
    {
        Font2 font = new Font2();
        font.setText("");
        font.setUnderlined(true);

        context.renderTextRun(font);
    }

    /**
     * Shape id counter. It starts at 2, appendObject raises it to 3 before the shape is built and
     * by 3 more afterwards. So the first image gets shape id 3 with its leading group shape at 2,
     * and the second image gets shape id 7.
     */
    private int objectCounter = 2;

    public void appendObject(TextPosition textPosition, int imgPosition, RenderContext2 context)
    {
        objectCounter++;
        addDefaultFont(context);

        // The BookmarkManager returned by getPage supplies both the content stream position and
        // the list writer that receives every record built below.
        BookmarkManager manager = context.getPage();
        appendTextSegment(textPosition, manager);

        objectCounter += 3;
    }

    /**
     * Adds the image to the picture store of the document parts.
     *
     * @param imageBuffer Image binary data.
     * @param wrapperData Info about documentParts.
     * @return number of entries in the picture store after adding the image
     */
    private static int addImage(byte[] imageBuffer, final DocumentParts wrapperData)
    {
        // The kind stays 0 unless the bytes start with the JPEG marker FF D8 (kind 5) or with the
        // eight-byte PNG signature (kind 6). imageBuffer must not be null, since its length is
        // read unconditionally.
        int typeImage = 0;
        if (imageBuffer.length > 2)
        {
            if (imageBuffer[0] == (byte) 0xFF && imageBuffer[1] == (byte) 0xD8)
                typeImage = 5;
            else if (imageBuffer.length > 8 && imageBuffer[0] == (byte) 0x89 && imageBuffer[1] == (byte) 'P' &&
                imageBuffer[2] == (byte) 'N' &&
                imageBuffer[3] == (byte) 'G' && imageBuffer[4] == (byte) 0x0D && imageBuffer[5] == (byte) 0x0A &&
                imageBuffer[6] == (byte) 0x1A && imageBuffer[7] == (byte) 0x0A)
                typeImage = 6;
        }

        // The same kind value goes into both blip type fields, and the whole buffer is kept as the
        // tail.
        BlipStoreEntry blip = new BlipStoreEntry();
        blip.setBlipType(typeImage);
        blip.setBtWin32(typeImage);
        blip.setSize(1);
        blip.setBlip((BStoreFileBlock) null);
        blip.setTail(imageBuffer);
        blip.setData(new byte[16]);
        blip.setRefCount(imageBuffer.length);
        blip.setUsageCount(0xFF);

        wrapperData.getImages().add(blip);

        // The store container is created on first use. The returned count is then the 1-based
        // position of this entry, for example 1 for the first image and 2 for the second.
        if (wrapperData.imageInfo.getHeader().getChild() == null)
            wrapperData.imageInfo.getHeader().setChild(new BStoreContainer());

        BStoreFileBlock fble = new BStoreFileBlock();
        fble.setBlipEntry(blip);

        wrapperData.imageInfo.getHeader().getChild().getChildren().add(fble);
        return wrapperData.imageInfo.getHeader().getChild().getChildren().size();
    }

    /**
     * Adds the image's stream positions and frame entry to the plex.
     *
     * @param textPosition Object which contains information in element's position.
     * @param imgPosition  Index of the image object.
     */
    private static void appendGlyph(final TextPosition textPosition, int imgPosition,
                                    final BookmarkManager bookmarkManager)
    {
        // Keeps the range keys ending at the current content position. The first call stores
        // position-1 and position; later calls overwrite the last key with position-1 and then
        // append position. At positions 100 and then 150 the keys become [99, 100] and then [99,
        // 149, 150].
        long nextValue;
        if (bookmarkManager.getListWriter().info == null)
        {
            bookmarkManager.getListWriter().info = new RangeTable();
            bookmarkManager.getListWriter().info.getKeys().add(bookmarkManager.getContentStream().getPosition() - 1);
        }
        else
            bookmarkManager.getListWriter().info.getKeys().set(bookmarkManager.getListWriter()
                .info.getKeys().size() - 1, bookmarkManager.getContentStream().getPosition() - 1);

        bookmarkManager.getListWriter().info.getKeys().add(bookmarkManager.getContentStream().getPosition());

        // Each call adds one frame entry and one net key, so the table always holds one more key
        // than entries.
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.setDepth((short) 0);
        frameInfo.setCount((short) 0);
        frameInfo.setVisible(true);
        frameInfo.setKind((short) 3);

        if (frameInfo.getKind() == 3)
            frameInfo.setLocked(false);

        frameInfo.setWidth((short) 0);
        frameInfo.setIndex(imgPosition);
        // Bounds are in twips, with each value converted separately: top is y, bottom is y plus
        // height, left is x, and right is x plus width, taken from the position's transform and
        // bounds.
        nextValue = UnitConverter.pointsToTwips(textPosition.getTransform().getY())
            + UnitConverter.pointsToTwips(textPosition.getBounds().getHeight());
        frameInfo.getBounds().setBottom(nextValue);
        nextValue = UnitConverter.pointsToTwips(textPosition.getTransform().getX());
        frameInfo.getBounds().setLeft(nextValue);
        nextValue = UnitConverter.pointsToTwips(textPosition.getTransform().getX())
            + UnitConverter.pointsToTwips(textPosition.getBounds().getWidth());
        frameInfo.getBounds().setRight(nextValue);
        nextValue = UnitConverter.pointsToTwips(textPosition.getTransform().getY());
        frameInfo.getBounds().setTop(nextValue);

        bookmarkManager.getListWriter().info.getEntries().add(frameInfo);
    }

    private void appendTextSegment(final TextPosition textPosition, final BookmarkManager manager)
    {
        // appendGlyph runs first and receives objectCounter, so the frame index matches the shape
        // id assigned further down.
        appendGlyph(textPosition, objectCounter, manager);

        // imageInfo must exist before addImage runs, because addImage dereferences it to reach the
        // picture store.
        if (manager.getListWriter().imageInfo == null)
            manager.getListWriter().imageInfo = new ShapeTreeContainer();

        int imgIndex = addImage(textPosition.getData(), manager.getListWriter());

        // Only the first call creates the drawing group block and its four-entry color menu. Its
        // counter rises by one, and the group and drawing counts become 2 and 3 if the fresh
        // record reports zero, or otherwise rise by one.
        if (manager.getListWriter().imageInfo.getHeader().getFdgb() == null)
        {
            manager.getListWriter().imageInfo.getHeader().setFdgb(new OfficeArtFdggBlock());
            manager.getListWriter().imageInfo.getHeader().getFdgb()
                .getFidclRecord().setCounter(manager.getListWriter().imageInfo.getHeader()
                .getFdgb().getFidclRecord().getCounter() + 1);
            manager.getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().setGroupCount((manager
                .getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().getGroupCount() == 0) ? 2 : manager
                .getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().getGroupCount() + 1);
            manager.getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().setDrawingCount(manager
                .getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().getDrawingCount() == 0 ? 3 : manager
                .getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().getDrawingCount() + 1);
            manager.getListWriter().imageInfo.getHeader().getFdgb().getFidclRecord().setFlags(67098622L);
            manager.getListWriter().imageInfo.getHeader().getFdgb().getFdgbData().setLastShapeId(1);
            manager.getListWriter().imageInfo.getHeader().getFdgb().getFdgbData().setShapeCount(4L);

            manager.getListWriter().imageInfo.getHeader().setColorMenu(new SplitMenuColorContainer());
            manager.getListWriter().imageInfo.getHeader().getColorMenu().getColors().add(
                new PropertyRecord((short) 0xFF, (short) 0xFF, (short) 0, false));
            manager.getListWriter().imageInfo.getHeader().getColorMenu().getColors().add(
                new PropertyRecord((short) 0, (short) 0, (short) 0xFF, false));
            manager.getListWriter().imageInfo.getHeader().getColorMenu().getColors().add(
                new PropertyRecord((short) 128, (short) 128, (short) 128, false));
            manager.getListWriter().imageInfo.getHeader().getColorMenu().getColors().add(
                new PropertyRecord((short) 247, (short) 0, (short) 0, false));
        }
        else
        {
            // On later calls the drawing count follows the picture store: with the second image
            // imgIndex is 2 and the count becomes 3.
            manager.getListWriter().imageInfo.getHeader().getFdgb()
                .getFidclRecord().setFlags(67098622L);

            manager.getListWriter().imageInfo.getHeader().getFdgb()
                .getFidclRecord()
                .setDrawingCount(imgIndex + 1);
        }

        // The drawing container and its data are created lazily. Each call raises the shape count
        // by one, while the last shape id, drawing id and instance are set to fixed values every
        // time.
        if (manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer() == null)
            manager.getListWriter().imageInfo.getShapeTree().setDrawingContainer(new DrawingContainer());

        if (manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().drawing == null)
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().drawing = new DrawingData();

        manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().drawing
            .setShapeCount(manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer()
                .drawing.getShapeCount() + 1);
        manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().drawing
            .setLastShapeId(1024 + 1);

        manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().drawing.setDrawingId((short) 1);
        manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().drawing.getRecordHeader()
            .setInstance((short) 1);

        // The container-level shape properties and their five property records are created only
        // once, on the first call.
        if (manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties == null)
        {
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties = new SpContainer();
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getShapeProperties().setHaveMaster(true);
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getShapeProperties().setHaveAnchor(true);
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getShapeProperties().setBackground(true);

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .setWebExtension(new WebExtension());
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getWebExtension().id = WebExtension.getDefault().getValue();

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .setOleObject(new OleObject());

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getOleObject().id = OleObject.getDefault().getValue();

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .setClientData(new OfficeArtFOPT());

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getClientData().setProperties(new RecordList());

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getClientData().getProperties().getRecords().add(
                new OfficeArtFSP(1048576, 447, false, false));
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getClientData().getProperties().getRecords().add(
                new OfficeArtFSP(0, 459, false, false));
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getClientData().getProperties().getRecords().add(
                new OfficeArtFSP(524288, 511, false, false));
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getClientData().getProperties().getRecords().add(
                new OfficeArtFSP(9, 772, false, false));
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeProperties
                .getClientData().getProperties().getRecords().add(
                new OfficeArtFSP(65537, 831, false, false));
        }

        if (manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeGroup == null)
            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer()
                .shapeGroup = new SpgrContainer();

        // An empty group first receives a leading flipped shape with id objectCounter - 1. The
        // group therefore holds that shape plus one shape per image.
        if (manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeGroup.getChildren().size()
            == 0)
        {
            SpgrContainerFileBlock lastSpgr = new SpgrContainerFileBlock();
            SpContainer lastSp = new SpContainer();
            lastSp.setShape(new ShapeRecord());
            lastSp.getShapeProperties().reset();
            lastSp.getShapeProperties().setFlipHorizontal(true);
            lastSp.getShapeProperties().setFlipVertical(true);
            lastSp.getShapeProperties().setShapeId((long)(objectCounter - 1));
            lastSp.getShapeProperties().setPropertyCount(75);
            lastSpgr.setChild(lastSp);

            manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeGroup
                .getChildren().add(lastSpgr);
        }

        // The per-image shape, with shape id objectCounter and its own property table.
        SpgrContainerFileBlock spgr = new SpgrContainerFileBlock();
        SpContainer sp = new SpContainer();

        sp.setWebExtension(new WebExtension());
        sp.getWebExtension().id = WebExtension.getDefault().getValue();

        sp.setOleObject(new OleObject());
        sp.getOleObject().id = OleObject.getDefault().getValue();

        sp.setFopt(new TertiaryFopt());
        sp.getFopt().getHeader().setLength(0);
        sp.getFopt().getHeader().setType(0xF122);
        sp.getFopt().getHeader().setInstance((short) 7);
        sp.getFopt().getHeader().setVersion((short) 3);

        sp.getFopt().setTable(new RecordList());
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(6291456, 447, false, false));
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(0, 911, false, false));
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(1, 912, false, false));
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(0, 913, false, false));
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(1, 914, false, false));
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(0, 938, false, false));
        sp.getFopt().getTable().getRecords().add(new OfficeArtFSP(65536, 1343, false, false));

        sp.getShapeProperties().reset();
        sp.getShapeProperties().setHaveAnchor(true);
        sp.getShapeProperties().setBackground(true);
        sp.getShapeProperties().setPropertyCount(75);
        sp.getShapeProperties().setShapeId((long)objectCounter);

        sp.setClientData(new OfficeArtFOPT());
        sp.getClientData().setProperties(new RecordList());
        // The first client property carries imgIndex, which ties this shape to the picture store
        // entry returned by addImage.
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(imgIndex, 0x0104, true, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(0, 0x010B, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(393216, 0x013F, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(65536, 0x0182, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(65536, 0x0184, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(1048576, 0x01BF, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(524288, 0x01FF, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(0, 0x0301, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(0, 0x0388, false, false));
        sp.getClientData().getProperties().getRecords().add(
            new OfficeArtFSP(2228256, 0x03BF, false, false));

        // Appended after the leading shape, so the group's children follow the order of calls.
        spgr.setChild(sp);
        manager.getListWriter().imageInfo.getShapeTree().getDrawingContainer().shapeGroup
            .getChildren().add(spgr);
    }
}
