package com.seldetra.framework.extra.ejb;

import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.parameters.LoadProperties;

public class ClaseBaseEjb extends ClaseBaseFramework
{
  public static boolean frmSeldetraConfigurado = false;
	
  //cargamos los properties de la aplicación
  private static synchronized void safeThreadSingleton(String idApp)
  {
    if (!frmSeldetraConfigurado)
    {
      try
      {
        LoadProperties.configure(idApp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new IllegalStateException("No se ha cargado adecuadamente los properties de la aplicación: "+idApp);
      }
    }
  }
	
  /**
   * The unsynchronized check lets callers skip the lock when frmSeldetraConfigurado is already true.
   */
  public static void initFrameWork(String idApp)
  {
    if (!frmSeldetraConfigurado)
    {
      safeThreadSingleton(idApp);
    }
  }
	
}
