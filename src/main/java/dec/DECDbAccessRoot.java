package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Radacina accesului la baza de date: pastreaza conexiunea si citeste rezultatul procedurilor.
 */
public abstract class DECDbAccessRoot {
  /**************************************************************/
  /* Conexiunea la baza de date                                 */
  /**************************************************************/
  protected Connection _connection;

  /**
   * Pastreaza conexiunea. Intoarce null, sau textul erorii cand conexiunea nu poate fi folosita.
   */
  public String connectDB(Connection connection) {
    _connection = connection;
    try {
      return connection.isClosed() ? "conexiunea la baza de date este inchisa" : null;
    }
    catch (SQLException ex) {
      return ex.toString();
    }
  }

  /**
   * Citeste parametrii de iesire 1 (mesajul) si 2 (tipul erorii) ai apelului executat.
   */
  protected String establishResults(CallableStatement statement, String what) {
    try {
      return establishResults(statement.getString(1), statement.getInt(2), what);
    }
    catch (SQLException ex) {
      return establishResults(ex.toString(), 4, what);
    }
  }

  /**
   * Jurnalizeaza mesajul cand tipul erorii este peste 1 si il intoarce.
   */
  protected String establishResults(String message, int type, String what) {
    if (type > 1) LogTrace.log("eroare " + what + ": " + message, type);
    return message;
  }
}
