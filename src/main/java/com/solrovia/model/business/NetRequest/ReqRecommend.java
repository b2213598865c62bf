/*
 * Extends BaseRequest with a timestamp, start offset, first-load flag, version and network type,
 * and redeclares uid, uuid, t_login and equip_type, hiding the base fields.
 */
package com.solrovia.model.business.NetRequest;

public class ReqRecommend extends BaseRequest {
    public long timestamp;     //int
    public int uid;                 //int
    public int start = 0;                 //int
    public int isfirst = 1;                // int
    public String version = "";                    //string
    public int t_net = 0;                 //t_net（0：无网络，1：wifi，2：3G，3：4G，4：其他）
    public String uuid = "";
    public int t_login = 0;
    public int equip_type = 0;
}
