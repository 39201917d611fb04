/*
 * Abstract per-declaration parameter base; DataObjectRoot.setParams overwrites _indexOfPair from
 * the validator's info.
 */
package aldavex;

public abstract class Parameters {
  /**************************************************************/
  /* Parametrizarile la nivelul unei declaratii                 */
  /**************************************************************/
 public static final String DECLARATION_name = "c802";
 
  public int _indexOfPair;

}
