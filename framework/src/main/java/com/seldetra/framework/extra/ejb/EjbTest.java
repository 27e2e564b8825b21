/*
 * Remote EJB component interface created by EjbTestHome; declares no business methods.
 */
package com.seldetra.framework.extra.ejb;

import javax.ejb.EJBObject;

public interface EjbTest extends EJBObject
{
}
