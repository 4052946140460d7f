/*
 * Empty class with no fields or methods, only the default constructor.
 */
package com.bean;

public class location {

}
