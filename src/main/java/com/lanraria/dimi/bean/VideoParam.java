/*
 * Describes one video as public title, content and file path; being Serializable, it can be put
 * into a Bundle.
 */
package com.lanraria.dimi.bean;

import java.io.Serializable;

/**
 * 视频
 */

public class VideoParam implements Serializable {
    public String title;
    public String content;
    public String filePath;
}
