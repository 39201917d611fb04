/*
 * Entry point that registers the declaration name and date/version table with the base validator
 * and runs one validation from the command line.
 */
package aldavex;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot {

  /**************************************************************/
  /* Validator Date/Version                                     */
  /**************************************************************/
  public static final String DECLARATION_name = "c802";
  
  private static final String[] _dateVersionTable = {"2019-01 J1.0.0 0 0 2020-03-16"};
  
  
  /**************************************************************/
  /* Validator Implementation                                   */
  /**************************************************************/
  public Validator(){
      initialize(DECLARATION_name, _dateVersionTable);
  }

  public static void main(String[] args) {
    Validator vld;
    String file;
    vld = new  Validator();
    file = args.length > 0 ? args[0] : "D:\\Workspace\\teste\\C802Validator\\files/C802.xml";
    // The second argument is the input path with ".txt" appended; 2020, 12 and "L" match the only
    // luna value C802 accepts and the period type finalizareDocument reports.
    int rezultat = vld.parseDocument(file,file+".txt",2020,12,"L");
System.out.println("rezultat:"+rezultat);
    System.out.println(vld.getInfo());
  }
}
