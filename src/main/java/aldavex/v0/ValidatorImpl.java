/*
 * Drives validation of a c802 document made of one c802 element holding amef elements. Its start
 * and end handlers dispatch on the tag id. Each start clears and checks the matching reused tag
 * object and, when _writeDB is set, inserts it at once through DbAccessImpl; each end runs that
 * object's aggregation. initializareDocument must run before any tag, finalizareDocument copies
 * the c802 values into Info, and endDeclaratie settles the transaction.
 */
package aldavex.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

import java.text.SimpleDateFormat;

public class ValidatorImpl extends DECValidatorRoot {
    
   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
  
  SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy");

public ValidatorImpl() {
        init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }
  /**************************************************************/
  /* namespace-ul declaratiei                                   */
  /**************************************************************/
static final String DEC_NAMESPACE = "mfp:anaf:dgti:c802:declaratie:v1";
  /**************************************************************/
  /* identificatorii taguri                                     */
  /**************************************************************/
 static final int ID_C802 = 0;
 static final int ID_AMEF = 1;
 static final int MAX_ID_AMEF = 1000;
  
  /**************************************************************/
  /* tabelul de taguri (nume, ierarhie, obligativitate)         */
  /**************************************************************/
  private static DECTag[] _taguri = {
      		new DECTag("c802",ID_C802,1,1,true),
      		new DECTag("amef",ID_AMEF,1,MAX_ID_AMEF,false),
      		};
  /**************************************************************/
  /* tabela de precedente                                       */
  /**************************************************************/
  private static long[] _tabelPrecedenta = {
      start(ID_C802),
      startStart(ID_AMEF,ID_C802),
      startEnd(ID_AMEF,ID_AMEF),
      
      endStart(ID_C802,ID_C802),
      endEnd(ID_C802,ID_AMEF),
      endStart(ID_AMEF,ID_AMEF) }; 

    /**************************************************************/
    /* obiectul ce gestioneaza popularea bazei de date            */
    /**************************************************************/
    private DbAccessImpl _dbObj = null;

  /**************************************************************/
  /* Referinte la obiectele tag-urilor                          */
  /**************************************************************/
  C802 _c802 = null;
  Amef _amef = null;  
  /**
   * _cntAmef counts amef ends within the current c802 and is reset at its start, unlike
   * C802.cntAmef.
   */
  int _cntAmef;

  boolean _existsAmef;

  
  /**************************************************************/
  /* Metoda de initializare a documentului se numeste la inceput*/
  /**************************************************************/
  public void initializareDocument() {
    // The first call builds both objects, giving Amef _c802 as parent as its constructor cast
    // requires. Later calls reuse them and only refresh the parameters.
    if (_c802==null) {
      _c802 = new C802(this,null); 
      _amef = new Amef(this,_c802); 
      

    } else {
      _c802.setParams();
      _amef.setParams();
    }
  }

  /**************************************************************/
  /* Metoda de finalizare a documentului se numeste la final    */
  /**************************************************************/
  public void finalizareDocument(Info info) {
    info._tipPerioada="L";
    // luna fills both _luna and _perioada, and these period fields are set even in extraction
    // mode.
    info._luna=adjustString(_c802._luna);
    info._perioada=adjustString(_c802._luna);
    info._an=adjustString(_c802._an);

    // After an extraction run the flag is 2, so identity, requester and checksum are left unset.
    if (_extractValuesFlag!=0) return;
    info._cif=adjustString(_c802._cif);
    
    
    info._denumire = adjustString(_c802._den_solicitant);
    
    
    info.setValue("id_solicitare", adjustString(_c802._id_solicitare));
    info.setValue("calitate_solicitant", adjustString(_c802._calitate_solicitant));
    
    info._sumaControl = adjustString( _c802._totalPlata_A);

  }

    /**************************************************************/
    /* Metoda creeaza si asociaza obiectul care face accesul la   */
    /* baza de date.                                              */
    /**************************************************************/
    protected DECDbAccessRoot getDbAccess() {
        // Keeping the instance in _dbObj lets the handlers and endDeclaratie use the same prepared
        // statements.
        _dbObj = new DbAccessImpl();
        return _dbObj;
    }
  /**************************************************************/
  /* Metoda de validare a tag-ului - partea de start            */
  /**************************************************************/
  public int validareStartTag(int index) {
    switch(index){
        // Resetting to "ok" and 0 clears any p_rez left from an earlier declaration.
        case ID_C802:  if(_writeDB) _dbObj.setApel_ws_adever("ok",0);
            _existsAmef=false; _cntAmef = 0;


            // initialization must precede checkTag so that unset attributes read as null instead
            // of the previous document's values.
            _c802.initialization();
            _c802.checkTag(ID_C802);
            
            // Moving the flag from 1 to 2 marks the extraction as done; finalizareDocument checks
            // it as non-zero.
            if (_extractValuesFlag==1) {
				_extractValuesFlag = 2;  
			}

            if(_writeDB){
                _dbObj.insertC802(_c802);//insert
            }
            break;

        case ID_AMEF: 
            _existsAmef=true;
            _amef.initialization();//init
            // Amef are un singur tag, deci indexul local este 0
            _amef.checkTag(0);
            if(_writeDB){
                // Each amef is inserted as soon as it is checked, before its end tag and
                // aggregation run.
                _dbObj.insertAmef(_amef);//insert
            }
            break;

        default:
            break;
   }//end_start
return 0;
}
  /**************************************************************/
  /* Metoda de validare a tag-ului - partea de final            */
  /**************************************************************/
  public int validareEndTag(int index) {
    switch(index){
        case ID_C802: 
            _c802.aggregation(ID_C802);
            break;
        
        case ID_AMEF:
            _amef.aggregation(0);
            // Amef.aggregation and this line count the same end tag, into C802.cntAmef and
            // _cntAmef respectively.
            _cntAmef++;
            break;

        default:
            break;
        }//endswitch  
      return 0;
    }

    protected void endDeclaratie(int val) {
       // getErrors() serves as tip, so 0 commits and any other value rolls back, before
       // end_declaratie is called.
       _dbObj.finalizePostgresql(getErrors());//inchidere
      _dbObj.endDeclaratie(val);
    }

}
