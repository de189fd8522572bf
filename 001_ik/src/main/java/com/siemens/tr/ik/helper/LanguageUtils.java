/*
 * Replaces Turkish-specific letters with the closest ASCII letters, one character at a time, using
 * a lookup table built on first use.
 */
package com.siemens.tr.ik.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Bir dil i&ccedil;in trk2Eng gibi metodlar realize et.
 */

public abstract class LanguageUtils { //Static class.

  /**
   * Stays null until the first getTrk2EngMap call fills it with six lowercase and six uppercase
   * mappings.
   */
  private static Map trk2EngMap;

  private static Map getTrk2EngMap() {
    if (trk2EngMap == null) {
      trk2EngMap = new HashMap();

      trk2EngMap.put("ğ", "g");
      trk2EngMap.put("ü", "u");
      trk2EngMap.put("ş", "s");
      trk2EngMap.put("ı", "i");
      trk2EngMap.put("ö", "o");
      trk2EngMap.put("ç", "c");
      //Buyuk harfler.
      trk2EngMap.put("Ğ", "G");
      trk2EngMap.put("Ü", "U");
      trk2EngMap.put("Ş", "S");
      trk2EngMap.put("İ", "I");
      trk2EngMap.put("Ö", "O");
      trk2EngMap.put("Ç", "C");
    }
    return trk2EngMap;
  }

  public static String trk2Eng(String s) {
    String r = "";
    // A null input gives an empty string. Characters not in the table pass through unchanged, so
    // "Ğüz" becomes "Guz".
    if (s == null) return r;

    Map m = getTrk2EngMap();
    for (int i = 0; i < s.length(); i++) {
      String c = "" + s.charAt(i);
      String s1 = (String) m.get(c);
      if (s1 == null) {
        r += c;
      }
      else {
        r += s1;
      }
    }

    return r;
  }

  public static void main(String[] args) {
    String s1 = "KKKKİışĞğü";
    String s2 = trk2Eng(s1);
    System.out.println(s1 + ">>" + s2);
  }

}
