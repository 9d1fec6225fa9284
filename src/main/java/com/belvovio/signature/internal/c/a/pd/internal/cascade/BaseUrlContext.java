/*
 * Holds a browsing context, a base URI string and flag bits, and resolves relative URLs against a
 * base URL. The base URL and the network service are each wrapped in a Lazy whose supplier reads
 * the context only when invoked, not during construction. resolveUrl hands the base URL and the
 * relative string to the network service's URL resolver. createRelative resolves a URL against the
 * current base and builds a new context fixed to that result, keeping everything else.
 * isStandardsMode reads the active document's quirks mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.functional.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.html.services.DeviceInformation;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

    public class BaseUrlContext {
        private static final ElementTagIndex DOCTYPE_PUBLIC_ID =
                new ElementTagIndex("-//W3C//DTD HTML 4.01//EN");

        private HtmlBrowsingContext context;
        private String baseUri;
        private Lazy<Url> baseUrl;
        private Lazy<INetworkService> networkService;
        private int flags;


        public BaseUrlContext(HtmlBrowsingContext context, String baseUri, int flags) {
            setContext(context);
            setBaseUri(baseUri);
            setFlags(flags);
            networkService = new Lazy<INetworkService>(new Supplier() {
                @Override
                public INetworkService invoke() {
                    return context.getService(INetworkService.class);
                }
            });

            baseUrl = new Lazy<Url>(new Supplier() {
                @Override
                public Url invoke() {
                    return new Url(context.getActiveDocument().getBaseURI());
                }
            });
        }

        /**
         * Chains to the public constructor, which installs a supplier reading the active
         * document's base URI, then overwrites baseUrl with one returning the fixed url; the
         * overwrite must come after this(...) or the document's base URI would be used instead.
         */
        private BaseUrlContext(HtmlBrowsingContext context, final Url url, String baseUri, int flags) {
            this(context, baseUri, flags);
            baseUrl = new Lazy<Url>(new Supplier() {
                @Override
                public Url invoke() {
                    return url;
                }
            });
        }

        public BaseUrlContext createRelative(String url) {
            // The URL is resolved now against this context's base, so the network service is
            // fetched at this call; the new context keeps the same browsing context, base URI
            // string and flags.
            return new BaseUrlContext(getContext(), resolveUrl(url), getBaseUri(), getFlags());
        }

        public HtmlBrowsingContext getContext() {
            return context;
        }

        private void setContext(HtmlBrowsingContext context) {
            this.context = context;
        }

        public int getFlags() {
            return flags;
        }

        private void setFlags(int flags) {
            this.flags = flags;
        }

        public String getBaseUri() {
            return baseUri;
        }

        private void setBaseUri(String baseUri) {
            this.baseUri = baseUri;
        }

        public Url getBaseUrl() {
            return baseUrl.get();
        }

        public DeviceInformation getServices() {
            return getContext().getDeviceInformation();
        }

        public Url resolveUrl(String relative) {
            return resolve2(getBaseUrl(), relative);
        }

        public Url resolve2(Url absolute, String relative) {
            return getNetworkService().getUrlResolver().resolve(absolute, relative);
        }

        public boolean isStandardsMode() {
            // Only a quirks mode value of exactly 1 counts as non-standards; every other value,
            // including 0, yields true.
            return getContext().getActiveDocument().getQuirksMode() != 1;
        }

        private INetworkService getNetworkService() {
            return networkService.get();
        }


    }
