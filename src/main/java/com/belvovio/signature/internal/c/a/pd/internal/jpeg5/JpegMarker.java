package com.belvovio.signature.internal.c.a.pd.internal.jpeg5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/// Markers.
public final class JpegMarker extends EnumBase {
	/**
	 * Each value is the byte that follows the 0xFF prefix. The byte cast makes values above 127
	 * negative, so 193 is stored as -63. Compare against bytes read from the stream, not against
	 * ints in the range 0 to 255.
	 */
	public static final byte SOF1 = (byte) 193; //(0xFFC1)	Extended Sequential DCT, Huffman Coding

	public static final byte SOF2 = (byte) 194; //(0xFFC2)	Progressive DCT, Huffman Coding

	public static final byte SOF3 = (byte) 195; //(0xFFC3)	Lossless (Sequential), Huffman Coding

	public static final byte SOF5 = (byte) 197; //(0xFFC5)	Differential Sequential DCT, Huffman Coding

	public static final byte SOF6 = (byte) 198; //(0xFFC6)	Differential Progressive DCT, Huffman Coding

	public static final byte SOF7 = (byte) 199; //(0xFFC7)	Differential Lossless (Sequential), Huffman Coding
	/**
	 * JPG takes 200 in the middle of the SOF run. Likewise DHT (196) and DAC (204) take the codes
	 * that SOF4 and SOF12 would otherwise have.
	 */
	public static final byte JPG = (byte) 200; //(0xFFC8)	Reserved for JPEG extensions
	public static final byte SOF9 = (byte) 201; //(0xFFC9)	Extended Sequential DCT, Arithmetic Coding
	public static final byte SOF10 = (byte) 202; //(0xFFCA)	Progressive DCT, Arithmetic Coding

	public static final byte SOF11 = (byte) 203; //(0xFFCB)	Lossless (Sequential), Arithmetic Coding
	public static final byte SOF13 = (byte) 205; //(0xFFCD)	Differential Sequential DCT, Arithmetic Coding
	public static final byte SOF14 = (byte) 206; //(0xFFCE)	Differential Progressive DCT, Arithmetic Coding
	public static final byte SOF15 = (byte) 207; //(0xFFCF)	Differential Lossless (Sequential), Arithmetic Coding

	/// Define Huffman Table(s)
	public static final byte DHT = (byte) 196; //(0xFFC4)

	public static final byte SOF0 = (byte) 192; //(0xFFC0)	Baseline DCT, Huffman Coding

	/// Define Arithmetic Coding conditioning
	public static final byte DAC = (byte) 204; //(0xFFCC)

	/// Restart interval Markers
	public static final byte RST0 = (byte) 208; //(0xFFD0)
	/**
	 * Restart markers run from 208 to 215 and cycle through these eight values in order.
	 */
	public static final byte RST1 = (byte) 209; //(0xFFD1)
	public static final byte RST2 = (byte) 210; //(0xFFD2)
	public static final byte RST3 = (byte) 211; //(0xFFD3)
	public static final byte RST4 = (byte) 212; //(0xFFD4)
	public static final byte RST5 = (byte) 213; //(0xFFD5)
	public static final byte RST6 = (byte) 214; //(0xFFD6)
	public static final byte RST7 = (byte) 215; //(0xFFD7)

	/// Other Markers

	//    SOI	0xFFD8
	public static final byte SOI = (byte) 216;

	//    EOI	0xFFD9
	public static final byte EOI = (byte) 217;

	//    SOS	0xFFDA
	public static final byte SOS = (byte) 218;

	//    DQT	0xFFDB
	public static final byte DQT = (byte) 219;

	//    DNL	0xFFDC
	public static final byte DNL = (byte) 220;

	//    DRI	0xFFDD
	public static final byte DRI = (byte) 221;

	/// Reserved for application segments
	public static final byte App0 = (byte) 224; //(0xFFE0)
	/**
	 * The application segments fill the contiguous range 224 to 239, App0 to App15.
	 */
	public static final byte App1 = (byte) 225; //(0xFFE1)
	public static final byte App2 = (byte) 226; //(0xFFE2)
	public static final byte App3 = (byte) 227; //(0xFFE3)
	public static final byte App4 = (byte) 228; //(0xFFE4)
	public static final byte App5 = (byte) 229; //(0xFFE5)
	public static final byte App6 = (byte) 230; //(0xFFE6)
	public static final byte App7 = (byte) 231; //(0xFFE7)
	public static final byte App8 = (byte) 232; //(0xFFE8)
	public static final byte App9 = (byte) 233; //(0xFFE9)
	public static final byte App10 = (byte) 234; //(0xFFEA)
	public static final byte App11 = (byte) 235; //(0xFFEB)
	public static final byte App12 = (byte) 236; //(0xFFEC)
	public static final byte App13 = (byte) 237; //(0xFFED)
	public static final byte App14 = (byte) 238; //(0xFFEE)
	public static final byte App15 = (byte) 239; //(0xFFEF)


	/// Comment.
	public static final byte COM = (byte) 254; //(0xFFFE)

	/// Not a marker.
	public static final byte NOT_A_MARKER = 1;

	/// Unknown marker.
	public static final byte UNKNOWN = -1;

	static {
		// The names registered here are what EnumBase uses, and some differ from the field names,
		// such as "Eoi", "Soi" and "Com". Each byte is widened to long with its sign kept, so SOF0
		// is registered as -64, not 192.
		EnumBase.register(new EnumDefinition(JpegMarker.class, Byte.class) {{
			addValue("Eoi", (long) (EOI));
			addValue("RST0", (long) (RST0));
			addValue("RST1", (long) (RST1));
			addValue("RST2", (long) (RST2));
			addValue("RST3", (long) (RST3));
			addValue("RST4", (long) (RST4));
			addValue("RST5", (long) (RST5));
			addValue("RST6", (long) (RST6));
			addValue("RST7", (long) (RST7));
			addValue("Soi", (long) (SOI));
			addValue("SOS", (long) (SOS));
			addValue("SOF0", (long) (SOF0));
			addValue("SOF1", (long) (SOF1));
			addValue("SOF2", (long) (SOF2));
			addValue("SOF3", (long) (SOF3));
			addValue("SOF5", (long) (SOF5));
			addValue("SOF6", (long) (SOF6));
			addValue("SOF7", (long) (SOF7));
			addValue("JPG", (long) (JPG));
			addValue("SOF9", (long) (SOF9));
			addValue("SOF10", (long) (SOF10));
			addValue("SOF11", (long) (SOF11));
			addValue("SOF13", (long) (SOF13));
			addValue("SOF14", (long) (SOF14));
			addValue("SOF15", (long) (SOF15));
			addValue("DNL", (long) (DNL));
			addValue("DRI", (long) (DRI));
			addValue("DAC", (long) (DAC));
			addValue("Com", (long) (COM));
			addValue("DHT", (long) (DHT));
			addValue("DQT", (long) (DQT));
			addValue("App0", (long) (App0));
			// Because -1 is the same byte as 0xFF, a raw prefix byte compares equal to UNKNOWN.
			addValue("Unknown", (long) (UNKNOWN));
			addValue("App1", (long) (App1));
			// The value 1 lies outside every marker range listed here, so it cannot collide with a
			// real marker.
			addValue("NotAMarker", (long) (NOT_A_MARKER));
			addValue("App2", (long) (App2));
			addValue("App3", (long) (App3));
			addValue("App4", (long) (App4));
			addValue("App5", (long) (App5));
			addValue("App6", (long) (App6));
			addValue("App7", (long) (App7));
			addValue("App8", (long) (App8));
			addValue("App9", (long) (App9));
			addValue("App10", (long) (App10));
			addValue("App11", (long) (App11));
			addValue("App12", (long) (App12));
			addValue("App13", (long) (App13));
			addValue("App14", (long) (App14));
			addValue("App15", (long) (App15));
		}});
	}

	/**
	 * The constructor is private because the class only holds constants.
	 */
	private JpegMarker() {
	}
}
