/*
 * Integration tests that run only when C802_JDBC_URL names a database. They validate example files
 * over a live JDBC connection, then use SQL on the c802_loader schema to read back the newest
 * stored declaration.
 */
package aldavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/** Runs on the PostgreSQL stand-in that stubs/with-postgres.sh starts. */
@EnabledIfEnvironmentVariable(named = "C802_JDBC_URL", matches = ".+")
class DbLoadTest {
  @TempDir
  Path dir;

  private static Connection connect() throws SQLException {
    return DriverManager.getConnection(System.getenv("C802_JDBC_URL"));
  }

  /** The newest declaration: cif, error count, apel_ws_adever and amef rows, or "" when there is none. */
  private static String lastDeclaration() throws SQLException {
    // The left join keeps a declaration that has no amef rows, counting 0, and the concatenation
    // joins cif, error count, apel_ws_adever and amef count into one string.
    try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
        "select d.cif || ' ' || d.nr_erori || ' ' || d.apel_ws_adever || ' ' || count(a.id)"
        + " from c802_loader.declaratie d left join c802_loader.amef a on a.id_declaratie = d.id"
        + " group by d.id order by d.id desc limit 1")) {
      return rs.next() ? rs.getString(1) : "";
    }
  }

  @Test
  void loadsTheDeclarationWithItsAmefRowsAndErrorCount() throws SQLException {
    Validator v = new Validator();
    try (Connection c = connect()) {
      // Eight errors are expected, and the stored row must hold the same count of 8.
      assertEquals(8, v.parseDocument("examples/c802-erori.xml", dir.resolve("r.txt").toString(), 2020, 12, "L", c));
    }
    assertEquals("12345678 8 ok 2", lastDeclaration());
    // The Info keeps the year read from the file, 2019, not the 2020 period that was asked for.
    assertEquals("12345678 2019", v.getInfo()._cif + " " + v.getInfo()._an);
  }

  @Test
  void closedConnectionIsAnErrorAndStoresNothing() throws SQLException {
    String before = lastDeclaration();
    Connection c = connect();
    c.close();
    // The closed connection is reported as a single BD error before the file is read, so nothing
    // is loaded and the newest declaration stays the same.
    assertEquals(1, new Validator().parseDocument("examples/c802.xml", dir.resolve("r.txt").toString(), 2020, 12, "L", c));
    assertEquals(before, lastDeclaration());
  }
}
