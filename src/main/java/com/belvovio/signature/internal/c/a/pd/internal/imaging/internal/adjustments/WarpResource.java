/*
 * Holds one smart-object warp descriptor as an array of descriptor items and keeps typed
 * references to the items it edits: style, rotation, warp and perspective values, the u/v orders,
 * the four bound edges and the custom mesh arrays. Every getter and setter reads or writes through
 * those references, so changes land directly in the item objects that the array holds. Items come
 * either from createDefaultItems or from setItems, which clears the key map and rebinds each item
 * by its key through validateItems. Bound edges are read and written in one unit, taken from the
 * top edge. Switching the custom flag adds or removes the envelope item and changes the style's
 * enum name to match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.enums.TypeUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Collections.Generic.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.Descriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.Units2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Smart object `warp` tagged block definition.
 */
public abstract class WarpResource extends SignatureRecord implements Entity2 {

    public static final int DEFAULT_ORDER = 8;
    public static final int DEFAULT_GRID = 4;
    static final int DEFAULT_BUFFER_SIZE = 12;
    public static final int DEFAULT_MESH_SIZE = 8;
    public static final int DEFAULT_CHANNELS = 3;
    public static final int DEFAULT_POINT_COUNT = 8;
    static final int DEFAULT_PADDING = 16;
    static final String WARP_NAME = "warp";
    static final String DEFAULT_WARP_ID = "warp";

    /**
     * Used as the class id of each ObjectValue built here, the bounds item and the custom
     * envelope.
     */
    static final String NULL_CHAR_STRING = "\0";
    public static final int MESH_DIVISIONS = 16;
    /**
     * Zero value.
     */
    public static final int ZERO = 0;

    static final String WARP_STYLE_KEY = "warpStyle";
    static final String WARP_VALUE_KEY = "warpValue";
    static final String WARP_PERSPECTIVE_KEY = "warpPerspective";
    static final String WARP_PERSPECTIVE_OTHER_KEY = "warpPerspectiveOther";
    static final String WARP_ROTATE_KEY = "warpRotate";
    static final String U_ORDER_KEY = "uOrder";
    static final String V_ORDER_KEY = "vOrder";
    static final String ORIENTATION_KEY = "Ornt";
    static final String HORIZONTAL_KEY = "Hrzn";
    static final String VERTICAL_KEY = "Vrtc";
    static final String WARP_NONE_KEY = "warpNone";
    static final String WARP_CUSTOM_KEY = "warpCustom";
    static final String CUSTOM_ENVELOPE_KEY = "customEnvelopeWarp";
    /**
     * Trimmed from both ends of a structure name before that name goes into the missing-keys
     * message.
     */
    static final char NULL_CHAR = '\0';
    static final String MESH_POINTS_KEY = "meshPoints";
    static final String RATIONAL_POINT_KEY = "rationalPoint";

    private static final String BOUNDS_TYPE_KEY = "Rctn";
    private static final String BOUNDS_KEY = "bounds";
    private static final String TOP_KEY = "Top ";
    private static final String LEFT_KEY = "Left";
    private static final String BOTTOM_KEY = "Btom";
    private static final String RIGHT_KEY = "Rght";

    /**
     * Templates with positional placeholders that StringUtils.format fills from the Object arrays
     * passed at each throw site.
     */
    private static final String UNSUPPORTED_CONVERSION_MESSAGE = "{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.";
    private static final String MISSING_KEYS_MESSAGE = "Assigned {0} items miss the expected keys: {1}";
    private static final String UNEXPECTED_SUBSTRUCTURE_MESSAGE = "The substructure type with key `{0}` of the smart object resource structure with key `{1}` is unexpected.";
    private static final String IGNORED_SUBSTRUCTURE_MESSAGE = "The unexpected substructure with key `{0}` of the smart object resource structure with key `{1}` is ignored.";

    /**
     * Final and never replaced: the constructor and applyTo copy into this instance, so every
     * getMatrix call returns the same object.
     */
    private final ContentDescriptor matrix = new ContentDescriptor();
    private int mode;
    private boolean custom;
    /**
     * Unit code given to every edge and mesh array created here and checked by readEdgeValue;
     * loadBounds replaces it with the top edge's unit, or with this same starting code when the
     * top edge has no unit.
     */
    private int defaultUnit = 592476268;
    /**
     * Null until setItems or setItemsArray runs; updateCustomEnvelope reads its length, so
     * setCustom needs it set first.
     */
    private DescriptorItem[] items;
    /**
     * After loading, each edge may be a DoubleValue or a UnitFloatValue; readEdgeValue and
     * writeEdgeValue accept either.
     */
    private DescriptorItem topValue;
    private DescriptorItem leftValue;
    private DescriptorItem bottomValue;
    private DescriptorItem rightValue;
    private EnumValue warpStyleItem;
    private EnumValue warpRotateItem;
    private DoubleValue warpValueItem;
    private DoubleValue warpPerspectiveItem;
    private DoubleValue warpPerspectiveOtherItem;
    private IntegerValue uOrderItem;
    private IntegerValue vOrderItem;
    private DoubleArrayValue horizontalMeshItem;
    private DoubleArrayValue verticalMeshItem;
    /**
     * Non-null exactly while the envelope is taken to be part of items; updateCustomEnvelope
     * decides whether to add or remove based on this alone.
     */
    private ObjectValue customEnvelope;
    private int horizontalResolution;
    private int verticalResolution;
    private int bitDepth;
    private int channelCount;
    /**
     * Only stored and returned; createCustomEnvelope sizes its arrays from the constant, not from
     * this field.
     */
    private int meshDivisions = MESH_DIVISIONS;
    private int spacing;
    private String marker = NULL_CHAR_STRING;
    private DescriptorString warpId = new DescriptorString("warp");
    /**
     * Stored and returned by reference, so a caller that changes the array it passed or received
     * also changes this state.
     */
    private double[] curvePoints = new double[8];
    /**
     * Every item seen by validateItems, keyed by item key, including nested bounds edges and keys
     * that have no setter.
     */
    private Dictionary2<String, DescriptorItem> substructuresByKey;

    /**
     * Calls the no-argument constructor first, so mode and the empty key map are set before the
     * matrix is copied in; resolutions start at 1 and bit depth at 16.
     */
    WarpResource(ContentDescriptor matrix, boolean isCustom) {
        this();
        matrix.copyTo(this.matrix);
        this.custom = isCustom;
        this.verticalResolution = 1;
        this.horizontalResolution = 1;
        this.bitDepth = 16;
    }

    /**
     * Creates no items; a subclass must build or assign them before any value accessor is used.
     */
    WarpResource() {
        this.mode = 3;
        resetSubstructures();
    }

    @Override
    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    /**
     * Gets the matrix.
     *
     * @return the matrix.
     */
    @Override
    public ContentDescriptor getMatrix() {
        return matrix;
    }

    /**
     * Sets the matrix by copying the given one.
     *
     * @param matrix the matrix to copy.
     */
    @Override
    public void applyTo(ContentDescriptor matrix) {
        // Copies from the argument into this instance's matrix, whatever the method name suggests;
        // the argument itself is left unchanged.
        matrix.copyTo(this.matrix);
    }

    /**
     * Gets a value indicating whether the warp is custom or not.
     *
     * @return {@code true} if custom; otherwise, {@code false}.
     */
    @Override
    public final boolean isCustom() {
        return custom;
    }

    /**
     * Sets a value indicating whether the warp is custom or not.
     *
     * @param value {@code true} if custom; otherwise, {@code false}.
     */
    @Override
    public final void setCustom(boolean value) {
        // The flag is set before the envelope update because updateCustomEnvelope compares the new
        // flag with whether the envelope is present.
        custom = value;
        updateCustomEnvelope();
    }

    @Override
    public int getHorizontalResolution() {
        return horizontalResolution;
    }

    @Override
    public void setHorizontalResolution(int value) {
        horizontalResolution = value;
    }

    @Override
    public int getVerticalResolution() {
        return verticalResolution;
    }

    @Override
    public void setVerticalResolution(int value) {
        verticalResolution = value;
    }

    @Override
    public int getBitDepth() {
        return bitDepth;
    }

    @Override
    public void setBitDepth(int value) {
        bitDepth = value;
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public void setChannelCount(int value) {
        channelCount = value;
    }

    /**
     * Gets the left edge offset.
     *
     * @return the left edge offset.
     */
    @Override
    public final double getLeft() {
        // The name is used only in the unsupported-unit message if the edge's unit differs from
        // defaultUnit.
        return readEdgeValue(leftValue, "Left");
    }

    /**
     * Sets the left edge offset.
     *
     * @param value the left edge offset.
     */
    @Override
    public final void setLeft(double value) {
        writeEdgeValue(leftValue, value);
    }

    /**
     * Gets the top edge offset.
     *
     * @return the top edge offset.
     */
    @Override
    public final double getTop() {
        return readEdgeValue(topValue, "Top");
    }

    /**
     * Sets the top edge offset.
     *
     * @param value the top edge offset.
     */
    @Override
    public final void setTop(double value) {
        writeEdgeValue(topValue, value);
    }

    /**
     * Gets the right edge offset.
     *
     * @return the right edge offset.
     */
    @Override
    public final double getRight() {
        return readEdgeValue(rightValue, "Right");
    }

    /**
     * Sets the right edge offset.
     *
     * @param value the right edge offset.
     */
    @Override
    public final void setRight(double value) {
        writeEdgeValue(rightValue, value);
    }
    
    /**
     * Gets the bottom edge offset.
     *
     * @return the bottom edge offset.
     */
    @Override
    public final double getBottom() {
        return readEdgeValue(bottomValue, "Bottom");
    }

    /**
     * Sets the bottom edge offset.
     *
     * @param value the bottom edge offset.
     */
    @Override
    public final void setBottom(double value) {
        writeEdgeValue(bottomValue, value);
    }

    /**
     * Gets the bounds.
     *
     * @return the bounds.
     */
    @Override
    public final Rectangle2 getBounds() {
        // Each edge is rounded and then converted to int, so a left of 10.6 and a right of 99.2
        // become 11 and 99 in the rectangle.
        return Rectangle2.fromLeftTopRightBottom(
                TypeHelper.toInt(MathUtils.round(getLeft())),
                TypeHelper.toInt(MathUtils.round(getTop())),
                TypeHelper.toInt(MathUtils.round(getRight())),
                TypeHelper.toInt(MathUtils.round(getBottom())));
    }

    /**
     * Sets the bounds.
     *
     * @param value the bounds.
     */
    @Override
    public final void setBounds(Rectangle2 value) {
        // Each edge goes through writeEdgeValue, which also resets a unit-based edge's unit to
        // defaultUnit.
        setLeft(value.getLeft());
        setTop(value.getTop());
        setRight(value.getRight());
        setBottom(value.getBottom());
    }

    @Override
    public double[] getCurvePoints() {
        return this.curvePoints;
    }

    @Override
    public void setCurvePoints(double[] curvePoints) {
        this.curvePoints = curvePoints;
    }

    /**
     * Gets the horizontal mesh points.
     *
     * @return the horizontal mesh points.
     */
    @Override
    public final double[] getHorizontalMeshPoints() {
        // The mesh items exist only after createCustomEnvelope or loadCustomMesh has run, which
        // happens only while custom is true, so the flag guards the access.
        if (custom) {
            return horizontalMeshItem.getValues();
        }

        throw new DescriptorException("HorizontalMeshPoints can not be got because resource style is not custom");
    }

    /**
     * Sets the horizontal mesh points.
     *
     * @param value the horizontal mesh points.
     */
    @Override
    public final void setHorizontalMeshPoints(double[] value) {
        // Null is rejected before the style check, so a null argument raises ArgumentNullException
        // even when the warp is not custom.
        if (value == null) {
            throw new ArgumentNullException("value", "HorizontalMeshPoints can not be set to null");
        }

        if (this.custom) {
            this.horizontalMeshItem.setValues(value);
        } else {
            throw new DescriptorException("HorizontalMeshPoints can not be set because resource style is not custom");
        }
    }

    /**
     * Gets the vertical mesh points.
     *
     * @return the vertical mesh points.
     */
    @Override
    public final double[] getVerticalMeshPoints() {
        if (custom) {
            return verticalMeshItem.getValues();
        }
        throw new DescriptorException("VerticalMeshPoints can not be got because resource style is not custom");
    }

    /**
     * Sets the vertical mesh points.
     *
     * @param value the vertical mesh points.
     */
    @Override
    public final void setVerticalMeshPoints(double[] value) {
        if (value == null) {
            // Same order as the horizontal setter: null check first, then the custom check.
            throw new ArgumentNullException("value", "VerticalMeshPointsItem can not be set to null");
        }

        if (custom) {
            verticalMeshItem.setValues(value);
        } else {
            throw new DescriptorException("VerticalMeshPoints can not be set because resource style is not custom");
        }
    }

    @Override
    public final int getHorizontalMeshCount() {
        // Returns the unit stored on the mesh array item; the setter below writes that same unit.
        return horizontalMeshItem.getUnit();
    }

    @Override
    public final void setHorizontalMeshCount(int value) {
        horizontalMeshItem.setUnit(value);
    }

    @Override
    public final int getVerticalMeshCount() {
        return verticalMeshItem.getUnit();
    }

    @Override
    public final void setVerticalMeshCount(int value) {
        verticalMeshItem.setUnit(value);
    }

    /**
     * Gets the signature.
     *
     * @return the signature.
     */
    @Override
    public int getSignature() {
        return 943868237;
    }

    /**
     * Gets the warp value. The default value is 0.
     *
     * @return the warp value.
     */
    @Override
    public final double getWarpValue() {
        // Needs warpValueItem to be set, either by createDefaultItems or by binding a warpValue
        // item in setItems.
        return warpValueItem.getValue();
    }

    /**
     * Sets the warp value.
     *
     * @param value the warp value.
     */
    @Override
    public final void setWarpValue(double value) {
        warpValueItem.setValue(value);
    }

    /**
     * Gets the warp perspective value. The default value is 0.
     *
     * @return the warp perspective value.
     */
    @Override
    public final double getWarpPerspective() {
        return warpPerspectiveItem.getValue();
    }

    /**
     * Sets the warp perspective value.
     *
     * @param value the warp perspective value.
     */
    @Override
    public final void setWarpPerspective(double value) {
        warpPerspectiveItem.setValue(value);
    }

    /**
     * Gets the `warpPerspectiveOther` value.
     *
     * @return the `warpPerspectiveOther` value.
     */
    @Override
    public final double getWarpPerspectiveOther() {
        return warpPerspectiveOtherItem.getValue();
    }

    /**
     * Sets the `warpPerspectiveOther` value.
     *
     * @param value the `warpPerspectiveOther` value.
     */
    @Override
    public final void setWarpPerspectiveOther(double value) {
        warpPerspectiveOtherItem.setValue(value);
    }

    @Override
    public final int getUOrder() {
        // Defaults to DEFAULT_GRID, which is 4, when the items come from createDefaultItems.
        return uOrderItem.getValue();
    }

    @Override
    public final void setUOrder(int value) {
        uOrderItem.setValue(value);
    }

    @Override
    public final int getVOrder() {
        return vOrderItem.getValue();
    }

    @Override
    public final void setVOrder(int value) {
        vOrderItem.setValue(value);
    }

    @Override
    public DescriptorItem[] getItems() {
        return items;
    }

    @Override
    public void setItems(DescriptorItem[] value) {
        // The key map is cleared before binding so that keys from the previous item array do not
        // outlive it in getSubstructure.
        items = value;
        resetSubstructures();
        // Binding throws DescriptorException if a required key is missing, leaving items already
        // replaced and the typed references partly rebound.
        bindSubstructures();
    }

    final boolean isHorizontal() {
        // True only when the rotation enum name equals "Hrzn"; any other name, including "Vrtc",
        // reads as vertical.
        return HORIZONTAL_KEY.equals(warpRotateItem.getEnumName().getValue());
    }

    final void setHorizontal(boolean value) {
        // A new DescriptorString replaces the enum name; the rotation item itself stays in place
        // within items.
        warpRotateItem.setEnumName(value
                ? new DescriptorString(HORIZONTAL_KEY) : new DescriptorString(VERTICAL_KEY));
    }


    /**
     * Gets the marker for resource structure.
     *
     * @return the marker for resource structure.
     */
    final String getMarker() {
        return marker;
    }

    /**
     * Sets the marker for resource structure.
     *
     * @param marker the marker for resource structure.
     */
    public final void setMarker(String marker) {
        this.marker = marker;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Gets the warp id.
     *
     * @return the warp id.
     */
    final DescriptorString getWarpId() {
        return this.warpId;
    }

    /**
     * Sets the warp id.
     *
     * @param value the warp id.
     */
    public final void setWarpId(DescriptorString value) {
        // Null is rejected here, so getWarpId never returns null after construction.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.warpId = value;
    }

    public final int getMeshDivisions() {
        return this.meshDivisions;
    }

    public final void setMeshDivisions(int meshDivisions) {
        this.meshDivisions = meshDivisions;
    }

    final int getDefaultUnit() {
        return defaultUnit;
    }

    final void setDefaultUnit(int value) {
        defaultUnit = value;
    }

    /**
     * Returns the {@link #items} internal private field.
     *
     * @return the field value
     */
    DescriptorItem[] getItemsArray() {
        // Same array as getItems returns; no copy is made.
        return items;
    }

    /**
     * Updates the {@link #items} internal private field.
     *
     * @param val the field new value
     */
    void setItemsArray(DescriptorItem[] val) {
        // Assigns without resetting or rebinding, so the typed references keep pointing at the
        // items bound earlier; use setItems when they must follow the new array.
        items = val;
    }

    final boolean isTopUnitBased() {
        // True when the top edge is unit-based; createDefaultItems always builds unit-based edges,
        // while loaded edges may be plain doubles.
        return TypeHelper.isInstance(topValue, UnitFloatValue.class);
    }

    final DescriptorItem getSubstructure(String key) {
        // Returns null for a key that no validateItems pass has recorded since the last reset.
        return substructuresByKey.containsKey(key) ? substructuresByKey.get_Item(key) : null;
    }

    /**
     * Checks that the actual and expected objects are equal.
     *
     * @param actual actual object.
     * @param expected expected object.
     * @param message the exception message if they are not equal
     */
    public static void checkEqual(Object actual, Object expected, String message) {
        // Comparison goes through TypeNameProvider.equals; on a mismatch the caller's message
        // becomes the DescriptorException text.
        if (!TypeNameProvider.equals(actual, expected)) {
            throw new DescriptorException(message);
        }
    }

    /**
     * Initializes the defaults according to concrete implementation of the
     * class.
     */
    abstract void initializeDefaults();

    final void resetSubstructures() {
        // A new map is created rather than the old one being cleared, so a map handed out earlier
        // keeps its entries.
        substructuresByKey = new Dictionary2<String, DescriptorItem>();
    }

    /**
     * Creates and fills the default descriptor items for warp.
     *
     * @return the items
     */
    final DescriptorItem[] createDefaultItems() {
        // Initial capacity 9 fits the eight fixed items plus the optional envelope.
        ObjectList<DescriptorItem> list = new ObjectList<DescriptorItem>(9);
        // Edges are created before the bounds item that wraps them, all in defaultUnit with value
        // 0; they are not added to the list directly.
        topValue = UnitFloatValue.create(new DescriptorString(TOP_KEY), defaultUnit, 0);
        leftValue = UnitFloatValue.create(new DescriptorString(LEFT_KEY), defaultUnit, 0);
        bottomValue = UnitFloatValue.create(new DescriptorString(BOTTOM_KEY), defaultUnit, 0);
        rightValue = UnitFloatValue.create(new DescriptorString(RIGHT_KEY), defaultUnit, 0);

        // The style enum name follows the custom flag at build time, matching what loadCustomMesh
        // later checks.
        warpStyleItem = new EnumValue(new DescriptorString(WARP_STYLE_KEY), new DescriptorString(WARP_STYLE_KEY),
                new DescriptorString(custom ? WARP_CUSTOM_KEY : WARP_NONE_KEY));
        list.add(warpStyleItem);
        warpRotateItem = new EnumValue(new DescriptorString(WARP_ROTATE_KEY), new DescriptorString(ORIENTATION_KEY),
                new DescriptorString(HORIZONTAL_KEY));
        list.add(warpRotateItem);

        warpValueItem = new DoubleValue(new DescriptorString(WARP_VALUE_KEY));
        warpValueItem.setValue(0);
        list.addItem(warpValueItem);
        // The bounds wrapper lists its edges in Top, Left, Btom, Rght order; this list fixes their
        // order in the array.
        list.addItem(new ObjectValue(new DescriptorString(BOUNDS_KEY), new DescriptorString(BOUNDS_TYPE_KEY), NULL_CHAR_STRING,
                new DescriptorItem[]{topValue, leftValue, bottomValue, rightValue}));

        warpPerspectiveItem = new DoubleValue(new DescriptorString(WARP_PERSPECTIVE_KEY));
        warpPerspectiveItem.setValue(0);
        list.addItem(warpPerspectiveItem);
        warpPerspectiveOtherItem = new DoubleValue(new DescriptorString(WARP_PERSPECTIVE_OTHER_KEY));
        warpPerspectiveOtherItem.setValue(0);
        list.addItem(warpPerspectiveOtherItem);
        uOrderItem = new IntegerValue(new DescriptorString(U_ORDER_KEY));
        uOrderItem.setValue(DEFAULT_GRID);
        list.addItem(uOrderItem);
        vOrderItem = new IntegerValue(new DescriptorString(V_ORDER_KEY));
        vOrderItem.setValue(DEFAULT_GRID);
        list.addItem(vOrderItem);

        // The envelope goes last, which is where updateCustomEnvelope also puts it when it adds
        // one.
        if (custom) {
            list.addItem(createCustomEnvelope());
        }
        // The items are returned but not stored; the caller assigns them, and the key map stays
        // empty until a setItems pass.
        return list.toArray(new DescriptorItem[0]);
    }

    final void validateItems(String name, DescriptorItem[] items, Dictionary2<String, Callback<DescriptorItem>> setters) {
        validateItems(name, items, setters, null);
    }

    final void validateItems(String name, DescriptorItem[] items, Dictionary2<String, Callback<DescriptorItem>> setters, String[] ignoredKeys) {
        // Starts with every setter key; each one met in items is struck off, and any that remain
        // at the end are reported as missing.
        ObjectList<String> expectedKeys = new ObjectList<String>(setters.getKeys());
        for (DescriptorItem item : items) {
            String key = item.getKey().getValue();
            // Each item is recorded by key even when no setter exists, so getSubstructure can
            // still find unknown items; for a repeated key the later item is the one passed to
            // set_Item last.
            substructuresByKey.set_Item(key, item);
            expectedKeys.removeItem(key);
            try {
                // An item whose key has no setter makes get_Item throw KeyNotFoundException, which
                // is swallowed, so unknown items are tolerated.
                setters.get_Item(key).invoke(item);
            } catch (KeyNotFoundException ignored) {
            } catch (ClassCastException e) {
                // A setter's cast fails when an item has the right key but the wrong type; it is
                // rewrapped with the item key and structure name.
                throw new DescriptorException(StringUtils.format(UNEXPECTED_SUBSTRUCTURE_MESSAGE, new Object[]{key, name}), e);
            }
        }

        if (ignoredKeys != null) {
            for (String ignoreKey : ignoredKeys) {
                // Optional keys are struck off here, so their absence does not count as missing.
                expectedKeys.removeItem(ignoreKey);
            }
        }

        // Example: setters for Top, Left, Btom and Rght with only Top and Left present gives
        // "Assigned bounds items miss the expected keys: Btom,Rght".
        if (expectedKeys.size() > 0) {
            throw new DescriptorException(StringUtils.format(MISSING_KEYS_MESSAGE,
                    new Object[]{StringUtils.trim(name, new char[]{NULL_CHAR}),
                            StringUtils.join(",", expectedKeys.toArray(new String[0]))}));
        }
    }

    /**
     * Binds substructures.
     */
    final void bindSubstructures() {
        // One callback per expected key; each casts the item to its expected type, and
        // validateItems turns a cast failure into a DescriptorException.
        Dictionary2<String, Callback<DescriptorItem>> setters = new Dictionary2<String, Callback<DescriptorItem>>();
        setters.addItem(BOUNDS_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                loadBounds((ObjectValue) obj);
            }
        });

        setters.addItem(WARP_STYLE_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                warpStyleItem = (EnumValue) obj;
            }
        });

        setters.addItem(WARP_ROTATE_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                warpRotateItem = (EnumValue) obj;
            }
        });

        setters.addItem(WARP_VALUE_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                warpValueItem = (DoubleValue) obj;
            }
        });

        setters.addItem(WARP_PERSPECTIVE_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                warpPerspectiveItem = (DoubleValue) obj;
            }
        });
        setters.addItem(WARP_PERSPECTIVE_OTHER_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                warpPerspectiveOtherItem = (DoubleValue) obj;
            }
        });

        setters.addItem(U_ORDER_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                uOrderItem = (IntegerValue) obj;
            }
        });
        setters.addItem(V_ORDER_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                vOrderItem = (IntegerValue) obj;
            }
        });

        setters.addItem(CUSTOM_ENVELOPE_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                // loadCustomMesh reads warpStyleItem, so the style must already be bound, from an
                // earlier item in this array or from a previous binding.
                loadCustomMesh((ObjectValue) obj);
            }
        });
        // The custom envelope is optional and every other key is required, so a non-custom warp
        // binds without an envelope.
        validateItems(WARP_NAME, items, setters, new String[]{CUSTOM_ENVELOPE_KEY});
    }

    private double readEdgeValue(DescriptorItem desc, String name) {
        // A plain double is returned without any unit check; only unit-based edges must match
        // defaultUnit.
        DoubleValue doubleItem = TypeHelper.tryCast(desc, DoubleValue.class);
        if (doubleItem != null) {
            return doubleItem.getValue();
        } else {
            // An edge that is neither a DoubleValue nor a UnitFloatValue fails this cast with
            // ClassCastException.
            UnitFloatValue unitFloatItem = (UnitFloatValue) desc;
            if (unitFloatItem.getUnit() == defaultUnit) {
                return unitFloatItem.getValue();
            } else {
                // The unit codes are turned into Units2 names for the message; no conversion
                // between units is attempted.
                throw new NotSupportedException(StringUtils.format(UNSUPPORTED_CONVERSION_MESSAGE, new Object[]{name,
                        TypeUtils.getName(Units2.class, unitFloatItem.getUnit()),
                        TypeUtils.getName(Units2.class, defaultUnit)}));
            }
        }
    }

    private void writeEdgeValue(DescriptorItem desc, double value) {
        DoubleValue doubleItem = TypeHelper.tryCast(desc, DoubleValue.class);
        if (doubleItem != null) {
            doubleItem.setValue(value);
        } else {
            UnitFloatValue unitFloatItem = (UnitFloatValue) desc;
            // The value is taken as being in defaultUnit and the unit is overwritten with it, so
            // an edge with another unit is relabelled, not converted.
            unitFloatItem.setValue(value);
            unitFloatItem.setUnit(defaultUnit);
        }
    }

    private ObjectValue createCustomEnvelope() {
        // Both arrays start as MESH_DIVISIONS zeros, 16 each, in defaultUnit; the typed fields are
        // replaced, so any earlier mesh items are no longer referenced here.
        horizontalMeshItem = new DoubleArrayValue(new DescriptorString(HORIZONTAL_KEY),
                defaultUnit, new double[MESH_DIVISIONS]);
        verticalMeshItem = new DoubleArrayValue(new DescriptorString(VERTICAL_KEY), defaultUnit,
                new double[MESH_DIVISIONS]);

        DescriptorItem[] items = {horizontalMeshItem, verticalMeshItem};
        // The Horizontal and Vertical arrays sit inside one Descriptor, which is the envelope's
        // first item; loadCustomMesh reads them from that same spot.
        Descriptor descriptor = new Descriptor(MESH_POINTS_KEY, RATIONAL_POINT_KEY, items);

        // Storing the envelope also marks it present for later updateCustomEnvelope calls.
        customEnvelope = new ObjectValue(new DescriptorString(CUSTOM_ENVELOPE_KEY),
                new DescriptorString(CUSTOM_ENVELOPE_KEY), NULL_CHAR_STRING,
                new DescriptorItem[]{descriptor});
        return customEnvelope;
    }

    /**
     * Adds or removes the custom envelope item so that it matches the custom flag.
     */
    private void updateCustomEnvelope() {
        // Presence is judged by the customEnvelope field, which createCustomEnvelope and
        // loadCustomMesh set and the removal branch clears.
        boolean hasCustomEnvelope = customEnvelope != null;
        // Only the custom flag and envelope presence decide the branch; when they already agree
        // the method returns without touching items.
        boolean remove = false;
        final int length = items.length;
        int required = length;
        if (custom && !hasCustomEnvelope) {
            warpStyleItem.setEnumName(new DescriptorString(WARP_CUSTOM_KEY));
            // The map gets the new envelope under its key, so getSubstructure finds it without
            // rebinding.
            substructuresByKey.addItem(CUSTOM_ENVELOPE_KEY, createCustomEnvelope());
            required++;
        } else if (!custom && hasCustomEnvelope) {
            warpStyleItem.setEnumName(new DescriptorString(WARP_NONE_KEY));
            substructuresByKey.removeItemByKey(CUSTOM_ENVELOPE_KEY);
            customEnvelope = null;
            remove = true;
            required--;
        } else {
            return;
        }

        // Adding: eight items give required 9, old items are copied in order, and index 8, which
        // is at least the old length, takes customEnvelope.
        DescriptorItem[] newItems = new DescriptorItem[required];
        int dst = 0;
        DescriptorItem[] old = items;
        for (int i = 0; i < required; i++) {
            // Removing: when the envelope is met at the current source index, that index is
            // skipped; with the envelope in slot 3 of 9, slot 3 of the new 8 takes old slot 4.
            if (remove && CUSTOM_ENVELOPE_KEY.equals(old[dst].getKey().getValue())) {
                dst++;
            }
            newItems[i] = i >= length ? customEnvelope : old[dst++];
        }
        items = newItems;
    }

    private void loadCustomMesh(ObjectValue obj) {
        // The flag is recomputed from the style item, so a loaded envelope whose style is not
        // warpCustom leaves custom false and the mesh references unchanged.
        custom = WARP_CUSTOM_KEY.equals(warpStyleItem.getEnumName().getValue());
        if (custom) {
            customEnvelope = obj;
            // Expects the envelope's first item to be a Descriptor; other types fail the cast and
            // surface as a DescriptorException through validateItems.
            Descriptor descriptor = (Descriptor) obj.getItems()[0];
            // Nested items keyed neither Hrzn nor Vrtc are passed over; if a key repeats, the last
            // match wins.
            for (DescriptorItem item : descriptor.getItems()) {
                if (HORIZONTAL_KEY.equals(item.getKey().getValue())) {
                    horizontalMeshItem = (DoubleArrayValue) item;
                } else if (VERTICAL_KEY.equals(item.getKey().getValue())) {
                    verticalMeshItem = (DoubleArrayValue) item;
                }
            }
        }
    }

    private void loadBounds(ObjectValue obj) {
        // All four edges are required; validateItems throws if any of Top, Left, Btom or Rght is
        // missing from the bounds item.
        Dictionary2<String, Callback<DescriptorItem>> setters = new Dictionary2<String, Callback<DescriptorItem>>();
        setters.addItem(TOP_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                topValue = obj;
            }
        });
        setters.addItem(LEFT_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                leftValue = obj;
            }
        });
        setters.addItem(BOTTOM_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                bottomValue = obj;
            }
        });
        setters.addItem(RIGHT_KEY, new Callback<DescriptorItem>() {
            @Override
            public void invoke(DescriptorItem obj) {
                rightValue = obj;
            }
        });

        validateItems(BOUNDS_KEY, obj.getItems(), setters);
        UnitFloatValue topItem = TypeHelper.tryCast(topValue, UnitFloatValue.class);
        // The top edge sets the reference unit; a plain-double top edge restores the starting unit
        // code, against which the other edges are then checked.
        defaultUnit = topItem == null ? 592476268 : topItem.getUnit();
        // Runs after defaultUnit is set, so each unit-based edge is compared with the top edge's
        // unit.
        validateBoundsTypes();
    }

    private void validateBoundsTypes() {
        // Checks right, then bottom, then left; plain-double edges pass, and the first unit-based
        // edge whose unit differs from defaultUnit raises NotSupportedException naming that edge.
        UnitFloatValue rightItem = TypeHelper.tryCast(rightValue, UnitFloatValue.class);
        if (rightItem != null && rightItem.getUnit() != defaultUnit) {
            throw new NotSupportedException(StringUtils.format(UNSUPPORTED_CONVERSION_MESSAGE, new Object[]{"Right",
                    TypeUtils.getName(Units2.class, rightItem.getUnit()), TypeUtils.getName(Units2.class, defaultUnit)}));
        }
        UnitFloatValue bottomItem = TypeHelper.tryCast(bottomValue, UnitFloatValue.class);
        if (bottomItem != null && bottomItem.getUnit() != defaultUnit) {
            throw new NotSupportedException(StringUtils.format(UNSUPPORTED_CONVERSION_MESSAGE, new Object[]{"Bottom",
                    TypeUtils.getName(Units2.class, bottomItem.getUnit()), TypeUtils.getName(Units2.class, defaultUnit)}));
        }
        UnitFloatValue leftItem = TypeHelper.tryCast(leftValue, UnitFloatValue.class);
        if (leftItem != null && leftItem.getUnit() != defaultUnit) {
            throw new NotSupportedException(StringUtils.format(UNSUPPORTED_CONVERSION_MESSAGE, new Object[]{"Left",
                    TypeUtils.getName(Units2.class, leftItem.getUnit()), TypeUtils.getName(Units2.class, defaultUnit)}));
        }
    }

}
