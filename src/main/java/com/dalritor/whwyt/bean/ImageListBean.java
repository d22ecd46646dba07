/*
 * Extends Base with a list of image URL entries.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

public class ImageListBean extends Base {
	private static final long serialVersionUID = 6121566641518684682L;
	public List<HeaderImagerURLInfo.ImageURLInfo> picInfo;

}
