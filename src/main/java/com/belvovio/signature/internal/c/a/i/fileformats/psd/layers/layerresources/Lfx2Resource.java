package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.BooleanStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.DescriptorStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.DoubleStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.EnumeratedDescriptorStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.IntegerStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.ListStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.StringStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.UnitStructure;
import com.belvovio.signature.internal.c.a.i.internal.O.H;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.cW.z;
import com.belvovio.signature.internal.c.a.i.internal.dh.b;
import com.belvovio.signature.internal.c.a.i.internal.di.p;
import com.belvovio.signature.internal.c.a.i.internal.di.s;
import com.belvovio.signature.internal.c.a.i.internal.he.aV;
import com.belvovio.signature.internal.c.a.i.internal.he.g;
import com.belvovio.signature.internal.c.a.i.internal.mj.h;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class Lfx2Resource extends LayerResource
{
    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getKey() {
        return 1818654770;
    }

    private static int getHeaderLength() {
        return 16;
    }

    @Override
    public int getLength() {
        int nLength = 4 + 4 + z.Z(this.descriptorName) + this.classId.getLength() + 4;
        if (this.structures != null) {
            Iterator<OSTypeStructure> iterator = this.structures.cEs();
            while (iterator.hasNext()) {
                OSTypeStructure structure = iterator.next();
                if (structure != null)
                    nLength += structure.getLength();
            }
        }
        return b.am(nLength);
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public void setSourceSize(long value)
    {
        this.sourceSize = value;
    }

    public void copyColorTo(Color dest)
    {
        dest.a(fillColor);
    }

    public void setOpacity(double opacityPercents)
    {
        this.opacity = opacityPercents;
    }

    public List<p> getEffects()
    {
        return this.effects;
    }

    public boolean getVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean value)
    {
        this.visible = value;
    }

    public long[] getLongValues() {
        return this.longValues;
    }

    public byte[] getByteValues() {
        return this.byteValues;
    }

    public int[] getLengths() {
        return this.lengths;
    }

    public int[] getOffsets() {
        return this.offsets;
    }

    public int[] getCounts() {
        return this.counts;
    }

    public int[] getIndices() {
        return this.indices;
    }

    public int[] getSizes() {
        return this.sizes;
    }

    public int[] getFlags() {
        return this.flags;
    }

    public Layer getLayer() {
        return this.layer;
    }

    public byte[] getPixelData() {
        return this.pixelData;
    }

    public int[][] getTables() {
        return this.tables;
    }

    @Override
    public void save(StreamContainer container, int length)
    {
        Iterator<p> it = this.effects.cEs();  
        while (it.hasNext()) {
        	p fx = it.next();
            fx.jT();
        }        
        writeSignedHeader(container);
        long startPos = container.getPosition();
        container.write(x.aK(0));
        container.write(x.aK(getHeaderLength()));
        z.c(container, this.descriptorName);
        this.classId.write(container);
        container.write(x.aK(this.structures.size()));
        Iterator<OSTypeStructure> it1 = this.structures.cEs();  
        while (it1.hasNext()) {
        	OSTypeStructure structure = it1.next();       	
            structure.write(container);
        }       
        b.c(container, startPos);
    }

    private static DescriptorStructure createColorStop(int location, int medianPoint)
    {
        return new DescriptorStructure(new ClassID("VlLs"), new ClassID("Clrt"), "\u0000",
            new OSTypeStructure[] { com.belvovio.signature.internal.c.a.i.internal.df.b.e((byte)0, (byte)0, (byte)0), new EnumeratedDescriptorStructure(new ClassID("Type"), new ClassID("Clry"), new ClassID("UsrS")), IntegerStructure.create(new ClassID("Lctn"),  location), IntegerStructure.create(new ClassID("Mdpn"),  medianPoint) });
    }

    private static DescriptorStructure createTransparencyStop(int location, int medianPoint)
    {
        return new DescriptorStructure(new ClassID("VlLs"), new ClassID("TrnS"), "\u0000",
            new OSTypeStructure[] { UnitStructure.create(new ClassID("Opct"),  592474723, 100.0D), IntegerStructure.create(new ClassID("Lctn"),  location), IntegerStructure.create(new ClassID("Mdpn"),  medianPoint) });
    }

    private static OSTypeStructure createGradient()
    {
        return new DescriptorStructure(new ClassID("Grad"), new ClassID("Grdn"), "Gradient\u0000", new OSTypeStructure[] { StringStructure.create(new ClassID("Nm  "), "$$$/DefaultGradient/BlueRedYellow=Blue, Red, Yellow\u0000"), new EnumeratedDescriptorStructure(new ClassID("GrdF"), new ClassID("GrdF"), new ClassID("CstS")), DoubleStructure.create(new ClassID("Intr"), 4096.0D), ListStructure.create(new ClassID("Clrs"), new OSTypeStructure[] { createColorStop(0, 50), createColorStop(2048, 50), createColorStop(4096, 50) }), ListStructure.create(new ClassID("Trns"), new OSTypeStructure[] { createTransparencyStop(0, 50), createTransparencyStop(4096, 50) }) });
    }

    private static OSTypeStructure createGradientFill()
    {
        List<OSTypeStructure> list = createCommonProperties();
        list.addItem(createGradient());

        list.add(UnitStructure.create(new ClassID("Angl"),  591490663, 41.0D));
        list.add(new EnumeratedDescriptorStructure(new ClassID("Type"), new ClassID("GrdT"), new ClassID("Lnr ")));
        list.add(BooleanStructure.create(new ClassID("Rvrs"),  false));
        list.add(BooleanStructure.create(new ClassID("Dthr"),  false));
        list.add(BooleanStructure.create(new ClassID("Algn"),  true));
        list.add(UnitStructure.create(new ClassID("Scl "),  592474723, 100.0D));
        list.add(new DescriptorStructure(new ClassID("Ofst"), new ClassID("Pnt "), "\u0000", new OSTypeStructure[] { UnitStructure.create(new ClassID("Hrzn"),  592474723, 129.0D), UnitStructure.create(new ClassID("Vrtc"),  592474723, 156.0D) }));

        return new DescriptorStructure(new ClassID("VlLs"), new ClassID("GrFl"), "\u0000", list.toArray(new OSTypeStructure[0]));
    }

    static List<OSTypeStructure> createCommonProperties()
    {
        final List<OSTypeStructure> list = new List<OSTypeStructure>();
        list.addItem(BooleanStructure.create(new ClassID("enab"),  false));
        list.addItem(BooleanStructure.create(new ClassID("present"),  false));
        list.addItem(BooleanStructure.create(new ClassID("showInDialog"),  true));
        list.addItem(new EnumeratedDescriptorStructure(new ClassID("Md  "), new ClassID("BlnM"), new ClassID("Nrml")));
        list.addItem(UnitStructure.create(new ClassID("Opct"),  592474723, 100.0D));
        return list;
    }

    static DescriptorStructure createDropShadow(String keyId)
    {
        List<OSTypeStructure> list = new List<OSTypeStructure>();
        list.addItem(BooleanStructure.create(new ClassID("enab"),  false));
        list.addItem(BooleanStructure.create(new ClassID("present"),  false));
        list.addItem(BooleanStructure.create(new ClassID("showInDialog"),  true));
        list.addItem(new EnumeratedDescriptorStructure(new ClassID("Md  "), new ClassID("BlnM"), new ClassID("Nrml")));
        list.addItem(com.belvovio.signature.internal.c.a.i.internal.df.b.e((byte)0, (byte)0, (byte)0));
        list.addItem(UnitStructure.create(new ClassID("Opct"),  592474723, 100.0D));
        list.addItem(BooleanStructure.create(new ClassID("uglg"),  true));
        list.addItem(UnitStructure.create(new ClassID("lagl"),  591490663, 90.0D));
        list.addItem(UnitStructure.create(new ClassID("Dstn"),  592476268, 3.0D));
        list.addItem(UnitStructure.create(new ClassID("Ckmt"),  592476268, 0.0D));
        list.addItem(UnitStructure.create(new ClassID("blur"),  592476268, 7.0D));
        list.addItem(UnitStructure.create(new ClassID("Nose"),  592474723, 0.0D));
        list.addItem(BooleanStructure.create(new ClassID("AntA"),  false));
        list.addItem(s.ms("TrnS"));
        switch (effectKeys.N(keyId))
        {
            case 0:
                list.addItem(BooleanStructure.create(new ClassID("layerConceals"),  true));
                break;
            case 1:
                break;
            default:
                throw new PsdImageException(aV.d(new String[] { "Unknown shadow-like descriptor ", keyId }));
        }
        return new DescriptorStructure(new ClassID(keyId), new ClassID(keyId), "\u0000", list.toArray(new OSTypeStructure[0]));
    }

    static DescriptorStructure createGlow(String keyId)
    {
        List<OSTypeStructure> list = new List<OSTypeStructure>();
        list.addItem(BooleanStructure.create(new ClassID("enab"),  false));
        list.addItem(BooleanStructure.create(new ClassID("present"),  false));
        list.addItem(BooleanStructure.create(new ClassID("showInDialog"),  true));
        list.addItem(new EnumeratedDescriptorStructure(new ClassID("Md  "), new ClassID("BlnM"), new ClassID("Nrml")));
        list.addItem(com.belvovio.signature.internal.c.a.i.internal.df.b.e((byte)0, (byte)0, (byte)0));
        list.addItem(UnitStructure.create(new ClassID("Opct"),  592474723, 100.0D));
        list.addItem(new EnumeratedDescriptorStructure(new ClassID("GlwT"), new ClassID("BETE"), new ClassID("SfBL")));
        list.addItem(UnitStructure.create(new ClassID("Ckmt"),  592476268, 0.0D));
        list.addItem(UnitStructure.create(new ClassID("blur"),  592476268, 7.0D));
        list.addItem(UnitStructure.create(new ClassID("Nose"),  592474723, 0.0D));
        list.addItem(UnitStructure.create(new ClassID("ShdN"),  592474723, 0.0D));
        list.addItem(BooleanStructure.create(new ClassID("AntA"),  false));
        list.addItem(s.ms("TrnS"));
        list.addItem(UnitStructure.create(new ClassID("Inpr"),  592474723, 50.0D));
        switch (effectKeys.N(keyId))
        {
            case 2:
                list.addItem(new EnumeratedDescriptorStructure(new ClassID("glwS"), new ClassID("IGSr"), new ClassID("SrcE")));
                break;
            case 3:
                break;
            default:
                throw new PsdImageException(aV.d(new String[] { "Unknown glow-like descriptor ", keyId }));
        }
        return new DescriptorStructure(new ClassID(keyId), new ClassID(keyId), "\u0000", list.toArray(new OSTypeStructure[0]));
    }

    static ListStructure createDropShadowMulti()
    {
        final ListStructure ds = new ListStructure(new ClassID("dropShadowMulti"));
        ds.setItems(new OSTypeStructure[] { createDropShadow("DrSh") });
        return ds;
    }

    static OSTypeStructure createOuterGlow()
    {
        return createGlow("OrGl");
    }

    static ListStructure createInnerShadowMulti()
    {
        final ListStructure ds = new ListStructure(new ClassID("innerShadowMulti"));
        ds.setItems(new OSTypeStructure[] { createDropShadow("IrSh") });
        return ds;
    }

    static ListStructure createGradientFillMulti()
    {
        final ListStructure ds = new ListStructure(new ClassID("gradientFillMulti"));
        ds.setItems(new OSTypeStructure[] { createGradientFill() });
        return ds;
    }

    public static Lfx2Resource create()
    {
    	final Lfx2Resource lfx = new Lfx2Resource();

        UnitStructure scale = UnitStructure.create(new ClassID("Scl "),  592474723, 100.0D);
        BooleanStructure masterFXSwitch = BooleanStructure.create(new ClassID("masterFXSwitch"),  true);

        List<OSTypeStructure> list = new List<OSTypeStructure>();

        list.addItem(scale);
        list.addItem(masterFXSwitch);
        list.addItem(createDropShadowMulti());
        list.addItem(createInnerShadowMulti());
        list.addItem(createOuterGlow());
        list.addItem(createGradientFillMulti());
        list.addItem(createFrameFxMulti());
        list.addItem(createInnerGlow());
        list.addItem(createBevelEmboss());
        list.addItem(createChromeEffect());
        lfx.structures = list;
        return lfx;
    }

    private static OSTypeStructure createChromeEffect()
    {
        createCommonProperties().e(g.n(new OSTypeStructure[] { com.belvovio.signature.internal.c.a.i.internal.df.b.e((byte)0, (byte)0, (byte)0), BooleanStructure.create(new ClassID("AntA"),  true), BooleanStructure.create(new ClassID("Invr"),  true), UnitStructure.create(new ClassID("lagl"),  591490663, 90.0D), UnitStructure.create(new ClassID("Dstn"),  592476268, 50.0D), UnitStructure.create(new ClassID("blur"),  592476268, 80.0D), s.ms("MpgS") }));

        return new DescriptorStructure(new ClassID("ChFX"), new ClassID("ChFX"), "\u0000",
            new OSTypeStructure[] { BooleanStructure.create(new ClassID("enab"),  false), BooleanStructure.create(new ClassID("present"),  false), BooleanStructure.create(new ClassID("showInDialog"),  true) });
    }

    private static DescriptorStructure createBevelEmboss()
    {
        return new DescriptorStructure(new ClassID("ebbl"), new ClassID("ebbl"), "\u0000",
            new OSTypeStructure[] { BooleanStructure.create(new ClassID("enab"),  false), BooleanStructure.create(new ClassID("present"),  false), BooleanStructure.create(new ClassID("showInDialog"),  true), new EnumeratedDescriptorStructure(new ClassID("hglM"), new ClassID("BlnM"), new ClassID("Scrn")), new DescriptorStructure(new ClassID("hglC"), new ClassID("RGBC"), "\u0000", new OSTypeStructure[] { DoubleStructure.create(new ClassID("Rd  "), 255.0D), DoubleStructure.create(new ClassID("Grn "), 255.0D), DoubleStructure.create(new ClassID("Bl  "), 255.0D) }), UnitStructure.create(new ClassID("hglO"),  592474723, 50.0D), new EnumeratedDescriptorStructure(new ClassID("sdwM"), new ClassID("BlnM"), new ClassID("Mltp")), new DescriptorStructure(new ClassID("sdwC"), new ClassID("RGBC"), "\u0000", new OSTypeStructure[] { DoubleStructure.create(new ClassID("Rd  "), 0.0D), DoubleStructure.create(new ClassID("Grn "), 0.0D), DoubleStructure.create(new ClassID("Bl  "), 0.0D) }), UnitStructure.create(new ClassID("sdwO"),  592474723, 50.0D), new EnumeratedDescriptorStructure(new ClassID("bvlT"), new ClassID("bvlT"), new ClassID("SfBL")), new EnumeratedDescriptorStructure(new ClassID("bvlS"), new ClassID("BESl"), new ClassID("InrB")), BooleanStructure.create(new ClassID("uglg"),  true), UnitStructure.create(new ClassID("lagl"),  591490663, 90.0D), UnitStructure.create(new ClassID("Lald"),  591490663, 30.0D), UnitStructure.create(new ClassID("srgR"),  592474723, 100.0D), UnitStructure.create(new ClassID("blur"),  592476268, 7.0D), new EnumeratedDescriptorStructure(new ClassID("bvlD"), new ClassID("BESs"), new ClassID("In  ")), s.ms("TrnS"), BooleanStructure.create(new ClassID("antialiasGloss"),  false), UnitStructure.create(new ClassID("Sftn"),  592476268, 0.0D), BooleanStructure.create(new ClassID("useShape"),  false), BooleanStructure.create(new ClassID("useTexture"),  false) });
    }

    private static OSTypeStructure createInnerGlow()
    {
        return createGlow("IrGl");
    }

    private static ListStructure createFrameFxMulti()
    {
        List<OSTypeStructure> list = createCommonProperties();
        List<OSTypeStructure> contents = new List<OSTypeStructure>();

        contents.addItem(new EnumeratedDescriptorStructure(new ClassID("Styl"), new ClassID("FStl"), new ClassID("InsF")));
        contents.addItem(new EnumeratedDescriptorStructure(new ClassID("PntT"), new ClassID("FrFl"), new ClassID("SClr")));
        contents.addItem(UnitStructure.create(new ClassID("Sz  "),  592476268, 1.0D));
        contents.addItem(com.belvovio.signature.internal.c.a.i.internal.df.b.e((byte)0, (byte)0, (byte)0));
        contents.addItem(BooleanStructure.create(new ClassID("overprint"),  false));

        list.e(contents);

        DescriptorStructure ds = new DescriptorStructure(new ClassID("VlLs"), new ClassID("FrFX"), "\u0000", list.toArray(new OSTypeStructure[0]));

        ListStructure mult = new ListStructure(new ClassID("frameFXMulti"));
        mult.setItems(new OSTypeStructure[] { ds });
        return mult;
    }

    public final void resetEffects()
    {
    	Iterator<p> it = this.effects.cEs();  
        while (it.hasNext()) {
        	p fx = it.next();
            fx.jT();
        }        
    }

    public void attachLayer(Layer layer)
    {
        this.layer = layer;
        PsdImage psdImage = (PsdImage) (layer.bpJ());
        final int pxlsCount = psdImage.getWidth() * psdImage.getHeight();
        if (this.pixelData == null)
        {
            this.pixelData = new byte[pxlsCount];
            for (int i = 0; i < pxlsCount; i++)
                this.pixelData[i] = (byte) H.bNU().cs();
        }
        if (this.pixels == null)
        {
            this.pixels = new int[psdImage.getWidth() * psdImage.getHeight()];
            for (int i = 0; i < pxlsCount; i++)
                this.pixels[i] = 16777215;
        }
    }

    public final void addStructure(OSTypeStructure structure)
    {
        this.structures.addItem(structure);
    }

    public final OSTypeStructure findStructure(String key)
    {
        final int structsCount = this.structures.size();
        for (int structIndex = 0; structIndex < structsCount; structIndex++)
        {
            OSTypeStructure structure = this.structures.ql(structIndex);
            if (aV.i(structure.getClassId().getClassName(), key))
                return structure;
        }
        return null;
    }

    public p findEffectById(int descriptorId)
    {
        final int effectsCount = this.effects.size();
        for (int effectIndex = 0; effectIndex < effectsCount; effectIndex++)
        {
            p effect = this.effects.ql(effectIndex);
            if (effect.eO() == descriptorId)
                return effect;
        }
        return null;
    }

    private String descriptorName = "\u0000";
    private ClassID classId = new ClassID("null");
    private byte[] data;
    private long sourceSize;
    private Color fillColor = new Color();
    private double opacity;
    private List<p> effects = new List<p>();

    private boolean[] enabledFlags = new boolean[10];
    private boolean[] presentFlags = new boolean[10];
    private long[] longValues = new long[10];
    private byte[] byteValues = new byte[10];
    private int[] lengths = new int[10];
    private int[] offsets = new int[10];
    private int[] counts = new int[10];
    private int[] indices = new int[10];
    private int[] sizes = new int[10];
    private int[] flags = new int[10];
    private int[][] tables = new int[10][];

    private byte[] pixelData;
    private Layer layer;
    private int[] pixels;
    private List<OSTypeStructure> structures = new List<OSTypeStructure>();
    private boolean visible;

    private static final h effectKeys = new h("DrSh", "IrSh", "IrGl", "OrGl");
}
