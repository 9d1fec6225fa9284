package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Collections.Generic.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.array.ObjectUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleArrayRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.MeasureUnit;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectArrayItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Abstract base class for warp resources.
 */
public abstract class WarpResource extends PsdHeader implements ILayerData {
    public static final int pointCount = 8;
    public static final int orderDefault = 4;
    static final int headerSize = 12;
    public static final int defaultCount = 8;
    public static final int defaultStyle = 3;
    public static final int gridCount = 8;
    static final int meshCount = 16;
    static final String warpKey = "warp";
    static final String warpTypeKey = "warp";
    static final String nullName = "\0";
    public static final int maxPoints = 16;
    public static final int noneValue = 0;
    static final String warpStyleKey = "warpStyle";
    static final String warpValueKey = "warpValue";
    static final String perspectiveKey = "warpPerspective";
    static final String perspectiveOtherKey = "warpPerspectiveOther";
    static final String rotateKey = "warpRotate";
    static final String uOrderKey = "uOrder";
    static final String vOrderKey = "vOrder";
    static final String orientationKey = "Ornt";
    static final String horizontalKey = "Hrzn";
    static final String verticalKey = "Vrtc";
    static final String warpNoneKey = "warpNone";
    static final String warpCustomKey = "warpCustom";
    static final String customEnvelopeKey = "customEnvelopeWarp";
    static final char nullChar = '\0';
    static final String meshPointsKey = "meshPoints";
    static final String rationalPointKey = "rationalPoint";
    private static final String rectangleKey = "Rctn";
    private static final String boundsKey = "bounds";
    private static final String topKey = "Top ";
    private static final String leftKey = "Left";
    private static final String bottomKey = "Btom";
    private static final String rightKey = "Rght";
    private static final String unsupportedConversionMessage = "{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.";
    private static final String missingKeysMessage = "Assigned {0} items miss the expected keys: {1}";
    private static final String unexpectedSubstructureMessage = "The substructure type with key `{0}` of the smart object resource structure with key `{1}` is unexpected.";
    private static final String ignoredSubstructureMessage = "The unexpected substructure with key `{0}` of the smart object resource structure with key `{1}` is ignored.";
    private ImageResourceBlock[] subResources;
    private ObjectItem customEnvelope;
    private int style;
    private int resolution;
    private int depth;
    private String styleName;
    private ClassId styleId;
    private Dictionary<String, ImageResourceBlock> subResourceMap;
    private ImageResourceBlock topEdge;
    private ImageResourceBlock leftEdge;
    private ImageResourceBlock bottomEdge;
    private ImageResourceBlock rightEdge;
    private double[] coordinates;
    private final Guid2 stream = new Guid2();
    private int depthStep;
    private int widthStep;
    private int gridDensity;
    private int reserved;
    private boolean custom;
    private int unitType = 592476268;
    private EnumItem warpStyleItem;
    private EnumItem rotateItem;
    private DoubleItem warpValueItem;
    private DoubleItem perspectiveItem;
    private DoubleItem perspectiveOtherItem;
    private IntegerItem uOrderItem;
    private IntegerItem vOrderItem;
    private DoubleArrayRecord horizontalMesh;
    private DoubleArrayRecord verticalMesh;

    WarpResource(Guid2 source, boolean custom) {
        this();
        source.copyTo(this.stream);
        this.custom = custom;
        this.widthStep = 1;
        this.depthStep = 1;
        this.gridDensity = 16;
    }

    WarpResource() {
        this.resolution = 16;
        this.style = 3;
        this.styleName = "\0";
        this.styleId = new ClassId("warp");
        this.coordinates = new double[8];
        this.initSubResourceMap();
    }

    /**
     * Gets the style.
     */
    @Override
    public final int getChannelCount() {
        return this.style;
    }

    /**
     * Sets the style.
     */
    public final void setStyle(int value) {
        this.style = value;
    }

    /**
     * Gets the held source value.
     */
    @Override
    public Guid2 getPixelSource() {
        return this.stream;
    }

    /*
     * Copies the given value into the held source value.
     */
    @Override
    public void setPixelSource(Guid2 value) {
        value.copyTo(this.stream);
    }

    /**
     * Indicates whether the warp style is custom.
     */
    @Override
    public final boolean isVisible() {
        return this.custom;
    }

    /*
     * Sets whether the warp style is custom and adds or removes the custom envelope accordingly.
     */
    @Override
    public final void setVisible(boolean value) {
        this.custom = value;
        this.updateCustomEnvelope();
    }

    @Override
    public int getTop() {
        return this.depthStep;
    }

    @Override
    public void setTop(int value) {
        this.depthStep = value;
    }

    @Override
    public int getLeft() {
        return this.widthStep;
    }

    @Override
    public void setLeft(int value) {
        this.widthStep = value;
    }

    @Override
    public int getBottom() {
        return this.gridDensity;
    }

    @Override
    public void setBottom(int value) {
        this.gridDensity = value;
    }

    @Override
    public int getRight() {
        return this.reserved;
    }

    @Override
    public void setRight(int value) {
        this.reserved = value;
    }

    /**
     * Gets the left bound.
     */
    @Override
    public final double getOpacity() {
        return this.readNumber(this.leftEdge, "Left");
    }

    /*
     * Sets the left bound.
     */
    @Override
    public final void setOpacity(double value) {
        this.writeNumber(this.leftEdge, value);
    }

    /**
     * Gets the top bound.
     */
    @Override
    public final double getFillOpacity() {
        return this.readNumber(this.topEdge, "Top");
    }

    /*
     * Sets the top bound.
     */
    @Override
    public final void setFillOpacity(double value) {
        this.writeNumber(this.topEdge, value);
    }

    /**
     * Gets the right bound.
     */
    @Override
    public final double getScaleX() {
        return this.readNumber(this.rightEdge, "Right");
    }

    /*
     * Sets the right bound.
     */
    @Override
    public final void setScaleX(double value) {
        this.writeNumber(this.rightEdge, value);
    }

    /**
     * Gets the bottom bound.
     */
    @Override
    public final double getScaleY() {
        return this.readNumber(this.bottomEdge, "Bottom");
    }

    /*
     * Sets the bottom bound.
     */
    @Override
    public final void setScaleY(double value) {
        this.writeNumber(this.bottomEdge, value);
    }

    /**
     * Gets the bounds.
     */
    @Override
    public final Rectangle getBounds() {
        return Rectangle.fromLeftTopRightBottom(TypeHelper.toInt(MathUtils.round(this.getOpacity())), TypeHelper.toInt(MathUtils.round(this.getFillOpacity())), TypeHelper.toInt(MathUtils.round(this.getScaleX())), TypeHelper.toInt(MathUtils.round(this.getScaleY())));
    }

    /*
     * Sets the bounds.
     */
    @Override
    public final void setBounds(Rectangle value) {
        this.setOpacity((double) value.getLeft());
        this.setFillOpacity((double) value.getTop());
        this.setScaleX((double) value.getRight());
        this.setScaleY((double) value.getBottom());
    }

    /**
     * Gets the coordinates.
     */
    @Override
    public double[] getCoefficients() {
        return this.coordinates;
    }

    /*
     * Sets the coordinates.
     */
    @Override
    public void setCoefficients(double[] value) {
        this.coordinates = value;
    }

    /**
     * Gets the horizontal mesh points.
     */
    @Override
    public final double[] getMatrix() {
        if (this.custom) {
            return this.horizontalMesh.getValues();
        } else {
            throw new PsdImageException("HorizontalMeshPoints can not be got because resource style is not custom");
        }
    }

    /*
     * Sets the horizontal mesh points.
     */
    @Override
    public final void setMatrix(double[] value) {
        if (value == null) {
            throw new ArgumentNullException("value", "HorizontalMeshPoints can not be set to null");
        }

        if (!this.custom) {
            throw new PsdImageException("HorizontalMeshPoints can not be set because resource style is not custom");
        }

        this.horizontalMesh.setValues(value);
    }

    /**
     * Gets the vertical mesh points.
     */
    @Override
    public final double[] getControlPoints() {
        if (this.custom) {
            return this.verticalMesh.getValues();
        } else {
            throw new PsdImageException("VerticalMeshPoints can not be got because resource style is not custom");
        }
    }

    /*
     * Sets the vertical mesh points.
     */
    @Override
    public final void setControlPoints(double[] value) {
        if (value == null) {
            throw new ArgumentNullException("value", "VerticalMeshPointsItem can not be set to null");
        }

        if (!this.custom) {
            throw new PsdImageException("VerticalMeshPoints can not be set because resource style is not custom");
        }

        this.verticalMesh.setValues(value);
    }

    /**
     * Gets the horizontal mesh dimensions.
     */
    @Override
    public final int getDepth() {
        return this.horizontalMesh.getDimensions();
    }

    /*
     * Sets the horizontal mesh dimensions.
     */
    @Override
    public final void setDepth(int value) {
        this.horizontalMesh.setDimensions(value);
    }

    /**
     * Gets the vertical mesh dimensions.
     */
    @Override
    public final int getBlendIndex() {
        return this.verticalMesh.getDimensions();
    }

    /*
     * Sets the vertical mesh dimensions.
     */
    @Override
    public final void setBlendIndex(int value) {
        this.verticalMesh.setDimensions(value);
    }

    /**
     * Gets the signature.
     */
    @Override
    public int getSignature() {
        return 943868237;
    }

    /**
     * Gets the warp value.
     */
    @Override
    public final double getGamma() {
        return this.warpValueItem.getValue();
    }

    /*
     * Sets the warp value.
     */
    @Override
    public final void setGamma(double value) {
        this.warpValueItem.setValue(value);
    }

    /**
     * Gets the warp perspective.
     */
    @Override
    public final double getAngle() {
        return this.perspectiveItem.getValue();
    }

    /*
     * Sets the warp perspective.
     */
    @Override
    public final void setAngle(double value) {
        this.perspectiveItem.setValue(value);
    }

    /**
     * Gets the other warp perspective.
     */
    @Override
    public final double getSoftness() {
        return this.perspectiveOtherItem.getValue();
    }

    /*
     * Sets the other warp perspective.
     */
    @Override
    public final void setSoftness(double value) {
        this.perspectiveOtherItem.setValue(value);
    }

    /**
     * Gets the U order.
     */
    @Override
    public final int getMode() {
        return this.uOrderItem.getValue();
    }

    /*
     * Sets the U order.
     */
    @Override
    public final void setMode(int value) {
        this.uOrderItem.setValue(value);
    }

    /**
     * Gets the V order.
     */
    @Override
    public final int getFlags() {
        return this.vOrderItem.getValue();
    }

    /*
     * Sets the V order.
     */
    @Override
    public final void setFlags(int value) {
        this.vOrderItem.setValue(value);
    }

    /**
     * Gets the sub-descriptors.
     */
    @Override
    public ImageResourceBlock[] getDescriptors() {
        return this.subResources;
    }

    /*
     * Sets the sub-descriptors and binds them to the fields.
     */
    @Override
    public void setDescriptors(ImageResourceBlock[] value) {
        this.subResources = value;
        this.initSubResourceMap();
        this.bindSubResources();
    }

    /**
     * Indicates whether the warp rotation is horizontal.
     */
    final boolean isHorizontal() {
        return "Hrzn".equals(this.rotateItem.getEnumName().toAsciiString());
    }

    /*
     * Sets the warp rotation to horizontal or vertical.
     */
    final void setHorizontal(boolean value) {
        this.rotateItem.setEnumName(value ? new ClassId("Hrzn") : new ClassId("Vrtc"));
    }

    /**
     * Gets the name of the warp style.
     */
    final String getStyleName() {
        return this.styleName;
    }

    /*
     * Sets the name of the warp style.
     */
    public final void setStyleName(String value) {
        this.styleName = value;
    }

    /**
     * Gets the warp style ID.
     */
    final ClassId getStyleId() {
        return this.styleId;
    }

    /*
     * Sets the warp style ID.
     */
    public final void setStyleId(ClassId value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.styleId = value;
    }

    /**
     * Gets the depth.
     */
    public final int getDepth3() {
        return this.depth;
    }

    /*
     * Sets the depth.
     */
    public final void setDepth2(int value) {
        this.depth = value;
    }

    /**
     * Gets the resolution.
     */
    public final int getResolution() {
        return this.resolution;
    }

    /*
     * Sets the resolution.
     */
    public final void setResolution(int value) {
        this.resolution = value;
    }

    /**
     * Gets the unit type.
     */
    final int getUnitType() {
        return this.unitType;
    }

    /*
     * Sets the unit type.
     */
    final void setUnitType(int value) {
        this.unitType = value;
    }

    /**
     * Gets the sub-resource collection.
     */
    ImageResourceBlock[] getItemArray() {
        return this.subResources;
    }

    /*
     * Sets the sub-resource collection.
     */
    void setItemArray(ImageResourceBlock[] value) {
        this.subResources = value;
    }

    /**
     * Indicates whether the top of the warp bounds uses number record.
     */
    final boolean isTopEdgeBounds() {
        return TypeHelper.isInstance(this.topEdge, NumberRecord.class);
    }

    /**
     * Gets the sub-resource with specified key or null, if there is no such one.
     *
     * @param key The resource key.
     * @return The sub resource if exists; otherwise, null.
     */
    final ImageResourceBlock getSubResource(String key) {
        return this.subResourceMap.containsKey(key) ? this.subResourceMap.get_Item(key) : null;
    }

    public static void checkEqual(Object expected, Object actual, String message) {
        if (!ObjectUtils.areEqual(expected, actual)) {
            throw new PsdImageException(message);
        }
    }

    abstract void initialize();

    final void initSubResourceMap() {
        this.subResourceMap = new Dictionary();
    }

    /**
     * Creates default sub-resources.
     *
     * @return The array of the image resource blocks.
     */
    final ImageResourceBlock[] createDefaultItems() {
        List<ImageResourceBlock> items = new List(9);
        this.topEdge = NumberRecord.create(new ClassId("Top "), this.unitType, 0.0);
        this.leftEdge = NumberRecord.create(new ClassId("Left"), this.unitType, 0.0);
        this.bottomEdge = NumberRecord.create(new ClassId("Btom"), this.unitType, 0.0);
        this.rightEdge = NumberRecord.create(new ClassId("Rght"), this.unitType, 0.0);
        this.warpStyleItem = new EnumItem(new ClassId("warpStyle"), new ClassId("warpStyle"), new ClassId(this.custom ? "warpCustom" : "warpNone"));
        items.add(this.warpStyleItem);
        this.rotateItem = new EnumItem(new ClassId("warpRotate"), new ClassId("Ornt"), new ClassId("Hrzn"));
        items.add(this.rotateItem);
        DoubleItem warpValue = new DoubleItem(new ClassId("warpValue"));
        warpValue.setValue(0.0);
        this.warpValueItem = warpValue;
        items.addItem(warpValue);
        items.addItem(new ObjectItem(new ClassId("bounds"), new ClassId("Rctn"), "\0", new ImageResourceBlock[]{this.topEdge, this.leftEdge, this.bottomEdge, this.rightEdge}));
        DoubleItem perspective = new DoubleItem(new ClassId("warpPerspective"));
        perspective.setValue(0.0);
        this.perspectiveItem = perspective;
        items.addItem(perspective);
        DoubleItem perspectiveOther = new DoubleItem(new ClassId("warpPerspectiveOther"));
        perspectiveOther.setValue(0.0);
        this.perspectiveOtherItem = perspectiveOther;
        items.addItem(perspectiveOther);
        IntegerItem uOrder = new IntegerItem(new ClassId("uOrder"));
        uOrder.setValue(4);
        this.uOrderItem = uOrder;
        items.addItem(uOrder);
        IntegerItem vOrder = new IntegerItem(new ClassId("vOrder"));
        vOrder.setValue(4);
        this.vOrderItem = vOrder;
        items.addItem(vOrder);
        if (this.custom) {
            items.addItem(this.createCustomEnvelope());
        }
        return (ImageResourceBlock[]) items.toArray(new ImageResourceBlock[0]);
    }

    /**
     * Registers the sub-resources and invokes the action registered for each key.
     *
     * @param warpKey             The key of the structure.
     * @param descriptors         The sub-resource collection.
     * @param actions             The sub-resource processing actions.
     */
    final void assignItems(String warpKey, ImageResourceBlock[] descriptors, Dictionary<String, ActionDelegate2<ImageResourceBlock>> actions) {
        this.assignItems(warpKey, descriptors, actions, null);
    }

    /**
     * Registers the sub-resources and invokes the action registered for each key.
     *
     * @param warpKey             The key of the structure.
     * @param descriptors         The sub-resource collection.
     * @param actions             The sub-resource processing actions.
     * @param optionalKeys The keys that may be missing.
     */
    final void assignItems(String warpKey, ImageResourceBlock[] descriptors, Dictionary<String, ActionDelegate2<ImageResourceBlock>> actions, String[] optionalKeys) {
        List<String> expected = new List(actions.getKeys());
        for (ImageResourceBlock descriptor : descriptors) {
            String key = descriptor.getKey().toAsciiString();
            this.subResourceMap.set_Item(key, descriptor);
            expected.removeItem(key);

            try {
                actions.get_Item(key).invoke(descriptor);
            } catch (KeyNotFoundException e) {
                // no action registered for this key
            } catch (ClassCastException e) {
                throw new PsdImageException(StringFormatter.format("The substructure type with key `{0}` of the smart object resource structure with key `{1}` is unexpected.", new Object[]{key, warpKey}), e);
            }
        }

        if (optionalKeys != null) {
            for (String optionalKey : optionalKeys) {
                expected.removeItem(optionalKey);
            }
        }

        if (expected.size() > 0) {
            throw new PsdImageException(StringFormatter.format("Assigned {0} items miss the expected keys: {1}", new Object[]{StringFormatter.trimChars(warpKey, new char[]{'\u0000'}), StringFormatter.join(",", (String[]) expected.toArray(new String[0]))}));
        }
    }

    final void bindSubResources() {
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> actions = new Dictionary();
        actions.addItem("bounds", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.loadBounds((ObjectItem) block);
            }
        });
        actions.addItem("warpStyle", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.warpStyleItem = (EnumItem) block;
            }
        });
        actions.addItem("warpRotate", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.rotateItem = (EnumItem) block;
            }
        });
        actions.addItem("warpValue", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.warpValueItem = (DoubleItem) block;
            }
        });
        actions.addItem("warpPerspective", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.perspectiveItem = (DoubleItem) block;
            }
        });
        actions.addItem("warpPerspectiveOther", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.perspectiveOtherItem = (DoubleItem) block;
            }
        });
        actions.addItem("uOrder", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.uOrderItem = (IntegerItem) block;
            }
        });
        actions.addItem("vOrder", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.vOrderItem = (IntegerItem) block;
            }
        });
        actions.addItem("customEnvelopeWarp", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.loadCustomMesh((ObjectItem) block);
            }
        });
        this.assignItems("warp", this.subResources, actions, new String[]{"customEnvelopeWarp"});
    }

    private double readNumber(ImageResourceBlock resource, String edgeKey) {
        DoubleItem doubleItem = TypeHelper.safeCast(resource, DoubleItem.class);
        if (doubleItem != null) {
            return doubleItem.getValue();
        } else {
            NumberRecord numberRecord = (NumberRecord) resource;
            if (numberRecord.getUnits() == this.unitType) {
                return numberRecord.getValue();
            } else {
                throw new NotSupportedException(StringFormatter.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{edgeKey, EnumExtensions.toString(MeasureUnit.class, numberRecord.getUnits()), EnumExtensions.toString(MeasureUnit.class, this.unitType)}));
            }
        }
    }

    private void writeNumber(ImageResourceBlock resource, double value) {
        DoubleItem doubleItem = TypeHelper.safeCast(resource, DoubleItem.class);
        if (doubleItem != null) {
            doubleItem.setValue(value);
        } else {
            NumberRecord numberRecord = (NumberRecord) resource;
            numberRecord.setValue(value);
            numberRecord.setUnits(this.unitType);
        }
    }

    private ObjectItem createCustomEnvelope() {
        this.horizontalMesh = new DoubleArrayRecord(new ClassId("Hrzn"), this.unitType, new double[16]);
        this.verticalMesh = new DoubleArrayRecord(new ClassId("Vrtc"), this.unitType, new double[16]);
        ImageResourceBlock[] meshElement = new ImageResourceBlock[]{this.horizontalMesh, this.verticalMesh};
        ObjectArrayItem meshItem = new ObjectArrayItem("meshPoints", "rationalPoint", meshElement);
        this.customEnvelope = new ObjectItem(new ClassId("customEnvelopeWarp"), new ClassId("customEnvelopeWarp"), "\0", new ImageResourceBlock[]{meshItem});
        return this.customEnvelope;
    }

    private void updateCustomEnvelope() {
        boolean enabled = this.customEnvelope != null;
        int itemCount = this.subResources.length;
        int newItemCount = itemCount;
        boolean omit = false;
        if (this.custom && !enabled) {
            this.warpStyleItem.setEnumName(new ClassId("warpCustom"));
            this.subResourceMap.addItem("customEnvelopeWarp", this.createCustomEnvelope());
            newItemCount = itemCount + 1;
        } else {
            if (this.custom || !enabled) {
                return;
            }

            omit = true;
            this.warpStyleItem.setEnumName(new ClassId("warpNone"));
            this.subResourceMap.removeItemByKey("customEnvelopeWarp");
            this.customEnvelope = null;
            newItemCount = itemCount - 1;
        }

        ImageResourceBlock[] newItems = new ImageResourceBlock[newItemCount];
        ImageResourceBlock[] oldItems = this.subResources;
        int j = 0;

        for (int i = 0; i < newItemCount; ++i) {
            if (omit && "customEnvelopeWarp".equals(oldItems[j].getKey().toAsciiString())) {
                ++j;
            }
            newItems[i] = i >= itemCount ? this.customEnvelope : oldItems[j++];
        }

        this.subResources = newItems;
    }

    private void loadCustomMesh(ObjectItem item) {
        this.custom = "warpCustom".equals(this.warpStyleItem.getEnumName().toAsciiString());
        if (this.custom) {
            this.customEnvelope = item;
            for (ImageResourceBlock meshBlock : ((ObjectArrayItem) item.getItems()[0]).getItems()) {
                if ("Hrzn".equals(meshBlock.getKey().toAsciiString())) {
                    this.horizontalMesh = (DoubleArrayRecord) meshBlock;
                } else if ("Vrtc".equals(meshBlock.getKey().toAsciiString())) {
                    this.verticalMesh = (DoubleArrayRecord) meshBlock;
                }
            }
        }
    }

    private void loadBounds(ObjectItem item) {
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> actions = new Dictionary();
        actions.addItem("Top ", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.topEdge = block;
            }
        });
        actions.addItem("Left", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.leftEdge = block;
            }
        });
        actions.addItem("Btom", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.bottomEdge = block;
            }
        });
        actions.addItem("Rght", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock block) {
                WarpResource.this.rightEdge = block;
            }
        });
        this.assignItems("bounds", item.getItems(), actions);
        NumberRecord numberRecord = TypeHelper.safeCast(this.topEdge, NumberRecord.class);
        this.unitType = numberRecord == null ? 592476268 : numberRecord.getUnits();
        this.validateBoundsTypes();
    }

    private void validateBoundsTypes() {
        NumberRecord numberRecord = TypeHelper.safeCast(this.rightEdge, NumberRecord.class);
        if (numberRecord != null && numberRecord.getUnits() != this.unitType) {
            throw new NotSupportedException(StringFormatter.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Right", EnumExtensions.toString(MeasureUnit.class, numberRecord.getUnits()), EnumExtensions.toString(MeasureUnit.class, this.unitType)}));
        } else {
            numberRecord = TypeHelper.safeCast(this.bottomEdge, NumberRecord.class);
            if (numberRecord != null && numberRecord.getUnits() != this.unitType) {
                throw new NotSupportedException(StringFormatter.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Bottom", EnumExtensions.toString(MeasureUnit.class, numberRecord.getUnits()), EnumExtensions.toString(MeasureUnit.class, this.unitType)}));
            } else {
                numberRecord = TypeHelper.safeCast(this.leftEdge, NumberRecord.class);
                if (numberRecord != null && numberRecord.getUnits() != this.unitType) {
                    throw new NotSupportedException(StringFormatter.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Left", EnumExtensions.toString(MeasureUnit.class, numberRecord.getUnits()), EnumExtensions.toString(MeasureUnit.class, this.unitType)}));
                }
            }
        }
    }
}
