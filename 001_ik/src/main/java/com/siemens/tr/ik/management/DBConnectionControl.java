package com.siemens.tr.ik.management;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Connection Pool üzerinden yapılan isteklerin ekranda görülebilmesi için
 * oluşturulmuştur.
 */
public class DBConnectionControl extends HashMap {
    public static final DBConnectionControl SINGLETON =
            new DBConnectionControl();
// ------------------------------> Constructors <----------------------------------------

    /**
     * Singleton instance için default constructor
     * <p/>
     * Nesne instance ı SINGLETON üzerinden alınmalıdır
     */
    protected DBConnectionControl() {
    }

// ------------------------------> Support Methods <----------------------------------------

    /**
     * Connection Item listeye ekler
     *
     * @param applicationName application name bilgisi
     * @param dataSourceName  datasource name bilgisi
     * @param connectionURL   baglanılan connection url bilgis
     * @param activeConnection       active connection degeri
     * @param maxConnection   Izin verilen max connection
     */
    public void addConnectionItem(String applicationName,
                                  String dataSourceName,
                                  String connectionURL,
                                  int activeConnection,
                                  int maxConnection) {

        ConnectionItem connectionItem =
                (ConnectionItem) get(connectionURL);

        if (connectionItem == null) {

            connectionItem = new ConnectionItem(applicationName,
                    dataSourceName,
                    connectionURL);
            put(connectionURL, connectionItem);
        }

        connectionItem.activeConnection = activeConnection;
        connectionItem.maxConnection = maxConnection;
        connectionItem.increaseTotal();

        connectionItem.updateLastConnectionTime();
    }

    public int totalActiveConnection() {

        int toReturn = 0;

        Collection collection = values();

        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {

            ConnectionItem item = (ConnectionItem) iterator.next();

            toReturn += item.activeConnection;
        }

        return toReturn;
    }
}
