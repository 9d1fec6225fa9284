package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Metadata signatures: EXIF tags (Artist 315, Copyright 33432) are written into the image file
 * (the JPEG APP1 segment, the PNG eXIf chunk, the first page's directory of a multi-page TIFF,
 * whose pages are all kept) and read back by a metadata search.
 */
class MetadataTest {
    @TempDir
    Path dir;

    private Path sign(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("metadata." + format.extension);
        MetadataSignOptions options = new MetadataSignOptions();
        options.addImageSignature(315, "John Smith");
        options.addImageSignature(33432, "Belvovio 2026");
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);
        assertEquals(2, result.getSucceeded().size());
        assertEquals(ImageFiles.pages(input).size(), ImageFiles.pages(output).size());
        return output;
    }

    private static Map<Integer, String> tags(Path file) throws Exception {
        List<BaseSignature> found = new Signature(file.toString())
                .search(Arrays.asList((SearchOptions) new MetadataSearchOptions())).getSignatures();
        Map<Integer, String> tags = new HashMap<Integer, String>();
        for (BaseSignature signature : found) {
            if (signature instanceof ImageMetadataSignature) {
                ImageMetadataSignature tag = (ImageMetadataSignature) signature;
                tags.put(tag.getId(), String.valueOf(tag.getValue()));
            }
        }
        return tags;
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void tagsAreWrittenAndReadBack(Format format) throws Exception {
        Map<Integer, String> tags = tags(sign(format));
        assertEquals("John Smith", tags.get(315));
        assertEquals("Belvovio 2026", tags.get(33432));
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void anUnsignedImageHasNoSuchTags(Format format) throws Exception {
        Map<Integer, String> tags = tags(ImageFiles.create(dir, format));
        assertFalse(tags.containsKey(315));
        assertFalse(tags.containsKey(33432));
    }
}
