/*
 * Builds cglib proxies that log method entry, return and failures, and keeps a per-thread entity
 * cache that some of those proxies fill and read. newInstance and newHandlerWrapper subclass a
 * class and run the real method through Trace, which also warns on SLOWLOGGER when a call takes
 * longer than INFOSIZE milliseconds. newWrapper forwards calls to an existing object, and
 * newConnectionWrapper forwards a JDBC Connection while logging to SQLLOGGER. The handler proxy
 * answers createEntity from the cache and updates the cache after dbInsert, dbUpdate, dbDelete and
 * setFromResultSet, while the connection proxy empties the current thread's cache on close or
 * rollback. Because the cache map sits in a ThreadLocal, each thread sees only its own entries.
 */
package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.handlers.Identifier;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

public class TraceFactory
{
    public static final int DEFAULT_SIZE = 1000;

    private static Trace trace = new Trace();

    /**
     * Threshold in milliseconds for the slow-call warning; the static block below may replace it
     * from the system property of the same name.
     */
    public static long INFOSIZE = 20000L;

    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("mm:ss:SSS");

    public static final Logger SQLLOGGER = Logger.getLogger("com.siemens.tr.ik.SQL");

    public static final Logger SLOWLOGGER = Logger.getLogger("com.siemens.tr.ik.SLOW");

    /**
     * Holds each thread's global cache map, in which class names map to LRUMaps and the key
     * Set.class maps to the set filled by the static addCache methods.
     */
    private static ThreadLocal cacheHolder = new ThreadLocal();

    static {
        // A missing property keeps the default, and a value that fails to parse is printed and
        // also leaves the default in place.
        String s = System.getProperty("com.siemens.tr.ik.INFOSIZE");
        try
        {
            if (s != null)
            {
                INFOSIZE = Long.parseLong(s);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Stores the collection in a set kept in this thread's map under the key Set.class, creating
     * the set on first use; that entry then counts toward getCacheCount, and the Map overload
     * below shares the same set.
     */
    public static final void addCache(Collection collection)
    {
        Set objects = (Set) getGlobalCache().get(Set.class);
        if (objects == null) {
            objects = new HashSet();
            getGlobalCache().put(Set.class, objects);
        }
        objects.add(collection);
    }

    public static final void addCache(Map collection)
    {
        Set objects = (Set) getGlobalCache().get(Set.class);
        if (objects == null) {
            objects = new HashSet();
            getGlobalCache().put(Set.class, objects);
        }
        objects.add(collection);
    }

    /**
     * Creates the class's cache on demand with DEFAULT_SIZE capacity before storing, so the put
     * never meets a null map.
     */
    public static final void putToCache(String className, Object id, Object o)
    {
        Map classCache = getCache(className, true);
        classCache.put(id, o);
    }

    public static final long getCacheSize(String className)
    {
        Map classCache = getCache(className);
        if (classCache == null) {
            return 0L;
        }
        return classCache.size();
    }

    /**
     * Counts keys in this thread's map, so it counts the class caches plus the Set.class entry
     * once addCache has run, not the cached objects.
     */
    public static final long getCacheCount()
    {
        return getGlobalCache().size();
    }

    public static final Map getCache(String className)
    {
        return getCache(className, false);
    }

    public static final Map getCache(String className, boolean forAdd)
    {
        return getCache(className, forAdd, DEFAULT_SIZE);
    }

    /**
     * Returns this thread's LRUMap for className, or null when it is absent and forAdd is false.
     * With forAdd set, a missing cache is created with room for size entries. The size only
     * matters at creation, so a later call with another size gets the existing map unchanged.
     */
    public static final Map getCache(String className, boolean forAdd, int size)
    {
        Map cache = getGlobalCache();
        Object value = cache.get(className);
        if (value == null) {
            if (forAdd) {
                value = new LRUMap(size);
                cache.put(className, value);
            }
            else {
                return null;
            }
        }
        return (Map) value;
    }

    /**
     * Creates this thread's HashMap on first access, so callers never get null from here.
     */
    public static Map getGlobalCache()
    {
        Object value = cacheHolder.get();
        if (value == null)
        {
            cacheHolder.set(value = new HashMap());
        }
        return (Map) value;
    }

    public static final Object getCacheObject(String className, Object key)
    {
        Map classCache = getCache(className);
        if (classCache == null) {
            return null;
        }
        return classCache.get(key);
    }

    public static final Object removeCacheObject(String className, Object key)
    {
        Map classCache = getCache(className);
        if (classCache == null) {
            return null;
        }
        return classCache.remove(key);
    }

    /**
     * Empties the whole thread map, dropping every class cache and the Set.class entry at once; it
     * returns without creating a map if this thread never had one.
     */
    public static final void clearCache()
    {
        Map cache = (Map) cacheHolder.get();
        if (cache == null) {
            return;
        }
        cache.clear();
    }

    /**
     * The proxy subclasses clz and is built through its no-argument constructor, and all its
     * intercepted calls share the single Trace instance.
     */
    public static Object newInstance(Class clz)
    {
        Enhancer e = new Enhancer();
        e.setSuperclass(clz);
        e.setCallback(trace);
        return e.create();
    }

    /**
     * Calls on the returned proxy are forwarded to o, so state lives in o rather than in the proxy
     * instance.
     */
    public static Object newWrapper(Object o)
    {
        Enhancer e = new Enhancer();
        e.setSuperclass(o.getClass());
        e.setCallback(new TraceWrapper(o));
        return e.create();
    }

    public static Object newHandlerWrapper(Class o)
    {
        return newHandlerWrapper(o, DEFAULT_SIZE);
    }

    /**
     * The interceptor's cache is named after the class's full name and is limited to size entries.
     */
    public static Object newHandlerWrapper(Class o, int size)
    {
        Enhancer e = new Enhancer();
        e.setSuperclass(o);
        e.setCallback(new TraceHandlerWrapper(size, o.getName()));
        return e.create();
    }

    /**
     * A null connection is returned as is; otherwise the proxy implements only Connection and is
     * defined in TraceFactory's class loader.
     */
    public static Object newConnectionWrapper(Connection connection)
    {
        if (connection == null) {
            return connection;
        }
        Enhancer e = new Enhancer();
        e.setInterfaces(new Class[] {Connection.class});
        e.setClassLoader(TraceFactory.class.getClassLoader());
        e.setCallback(new TraceConnectionWrapper(connection));
        return e.create();
    }

    /**
     * Logs entry and return at debug level under the logger of the proxied class, and logs any
     * failure at warn level before rethrowing it.
     */
    private static class Trace implements MethodInterceptor
    {

        public Object intercept(Object o, Method method, Object[] args,
                                MethodProxy methodProxy) throws Throwable
        {
            // o is the generated subclass, so its superclass is the class that was asked to be
            // proxied.
            Logger l = Logger.getLogger(o.getClass().getSuperclass());
            StringBuffer sb = new StringBuffer();
            if (l.isDebugEnabled())
            {
                // The signature is built once when debug is on and reused for the return line;
                // otherwise sb stays empty.
                sb = getSignature(method, args);
                l.debug("Entering :" + sb.toString());
            }
            Object result = null;
            try
            {
                long t1 = System.currentTimeMillis();
                // invokeSuper runs the real superclass method on the same proxy object without
                // passing back through this interceptor.
                result = methodProxy.invokeSuper(o, args);
                long t2 = System.currentTimeMillis();
                // A call warns only when it ran longer than INFOSIZE: with the default 20000, a
                // call of 25000 ms gives 25000 - 20000 = 5000 > 0 and is logged, while one of
                // exactly 20000 ms is not.
                if (t2 - t1 - INFOSIZE > 0) {
                    SLOWLOGGER.warn("SLOW METHOD INVOKATION  " + FORMAT.format(new Date(t2 - t1)) +
                                           " " + o.getClass().getSuperclass().getName() + "." + getSignature(method, args).toString());
                }


            }
            catch (Throwable e)
            {
                l.warn("Throwing :" + getSignature(method, args), e);
                throw e.fillInStackTrace();
            }
            if (l.isDebugEnabled())
            {
                l.debug("Returning : " + result +
                                " " + sb.toString());
            }
            return result;
        }
    }

    /**
     * Gives the same logging as Trace, without timing, for a proxy that delegates to a stored
     * target.
     */
    private static class TraceWrapper implements MethodInterceptor
    {
        protected Object o;

        public TraceWrapper(Object o)
        {
            this.o = o;
        }


        public Object intercept(Object o, Method method, Object[] args,
                                MethodProxy methodProxy) throws Throwable
        {
            Logger l = Logger.getLogger(this.o.getClass());
            StringBuffer sb = new StringBuffer();
            if (l.isDebugEnabled())
            {
                sb = getSignature(method, args);
                l.debug("Entering :" + sb.toString());
            }
            Object result = null;
            try
            {
                // invoke runs the method on the stored target, so the proxy instance passed in as
                // o is not used for the call.
                result = methodProxy.invoke(this.o, args);
            }
            catch (Throwable e)
            {
                l.warn("Throwing :" + getSignature(method, args), e);
                throw e.fillInStackTrace();
            }
            if (l.isDebugEnabled())
            {
                l.debug("Returning : " + result +
                                " " + sb.toString());
            }
            return result;
        }
    }

    /**
     * Adds a per-class entity cache, keyed by entity id, around Trace's logging and timing.
     */
    private static class TraceHandlerWrapper extends Trace
    {

        private int size = DEFAULT_SIZE;
        private String name;

        public TraceHandlerWrapper(int size, String name)
        {
            this.size = size;
            this.name = name;
        }

        public Object intercept(Object o, Method method, Object[] args,
                                MethodProxy methodProxy) throws Throwable
        {
            // A createEntity(long) hit returns the cached object without running the method or
            // logging it; args[0] arrives boxed as a Long, matching the Long keys that addCache
            // stores.
            if (match(method, "createEntity", new Class[] {long.class})) {
                Object value = getCacheObject(name, args[0]);
                if (value != null) {
                    return value;
                }
            }
            // Cache updates happen only after the real method returns, so when it throws, Trace
            // rethrows and the cache is left as it was.
            Object value = super.intercept(o, method, args, methodProxy);
            // match accepts subtypes in the parameter list, so a dbInsert declared with an Entity
            // subclass still triggers caching.
            if (match(method, "dbInsert", new Class[] {Entity.class, Identifier.class}))
            {
                addCache(args[0]);
            }
            else if (match(method, "dbUpdate", new Class[] {Entity.class, Identifier.class}))
            {
                addCache(args[0]);
            }
            else if (match(method, "dbDelete", new Class[] {Entity.class, Identifier.class}))
            {
                removeCache(args[0]);
            }
            else if (match(method, "setFromResultSet", new Class[] {Object.class, ResultSet.class}))
            {
                addCache(args[0]);
            }
            return value;
        }

        /**
         * Only entities with an id above 0 are stored, so an entity that has no positive id yet is
         * never cached.
         */
        private void addCache(Object o)
        {
            Entity entity = (Entity) o;
            if (entity.getId() > 0) {
                getCache(name, true, size).put(new Long(entity.getId()), o);
            }
        }

        /**
         * When this thread has no cache for the class, removeCacheObject returns null and nothing
         * changes.
         */
        private void removeCache(Object o)
        {
            Entity classEntity = (Entity) o;
            removeCacheObject(name, new Long(classEntity.getId()));
        }
    }

    /**
     * Forwards every Connection call to the wrapped connection with SQL logging, and ends the
     * thread's cache together with the transaction.
     */
    private static class TraceConnectionWrapper implements MethodInterceptor
    {
        private Connection o;

        public TraceConnectionWrapper(Connection object)
        {
            o = object;
        }


        public Object intercept(Object object, Method method, Object[] args,
                                MethodProxy methodProxy) throws Throwable
        {
            Logger l = SQLLOGGER;
            StringBuffer sb = new StringBuffer();
            if (l.isDebugEnabled())
            {
                sb = getSignature(method, args);
                l.debug("Entering :" + sb.toString());
            }
            // For prepareStatement the first argument, the SQL text, gets its own debug line.
            if (l.isDebugEnabled() && method.getName().equals("prepareStatement")) {
                l.debug(args[0]);
            }
            Object result = null;
            try
            {
                if (method.getName().equals("finalize") && (args == null || args.length == 0)) {
                    // finalize() is not forwarded to the wrapped connection
                }
                else {
                    result = methodProxy.invoke(o, args);
                }
                // close and rollback clear this thread's entire cache, so entities read before
                // that point are not served afterwards; this step is skipped when the forwarded
                // call throws.
                if (method.getName().equals("close") || method.getName().equals("rollback")) {
                    clearCache();
                }
            }
            catch (Throwable e)
            {
                l.warn("Throwing :" + getSignature(method, args), e);
                throw e.fillInStackTrace();
            }
            if (l.isDebugEnabled())
            {
                l.debug("Returning : " + result +
                                        " " + sb.toString());
            }
            return result;
        }
    }

    /**
     * Returns true when the name and parameter count agree and each declared parameter type equals
     * the given class or is a subtype of it. For createEntity(long), long.class is assignable from
     * long.class, but a method declared createEntity(Long) would not match.
     */
    public static boolean match(Method m, String name, Class[] params)
    {
        if (!m.getName().equals(name) || m.getParameterTypes().length != params.length) {
            return false;
        }
        if (m.getParameterTypes().length > 0) {
            for (int i = 0; i < params.length; i++) {
                Class clz = params[i];
                if (!clz.isAssignableFrom(m.getParameterTypes()[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds text such as foo(1 ,null ,[x, y]); for arguments 1, null and an array of "x" and "y";
     * arrays are shown through Arrays.asList, and null args give foo();.
     */
    protected static StringBuffer getSignature(Method method, Object[] args)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(method.getName()).append("(");

        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(" ,");
                }
                Object arg = args[i];
                if (arg == null) {
                    sb.append("null");
                }
                else {
                    if (arg instanceof Object[]) {
                        sb.append(Arrays.asList((Object[]) arg));
                    }
                    else {
                        sb.append(arg.toString());
                    }
                }
            }
        }
        sb.append(");");
        return sb;
    }
}
