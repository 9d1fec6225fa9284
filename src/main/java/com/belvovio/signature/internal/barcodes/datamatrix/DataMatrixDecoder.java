/*
 * Finds Data Matrix candidates on one page by running candidate collectors over several processed
 * copies of the page image, then turns each raw detection into a typed result and groups the list.
 * getCandidates always scans the gray page. Depending on the quality settings it also scans a 4x
 * subsampled gray page, an inverted page, a color-quantized page and a median-smoothed page, and
 * adds contour detection to every pass when barcode quality is LOW. toResult then classifies each
 * detection as plain, GS1 or HIBC Data Matrix from its text and fills in its type, text, region
 * and angle. supportsType writes the shared isGs1 flag that toResult reads, so the last
 * supportsType call decides whether GS1 parsing happens.
 */
package com.belvovio.signature.internal.barcodes.datamatrix;

import com.belvovio.signature.internal.barcode.reader.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Pdf417Result;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarcodeQualityMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.QualitySettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.AbstractBarcodeRecognizer;
import com.belvovio.signature.internal.barcode.reader.core.internal.tuples.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.contour.ContourDetector;

import java.util.ArrayList;
import java.util.List;

public class DataMatrixDecoder
        extends
        AbstractBarcodeRecognizer
{
    /**
     * Holds whether the last type passed to supportsType was GS1 Data Matrix. toResult tries GS1
     * parsing only while it is true, so a later supportsType call with a plain type switches
     * parsing off again.
     */
    protected boolean isGs1=false;

    @Override
    protected List<BarcodeRecognitionResult> getCandidates(int targetIndex)
    {
        getProgress().setActive(true);

        // rawDetections gathers the unmapped detections from every pass. decodedResults receives
        // them only after all passes have run.
        List decodedResults=new GenericList();
        GenericList<Pdf417Result> rawDetections=new GenericList();

        getProgress().setActive(true);

        // Base pass at full resolution. Every pass appends to rawDetections, so a symbol found by
        // several passes appears several times in the list that goes to groupResults.
        ByteBitmap2 processedImage=getImageSource().getPage(targetIndex,ImageProcessingMode.Gray,false);

        getProgress().setActive(true);

        rawDetections.addRange(MatrixBarcodeReader.collectCandidates(processedImage,getProgress()));

        getProgress().setActive(true);

        // LOW barcode quality adds contour-based detection on the same image. The same check is
        // repeated inside every later pass.
        if(isLowQuality(getOptions().qualitySettings))
        {
            getProgress().setActive(true);

            ByteBitmap2 grayImage=getImageSource().getPage(targetIndex,ImageProcessingMode.Gray,false);

            getProgress().setActive(true);

            rawDetections.addRange(ContourDetector.detectContours(grayImage,getProgress()));
        }

        if(QualitySettingsMapper.needsNormalQualityPass(getOptions().qualitySettings))
        {
            getProgress().setActive(true);

            // Subsamples the page by 4. remapPoints gets origin (0,0) and the same factor so that
            // this pass's points are brought back into the page's coordinate space.
            int scaleTo=4;
            int originX=0;
            int originY=0;

            ByteBitmap2 originalImage=getImageSource().getPage(targetIndex,ImageProcessingMode.Gray,false);

            getProgress().setActive(true);

            ByteBitmap2 downscaledImage=BitmapTransforms.subsampleNearest(originalImage,scaleTo);

            getProgress().setActive(true);

            // Kept in a separate list so that only this pass's points go through remapPoints.
            // Adding them to rawDetections directly would leave them in subsampled coordinates.
            List tempResults=MatrixBarcodeReader.collectCandidates(downscaledImage,getProgress());

            if(isLowQuality(getOptions().qualitySettings))
            {
                getProgress().setActive(true);

                tempResults.addAll(ContourDetector.detectContours(downscaledImage,getProgress()));
            }

            getProgress().setActive(true);

            rawDetections.addRange(MatrixBarcodeReader.remapPoints(tempResults,originX,originY,scaleTo));
        }

        if(QualitySettingsMapper.isInverseImage(getOptions().qualitySettings))
        {
            getProgress().setActive(true);

            ByteBitmap2 originalGray=getImageSource().getPage(targetIndex,ImageProcessingMode.Gray,false);

            getProgress().setActive(true);

            // Inverts the gray page so that symbols of reversed contrast go through the same
            // collectors.
            ByteBitmap2 inverted=BitmapTransforms.invertBitmap(originalGray);

            getProgress().setActive(true);

            rawDetections.addRange(MatrixBarcodeReader.collectCandidates(inverted,getProgress()));

            getProgress().setActive(true);
            getProgress().setActive(true);

            if(isLowQuality(getOptions().qualitySettings))
            {
                rawDetections.addRange(ContourDetector.detectContours(inverted,getProgress()));
            }
        }

        if(QualitySettingsMapper.isComplexBackground(getOptions().qualitySettings))
        {
            getProgress().setActive(true);

            // Complex-background pass: scans the color-quantized page instead of the gray one.
            ByteBitmap2 colorProcessed=getImageSource().getPage(targetIndex,ImageProcessingMode.ColorQuantization,false);

            getProgress().setActive(true);

            rawDetections.addRange(MatrixBarcodeReader.collectCandidates(colorProcessed,getProgress()));

            getProgress().setActive(true);

            if(isLowQuality(getOptions().qualitySettings))
            {
                rawDetections.addRange(ContourDetector.detectContours(colorProcessed,getProgress()));
            }
        }

        if(QualitySettingsMapper.isSlowDeconvolution(getOptions().qualitySettings))
        {
            getProgress().setActive(true);

            // Slow-deconvolution pass: scans the median-smoothed page.
            ByteBitmap2 smoothedImage=getImageSource().getPage(targetIndex,ImageProcessingMode.MedianSmoothing,false);

            getProgress().setActive(true);

            rawDetections.addRange(MatrixBarcodeReader.collectCandidates(smoothedImage,getProgress()));

            getProgress().setActive(true);
            getProgress().setActive(true);

            if(isLowQuality(getOptions().qualitySettings))
            {
                rawDetections.addRange(ContourDetector.detectContours(smoothedImage,getProgress()));
            }
        }

        // Maps every detection only after all passes have finished, so toResult sees the
        // detections of every image in a single list.
        decodedResults.addAll(toResults(rawDetections));

        getProgress().setActive(true);

        List consolidated=groupResults(decodedResults);

        getProgress().setActive(true);

        return consolidated;
    }

    /**
     * Returns true only for BarcodeQualityMode.LOW. It decides whether contour detection runs in
     * each pass.
     */
    private static boolean isLowQuality(QualitySettings qualitySettings)
    {
        boolean shouldUseLowQuality=BarcodeQualityMode.LOW==qualitySettings.getBarcodeQuality();
        return shouldUseLowQuality;
    }

    /**
     * Maps detections one by one through toResult, so the output keeps the size and order of the
     * input.
     */
    protected List<BarcodeRecognitionResult> toResults(List<Pdf417Result> detections)
    {
        List mappedResults=new ArrayList();

        for(int index=0;index<detections.size();index++)
        {
            Pdf417Result detection=detections.get(index);
            BarcodeRecognitionResult result=toResult(detection);
            mappedResults.add(result);
        }

        return mappedResults;
    }

    protected BarcodeRecognitionResult toResult(Pdf417Result detectionResult)
    {
        // The detection object itself is reused as the result and its fields are overwritten, so
        // the caller gets back the same instance it passed in.
        BarcodeRecognitionResult finalResult=detectionResult;

        boolean shouldStripFNC=getOptions().scanSettings.getStripFNC();

        // The type starts as DATA_MATRIX and each later check may replace it, so the last check
        // that matches wins. For example, a text that passes both HIBC checks ends up as
        // HIBC_DATA_MATRIX_PAS.
        SingleDecodeType detectedType=DecodeType.DATA_MATRIX;
        String resultText=detectionResult.text;

        if(isGs1)
        {
            // The text is replaced by the parsed form, and the type changed to GS1, only when the
            // parser reports success in the pair's second value.
            Pair<String,Boolean> gs1Result=MatrixBarcodeReader.parseGs1Data(resultText);

            if(gs1Result.second)
            {
                detectedType=DecodeType.GS_1_DATA_MATRIX;
                resultText=gs1Result.first;
            }
        }

        String checksums;
        char checksumByte;

        // HIBC LIC check: computes the checksum over every character except the last and compares
        // its first character with the last character of the text. For a 10-character text,
        // characters 0 to 8 are checksummed and compared with character 9. The check runs only
        // when that type was requested.
        if(getOptions().decodeTypes.containsAny(DecodeType.HIBC_DATA_MATRIX_LIC))
        {
            if(!ErrorText.isNullOrEmpty(resultText))
            {
                HibcChecksum checksum=new HibcChecksum(ErrorText.substring(resultText,0,resultText.length()-1));
                checksums=checksum.computeChecksum();
                checksumByte=resultText.charAt(resultText.length()-1);

                if(checksums!=null&&checksums.charAt(0)==checksumByte&&ErrorText.startsWith(resultText,""))
                {
                    detectedType=DecodeType.HIBC_DATA_MATRIX_LIC;
                }
            }
        }

        if(getOptions().decodeTypes.containsAny(DecodeType.HIBC_DATA_MATRIX_PAS))
        {
            if(!ErrorText.isNullOrEmpty(resultText))
            {
                // offset and length mark the part of the text that holds the HIBC data. By default
                // this is the whole text.
                int offset=0;
                int length=resultText.length();

                if(ErrorText.startsWith(resultText,"")&&
                        ErrorText.endsWith(resultText,""))
                {
                    // When both the prefix and the suffix tests pass, the window starts 7
                    // characters in and shrinks by 9. For a 30-character text: offset 7, length
                    // 21, checksum over the next 20 characters, and the check character is read at
                    // index 7+21-1=27.
                    offset+=7;
                    length-=9;
                }

                HibcChecksum checksum=new HibcChecksum(ErrorText.substring(resultText,offset,length-1));
                checksums=checksum.computeChecksum();
                checksumByte=resultText.charAt(offset+length-1);

                // Besides the checksum match, the window must be at least 4 characters long and
                // must pass the two-character prefix comparison at the offset.
                if(length>=4&&
                        checksums!=null&&
                        checksums.charAt(0)==checksumByte&&
                        "".equals(ErrorText.substring(resultText,offset,2)))
                {
                    detectedType=DecodeType.HIBC_DATA_MATRIX_PAS;
                }
            }
        }

        // FNC stripping happens after classification, so the GS1 and HIBC checks always see the
        // unstripped text.
        if(shouldStripFNC)
        {
            resultText=ErrorText.replace(resultText,"","");
        }

        finalResult.type=detectedType;
        finalResult.text=resultText;
        finalResult.valid=detectionResult.valid;

        // The region is copied into a new Quad, and the angle is derived from that copy.
        finalResult.region=new Quad(detectionResult.region);
        finalResult.angle=AngleUtils.angleBetween(finalResult.region);

        if(!finalResult.valid)
        {
            finalResult.confidence=100;
        }

        return finalResult;
    }

    /**
     * Accepts both standard and GS1 Data Matrix types. As a side effect it records in isGs1
     * whether this particular type was the GS1 one.
     */
    @Override
    public boolean supportsType(BaseDecodeType decodeType)
    {
        boolean isStandardDataMatrix=DecodeTypeUtils.isDataMatrix(decodeType);
        boolean isGS1DataMatrix=DecodeTypeUtils.isGs1DataMatrix(decodeType);

        isGs1=isGS1DataMatrix;
        return isStandardDataMatrix|isGS1DataMatrix;
    }

    /**
     * Delegates the scan to a ParallelScanTask built with this decoder and returns whatever
     * results it collects.
     */
    @Override
    public List<BarcodeRecognitionResult> getBarcodes()
    {
        getProgress().setActive(true);

        ParallelScanTask scanTask=new ParallelScanTask(this);
        List results=scanTask.collectResults();

        getProgress().setActive(true);

        return results;
    }

    /**
     * Gray is always listed first. ColorQuantization and MedianSmoothing are added under the same
     * settings checks that enable the matching passes in getCandidates, so the list holds one to
     * three modes.
     */
    @Override
    public List<ImageProcessingMode> getDecodeTypes()
    {
        List modes=new ArrayList();

        modes.add(ImageProcessingMode.Gray);

        if(QualitySettingsMapper.isComplexBackground(getOptions().qualitySettings))
        {
            modes.add(ImageProcessingMode.ColorQuantization);
        }

        if(QualitySettingsMapper.isSlowDeconvolution(getOptions().qualitySettings))
        {
            modes.add(ImageProcessingMode.MedianSmoothing);
        }

        return modes;
    }
}
