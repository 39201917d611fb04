/*
 * Common base for the tag objects. It links each one to the validator and its parent and fetches
 * the declaration parameters. It also keeps one saved attribute list per tag index:
 * startValidation hands that list to the validator, and endValidation stores the result back.
 */
package aldavex.v0;

import aldavex.Parameters;

public abstract class DataObjectRoot {
    
  /**************************************************************/
  /* Referinte globale                                          */
  /**************************************************************/
  ValidatorImpl  _validator;
  Parameters _params;
  
  /**************************************************************/
  /* Conexiunea ierarhica cu tag-ul parinte (sau null)          */
  /**************************************************************/
  DataObjectRoot _parent;
  
  /**************************************************************/
  /* Colectia list de atribute                                  */
  /**************************************************************/
  Object[] _attribFullList;
  
  /**************************************************************/
  /* Constructor                                                */
  /**************************************************************/
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent,int count) {
    _validator =validator;
    _parent = parent;
    // Runs after _validator is assigned, since setParams reads from it.
    setParams();
    // A count of 0 still gets one slot, so index 0 is always valid.
    if (count==0) count=1;
    _attribFullList = new Object[count];
    for (int i=0;i<count;i++) _attribFullList[i]=null;
  }

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
    this(validator, parent,1);
  }

  protected void startValidation(int idTag) {
    _validator.initializeAtribList(_attribFullList[idTag]);
  }

  protected void endValidation(int idTag) {
    Object fullList;
    fullList = _validator.finalizeAttribCheck();
    // A null result leaves the previously saved list in place.
    if (fullList!=null) _attribFullList[idTag]=fullList;
  }

  public void setParent(DataObjectRoot parent) {
    _parent=parent;
  }

  public void setParams() {
    // ValidatorImpl calls this again for each new document, so _indexOfPair follows the current
    // info.
    _params=(Parameters)_validator.getParams();
    _params._indexOfPair=_validator._info._indexOfPair;
  }

}
