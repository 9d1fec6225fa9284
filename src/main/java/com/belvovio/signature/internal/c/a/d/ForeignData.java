package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.format.diagram.runtime.system.ByteConverter;
import com.belvovio.signature.internal.engine.format.diagram.runtime.system.io.DataStream;
import com.belvovio.signature.internal.engine.format.diagram.runtime.system.io.PathUtil;

import java.util.HashMap;

/**
 * Provides a way to store foreign data.
 */
public class ForeignData {
    private int foreignType = Integer.MIN_VALUE;
    private int objectType = Integer.MIN_VALUE;
    private int showAsIcon = 0;
    private double objectWidth = -Double.MAX_VALUE;
    private double objectHeight = -Double.MAX_VALUE;
    private int mappingMode = Integer.MIN_VALUE;
    private double extentX = -Double.MAX_VALUE;
    private double extentY = -Double.MAX_VALUE;
    private int compressionType = 0;
    private double compressionLevel = 0;
    private byte[] value;
    byte[] originalData;
    private String objectName;
    private byte[] imageData;
    private byte[] objectData;
    private HashMap properties = new HashMap();
    private ElementNode formatNode;
    private int fileFormatType = 255;
    String sourceFullName;
    boolean visio;

    ElementNode getFormatNode() {
        return formatNode;
    }

    ForeignData() {
        visio = false;
    }

    ForeignData(ElementNode formatNode) {
        visio = false;
        this.formatNode = new EmptyCheckNode(this, formatNode);
    }

    String getTypeName() {
        return "ForeignData";
    }

    String getObjectName() {
        return objectName;
    }

    void setObjectName(String value) {
        objectName = value;
    }

    HashMap getProperties() {
        return properties;
    }

    void setProperties(HashMap value) {
        properties = value;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] value) {
        imageData = value;
    }

    public byte[] getObjectData() {
        return objectData;
    }

    public void setObjectData(byte[] value) throws Exception {
        this.objectData = value;
        if (objectData != null) {
            copyRawData(objectData);
            setValueBytes(objectData);
            DataStream stream = new DataStream(objectData);
            try {
                setFileFormatType(FileFormatUtil.detectFormat(stream).getFileFormatType());
                String sName = FileFormatUtil.getExtension(getFileFormatType2(), ".bin");
                if (getObjectSourceFullName() != null) {
                    int pos = getObjectSourceFullName().indexOf('.');
                    if (pos != -1) {
                        setObjectSourceFullName(getObjectSourceFullName().substring(0, 0 + pos) + sName);
                    }
                }
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }
    }

    void parseCompObjStream(DataStream compObjStream) throws Exception {
        byte[] content = compObjStream.toArray();
        // Empty
        if (content.length == 0) {
            return;
        }

        // Package objects
        int length = ByteConverter.toInt32(content, 0);
        int format = ByteConverter.toInt16(content, 4);
        if (format != 2) {
            objectData = new byte[length];
            System.arraycopy(content, 4, objectData, 0, length);
            return;
        }

        // Parse OLE-objects
        int[] bpPos = new int[1];
        bpPos[0] = 6;
        readNullTerminatedString(content, bpPos);
        bpPos[0] = bpPos[0];
        String filePath = readNullTerminatedString(content, bpPos);
        sourceFullName = filePath;
        bpPos[0] += 8;
        skipNullTerminated(content, bpPos);
        if (bpPos[0] >= (content.length - 4)) {
            return;
        }
        length = ByteConverter.toInt32(content, bpPos[0]);
        bpPos[0]= bpPos[0] + 4;
        objectData = new byte[length];
        System.arraycopy(content, bpPos[0], objectData, 0, length);
    }

    void copyRawData(byte[] srcBuffer) {
        originalData = new byte[srcBuffer.length];
        System.arraycopy(srcBuffer, 0, originalData, 0, srcBuffer.length);
    }

    void setValueBytes(byte[] value) {
        this.value = value;
    }

    void loadObjectFromBytes(byte[] objectData) throws Exception {
        this.objectData = objectData;

        //Parse OLE storages
        if (FileFormatUtil.isOleStorage(objectData)) {
            DataStream stream = new DataStream(objectData);
            OleStorage reader = new OleStorage(stream);
            FileFormatInfo fmtInfo = FileFormatUtil.detectFormat(null, null, reader.getDirectory());
            OleDirectory rootDir = reader.getDirectory();
            setFileFormatType(fmtInfo.getFileFormatType());

            switch (fmtInfo.getFileFormatType()) {
                case 28 :
                    rootDir.removeEntry("\u0001Ole");
                    break;
                case 32 :
                    parseCompObjStream(rootDir.getStream("\u0001Ole10Native"));
                    break;
                case 255 : {
                    DataStream contentsStream = rootDir.getStream("CONTENTS");
                    if (contentsStream != null) {
                        this.objectData = contentsStream.toArray();
                    }
                    break;
                }
                default :
                    break;
            }
        }
    }

    static String readNullTerminatedString(byte[] bytes, int[] bpPos) {
        boolean extLocal = false;
        int start = bpPos[0];

        //Read data from array
        do {
            if ((bytes[bpPos[0]] & 0xff) > 127)
                extLocal = true;
        }
        while ((bytes[bpPos[0]++] & 0xff) != 0);

        if (extLocal)
            return Encoding.getDefault().getString(bytes, start, bpPos[0] - start - 1);
        else
            return Encoding.getASCII().getString(bytes, start, bpPos[0] - start - 1);
    }

    static void skipNullTerminated(byte[] bytes, int[] bpPos) {
        //Skip data
        while ((bytes[bpPos[0]++] & 0xff) != 0) ;
    }

    void readMetafileData(DataStream stream) throws Exception {
        if (stream.getLength() < 102) {
            return;
        }

        imageData = new byte[(int) stream.getLength() - 102];
        byte[][] arrBytes = new byte[1][];
        arrBytes[0] = new byte[(int)stream.getLength() - 102];
        System.arraycopy(stream.getBuffer(), 102, imageData, 0, (int) stream.getLength() - 102);

        byte[] extMetaFileData = imageData;
        byte[] metaFileData = arrBytes[0];

        //Skip extra information
        int i = 0;
        for (int j = 0; j < extMetaFileData.length; j++) {
            if (j < extMetaFileData.length - 8 && (((extMetaFileData[j] == 0x16 && extMetaFileData[j + 1] == 0x10) ||
                    (extMetaFileData[j] == 0x2C && extMetaFileData[j + 1] == 0x07) ||
                    (extMetaFileData[j] == 0x72 && extMetaFileData[j + 1] == 0x07)) &&
                    (extMetaFileData[j + 2] == 0x00 && extMetaFileData[j + 3] == 0x00) ||
                    (extMetaFileData[j + 2] == 0x00 && extMetaFileData[j + 3] == 0x00) &&
                            extMetaFileData[j + 4] == 0x26 && extMetaFileData[j + 5] == 0x06 && extMetaFileData[j + 6] == 0x0F && extMetaFileData[j + 7] == 0x00)) {
                j += 44;     //Skip one group of extraInfo
            }

            if (j < (extMetaFileData.length - 4)) {
                //Skip OLE metafile header
                if (((int) extMetaFileData[j] & 0xff) == 154
                        && (extMetaFileData[j + 1] == 0x02 && extMetaFileData[j + 2] == 0x00 && extMetaFileData[j + 3] == 0x00)) {
                    //Replace 0x9a02 with 0x1000
                    extMetaFileData[j] = 0x10;
                    extMetaFileData[j + 1] = 0x00;
                }
            }

            //Copy bytes
            if (j < extMetaFileData.length) {
                metaFileData[i] = extMetaFileData[j];
                i = i + 1;
            }
        }

        //Fill array by its data
        if (metaFileData.length > 0) {
            if ((metaFileData[0] == 0x01) ||
                    ((int) metaFileData[0] & 0xff) == 0xff) {
                imageData = new byte[metaFileData.length];
                System.arraycopy(metaFileData, 0, imageData, 0, imageData.length);
            }
            else {
                imageData = null;
            }
        }
    }

    void readVisioData(DataStream stream) throws Exception {
        Diagram diagram = new Diagram(stream);
        DataStream imageStream = new DataStream();
        diagram.save(imageStream, 6);
        imageData = imageStream.toArray();
    }

    void parseValue() throws Exception {
        try {
            byte[] valueCopy = value;
            DataStream stream = new DataStream(value);
            OleStorage reader = new OleStorage(stream);
            DataStream pres1 = reader.getDirectory().getStream("\u0002OlePres000");
            DataStream pres2 = reader.getDirectory().getStream("\u0002OlePres001");
            DataStream ole10Stream = reader.getDirectory().getStream("\u0001Ole10Native");
            DataStream packageStream = reader.getDirectory().getStream("Package");
            reader.getDirectory().getStream("\u0001CompObj");
            reader.getDirectory().getStream("\u0001Ole");
            DataStream visioStream = reader.getDirectory().getStream("VisioDocument");
            DataStream contentsStream = reader.getDirectory().getStream("CONTENTS");

            if (visioStream != null) {
                readVisioData(stream);
                visio = true;
                setFileFormatType(1);
                objectData = visioStream.toArray();
                return;
            }

            if (packageStream != null) {
                setObjectData(packageStream.toArray());
            }

            if ((contentsStream != null) && (pres1 != null)) {
                setObjectData(contentsStream.toArray());
                if (getFileFormatType2() == 22) {
                    copyRawData(valueCopy);
                }
            }

            if (pres1 != null) {
                readMetafileData(pres1);

                //Read second presentation stream
                if (pres2 != null) {
                    readMetafileData(pres2);
                }
            } else if (ole10Stream != null) {
                //Get data
                byte[] bytes = ole10Stream.getBuffer();

                BinaryHelper.readInt32(bytes, 0);

                //Read and check source object format
                if (BinaryHelper.readInt16(bytes, 4) != 2) {
                    //Package objects
                    //Set data array
                    imageData = new byte[bytes.length - 4];
                    System.arraycopy(bytes, 4, imageData, 0, bytes.length - 4);
                } else {
                    //OLE objects
                    int[] bpPos = new int[1];
                    bpPos[0] = 6;
                    readNullTerminatedString(bytes, bpPos);
                    bpPos[0] = bpPos[0];
                    //object file path
                    String filePath = readNullTerminatedString(bytes, bpPos);
                    sourceFullName = filePath;
                    bpPos[0] += 8;

                    //Skip temporary file name
                    skipNullTerminated(bytes, bpPos);
                    int offset = bpPos[0];
                    int size = ByteConverter.toInt32(bytes, offset);
                    offset += 4;
                    //Get data
                    byte[] package10Contents = new byte[size];
                    System.arraycopy(bytes, offset, package10Contents, 0, size);
                    imageData = package10Contents;
                }
            }
        } catch (Exception e) {
            imageData = value;
        }
    }

    boolean isEmpty() {
        return ((foreignType == java.lang.Integer.MIN_VALUE)
                && (objectType == java.lang.Integer.MIN_VALUE)
                && (showAsIcon == 0)
                && (objectWidth == -Double.MAX_VALUE)
                && (objectHeight == -Double.MAX_VALUE)
                && (mappingMode == java.lang.Integer.MIN_VALUE)
                && (extentX == -Double.MAX_VALUE)
                && (extentY == -Double.MAX_VALUE)
                && (compressionType == 0)
                && (compressionLevel == 0)
                && (value == null));
    }

    /**
     * A ForeignType enumeration value specifying the type of foreign data.
     */
    public int getForeignType() {
        return foreignType;
    }

    public void setForeignType(int value) {
        foreignType = value;
    }

    /**
     * A Integer which specifies the type of object that is being
     * described.
     */
    public int getObjectType()
    {
        return objectType;
    }

    public void setObjectType(int value)
    {
        objectType = value;
    }

    /**
     * A Integer which specifies whether or not the object should be
     * displayed as an icon.
     */
    public int getShowAsIcon() {
        return showAsIcon;
    }

    public void setShowAsIcon(int value)
    {
        showAsIcon = value;
    }

    /**
     * A Float specifying the width of the object.
     */
    public double getObjectWidth() {
        return objectWidth;
    }

    public void setObjectWidth(double value) {
        objectWidth = value;
    }

    /**
     * A Float specifying the height of the object.
     */
    public double getObjectHeight() {
        return objectHeight;
    }

    public void setObjectHeight(double value) {
        objectHeight = value;
    }

    /**
     * A Integer specifying the mapping mode.
     */
    public int getMappingMode()
    {
        return mappingMode;
    }

    public void setMappingMode(int value)
    {
        mappingMode = value;
    }

    /**
     * A Float specifying the number of display units
     * in the x axis.
     */
    public double getExtentX() {
        return extentX;
    }

    public void setExtentX(double value) {
        extentX = value;
    }

    /**
     * A Float specifying the number of display units
     * in the y axis.
     */
    public double getExtentY() {
        return extentY;
    }

    public void setExtentY(double value) {
        extentY = value;
    }

    /**
     * A Integer specifying the type of compression for an associated
     * bitmap.
     */
    public int getCompressionType()
    {
        return compressionType;
    }

    public void setCompressionType(int value)
    {
        compressionType = value;
    }

    /**
     * A Float specifying the level of compression for an associated
     * bitmap.
     */
    public double getCompressionLevel()
    {
        return compressionLevel;
    }

    public void setCompressionLevel(double value)
    {
        compressionLevel = value;
    }

    /**
     * Specifies the raw data associated with the foreign data.
     */
    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) throws Exception {
        this.value = value;
        this.parseValue();
    }

    /**
     * Returns the file format which is described by the object file name or object data.
     */
    int getFileFormatType2() throws Exception
    {
        detectFileFormat();
        return fileFormatType;
    }

    void setFileFormatType(int value)
    {
        fileFormatType = value;
    }

    void detectFileFormat() throws Exception {
        if (fileFormatType != 255) {
            return;
        }

        if (sourceFullName != null) {
            String normalizedName = PathUtil.normalize(sourceFullName);
            setFileFormatType(FileFormatUtil.fromExtension(normalizedName.substring(normalizedName.lastIndexOf('.') + 1), 255));
        } else if (objectData != null) {
            DataStream stream = new DataStream(objectData);
            try {
                setFileFormatType(FileFormatUtil.detectFormat(stream).getFileFormatType());
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } else {
            setFileFormatType(255);
        }
    }

    public String getObjectSourceFullName() {
        return sourceFullName;
    }

    public void setObjectSourceFullName(String value) {
        sourceFullName = value;
    }

    public Object deepClone() throws Exception {
        ForeignData fd = new ForeignData(getFormatNode());
        fd.setCompressionLevel(getCompressionLevel());
        fd.setCompressionType(getCompressionType());
        fd.setExtentX(getExtentX());
        fd.setExtentY(getExtentY());
        fd.setForeignType(getForeignType());
        fd.setObjectType(getObjectType());
        fd.setObjectWidth(getObjectWidth());
        fd.setObjectHeight(getObjectHeight());
        if (getValue() != null) {
            byte[] valueCopy = new byte[getValue().length];
            System.arraycopy(getValue(), 0, valueCopy, 0, valueCopy.length);
            fd.setValue(valueCopy);
        }
        fd.setMappingMode(getMappingMode());
        fd.setShowAsIcon(getShowAsIcon());
        return fd;
    }

    class EmptyCheckNode extends ElementNode {
        private ForeignData owner;

        EmptyCheckNode(ForeignData owner, ElementNode parentNode) {
            super(owner.getTypeName(), parentNode);
            this.owner = owner;
        }

        @Override
        boolean isEmpty() {
            return owner.isEmpty();
        }
    }
}
