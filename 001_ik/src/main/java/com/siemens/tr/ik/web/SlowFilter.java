/*
 * Times every request through the rest of the filter chain and logs a warning with the elapsed
 * time and request URL when it exceeds a threshold in milliseconds, default 60000, which init may
 * override from an init parameter.
 */
package com.siemens.tr.ik.web;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SlowFilter implements Filter {

    /**
     * Static, so it is shared by all filter instances and the last init that parses a value sets
     * it.
     */
    public static long INFOSIZE = 60000L;

    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("mm:ss:SSS");
    public static final Logger SLOWLOGGER = Logger.getLogger("com.siemens.tr.ik.SLOW");

    public void init(FilterConfig filterConfig) throws ServletException {
        String property = filterConfig.getInitParameter("com.siemens.tr.ik.INFOSIZE");
        try {
            if (property != null) {
                INFOSIZE = Long.parseLong(property);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        long begin = System.currentTimeMillis();
        filterChain.doFilter(servletRequest, servletResponse);
        long end = System.currentTimeMillis();
        // Strictly greater: with the default, a 60000 ms request is not logged but a 60001 ms one
        // is.
        if ((end - begin - INFOSIZE) > 0L) {
            HttpServletRequest request = (HttpServletRequest) servletRequest;
            String duration;
            // SimpleDateFormat is not thread-safe and FORMAT is shared between requests
            synchronized (FORMAT) {
                duration = FORMAT.format(new Date(end - begin));
            }
            SLOWLOGGER.warn("SLOW JSP INVOKATION  " + duration + " " + request.getRequestURL().toString());
        }
    }

    public void destroy() {
    }
}
