package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Container record of type 0xF00D whose content is kept in a RecordTree.
 */
public class ImageData2 extends ContainerRecord4 {
    private RecordTree recordTree;
    private RecordCollection2 container;

    /**
     * Initializes a new instance of the {@link ImageData2} class.
     */
    public ImageData2() {
        super(0xF00D);
        // The tree is built before its last container is taken. The container is captured once
        // here and never reassigned.
        recordTree = new RecordTree(this);
        container = recordTree.getLastContainer();
    }

    /**
     * Gets the container holding the text records.
     *
     * @return RecordCollection2.
     */
    public final RecordCollection2 getContainer() {
        return container;
    }

    /**
     * Gets the text of the container, if any.
     *
     * @return String.
     */
    public final String getText() {
        RecordCollection2 container = getContainer();
        if ((container != null) && container.hasContent()) {
            return container.getContentText();
        }

        // Null when there is no container or it has no content.
        return null;
    }

    /**
     * Gets the font size value, or 4 when none is present.
     *
     * @return int.
     */
    public final int getFontSize() {
        RecordCollection2 container = getContainer();
        if ((container != null) && container.hasFont()) {
            return container.getFontInfo().getSize();
        }

        return 4;
    }

    /**
     * Loads the current record from the stream.
     *
     * @param reader BinaryReader reader of the record.
     */
    @Override
    protected void readData(BinaryReader reader) {
        // Version 0x0F is applied only when none was set, keeping any existing one.
        if (!versionInfo.isSet()) {
            versionInfo.set((byte) 0x0F);
        }

        // The tree gets the header length as the bound of what it reads.
        recordTree.read(reader, getHeader().getLength());
    }

    /**
     * Writes this record to BinaryWriter.
     *
     * @param writer BinaryWriter The binary writer.
     */
    @Override
    public void writeData(BinaryWriter writer) {
        recordTree.write(writer);
    }

    /**
     * Returns this record length.
     *
     * @return int.
     */
    @Override
    public int getDataLength() {
        // Matches what writeData emits, since both come from the same tree.
        return recordTree.getSize();
    }
}
