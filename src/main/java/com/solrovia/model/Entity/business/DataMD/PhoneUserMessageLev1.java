/*
 * Wraps a single PhoneUserMessage under the user field.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class PhoneUserMessageLev1 implements Serializable {
	public PhoneUserMessage user; 
}
