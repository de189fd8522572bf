/*
 * Holds form field names, a message, database connection settings and other constants, plus a
 * builder for an HTML text input and two methods that open JDBC connections. The connection
 * methods first load the driver class by name, then pass user and password as Properties to
 * DriverManager; they log failures and return null instead of throwing, so callers must check the
 * result. fInit is the only mutable field, and every other field is a final constant.
 */
package com.siemens.tr.ik.helper;

/**
 * This class defines all DB properties that related with Chrome application.
 */
public class Tag extends Object {    
    
    public static final String DESCRIPTION="description";
    public static final String XOrderIdGen="XOrder";               

    public static final String FIRSTNAME = "firstName";
    public static final String LASTNAME = "lastName";
    public static final String STREET = "street";
    public static final String CITY = "city";
    public static final String COMMA = ",";
    public static final String COUNTRY = "country";

    public static final String ITEMNAME = "itemName";
    public static final String PRICE = "price";
    public static final String QUANTITY = "quantity";
    public static final String IMAGE = "image";
    
    public static final String XOrderItemIdGen="XOrderItem";
    public static final String M_Order = "Your Order Created successfully and your Order Number is : ";
    /* DB DRIVER NAMES */
    public static final String DRIVERNAMEInterbase = "interbase.interclient.Driver";
    public static final String DRIVERNAMEOracle = "oracle..";
    /*----------------DB URLs----------*/
    public static final String DBURLVoys = "jdbc:interbase://203.0.113.67/E:/DB/Voys.gdb";
    public static final String DBURLSession = "jdbc:interbase://203.0.113.67/E:/DB/Session.gdb";
    public static final String DBURLdbMail = "jdbc:interbase://203.0.113.67/E:/DB/dbMail.gdb";    
    
    /*DB USER NAME */
     public static final String USERNAMEVoys = "chrome";
    /*DB PASSWORD */
    public static final String PASSWORDVoys = "<db-password>";
    /*DB USER NAME */
     public static final String USERNAMESession = "chrome";
    /*DB PASSWORD */
    public static final String PASSWORDSession= "<db-password>";
    
    /*DB USER NAME */
     public static final String USERNAMEdbMail = "chrome";
    /*DB PASSWORD */
    public static final String PASSWORDdbMail= "<db-password>";
    
    /**
     * These three hold a driver class name, the same value as DRIVERNAMEInterbase, not a
     * connection URL.
     */
    public static final String DBVOYS = 
                DRIVERNAMEInterbase;
    public static final String DBSession=
                DRIVERNAMEInterbase;
    public static final String DBMail=
                DRIVERNAMEInterbase;

    public static final String HostEmail = "mailhost.example";
    public static int fInit = -1;
    
    public static final String XMLFile = 
                "C://WINNT//Chrome//DB.xml";

    /**
     * Both attribute values pass through escapeHtml, so name "q" with value a"b renders as <input
     * type= "text" name = "q" value="a&quot;b" >.
     */
    public static String getInputText(String name, String value){
        return
                                "<input type= \"text\" name = \""+escapeHtml(name)+"\" "+
                                                "value=\""+ escapeHtml(value)+"\" >";
    }

    // Escapes text for use inside a double-quoted HTML attribute; null becomes "null"
    private static String escapeHtml(String text){
        // The ampersand is replaced first so that entities added by the later steps are not
        // escaped again: "<" ends as "&lt;", not "&amp;lt;".
        return String.valueOf(text)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }



    public static final String getM_Order(){
        return M_Order;
    }

    /**
     * Returns an open Connection that the caller must close, or null when any exception occurs
     * while connecting.
     */
    public static java.sql.Connection handleDBConnection(String driverName,
                                                        String dbURL,
                                                        String userName,
                                                        String password){

             // Class.forName loads the driver, which lets it register with DriverManager; a
             // failure here is only logged and the connection attempt still runs, failing below if
             // no driver accepts dbURL.
             try{   Class.forName(driverName);   }
            catch(Exception ex){
                Utils.trace("Exception:Tag.handleDBConnection(,,,,) ->DriverName:"+
                                                        driverName+ex);
                ex.printStackTrace();
           }
            try{
                   
                Utils.trace("handleDBConnection icin buraya geldi");
                java.sql.Connection conn;
                java.util.Properties props = new java.util.Properties();
                // The driver-name check, case-insensitive here, only emits trace lines and does
                // not change the properties.
                if( driverName.toUpperCase().indexOf("INTERBASE") >= 0){
                    Utils.trace("interbase read geldi1-->"+driverName);
                    Utils.trace("interbase read geldi2-->"+driverName);
                 }

                // "user" and "password" are the standard JDBC property keys passed to the driver
                // by DriverManager.getConnection.
                props.put("user", userName);
                props.put("password", password);
                conn = java.sql.DriverManager.getConnection(dbURL, props);
                return conn;
            }
            catch(Exception ex){
                System.out.println("TAG.handleDBConnection.ex:"+ex);
                ex.printStackTrace();
                return null;
            }


    }


    /**
     * Same flow as handleDBConnection with three differences: only ClassNotFoundException is
     * caught when loading the driver, so other exceptions from that step propagate; the
     * driver-name check is case-sensitive; and a failed connection is reported only by a stack
     * trace before null is returned.
     */
    public static java.sql.Connection handleDBConnectionWrite(String driverName,
                                                        String dbURL,
                                                        String userName,
                                                        String password){
           try{   Class.forName(driverName);   }
                catch(ClassNotFoundException ex){
                    Utils.trace("Exception:Tag.handleDBConnection(,,,,) ->DriverName:"+
                                                                  driverName+ex);
                    ex.printStackTrace();
                }
            try{

                Utils.trace("handleDBConnectionWrite icin buraya geldi");
                java.sql.Connection conn;
                java.util.Properties props = new java.util.Properties();
                if(driverName.indexOf("interbase") >= 0){
                    Utils.trace("interbase write geldi1-->"+driverName);
                    Utils.trace("interbase write geldi2-->"+driverName);
                 }

                props.put("user", userName);
                props.put("password", password);
                conn = java.sql.DriverManager.getConnection(dbURL, props);
                return conn;
            }
            catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
    }


}
