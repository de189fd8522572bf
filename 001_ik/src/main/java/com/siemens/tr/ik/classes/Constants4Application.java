/*
 * Shared application constants for parameter names, tags, session keys and fixed values. The
 * interface extends Actions4Application, so implementers such as BaseServlet see both sets
 * unqualified. LAST_VALID_DATE is computed by StringUtils.str2Date when the interface is
 * initialised. TRACE_MODE is a compile-time constant, so code guarded by it can be dropped at
 * compile time.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.helper.StringUtils;

import java.util.Date;

public interface Constants4Application extends Actions4Application{

    boolean TRACE_MODE = false;
   
    String CODE_PAGE4TURKISH = "Cp1254";
   
    String TRNSCTN_INSERT = "insert";
    String TRNSCTN_UPDATE = "update";
   
    int HNDL_PROPERY_FN = 9002; // sample property file name
   
    int HNDL_FORWARD2JSP = 9001;
   
    /** jsp file name */
    String TAG_JSPFN = "jspFN";
    
   /*-------Next and Previous EXAMPLE*/
    String PARAM_CURRENTRECORD = "currentRecord";
    String PARAM_DIRECTION = "direction";
    String PARAM_FORWARD = "forward";
    String PARAM_BACK = "back";
    String PARAM_PACKAGEPATH = "PACKAGEPATH";
    String PARAM_SESSION2CLIENT = "SESSION2CLIENT";
    String PARAM_PROGRAM_NAME = "PROGRAM_NAME";
    String PARAM_DOMAIN_NAME = "DOMAIN_NAME";    
   
    String HIDDENPARAM_ENTITYLIST = "hiddenParam_entityList";

    String PARAM_BUTTONNEXT="btnNext";
    String PARAM_BUTTONPREVIOUS="btnPrevious";
    
    String PARAM_INVALID_FIELDS="invalidFields";
    
    String PARAM_ACTASUSERNAME="ActAsUserName";
    
    /**
     * Session attribute key that getActAsUser checks before the logged-in user.
     */
    String PARAM_ACTAS_USER="ACTAS_USER";
    
    Date LAST_VALID_DATE = StringUtils.str2Date("31.12.9999");
    
    String VERSION = "0.0_01.01.2001";
    String PARAM_BEAN_SID = "beanSid";
    
    String PARAM_ID = "id";
    
    String PARAM_IS_SECURE_BEAN = "isSecureBean";
    
    public static final String PARAM_ERROR="ERROR";
    
}
