/*
 * Supplies font data read from a file path: both open methods read the file at the current path
 * through FileHelper, one returning the library Stream and one converting it to a java.io
 * InputStream.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;

public class FontPathSource extends FontSource2 {
    private String path;

    private FontPathSource() {
    }

    public FontPathSource(String path) {
        this();
        setPath(path);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        path = value;
    }

    @Override
    public InputStream openInputStream() {
        return FileHelper.openRead(getPath()).toInputStream();
    }

    @Override
    Stream openStream() {
        return FileHelper.openRead(getPath());
    }

    /**
     * Creates new copy of the FontPathSource class (deep clone)
     * @return New FontPathSource object
     */
    @Override
    public Object deepClone() {
        // The clone shares the path string, which is immutable, so the copy is fully independent
        // of this source.
        return new FontPathSource(this.path);
    }
}
