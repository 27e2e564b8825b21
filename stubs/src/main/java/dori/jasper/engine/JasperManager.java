// Stand-in for the report facade of the old JasperReports 0.x API (dori.jasper.engine), which
// cannot be had here. It hands the work on to JasperReports 6.x: fillReport compiles a ".jrxml"
// template (any other file is loaded as a compiled ".jasper" report) and fills it from the given
// JDBC connection; printReportToPdfFile exports the filled report to a PDF file.
package dori.jasper.engine;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class JasperManager
{
	public static JasperPrint fillReport(String archivoReporte, Map parametros, Connection conexion) throws JRException
	{
		try
		{
			JasperReport reporte;
			if (archivoReporte.toLowerCase().endsWith(".jrxml"))
				reporte = JasperCompileManager.compileReport(archivoReporte);
			else
				reporte = (JasperReport) JRLoader.loadObjectFromFile(archivoReporte);
			// JasperReports adds its own entries to the map it is given, so it gets a copy.
			Map<String, Object> valores = new HashMap<String, Object>();
			if (parametros != null)
				for (Object entrada : parametros.entrySet())
				{
					Map.Entry e = (Map.Entry) entrada;
					valores.put(String.valueOf(e.getKey()), e.getValue());
				}
			return new JasperPrint(JasperFillManager.fillReport(reporte, valores, conexion));
		}
		catch (net.sf.jasperreports.engine.JRException | ClassCastException e)
		{
			throw new JRException("Cannot fill report " + archivoReporte + ": " + e.getMessage(), e);
		}
	}

	public static void printReportToPdfFile(JasperPrint impreso, String archivoPdf) throws JRException
	{
		try
		{
			JasperExportManager.exportReportToPdfFile(impreso.getImpreso(), archivoPdf);
		}
		catch (net.sf.jasperreports.engine.JRException e)
		{
			throw new JRException("Cannot write PDF file " + archivoPdf + ": " + e.getMessage(), e);
		}
	}
}
