package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerMetadata;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.LayerOperations;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Layer effects resource ('lfx2') holding the effect descriptors and the state used to composite effects.
 */
public final class LayerEffectsResource extends PsdHeader {
    private static final int MAX_SLOTS = 10;
    private static final String NULL_STRING = "\0";
    private final ClassId nullKey = new ClassId("null");
    private byte[] payload;
    private long sequence;
    private final Color color = new Color();
    private double opacity;
    private List<Effect> effects = new List<Effect>();
    //internal structures
    private final long[] longBuffer = new long[MAX_SLOTS];
    private final byte[] byteBuffer = new byte[MAX_SLOTS];
    private final int[] intBuffer0 = new int[MAX_SLOTS];
    private final int[] intBuffer1 = new int[MAX_SLOTS];
    private final int[] intBuffer2 = new int[MAX_SLOTS];
    private final int[] intBuffer3 = new int[MAX_SLOTS];
    private final int[] intBuffer4 = new int[MAX_SLOTS];
    private final int[] intBuffer5 = new int[MAX_SLOTS];
    private final int[][] intMatrix = new int[MAX_SLOTS][];
    private byte[] alphaMask;
    private PsdLayer imageSource;
    private int[] pixels;
    private List<ImageResourceBlock> descriptors = new List<ImageResourceBlock>();
    private boolean enabled;
    private static final StringIndexMap SHADOW_TYPES = new StringIndexMap("DrSh", "IrSh", "IrGl", "OrGl");

    public static final int LFX2_SIGNATURE = 0x6c667832;

    @Override
    public int getSignature() {
        // '8BIM'
        return 0x3842494D;
    }

    @Override
    public int getId() {
        return LFX2_SIGNATURE;

    }

    private static int getHeaderSize() {
        return 16;
    }

    @Override
    public int getLength() {
        int r = 4 + 4;
        r += PsdStreamUtils.unicodeStringSize(NULL_STRING) + nullKey.size();
        r += 4; //properties count  
        if (descriptors != null) {
            for (ImageResourceBlock dne : descriptors) {
                if (dne != null) {
                    r += dne.getDataSize();
                }
            }
        }
        // pad
        return PsdAlignment.alignToFour(r);
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] value) {
        payload = value;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long value) {
        sequence = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        value.CloneTo(color);
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double value) {
        opacity = value;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public void setEffects(List<Effect> value) {
        effects = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public long[] getLongBuffer() {
        return longBuffer;
    }

    public byte[] getByteBuffer() {
        return byteBuffer;
    }

    public int[] getIntBuffer0() {
        return intBuffer0;
    }

    public int[] getIntBuffer1() {
        return intBuffer1;
    }

    public int[] getIntBuffer2() {
        return intBuffer2;
    }

    public int[] getIntBuffer3() {
        return intBuffer3;
    }

    public int[] getIntBuffer4() {
        return intBuffer4;
    }

    public int[] getIntBuffer5() {
        return intBuffer5;
    }

    public PsdLayer getImageSource() {
        return imageSource;
    }

    public byte[] getAlphaMask() {
        return alphaMask;
    }

    public int[][] getIntMatrix() {
        return intMatrix;
    }

    @Override
    public void writeRecord(StreamContainer stream, int padding) {
        for (Effect effect : effects) {
            effect.writeBack();
        }
        writeHeader(stream);
        long startPosition = stream.getPosition();

        stream.write(BitConverter2.intToBytes(0));
        stream.write(BitConverter2.intToBytes(getHeaderSize()));

        PsdStreamUtils.writeUnicodeString(stream, NULL_STRING);
        nullKey.writeTo(stream);

        int propertiesCount = descriptors.size();
        stream.write(BitConverter2.intToBytes(propertiesCount));

        for (ImageResourceBlock dne : descriptors) {
            dne.writeWithKey(stream);
        }

        PsdAlignment.writePadding(stream, startPosition);
    }


    private static ObjectItem createFillDescriptor(int offset, int midpoint) {
        ImageResourceBlock[] colorProps = new ImageResourceBlock[]{
            PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0),
            new EnumItem(new ClassId("Type"), new ClassId("Clry"), new ClassId("UsrS")),
            IntegerItem.create(new ClassId("Lctn"), offset),
            IntegerItem.create(new ClassId("Mdpn"), midpoint)
        };

        return new ObjectItem(new ClassId("VlLs"), new ClassId("Clrt"), NULL_STRING, colorProps);
    }

    private static ObjectItem createTransparencyDescriptor(int offset, int midpoint) {
        // 3 slots + item count
        ImageResourceBlock[] transProps = new ImageResourceBlock[]{
            NumberRecord.create(new ClassId("Opct"), 592474723, 100.0),
            IntegerItem.create(new ClassId("Lctn"), offset),
            IntegerItem.create(new ClassId("Mdpn"), midpoint)
        };

        return new ObjectItem(new ClassId("VlLs"), new ClassId("TrnS"), NULL_STRING, transProps);
    }

    private static ImageResourceBlock createGradientDescriptor() {
        ImageResourceBlock[] objectProps = new ImageResourceBlock[]{
            StringRecord.create(new ClassId("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\u0000"),
            new EnumItem(new ClassId("GrdF"), new ClassId("GrdF"), new ClassId("CstS")),
            DoubleItem.create(new ClassId("Intr"), 4096.0),
            ItemList.create(new ClassId("Clrs"), new ImageResourceBlock[]{createFillDescriptor(0, 50), createFillDescriptor(2048, 50), createFillDescriptor(4096, 50)}),
            ItemList.create(new ClassId("Trns"), new ImageResourceBlock[]{createTransparencyDescriptor(0, 50), createTransparencyDescriptor(4096, 50)})
        };

        return new ObjectItem(new ClassId("Grad"), new ClassId("Grdn"), "Gradient\u0000", objectProps);
    }

    private static ImageResourceBlock createGradientFill() {
        List<ImageResourceBlock> objProps = createCommonProperties();

        objProps.addItem(createGradientDescriptor());
        objProps.add(NumberRecord.create(new ClassId("Angl"), 591490663, 41.0));
        objProps.add(new EnumItem(new ClassId("Type"), new ClassId("GrdT"), new ClassId("Lnr ")));
        objProps.add(BooleanItem.create(new ClassId("Rvrs"), false));
        objProps.add(BooleanItem.create(new ClassId("Dthr"), false));
        objProps.add(BooleanItem.create(new ClassId("Algn"), true));
        objProps.add(NumberRecord.create(new ClassId("Scl "), 592474723, 100.0));
        objProps.add(new ObjectItem(new ClassId("Ofst"), new ClassId("Pnt "), NULL_STRING, new ImageResourceBlock[]{
            NumberRecord.create(new ClassId("Hrzn"), 592474723, 129.0),
            NumberRecord.create(new ClassId("Vrtc"), 592474723, 156.0)}));

        return new ObjectItem(new ClassId("VlLs"), new ClassId("GrFl"), NULL_STRING, objProps.toArray(new ImageResourceBlock[]{}));
    }

    static List<ImageResourceBlock> createCommonProperties() {
        // common at 5 slots here + item count
        List<ImageResourceBlock> slots = new List<ImageResourceBlock>();
        //common properties
        slots.addItem(BooleanItem.create(new ClassId("enab"), false));
        slots.addItem(BooleanItem.create(new ClassId("present"), false));
        slots.addItem(BooleanItem.create(new ClassId("showInDialog"), true));
        slots.addItem(new EnumItem(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));
        slots.addItem(NumberRecord.create(new ClassId("Opct"), 592474723, 100.0));
        return slots;
    }

    static ObjectItem createShadowDescriptor(String key) {
        List<ImageResourceBlock> slots = new List<ImageResourceBlock>();

        //common properties
        slots.addItem(BooleanItem.create(new ClassId("enab"), false));
        slots.addItem(BooleanItem.create(new ClassId("present"), false));
        slots.addItem(BooleanItem.create(new ClassId("showInDialog"), true));
        slots.addItem(new EnumItem(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));

        //data
        slots.addItem(PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0));
        slots.addItem(NumberRecord.create(new ClassId("Opct"), 592474723, 100.0));
        slots.addItem(BooleanItem.create(new ClassId("uglg"), true));
        slots.addItem(NumberRecord.create(new ClassId("lagl"), 591490663, 90.0));
        slots.addItem(NumberRecord.create(new ClassId("Dstn"), 592476268, 3.0));
        slots.addItem(NumberRecord.create(new ClassId("Ckmt"), 592476268, 0.0));
        slots.addItem(NumberRecord.create(new ClassId("blur"), 592476268, 7.0));
        slots.addItem(NumberRecord.create(new ClassId("Nose"), 592474723, 0.0));
        slots.addItem(BooleanItem.create(new ClassId("AntA"), false));

        slots.addItem(LayerOperations.createCurveDescriptor("TrnS"));

        switch (SHADOW_TYPES.indexOf(key)) {
            case 0:
                slots.addItem(BooleanItem.create(new ClassId("layerConceals"), true));
                break;
            case 1:
                break;
            default:
                throw new PsdImageException(StringFormatter.concat(new String[]{"Unknown shadow-like descriptor ", key}));
        }

        return new ObjectItem(new ClassId(key), new ClassId(key), NULL_STRING, slots.toArray(new ImageResourceBlock[]{}));
    }

    static ObjectItem createGlowDescriptor(String key) {
        List<ImageResourceBlock> slots = new List<ImageResourceBlock>();
        //common properties
        slots.addItem(BooleanItem.create(new ClassId("enab"), false));
        slots.addItem(BooleanItem.create(new ClassId("present"), false));
        slots.addItem(BooleanItem.create(new ClassId("showInDialog"), true));
        slots.addItem(new EnumItem(new ClassId("Md  "), new ClassId("BlnM"), new ClassId("Nrml")));

        //data
        slots.addItem(PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0));
        slots.addItem(NumberRecord.create(new ClassId("Opct"), 592474723, 100.0));
        slots.addItem(new EnumItem(new ClassId("GlwT"), new ClassId("BETE"), new ClassId("SfBL")));
        slots.addItem(NumberRecord.create(new ClassId("Ckmt"), 592476268, 0.0));
        slots.addItem(NumberRecord.create(new ClassId("blur"), 592476268, 7.0));
        slots.addItem(NumberRecord.create(new ClassId("Nose"), 592474723, 0.0));
        slots.addItem(NumberRecord.create(new ClassId("ShdN"), 592474723, 0.0));
        slots.addItem(BooleanItem.create(new ClassId("AntA"), false));

        slots.addItem(LayerOperations.createCurveDescriptor("TrnS"));
        slots.addItem(NumberRecord.create(new ClassId("Inpr"), 592474723, 50.0));

        switch (SHADOW_TYPES.indexOf(key)) {
            case 2:
                slots.addItem(new EnumItem(new ClassId("glwS"), new ClassId("IGSr"), new ClassId("SrcE")));
                break;
            case 3:
                break;
            default:
                throw new PsdImageException(StringFormatter.concat(new String[]{"Unknown glow-like descriptor ", key}));
        }

        return new ObjectItem(new ClassId(key), new ClassId(key), NULL_STRING, slots.toArray(new ImageResourceBlock[]{}));
    }

    // Drop shadow multi and inner shadow multi are lists of drop shadow and inner shadow objects.

    static ItemList createDropShadowMulti() {
        ItemList result = new ItemList(new ClassId("dropShadowMulti"));
        result.setItems(new ImageResourceBlock[]{createShadowDescriptor("DrSh")});
        return result;
    }

    static ImageResourceBlock createOuterGlow() {
        // Outer glow
        return createGlowDescriptor("OrGl");
    }

    //inner shadow
    static ItemList createInnerShadowMulti() {
        ItemList retVal = new ItemList(new ClassId("innerShadowMulti"));
        retVal.setItems(new ImageResourceBlock[]{createShadowDescriptor("IrSh")});
        return retVal;
    }

    //gradient fill
    static ItemList createGradientFillMulti() {
        ItemList retVal = new ItemList(new ClassId("gradientFillMulti"));
        retVal.setItems(new ImageResourceBlock[]{createGradientFill()});
        return retVal;
    }

    public static LayerEffectsResource create() {
        LayerEffectsResource retVal = new LayerEffectsResource();

        // descriptors
        ImageResourceBlock dropShadow = createDropShadowMulti();
        ImageResourceBlock innerShadow = createInnerShadowMulti();
        ImageResourceBlock gradient = createGradientFillMulti();
        ImageResourceBlock frameFx = createFrameFxMulti();
        ImageResourceBlock outerGlow = createOuterGlow();
        ImageResourceBlock innerGlow = createInnerGlow();
        ImageResourceBlock bevelEmboss = createBevelEmboss();
        //chFX
        ImageResourceBlock satin = createSatin();
        // insert first into descriptor list
        ImageResourceBlock scaleDescriptor = NumberRecord.create(new ClassId("Scl "), 592474723, 100.0);
        //assemble descriptor list
        ImageResourceBlock objectShadow = BooleanItem.create(new ClassId("masterFXSwitch"), true);

        List<ImageResourceBlock> descriptors = new List<ImageResourceBlock>();
        descriptors.addItem(scaleDescriptor);
        descriptors.addItem(objectShadow);
        descriptors.addItem(dropShadow);
        descriptors.addItem(innerShadow);
        descriptors.addItem(outerGlow);
        descriptors.addItem(gradient);
        descriptors.addItem(frameFx);
        descriptors.addItem(innerGlow);
        descriptors.addItem(bevelEmboss);
        descriptors.addItem(satin);
        retVal.descriptors = descriptors;

        return retVal;
    }

    private static ImageResourceBlock createSatin() {
        //common
        List<ImageResourceBlock> properties = createCommonProperties();
        properties.addRange(BaseArray.wrapArray(new ImageResourceBlock[]{
            PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0),
            BooleanItem.create(new ClassId("AntA"), true),
            BooleanItem.create(new ClassId("Invr"), true),
            NumberRecord.create(new ClassId("lagl"), 591490663, 90.0),
            NumberRecord.create(new ClassId("Dstn"), 592476268, 50.0),
            NumberRecord.create(new ClassId("blur"), 592476268, 80.0),
            LayerOperations.createCurveDescriptor("MpgS")}));
        return new ObjectItem(new ClassId("ChFX"), new ClassId("ChFX"), NULL_STRING, new ImageResourceBlock[]{
            BooleanItem.create(new ClassId("enab"), false),
            BooleanItem.create(new ClassId("present"), false),
            BooleanItem.create(new ClassId("showInDialog"), true)
        });
    }

    private static ObjectItem createBevelEmboss() {
        return new ObjectItem(new ClassId("ebbl"), new ClassId("ebbl"), NULL_STRING, new ImageResourceBlock[]{
            BooleanItem.create(new ClassId("enab"), false),
            BooleanItem.create(new ClassId("present"), false),
            BooleanItem.create(new ClassId("showInDialog"), true),
            new EnumItem(new ClassId("hglM"), new ClassId("BlnM"), new ClassId("Scrn")),
            new ObjectItem(new ClassId("hglC"), new ClassId("RGBC"), NULL_STRING, new ImageResourceBlock[]{DoubleItem.create(new ClassId("Rd  "), 255.0), DoubleItem.create(new ClassId("Grn "), 255.0), DoubleItem.create(new ClassId("Bl  "), 255.0)}),
            NumberRecord.create(new ClassId("hglO"), 592474723, 50.0),
            new EnumItem(new ClassId("sdwM"), new ClassId("BlnM"), new ClassId("Mltp")),
            new ObjectItem(new ClassId("sdwC"), new ClassId("RGBC"), NULL_STRING, new ImageResourceBlock[]{DoubleItem.create(new ClassId("Rd  "), 0.0), DoubleItem.create(new ClassId("Grn "), 0.0), DoubleItem.create(new ClassId("Bl  "), 0.0)}),
            NumberRecord.create(new ClassId("sdwO"), 592474723, 50.0),
            new EnumItem(new ClassId("bvlT"), new ClassId("bvlT"), new ClassId("SfBL")),
            new EnumItem(new ClassId("bvlS"), new ClassId("BESl"), new ClassId("InrB")),
            BooleanItem.create(new ClassId("uglg"), true),
            NumberRecord.create(new ClassId("lagl"), 591490663, 90.0),
            NumberRecord.create(new ClassId("Lald"), 591490663, 30.0),
            NumberRecord.create(new ClassId("srgR"), 592474723, 100.0),
            NumberRecord.create(new ClassId("blur"), 592476268, 7.0),
            new EnumItem(new ClassId("bvlD"), new ClassId("BESs"), new ClassId("In  ")),
            LayerOperations.createCurveDescriptor("TrnS"), BooleanItem.create(new ClassId("antialiasGloss"), false),
            NumberRecord.create(new ClassId("Sftn"), 592476268, 0.0),
            BooleanItem.create(new ClassId("useShape"), false),
            BooleanItem.create(new ClassId("useTexture"), false)
        });
    }

    private static ImageResourceBlock createInnerGlow() {
        // Inner glow
        return createGlowDescriptor("IrGl");
    }

    private static ItemList createFrameFxMulti() {
        //common
        List<ImageResourceBlock> objProps = createCommonProperties();
        //frame specific
        List<ImageResourceBlock> ebblProps = new List<ImageResourceBlock>();
        ebblProps.addItem(new EnumItem(new ClassId("Styl"), new ClassId("FStl"), new ClassId("InsF")));
        ebblProps.addItem(new EnumItem(new ClassId("PntT"), new ClassId("FrFl"), new ClassId("SClr")));
        ebblProps.addItem(NumberRecord.create(new ClassId("Sz  "), 592476268, 1.0));
        ebblProps.addItem(PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0));
        ebblProps.addItem(BooleanItem.create(new ClassId("overprint"), false));
        objProps.addRange(ebblProps);

        //create object
        ObjectItem frFx = new ObjectItem(new ClassId("VlLs"), new ClassId("FrFX"), NULL_STRING, objProps.toArray(new ImageResourceBlock[]{}));
        //container
        ItemList result = new ItemList(new ClassId("frameFXMulti"));
        result.setItems(new ImageResourceBlock[]{frFx});
        return result;
    }

    public void prepareEffects() {
        for (Effect item : effects) {
            item.writeBack();
        }
    }

    public void compositeOnto(LayerMetadata renderer) {
        PsdImage image = (PsdImage) imageSource.getContainer();
        int frameWidth = renderer.getWidth();
        int frameHeight = renderer.getHeight();
        int fxOpacity = renderer.getDepth() & 0xff;

        int startY = Math.max(renderer.getSourceRight(), 0);
        int startX = Math.max(renderer.getSourceLeft(), 0);

        int[] target = this.pixels;
        int[] source = renderer.getPalette();

        if (0xff == fxOpacity) {
            // no global opacity
            for (int y = 0; y < frameHeight; y++) {
                int targetPtr = (y + startY) * image.getWidth() + startX;
                int sourcePtr = y * renderer.getWidth();
                for (int x = 0; x < frameWidth; x++) {
                    long sc = source[sourcePtr] & 0xffffffffL;
                    int sa = (int) (0xff & (sc >> 24));
                    switch (sa) {
                        case 0:
                            break;
                        case 0xff:
                            // full copy
                            target[targetPtr] = (int) sc;
                            break;
                        default:
                            long dc = target[targetPtr] & 0xffffffffL;
                            int da = (int) (0xff & (dc >> 24));
                            int dr = (int) (0xff & (dc >> 16));
                            int dg = (int) (0xff & (dc >> 8));
                            int db = (int) (0xff & dc);
                            switch (da) {
                                case 0:
                                    target[targetPtr] = (int) sc;
                                    break;
                                case 0xff:
                                    target[targetPtr] =
                                        ((0xff << 24)
                                            | (dr + (((int) (0xff & (sc >> 16)) - dr) * sa >> 8)) << 16
                                            | (dg + (((int) (0xff & (sc >> 8)) - dg) * sa >> 8)) << 8
                                            | (db + (((int) (0xff & sc) - db) * sa >> 8)));
                                    break;
                                default:
                                    // fixed point maths
                                    int salpha = (sa << 8) / (sa + ((((256 - sa) * da) >> 8)));
                                    target[targetPtr] =
                                        (int)
                                            (da + (((256 - da) * sa) >> 8)) << 24
                                            | (dr + (((int) (0xff & (sc >> 16)) - dr) * salpha >> 8)) << 16
                                            | (dg + (((int) (0xff & (sc >> 8)) - dg) * salpha >> 8)) << 8
                                            | (db + (((int) (0xff & sc) - db) * salpha >> 8));
                                    break;
                            }
                            break;
                    }
                    targetPtr++;
                    sourcePtr++;
                }
            }
        } else {
            //work with additional opacity
            for (int y = 0; y < frameHeight; y++) {
                int targetPtr = (y + startY) * image.getWidth() + startX;
                int sourcePtr = y * renderer.getWidth();
                for (int x = 0; x < frameWidth; x++) {
                    long sc = source[sourcePtr] & 0xffffffffL;
                    //global alpha multiplyer for src.
                    int sa2 = (int) (0xff & (sc >> 24));
                    if (sa2 != 0) {
                        int sa = sa2 * fxOpacity >> 8;
                        long dc = target[targetPtr] & 0xffffffffL;
                        int da = (int) (0xff & (dc >> 24));
                        int dr = (int) (0xff & (dc >> 16));
                        int dg = (int) (0xff & (dc >> 8));
                        int db = (int) (0xff & dc);
                        switch (da) {
                            case 0:
                                target[targetPtr] = (int) (0x00000000ff000000L & (sa << 24) | (sc & 0x00ffffffL));
                                break;
                            case 0xff:
                                target[targetPtr] =
                                    ((0xff << 24)
                                        | (dr + (((int) (0xff & (sc >> 16)) - dr) * sa >> 8)) << 16
                                        | (dg + (((int) (0xff & (sc >> 8)) - dg) * sa >> 8)) << 8
                                        | (db + (((int) (0xff & sc) - db) * sa >> 8)));
                                break;
                            default:
                                // fixed point maths
                                int salpha = (sa << 8) / (sa + ((((256 - sa) * da) >> 8)));
                                target[targetPtr] =
                                    (int)
                                        (da + (((256 - da) * sa) >> 8)) << 24
                                        | (dr + (((int) (0xff & (sc >> 16)) - dr) * salpha >> 8)) << 16
                                        | (dg + (((int) (0xff & (sc >> 8)) - dg) * salpha >> 8)) << 8
                                        | (db + (((int) (0xff & sc) - db) * salpha >> 8));
                                break;
                        }
                    }
                    targetPtr++;
                    sourcePtr++;
                }
            }
        }
    }


    public void initialize(PsdLayer layer) {
        this.imageSource = layer;
        PsdImage image = (PsdImage) layer.getContainer();

        int count = image.getWidth() * image.getHeight();
        if (alphaMask == null) {
            alphaMask = new byte[count];
            for (int i = 0; i < count; i++) {
                alphaMask[i] = (byte) ((byte) ArrayUtils.getInstance().getValue() & 0xff);
            }
        }

        if (pixels == null) {
            pixels = new int[image.getWidth() * image.getHeight()];
            for (int i = 0; i < count; i++) {
                pixels[i] = 0x00ffffff;
            }
        }
    }

    public void addDescriptor(ImageResourceBlock dne) {
        descriptors.addItem(dne);
    }

    public void removeDescriptor(String key) {
        int count = descriptors.size();
        for (int index = 0; index < count; index++) {
            ImageResourceBlock item = descriptors.get_Item(index);
            if (StringFormatter.areEqual(item.getKey().toAsciiString(), key)) {
                descriptors.removeAt(index);
                break;
            }
        }
    }

    public ImageResourceBlock findDescriptor(String key) {
        int count = descriptors.size();
        for (int index = 0; index < count; index++) {
            ImageResourceBlock item = descriptors.get_Item(index);
            if (StringFormatter.areEqual(item.getKey().toAsciiString(), key)) {
                return item;
            }
        }
        return null;
    }

    public Effect findEffect(int sourceID) {
        int count = effects.size();
        for (int i = 0; i < count; i++) {
            Effect effect = effects.get_Item(i);
            if (effect.getTypeCode() == sourceID) {
                return effect;
            }
        }
        return null;
    }

}
