// Stand-in for the configured-profile bean of the security model (com.modelo.common.beans),
// which cannot be had here: one profile configured for the logged user. OptionMenu reads the
// session list of these and takes each one's PerfilVO.
package com.modelo.common.beans;

import java.io.Serializable;

public class PerfilConfiguradoVO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private PerfilVO perfil;

	public PerfilVO getPerfil()
	{
		return perfil;
	}

	public void setPerfil(PerfilVO perfil)
	{
		this.perfil = perfil;
	}
}
