package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.Quadrilateral;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class SwfObjectBase extends com.belvovio.signature.internal.c.a.i.internal.curves.WarpResource implements SmartObjectResource {
    public static final int TAG_LENGTH = 4;
    public static final String TAG_NAME = "soLD";
    public static final int HEADER_LENGTH = 4;
    static final String BOUNDS_KEY = "bounds";
    static final String TOP_KEY = "Top ";
    static final String LEFT_KEY = "Left";
    static final String BOTTOM_KEY = "Btom";
    static final String RIGHT_KEY = "Rght";
    static final String COMP_INFO_KEY = "compInfo";
    static final String COMP_ID_KEY = "compID";
    static final String ORIGINAL_COMP_ID_KEY = "originalCompID";
    static final String NULL_KEY = "null";
    static final String ID_KEY = "Idnt";
    static final String PLACED_KEY = "placed";
    static final String PAGE_NUMBER_KEY = "PgNm";
    static final String TOTAL_PAGES_KEY = "totalPages";
    static final String CROP_KEY = "Crop";
    static final String FRAME_STEP_KEY = "frameStep";
    static final String DURATION_KEY = "duration";
    static final String FRAME_COUNT_KEY = "frameCount";
    static final String ANNOTATION_KEY = "Annt";
    static final String TYPE_KEY = "Type";
    static final String TRANSFORM_KEY = "Trnf";
    static final String NON_AFFINE_TRANSFORM_KEY = "nonAffineTransform";
    static final String SIZE_KEY = "Sz  ";
    static final String RESULT_KEY = "Rslt";
    static final String COMP_KEY = "comp";
    static final String NUMERATOR_KEY = "numerator";
    static final String DENOMINATOR_KEY = "denominator";
    static final String WIDTH_KEY = "Wdth";
    static final String HEIGHT_KEY = "Hght";
    static final int NONE_VALUE = -1;
    static final String ITEMS_NULL_MESSAGE = "Items property cannot be null.";
    static final String COMP_UNAVAILABLE_MESSAGE = "You cannot set Comp property, because it is not available";
    static final String COMP_ID_UNAVAILABLE_MESSAGE = "You cannot set CompId property, because it is not available";
    static final String ORIGINAL_COMP_ID_UNAVAILABLE_MESSAGE = "You cannot set OriginalCompId property, because it is not available";
    static final String CROP_UNAVAILABLE_MESSAGE = "You cannot access Crop property, because it is not available";
    static final String[] COMP_KEYS = new String[]{COMP_INFO_KEY, CROP_KEY, COMP_KEY};
    private static final String POINT_NAME = "Pnt ";
    private boolean compAvailable;
    private double[] nonAffineTransform;
    private ImageResourceBlock[] items;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem compIdItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem originalCompIdItem;
    private ObjectItem warpItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord identifierItem;
    private com.belvovio.signature.internal.array.Guid2 placedId = new Guid2();
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord placedItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem pageNumberItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem totalPagesItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem annotationItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem typeItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem frameCountItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem cropItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList transformList;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList nonAffineTransformList;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord resolutionItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem compItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem widthItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem heightItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem frameStepNumeratorItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem frameStepDenominatorItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem durationNumeratorItem;
    private com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem durationDenominatorItem;

    SwfObjectBase(com.belvovio.signature.internal.array.Guid2 id, boolean flag, boolean compAvailable) {
        super(id.copy(), flag);
        this.setStyleId(new ClassId("null"));
        this.setStyle(4);
        this.compAvailable = compAvailable;
        this.nonAffineTransform = new double[8];
    }

    SwfObjectBase() {
        this.setStyleId(new ClassId("null"));
        this.setStyle(4);
        this.compAvailable = true;
        this.nonAffineTransform = new double[8];
    }

    public final int createCustomEnvelope() {
        return this.compIdItem == null ? -1 : this.compIdItem.getValue();
    }

    public final void setCompId(int value) {
        if (this.compIdItem == null) {
            if (value != -1) {
                throw new AdjustmentException("You cannot set CompId property, because it is not available");
            }
        } else {
            this.compIdItem.setValue(value);
        }
    }

    public final int updateCustomEnvelope() {
        return this.originalCompIdItem == null ? -1 : this.originalCompIdItem.getValue();
    }

    final void setOriginalCompId(int value) {
        if (this.originalCompIdItem == null) {
            if (value != -1) {
                throw new AdjustmentException("You cannot set OriginalCompId property, because it is not available");
            }
        } else {
            this.originalCompIdItem.setValue(value);
        }
    }

    @Override
    public com.belvovio.signature.internal.array.Guid2 getPixelSource() {
        return super.getPixelSource();
    }

    @Override
    public void setPixelSource(com.belvovio.signature.internal.array.Guid2 value) {
        super.setPixelSource(value);
        this.identifierItem.setText(StringFormatter.concat(new String[]{value.toString(), "\u0000"}));
    }

    @Override
    public final com.belvovio.signature.internal.array.Guid2 getPlacedValueField() {
        return this.placedId;
    }

    @Override
    public final void setPlacedValue(com.belvovio.signature.internal.array.Guid2 value) {
        value.copyTo(this.placedId);
        this.placedItem.setText(StringFormatter.concat(new String[]{value.toString(), "\u0000"}));
    }

    @Override
    public int getTop() {
        return this.pageNumberItem.getValue();
    }

    @Override
    public void setTop(int value) {
        this.pageNumberItem.setValue(value);
    }

    @Override
    public int getLeft() {
        return this.totalPagesItem.getValue();
    }

    @Override
    public void setLeft(int value) {
        this.totalPagesItem.setValue(value);
    }

    @Override
    public int getBottom() {
        return this.annotationItem.getValue();
    }

    @Override
    public void setBottom(int value) {
        this.annotationItem.setValue(value);
    }

    @Override
    public int getRight() {
        return this.typeItem.getValue();
    }

    @Override
    public void setRight(int value) {
        this.typeItem.setValue(value);
    }

    @Override
    public double[] getCoefficients() {
        return super.getCoefficients();
    }

    @Override
    public void setCoefficients(double[] value) {
        setDoubleValues(this.transformList, value);
        super.setCoefficients(value);
    }

    public final double[] validateBoundsTypes() {
        return this.nonAffineTransform;
    }

    public final void setNonAffineTransform(double[] value) {
        setDoubleValues(this.nonAffineTransformList, value);
        this.nonAffineTransform = value;
    }

    // '8BIM'
    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getLength() {
        return PsdAlignment.alignToFour(this.addItemSizes(12 + PsdStreamUtils.unicodeStringSize(this.getDescriptorName()) + 4 + this.getClassIdentifier().getLength()));
    }

    @Override
    public int getVersion2() {
        return 10;
    }

    @Override
    public ImageResourceBlock[] getDescriptors() {
        return this.items;
    }

    @Override
    public void setDescriptors(ImageResourceBlock[] value) {
        if (value == null) {
            throw new AdjustmentException("Items property cannot be null.");
        } else {
            this.items = value;
            this.loadItems();
        }
    }

    public final int getCrop() {
        if (this.cropItem == null) {
            throw new AdjustmentException("You cannot access Crop property, because it is not available");
        } else {
            return this.cropItem.getValue();
        }
    }

    public final void setCrop(int value) {
        if (this.cropItem == null) {
            throw new AdjustmentException("You cannot access Crop property, because it is not available");
        } else {
            this.cropItem.setValue(value);
        }
    }

    public final int getFrameCount() {
        return this.frameCountItem.getValue();
    }

    public final void setFrameStepOrCropOffset(int value) {
        this.frameCountItem.setValue(value);
    }

    public final double getDuration() {
        return this.resolutionItem.getValue();
    }

    public final void setDuration(double value) {
        this.resolutionItem.setValue(value);
    }

    public final int getDurationFrames() {
        return this.resolutionItem.getUnits();
    }

    public final void setDurationFrames(int value) {
        this.resolutionItem.setUnits(value);
    }

    public final int getComp() {
        return this.compItem == null ? -1 : this.compItem.getValue();
    }

    public final void setComp(int value) {
        if (this.compItem == null) {
            if (value != -1) {
                throw new AdjustmentException("You cannot set Comp property, because it is not available");
            }
        } else {
            this.compItem.setValue(value);
        }
    }

    public final double getWidth() {
        return this.widthItem.getValue();
    }

    public final void setWidth(double value) {
        this.widthItem.setValue(value);
    }

    public final double getHeight() {
        return this.heightItem.getValue();
    }

    public final void setHeight(double value) {
        this.heightItem.setValue(value);
    }

    public final int getFrameStepNumerator() {
        return this.frameStepNumeratorItem.getValue();
    }

    public final void setFrameStepNumerator(int value) {
        this.frameStepNumeratorItem.setValue(value);
    }

    public final int getFrameStepDenominator() {
        return this.frameStepDenominatorItem.getValue();
    }

    public final void setFrameStepDenominator(int value) {
        this.frameStepDenominatorItem.setValue(value);
    }

    public final int getDurationNumerator() {
        return this.durationNumeratorItem.getValue();
    }

    public final void setDurationNumerator(int value) {
        this.durationNumeratorItem.setValue(value);
    }

    public final int getDurationDenominator() {
        return this.durationDenominatorItem.getValue();
    }

    public final void setDurationDenominator(int value) {
        this.durationDenominatorItem.setValue(value);
    }

    @Override
    ImageResourceBlock[] getItemArray() {
        return this.warpItem.getItems();
    }

    @Override
    void setItemArray(ImageResourceBlock[] value) {
        this.warpItem.setItems(value);
        super.setItemArray(value);
    }

    @Override
    public void writeRecord(StreamContainer stream, int position) {
        this.writeResourceHeader(stream);
        long startPosition = stream.getPosition();
        PsdStreamUtils.writeFixedString(stream, "soLD", 4);
        stream.write(BitConverter2.intToBytes(this.getFormatVersion()));
        stream.write(BitConverter2.intToBytes(this.getDescriptorVersion()));
        PsdStreamUtils.writeUnicodeString(stream, this.getDescriptorName());
        this.getClassIdentifier().save(stream);
        if (this.getDescriptors() != null) {
            stream.write(BitConverter2.intToBytes(this.getDescriptors().length));
            ImageResourceBlock[] blocks;
            int count = (blocks = this.getDescriptors()).length;
            for (int index = 0; index < count; ++index) {
                ImageResourceBlock block = blocks[index];
                block.writeWithKey(stream);
            }
        } else {
            stream.write(new byte[4]);
        }

        PsdAlignment.writePadding(stream, startPosition);
    }

    static double[] toDoubleArray(ItemList list) {
        if (list == null) {
            throw new ArgumentNullException("list");
        } else {
            double[] values = new double[list.getCount()];

            for (int index = 0; index < list.getCount(); ++index) {
                values[index] = ((DoubleItem) list.getItems()[index]).getValue();
            }

            return values;
        }
    }

    static void setDoubleValues(ItemList list, double[] values) {
        if (list == null) {
            throw new ArgumentNullException("list");
        } else if (values == null) {
            throw new ArgumentNullException("values");
        } else if (list.getCount() != values.length) {
            throw new AdjustmentException("The values array must contain the same number of double values as the list structure.");
        } else {
            for (int index = 0; index < list.getCount(); ++index) {
                ((DoubleItem) list.getItems()[index]).setValue(values[index]);
            }

        }
    }

    @Override
    void initializeItems() {
        List<ImageResourceBlock> list = new List<>(17);
        this.identifierItem = new StringRecord(new ClassId("Idnt"));
        this.identifierItem.setText(this.getPixelSource().toString());
        list.addItem(this.identifierItem);
        this.placedItem = new StringRecord(new ClassId("placed"));
        this.placedItem.setText(this.placedId.toString());
        list.addItem(this.placedItem);
        this.pageNumberItem = new IntegerItem(new ClassId("PgNm"));
        this.pageNumberItem.setValue(1);
        list.addItem(this.pageNumberItem);
        this.totalPagesItem = new IntegerItem(new ClassId("totalPages"));
        this.totalPagesItem.setValue(1);
        list.addItem(this.totalPagesItem);
        this.cropItem = new IntegerItem(new ClassId("Crop"));
        this.cropItem.setValue(1);
        list.addItem(this.cropItem);
        list.addItem(this.createFrameStepItem());
        list.addItem(this.createDurationItem());
        this.frameCountItem = new IntegerItem(new ClassId("frameCount"));
        this.frameCountItem.setValue(1);
        list.addItem(this.frameCountItem);
        this.annotationItem = new IntegerItem(new ClassId("Annt"));
        this.annotationItem.setValue(16);
        list.addItem(this.annotationItem);
        this.typeItem = new IntegerItem(new ClassId("Type"));
        this.typeItem.setValue(0);
        list.addItem(this.typeItem);
        list.addItem(this.createTransformList());
        list.addItem(this.createNonAffineTransformList());
        list.addItem(this.createWarpItem());
        list.addItem(this.createSizeItem());
        this.resolutionItem = new NumberRecord(new ClassId("Rslt"));
        this.resolutionItem.setValue(72.0D);
        // '#Rsl' unit
        this.resolutionItem.setUnits(592606060);
        list.addItem(this.resolutionItem);
        if (this.compAvailable) {
            this.compItem = new IntegerItem(new ClassId("comp"));
            this.compItem.setValue(-1);
            list.addItem(this.compItem);
            list.addItem(this.createCompInfoItem());
        } else {
            this.compItem = null;
            this.compIdItem = null;
            this.originalCompIdItem = null;
        }

        this.setDescriptors(list.toArray(new ImageResourceBlock[0]));
    }

    private int addItemSizes(int size) {
        if (this.items != null) {
            ImageResourceBlock[] blocks;
            int count = (blocks = this.items).length;

            for (int index = 0; index < count; ++index) {
                ImageResourceBlock block = blocks[index];
                if (block != null) {
                    size += block.getDataSize();
                }
            }
        }

        return size;
    }

    public final void setStreamHandler(final Rectangle rectangle) {
        this.setBounds(rectangle);
        this.setWidth((double) rectangle.getWidth());
        this.setHeight((double) rectangle.getHeight());
        this.setCoefficients((new Quadrilateral(rectangle)).toArray());
        this.setNonAffineTransform(this.getCoefficients());
    }

    private ObjectItem createDurationItem() {
        this.durationNumeratorItem = new IntegerItem(new ClassId("numerator"));
        this.durationNumeratorItem.setValue(0);
        this.durationDenominatorItem = new IntegerItem(new ClassId("denominator"));
        this.durationDenominatorItem.setValue(600);
        return new ObjectItem(new ClassId("duration"), new ClassId("null"), "\u0000", new ImageResourceBlock[]{this.durationNumeratorItem, this.durationDenominatorItem});
    }

    private ObjectItem createFrameStepItem() {
        this.frameStepNumeratorItem = new IntegerItem(new ClassId("numerator"));
        this.frameStepNumeratorItem.setValue(0);
        this.frameStepDenominatorItem = new IntegerItem(new ClassId("denominator"));
        this.frameStepDenominatorItem.setValue(600);
        return new ObjectItem(new ClassId("frameStep"), new ClassId("null"), "\u0000", new ImageResourceBlock[]{this.frameStepNumeratorItem, this.frameStepDenominatorItem});
    }

    private ObjectItem createSizeItem() {
        this.widthItem = new DoubleItem(new ClassId("Wdth"));
        this.widthItem.setValue(0.0D);
        this.heightItem = new DoubleItem(new ClassId("Hght"));
        this.heightItem.setValue(0.0D);
        return new ObjectItem(new ClassId("Sz  "), new ClassId("Pnt "), "\u0000", new ImageResourceBlock[]{this.widthItem, this.heightItem});
    }

    private ObjectItem createCompInfoItem() {
        this.compIdItem = new IntegerItem(new ClassId("compID"));
        this.compIdItem.setValue(-1);
        this.originalCompIdItem = new IntegerItem(new ClassId("originalCompID"));
        this.originalCompIdItem.setValue(-1);
        return new ObjectItem(new ClassId("compInfo"), new ClassId("null"), "\u0000", new ImageResourceBlock[]{this.compIdItem, this.originalCompIdItem});
    }

    private ItemList createTransformList() {
        double[] coefficients = this.getCoefficients();
        int length = coefficients.length;
        ImageResourceBlock[] blocks = new ImageResourceBlock[length];

        for (int index = 0; index < length; ++index) {
            DoubleItem item = new DoubleItem(new ClassId(IntParser.toString(index)));
            item.setValue(coefficients[index]);
            blocks[index] = item;
        }

        this.transformList = new ItemList(new ClassId("Trnf"));
        this.transformList.setItems(blocks);
        return this.transformList;
    }

    private ItemList createNonAffineTransformList() {
        int length = this.nonAffineTransform.length;
        ImageResourceBlock[] blocks = new ImageResourceBlock[length];

        for (int index = 0; index < length; ++index) {
            DoubleItem item = new DoubleItem(new ClassId(IntParser.toString(index)));
            item.setValue(this.nonAffineTransform[index]);
            blocks[index] = item;
        }

        this.nonAffineTransformList = new ItemList(new ClassId("nonAffineTransform"));
        this.nonAffineTransformList.setItems(blocks);
        return this.nonAffineTransformList;
    }

    private ObjectItem createWarpItem() {
        ImageResourceBlock[] warpItems = this.buildWarpItems();
        this.warpItem = new ObjectItem(new ClassId("warp", false), new ClassId("warp", false), "\u0000", warpItems);
        super.setItemArray(warpItems);
        return this.warpItem;
    }

    // Rebinds the typed fields to the items of the current descriptor list.
    private void loadItems() {
        this.clearState();
        this.compAvailable = false;
        this.compItem = null;
        this.compIdItem = null;
        this.originalCompIdItem = null;
        Dictionary handlers = new Dictionary();
        handlers.addItem("Idnt", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadIdentifier(item);
            }
        });
        handlers.addItem("placed", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadPlaced(item);
            }
        });
        handlers.addItem("PgNm", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.pageNumberItem = (IntegerItem) item;
            }
        });
        handlers.addItem("totalPages", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.totalPagesItem = (IntegerItem) item;
            }
        });
        handlers.addItem("Crop", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.cropItem = (IntegerItem) item;
            }
        });
        handlers.addItem("frameStep", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadFrameStep(item);
            }
        });
        handlers.addItem("duration", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadDuration(item);
            }
        });
        handlers.addItem("frameCount", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.frameCountItem = (IntegerItem) item;
            }
        });
        handlers.addItem("Annt", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.annotationItem = (IntegerItem) item;
            }
        });
        handlers.addItem("Type", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.typeItem = (IntegerItem) item;
            }
        });
        handlers.addItem("Trnf", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadTransform(item);
            }
        });
        handlers.addItem("nonAffineTransform", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadNonAffineTransform(item);
            }
        });
        handlers.addItem("warp", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadWarp(item);
            }
        });
        handlers.addItem("Sz  ", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadSize(item);
            }
        });
        handlers.addItem("Rslt", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.resolutionItem = (NumberRecord) item;
            }
        });
        handlers.addItem("comp", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.compItem = (IntegerItem) item;
                SwfObjectBase.this.compAvailable = true;
            }
        });
        handlers.addItem("compInfo", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.loadCompInfo(item);
            }
        });
        this.parseItems("\u0000", this.getDescriptors(), handlers, COMP_KEYS);
    }

    private void loadNonAffineTransform(ImageResourceBlock record) {
        this.nonAffineTransformList = (ItemList) record;
        this.nonAffineTransform = toDoubleArray(this.nonAffineTransformList);
    }

    private void loadTransform(ImageResourceBlock record) {
        this.transformList = (ItemList) record;
        this.setCoefficients(toDoubleArray(this.transformList));
    }

    private void loadCompInfo(ImageResourceBlock record) {
        ObjectItem objectItem = (ObjectItem) record;
        this.compAvailable = true;
        Dictionary handlers = new Dictionary();
        handlers.addItem("compID", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.compIdItem = (IntegerItem) item;
            }
        });
        handlers.addItem("originalCompID", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.originalCompIdItem = (IntegerItem) item;
            }
        });
        this.parseNestedItems("compInfo", objectItem.getItems(), handlers);
    }

    private void loadSize(ImageResourceBlock record) {
        ObjectItem objectItem = (ObjectItem) record;
        Dictionary handlers = new Dictionary();
        handlers.addItem("Wdth", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.widthItem = (DoubleItem) item;
            }
        });
        handlers.addItem("Hght", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.heightItem = (DoubleItem) item;
            }
        });
        this.parseNestedItems("Sz  ", objectItem.getItems(), handlers);
    }

    private void loadWarp(ImageResourceBlock record) {
        this.warpItem = (ObjectItem) record;
        this.applyWarp();
    }

    private void loadDuration(ImageResourceBlock record) {
        ObjectItem objectItem = (ObjectItem) record;
        Dictionary handlers = new Dictionary();
        handlers.addItem("numerator", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.durationNumeratorItem = (IntegerItem) item;
            }
        });
        handlers.addItem("denominator", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.durationDenominatorItem = (IntegerItem) item;
            }
        });
        this.parseNestedItems("duration", objectItem.getItems(), handlers);
    }

    private void loadFrameStep(ImageResourceBlock record) {
        ObjectItem objectItem = (ObjectItem) record;
        Dictionary handlers = new Dictionary();
        handlers.addItem("numerator", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.frameStepNumeratorItem = (IntegerItem) item;
            }
        });
        handlers.addItem("denominator", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock item) {
                SwfObjectBase.this.frameStepDenominatorItem = (IntegerItem) item;
            }
        });
        this.parseNestedItems("frameStep", objectItem.getItems(), handlers);
    }

    private void loadPlaced(ImageResourceBlock record) {
        this.placedItem = (StringRecord) record;
        this.placedId = new Guid2(StringFormatter.trimEnd(this.placedItem.getText(), new char[]{'\u0000'}));
    }

    private void loadIdentifier(ImageResourceBlock record) {
        this.identifierItem = (StringRecord) record;
        super.setPixelSource(new Guid2(StringFormatter.trimEnd(this.identifierItem.getText(), new char[]{'\u0000'})));
    }

}
