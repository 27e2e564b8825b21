package com.seldetra.framework.extra;

import org.apache.log4j.Logger;

import ws.synopsis.frmwrk.common.Trace;

/**
 * Under FRAMEWORK_SELDETRA, init returns a plain log4j Logger named after the class. Otherwise it
 * returns this wrapper, which sends each message to Trace with the class name as a prefix.
 */
public class AppLogger extends Logger {

	private Logger logger;
	private String strClase;

	private AppLogger() throws ClassNotFoundException {
		super(loggerName());
	}

	// Name under which this wrapper itself is registered
	private static String loggerName() {
		return AppLogger.class.getName();
	}

	public static Logger init(Class clase) {

		try {
			AppLogger app = new AppLogger();

			// Only the non-SELDETRA branch returns the wrapper, and it leaves the logger field null.
			// The wrapper's methods therefore rely on tipoFramework not changing after init.
			if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SELDETRA) {
				app.logger = Logger.getLogger(clase.getName());
				return app.logger;
			}

			// For class com.x.Foo the prefix is " [ com.x.Foo ] ".
			app.strClase = new StringBuffer(" [ ").append(clase.getName()).append(" ] ").toString();
			return app;

		} catch (Throwable e) {
			// Passes any Throwable on unchanged, checked ones included, without declaring it.
			throw rethrow(e);
		}
	}

	public void info(Object txt) {
		if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {

			Trace.Info(new StringBuffer(String.valueOf(strClase)).append(txt).toString());
		} else if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SELDETRA) {

			logger.info(txt);
		}

	}

	public void debug(Object txt) {
		if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {

			Trace.log(new StringBuffer(String.valueOf(strClase)).append(txt).toString());
		} else if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SELDETRA) {
			logger.debug(txt);
		}
	}

	public void error(Object txt) {
		if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {

			Trace.Error(new StringBuffer(String.valueOf(strClase)).append(txt).toString());
		} else if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SELDETRA) {

			logger.error(txt);
		}
	}

	/**
	 * The unchecked cast to T lets a checked exception escape undeclared. The return type exists
	 * only so callers can write "throw rethrow(e)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}

}
