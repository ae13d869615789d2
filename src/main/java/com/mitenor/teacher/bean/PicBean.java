/*
 * Holds one image string; img is package-private, so same-package code may bypass the accessors.
 */
package com.mitenor.teacher.bean;

import java.io.Serializable;

/**
 * 图片
 */

public class PicBean implements Serializable{
	String img;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
