/*
 * IOException subtype for a path whose directory is missing, with a fixed default message or the
 * caller's text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.IO;

public class DirectoryNotFoundException extends IOException {
    public DirectoryNotFoundException() {
        super("Attempted to access a path that is not on the disk.");
    }

    public DirectoryNotFoundException(String string) {
        super(string);
    }
}
