/*
 * Holds database connection settings as static DbInfo fields. The static initializer builds four
 * of them from property files when the class is first initialized; the others stay null unless
 * their private setters are called. getVoysInfo builds its entry again from voys/db.prop if the
 * field is null. getUploadDir forwards to Constants4Local.UPLOAD_DIR, so its result depends on
 * whether Constants4Local.init() has run.
 */
package com.siemens.tr.ik.global;

import com.siemens.tr.ik.helper.Utils;

public class DbConstants {
    private static DbInfo sessionInfo;
    private static DbInfo voysInfo;
    private static DbInfo siemensInfo;
    private static DbInfo dataBankInfo;
    private static DbInfo client1Info;
    private static DbInfo projectsInfo;
    private static DbInfo test1Info;
    private static DbInfo tempInfo;
    private static DbInfo scorecardv1Info;
    private static DbInfo scorecardv2Info;
    static {
        setSessionInfo(new DbInfo("session/db.prop"));
        setSiemensInfo(new DbInfo("siemens/db.prop"));
        setVoysInfo(new DbInfo("voys/db.prop"));
        setDataBankInfo(new DbInfo("dataBankInfo/db.prop"));
    }
    public static DbInfo getClient1Info() {
        return client1Info;
    }
    public static DbInfo getDataBankInfo() {
        return dataBankInfo;
    }
    public static DbInfo getProjectsInfo() {
        return projectsInfo;
    }
    public static DbInfo getScorecardv1Info() {
        return scorecardv1Info;
    }
    public static DbInfo getScorecardv2Info() {
        return scorecardv2Info;
    }
    public static DbInfo getSessionInfo() {
        return sessionInfo;
    }
    public static DbInfo getSiemensInfo() {
        return siemensInfo;
    }
    public static DbInfo getTempInfo() {
        return tempInfo;
    }
    public static DbInfo getTest1Info() {
        return test1Info;
    }
    /**
     * Returns the built-in default until Constants4Local.init() has run, and after that the loaded
     * value, which may be null.
     */
    public static String getUploadDir() {
        return Constants4Local.UPLOAD_DIR;
    }
    public static DbInfo getVoysInfo() {
		Utils.trace("getVoysInfo: 01");
        // The static block already assigns this field, so this branch builds a DbInfo only if the
        // field is still null; the trace messages 02 and 03 mark that path.
        if(voysInfo==null){
			Utils.trace("getVoysInfo: 02");
            setVoysInfo(new  DbInfo("voys/db.prop"));
			Utils.trace("getVoysInfo: 03");
        }
        return voysInfo;
    }
  private static void setClient1Info(DbInfo newClient1Info) {
    client1Info = newClient1Info;
  }
  private static void setDataBankInfo(DbInfo newDataBankInfo) {
    dataBankInfo = newDataBankInfo;
  }
  private static void setProjectsInfo(DbInfo newProjectsInfo) {
    projectsInfo = newProjectsInfo;
  }
  private static void setScorecardv1Info(DbInfo newScorecardv1Info) {
    scorecardv1Info = newScorecardv1Info;
  }
  private static void setScorecardv2Info(DbInfo newScorecardv2Info) {
    scorecardv2Info = newScorecardv2Info;
  }
  private static void setSessionInfo(DbInfo newSessionInfo) {
    sessionInfo = newSessionInfo;
  }
  private static void setSiemensInfo(DbInfo newSiemensInfo) {
    siemensInfo = newSiemensInfo;
  }
  private static void setTempInfo(DbInfo newTempInfo) {
    tempInfo = newTempInfo;
  }
  private static void setTest1Info(DbInfo newTest1Info) {
    test1Info = newTest1Info;
  }
  private static void setVoysInfo(DbInfo newVoysInfo) {
    voysInfo = newVoysInfo;
  }
}
