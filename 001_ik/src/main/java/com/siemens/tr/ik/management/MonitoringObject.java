package com.siemens.tr.ik.management;

import com.siemens.tr.ik.helper.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Her nesne icin ( kullanimina gore ) bir adet MonitoringObject nesnesi olusturuyoruz.
 * Boylece nesne yasam dongusu takip edilebilmekte.
 *
 * @see MemoryControl
 */
@SuppressWarnings({"unchecked", "rawtypes", "SpellCheckingInspection"})
public class MonitoringObject implements Serializable {

    // preference icin kullandigimiz proje prefixi
    public static final String PREF_PROJECT = "com.siemens.tr.ik.";
    // artan azalan nesne adı
    private String className = null;

    // artislar ve azalislar
    private int created = 0;
    private int removed = 0;

    // ilk ve son artis zamanları
    private java.util.Date firstCreate = null;
    private java.util.Date lastCreate = null;

    // ilk ve son azalis zamanları - lazim olan tarih bilgisine gore
    // en basta bir nesne cicerilmeyebilir, biz bunlari kontrol edecegiz.
    private java.util.Date firstRemove = null;
    private java.util.Date lastRemove = null;
// ------------------------------> Constructors <--------------------------------------------

    public MonitoringObject(String className) {
        this.className = className;
        firstCreate = new java.util.Date();
    }

// ------------------------------> Setters & Getters <----------------------------------------
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCount() {
        return created - removed;
    }

    public Date getFirstCreate() {
        return firstCreate;
    }

    public void setFirstCreate(Date firstCreate) {
        this.firstCreate = firstCreate;
    }

    public Date getFirstRemove() {
        return firstRemove;
    }

    public Date getLastCreate() {
        return lastCreate;
    }

    public Date getLastRemove() {
        return lastRemove;
    }
// ------------------------------> Support Methods <--------------------------------------------

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonitoringObject)) {
            return false;
        }

        final MonitoringObject monitoringObject = (MonitoringObject) o;

        if (className != null ? !className.equals(monitoringObject.className) : monitoringObject.className != null) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        return (className != null ? className.hashCode() : 0);
    }

    /**
     * bir nesne dolapta yaratildiginda bunu destect etmenin bir yolu yok
     * o yuzden kendimiz baska dolaplarda biz bir yere konulacak sey yaratirken
     * bunu bildirmemiz gerekecek. !!!
     */
    public void increaseCount() {
        created++;
    }

    /**
     * bir nesnenin memoryden yok edilmesini haber vermek icin kullanacagimiz
     * method. -- bir nesne yok edildiginde bu metodu invoke ettirmemiz gerekecek.
     */
    public void decreaseCount() {
        removed++;
    }

    public void setFirstRemove() {
        firstRemove = new java.util.Date();
    }

    public void setLastRemove() {
        lastRemove = new java.util.Date();
    }

    public void setLastCreate() {
        lastCreate = new java.util.Date();
    }

    public int getCreated() {
        return created;
    }

    public int getRemoved() {
        return removed;
    }

    public String toString() {
        return "MonitoringObject" +
                "{className='" + className + "'" +
                ", created=" + created +
                ", removed=" + removed +
                ", count=" + getCount() +
                ", firstCreate=" + firstCreate +
                ", lastCreate=" + lastCreate +
                ", firstRemove=" + firstRemove +
                ", lastRemove=" + lastRemove +
                "}";
    }

    /**
     * endpoint ornegi com.siemens.tr.ik.iparole.endpoint.beans.Endpoint icin
     * iparole projesi dönecek
     *
     * @return proje ( ik ) projesi donacek
     */
    public String getProjectName() {

        String className = getClassName();
        if (className.startsWith(PREF_PROJECT)) {
            String projName = StringUtils.subStrFromStr(className, PREF_PROJECT);
            if (projName.indexOf(".") > 0) {
                projName = StringUtils.subStrToStr(projName, ".");
            }
            return projName;
        }

        return className;
    }

    /**
     * bu metod siemens ikfw icin optimize edilmis
     * <ul>
     * <li> <b>com.siemens.tr.ik.drtransfer.beans.Entry</b> karmasik bir ornek
     * <li> <b>com.siemens.tr.ik.caltri.beans.Entry</b> ornek
     * </ul>
     *
     * @return beans paketinden sonraki nesne adi, yoksa tam class adi
     */
    public String getObjectName() {
        String className = getClassName(), toReturn = null;
        String classPrefix = PREF_PROJECT + getProjectName() + ".beans.";
        if (className.startsWith(classPrefix)) {
            toReturn = StringUtils.subStrFromStr(className, classPrefix);
            return toReturn;
        }
        // aksi halde, genel sistem mesaji
        return className;
    }

    /**
     * bazi mesajları anlasılır olmasi icin biraz more uzatip
     * icerigi daha da anlamli bir sekilde print etmemiz gerekiyor
     * <p/>
     *
     * @return agac dugumu icin aciklama metni
     */
    public String getNodeDescription() {
        // append etmek icin buffer
        StringBuffer sb = new StringBuffer();
        String dateFormat = "HH:mm/ss";
        String objectName = getObjectName();
        // hucreler
        newCell(sb, objectName + " (" + getCount() + ") ");
        newCell(sb, "FirstCreate: " + StringUtils.formatDate(getFirstCreate(), dateFormat) + " ");
        newCell(sb, "LastCreate : " + StringUtils.formatDate(getLastCreate(), dateFormat) + " ");
        newCell(sb, "FirstRemove: ");
        if (getFirstRemove() != null) {
            newCell(sb, StringUtils.formatDate(getFirstRemove(), dateFormat) + " ");
        } else {
            newCell(sb, " - ");
        }
        newCell(sb, "LastRemove : ");
        if (getLastRemove() != null) {
            newCell(sb, StringUtils.formatDate(getLastRemove(), dateFormat) + " ");
        } else {
            newCell(sb, " - ");
        }
        return sb.toString();
    }

    private void newCell(StringBuffer sb, String data) {
        sb.append(data);
    }
}
