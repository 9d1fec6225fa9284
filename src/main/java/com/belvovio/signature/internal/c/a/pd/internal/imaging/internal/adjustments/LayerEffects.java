/*
 * Holds a layer's effect settings as a list of descriptor items, writes them to a stream, and
 * composites ARGB pixels into a per-image buffer. createDefault fills the list with ten items
 * built by the static factories, several of which start from the five shared fields of
 * createDefaultEffects; addEffect, removeEffect and findEffect edit the list by key. getLength
 * adds up the same pieces writeTo emits: two ints, NULL_NAME in UTF-16, nullName, an item count
 * and each item. initialize must run before compositePixels, because it stores the layer and
 * allocates the pixel and noise buffers that compositing uses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ContourFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ImageEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RandomSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerSnapshot;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lookup.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * A SignatureRecord whose payload is a descriptor list. The default constructor leaves effects
 * empty; createDefault returns an instance with the ten default items.
 */
public final class LayerEffects extends SignatureRecord {
    /**
     * Same value that getId returns.
     */
    public static final int SIGNATURE = 1818654770;
    /**
     * Length of each of the parallel per-entry arrays declared below.
     */
    private static final int ENTRY_COUNT = 10;
    /**
     * One-character string holding only NUL. It is written as the UTF-16 name ahead of nullName
     * and is passed as the name argument of the gradient stop objects.
     */
    private static final String NULL_NAME = "\0";

    /**
     * Written right after NULL_NAME in writeTo. Its getLength is part of the getLength sum, so the
     * two methods must stay in step.
     */
    private final DescriptorString nullName = new DescriptorString("null");
    /**
     * Final, so setTransform copies into this instance instead of replacing it, and callers
     * holding the getTransform result see later changes.
     */
    private final Color2 transform = new Color2();
    /**
     * keys through tables are parallel arrays of ENTRY_COUNT slots that this file only exposes.
     * Their getters return the arrays themselves, so callers write directly into this object's
     * state.
     */
    private final long[] keys = new long[ENTRY_COUNT];
    private final byte[] flags = new byte[ENTRY_COUNT];
    private final int[] widths = new int[ENTRY_COUNT];
    private final int[] heights = new int[ENTRY_COUNT];
    private final int[] offsetsX = new int[ENTRY_COUNT];
    private final int[] offsetsY = new int[ENTRY_COUNT];
    private final int[] counts = new int[ENTRY_COUNT];
    private final int[] sizes = new int[ENTRY_COUNT];
    /**
     * Only the outer array exists at first; each of the ten inner slots stays null until a caller
     * stores a table.
     */
    private final int[][] tables = new int[ENTRY_COUNT][];

    /**
     * data and offset are plain properties that nothing else in this class reads.
     */
    private byte[] data;
    private long offset;

    /**
     * Changed only through setOpacity; compositePixels takes its opacity byte from the source
     * snapshot instead of this field.
     */
    private double opacity;
    /**
     * Effects whose releaseResources runs in releaseResources and again at the start of writeTo.
     * setResources replaces the list reference, and iterating a null list throws
     * NullPointerException, so the list must not be null when either method runs.
     */
    private ObjectList<ImageEffect> resources = new ObjectList<ImageEffect>();

    /**
     * Layer stored by initialize. compositePixels casts this layer's container to PsdImage to get
     * the destination row width.
     */
    private PsdLayer container;
    /**
     * Composite buffer of ARGB ints, one per pixel of the container image in row-major order.
     * initialize creates it and compositePixels writes it.
     */
    private int[] pixels;
    /**
     * Items that writeTo serializes in list order. The list starts empty and createDefault
     * replaces it as a whole.
     */
    private ObjectList<DescriptorItem> effects = new ObjectList<DescriptorItem>();
    private boolean enabled;


    /**
     * Positions matter here. createShadow accepts only indexes 0 and 1 and createGlow only 2 and
     * 3; each adds its extra field only for the first name of its pair, so reordering the names
     * changes which calls pass and which throw.
     */
    private static final FontFormatList SHADOW_NAMES = new FontFormatList("DrSh", "IrSh", "IrGl", "OrGl");


    @Override
    public int getSignature() {
        return 943868237;
    }

    /**
     * Matches SIGNATURE.
     */
    @Override
    public int getId() {
        return 1818654770;
    }

    /**
     * Written as the second int after the entry in writeTo.
     */
    private static int getHeaderSize() {
        return 16;
    }

    /**
     * Mirrors the writeTo layout: 4 + 4 for the two leading ints, the UTF-16 size of NULL_NAME,
     * the nullName descriptor, 4 for the item count, then each item's own length.
     */
    @Override
    public int getLength() {
        int desiredLength = 4 + 4 + BinaryIo.measureUtf16String(NULL_NAME) + this.nullName.getLength() + 4;

        // Null items add nothing to the total.
        if (this.effects != null) {
            for (DescriptorItem effect : this.effects) {
                if (effect != null) {
                    desiredLength += effect.getLength();
                }
            }
        }

        // The raw sum goes through BlockAligner.align, so callers receive the aligned size rather
        // than the plain sum.
        desiredLength = BlockAligner.align(desiredLength);
        return desiredLength;
    }

    @Override
    public int getPayloadSize() {
        return 6;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long value) {
        this.offset = value;
    }

    public Color2 getTransform() {
        return this.transform;
    }

    /**
     * Copies value into the existing transform through CloneTo. A null value throws
     * NullPointerException at this call.
     */
    public void setTransform(Color2 value) {
        value.CloneTo(this.transform);
    }

    public double getOpacity() {
        return this.opacity;
    }

    public void setOpacity(double value) {
        this.opacity = value;
    }

    public ObjectList<ImageEffect> getResources() {
        return this.resources;
    }

    public final void setResources(ObjectList<ImageEffect> value) {
        this.resources = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public long[] getKeys() {
        return this.keys;
    }

    public byte[] getFlags() {
        return this.flags;
    }

    public int[] getWidths() {
        return this.widths;
    }

    public int[] getHeights() {
        return this.heights;
    }

    public int[] getOffsetsX() {
        return this.offsetsX;
    }

    public int[] getOffsetsY() {
        return this.offsetsY;
    }

    public int[] getCounts() {
        return this.counts;
    }

    public int[] getSizes() {
        return this.sizes;
    }

    public PsdLayer getContainer() {
        return this.container;
    }

    /**
     * Returns the buffer that initialize creates, or null if initialize has not run yet.
     */
    public byte[] getNoise() {
        return this.noise;
    }

    public int[][] getTables() {
        return this.tables;
    }


    /**
     * Releases every resource first, then writes the entry through writeEntry. The stream position
     * recorded after the entry marks the start of the block that fillLength completes at the end.
     */
    @Override
    public void writeTo(ImageStream stream, int signatureLength) {
        for (ImageEffect effect : this.resources) {
            effect.releaseResources();
        }

        this.writeEntry(stream);
        // The block that fillLength measures starts here, after the entry.
        long length = stream.getPosition();

        // A zero int followed by the header size. These are the 4 + 4 bytes at the start of the
        // getLength sum.
        stream.write(ByteConverter.toBytes(0));
        stream.write(ByteConverter.toBytes(LayerEffects.getHeaderSize()));

        // the null key is placed by it self
        BinaryIo.writeUtf16String(stream, NULL_NAME);
        this.nullName.writeTo(stream);

        // The item count comes before the items, and each item then writes itself in list order.
        stream.write(ByteConverter.toBytes(this.effects.size()));
        for (DescriptorItem effect : this.effects) {
            effect.writeTo(stream);
        }

        // Completes the block measured from length. It must come last so that every write above
        // falls inside the block.
        BlockAligner.fillLength(stream, length);
    }

    /**
     * Builds one color stop: a black RGB color, a Type enum, and integer location and midpoint.
     * createGradient places three of these, at 0, 2048 and 4096, each with midpoint 50.
     */
    private static ObjectValue createLookupStop(int location, int midPoint) {
        return new ObjectValue(
                new DescriptorString("VlLs"),
                new DescriptorString("Clrt"),
                NULL_NAME,
                new DescriptorItem[] { EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0),
                        new EnumValue(new DescriptorString("Type"), new DescriptorString("Clry"), new DescriptorString("UsrS")),
                        IntegerValue.create(new DescriptorString("Lctn"), location),
                        IntegerValue.create(new DescriptorString("Mdpn"), midPoint)
                });
    }

    /**
     * Builds one transparency stop with a fixed Opct of 100.0 plus location and midpoint.
     * createGradient uses two of these, at 0 and 4096.
     */
    private static ObjectValue createTransferCurve(int location, int midPoint) {
        return new ObjectValue(
                new DescriptorString("VlLs"),
                new DescriptorString("TrnS"),
                NULL_NAME,
                new DescriptorItem[] { UnitFloatValue.create(new DescriptorString("Opct"), 592474723, 100.0),
                        IntegerValue.create(new DescriptorString("Lctn"), location),
                        IntegerValue.create(new DescriptorString("Mdpn"), midPoint)
                });
    }

    /**
     * Builds the Grad object from a name string, a GrdF enum, Intr 4096.0, a three-stop Clrs list
     * and a two-stop Trns list. The stop locations run from 0 to 4096, the same span as Intr.
     */
    private static DescriptorItem createGradient() {
        return new ObjectValue(new DescriptorString("Grad"), new DescriptorString("Grdn"), "Gradient\0",
                new DescriptorItem[] { StringAnnotation.create(new DescriptorString("Nm  "),
                        "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\0"),
                        new EnumValue(new DescriptorString("GrdF"), new DescriptorString("GrdF"), new DescriptorString("CstS")),
                        DoubleValue.create(new DescriptorString("Intr"), 4096.0),
                        ListValue.create(new DescriptorString("Clrs"), new DescriptorItem[] { LayerEffects.createLookupStop(0, 50),
                                LayerEffects.createLookupStop(2048, 50), LayerEffects.createLookupStop(4096, 50) }),
                        ListValue.create(new DescriptorString("Trns"),
                                new DescriptorItem[] { LayerEffects.createTransferCurve(0, 50),
                                        LayerEffects.createTransferCurve(4096, 50) }) });
    }

    /**
     * Starts from the five shared fields and appends the gradient object and fill settings: angle
     * 41, a linear type, three flags and scale 100. It then adds a Pnt offset of 129 by 156 and
     * wraps everything in a VlLs/GrFl object.
     */
    private static DescriptorItem createGradientFill() {
        ObjectList<DescriptorItem> fields = LayerEffects.createDefaultEffects();

        fields.addItem(LayerEffects.createGradient());

        fields.add(UnitFloatValue.create(new DescriptorString("Angl"), 591490663, 41.0));
        fields.add(new EnumValue(new DescriptorString("Type"), new DescriptorString("GrdT"), new DescriptorString("Lnr ")));
        fields.add(BooleanValue.create(new DescriptorString("Rvrs"), false));
        fields.add(BooleanValue.create(new DescriptorString("Dthr"), false));
        fields.add(BooleanValue.create(new DescriptorString("Algn"), true));
        fields.add(UnitFloatValue.create(new DescriptorString("Scl "), 592474723, 100.0));

        ObjectValue obj = new ObjectValue(new DescriptorString("Ofst"), new DescriptorString("Pnt "), "\0",
                new DescriptorItem[] {
                        UnitFloatValue.create(new DescriptorString("Hrzn"), 592474723, 129.0),
                        UnitFloatValue.create(new DescriptorString("Vrtc"), 592474723, 156.0) });

        fields.add(obj);

        return new ObjectValue(new DescriptorString("VlLs"), new DescriptorString("GrFl"), "\0",
                fields.toArray(new DescriptorItem[0]));
    }

    /**
     * Builds the shared five-field prefix: enab false, present false, showInDialog true, an Nrml
     * blend mode and Opct 100. Each call returns a new list, so callers can append to it without
     * affecting one another.
     */
    static ObjectList<DescriptorItem> createDefaultEffects() {
        ObjectList<DescriptorItem> fields = new ObjectList<DescriptorItem>();

        fields.addItem(BooleanValue.create(new DescriptorString("enab"), false));
        fields.addItem(BooleanValue.create(new DescriptorString("present"), false));
        fields.addItem(BooleanValue.create(new DescriptorString("showInDialog"), true));
        fields.addItem(new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"), new DescriptorString("Nrml")));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Opct"), 592474723, 100.0));

        return fields;
    }

    /**
     * Builds a shadow-like object whose key and class are both name. It repeats the first four
     * shared fields, inserts a black RGB color before Opct, and then adds uglg, lagl 90, Dstn 3,
     * Ckmt 0, blur 7, Nose 0, AntA and a TrnS contour.
     */
    static ObjectValue createShadow(String name) {
        ObjectList<DescriptorItem> fields = new ObjectList<DescriptorItem>();


        fields.addItem(BooleanValue.create(new DescriptorString("enab"), false));
        fields.addItem(BooleanValue.create(new DescriptorString("present"), false));
        fields.addItem(BooleanValue.create(new DescriptorString("showInDialog"), true));
        fields.addItem(new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"), new DescriptorString("Nrml")));
        fields.addItem(EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0));

        fields.addItem(UnitFloatValue.create(new DescriptorString("Opct"), 592474723, 100.0));
        fields.addItem(BooleanValue.create(new DescriptorString("uglg"), true));
        fields.addItem(UnitFloatValue.create(new DescriptorString("lagl"), 591490663, 90.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Dstn"), 592476268, 3.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Ckmt"), 592476268, 0.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("blur"), 592476268, 7.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Nose"), 592474723, 0.0));
        fields.addItem(BooleanValue.create(new DescriptorString("AntA"), false));
        fields.addItem(ContourFactory.create("TrnS"));

        // Index 0 ("DrSh") gets an extra layerConceals true and index 1 ("IrSh") gets nothing
        // more. Any other index, including the two glow names, throws DescriptorException.
        switch (LayerEffects.SHADOW_NAMES.indexOf(name)) {
            case 0:
                fields.addItem(BooleanValue.create(new DescriptorString("layerConceals"), true));
                break;

            case 1:
                break;

            default:
                throw new DescriptorException(StringUtils.concat(new String[] { "Unknown shadow-like descriptor ", name }));
        }

        return new ObjectValue(new DescriptorString(name), new DescriptorString(name), "\0",
                fields.toArray(new DescriptorItem[0]));
    }

    /**
     * Glow counterpart of createShadow, with the same leading fields and black color. It then adds
     * GlwT, Ckmt 0, blur 7, Nose 0, ShdN 0, AntA, a TrnS contour and Inpr 50.
     */
    static ObjectValue createGlow(String name) {
        ObjectList<DescriptorItem> fields = new ObjectList<DescriptorItem>();


        fields.addItem(BooleanValue.create(new DescriptorString("enab"), false));
        fields.addItem(BooleanValue.create(new DescriptorString("present"), false));
        fields.addItem(BooleanValue.create(new DescriptorString("showInDialog"), true));
        fields.addItem(new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"), new DescriptorString("Nrml")));
        fields.addItem(EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0));

        fields.addItem(UnitFloatValue.create(new DescriptorString("Opct"), 592474723, 100.0));
        fields.addItem(new EnumValue(new DescriptorString("GlwT"), new DescriptorString("BETE"), new DescriptorString("SfBL")));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Ckmt"), 592476268, 0.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("blur"), 592476268, 7.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Nose"), 592474723, 0.0));
        fields.addItem(UnitFloatValue.create(new DescriptorString("ShdN"), 592474723, 0.0));
        fields.addItem(BooleanValue.create(new DescriptorString("AntA"), false));
        fields.addItem(ContourFactory.create("TrnS"));
        fields.addItem(UnitFloatValue.create(new DescriptorString("Inpr"), 592474723, 50.0));

        // Only index 2 ("IrGl") gets the glwS entry, and index 3 ("OrGl") adds nothing. Every
        // other index throws, so createGlow("DrSh") fails.
        switch (LayerEffects.SHADOW_NAMES.indexOf(name)) {
            case 2:
                fields.addItem(new EnumValue(new DescriptorString("glwS"), new DescriptorString("IGSr"),
                        new DescriptorString("SrcE")));
                break;

            case 3:
                break;

            default:
                throw new DescriptorException(StringUtils.concat(new String[] { "Unknown glow-like descriptor ", name }));
        }

        return new ObjectValue(new DescriptorString(name), new DescriptorString(name), "\0",
                fields.toArray(new DescriptorItem[0]));
    }

    /**
     * Wraps a single DrSh shadow in a list keyed dropShadowMulti.
     */
    static ListValue createDropShadowMulti() {
        ListValue list = new ListValue(new DescriptorString("dropShadowMulti"));
        list.setItems(new DescriptorItem[] { LayerEffects.createShadow("DrSh") });
        return list;
    }


    /**
     * Returns the bare OrGl object, not wrapped in a list the way the shadow, fill and frame
     * entries are.
     */
    static DescriptorItem createOuterGlow() {
        return LayerEffects.createGlow("OrGl");
    }

    /**
     * Wraps a single IrSh shadow in a list keyed innerShadowMulti.
     */
    static ListValue createInnerShadowMulti() {
        ListValue list = new ListValue(new DescriptorString("innerShadowMulti"));
        list.setItems(new DescriptorItem[] { LayerEffects.createShadow("IrSh") });
        return list;
    }

    /**
     * Wraps the single gradient fill object in a list keyed gradientFillMulti.
     */
    static ListValue createGradientFillMulti() {
        ListValue list = new ListValue(new DescriptorString("gradientFillMulti"));
        list.setItems(new DescriptorItem[] { LayerEffects.createGradientFill() });
        return list;
    }

    /**
     * Builds a record whose effects hold ten items in this order: Scl 100, masterFXSwitch true,
     * the drop shadow list, the inner shadow list, OrGl, the gradient fill list, the frame list,
     * IrGl, ebbl and ChFX. All other state keeps its field defaults, so initialize is still needed
     * before compositing.
     */
    public static LayerEffects createDefault() {
        LayerEffects ef = new LayerEffects();
        UnitFloatValue scl = UnitFloatValue.create(new DescriptorString("Scl "), 592474723,
                100.0);
        BooleanValue masterFXSwitch = BooleanValue.create(new DescriptorString("masterFXSwitch"), true);

        ObjectList<DescriptorItem> efx = new ObjectList<>();
        efx.addItem(scl);
        efx.addItem(masterFXSwitch);

        efx.addItem(LayerEffects.createDropShadowMulti());
        efx.addItem(LayerEffects.createInnerShadowMulti());
        efx.addItem(LayerEffects.createOuterGlow());
        efx.addItem(LayerEffects.createGradientFillMulti());
        efx.addItem(LayerEffects.createFrameFx());
        efx.addItem(LayerEffects.createInnerGlow());
        efx.addItem(LayerEffects.createBevelEmboss());
        efx.addItem(LayerEffects.createChannelFx());

        // Replaces the empty list that the field initializer created.
        ef.effects = efx;
        return ef;
    }

    /**
     * Returns a ChFX object, with both key and class ChFX, that carries the enab false, present
     * false and showInDialog true entries.
     */
    private static DescriptorItem createChannelFx() {
        ObjectList<DescriptorItem> fields = LayerEffects.createDefaultEffects();

        fields.addRange(ArrayUtils.asList(new DescriptorItem[] { EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0),
                BooleanValue.create(new DescriptorString("AntA"), true),
                BooleanValue.create(new DescriptorString("Invr"), true),
                UnitFloatValue.create(new DescriptorString("lagl"), 591490663, 90.0),
                UnitFloatValue.create(new DescriptorString("Dstn"), 592476268, 50.0),
                UnitFloatValue.create(new DescriptorString("blur"), 592476268, 80.0),
                ContourFactory.create("MpgS") }));

        return new ObjectValue(new DescriptorString("ChFX"), new DescriptorString("ChFX"), "\0",
                new DescriptorItem[] { BooleanValue.create(new DescriptorString("enab"), false),
                        BooleanValue.create(new DescriptorString("present"), false),
                        BooleanValue.create(new DescriptorString("showInDialog"), true) });
    }

    /**
     * Builds one ebbl object from fixed entries. The nested hglC and sdwC RGBC objects hold the
     * components 255, 255, 255 and 0, 0, 0 as doubles.
     */
    private static ObjectValue createBevelEmboss() {
        return new ObjectValue(new DescriptorString("ebbl"), new DescriptorString("ebbl"), "\0",
                new DescriptorItem[] { BooleanValue.create(new DescriptorString("enab"), false),
                        BooleanValue.create(new DescriptorString("present"), false),
                        BooleanValue.create(new DescriptorString("showInDialog"), true),
                        new EnumValue(new DescriptorString("hglM"), new DescriptorString("BlnM"), new DescriptorString("Scrn")),
                        new ObjectValue(new DescriptorString("hglC"), new DescriptorString("RGBC"), "\0",
                                new DescriptorItem[] { DoubleValue.create(new DescriptorString("Rd  "), 255.0),
                                        DoubleValue.create(new DescriptorString("Grn "), 255.0),
                                        DoubleValue.create(new DescriptorString("Bl  "), 255.0) }),
                        UnitFloatValue.create(new DescriptorString("hglO"), 592474723, 50.0),
                        new EnumValue(new DescriptorString("sdwM"), new DescriptorString("BlnM"),
                                new DescriptorString("Mltp")),
                        new ObjectValue(new DescriptorString("sdwC"), new DescriptorString("RGBC"), "\0",
                                new DescriptorItem[] { DoubleValue.create(new DescriptorString("Rd  "), 0.0),
                                        DoubleValue.create(new DescriptorString("Grn "), 0.0),
                                        DoubleValue.create(new DescriptorString("Bl  "), 0.0) }),
                        UnitFloatValue.create(new DescriptorString("sdwO"), 592474723, 50.0),
                        new EnumValue(new DescriptorString("bvlT"), new DescriptorString("bvlT"), new DescriptorString("SfBL")),
                        new EnumValue(new DescriptorString("bvlS"), new DescriptorString("BESl"), new DescriptorString("InrB")),
                        BooleanValue.create(new DescriptorString("uglg"), true),
                        UnitFloatValue.create(new DescriptorString("lagl"), 591490663, 90.0),
                        UnitFloatValue.create(new DescriptorString("Lald"), 591490663, 30.0),
                        UnitFloatValue.create(new DescriptorString("srgR"), 592474723, 100.0),
                        UnitFloatValue.create(new DescriptorString("blur"), 592476268, 7.0),
                        new EnumValue(new DescriptorString("bvlD"), new DescriptorString("BESs"), new DescriptorString("In  ")),
                        ContourFactory.create("TrnS"),
                        BooleanValue.create(new DescriptorString("antialiasGloss"), false),
                        UnitFloatValue.create(new DescriptorString("Sftn"), 592476268, 0.0),
                        BooleanValue.create(new DescriptorString("useShape"), false),
                        BooleanValue.create(new DescriptorString("useTexture"), false) });
    }

    private static DescriptorItem createInnerGlow() {
        return LayerEffects.createGlow("IrGl");
    }

    /**
     * Combines the shared prefix with five frame entries: Styl, PntT, Sz 1, a black color and
     * overprint false. The result is a VlLs/FrFX object inside the one-item frameFXMulti list.
     */
    private static ListValue createFrameFx() {
        ObjectList<DescriptorItem> fields = LayerEffects.createDefaultEffects();

        ObjectList<DescriptorItem> fields1 = new ObjectList<>();
        fields1.addItem(new EnumValue(new DescriptorString("Styl"), new DescriptorString("FStl"), new DescriptorString("InsF")));
        fields1.addItem(new EnumValue(new DescriptorString("PntT"), new DescriptorString("FrFl"), new DescriptorString("SClr")));
        fields1.addItem(UnitFloatValue.create(new DescriptorString("Sz  "), 592476268, 1.0));
        fields1.addItem(EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0));
        fields1.addItem(BooleanValue.create(new DescriptorString("overprint"), false));

        // Appended after the prefix, so the five shared fields come first in the object.
        fields.addRange(fields1);

        ObjectValue objectValue = new ObjectValue(new DescriptorString("VlLs"), new DescriptorString("FrFX"), "\0",
                fields.toArray(new DescriptorItem[0]));

        ListValue list = new ListValue(new DescriptorString("frameFXMulti"));
        list.setItems(new DescriptorItem[] { objectValue });

        return list;
    }

    /**
     * Calls releaseResources on each owned effect. The list keeps its items, so a later writeTo
     * calls releaseResources on them again.
     */
    public final void releaseResources() {
        for (ImageEffect effect : this.resources) {
            effect.releaseResources();
        }
    }


    /**
     * One random byte per pixel of the container image, filled once by initialize.
     */
    private byte[] noise;


    /**
     * Blends each ARGB pixel of source over pixels, starting at the clamped origin and advancing
     * by the container image width per row. It needs initialize to have run first. The source
     * rectangle must lie within the buffer, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public void compositePixels(LayerSnapshot source) {
        PsdImage container = (PsdImage) this.container.getContainer();
        int w = source.getWidth();
        int h = source.getHeight();
        // The low byte of getChannels serves as the opacity. A value of 255 selects the first
        // loop; any other value selects the loop that scales source alpha.
        int opa = source.getChannels() & 0xff;

        // Negative origin values clamp to 0.
        int beginLocationY = Math.max(source.getBottom(), 0);
        int beginLocationX = Math.max(source.getTop(), 0);

        // target aliases the pixels field, so every write goes straight into the shared buffer.
        int[] target = this.pixels;
        int[] s = source.getPalette();
        if (opa == 0xFF) {
            for (int y = 0; y < h; y++) {
                // The destination row start uses the container width, while the source row uses
                // the source's own width.
                int dstIdx = (beginLocationY + y) * container.getWidth() + beginLocationX;
                int srcIdx = y * source.getWidth();

                for (int x = 0; x < w; x++) {
                    // Widened to long with the mask, so shifting right by 24 yields an alpha in
                    // 0..255 with no sign bits.
                    long color = s[srcIdx] & 0xFFFFFFFFL;
                    long a = ((color & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL;
                    long nr, br;

                    switch ((int) a) {
                        case 255: // source is opaque
                        {
                            target[dstIdx] = (int) color;
                            break;
                        }
                        case 0: // source is transparent
                        {
                            // contents already set
                            break;
                        }
                        default: // blend
                        {
                            long color2 = target[dstIdx];
                            // Masking before the shift removes the sign extension introduced when
                            // the int destination pixel is read into a long.
                            long a2 = ((color2 & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL;
                            long r2 = ((color2 & 0xFFFFFFFFL & 0x00FF0000) & 0xFFFFFFFFL) >> 16;
                            long g2 = ((color2 & 0xFFFFFFFFL & 0x0000FF00) & 0xFFFFFFFFL) >> 8;
                            long b2 = (color2 & 0xFFFFFFFFL & 0x000000FF) & 0xFFFFFFFFL;

                            switch ((int) a2) {
                                case 0: // background transparent
                                {
                                    target[dstIdx] = (int) color;
                                    break;
                                }
                                case 255: // background is opaque
                                {
                                    // Per-channel interpolation dst + (src - dst) * a / 256, with
                                    // the alpha forced to 0xFF. Example: dst red 200, src red 0
                                    // and a 128 give 200 + (-200 * 128 >> 8) = 100, because the
                                    // arithmetic shift floors negative products.
                                    nr = r2 + (((((color & 0xFFFFFFFFL & 0x00FF0000) & 0xFFFFFFFFL) >> 16) - r2) * a >> 8);
                                    long g = g2 + (((((color & 0xFFFFFFFFL & 0x0000FF00) & 0xFFFFFFFFL) >> 8) - g2) * a >> 8);
                                    br = b2 + (((color & 0xFFFFFFFFL & 0x000000FF) - b2) * a >> 8);
                                    target[dstIdx] = (int) ((0xFF000000 | (nr << 16) | (g << 8) | br) & 0xFFFFFFFFL);
                                    break;
                                }
                                default: {
                                    // Result alpha is a + (256 - a) * a2 / 256, and each channel
                                    // moves toward the source by ratio / 256. Example: a 128 and
                                    // a2 128 give invResAlpha 64, resAlpha 192 and ratio 32768 /
                                    // 192 = 170. resAlpha stays within 1..255 because a is at
                                    // least 1 and a2 at most 254 in this branch.
                                    int invColAlpha = 256 - (int) a;
                                    long invResAlpha = (invColAlpha * a2) >> 8;
                                    int resAlpha = (int) (a + invResAlpha);
                                    int ratio = (int) ((a << 8) / resAlpha);
                                    nr = r2 + (((((color & 0xFFFFFFFFL & 0x00FF0000) & 0xFFFFFFFFL) >> 16) - r2) * ratio >> 8);
                                    long g = g2 + (((((color & 0xFFFFFFFFL & 0x0000FF00) & 0xFFFFFFFFL) >> 8) - g2) * ratio >> 8);
                                    br = b2 + (((color & 0xFFFFFFFFL & 0x000000FF) - b2) * ratio >> 8);
                                    target[dstIdx] = (int) ((resAlpha << 24 | (int) nr << 16 | (int) g << 8 | (int) br) & 0xFFFFFFFFL);
                                    break;
                                }
                            }

                            break;
                        }
                    }

                    dstIdx++;
                    srcIdx++;
                }
            }
        } else {
            // blend the pixels and opacity
            for (int y = 0; y < h; y++) {
                int dstIdx = (beginLocationY + y) * container.getWidth() + beginLocationX;
                int srcIdx = y * source.getWidth();

                for (int x = 0; x < w; x++) {
                    long color = s[srcIdx] & 0xFFFFFFFFL;
                    long a = ((color & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL;

                    if (a == 0) // for transparent source
                    {
                        // contents already set
                    } else {
                        // Scales source alpha by opa; for example, a 255 with opa 128 gives 127.
                        // Since opa is at most 254 here, the result is at most 253, and small
                        // alphas can drop to 0.
                        a = (a * opa) >> 8; // opacity should affect srcAlpha value

                        long color2 = target[dstIdx];
                        long a2 = ((color2 & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL;
                        long r2 = ((color2 & 0xFFFFFFFFL & 0x00FF0000) & 0xFFFFFFFFL) >> 16;
                        long g2 = ((color2 & 0xFFFFFFFFL & 0x0000FF00) & 0xFFFFFFFFL) >> 8;
                        long b2 = (color2 & 0xFFFFFFFFL & 0x000000FF) & 0xFFFFFFFFL;
                        long nr, br;

                        switch ((int) a2) {
                            case 0: // background transparent
                            {
                                // Keeps the source RGB but stores the scaled alpha, whereas the
                                // opaque loop copies the source color unchanged.
                                target[dstIdx] = (int) ((a << 24 | color & 0xFFFFFFFFL & 0x00FFFFFF) & 0xFFFFFFFFL);
                                break;
                            }
                            case 255: // background is opaque
                            {
                                // Same interpolation as in the opaque loop, but using the scaled
                                // alpha.
                                nr = r2 + (((((color & 0xFFFFFFFFL & 0x00FF0000) & 0xFFFFFFFFL) >> 16) - r2) * a >> 8);
                                long g = g2 + (((((color & 0xFFFFFFFFL & 0x0000FF00) & 0xFFFFFFFFL) >> 8) - g2) * a >> 8);
                                br = b2 + (((color & 0xFFFFFFFFL & 0x000000FF) - b2) * a >> 8);
                                target[dstIdx] = (int) ((0xFF000000 | (nr << 16) | (g << 8) | br) & 0xFFFFFFFFL);
                                break;
                            }
                            default: {
                                // Same over formula as the opaque loop. If scaling left a at 0,
                                // resAlpha equals a2, which is nonzero in this branch, so the
                                // division is defined and ratio is 0, leaving the channels
                                // unchanged.
                                int invColAlpha = 256 - (int) a;
                                int invResAlpha = (invColAlpha * (int) a2) >> 8;
                                long resAlpha = a + invResAlpha;

                                int ratio = (int) ((a << 8) / resAlpha);
                                nr = r2 + (((((color & 0xFFFFFFFFL & 0x00FF0000) & 0xFFFFFFFFL) >> 16) - r2) * ratio >> 8);
                                long g = g2 + (((((color & 0xFFFFFFFFL & 0x0000FF00) & 0xFFFFFFFFL) >> 8) - g2) * ratio >> 8);
                                br = b2 + (((color & 0xFFFFFFFFL & 0x000000FF) - b2) * ratio >> 8);
                                target[dstIdx] = (int) ((resAlpha << 24 | (int) nr << 16 | (int) g << 8 | (int) br) & 0xFFFFFFFFL);

                                break;
                            }
                        }
                    }

                    dstIdx++;
                    srcIdx++;
                }
            }
        }
    }


    /**
     * Binds this record to layer and sizes both buffers to the width times height of the layer's
     * container image. It must run before compositePixels.
     */
    public void initialize(PsdLayer layer) {
        this.container = layer;
        PsdImage image = (PsdImage) layer.getContainer();

        int size = image.getWidth() * image.getHeight();

        // Created only while null, so a repeat call keeps the existing noise, even when called
        // with another layer.
        if (this.noise == null) {
            this.noise = new byte[size];
            for (int i = 0; i < size; i++) {
                this.noise[i] = (byte) ((byte) RandomSource.getInstance().nextByte() & 0xff);
            }
        }

        // Also created only while null, so earlier composite results survive a second initialize.
        if (this.pixels == null) {
            this.pixels = new int[image.getWidth() * image.getHeight()];
            // Starts every pixel at 0x00FFFFFF, which is alpha 0 with all color bits set. The
            // first partial-alpha blend over a fresh pixel therefore takes the
            // transparent-background branch.
            for (int i = 0; i < size; ++i) {
                this.pixels[i] = 0xffffff;
            }
        }
    }


    /**
     * Appends without checking for an existing item with the same key. Duplicates are therefore
     * possible, and findEffect and removeEffect act only on the first of them.
     */
    public final void addEffect(DescriptorItem item) {
        this.effects.addItem(item);
    }

    /**
     * Removes only the first item whose key value matches; a key with no match leaves the list
     * unchanged. The break also stops the loop before the cached count can go stale after removal.
     */
    public final void removeEffect(String key) {
        int count = this.effects.size();
        for (int i = 0; i < count; i++) {
            if (StringUtils.areEqual(this.effects.get_Item(i).getKey().getValue(), key)) {
                this.effects.removeAt(i);
                break;
            }
        }
    }

    /**
     * Linear search that returns the first item in list order whose key value equals key, or null
     * when none matches.
     */
    public final DescriptorItem findEffect(String key) {
        int count = this.effects.size();
        for (int i = 0; i < count; ++i) {
            DescriptorItem item = this.effects.get_Item(i);
            if (StringUtils.areEqual(item.getKey().getValue(), key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first resource whose getType equals imageMode, or null when none does.
     */
    public ImageEffect findResource(int imageMode) {
        int count = this.resources.size();
        for (int i = 0; i < count; i++) {
            ImageEffect resource = this.resources.get_Item(i);
            if (resource.getType() == imageMode) {
                return resource;
            }
        }
        return null;
    }


}
