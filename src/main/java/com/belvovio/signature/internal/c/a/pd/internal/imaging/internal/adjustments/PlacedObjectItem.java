package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quadrilateral.Quadrilateral;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public abstract class PlacedObjectItem extends WarpResource implements PsdImage {
    // Constants
    public static final int SIZE_FIELD_LENGTH = 4;
    public static final String TAG_SOLD = "soLD";
    public static final int FLAG_LENGTH = 4;
    static final String KEY_BOUNDS = "bounds";
    static final String KEY_TOP = "Top ";
    static final String KEY_LEFT = "Left";
    static final String KEY_BOTTOM = "Btom";
    static final String KEY_RIGHT = "Rght";
    static final String KEY_COMP_INFO = "compInfo";
    static final String KEY_COMP_ID = "compID";
    static final String KEY_ORIGINAL_COMP_ID = "originalCompID";
    static final String KEY_NULL = "null";
    static final String KEY_IDENTIFIER = "Idnt";
    static final String KEY_PLACED = "placed";
    static final String KEY_PAGE_NUMBER = "PgNm";
    static final String KEY_TOTAL_PAGES = "totalPages";
    static final String KEY_CROP = "Crop";
    static final String KEY_FRAME_STEP = "frameStep";
    static final String KEY_DURATION = "duration";
    static final String KEY_FRAME_COUNT = "frameCount";
    static final String KEY_ANNOTATION = "Annt";
    static final String KEY_TYPE = "Type";
    static final String KEY_TRANSFORM = "Trnf";
    static final String KEY_NON_AFFINE_TRANSFORM = "nonAffineTransform";
    static final String KEY_SIZE = "Sz  ";
    static final String KEY_RESULT = "Rslt";
    static final String KEY_COMP = "comp";

    static final String KEY_NUMERATOR = "numerator";
    static final String KEY_DENOMINATOR = "denominator";
    static final String KEY_WIDTH = "Wdth";
    static final String KEY_HEIGHT = "Hght";
    static final int NO_COMP_ID = -1;

    static final String MSG_ITEMS_NULL = "Items property cannot be null.";
    static final String MSG_COMP_UNAVAILABLE = "You cannot set Comp property, because it is not available";
    static final String MSG_COMP_ID_UNAVAILABLE = "You cannot set CompId property, because it is not available";
    static final String MSG_ORIGINAL_COMP_ID_UNAVAILABLE = "You cannot set OriginalCompId property, because it is not available";
    static final String MSG_CROP_UNAVAILABLE = "You cannot access Crop property, because it is not available";
    static final String[] KEY_INFO_ITEMS = {KEY_COMP_INFO, KEY_CROP, KEY_COMP};
    // Constants and static fields
    private static final String KEY_POINT = "Pnt ";
    
    private boolean hasComp;
    // Fields
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation placedItem;
    private double[] nonAffineValues;
    private DescriptorItem[] items;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue frameCount;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue result;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue comp;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation identifier;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue crop;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue transform;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue pageNumber;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue totalPages;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue annotation;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue width;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue height;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue type;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue nonAffineTransform;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue frameStepNumerator;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue frameStepDenominator;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue durationNumerator;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue durationDenominator;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor placedValue = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor();
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue warpInfo;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue compId;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue originalCompId;
    // Constructor
    PlacedObjectItem(ContentDescriptor value, boolean flag, boolean withComp) {
        super(value.getLength(), flag);

        setWarpId(new DescriptorString(KEY_NULL));
        setMode(4);
        this.hasComp = withComp;
        this.nonAffineValues = new double[8];
    }

    PlacedObjectItem() {
        setWarpId(new DescriptorString(KEY_NULL));
        setMode(4);
        this.hasComp = true;
        this.nonAffineValues = new double[8];
    }

    // Comp id accessors
    public final int createCustomEnvelope() {
        return this.compId == null ? NO_COMP_ID : this.compId.getValue();
    }

    public final void setCompId(int value) {
        if (this.compId != null) {
            this.compId.setValue(value);
        } else if (value != NO_COMP_ID) {
            throw new ArgumentException(MSG_COMP_ID_UNAVAILABLE);
        }
    }

    public final int updateCustomEnvelope() {
        return this.originalCompId == null ? NO_COMP_ID : this.originalCompId.getValue();
    }

    final void setOriginalCompId(int value) {
        if (this.originalCompId != null) {
            this.originalCompId.setValue(value);
        } else if (value != NO_COMP_ID) {
            throw new ArgumentException(MSG_ORIGINAL_COMP_ID_UNAVAILABLE);
        }
    }

    @Override
    public ContentDescriptor getMatrix() {
        return super.getMatrix();
    }

    @Override
    public void applyTo(ContentDescriptor value) {
        super.applyTo(value);
        this.identifier.setValue(StringUtils.concat(new String[]{value.toString(), "\u0000"}));
    }

    @Override
    public final ContentDescriptor getPlacedValue() {
        return this.placedValue;
    }

    @Override
    public final void setPlacedValue(ContentDescriptor value) {
        value.copyTo(this.placedValue);
        this.placedItem.setValue(StringUtils.concat(new String[]{value.toString(), "\u0000"}));
    }

    @Override
    public int getHorizontalResolution() {
        return this.pageNumber.getValue();
    }

    @Override
    public void setHorizontalResolution(int value) {
        this.pageNumber.setValue(value);
    }

    @Override
    public int getVerticalResolution() {
        return this.totalPages.getValue();
    }

    @Override
    public void setVerticalResolution(int value) {
        this.totalPages.setValue(value);
    }

    @Override
    public int getBitDepth() {
        return this.annotation.getValue();
    }

    @Override
    public void setBitDepth(int value) {
        this.annotation.setValue(value);
    }

    @Override
    public int getChannelCount() {
        return this.type.getValue();
    }

    @Override
    public void setChannelCount(int value) {
        this.type.setValue(value);
    }

    @Override
    public double[] getCurvePoints() {
        return super.getCurvePoints();
    }

    @Override
    public void setCurvePoints(double[] values) {
        PlacedObjectItem.fillDoubleList(this.transform, values);
        super.setCurvePoints(values);
    }

    public final double[] getNonAffineValues() {
        return nonAffineValues;
    }

    public final void setNonAffineValues(double[] values) {
        PlacedObjectItem.fillDoubleList(this.nonAffineTransform, values);
        nonAffineValues = values;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getLength() {
        int i = 12 + BinaryIo.measureUtf16String(getMarker()) + PlacedObjectItem.SIZE_FIELD_LENGTH
                + getWarpId().getLength();
        if (getItems() != null) {
            for (DescriptorItem item : getItems()) {
                if (item != null) {
                    i += item.getLength();
                }
            }
        }

        return BlockAligner.align(i);
    }

    @Override
    public int getPayloadSize() {
        return 10;
    }

    @Override
    public DescriptorItem[] getItems() {
        return this.items;
    }

    @Override
    public void setItems(DescriptorItem[] items) {
        if (items == null) {
            throw new ArgumentException(MSG_ITEMS_NULL);
        }

        this.items = items;

        initItemSetters();
    }

    public final int getCrop() {
        if (this.crop == null) {
            throw new ArgumentException(MSG_CROP_UNAVAILABLE);
        }

        return this.crop.getValue();
    }

    public final void setCrop(int value) {
        if (this.crop == null) {
            throw new ArgumentException(MSG_CROP_UNAVAILABLE);
        }

        this.crop.setValue(value);
    }

    public final int getFrameCount() {
        return this.frameCount.getValue();
    }

    public final void setFrameCount(int value) {
        this.frameCount.setValue(value);
    }

    public final double getResultValue() {
        return this.result.getValue();
    }

    public final void setResultValue(double value) {
        this.result.setValue(value);
    }

    public final int getResultInt() {
        return this.result.getUnit();
    }

    public final void setResultInt(int value) {
        this.result.setUnit(value);
    }

    public final int getComp() {
        return this.comp == null ? NO_COMP_ID : this.comp.getValue();
    }

    public final void setComp(int value) {
        if (this.comp != null) {
            this.comp.setValue(value);
        } else if (value != NO_COMP_ID) {
            throw new ArgumentException(MSG_COMP_UNAVAILABLE);
        }
    }

    public final double getWidth() {
        return this.width.getValue();
    }

    public final void setWidth(double value) {
        this.width.setValue(value);
    }

    public final double getHeight() {
        return this.height.getValue();
    }

    public final void setHeight(double value) {
        this.height.setValue(value);
    }

    public final int getFrameStepNumerator() {
        return this.frameStepNumerator.getValue();
    }

    public final void setFrameStepNumerator(int value) {
        this.frameStepNumerator.setValue(value);
    }

    public final int getFrameStepDenominator() {
        return this.frameStepDenominator.getValue();
    }

    public final void setFrameStepDenominator(int value) {
        this.frameStepDenominator.setValue(value);
    }

    public final int getDurationNumerator() {
        return this.durationNumerator.getValue();
    }

    public final void setDurationNumerator(int value) {
        this.durationNumerator.setValue(value);
    }

    public final int getDurationDenominator() {
        return this.durationDenominator.getValue();
    }

    public final void setDurationDenominator(int value) {
        this.durationDenominator.setValue(value);
    }

    // WarpResource methods
    @Override
    DescriptorItem[] getItemsArray() {
        return this.warpInfo.getItems();
    }

    @Override
    void setItemsArray(DescriptorItem[] items) {
        this.warpInfo.setItems(items);
        super.setItemsArray(items);
    }

    // PlacedObjectItem methods
    @Override
    public void writeTo(DataWriter writer, int version) {
        writeEntry(writer);
        long position = writer.getPosition();
        BinaryIo.writeFixedAsciiString(writer, PlacedObjectItem.TAG_SOLD, PlacedObjectItem.SIZE_FIELD_LENGTH);
        writer.write(ByteConverter.toBytes(getMode()));
        writer.write(ByteConverter.toBytes(getWarpPerspective()));
        BinaryIo.writeUtf16String(writer, getMarker());
        getWarpId().writeTo(writer);
        if (getItems() != null) {
            writer.write(ByteConverter.toBytes(getItems().length));
            DescriptorItem[] items = getItems();
            for (DescriptorItem item : items) {
                item.writeEntry(writer);
            }
        } else {
            writer.write(new byte[PlacedObjectItem.SIZE_FIELD_LENGTH]);
        }

        BlockAligner.alignTo(writer, position);
    }

    static double[] toDoubleArray(ListValue list) {
        if (list == null) {
            throw new ArgumentNullException("list");
        }

        double[] values = new double[list.getCount()];
        for (int i = 0; i < list.getCount(); ++i) {
            values[i] = ((DoubleValue) list.getItems()[i]).getValue();
        }

        return values;
    }

    static void fillDoubleList(ListValue list, double[] values) {
        if (list == null) {
            throw new ArgumentNullException("list");
        }

        if (values == null) {
            throw new ArgumentNullException("values");
        }

        if (list.getCount() != values.length) {
            throw new ArgumentException("The values array must contain the same number of double values as the list structure.");
        }

        for (int i = 0; i < list.getCount(); i++)
            ((DoubleValue) list.getItems()[i]).setValue(values[i]);
    }

    @Override
    void initializeDefaults() {
        ObjectList<DescriptorItem> list = new ObjectList<DescriptorItem>(17);
        // Idnt
        StringAnnotation sAnnotation = new StringAnnotation(new DescriptorString(PlacedObjectItem.KEY_IDENTIFIER));
        sAnnotation.setValue(getMatrix().toString());
        this.identifier = sAnnotation;
        list.addItem(sAnnotation);
        // placed
        sAnnotation = new StringAnnotation(new DescriptorString(PlacedObjectItem.KEY_PLACED));
        sAnnotation.setValue(this.placedValue.toString());
        this.placedItem = sAnnotation;
        list.addItem(sAnnotation);
        // PgNm
        IntegerValue integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_PAGE_NUMBER));
        integerValue.setValue(1);
        this.pageNumber = integerValue;
        list.addItem(integerValue);
        // totalPages
        integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_TOTAL_PAGES));
        integerValue.setValue(1);
        this.totalPages = integerValue;
        list.addItem(integerValue);
        // Crop
        integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_CROP));
        integerValue.setValue(1);
        this.crop = integerValue;
        list.addItem(integerValue);
        // frameStep, duration
        list.addItem(createFrameStepItem());
        list.addItem(createDurationItem());
        // frameCount
        integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_FRAME_COUNT));
        integerValue.setValue(1);
        this.frameCount = integerValue;
        list.addItem(integerValue);
        // Annt
        integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_ANNOTATION));
        integerValue.setValue(16);
        this.annotation = integerValue;
        list.addItem(integerValue);
        // Type
        integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_TYPE));
        integerValue.setValue(0);
        this.type = integerValue;
        list.addItem(integerValue);
        // Trnf
        list.addItem(createTransformItem());
        list.addItem(createNonAffineItem());
        list.addItem(createWarpItem());
        // Sz
        list.addItem(createSizeItem());
        // Rslt
        UnitFloatValue unitFloatValue = new UnitFloatValue(new DescriptorString(PlacedObjectItem.KEY_RESULT));
        unitFloatValue.setValue(72.0);
        unitFloatValue.setUnit(592606060);
        this.result = unitFloatValue;
        list.addItem(unitFloatValue);
        if (hasComp) {
            // comp 
            integerValue = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_COMP));
            integerValue.setValue(-1);
            this.comp = integerValue;
            list.addItem(integerValue);
            list.addItem(createCompInfoItem());
        } else {
            this.comp = null;
            this.compId = null;
            this.originalCompId = null;
        }

        this.setItems(list.toArray(new DescriptorItem[0]));
    }

    public final void loadFromImage(Rectangle bounds) {
        setBounds(bounds);
        setWidth(bounds.getWidth());
        setHeight(bounds.getHeight());
        setCurvePoints(new Quadrilateral(bounds).toArray());
        setNonAffineValues(getCurvePoints());
    }

    private ObjectValue createDurationItem() {
        this.durationNumerator = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_NUMERATOR));
        this.durationNumerator.setValue(0);
        this.durationDenominator = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_DENOMINATOR));
        this.durationDenominator.setValue(600);
        return new ObjectValue(new DescriptorString(PlacedObjectItem.KEY_DURATION), new DescriptorString(PlacedObjectItem.KEY_NULL), "\u0000", new DescriptorItem[]{this.durationNumerator, this.durationDenominator});
    }

    private ObjectValue createFrameStepItem() {
        this.frameStepNumerator = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_NUMERATOR));
        this.frameStepNumerator.setValue(0);
        this.frameStepDenominator = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_DENOMINATOR));
        this.frameStepDenominator.setValue(600);
        return new ObjectValue(new DescriptorString(PlacedObjectItem.KEY_FRAME_STEP), new DescriptorString(PlacedObjectItem.KEY_NULL), "\u0000", new DescriptorItem[]{this.frameStepNumerator, this.frameStepDenominator});
    }

    private ObjectValue createSizeItem() {
        this.width = new DoubleValue(new DescriptorString(PlacedObjectItem.KEY_WIDTH));
        this.width.setValue(0.0);
        this.height = new DoubleValue(new DescriptorString(PlacedObjectItem.KEY_HEIGHT));
        this.height.setValue(0.0);
        return new ObjectValue(new DescriptorString(PlacedObjectItem.KEY_SIZE), new DescriptorString(PlacedObjectItem.KEY_POINT), "\u0000", new DescriptorItem[]{this.width, this.height});
    }

    private ObjectValue createCompInfoItem() {
        this.compId = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_COMP_ID));
        this.compId.setValue(-1);
        this.originalCompId = new IntegerValue(new DescriptorString(PlacedObjectItem.KEY_ORIGINAL_COMP_ID));
        this.originalCompId.setValue(-1);
        return new ObjectValue(new DescriptorString(PlacedObjectItem.KEY_COMP_INFO), new DescriptorString(PlacedObjectItem.KEY_NULL), "\u0000", new DescriptorItem[]{this.compId, this.originalCompId});
    }

    private ListValue createTransformItem() {
        double[] values = getCurvePoints();
        int length = values.length;
        DescriptorItem[] items = new DescriptorItem[length];
        for (int i = 0; i < length; ++i) {
            DoubleValue dVal = new DoubleValue(new DescriptorString(IntFormatter.format(i)));
            dVal.setValue(values[i]);
            items[i] = dVal;
        }

        this.transform = new ListValue(new DescriptorString(PlacedObjectItem.KEY_TRANSFORM));
        this.transform.setItems(items);
        return this.transform;
    }

    private ListValue createNonAffineItem() {
        int length = this.nonAffineValues.length;
        DescriptorItem[] items = new DescriptorItem[length];
        for (int i = 0; i < length; ++i) {
            DoubleValue doubleValue = new DoubleValue(new DescriptorString(IntFormatter.format(i)));
            doubleValue.setValue(this.nonAffineValues[i]);
            items[i] = doubleValue;
        }

        this.nonAffineTransform = new ListValue(new DescriptorString(PlacedObjectItem.KEY_NON_AFFINE_TRANSFORM));
        this.nonAffineTransform.setItems(items);
        return this.nonAffineTransform;
    }

    private ObjectValue createWarpItem() {
        DescriptorItem[] items = createDefaultItems();
        this.warpInfo = new ObjectValue(new DescriptorString("warp"), new DescriptorString("warp"), "\u0000", items);
        // Share the warp items with the base class so they can be manipulated there.
        super.setItemsArray(items);
        return this.warpInfo;
    }

    private void initItemSetters() {
        resetSubstructures();
        this.hasComp = false;
        this.comp = null;
        this.compId = null;
        this.originalCompId = null;
        Dictionary<String, Callback<DescriptorItem>> handlers =
                new Dictionary<String, Callback<DescriptorItem>>();
        handlers.addItem(PlacedObjectItem.KEY_IDENTIFIER,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        setIdentifier(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_PLACED,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyPlacedItem(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_PAGE_NUMBER,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        pageNumber = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_TOTAL_PAGES,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        totalPages = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_CROP,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        crop = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_FRAME_STEP,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyFrameStepItem(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_DURATION,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyDurationItem(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_FRAME_COUNT,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        frameCount = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_ANNOTATION,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        annotation = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_TYPE,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        type = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_TRANSFORM,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyTransformItem(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_NON_AFFINE_TRANSFORM,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyNonAffineItem(item);
                    }
                });
        handlers.addItem("warp",
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyWarpItem(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_SIZE,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applySizeItem(item);
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_RESULT,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        result = (UnitFloatValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_COMP,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        comp = (IntegerValue) item;
                        hasComp = true;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_COMP_INFO,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        applyCompInfoItem(item);
                    }
                });
        validateItems("\u0000", getItems(), handlers, KEY_INFO_ITEMS);
    }

    private void applyNonAffineItem(DescriptorItem descriptorItem) {
        this.nonAffineTransform = (ListValue) descriptorItem;
        this.nonAffineValues = toDoubleArray(this.nonAffineTransform);
    }

    private void applyTransformItem(DescriptorItem item) {
        this.transform = (ListValue) item;
        setCurvePoints(toDoubleArray(this.transform));
    }

    private void applyCompInfoItem(DescriptorItem item) {
        ObjectValue compInfoItem = (ObjectValue) item;
        this.hasComp = true;
        Dictionary<String, Callback<DescriptorItem>> handlers =
                new Dictionary<String, Callback<DescriptorItem>>();
        handlers.addItem(PlacedObjectItem.KEY_COMP_ID,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        compId = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_ORIGINAL_COMP_ID,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        originalCompId = (IntegerValue) item;
                    }
                });

        validateItems(PlacedObjectItem.KEY_COMP_INFO, compInfoItem.getItems(), handlers);
    }

    private void applySizeItem(DescriptorItem item) {
        ObjectValue sizeItem = (ObjectValue) item;
        Dictionary<String, Callback<DescriptorItem>> handlers =
                new Dictionary<String, Callback<DescriptorItem>>();
        handlers.addItem(PlacedObjectItem.KEY_WIDTH,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        width = (DoubleValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_HEIGHT,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        height = (DoubleValue) item;
                    }
                });

        validateItems(PlacedObjectItem.KEY_SIZE, sizeItem.getItems(), handlers);
    }

    private void applyWarpItem(DescriptorItem item) {
        this.warpInfo = (ObjectValue) item;

        bindSubstructures();
    }

    private void applyDurationItem(DescriptorItem item) {
        ObjectValue durationItem = (ObjectValue) item;
        Dictionary<String, Callback<DescriptorItem>> handlers =
                new Dictionary<String, Callback<DescriptorItem>>();
        handlers.addItem(PlacedObjectItem.KEY_NUMERATOR,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        durationNumerator = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_DENOMINATOR,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        durationDenominator = (IntegerValue) item;
                    }
                });

        validateItems(PlacedObjectItem.KEY_DURATION, durationItem.getItems(), handlers);
    }

    private void applyFrameStepItem(DescriptorItem item) {
        ObjectValue frameStepItem = (ObjectValue) item;
        Dictionary<String, Callback<DescriptorItem>> handlers =
                new Dictionary<String, Callback<DescriptorItem>>();
        handlers.addItem(PlacedObjectItem.KEY_NUMERATOR,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        frameStepNumerator = (IntegerValue) item;
                    }
                });
        handlers.addItem(PlacedObjectItem.KEY_DENOMINATOR,
                new Callback<DescriptorItem>() {
                    @Override
                    public void accept(DescriptorItem item) {
                        frameStepDenominator = (IntegerValue) item;
                    }
                });

        validateItems(PlacedObjectItem.KEY_FRAME_STEP, frameStepItem.getItems(), handlers);
    }

    private void applyPlacedItem(DescriptorItem item) {
        this.placedItem = (StringAnnotation) item;
        this.placedValue = new ContentDescriptor(StringUtils.trimEnd(this.placedItem.getValue(), new char[]{'\u0000'}));
    }

    private void setIdentifier(DescriptorItem item) {
        this.identifier = (StringAnnotation) item;

        super.applyTo(new ContentDescriptor(StringUtils.trimEnd(this.identifier.getValue(), new char[]{'\u0000'})));
    }
}
