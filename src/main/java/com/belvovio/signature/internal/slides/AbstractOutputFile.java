/*
 * Abstract, package-private subclass of OutputFile that declares no members of its own.
 */
package com.belvovio.signature.internal.slides;

abstract class AbstractOutputFile extends OutputFile {
}
