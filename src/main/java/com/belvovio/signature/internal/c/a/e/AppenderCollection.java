/*
 * Typed collection of IAppender objects with no members beyond its base class.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection;

public class AppenderCollection extends Collection<IAppender>
{
}
