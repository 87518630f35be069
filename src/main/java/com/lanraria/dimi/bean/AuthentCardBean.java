/*
 * Response listing the real-name photos already uploaded, as five path strings: card front and
 * back, ID front and back, and ID in hand. Each getter returns its field unchanged; nothing here
 * checks or loads the images.
 */
package com.lanraria.dimi.bean;

/**
 * 实名认证已上传的证件照片
 */

public class AuthentCardBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cardBack;
        private String cardFront;
        private String idFront;
        private String idBack;
        private String idInHand;

        public String getCardBack() {
            return cardBack;
        }

        public String getCardFront() {
            return cardFront;
        }

        public String getIdFront() {
            return idFront;
        }

        public String getIdBack() {
            return idBack;
        }

        public String getIdInHand() {
            return idInHand;
        }
    }
}
