/*
 * Builds HTML fragments as strings for checkboxes, radio groups, select options and text inputs,
 * and passes each value placed in the markup through escapeHtml. escapeJsInHtml is for values
 * placed inside JavaScript string literals within HTML attributes. sql2ComboBox runs a query and
 * turns each row into an OPTION element. It reads the label through Utils.str2Turkish unless the
 * connection's class name contains "ORACLE". The array builders mark a selection by exact
 * compareTo equality, while sql2ComboBox matches without regard to case.
 */
package com.siemens.tr.ik.helper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class JspUtil {

/**
 * Null is returned unchanged. Otherwise the five markup characters become entities, so "a<b"
 * becomes "a&lt;b".
 */
private static String escapeHtml(String s) {
  if (s == null) return s;
  StringBuffer sb = new StringBuffer(s.length());
  for (int i = 0; i < s.length(); i++) {
    char c = s.charAt(i);
    switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
    }
  }
  return sb.toString();
}

private static String escapeJsInHtml(String s) {
  if (s == null) return s;
  StringBuffer sb = new StringBuffer(s.length());
  for (int i = 0; i < s.length(); i++) {
    char c = s.charAt(i);
    if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20) {
      String hex = Integer.toHexString(c);
      sb.append("\\u");
      for (int k = hex.length(); k < 4; k++) sb.append('0');
      sb.append(hex);
    }
    else {
      sb.append(c);
    }
  }
  return escapeHtml(sb.toString());
}

//CheckBox için
public static String fillCheckBox(String [] listName,String [] listValue,String checkedValue,String [] listDisplay) {
  String resultString = "";
  // listName, listValue and listDisplay are parallel arrays indexed together, and the other two
  // must be at least as long as listValue. checkedValue must be non-null for compareTo.
  for(int  i=0;i<listValue.length;i++) {
    if(listValue[i].compareTo(checkedValue)==0) {
      resultString = resultString + "<INPUT TYPE=\"CHECKBOX\" CHECKED NAME=\"" + escapeHtml(listName[i]) + "\" value=\"" + escapeHtml(listValue[i]) + "\" >" + escapeHtml(listDisplay[i]);
    }
    else {
      resultString = resultString + "<INPUT TYPE=\"CHECKBOX\" NAME=\"" + escapeHtml(listName[i]) + "\" value=\"" + escapeHtml(listValue[i]) + "\" >" + escapeHtml(listDisplay[i]);
    }
  }
  return resultString;
}

public static String fillCheckBox(String Name,String Value,String checkedValue) {
  String resultString = "";
  if(Value.compareTo(checkedValue)==0) {
    resultString = resultString + "<INPUT TYPE=\"CHECKBOX\" CHECKED NAME=\"" + escapeHtml(Name) + "\" value=\"" + escapeHtml(Value) + "\" >";
  }
  else {
    resultString = resultString + "<INPUT TYPE=\"CHECKBOX\" NAME=\"" + escapeHtml(Name) + "\" value=\"" + escapeHtml(Value) + "\" >";
  }
  return resultString;
}

public static String fillCheckBox(String Name,String Value,String checkedValue, boolean disabled) {
  String resultString = "";
  String disabledStr = "";
  if (disabled) disabledStr = "disabled";

  if(Value.compareTo(checkedValue)==0) {
    resultString = resultString + "<INPUT TYPE=\"CHECKBOX\" CHECKED NAME=\"" + escapeHtml(Name) + "\" value=\"" + escapeHtml(Value) + "\"" + disabledStr + ">";
  }
  else {
    resultString = resultString + "<INPUT TYPE=\"CHECKBOX\" NAME=\"" + escapeHtml(Name) + "\" value=\"" + escapeHtml(Value) + "\"" + disabledStr + ">";
  }
  return resultString;
}

// ComboBox için
public static String fillComboBox(String [] valueList,String [] infoList,String selectedItem) {

  String result = "";

  // The loop also stops at the first null value, so an array that is only partly filled can be
  // passed.
  for(int i=0;i<valueList.length && valueList[i]!=null ;i++) {
    if(valueList[i].compareTo(selectedItem)==0) {
      result = result + "<OPTION VALUE=\"" + escapeHtml(valueList[i]) + "\" SELECTED >" + escapeHtml(infoList[i]) + "</OPTION>";
    }
    else {
      result = result + "<OPTION VALUE=\"" + escapeHtml(valueList[i]) + "\">" + escapeHtml(infoList[i]) + "</OPTION>";
    }
  }

  return result;
}

// ComboBox için
public static String fillComboBox(String [] items,String selectedItem) {

  // Uses the same array for option values and visible labels.
  return fillComboBox(items, items, selectedItem);
}

/**
 * RadioButton için
 */
public static String fillRadioGroup(String groupName,String [] listValue,String checkedValue) {
  String resultString = "";
  for(int  i=0;i<listValue.length;i++) {
    if( listValue[i].compareTo(checkedValue)==0 )
      resultString = resultString + "<INPUT TYPE=\"RADIO\" CHECKED NAME=\"" + escapeHtml(groupName) + "\" value=\"" + escapeHtml(listValue[i]) + "\" >";
    else
      resultString = resultString + "<INPUT TYPE=\"RADIO\" NAME=\"" + escapeHtml(groupName) + "\" value=\"" + escapeHtml(listValue[i]) + "\" >";
  }
  return resultString;
}

/**
 * RadioButton için
 */
public static String fillRadioGroup(String groupName,String [] listValue,String checkedValue,String [] listDisplay) {
  String resultString = "";
  for(int  i=0;i<listValue.length;i++) {
    if( listValue[i].compareTo(checkedValue)==0 )
      resultString = resultString + "<INPUT TYPE=\"RADIO\" CHECKED NAME=\"" + escapeHtml(groupName) + "\" value=\"" + escapeHtml(listValue[i]) + "\" >" + escapeHtml(listDisplay[i]);
    else
      resultString = resultString + "<INPUT TYPE=\"RADIO\" NAME=\"" + escapeHtml(groupName) + "\" value=\"" + escapeHtml(listValue[i]) + "\" >" + escapeHtml(listDisplay[i]);
  }
  return resultString;
}

// Combo uzerinde gozukecek degeri donduren fonksiyon
public static String getInfo(String [] valueList,String [] infoList,String value) {
  // Returns the string "NULL" when nothing matches. The loop does not break, so with duplicate
  // values the last match's label wins.
  String resultString = "NULL";
  for(int j=0;j<valueList.length;j++) {
      if(valueList[j].compareTo(value)==0) resultString = infoList[j];
  }
  return resultString;
}

// input4Currency fields
public static String input4Currency(String name, String value) {
  // The keypress and change handlers call the page functions Virgul and EditedTutar, which the
  // page must define.
  return "<input type= text name = \"" + escapeHtml(name) + "\" value = \"" + escapeHtml(value) + "\" maxlength=15 size=11 class=\"font_currency\" ONKEYPRESS=\"return Virgul(this,17)\" onChange=\"return EditedTutar(this)\">";
}

// input4Date fields
public static String input4Date(String name, String value, String formName, boolean withImage) {
  // With withImage, a calendar icon link opens the date picker; without it, clicking the field
  // itself opens the picker.
  if (withImage)  {
	return "<input type= text name = \"" + escapeHtml(name) + "\" value = \"" + escapeHtml(value) + "\" maxlength=10 size=10 class=\"font_date\" >" +
		   "<a href=\"javascript:show_calendar('"+ escapeJsInHtml(formName) + "');\" onmouseover=\"window.status='Date Picker';return true;\" onmouseout=\"window.status='';return true;\">" +
           "<image src=\"/include/images/calendar1.gif\" width=17 height=17></a>";
  }
  else {
	return "<input type= text name = \"" + escapeHtml(name) + "\" value = \"" + escapeHtml(value) + "\" maxlength=10 size=10 class=\"font_date\" " +
		   "onClick=\"javascript:show_calendar('"+ escapeJsInHtml(formName) + "');\" onmouseover=\"window.status='Değiştirmek için tıklayınız';return true;\" onmouseout=\"window.status='';return true;\">";
  }
}

  public static String sql2ComboBox(Connection connection, String sql, String valueField, String infoField, String valueSelected ) {

	  String result = "";
	  try {
		  PreparedStatement ps = connection.prepareStatement(sql);
		  ResultSet rs = ps.executeQuery();

		  String value = "";
		  String info = "";
		  String selected = "";
          boolean useTurkish = true;

          // The choice of label reader depends on the runtime class name of the connection object.
          String driverClass = connection.getClass().toString();
          if (driverClass.toUpperCase().indexOf("ORACLE") >= 0) {
            useTurkish = false;
          }

		  while (rs.next()) {
			value = rs.getString(valueField);
			if (useTurkish) {
              info = Utils.str2Turkish(rs, infoField);
            }
            else {
              info = rs.getString(infoField);
            }
			// Matches valueSelected without regard to case, unlike fillComboBox.
			if (value.equalsIgnoreCase(valueSelected)) selected = " SELECTED";
			else selected = "";
	  		result = result + "<OPTION  VALUE=\"" + escapeHtml(value) + "\"" + selected + " >" + escapeHtml(info) + "</OPTION>";
		  }
		rs.close();
		ps.close();
	  }
	  catch(Exception ex) {
		Utils.exceptionWrite("JspUtil.sql2ComboBox", ex);
	  }

	  return result;

  }

}
