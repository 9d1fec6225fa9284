package com.belvovio.signature.internal.c.a.a.g.values;

/**
 Resolves resource locations in some context.
 */
public interface ResourceResolver {
    /**
     Resolves specified path.

     @param baseFile
     Base file context to resolve specified path.

     @param fileNameOrPath
     File name or it's path to be resolved.

     @return Resolved file information.
     */
    SearchContext resolve(String baseFile, String fileNameOrPath);
}
