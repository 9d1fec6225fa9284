/*
 * Package-private base that lets the symbol tokens share AbstractToken's behaviour.
 */
package com.belvovio.signature.internal.core.common.lib.imaging.symbols;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

abstract class BaseSymbol extends AbstractToken
{
}
