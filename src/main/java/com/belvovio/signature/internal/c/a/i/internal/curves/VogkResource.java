/*
 * Holds one image resource whose payload is a list of descriptor items, and keeps that list in
 * step with an array of ShapeProperties objects. setItems parses the first item keyed
 * keyDescriptorList into one ShapeProperties per child descriptor and remembers which descriptor
 * each came from by its tracker. setShapeOriginSettings and writeRecord go the other way: each
 * ShapeProperties is matched to its remembered descriptor, which is refilled only when marked
 * modified, and unmatched ones get a new descriptor. Parsing and filling both route through
 * applyDescriptors, which dispatches child items by key to small handlers and insists that every
 * expected key is present.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Collections.Generic.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.MeasureUnit;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.shapes.BBox;
import com.belvovio.signature.internal.c.a.i.internal.shapes.RRectRadii;
import com.belvovio.signature.internal.c.a.i.internal.shapes.ShapeProperties;
import com.belvovio.signature.internal.c.a.i.internal.shapes.Transform;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class VogkResource extends PsdHeader {

    /**
     * Same number getId returns; it is kept as a public constant so callers can identify this
     * resource without an instance.
     */
    public static final int RESOURCE_ID = 1987012459;
    public static final String KEY_DESCRIPTOR_LIST = "keyDescriptorList";
    public static final String RECTANGLE_CORNER_A_KEY = "rectangleCornerA";
    public static final String RECTANGLE_CORNER_B_KEY = "rectangleCornerB";
    public static final String RECTANGLE_CORNER_C_KEY = "rectangleCornerC";
    public static final String RECTANGLE_CORNER_D_KEY = "rectangleCornerD";
    public static final char NULL_CHAR = '\0';
    public static final String NULL_TEXT = "null";
    /**
     * Format for applyDescriptors: {0} is the structure key with trailing NUL characters trimmed,
     * {1} the comma-joined list of expected keys that were never seen.
     */
    public static final String MSG_MISSING_KEYS = "Assigned {0} items miss the expected keys in vogk resource: {1}";
    /**
     * Format for applyDescriptors when a handler's cast fails: {0} is the child key, {1} the
     * enclosing structure key.
     */
    public static final String MSG_UNEXPECTED_TYPE = "The substructure type with key `{0}` of the vogk resource structure with key `{1}` is unexpected.";
    public static final String PNT_KEY = "Pnt ";
    public static final String HRZN_KEY = "Hrzn";
    public static final String VRTC_KEY = "Vrtc";
    /**
     * Order A, B, C, D fixes the child order of a newly created box-corners descriptor; the pair
     * offsets in the eight-value corner array are fixed separately by the handlers.
     */
    public static final String[] RECTANGLE_CORNER_KEYS = {RECTANGLE_CORNER_A_KEY,
            RECTANGLE_CORNER_B_KEY, RECTANGLE_CORNER_C_KEY, RECTANGLE_CORNER_D_KEY};
    /**
     * Horizontal value first, vertical second; readCornerPoint depends on this order because it
     * reads a point's two children by position, not by key.
     */
    public static final String[] HRZN_VRTC_KEYS = {HRZN_KEY, VRTC_KEY};
    /**
     * The index of each name is the case number used by the switch statements in
     * buildShapeProperties and fillShapeDescriptor, so reordering or inserting names here changes
     * which setter or builder each key reaches.
     */
    public static final StringIndexMap KEY_TABLE = new StringIndexMap("keyShapeInvalidated", "keyOriginIndex",
            "keyOriginType", "keyOriginResolution", "keyOriginShapeBBox",
            "keyOriginRRectRadii", "Trnf", "keyOriginBoxCorners");
    /**
     * Class id given to descriptors made by createDescriptor and written after the origin name in
     * writeRecord.
     */
    private ClassId keyName;
    private String originName;
    /**
     * Every item from setItems, not only the descriptor list; writeRecord writes all of them, and
     * descriptorList is one element of this array.
     */
    private ImageResourceBlock[] descriptors;
    private ShapeProperties[] shapeOriginSettings;
    /**
     * Maps a ShapeProperties tracker to the descriptor it was parsed from or written to, letting
     * collectDescriptors reuse a descriptor and keep children it does not understand.
     */
    private Dictionary<Guid2, ObjectItem> descriptorsByKey;
    /**
     * The keyDescriptorList item inside descriptors; updateDescriptorList replaces its children in
     * place so descriptors need not be rebuilt.
     */
    private ItemList descriptorList;
    /**
     * Written as the first integer of the body; the class stores it and never interprets it.
     */
    private int mode;

    /**
     * Starts with origin name "\0" and a class id made from "null", with no items and no settings,
     * so before writeRecord either setItems or setShapeOriginSettings has to run, since
     * writeRecord reads getItems().length.
     */
    public VogkResource() {
        this.descriptorsByKey = new Dictionary<Guid2, ObjectItem>();
        init("\0", new ClassId(NULL_TEXT));
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1987012459;
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    @Override
    public int getLength() {
        // The mode integer and the constant 16 that writeRecord emits straight after it, four
        // bytes each.
        int size = 8; //mode and the fixed value 16
        // Counts a four-byte length prefix plus two bytes per character; for the default name "\0"
        // that is 4 + 1 * 2 = 6, bringing the running total to 14.
        size += 4 + (originName.length() * 2); //unicode name
        size += keyName.size();
        // Four bytes for the item count; with the default name the total so far is 18 +
        // keyName.size() before item sizes are added.
        size += 4; //item count

        // addItemsSize adds each non-null item's data size before the sum is passed to
        // PsdAlignment.align.
        return PsdAlignment.align(addItemsSize(size));
    }

    /**
     * Throws instead of returning null, so code that calls it must first be sure settings exist;
     * after setItems it yields an array, empty when no keyDescriptorList item was found.
     */
    public ShapeProperties[] getShapeOriginSettings() {
        if (shapeOriginSettings == null) {
            throw new NotSupportedException(StringFormatter.concat(new String[]{"The vogk resource does not have parsed shape origin settings.", "Looks like either property Items was not set or has unknown structure, which is not supported yet."}));
        }
        return shapeOriginSettings;
    }

    /**
     * Replaces the whole settings array and at once regenerates the descriptor list, so a
     * validation error from fillShapeDescriptor surfaces here rather than at write time.
     */
    public void setShapeOriginSettings(ShapeProperties[] value) {
        if (value == null) {
            throw new ArgumentNullException("ShapeOriginSettings");
        }
        shapeOriginSettings = value;
        updateDescriptorList();
    }

    /**
     * Returns the stored array itself; it reflects current settings only after
     * updateDescriptorList has run, which setShapeOriginSettings and writeRecord both do.
     */
    public ImageResourceBlock[] getItems() {
        return descriptors;
    }

    /**
     * Stores the array as given and re-derives shapeOriginSettings from it, discarding the old
     * tracker-to-descriptor map.
     */
    public void setItems(ImageResourceBlock[] value) {
        descriptors = value;
        rebuildFromItems(value);
    }

    @Override
    public void writeRecord(StreamContainer container, int position) {
        // Pushes changes made to ShapeProperties objects into the descriptor items before anything
        // is written, so modified settings reach the output.
        updateDescriptorList();
        writeHeader(container);
        // Position after the header marks where the body begins; writePadding gets it so padding
        // is taken from this point.
        long pos = container.getPosition();
        container.write(BitConverter2.intToBytes(mode));
        container.write(BitConverter2.intToBytes(16));
        PsdStreamUtils.writeUnicodeString(container, this.originName);
        keyName.writeTo(container);
        container.write(BitConverter2.intToBytes(getItems().length));
        for (ImageResourceBlock imageResourceBlock : getItems()) {
            imageResourceBlock.writeWithKey(container);
        }
        PsdAlignment.writePadding(container, pos);
    }

    /**
     * Sets only the two fields; descriptors already created keep the name and class id they were
     * given.
     */
    public void init(String name, ClassId keyName) {
        this.originName = name;
        this.keyName = keyName;
    }

    /**
     * Turns one descriptor into ShapeProperties by looking each child key up in KEY_TABLE; a child
     * of the wrong item type throws ClassCastException straight to the caller, since no handler
     * dispatch wraps it here.
     */
    private static ShapeProperties buildShapeProperties(ObjectItem descriptor) {
        ShapeProperties properties = new ShapeProperties();
        for (final ImageResourceBlock item : descriptor.getItems()) {
            int key = KEY_TABLE.indexOf(item.getKey().toAsciiString());
            switch (key) {
                case 0:
                    properties.setShapeInvalidated(((BooleanItem) item).getValue());
                    break;
                case 1:
                    properties.setOriginIndex(((IntegerItem) item).getValue());
                    break;
                case 2:
                    properties.setOriginType(((IntegerItem) item).getValue());
                    break;
                case 3:
                    properties.setOriginResolution(((DoubleItem) item).getValue());
                    break;
                case 4:
                    properties.setOriginShapeBBox(buildBBox((ObjectItem) item));
                    break;
                case 5:
                    properties.setOriginRRectRadii(buildRRectRadii((ObjectItem) item));
                    break;
                case 6:
                    properties.setTransform(buildTransform((ObjectItem) item));
                    break;
                case 7:
                    properties.setOriginBoxCorners(buildBoxCornerValues((ObjectItem) item));
                    break;
                default:
                    // A key outside KEY_TABLE sets the lock state, which later lets
                    // fillShapeDescriptor keep such unknown children instead of throwing.
                    properties.setLockState(true);
                    break;
            }
        }
        // Cleared after all setters run so freshly parsed properties count as unchanged, and
        // collectDescriptors then reuses the original descriptor without refilling it.
        properties.setModified(false);
        return properties;
    }

    /**
     * The bound handlers go through readVectorBound, so each edge must be a NumberRecord with the
     * one accepted unit; applyDescriptors throws when any of the five keys is absent and skips
     * keys with no handler.
     */
    private static BBox buildBBox(ObjectItem descriptor) {
        final BBox bounds = new BBox();
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem("unitValueQuadVersion", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock p1) {
                bounds.setUnit(((IntegerItem) p1).getValue());
            }
        });
        descriptions.addItem("Top ", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                bounds.setTop(readVectorBound(sub));
            }
        });
        descriptions.addItem("Left", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                bounds.setLeft(readVectorBound(sub));
            }
        });
        descriptions.addItem("Btom", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                bounds.setBottom(readVectorBound(sub));
            }
        });
        descriptions.addItem("Rght", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                bounds.setRight(readVectorBound(sub));
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);

        return bounds;
    }

    /**
     * Works like buildBBox but for the four corner radii; all five registered keys must be present
     * in the descriptor.
     */
    private static RRectRadii buildRRectRadii(ObjectItem descriptor) {
        final RRectRadii radii = new RRectRadii();
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem("unitValueQuadVersion", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                radii.setUnit(((IntegerItem) n).getValue());
            }
        });
        descriptions.addItem("topLeft", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                radii.setTopLeft(readVectorBound(sub));
            }
        });
        descriptions.addItem("topRight", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                radii.setTopRight(readVectorBound(sub));
            }
        });
        descriptions.addItem("bottomRight", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                radii.setBottomRight(readVectorBound(sub));
            }
        });
        descriptions.addItem("bottomLeft", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                radii.setBottomLeft(readVectorBound(sub));
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);

        return radii;
    }

    /**
     * Result holds four points as consecutive pairs: A at 0 and 1, B at 2 and 3, C at 4 and 5, D
     * at 6 and 7, each pair horizontal then vertical.
     */
    private static double[] buildBoxCornerValues(final ObjectItem descriptor) {
        final double[] bounds = new double[8];
        // One-element arrays serve as output slots for readCornerPoint, since the anonymous
        // handlers can only capture final variables.
        final double[] left = {0};
        final double[] top = {0};
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem(RECTANGLE_CORNER_A_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                // Seeding the slots with the current pair is harmless because readCornerPoint
                // either overwrites both slots or throws; for example a C point with children 10.5
                // and 20 leaves bounds[4] = 10.5 and bounds[5] = 20.
                left[0] = bounds[0];
                top[0] = bounds[1];
                readCornerPoint(n, left, top);
                bounds[0] = left[0];
                bounds[1] = top[0];
            }
        });
        descriptions.addItem(RECTANGLE_CORNER_B_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                left[0] = bounds[2];
                top[0] = bounds[3];
                readCornerPoint(n, left, top);
                bounds[2] = left[0];
                bounds[3] = top[0];
            }
        });
        descriptions.addItem(RECTANGLE_CORNER_C_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                left[0] = bounds[4];
                top[0] = bounds[5];
                readCornerPoint(n, left, top);
                bounds[4] = left[0];
                bounds[5] = top[0];
            }
        });
        descriptions.addItem(RECTANGLE_CORNER_D_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                left[0] = bounds[6];
                top[0] = bounds[7];
                readCornerPoint(n, left, top);
                bounds[6] = left[0];
                bounds[7] = top[0];
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);

        return bounds;
    }

    /**
     * All six coefficient keys must appear; each value goes through readDoubleItem, so a
     * non-double child raises AdjustmentException naming that child.
     */
    private static Transform buildTransform(ObjectItem descriptor) {
        final Transform transform = new Transform();
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem("xx", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                transform.setXx(readDoubleItem(sub));
            }
        });
        descriptions.addItem("xy", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                transform.setXy(readDoubleItem(sub));
            }
        });
        descriptions.addItem("yx", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                transform.setYx(readDoubleItem(sub));
            }
        });
        descriptions.addItem("yy", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                transform.setYy(readDoubleItem(sub));
            }
        });
        descriptions.addItem("tx", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                transform.setTx(readDoubleItem(sub));
            }
        });
        descriptions.addItem("ty", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                transform.setTy(readDoubleItem(sub));
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);

        return transform;
    }

    /**
     * Used for transform coefficients and corner coordinates; when TypeHelper.as gives null for a
     * present item, the message names the offending key.
     */
    private static double readDoubleItem(ImageResourceBlock item) {
        DoubleItem doubleItem = TypeHelper.as(item, DoubleItem.class);
        if (item == null) {
            throw new AdjustmentException("Point coordinate value should be not null DoubleStructure in RectangleCorners item");
        }
        if (doubleItem == null) {
            throw new AdjustmentException(StringFormatter.concat(new String[]{item.getKey().toAsciiString(), " should be not null DoubleStructure"}));
        }

        return doubleItem.getValue();
    }

    /**
     * Reads the point's two children by position: the first becomes left and the second top,
     * whatever their keys, so a point stored with its children in the other order would swap the
     * coordinates.
     */
    private static void readCornerPoint(ImageResourceBlock item, double[] left, double[] top) {
        ObjectItem objectItem = TypeHelper.as(item, ObjectItem.class);
        if (item == null) {
            throw new AdjustmentException("Point value should be not null DescriptorStructure in RectangleCorners structure");
        }
        if (objectItem == null) {
            throw new AdjustmentException(StringFormatter.concat(new String[]{item.getKey().toAsciiString(), " should be DescriptorStructure in RectangleCorners structure"}));
        }
        // A point with zero, one, or three or more children is rejected before either value is
        // read, so the output slots are left untouched on failure.
        if (objectItem.getItems() == null || objectItem.getItems().length != 2) {
            throw new AdjustmentException(StringFormatter.concat(new String[]{item.getKey().toAsciiString(), " should have exactly two DoubleStructures in RectangleCorners structure"}));
        }

        ImageResourceBlock leftItem = objectItem.getItems()[0];
        ImageResourceBlock rightItem = objectItem.getItems()[1];
        left[0] = readDoubleItem(leftItem);
        top[0] = readDoubleItem(rightItem);
    }

    /**
     * Only one unit code is accepted; any other throws NotSupportedException showing the unit's
     * enum name, and a non-NumberRecord item fails the cast, which applyDescriptors turns into
     * PsdImageException.
     */
    private static double readVectorBound(ImageResourceBlock item) {
        NumberRecord number = (NumberRecord) item;
        if (number.getUnits() != 592476268) {
            throw new NotSupportedException(StringFormatter.concat(new String[]{
                    EnumExtensions.toString(MeasureUnit.class, number.getUnits()),
                    " for vector origin bounds is not supported yet"}));
        }
        return number.getValue();
    }

    /**
     * Rewrites a shape descriptor's children from props, reusing an existing child of the same key
     * so its own unknown sub-children survive, and creating a template child only when none
     * exists.
     */
    private static void fillShapeDescriptor(ObjectItem descriptor, ShapeProperties props) {
        // Index of the current children by ASCII key; entries are removed as known names are
        // handled, so what remains afterwards is the children with keys outside
        // ShapeProperties.KEY_NAMES.
        Dictionary<String, ImageResourceBlock> descriptions = new Dictionary<String, ImageResourceBlock>(ShapeProperties.KEY_NAMES.length);
        for (ImageResourceBlock item : descriptor.getItems()) {
            descriptions.addItem(item.getKey().toAsciiString(), item);
        }
        List<ImageResourceBlock> items = new List<ImageResourceBlock>();
        // Output order follows ShapeProperties.KEY_NAMES, not the order of the old children.
        for (String name : ShapeProperties.KEY_NAMES) {
            boolean has = descriptions.containsKey(name);
            // A known key not set on props writes nothing, and since its old child is still
            // removed from the index below, that child is dropped from the result.
            if (props.isKeySet(name)) {
                switch (KEY_TABLE.indexOf(name)) {
                    case 0:
                        BooleanItem boolStructure = has ? (BooleanItem) descriptions.get_Item(name) : new BooleanItem(new ClassId(name));
                        boolStructure.setValue(props.getShapeInvalidated());
                        items.addItem(boolStructure);
                        break;
                    case 1:
                        IntegerItem indexStructure = has ? (IntegerItem) descriptions.get_Item(name) : new IntegerItem(new ClassId(name));
                        indexStructure.setValue(props.getOriginIndex());
                        items.addItem(indexStructure);
                        break;
                    case 2:
                        IntegerItem typeStructure = has ? (IntegerItem) descriptions.get_Item(name) : new IntegerItem(new ClassId(name));
                        typeStructure.setValue(props.getOriginType());
                        items.addItem(typeStructure);
                        break;
                    case 3:
                        DoubleItem resolutionStructure = has ? (DoubleItem) descriptions.get_Item(name) : new DoubleItem(new ClassId(name));
                        resolutionStructure.setValue(props.getOriginResolution());
                        items.addItem(resolutionStructure);
                        break;
                    case 4:
                        ObjectItem bboxDescriptor = has ? (ObjectItem) descriptions.get_Item(name) : createShapeBBoxDescriptor();
                        fillBBoxDescriptor(bboxDescriptor, props.getOriginShapeBBox());
                        items.addItem(bboxDescriptor);
                        break;
                    case 5:
                        ObjectItem radiiDescriptor = has ? (ObjectItem) descriptions.get_Item(name) : createRRectRadiiDescriptor();
                        fillRRectDescriptor(radiiDescriptor, props.getOriginRRectRadii());
                        items.addItem(radiiDescriptor);
                        break;
                    case 6:
                        ObjectItem transformDescriptor = has ? (ObjectItem) descriptions.get_Item(name) : createTransformDescriptor();
                        fillTransformDescriptor(transformDescriptor, props.getTransform());
                        items.addItem(transformDescriptor);
                        break;
                    case 7:
                        ObjectItem boundsDescriptor = has ? (ObjectItem) descriptions.get_Item(name) : createBoxCornersDescriptor();
                        fillCornerDescriptor(boundsDescriptor, props.getOriginBoxCorners());
                        items.addItem(boundsDescriptor);
                        break;
                    // A name set on props that KEY_TABLE does not place in cases 0 to 7 cannot be
                    // written, so the update stops here.
                    default:
                        throw new NotSupportedException(StringFormatter.concat(new String[]{
                                "This shape origin settings cannot be updated because it has the unsupported property: ", name}));
                }
            }
            if (has) {
                descriptions.removeItemByKey(name);
            }
        }
        // Leftover children are kept only when parsing saw an unknown key and set the lock state;
        // otherwise they make the update fail. Kept children are appended after all known ones.
        if (descriptions.size() > 0) {
            if (!props.getLockState()) {
                throw new PsdImageException("Some known VectorShapeOriginSettings properties are not set.");
            }

            items.addRange(descriptions.getValues());
        }
        descriptor.setItems(items.toArray(new ImageResourceBlock[0]));
    }

    /**
     * Template with four points in RECTANGLE_CORNER_KEYS order, each holding default horizontal
     * and vertical values for fillCornerDescriptor to overwrite.
     */
    private static ObjectItem createBoxCornersDescriptor() {
        List<ImageResourceBlock> items = new List<ImageResourceBlock>(RECTANGLE_CORNER_KEYS.length);
        for (String name : RECTANGLE_CORNER_KEYS) {
            items.addItem(createPntDescriptor(name));
        }
        ObjectItem descriptor = new ObjectItem(new ClassId("keyOriginBoxCorners"),
                new ClassId(NULL_TEXT),
                CharConverter.charToString(NULL_CHAR),
                items.toArray(new ImageResourceBlock[0]));

        return descriptor;
    }

    /**
     * Children are created horizontal then vertical, the order readCornerPoint relies on when the
     * descriptor is parsed again.
     */
    private static ObjectItem createPntDescriptor(String key) {
        List<ImageResourceBlock> items = new List<ImageResourceBlock>(HRZN_VRTC_KEYS.length);
        for (String name : HRZN_VRTC_KEYS) {
            items.addItem(new DoubleItem(new ClassId(name)));
        }
        ObjectItem descriptor = new ObjectItem(new ClassId(key),
                new ClassId(PNT_KEY),
                CharConverter.charToString(NULL_CHAR),
                items.toArray(new ImageResourceBlock[0]));

        return descriptor;
    }

    /**
     * One DoubleItem per Transform key name, so fillTransformDescriptor finds every key it
     * registers.
     */
    private static ObjectItem createTransformDescriptor() {
        List<ImageResourceBlock> items = new List<ImageResourceBlock>(Transform.KEY_NAMES.length);
        for (String name : Transform.KEY_NAMES) {
            items.addItem(new DoubleItem(new ClassId(name)));
        }
        ObjectItem descriptor = new ObjectItem(new ClassId("Trnf"),
                new ClassId("Trnf"),
                "Transform\0",
                items.toArray(new ImageResourceBlock[0]));

        return descriptor;
    }

    /**
     * Each radius gets the same unit code readVectorBound accepts, so a descriptor built here
     * parses back without NotSupportedException.
     */
    private static ObjectItem createRRectRadiiDescriptor() {
        IntegerItem unit = new IntegerItem(new ClassId("unitValueQuadVersion"));
        NumberRecord topLeft = new NumberRecord(new ClassId("topLeft"));
        NumberRecord topRight = new NumberRecord(new ClassId("topRight"));
        NumberRecord bottomLeft = new NumberRecord(new ClassId("bottomLeft"));
        NumberRecord bottomRight = new NumberRecord(new ClassId("bottomRight"));
        topLeft.setUnits(592476268);
        topRight.setUnits(592476268);
        bottomLeft.setUnits(592476268);
        bottomRight.setUnits(592476268);
        ImageResourceBlock[] m_aItems = {
                unit,
                topLeft,
                topRight,
                bottomLeft,
                bottomRight
        };
        ObjectItem descriptor = new ObjectItem(new ClassId("keyOriginRRectRadii"),
                new ClassId("radii"),
                CharConverter.charToString(NULL_CHAR),
                m_aItems);

        return descriptor;
    }

    /**
     * Same unit code as the radii template; the child order is unit, top, left, bottom, right.
     */
    private static ObjectItem createShapeBBoxDescriptor() {
        IntegerItem unit = new IntegerItem(new ClassId("unitValueQuadVersion"));
        NumberRecord top = new NumberRecord(new ClassId("Top "));
        NumberRecord left = new NumberRecord(new ClassId("Left"));
        NumberRecord bottom = new NumberRecord(new ClassId("Btom"));
        NumberRecord right = new NumberRecord(new ClassId("Rght"));
        left.setUnits(592476268);
        top.setUnits(592476268);
        bottom.setUnits(592476268);
        right.setUnits(592476268);
        ImageResourceBlock[] m_aItems = {
                unit,
                top,
                left,
                bottom,
                right
        };
        ObjectItem descriptor = new ObjectItem(new ClassId("keyOriginShapeBBox"),
                new ClassId("unitRect"),
                CharConverter.charToString(NULL_CHAR),
                m_aItems);

        return descriptor;
    }

    /**
     * Copies the four radii and the unit into an existing descriptor; a missing key throws through
     * applyDescriptors, and a child of the wrong type becomes PsdImageException.
     */
    private static void fillRRectDescriptor(ObjectItem descriptor, final RRectRadii radii) {
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem("unitValueQuadVersion", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                ((IntegerItem) n).setValue(radii.getUnit());
            }
        });
        descriptions.addItem("topLeft", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(radii.getTopLeft());
            }
        });
        descriptions.addItem("topRight", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(radii.getTopRight());
            }
        });
        descriptions.addItem("bottomLeft", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(radii.getBottomLeft());
            }
        });
        descriptions.addItem("bottomRight", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(radii.getBottomRight());
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);
    }

    /**
     * Overwrites the six coefficients in place; extra children in the descriptor have no handler
     * and stay as they are.
     */
    private static void fillTransformDescriptor(ObjectItem descriptor, final Transform transform) {
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem("xx", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(transform.getXx());
            }
        });
        descriptions.addItem("xy", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(transform.getXy());
            }
        });
        descriptions.addItem("yx", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(transform.getYx());
            }
        });
        descriptions.addItem("yy", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(transform.getYy());
            }
        });
        descriptions.addItem("tx", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(transform.getTx());
            }
        });
        descriptions.addItem("ty", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(transform.getTy());
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);
    }

    /**
     * Writes the eight-value corner array back using the same pair offsets as
     * buildBoxCornerValues, so reading and writing round-trip.
     */
    private static void fillCornerDescriptor(ObjectItem descriptor, final double[] corners) {
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem(RECTANGLE_CORNER_A_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                setPointValues(n, corners[0], corners[1]);
            }
        });
        descriptions.addItem(RECTANGLE_CORNER_B_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                setPointValues(n, corners[2], corners[3]);
            }
        });
        descriptions.addItem(RECTANGLE_CORNER_C_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                setPointValues(n, corners[4], corners[5]);
            }
        });
        descriptions.addItem(RECTANGLE_CORNER_D_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                setPointValues(n, corners[6], corners[7]);
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);
    }

    /**
     * Unlike readCornerPoint this matches children by key, so the horizontal and vertical values
     * land correctly whatever their order, and both keys must exist.
     */
    private static void setPointValues(ImageResourceBlock point, final double left, final double top) {
        ObjectItem descriptor = TypeHelper.as(point, ObjectItem.class);
        if (descriptor == null) {
            throw new PsdImageException(
                    StringFormatter.format("The structure with key {0} must be descriptor structure",
                            new Object[]{point.getKey().toAsciiString()}));
        }

        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem(HRZN_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(left);
            }
        });
        descriptions.addItem(VRTC_KEY, new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((DoubleItem) sub).setValue(top);
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);
    }

    /**
     * Mirror of buildBBox: each registered key must be present; values go in without touching the
     * existing NumberRecord units.
     */
    private static void fillBBoxDescriptor(ObjectItem descriptor, final BBox bounds) {
        Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions = new Dictionary<String, ActionDelegate2<ImageResourceBlock>>();
        descriptions.addItem("unitValueQuadVersion", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock n) {
                ((IntegerItem) n).setValue(bounds.getUnit());
            }
        });
        descriptions.addItem("Top ", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(bounds.getTop());
            }
        });
        descriptions.addItem("Left", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(bounds.getLeft());
            }
        });
        descriptions.addItem("Btom", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(bounds.getBottom());
            }
        });
        descriptions.addItem("Rght", new ActionDelegate2<ImageResourceBlock>() {
            @Override
            public void invoke(ImageResourceBlock sub) {
                ((NumberRecord) sub).setValue(bounds.getRight());
            }
        });
        applyDescriptors(descriptor.getKey().toAsciiString(), descriptor.getItems(), descriptions);
    }

    /**
     * Passing null for the exceptions means no registered key is exempt from the presence check.
     */
    private static void applyDescriptors(String name, ImageResourceBlock[] items, Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions) {
        applyDescriptors(name, items, descriptions, null);
    }

    // Runs the handler registered for each item key; every registered key must be present unless excepted.
    private static void applyDescriptors(String name, ImageResourceBlock[] items, Dictionary<String, ActionDelegate2<ImageResourceBlock>> descriptions, String[] excepts) {
        // Working copy of expected keys; each key seen among the items is crossed off, and
        // whatever is left afterwards is missing.
        List<String> keys = new List<String>(descriptions.getKeys());
        for (ImageResourceBlock block : items) {
            String keyItem = block.getKey().toAsciiString();
            keys.removeItem(keyItem);
            try {
                // A key with no handler makes the dictionary lookup throw KeyNotFoundException,
                // which is swallowed, so unknown children are skipped instead of failing the
                // parse.
                descriptions.get_Item(keyItem).invoke(block);
            } catch (KeyNotFoundException ex) {
            } catch (ClassCastException ex) {
                // A handler cast that fails becomes PsdImageException naming the child key and the
                // parent key, keeping the cast error as the cause.
                throw new PsdImageException(StringFormatter.format(MSG_UNEXPECTED_TYPE, new Object[]{keyItem, name}), ex);
            }

        }
        if (excepts != null) {
            for (String key : excepts) {
                keys.removeItem(key);
            }
        }
        // For example a bounds descriptor with only unitValueQuadVersion, Top, Left and Btom
        // leaves Rght pending, and the message lists it.
        if (keys.size() > 0) {
            throw new PsdImageException(StringFormatter.format(MSG_MISSING_KEYS,
                    new Object[]{StringFormatter.trimEnd(name, new char[]{NULL_CHAR}),
                            StringFormatter.join(",", keys.toArray(new String[0])),
                    }));
        }
    }

    /**
     * Used when settings exist but no descriptor list does, as after setShapeOriginSettings on a
     * new instance; every item set earlier is replaced by the single new list.
     */
    private void createDefaultDescriptorList() {
        descriptorList = buildDescriptorList();
        descriptors = new ImageResourceBlock[]{descriptorList};
    }

    /**
     * Does nothing without settings; when a list came from setItems, only its children are
     * swapped, so other items in descriptors remain and are written as before.
     */
    private void updateDescriptorList() {
        if (shapeOriginSettings != null) {
            if (descriptors == null || descriptorList == null) {
                createDefaultDescriptorList();
            } else {
                descriptorList.setItems(collectDescriptors().toArray(new ImageResourceBlock[0]));
            }
        }
    }

    private ItemList buildDescriptorList() {
        List<ImageResourceBlock> items = collectDescriptors();
        ItemList list = new ItemList(new ClassId(KEY_DESCRIPTOR_LIST));
        list.setItems(items.toArray(new ImageResourceBlock[0]));

        return list;
    }

    /**
     * Order of the result follows the settings array; a ShapeProperties whose tracker is known
     * reuses its descriptor and is refilled only if modified.
     */
    private List<ImageResourceBlock> collectDescriptors() {
        List<ImageResourceBlock> items = new List<ImageResourceBlock>();
        if (getShapeOriginSettings() != null) {
            Dictionary<Guid2, ObjectItem> newItems = new Dictionary<Guid2, ObjectItem>(getShapeOriginSettings().length);
            for (ShapeProperties item : getShapeOriginSettings()) {
                ObjectItem descriptor;
                if (descriptorsByKey.containsKey(item.getTracker())) {
                    descriptor = descriptorsByKey.get_Item(item.getTracker());
                    if (item.isModified()) {
                        fillShapeDescriptor(descriptor, item);
                    }
                } else {
                    descriptor = createDescriptor(item);
                }
                items.addItem(descriptor);
                newItems.addItem(item.getTracker(), descriptor);
            }
            // The new map holds only current trackers, so descriptors for settings no longer in
            // the array are forgotten.
            descriptorsByKey = newItems;
        }

        return items;
    }

    /**
     * Starts with no children, so fillShapeDescriptor adds only the keys set on props and finds no
     * leftovers to check against the lock state.
     */
    private ObjectItem createDescriptor(ShapeProperties props) {
        ObjectItem result = new ObjectItem(ClassId.empty(), keyName, originName, new ImageResourceBlock[0]);
        descriptorsByKey.addItem(props.getTracker(), result);
        fillShapeDescriptor(result, props);

        return result;
    }

    /**
     * Scans for the first keyDescriptorList item; a second one ends the scan, so only one list is
     * ever parsed.
     */
    private void rebuildFromItems(ImageResourceBlock[] items) {
        this.descriptorList = null;
        this.descriptorsByKey = new Dictionary<Guid2, ObjectItem>();
        List<ShapeProperties> shapes = new List<ShapeProperties>();
        for (ImageResourceBlock item : items) {
            String name = item.getKey().toAsciiString();
            if (KEY_DESCRIPTOR_LIST.equals(name)) {
                ItemList list = (ItemList) item;
                if (descriptorList != null) {
                    break;
                }
                descriptorList = list;
                for (int i = 0; i < list.getItems().length; i++) {
                    // Every child of the list must be an ObjectItem and parse through
                    // buildShapeProperties, otherwise the exception escapes setItems with the map
                    // partly filled.
                    ObjectItem descriptor = (ObjectItem) list.getItems()[i];
                    ShapeProperties props = buildShapeProperties(descriptor);
                    descriptorsByKey.addItem(props.getTracker(), descriptor);
                    shapes.addItem(props);
                }
            }
        }
        // Empty when no list item was found, which still counts as having settings, so
        // getShapeOriginSettings then returns an empty array.
        this.shapeOriginSettings = shapes.toArray(new ShapeProperties[0]);
    }

    /**
     * Adds each non-null item's data size to the running total passed in; with no items the total
     * comes back unchanged.
     */
    private int addItemsSize(int returnValue) {
        if (getItems() != null) {
            for (ImageResourceBlock item : getItems()) {
                if (item != null) {
                    returnValue += item.getDataSize();
                }
            }
        }
        return returnValue;
    }
}
