/*
 * Loads a byte payload through ImageFormatHelper.detectAndRender and keeps the resulting bytes
 * together with the width, height, resolution and algorithm code it reports. serialize wraps those
 * bytes in a PresetShape at the stored resolution and position. copyFrom duplicates the byte
 * arrays, so changes to one instance's arrays do not reach the other.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteTransformer;
import com.belvovio.signature.internal.lib.office.cells.platform.system.io.ByteStream;

class EncryptionInfo extends EmbeddedData {
    byte[] verifier;
    byte[] dataBytes;
    int position;
    byte algorithm;

    /**
     * Loads a fresh PresetShape from dataBytes, using the resolution on both axes, and copies the
     * position, so each call reflects the current state.
     */
    PresetShape createCipher() throws Exception {
        PresetShape shape = new PresetShape();
        shape.load(getDataBytes(), this.resolution, this.resolution, null);
        shape.setPosition(getPosition());
        return shape;
    }

    @Override
    byte[] serialize() throws Exception {
        return createCipher().serialize();
    }

    @Override
    byte getFlagByte() {
        return (byte) -1;
    }

    @Override
    int getPosition() {
        return this.position;
    }

    @Override
    void setPosition(int i) {
        this.position = i;
    }

    @Override
    int advancePosition(int i) {
        this.position += i;
        return this.position;
    }

    /**
     * Masks the stored signed byte, so codes above 127 read back as positive values up to 255.
     */
    @Override
    int getAlgorithm() {
        return this.algorithm & 255;
    }

    @Override
    byte[] getDataBytes() {
        return this.dataBytes;
    }

    @Override
    byte[] getVerifier() {
        return this.verifier;
    }

    @Override
    boolean isLinked() {
        return false;
    }

    /**
     * Resolution stays 96 until load or copyFrom replaces it. Position starts at 1, and neither of
     * those methods changes it.
     */
    EncryptionInfo() {
        this.position = 1;
        this.resolution = 96;
    }

    /**
     * The position is not copied. The verifier copy takes exactly 16 bytes from the source
     * verifier.
     */
    void copyFrom(EncryptionInfo encryptionInfo) {
        this.height = encryptionInfo.height;
        this.width = encryptionInfo.width;
        this.resolution = encryptionInfo.resolution;
        this.algorithm = encryptionInfo.algorithm;
        if (encryptionInfo.verifier != null) {
            this.verifier = new byte[16];
            System.arraycopy(encryptionInfo.verifier, 0, this.verifier, 0, 16);
        }
        if (encryptionInfo.dataBytes != null) {
            this.dataBytes = new byte[encryptionInfo.dataBytes.length];
            System.arraycopy(encryptionInfo.dataBytes, 0, this.dataBytes, 0, encryptionInfo.dataBytes.length);
        }
    }

    @Override
    void load(byte[] bytes, int resolutionX, int resolutionY, String sourceName) throws Exception {
        // A null payload leaves dataBytes unset and gives a zeroed 16-byte verifier.
        if (bytes == null) {
            this.verifier = new byte[16];
            return;
        }
        ByteStream byteStream = new ByteStream(bytes);
        try {
            int[] info = new int[5];
            byte[] detectAndRender = ImageFormatHelper.detectAndRender(sourceName, byteStream, resolutionX, resolutionY, info);
            if (detectAndRender != null) {
                bytes = detectAndRender;
            }
            // Slot 0 of info goes to algorithm, slots 1 and 2 to width and height, and slot 3 to
            // resolution; slot 4 is not read here.
            this.algorithm = (byte) info[0];
            int imageWidth = info[1];
            int imageHeight = info[2];
            // The verifier is computed from the final bytes, after any rendered replacement.
            this.verifier = ByteTransformer.transform(bytes);
            this.dataBytes = bytes;
            this.resolution = info[3];
            this.height = imageHeight;
            this.width = imageWidth;
        } finally {
            if (byteStream != null) {
                byteStream.close();
            }
        }
    }
}
