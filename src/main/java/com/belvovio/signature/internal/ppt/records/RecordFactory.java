/*
 * Turns the PowerPoint binary record stream into typed Record objects. readRecord reads a
 * RecordHeader, asks createRecord for an empty instance chosen by the header type, then lets that
 * instance read its own body from the same reader, wrapping any RuntimeException in
 * PptCorruptFileException. Most types map to one class, but some choices depend on the parent
 * record already built, on the name of that parent's first child, or on body bytes peeked and then
 * rewound. The optional root collection goes only to constructors that take it, and each created
 * record gets its parent set before it is returned.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.PptCorruptFileException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class RecordFactory {
    /**
     * Positions in this table drive the 5003 case: indexOf on the parent's first child name
     * selects a class, and positions 0 to 3 follow the order given here, so reordering the names
     * changes which class each name yields.
     */
    private static final KeywordTable variantNames = new KeywordTable("___PPT9", "___PPT10", "___PPT11", "___PPT12");

    /**
     * Entry point for a record with no parent and no root; a type whose choice reads
     * parent.getRecordType, such as 5000 or 61757, then hits a NullPointerException, which
     * readRecord wraps as PptCorruptFileException.
     */
    public static Record readRecord(final BinaryReader reader) {
        return readRecord(reader, (Record) null);
    }

    /**
     * Used when a parent is known but no root collection exists; constructors that take root then
     * receive null.
     */
    public static Record readRecord(final BinaryReader reader, final Record parent) {
        return readRecord(reader, null, parent);
    }

    /**
     * Reads one complete record at the reader's position in three ordered steps: the header, the
     * choice of instance, and the body through record.read with the same header. Any
     * RuntimeException from these steps comes out as PptCorruptFileException with the original
     * exception kept as its cause.
     */
    public static Record readRecord(final BinaryReader reader, final RecordCollection2 root, final Record parent) {
        // Stays NotDefined when the header read or createRecord fails, so the message then reads
        // Couldn't read [NotDefined]; once an instance exists it is replaced by record.toString().
        String recordName = "NotDefined";
        try {
            RecordHeader header = new RecordHeader(reader);
            // createRecord consumes and rewinds body bytes for types 11003 and 61762, so it has to
            // run after the header is read and before record.read starts on the body.
            Record record = createRecord(header, root, parent, reader);
            // Captured before read so that a failure while the body is read names the record being
            // filled.
            recordName = record.toString();
            record.read(reader, header);
            return record;
        } catch (RuntimeException ex) {
            throw new PptCorruptFileException(StringHelper.concat(new String[]{"Couldn't read [", recordName, "]"}), ex);
        }
    }

    /**
     * Maps a header to an unread Record instance. It reads from reader only for types 11003 and
     * 61762, and on every path that returns it moves the position back to where it started. The
     * parent-dependent cases need parent to be the real enclosing record, already built, and for
     * 5003 to hold its first child already, so the choice here follows what was read before.
     */
    static Record createRecord(final RecordHeader header, final RecordCollection2 root, final Record parent, final BinaryReader reader) {
        Record record;
        // Each case builds a fresh instance; unlisted types fall through to the default at the end
        // instead of failing.
        switch (header.getType()) {
            case 1000:
                record = new DocumentContainer5();
                break;
            case 1001:
                record = new DimensionsRecord();
                break;
            case 1002:
                record = new ReservedAtom();
                break;
            case 1006:
                record = new SlideStyleRefs();
                break;
            case 1007:
                record = new PaletteAtom();
                break;
            case 1008:
                record = new PptDocumentContainer2();
                break;
            case 1009:
                record = new PptDocumentInfoHolder();
                break;
            case 1010:
                record = new PptEnvironmentContainer();
                break;
            case 1011:
                // Constructors given root, here and for types such as 3998, 4000, 4010, 4056 and
                // 4090, get whatever collection readRecord received, which is null from the two
                // shorter overloads.
                record = new FlagRecord2(root);
                break;
            case 1016:
                record = new RecordGroup();
                break;
            case 1017:
                record = new ClientDataAtom();
                break;
            case 1018:
                record = new ParagraphPropertyList();
                break;
            case 1019:
                record = new ChartElement2();
                break;
            case 1021:
                record = new FillStyleRecord();
                break;
            case 1022:
                record = new TextFlagsRecord();
                break;
            case 1023:
                record = new DocumentContainer6();
                break;
            case 1024:
                record = new Record1024();
                break;
            case 1025:
                record = new PictureHeader();
                break;
            case 1026:
                record = new NotesListContainer();
                break;
            case 1030:
                record = new SlideListContainer();
                break;
            case 1031:
                record = new EndRecordAlt();
                break;
            case 1032:
                // TypedRecord passes 1032 to its ByteArrayRecord base, matching the header type
                // that selects it here.
                record = new TypedRecord();
                break;
            case 1033:
                record = new RecordIndex();
                break;
            case 1034:
                record = new IntValueRecord();
                break;
            case 1035:
                record = new DrawingGroupRecord();
                break;
            case 1036:
                record = new DrawingContainerRecord();
                break;
            case 1037:
                record = new ColorMruAtom();
                break;
            case 1038:
                record = new ClientTextBoxRecord();
                break;
            case 1039:
                record = new CStringRecord();
                break;
            case 1040:
                record = new CompactRecord();
                break;
            case 1041:
                record = new Record1041();
                break;
            case 1042:
                record = new LongArrayRecord();
                break;
            case 1043:
                record = new ParagraphsContainer();
                break;
            case 1044:
                record = new ListRecordContainer();
                break;
            case 1045:
                record = new TextSettingsRecord();
                break;
            case 1052:
                record = new ViewStateAtom();
                break;
            case 1053:
                record = new ViewInfoAtom();
                break;
            case 1054:
                record = new ExtensionRecord();
                break;
            case 1055:
                record = new CountRecord2();
                break;
            case 1056:
                record = new ByteRecord();
                break;
            case 1058:
                record = new UserEditRecord();
                break;
            case 1059:
                record = new Record1059();
                break;
            case 1060:
                // TypedRecordGroup.getTypedRecord looks up a child of type 1060 and casts it to
                // DocFlagsAtom, so this mapping has to stay in step with that class.
                record = new DocFlagsAtom();
                break;
            case 1061:
                record = new ByteValueRecord();
                break;
            case 1062:
                record = new ExtendedAtom1062();
                break;
            case 1063:
                record = new HeadersFootersContainer();
                break;
            case 1064:
                record = new ClientDataRecord();
                break;
            case 2000:
                record = new Record2000();
                break;
            case 2005:
                // ListContainer2's constructor also sets its header type to 2005.
                record = new ListContainer2();
                break;
            case 2006:
                record = new SlideListContainer3();
                break;
            case 2020:
                record = new ClientAnchorContainer(0);
                break;
            case 2021:
                record = new TextRulerAtom();
                break;
            case 2022:
                record = new AudioFormatProperties(0);
                break;
            case 2023:
                record = new BinaryDataRecord();
                break;
            case 2032:
                record = new ColorSchemeAtom();
                break;
            case 2040:
                record = new ChildTypeContainer();
                break;
            case 2041:
                record = new ExObjectRecord();
                break;
            case 3009:
                record = new LongValueAtom();
                break;
            case 3011:
                record = new ColorMapAtom();
                break;
            case 3035:
                record = new Record3035();
                break;
            case 3036:
                record = new Record3036();
                break;
            case 3037:
                record = new ByteValueAtom();
                break;
            case 3998:
                record = new SizeRecord(root);
                break;
            case 3999:
                record = new PenRecord(root);
                break;
            case 4000:
                record = new CStringAtom(root);
                break;
            case 4001:
                record = new BinaryEntryGroup(root);
                break;
            case 4002:
                record = new ItemListRecord(root);
                break;
            case 4003:
                record = new TextMasterStyleAtom();
                break;
            case 4004:
                record = new ShapeAtomContainer();
                break;
            case 4005:
                record = new PropertyRecord();
                break;
            case 4006:
                record = new ContainerRecord4006(root);
                break;
            case 4007:
                record = new TimestampRecord(root);
                break;
            case 4008:
                record = new StringPropertyBase(root);
                break;
            case 4009:
                record = new ContainerRecord5();
                break;
            case 4010:
                record = new Font2(root);
                break;
            case 4011:
                record = new ShapeLineFormat();
                break;
            case 4012:
                record = new RecordListContainer();
                break;
            case 4013:
                record = new ItemListRecord2();
                break;
            case 4014:
                record = new ExternalLinkDirectory();
                break;
            case 4015:
                record = new UnsignedPairAtom();
                break;
            case 4016:
                record = new ShapeBodyProps();
                break;
            case 4017:
                record = new ClipRecord();
                break;
            case 4018:
                record = new FixedRecord();
                break;
            case 4019:
                record = new ExtendedRecordA();
                break;
            case 4020:
                record = new OutlineRecord();
                break;
            case 4021:
                record = new ExtendedRecordB();
                break;
            case 4022:
                record = new ReservedRecord();
                break;
            case 4023:
                // ListContainer2.getMaxRecordId counts only children of this class, so a 4023
                // record inside a 2005 container adds its header instance to that maximum.
                record = new FontEntityAtom();
                break;
            case 4024:
                record = new ByteDataRecord();
                break;
            case 4026:
                record = new NamedStringAtom();
                break;
            case 4033:
                record = new PersistDirectory();
                break;
            case 4035:
                record = new TextStyleRecord();
                break;
            case 4040:
                // The same code means different records by context: under the record built for
                // type 1010 it is a KinsokuAtom, and under a SlideContainer, which the 5003 case
                // creates for a ___PPT9 name beneath a NumberingRecord, it is Record4040.
                if (TypeHelper.isInstance(parent, PptEnvironmentContainer.class)) {
                    record = new KinsokuAtom();
                    break;
                } else if (TypeHelper.isInstance(parent, SlideContainer.class)) {
                    record = new Record4040();
                    break;
                } else {
                    // Unlike the default case, an unexpected parent here is not kept as a
                    // ByteArrayRecord; creation fails.
                    throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                }
            case 4041:
                record = new PropertyList();
                break;
            case 4044:
                record = new ExEmbedContainer(0);
                break;
            case 4045:
                record = new ScalingRecord();
                break;
            case 4046:
                record = new DocumentContainer2(0);
                break;
            case 4049:
                record = new LongRecord();
                break;
            case 4050:
                record = new CountRecord();
                break;
            case 4051:
                record = new LongValueRecord4();
                break;
            case 4055:
                record = new RootRecord();
                break;
            case 4056:
                record = new ExControlContainer(root);
                break;
            case 4057:
                record = new DocumentProperties();
                break;
            case 4058:
                record = new ShortFlagsRecord();
                break;
            case 4063:
                record = new PairIntAtom(root);
                break;
            case 4068:
                record = new SlideDocumentContainer();
                break;
            case 4071:
                record = new Record4071();
                break;
            case 4074:
                record = new AnchorRecord(0);
                break;
            case 4078:
                record = new ExternalObjectContainer(0);
                break;
            case 4080:
                record = new EnvironmentContainer();
                break;
            case 4081:
                record = new FileHeaderRecord();
                break;
            case 4082:
                record = new ContainerRecord3(root);
                break;
            case 4083:
                record = new DrawingGroupAtom();
                break;
            case 4085:
                record = new UserEditAtom2();
                break;
            case 4086:
                record = new CurrentUserAtom();
                break;
            case 4087:
                record = new ByteValueRecord2(root);
                break;
            case 4088:
                record = new ExtendedTextRecord(root);
                break;
            case 4089:
                record = new Record4089(root);
                break;
            case 4090:
                record = new NotesContainer(root);
                break;
            case 4091:
                record = new NumberFormatter();
                break;
            case 4100:
                record = new DocumentFlagsAtom();
                break;
            case 4101:
                record = new ExSlideListContainer(0);
                break;
            case 4102:
                record = new ListRecord(0);
                break;
            case 4103:
                record = new StyleContainer(0);
                break;
            case 4109:
                record = new ShapeContainer();
                break;
            case 4110:
                record = new ShapeGroupRecord();
                break;
            case 4111:
                record = new ListContainer(0);
                break;
            case 4112:
                record = new TagContainer(0);
                break;
            case 4113:
                record = new Record4113();
                break;
            case 4114:
                record = new TimeRangeAtom();
                break;
            case 4115:
                record = new LongValueRecord();
                break;
            case 4116:
                record = new SlideListContainer4();
                break;
            case 4117:
                record = new ExternalNameAtom(root);
                break;
            case 4120:
                record = new UnsignedIntRecord();
                break;
            case 5000:
                // Type 5000 is resolved by the parent's record type, so parent must not be null
                // here. Together with 5002 and 5003 it forms a three-level chain: the class picked
                // at this level decides which class a 5002 child gets, and that in turn decides
                // which table of 5003 variants applies.
                switch (parent.getRecordType()) {
                    // Parents of type 1000 and 2000 both yield ItemHolder, under which a 5002
                    // child becomes NumberingRecord.
                    case 1000:
                        record = new ItemHolder();
                        break;
                    // These four parent types share PptStorageRoot, under which a 5002 child
                    // becomes EmptyRecord.
                    case 1006:
                    case 1008:
                    case 1016:
                    case 4041:
                        record = new PptStorageRoot();
                        break;
                    case 2000:
                        record = new ItemHolder();
                        break;
                    // 61457 is the code this switch otherwise builds as ShapeRecordContainer; a
                    // 5000 inside it becomes PptDocumentContainer, whose 5002 child becomes
                    // EmptyRecord2.
                    case 61457:
                        record = new PptDocumentContainer();
                        break;
                    default:
                        // An unknown parent type fails the read instead of falling back to a raw
                        // record.
                        throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                }
                break;
            case 5001:
                record = new HeaderRecord();
                break;
            case 5002:
                // Checked by class, not by type code, so the outcome depends on which class the
                // 5000 step produced; any other parent becomes a plain ByteArrayRecord.
                if (TypeHelper.isInstance(parent, PptDocumentContainer.class)) {
                    record = new EmptyRecord2();
                    break;
                } else if (TypeHelper.isInstance(parent, PptStorageRoot.class)) {
                    record = new EmptyRecord();
                    break;
                } else if (TypeHelper.isInstance(parent, ItemHolder.class)) {
                    record = new NumberingRecord();
                    break;
                } else {
                    record = new ByteArrayRecord();
                    break;
                }
            case 5003:
                // the first child's name selects the extension record variant
                if (TypeHelper.isInstance(parent, EmptyRecord2.class)) {
                    // Requires the parent's first child to be read already and to be a
                    // NamedStringAtom, or the cast throws ClassCastException.
                    NamedStringAtom nameAtom = (NamedStringAtom) TypeHelper.castTo(parent, EmptyRecord2.class).getChildren().get_Item(0);
                    // Under EmptyRecord2 the names ___PPT9, ___PPT10 and ___PPT11 pick the first
                    // three classes; ___PPT12 or any name not in the table falls to RawDataRecord.
                    switch (variantNames.indexOf(nameAtom.getName())) {
                        case 0:
                            record = new ExtendedDocumentContainer();
                            break;
                        case 1:
                            record = new VrContainerRecord();
                            break;
                        case 2:
                            record = new ShapeBlipContainer();
                            break;
                        default:
                            record = new RawDataRecord();
                            break;
                    }
                } else if (TypeHelper.isInstance(parent, EmptyRecord.class)) {
                    NamedStringAtom nameAtom2 = (NamedStringAtom) TypeHelper.castTo(parent, EmptyRecord.class).getChildren().get_Item(0);
                    // Under EmptyRecord position 2 (___PPT11) has no case, so only ___PPT9,
                    // ___PPT10 and ___PPT12 get their own classes; a first child named ___PPT12,
                    // for example, yields TypedRecordGroup.
                    switch (variantNames.indexOf(nameAtom2.getName())) {
                        case 0:
                            record = new ChildrenRecord();
                            break;
                        case 1:
                            record = new DrawingContainer();
                            break;
                        case 3:
                            record = new TypedRecordGroup();
                            break;
                        default:
                            record = new RawDataRecord();
                            break;
                    }
                } else if (TypeHelper.isInstance(parent, NumberingRecord.class)) {
                    NamedStringAtom nameAtom3 = (NamedStringAtom) TypeHelper.castTo(parent, NumberingRecord.class).getChildren().get_Item(0);
                    // Under NumberingRecord all four names are mapped, and ___PPT9 gives the
                    // SlideContainer that later decides how 4040 children are built.
                    switch (variantNames.indexOf(nameAtom3.getName())) {
                        case 0:
                            record = new SlideContainer();
                            break;
                        case 1:
                            record = new DrawingGroupRecords();
                            break;
                        case 2:
                            record = new ChildRecordHolder();
                            break;
                        case 3:
                            record = new TypeFilteredObjectRecord();
                            break;
                        default:
                            record = new RawDataRecord();
                            break;
                    }
                } else {
                    // A 5003 under any other parent is rejected rather than stored as raw data.
                    throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                }
                break;
            case 6000:
                record = new EndOfMetafileRecord();
                break;
            case 6002:
                record = new ChunkTable();
                break;
            case 6010:
                record = new SlideAtomRecord();
                break;
            case 6011:
                record = new ExtendedRecordC();
                break;
            case 6013:
                record = new PlaceholderRecord2();
                break;
            case 6014:
                record = new EndRecord();
                break;
            case 6020:
                record = new ShapeSizeHint();
                break;
            case 6021:
                record = new StyleTextPropRecord();
                break;
            // Type 11003 is one code shared by several record classes; the choice comes from the
            // first eight bytes of the body.
            case 11003:
                // peek two values to pick the record class, then rewind
                int typeA = (int) reader.readUInt32();
                int subtypeB = (int) reader.readUInt32();
                // Both values are unsigned 32-bit reads narrowed to int, and only small codes are
                // compared, so a large value just takes the default branch. Example: typeA 5 with
                // subtypeB 1 gives PersistAtomRecord, typeA 7 with subtypeB 1 gives Record11003A,
                // and subtypeB 2 gives DocumentAtomRecord whatever typeA is.
                switch (subtypeB) {
                    case 1:
                        switch (typeA) {
                            case 5:
                                record = new PersistAtomRecord();
                                break;
                            default:
                                record = new Record11003A();
                                break;
                        }
                        break;
                    case 2:
                        record = new DocumentAtomRecord();
                        break;
                    default:
                        record = new Record11003B();
                        break;
                }
                // Moves back over the eight bytes just peeked so record.read starts at the body's
                // beginning; every branch above reaches this line because none of them throws.
                reader.getBaseStream().seek(-8L, 1);
                break;
            case 11008:
                record = new SlideNumberRecord();
                break;
            case 11009:
                record = new Uint32Record();
                break;
            case 11010:
                record = new ShapeCollection2();
                break;
            case 11011:
                record = new UserEditAtom();
                break;
            case 11012:
                record = new DocumentContainer8();
                break;
            case 11013:
                record = new LongValueRecord2();
                break;
            case 11014:
                record = new ChildAccessRecord();
                break;
            case 11015:
                record = new UnsignedIntAtom();
                break;
            case 11016:
                record = new ContainerRecord2();
                break;
            case 11017:
                record = new Record11017();
                break;
            case 11018:
                record = new ExtDataAtom();
                break;
            case 11019:
                record = new PlaceholderRecord();
                break;
            case 11021:
                record = new UnsignedIntRecord2();
                break;
            case 12000:
                record = new Comment10Container();
                break;
            case 12001:
                record = new Record12001();
                break;
            case 12004:
                record = new DocumentContainer7();
                break;
            case 12005:
                record = new ExternalObjectReference();
                break;
            case 12006:
                record = new ReservedRecordB();
                break;
            case 12007:
                record = new ShapeTextRecord();
                break;
            case 12010:
                record = new SlideListContainer2();
                break;
            case 12012:
                record = new ReservedRecordC();
                break;
            case 12017:
                record = new ShapeDataRecord();
                break;
            case 12052:
                record = new TextRecord();
                break;
            case 13000:
                record = new ShapeReferenceAtom();
                break;
            case 14000:
                record = new TextLinkAtom();
                break;
            case 14001:
                record = new Record14001();
                break;
            case 14002:
                record = new ExtendedRecord();
                break;
            case 14003:
                record = new SlideShowContainer();
                break;
            case 14100:
                record = new Record14100();
                break;
            case 61440:
                record = new DocumentRecord();
                break;
            case 61441:
                record = new ItemCountContainer();
                break;
            case 61442:
                record = new CompositeRecord();
                break;
            case 61443:
                record = new Record61443();
                break;
            case 61444:
                record = new ShapeRecordContainer2();
                break;
            case 61445:
                record = new UnknownRecord();
                break;
            case 61446:
                record = new Record61446();
                break;
            case 61447:
                record = new BlipRecord();
                break;
            case 61448:
                record = new ShapeIdAtom();
                break;
            case 61449:
                record = new BoundsRecord2();
                break;
            case 61450:
                record = new ShapeOptions();
                break;
            case 61451:
                record = new PresetContainer();
                break;
            case 61453:
                record = new ImageData2();
                break;
            case 61455:
                record = new RectangleRecord();
                break;
            case 61456:
                record = new RectangleRecord2();
                break;
            case 61457:
                record = new ShapeRecordContainer();
                break;
            case 61458:
                record = new DataRecord();
                break;
            case 61460:
                record = new PairValueRecord();
                break;
            case 61463:
                record = new PairRecord();
                break;
            case 61466:
                record = new FixedRecord2();
                break;
            case 61467:
                record = new ExtTextRecord();
                break;
            case 61468:
                record = new NotSupportedMetafile();
                break;
            case 61469:
            case 61482:
                // Both 61469 and 61482 build Record61469, so the class alone does not tell which
                // code was read.
                record = new Record61469();
                break;
            case 61470:
                record = new EscherBseRecord();
                break;
            case 61471:
                record = new PersistDirectoryRecord();
                break;
            case 61481:
                record = new PersistPtrRecord();
                break;
            case 61720:
                record = new Record61720();
                break;
            case 61722:
                record = new DrawingBlipContainer();
                break;
            case 61725:
                record = new Record61725();
                break;
            case 61726:
                record = new GuidRecord();
                break;
            case 61729:
                record = new PptHeadersFootersAtomHolder();
                break;
            case 61730:
                record = new TagsRecord();
                break;
            case 61733:
                record = new ShapeGroupContainer();
                break;
            case 61735:
                record = new ShapeProperties();
                break;
            case 61736:
                record = new GuidRecord2();
                break;
            case 61737:
                record = new TimeRecord();
                break;
            case 61738:
                record = new DrawingGroupContainer();
                break;
            case 61739:
                record = new Record61739();
                break;
            case 61740:
                record = new ShapeContainer2();
                break;
            case 61741:
                record = new PictureProperties();
                break;
            case 61742:
                record = new TextboxContainer();
                break;
            case 61743:
                record = new Record61743();
                break;
            case 61744:
                record = new PptSlideBodyContainer();
                break;
            case 61745:
                record = new SpgrContainer();
                break;
            case 61746:
                record = new DocumentRecord2();
                break;
            case 61747:
                record = new FlagRecord();
                break;
            case 61748:
                record = new ExtendedTimeRecord();
                break;
            case 61749:
                record = new BehaviorAtom();
                break;
            case 61750:
                record = new Record61750();
                break;
            case 61751:
                record = new ImageTransformRecord();
                break;
            case 61752:
                record = new TransformRecord();
                break;
            case 61753:
                record = new ColorAtomRecord();
                break;
            case 61754:
                record = new TimestampAtom2();
                break;
            case 61755:
                record = new FlagsStampRecord();
                break;
            case 61756:
                record = new TimeVisualContainer();
                break;
            case 61757:
                // 61757 depends on the parent's record type, so parent must not be null: under
                // 61738, the code built as DrawingGroupContainer, it is EntryTable; under 61764 or
                // 61765 it is ItemAccessor; anywhere else it is ReferenceRecord2.
                switch (parent.getRecordType()) {
                    case 61738:
                        record = new EntryTable();
                        break;
                    case 61764:
                    case 61765:
                        record = new ItemAccessor();
                        break;
                    default:
                        record = new ReferenceRecord2();
                        break;
                }
                break;
            case 61758:
                record = new ExObjListContainer();
                break;
            case 61759:
                record = new PathRecordList();
                break;
            case 61760:
                record = new AnimationTargetAtom();
                break;
            case 61761:
                record = new ColorRecord();
                break;
            // Type 61762 is split by the first body byte into four classes, with no raw fallback.
            case 61762:
                // peek the variant type byte, then rewind
                int type = reader.readByte() & 0xff;
                // Masking with 0xff gives a value from 0 to 255; only 0 to 3 select a class below.
                switch (type) {
                    case 0:
                        record = new BooleanValueRecord();
                        break;
                    case 1:
                        record = new IntPropertyAtom();
                        break;
                    case 2:
                        record = new FloatPropertyAtom();
                        break;
                    case 3:
                        record = new TextValueRecord();
                        break;
                    default:
                        // The throw comes before the rewind below, so the byte stays consumed. The
                        // message casts back to a signed byte, so a type of 200 is shown as -56.
                        throw new NotImplementedException(StringHelper.format("Unknown TimeVariant type: {0}", new Object[]{Byte.valueOf((byte) type)}));
                }
                // Steps back over the single peeked byte so record.read starts at the same byte
                // createRecord inspected.
                reader.getBaseStream().seek(-1L, 1);
                break;
            case 61763:
                record = new ShapeIdRecord();
                break;
            case 61764:
                record = new Record61764();
                break;
            case 61765:
                record = new ShapeTypeContainer();
                break;
            default:
                // Any type code not listed becomes a ByteArrayRecord, so an unknown record does
                // not stop the parse at this step.
                record = new ByteArrayRecord();
                break;
        }
        // The parent is attached after the switch, so every branch that gets here, the default
        // included, is given the same parent that was used to choose it.
        record.setParent(parent);
        return record;
    }
}
