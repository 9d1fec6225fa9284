/*
 * Models one link data source record: an integer type decides which fields exist, a keyed property
 * dictionary holds descriptor values, and the record can report its byte size and serialize
 * itself. Construction always seeds a compInfo descriptor. For type 2 it also seeds a default
 * property set; adding a reserved key later sets libraryLink and swaps in the four reserved
 * placeholder keys. computeSize and writeTo must stay in step, because writeTo pads the output to
 * a position derived from computeSize. Version gates the tail fields (childDocId from 5,
 * assetModTime from 6, assetLocked from 7), and subclasses add their own bytes through
 * writeTypeData and getExtraSize.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.NotSupportedException;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.descriptors.StringValue;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.thirdparty.imaging.core.runtime.ClassNames;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.thirdparty.imaging.core.common.exceptions.InvalidStructureException;

import java.util.Iterator;

public abstract class DataSource {
    /**
     * Property keys that, when addProperty receives them as new or retyped entries, trigger
     * initRemoteProperties and so set libraryLink.
     */
    final static ItemList2<String> reservedNames;

    /**
     * Keyed by each resource's key name. For type 2, computeSize sizes every non-compInfo entry
     * and ExternalFileLink.writeTypeData writes those same entries, so both must see the same
     * dictionary contents.
     */
    final Dictionary2<String, KeyedResource> properties;
    private final int type;
    private int version;
    private DescriptorKey uniqueId;
    private String fileName;
    private String signature;
    private String fileCreator;
    private boolean hasCompInfo;
    private IntegerValue compIdDescriptor;
    private IntegerValue originalCompIdDescriptor;
    private String childDocId;
    private double assetModTime;
    private boolean assetLocked;
    private boolean libraryLink;
    
    /**
     * Maps the two compInfo member names to indexes 0 and 1 for the switch in loadCompInfo.
     */
    private static final KeywordTable compIdFields;

    static {
        reservedNames = new ItemList2<String>();
        reservedNames.addItem("elementRef");
        reservedNames.addItem("libraryName");
        reservedNames.addItem("elementName");
        reservedNames.addItem("adobeStockId");
        
        compIdFields = new KeywordTable("compID", "originalCompID");
    }

    /**
     * Every type starts with version 7, an empty fileName and childDocId, and a compInfo entry
     * holding zero ids. For type 2, initProperties therefore sees one entry and takes its size < 2
     * branch, leaving five entries: compInfo, descVersion, fullPath, Nm  , relPath. Type 3 and
     * unknown values throw before the object can be used.
     */
    DataSource(int type) {
        uniqueId = new DescriptorKey();
        properties = new Dictionary2<String, KeyedResource>(10);
        this.type = type;
        this.version = 7;
        this.hasCompInfo = false;
        this.fileName = StringUtils.EMPTY;
        this.childDocId = StringUtils.EMPTY;
        initCompInfo(0, 0);
        switch (type) {
        case 0:
        case 1:
            break;
        case 2:
            initProperties();
            break;
        case 3:
            throw new NotSupportedException("liFA type of link data source is not implemented.");
        default:
            throw new ArgumentOutOfRangeException("type", StringUtils.format("Unexpected value '{0}': only liFD, liFE, liFA are supported ", new Object[]{ClassNames.toString(DataSourceType.class, type)}));
        }
    }

    /**
     * Builds the defaults first and then overwrites them; the unique id is copied into this
     * instance's own key rather than stored. setFileCreator rejects type 0, so this constructor
     * cannot produce a type-0 source.
     */
    DataSource(int type, int version, DescriptorKey uniqueId, String fileName, String signature, String fileCreator) {
        this(type);
        this.version = version;
        uniqueId.copyTo(this.uniqueId);
        this.fileName = fileName;
        this.signature = signature;
        setFileCreator(fileCreator);
    }

    public final int getType() { return this.type; }

    /**
     * Type 0 has no unique id. For any other type the field itself is returned, not a copy;
     * LinkResource copies it before using it as a map key.
     */
    public final DescriptorKey getUniqueId() {
        if (getType() == 0) {
            throw new InvalidStructureException("You cannot access UniqueId property, it is unavailable for empty data source");
        }

        return uniqueId;
    }

    public final int getVersion() { return this.version; }

    public final void setFileCreator(String value) {
        if (getType() == 0) {
            throw new InvalidStructureException("You cannot access FileCreator property, it is unavailable for empty data source");
        }

        fileCreator = value;
    }

    /**
     * childDocId and the two asset fields below share one guard: type must be 1 or 2, and version
     * must reach the field's threshold (5, 6 or 7). writeVersionFields and computeSize call these
     * getters, so the same gates apply when sizing and when writing.
     */
    public final String getChildDocId() {
        if ((getType() != 2 && getType() != 1) || getVersion() < 5) {
            throw new InvalidStructureException("You cannot access ChildDocId property, it is available only for liFE or liFE data source with version 5 or greater");
        }

        return this.childDocId;
    }

    public final void setChildDocId(String value) {
        if ((getType() != 2 && getType() != 1) || getVersion() < 5) {
            throw new InvalidStructureException("You cannot access ChildDocId property, it is available only for liFE or liFE data source with version 5 or greater");
        }

        this.childDocId = value;
    }

    public final double getAssetModTime() {
        if ((getType() != 2 && getType() != 1) || getVersion() < 6) {
            throw new InvalidStructureException("You cannot access AssetModTime property, it is available only for liFE or liFE data source with version 6 or greater");
        }
        return this.assetModTime;
    }

    public final void setAssetModTime(double value) {
        if ((getType() != 2 && getType() != 1) || getVersion() < 6) {
            throw new InvalidStructureException("You cannot access AssetModTime property, it is available only for liFE or liFE data source with version 6 or greater");
        }
        this.assetModTime = value;
    }

    public final boolean getAssetLocked() {
        if ((getType() != 2 && getType() != 1) || getVersion() < 7) {
            throw new InvalidStructureException("You cannot access AssetLockedState property, it is available only for liFE or liFE data source with version 7");
        }
        return this.assetLocked;
    }

    public final void setAssetLocked(boolean value) {
        if ((getType() != 2 && getType() != 1) || getVersion() < 7) {
            throw new InvalidStructureException("You cannot access AssetLockedState property, it is available only for liFE or liFE data source with version 7");
        }

        assetLocked = value;
    }

    /**
     * initRemoteProperties sets this true and initProperties sets it false; ExternalFileLink reads
     * it to decide which keys back its name getters.
     */
    public final boolean isLibraryLink() { return libraryLink; }

    /**
     * Result of computeSize rounded up by PaddingUtil.alignUp; LinkResource adds 8 per source on
     * top of this.
     */
    public final long getEncodedSize() { return PaddingUtil.alignUp(computeSize()); }

    /**
     * Extra byte count a subclass may report; it is both added in computeSize and written as a
     * long in writeTo.
     */
    int getExtraSize() { return 0; }
    
    /**
     * Returns whatever the dictionary holds for the key. writeComponents calls write on the result
     * without a null check, so every key it is given must be present.
     */
    final KeyedResource getProperty(String key) {
        return properties.get_Item(key);	
    }

    /**
     * Writes fields in the order computeSize counts them: length, 4-character type tag, version,
     * unique id, NUL-terminated fileName, signature, creator, extra size, compInfo flag and
     * optional compInfo block, type data, version fields, then zero padding.
     */
    public final void writeTo(StreamSlice stream) {
        long startPosition = stream.getPosition();
        long dataLength = computeSize();
        // The 8 covers the leading length long. Example: dataLength 100 written from position 0
        // gives 108 plus paddingFor(100). The closing zero-byte write fills the gap, so writing
        // more bytes than computeSize predicts makes that array length negative and the allocation
        // throws NegativeArraySizeException.
        long endPosition = startPosition + dataLength + 8 + PaddingUtil.paddingFor(dataLength);
        int dataSourceType = this.type;
        stream.write(ByteConverter.longToBytes(dataLength));
        TiffStrings.writeFixedString(stream, ClassNames.toString(DataSourceType.class, dataSourceType), 4);
        stream.write(ByteConverter.intToBytes(version));
        TiffStrings.writePascalString(stream, uniqueId.toString());
        TiffStrings.writePascalUtf16(stream, StringUtils.concat(new Object[]{this.fileName, Character.valueOf((char)0)}));
        TiffStrings.writeFixedString(stream, this.signature, 4);
        TiffStrings.writeFixedString(stream, this.fileCreator, 4);
        stream.write(ByteConverter.longToBytes(getExtraSize()));

        // The flag byte is written for every type; the compInfo block follows only when the flag
        // is set.
        stream.writeByte((hasCompInfo ? (byte)1 : (byte)0));

        if (this.hasCompInfo) {
            writeComponents(stream, "null", "compInfo");
        }

        // Type 0 reaches the default branch and throws after the common header is already on the
        // stream.
        switch (dataSourceType) {
            case 1:
            case 2:
                writeTypeData(stream);
                writeVersionFields(stream);
                break;
            case 3:
                stream.write(ByteConverter.longToBytes(0));
                break;
            default:
                throw new ArgumentOutOfRangeException("type", StringUtils.format("Unexpected value '{0}': only liFD, liFE, liFA are supported ", new Object[]{ClassNames.toString(DataSourceType.class, dataSourceType)}));
        }

        // pad up to the aligned end of the record
        stream.write(new byte[(int)(endPosition - stream.getPosition())]);
    }

    /**
     * Hook for type-specific bytes written between the compInfo block and the version fields. The
     * base writes nothing; ExternalFileLink overrides it.
     */
    void writeTypeData(StreamSlice stream) {
    }

    /**
     * Byte counts match computeSize: a NUL-terminated UTF-16 childDocId from version 5, an 8-byte
     * double from 6 and one byte from 7. The getters throw unless type is 1 or 2.
     */
    final void writeVersionFields(StreamSlice stream) {
        int ver = this.version;
        if (ver >= 5) {
            TiffStrings.writePascalUtf16(stream, StringUtils.concat(new Object[]{getChildDocId(), Character.valueOf((char)0)}));
        }
        if (ver >= 6) {
            stream.write(ByteConverter.doubleToBytes(getAssetModTime()));
        }
        if (ver >= 7) {
            stream.writeByte((getAssetLocked() ? (byte)1 : (byte)0));
        }
    }
    
    /**
     * Writes a descriptor block: the int 16, an empty UTF-16 name, the class id, the key count,
     * then each named property in the given order.
     */
    final void writeComponents(StreamSlice stream, String classId, String... keys) {
        stream.write(ByteConverter.intToBytes(16));
        TiffStrings.writePascalUtf16(stream, "\0"); // no name
        new ClassIdentifier(classId).writeTo(stream);
        stream.write(ByteConverter.intToBytes(keys.length));            
        for (String key : keys) {
            getProperty(key).write(stream);				
        }
    }    
    
    /**
     * Has three paths. A key already holding a value of the same runtime type is replaced
     * directly. A new or retyped non-reserved key is stored and the method returns. A new or
     * retyped reserved key first runs initRemoteProperties, then overwrites its empty placeholder.
     * compInfo is not reserved, so it reaches loadCompInfo only through the first path, which the
     * constructor's DescriptorObject entry makes the usual one.
     */
    public final void addProperty(KeyedResource keyedResource) {
        String key = keyedResource.getKeyName().getName();
        if (!properties.containsKey(key) || (ObjectUtil.typeOf(properties.get_Item(key)) != ObjectUtil.typeOf(keyedResource))) {
            if (!reservedNames.containsItem(key)) {
                properties.set_Item(key, keyedResource);
                return;
            }

            initRemoteProperties();
        }

        properties.set_Item(key, keyedResource);

        if ("compInfo".equals(key)) {
            this.hasCompInfo = true;
            loadCompInfo((DescriptorObject)keyedResource);			
        }        
    }

    /**
     * Must equal the bytes writeTo emits after the 8-byte length field and before padding. For
     * type 2 it also counts the ExternalFileLink data: all non-compInfo properties, 16 date bytes
     * from version 3 and 8 bytes of file size.
     */
    final long computeSize() {
        // Fixed header bytes plus extra size. The fileName is always written with its NUL, even
        // when empty, so it is always counted.
        long size = 8 + 53 + getExtraSize();
        size += TiffStrings.sizeOfUtf16String(StringUtils.concat(new Object[]{this.fileName, Character.valueOf((char)0)}));
        size += 1; // hasCompInfo

        KeyedResource compInfoProperty;
        final KeyedResource[] out_compInfo = new KeyedResource[1];
        // compInfo is counted only when the flag is set and the entry exists, matching writeTo,
        // which writes the block only when the flag is set.
        boolean hasCompInfoProperty =  hasCompInfo && properties.tryGetValue("compInfo", out_compInfo);
        compInfoProperty = out_compInfo[0];        		
        if (hasCompInfoProperty) {
            size += 22 + compInfoProperty.getSize();
        }

        int ver = this.version;
        if (this.type == 2) {
            size += 34;
            Iterator<KeyedResource> enumerator = properties.getValues().getEnumerator();
            try {
                while (enumerator.hasNext()) {
                    KeyedResource property = enumerator.next();
                    if (property != null && !"compInfo".equals(property.getKeyName().getName()))
                        size += property.getSize();
                }
            } finally {
                // Disposes the enumerator when it is Disposable, even if a getSize call threw.
                if (TypeUtils.canCast(enumerator, Disposable.class)) {
                    ((Disposable)enumerator).dispose();
                }
            }

            if (ver >= 3)
                size += 16;

            size += 8;
        }

        // getChildDocId throws for types other than 1 and 2, so sizing a version 5 or later record
        // requires one of those types.
        if (ver >= 5) {
            size += TiffStrings.sizeOfUtf16String(StringUtils.concat(new Object[]{getChildDocId(), Character.valueOf((char)0)}));
        }

        if (ver >= 6) {
            size += 8;
        }

        if (ver >= 7) {
            size += 1;
        }

        return size;
    }

    /**
     * Called only from the constructor for type 2, after initCompInfo, so properties normally
     * holds just compInfo and the first branch runs. The removal branch drops the four reserved
     * keys when six or more entries exist. Nm  and relPath are added in either case.
     */
    private void initProperties() {
        this.libraryLink = false;
        if (properties.size() < 2) {
            putProperty(new IntegerValue(new ClassIdentifier("descVersion")));
            putProperty(new StringValue(new ClassIdentifier("fullPath"), StringUtils.EMPTY));
        }
        else if (properties.size() >= 6) {
            properties.removeItemByKey("elementRef");
            properties.removeItemByKey("libraryName");
            properties.removeItemByKey("elementName");
            properties.removeItemByKey("adobeStockId");
        }

        putProperty(new StringValue(new ClassIdentifier("Nm  "), StringUtils.EMPTY));
        putProperty(new StringValue(new ClassIdentifier("relPath"), StringUtils.EMPTY));
    }

    /**
     * Called from addProperty for a reserved key. On a fresh type-2 source with five entries, the
     * middle branch removes relPath and Nm  , leaving three, and the four reserved placeholders
     * bring the count to seven.
     */
    private void initRemoteProperties() {
        this.libraryLink = true;

        if (properties.size() < 2) {
            putProperty(new IntegerValue(new ClassIdentifier("descVersion")));
            putProperty(new StringValue(new ClassIdentifier("fullPath"), StringUtils.EMPTY));
        }
        else if (properties.size() < 6) {
            properties.removeItemByKey("relPath");
            properties.removeItemByKey("Nm  ");
        }

        putProperty(new StringValue(new ClassIdentifier("elementRef"), StringUtils.EMPTY));
        putProperty(new StringValue(new ClassIdentifier("libraryName"), StringUtils.EMPTY));
        putProperty(new StringValue(new ClassIdentifier("elementName"), StringUtils.EMPTY));
        putProperty(new StringValue(new ClassIdentifier("adobeStockId"), StringUtils.EMPTY));
    }
    
    /**
     * Inserts under the resource's own key name with addItem, whereas addProperty uses set_Item.
     */
    private void putProperty(KeyedResource property) {
        properties.addItem(property.getKeyName().getName(), property);
    }    
    
    /**
     * Builds fresh compID and originalCompID values inside a compInfo descriptor of class null.
     * hasCompInfo stays false, so this entry is neither sized nor written until addProperty loads
     * a compInfo.
     */
    private void initCompInfo(int compID, int originalCompID) {
        compIdDescriptor = new IntegerValue(new ClassIdentifier("compID"));
        compIdDescriptor.setValue(compID);
        originalCompIdDescriptor = new IntegerValue(new ClassIdentifier("originalCompID"));
        originalCompIdDescriptor.setValue(originalCompID);
        KeyedResource[] properties = new KeyedResource[] { compIdDescriptor, originalCompIdDescriptor };
        putProperty(new DescriptorObject(new ClassIdentifier("compInfo"), new ClassIdentifier("null"), "\0", properties));    	
    }
    
    /**
     * Scans the descriptor for IntegerValue items named compID or originalCompID; a later
     * duplicate overwrites an earlier one, and other items are ignored. If either is missing, a
     * CodecException is thrown, but by then addProperty has already stored the descriptor and set
     * hasCompInfo.
     */
    private void loadCompInfo(DescriptorObject descriptor) {
        IntegerValue compID = null;
        IntegerValue originalCompID = null;

        for (KeyedResource property : descriptor.getItems()) {
            if (TypeUtils.isInstanceOf(property, IntegerValue.class)) {
                switch (compIdFields.indexOf(property.getKeyName().getName())) {
                case 0: {
                    compID = (IntegerValue)property;
                    break;
                }
                case 1: {
                    originalCompID = (IntegerValue)property;
                    break;
                }
                default: {
                    break;
                }
                }
            }
        }

        if (compID == null || originalCompID == null)
            throw new CodecException(StringUtils.concat(new String[]{"Invalid Link Resource DescriptorStructure ", descriptor.getClassId().getName()}));

        this.compIdDescriptor = compID;
        this.originalCompIdDescriptor = originalCompID;
        // Stores the same descriptor that addProperty already placed under compInfo.
        properties.set_Item("compInfo", descriptor);	
    }     
}
