package dec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Radacina validatorului unei declaratii: alege versiunea dupa perioada din tabelul
 * data/versiune, citeste documentul si scrie raportul.
 */
public abstract class ValidatorRoot {
  /**************************************************************/
  /* Declaratia si tabelul data/versiune                        */
  /**************************************************************/
  private String _name;
  /** Randuri: prima perioada (yyyy-MM), versiunea, implementarea, parametrii, data. */
  private String[][] _rows;
  /** Implementarile si parametrii creati, dupa numele clasei; refolositi la documentele urmatoare. */
  private final Map<String, Object> _objects = new HashMap<String, Object>();
  private Info _info = new Info();

  /**
   * Pastreaza numele declaratiei si randurile tabelului data/versiune.
   */
  protected void initialize(String name, String[] table) {
    _name = name;
    _rows = new String[table.length][];
    for (int i = 0; i < table.length; i++) _rows[i] = table[i].trim().split("\\s+");
  }

  /**
   * Valideaza documentul si scrie raportul. Intoarce numarul de erori (0: declaratie valida).
   */
  public int parseDocument(String file, String reportFile, int year, int month, String periodType) {
    return parseDocument(file, reportFile, year, month, periodType, null);
  }

  /**
   * Ca mai sus; cu o conexiune, declaratia este si incarcata in baza de date.
   */
  public int parseDocument(String file, String reportFile, int year, int month, String periodType, Connection connection) {
    String[] row = row(String.format("%04d-%02d", year, month));
    List<String> errors;
    if (row == null) {
      _info = new Info();
      errors = Collections.singletonList(
          "PERIOADA: nu exista versiune a declaratiei pentru perioada " + periodType + " " + year + "/" + month);
    } else {
      DECValidatorRoot impl = implementation(row);
      impl._extractValuesFlag = 0;
      impl._writeDB = connection != null;
      String err = impl._writeDB ? impl.getDbAccess().connectDB(connection) : null;
      if (err != null) {
        impl.addError(1, "BD", "eroare baza de date", err);
      } else {
        impl.read(file);
        if (impl._writeDB) impl.endDeclaratie(impl.getErrors());
      }
      _info = impl._info;
      errors = impl.errorLines();
    }
    try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(reportFile), "UTF-8"))) {
      out.println("Declaratia " + _name + (row == null ? "" : ", versiunea " + row[1] + " din " + row[4]));
      out.println("Fisier: " + file);
      out.println("Perioada: " + periodType + " " + year + "/" + month);
      for (String e : errors) out.println(e);
      out.println("Numar erori: " + errors.size());
    }
    catch (IOException ex) {
      LogTrace.log("raportul " + reportFile + " nu poate fi scris: " + ex, 2);
    }
    return errors.size();
  }

  /**
   * Citeste perioada declaratiei fara sa o valideze, cu versiunea cea mai noua; nu scrie raport.
   */
  public Info extractValues(String file) {
    DECValidatorRoot impl = implementation(row("9999-12"));
    impl._extractValuesFlag = 1;
    impl._writeDB = false;
    impl.read(file);
    return impl._info;
  }

  /**
   * Info-ul ultimului document validat.
   */
  public Info getInfo() {
    return _info;
  }

  /**
   * Randul cel mai nou a carui prima perioada nu este dupa perioada data; null daca nu exista.
   */
  private String[] row(String period) {
    String[] found = null;
    for (String[] r : _rows) {
      if (r[0].compareTo(period) <= 0 && (found == null || r[0].compareTo(found[0]) > 0)) found = r;
    }
    return found;
  }

  /**
   * Implementarea randului, pregatita pentru un document nou cu parametrii randului.
   */
  private DECValidatorRoot implementation(String[] row) {
    String pkg = getClass().getPackage().getName();
    DECValidatorRoot impl = (DECValidatorRoot) object(pkg + ".v" + row[2] + ".ValidatorImpl");
    impl.prepare(object(pkg + ".parameters.Parameters_v" + row[3]));
    return impl;
  }

  private Object object(String className) {
    Object obj = _objects.get(className);
    if (obj == null) {
      try {
        obj = Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalStateException(ex);
      }
      _objects.put(className, obj);
    }
    return obj;
  }
}
