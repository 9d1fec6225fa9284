package com.belvovio.signature.internal.options;

import com.belvovio.signature.internal.system.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.exif.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageSettings;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.options.ContentOptions;

 /**
 * Jpeg options
 */
public class JpegOptions2 extends ImageSettings {
    private int scaleFactor;
    private int quality;
    /**
     * There is no setter, so the predictor stays 0.
     */
    private int predictor = 0;
    private ContentOptions sourceColorSpace;
    private ContentOptions targetColorSpace;
    private int chromaSampling = 1;
    private String comment;
    private TiffWriter exifData;
    private JfifHeader jfifData;

    

    /**
     * Initializes a new instance of the JpegOptions2 class.
     */
    public JpegOptions2() {
        // This goes through setQuality so the scale factor is derived too. The default quality of
        // 75 gives a scale factor of 50.
        this.setQuality(75);
    }

    /**
     * Gets JFIF header.
     * @return Returns JFIF headers from JPEG image source data.
     */
    public JfifHeader getJfifData() {
        return this.jfifData;
    }

    /**
     * Sets JFIF header.
     * @param value JFIF header to save with image.
     */
    public void setJfifData(JfifHeader value) {
        this.jfifData = value;
    }

    /**
     * Gets the image comment.
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * Sets the image comment.
     * @param  value the Image comment.
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets a TIFF tags that contains an tiff based Exif metadata value.
     * @return  Returns the  tiff that contains an exif metadata.
     **/

    public TiffWriter getExifData() {
        return this.exifData;
    }

    /**
     * Sets a TIFF tags that contains an tiff based Exif metadata value.
     * @param  value the tiff that contains an exif metadata.
     */
    
    public void setExifData(TiffWriter value) {
        this.exifData = value;
    }

    /**
     * Gets the image predictor.
     * @return  Returns the image predictor.
     */
    public int getPredictor() {
        return this.predictor;
    }

    /**
     * Gets the image chroma sampling.
     * @return  Returns the image chroma sampling.
     */
    public int getChromaSampling() {
        return this.chromaSampling;
    }

    /**
     * Sets the image chroma sampling.
     * @param  value the image chroma sampling.
     */
    public void setChromaSampling(int value) {
        this.chromaSampling = value;
    }

    /**
     * Sets the image quality.
     * @param  value the image quality, from 1 to 100.
     */
    public void setQuality(int value) {
        // The range is checked before any field changes, so a rejected value leaves both quality
        // and scale factor as they were.
        if (value > 100 || value < 1) {
            throw new ArgumentOutOfRangeException2("Quality must be between 1 and 100.");
        }

        this.quality = value;
        // The scale factor is only set here, which keeps it in step with quality.
        this.scaleFactor = scaleForQuality(value);
    }

    /**
     * Gets the image scale factor.
     */
     public int getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * Gets source image colors model.
     */
    public ContentOptions getSourceColorSpace() {
        return this.sourceColorSpace;
    }

    /**
     * Sets source image colors model.
     * @param value the image colors model.
     */

    public void setSourceColorSpace(ContentOptions value) {
        this.sourceColorSpace = value;
    }

    /**
     * Gets target image colors model.
     */

    public ContentOptions getTargetColorSpace() {
        return this.targetColorSpace;
    }

    /**
     * Sets target image colors model.
     * @param value the image colors model.
     */
    public void setTargetColorSpace(ContentOptions value) {
        this.targetColorSpace = value;
    }

    /**
     * This maps quality 1-100 to a scale: 5000 / quality below 50, otherwise 200 - 2 * quality.
     * For example, 1 gives 5000, 3 gives 1666, 25 gives 200, 50 gives 100, 75 gives 50 and 100
     * gives 0.
     */
    private static int scaleForQuality(int quality) {
        // The clamp keeps 5000 / quality from dividing by zero even though setQuality already
        // rejects values outside 1-100.
        if (quality <= 0) {
            quality = 1;
        }

        if (quality > 100) {
            quality = 100;
        }

        return (quality < 50) ? 5000 / quality : 200 - (quality * 2);
    }
}
