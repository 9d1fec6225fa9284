/*
 * Decides where parsing goes at the start of a path. A special address always moves to hostname,
 * consuming a '/' or '\\' (the latter logged) and stepping back over anything else. For other
 * addresses without a return state, '?' starts an empty query in file and '#' an empty fragment in
 * relative. Any remaining non-end character goes to hostname, with only '/' consumed. At end of
 * input a non-special address keeps its state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class PathStartState extends UrlState {

    @Override
    public void handle(UrlParser p, CharScanner scanner) {
        if (p.getHost().isSpecial()) {
            if (scanner.current() == '\\')
                p.writeText("Unexpected symbol during url parsing.");
            p.setState(UrlState.hostname);
            if (!CharUtils.isOneOf(scanner.current(), '/', '\\'))
                scanner.retreat();
        } else if (p.getReturnState() == null && scanner.current() == '?') {
            p.getHost().query = StringHelper.EMPTY;
            p.setState(UrlState.file);
        } else if (p.getReturnState() == null && scanner.current() == '#') {
            p.getHost().fragment = StringHelper.EMPTY;
            p.setState(UrlState.relative);
        } else if (!scanner.isEnd()) {
            p.setState(UrlState.hostname);
            if (scanner.current() != '/')
                scanner.retreat();
        }
    }
}
