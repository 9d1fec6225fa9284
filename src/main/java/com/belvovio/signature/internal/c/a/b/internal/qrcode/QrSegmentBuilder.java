/*
 * Turns the caller's text into an ordered SegmentList according to the requested encode mode.
 * encode picks one builder: extended codetext with ECI and FNC1 markers, a single ECI segment, a
 * BOM-prefixed bytes segment, one raw Bytes segment, or plain text in the given charset. Every
 * path then goes through splitByDataMode. That pass first rewrites EciData segments as data
 * segments holding one char per encoded byte. It then cuts each Data segment whose mode is still
 * None into runs of characters that share a mode from Fnc1Utils.getCharMode.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Encoding;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Class responsible for split data into segments with different encoding mode.
/// </summary>
class QrSegmentBuilder {
    public static SegmentList encode(QREncodeMode encodeType, Encoding charset, int eci, String data) {

        SegmentList encoding;
        // Every encode type not listed here falls through to encodeText with the caller's charset.
        switch (encodeType) {
            case EXTENDED_CODETEXT:
                encoding = encodeExtended(charset, data);
                break;

            case ECI_ENCODING:
                encoding = encodeEci(eci, data);
                break;

            case UTF_8_BOM:
                encoding = encodeWithBom(Encoding.getUTF8(), data);
                break;


            case UTF_16_BEBOM:
                encoding = encodeWithBom(Encoding.getBigEndianUnicode(), data);
                break;

            case BYTES:
                encoding = encodeBytes(data);
                break;

            default:
                encoding = encodeText(charset, data);
                break;
        }

        return splitByDataMode(encoding);
    }

    protected static SegmentList encodeExtended(Encoding charset, String data) {
        return encodeSections(charset, data);
    }

    /// <summary>
    /// Splits data string into segments with different encoding. Detects special characters indicates FNC1 position and sets specific code.
    /// </summary>
    protected static SegmentList encodeSections(Encoding charset, String data) {
        SegmentList segments = new SegmentList();

        // Each section's maskPattern is used as its ECI value whenever it is 3 or more.
        List<MicroQRSymbolInfo> sections = Fnc1Utils.parseEciSegments(data);

        for (int s = 0; s < sections.size(); s++) {
            MicroQRSymbolInfo section = sections.get(s);

            String text = section.text;

            // Such a section becomes an ECI header, the ECI data and a terminator, with doubled
            // backslashes collapsed first. It skips FNC1 splitting entirely.
            if (3 <= section.maskPattern) {
                segments.getSegments().add(new QrSegment(section.maskPattern));

                text = text.replace("\\\\", "\\");   // escaped sequence, decode

                segments.getSegments().add(new QrSegment(SegmentType.EciData, text, new EciEncoder(section.maskPattern)));
                segments.getSegments().add(new QrSegment(SegmentType.EciTerminator));
                continue;
            }

            // Other sections are cut at FNC1 markers. An FNC1 item with empty text becomes a
            // first-position marker, and one with text becomes a second-position segment that
            // keeps the text with a Latin-1 encoder.
            List<DataSegment> sec = Fnc1Utils.splitFnc1Segments(text);

            for (int i = 0; i < sec.size(); i++) {
                DataSegment item = sec.get(i);
                if (item.isFnc1) {

                    if (StringHelper.isNullOrEmpty(item.text)) {
                        segments.getSegments().add(new QrSegment(SegmentType.FNC1_FirstPos));
                    } else {
                        segments.getSegments().add(new QrSegment(SegmentType.FNC1_SecondPos, item.text, new Latin1ByteEncoder()));
                    }

                    continue;
                }

                String textData = item.text;

                // Escapes are decoded only in ordinary runs, so the text <\FNC1> becomes a literal
                // <FNC1> here and not a marker.
                textData = textData.replace("<\\FNC1>", "<FNC1>").replace("\\\\", "\\");   // escaped sequence, decode

                // Each run is split by mode immediately, so it already has modes when encode calls
                // splitByDataMode again; that second pass leaves it as is.
                segments.getSegments().addAll(splitByDataMode(encodeText(charset, textData)).getSegments());
            }
        }

        // Runs once every section has been added, so the percent escaping sees the whole list.
        applyFnc1(segments);

        return segments;
    }

    /// <summary>
    /// Applies FNC1 handling when FNC1 items are present. In alphanumeric mode % is escaped as %%,
    /// and a segment holding only the 0x1D character is replaced with an alphanumeric %.
    /// </summary>
    protected static void applyFnc1(SegmentList segments) {
        boolean hasFnc1 = false;
        // The scan stops at the first FNC1 marker; with no marker the list is left untouched.
        for (int i = 0; i < segments.getSegments().size(); i++) {
            if (segments.getSegments().get(i).getType() == SegmentType.FNC1_FirstPos ||
                    segments.getSegments().get(i).getType() == SegmentType.FNC1_SecondPos) {
                hasFnc1 = true;
                break;
            }
        }

        if (!hasFnc1) {
            return;
        }

        // replace % with %% in alphanumeric
        for (int i = 0; i < segments.getSegments().size(); i++) {
            QrSegment item = segments.getSegments().get(i);
            // Only segments already marked AlphaNumeric are escaped, which is why this runs after
            // mode splitting; for example, "%" becomes "%%".
            if (item.getMode() == EncodingMode.AlphaNumeric) {
                item.setData(item.getData().replace("%", "%%"));
            }
        }

        // replace FNC1  with %
        for (int i = 0; i < segments.getSegments().size(); i++) {
            QrSegment s = segments.getSegments().get(i);

            // This loop follows the escaping loop, so the "%" inserted here stays single. Only a
            // segment whose whole text is the one character 0x1D is replaced, and it keeps its
            // position because removal and insertion both use index i.
            if (s.getData() != null && s.getData().length() == 1 && s.getData().charAt(0) == '\u001d') {
                segments.getSegments().remove(i);
                segments.getSegments().add(i, new QrSegment(SegmentType.Data, "%", new Latin1ByteEncoder(), EncodingMode.AlphaNumeric));
            }
        }
    }

    protected static SegmentList encodeBytes(String data) {
        SegmentList segments = new SegmentList();
        // Fixing the mode to Bytes makes splitByDataMode leave the whole string as one segment.
        QrSegment segment = new QrSegment(SegmentType.Data, data, new ByteSegmentEncoder(), EncodingMode.Bytes);
        segments.getSegments().add(segment);
        return segments;
    }

    protected static SegmentList encodeWithBom(Encoding charset, String data) {
        SegmentList segments = new SegmentList();
        // The BOM header goes before the data, and the data segment's encoder receives the same
        // charset.
        segments.getSegments().add(new QrSegment(charset));
        segments.getSegments().add(new QrSegment(SegmentType.Data, data, new BomByteEncoder(charset), EncodingMode.Bytes));
        return segments;
    }

    protected static SegmentList encodeEci(int eci, String data) {
        SegmentList segments = new SegmentList();
        segments.getSegments().add(new QrSegment(eci));
        // splitByDataMode later turns this EciData segment into a data segment of byte-valued
        // chars.
        segments.getSegments().add(new QrSegment(SegmentType.EciData, data, new EciEncoder(eci)));
        return segments;
    }

    protected static SegmentList encodeText(Encoding charset, String data) {
        SegmentList segments = new SegmentList();
        // The mode stays None, which marks this segment for splitting into runs by
        // splitByDataMode.
        segments.getSegments().add(new QrSegment(SegmentType.Data, data, new EncodingByteEncoder(charset)));
        return segments;
    }

    // converts ECI data segments into plain data segments holding the encoded bytes as characters
    protected static SegmentList convertEciToData(SegmentList list) {
        // Each EciData segment is replaced at its own index, so the order of the list is kept.
        for (int i = list.getSegments().size() - 1; i >= 0; i--) {
            QrSegment item = list.getSegments().get(i);
            if (item.getType() == SegmentType.EciData) {
                List<Byte> bytes = item.getBytes();

                StringBuilder str = new StringBuilder();

                for (Byte c : bytes) {
                    // Each byte is masked to 0..255 and stored as one char; for example, byte -61
                    // becomes char 195. The new segment has mode None and is therefore split by
                    // mode afterwards.
                    str.append((char) (c.byteValue() & 0xFF));
                }

                QrSegment converted = new QrSegment(SegmentType.Data, str.toString(), new Latin1ByteEncoder());
                list.getSegments().remove(i);
                list.getSegments().add(i, converted);
            }
        }

        return list;
    }

    protected static SegmentList splitByDataMode(SegmentList segments) {
        segments = convertEciToData(segments);

        // Walking backwards means that inserting several runs at index i shifts only entries
        // already processed.
        for (int i = segments.getSegments().size() - 1; i >= 0; i--) {
            QrSegment s = segments.getSegments().get(i);
            if (s.getType() == SegmentType.Data && s.getMode() == EncodingMode.None) {
                String data = s.getData();

                List<QrSegment> splitted = new ArrayList<QrSegment>();


                EncodingMode prevMode = EncodingMode.None;
                StringBuilder str = new StringBuilder();

                // Characters build up while getCharMode keeps returning the same mode, and a
                // change of mode closes the current run. Kanji runs get a ShiftJisEncoder, and
                // every other run keeps the original segment's encoder.
                for (char c : data.toCharArray()) {
                    EncodingMode mode = Fnc1Utils.getCharMode(c);
                    if (prevMode != EncodingMode.None && prevMode != mode) {
                        splitted.add(new QrSegment(SegmentType.Data, str.toString(),
                                prevMode == EncodingMode.Kanji ? new ShiftJisEncoder() : s.encoder, prevMode));
                        str = new StringBuilder();
                    }

                    prevMode = mode;

                    str.append(c);
                }

                // The final run is closed after the loop. It is never empty, because the
                // constructor rejected empty text when the Data segment was created.
                splitted.add(new QrSegment(SegmentType.Data, str.toString(),
                        prevMode == EncodingMode.Kanji ? new ShiftJisEncoder() : s.encoder, prevMode));

                segments.getSegments().remove(i);
                segments.getSegments().addAll(i, splitted);
            }
        }

        return segments;
    }
}
