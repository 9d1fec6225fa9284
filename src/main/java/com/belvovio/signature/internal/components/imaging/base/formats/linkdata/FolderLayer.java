package com.belvovio.signature.internal.components.imaging.base.formats.linkdata;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.components.imaging.base.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.imaging.base.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.components.imaging.base.formats.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.e.collections.KeyNotFoundException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.components.imaging.base.formats.structures.ObjectArray;
import com.belvovio.signature.internal.components.imaging.base.formats.structures.UnitDoubleArray;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.UnitType2;
import com.belvovio.signature.internal.components.imaging.base.system.ClassNames;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class FolderLayer extends SignatureRecord implements ShapeState {
    private final DescriptorKey descriptorKey = new DescriptorKey();
    private int mode;
    private boolean custom;
    private int channelCount;
    private int colorDepth;
    private int colorMode;
    private int layerCount;
    private KeyedResource[] items;
    // unit type code shared by the bound values
    private int unitType = 592476268;
    private KeyedResource top;
    private KeyedResource bottom;
    private KeyedResource left;
    private KeyedResource right;
    private double[] envelopeValues;
    private String label;
    private ClassIdentifier warpId;
    private EnumItem warpStyle;
    private EnumItem warpRotate;
    private DoubleItem warpValue;
    private DoubleItem warpPerspective;
    private DoubleItem warpPerspectiveOther;
    private IntegerValue uOrder;
    private IntegerValue vOrder;
    private DescriptorObject customEnvelopeWarp;
    private UnitDoubleArray meshHorizontal;
    private UnitDoubleArray meshVertical;
    private int meshCount;
    private int gridSize;
    private Dictionary2<String, KeyedResource> itemMap;

    FolderLayer(DescriptorKey descriptorKey, boolean custom) {
        this();
        descriptorKey.copyTo(this.descriptorKey);
        this.custom = custom;
        this.colorDepth = 1;
        this.channelCount = 1;
        this.colorMode = 16;
    }

    FolderLayer() {
        this.gridSize = 16;
        this.mode = 3;
        this.label = "\u0000";
        this.warpId = new ClassIdentifier("warp");
        this.envelopeValues = new double[8];
        resetItemMap();
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public DescriptorKey getDescriptorKey() {
        return this.descriptorKey;
    }

    public void copyKeyTo(DescriptorKey destKey) {
        destKey.copyTo(this.descriptorKey);
    }

    public final boolean isCustom() {
        return this.custom;
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    public void setChannelCount(int value) {
        this.channelCount = value;
    }

    public int getColorDepth() {
        return this.colorDepth;
    }

    public void setColorDepth(int value) {
        this.colorDepth = value;
    }

    public int getColorMode() {
        return this.colorMode;
    }

    public void setColorMode(int value) {
        this.colorMode = value;
    }

    public int getLayerCount() {
        return this.layerCount;
    }

    public void setLayerCount(int value) {
        this.layerCount = value;
    }

    public final double getLeft() {
        return readDouble(this.left, "Left");
    }

    public final void setLeft(double value) {
        writeDouble(this.left, value);
    }

    public final double getTop() {
        return readDouble(this.top, "Top");
    }

    public final void setTop(double value) {
        writeDouble(this.top, value);
    }

    public final double getRight() {
        return readDouble(this.right, "Right");
    }

    public final void setRight(double value) {
        writeDouble(this.right, value);
    }

    public final double getBottom() {
        return readDouble(this.bottom, "Bottom");
    }

    public final void setBottom(double value) {
        writeDouble(this.bottom, value);
    }

    public final Rectangle2 getBounds() {
        return Rectangle2.fromLTRB(TypeUtils.toInt(MathHelper.roundHalfEven(getLeft())), TypeUtils.toInt(MathHelper.roundHalfEven(getTop())), TypeUtils.toInt(MathHelper.roundHalfEven(getRight())), TypeUtils.toInt(MathHelper.roundHalfEven(getBottom())));
    }

    public final void setBounds(Rectangle2 value) {
        setLeft((double) value.getLeft());
        setTop((double) value.getTop());
        setRight((double) value.getRight());
        setBottom((double) value.getBottom());
    }

    public double[] getEnvelopeValues() {
        return this.envelopeValues;
    }

    public void setEnvelopeValues(double[] value) {
        this.envelopeValues = value;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    public KeyedResource[] getItems() {
        return this.items;
    }

    public void setItems(KeyedResource[] value) {
        this.items = value;
        resetItemMap();
        assignWarpItems();
    }

    final String getLabel() {
        return this.label;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    final ClassIdentifier getWarpId() {
        return this.warpId;
    }

    public final void setWarpId(ClassIdentifier value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        this.warpId = value;
    }

    public final int getMeshCount() {
        return this.meshCount;
    }

    public final void setMeshCount(int value) {
        this.meshCount = value;
    }

    public final int getGridSize() {
        return this.gridSize;
    }

    public final void setGridSize(int value) {
        this.gridSize = value;
    }

    KeyedResource[] getItemsRaw() {
        return this.items;
    }

    void setItemsRaw(KeyedResource[] value) {
        this.items = value;
    }

    public static void checkEqual(Object objA, Object objB, String message) {
        if (!ObjectUtil.areEqual(objA, objB)) {
            throw new InvalidStructureException(message);
        }
    }

    abstract void prepare();

    final void resetItemMap() {
        this.itemMap = new Dictionary2<>();
    }

    final KeyedResource[] buildItems() {
        ItemList2 builder = new ItemList2(9);
        this.top = DoubleValue.create(new ClassIdentifier("Top "), this.unitType, 0.0d);
        this.left = DoubleValue.create(new ClassIdentifier("Left"), this.unitType, 0.0d);
        this.bottom = DoubleValue.create(new ClassIdentifier("Btom"), this.unitType, 0.0d);
        this.right = DoubleValue.create(new ClassIdentifier("Rght"), this.unitType, 0.0d);
        this.warpStyle = new EnumItem(new ClassIdentifier("warpStyle"), new ClassIdentifier("warpStyle"), new ClassIdentifier(this.custom ? "warpCustom" : "warpNone"));
        builder.add(this.warpStyle);
        this.warpRotate = new EnumItem(new ClassIdentifier("warpRotate"), new ClassIdentifier("Ornt"), new ClassIdentifier("Hrzn"));
        builder.add(this.warpRotate);
        this.warpValue = new DoubleItem(new ClassIdentifier("warpValue"));
        this.warpValue.setValue(0.0d);
        builder.addItem(this.warpValue);
        builder.addItem(new DescriptorObject(new ClassIdentifier("bounds"), new ClassIdentifier("Rctn"), "\u0000", new KeyedResource[]{this.top, this.left, this.bottom, this.right}));
        this.warpPerspective = new DoubleItem(new ClassIdentifier("warpPerspective"));
        this.warpPerspective.setValue(0.0d);
        builder.addItem(this.warpPerspective);
        this.warpPerspectiveOther = new DoubleItem(new ClassIdentifier("warpPerspectiveOther"));
        this.warpPerspectiveOther.setValue(0.0d);
        builder.addItem(this.warpPerspectiveOther);
        this.uOrder = new IntegerValue(new ClassIdentifier("uOrder"));
        this.uOrder.setValue(4);
        builder.addItem(this.uOrder);
        this.vOrder = new IntegerValue(new ClassIdentifier("vOrder"));
        this.vOrder.setValue(4);
        builder.addItem(this.vOrder);
        if (this.custom) {
            builder.addItem(buildCustomEnvelopeWarp());
        }
        return (KeyedResource[]) builder.toArray(new KeyedResource[0]);
    }

    final void applyItems(String containerKey, KeyedResource[] items, Dictionary2<String, ResultHandler<KeyedResource>> typeHandlers) {
        applyItems(containerKey, items, typeHandlers, null);
    }

    // Records each item, passes it to the handler for its key and fails when expected keys are missing.
    final void applyItems(String containerKey, KeyedResource[] items, Dictionary2<String, ResultHandler<KeyedResource>> typeHandlers, String[] excludedKeys) {
        ItemList2 missingKeys = new ItemList2(typeHandlers.getKeys());
        for (KeyedResource resource : items) {
            String key = resource.getKeyName().getName();
            this.itemMap.set_Item(key, resource);
            missingKeys.removeItem(key);
            try {
                typeHandlers.get_Item(key).accept(resource);
            } catch (KeyNotFoundException2 ignored) {
                // items without a handler are only recorded
            } catch (ClassCastException th) {
                throw new InvalidStructureException(StringUtils.format("The substructure type with key `{0}` of the smart object resource structure with key `{1}` is unexpected.", new Object[]{key, containerKey}), th);
            }
        }
        if (excludedKeys != null) {
            for (String key : excludedKeys) {
                missingKeys.removeItem(key);
            }
        }
        if (missingKeys.size() > 0) {
            throw new InvalidStructureException(StringUtils.format("Assigned {0} items miss the expected keys: {1}", new Object[]{StringUtils.trimEnd(containerKey, new char[]{0}), StringUtils.join(",", (String[]) missingKeys.toArray(new String[0]))}));
        }
    }

    final void assignWarpItems() {
        Dictionary2 handlers = new Dictionary2();
        handlers.addItem("bounds", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.applyBounds((DescriptorObject) resource);
            }
        });
        handlers.addItem("warpStyle", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.warpStyle = (EnumItem) resource;
            }
        });
        handlers.addItem("warpRotate", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.warpRotate = (EnumItem) resource;
            }
        });
        handlers.addItem("warpValue", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.warpValue = (DoubleItem) resource;
            }
        });
        handlers.addItem("warpPerspective", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.warpPerspective = (DoubleItem) resource;
            }
        });
        handlers.addItem("warpPerspectiveOther", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.warpPerspectiveOther = (DoubleItem) resource;
            }
        });
        handlers.addItem("uOrder", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.uOrder = (IntegerValue) resource;
            }
        });
        handlers.addItem("vOrder", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.vOrder = (IntegerValue) resource;
            }
        });
        handlers.addItem("customEnvelopeWarp", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource resource) {
                FolderLayer.this.applyCustomEnvelopeWarp((DescriptorObject) resource);
            }
        });
        applyItems("warp", this.items, handlers, new String[]{"customEnvelopeWarp"});
    }

    private double readDouble(KeyedResource item, String itemName) {
        DoubleItem di = (DoubleItem) TypeUtils.asType(item, DoubleItem.class);
        if (di != null) {
            return di.getValue();
        }
        DoubleValue dv = (DoubleValue) item;
        if (dv.getUnit() == this.unitType) {
            return dv.getValue();
        }
        throw new NotSupportedException3(StringUtils.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{itemName, ClassNames.toString(UnitType2.class, dv.getUnit()), ClassNames.toString(UnitType2.class, this.unitType)}));
    }

    private void writeDouble(KeyedResource item, double value) {
        DoubleItem di = (DoubleItem) TypeUtils.asType(item, DoubleItem.class);
        if (di != null) {
            di.setValue(value);
            return;
        }
        DoubleValue dv = (DoubleValue) item;
        dv.setValue(value);
        dv.setUnit(this.unitType);
    }

    private DescriptorObject buildCustomEnvelopeWarp() {
        this.meshHorizontal = new UnitDoubleArray(new ClassIdentifier("Hrzn"), this.unitType, new double[16]);
        this.meshVertical = new UnitDoubleArray(new ClassIdentifier("Vrtc"), this.unitType, new double[16]);
        ObjectArray meshPoints = new ObjectArray("meshPoints", "rationalPoint", new KeyedResource[]{this.meshHorizontal, this.meshVertical});
        this.customEnvelopeWarp = new DescriptorObject(new ClassIdentifier("customEnvelopeWarp"), new ClassIdentifier("customEnvelopeWarp"), "\u0000", new KeyedResource[]{meshPoints});
        return this.customEnvelopeWarp;
    }

    private void applyCustomEnvelopeWarp(DescriptorObject value) {
        this.custom = "warpCustom".equals(this.warpStyle.getEnumValue().getName());
        if (this.custom) {
            for (KeyedResource point : ((ObjectArray) value.getStructures()[0]).getItems()) {
                if ("Hrzn".equals(point.getKeyName().getName())) {
                    this.meshHorizontal = (UnitDoubleArray) point;
                } else if ("Vrtc".equals(point.getKeyName().getName())) {
                    this.meshVertical = (UnitDoubleArray) point;
                }
            }
        }
    }

    private void applyBounds(DescriptorObject props) {
        Dictionary2<String, ResultHandler<KeyedResource>> handlers = new Dictionary2();
        handlers.addItem("Top ", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource item) {
                FolderLayer.this.top = item;
            }
        });
        handlers.addItem("Left", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource item) {
                FolderLayer.this.left = item;
            }
        });
        handlers.addItem("Btom", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource item) {
                FolderLayer.this.bottom = item;
            }
        });
        handlers.addItem("Rght", new ResultHandler<KeyedResource>() {
            @Override
            public void accept(KeyedResource item) {
                FolderLayer.this.right = item;
            }
        });
        applyItems("bounds", props.getStructures(), handlers);
        DoubleValue item = (DoubleValue) TypeUtils.asType(this.top, DoubleValue.class);
        this.unitType = item == null ? 592476268 : item.getUnit();
        validateBoundsUnits();
    }

    // The remaining bounds must use the same unit type as the top value.
    private void validateBoundsUnits() {
        DoubleValue dRight = (DoubleValue) TypeUtils.asType(this.right, DoubleValue.class);
        if (dRight != null && dRight.getUnit() != this.unitType) {
            throw new NotSupportedException3(StringUtils.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Right", ClassNames.toString(UnitType2.class, dRight.getUnit()), ClassNames.toString(UnitType2.class, this.unitType)}));
        }
        DoubleValue dBottom = (DoubleValue) TypeUtils.asType(this.bottom, DoubleValue.class);
        if (dBottom != null && dBottom.getUnit() != this.unitType) {
            throw new NotSupportedException3(StringUtils.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Bottom", ClassNames.toString(UnitType2.class, dBottom.getUnit()), ClassNames.toString(UnitType2.class, this.unitType)}));
        }
        DoubleValue dLeft = (DoubleValue) TypeUtils.asType(this.left, DoubleValue.class);
        if (dLeft != null && dLeft.getUnit() != this.unitType) {
            throw new NotSupportedException3(StringUtils.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Left", ClassNames.toString(UnitType2.class, dLeft.getUnit()), ClassNames.toString(UnitType2.class, this.unitType)}));
        }
    }
}
