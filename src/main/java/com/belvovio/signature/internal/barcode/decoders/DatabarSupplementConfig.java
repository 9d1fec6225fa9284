/*
 * Defines the reading settings for the SUPPLEMENT decode type as a shared singleton. Twenty
 * four-element patterns, each summing to 7, carry values 0 to 19. Each entry n + 10 is the reverse
 * of entry n; for example, {3,2,1,1} is 0 and {1,1,2,3} is 10. Three PatternClusterers are filled
 * through createTable: one with a three-element start pattern and two with a two-element
 * terminator. The overrides return fixed numeric limits for this type.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

class DatabarSupplementConfig extends ReaderSettings {

    /**
     * Built once when the class loads and shared by all readers.
     */
    public static final DatabarSupplementConfig INSTANCE = new DatabarSupplementConfig();

    protected DatabarSupplementConfig() {
        // The decode type is set first because each table's matrices are built for it.
        this.decodeType = DecodeType.SUPPLEMENT;
        GenericList<ScanPattern> dataPatterns = new GenericList<ScanPattern>();
        dataPatterns.append(new ScanPattern(new int[]{3, 2, 1, 1}, 0));
        dataPatterns.append(new ScanPattern(new int[]{2, 2, 2, 1}, 1));
        dataPatterns.append(new ScanPattern(new int[]{2, 1, 2, 2}, 2));
        dataPatterns.append(new ScanPattern(new int[]{1, 4, 1, 1}, 3));
        dataPatterns.append(new ScanPattern(new int[]{1, 1, 3, 2}, 4));
        dataPatterns.append(new ScanPattern(new int[]{1, 2, 3, 1}, 5));
        dataPatterns.append(new ScanPattern(new int[]{1, 1, 1, 4}, 6));
        dataPatterns.append(new ScanPattern(new int[]{1, 3, 1, 2}, 7));
        dataPatterns.append(new ScanPattern(new int[]{1, 2, 1, 3}, 8));
        dataPatterns.append(new ScanPattern(new int[]{3, 1, 1, 2}, 9));
        dataPatterns.append(new ScanPattern(new int[]{1, 1, 2, 3}, 10));
        dataPatterns.append(new ScanPattern(new int[]{1, 2, 2, 2}, 11));
        dataPatterns.append(new ScanPattern(new int[]{2, 2, 1, 2}, 12));
        dataPatterns.append(new ScanPattern(new int[]{1, 1, 4, 1}, 13));
        dataPatterns.append(new ScanPattern(new int[]{2, 3, 1, 1}, 14));
        dataPatterns.append(new ScanPattern(new int[]{1, 3, 2, 1}, 15));
        dataPatterns.append(new ScanPattern(new int[]{4, 1, 1, 1}, 16));
        dataPatterns.append(new ScanPattern(new int[]{2, 1, 3, 1}, 17));
        dataPatterns.append(new ScanPattern(new int[]{3, 1, 2, 1}, 18));
        dataPatterns.append(new ScanPattern(new int[]{2, 1, 1, 3}, 19));

        // The start pattern carries value 100, which lies outside the 0 to 19 range of the data
        // values.
        ScanPattern startAlt = new ScanPattern(new int[]{1, 1, 2}, 100);
        ScanPattern terminator = new ScanPattern(new int[]{1, 1}, 0);

        // Each clusterer receives all of its patterns before its matrices are built.
        this.supplementTable = new PatternClusterer();
        this.supplementTable.addAllPatterns(this.createTable(startAlt, dataPatterns));
        this.supplementTable.buildMatrices(this.decodeType);

        this.mainTable = new PatternClusterer();
        this.mainTable.addAllPatterns(this.createTable(terminator, dataPatterns));
        this.mainTable.buildMatrices(this.decodeType);

        // Built from the same terminator and data list as mainTable, but as a separate clusterer
        // instance.
        this.guardTable = new PatternClusterer();
        this.guardTable.addAllPatterns(this.createTable(terminator, dataPatterns));
        this.guardTable.buildMatrices(this.decodeType);

    }

    @Override
    public float getMinWidthRatio() {
        return 0.7F;
    }

    @Override
    public float getMaxWidthRatio() {
        return 0.75F;
    }

    @Override
    public boolean hasChecksum() {
        return true;
    }

    @Override
    public int getDigitCount() {
        return 4;
    }

    @Override
    public int getSegmentCount() {
        return 8;
    }

    @Override
    public float getQuietZoneRatio() {
        return 0.85F;
    }

    @Override
    public boolean isInverted() {
        return true;
    }

    @Override
    public int getGuardLength() {
        return 0;
    }

    @Override
    public int getLeftDigitCount() {
        return 6;
    }

    @Override
    public int getModuleCount() {
        return 6;
    }

    @Override
    public int getSupplementDigits() {
        return 1;
    }

    @Override
    public int getMinSupplementDigits() {
        return 2;
    }

    @Override
    public int getStartModule() {
        return 2;
    }

}
