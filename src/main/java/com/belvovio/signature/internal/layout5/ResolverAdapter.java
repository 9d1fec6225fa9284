/*
 * Adapts a PathResolver to AbstractDataReader, creating each nested data source by resolving its
 * path through the resolver.
 */
package com.belvovio.signature.internal.layout5;

final class ResolverAdapter extends AbstractDataReader {
    private PathResolver resolver;

    ResolverAdapter(PathResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    protected final MergeDataSource createNested(String path) throws Exception {
        return resolver.resolve(path);
    }
}
