/*
 * Adds an int value to named constants and supplies lookup tables for subclasses. getValueMap and
 * getNameMap build a map from a subclass's values array the first time a key is seen and cache it
 * in static maps, so later calls return that same map. compareTo orders constants by the
 * difference of their values.
 */
package com.siemens.tr.ik.enm;

import com.siemens.tr.ik.classes.Valuable;

import java.util.HashMap;
import java.util.Map;

public abstract class ValueEnumeration
    extends BaseEnumeration
    implements Enumeration, Valuable {
    private final int value;
    /**
     * Two-level cache: the outer key, a subclass's Class in the shown callers, maps to an inner
     * map. Both static fields are shared by every subclass.
     */
    protected static Map valueMap;
    protected static Map nameMap;

    protected ValueEnumeration(String name, int val) {
        super(name);
        this.value = val;
    }

    public int value() {
        return this.value;
    }

    /**
     * A later entry with the same value replaces an earlier one in map.
     */
    public void putInto(Map map) {
        map.put(new Integer(this.value()), this);
    }

    public void putIntoWithName(Map map) {
        map.put(this.name(), this);
    }

    public String toString() {
        return this.name() + "(" + value + ")";
    }

    public boolean equals(int val) {
        return val == this.value();
    }

    public boolean equals(Valuable valuable) {
        return this.equals(valuable.value());
    }

    /**
     * Any object that is not a Valuable compares as 0. For values 1 and 3 the result is -2.
     */
    public int compareTo(Object o) {
        if (! (o instanceof Valuable)) {
            return 0;
        }
        Valuable v = (Valuable) o;
        return this.value() - v.value();
    }

    /**
     *
     * @param key
     * @param vals
     * @return a <CODE>Map</CODE> where the keys are the <CODE>ValueEnumeration</CODE> values and values are the
     * ValueEnumeration.
     */
    protected static Map getValueMap(Object key, ValueEnumeration[] vals) {
        if (valueMap == null) {
            valueMap = new HashMap();
        }
        // Once a map is cached, vals is ignored for this key, so a second call with a different
        // array still returns the first map.
        Map m = (Map) valueMap.get(key);
        if (m == null) {
            m = new HashMap();
            for (int i = 0; i < vals.length; i++) {
                ValueEnumeration en = vals[i];
                en.putInto(m);
            }
            valueMap.put(key, m);
        }
        return m;
    }

    /**
     *
     * @param key
     * @param vals
     * @return a <CODE>Map</CODE> where the keys are the <CODE>ValueEnumeration</CODE> names and values are the
     * ValueEnumeration.
     */
    protected static Map getNameMap(Object key, ValueEnumeration[] vals) {
        if (nameMap == null) {
            nameMap = new HashMap();
        }
        Map m = (Map) nameMap.get(key);
        if (m == null) {
            m = new HashMap();
            for (int i = 0; i < vals.length; i++) {
                ValueEnumeration en = vals[i];
                // Keys are name() strings, so lookups by name are case sensitive.
                en.putIntoWithName(m);
            }
            nameMap.put(key, m);
        }
        return m;
    }

}
