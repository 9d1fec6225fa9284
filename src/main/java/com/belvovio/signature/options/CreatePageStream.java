package com.belvovio.signature.options;

import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.utils.common.Public;

import java.io.OutputStream;

/**
 * The CreatePageStream delegate declaration
 */
public abstract class CreatePageStream extends MulticastDelegate {

  /**
   * The CreatePageStream delegate: Function that creates output stream for
   * specified page.
   */
  @Public
  public abstract OutputStream invoke(int pageNumber);
}
