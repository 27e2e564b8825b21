/*
 * Holds a user's profile and role as two plain strings, each read and set through its own accessor
 * pair.
 */
package com.seldetra.framework.interfaces.security;

public class User {

	private String perfil;
	private String rol;

	public String getPerfil() {
		return perfil;
	}

	public String getRol() {
		return rol;
	}

	public void setPerfil(String perfil) {
		this.perfil = perfil;
	}

	public void setRol(String rol) {
		this.rol = rol;
	}

}
