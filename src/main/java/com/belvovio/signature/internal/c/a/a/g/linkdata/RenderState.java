package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.thirdparty.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.ListItem;
import com.belvovio.signature.internal.thirdparty.engine.core.graphics.descriptors.StringItem;
import com.belvovio.signature.internal.effects.BlurHelper;
import com.belvovio.signature.internal.effects.LayerEffect;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.thirdparty.engine.core.system.exceptions.InvalidStructureException;

import java.util.Iterator;

public final class RenderState extends SignatureRecord {
    
    private final ClassIdentifier classId = new ClassIdentifier("null");
    private byte[] data;
    private long extraValue;
    private final Color2 color = new Color2();
    private double scale;
    private ItemList2 < LayerEffect > effects = new ItemList2 < LayerEffect >();
    private final long[] longValues = new long[10];
    private final byte[] byteValues = new byte[10];
    private final int[] indexes = new int[10];
    private final int[] offsets = new int[10];
    private final int[] counts = new int[10];
    private final int[] widths = new int[10];
    private final int[] heights = new int[10];
    private final int[] flags = new int[10];
    private final int[][] tables = new int[10][];
    private byte[] noise;
    private PsdLayer layer;
    private int[] colors;
    private ItemList2 < KeyedResource > resources = new ItemList2 < KeyedResource >();
    private boolean enabledFlag;
    private static final KeywordTable DESCRIPTOR_KEYS = new KeywordTable("DrSh", "IrSh", "IrGl", "OrGl");

    /**
      Gets signalture code of the record.
     
     */
    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    /**
      Resource identifier.
     
     */
    @Override
    public int getId() {
        return 1818654770;
    }

    private static int headerLength() {
        return 16;
    }

    /**
      Size of object in bytes.
     
     */
    @Override
    public int getLength() {
        int length = 4 + 4 + TiffStrings.sizeOfUtf16String("\0") + classId.getSize() + 4;
        if (resources != null) {
            Iterator iterator = resources.getIterator();
            while (iterator.hasNext()) {
                KeyedResource item = (KeyedResource) iterator.next();
                if (item != null) {
                    length += item.getDataLength();
                }
            }
        }
        
        return PaddingUtil.alignUp(length);
    }

    /**
      Sets data.
     
     */
    public void setData(byte[] value) {
        data = value;
    }

    public void setExtraValue(long value) {
        extraValue = value;
    }

    public void copyColorTo(Color2 result) {
        result.copyTo(color);
    }

    public void setScale(double value) {
        scale = value;
    }

    public ItemList2 < LayerEffect > getEffects() {
        return effects;
    }

    public void setEffects(ItemList2 < LayerEffect > value) {
        effects = value;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean value) {
        enabledFlag = value;
    }

    public long[] getLongValues() {
        return longValues;
    }

    public byte[] getByteValues() {
        return byteValues;
    }

    /**
      Gets and sets array of indexes.
     
     */
    public int[] getIndexes() {
        return indexes;
    }

    /**
      Gets and sets array of offsets.
     
     */
    public int[] getOffsets() {
        return offsets;
    }

    /**
      Gets and sets array of counts.
     
     */
    public int[] getCounts() {
        return counts;
    }

    /**
      Gets and sets array of widths.
     
     */
    public int[] getWidths() {
        return widths;
    }

    /**
      Gets and sets array of heights.
     
     */
    public int[] getHeights() {
        return heights;
    }

    public int[] getFlags() {
        return flags;
    }

    public PsdLayer getLayer() {
        return layer;
    }

    public byte[] getNoise() {
        return noise;
    }

    /**
      Gets and sets array of tables.
     
     */
    public int[][] getTables() {
        return tables;
    }

    @Override
    public void writeContent(StreamSlice stream, int signatureCode) {
        Iterator iterator = effects.getIterator();
        while (iterator.hasNext()) {
            ((LayerEffect) iterator.next()).writeToDescriptor();
        }
        
        writeDefault(stream);
        long lengthOffset = stream.getPosition();
        stream.write(ByteConverter.intToBytes(0));
        stream.write(ByteConverter.intToBytes(headerLength()));
        TiffStrings.writePascalUtf16(stream, "\0");
        classId.writeTo(stream);
        stream.write(ByteConverter.intToBytes(resources.size()));
        Iterator resourceIterator = resources.getIterator();
        while (resourceIterator.hasNext()) {
            ((KeyedResource) resourceIterator.next()).write(stream);
        }
        
        PaddingUtil.padTo(stream, lengthOffset);
    }

    private static DescriptorObject createColorStop(int location, int midPoint) {
        return new DescriptorObject(new ClassIdentifier("VlLs"), new ClassIdentifier("Clrt"), "\0", new KeyedResource[] {
                PsdColorDescriptors.createRgbDescriptor((byte)0, (byte)0, (byte)0),
                new EnumItem(new ClassIdentifier("Type"), new ClassIdentifier("Clry"), new ClassIdentifier("UsrS")),
                IntegerValue.create(new ClassIdentifier("Lctn"), location),
                IntegerValue.create(new ClassIdentifier("Mdpn"), midPoint)
        });
    }

    private static DescriptorObject createOpacityStop(int location, int midPoint) {
        return new DescriptorObject(new ClassIdentifier("VlLs"), new ClassIdentifier("TrnS"), "\0", new KeyedResource[] {
                DoubleValue.create(new ClassIdentifier("Opct"), 592474723, 100),
                IntegerValue.create(new ClassIdentifier("Lctn"), location),
                IntegerValue.create(new ClassIdentifier("Mdpn"), midPoint)
        });
    }

    private static KeyedResource createGradient() {
        return new DescriptorObject(new ClassIdentifier("Grad"), new ClassIdentifier("Grdn"), "Gradient" + "\u0000", new KeyedResource[] {
                StringItem.create(new ClassIdentifier("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow" + "\u0000"),
                new EnumItem(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier("CstS")),
                DoubleItem.create(new ClassIdentifier("Intr"), 4096),
                ListItem.create(new ClassIdentifier("Clrs"), new KeyedResource[] { createColorStop(0, 50), createColorStop(2048, 50), createColorStop(4096, 50) }),
                ListItem.create(new ClassIdentifier("Trns"), new KeyedResource[] { createOpacityStop(0, 50), createOpacityStop(4096, 50) })
        });
    }

    private static KeyedResource createGradientFill() {
        ItemList2 < KeyedResource > map = createCommonItems();
        map.addItem(createGradient());
        map.add(DoubleValue.create(new ClassIdentifier("Angl"), 591490663, 41));
        map.add(new EnumItem(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), new ClassIdentifier("Lnr ")));
        map.add(BooleanItem.create(new ClassIdentifier("Rvrs"), false));
        map.add(BooleanItem.create(new ClassIdentifier("Dthr"), false));
        map.add(BooleanItem.create(new ClassIdentifier("Algn"), true));
        map.add(DoubleValue.create(new ClassIdentifier("Scl "), 592474723, 100));
        map.add(new DescriptorObject(new ClassIdentifier("Ofst"), new ClassIdentifier("Pnt "), "\0", new KeyedResource[] { DoubleValue.create(new ClassIdentifier("Hrzn"), 592474723, 129), DoubleValue.create(new ClassIdentifier("Vrtc"), 592474723, 156) }));
        return new DescriptorObject(new ClassIdentifier("VlLs"), new ClassIdentifier("GrFl"), "\0", map.toArray(new KeyedResource[0]));
    }

    static ItemList2 < KeyedResource > createCommonItems() {
        ItemList2 < KeyedResource > map = new ItemList2 < KeyedResource >();
        map.addItem(BooleanItem.create(new ClassIdentifier("enab"), false));
        map.addItem(BooleanItem.create(new ClassIdentifier("present"), false));
        map.addItem(BooleanItem.create(new ClassIdentifier("showInDialog"), true));
        map.addItem(new EnumItem(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        map.addItem(DoubleValue.create(new ClassIdentifier("Opct"), 592474723, 100));
        return map;
    }

    static DescriptorObject createShadow(String type) {
        ItemList2 < KeyedResource > map = new ItemList2 < KeyedResource >();
        map.addItem(BooleanItem.create(new ClassIdentifier("enab"), false));
        map.addItem(BooleanItem.create(new ClassIdentifier("present"), false));
        map.addItem(BooleanItem.create(new ClassIdentifier("showInDialog"), true));
        map.addItem(new EnumItem(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        map.addItem(PsdColorDescriptors.createRgbDescriptor((byte)0, (byte)0, (byte)0));
        map.addItem(DoubleValue.create(new ClassIdentifier("Opct"), 592474723, 100));
        map.addItem(BooleanItem.create(new ClassIdentifier("uglg"), true));
        map.addItem(DoubleValue.create(new ClassIdentifier("lagl"), 591490663, 90));
        map.addItem(DoubleValue.create(new ClassIdentifier("Dstn"), 592476268, 3));
        map.addItem(DoubleValue.create(new ClassIdentifier("Ckmt"), 592476268, 0));
        map.addItem(DoubleValue.create(new ClassIdentifier("blur"), 592476268, 7));
        map.addItem(DoubleValue.create(new ClassIdentifier("Nose"), 592474723, 0));
        map.addItem(BooleanItem.create(new ClassIdentifier("AntA"), false));
        map.addItem(BlurHelper.createDescriptor("TrnS"));
        switch (DESCRIPTOR_KEYS.indexOf(type)) {
            case 0 : {
                map.addItem(BooleanItem.create(new ClassIdentifier("layerConceals"), true));
            }
            case 1 : {
                break;
            }
            default : {
                throw new InvalidStructureException(StringUtils.concat(new String[] { "Unknown shadow-like descriptor ", type }));
            }
        }
        return new DescriptorObject(new ClassIdentifier(type), new ClassIdentifier(type), "\0", map.toArray(new KeyedResource[0]));
    }

    static DescriptorObject createGlow(String type) {
        ItemList2 < KeyedResource > map = new ItemList2 < KeyedResource >();
        map.addItem(BooleanItem.create(new ClassIdentifier("enab"), false));
        map.addItem(BooleanItem.create(new ClassIdentifier("present"), false));
        map.addItem(BooleanItem.create(new ClassIdentifier("showInDialog"), true));
        map.addItem(new EnumItem(new ClassIdentifier("Md  "), new ClassIdentifier("BlnM"), new ClassIdentifier("Nrml")));
        map.addItem(PsdColorDescriptors.createRgbDescriptor((byte)0, (byte)0, (byte)0));
        map.addItem(DoubleValue.create(new ClassIdentifier("Opct"), 592474723, 100));
        map.addItem(new EnumItem(new ClassIdentifier("GlwT"), new ClassIdentifier("BETE"), new ClassIdentifier("SfBL")));
        map.addItem(DoubleValue.create(new ClassIdentifier("Ckmt"), 592476268, 0));
        map.addItem(DoubleValue.create(new ClassIdentifier("blur"), 592476268, 7));
        map.addItem(DoubleValue.create(new ClassIdentifier("Nose"), 592474723, 0));
        map.addItem(DoubleValue.create(new ClassIdentifier("ShdN"), 592474723, 0));
        map.addItem(BooleanItem.create(new ClassIdentifier("AntA"), false));
        map.addItem(BlurHelper.createDescriptor("TrnS"));
        map.addItem(DoubleValue.create(new ClassIdentifier("Inpr"), 592474723, 50));
        switch (DESCRIPTOR_KEYS.indexOf(type)) {
            case 2 : {
                map.addItem(new EnumItem(new ClassIdentifier("glwS"), new ClassIdentifier("IGSr"), new ClassIdentifier("SrcE")));
            }
            case 3 : {
                break;
            }
            default : {
                throw new InvalidStructureException(StringUtils.concat(new String[] { "Unknown glow-like descriptor ", type }));
            }
        }
        return new DescriptorObject(new ClassIdentifier(type), new ClassIdentifier(type), "\0", map.toArray(new KeyedResource[0]));
    }

    static ListItem createDropShadowMulti() {
        ListItem item = new ListItem(new ClassIdentifier("dropShadowMulti"));
        item.setItems(new KeyedResource[] { createShadow("DrSh") });
        return item;
    }

    static KeyedResource createOuterGlow() {
        return createGlow("OrGl");
    }

    static ListItem createInnerShadowMulti() {
        ListItem item = new ListItem(new ClassIdentifier("innerShadowMulti"));
        item.setItems(new KeyedResource[] { createShadow("IrSh") });
        return item;
    }

    static ListItem createGradientFillMulti() {
        ListItem item = new ListItem(new ClassIdentifier("gradientFillMulti"));
        item.setItems(new KeyedResource[] { createGradientFill() });
        return item;
    }

    public static RenderState createDefault() {
        RenderState state = new RenderState();
        DoubleValue scaleItem = DoubleValue.create(new ClassIdentifier("Scl "), 592474723, 100);
        BooleanItem masterSwitch = BooleanItem.create(new ClassIdentifier("masterFXSwitch"), true);
        ItemList2 < KeyedResource > map = new ItemList2 < KeyedResource >();
        map.addItem(scaleItem);
        map.addItem(masterSwitch);
        map.addItem(createDropShadowMulti());
        map.addItem(createInnerShadowMulti());
        map.addItem(createOuterGlow());
        map.addItem(createGradientFillMulti());
        map.addItem(createFrameFxMulti());
        map.addItem(createInnerGlow());
        map.addItem(createBevelEmboss());
        map.addItem(createContourEffect());
        state.resources = map;
        return state;
    }

    private static KeyedResource createContourEffect() {
        ItemList2 < KeyedResource > map = createCommonItems();
        map.addRange(SystemArray.fromArray(new KeyedResource[] {
                PsdColorDescriptors.createRgbDescriptor((byte)0, (byte)0, (byte)0),
                BooleanItem.create(new ClassIdentifier("AntA"), true),
                BooleanItem.create(new ClassIdentifier("Invr"), true),
                DoubleValue.create(new ClassIdentifier("lagl"), 591490663, 90),
                DoubleValue.create(new ClassIdentifier("Dstn"), 592476268, 50),
                DoubleValue.create(new ClassIdentifier("blur"), 592476268, 80),
                BlurHelper.createDescriptor("MpgS")
        }));
        return new DescriptorObject(new ClassIdentifier("ChFX"), new ClassIdentifier("ChFX"), "\0", new KeyedResource[] { BooleanItem.create(new ClassIdentifier("enab"), false), BooleanItem.create(new ClassIdentifier("present"), false), BooleanItem.create(new ClassIdentifier("showInDialog"), true) });
    }

    private static DescriptorObject createBevelEmboss() {
        return new DescriptorObject(new ClassIdentifier("ebbl"), new ClassIdentifier("ebbl"), "\0", new KeyedResource[] { BooleanItem.create(new ClassIdentifier("enab"), false), BooleanItem.create(new ClassIdentifier("present"), false), BooleanItem.create(new ClassIdentifier("showInDialog"), true), new EnumItem(new ClassIdentifier("hglM"), new ClassIdentifier("BlnM"), new ClassIdentifier("Scrn")), new DescriptorObject(new ClassIdentifier("hglC"), new ClassIdentifier("RGBC"), "\0", new KeyedResource[] {
                DoubleItem.create(new ClassIdentifier("Rd  "), 255),
                DoubleItem.create(new ClassIdentifier("Grn "), 255),
                DoubleItem.create(new ClassIdentifier("Bl  "), 255)
        }), DoubleValue.create(new ClassIdentifier("hglO"), 592474723, 50), new EnumItem(new ClassIdentifier("sdwM"), new ClassIdentifier("BlnM"), new ClassIdentifier("Mltp")), new DescriptorObject(new ClassIdentifier("sdwC"), new ClassIdentifier("RGBC"), "\0", new KeyedResource[] {
                DoubleItem.create(new ClassIdentifier("Rd  "), 0),
                DoubleItem.create(new ClassIdentifier("Grn "), 0),
                DoubleItem.create(new ClassIdentifier("Bl  "), 0)
        }), DoubleValue.create(new ClassIdentifier("sdwO"), 592474723, 50), new EnumItem(new ClassIdentifier("bvlT"), new ClassIdentifier("bvlT"), new ClassIdentifier("SfBL")), new EnumItem(new ClassIdentifier("bvlS"), new ClassIdentifier("BESl"), new ClassIdentifier("InrB")), BooleanItem.create(new ClassIdentifier("uglg"), true), DoubleValue.create(new ClassIdentifier("lagl"), 591490663, 90), DoubleValue.create(new ClassIdentifier("Lald"), 591490663, 30), DoubleValue.create(new ClassIdentifier("srgR"), 592474723, 100), DoubleValue.create(new ClassIdentifier("blur"), 592476268, 7), new EnumItem(new ClassIdentifier("bvlD"), new ClassIdentifier("BESs"), new ClassIdentifier("In  ")), BlurHelper.createDescriptor("TrnS"), BooleanItem.create(new ClassIdentifier("antialiasGloss"), false), DoubleValue.create(new ClassIdentifier("Sftn"), 592476268, 0), BooleanItem.create(new ClassIdentifier("useShape"), false), BooleanItem.create(new ClassIdentifier("useTexture"), false) });
    }

    private static KeyedResource createInnerGlow() {
        return createGlow("IrGl");
    }

    private static ListItem createFrameFxMulti() {
        ItemList2 < KeyedResource > map = createCommonItems();
        ItemList2 < KeyedResource > map1 = new ItemList2 < KeyedResource >();
        map1.addItem(new EnumItem(new ClassIdentifier("Styl"), new ClassIdentifier("FStl"), new ClassIdentifier("InsF")));
        map1.addItem(new EnumItem(new ClassIdentifier("PntT"), new ClassIdentifier("FrFl"), new ClassIdentifier("SClr")));
        map1.addItem(DoubleValue.create(new ClassIdentifier("Sz  "), 592476268, 1));
        map1.addItem(PsdColorDescriptors.createRgbDescriptor((byte)0, (byte)0, (byte)0));
        map1.addItem(BooleanItem.create(new ClassIdentifier("overprint"), false));
        map.addRange(map1);
        DescriptorObject frameFx = new DescriptorObject(new ClassIdentifier("VlLs"), new ClassIdentifier("FrFX"), "\0", map.toArray(new KeyedResource[0]));
        ListItem item = new ListItem(new ClassIdentifier("frameFXMulti"));
        item.setItems(new KeyedResource[] { frameFx });
        return item;
    }

    public void refreshEffects() {
        Iterator iterator = effects.getIterator();
        while (iterator.hasNext()) {
            ((LayerEffect) iterator.next()).writeToDescriptor();
        }
    }

    public void setLayer(PsdLayer layer) {
        this.layer = layer;
        PsdImage image = (PsdImage)layer.getContainer();
        int count = image.getHeight() * image.getWidth();
        if (noise == null) {
            noise = new byte[count];
            for (int i = 0; i < count; i++) {
                noise[i] = (byte)ArrayUtils.getSharedRandom().nextValue();
            }
        }
        
        if (colors == null) {
            colors = new int[image.getHeight() * image.getWidth()];
            for (int i = 0; i < count; i++) {
                colors[i] = 16777215;
            }
        }
    }

    public void addResource(KeyedResource resource) {
        resources.addItem(resource);
    }

    public void removeResourceByName(String resourceName) {
        for (int i = 0, n = resources.size(); i < n; i++) {
            if (StringUtils.areEqual(resources.get_Item(i).getKeyName().getName(), resourceName)) {
                resources.removeAt(i);
                break;
            }
        }
    }

    public KeyedResource findResourceByName(String resourceName) {
        for (int i = 0, n = resources.size(); i < n; i++) {
            KeyedResource item = resources.get_Item(i);
            if (StringUtils.areEqual(item.getKeyName().getName(), resourceName)) {
                return item;
            }
        }
        
        return null;
    }

    public LayerEffect findEffectById(int effectId) {
        for (int i = 0, n = effects.size(); i < n; i++) {
            LayerEffect effect = effects.get_Item(i);
            if (effect.getTypeId() == effectId) {
                return effect;
            }
        }
        
        return null;
    }
}
