/*
 * Maps internationalized domain names between Unicode and ASCII-compatible form. mapDomain does
 * the shared work: it looks up each code point in MappingTable and keeps, replaces or drops it by
 * status. It then NFC-normalizes the result, splits it on dots, decodes "xn--" labels with
 * Punycode and validates every label. toUnicode returns that text and writes each collected error
 * through writeText. toAscii goes through processDomain, which Punycode-encodes non-ASCII labels
 * and can check DNS lengths. Errors gather in a per-instance list that each public call clears
 * first, and any entry in it makes processDomain return an empty result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.idna;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.mapping.MappingEntry;
import com.belvovio.signature.internal.c.a.pd.internal.mapping.MappingTable;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ConversionResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.text.Normalizer;
import java.util.Iterator;

/**
 * Failures reach the caller through writeText, inherited from the base class, as well as through
 * the returned value.
 */
public class IdnMapper extends UrlWriterBase {
    /**
     * Put before each label that processDomain encodes, and stripped before mapDomain decodes a
     * label.
     */
    private static final String ACE_PREFIX = "xn--";
    /**
     * Checked only when verifyDnsLength is set: each counted label must be 1 to 63 characters
     * long, and the joined name, dots included, at most 253.
     */
    private static final int MAX_DNS_LENGTH = 253;
    private static final int MIN_LABEL_LENGTH = 1;
    private static final int MAX_LABEL_LENGTH = 63;
    /**
     * joinLabels starts appending at this index because label 0 seeds the builder.
     */
    private static final int LABEL_COUNT_START = 1;
    /**
     * Filled by mapDomain and processDomain during one call and read afterwards; without the clear
     * at each public entry, errors from an earlier call would fail the next one.
     */
    private final GenericList<String> errors = new GenericList<>();
    /**
     * With transitional set, isValidLabel accepts code points of status 0 only.
     */
    private final GenericList<Byte> transitionalStatuses = new GenericList<Byte>() {
        {
            this.add(Byte.valueOf((byte) 0));
        }
    };
    /**
     * Otherwise statuses 0 and 3 pass, matching mapDomain keeping status-3 code points unmapped
     * when not transitional.
     */
    private final GenericList<Byte> nonTransitionalStatuses = new GenericList<Byte>() {
        {
            this.add(Byte.valueOf((byte) 0));
            this.add(Byte.valueOf((byte) 3));
        }
    };

    public IdnMapper(HtmlDocument document) {
        super(document);
    }

    public IdnMapper() {
    }

    public ConversionResult<String> toAscii(String domain) {
        return this.toAsciiWithOptions(domain, false);
    }

    /**
     * One flag drives both the STD3 rules and the DNS length check. Hyphen checks stay off and
     * mapping is non-transitional. On failure only a fixed message is written, not the individual
     * errors.
     */
    public ConversionResult<String> toAsciiWithOptions(String domain, boolean dnsLengthRestriction) {
        this.clearErrors();
        ConversionResult<String> result = this.processDomain(domain, false, true, true, false, dnsLengthRestriction, dnsLengthRestriction);
        if (result.isError()) {
            this.writeText("Failure during domain to Ascii conversion.");
        }

        return result;
    }

    /**
     * Returns the mapped, Punycode-decoded text even when errors were found; each error is written
     * through writeText in the order it was added.
     */
    public String toUnicode(String domain) {
        this.clearErrors();
        String result = this.prepareDomain(domain, false, true, true, false, false);
        Iterator iterator = this.errors.iterator();

        // The finally disposes the iterator, but only if it implements Disposable, even when
        // writeText throws.
        try {
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                this.writeText(item);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        return result;
    }

    private void addError(String text) {
        this.errors.addItem(text);
    }

    private void clearErrors() {
        this.errors.clear();
    }

    private ConversionResult<String> processDomain(String domain, boolean checkHyphens, boolean checkBidi, boolean checkJoiners, boolean transitional, boolean useStd3AsciiRules, boolean verifyDnsLength) {
        // mapDomain has already decoded any xn-- labels to Unicode, so those labels pass through
        // the encoder below again.
        String resultDomain = this.mapDomain(domain, checkHyphens, checkBidi, checkJoiners, transitional, useStd3AsciiRules);
        String[] labels = StringHelper.split(resultDomain, '.');
        Punycode punycode = new Punycode();

        for (int i = 0; i < labels.length; ++i) {
            for (int j = 0; j < labels[i].length(); ++j) {
                // The first character above 127 makes the whole label be encoded, and the break
                // keeps it to one encoding per label. A failed encoding leaves the label as it was
                // and only records an error.
                if (labels[i].charAt(j) > 127) {
                    ConversionResult<String> result = punycode.encode(labels[i]);
                    if (result.isError()) {
                        this.addError("Error during label conversion into Punycode.");
                    } else {
                        TextBuilder sb = new TextBuilder(ACE_PREFIX);
                        sb.append(result.getValue());
                        labels[i] = sb.toString();
                    }
                    break;
                }
            }
        }

        // Example: for "a.bc." the labels are a, bc and an empty root label. Only the first two
        // are counted, so len = 1 + 2 + 1 for the dot = 4.
        if (verifyDnsLength) {
            int len = 0;
            int startIdx;
            // a trailing empty label (root) is not counted
            if (labels[labels.length - 1].length() == 0) {
                startIdx = labels.length - 1;
            } else {
                startIdx = labels.length;
            }

            boolean isFirst = true;

            for (int i = 0; i < startIdx; ++i) {
                if (labels[i].length() < 1 || labels[i].length() > MAX_LABEL_LENGTH) {
                    this.addError("Wrong DNS length.");
                    break;
                }

                len += labels[i].length();
                if (isFirst) {
                    isFirst = false;
                } else {
                    // Every counted label after the first adds one for its separating dot.
                    ++len;
                }

                if (len > MAX_DNS_LENGTH) {
                    this.addError("Wrong DNS length.");
                    break;
                }
            }

            // Catches a name whose counted labels add nothing, for example when startIdx is 0.
            if (len < 1) {
                this.addError("Wrong DNS length.");
            }
        }

        // Errors from mapDomain count here too, so a code point of status 4 fails the conversion
        // even when encoding succeeds.
        if (this.errors.size() != 0) {
            return new ConversionResult<>();
        } else {
            return new ConversionResult<>(this.joinLabels(labels));
        }
    }

    /**
     * Joins the labels with dots; an empty array gives an empty string.
     */
    private String joinLabels(String[] labels) {
        if (labels.length == 0) {
            return StringHelper.EMPTY;
        } else {
            TextBuilder builder = new TextBuilder(labels[0]);

            for (int i = LABEL_COUNT_START; i < labels.length; ++i) {
                builder.append('.');
                builder.append(labels[i]);
            }

            return builder.toString();
        }
    }

    private String prepareDomain(String domain, boolean checkHyphens, boolean checkBidi, boolean checkJoiners, boolean transitional, boolean useStd3AsciiRules) {
        return this.mapDomain(domain, checkHyphens, checkBidi, checkJoiners, transitional, useStd3AsciiRules);
    }

    private String mapDomain(String domain, boolean checkHyphens, boolean checkBidi, boolean checkJoiners, boolean transitional, boolean useStd3AsciiRules) {
        GenericList codePoints = new GenericList<>();
        CharScanner scanner = new CharScanner(domain);
        MappingTable mappingTable = new MappingTable();
        // The scanner must be advanced once before current() is read; each later advance moves one
        // position, and isEnd stops the loop.
        scanner.advance();

        while (!scanner.isEnd()) {
            MappingEntry entry = mappingTable.lookup(scanner.current());
            switch (this.resolveStatus(entry.getStatus(), useStd3AsciiRules)) {
                // Status 0 keeps the code point.
                case 0:
                    codePoints.addItem(scanner.current());
                    break;
                // Status 2 replaces it with the entry's mapped code points.
                case 2:
                    codePoints.addRange(ArrayHelper.asIterable(ArrayHelper.boxed(entry.getMappedCodePoints())));
                    break;
                // Status 3 is mapped only in transitional mode. Both public entries pass false, so
                // in practice it is kept.
                case 3:
                    if (transitional) {
                        codePoints.addRange(ArrayHelper.asIterable(ArrayHelper.boxed(entry.getMappedCodePoints())));
                    } else {
                        codePoints.addItem(scanner.current());
                    }
                    break;
                // Status 4 keeps the code point but records an error, so toAscii fails while
                // toUnicode still returns the text.
                case 4:
                    this.addError("Found disallowed codepoint.");
                    codePoints.addItem(scanner.current());
                    break;
                // Any other resolved status drops the code point entirely.
                default:
                    break;
            }

            scanner.advance();
        }

        TextBuilder sb = new TextBuilder();
        Iterator iterator = codePoints.iterator();

        try {
            while (iterator.hasNext()) {
                int codePoint = TypeConverter.castTo(iterator.next(), int.class).intValue();
                sb.append(CharUtil.toChars(codePoint));
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // Normalizing after mapping and before splitting means every label not decoded from
        // Punycode reaches isValidLabel already in NFC.
        String[] labels = StringHelper.split(this.normalize(sb.toString(), Normalizer.Form.NFC), '.');
        Punycode punycode = new Punycode();

        for (int i = 0; i < labels.length; ++i) {
            // An xn-- label is decoded and then validated with transitional forced to false. If
            // decoding fails, it stays in ACE form and an error is recorded.
            if (StringHelper.startsWith(labels[i], ACE_PREFIX)) {
                String label = StringHelper.substring(labels[i], ACE_PREFIX.length());
                ConversionResult<String> result = punycode.decode(label);
                if (result.isError()) {
                    this.addError("Error during label conversion from Punycode.");
                } else {
                    labels[i] = (String) result.getValue();
                    if (!this.isValidLabel(labels[i], checkHyphens, checkBidi, checkJoiners, false)) {
                        this.addError("Label does not meet the validity criteria.");
                    }
                }
            } else if (!this.isValidLabel(labels[i], checkHyphens, checkBidi, checkJoiners, transitional)) {
                this.addError("Label does not meet the validity criteria.");
            }
        }

        return this.joinLabels(labels);
    }

    // statuses 5 and 6 turn into 4 when the STD3 rules apply
    private byte resolveStatus(byte status, boolean useStd3AsciiRules) {
        // Without STD3 rules, 5 becomes 0 and is kept, and 6 becomes 2 and is mapped; every other
        // status passes through unchanged.
        switch (status) {
            case 5:
                return useStd3AsciiRules ? (byte) 4 : (byte) 0;
            case 6:
                return useStd3AsciiRules ? (byte) 4 : (byte) 2;
            default:
                return status;
        }
    }

    /**
     * Returns false at the first failed check. The checkBidi and checkJoiners flags are taken but
     * not consulted in this body.
     */
    private boolean isValidLabel(String label, boolean checkHyphens, boolean checkBidi, boolean checkJoiners, boolean transitional) {
        // An empty label passes, which lets the trailing root label of "a.b." through.
        if (label.length() == 0) {
            return true;
        } else if (!this.isNormalized(label, Normalizer.Form.NFC)) {
            return false;
        } else {
            if (checkHyphens) {
                // With checkHyphens, a hyphen at index 2 or 3 fails the label; for example, "ab-c"
                // fails.
                if (label.length() >= 3 && label.charAt(2) == '-') {
                    return false;
                }

                if (label.length() >= 4 && label.charAt(3) == '-') {
                    return false;
                }

                if (label.charAt(0) == '-' || label.charAt(label.length() - 1) == '-') {
                    return false;
                }
            }

            // Only a label decoded from Punycode can still hold a dot, because all others were
            // split on dots.
            if (StringHelper.indexOf(label, '.') != -1) {
                return false;
            } else {
                // the label must not start with a mark
                int category = CharUtil.getUnicodeCategory(label, 0);
                // Only the first character's category is tested; the others are checked by status
                // alone.
                if (category != 6 && category != 5 && category != 7) {
                    MappingTable mappingTable = new MappingTable();
                    GenericList<Byte> allowedStatuses = transitional ? this.transitionalStatuses : this.nonTransitionalStatuses;
                    CharScanner scanner = new CharScanner(label);
                    scanner.advance();

                    while (!scanner.isEnd()) {
                        MappingEntry mappingEntry = mappingTable.lookup(scanner.current());
                        // The raw status is compared, not the resolveStatus result, so status 5 or
                        // 6 fails here whatever the STD3 setting.
                        if (!allowedStatuses.containsItem(mappingEntry.getStatus())) {
                            return false;
                        }

                        scanner.advance();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * True when NFC (or the given form) leaves the string unchanged.
     */
    private boolean isNormalized(String value, Normalizer.Form form) {
        return this.normalize(value, form).equals(value);
    }

    private String normalize(String value, Normalizer.Form form) {
        return Normalizer.normalize(value, form);
    }
}
