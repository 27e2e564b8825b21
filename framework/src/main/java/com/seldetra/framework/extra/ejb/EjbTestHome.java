/*
 * Remote EJB home interface whose create() returns a new EjbTest remote reference.
 */
package com.seldetra.framework.extra.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EjbTestHome extends EJBHome
{
  public EjbTest create()    throws CreateException, RemoteException;
}
