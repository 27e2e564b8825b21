package com.seldetra.framework.interfaces.security;

/**
 * Identificadores con los cuales se guarda el dato en la session de memoria
 */
public abstract class SessionConstants {
   /* Ini AAA  */

   public static final String AAAW_USUARIO_LOGUEADO                   = "AAAW_USUARIO_LOGUEADO";
   /**
    * Every value repeats its constant name, so keys stay distinct as long as names do. Two
    * constants with the same value would read and overwrite one shared session attribute.
    */
   public static final String AAAW_LISTA_PERFILCONFIGURADO_USUARIO_LOGUEADO = "AAAW_LISTA_PERFILCONFIGURADO_USUARIO_LOGUEADO";
   public static final String AAAW_PERFILCONFIGURADO_USUARIO_LOGUEADO = "AAAW_PERFILCONFIGURADO_USUARIO_LOGUEADO";
   public static final String AAAW_LISTADOCUMENTOIDENTIDAD            = "AAAW_LISTADOCUMENTOIDENTIDAD";
   public static final String AAAW_LISTAEMPRESA                       = "AAAW_LISTAEMPRESA";

   /**
    * Values stored under these keys stay in the session until they are removed or replaced, so a
    * list or filter from an earlier screen is still there when the page is next shown.
    */
   public static final String AAAW_USUARIO_ROL_LOGUEADO               = "AAAW_USUARIO_ROL_LOGUEADO";
   public static final String AAAW_USUARIO_LISTA                      = "AAAW_USUARIO_LISTA";
   public static final String AAAW_USUARIO_CRITERIOFILTRO             = "AAAW_USUARIO_CRITERIOFILTRO";
   /**
    * A key with a PASO or COPIARACCESO suffix is a different string from its base key, so it holds
    * a separate object that the base key never overwrites.
    */
   public static final String AAAW_USUARIO_CRITERIOFILTRO_PASO1       = "AAAW_USUARIO_CRITERIOFILTRO_PASO1";
   public static final String AAAW_USUARIO_CRITERIOFILTRO_COPIARACCESO = "AAAW_USUARIO_CRITERIOFILTRO_COPIARACCESO";   
   public static final String AAAW_USUARIO_USUARIOVO 				  = "AAAW_USUARIO_USUARIOVO";
   public static final String AAAW_USUARIO_USUARIOVO_PASO1 			  = "AAAW_USUARIO_USUARIOVO_PASO1";
   

   /**
    * The ROLES keys for step 3, copy-access, step 4 and summary are four separate attributes.
    * Updating one of them leaves the others unchanged.
    */
   public static final String AAAW_USUARIO_LISTA_ROLES_PASO3 		  = "AAAW_USUARIO_LISTA_ROLES_PASO3";
   public static final String AAAW_USUARIO_LISTA_ROLES_COPIARACCESO   = "AAAW_USUARIO_LISTA_ROLES_COPIARACCESO";  
   public static final String AAAW_USUARIO_LISTA_ROLES_SEL_PASO4  	  = "AAAW_USUARIO_LISTA_ROLES_SEL_PASO4";   
   public static final String AAAW_USUARIO_LISTA_ROLES_RESUMEN        = "AAAW_USUARIO_LISTA_ROLES_RESUMEN";

   public static final String AAAW_USUARIO_ROLSELECCIONADO 			  = "AAAW_USUARIO_ROLSELECCIONADO";
   public static final String AAAW_USUARIO_ROLSELECCIONADO_RESUMEN 	  = "AAAW_USUARIO_ROLSELECCIONADO_RESUMEN";   
   public static final String AAAW_USUARIO_INDICE_ROL_PASO4 			  = "AAAW_USUARIO_INDICE_ROL_PASO4";
   public static final String AAAW_USUARIO_INDICE_ROL_ASOCIAR 		  = "AAAW_USUARIO_INDICE_ROL_ASOCIAR";
   public static final String AAAW_USUARIO_USUARIOVO_COPIARACCESO      = "AAAW_USUARIO_USUARIOVO_COPIARACCESO";   
   
   public static final String AAAW_USUARIO_USUARIOVO_EMPRESA      = "AAAW_USUARIO_USUARIOVO_EMPRESA"; 
 
   public static final String AAAW_USUARIO_LISTA_ROLES_INVALIDOS      = "AAAW_USUARIO_LISTA_ROLES_INVALIDOS"; 
   
   
   /**
    * Application, option, profile and role administration each use their own prefix. Screens in
    * different areas therefore never share a filter or list attribute, even when the rest of the
    * name matches.
    */
   public static final String AAAW_APLICACION_CRITERIOFILTRO          = "AAAW_APLICACION_CRITERIOFILTRO";	  	//CriterioVo
   public static final String AAAW_APLICACION_LISTA                   = "AAAW_APLICACION_LISTA";					//Lista de Aplicaciones
   public static final String AAAW_OPCION_LISTA_ELIMINAR   			  = "AAAW_OPCION_LISTA_ELIMINAR";				//lista de opciones a eliminar 
   /**
    * This key may hold a single AplicacionVO or a list of them, so readers must check the type
    * before casting.
    */
   public static final String AAAW_APLICACION_APLICACIONVO            = "AAAW_APLICACION_APLICACIONVO";				//AplicacionVO o lista AplicacionVO para creación masiva
   public static final String AAAW_APLICACION_APLICACION              = "AAAW_APLICACION_APLICACION";
   public static final String AAAW_APLICACION_OPCION_LISTA_COMPLETA   = "AAAW_APLICACION_OPCION_LISTA_COMPLETA"; //lista completa de opciones
   public static final String AAAW_APLICACION_OPCION_LISTA            = "AAAW_APLICACION_OPCION_LISTA";				//lista de opciones x opcion Padre
   public static final String AAAW_APLICACION_OPCION_OPCIONVO         = "AAAW_APLICACION_OPCION_OPCIONVO";			//OpcionVO para control de tabs en modificación
   public static final String AAAW_APLICACION_OPCION_OPCIONVO_PADRE   = "AAAW_APLICACION_OPCION_OPCIONVO_PADRE";		// Nivel superior para primer tab
   public static final String AAAW_APLICACION_OPCION_MOSTRAR_MODIFICACION   = "AAAW_APLICACION_OPCION_MOSTRAR_MODIFICACION";
   
   public static final String AAAW_PERFIL_CRITERIOFILTRO              = "AAAW_PERFIL_CRITERIOFILTRO";                         // guarda la información de los datos del criterio cuando se empieza filtrar
                                                                                    //cuando guarda se borra del request los datos del criterio.
   public static final String AAAW_PERFIL_VINCULO_CRITERIOFILTRO      = "AAAW_PERFIL_VINCULO_CRITERIOFILTRO";
   public static final String AAAW_PERFIL_LISTA                       = "AAAW_PERFIL_LISTA";                                  // guarda la información de la lista de perfiles
   public static final String AAAW_PERFIL_PERFILVO                    = "AAAW_PERFIL_PERFILVO";                               // guarda el perfil en modificación
   public static final String AAAW_PERFIL_APLICACION_LISTA            = "AAAW_PERFIL_APLICACION_LISTA";
   public static final String AAAW_PERFIL_APLICACION_LISTA_ASOCIADA   = "AAAW_PERFIL_APLICACION_LISTA_ASOCIADA";
   public static final String AAAW_PERFIL_APLICACION_INDICE           = "AAAW_PERFIL_APLICACION_INDICE";                      //indice de la aplicacion que se trabaja en los pasos
   public static final String AAAW_PERFIL_APLICACION_APLICACIONVO     = "AAAW_PERFIL_APLICACION_APLICACIONVO";
   public static final String AAAW_PERFIL_APLICACION_OPCION_LISTA     = "AAAW_PERFIL_APLICACION_OPCION_LISTA";
   public static final String AAAW_PERFIL_APLICACION_OPCION_ASOCIADAS_LISTA    = "AAAW_PERFIL_APLICACION_OPCION_ASOCIADAS_LISTA";
   public static final String AAAW_PERFIL_APLICACIONXPERFIL_LISTA    = "AAAW_PERFIL_APLICACIONXPERFIL_LISTA";

   public static final String AAAW_ROL_CRITERIOFILTRO                 = "AAAW_ROL_CRITERIOFILTRO"; //CriterioVo de filtro
   public static final String AAAW_ROL_LISTA                          = "AAAW_ROL_LISTA"; //lista de roles
   public static final String AAAW_ROL_ROLVO                          = "AAAW_ROL_ROLVO"; //lleva el rol seleccionado
   public static final String AAAW_ROL_LISTA_APLICACIONES             = "AAAW_ROL_LISTA_APLICACIONES";
   public static final String AAAW_ROL_LISTA_APLICACIONES_ASOCIADA    = "AAAW_ROL_LISTA_APLICACIONES_ASOCIADA";  //lista de Aplicaciones Asociadas
   
   public static final String AAAW_ROL_LISTA_VINCULOS_COMPLETA        = "AAAW_ROL_LISTA_VINCULOS_COMPLETA";  //lista completa de vinculos del rol
   public static final String AAAW_ROL_LISTA_VINCULOS_BUSQUEDA        = "AAAW_ROL_LISTA_VINCULOS_BUSQUEDA";  //lista uqe se retorna despues de hacer la busqueda de un vinculo.
   public static final String AAAW_ROL_LISTA_VINCULOS_ASOCIADA        = "AAAW_ROL_LISTA_VINCULOS_ASOCIADA";  //Lista de Vinculos Asociados
   public static final String AAAW_ROL_VINCULO_RDO_SELECCIONADO        = "AAAW_ROL_VINCULO_RDO_SELECCIONADO";

   public static final String AAAW_ROL_LISTA_APLICACIONESXROLES       = "AAAW_ROL_LISTA_APLICACIONESXROLES";
   public static final String AAAW_ROL_APLICACIONXROL_LISTA            = "AAAW_ROL_APLICACIONXROL_LISTA";
   

   public static final String AAAW_ROL_LISTA_VINCULO_SELECCIONADO_TEMPORAL = "AAAW_ROL_LISTA_VINCULO_SELECCIONADO_TEMPORAL"; //lista de vinculos que posteriormente se insertará al rol
   public static final String AAAW_ROL_LISTA_VINCULOSXROLES                = "AAAW_ROL_LISTA_VINCULOSXROLES";
   
   
}
