/*
 * Wraps one VBA module as a name plus a code stream that holds its source text. Reading or writing
 * the source goes through that stream. The package-private helpers compare two modules and make
 * copies.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.serialization.ModuleCodeStream;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/// Represents VBA module.
public final class VbaModule implements IVbaModule {
    private final String name;
    private final ModuleCodeStream sourceHolder;

    VbaModule(String name, ModuleCodeStream sourceHolder) {
        this.name = name;
        this.sourceHolder = sourceHolder;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getSourceCode() {
        return sourceHolder.getText();
    }

    @Override
    public final void setSourceCode(String value) {
        sourceHolder.setText(value);
    }

    /**
     * A null argument throws rather than returning false. Two modules match only if both the name
     * and the full source text are equal.
     */
    final boolean isSameAs(VbaModule other) {
        if (other == null) {
            throw new ArgumentNullException("module");
        }
        if (!StringHelper.equals(getName(), other.getName())) {
            return false;
        }
        if (!StringHelper.equals(getSourceCode(), other.getSourceCode())) {
            return false;
        }

        return true;
    }

    final VbaModule copy() {
        // The copy gets its own ModuleCodeStream built from this module's stream and settings. The
        // text is then written explicitly, so the copy starts with the current source.
        VbaModule copy = new VbaModule(getName(), new ModuleCodeStream(sourceHolder.getStream(), sourceHolder.getSettings()));
        copy.setSourceCode(getSourceCode());

        return copy;
    }
}
