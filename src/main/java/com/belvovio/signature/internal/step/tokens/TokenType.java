/*
 * Registers the token type names with their codes 0 to 15 through EnumBase, using a nested
 * definition that the static block registers once when the class is initialized. These codes must
 * match what each Token subclass returns from getTokenType; for example, Comma is 12 here and
 * CommaToken returns 12. Changing a code therefore means editing both places. The private
 * constructor prevents instances.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.runtime.EnumBase;

public final class TokenType extends EnumBase
{
    private static final class Constants extends EnumBase.EnumDefinition
    {
        Constants()
        {
            // Integer.class is passed as the underlying type even though each constant below is
            // supplied as a long.
            super(TokenType.class, Integer.class);
            addConstant("Semicolon", (long) 0);
            addConstant("Omitted", (long) 1);
            addConstant("Integer", (long) 2);
            addConstant("Real", (long) 3);
            addConstant("String", (long) 4);
            addConstant("ConstantInstance", (long) 5);
            addConstant("ConstantValue", (long) 6);
            addConstant("EntityInstance", (long) 7);
            addConstant("InstanceValue", (long) 8);
            addConstant("Enumeration", (long) 9);
            addConstant("LeftParen", 10L);
            addConstant("RightParen", 11L);
            addConstant("Comma", 12L);
            addConstant("Equals", 13L);
            addConstant("Asterisk", 14L);
            addConstant("Keyword", 15L);
        }
    }

    static
    {
        EnumBase.register(new Constants());
    }

    private TokenType()
    {
    }
}
