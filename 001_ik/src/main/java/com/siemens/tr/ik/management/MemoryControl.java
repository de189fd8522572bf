package com.siemens.tr.ik.management;

import com.siemens.tr.ik.helper.EntryTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uygulama icindeki bellek kullanimini gostermek icin.
 */
@SuppressWarnings({"unchecked", "rawtypes", "SynchronizeOnNonFinalField", "StringBufferMayBeStringBuilder"})
public class MemoryControl {
// ------------------------------> Class Variables <-------------------------------------

    public static final MemoryControl SINGLETON =
            new MemoryControl();
    // bellek kullanimi izlemesini yapmak en basta aktif mi
    private boolean monitoring = true;
// ------------------------------> Instance Variables <----------------------------------
    // toplam nesne sayisi - artis ve azalislara gore esaitlenen
    // bu nesne yapisi her nesne eklemede azalmada senkronize edilmelidir
    private int totalObjects = 0;
    // isleme / izleme gecebimiz nesneler ( class uzerinde tutuyruz )
    // proje bilgisini bu classlar uzerinden alacagiz
    protected static Map objects = new HashMap();
    // senkronizasyon objesi
    private Object mutex = new Object();

    /**
     * varsayilan constructor
     */
    protected MemoryControl() {
    }

// ------------------------------> Setters & Getters <----------------------------------------
    public boolean isMonitoring() {
        return monitoring;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

// ------------------------------> Support Methods <--------------------------------------

    /**
     * metod bir nesneyi artmak icin kullanilmaktadir. verilen class objesini
     * kullanarak uygunsa artis yapar
     *
     * @param clazz artisi yapilacak class
     * @return nesne sayisi
     */
    public synchronized int increaseObjectFor(Class clazz) {
        String className = clazz.getName();
        MonitoringObject object = (MonitoringObject) objects.get(className);
        if (object == null) {
            object = new MonitoringObject(className);
            objects.put(className, object);
        }
        object.increaseCount();
        object.setLastCreate();
        // total objects artisini da senkronize gerceklestir
        synchronized (mutex) {
            totalObjects++;
        }
        return object.getCount();
    }

    /**
     * method bir nesneyi azaltmak icin kullanilmaktadir, verilen class uzerinden
     * izleme asamasina azaltma yapar. ( destroy vb. nedeniyle )
     *
     * @param clazz azalis yapilacak class objesi
     * @return kalan nesne sayisi, class izlenmiyorsa -1
     */
    public synchronized int decreaseObjectFor(Class clazz) {
        String className = clazz.getName();
        MonitoringObject object = (MonitoringObject) objects.get(className);
        if (object == null) {
            return -1;
        }
        // ilk azalismi ?
        if (object.getFirstRemove() == null) {
            object.setFirstRemove();
        }

        object.decreaseCount();

        // total objects azalisini da senkronize gerceklestir
        synchronized (mutex) {
            totalObjects--;
        }
        object.setLastRemove();
        return object.getCount();
    }

    /**
     * bellegi basit bir sekilde basan metod
     * not: concurrent problem olabilir, famos bir ConcurrentModification ekliyor :)
     *
     */
    public void printMonitoring() {
        System.out.println(toString());
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator it = objects.values().iterator();
        while (it.hasNext()) {
            MonitoringObject monitoringObject = (MonitoringObject) it.next();
            sb.append(monitoringObject.toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * verileri agaca semrele :)
     *
     * @return ROOT dugumunu iceren bos bas dugum
     */
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public EntryTreeNode toTreeNode() {

        EntryTreeNode dummyNode =
                new EntryTreeNode("", "");
        
        EntryTreeNode root =
                new EntryTreeNode("ROOT", "TotalObjects (" + totalObjectCount() + ")");

        dummyNode.add(root);

        // projeler
        Map map = projectObjectsMap();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            int count = 0;
            String projectName = (String) it.next();
            List objectList = (List) map.get(projectName);
            EntryTreeNode objectListRoot = new EntryTreeNode(projectName, "");
            root.add(objectListRoot);
            for (int i = 0; i < objectList.size(); i++) {
                MonitoringObject object = (MonitoringObject) objectList.get(i);
                count += object.getCount();
                // ana desc
                String objectDescription = object.getNodeDescription();
                objectListRoot.add(new EntryTreeNode(objectDescription, objectDescription));
            }
            objectListRoot.setValue(projectName + " ( " + count + " )");
        }
        return dummyNode;
    }

    /**
     * projeye gore nesneleri clasaliyoruz, bu bilgilere gore de
     * projeye bagli baya bilgihaharinli bir agac hazirliyacagiz
     * <ul>
     * <li> <b>PROJE</b> (toplam)
     * <ul>
     * <li>Class1 (count) <bilgiler>
     * <li>Class2 (count) <bilgiler>
     * <li>Class3 (count) <bilgiler>
     * </ul>
     * </ul>
     *
     * @return proje adina gore MonitoringObject listeleri
     */
    protected Map projectObjectsMap() {

        Map map = new HashMap();
        Iterator it = objects.values().iterator();
        while (it.hasNext()) {
            MonitoringObject object = (MonitoringObject) it.next();
            String projectName = object.getProjectName();
            // MO class artik bunun icinde
            List objectList = (List) map.get(projectName);
            if (objectList == null) {
                objectList = new ArrayList();
                map.put(projectName, objectList);
            }
            objectList.add(object);
        }
        return map;
    }

    public MonitoringObject getMonitoringObject(Class clazz) {
        return (MonitoringObject) objects.get(clazz.getName());
    }

    public int totalObjectCount() {
        return totalObjects;
    }
}
