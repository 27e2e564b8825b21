// Stand-in for the Synopsis framework's value-object base class (ws.synopsis.frmwrk.common),
// which cannot be had here. DaoBase only tests "instanceof ValueObject" to treat a bean as one
// whose attributes are read and written by name, so this is a plain serializable base class.
package ws.synopsis.frmwrk.common;

import java.io.Serializable;

public class ValueObject implements Serializable
{
	private static final long serialVersionUID = 1L;
}
