/*
 * Decides whether the logged-in user passes an access check and exposes the result through
 * isValidate. The opcion, rol and perfil attributes are comma-separated lists. Membership is
 * tested by wrapping both the list and the value in commas and searching for a substring, so "A,B"
 * matches "B" but not "AB". opcion takes precedence over the others, rol is combined with perfil
 * when both are set, and with no attribute the result is the retornar value. Every path returns
 * EVAL_BODY_AGAIN.
 */
package com.seldetra.framework.web.taglib.security;

import com.seldetra.framework.interfaces.security.User;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ValidateUser extends TagSupport {
	
	boolean validate = false;
	String rol = null;
	String perfil = null;
	String opcion = null;

	public ValidateUser() {
		super();
	}
	/**
	 * Result used when none of opcion, rol or perfil is set. It defaults to false.
	 */
	boolean retornar;
	public int doStartTag() throws JspTagException {
		String tmpRol = null;
		String tmpPerfil = null;
		String tmpOpcion = null;
	    String tmpOpcionValue = null;
	    
		// The result is reset on each start because a tag handler instance can be reused for
		// several tags.
		validate = false;
		
		HttpSession sesion = pageContext.getSession();			
		User objUsuario = (User) sesion.getAttribute("AAAW_USUARIO_LOGUEADO");
		Collection colOpciones = (Collection) sesion.getAttribute("AAAW_APLICACION_OPCION_LISTA_COMPLETA"); 
		if(opcion != null){
		    
			// The check passes if any String in the session's complete option collection appears
			// in the opcion list, and it stops at the first hit. That collection must be present
			// whenever opcion is set.
			tmpOpcion = new StringBuffer(",").append(opcion).append(",").toString();
			
			Iterator iteOpciones = colOpciones.iterator();
			
			while(iteOpciones.hasNext() && !validate){
				tmpOpcionValue = (String)iteOpciones.next();
				if(tmpOpcion.indexOf(new StringBuffer(",").append(tmpOpcionValue).append(",").toString())>=0)
				    validate = true;
			} 
			
			return EVAL_BODY_AGAIN;
		}
		
		if(rol != null){
			tmpRol = new StringBuffer(",").append(rol).append(",").toString();
			// The user's role must match first. If perfil is also set, the profile must match too;
			// otherwise the role alone passes.
			if(tmpRol.indexOf(new StringBuffer(",").append(objUsuario.getRol()).append(",").toString())>=0){
				if(perfil != null){
					tmpPerfil = new StringBuffer(",").append(perfil).append(",").toString();
					if(tmpPerfil.indexOf(new StringBuffer(",").append(objUsuario.getPerfil()).append(",").toString())>=0)
						validate = true;
				}else{
					validate = true;
				}	
			}
		}else if(perfil != null){
			tmpPerfil = new StringBuffer(",").append(perfil).append(",").toString();
			if(tmpPerfil.indexOf(new StringBuffer(",").append(objUsuario.getPerfil()).append(",").toString())>=0)
				validate = true;
		}else{
			validate = retornar;
		}
		
		return EVAL_BODY_AGAIN;
	}

	/**
	 * @return boolean
	 */
	public boolean isValidate() {
		return validate;
	}

	/**
	 * Sets the vretornar.
	 * @param vretornar The vretornar to set
	 */
	public void setRetornar(boolean vretornar) {
		this.retornar = vretornar;
	}

	/**
	 * Sets the perfil.
	 * @param perfil The perfil to set
	 */
	public void setPerfil(String perfil) {
		this.perfil = perfil;
	}

	/**
	 * Sets the rol.
	 * @param rol The rol to set
	 */
	public void setRol(String rol) {
		this.rol = rol;
	}

	public void setOpcion(String opcion) {
		this.opcion = opcion;
	}

}
