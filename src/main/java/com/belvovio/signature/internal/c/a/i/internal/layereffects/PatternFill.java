package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.fill.TextureFill;
import com.belvovio.signature.internal.fill.WavePattern;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

public class PatternFill implements Effect {
    public static final StringIndexMap keys =
            new StringIndexMap("enab", "present", "showInDialog", "Md  ", "Opct");
    private ObjectItem shape;
    private boolean enabled = true;
    private long colorValue;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private WavePattern fillSettings;

    public PatternFill(ImageResourceBlock node) {
        shape = (ObjectItem) node;
        fillSettings = WavePattern.create();
        load(node);
    }

    public final WavePattern getFillSettings() {
        return fillSettings;
    }


    public final void setFillSettings(WavePattern value) {
        fillSettings = value;
    }


    @Override
    public final boolean isEnabled() {
        return enabled;
    }


    @Override
    public final void setEnabled(boolean value) {
        enabled = value;
    }


    @Override
    public final long getArgbColor() {
        return colorValue;
    }


    @Override
    public final void setArgbColor(long value) {
        colorValue = value;
    }


    @Override
    public final byte getOpacity() {
        return opacity;
    }


    @Override
    public final void setOpacity(byte value) {
        opacity = value;
    }

    @Override
    public final int getTypeCode() {
        return 2;
    }


    @Override
    public final boolean isPresent() {
        return present;
    }


    @Override
    public final void setPresent(boolean value) {
        present = value;
    }

    @Override
    public final boolean isShowInDialog() {
        return showInDialog;
    }


    @Override
    public final void setShowInDialog(boolean value) {
        showInDialog = value;
    }

    @Override
    public final ImageResult<int[], Rectangle> applyFill(int[] background, LayerEffectsResource parent, Rectangle renderBounds, Point localOrigin, Point globalVisibleOrigin, PsdLayer sourceLayer) {
        // render this effect
        ImageResult<int[], Rectangle> effectResult = fillPixels(background, parent, renderBounds, localOrigin, globalVisibleOrigin, sourceLayer);
        // blend rendered effect with current state of background
        PixelUtils.blendWithCompositing(background, renderBounds, (int[]) effectResult.getPixels(), (Rectangle) effectResult.getBounds(), colorValue,
                opacity);
        // take part which is actually changed after blending
        int[] resultPixels = PixelUtils.cutIntArea(background, renderBounds, (Rectangle) effectResult.getBounds());
        return new ImageResult<int[], Rectangle>(resultPixels, effectResult.getBounds());
    }

    /**
     * Renders the fill over the part of renderBounds covered by the source layer,
     * keeping the alpha of background and taking the color from the fill.
     *
     * @return the rendered pixels with the covered rectangle, or background with renderBounds when they don't overlap
     */
    @Override
    public final ImageResult<int[], Rectangle> fillPixels(int[] background, LayerEffectsResource parent, Rectangle renderBounds, Point localOrigin, Point globalVisibleOrigin, PsdLayer sourceLayer) {
        // initialize pixels bitmap
        int[] pixels = new int[sourceLayer.getWidth() * sourceLayer.getHeight()];
        Rectangle cutoffRect =
                Rectangle.intersect(renderBounds, new Rectangle(sourceLayer.getLeft(), sourceLayer.getTop(), sourceLayer.getWidth(), sourceLayer.getHeight()));
        if (cutoffRect.isEmpty()) {
            // no overlap, return background as is
            return new ImageResult(background, renderBounds);
        }

        int renderBoundsWidth = renderBounds.getWidth();
        CachedRasterImage imageWithFill = new CachedRasterImage(sourceLayer, renderBoundsWidth, renderBounds.getHeight());
        try {
            new TextureFill(imageWithFill, renderBounds, fillSettings).fill(renderBounds);
            int cutoffRight = cutoffRect.getRight();
            int cutoffTop = cutoffRect.getTop();
            int cutoffBottom = cutoffRect.getBottom();
            int cutoffLeft = cutoffRect.getLeft();
            int renderBoundsLeft = renderBounds.getLeft();
            int renderBoundsTop = renderBounds.getTop();
            int cutoffWidth = cutoffRect.getWidth();

            for (int x = cutoffLeft; x < cutoffRight; x++)
                for (int y = cutoffTop; y < cutoffBottom; y++) {
                    int fillPixel = imageWithFill.getArgb32Pixel(x, y);
                    int bgPixel = background[x - renderBoundsLeft + (y - renderBoundsTop) * renderBoundsWidth];
                    // keep background alpha, take color from the fill
                    pixels[x - cutoffLeft + (y - cutoffTop) * cutoffWidth] =
                            bgPixel & 0xFF000000
                                    | (fillPixel >> 16 & 0xFF) << 16
                                    | (fillPixel >> 8 & 0xFF) << 8
                                    | fillPixel & 0xFF;
                }
        } finally {
            imageWithFill.close();
        }

        return new ImageResult(pixels, cutoffRect);
    }


    @Override
    public final void writeBack() {
        for (final ImageResourceBlock imageResourceBlock : shape.getItems()) {
            final String key = imageResourceBlock.getKey().toAsciiString();
            switch (keys.indexOf(key)) {
                case 0:
                    ((BooleanItem) imageResourceBlock).setValue(enabled);
                    break;
                case 1:
                    ((BooleanItem) imageResourceBlock).setValue(present);
                    break;
                case 2:
                    ((BooleanItem) imageResourceBlock).setValue(showInDialog);
                    break;
                case 3:
                    ((EnumItem) imageResourceBlock).setEnumName(new ClassId(PsdDescriptors.toBlendKey(colorValue)));
                    break;
                case 4:
                    ((NumberRecord) imageResourceBlock).setValue((double) (opacity & 0xFF) / (double) 0xFF * 100.0);
                    break;
            }
        }

        // save fill settings into the descriptor
        PsdDescriptors.writeEffectProperties(fillSettings, shape);
    }

    public static ObjectItem createPatternFill() {
        BooleanItem enabledItem = new BooleanItem(new ClassId("enab"));
        enabledItem.setValue(true);
        BooleanItem presentItem = new BooleanItem(new ClassId("present"));
        presentItem.setValue(true);
        BooleanItem showInDialogItem = new BooleanItem(new ClassId("showInDialog"));
        showInDialogItem.setValue(true);
        EnumItem blendModeItem = new EnumItem(new ClassId("Md  "), new ClassId("BlnM"),
                new ClassId(PsdDescriptors.toBlendKey(1852797549L)));
        NumberRecord opacityItem = new NumberRecord(new ClassId("Opct"));
        opacityItem.setValue(100.0);
        List<ImageResourceBlock> items = new List<ImageResourceBlock>();
        items.addItem(enabledItem);
        items.addItem(presentItem);
        items.addItem(showInDialogItem);
        items.addItem(blendModeItem);
        items.addItem(opacityItem);
        items.addRange(WavePattern.buildDescriptors("Ptrn", Color.getBlack(), "DefaultGeneratedPattern",
                Guid2.create().toString(), 100.0, false, Point.to_PointF(new Point(0, 0))));
        return new ObjectItem(new ClassId("patternFill"), new ClassId("patternFill"), "\u0000",
                (ImageResourceBlock[]) items.toArray(new ImageResourceBlock[0]));
    }

    public final void load(ImageResourceBlock node) {
        shape = (ObjectItem) node;
        for (final ImageResourceBlock imageResourceBlock : shape.getItems()) {
            String key;
            key = imageResourceBlock.getKey().toAsciiString();
            switch (keys.indexOf(key)) {
                case 0:
                    enabled = ((BooleanItem) imageResourceBlock).getValue();
                    break;
                case 1:
                    present = ((BooleanItem) imageResourceBlock).getValue();
                    break;
                case 2:
                    showInDialog = ((BooleanItem) imageResourceBlock).getValue();
                    break;
                case 3:
                    colorValue = PsdDescriptors.toBlendCode((EnumItem) imageResourceBlock);
                    break;
                case 4:
                    opacity = TypeHelper.toByte(((NumberRecord) imageResourceBlock).getValue() * 2.55 + 0.5);
                    break;
            }
        }

        PsdDescriptors.readEffects(fillSettings, node);
    }
}
