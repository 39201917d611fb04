/*
 * Unit tests of the Validator without a database, reading each result from the report file. They
 * cover a valid and an invalid example, structure errors in small generated documents, refusals
 * for an unknown period, a missing file and broken XML, and extraction followed by validation.
 * Several tests reuse one Validator, so they also check that no errors carry over between
 * documents.
 */
package aldavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dec.Info;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorTest {
  @TempDir
  Path dir;

  /** Validates the file for period L year/12 and returns the result code, a line, then the report. */
  private String validate(Validator v, String file, int year) throws IOException {
    Path report = dir.resolve("raport.txt");
    // Month and period type are fixed, so the year alone picks the row of the date/version table,
    // through the period yyyy-12.
    int rez = v.parseDocument(file, report.toString(), year, 12, "L");
    return rez + "\n" + new String(Files.readAllBytes(report), StandardCharsets.UTF_8);
  }

  private String write(String xml) throws IOException {
    Path file = Files.createTempFile(dir, "c802", ".xml");
    Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
    return file.toString();
  }

  private static void assertReports(String report, String... texts) {
    // Only containment is checked, so the order of the lines and any further lines are not.
    for (String text : texts) assertTrue(report.contains(text), text + " lipseste din:\n" + report);
  }

  @Test
  void validDeclarationGivesZeroAndItsInfo() throws IOException {
    Validator v = new Validator();
    String report = validate(v, "examples/c802.xml", 2020);
    assertReports(report, "Declaratia c802, versiunea J1.0.0 din 2020-03-16", "Perioada: L 2020/12", "Numar erori: 0");
    assertTrue(report.startsWith("0\n"), report);
    // The fixed fields come first, then the extra values in the order they were set.
    assertEquals("tipPerioada=L luna=12 perioada=12 an=2020 cif=12345674 denumire=SC Exemplu SRL"
        + " sumaControl=12345674 id_solicitare=17 calitate_solicitant=1", v.getInfo().toString());
  }

  @Test
  void invalidDeclarationReportsEachError() throws IOException {
    String report = validate(new Validator(), "examples/c802-erori.xml", 2020);
    assertReports(report, "8\n", "atributul cif (12345678) nu este un cod fiscal valid",
        "atributul den_solicitant al tag-ului c802 lipseste", "atributul culoare nu este definit pentru tag-ul c802",
        "atributul port (2) trebuie sa fie un numar intreg intre 1 si 1", "R_profil: tip_profil trebuie sa fie egal cu 1 pt nui = 1234567890",
        "atributul nui al tag-ului amef lipseste", "tag-ul sumar nu face parte din declaratie",
        "R10 suma de control", "Numar erori: 8");
  }

  @Test
  void structureFollowsTheTagAndPrecedenceTables() throws IOException {
    Validator v = new Validator();
    // An amef opened directly inside amef breaks the precedence table, and the second c802 is
    // still counted, which takes it past its maximum of 1.
    assertReports(validate(v, write("<c802 xmlns='mfp:anaf:dgti:c802:declaratie:v1'><amef><amef/></amef><c802/></c802>"), 2020),
        "tag-ul amef nu poate incepe in aceasta pozitie", "tag-ul c802 apare de mai mult de 1 ori");
    // The c802 in another namespace is unknown and never counted, so the end-of-document check
    // also reports the mandatory c802 as missing.
    assertReports(validate(v, write("<amef xmlns='mfp:anaf:dgti:c802:declaratie:v1'><x:c802 xmlns:x='urn:alt'/></amef>"), 2020),
        "tag-ul amef nu poate incepe in aceasta pozitie", "tag-ul x:c802 nu face parte din declaratie", "tag-ul c802 lipseste");
  }

  @Test
  void periodBeforeTheFirstVersionMissingFileAndBadXmlAreRefused() throws IOException {
    Validator v = new Validator();
    // Year 2018 falls before the first row of the table, so the report holds only the single
    // PERIOADA line and the file is never read.
    assertReports(validate(v, "examples/c802.xml", 2018), "1\n", "PERIOADA", "Numar erori: 1");
    assertReports(validate(v, "examples/nu-exista.xml", 2020), "1\n", "FISIER");
    assertReports(validate(v, write("<c802 cif=>"), 2020), "1\n", "XML fisier XML incorect");
  }

  @Test
  void extractReadsThePeriodOnlyAndLaterValidationReadsEverything() throws IOException {
    Validator v = new Validator();
    // Extraction uses the newest version and stops parsing once the period values are read, so the
    // cif stays null.
    Info info = v.extractValues("examples/c802-erori.xml");
    assertEquals("12 2019 12 L", info._luna + " " + info._an + " " + info._perioada + " " + info._tipPerioada);
    assertEquals(null, info._cif);
    // Each later validation resets the extraction flag and the error list, so every report holds
    // only the errors of its own document.
    assertReports(validate(v, "examples/c802-erori.xml", 2020), "Numar erori: 8", "culoare", "R_profil");
    assertReports(validate(v, "examples/c802.xml", 2020), "Numar erori: 0");
  }
}
