package dec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Radacina implementarilor unei versiuni: citeste documentul cu SAX, verifica structura dupa
 * tabelul de taguri si tabelul de precedente, si ofera tag-urilor cititoarele de atribute.
 */
public abstract class DECValidatorRoot extends DefaultHandler {
  /**************************************************************/
  /* Starea documentului curent                                 */
  /**************************************************************/
  public Info _info;
  public boolean _writeDB;
  /** 0: validare; 1: se citesc doar cif, luna, d_rec si an; 2: acestea au fost citite. */
  public int _extractValuesFlag;
  /** Rezultatul ultimei citiri de atribut: prezent si valid. */
  public boolean _attributeOK;
  /** Numarul citit de ultima citire de atribut, altfel 0. */
  public long _integerValue;

  private DECTag[] _tags;
  private long[] _precedence;
  private String _namespace;
  private Object _params;
  private int[] _count;
  private final List<String> _errors = new ArrayList<String>();
  private Attributes _attributes;
  private String _tagName;
  private Set<String> _atribList;
  private int _lastId;
  private boolean _lastStart;

  /**************************************************************/
  /* Codurile tabelului de precedente                           */
  /**************************************************************/
  /** Tag-ul x deschide documentul. */
  public static long start(int x) { return code(0, x, 0); }
  /** Inceputul lui now dupa inceputul lui before. */
  public static long startStart(int now, int before) { return code(1, now, before); }
  /** Inceputul lui now dupa sfarsitul lui before. */
  public static long startEnd(int now, int before) { return code(2, now, before); }
  /** Sfarsitul lui now dupa inceputul lui before. */
  public static long endStart(int now, int before) { return code(3, now, before); }
  /** Sfarsitul lui now dupa sfarsitul lui before. */
  public static long endEnd(int now, int before) { return code(4, now, before); }

  private static long code(int kind, int now, int before) {
    return ((long) kind << 40) | ((long) now << 20) | before;
  }

  /**************************************************************/
  /* Metodele implementate de fiecare versiune                  */
  /**************************************************************/
  public abstract void initializareDocument();
  public abstract void finalizareDocument(Info info);
  public abstract int validareStartTag(int index);
  public abstract int validareEndTag(int index);
  protected abstract DECDbAccessRoot getDbAccess();
  protected abstract void endDeclaratie(int val);

  /**
   * Tabelul de taguri, tabelul de precedente si namespace-ul declaratiei.
   */
  protected void init(DECTag[] tags, long[] precedence, String namespace) {
    _tags = tags;
    _precedence = precedence;
    _namespace = namespace;
    _count = new int[tags.length];
  }

  public Object getParams() {
    return _params;
  }

  /**
   * Pregateste un document nou: Info nou, parametrii versiunii, fara erori.
   */
  void prepare(Object params) {
    _info = new Info();
    _params = params;
    _errors.clear();
    Arrays.fill(_count, 0);
    _lastId = -1;
  }

  /**
   * Citeste documentul; in modul de extragere se opreste dupa ce indicatorul a devenit 2.
   */
  void read(String file) {
    initializareDocument();
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new File(file), this);
      for (int i = 0; i < _tags.length; i++) {
        if (_tags[i]._mandatory && _count[i] < _tags[i]._minimum)
          addError(1, "STRUCTURA", "tag obligatoriu", fillParams("tag-ul @0@ lipseste", new Object[]{_tags[i]._name}));
      }
      finalizareDocument(_info);
    }
    catch (IOException ex) {
      addError(1, "FISIER", "fisier inexistent", fillParams("fisierul @0@ nu poate fi citit", new Object[]{file}));
    }
    catch (SAXException ex) {
      if (_extractValuesFlag == 2) finalizareDocument(_info);
      else addError(1, "XML", "fisier XML incorect", adjustString(ex.getMessage()));
    }
    catch (ParserConfigurationException ex) {
      throw new IllegalStateException(ex);
    }
  }

  List<String> errorLines() {
    return _errors;
  }

  /**************************************************************/
  /* Evenimentele SAX                                           */
  /**************************************************************/
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    int i = tagIndex(uri, localName);
    if (i < 0) {
      addError(1, "STRUCTURA", "tag necunoscut", fillParams("tag-ul @0@ nu face parte din declaratie", new Object[]{qName}));
      return;
    }
    order(true, _tags[i]._id, qName);
    if (++_count[i] > _tags[i]._maximum)
      addError(1, "STRUCTURA", "prea multe taguri", fillParams("tag-ul @0@ apare de mai mult de @1@ ori", new Object[]{qName, _tags[i]._maximum}));
    _attributes = attributes;
    _tagName = qName;
    validareStartTag(_tags[i]._id);
    if (_extractValuesFlag == 2) throw new SAXException("extragere terminata");
  }

  public void endElement(String uri, String localName, String qName) {
    int i = tagIndex(uri, localName);
    if (i < 0) return;
    order(false, _tags[i]._id, qName);
    validareEndTag(_tags[i]._id);
  }

  /**
   * Pozitia tag-ului in tabel; -1 pentru un tag din afara declaratiei.
   */
  private int tagIndex(String uri, String localName) {
    if (!_namespace.equals(uri)) return -1;
    for (int i = 0; i < _tags.length; i++) {
      if (_tags[i]._name.equals(localName)) return i;
    }
    return -1;
  }

  private void order(boolean start, int id, String qName) {
    long code;
    if (_lastId < 0) code = start(id);
    else if (start) code = _lastStart ? startStart(id, _lastId) : startEnd(id, _lastId);
    else code = _lastStart ? endStart(id, _lastId) : endEnd(id, _lastId);
    boolean allowed = false;
    for (long c : _precedence) allowed |= c == code;
    if (!allowed)
      addError(1, "STRUCTURA", "ordine gresita",
          fillParams(start ? "tag-ul @0@ nu poate incepe in aceasta pozitie" : "tag-ul @0@ nu se poate incheia in aceasta pozitie", new Object[]{qName}));
    _lastId = id;
    _lastStart = start;
  }

  /**************************************************************/
  /* Lista de atribute a tag-ului curent                        */
  /**************************************************************/
  /**
   * Incepe verificarea unui tag cu lista lui de atribute (null: se construieste din citiri).
   */
  @SuppressWarnings("unchecked")
  public void initializeAtribList(Object list) {
    _atribList = list == null ? new HashSet<String>() : (Set<String>) list;
  }

  /**
   * Raporteaza atributele tag-ului care nu sunt in lista si intoarce lista.
   */
  public Object finalizeAttribCheck() {
    for (int i = 0; i < _attributes.getLength(); i++) {
      if (_attributes.getURI(i).isEmpty() && !_atribList.contains(_attributes.getLocalName(i)))
        addError(1, "ATRIBUT", "atribut necunoscut",
            fillParams("atributul @0@ nu este definit pentru tag-ul @1@", new Object[]{_attributes.getLocalName(i), _tagName}));
    }
    return _atribList;
  }

  /**************************************************************/
  /* Cititoarele de atribute                                    */
  /**************************************************************/
  /**
   * Un numar intreg din intervalul [min, max].
   * @param zecimale numarul de zecimale; 0, singura valoare folosita: numar intreg
   * @param level nivelul erorii pentru o valoare gresita
   * @param mandatory 1: atributul este obligatoriu
   */
  public String nextAttributeInInterval(long min, long max, String name, int zecimale, int level, int mandatory) {
    String value = attribute(name, mandatory);
    if (!adjustString(value).isEmpty()) {
      try {
        _integerValue = Long.parseLong(value);
        _attributeOK = _integerValue >= min && _integerValue <= max;
      }
      catch (NumberFormatException ex) {
        // nu este un numar intreg: _attributeOK ramane false
      }
      if (!_attributeOK)
        addError(level, "ATRIBUT", "valoare in afara intervalului",
            fillParams("atributul @0@ (@1@) trebuie sa fie un numar intreg intre @2@ si @3@", new Object[]{name, value, min, max}));
    }
    return value;
  }

  /**
   * Un cod fiscal: 2 pana la 10 cifre, ultima fiind cifra de control.
   * @param mandatory 1: atributul este obligatoriu
   */
  public String nextAttributeAsCui(String name, int mandatory) {
    String value = attribute(name, mandatory);
    if (!adjustString(value).isEmpty()) {
      if (value.matches("[0-9]{2,10}")) {
        _integerValue = Long.parseLong(value);
        int n = value.length() - 1, sum = 0;
        for (int i = 0; i < n; i++) sum += (value.charAt(i) - '0') * ("753217532".charAt(9 - n + i) - '0');
        _attributeOK = sum * 10 % 11 % 10 == value.charAt(n) - '0';
      }
      if (!_attributeOK)
        addError(1, "ATRIBUT", "cod fiscal invalid", fillParams("atributul @0@ (@1@) nu este un cod fiscal valid", new Object[]{name, value}));
    }
    return value;
  }

  /**
   * Un text de cel mult maxLength caractere.
   * @param tip felul textului; 4, singura valoare folosita: orice caractere
   * @param mandatory 1: atributul este obligatoriu
   */
  public String nextAttribute(String name, int maxLength, int tip, int mandatory) {
    String value = attribute(name, mandatory);
    if (!adjustString(value).isEmpty()) {
      _attributeOK = value.length() <= maxLength;
      if (!_attributeOK)
        addError(1, "ATRIBUT", "text prea lung", fillParams("atributul @0@ are mai mult de @1@ caractere", new Object[]{name, maxLength}));
    }
    return value;
  }

  /**
   * Valoarea atributului, adaugat in lista tag-ului; un atribut obligatoriu absent sau gol e o eroare.
   */
  private String attribute(String name, int mandatory) {
    _atribList.add(name);
    _attributeOK = false;
    _integerValue = 0;
    String value = _attributes.getValue("", name);
    if (adjustString(value).isEmpty() && mandatory == 1)
      addError(1, "ATRIBUT", "atribut obligatoriu", fillParams("atributul @0@ al tag-ului @1@ lipseste", new Object[]{name, _tagName}));
    return value;
  }

  /**************************************************************/
  /* Erori                                                      */
  /**************************************************************/
  public void addError(int level, String code, String title, String text) {
    _errors.add(code + (title.isEmpty() ? "" : " " + title) + ": " + text);
  }

  /**
   * Pune obiectele date in locul lui @0@, @1@, ...
   */
  public String fillParams(String text, Object[] params) {
    for (int i = 0; i < params.length; i++) text = text.replace("@" + i + "@", String.valueOf(params[i]));
    return text;
  }

  /**
   * Numarul de erori ale documentului curent.
   */
  public int getErrors() {
    return _errors.size();
  }

  public String adjustString(String value) {
    return value == null ? "" : value;
  }
}
