/*
 * Supplies fixed label texts through argument-free getters, each returning its own string literal.
 * The class keeps no fields, so every instance answers the same way, and the getters can be called
 * in any order and any number of times. Each text is set in its literal, so changing a caption
 * means editing that literal. Renaming a getter changes the property name that callers use to read
 * it.
 */
package com.seldetra.framework.web.taglib.forms;

/**
 * Clase que contiene las constantes para los nombres de las etiquetas
 *
 */

public final class LabelBean {

    /**
     * Holder of fixed label texts, each exposed as a read-only JavaBean property:
     * getTipoPlan() is property tipoPlan. The class is final, so the non-final getters further
     * down cannot be overridden either.
     */
    public LabelBean() {
    }

    public final String getBasico() {
        return "BASICO";
    }


    public final String getCompania() {
        // Contains a non-ASCII letter, as do several mixed-case labels below. The page encoding
        // must be able to represent them.
        return "COMPAÑIA";
    }

    public final String getNombre() {
        return "NOMBRE";
    }

    public final String getPlan() {
        return "PLAN";
    }

    public final String getProducto() {
        return "PRODUCTO";
    }

    public final String getRamo() {
        return "RAMO";
    }

    /**
     * The text has a space, "SUB TIPO", while the property name subTipo is one word. The property
     * name comes from the getter, not from the text.
     */
    public final String getSubTipo() {
        return "SUB TIPO";
    }

    public final String getTipoPlan() {
        return "TIPO PLAN";
    }

    /**
     * The text is returned exactly as written, trailing period included. It is not derived from
     * the property name conForm.
     */
    public final String getConForm() {
        return "COMFORM.";
    }

    public final String getCapa() {
        return "CAPA";
    }

    /**
     * Abbreviations here and in later labels keep their periods inside the literal, so they appear
     * in the shown label as they are.
     */
    public final String getMaxNroBeneficiarios() {
        return "MAX. NRO. BENEFICIARIOS";
    }

    public final String getGrupo() {
        return "GRUPO";
    }

    public final String getTipoPago() {
        return "TIPO DE PAGO";
    }

    public final String getNroConsultasGratis() {
        return "NRO. CONSULTAS GRATIS";
    }

    public final String getFechaInicio() {
        return "FECHA INICIO";
    }

    public final String getFechaFin() {
        return "FECHA FIN";
    }

    public final String getMedicinas() {
        return "MEDICINAS";
    }

    public final String getUbicacion() {
        return "UBICACION";
    }

    public final String getTipoCobertura() {
        return "TIPO COBERTURA";
    }

    public final String getTipoRecupero() {
        return "TIPO RECUPERO";
    }

    public final String getDiasCarencia() {
        return "DIAS CARENCIA";
    }

    public final String getEdadMinima() {
        return "EDAD MINIMA";
    }

    public final String getEdadMaxima() {
        return "EDAD MAXIMA";
    }

    /**
     * Returns just "AL", with no percent sign, unlike getLimite further down.
     */
    public final String getAlPorcentaje() {
        return "AL";
    }

    public final String getPrimeros() {
        return "PRIMEROS";
    }

    public final String getTarifa() {
        return "TARIFA";
    }

    /**
     * Shares its text with getTipoDeducible. They are separate properties, so changing one label
     * leaves the other untouched.
     */
    public final String getTipoCoaseguro() {
        return "TIPO";
    }

    public final String getTipoDeducible() {
        return "TIPO";
    }

    public final String getValor() {
        return "VALOR";
    }
    /**
     * The percent sign is part of the label text itself.
     */
    public final String getLimite() {
        return "% LIMITE";
    }

    public final String getExcesoAl() {
        return "EXCESO AL";
    }

    /**
     * From here to getNombres, and at getEmpresa, labels are mixed case, while the rest are upper
     * case.
     */
    public final String getDni() {
        return "Dni";
    }

    public final String getCodigoEmpleado() {
        // The accented letters here, in getPoliza and in getCodigoAsegurado are written straight
        // into the literals, so the source must be compiled with the encoding it was saved in.
        return "Cód. Empleado";
    }
    public final String getPoliza() {
        return "Póliza";
    }
    public final String getItem() {
        return "Item";
    }
    public final String getCodigoAsegurado() {
        return "Cód asegurado";
    }
    public final String getApePaterno() {
        return "Apellido Pat.";
    }
    public final String getApeMaterno() {
        return "Apellido Mat.";
    }
    public final String getNombres() {
        return "Nombres";
    }
    public final String getCobertura() {
        return "COBERTURA";
    }
    /**
     * The slash with a space on each side is part of the text, as in getNombreRazonSocial.
     */
    public final String getDeducibleCopago() {
        return "DEDUCIBLE / COPAGO";
    }
    public final String getTipoSolicitud() {
        return "TIPO SOLICITUD";
    }
    public final String getEmpresa() {
        return "Empresa";
    }
    /**
     * The text is "PROVEEDOR" alone, even though callers read it as the property codigoProveedor.
     */
    public final String getCodigoProveedor() {
        return "PROVEEDOR";
    }
    public final String getNroContrato() {
        return "NRO DE CONTRATO";
    }
    public final String getInicioVigencia() {
        return "INICIO VIGENCIA";
    }
    public final String getFinVigencia() {
        return "FIN VIGENCIA";
    }
    public final String getNombreRazonSocial() {
        return "NOMBRE / RAZON SOCIAL";
    }
    public String getApellidosNombres() {
        return "APELLIDOS Y NOMBRES";
    }
    public String getDocIdentidad() {
        return "DOC. IDENTIDAD";
    }
    public String getEdad() {
        return "EDAD";
    }
    public String getFechaNacimiento() {
        return "FECHA DE NACIMIENTO";
    }
    /**
     * The text adds "PACIENTE" beyond what the property name nroCarne carries.
     */
    public String getNroCarne() {
        return "NRO. CARNE PACIENTE";
    }
    public String getParentesco() {
        return "PARENTESCO";
    }
    public String getSexo() {
        return "SEXO";
    }
    public String getProcMedico() {
        return "PROCEDIMIENTO MEDICO";
    }
    /**
     * Likewise, the text adds "PRESUNTIVO" to what the property name diagnostico carries.
     */
    public String getDiagnostico() {
        return "DIAGNOSTICO PRESUNTIVO";
    }
    public String getDesde() {
    	return "DESDE";
    }
    public String getHasta() {
    	return "HASTA";
    }
    public String getDescripcion() {
        return "DESCRIPCION";
    }
    public String getEstado() {
    	return "ESTADO";
    }
    public String getComision() {
	    return "COMISION";
    }
    public String getParametros() {
        return "PARAMETROS";
    }
    /**
     * "CODIGO" is a separate literal from the texts of getCodigoEmpleado and getCodigoProveedor.
     * Changing it does not affect them.
     */
    public String getCodigo() {
        return "CODIGO";
    }
    public String getMoneda() {
        return "MONEDA";
    }

}
