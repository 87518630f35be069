/*
 * Holds the attachments of a product, each reduced to its file path.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 推广商品的图片 (商品详情接口)
 */

public class ShareInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AttachsBean> attachs;

        public List<AttachsBean> getAttachs() {
            return attachs;
        }

        /**
         * This type has no field but filePath, so each attachment yields only that string.
         */
        public static class AttachsBean {
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
