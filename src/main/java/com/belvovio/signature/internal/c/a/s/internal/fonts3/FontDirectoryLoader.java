/*
 * Builds font descriptors for the files in one directory, choosing a reader by file extension. OTF
 * and TTF files go through NameTableParser, and TTC files add every descriptor their
 * FontCollectionReader returns. PFA and PFB files go through FontParser, and other files are
 * skipped. A failure in one file is skipped only when the FontConfig error mode is 1. Otherwise
 * the failure stops the scan, and any RuntimeException that is not already an MtxFormatException
 * is wrapped in one.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class FontDirectoryLoader implements ItemsProvider {
    private String directory;

    public FontDirectoryLoader(String directory) {
        this.directory = directory;
    }

    @Override
    public final FontDescriptor[] getItems() {
        try {
            String[] files = Directory2.getFiles(this.directory);
            // An empty directory gives an empty array, not null.
            if (files.length < 1) {
                return new FontDescriptor[0];
            }
            int i;
            ArrayList fontList = new ArrayList(files.length);
            for (i = 0; i < files.length; i++) {
                try {
                    String fileExtension = StringExtensions.Empty;
                    // Example: in "a.ttf" the dot is at 1, so the substring starts at 2 with
                    // length 5-1-1=3, giving "ttf". A name that ends in a dot keeps the empty
                    // extension.
                    int dotPosition = StringExtensions.lastIndexOf(files[i], '.');
                    if (dotPosition < files[i].length() - 1) {
                        fileExtension = StringExtensions.substring(files[i], dotPosition + 1, (files[i].length() - dotPosition) - 1);
                    }
                    if (StringExtensions.compare(fileExtension, FontExtensions.getOtfExtension(), true) == 0 || StringExtensions.compare(fileExtension, FontExtensions.getTtfExtension(), true) == 0) {
                        StringValue name = new StringValue(files[i]);
                        FontDescriptor font = new NameTableParser().parse(name);
                        // A null result from the parser is dropped rather than added.
                        if (font != null) {
                            fontList.addItem(font);
                        }
                    } else if (StringExtensions.compare(fileExtension, FontExtensions.getTtcExtension(), true) == 0) {
                        for (FontDescriptor descriptor2 : new FontCollectionReader(files[i]).getItems()) {
                            fontList.addItem(descriptor2);
                        }
                    } else if (StringExtensions.compare(fileExtension, FontFileExtensions.getPfaExtension(), true) == 0 || StringExtensions.compare(fileExtension, FontFileExtensions.getPfbExtension(), true) == 0) {
                        StringValue path = new StringValue(files[i]);
                        FontDescriptor descriptor = new FontParser().read(path);
                        if (descriptor != null) {
                            fontList.addItem(descriptor);
                        }
                    }
                } catch (RuntimeException exception) {
                    // In error mode 1 the bad file is passed over and the loop goes on to the next
                    // one.
                    if (FontConfig.getInstance().getErrorMode() != 1) {
                        throw exception;
                    }
                }
            }
            return TypeHelper.castArray(fontList.toArray(TypeHelper.newArray(FontDescriptor.class)), FontDescriptor[].class);
        } catch (MtxFormatException exception2) {
            // Rethrown as is, so it is not wrapped a second time by the handler below.
            throw exception2;
        } catch (RuntimeException exception3) {
            throw new MtxFormatException("Unexpected font parsing exception", exception3);
        }
    }
}
