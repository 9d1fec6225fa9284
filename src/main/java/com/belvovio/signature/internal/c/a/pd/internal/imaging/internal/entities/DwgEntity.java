package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;

/**
 * Entity object that holds its typed values.
 */
public class DwgEntity extends DwgObject
{
    /**
     * Every field holds one value object, and nearly every one is created in the constructor with
     * a fixed numeric code. Several codes are reused across fields, so a field's identity rests on
     * which field holds the value, not on the code passed in. The six list fields are the
     * exception and are built with no code.
     */
    private CadStringValue syncRoot;
    private CadStringValue syncLock;
    private CadHandleValue hasRawMask;
    private DoubleProperty compositeCache;
    private CadTypedValue renderContext;
    private CadHandleValue header;
    private DoubleProperty RenderContext2;
    private CadTypedValue imageResources;
    private DoubleProperty layerAndMaskInfo;
    private CadHandleValue imageData;
    private CadStringValue compression;
    private CadHandleValue compactPalette;
    private CadHandleValue activeLayer;
    private CadHandleValue primaryChannelData;
    /**
     * Elements of this list are DoubleProperty objects, and the list is empty until something adds
     * to it or setSecondaryChannelData replaces it. The same holds for the other five list fields.
     */
    private ObjectList<DoubleProperty> secondaryChannelData;
    private DoubleProperty tertiaryChannelData;
    private CadHandleValue softwareName;
    private DoubleProperty field20;
    private CadTypedValue field21;
    private DoubleProperty field22;
    private CadHandleValue field23;
    private CadStringValue field24;
    private CadHandleValue field25;
    private CadHandleValue field26;
    private CadHandleValue field27;
    private ObjectList<DoubleProperty> field28;
    private DoubleProperty field29;
    private CadHandleValue field30;
    private CadStringValue field31;
    private CadHandleValue field32;
    private CadHandleValue field33;
    private CadHandleValue field34;
    private ObjectList<DoubleProperty> field35;
    private DoubleProperty field36;
    private DoubleProperty field37;
    private CadHandleValue field38;
    private CadStringValue field39;
    private CadHandleValue field40;
    private CadHandleValue field41;
    private CadHandleValue field42;
    private ObjectList<DoubleProperty> field43;
    private DoubleProperty field44;
    private CadHandleValue field45;
    private CadStringValue field46;
    private CadHandleValue field47;
    private CadHandleValue field48;
    private CadHandleValue field49;
    private ObjectList<DoubleProperty> field50;
    private DoubleProperty field51;
    private DoubleProperty field52;
    private CadHandleValue field53;
    private CadStringValue field54;
    private CadHandleValue field55;
    private CadHandleValue field56;
    private CadHandleValue field57;
    private ObjectList<DoubleProperty> field58;
    private DoubleProperty field59;
    private DoubleProperty field60;
    private DoubleProperty field61;
    private DoubleProperty field62;
    private BinaryValue field63;
    private DoubleProperty field64;
    private CadHandleValue field65;
    private CadHandleValue field66;
    private DoubleProperty field67;
    private DoubleProperty field68;
    private CadHandleValue field69;
    private CadStringValue field70;
    private CadHandleValue field71;
    private CadHandleValue field72;
    private CadHandleValue field73;
    private DoubleProperty field74;
    private BinaryValue field75;
    private CadHandleValue field76;
    private CadHandleValue field77;
    private CadStringValue field78;
    private BinaryValue field79;
    private CadTypedValue field80;
    private DoubleProperty field81;
    private CadStringValue field82;
    private BinaryValue field83;
    private CadTypedValue field84;
    private CadTypedValue field85;
    private CadStringValue field86;
    private CadHandleValue field87;
    private DoubleProperty field88;
    private CadTypedValue field89;
    private DoubleProperty field90;
    private CadTypedValue field91;
    private CadTypedValue field92;
    private CadHandleValue field93;

    /**
     * Initializes a new instance of the {@link DwgEntity} class.
     */
    public DwgEntity()
    {
        // The object type is set first, and then every field is given a new, non-null default. A
        // freshly built entity therefore never returns null from any getter unless a setter has
        // stored null first.
        this.setObjectType(58);
        // Each field gets its own new instance on every construction. No default object is shared
        // between two fields or between two entities, so changing one entity's value leaves every
        // other entity unchanged.
        this.syncRoot = new CadStringValue(1);
        this.syncLock = new CadStringValue(2);
        this.hasRawMask = new CadHandleValue(70);
        this.compositeCache = new DoubleProperty(40);
        // renderContext's code 90 is used again by field89, and both hold a CadTypedValue.
        this.renderContext = new CadTypedValue(90);
        this.header = new CadHandleValue(71);
        this.RenderContext2 = new DoubleProperty(41);
        this.imageResources = new CadTypedValue(91);
        // The codes set from here through primaryChannelData run 42, 72, 3, 73, 74, 75. That same
        // run is set again, in the same order and with the same value types, on field68 through
        // field73. Within each pair the field, not the code, is what tells the two values apart.
        this.layerAndMaskInfo = new DoubleProperty(42);
        this.imageData = new CadHandleValue(72);
        this.compression = new CadStringValue(3);
        this.compactPalette = new CadHandleValue(73);
        this.activeLayer = new CadHandleValue(74);
        this.primaryChannelData = new CadHandleValue(75);
        // The list fields take no code and start out empty rather than null. This applies to
        // secondaryChannelData, field28, field35, field43, field50 and field58. Code that iterates
        // them on a new entity sees zero elements, not a null reference.
        this.secondaryChannelData = new ObjectList<DoubleProperty>();
        this.tertiaryChannelData = new DoubleProperty(44);
        this.softwareName = new CadHandleValue(76);
        this.field20 = new DoubleProperty(45);
        this.field21 = new CadTypedValue(92);
        this.field22 = new DoubleProperty(46);
        this.field23 = new CadHandleValue(77);
        this.field24 = new CadStringValue(4);
        this.field25 = new CadHandleValue(78);
        this.field26 = new CadHandleValue(79);
        this.field27 = new CadHandleValue(170);
        this.field28 = new ObjectList<DoubleProperty>();
        this.field29 = new DoubleProperty(48);
        this.field30 = new CadHandleValue(171);
        this.field31 = new CadStringValue(6);
        this.field32 = new CadHandleValue(172);
        this.field33 = new CadHandleValue(173);
        this.field34 = new CadHandleValue(174);
        this.field35 = new ObjectList<DoubleProperty>();
        this.field36 = new DoubleProperty(140);
        this.field37 = new DoubleProperty(141);
        this.field38 = new CadHandleValue(175);
        this.field39 = new CadStringValue(7);
        this.field40 = new CadHandleValue(176);
        this.field41 = new CadHandleValue(177);
        this.field42 = new CadHandleValue(178);
        this.field43 = new ObjectList<DoubleProperty>();
        this.field44 = new DoubleProperty(143);
        this.field45 = new CadHandleValue(179);
        this.field46 = new CadStringValue(8);
        // Code 270 is given to three fields: field47, field65 and field87. Code 271 is also given
        // to three: field48, field66 and field80. Looking a value up by its code alone cannot
        // single out one of these fields.
        this.field47 = new CadHandleValue(270);
        this.field48 = new CadHandleValue(271);
        // Code 272 here is given to field76 as well, and 273 on field53 is given to field77 as
        // well.
        this.field49 = new CadHandleValue(272);
        this.field50 = new ObjectList<DoubleProperty>();
        this.field51 = new DoubleProperty(145);
        this.field52 = new DoubleProperty(146);
        this.field53 = new CadHandleValue(273);
        this.field54 = new CadStringValue(9);
        this.field55 = new CadHandleValue(274);
        this.field56 = new CadHandleValue(275);
        this.field57 = new CadHandleValue(276);
        this.field58 = new ObjectList<DoubleProperty>();
        this.field59 = new DoubleProperty(460);
        this.field60 = new DoubleProperty(461);
        this.field61 = new DoubleProperty(462);
        this.field62 = new DoubleProperty(463);
        this.field63 = new BinaryValue(290);
        this.field64 = new DoubleProperty(464);
        // field65 and field66 take the same codes, 270 and 271, as field47 and field48. Each still
        // gets its own new instance.
        this.field65 = new CadHandleValue(270);
        this.field66 = new CadHandleValue(271);
        this.field67 = new DoubleProperty(465);
        // This repeats the run 42, 72, 3, 73, 74, 75 that layerAndMaskInfo through
        // primaryChannelData already use. For example, field69 and imageData both hold a
        // CadHandleValue with code 72.
        this.field68 = new DoubleProperty(42);
        this.field69 = new CadHandleValue(72);
        this.field70 = new CadStringValue(3);
        this.field71 = new CadHandleValue(73);
        this.field72 = new CadHandleValue(74);
        this.field73 = new CadHandleValue(75);
        this.field74 = new DoubleProperty(43);
        this.field75 = new BinaryValue(293);
        this.field76 = new CadHandleValue(272);
        this.field77 = new CadHandleValue(273);
        this.field78 = new CadStringValue(300);
        this.field79 = new BinaryValue(291);
        // field80 shares code 271 with field48 and field66 but holds a CadTypedValue where those
        // two hold a CadHandleValue. The same code therefore appears with two value types on this
        // entity.
        this.field80 = new CadTypedValue(271);
        this.field81 = new DoubleProperty(469);
        this.field82 = new CadStringValue(301);
        this.field83 = new BinaryValue(292);
        this.field84 = new CadTypedValue(62);
        this.field85 = new CadTypedValue(420);
        this.field86 = new CadStringValue(430);
        // This is the third field created with code 270, after field47 and field65.
        this.field87 = new CadHandleValue(270);
        this.field88 = new DoubleProperty(148);
        // field89 takes code 90, the same code and the same value type as renderContext.
        this.field89 = new CadTypedValue(90);
        this.field90 = new DoubleProperty(468);
        this.field91 = new CadTypedValue(93);
        this.field92 = new CadTypedValue(94);
        this.field93 = new CadHandleValue(282);
    }
    
    /**
     * Gets the sync root.
     *
     * @return The sync root.
     */
    public final CadStringValue getSyncRoot()
    {
        // This returns the stored object itself, not a copy. Any change made through the returned
        // object changes this entity's value. This holds for every getter in this class.
        return this.syncRoot;
    }

    /**
     * Sets the sync root.
     *
     * @param value The sync root.
     */
    public final void setSyncRoot(CadStringValue value)
    {
        // The reference is stored exactly as given, with no null check and no copy. After this
        // call the caller and this entity share one object, and a null passed in is what
        // getSyncRoot returns from then on. Every setter in this class behaves the same way.
        this.syncRoot = value;
    }

    /**
     * Gets the sync lock.
     *
     * @return The sync lock.
     */
    public final CadStringValue getSyncLock()
    {
        return this.syncLock;
    }

    /**
     * Sets the sync lock.
     *
     * @param value The sync lock.
     */
    public final void setSyncLock(CadStringValue value)
    {
        this.syncLock = value;
    }

    /**
     * Gets the has raw mask.
     *
     * @return The has raw mask.
     */
    public final CadHandleValue getHasRawMask()
    {
        return this.hasRawMask;
    }

    /**
     * Sets the has raw mask.
     *
     * @param value The has raw mask.
     */
    public final void setHasRawMask(CadHandleValue value)
    {
        this.hasRawMask = value;
    }

    /**
     * Gets the composite cache.
     *
     * @return The composite cache.
     */
    public final DoubleProperty getCompositeCache()
    {
        return this.compositeCache;
    }

    /**
     * Sets the composite cache.
     *
     * @param value The composite cache.
     */
    public final void setCompositeCache(DoubleProperty value)
    {
        this.compositeCache = value;
    }

    /**
     * Gets the render context.
     *
     * @return The render context.
     */
    public final CadTypedValue getRenderContext()
    {
        return this.renderContext;
    }

    /**
     * Sets the render context.
     *
     * @param value The render context.
     */
    public final void setRenderContext(CadTypedValue value)
    {
        this.renderContext = value;
    }

    /**
     * Gets the header.
     *
     * @return The header.
     */
    public final CadHandleValue getHeader()
    {
        return this.header;
    }

    /**
     * Sets the header.
     *
     * @param value The header.
     */
    public final void setHeader(CadHandleValue value)
    {
        this.header = value;
    }

    /**
     * Gets the render context 2.
     *
     * @return The render context 2.
     */
    public final DoubleProperty getRenderContext2()
    {
        // The field behind this getter is named RenderContext2 with a capital R, unlike the other
        // fields. The accessor pair still follows the usual getRenderContext2 and
        // setRenderContext2 naming.
        return this.RenderContext2;
    }

    /**
     * Sets the render context 2.
     *
     * @param value The render context 2.
     */
    public final void setRenderContext2(DoubleProperty value)
    {
        this.RenderContext2 = value;
    }

    /**
     * Gets the image resources.
     *
     * @return The image resources.
     */
    public final CadTypedValue getImageResources()
    {
        return this.imageResources;
    }

    /**
     * Sets the image resources.
     *
     * @param value The image resources.
     */
    public final void setImageResources(CadTypedValue value)
    {
        this.imageResources = value;
    }

    /**
     * Gets the layer and mask information.
     *
     * @return The layer and mask information.
     */
    public final DoubleProperty getLayerAndMaskInfo()
    {
        return this.layerAndMaskInfo;
    }

    /**
     * Sets the layer and mask information.
     *
     * @param value The layer and mask information.
     */
    public final void setLayerAndMaskInfo(DoubleProperty value)
    {
        this.layerAndMaskInfo = value;
    }

    /**
     * Gets the image data.
     *
     * @return The image data.
     */
    public final CadHandleValue getImageData()
    {
        return this.imageData;
    }

    /**
     * Sets the image data.
     *
     * @param value The image data.
     */
    public final void setImageData(CadHandleValue value)
    {
        this.imageData = value;
    }

    /**
     * Gets the compression.
     *
     * @return The compression.
     */
    public final CadStringValue getCompression()
    {
        return this.compression;
    }

    /**
     * Sets the compression.
     *
     * @param value The compression.
     */
    public final void setCompression(CadStringValue value)
    {
        this.compression = value;
    }

    /**
     * Gets the compact palette.
     *
     * @return The compact palette.
     */
    public final CadHandleValue getCompactPalette()
    {
        return this.compactPalette;
    }

    /**
     * Sets the compact palette.
     *
     * @param value The compact palette.
     */
    public final void setCompactPalette(CadHandleValue value)
    {
        this.compactPalette = value;
    }

    /**
     * Gets the active layer.
     *
     * @return The active layer.
     */
    public final CadHandleValue getActiveLayer()
    {
        return this.activeLayer;
    }

    /**
     * Sets the active layer.
     *
     * @param value The active layer.
     */
    public final void setActiveLayer(CadHandleValue value)
    {
        this.activeLayer = value;
    }

    /**
     * Gets the primary channel data.
     *
     * @return The primary channel data.
     */
    public final CadHandleValue getPrimaryChannelData()
    {
        return this.primaryChannelData;
    }

    /**
     * Sets the primary channel data.
     *
     * @param value The primary channel data.
     */
    public final void setPrimaryChannelData(CadHandleValue value)
    {
        this.primaryChannelData = value;
    }

    /**
     * Gets the secondary channel data.
     *
     * @return The secondary channel data.
     */
    public final ObjectList<DoubleProperty> getSecondaryChannelData()
    {
        // This returns the live list held by this entity. Adding, removing or reordering elements
        // through it changes this entity's list directly.
        return this.secondaryChannelData;
    }

    /**
     * Sets the secondary channel data.
     *
     * @param value The secondary channel data.
     */
    public final void setSecondaryChannelData(ObjectList<DoubleProperty> value)
    {
        // This replaces the whole list by reference, and the previously held list is no longer
        // referenced by this entity. A null is accepted and is then what getSecondaryChannelData
        // returns. The other five list setters behave the same way.
        this.secondaryChannelData = value;
    }

    /**
     * Gets the tertiary channel data.
     *
     * @return The tertiary channel data.
     */
    public final DoubleProperty getTertiaryChannelData()
    {
        return this.tertiaryChannelData;
    }

    /**
     * Sets the tertiary channel data.
     *
     * @param value The tertiary channel data.
     */
    public final void setTertiaryChannelData(DoubleProperty value)
    {
        this.tertiaryChannelData = value;
    }

    /**
     * Gets the software name.
     *
     * @return The software name.
     */
    public final CadHandleValue getSoftwareName()
    {
        return this.softwareName;
    }

    /**
     * Sets the software name.
     *
     * @param value The software name.
     */
    public final void setSoftwareName(CadHandleValue value)
    {
        this.softwareName = value;
    }

    /**
     * Gets the field 20.
     *
     * @return The field 20.
     */
    public final DoubleProperty getField20()
    {
        return this.field20;
    }

    /**
     * Sets the field 20.
     *
     * @param value The field 20.
     */
    public final void setField20(DoubleProperty value)
    {
        this.field20 = value;
    }

    /**
     * Gets the field 21.
     *
     * @return The field 21.
     */
    public final CadTypedValue getField21()
    {
        return this.field21;
    }

    /**
     * Sets the field 21.
     *
     * @param value The field 21.
     */
    public final void setField21(CadTypedValue value)
    {
        this.field21 = value;
    }

    /**
     * Gets the field 22.
     *
     * @return The field 22.
     */
    public final DoubleProperty getField22()
    {
        return this.field22;
    }

    /**
     * Sets the field 22.
     *
     * @param value The field 22.
     */
    public final void setField22(DoubleProperty value)
    {
        this.field22 = value;
    }

    /**
     * Gets the field 23.
     *
     * @return The field 23.
     */
    public final CadHandleValue getField23()
    {
        return this.field23;
    }

    /**
     * Sets the field 23.
     *
     * @param value The field 23.
     */
    public final void setField23(CadHandleValue value)
    {
        this.field23 = value;
    }

    /**
     * Gets the field 24.
     *
     * @return The field 24.
     */
    public final CadStringValue getField24()
    {
        return this.field24;
    }

    /**
     * Sets the field 24.
     *
     * @param value The field 24.
     */
    public final void setField24(CadStringValue value)
    {
        this.field24 = value;
    }

    /**
     * Gets the field 25.
     *
     * @return The field 25.
     */
    public final CadHandleValue getField25()
    {
        return this.field25;
    }

    /**
     * Sets the field 25.
     *
     * @param value The field 25.
     */
    public final void setField25(CadHandleValue value)
    {
        this.field25 = value;
    }

    /**
     * Gets the field 26.
     *
     * @return The field 26.
     */
    public final CadHandleValue getField26()
    {
        return this.field26;
    }

    /**
     * Sets the field 26.
     *
     * @param value The field 26.
     */
    public final void setField26(CadHandleValue value)
    {
        this.field26 = value;
    }

    /**
     * Gets the field 27.
     *
     * @return The field 27.
     */
    public final CadHandleValue getField27()
    {
        return this.field27;
    }

    /**
     * Sets the field 27.
     *
     * @param value The field 27.
     */
    public final void setField27(CadHandleValue value)
    {
        this.field27 = value;
    }

    /**
     * Gets the field 28.
     *
     * @return The field 28.
     */
    public final ObjectList<DoubleProperty> getField28()
    {
        return this.field28;
    }

    /**
     * Sets the field 28.
     *
     * @param value The field 28.
     */
    public final void setField28(ObjectList<DoubleProperty> value)
    {
        this.field28 = value;
    }

    /**
     * Gets the field 29.
     *
     * @return The field 29.
     */
    public final DoubleProperty getField29()
    {
        return this.field29;
    }

    /**
     * Sets the field 29.
     *
     * @param value The field 29.
     */
    public final void setField29(DoubleProperty value)
    {
        this.field29 = value;
    }

    /**
     * Gets the field 30.
     *
     * @return The field 30.
     */
    public final CadHandleValue getField30()
    {
        return this.field30;
    }

    /**
     * Sets the field 30.
     *
     * @param value The field 30.
     */
    public final void setField30(CadHandleValue value)
    {
        this.field30 = value;
    }

    /**
     * Gets the field 31.
     *
     * @return The field 31.
     */
    public final CadStringValue getField31()
    {
        return this.field31;
    }

    /**
     * Sets the field 31.
     *
     * @param value The field 31.
     */
    public final void setField31(CadStringValue value)
    {
        this.field31 = value;
    }

    /**
     * Gets the field 32.
     *
     * @return The field 32.
     */
    public final CadHandleValue getField32()
    {
        return this.field32;
    }

    /**
     * Sets the field 32.
     *
     * @param value The field 32.
     */
    public final void setField32(CadHandleValue value)
    {
        this.field32 = value;
    }

    /**
     * Gets the field 33.
     *
     * @return The field 33.
     */
    public final CadHandleValue getField33()
    {
        return this.field33;
    }

    /**
     * Sets the field 33.
     *
     * @param value The field 33.
     */
    public final void setField33(CadHandleValue value)
    {
        this.field33 = value;
    }

    /**
     * Gets the field 34.
     *
     * @return The field 34.
     */
    public final CadHandleValue getField34()
    {
        return this.field34;
    }

    /**
     * Sets the field 34.
     *
     * @param value The field 34.
     */
    public final void setField34(CadHandleValue value)
    {
        this.field34 = value;
    }

    /**
     * Gets the field 35.
     *
     * @return The field 35.
     */
    public final ObjectList<DoubleProperty> getField35()
    {
        return this.field35;
    }

    /**
     * Sets the field 35.
     *
     * @param value The field 35.
     */
    public final void setField35(ObjectList<DoubleProperty> value)
    {
        this.field35 = value;
    }

    /**
     * Gets the field 36.
     *
     * @return The field 36.
     */
    public final DoubleProperty getField36()
    {
        return this.field36;
    }

    /**
     * Sets the field 36.
     *
     * @param value The field 36.
     */
    public final void setField36(DoubleProperty value)
    {
        this.field36 = value;
    }

    /**
     * Gets the field 37.
     *
     * @return The field 37.
     */
    public final DoubleProperty getField37()
    {
        return this.field37;
    }

    /**
     * Sets the field 37.
     *
     * @param value The field 37.
     */
    public final void setField37(DoubleProperty value)
    {
        this.field37 = value;
    }

    /**
     * Gets the field 38.
     *
     * @return The field 38.
     */
    public final CadHandleValue getField38()
    {
        return this.field38;
    }

    /**
     * Sets the field 38.
     *
     * @param value The field 38.
     */
    public final void setField38(CadHandleValue value)
    {
        this.field38 = value;
    }

    /**
     * Gets the field 39.
     *
     * @return The field 39.
     */
    public final CadStringValue getField39()
    {
        return this.field39;
    }

    /**
     * Sets the field 39.
     *
     * @param value The field 39.
     */
    public final void setField39(CadStringValue value)
    {
        this.field39 = value;
    }

    /**
     * Gets the field 40.
     *
     * @return The field 40.
     */
    public final CadHandleValue getField40()
    {
        return this.field40;
    }

    /**
     * Sets the field 40.
     *
     * @param value The field 40.
     */
    public final void setField40(CadHandleValue value)
    {
        this.field40 = value;
    }

    /**
     * Gets the field 41.
     *
     * @return The field 41.
     */
    public final CadHandleValue getField41()
    {
        return this.field41;
    }

    /**
     * Sets the field 41.
     *
     * @param value The field 41.
     */
    public final void setField41(CadHandleValue value)
    {
        this.field41 = value;
    }

    /**
     * Gets the field 42.
     *
     * @return The field 42.
     */
    public final CadHandleValue getField42()
    {
        return this.field42;
    }

    /**
     * Sets the field 42.
     *
     * @param value The field 42.
     */
    public final void setField42(CadHandleValue value)
    {
        this.field42 = value;
    }

    /**
     * Gets the field 43.
     *
     * @return The field 43.
     */
    public final ObjectList<DoubleProperty> getField43()
    {
        return this.field43;
    }

    /**
     * Sets the field 43.
     *
     * @param value The field 43.
     */
    public final void setField43(ObjectList<DoubleProperty> value)
    {
        this.field43 = value;
    }

    /**
     * Gets the field 44.
     *
     * @return The field 44.
     */
    public final DoubleProperty getField44()
    {
        return this.field44;
    }

    /**
     * Sets the field 44.
     *
     * @param value The field 44.
     */
    public final void setField44(DoubleProperty value)
    {
        this.field44 = value;
    }

    /**
     * Gets the field 45.
     *
     * @return The field 45.
     */
    public final CadHandleValue getField45()
    {
        return this.field45;
    }

    /**
     * Sets the field 45.
     *
     * @param value The field 45.
     */
    public final void setField45(CadHandleValue value)
    {
        this.field45 = value;
    }

    /**
     * Gets the field 46.
     *
     * @return The field 46.
     */
    public final CadStringValue getField46()
    {
        return this.field46;
    }

    /**
     * Sets the field 46.
     *
     * @param value The field 46.
     */
    public final void setField46(CadStringValue value)
    {
        this.field46 = value;
    }

    /**
     * Gets the field 47.
     *
     * @return The field 47.
     */
    public final CadHandleValue getField47()
    {
        return this.field47;
    }

    /**
     * Sets the field 47.
     *
     * @param value The field 47.
     */
    public final void setField47(CadHandleValue value)
    {
        this.field47 = value;
    }

    /**
     * Gets the field 48.
     *
     * @return The field 48.
     */
    public final CadHandleValue getField48()
    {
        return this.field48;
    }

    /**
     * Sets the field 48.
     *
     * @param value The field 48.
     */
    public final void setField48(CadHandleValue value)
    {
        this.field48 = value;
    }

    /**
     * Gets the field 49.
     *
     * @return The field 49.
     */
    public final CadHandleValue getField49()
    {
        return this.field49;
    }

    /**
     * Sets the field 49.
     *
     * @param value The field 49.
     */
    public final void setField49(CadHandleValue value)
    {
        this.field49 = value;
    }

    /**
     * Gets the field 50.
     *
     * @return The field 50.
     */
    public final ObjectList<DoubleProperty> getField50()
    {
        return this.field50;
    }

    /**
     * Sets the field 50.
     *
     * @param value The field 50.
     */
    public final void setField50(ObjectList<DoubleProperty> value)
    {
        this.field50 = value;
    }

    /**
     * Gets the field 51.
     *
     * @return The field 51.
     */
    public final DoubleProperty getField51()
    {
        return this.field51;
    }

    /**
     * Sets the field 51.
     *
     * @param value The field 51.
     */
    public final void setField51(DoubleProperty value)
    {
        this.field51 = value;
    }

    /**
     * Gets the field 52.
     *
     * @return The field 52.
     */
    public final DoubleProperty getField52()
    {
        return this.field52;
    }

    /**
     * Sets the field 52.
     *
     * @param value The field 52.
     */
    public final void setField52(DoubleProperty value)
    {
        this.field52 = value;
    }

    /**
     * Gets the field 53.
     *
     * @return The field 53.
     */
    public final CadHandleValue getField53()
    {
        return this.field53;
    }

    /**
     * Sets the field 53.
     *
     * @param value The field 53.
     */
    public final void setField53(CadHandleValue value)
    {
        this.field53 = value;
    }

    /**
     * Gets the field 54.
     *
     * @return The field 54.
     */
    public final CadStringValue getField54()
    {
        return this.field54;
    }

    /**
     * Sets the field 54.
     *
     * @param value The field 54.
     */
    public final void setField54(CadStringValue value)
    {
        this.field54 = value;
    }

    /**
     * Gets the field 55.
     *
     * @return The field 55.
     */
    public final CadHandleValue getField55()
    {
        return this.field55;
    }

    /**
     * Sets the field 55.
     *
     * @param value The field 55.
     */
    public final void setField55(CadHandleValue value)
    {
        this.field55 = value;
    }

    /**
     * Gets the field 56.
     *
     * @return The field 56.
     */
    public final CadHandleValue getField56()
    {
        return this.field56;
    }

    /**
     * Sets the field 56.
     *
     * @param value The field 56.
     */
    public final void setField56(CadHandleValue value)
    {
        this.field56 = value;
    }

    /**
     * Gets the field 57.
     *
     * @return The field 57.
     */
    public final CadHandleValue getField57()
    {
        return this.field57;
    }

    /**
     * Sets the field 57.
     *
     * @param value The field 57.
     */
    public final void setField57(CadHandleValue value)
    {
        this.field57 = value;
    }

    /**
     * Gets the field 58.
     *
     * @return The field 58.
     */
    public final ObjectList<DoubleProperty> getField58()
    {
        return this.field58;
    }

    /**
     * Sets the field 58.
     *
     * @param value The field 58.
     */
    public final void setField58(ObjectList<DoubleProperty> value)
    {
        this.field58 = value;
    }

    /**
     * Gets the field 59.
     *
     * @return The field 59.
     */
    public final DoubleProperty getField59()
    {
        return this.field59;
    }

    /**
     * Sets the field 59.
     *
     * @param value The field 59.
     */
    public final void setField59(DoubleProperty value)
    {
        this.field59 = value;
    }

    /**
     * Gets the field 60.
     *
     * @return The field 60.
     */
    public final DoubleProperty getField60()
    {
        return this.field60;
    }

    /**
     * Sets the field 60.
     *
     * @param value The field 60.
     */
    public final void setField60(DoubleProperty value)
    {
        this.field60 = value;
    }

    /**
     * Gets the field 61.
     *
     * @return The field 61.
     */
    public final DoubleProperty getField61()
    {
        return this.field61;
    }

    /**
     * Sets the field 61.
     *
     * @param value The field 61.
     */
    public final void setField61(DoubleProperty value)
    {
        this.field61 = value;
    }

    /**
     * Gets the field 62.
     *
     * @return The field 62.
     */
    public final DoubleProperty getField62()
    {
        return this.field62;
    }

    /**
     * Sets the field 62.
     *
     * @param value The field 62.
     */
    public final void setField62(DoubleProperty value)
    {
        this.field62 = value;
    }

    /**
     * Gets the field 63.
     *
     * @return The field 63.
     */
    public final BinaryValue getField63()
    {
        return this.field63;
    }

    /**
     * Sets the field 63.
     *
     * @param value The field 63.
     */
    public final void setField63(BinaryValue value)
    {
        this.field63 = value;
    }

    /**
     * Gets the field 64.
     *
     * @return The field 64.
     */
    public final DoubleProperty getField64()
    {
        return this.field64;
    }

    /**
     * Sets the field 64.
     *
     * @param value The field 64.
     */
    public final void setField64(DoubleProperty value)
    {
        this.field64 = value;
    }

    /**
     * Gets the field 65.
     *
     * @return The field 65.
     */
    public final CadHandleValue getField65()
    {
        return this.field65;
    }

    /**
     * Sets the field 65.
     *
     * @param value The field 65.
     */
    public final void setField65(CadHandleValue value)
    {
        this.field65 = value;
    }

    /**
     * Gets the field 66.
     *
     * @return The field 66.
     */
    public final CadHandleValue getField66()
    {
        return this.field66;
    }

    /**
     * Sets the field 66.
     *
     * @param value The field 66.
     */
    public final void setField66(CadHandleValue value)
    {
        this.field66 = value;
    }

    /**
     * Gets the field 67.
     *
     * @return The field 67.
     */
    public final DoubleProperty getField67()
    {
        return this.field67;
    }

    /**
     * Sets the field 67.
     *
     * @param value The field 67.
     */
    public final void setField67(DoubleProperty value)
    {
        this.field67 = value;
    }

    /**
     * Gets the field 68.
     *
     * @return The field 68.
     */
    public final DoubleProperty getField68()
    {
        return this.field68;
    }

    /**
     * Sets the field 68.
     *
     * @param value The field 68.
     */
    public final void setField68(DoubleProperty value)
    {
        this.field68 = value;
    }

    /**
     * Gets the field 69.
     *
     * @return The field 69.
     */
    public final CadHandleValue getField69()
    {
        return this.field69;
    }

    /**
     * Sets the field 69.
     *
     * @param value The field 69.
     */
    public final void setField69(CadHandleValue value)
    {
        this.field69 = value;
    }

    /**
     * Gets the field 70.
     *
     * @return The field 70.
     */
    public final CadStringValue getField70()
    {
        return this.field70;
    }

    /**
     * Sets the field 70.
     *
     * @param value The field 70.
     */
    public final void setField70(CadStringValue value)
    {
        this.field70 = value;
    }

    /**
     * Gets the field 71.
     *
     * @return The field 71.
     */
    public final CadHandleValue getField71()
    {
        return this.field71;
    }

    /**
     * Sets the field 71.
     *
     * @param value The field 71.
     */
    public final void setField71(CadHandleValue value)
    {
        this.field71 = value;
    }

    /**
     * Gets the field 72.
     *
     * @return The field 72.
     */
    public final CadHandleValue getField72()
    {
        return this.field72;
    }

    /**
     * Sets the field 72.
     *
     * @param value The field 72.
     */
    public final void setField72(CadHandleValue value)
    {
        this.field72 = value;
    }

    /**
     * Gets the field 73.
     *
     * @return The field 73.
     */
    public final CadHandleValue getField73()
    {
        return this.field73;
    }

    /**
     * Sets the field 73.
     *
     * @param value The field 73.
     */
    public final void setField73(CadHandleValue value)
    {
        this.field73 = value;
    }

    /**
     * Gets the field 74.
     *
     * @return The field 74.
     */
    public final DoubleProperty getField74()
    {
        return this.field74;
    }

    /**
     * Sets the field 74.
     *
     * @param value The field 74.
     */
    public final void setField74(DoubleProperty value)
    {
        this.field74 = value;
    }

    /**
     * Gets the field 75.
     *
     * @return The field 75.
     */
    public final BinaryValue getField75()
    {
        return this.field75;
    }

    /**
     * Sets the field 75.
     *
     * @param value The field 75.
     */
    public final void setField75(BinaryValue value)
    {
        this.field75 = value;
    }

    /**
     * Gets the field 76.
     *
     * @return The field 76.
     */
    public final CadHandleValue getField76()
    {
        return this.field76;
    }

    /**
     * Sets the field 76.
     *
     * @param value The field 76.
     */
    public final void setField76(CadHandleValue value)
    {
        this.field76 = value;
    }

    /**
     * Gets the field 77.
     *
     * @return The field 77.
     */
    public final CadHandleValue getField77()
    {
        return this.field77;
    }

    /**
     * Sets the field 77.
     *
     * @param value The field 77.
     */
    public final void setField77(CadHandleValue value)
    {
        this.field77 = value;
    }

    /**
     * Gets the field 78.
     *
     * @return The field 78.
     */
    public final CadStringValue getField78()
    {
        return this.field78;
    }

    /**
     * Sets the field 78.
     *
     * @param value The field 78.
     */
    public final void setField78(CadStringValue value)
    {
        this.field78 = value;
    }

    /**
     * Gets the field 79.
     *
     * @return The field 79.
     */
    public final BinaryValue getField79()
    {
        return this.field79;
    }

    /**
     * Sets the field 79.
     *
     * @param value The field 79.
     */
    public final void setField79(BinaryValue value)
    {
        this.field79 = value;
    }

    /**
     * Gets the field 80.
     *
     * @return The field 80.
     */
    public final CadTypedValue getField80()
    {
        return this.field80;
    }

    /**
     * Sets the field 80.
     *
     * @param value The field 80.
     */
    public final void setField80(CadTypedValue value)
    {
        this.field80 = value;
    }

    /**
     * Gets the field 81.
     *
     * @return The field 81.
     */
    public final DoubleProperty getField81()
    {
        return this.field81;
    }

    /**
     * Sets the field 81.
     *
     * @param value The field 81.
     */
    public final void setField81(DoubleProperty value)
    {
        this.field81 = value;
    }

    /**
     * Gets the field 82.
     *
     * @return The field 82.
     */
    public final CadStringValue getField82()
    {
        return this.field82;
    }

    /**
     * Sets the field 82.
     *
     * @param value The field 82.
     */
    public final void setField82(CadStringValue value)
    {
        this.field82 = value;
    }

    /**
     * Gets the field 83.
     *
     * @return The field 83.
     */
    public final BinaryValue getField83()
    {
        return this.field83;
    }

    /**
     * Sets the field 83.
     *
     * @param value The field 83.
     */
    public final void setField83(BinaryValue value)
    {
        this.field83 = value;
    }

    /**
     * Gets the field 84.
     *
     * @return The field 84.
     */
    public final CadTypedValue getField84()
    {
        return this.field84;
    }

    /**
     * Sets the field 84.
     *
     * @param value The field 84.
     */
    public final void setField84(CadTypedValue value)
    {
        this.field84 = value;
    }

    /**
     * Gets the field 85.
     *
     * @return The field 85.
     */
    public final CadTypedValue getField85()
    {
        return this.field85;
    }

    /**
     * Sets the field 85.
     *
     * @param value The field 85.
     */
    public final void setField85(CadTypedValue value)
    {
        this.field85 = value;
    }

    /**
     * Gets the field 86.
     *
     * @return The field 86.
     */
    public final CadStringValue getField86()
    {
        return this.field86;
    }

    /**
     * Sets the field 86.
     *
     * @param value The field 86.
     */
    public final void setField86(CadStringValue value)
    {
        this.field86 = value;
    }

    /**
     * Gets the field 87.
     *
     * @return The field 87.
     */
    public final CadHandleValue getField87()
    {
        return this.field87;
    }

    /**
     * Sets the field 87.
     *
     * @param value The field 87.
     */
    public final void setField87(CadHandleValue value)
    {
        this.field87 = value;
    }

    /**
     * Gets the field 88.
     *
     * @return The field 88.
     */
    public final DoubleProperty getField88()
    {
        return this.field88;
    }

    /**
     * Sets the field 88.
     *
     * @param value The field 88.
     */
    public final void setField88(DoubleProperty value)
    {
        this.field88 = value;
    }

    /**
     * Gets the field 89.
     *
     * @return The field 89.
     */
    public final CadTypedValue getField89()
    {
        return this.field89;
    }

    /**
     * Sets the field 89.
     *
     * @param value The field 89.
     */
    public final void setField89(CadTypedValue value)
    {
        this.field89 = value;
    }

    /**
     * Gets the field 90.
     *
     * @return The field 90.
     */
    public final DoubleProperty getField90()
    {
        return this.field90;
    }

    /**
     * Sets the field 90.
     *
     * @param value The field 90.
     */
    public final void setField90(DoubleProperty value)
    {
        this.field90 = value;
    }

    /**
     * Gets the field 91.
     *
     * @return The field 91.
     */
    public final CadTypedValue getField91()
    {
        return this.field91;
    }

    /**
     * Sets the field 91.
     *
     * @param value The field 91.
     */
    public final void setField91(CadTypedValue value)
    {
        this.field91 = value;
    }

    /**
     * Gets the field 92.
     *
     * @return The field 92.
     */
    public final CadTypedValue getField92()
    {
        return this.field92;
    }

    /**
     * Sets the field 92.
     *
     * @param value The field 92.
     */
    public final void setField92(CadTypedValue value)
    {
        this.field92 = value;
    }

    /**
     * Gets the field 93.
     *
     * @return The field 93.
     */
    public final CadHandleValue getField93()
    {
        return this.field93;
    }

    /**
     * Sets the field 93.
     *
     * @param value The field 93.
     */
    public final void setField93(CadHandleValue value)
    {
        this.field93 = value;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(DwgVisitor visitor)
    {
        // The visit overload is chosen at compile time from the static type of this, which is
        // DwgEntity here. A subclass that does not override accept therefore reaches the same
        // DwgEntity overload, not one for its own type. No check is made on the argument, so a
        // null visitor throws a NullPointerException at this call.
        visitor.visit(this);
    }
    
}
