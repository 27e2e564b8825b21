// Stand-in for the exception of the old JasperReports 0.x API (dori.jasper.engine), which cannot
// be had here. JasperManager throws it when JasperReports 6.x (which does the work) fails to
// compile, load, fill or export a report; the original failure is its cause.
package dori.jasper.engine;

public class JRException extends Exception
{
	private static final long serialVersionUID = 1L;

	JRException(String mensaje, Throwable causa)
	{
		super(mensaje, causa);
	}
}
