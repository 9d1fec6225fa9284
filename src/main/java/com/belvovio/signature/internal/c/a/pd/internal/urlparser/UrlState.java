/*
 * Defines the states of the URL parsing machine, one shared instance each, and the single handle
 * hook that UrlParser calls for every character. A state reads from the CharScanner and drives the
 * parser by choosing the next state, editing its buffer or ending the parse. The instances are
 * static singletons used by every UrlParser, so any field on a state would be shared by all parses
 * in the process, and per-parse data belongs on the parser.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlparser;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.AuthorityState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.FileHostState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.FileSchemeState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.FileSlashState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.FileState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.FragmentState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.HostState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.HostnameState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.OpaquePathState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.PathBeginState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.PathOrAuthorityState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.PathStartState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.PortState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.QueryState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.RelativeSlashCheckState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.RelativeSlashState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.RelativeState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.SchemeNameState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.SchemeStartState;
import com.belvovio.signature.internal.c.a.pd.internal.urlstates.SchemeState;

public abstract class UrlState {

    /**
     * The field names are what parsing code uses to move between states, and several differ from
     * the class they hold, for example noScheme runs HostState, so trace transitions by field.
     */
    public static final UrlState schemeStart = new SchemeStartState();
    public static final UrlState scheme = new SchemeNameState();
    public static final UrlState noScheme = new HostState();
    public static final UrlState specialRelativeOrAuthority = new RelativeSlashState();
    public static final UrlState pathOrAuthority = new PathOrAuthorityState();
    public static final UrlState relative = new RelativeState();
    public static final UrlState relativeSlash = new RelativeSlashCheckState();
    public static final UrlState specialAuthoritySlashes = new SchemeState();
    public static final UrlState specialAuthorityIgnoreSlashes = new FileState();
    public static final UrlState authority = new AuthorityState();
    public static final UrlState host = new PathStartState();
    public static final UrlState hostname = new HostnameState();
    public static final UrlState port = new PortState();
    public static final UrlState file = new FileSchemeState();
    public static final UrlState fileSlash = new FileSlashState();
    public static final UrlState fileHost = new FileHostState();
    /**
     * UrlParser starts here when no state is passed to parseUrl.
     */
    public static final UrlState pathStart = new PathBeginState();
    public static final UrlState path = new PathState();
    public static final UrlState opaquePath = new OpaquePathState();
    public static final UrlState query = new QueryState();
    public static final UrlState fragment = new FragmentState();

    /**
     * Called once per scanner step, right after advance. urlWriter is the live parser, so changes
     * made here are seen by the next handle call, and calling finish or resetResult ends the
     * parse.
     */
    public abstract void handle(UrlParser urlWriter, CharScanner scanner);
}
