/*
 * Empty abstract base that makes every subclass Serializable and lets them be handled as one type;
 * it cannot be instantiated.
 */
package com.bean;

import java.io.Serializable;

public abstract class Entity implements Serializable {

}
