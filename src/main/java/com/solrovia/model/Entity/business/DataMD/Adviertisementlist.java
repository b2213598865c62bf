/*
 * Wraps a list of Adviertisement entries under one result field so they serialize together.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class Adviertisementlist implements Serializable {

    private static final long serialVersionUID = -7357951438701591596L;

    public List<Adviertisement> result;
}
