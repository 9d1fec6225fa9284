package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.exceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.a.exceptions.StreamReadException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.i.io.ColorSpace;
import com.belvovio.signature.internal.c.a.a.i.io.MemoryStream;

/// <summary>
/// Represents ICC profile
/// </summary>
public class IccProfile {


    private final MemoryStream profileData;
    /// <summary>
    /// Gets the profile data.
    /// </summary>
    /// <value>The profile.</value>
    /// Holds info about ICC color profile present in the image.

    public MemoryStream getProfileData() {
        return this.profileData;

    }


    /// <summary>
    /// Initializes a new instance of the <see cref="IccProfile"/> class.
    /// </summary>
    public IccProfile() {
        this.profileData = new MemoryStream();
    }

    /// <summary>
    /// Writes ICC color profile to output stream.
    /// </summary>
    /// <param name="source"> Profile data input stream.</param>
    /// <param name="output">Output stream for profile data.</param>
    public static void writeProfileChunks(ColorSpace source, ColorSpace output) {
        source.seek(0, 0);
        long chunks_count = com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath.divideCeil(((int) source.getLength()), 65515);
        for (int i = 1; i <= chunks_count; i++) {
            output.writeByte((byte) 0xFF);
            output.writeByte((byte) 0xE2);
            MemoryStream sb = new MemoryStream();
            try {
                byte[] chunk = new byte[65515];
                int chunk_size = source.read(chunk, 0, chunk.length);
                // "ICC_PROFILE" followed by a zero byte
                byte[] icc_profi = new byte[]{73, 67, 67, 95, 80, 82, 79, 70, 73, 76, 69, 0};
                sb.write(icc_profi, 0, icc_profi.length);
                sb.writeByte((byte) i);
                sb.writeByte((byte) chunks_count);
                sb.write(chunk, 0, chunk_size);
                int length = ((int) sb.getLength()) + 2;
                output.writeByte((byte) ((((length) >> 8) & 0xFF)));
                output.writeByte((byte) (((length)) & 0xFF));
                output.write(sb.toArray(), 0, ((int) sb.getLength()));
            } finally {
                sb.dispose();
            }

        }
    }

    /**
     * Reads an ICC profile from the underlying stream.
     *
     * @param jpegStream The stream.
     */
    public void readProfile(BufferedJpegInput jpegStream) {
        int[] readVal = new int[1];
        jpegStream.readUInt16(readVal);
        int length = readVal[0];

        length -= 2;

        MemoryStream systemStream = new MemoryStream();
        while (length > 0) {
            byte[] buffer = new byte[length];
            if (!jpegStream.hasMore()) {
                throw new ImageLoadException("Cannot parse file.",
                        new StreamReadException("Not enough data in stream."));
            }

            int bytesRead = jpegStream.read(buffer, 0, length);
            systemStream.write(buffer, 0, bytesRead);
            length -= bytesRead;
        }

        // copy strictly ICC profile
        systemStream.seek(0, 0);
        byte[] icc_profile = new byte[12];
        systemStream.read(icc_profile, 0, icc_profile.length);
        String icc_signature = AsciiEncoding.getAscii().getString(icc_profile, 0, icc_profile.length);
        if (StringUtils.startsWith(icc_signature, "ICC_PROFILE")) {
            systemStream.readByte(); // -- chunk index, not used for the moment
            systemStream.readByte(); // -- total count of chunks, not used for the moment
            this.profileData.write(systemStream.getBuffer(), ((int) systemStream.getPosition()), ((int) (systemStream.getLength() - systemStream.getPosition())));
        }
    }
}
