/*
 * Formats doubles with the default locale's number format, showing a dash or a given default
 * instead of zero. -0.0 also counts as zero.
 */
package com.siemens.tr.ik.helper;

import java.text.NumberFormat;

public class SiemensNumberFormat {

    public String format (double number){
	if (number == 0 ) return "-";
        NumberFormat nf = NumberFormat.getNumberInstance();
        return nf.format(number);
    }

    public String format (double number, String defaultValue){

	if (number == 0 ) return defaultValue;
        NumberFormat nf = NumberFormat.getNumberInstance();
        return nf.format(number);
    }
}
