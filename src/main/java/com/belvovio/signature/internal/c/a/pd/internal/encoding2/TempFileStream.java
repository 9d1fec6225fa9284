/*
 * Wraps FileStream2 around a file, by default a fresh temporary one. It remembers whether
 * disposing should delete that file. Constructors pick the base stream's open codes from an
 * AccessMode value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

public class TempFileStream extends FileStream2 {
    /**
     * Set by each constructor: true for the no-argument and byte-array forms, otherwise taken from
     * hidden.
     */
    private boolean deleteOnDispose = false;

    /**
     * 随机文件名
     */
    public TempFileStream() {
        super(tempFileName(), 2, 3, 0);
        deleteOnDispose = true;
    }


    public TempFileStream(int accessMode, boolean hidden) {
        // Write and read each select their own pair of codes for the base stream; any mode other
        // than write gets the read pair.
        super(tempFileName(), accessMode == AccessMode.write ? 2 : 3,
                accessMode == AccessMode.write ? 2 : 1);
        this.deleteOnDispose = hidden;
    }

    public TempFileStream(String path, int accessMode, boolean hidden) {
        super(path, accessMode == AccessMode.write ? 6 : 3,
                accessMode == AccessMode.write ? 2 : 1);
        this.deleteOnDispose = hidden;
    }

    /**
     * Chains to the no-argument constructor, so the data goes to a new temporary file that is
     * deleted on dispose. A null buffer throws NullPointerException.
     */
    public TempFileStream(byte[] buffer) {
        this();
        this.write(buffer, 0, buffer.length);
    }

    /**
     * Marked final so the call made from the byte-array constructor cannot reach a subclass
     * override.
     */
    @Override
    public final void write(byte[] array, int offset, int count) {
        super.write(array, offset, count);
    }

    @Override
    protected void dispose(boolean disposing) {
        super.dispose(disposing);
        // Deletion runs after the base dispose. A RuntimeException from it is swallowed, so
        // disposal itself does not fail.
        if (deleteOnDispose)
        try {
            FileStreams.delete(getPath());
        } catch (RuntimeException ignored) {
            //IGNORED
        }
    }


    public static final class AccessMode extends EnumBase {
        private AccessMode() {
        }

        public static final int write = 0;
        public static final int read = 1;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(AccessMode.class, Integer.class) {
                                  {
                                      addConstant("Write", 0L);
                                      addConstant("Read", 1L);
                                  }
                              }

            );
        }
        ;
    }

    /**
     * Static because it is evaluated as a super(...) argument, before the instance exists.
     */
    private static String tempFileName() {
        return PathHelper.getTempFileName();

    }
}
