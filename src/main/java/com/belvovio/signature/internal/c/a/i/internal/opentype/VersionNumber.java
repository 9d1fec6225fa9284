package com.belvovio.signature.internal.c.a.i.internal.opentype;

/** 
 This class represents a version number.
*/
public class VersionNumber implements Cloneable {
	 /** 
	 Major version.
	 @brief major
	 */
	private int major;
	
	/** 
	 Minor version.
	 @brief minor
	 */	
	private int minor;
	
	/** 
	 Stores version internally as byte array
	 @brief packedBytes
	 */	
	private byte[] packedBytes = null;
	
	public VersionNumber() {		
	}
	
	/** 
	 This class represents version for opentype Font.
	 
	 @param major Major version number.
	 @param minor Minor version number.
	*/	
	public VersionNumber(int major, int minor) { 
	
		this.major = major;
		this.minor = minor;
	} 

	/** 
	 Gets the major number of version.
	 
	 @return This property returns major number of version.
	*/
	public int getMajor() {
		return this.major;
	}
	
	public void setMajor(int value) {
		this.major = value;
		this.packedBytes = null;        	
	}

	/** 
	 Gets the minor number of version.
	 
	 @return This property returns minor number of version.
	*/	
	public int getMinor() {
		return this.minor;
	}
	
	public void setMinor(int value) {
		this.minor = value;
		this.packedBytes = null;
	}
	
	/** 
	 Converts version to byte array.
	 
	 @return Bytes of version.
	*/	
	public byte[] toBytes() {
		// The bytes are built lazily and cached; the setters clear the cache.
		if (packedBytes == null) {
			buildBytes();
		}
		return packedBytes;
	}
	
	void fromBytes(byte[] bytes) {
		// The array is kept, not copied, and must hold at least 4 bytes: major then minor, each as
		// a big-endian 16-bit value.
		this.packedBytes = bytes;
		this.major = (((int)(this.packedBytes[0] & 255) << 8) + (int)(this.packedBytes[1] & 255));
		this.minor = (((int)(this.packedBytes[2] & 255) << 8) + (int)(this.packedBytes[3] & 255));        	
	}
	
	/** 
	 Returns string representation of a <see cref="VersionNumber"/>.
	 
	 @return String representation.
	*/	
	@Override
	public String toString(){
	
		// Both parts print as hex, and trailing zeros of the minor part are dropped, so major 1
		// with minor 0x5000 prints as 1.5.
		if (minor == 0) {
			return com.belvovio.signature.internal.array.IntParser.format(major, "X") + ".0";                
		} else {
			return com.belvovio.signature.internal.array.IntParser.format(major, "X") + "." + com.belvovio.signature.internal.array.StringFormatter.trimEnd(com.belvovio.signature.internal.array.IntParser.format(minor, "X"), new char[] { '0' });
		}
	}
	
	/** 
	 Gets this version number as <c>float</c>.
	 
	 @return <c>float</c> version number.
	*/	
	float toFloat() {
		float floatVersion = 0.0f;
		
		// For major 4 and above, the hex digits of major are parsed as a number, so 0x10 becomes
		// 10.
		switch (major) {
			case 0:
				switch (minor) {
					case 0:
						floatVersion = 0.0f;
						break;
					case 0x5000:
						floatVersion = 0.5f;
						break;
					default:
						floatVersion = decimalToFloat(minor);
						break;
				}
				break;
				
			case 1:
				if (minor == 0) {
					floatVersion = 1.0f;
				} else {
					floatVersion = 1.0f + decimalToFloat(minor);
				}
				break;
				
			case 2:
				switch (minor) {
					case 0:
						floatVersion = 2.0f;
						break;
					case 0x5000:
						floatVersion = 2.5f;
						break;
					default:
						floatVersion = 2.0f + decimalToFloat(minor);
						break;
				}
				break;
				
			case 3:
				if (minor == 0) {
					floatVersion = 3.0f;
				} else {
					floatVersion = 3.0f + decimalToFloat(minor);
				}
				break;
				
			default:
				if (minor == 0) {
					floatVersion = com.belvovio.signature.internal.array.Convert2.parseNumber(com.belvovio.signature.internal.array.IntParser.format(major, "X"));
				} else {
					floatVersion = com.belvovio.signature.internal.array.Convert2.parseNumber(com.belvovio.signature.internal.array.IntParser.format(major, "X")) + decimalToFloat(minor);
				}
				break;
		}
		
		return floatVersion;
	}

	/** 
	 Performs a deep copy of the instance.
	 
	  @return Copy of the instance.
	*/	
	@Override
	public Object clone(){
		VersionNumber copy = new VersionNumber(this.major, this.minor);
		
		if (this.packedBytes != null) {
			// The cached bytes are copied so the clone's buffer is independent.
			copy.packedBytes = (byte[])this.packedBytes.clone();
		}
		
		return copy;
	}
	
	private void buildBytes() {
		// Major is padded with leading zeros and minor with trailing zeros to 4 hex digits each.
		// Each digit pair then forms a byte by subtracting '0'. Major 1 with minor 0x5000 gives 00
		// 01 50 00; minor 5 pads to 5000 and packs the same way.
		packedBytes = new byte[4];
		
		String majorHex = com.belvovio.signature.internal.array.IntParser.format(major, "X");
		if (majorHex.length() < 4) {
			String temp = com.belvovio.signature.internal.array.StringFormatter.repeat('0', 4 - majorHex.length());
			majorHex = (temp + majorHex);
		}
		
		String minorHex = com.belvovio.signature.internal.array.IntParser.format(this.minor, "X");
		String[] minorHexVar =new String[] {
				minorHex };
		padFraction(minorHexVar);
		minorHex = minorHexVar[0];
		
		String concHex = (majorHex + minorHex);
		
		int packedBytesIndex = 0;
		byte parsedByte = 0;
		
		for (int i = 0; i < concHex.length(); i++) {
			if (i % 2 == 0) {
				parsedByte = (byte)((byte)(concHex.charAt(i)) - 0x30);
			} else { 
				parsedByte = (byte)((parsedByte << 4) | ((byte)(concHex.charAt(i)) - 0x30));
				packedBytes[packedBytesIndex] = parsedByte;
				packedBytesIndex++;
			}
		}
	}	
	
	private void padFraction(String[] fraction) {
		if (fraction[0].length() < 4) {
			String temp = com.belvovio.signature.internal.array.StringFormatter.repeat('0', 4 - fraction[0].length());
			fraction[0] = fraction[0] + temp;
		}
	}

	private float decimalToFloat(int number) {
		String numberHex = com.belvovio.signature.internal.array.IntParser.format(number, "X");
		// The hex digits are read as decimal fraction digits: 0x5000 is "5000", giving 5000 / 10^4
		// = 0.5, and 0x1000 gives 0.1.
		double divisor = Math.pow(10, numberHex.length());
		
		return (float)(com.belvovio.signature.internal.array.Convert2.parseNumber(numberHex) / divisor);        	
	}
    
}
