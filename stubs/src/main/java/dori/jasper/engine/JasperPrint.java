// Stand-in for the filled report of the old JasperReports 0.x API (dori.jasper.engine), which
// cannot be had here: it wraps the net.sf.jasperreports.engine.JasperPrint that JasperReports 6.x
// fills, so that JasperManager can export it.
package dori.jasper.engine;

public class JasperPrint
{
	private final net.sf.jasperreports.engine.JasperPrint impreso;

	JasperPrint(net.sf.jasperreports.engine.JasperPrint impreso)
	{
		this.impreso = impreso;
	}

	net.sf.jasperreports.engine.JasperPrint getImpreso()
	{
		return impreso;
	}
}
