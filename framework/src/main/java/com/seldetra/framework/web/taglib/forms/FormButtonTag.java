/*
 * Builds the HTML for one image button when the tag starts and keeps it in the inherited
 * bodyControl buffer instead of writing it to the page. renderButtom assembles a span, an anchor
 * whose onclick is either the given function or a call derived from the button name, and an IMG
 * whose title and src come from a per-name table backed by TagsProperties. saveRowTag later wraps
 * the stored text in a ControlBean and hands it to the nearest enclosing RowTag, else
 * RowButtonTag, else SectionButtonTag. saveRowTag therefore depends on doStartTag having run first
 * on the same tag instance, since before that bodyControl holds no button markup.
 */
package com.seldetra.framework.web.taglib.forms;

import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders a JSP image button as an anchor-wrapped IMG inside a span. The same HTML is later handed
 * to an enclosing row or section tag.
 */
public class FormButtonTag  extends BaseControlTag {

    /**
     * name drives four things at once: the span id, the IMG name, the choice of branch in
     * renderButtom, and, when function is null, the JavaScript function name derived by
     * getFunctionName.
     */
    private String name;            //nombre del control html
    /**
     * When set, this text replaces the derived call entirely. name is then never passed to
     * getFunctionName, so a name shorter than four characters is accepted in that case.
     */
    private String function;        //funcion javascript del onclick
    /**
     * A non-null value is used as the whole src. It also means TagsProperties is never consulted
     * for the folder path or the file name.
     */
    private String routeImgButton;  //ruta donde estan las imagenes
    /**
     * Overrides the fixed default label of a recognised button. For an unrecognised name it is the
     * only way the IMG gets a title attribute at all.
     */
    private String title;           //titulo del tag
    private boolean disabled;       //disabled del tag
    /**
     * Only the exact, case-sensitive value "submitForm" changes the generated onclick. Any other
     * value, including null, gives the plain function call.
     */
    protected String submitForm;
    /**
     * Optional anchor name. When null, the anchor has no name attribute.
     */
    private String hrefName;

    /**
     * bodyControl is a snapshot taken at tag start. Attribute setters are called by the container
     * before doStartTag, so their values are what gets rendered, and any setter called after this
     * point does not change the stored markup.
     */
    public int doStartTag() throws JspException {
        // The HTML is kept in bodyControl before the body is evaluated, because saveRowTag reads
        // that field. Rendering must happen here, before registration.
        super.bodyControl = renderButtom();
        // Asks the container to buffer the body, so the button's own output stays out of the page
        // until a container tag emits it.
        return BodyTag.EVAL_BODY_BUFFERED;
    }

    /**
     * Builds the button markup from the tag attributes. name must be non-null and at least four
     * characters long when no function is given. With name "btnGrabar" and no other attributes,
     * the result is span id 'btnGrabar', onclick "javascript:grabar();", title "Grabar", and src
     * made of the folder path plus the value of getBtnGrabar().
     */
    public StringBuffer renderButtom() {
        // tgPropiedades is dereferenced only inside code guarded by routeImgButton being null: the
        // folder path lookup and every per-button file name getter. With routeImgButton set, the
        // properties object is not used.
        TagsProperties tgPropiedades = null;
        String path;
        // This buffer is the method's result. doStartTag stores it as bodyControl, and saveRowTag
        // later turns it into a string.
        StringBuffer html = new StringBuffer("");
        try{
            tgPropiedades = TagsProperties.getInstance();
        } catch (PropertiesLoadException ple) {
        }

        // A routeImgButton value is the complete image src. When it is set, the per-button file
        // name from the properties is never appended below. When it is null, src is the configured
        // folder path followed by the button's file name.
        if(routeImgButton!=null) path=routeImgButton;
        else path = tgPropiedades.getPropBtnFolderPath();

        // The span id and the IMG name both repeat name, so two buttons with the same name on one
        // page share an id.
        html.append("<span id='").append(name).append("'>");
        // The anchor tag stays open here. Its optional name, style and onclick attributes are
        // appended before ">" is written further down.
        html.append("<a ");
        // The anchor gets a name attribute only when hrefName was given.
        if(hrefName!=null) {
            html.append(" name=\"").append(hrefName).append("\" ");
        }

        // The onclick value is delimited by double quotes. That is why the submitForm branch wraps
        // its argument in single quotes instead.
        html.append(" style=\"cursor:hand;\" onclick=\"");

        // se agrega functin
        if (function==null){
            // The string literal is compared against the field, so a null submitForm is simply
            // unequal. Example: submitForm "submitForm" and name "btnGrabar" give getFunctionName
            // result "grabar", and the onclick becomes javascript:submitForm('grabar'); once the
            // ";" below is added.
            if ("submitForm".equals(this.submitForm)){
                html.append("javascript:").append(this.submitForm).append("('");
                html.append(this.getFunctionName(name));
                html.append("')");
            }
            else{
                // Example: name "btnBuscar" yields "buscar", so the onclick reads
                // javascript:buscar(); after the closing ";" is appended.
                html.append("javascript:");
                html.append(this.getFunctionName(name));
                html.append("()");
            }
        }
        else {
            // An explicit function is emitted verbatim after "javascript:". The closing ";" is
            // always appended after it.
            html.append("javascript:");
            // Example: function "validar(1)" produces javascript:validar(1); with no parentheses
            // added by this method. The caller must therefore include any call syntax themselves.
            html.append(function);
        }
        // The ";" ends the JavaScript statement, the quote closes the onclick attribute, and ">"
        // closes the anchor start tag. The IMG that follows is the anchor's only content.
        html.append(";\">");
        // The IMG start tag stays open after its name attribute. title and src are appended by
        // whichever branch matches, and border plus the closing ">" come at the end of the method.
        html.append("<IMG name=\"");
        html.append(name);
        html.append("\"");
        // Known button names are matched case-insensitively, and the first match wins. Each branch
        // uses title if it was given, else a fixed default label, and takes its image file name
        // from the matching TagsProperties getter. A new button type needs its own branch placed
        // before the final else.
        if(name.equalsIgnoreCase("btnAceptar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Aceptar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            // With routeImgButton set, path already holds the full src, so the file name from the
            // properties is skipped. Each branch repeats this same guard.
            if (routeImgButton==null) html.append(tgPropiedades.getBtnAceptar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnAgregar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Agregar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnAgregar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnModificar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Modificar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnModificar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnEliminar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Eliminar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnEliminar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnGrabar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Grabar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnGrabar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCancelar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Cancelar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCancelar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnBuscar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
          else html.append("Buscar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnBuscar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnExportarXls")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
       else html.append("Exportar a Excel");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnExportarXls());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnExportarPdf")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Exportar a pdf");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnExportarPdf());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnAnterior")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
          else html.append("Anterior");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnAnterior());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnAsociar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Asociar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnAsociar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCopiarDesde")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Copiar desde");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCopiarDesde());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnImprimir")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
          else html.append("Imprimir");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnImprimir());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnLimpiar")){
            html.append(" title=\"");
            if(title!=null) html.append(title);
                else html.append("Limpiar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnLimpiar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnRegresar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Regresar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnRegresar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnSiguiente")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Siguiente");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnSiguiente());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnFinalizar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Finalizar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnFinalizar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnActivar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Activar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnActivar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnBitacora")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
         else html.append("Bitacora");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnBitacora());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCopiar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Copiar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCopiar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnNuevaVersion")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Nueva versi\u00f3n");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnNuevaVersion());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCoPagos")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("CoPagos");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCoPagos());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnPrimas")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Primas");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnPrimas());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCobAdicionales")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Cob. Adicionales");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCobAdicionales());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnFinanciamiento")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Financiamiento");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnFinanciamiento());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnClausulas")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Clausulas");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnClausulas());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCarencias")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Carencias");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCarencias());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnExclusiones")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Exclusiones");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnExclusiones());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnBenMaximo")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Beneficio m\u00e1ximo");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnBenMaximo());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCumDeducibles")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("C\u00famulos deducibles");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCumDeducibles());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnGrabaryLimpiar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Grabar y limpiar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            // The properties getter name differs from the button name here: btnGrabaryLimpiar
            // reads getBtnGrabarLimpiar. A renamed getter must be followed in this line, not
            // inferred from the button name.
            if (routeImgButton==null) html.append(tgPropiedades.getBtnGrabarLimpiar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCrearCumulo")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Crear C\u00famulo");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCrearCumulo());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnModificarCumulo")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
          else html.append("Modificar C\u00famulo");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnModificarCumulo());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnAsegurados")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Asegurados");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnAsegurados());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnCarnetizar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Carnetizar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnCarnetizar());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnOperacionPoliza")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Operaciones de Poliza");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnOperacionPoliza());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnVerOperacion")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Ver Operacion");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnVerOperacion());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnNuevo")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Nuevo");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnNuevo());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnAnular")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Anular");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnAnular());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnVerPoblacion")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Ver Poblaci\u00f3n");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnVerPoblacion());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnVerPrima")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Ver Prima");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnVerPrima());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnEndosoPoliza")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Endoso Poliza");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnEndosoPoliza());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnEndosoCertificado")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
             else html.append("Endoso Certificado");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnEndosoCertificado());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnNuevoAsegurado")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
           else html.append("Nuevo Asegurado");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnNuevoAsegurado());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnBuscarAsegurado")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Buscar Asegurado");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnBuscarAsegurado());
            html.append("\"");
        }else if(name.equalsIgnoreCase("btnProcesar")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
               else html.append("Procesar");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnProcesar());
            html.append("\"");
        } else if(name.equalsIgnoreCase("btnImprimirFormatos")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
              else html.append("Imprimir Formatos");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnImprimirFormatos());
            html.append("\"");
        } else if(name.equalsIgnoreCase("btnExcluir")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
          else html.append("Excluir");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnExcluir());
            html.append("\"");
        }
    else if(name.equalsIgnoreCase("btnImprimirCarnet")) {
        html.append(" title=\"");
        if(title!=null) html.append(title);
           else html.append("Imprimir Carnet");
        html.append("\"");
        html.append(" src=\"");
        html.append(path);
        if (routeImgButton==null) html.append(tgPropiedades.getBtnImprimirCarnet());
        html.append("\"");
    }
    else if(name.equalsIgnoreCase("btnAnularDocumento")) {
        html.append(" title=\"");
        if(title!=null) html.append(title);
        else html.append("Anular Documento");
        html.append("\"");
        html.append(" src=\"");
        html.append(path);
        if (routeImgButton==null) html.append(tgPropiedades.getBtnAnularDocumento());

        html.append("\"");
    }
        else if(name.equalsIgnoreCase("btnFacturarManual")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Facturar Manual");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnFacturarManual());
            html.append("\"");
        }
        else if(name.equalsIgnoreCase("btnFacturarPeriodo")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Facturar Periodo");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnFacturarPeriodo());
            html.append("\"");
        }
        else if(name.equalsIgnoreCase("btnGenerarCobranza")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Generar Cobranza");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnGenerarCobranza());
            html.append("\"");
        }
    else if(name.equalsIgnoreCase("btnDetalle")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Detalle");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnDetalle());
            html.append("\"");
        }
    else if(name.equalsIgnoreCase("btnComisiones")) {
            html.append(" title=\"");
            if(title!=null) html.append(title);
            else html.append("Comisiones");
            html.append("\"");
            html.append(" src=\"");
            html.append(path);
            if (routeImgButton==null) html.append(tgPropiedades.getBtnComisiones());
            html.append("\"");
        }
        else {
            // For an unrecognised name there is no default label, so title is emitted only when
            // supplied. src is path alone with no file name. Without routeImgButton, that is just
            // the configured folder path.
            if(title!=null){
                // Only here is title optional in the output: a null title leaves the IMG with no
                // title attribute at all.
                html.append(" title=\"");
                html.append(title);
                html.append("\"");
            }
            html.append(" src=\"");
            // Example: name "btnOtro" with no routeImgButton gives src equal to
            // getPropBtnFolderPath() alone. With routeImgButton "img/otro.gif", src is
            // "img/otro.gif".
            html.append(path);
            html.append("\"");
        }

        // The image has its border turned off, and both the anchor and the span opened above are
        // closed here. Callers rely on the fragment being self-contained.
        html.append(" border=\"0\"></a></span>");
        // The same buffer instance is returned each call. doStartTag replaces bodyControl with it
        // on every tag start.
        return html;
    }

    // registra el control en el tag contenedor (RowTag, RowButtonTag o SectionButtonTag)
    public void saveRowTag(PageContext pageContext) {
      // Holds the result of each ancestor lookup in turn. It is reassigned for the RowButtonTag
      // attempt when no RowTag is found.
      Object enclosing = null;

      // obtenemos la instancia del RowTag

      // findAncestorWithClass walks up the parent chain and also matches subclasses of the given
      // class. It returns null when no such ancestor exists, and the instanceof test is false for
      // null.
      enclosing = TagSupport.findAncestorWithClass(this, RowTag.class);
      // The RowTag lookup runs first and searches every ancestor level. Any enclosing RowTag,
      // however far out, receives the control before RowButtonTag is even looked up.
      if (enclosing instanceof RowTag) {
        ((RowTag)enclosing).addControl(new ControlBean(this.bodyControl.toString()));
      }
      else
      {
        //obtenemos la instancia del rowButtonTag
        // Reached only when no RowTag ancestor was found.
        enclosing = TagSupport.findAncestorWithClass(this, RowButtonTag.class);
        if (enclosing instanceof RowButtonTag) {
          // The cast is guarded by the instanceof test just above it, so it cannot fail here.
          RowButtonTag rowButtonTag = (RowButtonTag) enclosing;
          // The control is registered as a string copy of the markup via toString, wrapped in a
          // new ControlBean on every call.
          rowButtonTag.addControl(new ControlBean(this.bodyControl.toString()));
        }
        else
        {
          //obtenemos la instancia del sectionbutton tag
          // Reached only when neither a RowTag nor a RowButtonTag encloses the button. A
          // SectionButtonTag ancestor must then exist. If it does not, the lookup returns null and
          // the next line throws NullPointerException.
          SectionButtonTag sectionButtonTag = (SectionButtonTag) TagSupport.findAncestorWithClass(this, SectionButtonTag.class);
          // As in the other two branches, the ControlBean carries the full span fragment built by
          // renderButtom.
          sectionButtonTag.addControl(new ControlBean(this.bodyControl.toString()));
        }
      }
    }

    /**
     * Returns the explicit onclick code, or null when the button uses a call derived from its
     * name.
     */
    public String getFunction() {
      return function;
    }

    public void setFunction(String function) {
      // Setting any non-null value, even an empty one, takes the explicit-function branch in
      // renderButtom. That branch skips both submitForm and getFunctionName.
      this.function = function;
    }

    public String getName() {
        // Returns the value exactly as set. The case-insensitive comparison in renderButtom does
        // not normalise the stored name.
        return name;
    }
    public String getRouteImgButton() {
          // Returns the full image src override, or null when the configured folder and file names
          // apply.
          return routeImgButton;
    }
    public void setName(String name)
    {
      // Must be non-null before doStartTag, because renderButtom appends it and calls
      // equalsIgnoreCase on it unconditionally.
      this.name = name;
    }
    public void setRouteImgButton(String rutaImgButton)
    {
      // The parameter is stored unchanged and later used as the complete src. No folder path is
      // prefixed to it.
      this.routeImgButton = rutaImgButton;
    }
    public String getTitle()
    {
      // Returns only the override. The built-in default labels live inside renderButtom and are
      // never stored in this field.
      return title;
    }
    public void setTitle(String title)
    {
      // A non-null title replaces the default label for recognised names and adds a title
      // attribute for unrecognised ones.
      this.title = title;
    }
    // quita el prefijo "btn" y pone en minuscula la primera letra restante
    protected String getFunctionName(String buttonName)
    {
        // Index 3 is fixed and the "btn" prefix is not checked. Example: "myButton" gives "b" plus
        // "utton", that is "button", and "btnX" gives "x". A name shorter than four characters
        // makes substring throw StringIndexOutOfBoundsException. "btnGrabaryLimpiar" gives
        // "grabaryLimpiar".
        StringBuffer funcionName = new StringBuffer(buttonName.substring(3, 4).toLowerCase()).append(new StringBuffer(buttonName.substring(4)));
        // The result is used as a bare identifier in the onclick, with "()" or "('...')" added by
        // renderButtom.
        return funcionName.toString();
    }


    public String getHrefName()
    {
      // Returns the anchor name attribute value, or null when the anchor is rendered without one.
      return hrefName;
    }

    public void setHrefName(String hrefName)
    {
      // Read only when renderButtom runs, so it must be set before doStartTag to appear in the
      // markup.
      this.hrefName = hrefName;
    }


}
