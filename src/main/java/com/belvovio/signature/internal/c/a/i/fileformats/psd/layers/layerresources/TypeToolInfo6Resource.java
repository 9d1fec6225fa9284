/*
 * Holds the settings of a type-tool layer resource: text type, a six-value transform, warp
 * settings, two class identifiers, engine data and style runs, paragraph settings and bounds. It
 * serialises them after a signed header. The constructor and both ClassID setters reject null, so
 * getLength and read can dereference classId and warpClassId without checks. getLength adds a
 * fixed part to the variable strings, identifiers and structure lengths and then aligns the sum.
 * read writes the fields in a fixed order and writes zero bytes in place of a missing transform,
 * engine data or style runs.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.streams.StreamHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.blocks.BlockLengthHelper;

public class TypeToolInfo6Resource extends LayerResource {
    private ClassID classId;

    private ClassID warpClassId;

    private String className;
    private int warpFlags;
    private short warpStyle;
    /**
     * Six doubles are written only when exactly six values are present; any other length, or null,
     * is written as 48 zero bytes.
     */
    private double[] transform;
    private int bottom;
    private int right;
    private int top;
    private int left;
    private short textType;
    private int paragraphFlags;
    private short alignment;
    private String styleName;
    /**
     * Written as an int32 count followed by each structure; null is written as four zero bytes,
     * giving a count of 0.
     */
    private OSTypeStructure[] styleRuns;
    private OSTypeStructure[] engineData;

    /**
     * Gets a list of style run streams.
     * 
     * @return The style run streams.
     * */
    public OSTypeStructure[] getStyleRuns() {
        // Returns the stored array itself, so changes made through it are seen by getLength and
        // read.
        return this.styleRuns;
    }

    public void setStyleRuns(OSTypeStructure[] value) {
        this.styleRuns = value;
    }

    public void setStyleName(String value) {
        this.styleName = value;
    }

    public void setWarpClassId(ClassID value) {
        // Null is refused because getLength and read call warpClassId without a null check.
        if (value == null)
            throw new ArgumentNullException("value");

        this.warpClassId = value;
    }

    public void setAlignment(short value) {
        this.alignment = value;
    }

    public void setParagraphFlags(int value) {
        this.paragraphFlags = value;
    }

    public void setTextType(short value) {
        this.textType = value;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public double[] getTransform() {
        return this.transform;
    }

    public void setTransform(double[] value) {
        this.transform = value;
    }

    public void setWarpStyle(short value) {
        this.warpStyle = value;
    }

    public void setWarpFlags(int value) {
        this.warpFlags = value;
    }

    public void setClassName(String value) {
        this.className = value;
    }

    public void setClassId(ClassID value) {
        if (value == null)
            throw new ArgumentNullException( "value");

        this.classId = value;
    }

    public TypeToolInfo6Resource(ClassID classId,ClassID warpClassId) {
        // Both identifiers are required up front, since getLength and read dereference them on
        // every call.
        if (classId == null)
            throw new ArgumentNullException("classID");
        if (warpClassId == null)
            throw new ArgumentNullException("warpClassID");

        this.classId = classId;
        this.warpClassId = warpClassId;
    }

    @Override
    public int getSignature() {
        return (943868237);
    }

    @Override
    public int getKey() {
        return (1417237352);
    }

    @Override
    public int getLength() {
        // The constants add up to 86 fixed bytes. That covers 2 for text type, 48 for the
        // transform, 2 for warp style, 4 for warp flags, 4 per array count twice, 2 for alignment,
        // 4 for paragraph flags and 16 for the bounds.
        int struLen = (78 + StreamHelper.getUnicodeStringLength(this.className) + 4 + this.classId.getLength() + StreamHelper.getUnicodeStringLength(this.styleName) + 4 + this.warpClassId.getLength());
        // A null array or a null entry adds nothing to the length.
        if (this.getEngineData() != null) {
            for (OSTypeStructure item : this.getEngineData()) {
                if (item != null) {
                    struLen += item.getLength();
                }
            }
        }
        if (this.getStyleRuns() != null) {
            for (OSTypeStructure item2 : this.getStyleRuns()) {
                if (item2 != null) {
                    struLen += item2.getLength();
                }
            }            
        }
        // The summed length is passed through alignLength, as the other resources here do.
        return BlockLengthHelper.alignLength(struLen);
    }


    /**
     * The collection of engine data streams.
     * @return The collection.
     */
    public OSTypeStructure[] getEngineData() {
        return this.engineData;
    }

    public void setEngineData(OSTypeStructure[] value) {
        this.engineData = value;
    }

    @Override
    public void read(StreamContainer streamContainer, int resourceVersion) {
        writeSignedHeader(streamContainer);

        // Captured before the text type, so the block length covers everything from here up to the
        // bounds.
        long dataBlockPosition = streamContainer.getPosition();

        streamContainer.write(ByteConverter.fromInt16(this.textType));
        if (this.getTransform() != null && this.getTransform().length == 6) {
            for (double item : this.getTransform()) {
                streamContainer.write(ByteConverter.fromDouble(item));
            }
        } else {
            // This is 6 doubles of 8 bytes each, keeping the stream layout the same size as a real
            // transform.
            streamContainer.write(new byte[48]);
        }
        streamContainer.write(ByteConverter.fromInt16(this.warpStyle));
        streamContainer.write(ByteConverter.fromInt32((this.warpFlags)));
        StreamHelper.writeUnicodeString(streamContainer, this.className);
        // The class name comes before its class identifier, and engine data follows both.
        this.classId.write(streamContainer);
        if (this.getEngineData() != null) {
            streamContainer.write(ByteConverter.fromInt32((this.getEngineData().length)));
            for (OSTypeStructure item : this.getEngineData()) {
                item.write(streamContainer);
            }
        } else {
            streamContainer.write(new byte[4]);
        }
        streamContainer.write(ByteConverter.fromInt16(this.alignment));
        streamContainer.write(ByteConverter.fromInt32((this.paragraphFlags)));
        StreamHelper.writeUnicodeString(streamContainer, this.styleName);
        // Style name, then warp identifier, then style runs, mirroring the class name, identifier
        // and engine data group above.
        this.warpClassId.write(streamContainer);
        if (this.getStyleRuns() != null) {
            streamContainer.write(ByteConverter.fromInt32((this.getStyleRuns().length)));
            for (OSTypeStructure item2 : this.getStyleRuns()) {
                item2.write(streamContainer);
            }
        } else {
            // Evaluates to 4 zero bytes, the same empty count as for engine data.
            streamContainer.write(new byte[(2 << 1)]);
        }
        // The bounds go out in left, top, right, bottom order, 16 bytes in all.
        streamContainer.write(ByteConverter.fromInt32((this.left)));
        streamContainer.write(ByteConverter.fromInt32((this.top)));
        streamContainer.write(ByteConverter.fromInt32((this.right)));
        streamContainer.write(ByteConverter.fromInt32((this.bottom)));

        // Called last, after every field has been written from the position recorded above.
        BlockLengthHelper.writeBlockLength(streamContainer, dataBlockPosition);
    }
}
