/*
 * Models a layer record as a list of keyed descriptor items, and keeps a typed field pointing at
 * each item so that getters and setters read and write the live item objects. createItems builds a
 * default set of items in a fixed order and hands them to setItems. setItems, like any later
 * setItems call, runs parseItems, which routes each item by key to a handler that rebinds the
 * matching field. writeContent then writes the "soLD" block with every item, and getLength adds
 * the item sizes to the fixed fields. The item-backed accessors need createItems or setItems to
 * have run first, because until then those fields are null.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.ListItem;
import com.belvovio.signature.internal.drawing.text.core.formats.descriptors.StringValue;
import com.belvovio.signature.internal.c.a.a.g.raster3.Quadrilateral;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public abstract class ImageLayerBase extends FolderLayer implements PathSource {
    /**
     * Passed with the root items to dispatchRootItems at the end of parseItems; each of these keys
     * also has its own handler there.
     */
    static final String[] lookupKeys = new String[] { "compInfo", "Crop", "comp" };

    /**
     * Each descriptor field below is bound to an item inside items, so changing its value changes
     * what writeContent later writes; the typed accessors fail until a field has been bound.
     */
    private IntegerValue pageNumber;
    private DescriptorKey placedPath = new DescriptorKey();
    private StringValue placedName;
    private IntegerValue totalPages;
    private IntegerValue crop;
    private IntegerValue frameCount;
    private IntegerValue annotation;
    private IntegerValue type;
    private IntegerValue comp;
    private IntegerValue compId;

    private IntegerValue originalCompId;
    private IntegerValue frameStepNumerator;
    private IntegerValue frameStepDenominator;
    private IntegerValue durationNumerator;
    private IntegerValue durationDenominator;
    private DoubleValue result;
    private DoubleItem width;
    private DoubleItem height;
    /**
     * Set by the constructor to decide whether createItems adds the comp and compInfo entries;
     * parseItems clears it and sets it again only when a comp or compInfo item is found.
     */
    private boolean hasCompInfo;
    /**
     * Starts as eight zeros; createNonAffineTransform builds one list entry per element, so this
     * length fixes the list size that writeDoubles later insists on.
     */
    private double[] nonAffineValues;
    private ListItem transform;
    private ListItem nonAffineTransform;
    private DescriptorObject warp;
    private StringValue ident;
    private KeyedResource[] items;

    @Override
    public DescriptorKey getName() {
        return super.getName();
    }

    /**
     * Appends the current base name to the given key, then stores the key's text with a trailing
     * NUL in the Idnt item; readIdent trims that NUL off again when reading.
     */
    @Override
    public void writeName(DescriptorKey value) {
        value.append(super.getName());
        this.ident.setValue(StringUtils.concat(new String[] { value.toString(), "\0" }));
    }

    /**
     * Appends placedPath to the given key and stores the key's text, ended with a NUL, in the
     * placed item, the counterpart of readPlacedName.
     */
    public final void writePlacedPath(DescriptorKey value)
    {
        value.append(this.placedPath);
        this.placedName.setValue(StringUtils.concat(new String[] { value.toString(), "\0" }));
    }

    /**
     * Copies the path before passing it on, and fixes class id "null" and version 4; no descriptor
     * items are built here.
     */
    ImageLayerBase(DescriptorKey path, boolean hidden, boolean hasCompInfo) {
        super(path.copy(), hidden);
        this.setClassId(new ClassIdentifier("null"));
        this.setVersion(4);
        this.hasCompInfo = hasCompInfo;
        this.nonAffineValues = new double[8];
    }

    /**
     * Without arguments the compInfo entries are included by default.
     */
    ImageLayerBase() {
        this.setClassId(new ClassIdentifier("null"));
        this.setVersion(4);
        this.hasCompInfo = true;
        this.nonAffineValues = new double[8];
    }

    /**
     * Reads through the bound PgNm item, so createItems or setItems must have run first.
     */
    @Override
    public int getPageNumber() {
        return this.pageNumber.getValue();
    }

    @Override
    public void setPageNumber(int page) {
        this.pageNumber.setValue(page);
    }

    @Override
    public int getTotalPages() {
        return this.totalPages.getValue();
    }

    @Override
    public void setTotalPages(int value) {
        this.totalPages.setValue(value);
    }

    @Override
    public int getFrameCount() {
        return this.frameCount.getValue();
    }

    @Override
    public void setFrameCount(int count) {
        this.frameCount.setValue(count);
    }

    @Override
    public int getType() {
        return this.type.getValue();
    }

    @Override
    public void setType(int value) {
        this.type.setValue(value);
    }

    @Override
    public double[] getTransformValues() {
        return super.getTransformValues();
    }

    /**
     * The Trnf list is written first; if the lengths differ, writeDoubles throws before the base
     * values are changed, so both stay as they were.
     */
    @Override
    public void setTransformValues(double[] value) {
        ImageLayerBase.writeDoubles(this.transform, value);
        super.setTransformValues(value);
    }

    public final double[] getNonAffineValues() {
        return this.nonAffineValues;
    }

    /**
     * The array must match the nonAffineTransform list length, eight in a freshly built layer; on
     * a mismatch the stored array is not replaced.
     */
    public final void setNonAffineValues(double[] value) {
        ImageLayerBase.writeDoubles(this.nonAffineTransform, value);
        this.nonAffineValues = value;
    }

    @Override
    public int getSignatureCode() {
        // "8BIM"
        return 943868237;
    }

    /**
     * 12 matches the "soLD" tag and the two 4-byte version fields, and 4 matches the item count
     * that writeContent writes. For example, with a 10-byte name, an 8-byte class id and items
     * totalling 100 bytes, the sum is 12+10+4+8+100 = 134 before alignUp.
     */
    @Override
    public int getLength() {
        return PaddingUtil.alignUp(this.addItemSizes((12 + TiffStrings.sizeOfUtf16String(this.getDescriptorName())) + 4 + this.getClassId().getLength()));
    }

    @Override
    public KeyedResource[] getItems() {
        return items;
    }

    /**
     * Replacing the array rebinds every field that has a handler to the items in the new array, so
     * references taken from the old array are no longer the ones written.
     */
    @Override
    public void setItems(KeyedResource[] items) {
        if (items == null) {
            throw new CodecException("Items property cannot be null.");
        }

        this.items = items;
        this.parseItems();
    }

    public final double getResultValue() {
        return this.result.getValue();
    }

    public final int getResultType() {
        return this.result.getType();
    }

    public final void setWidth(double value) {
        this.width.setValue(value);
    }

    public final void setHeight(double value) {
        this.height.setValue(value);
    }

    @Override
    KeyedResource[] getWarpItems() {
        return this.warp.getItems();
    }

    /**
     * The same array goes to both the warp descriptor and the base class, so the written
     * descriptor and the base's warp state match.
     */
    @Override
    void setWarpItems(KeyedResource[] items) {
        this.warp.setItems(items);
        super.setWarpItems(items);
    }

    /**
     * pos is taken after the header, so padTo pads the block measured from the "soLD" tag. A null
     * item array is written as a count of zero.
     */
    @Override
    public void writeContent(StreamSlice stream, int version) {
        this.writeHeader(stream);
        long pos = stream.getPosition();
        TiffStrings.writeFixedString(stream, "soLD", 4);
        stream.write(ByteConverter.intToBytes(this.getVersion()));
        stream.write(ByteConverter.intToBytes(this.getDescriptorVersion()));
        TiffStrings.writePascalUtf16(stream, this.getDescriptorName());
        this.getClassId().write(stream);
        if (this.getItems() != null) {
            stream.write(ByteConverter.intToBytes(this.getItems().length));
            for (KeyedResource child : this.getItems()) {
                child.write(stream);
            }
        } else {
            stream.write(new byte[4]);
        }

        PaddingUtil.padTo(stream, pos);
    }

    /**
     * Each element is cast to DoubleItem, so a list holding any other item type throws
     * ClassCastException.
     */
    static double[] toDoubleArray(ListItem list) {
        if (list == null) {
            throw new ArgumentNullException2("list");
        }

        double[] dst = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            dst[i] = ((DoubleItem) list.getElements()[i]).getValue();
        }

        return dst;
    }

    /**
     * All checks come before the loop, so on any failure no element is changed. For example, an
     * 8-entry list given 6 values throws CodecException and stays untouched.
     */
    static void writeDoubles(ListItem list, double[] values) {
        if (list == null) {
            throw new ArgumentNullException2("list");
        }

        if (values == null) {
            throw new ArgumentNullException2("values");
        }

        if (list.size() != values.length) {
            throw new CodecException("The values array must contain the same number of double values as the list structure.");
        }

        for (int i = 0; i < list.size(); i++) {
            ((DoubleItem) list.getElements()[i]).setValue(values[i]);
        }
    }

    /**
     * Capacity 17 is the 15 fixed entries plus comp and compInfo. The order of the addItem calls
     * is the order writeContent writes the items in.
     */
    @Override
    void createItems() {
        ItemList2<KeyedResource> list = new ItemList2<KeyedResource>(17);

        this.ident = new StringValue(new ClassIdentifier("Idnt"));
        // The initial value has no trailing NUL, unlike the values set by writeName.
        this.ident.setValue(this.getName().toString());
        list.addItem(this.ident);

        this.placedName = new StringValue(new ClassIdentifier("placed"));
        this.placedName.setValue(this.placedPath.toString());
        list.addItem(this.placedName);

        this.pageNumber = new IntegerValue(new ClassIdentifier("PgNm"));
        this.pageNumber.setValue(1);
        list.addItem(this.pageNumber);

        this.totalPages = new IntegerValue(new ClassIdentifier("totalPages"));
        this.totalPages.setValue(1);
        list.addItem(this.totalPages);

        this.crop = new IntegerValue(new ClassIdentifier("Crop"));
        this.crop.setValue(1);
        list.addItem(this.crop);

        // Frame step and duration each start as 0/600.
        list.addItem(this.createFrameStep());
        list.addItem(this.createDuration());

        this.frameCount = new IntegerValue(new ClassIdentifier("frameCount"));
        this.frameCount.setValue(1);
        list.addItem(this.frameCount);

        this.annotation = new IntegerValue(new ClassIdentifier("Annt"));
        this.annotation.setValue(16);
        list.addItem(this.annotation);
        this.type = new IntegerValue(new ClassIdentifier("Type"));
        this.type.setValue(0);
        list.addItem(this.type);

        // The Trnf list gets as many entries as the base transform array has at this point, and
        // setTransformValues must later pass that same length.
        list.addItem(this.createTransform());
        list.addItem(this.createNonAffineTransform());

        list.addItem(this.createWarp());
        list.addItem(this.createSize());

        this.result = new DoubleValue(new ClassIdentifier("Rslt"));
        this.result.setValue(72.0);
        this.result.setUnit(592606060);
        list.addItem(this.result);

        // With comp info off, all three comp fields are nulled and neither entry is added.
        if (this.hasCompInfo) {
            this.comp = new IntegerValue(new ClassIdentifier("comp"));
            this.comp.setValue(-1);
            list.addItem(this.comp);

            list.addItem(this.createCompInfo());
        } else {
            this.compId = this.originalCompId = this.comp = null;
        }

        // setItems runs parseItems over the new array, which binds the fields to these same
        // objects and recomputes hasCompInfo from the comp and compInfo entries.
        this.setItems((KeyedResource[]) list.toArray(new KeyedResource[0]));
    }

    /**
     * The steps run in order: the rectangle is copied into the base array, the size is set, the
     * quadrilateral's values replace the transform, and then the non-affine list is filled from
     * whatever getTransformValues returns. That last step throws CodecException unless the
     * transform array length matches the non-affine list length.
     */
    public final void setSizeFromImage(Rectangle2 rect) {
        rect.copyTo(this.getTransformValues2());
        this.setWidth(rect.getWidth());
        this.setHeight(rect.getHeight());

        double[] values = new Quadrilateral(rect.copy()).toDoubleArray();
        this.setTransformValues(values);
        this.setNonAffineValues(this.getTransformValues());
    }

    /**
     * Null entries are skipped, so a hole in the array adds nothing to the length.
     */
    private int addItemSizes(int length) {
        if (this.items != null) {
            for (KeyedResource childItem : this.items) {
                if (childItem != null) {
                    length += childItem.getDataLength();
                }
            }
        }

        return length;
    }

    private DescriptorObject createDuration() {
        this.durationNumerator = new IntegerValue(new ClassIdentifier("numerator"));
        this.durationNumerator.setValue(0);

        this.durationDenominator = new IntegerValue(new ClassIdentifier("denominator"));
        this.durationDenominator.setValue(600);

        return new DescriptorObject(new ClassIdentifier("duration"), new ClassIdentifier("null"), "\0", new KeyedResource[] { this.durationNumerator, this.durationDenominator });
    }

    private DescriptorObject createFrameStep() {
        this.frameStepNumerator = new IntegerValue(new ClassIdentifier("numerator"));
        this.frameStepNumerator.setValue(0);

        this.frameStepDenominator = new IntegerValue(new ClassIdentifier("denominator"));
        this.frameStepDenominator.setValue(600);

        return new DescriptorObject(new ClassIdentifier("frameStep"), new ClassIdentifier("null"), "\0", new KeyedResource[] { this.frameStepNumerator, this.frameStepDenominator });
    }

    private DescriptorObject createSize() {
        this.width = new DoubleItem(new ClassIdentifier("Wdth"));
        this.width.setValue(0.0);

        this.height = new DoubleItem(new ClassIdentifier("Hght"));
        this.height.setValue(0.0);

        return new DescriptorObject(new ClassIdentifier("Sz  "), new ClassIdentifier("Pnt "), "\0", new KeyedResource[] { this.width, this.height });
    }

    private DescriptorObject createCompInfo() {
        this.compId = new IntegerValue(new ClassIdentifier("compID"));
        this.compId.setValue(-1);

        this.originalCompId = new IntegerValue(new ClassIdentifier("originalCompID"));
        this.originalCompId.setValue(-1);

        return new DescriptorObject(new ClassIdentifier("compInfo"), new ClassIdentifier("null"), "\0", new KeyedResource[] { this.compId, this.originalCompId });
    }

    private ListItem createTransform() {
        KeyedResource[] items = new KeyedResource[this.getTransformValues().length];
        for (int i = 0; i < items.length; i++) {
            // Each entry is keyed by its index as formatted by NumberFormatter, and writeDoubles
            // relies on the same position order.
            DoubleItem item = new DoubleItem(new ClassIdentifier(NumberFormatter.format(i)));
            item.setValue(this.getTransformValues()[i]);
            items[i] = item;
        }

        this.transform = new ListItem(new ClassIdentifier("Trnf"));
        this.transform.setItems(items);
        return this.transform;
    }

    private ListItem createNonAffineTransform() {
        KeyedResource[] items = new KeyedResource[this.nonAffineValues.length];
        for (int i = 0; i < items.length; i++) {
            DoubleItem item = new DoubleItem(new ClassIdentifier(NumberFormatter.format(i)));
            item.setValue(this.nonAffineValues[i]);
            items[i] = item;
        }

        this.nonAffineTransform = new ListItem(new ClassIdentifier("nonAffineTransform"));
        this.nonAffineTransform.setItems(items);
        return this.nonAffineTransform;
    }

    private DescriptorObject createWarp() {
        KeyedResource[] arr = this.createDefaultWarpItems();
        // The same default array backs both the warp descriptor and the base's warp state.
        this.warp = new DescriptorObject(new ClassIdentifier("warp", false), new ClassIdentifier("warp", false), "\0", arr);
        super.setWarpItems(arr);
        return this.warp;
    }

    /**
     * Only the comp-related fields are cleared up front. The other fields are private to this
     * class and not reset, so if the new array lacks, for example, PgNm, pageNumber keeps its
     * earlier item.
     */
    private void parseItems() {
        this.resetParsedItems();
        this.hasCompInfo = false;
        this.comp = null;
        this.compId = null;
        this.originalCompId = null;
        // Each handler casts the item to the type its field expects, so an item with a known key
        // but the wrong type throws ClassCastException.
        Dictionary2<ResultHandler<KeyedResource>> dict = new Dictionary2<ResultHandler<KeyedResource>>();

        dict.addItem("Idnt", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readIdent(item);
            }
        });

        dict.addItem("placed", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readPlacedName( item);
            }
        });

        dict.addItem("PgNm", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.pageNumber = (IntegerValue) item;
            }
        });

        dict.addItem("totalPages", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.totalPages = (IntegerValue) item;
            }
        });

        dict.addItem("Crop", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.crop = (IntegerValue) item;
            }
        });

        dict.addItem("frameStep", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readFrameStep(item);
            }
        });

        dict.addItem("duration", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readDuration(item);
            }
        });

        dict.addItem("frameCount", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.frameCount = (IntegerValue) item;
            }
        });

        dict.addItem("Annt", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.annotation = (IntegerValue) item;
            }
        });

        dict.addItem("Type", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.type = (IntegerValue) item;
            }
        });

        dict.addItem("Trnf", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readTransform(item);
            }
        });

        dict.addItem("nonAffineTransform", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readNonAffineTransform(item);
            }
        });

        dict.addItem("warp", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readWarp(item);
            }
        });

        dict.addItem("Sz  ", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readSize(item);
            }
        });

        dict.addItem("Rslt", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.result = (DoubleValue) item;
            }
        });

        // A comp item alone is enough to turn hasCompInfo back on, even without a compInfo entry.
        dict.addItem("comp", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item)
            {
                ImageLayerBase.this.comp = (IntegerValue) item;
                ImageLayerBase.this.hasCompInfo = true;
            }
        });

        dict.addItem("compInfo", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.readCompInfo(item);
            }
        });

        dispatchRootItems("\0", this.getItems(), dict, lookupKeys);
    }

    /**
     * The list's values are copied in directly, without going through setNonAffineValues, so the
     * stored array takes whatever length the parsed list has.
     */
    private void readNonAffineTransform(KeyedResource item) {
        this.nonAffineTransform = (ListItem) item;
        this.nonAffineValues = toDoubleArray(this.nonAffineTransform);
    }

    /**
     * Goes through setTransformValues, which writes the same values back into this list and also
     * updates the base transform array.
     */
    private void readTransform(KeyedResource item) {
        this.transform = (ListItem) item;
        this.setTransformValues(toDoubleArray(this.transform));
    }

    /**
     * hasCompInfo is set before the children are read, so compInfo counts as present even if it
     * has no compID or originalCompID items.
     */
    private void readCompInfo(KeyedResource item) {
        DescriptorObject obj = (DescriptorObject) item;
        this.hasCompInfo = true;

        Dictionary2<ResultHandler<KeyedResource>> dict = new Dictionary2<ResultHandler<KeyedResource>>();
        dict.addItem("compID", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.compId = (IntegerValue) item;
            }
        });

        dict.addItem("originalCompID", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.originalCompId = (IntegerValue) item;
            }
        });

        dispatchItems("compInfo", obj.getItems(), dict);
    }

    /**
     * Binding width and height to the parsed items makes later setWidth and setHeight calls change
     * what is written.
     */
    private void readSize(KeyedResource item) {
        DescriptorObject coordinateList = (DescriptorObject) item;

        Dictionary2<ResultHandler<KeyedResource>> dict = new Dictionary2<ResultHandler<KeyedResource>>();
        dict.addItem("Wdth", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.width = (DoubleItem) item;
            }
        });

        dict.addItem("Hght", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.height = (DoubleItem) item;
            }
        });

        dispatchItems("Sz  ", coordinateList.getItems(), dict);
    }

    private void readWarp(KeyedResource child) {
        this.warp = (DescriptorObject) child;
        this.parseWarp();
    }

    private void readDuration(KeyedResource item) {
        DescriptorObject obj = (DescriptorObject) (item);

        Dictionary2<ResultHandler<KeyedResource>> dict = new Dictionary2<ResultHandler<KeyedResource>>();
        dict.addItem("numerator", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.durationNumerator = (IntegerValue) item;
            }
        });

        dict.addItem("denominator", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.durationDenominator = (IntegerValue) item;
            }
        });

        dispatchItems("duration", obj.getItems(), dict);
    }

    private void readFrameStep(KeyedResource item) {
        DescriptorObject obj = (DescriptorObject) item;

        Dictionary2<ResultHandler<KeyedResource>> dict = new Dictionary2<ResultHandler<KeyedResource>>();
        dict.addItem("numerator", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.frameStepNumerator = (IntegerValue) item;
            }
        });

        dict.addItem("denominator", new ResultHandler<KeyedResource>(){

            @Override
            public void accept(KeyedResource item) {
                ImageLayerBase.this.frameStepDenominator = (IntegerValue) item;
            }
        });

        dispatchItems("frameStep", obj.getItems(), dict);
    }

    /**
     * NUL characters are trimmed before the path is rebuilt, so a stored "a/b\0" becomes the key
     * "a/b", undoing the NUL that writePlacedPath adds.
     */
    private void readPlacedName(KeyedResource item) {
        this.placedName = (StringValue) item;
        this.placedPath = new DescriptorKey(
                StringUtils.trimChars(this.placedName.getValue(), new char[] { '\0' }));
    }

    /**
     * Calls the base writeName directly, skipping this class's override, which would append to the
     * key and write the Idnt item back again.
     */
    private void readIdent(KeyedResource child) {
        this.ident = (StringValue) child;
        super.writeName(
                new DescriptorKey(
                        StringUtils.trimChars(this.ident.getValue(), new char[] { '\0' })));
    }
}
