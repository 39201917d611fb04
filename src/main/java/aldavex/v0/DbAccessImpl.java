/*
 * Writes a validated declaration to the database through stored functions called by JDBC.
 * connectDB prepares three callable statements once. insertC802 and insertAmef run as each element
 * is validated and bind its raw attribute strings. endDeclaratie closes the declaration with an
 * error code and the text set by setApel_ws_adever. Failures are caught and returned as message
 * strings rather than thrown.
 */
package aldavex.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class DbAccessImpl extends DECDbAccessRoot {
  /**************************************************************/
  /* DbAccess Implementation                                    */
  /**************************************************************/
  private CallableStatement cstmtEndDeclaratie;
  private CallableStatement cstmtC802;
  private CallableStatement cstmtAmef;

  String id_inregistrare;
  Date data_inregistrare;
  String nr_inregistrare;
  String utilizator;
  String id_utilizator;

  private CallableStatement cstmtRegAMEF;
  
  private String apel_ws_adever;
  private Connection _connection2;
  private CallableStatement verif_drept;
  PreparedStatement stmt;
  private PreparedStatement scriere_audit;
private int p_rez;
  
  
  /**
   * A p_rez of -10 makes endDeclaratie send -10 instead of the err it receives. ValidatorImpl sets
   * these to "ok" and 0 at each c802 start when writing.
   */
  public void setApel_ws_adever(String apel_ws_adever,int p_rez) {
      this.apel_ws_adever = apel_ws_adever;
      this.p_rez=p_rez;
}


  /**
   * tip 0 commits _connection2 and any other value rolls it back. Nothing happens when
   * _connection2 is null, and a SQLException is returned as text.
   */
  public String finalizePostgresql(int tip) {
        try {
            if(_connection2!=null){
            if(tip==0)
                _connection2.commit();
            else
                _connection2.rollback();
            }    
        } catch (SQLException ex) {
            return ex.toString();
        }
        return null;
    }

@Override
public String connectDB(Connection connection) {
    String ret=null;
    try {
      // The base call runs first; the statements are then prepared on _connection and reused for
      // every later call.
      ret=super.connectDB(connection);
      // In the JDBC escape the leading ? is parameter 1, so end_declaratie's three arguments take
      // indexes 2 to 4.
      cstmtEndDeclaratie=_connection.prepareCall("{? = call c802_loader.end_declaratie(?,?, ?)}");
      cstmtC802=_connection.prepareCall("{? = call c802_loader.insert_c802(?,?,?,  ?, ?, ?, ?, ?, ?, ?,?,?)}"); 
      cstmtAmef=_connection.prepareCall("{? = call c802_loader.insert_amef(?, ?, ?, ?,?)}");
      return ret;
    }
    catch(Throwable ex) {
      return ex.toString();
    }

  }

  public String endDeclaratie(int err) {
   
    String str = null;
    int typeErr = 0;
    try {
        cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR); //p_err
        cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER); //errType
        // For example, with p_rez -10 an err of 0 is still sent as -10.
        if(p_rez==-10){
            cstmtEndDeclaratie.setInt(3,-10);
        }
        else{
            cstmtEndDeclaratie.setInt(3,err);
        }
        cstmtEndDeclaratie.setString(4, apel_ws_adever);
        cstmtEndDeclaratie.execute();
        
      // A failure while reading the outputs is treated like a failed call: type 4 plus the
      // exception text.
      try {
        str = cstmtEndDeclaratie.getString(1);
        typeErr = cstmtEndDeclaratie.getInt(2);
      }
      catch(Throwable ex) {
        typeErr = 4; //error
        str = ex.toString();
      }
    }
    catch(Throwable ex) {
      typeErr = 4;  //error
      str = ex.toString();
    }
    // Only types above 1 are logged, so 0 and 1 pass silently; the message is returned either way.
    if (typeErr>1) LogTrace.log("eroare endDeclaratie: "+str,2);
    return str;
  }

  public String insertC802(C802 obj) {
    String type = "c802";
     try {
      // declare out params  P_ERR OUT T_STRING, P_ERRTYPE OUT T_INT,
      cstmtC802.registerOutParameter(1, Types.VARCHAR); //p_err
      cstmtC802.registerOutParameter(2, Types.INTEGER); //errType
      
      cstmtC802.setString(3, obj._cif); 
      cstmtC802.setString(4, obj._luna); 
     cstmtC802.setString(5, obj._an); 
      cstmtC802.setString(6, obj._den_solicitant);
         cstmtC802.setString(7, obj._id_solicitare);    
      cstmtC802.setString(8, obj._totalPlata_A);
      // Indexes 9 to 12 are outputs holding the registration data, copied into the package fields
      // after execute.
      cstmtC802.registerOutParameter(9, Types.VARCHAR); //id_inregistrare
      cstmtC802.registerOutParameter(10, Types.DATE); //data_inregistrare
      cstmtC802.registerOutParameter(11, Types.VARCHAR); //nr_inregistrare
      cstmtC802.registerOutParameter(12, Types.VARCHAR); //utilizator
      cstmtC802.setString(13, obj._calitate_solicitant);
      

      cstmtC802.execute();
      
      id_inregistrare = cstmtC802.getString(9);
      data_inregistrare = cstmtC802.getDate(10);
      nr_inregistrare = cstmtC802.getString(11);
      utilizator = cstmtC802.getString(12);

 return establishResults(cstmtC802, type);
    }
    catch (Throwable ex) {
      // Any failure, including a null statement before connectDB has run, is reported with type 4.
      return establishResults(ex.toString(),4,type);

    }
  }

  public String insertAmef(Amef obj) {
        String type = "amef";
        try {
            // declare out params  P_ERR OUT T_STRING, P_ERRTYPE OUT T_INT,
            cstmtAmef.registerOutParameter(1, Types.VARCHAR); //p_err
            cstmtAmef.registerOutParameter(2, Types.INTEGER); //errType

            // Inputs are the raw attribute strings as read, not the parsed numbers.
            cstmtAmef.setString(3, obj._nui);
            cstmtAmef.setString(4, obj._utilizare);
            cstmtAmef.setString(5, obj._tip_profil);
            cstmtAmef.setString(6, obj._port);

            cstmtAmef.execute();

            return establishResults(cstmtAmef, type);
        }
        catch (Throwable ex) {
            return establishResults(ex.toString(), 4, type);
        }
    }
}
