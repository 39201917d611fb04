/*
 * Holds and checks the attributes of one amef element. checkTag reads nui, utilizare, port and
 * tip_profil through the shared validator, keeping the raw string, the parsed number and the OK
 * flag for each, and adds rule R_profil when tip_profil is not 1. ValidatorImpl reuses one
 * instance for every amef, calling initialization and checkTag at the element's start and
 * aggregation at its end; aggregation bumps the parent C802's amef counter.
 */
package aldavex.v0;

import dec.DECConst;

public class Amef extends DataObjectRoot {
  /**************************************************************/
  /* Parametri globali                                          */
  /**************************************************************/
  public static final int TAG_COUNT = 1;
  /* Identificatori pentru intervale de date (un id pentru fiecare interval) */
  public static final int ID_INT_DATE_ADEV = 0;
  /**************************************************************/
  /* Tag fields                                                 */
  /**************************************************************/

String _nui;


 long _nui_f;


 boolean _nui_ok;


String _utilizare;


 long _utilizare_f;


 boolean _utilizare_ok;


String _tip_profil;


 long _tip_profil_f;


 boolean _tip_profil_ok;


String _port;


 long _port_f;


 boolean _port_ok;


  /**************************************************************/
  /* Variabile/Constante globale (de exemplu newline)           */
  /**************************************************************/
  public static String newline = System.getProperty("line.separator");
  /**************************************************************/
  /* Constructor                                                */
  /**************************************************************/

  public Amef(ValidatorImpl validator,DataObjectRoot parent){
    super(validator, parent, TAG_COUNT);
  }
  /**************************************************************/
  /* Functia de verificare a tag-ului                           */
  /**************************************************************/
  public void checkTag(int codTag) {
    startValidation(codTag);

    // Each call leaves its parsed number in _validator._integerValue and its verdict in
    // _validator._attributeOK; they are copied on the next line, before the next attribute call.
    _nui = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_10,"nui",0,1,1);
    _nui_f=_validator._integerValue; _nui_ok = _validator._attributeOK;
    _utilizare = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_4,"utilizare",0,1,1);
    _utilizare_f=_validator._integerValue; _utilizare_ok = _validator._attributeOK;
    // The interval 1..1 accepts only the value 1.
    _port = _validator.nextAttributeInInterval( 1L,1L,"port",0,1,0);
    _port_f=_validator._integerValue; _port_ok = _validator._attributeOK;
    _tip_profil = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_4,"tip_profil",0,1,1);
    _tip_profil_f=_validator._integerValue; _tip_profil_ok = _validator._attributeOK;
// Tested on the parsed value, not on _tip_profil_ok, so a value that passed the 0..9999 interval,
// such as 2, is still reported here.
if(_tip_profil_f!=1){
// Severity 1 with code R_profil; @0@ in the message is filled with the raw nui string.
_validator.addError(
1,"R_profil","",_validator.fillParams("tip_profil trebuie sa fie egal cu 1 pt nui = @0@",new Object[]{_nui}));}
endValidation(codTag);
  }
  /**************************************************************/
  /* Functia care aduna valorile in "tag-ul-parinte"            */
  /**************************************************************/
C802 _C802 = (C802) _parent;

  /**
   * _C802 is cast from _parent while the object is built. The parent passed to the constructor
   * must therefore be a C802, or construction throws ClassCastException. It must also be non-null,
   * or this increment throws NullPointerException.
   */
  public void aggregation(int codTag) {
	  
_C802.cntAmef++;  	  
        }
        
  /**************************************************************/
  /* Functia de initializare a fisierului                       */
  /**************************************************************/
  public void initialization(){

    /* Initializarile de nivel 2 */
    _nui = null; _nui_f = 0; _nui_ok = false;
// Every field is cleared so that values from the previous amef element cannot leak into this one's
// checks or its database insert.
_utilizare = null; _utilizare_f = 0; _utilizare_ok = false;
_tip_profil = null; _tip_profil_f = 0; _tip_profil_ok = false;
_port = null; _port_f = 0; _port_ok = false;
  }
}
