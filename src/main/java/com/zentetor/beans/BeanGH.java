/*
 * Carries a success flag, a message and a data object of five strings: interfaceName,
 * interfaceVersion, tranData, merSignMsg and merCert.
 */
package com.zentetor.beans;

public class BeanGH {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Has getters only, so its values come from whatever fills the fields.
     */
    public static class DataBean {

        private String interfaceName;
        private String interfaceVersion;
        /**
         * tranData, merSignMsg and merCert are held as opaque text; nothing here decodes or checks
         * them.
         */
        private String tranData;
        private String merSignMsg;
        private String merCert;

        public String getInterfaceName() {
            return interfaceName;
        }

        public String getInterfaceVersion() {
            return interfaceVersion;
        }

        public String getTranData() {
            return tranData;
        }

        public String getMerSignMsg() {
            return merSignMsg;
        }

        public String getMerCert() {
            return merCert;
        }
    }
}
