/*
 * Reads a validation XML file into nested maps: rule name to a map of validator name to the set of
 * that validator's param texts. Only the first validation element is used, and the result is also
 * kept in the static validationMap, replacing any earlier parse.
 */
package com.siemens.tr.ik.validator.util;

import com.siemens.tr.ik.helper.XMLUtils;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValidationUtils {

    public static final String TAG_VALIDATION = "validation";
    public static final String TAG_RULE = "rule";
    public static final String TAG_VALIDATOR = "validator";
    public static final String TAG_PARAM = "param";
    public static final String ATTRIBUTE_NAME = "name";


    public static Map validationMap = null;
    private static XMLUtils xmlUtils = XMLUtils.SINGLETON;

    public static Map createMap(String xmlFile) {
        Map map = new HashMap();
        try (FileInputStream fileInputStream = new FileInputStream(xmlFile)) {
            NodeList nl = xmlUtils.evaluate(fileInputStream, "//" + TAG_VALIDATION);
            Node validation = nl.item(0);
            NodeList rules = xmlUtils.getNodeList(validation, TAG_RULE);
            for (int i = 0; i < rules.getLength(); i++) {
                Node rule = rules.item(i);
                Map validatorMap = getRuleMap(rule);
                // A later rule with the same name overwrites an earlier one.
                String name = xmlUtils.getAttributeString(rule, ATTRIBUTE_NAME);
                map.put(name, validatorMap);
            }
        } catch (Exception e) {
            // On any failure, such as a missing file, the rules read so far are returned, possibly
            // none.
            e.printStackTrace();
        }
        validationMap = map;
        return map;
    }


    private static Map getRuleMap(Node node) {
        Map map = new HashMap();
        NodeList nl = xmlUtils.getNodeList(node, TAG_VALIDATOR);
        int itNo = nl.getLength();
        for (int i = 0; i < itNo; i++) {
            Node n = nl.item(i);
            // Duplicate validator names within a rule keep only the last one's params.
            map.put(xmlUtils.getAttributeString(n, ATTRIBUTE_NAME), getParams(n));
        }
        return map;
    }

    private static Set getParams(Node node) {
        // A set, so repeated param values collapse to one and document order is lost.
        Set set = new HashSet();
        NodeList nl = xmlUtils.getNodeList(node, TAG_PARAM);
        int itNo = nl.getLength();
        for (int i = 0; i < itNo; i++) {
            Node n = nl.item(i);
            set.add(xmlUtils.getNodeText(n));
        }
        return set;
    }

    public static void main(String args[]) {

    }

}
