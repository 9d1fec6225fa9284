/*
 * Turns raw image metadata tag bytes into typed values and readable descriptions, and moves tag
 * arrays between images and byte streams. decodeTagValue switches first on the tag's storage type
 * and then on the signature's id. It records a data type code, an encoder or decoder object and
 * the description string on the signature, and returns the typed value. readTags picks the tag
 * source by image class: a TIFF's active frame, the EXIF data of a JpegImage wrapped around JPEG
 * or BMP input, or a TiffFrame built around any other raster; writeTags sends every non-TIFF image
 * through the JpegImage path. createTag builds tags through TiffTagFactory, and loadFromImage
 * re-reads a drawing Image as a RasterImage by saving and reloading it.
 */
package com.belvovio.signature.domain.metadata;

import com.belvovio.signature.domain.numbers.ByteSequence;
import com.belvovio.signature.domain.numbers.Fraction;
import com.belvovio.signature.domain.numbers.ScaledNumber;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.exif.ExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.instancefactory.TiffTagFactory;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.ByteExtensions;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.Encoding;
import com.belvovio.signature.internal.c.a.ms.System.UInt16Extensions;
import com.belvovio.signature.internal.c.a.ms.System.msMath;

import java.io.ByteArrayOutputStream;

/**
 * Image exif tags converter
 *
 */
public class ImageTagConverter{

    /**
     * Decodes the tag value and writes its string representation to the signature
     *
     * @param signature tag signature to write a parsed result
     * @param tag tag to be parsed
     * @param data tag data
     * @return Tag value Object
     */
    public static Object decodeTagValue(ImageMetadataSignature signature, TiffDataType tag, byte[] data) {
        // For tag types with no case below (anything other than 1, 2, 3, 4, 5, 7, 9 and 10),
        // result stays null, no data type is set and tagStr keeps its initial value, yet
        // setStringData still runs at the end with that value.
        Object result = null;
        ScaledNumber sn;
        Fraction q;
        // ASCII decoding serves both the ASCII tags and the text-like undefined tags handled in
        // case 7.
        Encoding encoding = Encoding.getASCII();
        String tagStr = StringExtensions.Empty;

        // The tag's storage type chooses both the byte decoding and the data type code stored on
        // the signature; the codes do not all match the storage type, since type 7 records 6 and
        // type 9 records 7, while type 10 keeps 10.
        switch (tag.getTagType()) {
            case 1: // byte
                    signature.setDataType(1);
					{
						// Branch order matters: a 4-byte value is described as a version even for
						// id 5; only for other lengths does id 5 with a zero first byte read "Sea
						// level", and everything else prints just the first byte.
						if (data.length == 4) {
							tagStr = "Version " + tag.getValue().toString();
						} else if (signature.getId() == 5 && (data[0] & 0xff) == 0) {
							tagStr = "Sea level";
						} else {
							// Only data[0] appears in the description, even when more bytes were
							// passed.
							tagStr = ByteExtensions.toString(data[0]);
						}

						// Byte tags set the signature type to 5 whatever their id.
						signature.setType(5);

						// The returned copy is sized by the signature, not by data, and data is
						// copied to its start; when getSize() exceeds data.length the remaining
						// bytes stay zero.
						byte[] bytes = new byte[signature.getSize()];
						Array.boxing(data).copyTo(Array.boxing(bytes), 0);
						result = bytes;
					}
                break;
            case 2: // ASCII
                signature.setDataType(2);
				{
					// The whole array is decoded, and each mapping below compares the full text
					// exactly, so a letter with extra characters around it falls to "reserved";
					// for example id 1 with "N" gives "North latitude", while "n" gives
					// "reserved".
					tagStr = encoding.getString(data);
					// These if blocks are independent rather than chained; each tests different
					// ids, so at most one rewrites tagStr, and ids not listed keep the decoded
					// text unchanged.
					if (signature.getId() == 1 || signature.getId() == 19) {
						if ("N".equals(tagStr)) {
							tagStr = "North latitude";
						} else if ("S".equals(tagStr)) {
							tagStr = "South latitude";
						} else {
							tagStr = "reserved";
						}
					}
					if (signature.getId() == 3 || signature.getId() == 21) {
						if ("E".equals(tagStr)) {
							tagStr = "East longitude";
						} else if ("W".equals(tagStr)) {
							tagStr = "West longitude";
						} else {
							tagStr = "reserved";
						}
					}
					if (signature.getId() == 9) {
						if ("A".equals(tagStr)) {
							tagStr = "Measurement in progress";
						} else if ("V".equals(tagStr)) {
							tagStr = "Measurement Interoperability";
						} else {
							tagStr = "reserved";
						}
					}
					if (signature.getId() == 10) {
						if ("2".equals(tagStr)) {
							tagStr = "2-dimensional measurement";
						} else if ("3".equals(tagStr)) {
							tagStr = "3-dimensional measurement";
						} else {
							tagStr = "reserved";
						}
					}
					// For ids 12 and 25 the letter "N" means knots, unlike ids 1 and 19 where the
					// same letter means north.
					if (signature.getId() == 12 || signature.getId() == 25) {
						if ("K".equals(tagStr)) {
							tagStr = "Kilometers per hour";
						} else if ("M".equals(tagStr)) {
							tagStr = "Miles per hour";
						} else if ("N".equals(tagStr)) {
							tagStr = "Knots";
						} else {
							tagStr = "reserved";
						}
					}
					if (signature.getId() == 14 || signature.getId() == 16 || signature.getId() == 23) {
						if ("T".equals(tagStr)) {
							tagStr = "True direction";
						} else if ("M".equals(tagStr)) {
							tagStr = "Magnetic direction";
						} else {
							tagStr = "reserved";
						}
					}
					// For the mapped ids the returned value is the description, not the raw
					// decoded text.
					result = tagStr;
				}
                break;
            case 3: // short
                signature.setDataType(3);
				{
					// Only the first two bytes are read, so any further values in a multi-value
					// short tag are ignored; the returned value is this number, while the
					// description comes from the id switch below.
					int value = BitConverter.toUInt16(data, 0);
					result = value;
					// the description depends on the tag id
					switch (signature.getId()) {
						// Each listed id maps the number to fixed text, with a reserved fallback
						// for values outside its table; ids not listed print the plain number
						// through the default branch.
						case 274:
							switch (value) {
								case 1:
									tagStr = "The 0th row is at the visual top of the image, and the 0th column is the visual left-hand side.";
									break;
								case 2:
									tagStr = "The 0th row is at the visual top of the image, and the 0th column is the visual right-hand side.";
									break;
								case 3:
									tagStr = "The 0th row is at the visual bottom of the image, and the 0th column is the visual right-hand side.";
									break;
								case 4:
									tagStr = "The 0th row is at the visual bottom of the image, and the 0th column is the visual left-hand side.";
									break;
								case 5:
									tagStr = "The 0th row is the visual left-hand side of the image, and the 0th column is the visual top.";
									break;
								case 6:
									tagStr = "The 0th row is the visual right-hand side of the image, and the 0th column is the visual top.";
									break;
								case 7:
									tagStr = "The 0th row is the visual right-hand side of the image, and the 0th column is the visual bottom.";
									break;
								case 8:
									tagStr = "The 0th row is the visual left-hand side of the image, and the 0th column is the visual bottom.";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 296:
							switch (value) {
								case 2:
									tagStr = "Inch";
									break;
								case 3:
									tagStr = "Centimeter";
									break;
								default:
									tagStr = "No Unit";
									break;
							}
							break;
						case 531:
							switch (value) {
								case 1:
									tagStr = "centered";
									break;
								case 6:
									tagStr = "co-sited";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 262:
							switch (value) {
								case 2:
									tagStr = "RGB";
									break;
								case 6:
									tagStr = "YCbCr";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 259:
							switch (value) {
								case 1:
									tagStr = "Uncompressed";
									break;
								case 6:
									tagStr = "JPEG compression (thumbnails only)";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 30:
							switch (value) {
								case 0:
									tagStr = "Measurement without differential correction";
									break;
								case 1:
									tagStr = "Differential correction applied";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 34850:
							switch (value) {
								case 0:
									tagStr = "Not defined";
									break;
								case 1:
									tagStr = "Manual";
									break;
								case 2:
									tagStr = "Normal program";
									break;
								case 3:
									tagStr = "Aperture priority";
									break;
								case 4:
									tagStr = "Shutter priority";
									break;
								case 5:
									tagStr = "Creative program (biased toward depth of field)";
									break;
								case 6:
									tagStr = "Action program (biased toward fast shutter speed)";
									break;
								case 7:
									tagStr = "Portrait mode (for closeup photos with the background out of focus)";
									break;
								case 8:
									tagStr = "Landscape mode (for landscape photos with the background in focus)";
									break;
								default:
									tagStr = "reserved";
									break;
							}
							break;
						case 34855:
							// The number is prefixed with "ISO-", so a value of 200 yields
							// "ISO-200".
							tagStr = "ISO-" + UInt16Extensions.toString(value);
							break;
						case 41987:
							switch (value) {
								case 0:
									tagStr = "Auto white balance";
									break;
								case 1:
									tagStr = "Manual white balance";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41990:
							switch (value) {
								case 0:
									tagStr = "Standard";
									break;
								case 1:
									tagStr = "Landscape";
									break;
								case 2:
									tagStr = "Portrait";
									break;
								case 3:
									tagStr = "Night scene";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41989:
							// The number gets a " mm" suffix, so a value of 35 yields "35 mm".
							tagStr = UInt16Extensions.toString(value) + " mm";
							break;
						case 41495:
							switch (value) {
								case 1:
									tagStr = "Not defined";
									break;
								case 2:
									tagStr = "One-chip color area sensor";
									break;
								case 3:
									tagStr = "Two-chip color area sensor";
									break;
								case 4:
									tagStr = "Three-chip color area sensor";
									break;
								case 5:
									tagStr = "Color sequential area sensor";
									break;
								case 7:
									tagStr = "Trilinear sensor";
									break;
								case 8:
									tagStr = "Color sequential linear sensor";
									break;
								default:
									tagStr = " reserved";
									break;
							}
							break;
						case 37384:
							switch (value) {
								case 0:
									tagStr = "unknown";
									break;
								case 1:
									tagStr = "Daylight";
									break;
								case 2:
									tagStr = "Fluorescent";
									break;
								case 3:
									tagStr = "Tungsten (incandescent light)";
									break;
								case 4:
									tagStr = "Flash";
									break;
								case 9:
									tagStr = "Fine weather";
									break;
								case 10:
									tagStr = "Cloudy weather";
									break;
								case 11:
									tagStr = "Shade";
									break;
								case 12:
									tagStr = "Daylight fluorescent (D 5700 – 7100K)";
									break;
								case 13:
									tagStr = "Day white fluorescent (N 4600 – 5400K)";
									break;
								case 14:
									tagStr = "Cool white fluorescent (W 3900 – 4500K)";
									break;
								case 15:
									tagStr = "White fluorescent (WW 3200 – 3700K)";
									break;
								case 17:
									tagStr = "Standard light A";
									break;
								case 18:
									tagStr = "Standard light B";
									break;
								case 19:
									tagStr = "Standard light C";
									break;
								case 20:
									tagStr = "D55";
									break;
								case 21:
									tagStr = "D65";
									break;
								case 22:
									tagStr = "D75";
									break;
								case 23:
									tagStr = "D50";
									break;
								case 24:
									tagStr = "ISO studio tungsten";
									break;
								case 255:
									tagStr = "ISO studio tungsten";
									break;
								default:
									tagStr = "other light source";
									break;
							}
							break;
						case 37385:
							// Only the listed flag combinations have text; any other value, for
							// example 3, becomes "reserved".
							switch (value) {
								case 0:
									tagStr = "Flash did not fire";
									break;
								case 1:
									tagStr = "Flash fired";
									break;
								case 5:
									tagStr = "Strobe return light not detected";
									break;
								case 7:
									tagStr = "Strobe return light detected";
									break;
								case 9:
									tagStr = "Flash fired, compulsory flash mode";
									break;
								case 13:
									tagStr = "Flash fired, compulsory flash mode, return light not detected";
									break;
								case 15:
									tagStr = "Flash fired, compulsory flash mode, return light detected";
									break;
								case 16:
									tagStr = "Flash did not fire, compulsory flash mode";
									break;
								case 24:
									tagStr = "Flash did not fire, auto mode";
									break;
								case 25:
									tagStr = "Flash fired, auto mode";
									break;
								case 29:
									tagStr = "Flash fired, auto mode, return light not detected";
									break;
								case 31:
									tagStr = "Flash fired, auto mode, return light detected";
									break;
								case 32:
									tagStr = "No flash function";
									break;
								case 65:
									tagStr = "Flash fired, red-eye reduction mode";
									break;
								case 69:
									tagStr = "Flash fired, red-eye reduction mode, return light not detected";
									break;
								case 71:
									tagStr = "Flash fired, red-eye reduction mode, return light detected";
									break;
								case 73:
									tagStr = "Flash fired, compulsory flash mode, red-eye reduction mode";
									break;
								case 77:
									tagStr = "Flash fired, compulsory flash mode, red-eye reduction mode, return light not detected";
									break;
								case 79:
									tagStr = "Flash fired, compulsory flash mode, red-eye reduction mode, return light detected";
									break;
								case 89:
									tagStr = "Flash fired, auto mode, red-eye reduction mode";
									break;
								case 93:
									tagStr = "Flash fired, auto mode, return light not detected, red-eye reduction mode";
									break;
								case 95:
									tagStr = "Flash fired, auto mode, return light detected, red-eye reduction mode";
									break;
								default:
									tagStr = "reserved";
									break;
							}
							break;
						case 40961:
							switch (value) {
								case 1:
									tagStr = "sRGB";
									break;
								case 65535:
									tagStr = "Uncalibrated";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41986:
							switch (value) {
								case 0:
									tagStr = "Auto exposure";
									break;
								case 1:
									tagStr = "Manual exposure";
									break;
								case 2:
									tagStr = "Auto bracket";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41996:
							switch (value) {
								case 0:
									tagStr = "unknown";
									break;
								case 1:
									tagStr = "Macro";
									break;
								case 2:
									tagStr = "Close view";
									break;
								case 3:
									tagStr = "Distant view";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41994:
							switch (value) {
								case 0:
									tagStr = "Normal";
									break;
								case 1:
									tagStr = "Soft";
									break;
								case 2:
									tagStr = "Hard";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41993:
							switch (value) {
								case 0:
									tagStr = "Normal";
									break;
								case 1:
									tagStr = "Low saturation";
									break;
								case 2:
									tagStr = "High saturation";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41992:
							switch (value) {
								case 0:
									tagStr = "Normal";
									break;
								case 1:
									tagStr = "Soft";
									break;
								case 2:
									tagStr = "Hard";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 41985:
							switch (value) {
								case 0:
									tagStr = "Normal process";
									break;
								case 1:
									tagStr = "Custom process";
									break;
								default:
									tagStr = "Reserved";
									break;
							}
							break;
						case 37383:
							switch (value) {
								case 0:
									tagStr = "unknown";
									break;
								case 1:
									tagStr = "Average";
									break;
								case 2:
									tagStr = "Center Weighted Average";
									break;
								case 3:
									tagStr = "Spot";
									break;
								case 4:
									tagStr = "MultiSpot";
									break;
								case 5:
									tagStr = "Pattern";
									break;
								case 6:
									tagStr = "Partial";
									break;
								case 255:
									tagStr = "Other";
									break;
								default:
									tagStr = "reserved";
									break;
							}
							break;
						default:
							// Ids without a table print the number itself.
							tagStr = UInt16Extensions.toString(value);
							break;
					}
				}
                break;
            case 4: // long
                signature.setDataType(4);
                // The 32-bit read starts at byte 0; the boxed number is both returned and turned
                // into the description through its own toString.
                result = BitConverter.toUInt32(data, 0);
                tagStr = result.toString();
                break;
            case 5: // rational
				{
					// The same bytes feed a ScaledNumber whose double value or own string drives
					// most descriptions below, and the number is kept on the signature as its
					// encoder.
					sn = new ScaledNumber(data);
					signature.setEncoder(sn);
					switch (signature.getId()) {
						case 2:
						case 4:
						case 20:
						case 22:
							// For these ids, and for id 7 below, the raw bytes are formatted
							// through ByteSequence instead of the numeric value; id 7 joins the
							// parts with ":".
							tagStr = new ByteSequence(data).toString();
							break;
						case 7:
							tagStr = new ByteSequence(data).toString(":");
							break;
						case 6:
							tagStr = DoubleExtensions.toString(sn.toDouble()) + " meters";
							break;
						case 33437:
							// The value is printed directly after "F/" with no conversion.
							tagStr = "F/" + DoubleExtensions.toString(sn.toDouble());
							break;
						case 37378:
							// The value is used as an exponent of sqrt(2) and rounded to two
							// places: 4 gives sqrt(2)^4 = 4, and 5 gives 5.6568…, shown as 5.66.
							tagStr = "F/" + DoubleExtensions.toString(msMath.round(msMath.pow(msMath.sqrt(2.0), sn.toDouble()), 2));
							break;
						case 37381:
							// Same conversion as the previous id, so both produce identical
							// formatting.
							tagStr = "F/" + DoubleExtensions.toString(msMath.round(msMath.pow(msMath.sqrt(2.0), sn.toDouble()), 2));
							break;
						case 37386:
							tagStr = DoubleExtensions.toString(sn.toDouble()) + " mm";
							break;
						case 41988:
							tagStr = DoubleExtensions.toString(sn.toDouble());
							// Zero becomes "none" only when the formatted text is exactly "0"; any
							// other spelling keeps the number.
							if ("0".equals(tagStr)) {
								tagStr = "none";
							}
							break;
						case 11:
						case 13:
						case 15:
						case 17:
							tagStr = DoubleExtensions.toString(sn.toDouble());
							break;
						case 33434:
							// Here the ScaledNumber's own string is used rather than its double,
							// followed by " sec".
							tagStr = sn.toString() + " sec";
							break;
						case 24:
						case 26:
							tagStr = DoubleExtensions.toString(sn.toDouble());
							break;
						case 282:
						case 283:
							tagStr = DoubleExtensions.toString(sn.toDouble());
							break;
						default:
							tagStr = sn.toString();
							break;
					}

					// The data type is recorded after the description here, unlike the other
					// cases, and the returned result is the ScaledNumber's value rather than the
					// text.
					signature.setDataType(5);
					result = sn.getValue();
				}
                break;
            case 7: // undefined
				{
					switch (signature.getId()) {
						case 27:
						case 28:
						case 36864:
							// For these ids the bytes are decoded as ASCII and '\0' characters are
							// trimmed from the text.
							tagStr = StringExtensions.trim(encoding.getString(data), '\0');
							break;
						case 37121:
							// Each byte becomes a component name, as done by componentsToString.
							tagStr = componentsToString(data);
							break;
						case 37500:
						case 37510:
							tagStr = StringExtensions.trim(encoding.getString(data), '\0');
							break;
						case 40960:
							// Only the exact text "0100" after trimming is recognised; any other
							// version text gives "reserved".
							if ("0100".equals(StringExtensions.trim(encoding.getString(data), '\0'))) {
								tagStr = "Flashpix Format Version 1.0";
								break;
							}
							tagStr = "reserved";
							break;
						case 41728:
							// Only the first byte is consulted; values 1 to 3 have names and every
							// other value is "reserved".
							switch (data[0]) {
								case 1:
									tagStr = "Film Scanner";
									break;
								case 2:
									tagStr = "Reflection Print Scanner";
									break;
								case 3:
									tagStr = "DSC";
									break;
								default:
									tagStr = "reserved";
									break;
							}
							break;
						case 41729:
							// The mask compares the byte as unsigned; only 1 has a name.
							if ((data[0] & 0xFF) == 1) {
								tagStr = "A directly photographed image";
								break;
							}
							tagStr = "reserved";
							break;
						default:
							tagStr = "-";
							break;
					}

					// Undefined tags record data type 6 and return the description itself, so the
					// caller gets text rather than bytes.
					signature.setDataType(6);
					result = tagStr;
				}
                break;
            case 9: // signed long
                signature.setDataType(7);
                // Signed 32-bit read from byte 0, recorded as data type 7; the boxed int is
                // returned and also printed.
                result = BitConverter.toInt32(data, 0);
                tagStr = result.toString();
                break;
            case 10: // signed rational
				{
					// The signed rational is parsed into a Fraction, which supplies the double for
					// the id-specific forms and is stored on the signature as its decoder.
					q = new Fraction(data);
					switch (signature.getId()) {
						case 37377:
							// The value is an exponent of 2 shown as a reciprocal: 6 gives 2^6 =
							// 64, so "1/64", and 7.5 gives 181.019…, rounded to 181.02.
							tagStr = "1/" + DoubleExtensions.toString(msMath.round(msMath.pow(2.0, q.toDouble()), 2));
							break;
						case 37379:
							// Rounded to four decimals, so 0.123456 becomes 0.1235.
							tagStr = DoubleExtensions.toString(msMath.round(q.toDouble(), 4));
							break;
						case 37380:
							// Rounded to two decimals with an " eV" suffix, so -0.3333 becomes
							// -0.33.
							tagStr = DoubleExtensions.toString(msMath.round(q.toDouble(), 2)) + " eV";
							break;
						default:
							tagStr = q.toString();
							break;
					}

					signature.setDataType(10);
					signature.setDecoder(q);
					// Only the numerator is returned; the whole fraction stays reachable through
					// the decoder set on the signature.
					result = q.getNumerator();
				}
                break;
            default:
                break;
        }

        // Every path, unknown tag types included, reaches this call, so the signature's string
        // data is replaced on each decode.
        signature.setStringData(tagStr);
        return result;
    }

    /**
     * Converts the components to the string.
     *
     * @param b The Byte array contains the type convertible components values.
     * @return The converted string representation.
     */
    private static String componentsToString(byte[] b) {
        // Each byte indexes the name table, so bytes must lie in 0 to 6; 0 adds nothing and larger
        // values throw ArrayIndexOutOfBoundsException. For example, bytes 1, 2, 3, 0 give "YCbCr".
        String s = "";
        final String[] arr = {"", "Y", "Cb", "Cr", "R", "G", "B"};

        for (byte val : b) {
            s = StringExtensions.plusEqOperator(s, arr[val & 0xFF]);
        }

        return s;
    }

    /**
     * Read tags from image
     *
     * @param image image to load
     * @return Tiff tags
     * @throws Exception
     */
    public static TiffDataType[] readTags(RasterImage image) throws Exception {

        try {
            // Starts as an empty array, and each of the three branches below replaces it.
            TiffDataType[] tags = new TiffDataType[0];
            if (image instanceof TiffImage) {
                // TIFF input yields only the tags of the frame that is currently active, not those
                // of every frame.
                tags = ((TiffImage) image).getActiveFrame().getFrameOptions().getTags();
            } else if (image instanceof JpegImage || image instanceof BmpImage) {
                // In this case we will handle EXIF tag
                JpegImage jpegImage = new JpegImage(image);
                // EXIF data is read through a JpegImage built around the input; when none exists,
                // a fresh ExifData supplies the common tags, so a missing EXIF block does not
                // leave the method with a null to dereference.
                ExifData data = jpegImage.getExifData();
                if (data == null) {
                    data = new ExifData();
                }
                tags = data.getCommonTags();
            } else {
                // Any other raster image is wrapped in a new TiffFrame, and its frame options
                // supply the tags.
                TiffFrame activeFrame = new TiffFrame(image);
                tags = activeFrame.getFrameOptions().getTags();
            }
            return tags;
        } catch (Exception ex) {
            // Every failure is rethrown as BelvoVioSignatureException carrying only the message.
            // The original exception and its stack are not kept.
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }

    /**
     * Writes Tiff tags to the image and returns image stream
     *
     * @param image image to write tags to
     * @param tags  tags to serialize
     * @return Image stream with tags
     * @throws Exception
     */
    public static ByteArrayOutputStream writeTags(RasterImage image, TiffDataType[] tags) throws Exception {
        // Output is gathered in memory, and the caller reads the saved image from the returned
        // stream.
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        if (image instanceof TiffImage) {
            TiffImage tiffImage = (TiffImage) image;
            // Tags are added to the active frame before saving, so the TIFF is written after that
            // frame changes.
            tiffImage.getActiveFrame().getFrameOptions().addTags(tags);
            tiffImage.save(imageStream);
        } else if (image instanceof JpegImage || image instanceof BmpImage) {
            // JPEG and BMP input is wrapped in a JpegImage; its EXIF data, or a new ExifData when
            // none exists, receives the common tags, and then the input image itself is saved to
            // the stream.
            JpegImage jpegImage = new JpegImage(image);
            ExifData data = jpegImage.getExifData();
            if (data == null) {
                data = new ExifData();
            }

            data.setCommonTags(tags);
            image.save(imageStream);
        } else {
            // In this case we will handle EXIF tag
            JpegImage jpegImage = new JpegImage(image);
            // Images of any other class follow the same steps as the JPEG and BMP branch.
            ExifData data = jpegImage.getExifData();
            if (data == null) {
                data = new ExifData();
            }

            data.setCommonTags(tags);
            image.save(imageStream);
        }

        return imageStream;
    }

    /**
     * Create tag object by the common tag format
     *
     * @param commonTagFormat common tag format
     * @param id common format id
     * @return tag instance
     * @throws Exception
     */
    public static TiffDataType createTag(int commonTagFormat, int id) throws Exception {
        try {
            TiffDataType tag = null;
            // Formats 2 and 3 map to factory types 11 and 12; every other value, including 0, 1,
            // 4, 5 and unknown ones, uses type 2.
            switch (commonTagFormat) {
                case 0:
                    tag = TiffTagFactory.createInstance(2, id);
                    break;
                case 1:
                    tag = TiffTagFactory.createInstance(2, id);
                    break;
                case 2: {
                    tag = TiffTagFactory.createInstance(11, id);
                    break;
                }
                case 3:
                    tag = TiffTagFactory.createInstance(12, id);
                    break;
                case 4:
                    tag = TiffTagFactory.createInstance(2, id);
                    break;
                case 5:
                    tag = TiffTagFactory.createInstance(2, id);
                    break;
                default:
                    tag = TiffTagFactory.createInstance(2, id);
                    break;
            }

            return tag;
        } catch (Exception ex) {
            // Factory failures are rethrown as BelvoVioSignatureException with only the message
            // kept.
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }

    /**
     * Loads a new instance of RasterImage class from specified Image
     * instance.
     *
     * @param image The Image.
     * @return The Image.
     */
    public static RasterImage loadFromImage(com.belvovio.signature.internal.c.a.ms.System.Drawing.Image image) throws Exception {
        // Save image to stream to make image loading possible by supported format
        MemoryStream imageStream = new MemoryStream();

        // The image is written in its own raw format so that Image.load can recognise that format
        // from the bytes.
        image.save(imageStream, image.getRawFormat());
        // Rewinding to 0 is required, since loading would otherwise start after the bytes just
        // written and find no data.
        imageStream.setPosition(0);

        // The cast expects the loaded image to be a RasterImage; any other Image subtype makes it
        // throw ClassCastException.
        return (RasterImage) com.belvovio.signature.internal.c.a.i.Image.load(imageStream.toInputStream());
    }

}
