/*
 * Holds the state shared by the symbology encoders: options read once at construction, plus the
 * encoded-data and checksum strings that a subclass's encode sets through the protected setters
 * and callers read back after encoding. Subclasses supply encode and may override normalizeText
 * and postProcess, whose defaults return their input unchanged.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.components.imaging.barcode.generation.SymbologyEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public abstract class BaseEncoder implements SymbologyEncoder
{
    /**
     * Both strings start empty and keep that value until a subclass sets them, so reading them
     * before encode gives an empty string rather than null.
     */
    private String encodedData = "";
    private String checksumText = "";
    private final BaseBarcodeOptions settings;
    private final boolean humanReadable;
    private final BaseEncodeType encodeType;
    private final EnableChecksum checksumMode;

    protected BaseEncoder(BaseBarcodeOptions settings)
    {
        this.settings = settings;
        // The human-readable flag is taken from isShowText(), whether the text is shown.
        this.humanReadable = settings.isShowText();
        // Encode type and checksum mode are copied once, so later changes to the options object do
        // not reach these fields, while getSettings still returns the live object.
        this.encodeType = settings.getEncodeType();
        this.checksumMode = settings.getChecksum();
    }

    /**
     * Gets the human readable flag.
     */
    public boolean isHumanReadable(){ return this.humanReadable; }
    /**
     * Gets the type of the encode.
     */
    public BaseEncodeType getEncodeType(){ return encodeType; }
    /**
     * Gets the checksum mode.
     */
    public EnableChecksum getChecksumMode(){ return checksumMode; }

    /**
     * Gets the settings.
     */
    public BaseBarcodeOptions getSettings(){ return this.settings; }

    protected void setChecksumText(String value){ checksumText = value;}
    @Override
    public String getChecksumText(){ return this.checksumText; }

    @Override
    public String getEncodedData(){ return encodedData; }
    protected void setEncodedData(String value){ this.encodedData = value; }

    /**
     * Names the encode type in the message that subclasses throw when normalized text does not
     * match the input.
     */
    protected String getInvalidCodeMessage()
    {
        return StringHelper.format("Symbology {0} - codetext is invalid.", new Object[]{ this.encodeType });
    }

    protected String normalizeText(String text) {return text;}

    protected String postProcess(String code) {return code;}    

    @Override
    public abstract String encode(String text);
}
