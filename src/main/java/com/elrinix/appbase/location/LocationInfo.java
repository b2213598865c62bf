/*
 * Serializable holder for a latitude/longitude pair with city and address text.
 */
package com.elrinix.appbase.location;

import java.io.Serializable;

public class LocationInfo implements Serializable{
	
	public double lat;
	
	public double lng;
	
	public String city;
	
	public String cityCode;

	public String address;

}
