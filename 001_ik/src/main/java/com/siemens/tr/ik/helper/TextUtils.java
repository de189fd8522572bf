/*
 * Maps field names to positions and reads values by name from a parallel array: str2Hash builds
 * the index and getIndexValue looks values up in it.
 */
package com.siemens.tr.ik.helper;

import java.util.Hashtable;

public class TextUtils {

    /**
     * Returns "" when the key is absent, when its position is outside values, or on any other
     * exception; e.g. index {id=0, name=1} and values {"7","Ann"} give "Ann" for "name".
     */
    public static String getIndexValue(Hashtable index,
                                        String key,
                                        String[] values){

        String result = "";
        try{
            Integer myIndex = (Integer) index.get(key);
            if(myIndex!=null)
                result = values[myIndex.intValue()];
            return result;
        }catch(Exception ex){
            return "";
        }
    }



    /**
     * Each piece from Utils.split maps to its position, and a repeated piece keeps its last
     * position.
     */
    public static Hashtable str2Hash(String source, char seperator){
        Hashtable result = new Hashtable();
        String[] s = Utils.split(source,seperator);
        for(int i=0;i<s.length;i++){
            Integer index = new Integer(i);
            result.put(s[i],index);
        }
        return result;
    }

}
