/*
 * Creates QueryField objects as anonymous subclasses, each able to write one condition into a
 * query buffer and bind its value. A caller appends a field's SQL with appendQueryString and later
 * binds it with setPreparedStatement at the next free index. The returned count tells how many
 * placeholders were filled, so both calls must visit the fields in the same order. The BeanField
 * overloads use only the column name and fall back to defaults: not negated, inclusive bounds, and
 * IN.
 */
package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.enm.FieldType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

public class QueryFieldFactory implements Serializable {

  /* BASIC Equals FIELD */

  public static QueryField newBasicField(BeanField beanField, final Object v){
    // Only the bare column name is used, so the condition is not qualified by the BeanField's
    // table.
    return newBasicField(beanField.getFieldName(), beanField.getFieldType(), v, false);
  }

  public static QueryField newBasicField(BeanField beanField, final Object v, final boolean negate){
    return newBasicField(beanField.getFieldName(), beanField.getFieldType(), v, negate);
  }


  public static QueryField newBasicField(String f, FieldType ft, Object v){
    return newBasicField(f, ft, v, false);
  }

  public static QueryField newBasicField(String f, FieldType ft, Object v, final boolean negate){
    QueryField basicField = new QueryField(f, ft, v){
      // negate selects ' <> ? ' instead of ' = ? '. No AND or other joiner is written, so
      // combining conditions is left to the caller.
      public void appendQueryString(StringBuffer queryBuffer) {
        if(negate){
          queryBuffer.append(fieldName).append(" <> ? ");
        }else{
          queryBuffer.append(fieldName).append(" = ? ");
        }
      }
      public int setPreparedStatement(PreparedStatement ps, int index, Locale locale) throws SQLException {
        fieldType.setPreparedStatement(ps, index, value, locale);
        // Returns 1 because exactly one placeholder was written.
        return 1;
      }
    };
    return basicField;
  }

  /* LIKE FIELD */

  public static QueryField newLikeField(BeanField beanField, final Object value, final boolean caseSensitive){
    return newLikeField(beanField.getFieldName(), beanField.getFieldType(), value, caseSensitive);
  }

  public static QueryField newLikeField(String f, FieldType ft, final Object v, final boolean caseSensitive){
    QueryField likeField = new QueryField(f, ft, v){
      public void appendQueryString(StringBuffer queryBuffer) {
        // The case-insensitive form upper-cases both the column and the bound value. Wildcards
        // must be part of the value itself.
        if(!caseSensitive){
          queryBuffer.append("upper(").append(fieldName).append(") like upper(?) ");
        }else{
          queryBuffer.append(fieldName).append(" like ? ");
        }
      }
      public int setPreparedStatement(PreparedStatement ps, int index, Locale locale) throws SQLException {
        fieldType.setPreparedStatement(ps, index, value, locale);
        return 1;
      }
    };
    return likeField;
  }

  /* INTERVAL FIELDS */
  // greater than
  public static QueryField newIntervalBegin(BeanField beanField, final Object v){
    return newIntervalBegin(beanField.getFieldName(), beanField.getFieldType(), v, true);
  }
  // greater than
  public static QueryField newIntervalBegin(BeanField beanField, final Object v, final boolean withEquals){
    return newIntervalBegin(beanField.getFieldName(), beanField.getFieldType(), v, withEquals);
  }

  public static QueryField newIntervalBegin(String f, FieldType ft, Object v){
    // Defaults to an inclusive lower bound.
    return newIntervalBegin(f, ft, v, true);
  }

  // greater than
  public static QueryField newIntervalBegin(String f, FieldType ft, final Object v, final boolean withEquals){
    QueryField intervalBegin = new QueryField(f, ft, v){
      public void appendQueryString(StringBuffer queryBuffer) {
        // withEquals true gives an inclusive bound '>= ?', false a strict '> ?'.
        if(withEquals){
          queryBuffer.append(fieldName).append(" >= ? ");
        }else{
          queryBuffer.append(fieldName).append(" > ? ");
        }
      }
      public int setPreparedStatement(PreparedStatement ps, int index, Locale locale) throws SQLException {
        fieldType.setPreparedStatement(ps, index, value, locale);
        return 1;
      }
    };
    return intervalBegin;
  }
  // lesser than
  public static QueryField newIntervalEnd(BeanField beanField, final Object v){
    return newIntervalEnd(beanField.getFieldName(), beanField.getFieldType(), v, true);
  }
  // lesser than
  public static QueryField newIntervalEnd(BeanField beanField, final Object v, final boolean withEquals){
    return newIntervalEnd(beanField.getFieldName(), beanField.getFieldType(), v, withEquals);
  }

  public static QueryField newIntervalEnd(String f, FieldType ft, Object v){
    // Defaults to an inclusive upper bound.
    return newIntervalEnd(f, ft, v, true);
  }

  // lesser than
  public static QueryField newIntervalEnd(String f, FieldType ft, final Object v, final boolean withEquals){
    QueryField intervalEnd = new QueryField(f, ft, v){
      public void appendQueryString(StringBuffer queryBuffer) {
        // withEquals true gives '<= ?', false gives '< ?'.
        if(withEquals){
          queryBuffer.append(fieldName).append(" <= ? ");
        }else{
          queryBuffer.append(fieldName).append(" < ? ");
        }
      }
      public int setPreparedStatement(PreparedStatement ps, int index, Locale locale) throws SQLException {
        fieldType.setPreparedStatement(ps, index, value, locale);
        return 1;
      }
    };
    return intervalEnd;
  }

  /* IN/NOT_IN FIELDS */

	public static QueryField newInList(BeanField beanField, final List v){
		return newInList(beanField.getFieldName(), beanField.getFieldType(), v);
	}

	public static QueryField newInList(String f, FieldType ft, List v){
		return newInList(f, ft, v, true);
	}

  /**
   * The value must be a List, and each element is bound separately through the FieldType.
   */
  public static QueryField newInList(String f, FieldType ft, final List v, final boolean in){
    QueryField inList = new QueryField(f, ft, v){
      public void appendQueryString(StringBuffer queryBuffer) {
        List l = (List) value;
        int listsize = l.size();
        // Three elements give 'col IN (?, ?, ? )' once the trailing comma is removed. An empty
        // list throws instead of writing 'IN ()'.
        if (listsize > 0) {
          if (in){
            queryBuffer.append(fieldName).append(" IN (");
          } else{
            queryBuffer.append(fieldName).append(" NOT IN (");
          }
          for (int i = 0; i < listsize; i++) {
            queryBuffer.append("?, ");
          }
          queryBuffer.deleteCharAt(queryBuffer.length() - 2);
          queryBuffer.append(")");
        } else {
          throw new IllegalArgumentException("Empty 'IN' Field List");
        }
      }

      public int setPreparedStatement(PreparedStatement ps, int index, Locale locale) throws SQLException {
        List l = (List) value;
        // listsize is an end index, not a count. With index 4 and three elements, positions 4, 5
        // and 6 receive elements 0, 1 and 2.
        int listsize = l.size() + index;
        for (int i = index; i < listsize; i++) {
          fieldType.setPreparedStatement(ps, i, l.get(i-index), locale);
        }
        // Returns the element count, so the next field's index skips every placeholder written
        // here.
        return l.size();
      }
    };
    return inList;
  }

}
