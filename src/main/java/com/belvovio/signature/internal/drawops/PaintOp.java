/*
 * Empty abstract base over AbstractToken that several operators in this package extend.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public abstract class PaintOp extends AbstractToken {

}
