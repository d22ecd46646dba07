/*
 * Empty Serializable root of the bean classes; it adds no fields.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

public class Base implements Serializable{

}
