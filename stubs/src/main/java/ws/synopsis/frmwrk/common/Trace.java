// Stand-in for the Synopsis framework's tracing class (ws.synopsis.frmwrk.common.Trace), which
// cannot be had here. AppLogger sends its messages here when the framework runs in SINOPSYS mode;
// they go to the java.util.logging logger named "synopsis": Info at INFO, log (debug) at FINE,
// Error at SEVERE.
package ws.synopsis.frmwrk.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace
{
	private static final Logger LOGGER = Logger.getLogger("synopsis");

	public static void Info(String mensaje)
	{
		LOGGER.log(Level.INFO, mensaje);
	}

	public static void log(String mensaje)
	{
		LOGGER.log(Level.FINE, mensaje);
	}

	public static void Error(String mensaje)
	{
		LOGGER.log(Level.SEVERE, mensaje);
	}
}
