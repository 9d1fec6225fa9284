/*
 * Lets a processor expose and replace the archive it loaded; StreamLoader.attach uses it to drop
 * that archive.
 */
package com.belvovio.signature.handlers.impl;

import com.belvovio.signature.domain.archive.Archive;

public interface ResultHolder {
    Archive getResult();
    void setResult(Archive archive);
}
