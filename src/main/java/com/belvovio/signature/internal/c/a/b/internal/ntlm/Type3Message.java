package com.belvovio.signature.internal.c.a.b.internal.ntlm;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.engine.common.shared.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.common.shared.internal.ms.System.Text.CharsetHolder;

// NTLM Type 3 message handler
public class Type3Message extends NtlmMessage
{
    // Authentication level
    private int authLevel;

    // Server challenge
    private byte[] challenge;

    // Cache of the workstation name to be used for authentication
    private String workstation;

    // Cache of the domain name to be used for authentication
    private String domain;

    // Cache of the user name to be used for authentication
    private String user;

    // Cache of the password to be used for authentication
    private String password;

    /**
     * Non-null only for the constructor taking type2; encode then takes the computeResponses path
     * instead of legacy mode.
     */
    private ClusterPlanner source;

    // The LM response to the server challenge
    private byte[] lmResponse;

    // The NT response to the server challenge
    private byte[] ntResponse;

    // Warning text for the legacy API
    static final String LEGACY_WARNING = ErrorText.concat4(new String[]{"Use of this API is highly discouraged, ",
        "it selects legacy-mode LM/NTLM authentication, which sends ",
        "your password in very weak encryption over the wire even if ",
        "the server supports the more secure NTLMv2 / NTLMv2 Session. ",
        "You need to use the new `Type3Message (Type2Message)' constructor ",
        "to use the more secure NTLMv2 / NTLMv2 Session authentication modes. ",
        "These require the Type 2 message from the server to compute the response."});

    // Constructs a new instance of the Type3Message type.
    //
    // \warning LEGACY WARNING
    //
    // Use of this API is highly discouraged, it selects legacy-mode
    // LM/NTLM authentication, which sends your password in very weak
    // encryption over the wire even if the server supports the more
    // secure NTLMv2 / NTLMv2 Session. You need to use the new
    // `Type3Message (Type2Message)' constructor to use the more
    // secure NTLMv2 / NTLMv2 Session authentication modes. These
    // require the Type 2 message from the server to compute the
    // response.
    @Deprecated
    public Type3Message()
    {
        super(3);
        // Legacy mode is refused unless the process-wide default level is 0; authLevel is then
        // fixed at 0, which encode also requires.
        if (getDefaultAuthLevel() != 0)
            //
            // Refuse use of legacy-mode LM/NTLM authentication unless
            // it is explicitly selected with DefaultAuthLevel.
            //
            throw new InvalidOperationException2(ErrorText.concat4(new String[]{"Refusing to use legacy-mode LM/NTLM authentication ",
                "unless explicitly enabled using DefaultAuthLevel."}));

        this.workstation = Environment2.getMachineName();
        this.domain = Environment2.getHostName4();
        this.user = Environment2.getUserName();
        this.authLevel = 0;
        // Bit 0x1 is set, so encodeString writes these names as Unicode.
        this.setFlags(0x8201);
    }

    // Instantiates a Type3Message from an existing encoding.
    // / <param name="message">The complete message</param>
    public Type3Message(byte[] message)
    {
        super(3);

        // authLevel stays 0, source and challenge stay null, so a parsed message encodes through
        // the legacy path.
        parseMessage(message);
    }

    public Type3Message(ClusterPlanner type2)
    {
        super(3);
        this.source = type2;

        // Authentication level
        this.authLevel = getDefaultAuthLevel();

        this.challenge = TypeHelper.castTo(DotNetArray.wrap(type2.getNonce()).deepClone(), byte[].class);
        // Assigned directly, bypassing setWorkstation, so flag 0x1000 is not updated for it; the
        // same holds for domain and flag 0x2000.
        this.workstation = type2.getTargetName();
        this.domain = Environment2.getHostName4();
        this.user = Environment2.getUserName();

        this.setFlags(0x8200);

        // Exactly one of 0x1 and 0x2 ends up set, following bit 0x1 of the server flags; bit 0x1
        // decides Unicode encoding in encodeString.
        if ((type2.getFlags() & 1) != 0)
            this.setFlags(this.getFlags() | 1);
        else
            this.setFlags(this.getFlags() | 2);

        // 0x80000 is copied only if the server set it.
        if ((type2.getFlags() & 0x80000) != 0)
            this.setFlags(this.getFlags() | 0x80000);
    }

    /**
     * Zeroes the challenge and both responses. getLmResponse and getNtResponse hand out these same
     * arrays, so a caller still holding one sees it zeroed. The user and password strings cannot
     * be cleared.
     */
    @Override
    protected void finalize(
        ) throws Throwable
    {
        if(challenge != null)
        {
            DotNetArray.clear(challenge, 0, challenge.length);
        }

        if(lmResponse != null)
        {
            DotNetArray.clear(lmResponse, 0, lmResponse.length);
        }

        if(ntResponse != null)
        {
            DotNetArray.clear(ntResponse, 0, ntResponse.length);
        }

        super.finalize();
    }

    // Default authentication level
    // \warning LEGACY WARNING
    //
    // Use of this API is highly discouraged, it selects legacy-mode
    // LM/NTLM authentication, which sends your password in very weak
    // encryption over the wire even if the server supports the more
    // secure NTLMv2 / NTLMv2 Session. You need to use the new
    // `Type3Message (Type2Message)' constructor to use the more
    // secure NTLMv2 / NTLMv2 Session authentication modes. These
    // require the Type 2 message from the server to compute the
    // response.
    @Deprecated
    public static int getDefaultAuthLevel()
    {
        return NtlmDefaults.getDefaultAuthLevel();
    }

    // Controls the use of LM/NTLM (version 1) versus NTLMv2 authentication
    // \warning LEGACY WARNING
    //
    // Use of this API is highly discouraged, it selects legacy-mode
    // LM/NTLM authentication, which sends your password in very weak
    // encryption over the wire even if the server supports the more
    // secure NTLMv2 / NTLMv2 Session. You need to use the new
    // `Type3Message (Type2Message)' constructor to use the more
    // secure NTLMv2 / NTLMv2 Session authentication modes. These
    // require the Type 2 message from the server to compute the
    // response.
    @Deprecated
    public static void setDefaultAuthLevel(int value)
    {
        NtlmDefaults.setDefaultAuthLevel(value);
    }

    // Authentication level
    public int getAuthLevel()
    {
        return this.authLevel;
    }

    public void setAuthLevel(int value)
    {
        this.authLevel = value;
    }

    // The server challenge
    // \warning LEGACY WARNING
    //
    // Use of this API is highly discouraged, it selects legacy-mode
    // LM/NTLM authentication, which sends your password in very weak
    // encryption over the wire even if the server supports the more
    // secure NTLMv2 / NTLMv2 Session. You need to use the new
    // `Type3Message (Type2Message)' constructor to use the more
    // secure NTLMv2 / NTLMv2 Session authentication modes. These
    // require the Type 2 message from the server to compute the
    // response.
    @Deprecated
    public byte[] getChallenge()
    {
        // Null until a challenge is stored; the parsing and legacy constructors leave it null.
        if (this.challenge == null)
        {
            return null;
        }

        return TypeHelper.castTo(DotNetArray.wrap(this.challenge).deepClone(), byte[].class);
    }

    // Sets the challenge that comes from the server; allowed only in
    // legacy mode without a Type 2 message.
    // \warning LEGACY WARNING
    //
    // Use of this API is highly discouraged, it selects legacy-mode
    // LM/NTLM authentication, which sends your password in very weak
    // encryption over the wire even if the server supports the more
    // secure NTLMv2 / NTLMv2 Session. You need to use the new
    // `Type3Message (Type2Message)' constructor to use the more
    // secure NTLMv2 / NTLMv2 Session authentication modes. These
    // require the Type 2 message from the server to compute the
    // response.
    @Deprecated
    public void setChallenge(byte[] value)
    {
        // Checked in order: mode first, then null, then the exact 8-byte length.
        if (this.source != null || this.authLevel != 0)
            //
            // Refuse use of legacy-mode LM/NTLM authentication unless
            // it is explicitly selected with DefaultAuthLevel.
            //
            throw new InvalidOperationException2(ErrorText.concat4(new String[]{"Refusing to use legacy-mode LM/NTLM authentication ",
                "unless explicitly enabled using DefaultAuthLevel."}));
        else if (value == null)
        {
            throw new ArgumentNullException2("Challenge");
        }
        else if (value.length != 8)
        {
            throw new ArgumentException2("Invalid Challenge Length (should be 8 bytes).", "Challenge");
        }
        else
        {
            this.challenge = TypeHelper.castTo(DotNetArray.wrap(value).deepClone(), byte[].class);
        }
    }

    // Name of the client workstation
    public String getWorkstation()
    {
        return this.workstation;
    }

    /**
     * Null is stored as empty, and flag 0x1000 is kept set exactly when the name is non-empty.
     */
    public void setWorkstation(String value)
    {
        if (value == null)
        {
            value = "";
        }

        if ("".equals(value))
        {
            this.setFlags(this.getFlags() & ~0x1000);
        }
        else
        {
            this.setFlags(this.getFlags() | 0x1000);
        }

        this.workstation = value;
    }

    // NT domain name
    public String getDomain()
    {
        return this.domain;
    }

    /**
     * Null is stored as empty, and flag 0x2000 is kept set exactly when the name is non-empty.
     */
    public void setDomain(String value)
    {
        if (value == null)
        {
            value = "";
        }

        if ("".equals(value))
        {
            this.setFlags(this.getFlags() & ~0x2000);
        }
        else
        {
            this.setFlags(this.getFlags() | 0x2000);
        }

        this.domain = value;
    }

    // Password to be sent to the server
    public String getPassword()
    {
        return this.password;
    }

    // / <summary>
    // / Password to be sent to the server. This is used to compute the
    // / NT and LM responses
    // / </summary>
    public void setPassword(String value)
    {
        this.password = value;
    }

    // Username to be sent to the server
    public String getUser()
    {
        return this.user;
    }

    public void setUser(String value)
    {
        this.user = value;
    }

    // The LM (v1 or v2) response
    public byte[] getLmResponse()
    {
        return this.lmResponse;
    }

    // The NT (v1 or v2) response
    public byte[] getNtResponse()
    {
        return this.ntResponse;
    }

    public void setNtResponse(byte[] value)
    {
        this.ntResponse = value;
    }

    // Parses the specified message; all internal data is reset.
    // <param name="msg">Value to parse</param>
    @Override
    protected void parseMessage(byte[] msg)
    {
        super.parseMessage(msg);

        // 50 bytes cover every header field read below; the last is the domain offset in bytes 48
        // and 49.
        if (msg.length < 50)
        {
            throw new ArgumentOutOfRangeException2("message", (int)msg.length,
                "Minimum Type3 message length is 50 bytes.");
        }

        this.password = null;

        int len;
        int offset;

        // Flags must be set before any decodeString call, since bit 0x1 selects the character set.
        // Without bytes 60 to 63 the default 0x8201 applies, which decodes as Unicode.
        if (msg.length >= 64)
        {
            this.setFlags((int)BinaryConverter.toUInt32(msg, 60));
        }
        else
        {
            this.setFlags(0x8201);
        }

        // Lm Response
        len = (int)BinaryConverter.toUInt16(msg, 12);
        // Each field holds a 16-bit length, then a copy of it as maximum, then an offset; only the
        // length and the low 16 bits of the offset are read.
        offset = (int)BinaryConverter.toUInt16(msg, 16);
        // Bounds are checked before allocating, so a bad field raises ArgumentException2 instead
        // of an index error.
        checkField(msg, offset, len);
        this.lmResponse = new byte[len];
        ArrayCopy.copy(msg, offset, this.lmResponse, 0, len);

        // Nt Response
        len = (int)BinaryConverter.toUInt16(msg, 20);
        offset = (int)BinaryConverter.toUInt16(msg, 24);
        checkField(msg, offset, len);
        this.ntResponse = new byte[len];
        ArrayCopy.copy(msg, offset, this.ntResponse, 0, len);

        // Workstation
        len = (int)BinaryConverter.toUInt16(msg, 28);
        offset = (int)BinaryConverter.toUInt16(msg, 32);
        this.workstation = this.decodeString(msg, offset, len);

        // User
        len = (int)BinaryConverter.toUInt16(msg, 36);
        offset = (int)BinaryConverter.toUInt16(msg, 40);
        this.user = this.decodeString(msg, offset, len);

        // Domain
        len = (int)BinaryConverter.toUInt16(msg, 44);
        offset = (int)BinaryConverter.toUInt16(msg, 48);
        this.domain = this.decodeString(msg, offset, len);
    }

    // Decodes the specified member
    // / <param name="msg">The buffer to decode</param>
    // / <param name="offset">Offset member in buffer</param>
    // / <param name="length">Length of member</param>
    // / <returns>The converted member</returns>
    private String decodeString(byte[] msg, int offset, int length)
    {
        checkField(msg, offset, length);

        if ((this.getFlags() & 1) != 0)
        {
            return CharsetHolder.getUnicode().getString(msg, offset, length);
        }
        else
        {
            return CharsetHolder.getASCII().getString(msg, offset, length);
        }
    }

    // Verifies that a member lies within the message buffer
    private static void checkField(byte[] msg, int offset, int length)
    {
        // Both values come from 16-bit reads, so offset + length is at most 131070 and cannot
        // overflow int.
        if (offset < 0 || length < 0 || offset + length > msg.length)
        {
            throw new ArgumentException2("Invalid Type3 message field bounds.", "message");
        }
    }

    // Encodes the specified member
    // / <param name="value">The value to encode</param>
    // / <returns>The encoded string</returns>
    private byte[] encodeString(String value)
    {
        // A null name encodes as zero bytes, so its field gets length 0.
        if (value == null)
        {
            return new byte[0];
        }
        else if ((this.getFlags() & 1) != 0)
        {
            return CharsetHolder.getUnicode().getBytes(value);
        }
        else
        {
            return CharsetHolder.getASCII().getBytes(value);
        }
    }

    // Builds a byte array of this message; can be sent to server
    // / <returns>Returns a byte array representation of this message</returns>
    @Override
    public byte[] encode()
    {
        // Encoded strings
        byte[] workstationBytes = this.encodeString(this.workstation);
        byte[] userBytes = this.encodeString(this.user);
        byte[] domainBytes = this.encodeString(this.domain);

        // Responses to the challenge
        byte[] baLmResponse = null;
        byte[] baNtResponse = null;

        // Without a source message only legacy mode is possible, and only while authLevel is 0.
        if (this.source == null)
        {
            // NTLM v1
            if (this.authLevel != 0)
                //
                // Refuse use of legacy-mode LM/NTLM authentication
                // unless it is explicitly selected with
                // DefaultAuthLevel.
                //
                throw new InvalidOperationException2(ErrorText.concat4(new String[]{"Refusing to use legacy-mode LM/NTLM authentication ",
                    "unless explicitly enabled using DefaultAuthLevel."}));

            // Disposed in finally, so it is released even when reading a response throws.
            ChallengeResponse cr = new ChallengeResponse(this.password, this.challenge);
            try
            {
                baLmResponse = cr.getLmResponse();
                baNtResponse = cr.getNtResponse();
            }
            finally
            {
                if(cr != null)
                {
                    cr.dispose();
                }
            }
        }
        else
        {
            // One-element arrays act as out parameters; computeResponses leaves its results in
            // element 0.
            byte[][] refLm = new byte[][] { baLmResponse };
            byte[][] refNt = new byte[][] { baNtResponse };
            TiffRasterWriter.computeResponses(this.source, this.authLevel, this.user, this.password, this.workstation, refLm, refNt);
            baLmResponse = refLm[0];
            baNtResponse = refNt[0];
        }

        // The payload starts after the 64-byte header in this order: workstation, user, domain,
        // LM, NT. With 10, 8, 6, 24 and 24 bytes they begin at 64, 74, 82, 88 and 112, and the
        // message is 136 bytes.
        int offset = 64;
        short lmOffset;
        short ntOffset;
        int wsOffset;
        short usOffset;
        short doOffset;

        // Response Size
        int lmSize = baLmResponse != null ? baLmResponse.length : 0;
        // A missing response counts as zero bytes.
        int ntSize = baNtResponse != null ? baNtResponse.length : 0;

        byte[] msg = this.buildHeader(64 + workstationBytes.length + userBytes.length + domainBytes.length + lmSize
            + ntSize);

        // LmResponse
        lmOffset = (short)(offset + workstationBytes.length + userBytes.length + domainBytes.length);

        msg[12] = (byte)lmSize;
        msg[13] = (byte)0;
        // The maximum length repeats the length.
        msg[14] = msg[12];
        msg[15] = msg[13];
        // Offsets are written as two bytes; the upper two bytes of each 4-byte offset field stay
        // zero from allocation.
        msg[16] = (byte)lmOffset;
        msg[17] = (byte)(lmOffset >> 8);

        // NtResponse
        ntOffset = (short)(lmOffset + lmSize);

        msg[20] = (byte)ntSize;
        msg[21] = (byte)(ntSize >> 8);
        msg[22] = msg[20];
        msg[23] = msg[21];
        msg[24] = (byte)ntOffset;
        msg[25] = (byte)(ntOffset >> 8);

        // Workstation
        wsOffset = offset;
        int length = workstationBytes.length;

        msg[28] = (byte)length;
        msg[29] = (byte)(length >> 8);
        msg[30] = msg[28];
        msg[31] = msg[29];
        msg[32] = (byte)offset;
        msg[33] = (byte)(offset >> 8);

        // Username
        offset = wsOffset + workstationBytes.length;
        usOffset = (short)offset;
        length = userBytes.length;

        msg[36] = (byte)length;
        msg[37] = (byte)(length >> 8);
        msg[38] = msg[36];
        msg[39] = msg[37];
        msg[40] = (byte)offset;
        msg[41] = (byte)(offset >> 8);

        // Domain Name
        offset = usOffset + userBytes.length;
        doOffset = (short)offset;
        length = domainBytes.length;

        msg[44] = (byte)length;
        msg[45] = (byte)(length >> 8);
        msg[46] = msg[44];
        msg[47] = msg[45];
        msg[48] = (byte)offset;
        msg[49] = (byte)(offset >> 8);

        // Message length
        length = msg.length;

        // Bytes 56 and 57 get the total length, the same value the payload offsets add up to.
        msg[56] = (byte)length;
        msg[57] = (byte)(length >> 8);

        // Control / Negotiated Flags
        length = this.getFlags();

        // Flags go little-endian into bytes 60 to 63, where parseMessage reads them back.
        msg[60] = (byte)length;
        msg[61] = (byte)(length >> 8);
        msg[62] = (byte)(length >> 16);
        msg[63] = (byte)(length >> 24);

        // Add Data
        ArrayCopy.copy(workstationBytes, 0, msg, wsOffset, workstationBytes.length);
        ArrayCopy.copy(userBytes, 0, msg, usOffset, userBytes.length);
        ArrayCopy.copy(domainBytes, 0, msg, doOffset, domainBytes.length);

        // Each response is zeroed once copied, so afterwards msg holds the only copy built here.
        if (baLmResponse != null)
        {
            ArrayCopy.copy(baLmResponse, 0, msg, lmOffset, baLmResponse.length);
            // Clean up
            DotNetArray.clear(baLmResponse, 0, baLmResponse.length);
        }

        ArrayCopy.copy(baNtResponse, 0, msg, ntOffset, baNtResponse.length);
        // Clean up
        DotNetArray.clear(baNtResponse, 0, baNtResponse.length);

        return msg;
    }
}
