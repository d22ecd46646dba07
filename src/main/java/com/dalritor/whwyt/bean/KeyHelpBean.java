/*
 * Holds a list of help entries, each a title and content pair; helpInfo stays null until assigned.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一键开门帮助
 */
public class KeyHelpBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<HelpInfo> helpInfo;

	/**
	 * 问答
	 */
	public static class HelpInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public String content;
	}
}
