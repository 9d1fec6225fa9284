/*
 * Carries the image bytes, mask bytes, size, scale and offsets that
 * LicenseDataReader.parseWatermarkData extracts.
 */
package com.belvovio.signature.internal.engine.core.lib.common.licensing;

public class WatermarkData {
    public byte[] imageBytes;
    public byte[] maskBytes;
    public int width;
    public int height;
    public float scale;
    public int offsetX;
    public int offsetY;
}
