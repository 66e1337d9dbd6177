package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class GetBillBean implements Serializable {
}
