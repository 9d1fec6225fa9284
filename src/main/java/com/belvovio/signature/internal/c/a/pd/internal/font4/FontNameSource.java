/*
 * Font source backed by a file path. It opens the file for reading, measures it once, and records
 * whether the file exists. The length and validity results are stored in fields, so repeated calls
 * do not keep asking the file system.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/*
  Font source that reads the font file at the given path.
 */
public class FontNameSource extends FontDataSource {
    private final String name;
    /**
     * Zero means not yet checked. isValid stores 2 for a null name or a missing file, and 1 for an
     * existing file.
     */
    private byte validity;
    /**
     * -1 marks the length as not yet measured.
     */
    private int cachedLength = -1;

    public FontNameSource(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Stream openStream() {
        return FileStreams.openRead(this.getName());
    }

    @Override
    public int getLength() {
        if (!this.isValid()) {
            // An invalid source reports length 0 and never touches FileInfo.
            return 0;
        } else if (this.cachedLength > -1) {
            return this.cachedLength;
        } else {
            FileInfo file = new FileInfo(this.getName());
            // The file length is narrowed to int.
            this.cachedLength = (int) file.getLength();
            return this.cachedLength;
        }
    }

    @Override
    public boolean isValid() {
        if (TypeConverter.getBit(Byte.valueOf(this.validity), 6) != 0) {
            return TypeConverter.getBit(Byte.valueOf(this.validity), 6) == 1;
        } else if (this.getName() == null) {
            this.validity = 2;
            return false;
        } else {
            // Missing is recorded before the existence check, so the stored value stays missing
            // unless the file is found.
            this.validity = 2;
            if (FileStreams.exists(this.getName())) {
                this.validity = 1;
            }

            return TypeConverter.getBit(Byte.valueOf(this.validity), 6) == 1;
        }
    }
}
