/*
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class NullObject implements Serializable {

}
