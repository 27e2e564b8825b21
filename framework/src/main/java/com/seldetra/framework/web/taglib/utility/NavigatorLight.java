package com.seldetra.framework.web.taglib.utility;

import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * JSP tag that renders a bean list as a paged table with collapsible grouping levels. Each bean's
 * flagProperty ("1" shown, "0" hidden) decides visibility, and the state travels between requests
 * in hidden form fields.
 */
public class NavigatorLight extends TagSupport {

  private static Logger logger = Logger.getLogger(NavigatorLight.class.getName());

  //----------------------PARAMETROS DEL TAG
  private String name=null;
  private String nameDetail=null;
  private String browseProperty=null;
  private String widthProperty=null;
  private String groupingProperty=null;
  private String dataProperty=null;
  private String flagProperty=null;
  private String fieldLink=null;
  private String fieldLinkUrl=null;  // el nombre de los siguientes campos en el mismo nivel de agrupacion deben irle despues: ejemplo: fieldlink=campo2 fieldLinkUrl=campo3,campo4,campo5
  private String styleBrowse=null;
  private String styleData=null;
  private String styleDetail=null;
  private String header=null;
  private String id=null;
  private String action=null;
  private String actionDetail=null;
  private String functionname=null;
  private String linkShowDetail=null;
  private Integer tamanioLast = new Integer("0");
  private Integer muestraLast = new Integer("0");

  //------------------------Propiedades de la clase
  private int pagesize=10;
  private String width="600";
  private String defValueData="";
  private String defValueBrowse="";
  private final String visibleFlag="1";
  private final String noVisibleFlag="0";
  private final String groupingSign="1";
  private final int noHacerNada=-1;
  private final int mostrarTodos=-2;
  private final int ocultarTodos=-3;


  public int doStartTag() throws JspTagException {
    Object objBeans = null;
    Object objBeansDetail = null;
    ArrayList arrBeans=null;
    ArrayList arrBeansDetail=null;
    StringBuffer stringbuffer = new StringBuffer("");

    ArrayList arrBrwProperties = null;
    ArrayList arrDatProperties = null;
    ArrayList arrGrpProperties = null;
    ArrayList arrWidthProperties = null;
    ArrayList arrFieldLinkUrl = null;
    ArrayList arrFieldLinkUrlCurrent =null;
    ArrayList arrFieldLinkUrlLast =null;
    ArrayList arrMuestraDetalle = new ArrayList();
    Object objData=null;
    TagsProperties tgpPropiedades=null ;
    String sCollapse=null;
    String sExpand=null;
    String parameter=null;
    String navCollapseDetail=null;
    ArrayList arrPageItems=null;
    int muestra=noHacerNada;
    int page=1;
    int visibleCount=0;
    int count=0;
    int index=0;
    int realLastPage=0;
    int firstPage=0;
    int prevPage=0;
    int lastPage=0;
    int nextPage=0;
    String iWidth=null;
    int numGrouping=0;

    try{
       tgpPropiedades =  TagsProperties.getInstance() ;
       if(name != null) {

			// findAttribute searches page, request, session and application scope in that order.
			objBeans = super.pageContext.findAttribute(name);
			objBeansDetail = nameDetail == null ? null : super.pageContext.findAttribute(nameDetail);
			// The request parameters are named "navPage" and "navShow" followed by the tag id, so
			// several navigators on one page keep separate state. A non-numeric value ends in a
			// JspTagException through the final catch.
			if ((parameter = super.pageContext.getRequest().getParameter(new StringBuffer("navPage").append(id).toString())) != null) {
				page = Integer.parseInt(parameter);
			} else {
				page = 1;
			}
			if ((parameter = super.pageContext.getRequest().getParameter(new StringBuffer("navShow").append(id).toString())) != null) {
				// navShow is either a row index to toggle, -2 to show all, -3 to hide all, or -1
				// to do nothing.
				muestra = Integer.parseInt(parameter);
			} else {
				muestra = noHacerNada;
			}

			if (objBeans instanceof ArrayList) {
				arrBeans = (ArrayList) objBeans;
				logger.debug(new StringBuffer("objeto arrBeans tiene longitud :").append(arrBeans.size()).toString());
			} else {
				logger.debug(new StringBuffer("objeto name:").append(name).append(" no es un objeto ArrayList").toString());
				// Anything other than an ArrayList writes nothing.
				return this.EVAL_BODY_AGAIN;
			}

			// An empty list writes only the configured empty-list message.
			if (arrBeans.size() == 0) {
				super.pageContext.getOut().write(tgpPropiedades.getMsgNavigatorListEmpty());
				return this.EVAL_BODY_AGAIN;
			}

			if (objBeansDetail instanceof ArrayList) {
				arrBeansDetail = (ArrayList) objBeansDetail;
			}
			sCollapse = tgpPropiedades.getNavigatorCollapse();
			sExpand = tgpPropiedades.getNavigatorExpand();
			// parametros de barrido
			// armamos y separamos variables para el browse, el grouping y la cabecera de columna de datos.
			if (browseProperty != null) {
				arrBrwProperties = parseString2ArrayList(browseProperty);
			}
			if (dataProperty != null) {
				arrDatProperties = parseString2ArrayList(dataProperty);
			}
			if (linkShowDetail != null) {
				arrMuestraDetalle = parseString2ArrayList(linkShowDetail);
			}
	
			if (groupingProperty != null) {
				arrGrpProperties = parseString2ArrayList(groupingProperty);
				numGrouping = arrGrpProperties.size();
	
			}
			if(widthProperty != null)
			  arrWidthProperties = parseString2ArrayList(widthProperty);
			if(fieldLinkUrl != null)
			  arrFieldLinkUrl = parseString2ArrayList(fieldLinkUrl);
	
			// muestra la lista o sublista y cambia el flag
			if ((muestra < arrBeans.size()) && (muestra >= 0)) {
	
				// cambiamos los flagProperty para que muestre los correspondientes
	
				objData = arrBeans.get(muestra);
	
				// averiguamos el nivel del item actual el cual no es detalle
				index = -1;
				// A row's level is the number of grouping properties whose value is not "1", minus
				// one. With three grouping properties valued "0","0","1" the level is 1. A row
				// whose grouping values are all "1" gets -1.
				for (int i = 0; i < arrGrpProperties.size(); i++) {
					if (!visibleFlag.equals(
							(String) PropertyUtils.getProperty(objData,
									(String) arrGrpProperties.get(i)))) {
						index++;
					}
				}
	
				int nivelmuestra = index + 1; //indice que muestra
				//agregamos detalles
	
				if (arrBeansDetail != null && arrBeansDetail.size() > 0) {
					// Inserts the detail beans right after the clicked row in the attribute's own
					// list, not a copy. The insertion therefore stays in that attribute's scope,
					// and every row after the clicked one moves down by the number of details.
					arrBeans.addAll(muestra + 1, arrBeansDetail);
				}
	
				//por coveniencia se ocultan todos los sylling down menos lo que nivel deseado
				if(visibleFlag.equals((String)PropertyUtils.getProperty(arrBeans.get((muestra + 1)), flagProperty))==false && nivelmuestra ==(arrGrpProperties.size()-1) ){
					for (int d = 1; d < arrBeans.size(); d++) {
						objData = arrBeans.get(d);
						index = -1;
						for (int i = 0; i < arrGrpProperties.size(); i++) {
							if (!visibleFlag.equals((String) PropertyUtils.getProperty(objData,(String) arrGrpProperties.get(i))))
								index++;
						}
	
						if(index == (arrGrpProperties.size()-1))
							PropertyUtils.setProperty(objData,flagProperty,noVisibleFlag);
					}
				}
	
	
				//mostramos
				for (int d = muestra + 1; d < arrBeans.size(); d++) {
					objData = arrBeans.get(d);
					index = -1;
					for (int i = 0; i < arrGrpProperties.size(); i++) {
						if (!visibleFlag.equals((String)PropertyUtils.getProperty(objData,(String) arrGrpProperties.get(i))))
							index++;
					}
					if (nivelmuestra ==	index) {
						if(visibleFlag.equals((String)PropertyUtils.getProperty(objData,flagProperty))){
							PropertyUtils.setProperty(objData,flagProperty,noVisibleFlag);
						}else{
							PropertyUtils.setProperty(objData,flagProperty,visibleFlag);
						}
					} else if(nivelmuestra > index){
						break;
					}else{
						PropertyUtils.setProperty(objData,flagProperty,noVisibleFlag);
					}
				}
			}
			else if (muestra == mostrarTodos || muestra == ocultarTodos) {
				// Show all and hide all only touch rows whose second grouping value is not "1", so
				// at least two grouping properties are required.
				for (int d = 0; d < arrBeans.size(); d++) {
					if (!visibleFlag.equals((String)PropertyUtils.getProperty(arrBeans.get(d),(String) arrGrpProperties.get(1)))){
						if(muestra==ocultarTodos)
							PropertyUtils.setProperty(arrBeans.get(d),flagProperty,noVisibleFlag);
						if(muestra==mostrarTodos)
							PropertyUtils.setProperty(arrBeans.get(d),flagProperty,visibleFlag);
					}
				}
			}
	
			//obtenemos los items de la pagina; si la pagina quedo vacia se recalcula
			//la pagina y se repite el barrido
	
			do {
				// Collects the absolute list indices (as strings) of the visible rows on the
				// requested page. Page n covers visible rows (n-1)*pagesize+1 to n*pagesize. If
				// the page comes out empty, for example after a collapse, it moves to the last page
				// with visible rows and scans again: 25 visible rows, pagesize 10, requested page 5
				// gives page 3, rows 21 to 25. With no visible row it stops and writes nothing.
				arrPageItems = new ArrayList();
				visibleCount = 0;
				for (int d = 0; d < arrBeans.size(); d++) {
					objData = arrBeans.get(d);
					if (visibleFlag.equals(
							(String) PropertyUtils.getProperty(objData,
									flagProperty))) {
						visibleCount++;
						if (visibleCount > ((page - 1) * pagesize) &&
								visibleCount <= (page * pagesize)) {
							arrPageItems.add(String.valueOf(d));
						}
					}
				}
				if (arrPageItems.size() == 0){
					page = (visibleCount % pagesize) == 0 ? (visibleCount / pagesize) : ((visibleCount / pagesize) + 1);
				}
			} while (arrPageItems.size() == 0 && visibleCount > 0);
	
			   //instanciamos las variables para paginar
			   firstPage = page > 1 ? 1:-1 ;
			   prevPage = (page - 1) > 0 ? (page - 1):-1;
			   realLastPage = ((visibleCount % pagesize) == 0) ? (visibleCount /pagesize ):((visibleCount /pagesize)+1);
			   lastPage = page < realLastPage ? realLastPage:-1;
			   nextPage = page < lastPage ? (page + 1):-1;
	
			   if (arrPageItems.size() > 0) {
	
			// adicion de java-script: funcion javascript, todas las accioness estaran alojadas aqui
			// al enviar se pone el cursor de espera
				stringbuffer.append("<SCRIPT>\n");
				//carga la funcion para mostrar la columna que se aplic
				stringbuffer.append(" function muestra(id){\n");
				stringbuffer.append("   document.forms[0].action=\"").append(action ).
							 append("\";\n");
				stringbuffer.append("   document.forms[0].navShow").append(id).append(".value=id;\n");
				stringbuffer.append("\tdocument.forms[0].submit(); document.body.style.cursor = \"wait\";\n");
				stringbuffer.append(" }\n");
	
				//carga la funcion para mostrar la columna detalle que se aplic
				stringbuffer.append(" function muestraDetalle(id");
	
				// linkShowDetail names serve both as JS parameter names and as query parameters
				// prefixed with "_". "a,b" produces muestraDetalle(id,a,b) and appends "&_a=" + a
				// + "&_b=" + b to actionDetail.
				for (int l = 0; l < arrMuestraDetalle.size(); l++) {
					stringbuffer.append(",").append((String)arrMuestraDetalle.get(l));
				}
				stringbuffer.append("){");
				stringbuffer.append("   document.forms[0].action=\"").append(actionDetail).append("\"") ;
				for (int l = 0; l < arrMuestraDetalle.size(); l++) {
					stringbuffer.append(" + \"&_").append((String)arrMuestraDetalle.get(l)).
								 append("=\" + ").append((String)arrMuestraDetalle.get(l)) ;
	
				}
				stringbuffer.append(";\n");
				stringbuffer.append("   document.forms[0].navShow").append(id).append(".value=id;\n");
				stringbuffer.append("\tdocument.forms[0].submit();\n");
				stringbuffer.append(" }");
	
				//carga la funcion de paginado
				stringbuffer.append(" function paginar(pag){\n");
				// The client rejects pages outside 1..realLastPage and the current page before
				// submitting.
				stringbuffer.append("   if((pag > 0 && pag <= ").append(realLastPage).
							 append(")){\n");
				stringbuffer.append("\t   if((pag != ").append(page).append(")){\n");
				stringbuffer.append("\t\t  document.forms[0].action=\"").append(action).append("\";\n");
				stringbuffer.append("         document.forms[0].navPage").append(id).append(".value=pag;\n");
				stringbuffer.append("\t\t  document.forms[0].submit();\n");
				stringbuffer.append("\t   }else{\n");
				stringbuffer.append("\t      alert(\"Ya se encuentra en esa página\");\n");
				stringbuffer.append("         return false;");
				stringbuffer.append("      }\n");
				stringbuffer.append("   }else{\n");
				stringbuffer.append("\t   if (pag==\"\"){\n");
				stringbuffer.append("\t\t  alert(\"Debe ingresar el número de página que desea ver\");\n");
				stringbuffer.append("         return false;");
				stringbuffer.append("\t   }else{\n");
				stringbuffer.append("\t      alert(\"Valor de pagina fuera de rango\");\n");
				stringbuffer.append("         return false;");
				stringbuffer.append("\t   }\n");
				stringbuffer.append("   }\n");
				stringbuffer.append(" }\n");
				stringbuffer.append("</SCRIPT>\n");
	
				// navShow is reset to -1 on every render, so a later paging submit does not toggle
				// a row again. navPage carries the current page.
				stringbuffer.append("<input type=\"hidden\" name=\"navShow").append(id).append("\" value=\"").append(noHacerNada).append("\" />\n");
				stringbuffer.append("<input type=\"hidden\" name=\"navPage").append(id).append("\" value=\"").append(page).append("\" />\n");
	
				// para manejar la cadena de texto dinamicamente, los
				// mensajes estan en el archivo properties del navigador
	
			 //primero se ubica cual boton se carga, para luego armar el header.
				tgpPropiedades =  TagsProperties.getInstance();
				String sButtons = null;
				StringBuffer strBotones = new StringBuffer();
	
				// The four cases cover every first/last combination, so sButtons is always set.
				// Template placeholders are {0} width and {1} to {4} the first, prev, next and
				// last links, with "#" when a link is disabled. Apostrophes in the template are
				// MessageFormat quote characters.
				if ((firstPage == -1) && (lastPage != -1)){
					sButtons =tgpPropiedades.getNavigatorButtonFirst();
				}
				if ((firstPage != -1) && (lastPage == -1)){
					sButtons =tgpPropiedades.getNavigatorButtonLast();
				}
				if ((firstPage != -1) && (lastPage != -1)){
					sButtons =tgpPropiedades.getNavigatorButtonFull();
				}
				if ((firstPage == -1) && (lastPage == -1)){
					sButtons =tgpPropiedades.getNavigatorButtonOnePage();
				}
				Object pageObjects[]   = {width, //anadimos los width a Botones
										  firstPage > 0 ? new StringBuffer("javascript:paginar(").append(firstPage).append(");").toString():"#",
										  prevPage > 0 ? new StringBuffer("javascript:paginar(").append(prevPage).append(");").toString():"#",
										  nextPage > 0 ? new StringBuffer("javascript:paginar(").append(nextPage).append(");").toString():"#",
										  lastPage > 0 ? new StringBuffer("javascript:paginar(").append(lastPage).append(");").toString():"#"
				};
				strBotones.append(MessageFormat.format(sButtons, pageObjects));
	
	
				StringBuffer sHeader =  new StringBuffer("<TABLE  width=").append(width)
							.append(" BORDER=0 cellpadding=0 cellspacing=0>")
							.append(tgpPropiedades.getNavigatorHeader());
	
				StringBuffer sFooter =  new StringBuffer();
				// Header and footer placeholders: {0} current page, {1} total pages, {2} empty,
				// {3} buttons markup.
				Object headerObjects[] = {String.valueOf(page), String.valueOf(realLastPage), "", strBotones.toString()};
	
				StringBuffer auxFooter =  new StringBuffer("<TABLE  width=").append(width)
							.append(" cellpadding=0 cellspacing=0>")
							.append(tgpPropiedades.getNavigatorFooter());
	
				sFooter.append(MessageFormat.format(auxFooter.toString(), headerObjects));
				stringbuffer.append(MessageFormat.format(sHeader.toString(), headerObjects));
	
	
				// dibuja tabla de resultados
				stringbuffer.append("<table id=\"navigatorLite\" width=").append(width).append(">\n");
	
				// despliega el header del resultado
				boolean isFirstRow =true ;
				// Headers are split only when groupingProperty is set. widthProperty needs at
				// least as many entries as there are headers. The last grouping column takes
				// styleData, other grouping columns styleBrowse, and extra columns styleData.
				if (header != null ) {
					ArrayList arrHeaders = null ;
					if (groupingProperty != null)
					  arrHeaders = parseString2ArrayList(header);
	
				   stringbuffer.append(" <tr>\n");
				   iWidth = "10%";
				   //agrupacion de nivel mas de 1

				   for(int j=0; j<arrHeaders.size(); j++){
					 if (widthProperty != null)
					   iWidth = (String)arrWidthProperties.get(j);

					 if (j < arrGrpProperties.size()) {
					   if(j == (arrGrpProperties.size()-1))
			 		 	stringbuffer.append("<th width=").append(iWidth).append(" Class=\"").
							   append(styleData).append("\" >");
					   else
			 		 	stringbuffer.append("<th width=").append(iWidth).append(" Class=\"").
							   append(styleBrowse).append("\" >");
		            }else{
					   stringbuffer.append("<th width=").append(iWidth).append(" Class=\"").
							  append(styleData).append("\" >");
				    }
					//el width de cabecera y detalle deben coincidir
		            stringbuffer.append(arrHeaders.get(j));
				    stringbuffer.append("</th>");
				  }
		  stringbuffer.append(" </tr>\n");
			 }
	boolean yaPintoUltimoDetalle=false;
	String lastGroup="";
	String currentGroup="";
	if (arrPageItems.size() > 0) {
	  //se dibuja la tabla
	  int indexAbs=0;

	  for (int j=0;j < arrPageItems.size(); j++) {
		indexAbs = Integer.parseInt((String) arrPageItems.get(j));
		objData =arrBeans.get(indexAbs);
		if (visibleFlag.equals((String) PropertyUtils.getProperty(objData,flagProperty))) {

		  stringbuffer.append(" <tr>\n");
		  //count inicializado con el ancho de la agrupacion(count es el contador de celdas contadas)
		  count =1;
		  index = -1;
		  //se calcula el count para que haga colspan todas las celdas necesarias,
		  // tomando en cuenta si es que una celda contenia otras celdas anidadas,
		  // entonces el colspan debiese ser adaptado a ese numero, sino estaba
		  // completo el arbol, es decir por ejemplo se expande un 1er nivel, luego
		  // al expandir el segundo y ya no existiesen mas elementos se toma en
		  // cuenta todo ese espacio para el colspan
		  for(int i=0; i < arrGrpProperties.size(); i++){
			  if(visibleFlag.equals((String)PropertyUtils.getProperty(objData,(String)arrGrpProperties.get(i)))){
				 count = count + 1;
			   }else{
				 index=index+1;
				 if(i>0)
				   stringbuffer.append("<td />\n");
			   }
		  }

		 // index -1 means every grouping value is "1", so this is a totals row. With 3 grouping
		 // and 5 browse properties, count becomes 4+5-3=6 and the colspan is 5.
		 if(index==-1){
		  //cuando imprime totales debe sumar tambien los datas y pintar un vacio
		  if(dataProperty != null){
			 count = count + arrBrwProperties.size() - arrGrpProperties.size();
			 stringbuffer.append("   <td class=\"").append(styleBrowse).
						  append("\" colspan=").append(count-1).append(" >\n");
			 stringbuffer.append("Total");
			 stringbuffer.append("</td>\n");
		  }
		 }
		 else{
		   // Labels above the last level also span the browse columns beyond the grouping ones.
		   if (index < (arrGrpProperties.size()-1)) {
			 count = count + arrBrwProperties.size() - arrGrpProperties.size();
			 stringbuffer.append("   <td nowrap class=\"").append(styleBrowse).
						  append("\" colspan=").append(count).append(" >\n");
		   }else{
			 stringbuffer.append("   <td nowrap class=\"").append(styleDetail).
						  append("\" colspan=").append(count).append(" >\n");
		   }

		  if (index < (arrGrpProperties.size()-1)) { //si indice es menor que el ultimo nivel
			//condicion para cargar el link para mostrar otro nivel del grouping
			  if (index==(arrGrpProperties.size()-2)){
				  // At the next-to-last level the link depends on the following row. If there is one
				  // and its last grouping value is not "1", the link toggles it in place with muestra.
				  // Otherwise it calls muestraDetalle to fetch details, passing the JS-escaped
				  // linkShowDetail values of this row.
				  if (index==(arrGrpProperties.size()-2) && indexAbs + 1 < arrBeans.size() && !groupingSign.equals((String)PropertyUtils.getProperty(arrBeans.get((indexAbs + 1)),(String)arrGrpProperties.get(numGrouping-1))) &&
				   visibleFlag.equals((String)PropertyUtils.getProperty(arrBeans.get(indexAbs+1),flagProperty))) {
				   stringbuffer.append("<A href=\"javascript:muestra(").
								append(indexAbs).
								append(");\">");
				  } else if(index==(arrGrpProperties.size()-2) && indexAbs + 1 < arrBeans.size() && !groupingSign.equals((String)PropertyUtils.getProperty(arrBeans.get((indexAbs + 1)),(String)arrGrpProperties.get(numGrouping-1))) && noVisibleFlag.equals((String)PropertyUtils.getProperty(arrBeans.get(indexAbs+1),flagProperty))){
				   stringbuffer.append("<A href=\"javascript:muestra(").
								append(indexAbs).
								append(");\">");
				  } else{
					stringbuffer.append("<A href=\"javascript:muestraDetalle(").append(indexAbs);
					for (int l = 0; l < arrMuestraDetalle.size(); l++) {
						stringbuffer.append(",'").append(escapeJsString((String)PropertyUtils.getProperty(objData,(String)arrMuestraDetalle.get(l)))).append("'");
					}
					stringbuffer.append(");\">");
				  }
			   }else{
				   stringbuffer.append("<A href=\"javascript:muestra(").append(indexAbs).append(");\">");
			  }

			  // The icon reflects the following row: collapse when it is visible, expand when
			  // hidden or missing. At the next-to-last level, a visible following row whose last
			  // grouping value is "1" still shows expand.
			  if (indexAbs + 1 < arrBeans.size() && visibleFlag.equals(
							  (String) PropertyUtils.getProperty(arrBeans.get((indexAbs + 1)),
																 flagProperty))) {
				 if (index==(arrGrpProperties.size()-2)){
					if(groupingSign.equals((String) PropertyUtils.getProperty(arrBeans.get((indexAbs + 1)),(String) arrGrpProperties.get(numGrouping-1))))
					  stringbuffer.append("<IMG border=\"0\" height=\"11\" src=\"").append(sExpand).append("\" width=\"10\"/>");
					else
					  stringbuffer.append("<IMG border=\"0\" height=\"11\" src=\"").append(sCollapse).append("\" width=\"10\"/>");
				 }else
					stringbuffer.append("<IMG border=\"0\" height=\"11\" src=\"").append(sCollapse).append("\" width=\"10\"/>");

			  }
			  else
				stringbuffer.append("<IMG border=\"0\" height=\"11\" src=\"").append(sExpand).append("\" width=\"10\"/>");

			  stringbuffer.append("</A>");

			  //si el valor es nulo se pinta el valor por defecto
			  if (((String) PropertyUtils.getProperty(objData,(String) arrBrwProperties.get(index))) != null)
				  stringbuffer.append(escapeHtml((String) PropertyUtils.getProperty(objData,(String) arrBrwProperties.get(index))));
			  else
				  stringbuffer.append(defValueBrowse);

			}
			else{
			  //si el ultimo nivel
			  if(functionname==null && arrGrpProperties.size()>=arrBrwProperties.size()){
				//es realizada esta asignacion en caso el fieldlink no haya sido colocado.
				// Only when the loop below does not write this column.
				stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData,(String)arrBrwProperties.get(index))));
			  }
			  if(arrGrpProperties.size()<arrBrwProperties.size()) { //se verifica que existe mas de 1 data a mostrar en el detalle
				// Starts at the last grouping column, which goes into the cell already opened
				// above; each later column opens its own cell. The last column's cell is closed by
				// the shared "</td>" after this block. With 3 grouping and 5 browse properties:
				// column 2 in the open cell, columns 3 and 4 in their own cells.
				for(int i=(arrGrpProperties.size()-1);i<arrBrwProperties.size();i++){
				//Cuando tiene mas de un arrBrwProperties quiere decir que tiene algo mas q mostrar
					String valor = (String)arrBrwProperties.get(i);
					if( (i+1)!=arrGrpProperties.size())
					  stringbuffer.append("\n<td nowrap class=\"").append(styleDetail).
								   append("\" >");
					// The fieldLink column becomes a call to functionname. Its arguments are the
					// values of the fieldLinkUrl properties, in order, as single-quoted JS-escaped
					// strings, so fieldLinkUrl must be set whenever fieldLink matches.
					if(valor.equals(fieldLink)){
					  stringbuffer.append("<A href=\"javascript:")
										 .append(functionname)
										 .append("(");
					  Iterator iter= arrFieldLinkUrl.iterator();
					  while(iter.hasNext()){
						String element=(String)iter.next();
						String elementValue=(String)PropertyUtils.getProperty(objData,element);
						stringbuffer.append("'").append(escapeJsString(elementValue)).append("'");
						if(iter.hasNext()){
						 stringbuffer.append(",");
					    }
					  }
					  stringbuffer.append(");\">");
					  stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData,fieldLink)));
					  stringbuffer.append("</A>");
					}else{
					   //si el valor es nulo se pinta el valor por defecto
					   if (((String) PropertyUtils.getProperty(objData,(String) arrBrwProperties.get(i))) != null)
						  stringbuffer.append(escapeHtml((String) PropertyUtils.getProperty(objData, (String) arrBrwProperties.get(i))));
					   else
						  stringbuffer.append(defValueBrowse);
					}
					if( (i+1)!=arrBrwProperties.size())
					  stringbuffer.append("</td>");
				}
			  } // fin del if para detalles con mas de un dato
			}
			stringbuffer.append("</td>\n");

		   }

		  //Rellena los valores del data
		  if (dataProperty != null) {
	   		   for (int i = 0; i < arrDatProperties.size(); i++) {
			  stringbuffer.append("   <td nowrap class=\"").append(styleData).append("\" >");
			  //si el valor es nulo se pinta el valor por defecto
			  if (((String) PropertyUtils.getProperty(objData,(String) arrDatProperties.get(i))) != null)
						  stringbuffer.append(escapeHtml((String) PropertyUtils.getProperty(objData,(String) arrDatProperties.get(i))));
			  else
				  stringbuffer.append(defValueData);
			  stringbuffer.append("</td>\n");
		   }
		  }
		  stringbuffer.append(" </tr>\n");
		}
	   }
	  }
	  //se dibuja las 2 barras de navegado, una sobre el resultado y otra debajo de
	  //lo resultado
	  stringbuffer.append("</table>\n");
	  // The header bar went in before the table and the footer bar goes after it.
	  stringbuffer.append(sFooter);

	  //concatena el string buffer al output
	  super.pageContext.getOut().write(stringbuffer.toString());
	} else {
	  return this.EVAL_BODY_AGAIN;
	}
	  return this.EVAL_BODY_AGAIN;
	  } else {
		  return this.EVAL_BODY_AGAIN;
       }
    } catch (java.io.IOException exp) {
        exp.printStackTrace();
        throw new JspTagException("error al tratar de procesar el <seldetra:popup>");
    }catch (PropertiesLoadException ple) {
        ple.printStackTrace();
        throw new JspTagException(ple.toString());
    }catch (IllegalAccessException pplle) {
       pplle.printStackTrace();
       throw new JspTagException(pplle.toString());
    }catch (NoSuchMethodException nme) {
       nme.printStackTrace();
       throw new JspTagException(nme.toString());
    }catch (InvocationTargetException ite) {
       ite.printStackTrace();
       throw new JspTagException(ite.toString());
    }catch (Exception all) {
       all.printStackTrace();
       throw new JspTagException(all.toString());
     }
  }



   public NavigatorLight() {

   }

   public void setBrowseProperty(String value) {
       this.browseProperty=value;
   }

   public void setWidthProperty(String value) {
       this.widthProperty=value;
   }
   public void setDataProperty(String value) {
       this.dataProperty=value;
   }
   public void setName(String value) {
       this.name=value;
   }
   public void setNameDetail(String value) {
       this.nameDetail=value;
   }
   public void setStyleBrowse(String value) {
       this.styleBrowse=value;
   }
   public void setStyleData(String value) {
       this.styleData=value;
   }
   public void setStyleDetail(String value) {
       this.styleDetail=value;
   }

   public void setFlagProperty(String value) {
       this.flagProperty=value;
   }

   public void setGroupingProperty(String value) {
       this.groupingProperty=value;
   }
   public void setPagesize(String value) {
       // A non-numeric page size throws NumberFormatException here, when the attribute is set.
       this.pagesize=Integer.parseInt(value);
   }

   public void setAction(String value) {
       this.action=value;
   }

   public void setActionDetail(String value) {
       this.actionDetail=value;
   }

   public void setId(String value) {
       this.id = value;
   }
   public void setWidth(String value) {
       this.width = value;
   }
   public void setFunctionname(String value) {
       this.functionname = value;
   }
   public void setDefValueBrowse(String value) {
       this.defValueBrowse = value;
   }
   public void setDefValueData(String value) {
       this.defValueData = value;
   }

   public void setHeader(String value) {
       this.header = value;
   }

   public void setFieldLink(String value) {
       this.fieldLink = value;
   }
   public void setFieldLinkUrl(String value) {
       this.fieldLinkUrl = value;
   }
   public void setLinkShowDetail(String value) {
       this.linkShowDetail = value;
   }
   /**
    * Replaces the five HTML-special characters, e.g. a<b becomes a&lt;b. null passes through as
    * null.
    */
   private static String escapeHtml(String value) {
       if (value == null)
           return null;
       StringBuffer out = new StringBuffer(value.length());
       for (int k = 0; k < value.length(); k++) {
           char c = value.charAt(k);
           switch (c) {
               case '<': out.append("&lt;"); break;
               case '>': out.append("&gt;"); break;
               case '&': out.append("&amp;"); break;
               case '"': out.append("&quot;"); break;
               case '\'': out.append("&#39;"); break;
               default: out.append(c);
           }
       }
       return out.toString();
   }

   private static String escapeJsString(String value) {
       if (value == null)
           return null;
       StringBuffer out = new StringBuffer(value.length());
       for (int k = 0; k < value.length(); k++) {
           char c = value.charAt(k);
           if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                   || c == '&' || c == '\u2028' || c == '\u2029') {
               String hex = Integer.toHexString(c);
               out.append("\\u");
               for (int p = hex.length(); p < 4; p++)
                   out.append('0');
               out.append(hex);
           } else {
               out.append(c);
           }
       }
       return out.toString();
   }

   /**
    * Splits on commas with no trimming and keeps empty pieces: "a,,b" gives ["a","","b"], and a
    * trailing comma adds "". Whenever browseProperty is null it returns an empty list, whatever
    * sParams holds.
    */
   private ArrayList parseString2ArrayList(String sParams) {
		ArrayList arrOutput = new ArrayList();
    	int charPos;

    	if (browseProperty != null) {
           charPos = 0;
           while (sParams.indexOf(",", charPos) > -1) {
             arrOutput.add(sParams.substring(charPos, sParams.indexOf(",", charPos)));
             charPos = sParams.indexOf(",", charPos) + 1;
           }
           arrOutput.add(sParams.substring(charPos));
         }

    	return arrOutput;
	}
}
