/*
 * Signs each sample image format with five metadata tags, reads them back through a metadata
 * search, and checks each value and its typed accessor. The helper sign builds the input, writes
 * the signed copy into the temporary directory, and asserts that every tag succeeded and no page
 * was lost before the tests look at it. The helper tags then indexes the found signatures by tag
 * id. Two further tests check that an unsigned image lacks the text tags and that a GPS reference
 * tag is reported by its description.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Metadata signatures: EXIF tags (Artist 315, Copyright 33432, DateTime 306 and two private tags)
 * are written into the image file (the JPEG APP1 segment, the PNG eXIf chunk, the first page's
 * directory of a multi-page TIFF, whose pages are all kept) and read back by a metadata search.
 * Texts and dates are written as ASCII tags; an Integer as a FLOAT tag and a Double as a DOUBLE
 * tag, which are found back with their value in their data (toSingle, toDouble).
 */
class MetadataTest {
    /**
     * Built in the default time zone with zero milliseconds, so both the date text read back and
     * the Date from toDateTime can match it exactly.
     */
    private static final Date DATE = new GregorianCalendar(2026, Calendar.MARCH, 4, 10, 20, 30).getTime();

    @TempDir
    Path dir;

    /**
     * Each addImageSignature call becomes one signature, so five succeeded results mean every tag
     * was written. The page-count check guards the multi-page TIFF, whose other pages must survive
     * the rewrite.
     */
    private Path sign(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("metadata." + format.extension);
        MetadataSignOptions options = new MetadataSignOptions();
        options.addImageSignature(315, "John Smith");
        options.addImageSignature(33432, "Belvovio 2026");
        options.addImageSignature(40001, 42);
        options.addImageSignature(40002, 2.7182818);
        options.addImageSignature(306, DATE);
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);
        assertEquals(5, result.getSucceeded().size());
        assertEquals(ImageFiles.pages(input).size(), ImageFiles.pages(output).size());
        return output;
    }

    /**
     * Runs a search with default metadata options and keeps only the image metadata results, keyed
     * by tag id. If an id were found twice, the later result would replace the earlier one in the
     * map.
     */
    private static Map<Integer, ImageMetadataSignature> tags(Path file) throws Exception {
        List<BaseSignature> found = new Signature(file.toString())
                .search(Arrays.asList((SearchOptions) new MetadataSearchOptions())).getSignatures();
        Map<Integer, ImageMetadataSignature> tags = new HashMap<Integer, ImageMetadataSignature>();
        for (BaseSignature signature : found) {
            if (signature instanceof ImageMetadataSignature) {
                ImageMetadataSignature tag = (ImageMetadataSignature) signature;
                tags.put(tag.getId(), tag);
            }
        }
        return tags;
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void tagsAreWrittenAndReadBack(Format format) throws Exception {
        Map<Integer, ImageMetadataSignature> tags = tags(sign(format));
        assertEquals("John Smith", tags.get(315).getValue());
        assertEquals("Belvovio 2026", tags.get(33432).getValue());
        assertEquals(42f, tags.get(40001).toSingle());
        assertEquals(2.7182818, tags.get(40002).toDouble());
        // The date tag's raw value is its text form, year-month-day then hour:minute:second, while
        // toDateTime must give back the same instant as DATE.
        assertEquals("2026-03-04 10:20:30", tags.get(306).getValue());
        assertEquals(DATE, tags.get(306).toDateTime());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void anUnsignedImageHasNoSuchTags(Format format) throws Exception {
        // The generated sample is searched without signing it, so this fails if the sample already
        // carries either of the text tags.
        Map<Integer, ImageMetadataSignature> tags = tags(ImageFiles.create(dir, format));
        assertFalse(tags.containsKey(315));
        assertFalse(tags.containsKey(33432));
    }

    @Test
    void aGpsLatitudeReferenceIsReadAsItsDescription() throws Exception {
        Path input = ImageFiles.create(dir, Format.JPEG);
        Path output = dir.resolve("gps.jpg");
        MetadataSignOptions options = new MetadataSignOptions();
        // Tag 1 is written as the bare reference letter; the search must report the description
        // rather than the letter that was written.
        options.addImageSignature(1, "N");
        new Signature(input.toString()).sign(output.toString(), options);
        assertEquals("North latitude", tags(output).get(1).getValue());
    }
}
