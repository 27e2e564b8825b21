/*
 * Renders a JSP tag as a clickable image button: an anchor whose onclick runs a JavaScript call,
 * wrapping an IMG element. The container passes attributes through the setters and supplies the
 * writer through setPageContext. doStartTag then calls renderButton and writes the returned markup
 * in one piece. renderButton picks the onclick call from function first, then submitForm, then a
 * function name derived from the button name by getFunctionName. For recognised button names it
 * takes the default title and the image file name from TagsProperties, unless routeImgButton
 * supplies the whole image source.
 */
package com.seldetra.framework.web.taglib.html;

import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

public class ButtonTag implements Tag {
  private static Logger logger = Logger.getLogger(ButtonTag.class);
  /**
   * Button key. It selects the branch for the default title and image, is written as the IMG name,
   * and through getFunctionName gives the default JavaScript function. It must be non-null and at
   * least four characters long when renderButton runs.
   */
  private String name = null;
  /**
   * JavaScript written verbatim after "javascript:" in onclick. When set, it overrides both
   * submitForm and the name-derived call, so it has to carry its own parentheses and arguments.
   */
  private String function = null;
  /**
   * When set, this is the whole image source: it is written as src unchanged, and no per-button
   * image name from TagsProperties is appended.
   */
  private String routeImgButton = null;
  /**
   * Tooltip text. For a recognised button it replaces the fixed default title; for any other name
   * it is the only way a title attribute gets written.
   */
  private String title = null;
  /**
   * height, width and style are written on the IMG, each only when it is non-null.
   */
  private String height;
  private String width;
  private String style;
  /**
   * Written as the anchor's name attribute. It is separate from the IMG name, which comes from
   * name.
   */
  private String hrefName;
  /**
   * These handlers are copied onto the anchor when non-null. onclick is different: it is merged
   * into the generated onclick instead of written on its own.
   */
  private String onblur = null;
  private String onfocus = null;
  private String onclick = null;
  private String onkeydown = null;
  private String onkeypress = null;
  private String onkeyup = null;
  /**
   * Set by the container through setPageContext before doStartTag; doStartTag writes the rendered
   * button to its output.
   */
  private PageContext pageContext;
  private Tag parent;
  /**
   * When set and function is null, this names a JavaScript function that receives the derived
   * function name as a quoted string argument. It is protected, so subclasses can assign it.
   */
  protected String submitForm = null;

  /**
   * Every attribute starts as null, and renderButton treats null as absent.
   */
  public ButtonTag() {
    this.name = null;
    this.function = null;
    this.routeImgButton = null;
    this.title = null;
    this.submitForm = null;
    this.hrefName = null;
  }

  /**
   * Builds the whole anchor-plus-image markup in one buffer from the instance fields and
   * TagsProperties. It writes nothing itself; output is left to doStartTag.
   */
  private StringBuffer renderButton() {
	    TagsProperties tgPropiedades = null;
	    StringBuffer html = new StringBuffer("");
	    // A failed load is only printed, and tgPropiedades stays null. It is read below only on
	    // paths where routeImgButton is null.
	    try {
			tgPropiedades = TagsProperties.getInstance();
		} catch (PropertiesLoadException e1) {
			e1.printStackTrace();
		}
	    String path = null;
	    // path is either the whole image source (routeImgButton) or only the folder part, to which
	    // a recognised button branch appends its image file name. Example: with no route and name
	    // btnGrabar, src becomes the folder path followed by getBtnGrabar().
	    if (this.routeImgButton != null)
	      path = this.routeImgButton;
	    else
		  path = tgPropiedades.getPropBtnFolderPath();

	    // The order is: user event handlers, anchor name, cursor style, then the onclick (the
	    // user's onclick, then the generated call). Each optional attribute is written only when
	    // its field is non-null. An empty string still writes the attribute with an empty value.
	    html.append("<a ");
	    if (this.onblur != null)

	      html.append(" onblur=\"").append(this.onblur).append("\"");

	    if (this.onfocus != null)

	      html.append(" onfocus=\"").append(this.onfocus).append("\"");

	    if (this.onkeydown != null) {

	      html.append(" onkeydown=\"").append(this.onkeydown).append("\"");
	    }
	    if (this.onkeyup != null) {

	      html.append(" onkeyup=\"").append(this.onkeyup).append("\"");
	    }
	    if (this.onkeypress != null) {

	      html.append(" onkeypress=\"").append(this.onkeypress).append("\"");
	    }
	    if (this.hrefName != null) {

	      html.append(" name=\"").append(this.hrefName).append("\" ");
	    }

	    // This onclick is always written; an onclick supplied through setOnclick runs first in it.
	    html.append(" style=\"cursor:hand;\" onclick=\"");
	    // The user's handler is followed by a semicolon so the generated call stays a separate
	    // statement. For example, onclick "validar()" with name btnGrabar gives
	    // onclick="validar();javascript:grabar();".
	    if (this.onclick != null)
	      html.append(this.onclick).append(";");
	    // The inner if has no braces, so the first else below pairs with the submitForm test and
	    // the last else pairs with this function test.
	    if (this.function == null)
	      if (this.submitForm == null) {

	        // Default case: a no-argument call to the derived name. For example, btnBuscar gives
	        // javascript:buscar().
	        html.append("javascript:");
	        html.append(getFunctionName(this.name)).append("()");
	      }
	      else {

	    	// submitForm receives the derived name as a single-quoted string. With submitForm
	    	// "enviar" and name btnGrabar, the output is javascript:enviar('grabar').
	    	html.append("javascript:").append(this.submitForm).append("('");
	        html.append(getFunctionName(this.name));
	        html.append("')");
	      }
	    else {

	      // function is written exactly as given, so function "abrir(3)" yields
	      // javascript:abrir(3); with no derived name involved.
	      html.append("javascript:");
	      html.append(this.function);
	    }
	    // Ends the onclick statement and closes the anchor start tag, so the IMG that follows sits
	    // inside the anchor.
	    html.append(";\">");

	    html.append("<IMG ");

	    // The IMG name is name as given, with its case unchanged, while the onclick uses the
	    // derived, partly lowercased form.
	    html.append("name=\"");
	    html.append(this.name);
	    html.append("\"");

	    if (this.height != null) {
	      html.append(" height =\"");
	      html.append(this.height);
	      html.append(" \" ");
	    }
	    if (this.width != null) {
	      html.append(" width =\"");
	      html.append(this.width);
	      html.append(" \" ");
	    }
	    if (this.style != null) {
	      html.append(" style =\"");
	      html.append(this.style);
	      html.append(" \" ");
	    }
	    // Names are compared ignoring case against the full string, so btnCopiar and
	    // btnCopiarDesde never overlap and the order of branches does not matter. Each recognised
	    // branch writes a title (the given title or its fixed default) and a src made of path
	    // plus, when there is no route, that button's image name from TagsProperties.
	    if (this.name.equalsIgnoreCase("btnAceptar")) {
	      html.append(" title=\"");
	      if (this.title != null)
	        html.append(this.title);
	      else {

	        html.append("Aceptar");
	      }
	      html.append("\"");
	 
	      html.append(" src=\"");
	      html.append(path);
	      // With a route set, the route alone is the src.
	      if (this.routeImgButton == null)
	    	  html.append(tgPropiedades.getBtnAceptar());
	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnAgregar")) {


	      html.append(" title=\"");
	      if (this.title != null)

	        html.append(this.title);
	      else {

	        html.append("Agregar");
	      }
	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnAgregar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnModificar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Modificar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnModificar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnEliminar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Eliminar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnEliminar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnGrabar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Grabar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnGrabar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCancelar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Cancelar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCancelar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnBuscar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Buscar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnBuscar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnExportarXls")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        // Example: name btnExportarXls with no title gives title="Exportar a Excel" and
	        // onclick javascript:exportarXls().
	        html.append("Exportar a Excel");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnExportarXls());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnExportarPdf")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Exportar a pdf");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnExportarPdf());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnAnterior")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Anterior");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnAnterior());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnAsociar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Asociar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnAsociar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCopiarDesde")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Copiar desde");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCopiarDesde());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnImprimir")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Imprimir");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnImprimir());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnLimpiar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Limpiar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnLimpiar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnRegresar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Regresar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnRegresar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnSiguiente")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Siguiente");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnSiguiente());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnFinalizar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Finalizar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnFinalizar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnActivar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Activar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnActivar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnBitacora")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Bitacora");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnBitacora());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCopiar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Copiar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCopiar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnNuevaVersion")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        // This default title contains a non-ASCII character and is written into the output as
	        // is.
	        html.append("Nueva versión");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnNuevaVersion());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCoPagos")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("CoPagos");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCoPagos());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnPrimas")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Primas");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnPrimas());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCobAdicionales")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Cob. Adicionales");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCobAdicionales());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnFinanciamiento")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Financiamiento");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnFinanciamiento());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnClausulas")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Clausulas");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnClausulas());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCarencias")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Carencias");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCarencias());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnExclusiones")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Exclusiones");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnExclusiones());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnBenMaximo")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        // As with the other accented defaults, this text goes into the page unchanged.
	        html.append("Beneficio máximo");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnBenMaximo());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCumDeducibles")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Cúmulos deducibles");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCumDeducibles());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnGrabaryLimpiar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Grabar y limpiar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      // The image getter here is getBtnGrabarLimpiar, which is not named after the key.
	      // Matching still uses the key btnGrabaryLimpiar, and the derived function is
	      // grabaryLimpiar.
	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnGrabarLimpiar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCrearCumulo")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Crear Cúmulo");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCrearCumulo());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnModificarCumulo")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Modificar Cúmulo");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnModificarCumulo());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnAsegurados")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Asegurados");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnAsegurados());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnCarnetizar")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Carnetizar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnCarnetizar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnOperacionPoliza")) {




	      // Example: with submitForm "enviar", this button's onclick is
	      // javascript:enviar('operacionPoliza');.
	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Operaciones de Poliza");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnOperacionPoliza());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnVerOperacion")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Ver Operacion");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnVerOperacion());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnNuevo")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Nuevo");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnNuevo());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnAnular")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Anular");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnAnular());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnVerPoblacion")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Ver Población");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnVerPoblacion());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnVerPrima")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Ver Prima");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnVerPrima());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnEndosoPoliza")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Endoso Poliza");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnEndosoPoliza());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnEndosoCertificado")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Endoso Certificado");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnEndosoCertificado());
		      html.append("\"");
	        }

 else if (this.name.equalsIgnoreCase("btnNuevoAsegurado")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Nuevo Asegurado");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnNuevoAsegurado());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnBuscarAsegurado")) {




	      // The full-string match keeps this apart from btnBuscar.
	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Buscar Asegurado");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnBuscarAsegurado());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnProcesar")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Procesar");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnProcesar());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnImprimirFormatos")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Imprimir Formatos");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnImprimirFormatos());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnExcluir")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Excluir");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnExcluir());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnImprimirCarnet")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Imprimir Carnet");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnImprimirCarnet());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnAnularDocumento")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Anular Documento");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnAnularDocumento());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnFacturarManual")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Facturar Manual");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnFacturarManual());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnFacturarPeriodo")) {




	      // Example: with route "/img/fp.gif" and no title, this writes title="Facturar Periodo"
	      // and src="/img/fp.gif", without an image name from the properties.
	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Facturar Periodo");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnFacturarPeriodo());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnGenerarCobranza")) {




	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Generar Cobranza");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnGenerarCobranza());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnDetalle")) {



	      html.append(" title=\"");

	      if (this.title != null)

	        html.append(this.title);
	      else {


	        html.append("Detalle");
	      }

	      html.append("\"");


	      html.append(" src=\"");

	      html.append(path);

	      if (this.routeImgButton == null)
		    	  html.append(tgPropiedades.getBtnDetalle());

	      html.append("\"");
	    } else if (this.name.equalsIgnoreCase("btnComisiones")) {

	      // Last recognised name. Any other name, such as "btnOtro", falls through to the generic
	      // branch below.
	      html.append(" title=\"");
	      if (this.title != null)
	        html.append(this.title);
	      else {
	        html.append("Comisiones");
	      }
	      html.append("\"");
	      html.append(" src=\"");
	      html.append(path);
	      if (this.routeImgButton == null)
	    	  html.append(tgPropiedades.getBtnComisiones());
	      html.append("\"");
	    } else {

			// Names without a branch get a title only when one was given. Their src is just path:
			// the route, or without a route the bare folder path with no file name appended.
			if (this.title != null) {
			  html.append(" title=\"");
	          html.append(this.title);
	    	  html.append("\"");
			}

	      html.append(" src=\"");
	      html.append(path);
	      html.append("\"");

	    }

	    // border="0" is written for every button, and this also closes the anchor.
	    html.append(" border=\"0\"></a>");

	    return html;
	  }


  /**
   * The entire button is rendered and written here at tag start. doEndTag writes nothing, so all
   * markup comes from the attributes.
   */
  public int doStartTag() throws JspException {
    StringBuffer html = renderButton();

    try {
      this.pageContext.getOut().write(html.toString());
    }
    catch (IOException ioe) {
      // The IOException is turned into a JspException that carries only its message text.
      throw new JspException("IO Error: " + ioe.getMessage());
    }

    return EVAL_PAGE;
  }

  /**
   * Nothing is written at the end tag; all output was produced in doStartTag.
   */
  public int doEndTag() throws JspException {
    return SKIP_BODY;
  }

  /**
   * Only name, function, routeImgButton and title are cleared here. Size, style, hrefName, the
   * event handlers and submitForm keep their current values.
   */
  public void release() {
    this.name = null;
    this.function = null;
    this.routeImgButton = null;
    this.title = null;
  }

  /**
   * Must be called before doStartTag, which writes through this context's output.
   */
  public void setPageContext(PageContext pageContext) {
    this.pageContext = pageContext;
  }

  public void setParent(Tag parent) {
    this.parent = parent;
  }

  public Tag getParent() {
    return this.parent;
  }

  public String getFunction() {
    return this.function;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public String getName() {
    return this.name;
  }

  public String getRouteImgButton() {
    return this.routeImgButton;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRouteImgButton(String routeImgButton) {
    this.routeImgButton = routeImgButton;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  // Drops the three-letter button prefix and lowercases the next letter
  private String getFunctionName(String name) {

    // Example: btnGrabar gives "g" + "rabar" = "grabar". The first three characters are dropped
    // whatever they are, and only the fourth is lowercased, so BTNGRABAR gives gRABAR. A name
    // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
    StringBuffer fName = new StringBuffer(name.substring(3, 4).toLowerCase());
    fName.append(name.substring(4));

    return fName.toString();
  }

  public String getWidth() {
    return this.width;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public String getHeight() {
    return this.height;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public String getStyle() {
    return this.style;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public String getHrefName() {
    return this.hrefName;
  }

  public void setHrefName(String hrefName) {
    this.hrefName = hrefName;
  }

  public String getOnblur() {
    return this.onblur;
  }

  public String getOnfocus() {
    return this.onfocus;
  }

  public String getOnclick() {
    return this.onclick;
  }

  public String getOnkeydown() {
    return this.onkeydown;
  }

  public String getOnkeypress() {
    return this.onkeypress;
  }

  public String getOnkeyup() {
    return this.onkeyup;
  }
  /**
   * onblur, onfocus and the key handlers are written on the anchor in the fixed order blur, focus,
   * keydown, keyup, keypress, no matter in which order their setters are called.
   */
  public void setOnblur(String onblur) {
    this.onblur = onblur;
  }

  public void setOnfocus(String onfocus) {
    this.onfocus = onfocus;
  }

  /**
   * This handler runs before the fixed onclick built from function, submitForm or name, in the same
   * attribute.
   */
  public void setOnclick(String onclick) {
    this.onclick = onclick;
  }

  public void setOnkeydown(String onkeydown) {
    this.onkeydown = onkeydown;
  }

  public void setOnkeypress(String onkeypress) {
    this.onkeypress = onkeypress;
  }

  public void setOnkeyup(String onkeyup) {
    this.onkeyup = onkeyup;
  }
}
