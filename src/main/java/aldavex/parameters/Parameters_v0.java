/*
 * Concrete parameters class with no members of its own; it only makes the abstract base
 * instantiable.
 */
package aldavex.parameters;

import aldavex.Parameters;

public class Parameters_v0 extends Parameters {
  /**************************************************************/
  /* Parametrizarile la nivelul unei declaratii                 */
  /**************************************************************/
}
