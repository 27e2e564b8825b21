/*
 * A checked exception with only a no-argument constructor, carrying no message.
 */
package com.seldetra.framework.util.report;

public class ReportManagerException extends Exception  {

	  /**
	    * Constructor
	    */
	  public ReportManagerException() {
	  }
}
