/*
 * Read-only view of a function: its name, its parameter names and its body expression.
 */
package com.belvovio.signature.internal.javascript.string;

import com.belvovio.signature.internal.core.ported.shared.Collections.Generic.List;

public interface FunctionDeclaration
{
    String getName();
    
    List<String> getParameters();
    
    Expression getBody();
}
