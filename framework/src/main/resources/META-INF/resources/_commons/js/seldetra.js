/*
 * The functions that the markup of the framework's tags calls and does not write itself. The
 * framework jar holds this file under META-INF/resources, so the container serves it from the web
 * application's root: a page includes it with <script src="_commons/js/seldetra.js"></script>
 * (the same root the tags' _commons/images/... paths are relative to).
 */

/* What the markup takes for granted: a pop-up (PopUp) and a rolled-up panel (RollDown, unless
   show) start hidden; the tab groups and menus drawn here get a plain look. */
(function () {
	var estilo = document.createElement('style');
	estilo.appendChild(document.createTextNode(
		'div.PopUpFrame, iframe.PopUpFrame, div.RollDown { display: none; }\n'
		+ 'div.PopUpFrame { position: absolute; background: #fff; border: 1px solid #666; padding: 4px; }\n'
		+ 'div.tabGroup a { padding: 2px 10px; border: 1px solid #999; text-decoration: none; }\n'
		+ 'div.tabGroup a.active { background: #ddd; font-weight: bold; }\n'
		+ 'table.calendario { background: #fff; border: 1px solid #666; }\n'
		+ 'ul.optionMenu { list-style: none; margin: 0; padding-left: 12px; }'));
	document.getElementsByTagName('head')[0].appendChild(estilo);
})();

/* ---- Tabs ---- */

/**
 * Tab group (extra tabGroup): window[nombre] holds "count|default tab (from 1)|width|height|scroll|"
 * followed by 'title|"url"|' for each tab. Draws the tab links where the call stands and, under
 * them, a frame that shows the chosen tab's page.
 */
function dibujaTabs(nombre) {
	var partes = window[nombre].split('|');
	document.write('<div id="' + nombre + 'Tabs" class="tabGroup"></div>');
	var grupo = document.getElementById(nombre + 'Tabs');
	var barra = grupo.appendChild(document.createElement('div'));
	var marco = document.createElement('iframe');
	marco.name = nombre + 'Frame';
	marco.width = partes[2];
	marco.height = partes[3];
	marco.setAttribute('scrolling', partes[4]);
	for (var i = 0; i < parseInt(partes[0], 10); i++) {
		var enlace = barra.appendChild(document.createElement('a'));
		enlace.href = partes[6 + 2 * i].replace(/"/g, '');
		enlace.target = marco.name;
		enlace.appendChild(document.createTextNode(partes[5 + 2 * i]));
		enlace.onclick = function () {
			marcaActiva(barra, this);
		};
	}
	grupo.appendChild(document.createElement('div')).appendChild(marco);
	var activa = barra.getElementsByTagName('a')[parseInt(partes[1], 10) - 1];
	marcaActiva(barra, activa);
	marco.src = activa.href;
}

/** Only the given link of the bar carries the class active. */
function marcaActiva(barra, enlace) {
	var enlaces = barra.getElementsByTagName('a');
	for (var i = 0; i < enlaces.length; i++) {
		enlaces[i].className = enlaces[i] == enlace ? 'active' : '';
	}
}

/* The tabs of the forms tags (TabsTag) call nothing: link <id><n>Tab shows panel <id><n>TabContent
   and hides the other panels of its list, once the page has loaded. */
window.addEventListener('DOMContentLoaded', function () {
	var listas = document.getElementsByTagName('ul');
	for (var i = 0; i < listas.length; i++) {
		if (listas[i].className == 'tabmenu') {
			var enlaces = listas[i].getElementsByTagName('a');
			for (var j = 0; j < enlaces.length; j++) {
				enlaces[j].onclick = muestraTab;
			}
		}
	}
});

function muestraTab() {
	var enlaces = this.parentNode.parentNode.getElementsByTagName('a');
	for (var i = 0; i < enlaces.length; i++) {
		enlaces[i].className = enlaces[i] == this ? 'active' : '';
		document.getElementById(enlaces[i].id + 'Content').style.display = enlaces[i] == this ? '' : 'none';
	}
	return false;
}

/* ---- Calendar: a month in a DIV; a day picked goes into the field as dd/mm/yyyy ---- */

/** Shows in div the month of the field's date (today's when it holds none). */
function showCalendar(campo, div) {
	var fecha = /^(\d\d?)\/(\d\d?)\/(\d{4})$/.exec(campo.value);
	var hoy = new Date();
	pintaMes(campo, div, fecha ? parseInt(fecha[3], 10) : hoy.getFullYear(),
			fecha ? parseInt(fecha[2], 10) - 1 : hoy.getMonth());
	div.style.display = 'inline';
}

function hideCalendar(div) {
	div.style.display = 'none';
}

/** The calendar of the forms tag: its DIV is divCalendar followed by the field's name. */
function onClickCalendar(campo) {
	if (campo.length) { // document.all.<name> that also takes the DIV, which bears the same name
		campo = campo[0];
	}
	var div = document.getElementById('divCalendar' + campo.name);
	if (div.style.display == 'inline') {
		hideCalendar(div);
	} else {
		showCalendar(campo, div);
	}
}

/** The pop-up calendar: one floating DIV of the page, shown under the field. */
function _showCalendar(campo) {
	var div = document.getElementById('divCalendarPopUp');
	if (div == null) {
		div = document.body.appendChild(document.createElement('div'));
		div.id = 'divCalendarPopUp';
		div.style.position = 'absolute';
	}
	var caja = campo.getBoundingClientRect();
	div.style.left = (caja.left + window.pageXOffset) + 'px';
	div.style.top = (caja.bottom + window.pageYOffset) + 'px';
	showCalendar(campo, div);
}

function pintaMes(campo, div, anio, mes) {
	var nombres = ['Enero', 'Febrero', 'Marzo', 'Abril', 'Mayo', 'Junio', 'Julio', 'Agosto',
		'Septiembre', 'Octubre', 'Noviembre', 'Diciembre'];
	var tabla = document.createElement('table');
	tabla.className = 'calendario';
	var cabecera = tabla.insertRow(-1);
	enlaceCalendario(cabecera.insertCell(-1), '<', function () {
		pintaMes(campo, div, mes == 0 ? anio - 1 : anio, (mes + 11) % 12);
	});
	var titulo = cabecera.insertCell(-1);
	titulo.colSpan = 5;
	titulo.align = 'center';
	titulo.appendChild(document.createTextNode(nombres[mes] + ' ' + anio));
	enlaceCalendario(cabecera.insertCell(-1), '>', function () {
		pintaMes(campo, div, mes == 11 ? anio + 1 : anio, (mes + 1) % 12);
	});
	var dias = tabla.insertRow(-1);
	for (var d = 0; d < 7; d++) {
		dias.insertCell(-1).appendChild(document.createTextNode('LMMJVSD'.charAt(d)));
	}
	var fila = tabla.insertRow(-1);
	for (var vacio = (new Date(anio, mes, 1).getDay() + 6) % 7; vacio > 0; vacio--) {
		fila.insertCell(-1);
	}
	var ultimo = new Date(anio, mes + 1, 0).getDate();
	for (var dia = 1; dia <= ultimo; dia++) {
		if (fila.cells.length == 7) {
			fila = tabla.insertRow(-1);
		}
		enlaceCalendario(fila.insertCell(-1), String(dia), eligeDia(campo, div, dia + '/' + (mes + 1) + '/' + anio));
	}
	div.innerHTML = '';
	div.appendChild(tabla);
}

function eligeDia(campo, div, fecha) {
	return function () {
		campo.value = fecha.replace(/\b(\d)\b/g, '0$1');
		hideCalendar(div);
	};
}

function enlaceCalendario(celda, texto, accion) {
	var enlace = celda.appendChild(document.createElement('a'));
	enlace.href = '#';
	enlace.appendChild(document.createTextNode(texto));
	enlace.onclick = function () {
		accion();
		return false;
	};
}

/* ---- Two lists (selectOrder, selectOrderDouble): options move between them and in order ---- */

/** Moves the chosen options of origen to the end of destino, sorted by text when ordenar. */
function moveOptions(origen, destino, ordenar) {
	for (var i = 0; i < origen.options.length;) {
		if (origen.options[i].selected) {
			destino.appendChild(origen.options[i]);
		} else {
			i++;
		}
	}
	if (ordenar) {
		var opciones = [];
		for (var j = 0; j < destino.options.length; j++) {
			opciones.push(destino.options[j]);
		}
		opciones.sort(function (a, b) {
			return a.text < b.text ? -1 : a.text > b.text ? 1 : 0;
		});
		for (var k = 0; k < opciones.length; k++) {
			destino.appendChild(opciones[k]);
		}
	}
}

function moveSideAll(origen, destino, ordenar) {
	for (var i = 0; i < origen.options.length; i++) {
		origen.options[i].selected = true;
	}
	moveOptions(origen, destino, ordenar);
}

/** Moves the chosen options to the top ('Top') or the bottom ('BaseLine') of the list. */
function moveTopOrBaseLine(lista, donde) {
	var elegidas = [];
	for (var i = 0; i < lista.options.length; i++) {
		if (lista.options[i].selected) {
			elegidas.push(lista.options[i]);
		}
	}
	for (var j = 0; j < elegidas.length; j++) {
		if (donde == 'Top') {
			lista.insertBefore(elegidas[j], lista.options[j]);
		} else {
			lista.appendChild(elegidas[j]);
		}
	}
}

/** Moves each chosen option one place up ('0') or down ('1'). */
function orderList(sentido, lista) {
	var o = lista.options;
	if (sentido == '0') {
		for (var i = 1; i < o.length; i++) {
			if (o[i].selected && !o[i - 1].selected) {
				lista.insertBefore(o[i], o[i - 1]);
			}
		}
	} else {
		for (var j = o.length - 2; j >= 0; j--) {
			if (o[j].selected && !o[j + 1].selected) {
				lista.insertBefore(o[j + 1], o[j]);
			}
		}
	}
}

/* ---- Pop-up (PopUp): shown, hidden, and dragged by its title ---- */

var popUpX = 0;
var popUpY = 0;

function showPopUp(div) {
	div.style.display = 'block';
}

function hidePopUp(div) {
	div.style.display = 'none';
}

/** The title was pressed: the pointer's place, from which movePopUp moves the pop-up. */
function downPopUp() {
	popUpX = window.event.clientX;
	popUpY = window.event.clientY;
}

function movePopUp(div) {
	div.style.left = (div.offsetLeft + window.event.clientX - popUpX) + 'px';
	div.style.top = (div.offsetTop + window.event.clientY - popUpY) + 'px';
	downPopUp();
	return false;
}

function upPopUp() {
	document.onmousemove = null;
	document.onmouseup = null;
}

/* ---- Menus (security tags) ---- */

/** An application of the application menu (AppMenu): its page. */
function showMenu(url, codAplicacion, tipo, origen) {
	window.location.href = url;
}

/** An option of the option menu (OptionMenu): its page. */
function showOption(url, codOpcion, descripcion, aplicacion) {
	if (url != '') {
		window.location.href = url;
	}
}

/* OptionMenu writes the menu as arrays: NoOffFirstLineMenus entries Menu1, Menu2..., entry MenuN
   with [3] sub-entries MenuN_1, MenuN_2...; [0] is the text and [1] the link of an entry without
   sub-entries. Once the page has loaded, the menu is drawn as nested lists right after the script
   that holds the arrays; an entry with sub-entries opens and closes them. */
window.addEventListener('DOMContentLoaded', function () {
	if (window.NoOffFirstLineMenus) {
		var scripts = document.getElementsByTagName('script');
		for (var i = 0; i < scripts.length; i++) {
			if (scripts[i].text.indexOf('NoOffFirstLineMenus=') >= 0) {
				scripts[i].parentNode.insertBefore(dibujaMenu('Menu', NoOffFirstLineMenus), scripts[i].nextSibling);
			}
		}
	}
});

function dibujaMenu(prefijo, cuantos) {
	var lista = document.createElement('ul');
	lista.className = 'optionMenu';
	for (var i = 1; i <= cuantos; i++) {
		var entrada = window[prefijo + i];
		var item = lista.appendChild(document.createElement('li'));
		var enlace = item.appendChild(document.createElement('a'));
		enlace.appendChild(document.createTextNode(entrada[0]));
		if (entrada[3] > 0) {
			var sub = item.appendChild(dibujaMenu(prefijo + i + '_', entrada[3]));
			sub.style.display = 'none';
			enlace.href = '#';
			enlace.onclick = abreSubMenu(sub);
		} else {
			enlace.href = entrada[1];
		}
	}
	return lista;
}

function abreSubMenu(sub) {
	return function () {
		sub.style.display = sub.style.display == 'none' ? '' : 'none';
		return false;
	};
}

/* ---- Fields ---- */

/** A key pressed in a field chooses the radio whose fields attribute names that field. */
function onKeyPressField(campo, evento) {
	var radios = radiosDe(campo.name);
	for (var i = 0; i < radios.length; i++) {
		radios[i].checked = true;
	}
}

/** A radio clicked: the cursor goes to the first field its fields attribute names. */
function onClick(radio) {
	var campos = radio.getAttribute('fields');
	if (campos) {
		document.getElementsByName(campos.split(',')[0])[0].focus();
	}
}

function radiosDe(nombre) {
	var radios = [];
	var campos = document.getElementsByTagName('input');
	for (var i = 0; i < campos.length; i++) {
		if (campos[i].type == 'radio' && (',' + campos[i].getAttribute('fields') + ',').indexOf(',' + nombre + ',') >= 0) {
			radios.push(campos[i]);
		}
	}
	return radios;
}

/** Enter in a field runs the code given (the searcher's function) instead of sending the form. */
function enter(codigo) {
	if (window.event.keyCode == 13) {
		window.event.preventDefault();
		eval(codigo);
	}
}

/** Sends the page's form with the task of the button (the parameter task of ServletBase). */
function submitForm(tarea) {
	var formulario = document.forms[0];
	var campo = formulario.elements['task'];
	if (campo == null) {
		campo = formulario.appendChild(document.createElement('input'));
		campo.type = 'hidden';
		campo.name = 'task';
	}
	campo.value = tarea;
	formulario.submit();
}
