// Stand-in for the user bean of the security administration application (com.adm.interfaz),
// which cannot be had here. The framework finds it in the session under "user" (ActionBase,
// ServletBase, VisualComponentServlet check for exactly this class) and OptionMenu reads the
// user's profile code from it.
package com.adm.interfaz;

import java.io.Serializable;

public class UsuarioVO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String perfil;

	public String getPerfil()
	{
		return perfil;
	}

	public void setPerfil(String perfil)
	{
		this.perfil = perfil;
	}
}
