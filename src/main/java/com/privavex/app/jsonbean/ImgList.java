/*
 * Serializable bean holding an image path and its description, with getters, setters and a
 * toString that prints both fields.
 */
package com.privavex.app.jsonbean;

import java.io.Serializable;

public class ImgList implements Serializable{

	
	/**
	 * A fixed serialVersionUID keeps previously serialized objects readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 2016042817331L;
	
	private String imgpath,imgdesc;

	public String getImgdesc() {
		return imgdesc;
	}

	public String getImgpath() {
		return imgpath;
	}
	public void setImgdesc(String imgdesc) {
		this.imgdesc = imgdesc;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	@Override
	public String toString() {
		return "ImgList [imgpath=" + imgpath + ", imgdesc=" + imgdesc + "]";
	}
	
	
	

}
