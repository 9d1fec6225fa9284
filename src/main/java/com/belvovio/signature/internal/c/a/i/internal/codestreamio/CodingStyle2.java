package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class CodingStyle2 {
    private GradientFormatEffectiveData codingOptions;
    private byte[] precinctSizes;
    private int decompositionLevels;
    private byte codeBlockStyle;
    private DocumentSource[] quantizationParams;

    /**
     * @return The coding options.
     */
    public GradientFormatEffectiveData getCodingOptions() {
        return codingOptions;
    }

    /**
     * @param codingOptions The coding options.
     */
    public void setCodingOptions(GradientFormatEffectiveData codingOptions) {
        this.codingOptions = codingOptions;
    }

    /**
     * @return Precinct sizes.
     */
    public byte[] getPrecinctSizes() {
        return precinctSizes;
    }

    /**
     * @param precinctSizes Precinct sizes.
     */
    public void setPrecinctSizes(byte[] precinctSizes) {
        this.precinctSizes = precinctSizes;
    }

    /**
     * @return Number of decomposition levels.
     */
    public int getDecompositionLevels() {
        return decompositionLevels;
    }

    /**
     * @param decompositionLevels Number of decomposition levels.
     */
    public void setDecompositionLevels(int decompositionLevels) {
        this.decompositionLevels = decompositionLevels;
    }

    /**
     * @return Code-block style bits.
     */
    public byte getCodeBlockStyle() {
        return codeBlockStyle;
    }

    /**
     * @param val Code-block style bits.
     */
    public void setCodeBlockStyle(byte val) {
        codeBlockStyle = val;
    }

    /**
     * @return Quantization parameters.
     */
    public DocumentSource[] getQuantizationParams() {
        return quantizationParams;
    }

    /**
     * @param quantizationParams Quantization parameters.
     */
    public void setQuantizationParams(DocumentSource[] quantizationParams) {
        this.quantizationParams = quantizationParams;
    }
}
