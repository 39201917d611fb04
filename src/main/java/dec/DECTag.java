package dec;

/**
 * O linie din tabelul de taguri al unei declaratii.
 */
public class DECTag {
  /**************************************************************/
  /* Descrierea tag-ului                                        */
  /**************************************************************/
  final String _name;
  final int _id;
  final int _minimum;
  final int _maximum;
  final boolean _mandatory;

  /**
   * @param minimum numarul minim de aparitii, verificat doar pentru un tag obligatoriu
   * @param maximum numarul maxim de aparitii
   */
  public DECTag(String name, int id, int minimum, int maximum, boolean mandatory) {
    _name = name;
    _id = id;
    _minimum = minimum;
    _maximum = maximum;
    _mandatory = mandatory;
  }
}
