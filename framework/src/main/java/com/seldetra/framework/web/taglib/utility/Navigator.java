/*
 * Renders a paged, collapsible grouped table from a list of beans found in a scoped attribute. On
 * each request doStartTag reads the navPage and navShow parameters and changes the visibility flag
 * property on the beans themselves, so those changes last as long as the list does. It then picks
 * the visible rows that fall on the requested page. It writes a script, two hidden inputs that
 * carry the page and the action back on the next submit, a header, one row per visible bean and
 * paging buttons built from TagsProperties templates. Comma lists in the attributes name the bean
 * properties read through PropertyUtils.
 */
package com.seldetra.framework.web.taglib.utility;

import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;

public class Navigator extends TagSupport {

	private String name = null;
	private String browseProperty = null;
	private String widthProperty = null;
	private String groupingProperty = null;
	private String dataProperty = null;
	private String flagProperty = null;
	private String fieldLink = null; 
	private String fieldLinkUrl = null; 
	private String styleBrowse = null;
	private String styleData = null;
	private String styleDetail = null;
	private String header = null;
	private String id = null;
	private String action = null;
	private String functionname = null;
	/**
	 * Must be above zero, since the paging math below divides and takes remainders by it.
	 */
	private int pagesize 	= 10;
	private String width 	= "600";
	private String defValueData = "";
	private String defValueBrowse = "";

	/**
	 * Values of the flag property: a row is drawn only while its flag equals visibleFlag.
	 */
	private final String visibleFlag = "1";
	private final String noVisibleFlag = "0";
	/**
	 * A grouping property holding this value is not counted toward a row's level and widens the
	 * row's first cell instead.
	 */
	private final String groupingSign = "1";
	/**
	 * Codes in the navShow parameter: a non-negative value is the index of a row to toggle, and
	 * these three mean leave flags alone, show all and hide all.
	 */
	private final int noHacerNada   = -1;
	private final int mostrarTodos   = -2;
	private final int ocultarTodos   = -3;
	


	public int doStartTag() throws JspTagException {
		Object	objBeans 		= null;
		ArrayList   arrBeans 		= null; 
		StringBuffer stringbuffer   = new StringBuffer("");

		ArrayList 	arrBrwProperties 	= null;
		ArrayList 	arrDatProperties 	= null;
		ArrayList 	arrGrpProperties 	= null;
		ArrayList 	arrWidthProperties = null;
		ArrayList 	arrFieldLinkUrl = null;
		Object      objData 		= null;
		int 		  muestra	  		= noHacerNada;
		
		TagsProperties tgpPropiedades 	= null;
		String parameter				= null;
		ArrayList arrPageItems = null;

		int page = 1;
		int visibleCount=0; //numero de filas visibles
		int count=0;
		int index=0;
		int realLastPage=0;
		int firstPage = 0,prevPage=0,lastPage=0,nextPage=0;
		
		try{
			
			// Without a name nothing is written, and the same holds when the attribute found is
			// not an ArrayList.
			if(name!=null){
				objBeans  = pageContext.findAttribute(name);
				// The id suffixes both parameter names, so each navigator on a page keeps its own
				// page and action values; a non-numeric value makes parseInt throw
				// NumberFormatException out of this method.
				parameter = pageContext.getRequest().getParameter("navPage"+id);
				if (parameter != null){
					page = Integer.parseInt(parameter);
				} else {
					page=1;
				}
				parameter = pageContext.getRequest().getParameter("navShow"+id);
				if (parameter!=null){
					muestra = Integer.parseInt(parameter);
				} else {
					muestra = noHacerNada;
				}
				
	
				if(objBeans instanceof ArrayList){
					arrBeans 			= (ArrayList) objBeans;
					
					tgpPropiedades = TagsProperties.getInstance();
					String sCollapse 		= tgpPropiedades.getNavigatorCollapse();
					String sExpand     	= tgpPropiedades.getNavigatorExpand();
		
					if (browseProperty != null){
						arrBrwProperties 	= parseString2ArrayList(browseProperty);
					}
					if (dataProperty != null){
						arrDatProperties 	= parseString2ArrayList(dataProperty);
					}
					if (fieldLinkUrl != null){
						arrFieldLinkUrl 	= parseString2ArrayList(fieldLinkUrl);
					}
					if (groupingProperty != null){
						arrGrpProperties 	= parseString2ArrayList(groupingProperty);
					}
					if (widthProperty != null){ 
						arrWidthProperties = parseString2ArrayList(widthProperty);
					}
		
					
					// An index outside the list, such as the -1 no-change code, skips the toggle.
					if (muestra>=0 && muestra<arrBeans.size() ){
						objData 	= arrBeans.get(muestra); 						
						//calcular el nivel: cuenta las propiedades de agrupacion distintas de "1"
						index = -1; 
						for (int i = 0; i<arrGrpProperties.size();i++){
							if (groupingSign.equals((String)PropertyUtils.getProperty(objData ,(String)arrGrpProperties.get(i)))){
							} else {
								index++;
							}
						}

						
						//si tiene hijos expande o colapsa
						int nivelmuestra= index;
						// Walks the rows after the clicked one: direct children one level deeper
						// have their flag flipped, deeper descendants are hidden, and the first
						// row at the same or a higher level ends the subtree. Example: a clicked
						// row at level 0 followed by levels 1, 2, 1, 0 flips both level-1 rows,
						// hides the level-2 row and stops at the level-0 row.
						for (int d = muestra+1; d<arrBeans.size(); d++){
							objData 	= arrBeans.get(d); 						
							index = -1; 
							for (int i = 0; i<arrGrpProperties.size();i++){
								if (groupingSign.equals((String)PropertyUtils.getProperty(objData ,(String)arrGrpProperties.get(i)))){
								} else {
									index++;
								}
							}
							if (nivelmuestra+1==index){
								if (visibleFlag.equals((String)PropertyUtils.getProperty(objData ,flagProperty))){
									PropertyUtils.setProperty(objData , flagProperty, noVisibleFlag);
								} else {
									PropertyUtils.setProperty(objData , flagProperty, visibleFlag);
								}
							} else {
								if (nivelmuestra+1>index){
									break; 
								} else {
									PropertyUtils.setProperty(objData , flagProperty, noVisibleFlag);
								}							
							}
						}
						
					} else 
						if (muestra==mostrarTodos || muestra==ocultarTodos){ 
						//altera el indicador de visibilidad
							for (int d = 0; d<arrBeans.size(); d++){
								if (arrGrpProperties.size()>1 && !groupingSign.equals((String)PropertyUtils.getProperty(arrBeans.get(d) ,(String)arrGrpProperties.get(1)))){
									System.out.println("ENTRO !!!!!");
									if (muestra==ocultarTodos) {PropertyUtils.setProperty(arrBeans.get(d) , flagProperty, noVisibleFlag);}
									if (muestra==mostrarTodos) {PropertyUtils.setProperty(arrBeans.get(d) , flagProperty, visibleFlag);}
								} 
							}
	
						}
	
					// Collects, as strings, the list indices of visible rows whose 1-based visible
					// ordinal lies in ((page-1)*pagesize, page*pagesize]. A page past the end
					// becomes the last page and the pass repeats; with no visible rows page ends
					// at 0 and the list stays empty. Example: pagesize 10, 23 visible rows and
					// page 5 collect nothing, so page becomes 3 and the second pass collects rows
					// 21 to 23.
					int d=0;
					do{
						arrPageItems = new ArrayList();
 
						visibleCount=0; //numero de filas visibles
						for (d = 0; d<arrBeans.size(); d++){
							objData 	= arrBeans.get(d); 
							if (visibleFlag.equals((String)PropertyUtils.getProperty(objData ,flagProperty))){
								visibleCount++;
							
								//si no debe estar en la pagina actual ignorar
								if (visibleCount>(page-1)*pagesize){
									//si a llegado al max de pagina
									if (visibleCount<=page*pagesize){
										arrPageItems.add(String.valueOf(d));
									}
								}
							}
						}
						if (arrPageItems.size()==0) {
							//ir a la ultima pagina con filas visibles
							page = visibleCount%pagesize==0 ? visibleCount/pagesize : (visibleCount/pagesize)+1; 
						}
					} while (arrPageItems.size()==0 && visibleCount>0);
					//normalizar links de paginacion
					firstPage = page > 1 ? 1  : -1;
					// -1 means no link, and realLastPage is the ceiling of visibleCount/pagesize.
					// Example with 3 pages: page 1 gives first and prev -1, last 3, next 2; page 2
					// gives 1, 1, 3, 3; on page 3 last and so next are -1.
					prevPage  = page - 1 > 0 ? page - 1  : -1;
					realLastPage = visibleCount%pagesize==0 ? visibleCount/pagesize : (visibleCount/pagesize)+1;
					lastPage  = page < realLastPage ? realLastPage  : -1;
					nextPage  = page < lastPage ? page + 1  : -1;
	
					// dibujar navegador
					if (arrPageItems.size()>0){
						// muestra(id) posts a row index in navShow. paginar(pag) posts a page
						// number only when it lies between 1 and realLastPage and differs from the
						// current page, both written into the script as numbers. Both submit the
						// document's first form to the action attribute.
						stringbuffer.append("<SCRIPT>\n");
		
						stringbuffer.append(" function muestra(id){\n");
						stringbuffer.append("   document.forms[0].action=\"" + action + "\";\n");
						stringbuffer.append("   document.all.navShow"+id+".value=id;\n");
						stringbuffer.append("	document.forms[0].submit();\n");
						stringbuffer.append(" }");
		
						stringbuffer.append(" function paginar(pag){\n");
						stringbuffer.append("   if((pag > 0 && pag <= "+realLastPage+")){\n");
							stringbuffer.append("	   if((pag != "+page+")){\n");
							stringbuffer.append("		  document.forms[0].action=\"" + action + "\";\n");
							stringbuffer.append("         document.all.navPage"+id+".value=pag;\n");
							stringbuffer.append("		  document.forms[0].submit();\n");
							stringbuffer.append("	   }else{\n");					
							stringbuffer.append("	      alert(\"Ya se encuentra en esa página\");\n");				
							stringbuffer.append("         return false;");				
							stringbuffer.append("      }\n");					
						stringbuffer.append("   }else{\n");	
							stringbuffer.append("	   if (pag==\"\"){\n");					
								stringbuffer.append("		  alert(\"Debe ingresar el número de página que desea ver\");\n");
							stringbuffer.append("         return false;");
							stringbuffer.append("	   }else{\n");
								stringbuffer.append("	      alert(\"Valor de pagina fuera de rango\");\n");
							stringbuffer.append("         return false;");			
							stringbuffer.append("	   }\n");		
							stringbuffer.append("   }\n");	
						stringbuffer.append(" }\n");
						stringbuffer.append("</SCRIPT>\n");
		
		
						// agrega controles de clave
						stringbuffer.append("<input type=\"hidden\" id=\"navShow"+id+"\" name=\"navShow"+id+"\" value=\""+noHacerNada+"\" />\n");
						// navShow starts at the no-change code and navPage holds the current page,
						// so a submit made by any other control redraws the same page without
						// toggling rows.
						stringbuffer.append("<input type=\"hidden\" id=\"navPage"+id+"\" name=\"navPage"+id+"\" value=\""+page+"\" />\n");
		
						// imprime cabecera,navegador
						tgpPropiedades = TagsProperties.getInstance();
						// The header template is formatted with {0} as the current page, {1} as
						// the page count and {2} as an empty string.
						String sHeader = "<TABLE  width="+width+" BORDER=0 cellpadding=0 cellspacing=0>"+tgpPropiedades.getNavigatorHeader();
						Object[] headerObjects = {String.valueOf(page),String.valueOf(realLastPage),""};
						stringbuffer.append(MessageFormat.format(sHeader,headerObjects));
						
						
						// imprime el contenido de la tabla
						stringbuffer.append("<table width="+width+">\n");
		
						boolean isFirstRow = true;
		
						// Each header cell takes its width from the same position in
						// widthProperty, which then needs at least as many entries as header, or
						// else 10%. The last grouping column and every later one use styleData,
						// earlier grouping columns styleBrowse.
						if (header!= null){
							ArrayList arrHeaders 	= null;
							if (groupingProperty != null){ 
								arrHeaders = parseString2ArrayList(header);
							}
							stringbuffer.append(" <tr>\n");

							String iWidth = "10%"; 
							for (int j=0; j<arrHeaders.size(); j++){
								if (widthProperty != null){
									iWidth = (String) arrWidthProperties.get(j);
								} 
								if (j<arrGrpProperties.size()){
									if (j==arrGrpProperties.size()-1){
										stringbuffer.append("<th width="+iWidth+" Class=\"" + styleData + "\" >");
									} else{
										stringbuffer.append("<th width="+iWidth+" Class=\"" + styleBrowse + "\" >");
									}
								} else {
									stringbuffer.append("<th width="+iWidth+" Class=\"" + styleData + "\" >");
								}
								stringbuffer.append(arrHeaders.get(j));
								stringbuffer.append("</th>");
							}
							stringbuffer.append(" </tr>\n");
						}							
						
						//valida que haya al menos un item a mostrar
						if (arrPageItems.size()>0){
						
							d=0;
							for (int j=0;j<arrPageItems.size();j++){
								// Entries hold list indices, so d points back into arrBeans and is
								// also the value the toggle link posts.
								d = Integer.parseInt((String)arrPageItems.get(j));
								objData 	= arrBeans.get(d);
								
								//si es que tiene el flag activo
								if (visibleFlag.equals((String)PropertyUtils.getProperty(objData ,flagProperty))){
									
									stringbuffer.append(" <tr>\n");
									
									// calcula el nivel de agrupacion y dibuja las celdas vacias previas
									count = 1;
									// count becomes one plus the grouping properties equal to
									// groupingSign, and index becomes the row level; each
									// non-matching grouping property after the first adds one
									// empty indent cell. Example with three grouping properties
									// valued x, y, 1: count 2, index 1 and one indent cell.
									index = -1;
									for (int i = 0; i<arrGrpProperties.size();i++){
										if (groupingSign.equals((String)PropertyUtils.getProperty(objData ,(String)arrGrpProperties.get(i)))){
											count++;
										} else {
											index++;
											if (i>0){
												// dibuja un espacio por encana de la columna posterior a la primera
												stringbuffer.append("<td />\n");
											}
										}
									}
									// Level -1 means every grouping property equals groupingSign:
									// a total row that spans the extra browse columns. Example: 2
									// grouping and 3 browse properties give count 3, then 4, and
									// colspan 3.
									if (index==-1){
										count += arrBrwProperties.size()-arrGrpProperties.size(); 
										stringbuffer.append("   <td class=\"" + styleBrowse + "\" colspan="+(count-1)+" >\n");
										stringbuffer.append("Total");
										stringbuffer.append("</td>\n");
									} else {
										// A row above the deepest level is a group row with a
										// wider cell, the toggle link and the browse property at
										// its level; a row at the deepest level is a detail row.
										if (index<arrGrpProperties.size()-1){
											count += arrBrwProperties.size()-arrGrpProperties.size(); 
											stringbuffer.append("   <td nowrap class=\"" + styleBrowse + "\" colspan="+count+" >\n");
										} else {
											stringbuffer.append("   <td nowrap class=\"" + styleDetail + "\" colspan="+count+" >\n");
										}
										if (index<arrGrpProperties.size()-1){
											stringbuffer.append("<A href=\"javascript:muestra("+d+");\">");
											// The row right after a group row is taken as its
											// first child. Its flag decides which icon is shown;
											// a group row that ends the list counts as collapsed.
											if (d+1<arrBeans.size() && visibleFlag.equals((String)PropertyUtils.getProperty(arrBeans.get(d+1) ,flagProperty))){					
												stringbuffer.append("<IMG border=\"0\" height=\"11\" src=\""+sCollapse+"\" width=\"10\"/>");
											} else {
												stringbuffer.append("<IMG border=\"0\" height=\"11\" src=\""+sExpand+"\" width=\"10\"/>");
											}
											stringbuffer.append("</A>");	
											
											if ((String)PropertyUtils.getProperty(objData ,(String)arrBrwProperties.get(index))!=null){
												stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData ,(String)arrBrwProperties.get(index))));	
											} else {
												stringbuffer.append(defValueBrowse);
											}	
										} else {
											// Only when the loop below does not write this column.
											if (functionname == null && arrGrpProperties.size()>=arrBrwProperties.size()){
												stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData ,(String)arrBrwProperties.get(index))));
											}
											// Detail rows write the browse properties from the
											// last grouping position onward, each in its own
											// styleDetail cell. Example: 2 grouping and browse
											// a,b,c write b and c. The property named by fieldLink
											// becomes a call to functionname, with the
											// fieldLinkUrl property values as quoted string
											// arguments.
											if (arrGrpProperties.size()<arrBrwProperties.size()){
												for (int i = arrGrpProperties.size()-1; i<arrBrwProperties.size(); i++){
													String valor = "";
													valor = (String)arrBrwProperties.get(i);	
													if ((valor.equals(fieldLink))){
														stringbuffer.append("<A href=\"javascript:"+functionname+"(");
														Iterator iter = arrFieldLinkUrl.iterator();	
														while(iter.hasNext()) {
															String element = (String)PropertyUtils.getProperty(objData,(String)iter.next());
															stringbuffer.append("'" + escapeJs(element) + "'");
															if (iter.hasNext()) stringbuffer.append(",");
														}					
														stringbuffer.append(");\">");
														stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData,fieldLink)));
														stringbuffer.append("</A>");
													} else {
														if ((String)PropertyUtils.getProperty(objData ,(String)arrBrwProperties.get(i))!=null){
															stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData ,(String)arrBrwProperties.get(i))));
														} else {
															stringbuffer.append(defValueBrowse);
														}	
													}
													stringbuffer.append("</td>");
													if ((i+1)!=arrBrwProperties.size()){
														stringbuffer.append("<td nowrap class=\"" + styleDetail + "\" >");
													}
												}
											}
										}
										stringbuffer.append("</td>\n");
									}
									
									// imprime los datos (sin dataProperty, ninguno)
										for (int i = 0; arrDatProperties != null && i<arrDatProperties.size(); i++){
											
											stringbuffer.append("   <td class=\"" + styleData + "\" >");
											if ((String)PropertyUtils.getProperty(objData ,(String)arrDatProperties.get(i))!=null){
												stringbuffer.append(escapeHtml((String)PropertyUtils.getProperty(objData ,(String)arrDatProperties.get(i))));
											} else {
												stringbuffer.append(defValueData);
											}	
							
											stringbuffer.append("</td>\n");
										}
							
									stringbuffer.append(" </tr>\n");
									
								}
							}
						}
						stringbuffer.append("</table>\n");
		
						// imprime botones de paginacion y pie
						String sButtons=null;
						// The four branches cover every combination of firstPage and lastPage, so
						// one template is always chosen: first page of several, last page of
						// several, a middle page or a single page.
						if (firstPage==-1 && lastPage!=-1){ 
							sButtons = tgpPropiedades.getNavigatorButtonFirst();
						}
						if (firstPage!=-1 && lastPage==-1){ 
							sButtons = tgpPropiedades.getNavigatorButtonLast();
						}
						if (firstPage!=-1 && lastPage!=-1){
							sButtons = tgpPropiedades.getNavigatorButtonFull();
						}
						if (firstPage==-1 && lastPage==-1){
							sButtons = tgpPropiedades.getNavigatorButtonOnePage();
						}		
						
						// Template arguments: {0} is the width, and {1} to {4} are the first,
						// previous, next and last links, each "#" when that link is -1.
						Object[] pageObjects = {
								width,
								firstPage > 0 ? "javascript:paginar("+firstPage+");" : "#" ,
								prevPage > 0 ? "javascript:paginar("+prevPage+");" : "#" ,
								nextPage > 0 ? "javascript:paginar("+nextPage+");" : "#" ,
								lastPage > 0 ? "javascript:paginar("+lastPage+");" : "#" 
						};
						stringbuffer.append(MessageFormat.format(sButtons,pageObjects));
						stringbuffer.append("<TABLE  width="+width+" cellpadding=0 cellspacing=0>"+tgpPropiedades.getNavigatorFooter());
		
		
						// Markup is buffered and written in one call, so an exception raised while
						// reading bean properties leaves no partial output from this tag.
						this.pageContext.getOut().write(stringbuffer.toString());
					} //termina si es que existe al menos una fila visible
				}
			}
		} catch ( java.io.IOException ex){
			throw new JspTagException( "error al tratar de procesar el <seldetra:popup>" );
		} catch (PropertiesLoadException ex){
			throw new JspTagException(ex.toString());
		} catch (IllegalAccessException ex) {
			throw new JspTagException(ex.toString());
		} catch (NoSuchMethodException ex) {
			throw new JspTagException(ex.toString());
		} catch (InvocationTargetException ex) {
			throw new JspTagException(ex.toString());
		}
		return EVAL_BODY_AGAIN;
	}
	//------------------------------------------------------------
	// ajustadores de variables
	//------------------------------------------------------------
	public void setBrowseProperty(String value){
		this.browseProperty = value;
	}
	public void setDataProperty(String value){
		this.dataProperty = value;
	}
	public void setWidthProperty(String value){
		this.widthProperty = value;
	}
	public void setName(String value){
		this.name = value;
	}
	public void setStyleBrowse(String value){
		this.styleBrowse = value;
	}
	public void setStyleData(String value){
		this.styleData = value;
	}
	public void setStyleDetail(String value){
		this.styleDetail = value;
	}
	public void setFlagProperty(String value){
		this.flagProperty = value;
	}
	public void setGroupingProperty(String value){
		this.groupingProperty = value;
	}
	public void setPagesize(String value){
		this.pagesize=Integer.parseInt(value);
	}
	public void setAction(String value){
		this.action=value;
	}
	/**
	 * Shadows the id kept by TagSupport; only this field feeds the parameter and element names.
	 */
	public void setId(String value){
		this.id=value;
	}
	public void setWidth(String value){
		this.width = value;
	}
	public void setFunctionname(String value){
		this.functionname = value;
	}
	public void setDefValueBrowse(String value){
		this.defValueBrowse = value;
	}
	public void setDefValueData(String value){
		this.defValueData = value;
	}
	public void setHeader(String value){
		this.header = value;
	}
	public void setFieldLink(String value){
		this.fieldLink = value;
	}
	public void setFieldLinkUrl(String value){
		this.fieldLinkUrl = value;
	}
	//------------------------------------------------------------
	// funciones
	//------------------------------------------------------------
	//funcion para convertir un string separado por ','
	// a un ArrayList de strings
	private ArrayList parseString2ArrayList(String sParams){
		ArrayList arrOutput = new ArrayList();
		// Splits at every comma without trimming, so "a, b" yields "a" and " b", and a trailing
		// comma yields a final empty entry. The result is empty while browseProperty is unset.
		if (browseProperty != null){
			int charPos=0;
			while (sParams.indexOf(",",charPos)>-1){
				arrOutput.add(sParams.substring(charPos, sParams.indexOf(",",charPos)));
				charPos = sParams.indexOf(",",charPos)+1; 
			}
			arrOutput.add(sParams.substring(charPos));
		}
		return arrOutput;
	}
	//funcion para mostrar un valor como texto dentro de HTML
	private static String escapeHtml(String value){
		// Replaces the five characters that could end text or a quoted attribute value with
		// entities; null passes through as null.
		if (value == null) return null;
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch (c){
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
	//funcion para usar un valor como cadena javascript dentro de un atributo HTML
	private static String escapeJs(String value){
		// Fits a value into a single-quoted script string inside a double-quoted HTML attribute.
		// Quotes, angle brackets and ampersands become \x hex escapes, which attribute decoding
		// leaves alone, and backslashes and line breaks are escaped for the string literal.
		if (value == null) return null;
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch (c){
				case '\\': out.append("\\\\"); break;
				case '\'': out.append("\\x27"); break;
				case '"': out.append("\\x22"); break;
				case '<': out.append("\\x3c"); break;
				case '>': out.append("\\x3e"); break;
				case '&': out.append("\\x26"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
