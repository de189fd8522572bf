package com.siemens.tr.ik.classes;

import java.util.List;

/**
 * The Interface GenericBeansCache.
 */
public interface GenericBeansCache
{
    
    /**
     * Adds the list under the given key.
     * 
     * @param key the key
     * @param obj the obj
     */
    public void add(String key, List obj);
    
    /**
     * Removes the list stored under the given key.
     * 
     * @param key the key
     * 
     * @return the object
     */
    public List remove(String key);
    
    /**
     * Gets the list stored under the given key.
     * 
     * @param key the key
     * 
     * @return the object
     */
    public List get(String key) throws Exception;
}
