/*
 * Builds a tree of cache folder paths as constants: every path starts from ROOT_DIR, the image and
 * voice folders sit under it, and four picture caches sit under IMAGE_DIR.
 */
package com.brisaria.hbsongshui.config;

public class SsConfig {

    public static final String ROOT_DIR="hyfss";

    public static final String IMAGE_DIR=ROOT_DIR+"/images";

    public static final String VOICE_DIR=ROOT_DIR+"/voice";

    public static final String CACHE_DIR_PIC_COMMENT_HEAD=IMAGE_DIR+"/comment";

    public static final String CACHE_DIR_PIC_CHAT=IMAGE_DIR+"/chat";

    public static final String CACHE_DIR_PIC_QUESTION=IMAGE_DIR+"/question";

    public static final String CACHE_DIR_PIC_CLASS_HEAD=IMAGE_DIR+"/class_head";


}
