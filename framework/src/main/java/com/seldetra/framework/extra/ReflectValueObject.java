/*
 * Reads, writes and creates properties of plain objects by reflection, given a dot-separated path
 * such as "cliente.direccion.calle". Each path segment is resolved to a public no-argument getter
 * named get plus the capitalized segment, or else to a method named exactly as the segment, and
 * that getter is invoked to reach the next object. Setters are looked up on the object owning the
 * last segment, with a parameter type taken from that property's getter or from the value being
 * stored. NodoXml instances are special-cased as string-valued child lookups.
 */
package com.seldetra.framework.extra;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

public class ReflectValueObject {

    public static Method getMetodoGet(Object objeto, String parametro) throws Exception {
        // Capitalizes only the first character, so "nombre" becomes "Nombre"; an empty name makes
        // substring throw.
        String param = "" + parametro.substring(0, 1).toUpperCase() + parametro.substring(1);
        Class clase = objeto.getClass();
        Method metodo;
        try {
            metodo = clase.getMethod("get" + param, null);
        } catch (Exception ex) {
            metodo = clase.getMethod(parametro, null);
        }
        return metodo;
    }

    public static Method getMetodoSet(Object objeto, String parametro) throws Exception {
        return getMetodoSet(objeto, parametro, null);
    }

    public static Method getMetodoSet(Object objeto, String parametro, Class tipoParametro) throws Exception {
        String param = "" + parametro.substring(0, 1).toUpperCase() + parametro.substring(1);
        Class clase = objeto.getClass();
        Class[] argumentos = new Class[1];
        try {
            // getDataType invokes the getter for this name on the object, so the setter's
            // parameter type matches the getter's return type; without a getter, the caller's type
            // hint is used.
            argumentos[0] = getDataType(objeto, parametro);
        } catch (Exception ex) {
            argumentos[0] = tipoParametro;
        }
        Method metodo;
        try {
            metodo = clase.getMethod("set" + param, argumentos);
        } catch (Exception e) {
            try {
                metodo = clase.getMethod(parametro, argumentos);
            } catch (Exception ex) {

                // Last resort: any public method named exactly as the property, taking one
                // parameter that accepts the given type; when several qualify, the last one listed
                // wins, and null is returned when none does.
                Method[] lstMetodos = clase.getMethods();
                metodo = null;
                //verifica si se puede
                //setear un parametro
                //cualquiera con el nombre
                //que se encontró en los
                //métodos, esto tiene un
                //caso: cuando el método
                //recibe una Clase y que por
                //herencia pueda ser
                //cualquier cosa.
                for (int i = 0; i < lstMetodos.length; i++) {
                    if (lstMetodos[i].getName().equals(parametro)) {
                        argumentos = lstMetodos[i].getParameterTypes();
                        if (argumentos.length == 1) {
                            if (argumentos[0].isAssignableFrom(tipoParametro)) {
                                metodo = lstMetodos[i];
                            }
                        }
                    }
                }
            }
        }
        return metodo;
    }

    /**
     * For a path like "a.b", getA() is invoked on the object and getB() on its result; the
     * declared return type of getB is returned, not the runtime class of the value.
     */
    public static Class getDataType(Object objeto, String parametro) throws Exception {
        if (objeto instanceof NodoXml) {
            return String.class;
        }

        Method metodo = null;
        Object c = objeto;
        StringTokenizer token = new StringTokenizer(parametro, ".");
        while (token.hasMoreElements()) {
            String parm = token.nextToken();
            metodo = ReflectValueObject.getMetodoGet(c, parm);

            c = metodo.invoke(c, null);
        }

        // metodo stays null only for a path with no segments.
        if (metodo != null) {
            return metodo.getReturnType();
        } else {
            throw new Exception("No se ha encontrado el atributo :" + parametro);
        }
    }

    /**
     * Walks the same getter chain as getDataType but returns the value reached by the last getter.
     */
    public static Object getAttribute(Object objeto, String parametro) throws Exception {
        if (objeto instanceof NodoXml) {
            NodoXml nodo = (NodoXml) objeto;
            return nodo.getValorHijo(parametro);
        }
        Method metodo = null;
        Object c = objeto;
        StringTokenizer token = new StringTokenizer(parametro, ".");
        while (token.hasMoreElements()) {
            String parm = token.nextToken();
            metodo = ReflectValueObject.getMetodoGet(c, parm);

            c = metodo.invoke(c, null);
        }

        if (metodo != null) {
            return c;
        } else {
            throw new Exception("No se ha encontrado el atributo :" + parametro);
        }
    }

    public static void setAttribute(Object objeto, String parametro, Object valor) throws Exception {
        Method metodo = null;
        Object c = objeto;
        StringTokenizer token = new StringTokenizer(parametro, ".");
        // Only the first n-1 segments are walked with getters; for "a.b.c" the loop runs for i = 1
        // and 2, leaving "c" as the property to set on the object returned by getB().
        int n = token.countTokens();
        for (int i = 1; i < n; i++) {
            String parm = token.nextToken();
            metodo = ReflectValueObject.getMetodoGet(c, parm);
            c = metodo.invoke(c, null);
        }
        parametro = token.nextToken();

        if (valor != null) {
            metodo = ReflectValueObject.getMetodoSet(c, parametro, valor.getClass());
        } else {
            metodo = ReflectValueObject.getMetodoSet(c, parametro);
        }

        Class tipoParam = metodo.getParameterTypes()[0];
        Class tipoValor = (valor != null) ? valor.getClass() : null;

        // A value of the parameter's class or a subclass is passed as it is; a primitive
        // parameter and a null value go through convertir.
        if (tipoValor == null || !tipoParam.isAssignableFrom(tipoValor)) {
            valor = TypesUtil.convertir(valor, tipoParam, null);
        }
        Object[] argumentos = new Object[1];
        argumentos[0] = valor;
        metodo.invoke(c, argumentos);
    }

    public static void newAttribute(Object objeto, String parametro) throws Exception {
        newAttribute(objeto, parametro, null);
    }

    public static void newAttribute(Object objeto, String parametro, String claseAtributo) throws Exception {
        Class clase = null;
        if (claseAtributo == null) {
            clase = getDataType(objeto, parametro);
        } else {
            clase = Class.forName(claseAtributo);
        }
        Method metodo = null;
        Object c = objeto;
        StringTokenizer token = new StringTokenizer(parametro, ".");
        int n = token.countTokens();
        for (int i = 1; i < n; i++) {
            String parm = token.nextToken();
            metodo = ReflectValueObject.getMetodoGet(c, parm);
            c = metodo.invoke(c, null);
        }
        parametro = token.nextToken();
        // No type hint is passed, so the setter's parameter type comes from the existing getter
        // for the last segment.
        metodo = ReflectValueObject.getMetodoSet(c, parametro);

        Object[] argumentos = new Object[1];
        // Requires a public no-argument constructor on the chosen class; when no class name is
        // given, getDataType supplies the getter's declared return type.
        argumentos[0] = clase.newInstance();
        metodo.invoke(c, argumentos);
    }

    public static int compare(Object val0, Object val1) {
        return TypesUtil.compare(val0, val1);
    }
}
