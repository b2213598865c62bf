/*
 * Holds two strings, imageUrl and imageHerf, each defaulting to empty.
 */
package com.solrovia.model.business.DataMD;

import java.io.Serializable;

public class Adviertisement implements Serializable {

    private static final long serialVersionUID = -7357951438701591596L;

    public String imageUrl = "";
    public String imageHerf = "";
}
