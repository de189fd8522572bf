/*
 * Builds validators from a validation XML file. instance parses each file path once via
 * ValidationUtils.createMap and caches the factory in a static map, so later calls with the same
 * path reuse it without rereading the file. createBeanValidator then looks up the bean's runtime
 * class name, creates each listed validator by reflection with its parameters, binds the bean and
 * groups them in a BeanValidator.
 */
package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.validator.util.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ValidatorFactory {

    private static final Logger LOGGER = Logger.getLogger(ValidatorFactory.class);

    private Map validationMap = null;

    public Map getValidationMap() {
        return validationMap;
    }

    public void setValidationMap(Map validationMap) {
        this.validationMap = validationMap;
    }

    private static Map validatorFactoryMap = new HashMap();

    public static ValidatorFactory instance(String validationXML) {
        ValidatorFactory validatorFactory = (ValidatorFactory) validatorFactoryMap.get(validationXML);
        if (validatorFactory == null) {
            validatorFactory = new ValidatorFactory();
            Map map = ValidationUtils.createMap(validationXML);
            validatorFactory.setValidationMap(map);
            validatorFactoryMap.put(validationXML, validatorFactory);
        }
        return validatorFactory;
    }

    public BeanValidator createBeanValidator(Object bean) {
        BeanValidator beanValidator = null;
        LOGGER.debug("::::bean.getClass().getName()::::" + bean.getClass().getName());
        // The key is the exact runtime class name, so a subclass needs its own rule; a bean with
        // no rule leaves this null and the keySet call throws.
        Map beanSubValidators = (Map) validationMap.get(bean.getClass().getName());
        List subValidators = new ArrayList();
        Iterator it = beanSubValidators.keySet().iterator();
        while (it.hasNext()) {
            String subVldClass = (String) it.next();
            Set params = (Set) beanSubValidators.get(subVldClass);
            // Each configured class must extend SimpleValidator for this cast and setBean to work.
            SimpleValidator subValidator = (SimpleValidator) createValidator(subVldClass, params);
            subValidator.setBean(bean);
            subValidators.add(subValidator);
        }

        Validator[] validatorArray = new Validator[subValidators.size()];
        subValidators.toArray(validatorArray);
        beanValidator = new BeanValidator(validatorArray);

        return beanValidator;
    }

    public Validator createValidator(String vldClass, String[] params) {
        Validator validator = null;

        try {
            Class cls = Class.forName(vldClass);
            // Needs a public no-argument constructor; any failure is printed and null is returned.
            validator = (Validator) cls.newInstance();
            validator.initParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return validator;
    }

    public Validator createValidator(String vldClass, Set params) {
        // Parameter order comes from set iteration and may differ from the XML order.
        String[] prms = new String[params.size()];
        params.toArray(prms);
        return createValidator(vldClass, prms);
    }
}
