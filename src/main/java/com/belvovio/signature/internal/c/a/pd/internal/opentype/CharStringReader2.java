/*
 * Decodes CFF DICT data from a SegmentedBuffer one token at a time, starting at the inherited
 * position. peekType classifies the byte at position, readNumber and readReal decode operands, and
 * readOperatorName turns operator bytes into the names CffDictHandler.emit dispatches on. Each
 * reader leaves position on the last byte it consumed, so the next token starts one byte further
 * on. encodeInt builds the fixed five-byte integer form that CffDictHandler writes when rewriting
 * offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;

class CharStringReader2 extends CharStringBase
    {
        public CharStringReader2(SegmentedBuffer buffer)
        {
            super(buffer);
        }

        public int peekType()
        {
            //look at current position
            byte lead = buffer.readByte(position);

            //number
            if (((lead & 0xff) >= 28 && (lead & 0xff) <= 29) ||
                ((lead & 0xff) >= 32 && (lead & 0xff) <= 254))
            {
                // Lead bytes 28, 29 and 32 to 254 start integers, 30 starts a real, and every
                // other byte (0 to 27, 31, 255) gives 0.
                return 1;
            }

            //real
            if (lead == 30)
            {
                return 2;
            }

           //empty or operator
           return 0;
        }

        /**
         * Call only when peekType returns 1, because other lead bytes still fall into the branches
         * here: 30 gives 30 - 139 = -109. Two-byte forms: 247,0 gives 108 and 250,255 gives 1131;
         * 251,0 gives -108 and 254,255 gives -1131. Lead 28 reads a signed 16-bit value, so 28 FF
         * FF is -1; lead 29 reads a 32-bit big-endian value.
         */
        public int readNumber()
        {
            //read the lead byte
            byte lead = buffer.readByte(position);

            //variable integer
            if (lead == 28)
            {
                //check for underflow
                if (position + 2 < buffer.currentLength())
                {
                    //read next two bytes
                    return (short)((((buffer.readByte(++position) & 0xff) << 8) | (buffer.readByte(++position) & 0xff)));
                }
            }
            //variable long
            else if (lead == 29)
            {
                //check for underflow
                if (position + 4 < buffer.currentLength())
                {
                    //read next four bytes
                    return ((((buffer.readByte(++position) & 0xff) << 24) |
                             ((buffer.readByte(++position) & 0xff) << 16) |
                             ((buffer.readByte(++position) & 0xff) << 8) |
                             ((buffer.readByte(++position) & 0xff))));
                }
            }
            //inlined
            else if ((lead & 0xff) <= 246)
            {
                // Single byte: leads 32 to 246 map to -107 through 107, with 139 giving 0.
                return (lead & 0xff) - 139;
            }//inlined
            else if ((lead & 0xff) <= 250)
            {
                //check for underflow
                if (position + 1 < buffer.currentLength())
                    return (((lead & 0xff) - 247) * 256) + (buffer.readByte((++position)) & 0xff) + 108;
            }//inlined
            else if ((lead & 0xff) <= 254)
            {
                //check for underflow
                if (position + 1 < buffer.currentLength())
                    return -(((lead & 0xff) - 251) * 256) - (buffer.readByte(++position) & 0xff) - 108;
            }

            // Reached for lead 255, or when too few bytes remain for a multi-byte form; position
            // then stays on the lead byte.
            return 0;
        }

        /**
         * Expects position on the lead byte 30. Digits are packed two per byte, high nibble first,
         * and decoding stops at nibble 0xf, leaving position on the byte that held it. Example: 1E
         * E2 A2 5F yields "-", 2, separator, 2, 5 and end, giving -2.25.
         */
        public double readReal()
        {
            //read the lead byte
            byte buff = buffer.readByte(++position);

            TextBuilder2 sb = new TextBuilder2();

            //local vairiables
            boolean hi = true;
            byte nibble;
            boolean terminate = false;

            while (!terminate)
            {
                //read next nibble
                if (hi) { nibble = (byte)((buff & 0xff) >> 4); }
                else { nibble = (byte)((buff & 0xff) & 0x0f); }


                if ((nibble & 0xff) >= 0 && (nibble & 0xff) <= 9)
                {
                    sb.append(nibble);
                }
                else
                {
                    switch (nibble)
                    {
                        // Uses the current culture's decimal separator so that DoubleParser, which
                        // parses with the same culture, accepts the text.
                        case 0x0a: sb.append(CultureInfo2.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());
                            break;
                        case 0x0b: sb.append("E");
                            break;
                        case 0x0c: sb.append("E-");
                            break;
                        case 0x0d: break;
                        case 0x0e: sb.append("-");
                            break;
                        case 0x0f: terminate = true;
                            break;
                        default: break;
                    }
                }

                //loop
                if (terminate)
                {
                    break;
                }

                hi = !hi;

                // A new byte is fetched only after both of the current byte's nibbles have been
                // used.
                if (hi)
                {
                    //read the lead byte
                    buff = buffer.readByte(++position);
                }
            }

            return DoubleParser.parse(sb.toString(), CultureInfo2.getCurrentCulture());
        }

        /**
         * Expects position on the operator byte, and throws for any byte above 31 because that
         * starts an operand. One-byte codes cover 0 to 5 and 0x0d to 0x12; 0x0c is an escape whose
         * next byte selects one of 22 more names. Anything else returns "N/A". For 0x0c with no
         * byte after it, position is not moved; for an unknown second byte, position is left on
         * that byte.
         */
        public String readOperatorName()
        {
            //read the operator
            byte basic = buffer.readByte(position);

            //not an operator
            if ((basic & 0xff) > 31)
            {
                //throw, this is bad news
                throw new CharStringFormatException("Unexpected PS object type in PS program.");
            }

            //basic operators (1 byte)
            switch (basic)
            {
                case 0x00:  return "version";
                case 0x01:  return "Notice";
                case 0x02:  return "FullName";
                case 0x03:  return "FamilyName";
                case 0x04:  return "Weight";
                case 0x05:  return "FontBBox";
                case 0x0d:  return "UniqueID";
                case 0x0e:  return "XUID";
                case 0x0f:  return "charset";
                case 0x10:  return "Encoding";
                case 0x11:  return "CharStrings";
                case 0x12:  return "Private";
            }

            //two byte operators
            if (basic == 0x0c)
            {
                //check for undeflow
                if (position + 1 < buffer.currentLength())
                {
                    //increment position (remember we were reading an int8)
                    position++;

                    //now move onto the second byte
                    switch ((buffer.readByte(position) & 0xff))
                    {
                        case 0x00:  return "Copyright";           
                        case 0x01:  return "isFixedPitch";
                        case 0x02:  return "ItalicAngle";
                        case 0x03:  return "UnderlinePosition";
                        case 0x04:  return "UnderlineThickness";
                        case 0x05:  return "PaintType";
                        case 0x06:  return "CharstringType";
                        case 0x07:  return "FontMatrix";
                        case 0x08:  return "StrokeWidth";
                        case 0x14:  return "SyntheticBase";
                        case 0x15:  return "PostScript";
                        case 0x16:  return "BaseFontName";
                        case 0x17:  return "BaseFontBlend";
                        case 0x1e:  return "ROS";
                        case 0x1f:  return "CIDFontVersion";
                        case 0x20:  return "CIDFontRevision";
                        case 0x21:  return "CIDFontType";
                        case 0x22:  return "CIDCount";
                        case 0x23:  return "UIDBase";
                        case 0x24:  return "FDArray";
                        case 0x25:  return "FDSelect";
                        case 0x26:  return "FontName";
                    }
                }
            }

            //operator not found
            return "N/A";
        }

        /**
         * Always five bytes: lead 29 and then the value big-endian, the form readNumber decodes
         * back. For example, 120 gives 1D 00 00 00 78 and -1 gives 1D FF FF FF FF, so the length
         * does not depend on the value.
         */
        public static byte[] encodeInt(int value)
        {
            byte[] data = new byte[5];

            data[0] = 29;
            data[1] = (byte)((value >> 24));
            data[2] = (byte)((value >> 16));
            data[3] = (byte)((value >> 8));
            data[4] = (byte)(value);

            return data; 
        }
    }
