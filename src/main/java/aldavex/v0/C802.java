/*
 * Holds and checks the attributes of the root c802 element, with one instance reused for each
 * document. checkTag reads cif, luna, d_rec and an. It stops there when the validator is in
 * value-extraction mode; otherwise it goes on to the requester and payment attributes. aggregation
 * runs at the element's end and compares totalPlata_A with cif. initialization clears the
 * per-document fields before each check.
 */
package aldavex.v0;

import dec.DECConst;

public class C802 extends DataObjectRoot {
  /**************************************************************/
  /* Parametri globali                                          */
  /**************************************************************/
  public static final int TAG_COUNT = 1;
  /* Identificatori pentru intervale de date (un id pentru fiecare interval) */
  public static final int ID_INT_C802 = 0;
  /**************************************************************/
  /* Tag fields                                                 */
  /**************************************************************/
  String _cif; long _cif_f; boolean _cif_ok;
 String _luna; long _luna_f; 
  String  _d_rec; long _d_rec_f; 
  boolean _luna_ok;
 String _an; long _an_f; boolean _an_ok;
 String _den_solicitant;  boolean _den_solicitant_ok;
 String  _id_solicitare; long _id_solicitare_f; boolean _id_solicitare_ok;

 String _totalPlata_A; long _totalPlata_A_f; boolean _totalPlata_A_ok;
 String _calitate_solicitant;   long _calitate_solicitant_f;  boolean _calitate_solicitant_ok;
  long val;
  /**
   * Incremented once per amef end tag by Amef.aggregation.
   */
  long cntAmef;
  long j;
  boolean flag=false;
  String continutFisier;
  
  
  /**************************************************************/
  /* Constructor                                                */
  /**************************************************************/

  public C802(ValidatorImpl validator, DataObjectRoot parent) {
	    super(validator, parent, TAG_COUNT);
	  }
  
  /**************************************************************/
  /* Functia de verificare a tag-ului                           */
  /**************************************************************/
public void checkTag(int codTag) {
  startValidation(codTag);

  // cif is read by nextAttributeAsCui rather than by an interval, but its number and flag are
  // taken from the same validator fields.
  _cif = _validator.nextAttributeAsCui("cif",1); _cif_f=_validator._integerValue; _cif_ok = _validator._attributeOK;
 // luna accepts only 12, and an accepts only 2019 through 2050.
 _luna = _validator.nextAttributeInInterval( 12L,12L,"luna",0,1,1);
  _luna_f=_validator._integerValue; _luna_ok = _validator._attributeOK;
  
  // d_rec keeps its string and its number but no OK flag.
  _d_rec = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_0,"d_rec",0,1,1);
  
  
  _d_rec_f=_validator._integerValue;
  _an = _validator.nextAttributeInInterval( 2019L,2050L,"an",0,1,1);
  _an_f=_validator._integerValue; _an_ok = _validator._attributeOK;
// In extraction mode (flag 1) the method returns before endValidation. The remaining fields stay
// as initialization left them, null or zero, and ValidatorImpl then moves the flag to 2.
if(_validator._extractValuesFlag==1){return;}
  _den_solicitant = _validator.nextAttribute("den_solicitant",100,4,1); _den_solicitant_ok = _validator._attributeOK;
  _id_solicitare = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"id_solicitare",0,1,0);
  _id_solicitare_f=_validator._integerValue; _id_solicitare_ok = _validator._attributeOK;
  _calitate_solicitant = _validator.nextAttributeInInterval( 1L,2L,"calitate_solicitant",0,1,1);
  _calitate_solicitant_f=_validator._integerValue; _calitate_solicitant_ok = _validator._attributeOK;
  // totalPlata_A is kept as the raw string because aggregation compares it as text with cif.
  _totalPlata_A = _validator.nextAttributeInInterval( DECConst.LONG_0,DECConst.LONG_15,"totalPlata_A",0,1,1);
  _totalPlata_A_f=_validator._integerValue; _totalPlata_A_ok = _validator._attributeOK;
 
  endValidation(codTag);
}
  /**************************************************************/
  /* Functia care aduna valorile in "tag-ul-parinte"            */
  /**************************************************************/
  public void aggregation(int codTag) {

	   // Both values are compared as strings, so numerically equal text such as "07" and "7" still
	   // raises R10. If either attribute is missing, the check is skipped.
	   if (_totalPlata_A!=null && _cif!= null) { // suma de control trebuie sa fie egala cu cif-ul
	    if (!_totalPlata_A.equals(_cif))
	    		_validator.addError(
	              1,"R10", "suma de control – mod de calcul eronat",
	              _validator.fillParams("Suma de control totalPlata_A(@0@)= Suma de control totalPlata_A calculata cf. regulii(@1@)",
	              new Object[]{_totalPlata_A,_cif}));
	   } 
   
  }
  /**************************************************************/
  /* Functia de initializare a fisierului                       */
  /**************************************************************/
  public void initialization(){

    /* Initializarile de nivel 2 */
    _cif = null; _cif_f = 0; _cif_ok = false;
    // cntAmef, j, val and flag are not reset here.
    _d_rec = null; _d_rec_f = 0;
    _luna = null; _luna_f = 0; _luna_ok = false;
    _an = null; _an_f = 0; _an_ok = false;
    _den_solicitant = null; _den_solicitant_ok = false;
    _totalPlata_A = null; _totalPlata_A_f = 0; _totalPlata_A_ok = false;
    _id_solicitare = null; _id_solicitare_f = 0; _id_solicitare_ok = false;
    _calitate_solicitant = null; _calitate_solicitant_f = 0;_calitate_solicitant_ok = false;
    continutFisier="";
  }
}
