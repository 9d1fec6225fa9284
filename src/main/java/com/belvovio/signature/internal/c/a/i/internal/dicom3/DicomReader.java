package com.belvovio.signature.internal.c.a.i.internal.dicom3;

import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.dicom2.DicomElement;
import com.belvovio.signature.internal.c.a.i.internal.dicom2.DicomValueConverter;
import com.belvovio.signature.internal.dicomtags.DicomTag;
import com.belvovio.signature.internal.dicomtags.DicomTagDictionary;
import com.belvovio.signature.internal.dicomtags.DicomVr;
import com.belvovio.signature.internal.dicomtags.DicomVrs;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.dicom.frames.DicomFrameSource;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.dicom.DicomPhotometric;
import com.belvovio.signature.internal.c.a.i.internal.reader.BigEndianReader;
import com.belvovio.signature.internal.c.a.i.internal.reader.DataReader;
import com.belvovio.signature.internal.c.a.i.internal.reader.LittleEndianReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DicomReader {
    private final Stream stream;
    private final DicomImageInfo imageInfo;
    private final CultureInfo2 culture = new CultureInfo2("en-US");
    private static final String elementFormat = "{0}: {1}";
    private boolean explicitVr;
    private DataReader reader;
    private boolean endOfStream;
    private boolean oddOffset;
    private boolean skipUnknown;
    private int tag;
    private int vrCode;
    private int vrCodeUnsigned;
    private int valueLength;
    private DicomFrameSource decoder;

    public DicomReader(Stream stream, DicomImageInfo imageInfo) {
        this.stream = stream;
        this.imageInfo = imageInfo;
        this.explicitVr = false;
        selectReader(true);
    }

    public final DicomFrameSource getDecoder() {
        return this.decoder;
    }

    public final boolean readFile() {
        boolean returnValue = this.readElements();
        this.decoder = DicomFrameSource.create(this.imageInfo);
        this.decoder.readFrameTable(this.stream);
        return returnValue;
    }

    public final boolean readElements() {
        this.tag = -1;

        this.imageInfo.setSamplesPerPixel(1);
        this.imageInfo.setPhotoInterpretation(StringFormatter.EMPTY);
        // continue after the 128-byte preamble and "DICM" prefix, or rewind when there is none
        this.stream.seek(128, 0);
        if (!"DICM".equals(this.reader.readString(4))) {
            this.stream.seek(0, 0);
        }

        boolean pixelDataOnly = false;
        while (!pixelDataOnly) {
            readTag();
            if (this.stream.getPosition() == this.stream.getLength())
            {
                return false;
            }

            this.oddOffset = ((this.stream.getPosition() & 1) != 0);

            switch (this.skipUnknown && this.tag != 2145386512 ? -1 : this.tag) {
                case -1:
                    addElement(this.tag, null);
                    if (this.endOfStream) {
                        return false;
                    }

                    break;
                case 131088:
                    if (!readTransferSyntax()) {
                        return false;
                    }

                    break;
                case 524384:
                    readStringElement();
                    break;
                case 1572944:
                case 1573000:
                    readLongTextElement();
                    break;
                case 2621442:
                    readSamplesPerPixel();
                    break;
                case 2621444:
                    readPhotometricInterpretation();
                    break;
                case 2621446:  //planar config
                    readPlanarConfiguration();
                    break;
                case 2621448:
                    readDecimalElement();
                    break;
                case 2621456:
                    readHeight();
                    break;
                case 2621457:
                    readWidth();
                    break;
                case 2621488:
                    readTextElement();
                    break;
                case 2621696:
                    readBitsAllocated();
                    break;
                case 2621699:
                    readPixelRepresentation();
                    break;
                case 2625616:
                    readPatientText();
                    break;
                case 2625617:
                    readBackslashText();
                    break;
                case 2625618:
                    readShortDecimal();
                    break;
                case 2625619:
                    readLongDecimal();
                    break;
                case 2626049:
                    readSmallIntArray();
                    break;
                case 2626050:
                    readIntArray();
                    break;
                case 2626051:
                    readLongArray();
                    break;
                case 2145386512:
                    pixelDataOnly = readPixelDataHeader();
                    break;
                default:
                    addElement(this.tag, null);
                    if (this.endOfStream) {
                        return false;
                    }

                    break;
            }
        }

        return true;
    }

    public final boolean isDicom() {
        this.readTag();
        if (this.tag == 524288 && this.valueLength == 4) {
            return true;
        } else {
            this.stream.seek(128, 0);
            if ("DICM".equals(this.reader.readString(4)))
            {
                return true;
            } else {
                return this.readFile();
            }
        }
    }

    private String markEndOfStream() {
        this.endOfStream = true;
        return StringFormatter.EMPTY;
    }

    private void selectReader(boolean endianness) {
        if (endianness) {
            this.reader = new BigEndianReader(this.stream);
        } else {
            this.reader = new LittleEndianReader(this.stream);
        }

    }

    private int readValueLength() {
        byte[] b = new byte[4];
        this.stream.read(b, 0, 4);
        // the first two bytes hold the VR as two characters
        this.vrCode = ((b[0] & 255) << 8) + (b[1] & 255);
        this.vrCodeUnsigned = this.vrCode & '\uffff';
        switch (this.vrCode) {
            case 16191:
            case 16709:
            case 16723:
            case 16724:
            case 17235:
            case 17473:
            case 17491:
            case 17492:
            case 17988:
            case 17996:
            case 18771:
            case 19535:
            case 19540:
            case 20558:
            case 21076:
            case 21320:
            case 21324:
            case 21331:
            case 21332:
            case 21581:
            case 21833:
            case 21836:
            case 21843:
                return this.reader.decodeInt(b, 2);
            case 20290:
            case 20311:
            case 21329:
            case 21838:
            case 21844:
                if ((b[2] & 255) != 0 && (b[3] & 255) != 0) {
                    this.vrCode = 11565;
                    return this.reader.decodeInt(b, 4);
                }

                return this.reader.readInt32();
            default:
                this.vrCode = 11565;
                return this.reader.decodeInt(b, 4);
        }
    }

    private boolean readTag() {
        int group = this.reader.readUInt16();
        if (group == 2048 && this.explicitVr) {
            this.selectReader(false);
        }

        this.tag = group << 16 | this.reader.readUInt16();
        this.valueLength = this.readValueLength();
        switch (this.valueLength) {
            case -1:
                this.valueLength = 0;
                this.skipUnknown = true;
                break;
            case 13:
                if (!this.oddOffset) {
                    this.valueLength = 10;
                }
        }

        return this.tag != -1;
    }

    private String formatElement(int tag, String name) {
        int valueLength = this.valueLength;
        Stream stream = this.stream;

        long location = stream.getPosition();
        long length = stream.getLength();
        if (valueLength >= 0 && location + valueLength <= length)
        {
            if (tag == -73715 || tag == -73507) {
                this.skipUnknown = false;
                return StringFormatter.EMPTY;
            }

            int vrCode = this.vrCode;
            DicomTag dicomTag = DicomTagDictionary.findByTag(tag);
            if (dicomTag != null && dicomTag.vr != null && vrCode == 11565) {
                this.vrCode = dicomTag.vr.packedCode;
            }

            if (name != null) {
                return StringFormatter.format("{0}: {1}", new Object[]{dicomTag == null || dicomTag.name == null ? StringFormatter.EMPTY : dicomTag.name, name});
            } else {
                Object data = null;
                DataReader reader = this.reader;
                switch (this.vrCode) {
                    case 11565:
                    case 16709:
                    case 16723:
                    case 16724:
                    case 17235:
                    case 17473:
                    case 17491:
                    case 17492:
                    case 18771:
                    case 19535:
                    case 19540:
                    case 20558:
                    case 21320:
                    case 21332:
                    case 21581:
                    case 21833:
                        data = reader.readBytes(valueLength);
                        name = toAscii((byte[]) data);
                        break;
                    case 17988:
                    case 17996:
                        for (int a = 0; a < this.valueLength; ++a) {
                            if (this.stream.getPosition() + 1L > length)
                            {
                                return this.markEndOfStream();
                            }

                            reader.readByte();
                        }
                        break;
                    case 21329:
                        if (dicomTag == null) {
                            dicomTag = new DicomTag((int) ((long) (this.tag >> 16) & 65535 & 65535), (int) ((long) this.tag & 65535 & 65535), DicomVrs.SEQUENCE, StringFormatter.EMPTY);
                        }

                        data = reader.readBytes(valueLength);
                        name = toAscii((byte[]) data);
                        break;
                    case 21843:
                        if (valueLength == 2) {
                            if (this.stream.getPosition() + 2L > length)
                            {
                                return this.markEndOfStream();
                            }

                            data = reader.readUInt16() & '\uffff';
                            name = Convert2.toStringValue(data);
                        } else {
                            StringBuilder sb = new StringBuilder(100);
                            int len = valueLength;
                            len /= 2;
                            int[] values = new int[len];

                            for (int a = 0; a < len; ++a) {
                                if (this.stream.getPosition() + 2L > length)
                                {
                                    return this.markEndOfStream();
                                }

                                values[a] = reader.readUInt16() & '\uffff';
                                sb.append(values[a]).append(' ');
                            }

                            data = values;
                            name = sb.toString();
                        }
                        break;
                    default:
                        String[] tempArr = new String[]{null};
                        boolean returnValue = this.skipValueBytes(tempArr);
                        name = tempArr[0];
                        if (!returnValue) {
                            return tempArr[0];
                        }

                        data = name;
                }

                if (tag == -73728) {
                    return StringFormatter.EMPTY;
                }
                else if (data == null) {
                    data = name;
                }

                if (dicomTag == null || StringFormatter.isNullOrEmpty(name)) {
                    return StringFormatter.EMPTY;
                } else {
                    DicomTag elementTag = dicomTag;
                    if (dicomTag.vr == null) {
                        byte[] packed = DicomValueConverter.toBytes(this.vrCodeUnsigned);
                        String vrCode2 = StringFormatter.fromChars(new char[]{(char) (packed[0] & 255), (char) (packed[1] & 255)});
                        DicomVr vr = new DicomVr(vrCode2, TypeHelper.getType(byte[].class), false);
                        elementTag = new DicomTag(elementTag.group, elementTag.element, vr, elementTag.name);
                    }

                    DicomElement element = new DicomElement(elementTag, data, true);
                    this.imageInfo.getElements().addItem(element);
                    return StringFormatter.format("{0}: {1}", new Object[]{elementTag.name, name});
                }
            }
        } else {
            this.endOfStream = true;
            return StringFormatter.EMPTY;
        }
    }

    private boolean skipValueBytes(String[] output) {
        for (int a = 0; a < this.valueLength; ++a) {
            if (this.stream.getPosition() + 1L > this.stream.getLength())
            {
                output[0] = this.markEndOfStream();
                return false;
            }

            this.reader.readByte();
        }

        output[0] = StringFormatter.EMPTY;
        return true;
    }

    private void addElement(int tag, String value) {
        String element = this.formatElement(tag, value);
        if (!StringFormatter.areEqual(element, StringFormatter.EMPTY))
        {
            this.imageInfo.getInfoLines().addItem(element);
        }
    }

    private int boundedValueLength() {
        long remaining = this.stream.getLength() - this.stream.getPosition();
        if (this.valueLength < 0 || remaining <= 0L) {
            return 0;
        }

        return (int) Math.min((long) this.valueLength, remaining);
    }

    private void addIntElement(int tag, int value) {
        this.addElement(tag, Convert2.toStringValue(Integer.valueOf(value)));
    }

    private boolean readTransferSyntax() {
        boolean returnValue = true;
        String s = this.reader.readString(this.boundedValueLength());
        this.addElement(this.tag, s);
        if (StringFormatter.indexOf(s, "1.2.840.10008.1.2.2") >= 0) {
            this.explicitVr = true;
        }

        this.imageInfo.setTransferSyntax(TransferSyntaxes.fromUid(s));
        return returnValue;
    }

    private void readStringElement() {
        String value = this.reader.readString(this.boundedValueLength());
        this.addElement(this.tag, value);
    }

    private void readDecimalElement() {
        String value = this.reader.readString(this.boundedValueLength());
        this.addElement(this.tag, value);
        double d = Convert2.toDouble(value, this.culture);
        if (d > 1.0) {
            int id = TypeHelper.toInt(d);
            this.imageInfo.setNumberOfFrames(id);
        }
    }

    private void readSamplesPerPixel() {
        this.imageInfo.setSamplesPerPixel(this.reader.readUInt16());
        this.addIntElement(this.tag, this.imageInfo.getSamplesPerPixel());
    }

    private void readPhotometricInterpretation() {
        String value = StringFormatter.trim(this.reader.readString(this.boundedValueLength()));
        this.imageInfo.setPhotoInterpretation(value);
        this.imageInfo.setSamplesPerPixel(DicomPhotometric.samplesPerPixel(value));
        this.addElement(this.tag, this.imageInfo.getPhotoInterpretation());
    }

    private void readPlanarConfiguration() {
        this.imageInfo.setPlanarConfiguration(this.reader.readUInt16());
        this.addIntElement(this.tag, this.imageInfo.getPlanarConfiguration());
    }

    private void readHeight() {
        this.imageInfo.setHeight(this.reader.readUInt16());
        this.addIntElement(this.tag, this.imageInfo.getHeight());
    }

    private void readWidth() {
        this.imageInfo.setWidth(this.reader.readUInt16());
        this.addIntElement(this.tag, this.imageInfo.getWidth());
    }

    private void readTextElement() {
        String s = this.reader.readString(this.boundedValueLength());
        this.addElement(this.tag, s);
    }

    private void readLongTextElement() {
        String s = this.reader.readString(this.boundedValueLength());
        this.addElement(this.tag, s);
    }

    private void readBitsAllocated() {
        int id = this.reader.readUInt16();
        this.imageInfo.setBitsAllocated(id);
        this.addIntElement(this.tag, this.imageInfo.getBitsAllocated());
    }

    private void readPixelRepresentation() {
        int id = this.reader.readUInt16();
        this.imageInfo.setPixelRepresentation(id);
        this.addIntElement(this.tag, this.imageInfo.getPixelRepresentation());
    }

    private void readPatientText() {
        String s = this.reader.readString(this.boundedValueLength());
        int index = StringFormatter.indexOfChar(s, '\\');
        if (index != -1) {
            s = StringFormatter.substring(s, 0, index);
        }

        s = s.trim();
        double aspectRatio = Convert2.toDouble(s, this.culture);
        this.imageInfo.setWindowCenter(aspectRatio);
        this.addElement(this.tag, s);
    }

    private void readBackslashText() {
        String s = this.reader.readString(this.boundedValueLength());
        if (s == null) {
            s = StringFormatter.EMPTY;
        }

        int index = StringFormatter.indexOfChar(s, '\\');
        if (index != -1 && s.length() >= index + 1) {
            s = StringFormatter.substring(s, 0, index);
        }

        s = s.trim();
        double aspectRatio = Convert2.toDouble(s, this.culture);
        this.imageInfo.setWindowWidth(aspectRatio);
        this.addElement(this.tag, s);
    }

    private void readShortDecimal() {
        String s = this.reader.readString(this.boundedValueLength());
        double ppc = Convert2.toDouble(s, this.culture);
        this.imageInfo.setRescaleIntercept(ppc);
        this.addElement(this.tag, s);
    }

    private void readLongDecimal() {
        String s = this.reader.readString(this.boundedValueLength());
        double ppc = Convert2.toDouble(s, this.culture);
        this.imageInfo.setRescaleSlope(ppc);
        this.addElement(this.tag, s);
    }

    private void readSmallIntArray() {
        int[] buffer = this.reader.readWords(this.boundedValueLength());
        this.imageInfo.setRedLut(buffer);
        this.addIntElement(this.tag, this.valueLength / 2);
    }

    private void readIntArray() {
        int[] buffer = this.reader.readWords(this.boundedValueLength());
        this.imageInfo.setGreenLut(buffer);
        this.addIntElement(this.tag, this.valueLength / 2);
    }

    private void readLongArray() {
        int[] buffer = this.reader.readWords(this.boundedValueLength());
        this.imageInfo.setBlueLut(buffer);
        this.addIntElement(this.tag, this.valueLength / 2);
    }

    private boolean readPixelDataHeader() {
        Stream stream = this.stream;
        int location = (int) stream.getPosition();
        this.imageInfo.setPixelDataOffset(location);
        this.imageInfo.getInfoLines().addItem(StringFormatter.format("{0}: {1}", new Object[]{DicomTagDictionary.PixelData.name, location}));
        // keep the header bytes that precede the pixel data
        this.imageInfo.setDicomHeaderInfoByBytes(new byte[location]);
        stream.setPosition(0L);
        stream.read(imageInfo.getDicomHeaderInfoByBytes(), 0, location);

        if (this.skipUnknown) {
            this.addElement(this.tag, null);
            return false;
        }

        return true;
    }

    private static String toAscii(byte[] b) {
        return StringFormatter.replace(Encoding2.getAscii().getString(b, 0, b.length), "\u0000", StringFormatter.EMPTY);
    }
}
