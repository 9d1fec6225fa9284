/*
 * Concrete model type that adds nothing to AbstractModel, so its instances carry no state.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.models;

public class Model extends AbstractModel {

}
