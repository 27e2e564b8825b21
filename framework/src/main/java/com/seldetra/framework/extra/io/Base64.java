/*
 * Converts bytes to and from Base64 text using the standard alphabet with '=' padding, for byte
 * arrays, Strings and whole files. Encoding packs each 3 input bytes into 4 characters. Decoding
 * reverses this and stops at the first character outside the alphabet, which is how '=' ends the
 * data. The String and file paths break output into 76-character lines and strip CR/LF before
 * decoding. The file methods work in chunks, carrying each chunk's incomplete 3-byte or
 * 4-character tail into the next, so padding appears only at the true end.
 */
package com.seldetra.framework.extra.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Encodes and decodes to and from Base64 notation.
// No options available.

public class Base64
{
	/**
	 * Index-to-character table: a 6-bit value 0..63 picks its character, and decodeByte inverts it
	 * with range arithmetic instead of a search.
	 */
	private static char [] mapa = {'A', 'B',  'C',  'D',  'E',  'F',  'G',  'H',  'I',  'J',  'K',  'L',  'M',  'N',  'O',  'P',  'Q',  'R',  'S',  'T',  'U',  'V',  'W',  'X',  'Y',  'Z',  'a',  'b',  'c',  'd',  'e',  'f',  'g',  'h',  'i',  'j',  'k',  'l',  'm',  'n',  'o',  'p',  'q',  'r',  's',  't',  'u',  'v',  'w',  'x',  'y',  'z',  '0',  '1',  '2',  '3',  '4',  '5',  '6',  '7',  '8',  '9',  '+',  '/'};
	/**
	 * Widens each byte to a char and puts CRLF before index 76, 152 and so on, so 152 bytes give
	 * two 76-character lines with no trailing CRLF.
	 */
	public static String byte64ToString64(byte [] buffer, int offset, int len)
	{
		StringBuffer cadena = new StringBuffer(len);
		for (int i=0;i<len;i++)
		{
			if (i>0 && i%76==0)
			{
				cadena.append('\r');
				cadena.append('\n');
			}
			cadena.append((char) buffer[offset+i]);
		}
		return cadena.toString();
	}
	
	public static byte[] string64ToByte64(String cadena)
	{
		int size = 0;
		
		int len = cadena.length();
		// Counts the non-CR/LF characters first so the array is exactly as long as the copying
		// overload fills.
		for (int i=0;i<len;i++)
		{
			char letra = cadena.charAt(i);
			if (letra=='\n' || letra =='\r')
				continue;
			size++;
		}

		byte [] buffer = new byte[size];
		string64ToByte64(cadena, 0, cadena.length(), buffer, 0);
		return buffer;
	}
	
	/**
	 * Copies characters in [first, last) into buffer from offset, skipping LF (10) and CR (13),
	 * and returns how many were written; each char keeps only its low 8 bits, and buffer needs
	 * room for up to last - first bytes.
	 */
	public static int string64ToByte64(String cadena, int first, int last, byte [] buffer, int offset)
	{
		int size = 0;

		for (;first<last;first++)
		{
			byte letra = (byte) cadena.charAt(first);
			if (letra ==10 || letra ==13)
				continue;
			buffer[offset++]=letra;
			size++;
		}

		return size;
	}
	
	public static byte[] encodeByte( byte [] buffer, int offset, int len)
	{
		// Each started 3-byte group becomes 4 characters: len 5 gives grupos 1, resto 2, len64 2,
		// so 8 bytes.
		int grupos = len/3;
		int resto  = len % 3;
		int len64  = grupos;
		if (resto>0)
			len64++;
		
		byte [] rpta = new byte[len64*4];

		encodeByte(buffer, offset, len, rpta, 0);
		
		return rpta;
	}
	
	/**
	 * Writes into dbuffer from doffset and returns the count written, always a multiple of 4.
	 */
	public static int encodeByte( byte [] buffer, int offset, int len, byte [] dbuffer, int doffset)
	{
		int grupos = len/3;
		int resto  = len % 3;
		int len64  = grupos;
		if (resto>0)
			len64++;
		
		byte [] rpta = dbuffer; 

		int pos64  = doffset;
		int pos256 = offset;
		int pos; 

		//procesamos las series completas de tres en tres
		for (int i = 0;i<grupos;i++)
		{
			// Masking before shifting keeps a negative, sign-extended byte inside 0..63; the four
			// indexes are the top 6 bits of byte 0, its low 2 with the top 4 of byte 1, the low 4
			// of byte 1 with the top 2 of byte 2, and the low 6 of byte 2.
			pos  = (buffer[pos256] & 0xFC) >> 2;
			rpta[pos64++] = (byte) mapa[pos];
			
			pos  = (buffer[pos256++] & 0x03) << 4;
			pos += ((buffer[pos256] & 0xF0) >> 4);
			rpta[pos64++] = (byte) mapa[pos];

			pos  = (buffer[pos256++] & 0x0F) << 2;
			pos += (buffer[pos256] & 0xC0) >> 6 ;
			rpta[pos64++] = (byte) mapa[pos];

			pos = (buffer[pos256++] & 0x3F);
			rpta[pos64++] = (byte) mapa[pos];
		}
		
		//si hay un sobrante, lo procesamos
		if (resto==1)
		{
			// One leftover byte gives two characters, the second holding only its low 2 bits
			// shifted up, then two '=' finish the group.
			pos  = (buffer[pos256] & 0xFC) >> 2;
			rpta[pos64++] = (byte) mapa[pos];
			
			pos  = (buffer[pos256++] & 0x03) << 4;
			rpta[pos64++] = (byte) mapa[pos];

			rpta[pos64++] = (byte) '=';
			rpta[pos64++] = (byte) '=';
		}
		else if (resto==2)
		{
			// Two leftover bytes give three characters and one '='.
			pos  = (buffer[pos256] & 0xFC) >> 2;
			rpta[pos64++] = (byte) mapa[pos];
			
			pos  = (buffer[pos256++] & 0x03) << 4;
			pos += ((buffer[pos256] & 0xF0) >> 4);
			rpta[pos64++] = (byte) mapa[pos];

			pos  = (buffer[pos256++] & 0x0F) << 2;
			rpta[pos64++] = (byte) mapa[pos];

			rpta[pos64++] = (byte) '=';
		}
		return pos64-doffset;
	}

	public static String encodeString(String cadena)
	{
		// getBytes uses the platform default charset, and decodeString rebuilds the String with
		// that same default, so both ends must share it.
		byte [] buffer = cadena.getBytes();
		
		byte [] rpta = encodeByte(buffer ,0, buffer.length);
		
    return byte64ToString64(rpta,0,rpta.length);
	}
	
	//decodificamos la cadena de base64
	public static byte[] decodeByte(byte [] buffer, int offset, int len)
	{
		//excluimos los caractres =
		int bucle = len /4;
		// Output is 3 bytes per 4 characters, less one per trailing '=': 8 characters ending in
		// '==' give 6 - 2 = 4 bytes.
		int len256 = bucle *3;
		if (len>0 && buffer[offset+len-1] == '=')
			len256--;
		if (len>1 && buffer[offset+len-2] == '=')
			len256--;
		
		byte [] rpta = new byte[len256];
		decodeByte(buffer, offset, len, rpta, 0);
		return rpta;
	}
	
	//decodificamos la cadena de base64
	public static int decodeByte(byte [] buffer, int offset, int len, byte [] decBuffer, int decOffset)
	{
		int bucle = len % 4;
		
		if (bucle!=0)
			throw new RuntimeException("La cantidad de bytes a decodificar no es multiplo de 4");
		
		//excluimos los caractres =
		bucle = len /4;
		int len256 = bucle *3;
		if (len>0 && buffer[offset+len-1] == '=')
			len256--;
		if (len>1 && buffer[offset+len-2] == '=')
			len256--;
		
		byte [] rpta = decBuffer;

    int pos256 = decOffset; 
		int pos64  = offset; 
		
		int serie =0;
		char dato ;
		int pos;

		int val=0;
		
		for (int i=0;i<len; i++)
		{
			// Any character outside the alphabet, including '=', CR or LF, ends decoding and
			// returns the byte count so far, so line breaks must be stripped beforehand.
			dato =(char) buffer[pos64++];
			//identificamos la posicion de la letra en el vector.
			if (dato>='A' && dato<='Z')
				pos = dato -'A';
			else if (dato>='a' && dato<='z')
				pos = dato -'a' +26;
			else if (dato>='0' && dato<='9')
				pos = dato -'0' +52;
			else if (dato=='+')
				pos=62;
			else if (dato=='/')
				pos=63;
			else
				return pos256-decOffset;

			// serie counts 0..3 within a group and val holds the bits still waiting for their
			// byte; characters 2, 3 and 4 each complete one byte, so a group cut off by '=' after
			// 2 or 3 characters yields 1 or 2 bytes, matching len256.
			if (serie==0)
			{
				//recuperamos los primeros 
				val = (pos << 2);
			}
			else if (serie==1)
			{
				val += ((pos & 0x30) >> 4);
				rpta[pos256++]=(byte) val;

				val = (pos & 0x0F) << 4 ;
			}
			else if (serie==2)
			{
				val += ((pos & 0x3C) >> 2);
				rpta[pos256++]=(byte) val;

				val = (pos & 0x03) << 6 ;
			}
			else if (serie==3)
			{
				val += pos;
				rpta[pos256++]=(byte) val;
				serie=-1;
			}
			
			serie++;
		}

		return pos256-decOffset;
	}

	//decodificamos la cadena de base64
	public static String decodeString(String cadena)
	{
		
		//primero removemos todos los simbolos de linea innecesarios
		byte [] buffer = string64ToByte64(cadena);

		// The stripped text length must be a multiple of 4, or the inner decodeByte throws.
		byte [] res = decodeByte(buffer,0,buffer.length);
		
		String rpta = new String(res);
		return rpta;
	}
	
	/**
	 * Existence and type checks throw RuntimeException before the try; any failure inside it is
	 * rethrown as an IOException carrying the cause's text. CRLF follows every 76th character,
	 * including at the very end when the length is a multiple of 76.
	 */
	public static String encodeFile(String path) throws IOException
	{
		File file = new File(path);
		if (!file.exists())
			throw new RuntimeException("No existe el archivo :"+path);
		if (!file.isFile())
			throw new RuntimeException("La ruta no representa a un archivo :"+path);
		
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(file);
			int porLeer = (int) file.length();
			StringBuffer cadenaFinal = new StringBuffer(porLeer/4 + porLeer);

			// 5700 is 1900 groups of 3, which encode to 7600 bytes and fit in temp.
			byte [] buffer = new byte[5700];//multiplo de 76 y 3
			byte [] temp   = new byte[11000];
			
			int leidos;
			int offset = 0;
			int maxLectura;
			int posSalto=1;
			
			while (porLeer>0)
			{
				//determinamos la cantidad mayor a leer
				if (porLeer>buffer.length-offset)
					maxLectura=buffer.length-offset;
				else
					maxLectura=porLeer;
				
				//leímos los bytes
				leidos  = in.read(buffer,offset,maxLectura);
				if (leidos<0)
					throw new IOException("El archivo no tiene mas bytes que leer :"+path);
				//actualizamos la cantidad por leer
				porLeer -= leidos;
				
				//sumamos el offset de lo q por codificar de la tanda anterior
				leidos+= offset;
				
				// While bytes remain, only whole 3-byte groups are encoded: with 1000 bytes in
				// hand proc is 999, and the last byte moves to the buffer's start with offset 1 to
				// lead the next read; the final chunk encodes everything and takes the padding.
				int proc;
				//determinamos los válidos por procesar
				if (porLeer>0)
					proc = (leidos/3) * 3; //separamos a lo adecuado
				else
					proc = leidos;
				//hacemos la codificacion
				int size = encodeByte(buffer,0,proc,temp,0);
				
				//hacemos el traslado de los restos recuperabdo el offset
				offset=0;
				while (proc<leidos)
				{
					buffer[offset++]=buffer[proc++];
				}

				for (int i=0;i<size;i++)
				{
					cadenaFinal.append((char)temp[i]);
					// posSalto persists across chunks, so lines stay 76 characters long whatever
					// the chunk boundaries.
					if (posSalto==76)
					{
						cadenaFinal.append('\r');
						cadenaFinal.append('\n');
						posSalto=1;
					}
					else
					{
						posSalto++;
					}
				}
			}
			
			String txt = cadenaFinal.toString();
			return txt;
		}
		catch (Exception e)
		{
			throw new IOException("Error al codificar archivo "+path+" : "+e);
		}
		finally
		{
			if (in!=null)
				in.close();
		}
	}
	
	/**
	 * Creates or overwrites the file at path and fills it in chunks of at most 16000 characters.
	 * Each chunk is stripped of CR/LF after the carried tail and decoded up to its last whole
	 * 4-character group; the 0..3 leftover characters move to the front for the next chunk.
	 */
	public static void decodeStringToFile(String cadena, String path) throws IOException
	{
		FileOutputStream fout = null;
		try
		{
			fout   = new FileOutputStream(path);
			int len     = cadena.length();
			int posFin  = (len>16000? 16000 : len);
			int posIni  = 0;	
			int offset  = 0;
			
			// 18000 leaves room for 16000 characters plus a tail of up to 3; 16003 characters
			// decode to at most 12000 bytes.
			byte [] buffer = new byte[18000];
			byte [] res    = new byte[18000];
			int size;
			do
			{
				//procesamos los ultimos 4*x bloques completos
				size = string64ToByte64(cadena, posIni, posFin, buffer, offset);
				//sumamos al offset del ciclo anterior
				size += offset;
				int sizeb = (size/4)*4;
				int dsize = decodeByte(buffer,0,sizeb, res, 0);
				offset = 0;
				while (sizeb<size)
					buffer[offset++]=buffer[sizeb++];
				//escribimos el resultado en el archivo
				fout.write(res, 0, dsize);
				//incrementamos bloque
				posIni=posFin;
				// Stops after the chunk reaching the end of the text; empty text leaves an empty
				// file.
				if (posIni==len)
					break;
				posFin = posIni + 16000;
				if (posFin>len)
					posFin=len;
			}while (true);
			
			fout.flush();
		}
		catch(Exception e)
		{
			throw new IOException("Error al decodificar cadena base 64 en el archivo "+path+" : "+e);
		}
		finally
		{
			if (fout!=null)
				fout.close();
		}
	}

	/**
	 * Demonstration: round-trips a multi-line sample through encodeString and decodeString, then a
	 * file through encodeFile and decodeStringToFile, printing any error instead of throwing it.
	 */
	public static void main(String [] args)
	{
		String origen="asure.";
		origen="leasure.";
		origen="easure.";
		origen ="Esta es una cadena de texto con muchos caracteres que llegan a mas de 76 letras.\nEste es otro renglon de la cadena de caracteres que estoy validando.\nPor lo que veo si funciona.";
		String codificado = encodeString(origen);
		String decodificado = decodeString(codificado);
		System.out.println("Original: \n"+origen);
		System.out.println("\nCodificado: \n"+codificado);
		System.out.println("\nDecodificado: \n"+decodificado);
		
		try
		{
      codificado = Base64.encodeFile("d:\\temp\\aaaw.zip");
      Base64.decodeStringToFile(codificado, "c:\\aaaw.zip");
		}
		catch (Exception e)
		{
			System.out.println("Error "+e);
		}
		
		System.out.println("Fin del TEST");
	}
}
