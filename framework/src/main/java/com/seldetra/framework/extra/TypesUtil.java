/*
 * Converts values between strings, boxed numbers, BigDecimal, BigString and Date, and orders two
 * values that may be of different types. compare relies on convertir. When the two operands differ
 * in class, it converts the second into the first one's class before comparing, so the first
 * argument's type decides how both are ordered. Both methods are static and keep no state of their
 * own. Unsupported type pairs end in a RuntimeException rather than a null.
 */
package com.seldetra.framework.extra;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TypesUtil {
	/**
	 * Returns valor in the class tipoDato. extra is read only for Date conversions: as a
	 * SimpleDateFormat when parsing text, or as a pattern String when formatting a Date. A null
	 * valor gives null for any target. A value already of the target class, or any value asked for
	 * as Object, comes back as the same instance.
	 */
	public static Object convertir(Object valor,Class tipoDato,Object extra)
  {
    if(valor!=null)
    {
      Class tipoValor=valor.getClass();
      if(tipoValor==tipoDato)
        return valor;
      if(Object.class==tipoDato)
        return valor;
      if(String.class==tipoValor)
      {
        // Text is trimmed first, so " 42 " parses to 42. Text the parser rejects raises its
        // NumberFormatException unchanged.
        String sValor=((String)valor).trim();
        if(tipoDato==Double.TYPE)
          return Double.valueOf(sValor);
        if(tipoDato==Integer.TYPE)
          return Integer.valueOf(sValor);
        if(tipoDato==Long.TYPE)
          return Long.valueOf(sValor);
        if(tipoDato==Byte.TYPE)
          return Byte.valueOf(sValor);
        if(tipoDato==Short.TYPE)
          return Short.valueOf(sValor);
        if(tipoDato==Double.class)
          return Double.valueOf(sValor);
        if(tipoDato==Integer.class)
          return Integer.valueOf(sValor);
        if(tipoDato==Long.class)
          return Long.valueOf(sValor);
        if(tipoDato==Byte.class)
          return Byte.valueOf(sValor);
        if(tipoDato==Short.class)
          return Short.valueOf(sValor);
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(sValor);
        if(tipoDato==BigString.class)
          return new BigString(sValor);
        if(tipoDato==Date.class)
        {
          // With no SimpleDateFormat in extra, a copy of the shared DaoBase.formatFechaHora is used
          // (SimpleDateFormat is not thread-safe). A parse failure is rethrown unchecked, with the input text in the message.
          if(extra instanceof SimpleDateFormat)
          {
            SimpleDateFormat fmt=(SimpleDateFormat)extra;
            java.util.Date rpta=null;
            try
            {
              rpta=fmt.parse(sValor);
            }
            catch(Exception ex)
            {
              throw new RuntimeException("Error al convertir fecha :"+sValor+" -> "+ex);
            }
            return rpta;
          }
          else
          {
            try
            {
              return ((SimpleDateFormat)DaoBase.formatFechaHora.clone()).parse(sValor);
            }
            catch(Exception ex)
            {
              throw new RuntimeException("Error al convertir al convertir la fecha "+sValor+" a formato yyyy-MM-dd hh:mm:ss");
            }
          }
        }
      }
      else if(tipoValor==Integer.TYPE)
      {
        if(String.class==tipoDato)
          return ""+valor;
        if(tipoDato==Double.TYPE)
          return (Double)valor;
        if(tipoDato==Long.TYPE)
          return (Long)valor;
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(""+valor);
        if(tipoDato==BigString.class)
          return new BigString(""+valor);
      }
      else if(tipoValor==Long.TYPE)
      {
        if(String.class==tipoDato)
          return ""+valor;
        if(tipoDato==Integer.TYPE)
          return (Integer)valor;
        if(tipoDato==Long.TYPE)
          return (Long)valor;
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(""+valor);
        if(tipoDato==BigString.class)
          return new BigString(""+valor);
      }
      else if(tipoValor==Double.TYPE)
      {
        if(String.class==tipoDato)
          return ""+valor;
        if(tipoDato==Integer.TYPE)
          return (Integer)valor;
        if(tipoDato==Long.TYPE)
          return (Long)valor;
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(""+valor);
        if(tipoDato==BigString.class)
          return new BigString(""+valor);
      }
      else if(tipoValor==Date.class)
      {
        if(String.class==tipoDato)
        {
          // The pattern comes from extra, which must then be a non-null pattern String. A new
          // formatter is built on each call.
          SimpleDateFormat fmt=new SimpleDateFormat((String)extra);
          return fmt.format((java.util.Date)valor);
        }
      }
      else if(tipoValor==Integer.class)
      {
        if(String.class==tipoDato)
          return ""+((Integer)valor).intValue();
        if(tipoDato==Double.TYPE||tipoDato==Double.class)
          return new Double(((Integer)valor).doubleValue());
        if(tipoDato==Integer.TYPE)
          return new Integer(((Integer)valor).intValue());
        if(tipoDato==Long.TYPE||tipoDato==Long.class)
          return new Long(((Integer)valor).longValue());
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(""+((Integer)valor).intValue());
        if(tipoDato==BigString.class)
          return new BigString(""+((Integer)valor).intValue());
      }
      else if(tipoValor==Long.class)
      {
        if(String.class==tipoDato)
          return ""+((Long)valor).longValue();
        if(tipoDato==Double.TYPE||tipoDato==Double.class)
          return new Double(((Long)valor).longValue());
        // Narrowing through intValue keeps only the low 32 bits, so 4294967297L becomes 1.
        if(tipoDato==Integer.TYPE||tipoDato==Integer.class)
          return new Integer(((Long)valor).intValue());
        if(tipoDato==Long.TYPE)
          return valor;
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(""+((Long)valor).longValue());
        if(tipoDato==BigString.class)
          return new BigString(""+((Long)valor).longValue());
      }
      else if(tipoValor==Double.class)
      {
        if(String.class==tipoDato)
          return ""+((Double)valor).doubleValue();
        if(tipoDato==Double.TYPE)
          return valor;
        // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        if(tipoDato==Integer.TYPE||tipoDato==Integer.class)
          return new Integer(((Double)valor).intValue());
        if(tipoDato==Long.TYPE||tipoDato==Long.class)
          return new Long(((Double)valor).longValue());
        // Going through toString keeps the decimal form Java prints, so 0.1 becomes BigDecimal 0.1
        // rather than the long binary expansion that new BigDecimal(double) would give.
        if(tipoDato==BigDecimal.class)
          return new BigDecimal(((Double)valor).toString());
        if(tipoDato==BigString.class)
          return new BigString(((Double)valor).toString());
      }
      // Reached by every source and target pair not matched above, including text asked for a
      // class outside the listed ones.
      throw new RuntimeException("Conversion entre tipos de datos no soportada :"+tipoDato.getName()+" "+tipoValor.getName());
    }
    return null;
  }
	/**
	 * Returns a negative, zero or positive int. A null sorts before any non-null value, and two
	 * nulls are equal.
	 */
	public static int compare(Object obj1, Object obj2)
  {
    if(obj1==null)
      return obj2==null?0:-1;
    if(obj2==null)
      return 1;
    if(obj1==obj2)
      return 0;
    Class cl1=obj1.getClass();
    Class cl2=obj2.getClass();
    // Converting obj2 to obj1's class makes the result depend on argument order. compare("10", 9)
    // turns 9 into "9" and compares text, giving a negative result. compare(10, "9") parses "9"
    // and gives a positive one.
    Object val2=(cl1!=cl2)?convertir(obj2,cl1,null):obj2;
    if(cl1==String.class)
      return ((String)obj1).compareTo((String)val2);
    if(cl1==Integer.class||cl1==Long.class||cl1==Double.class)
      return ((Comparable)obj1).compareTo(val2);
    // Only the sign of the millisecond difference is kept, so the result is always -1, 0 or 1.
    if(cl1==Date.class)
      return ((Date)obj1).getTime()-((Date)val2).getTime()<0?-1:
      (((Date)obj1).getTime()-((Date)val2).getTime()>0?1:0);
    if(cl1==BigDecimal.class)
      return ((BigDecimal)obj1).compareTo((BigDecimal)val2);
    if(cl1!=BigString.class)
      throw new RuntimeException("No se soporta comparaciones entre los tipos de datos "+cl1.getName()+" y "+cl2.getName());
    // Only BigString reaches this point. It compares obj1's getData() with the converted value's
    // toString().
    return ((BigString)obj1).getData().compareTo(((BigString)val2).toString());
  }
}
