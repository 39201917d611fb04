/*
 * Values read from a declaration: the period and identity fields, plus extra named values kept in
 * the order they are first set. toString joins every non-empty value into one line of name=value
 * pairs, with the fixed fields first and then the extra values.
 */
package dec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ce spune declaratia: perioada, cif, denumire, suma de control si valori suplimentare.
 */
public class Info {
  /**************************************************************/
  /* Valorile declaratiei                                       */
  /**************************************************************/
  public String _tipPerioada;
  public String _luna;
  public String _perioada;
  public String _an;
  public String _cif;
  public String _denumire;
  public String _sumaControl;
  public int _indexOfPair;
  private final Map<String, String> _values = new LinkedHashMap<String, String>();

  /**
   * Pastreaza o valoare suplimentara sub numele ei.
   */
  public void setValue(String name, String value) {
    // Setting a name again replaces its value but keeps its first position in the line.
    _values.put(name, value);
  }

  /**
   * Campurile completate, pe o linie: nume=valoare.
   */
  public String toString() {
    Map<String, String> all = new LinkedHashMap<String, String>();
    all.put("tipPerioada", _tipPerioada);
    all.put("luna", _luna);
    all.put("perioada", _perioada);
    all.put("an", _an);
    all.put("cif", _cif);
    all.put("denumire", _denumire);
    all.put("sumaControl", _sumaControl);
    // Extra values follow the fixed fields, and an extra value with a fixed field's name, for
    // example cif, replaces that field's value in place.
    all.putAll(_values);
    StringBuilder line = new StringBuilder();
    for (Map.Entry<String, String> e : all.entrySet()) {
      // Null and empty values are left out, so an Info with nothing set prints an empty string.
      if (e.getValue() != null && !e.getValue().isEmpty()) {
        line.append(line.length() == 0 ? "" : " ").append(e.getKey()).append('=').append(e.getValue());
      }
    }
    return line.toString();
  }
}
