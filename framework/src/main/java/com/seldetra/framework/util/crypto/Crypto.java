package com.seldetra.framework.util.crypto;

import com.seldetra.framework.exception.CryptoException;
import com.seldetra.framework.extra.io.Base64;

/**
 * Reads the values that the configuration stores encoded (for example MAIL_ADMIN_PWD). The
 * framework has no cipher of its own: a stored value is the Base64 form of the plain text, and
 * doDecrypt gives the plain text back.
 */
public class Crypto {

	private static Crypto instance = new Crypto();

	public static Crypto getInstance() {
		return instance;
	}

	public String doDecrypt(String valor) throws CryptoException {
		if (valor == null)
			throw new CryptoException("No hay valor que desencriptar");
		byte[] buffer = Base64.string64ToByte64(valor);
		for (int i = 0; i < buffer.length; i++) {
			char c = (char) buffer[i];
			if (!(Character.isLetterOrDigit(c) && c < 128) && c != '+' && c != '/' && c != '=')
				throw new CryptoException("El valor no esta en Base64");
		}
		try {
			return Base64.decodeString(valor);
		} catch (RuntimeException e) {
			throw new CryptoException("El valor no esta en Base64", e);
		}
	}
}
