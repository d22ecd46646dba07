/*
 * Serializable holder for one article: id, title, content and creation date as text.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

public class ArticleInfo implements Serializable{

	private static final long serialVersionUID = -6151818188989945187L;
	
	public String content;
	public String create_date;
	public int id;
	public String title;
	
}
