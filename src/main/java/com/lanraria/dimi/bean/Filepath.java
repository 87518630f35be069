/*
 * Pairs a local image path, fixed when the object is built, with an attachment id; fileId stays
 * null until setFileId is called.
 */
package com.lanraria.dimi.bean;

/**
 * 待上传的图片: 本地路径  上传后得到的附件id
 */

public class Filepath {
    private String filePath;
    private String fileId;

    public Filepath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
