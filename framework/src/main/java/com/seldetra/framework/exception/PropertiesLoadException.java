/*
 * Reports a properties file that failed to load by prefixing its name with "Unable to load file"
 * and handing that text and the cause to BaseException.
 */
package com.seldetra.framework.exception;

public class PropertiesLoadException extends BaseException {
  public PropertiesLoadException(String commonPropertiesFileName, Exception cause) {
    super("Unable to load file " + commonPropertiesFileName, cause);
  }
  
  public PropertiesLoadException(Class source, String propertiesFileName, Throwable cause)
  {
    super(source, "Unable to load file " + propertiesFileName, cause);
  }

}
