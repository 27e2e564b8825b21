/*
 * Supplies the description of a code within a named list.
 */
package com.seldetra.framework.extra;

public interface CacheProvider
{

	public abstract String getDescripcionCache(String lista, String codigo);
}
