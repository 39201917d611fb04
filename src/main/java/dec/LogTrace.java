package dec;

/**
 * Jurnalul validatorului: mesajele merg la iesirea de erori.
 */
public class LogTrace {
  /**
   * Scrie textul, precedat de nivelul sau, la iesirea standard de erori.
   */
  public static void log(String text, int level) {
    System.err.println("[" + level + "] " + text);
  }
}
