/*
 * Three boolean flags held by Teacher.certifInfo; this code gives them no meaning beyond their
 * names.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class CertifInfo {
        /**
         * additionalProp1 : true
         * additionalProp2 : true
         * additionalProp3 : true
         */

        public boolean additionalProp1;
        public boolean additionalProp2;
        public boolean additionalProp3;
}
