package com.belvovio.signature.options;

import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.utils.common.Public;

import java.io.OutputStream;

/**
 * The ReleasePageStream delegate declaration
 */
public abstract class ReleasePageStream extends MulticastDelegate {

  /**
   * The ReleasePageStream delegate: Action that is called for returning page
   * stream after it is processed.
   */
  @Public
  public abstract void invoke(int pageNumber, OutputStream pageStream);
}
