/*
 * A runnable model that is given the input stream through setStream before it runs.
 */
package com.belvovio.signature.internal.pcl.parser;

import com.belvovio.signature.internal.external.shared.core.lib.runnables.ModelRunnable;
import com.belvovio.signature.internal.io2.ColorSpace2;

public interface PclStreamTarget extends ModelRunnable {
    void setStream(ColorSpace2 value);
}
