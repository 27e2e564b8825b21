/*
 * Computes a hex string digest of text with a named MessageDigest algorithm and keeps the latest
 * result on the instance. encodedHex turns the text into bytes and hashes them in one update. It
 * then formats each digest byte as two lowercase hex digits, stores the string through setCifrado
 * and returns it. The two public String fields are the shared state: cifrado is replaced by each
 * successful encodedHex call, by its setter or by direct assignment, while noCifrado changes only
 * through its setter or direct assignment. The main method builds a sample input, joins it with
 * two more strings and hashes the result with MD5 on a new instance.
 */
package com.seldetra.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the hex digest produced by encodedHex in cifrado. noCifrado is only read and written
 * through its accessors; encodedHex never sets it.
 */
public class Encoded {
    /**
     * Both fields start as "" rather than null, so the getters return "" until a setter or
     * encodedHex stores something else.
     */
    public String cifrado = "";
    /**
     * Nothing in this class computes one field from the other, so storing text here and then
     * calling encodedHex does not hash that text. The text to hash must be passed to encodedHex as
     * its argument. Because the field is public, any code can also assign it directly and bypass
     * the setter.
     */
    public String noCifrado = "";

    /**
     * The constructor does no work of its own. A new instance starts with both fields at their ""
     * initializers, so getCifrado returns "" until a digest or other value is stored.
     */
    public Encoded() {
    }

    /**
     * Returns whatever was stored last, whether by encodedHex, setCifrado or a direct assignment
     * to the public field. No check is made that the value is a hex digest, so its content and
     * length depend on whichever code wrote it last.
     */
    public String getCifrado() {
        return cifrado;
    }

    /**
     * Stores the argument as given, null included. encodedHex stores its result through this
     * method rather than assigning the field, so a subclass that overrides setCifrado changes what
     * encodedHex leaves in the object, while the string encodedHex returns stays the same.
     */
    public void setCifrado(String cif) {
        cifrado = cif;
    }

    /**
     * On a fresh instance this returns "". After setNoCifrado(null) it returns null, so callers
     * that need a non-null value must check for it themselves.
     */
    public String getNoCifrado() {
        return noCifrado;
    }

    /**
     * The reference is kept exactly as passed, with no validation, and each later call replaces
     * it. No other method here reacts to the change.
     */
    public void setNoCifrado(String noCif) {
        noCifrado = noCif;
    }

    //Codificacion a Hex
    public String encodedHex(String texto, String tipoAlgoritmo) {
        // Only NoSuchAlgorithmException is caught, and any other exception propagates, such as the
        // NullPointerException from a null texto. Every failure, the rethrown unknown-algorithm
        // case included, happens before setCifrado runs. As a result, cifrado keeps its previous
        // value and is never cleared or partly written.
        try {
            // getBytes() with no argument uses the platform's default charset. The same text with
            // non-ASCII characters can therefore hash differently on machines with different
            // defaults. A null texto throws NullPointerException here, before any algorithm
            // lookup.
            byte[] defaultBytes = texto.getBytes();
            // *** Algoritmos MD5 - 128 bits, SHA1 - 160 bits, SHA-256 - 256 bits, SHA-512 - 512 bits -- encriptacion unidireccional (critografia) ***
            MessageDigest algoritmo = MessageDigest.getInstance(tipoAlgoritmo);
            // getInstance returns a new MessageDigest on each call, so no hashing state is carried
            // over between calls to this method.
            algoritmo.reset();
            // The whole byte array goes in one update, so the digest covers exactly the bytes of
            // texto from first to last. Splitting the same bytes over several update calls would
            // give the same digest. For example, "abc" becomes the three bytes 0x61, 0x62 and 0x63
            // under common default charsets, and those three bytes are all the digest sees.
            algoritmo.update(defaultBytes);
            // digest() completes the hash and resets the object. The array length is fixed by the
            // algorithm: 16 bytes for MD5, 20 for SHA-1, 32 for SHA-256 and 64 for SHA-512. An
            // empty texto still yields a full-length digest.
            byte messageDigest[] = algoritmo.digest();
            // The loop masks each signed byte with 0xFF before converting it. Without the mask,
            // the byte 0xF0 (-16) would widen to an int and print as "fffffff0". Each byte gives
            // two digits, so the byte 0x0A appends "0a" and an MD5 result has 32 characters.
            StringBuffer hexString = new StringBuffer();
            // The %02x format writes lowercase digits and pads to two places, so the byte 0xFF
            // appends "ff" and 0x05 appends "05". The result is always twice the digest length,
            // for example 64 characters for SHA-256 and 128 for SHA-512. The digits follow the
            // digest's byte order, first byte first.
            for (byte mds : messageDigest)
                hexString.append(String.format("%02x", 0xFF & mds));
            // Each call overwrites cifrado. An instance shared between callers keeps only the most
            // recent digest in that field.
            setCifrado(hexString.toString());
            // The returned string equals the value just stored in cifrado.
            return hexString.toString();
        } catch (NoSuchAlgorithmException nsa) {
            // An unknown algorithm name becomes an unchecked RuntimeException carrying the
            // lookup's message, so callers need not declare NoSuchAlgorithmException.
            throw new RuntimeException(nsa.getMessage());
        }
    }

    /**
     * Sample run that hashes one concatenated string with MD5. Nothing is printed; the result is
     * left in enc's cifrado field.
     */
    public static void main(String args[]) {
        // The sample value is built from many string literals joined with +, and most pieces end
        // with a space, so the joined text has single spaces between many of its elements.
        // Changing any one character, a space included, changes the bytes and therefore the digest
        // of any input built from it.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><ROOT><CABECERA> "
                + "<CODTRANSACCION>1</CODTRANSACCION> "
                + "<LOGINUSUARIO /> "
                + "<PASSWORD /> "
                + "<IDEMPRESA>2301554</IDEMPRESA> "
                + "<ORIGEN>203.0.113.10</ORIGEN> "
                + "<ROLUSUARIO /> "
                + "<PERFILUSUARIO /> "
                + "</CABECERA>"
                + "<DETALLE>"
                + "<MENSAJE>"
                + "<INSPECCION> "
                + "<USERCREADORINSP /> "
                + "<FECCREAINSP>23/12/2009</FECCREAINSP> "
                + "<NROINSP>SI810683-01-I</NROINSP> "
                + "<ESTADOINSP>Inspeccionado</ESTADOINSP> "
                + "<FECRECEPLEGALLINSP>01/06/2009</FECRECEPLEGALLINSP> "
                + "<FECCAMBIOESTADOINSP>02/06/2009</FECCAMBIOESTADOINSP> "
                + "<TDINSP /> "
                + "<CODOFICORIGENINSP>1</CODOFICORIGENINSP> "
                + "<DESCOFIORIGENINSP /> "
                + "<FLAGRECEPLEGALLINSP>ACEPTADO</FLAGRECEPLEGALLINSP> "
                + "<CODSOLICINSP>1</CODSOLICINSP> "
                + "<FECREALIZINSP>02/06/2009</FECREALIZINSP> "
                + "<HORAREALIZINSP>00:03</HORAREALIZINSP> "
                + "<NOMINSPECTORINSP>JUAN PEREZ GOMEZ</NOMINSPECTORINSP> "
                + "<RECOMENDINSP /> "
                + "<ESTENVIOINSP>Inspeccionado</ESTENVIOINSP> "
                + "<FECENVIOINSP>02/06/2009</FECENVIOINSP> "
                + "<CONTRATANTE> "
                + "<TIPSOLINSP /> "
                + "<CODCLIENTEINSP>246896</CODCLIENTEINSP> "
                + "<NUMTDINSP>SI810683-01-I</NUMTDINSP> "
                + "<EMPASIGNADAINSP>INSPECTORA EJEMPLO</EMPASIGNADAINSP> "
                + "<FECRECINSP>01/06/2009</FECRECINSP> "
                + "<FECASIGINSP>02/06/2009</FECASIGINSP> "
                + "<TIPOPERSONACLIENTEINSP>Natural</TIPOPERSONACLIENTEINSP> "
                + "<NOMBREPERSONACLIENTEINSP>LUIS</NOMBREPERSONACLIENTEINSP> "
                + "<APELLIDOSPERSONACLIENTEINSP>TORRES RAMOS</APELLIDOSPERSONACLIENTEINSP> "
                + "<TIPODOCCLIENTEINSP /> "
                + "<DOCIDECLIENTEINSP /> "
                + "<RAZONSOCIALCLIENTEINSP>TORRES RAMOS</RAZONSOCIALCLIENTEINSP> "
                + "<RUCCLIENTEINSP /> "
                + "<DIRECINSP>0</DIRECINSP> "
                + "<DPTOINSP /> "
                + "<PROVINSP /> "
                + "<DISTINSP /> "
                + "<CODDPTOINSP /> "
                + "<CODPROVINSP /> "
                + "<CODOFICINSP>150131</CODOFICINSP> "
                + "<CODCLIENTEINSP>246896</CODCLIENTEINSP> "
                + "<TELEFCLIENTEINSP>0</TELEFCLIENTEINSP> "
                + "</CONTRATANTE>"
                + "<CORREDOR> "
                + "<CODBROKERINSP /> "
                + "<NOMBROKERINSP>DIAZ SOTO PEDRO</NOMBROKERINSP> "
                + "<NOMBROKER1INSP /> "
                + "<CONTACTBROKERINSP>DIAZ SOTO PEDRO</CONTACTBROKERINSP> "
                + "<GESTORINSP /> "
                + "</CORREDOR>"
                + "<POLIZA> "
                + "<CODPRODINSP>1</CODPRODINSP> "
                + "<DESCPRODINSP>INSPECCION</DESCPRODINSP> "
                + "</POLIZA>"
                + "<VEHICULO> "
                + "<NROTBLVEHINSP>1</NROTBLVEHINSP> "
                + "<MARCATBLVEHINSP>13461</MARCATBLVEHINSP> "
                + "<ANOTBLVEHINSP>2003</ANOTBLVEHINSP> "
                + "<PLACATBLVEHINSP>CQU-493</PLACATBLVEHINSP> "
                + "<COLORTBLVEHINSP>BLANCO</COLORTBLVEHINSP> "
                + "<MOTORTBLVEHINSP>1NZ978772</MOTORTBLVEHINSP> "
                + "<ESTADOTBLVEHINSP>Inspeccionado</ESTADOTBLVEHINSP> "
                + "</VEHICULO>"
                + "<RESULTADOVISITA> "
                + "<NROINFINSP>1</NROINFINSP> "
                + "<FECINFINSP>02/06/2009</FECINFINSP> "
                + "<RESULTINSP>CQU-493 SE PROGRAMO VISITA PARA INSPECCION SE COORDINO LA INSPECCION PARA EL DIA DE HOY A LAS 16:00</RESULTINSP> "
                + "<NOMINSPVISINSP /> "
                + "<PERSATENCVISINSP /> "
                + "</RESULTADOVISITA>"
                + "<OBSERVACIONES> "
                + "<DETOBSINSP /> "
                + "<TELOBSINSP /> "
                + "</OBSERVACIONES> "
                + "</INSPECCION>"
                + "<RECEPCIONDETALLE>"
                + "<DETALLE> "
                + "<USOVEHDET>PARTICULAR</USOVEHDET> "
                + "<ORDENDET /> "
                + "<USUARIOCREADORDET>0</USUARIOCREADORDET> "
                + "<FECHACREACIONDET>01/06/2009</FECHACREACIONDET> "
                + "<ESTADODET>Inspeccionado</ESTADODET> "
                + "<NROINSPDET>SI810683-01-I</NROINSPDET> "
                + "<ITEMDET>1</ITEMDET> "
                + "<NROPOLIZADET>0</NROPOLIZADET> "
                + "<ARTICULODET>0</ARTICULODET> "
                + "<NROTRAMITEDET>SI810683-01-I</NROTRAMITEDET> "
                + "<NROINSPECCIONDET>09060040</NROINSPECCIONDET> "
                + "<TIPSOLDET /> "
                + "<PERATENCIONINSPDET>ASEGURADO</PERATENCIONINSPDET> "
                + "<LUGARINSPDET>CALLE LAS FLORES 100</LUGARINSPDET> "
                + "<NOMBREINSPECTORDET>JUAN PEREZ GOMEZ</NOMBREINSPECTORDET> "
                + "<FECHAINSPDET>02/06/2009</FECHAINSPDET> "
                + "<HORAINSPDET>00:03</HORAINSPDET> "
                + "<FECHACAMBIOESTADODET /> "
                + "<FLAGENVIODET /> "
                + "<FLAG2ENVIODET /> "
                + "<CONTRATANTE> "
                + "<TIPOPERSONDET>Juridica</TIPOPERSONDET> "
                + "<APELLIDOSCONTDET>EMPRESA EJEMPLO S.A.C.</APELLIDOSCONTDET> "
                + "<NOMBRESCONTDET>.</NOMBRESCONTDET> "
                + "<TIPODOCCONTDET>RUC</TIPODOCCONTDET> "
                + "<NUMDOCCONTDET>0</NUMDOCCONTDET> "
                + "<RAZONSOCIALCONTDET>EMPRESA EJEMPLO S.A.C.</RAZONSOCIALCONTDET> "
                + "<RUCCONTDET>0</RUCCONTDET> "
                + "<CODGESTORCONTDET /> "
                + "<NOMGESTORCONTDET /> "
                + "</CONTRATANTE>"
                + "<ASEGURADO> "
                + "<TIPOPERSONAASEGDET>Natural</TIPOPERSONAASEGDET> "
                + "<NOMBRESASEGDET>LUIS</NOMBRESASEGDET> "
                + "<APELLIDOSASEGDET>TORRES RAMOS</APELLIDOSASEGDET> "
                + "<RAZONSOCIALASEGDET>TORRES RAMOS</RAZONSOCIALASEGDET> "
                + "<PROFESIONASEGDET /> "
                + "<FECNACASEGDET /> "
                + "<NROLICCONDASEGDET>0</NROLICCONDASEGDET> "
                + "<FECEXPLICASEGDET /> "
                + "<DIRASEGDET>AUTOMOVIL</DIRASEGDET> "
                + "</ASEGURADO>"
                + "<VEHICULO> "
                + "<PLACAVEHDET>CQU-493</PLACAVEHDET> "
                + "<PROPVEHDET>TORRES RAMOS LUIS</PROPVEHDET> "
                + "<CLASEVEHDET>AUTOMOVIL</CLASEVEHDET> "
                + "<MARCAVEHDET>TOYOTA COROLLA</MARCAVEHDET> "
                + "<VERSIONVEHDET /> "
                + "<ANOVEHDET>2003</ANOVEHDET> "
                + "<TIPOCOMBUSVEHDET>GASOLINA</TIPOCOMBUSVEHDET> "
                + "<COLORVEHDET>BLANCO</COLORVEHDET> "
                + "<NROMOTORVEHDET>1NZ978772</NROMOTORVEHDET> "
                + "<NROSERIEVEHDET>NZE1213230692</NROSERIEVEHDET> "
                + "<CODCLASEVEHDET>01A</CODCLASEVEHDET> "
                + "<CODMARCAVEHDET>13461</CODMARCAVEHDET> "
                + "<IDEMARCAMODELOVEHDET>13461</IDEMARCAMODELOVEHDET> "
                + "<PROCEDENCIAVEHDET>IMP. DIR. ORIENTAL</PROCEDENCIAVEHDET> "
                + "<NROPUERTASVEHDET>4</NROPUERTASVEHDET> "
                + "<KMVEHDET>22019</KMVEHDET> "
                + "<VALORCOMVEHDET>0.0</VALORCOMVEHDET> "
                + "<TRANSMVEHDET>MECANICO</TRANSMVEHDET> "
                + "<TIMONDIRECVEHDET>TIMON INVERTIDO</TIMONDIRECVEHDET> "
                + "<USOVEHDET>PARTICULAR</USOVEHDET> "
                + "<NROCILINDVEHDET /> "
                + "<TOLVAVEHDET>NO TIENE</TOLVAVEHDET> "
                + "<CANTLUNASVEHDET /> "
                + "<CARLUNASVEHDET>POLARIZADO</CARLUNASVEHDET> "
                + "<CARADICLUNASVEHDET>ELECTRICAS</CARADICLUNASVEHDET> "
                + "<CANTPARABDELVEHDET /> "
                + "<CARPARABDELVEHDET>SEMIPOLARIZADO</CARPARABDELVEHDET> "
                + "<CARADICPARABDELVEHDET>ORIGINAL</CARADICPARABDELVEHDET> "
                + "<CANTPARABPOSTVEHDET /> "
                + "<CARPARABPOSTVEHDET>POLARIZADO</CARPARABPOSTVEHDET> "
                + "<CARADICPARABPOSTVEHDET>TERMICO</CARADICPARABPOSTVEHDET> "
                + "<CARADIC1PARABPOSTVEHDET>ORIGINAL</CARADIC1PARABPOSTVEHDET> "
                + "<CANTFAROSDELVEHDET>2</CANTFAROSDELVEHDET> "
                + "<CARFAROSDELVEHDET>TODOS BUENOS</CARFAROSDELVEHDET> "
                + "<CARADICFAROSDELVEHDET /> "
                + "<CANTFAROSPOSTVEHDET>2</CANTFAROSPOSTVEHDET> "
                + "<CARFAROSPOSTVEHDET>TODOS BUENOS</CARFAROSPOSTVEHDET> "
                + "<CARADICFAROSPOSTVEHDET /> "
                + "<CANTFAROSNEBVEHDET>0</CANTFAROSNEBVEHDET> "
                + "<CARFAROSNEBVEHDET>NO TIENE</CARFAROSNEBVEHDET> "
                + "<CARADICFAROSNEBVEHDET>NO TIENE</CARADICFAROSNEBVEHDET> "
                + "<CANTFAROSDIRVEHDET>4</CANTFAROSDIRVEHDET> "
                + "<CARFAROSDIRVEHDET>TODOS BUENOS</CARFAROSDIRVEHDET> "
                + "<CARADICFAROSDIRVEHDET /> "
                + "<INDMASCARAVEHDET /> "
                + "<CARADICMASCARAVEHDET>BUENO</CARADICMASCARAVEHDET> "
                + "<CARADIC1MASCARAVEHDET /> "
                + "<INDPINTURAVEHDET /> "
                + "<CARPINTURAVEHDET>BUENA</CARPINTURAVEHDET> "
                + "<CARADICPINTURAVEHDET /> "
                + "<CARADIC1PINTURAVEHDET /> "
                + "<INDSPOILERVEHDET>0</INDSPOILERVEHDET> "
                + "<CARADICSPOILERVEHDET>NO TIENE</CARADICSPOILERVEHDET> "
                + "<CARADIC1SPOILERVEHDET /> "
                + "<CARPARACHOQUEVEHDET>FIBRA</CARPARACHOQUEVEHDET> "
                + "<CARESPEXTVEHDET>ELECTRICO 2</CARESPEXTVEHDET> "
                + "<CARCOLPATVEHDET>NO TIENE</CARCOLPATVEHDET> "
                + "<CARADICCOLPATVEHDET /> "
                + "<CARCARROCVEHDET>BUENA</CARCARROCVEHDET> "
                + "<CARADICCARROCVEHDET /> "
                + "<CARCLAXONVEHDET>ELECTRICO</CARCLAXONVEHDET> "
                + "<INDAIRBAGVEHDET>2</INDAIRBAGVEHDET> "
                + "<CARAIRBAGVEHDET /> "
                + "<INDCABEZDELVEHDET>2</INDCABEZDELVEHDET> "
                + "<CARCABEZDELVEHDET>REGULABLES</CARCABEZDELVEHDET> "
                + "<INDCABEZPOSTVEHDET /> "
                + "<CARCABEZPOSTVEHDET /> "
                + "<CARESPINTVEHDET>DE DIA/NOCHE</CARESPINTVEHDET> "
                + "<CARCONSOLAVEHDET>BUENA</CARCONSOLAVEHDET> "
                + "<CARCINTSEGVEHDET>MANUAL</CARCINTSEGVEHDET> "
                + "<CARADICCINTSEGVEHDET>OPERATIVO</CARADICCINTSEGVEHDET> "
                + "<CARTAPIZVEHDET>TELA</CARTAPIZVEHDET> "
                + "<CARADICTAPIZVEHDET>BUENO</CARADICTAPIZVEHDET> "
                + "<CARTIMONVEHDET>DE PLASTICO</CARTIMONVEHDET> "
                + "<CARADICTIMONVEHDET>BUENO</CARADICTIMONVEHDET> "
                + "<CARTABLEROVEHDET>ADAPTADO</CARTABLEROVEHDET> "
                + "<CARADICTABLEROVEHDET>BUENO</CARADICTABLEROVEHDET> "
                + "<CARAIREACONDVEHDET>SI</CARAIREACONDVEHDET> "
                + "<CARADICAIREACONDVEHDET>OPERATIVO</CARADICAIREACONDVEHDET> "
                + "<CARALFOMBRAVEHDET>BUENA</CARALFOMBRAVEHDET> "
                + "<CANTLLANTASVEHDET>4</CANTLLANTASVEHDET> "
                + "<MARCALLANTASVEHDET>TOYO</MARCALLANTASVEHDET> "
                + "<CARLLANTASVEHDET>PROXES F-08</CARLLANTASVEHDET> "
                + "<MEDLLANTASVEHDET>205/60R14</MEDLLANTASVEHDET> "
                + "<DESGLLANTASVEHDET>5</DESGLLANTASVEHDET> "
                + "<CANTAROSVEHDET>4</CANTAROSVEHDET> "
                + "<MARCAAROSVEHDET>MAGNESIO</MARCAAROSVEHDET> "
                + "<CARAROSVEHDET>LGC</CARAROSVEHDET> "
                + "<CANTVASOSVEHDET>0</CANTVASOSVEHDET> "
                + "<CARVASOSVEHDET>0</CARVASOSVEHDET> "
                + "<MARCALLANTASREPVEHDET>TOYO</MARCALLANTASREPVEHDET> "
                + "<CARLLANTASREPVEHDET>TEMPORAL</CARLLANTASREPVEHDET> "
                + "<MEDLLANTASREPVEHDET>0</MEDLLANTASREPVEHDET> "
                + "<DESGLLANTASREPVEHDET>0</DESGLLANTASREPVEHDET> "
                + "<MARCAAROREPVEHDET>ORIGINAL</MARCAAROREPVEHDET> "
                + "<CARAROREPVEHDET>FIERRO</CARAROREPVEHDET> "
                + "<CARGATAVEHDET>ORIGINAL</CARGATAVEHDET> "
                + "<CARADICGATAVEHDET /> "
                + "<CARALFOMBMALETVEHDET>BUENA</CARALFOMBMALETVEHDET> "
                + "<CARHERRAMVEHDET>ESTUCHE</CARHERRAMVEHDET> "
                + "<CARADICHERRAMVEHDET /> "
                + "<MARCAEQSONIDVEHDET>ORIGINAL</MARCAEQSONIDVEHDET> "
                + "<CAREQSONIDVEHDET>RADIO/TC/CD/TV</CAREQSONIDVEHDET> "
                + "<CARADICEQSONIDVEHDET>FIJO</CARADICEQSONIDVEHDET> "
                + "<CANTPARLVEHDET>4</CANTPARLVEHDET> "
                + "<MARCAPARLVEHDET>ORIGINAL</MARCAPARLVEHDET> "
                + "<CARPARLVEHDET>COAXIALES</CARPARLVEHDET> "
                + "<CARADICPARLVEHDET /> "
                + "<CARANTENAVEHDET>INCORPORADA -</CARANTENAVEHDET> "
                + "<CAREQUIPOOTRVEHDET>NO TIENE</CAREQUIPOOTRVEHDET> "
                + "<CARADICEQUIPOOTRVEHDET /> "
                + "<INDCOCHERAVEHDET>true</INDCOCHERAVEHDET> "
                + "<DIRCOCHERAVEHDET>DOMICILIO</DIRCOCHERAVEHDET> "
                + "<CARALARMAVEHDET>DE LLAVE</CARALARMAVEHDET> "
                + "<INDALARMAVEHDET>SI</INDALARMAVEHDET> "
                + "<INDPROTFARDELVEHDET>SI</INDPROTFARDELVEHDET> "
                + "<INDPROTFARPOSTVEHDET>SI</INDPROTFARPOSTVEHDET> "
                + "<CANTSEGAROSVEHDET>4</CANTSEGAROSVEHDET> "
                + "<INDSEGAROSVEHDET>SI</INDSEGAROSVEHDET> "
                + "<INDIDENTICARVEHDET>NO</INDIDENTICARVEHDET> "
                + "<INDSISTTRABVEHDET>NO</INDSISTTRABVEHDET> "
                + "<CAROTRSEGVEHDET /> "
                + "<DESCOBSAUTOVEHDET>TOYOTA COROLLA)LA RADIO TIENE PANTALLA TACTIL ORIGINAL)"
                + "LAMINAS DE SEGURIDAD)</DESCOBSAUTOVEHDET> "
                + "</VEHICULO>"
                + "<IMAGENES>"
                + "<IMAGEN> "
                + "<BINARIO>/9j/4AAQSkZJRgABAQEASABIAAD/2wBDAAYEBAQFBAYFBQYJBgUGCQsIBgYICwwKCgsKCgwQDAwM</BINARIO> "
                + "<MIMETYPE>image/jpeg</MIMETYPE> "
                + "</IMAGEN> "
                + "</IMAGENES> "
                + "</DETALLE> "
                + "</RECEPCIONDETALLE> "
                + "</MENSAJE> "
                + "</DETALLE> "
                + "</ROOT>";
        // texto is built from whatever xml holds when the concatenation runs. From this assignment
        // on, the first 13 characters of the hash input are this code string.
        xml = "SI330301-01-I";
        // The space inside this value is hashed like any other character. Because the parts are
        // joined directly, moving characters from the end of one part to the start of the next
        // produces the same texto and therefore the same digest.
        String usuario = "USUARIO EJEMPLO";
        String clave = "CLAVE_PLACEHOLDER";
        // The three parts are joined with no separator, so the digest depends on both their exact
        // order (xml, usuario, clave) and their exact text.
        String texto = xml + usuario + clave;

        // A fresh instance is used, so cifrado starts at "". After the call it holds the
        // 32-character lowercase MD5 hex string of texto. noCifrado stays "" because nothing here
        // sets it.
        Encoded enc = new Encoded();
        // The return value is not used here; the digest is read back later through getCifrado().
        enc.encodedHex(texto, "MD5");
    }
}
