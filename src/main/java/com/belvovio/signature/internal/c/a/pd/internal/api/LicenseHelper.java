/*
 * Gives code outside the package access, through public static methods, to members of License,
 * DibHeader, EventNameSet, ImageOptions, MeteredSize, TwoEraCalendar and ProductInfo. The private
 * constructor prevents instances. Each method is a single forwarding call with no checks, so a
 * null target object throws NullPointerException at the call and every result comes straight from
 * the wrapped member.
 */
package com.belvovio.signature.internal.c.a.pd.internal.api;

import com.belvovio.signature.internal.c.a.pd.internal.codec.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.IDoubleTimeline;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class LicenseHelper {

    private LicenseHelper() {
    }

    public static boolean isLicensed() {
        // True only when License reports the PdfVisitor.Licensed status; any other status gives
        // false.
        return License.getStatus() == PdfVisitor.Licensed;
    }

    public static boolean isLicensedFor(DibHeader byAssemblies) {
        return byAssemblies.isLicensed();
    }

    public static void resetLicense() {
        License.reset();
    }

    public static void setDocument(DibHeader byAssemblies, PdfDocument document) {
        byAssemblies.setDocument(document);
    }

    public static PdfDocument getDocument(DibHeader byAssemblies) {
        return byAssemblies.getDocument();
    }

    public static void setDataSource(DibHeader byAssemblies, IDoubleTimeline dataSource) {
        byAssemblies.setDataSource(dataSource);
    }

    public static void setDocument(EventNameSet eventNameSet, PdfDocument document) {
        eventNameSet.setDocument(document);
    }

    public static PdfDocument getDocument(EventNameSet eventNameSet) {
        return eventNameSet.getDocument();
    }

    public static IDoubleTimeline getDataSource(EventNameSet eventNameSet) {
        return eventNameSet.getDataSource();
    }

    public static boolean isCached(String key) {
        // isCached and getCached read the same License.cache, so a caller can test a key before
        // fetching it.
        return License.cache.containsKey(key);
    }

    public static IDoubleTimeline getCached(String key) {
        return License.cache.get_Item(key);
    }

    public static void setDataSource(EventNameSet eventNameSet, IDoubleTimeline dataSource) {
        eventNameSet.setDataSource(dataSource);
    }

    public static String getVersion() {
        return "24.6";
    }

    public static String getProductName() {
        return ProductInfo.productName;
    }

    public static String getLicenseName() {
        return ProductInfo.licenseName;
    }

    public static String getLicensePath() throws IOException {
        return TwoEraCalendar.getPath();
    }

    public static void setCalendar(DibHeader byAssemblies, TwoEraCalendar calendar) {
        byAssemblies.setCalendar(calendar);
    }

    public static int toMeteredUnits(long size) {
        // Widens the long to double and applies MeteredSize's unit formula; for example 45 gives
        // 2.
        return MeteredSize.toMeteredUnits((double) size);
    }

    public static void countMeteredBytes(long size) {
        MeteredSize.countMeteredBytes(size);
    }

    public static void countMeteredBytesWithCount(long size, int count) {
        // The units recorded are the larger of the computed units and count, so count acts as a
        // floor.
        MeteredSize.countMeteredBytesWithCount(size, count);
    }

    public static boolean isEmbedFonts(ImageOptions imageOptions) {
        // ImageOptions' embed-font accessors are package-private; these two methods expose them.
        return imageOptions.isEmbedFonts();
    }

    public static void setEmbedFonts(ImageOptions imageOptions, boolean value) {
        imageOptions.setEmbedFonts(value);
    }

    public static void drawImage(DibHeader graphics, Object image, String key, BufferedImage bufferedImage, AffineTransform transform) {
        graphics.drawImage(image, key, bufferedImage, transform);
    }
}
