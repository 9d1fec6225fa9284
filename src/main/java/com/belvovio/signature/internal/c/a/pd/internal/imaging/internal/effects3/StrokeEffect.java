package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.FillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ArgbBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerBlendFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class StrokeEffect implements ImageEffect {
    public static final FontFormatList KEYS = new FontFormatList("enab", "present", "showInDialog", "Md  ", "Opct", "InsF", "CtrF", "OutF",
            "SClr", "GrFl", "Ptrn");
    private boolean enabled = true;
    private long blendMode;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private final ObjectValue descriptor;
    private short strokeStyle;
    private boolean overprint;
    private int size;
    private StrokePainter painter;

    public StrokeEffect(DescriptorItem strokeValues) {
        this.descriptor = (ObjectValue) strokeValues;
        load(strokeValues, this);
    }

    public static ObjectValue createDefault(int paintType) {
        BooleanValue booleanValue = new BooleanValue(new DescriptorString("enab"));
        booleanValue.setValue(true);
        BooleanValue booleanValue2 = new BooleanValue(new DescriptorString("present"));
        booleanValue2.setValue(true);
        BooleanValue booleanValue3 = new BooleanValue(new DescriptorString("showInDialog"));
        booleanValue3.setValue(true);
        EnumValue enumValue = new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"),
                new DescriptorString(EffectResourceConverter.codeToBlendMode(1852797549L)));
        EnumValue enumValue2 = new EnumValue(new DescriptorString("PntT"), new DescriptorString("FrFl"), paintTypeToKey(paintType));
        UnitFloatValue unitFloatValue = new UnitFloatValue(new DescriptorString("Opct"));
        unitFloatValue.setValue(100.0);
        UnitFloatValue unitFloatValue2 = new UnitFloatValue(new DescriptorString("Sz  "));
        unitFloatValue2.setValue(2.0);
        EnumValue enumValue3 = new EnumValue(new DescriptorString("Styl"), new DescriptorString("FStl"), new DescriptorString("InsF"));
        BooleanValue booleanValue4 = new BooleanValue(new DescriptorString("overprint"));
        booleanValue4.setValue(false);
        DescriptorItem[] items = {booleanValue, booleanValue2, booleanValue3, enumValue, enumValue2, unitFloatValue, unitFloatValue2, booleanValue4, enumValue3};
        ObjectValue value = new ObjectValue(new DescriptorString("FrFX"), new DescriptorString("\u0000"), StringExtensions.Empty, items);
        createPainter(paintType).applyDictionary(value);
        return value;
    }

    private static void load(DescriptorItem descriptorItem, StrokeEffect strokeEffect) {
        ObjectValue objectValue = (ObjectValue) descriptorItem;
        strokeEffect.painter = createPainterFromDescriptor(objectValue);
        strokeEffect.painter.applyEntry((DescriptorItem) objectValue);
        for (DescriptorItem item : objectValue.getItems()) {
            String key = item.getKey().getText();
            if (StringExtensions.equals(key, "present")) {
                strokeEffect.present = ((BooleanValue) item).getValue();
            } else if (StringExtensions.equals(key, "showInDialog")) {
                strokeEffect.showInDialog = ((BooleanValue) item).getValue();
            } else if (StringExtensions.equals(key, "Md  ")) {
                strokeEffect.blendMode = EffectResourceConverter.blendModeToCode((EnumValue) item);
            } else if (StringExtensions.equals(key, "Opct")) {
                // percent (0..100) to byte (0..255), rounded
                strokeEffect.opacity = TypeHelper.toByte(((UnitFloatValue) item).getValue() * 2.55 + 0.5);
            } else if (StringExtensions.equals(key, "enab")) {
                strokeEffect.enabled = ((BooleanValue) item).getValue();
            } else if (StringExtensions.equals(key, "Sz  ")) {
                strokeEffect.size = TypeHelper.toInt(((UnitFloatValue) item).getValue());
            } else if (StringExtensions.equals(key, "Styl")) {
                strokeEffect.strokeStyle = parseStrokeStyle(((EnumValue) item).getEnumName());
            } else if (StringExtensions.equals(key, "overprint")) {
                strokeEffect.overprint = ((BooleanValue) item).getValue();
            }
        }
    }

    private static StrokePainter createPainterFromDescriptor(ObjectValue objectValue) {
        StrokePainter strokePainter = null;
        for (DescriptorItem item : objectValue.getItems()) {
            if (StringExtensions.equals(item.getKey().getText(), "PntT")) {
                strokePainter = createPainter(parsePaintType(((EnumValue) item).getEnumName()));
                break;
            }
        }
        return strokePainter;
    }

    private static StrokePainter createPainter(int paintType) {
        StrokePainter strokePainter;
        switch (paintType) {
            case 1:
                strokePainter = new GradientFillEffect();
                break;
            case 2:
                strokePainter = new StreamWriter2();
                break;
            default:
                strokePainter = new ImageNameBlock();
                break;
        }
        return strokePainter;
    }

    private static short parseStrokeStyle(DescriptorString strokeStyle) {
        String text = strokeStyle.getText();
        switch (KEYS.indexOf(text)) {
            case 5:
                return 0;
            case 6:
                return 1;
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    private static int parsePaintType(DescriptorString paintType) {
        String text = paintType.getText();
        switch (KEYS.indexOf(text)) {
            case 8:
                return 0;
            case 9:
                return 1;
            case 10:
                return 2;
            default:
                return 0;
        }
    }

    private static DescriptorString paintTypeToKey(int paintType) {
        switch (paintType) {
            case 0:
                return new DescriptorString("SClr");
            case 1:
                return new DescriptorString("GrFl");
            case 2:
                return new DescriptorString("Ptrn");
            default:
                return new DescriptorString("SClr");
        }
    }

    public final FillSettings getBuffer() {
        return this.painter.getBuffer();
    }

    public final void setBuffer(FillSettings value) {
        this.painter.setBuffer(value);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public final long getBlendMode() {
        return this.blendMode;
    }

    @Override
    public final void setBlendMode(long value) {
        this.blendMode = value;
    }

    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    @Override
    public final void setOpacity(byte value) {
        this.opacity = value;
    }

    public final boolean isOverprint() {
        return this.overprint;
    }

    public final void setOverprint(boolean value) {
        this.overprint = value;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    @Override
    public final int getEffectType() {
        return 8;
    }

    @Override
    public final boolean isPresent() {
        return this.present;
    }

    @Override
    public final void setPresent(boolean value) {
        this.present = value;
    }

    public final short getStrokeStyle() {
        return this.strokeStyle;
    }

    public final void setStrokeStyle(short value) {
        this.strokeStyle = value;
    }

    public final int getPaintType() {
        return this.painter.getPaintKind();
    }

    @Override
    public final boolean isShowInDialog() {
        return this.showInDialog;
    }

    @Override
    public final void setShowInDialog(boolean value) {
        this.showInDialog = value;
    }

    public final StrokePainter getPainter() {
        return this.painter;
    }

    @Override
    public final RasterResult<int[], Rectangle2> apply(int[] pixels, LayerEffects layerEffects, Rectangle2 bounds, Point2 point, Point2 map,
            PsdLayer psdLayer) {
        switch (this.strokeStyle) {
            case 0:
                return applyInside(pixels, bounds, point, map);
            case 1:
                return applyCenter(pixels, bounds, point, map);
            case 2:
                return applyOutside(pixels, bounds, point, map, psdLayer);
            default:
                return new RasterResult<>(pixels, bounds);
        }
    }

    private RasterResult<int[], Rectangle2> applyInside(int[] pixels, Rectangle2 bounds, Point2 point, Point2 map) {
        new StrokeEffect2(getBuffer(), (short) 0, this.size).process(bounds, pixels, point, map);
        return new RasterResult<>(pixels, bounds);
    }

    // A center stroke is drawn as an inside half followed by an outside half.
    private RasterResult<int[], Rectangle2> applyCenter(int[] pixels, Rectangle2 bounds, Point2 point, Point2 map) {
        double v1 = this.size / 2.0;
        double v2 = this.size / 2.0;
        new StrokeEffect2(getBuffer(), (short) 0, v1).process(bounds, pixels, point, map);
        ArgbBuffer argbBuffer = new ArgbBuffer(bounds.getWidth(), bounds.getHeight());
        argbBuffer.saveArgb32Pixels(bounds, pixels);
        new StrokeEffect2(getBuffer(), (short) 2, v2).process(bounds, pixels, point, map);
        new LayerBlendFilter((DataLoader) argbBuffer, argbBuffer.getBounds(), this.blendMode, this.opacity).process(bounds, pixels, point, map);
        return new RasterResult<>(pixels, bounds);
    }

    private RasterResult<int[], Rectangle2> applyOutside(int[] pixels, Rectangle2 bounds, Point2 point, Point2 map, PsdLayer psdLayer) {
        new StrokeEffect2(getBuffer(), (short) 2, this.size).process(bounds, pixels, point, map);
        new LayerBlendFilter(psdLayer, psdLayer.getRectangle(), this.blendMode, this.opacity).process(bounds, pixels, point, map);
        return new RasterResult<>(pixels, bounds.Clone());
    }

    @Override
    public final void writeToDictionary() {
        for (DescriptorItem item : this.descriptor.getItems()) {
            switch (KEYS.indexOf(item.getKey().getText())) {
                case 0:
                    ((BooleanValue) item).setValue(this.enabled);
                    break;
                case 1:
                    ((BooleanValue) item).setValue(this.present);
                    break;
                case 2:
                    ((BooleanValue) item).setValue(this.showInDialog);
                    break;
                case 3:
                    ((EnumValue) item).setEnumName(new DescriptorString(EffectResourceConverter.codeToBlendMode(this.blendMode)));
                    break;
                case 4:
                    ((UnitFloatValue) item).setValue((this.opacity & 0xff) / 255.0 * 100.0);
                    break;
                default:
                    String key = item.getKey().getText();
                    if (StringExtensions.equals(key, "Sz  ")) {
                        ((UnitFloatValue) item).setValue(this.size);
                    } else if (StringExtensions.equals(key, "Styl")) {
                        ((EnumValue) item).setEnumName(new DescriptorString(this.strokeStyle == 1 ? "CtrF" : this.strokeStyle == 2 ? "OutF" : "InsF"));
                    } else if (StringExtensions.equals(key, "overprint")) {
                        ((BooleanValue) item).setValue(this.overprint);
                    }
                    break;
            }
        }
        this.painter.reset();
    }
}
