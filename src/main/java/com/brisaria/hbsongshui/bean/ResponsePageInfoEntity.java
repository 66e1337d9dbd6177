/*
 * Empty serializable type that declares no fields or methods.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ResponsePageInfoEntity implements Serializable {
}
