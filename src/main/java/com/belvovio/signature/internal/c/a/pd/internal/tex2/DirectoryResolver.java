/*
 * Narrows a directory visitor to one root folder. The constructor turns a null root into an empty
 * one, strips slashes and backslashes from both ends, and turns backslashes into forward slashes.
 * visit passes every entry straight on when the root is empty; otherwise it forwards only entries
 * below the root, with the root prefix removed. listDirectoryFiltered picks either this visitor or
 * the one resolve returns for a pattern, then collects file names through it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.List;

class DirectoryResolver extends DirectoryVisitor {
    private String root;

    DirectoryResolver(String rootPath) {
        this.root = (rootPath == null) ? StringHelper.EMPTY : StringHelper.trim(rootPath, new char[]{'\\', '/'}).replace('\\', '/');
    }

    @Override
    void visit(String path, Stream stream, String name) {
        if (root.equals(StringHelper.EMPTY)) {
            super.visit(path, stream, name);
            return;
        }

        // Matching on root plus separator skips sibling folders that only share a prefix, such as
        // "fontsx" when the root is "fonts".
        if (!path.startsWith(root + separator)) {
            return;
        }

        // For root "fonts" and path "fonts/tfm/a.tfm" this yields "tfm/a.tfm", which is then
        // passed on as both the path and the name.
        String normalized = StringHelper.trimSeparators(path.substring(root.length() + 1), new char[]{separator});

        if (normalized.equals(StringHelper.EMPTY)) {
            // The root folder itself reduces to an empty path and is dropped.
            return;
        }

        super.visit(normalized, stream, normalized);
    }

    List<String> listDirectory(String path) {
        return listDirectoryFiltered(path, null);
    }

    List<String> listDirectoryFiltered(String path, String pattern) {
        String normalizedPattern = (pattern == null)
                ? StringHelper.EMPTY
                : StringHelper.trim(pattern, new char[]{' ', '\\', separator}).replace('\\', separator);

        // An empty or null pattern lists through this visitor; any other pattern is resolved
        // first.
        DirectoryVisitor resolvedVisitor = StringHelper.isEmpty(normalizedPattern)
                ? this
                : resolve(normalizedPattern);

        if (resolvedVisitor == null) {
            // When the pattern resolves to nothing, an empty list is returned instead of null.
            return new ArrayList<>();
        }

        return collectFiles(resolvedVisitor, path);
    }
}
