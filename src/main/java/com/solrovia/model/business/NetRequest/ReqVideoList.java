package com.solrovia.model.business.NetRequest;

public class ReqVideoList extends BaseRequest {
    /**
     * uid, uuid, t_login and equip_type hide BaseRequest's fields; a BaseRequest reference reads
     * the base copies.
     */
    public int uid;                 //int - ALL
    /**
     * Defaults to 1 here, but 0 in ReqNewsList.
     */
    public int type_id = 1;               //int - FRESHER
    public int start = 0;                 //int - FRESHER
    public int num = 10;                   //int - FRESHER
    public long timestamp = 0;             //int - ALL (milliseconds)
    public int updown = 0;                 //int - ALL (0:down 1:up -:in)
    public int isclearcache = 0;           //int - NEXT-1 (1:clear)
    public int is_new_user = 0;            //int - FRESHER (1:new user)
    public String uuid = "";               //string - ALL
    public int t_login = 0;                //int (0: unlogon, 1: logontoday, 2: logon)
    public int equip_type = 0;             //int (0: unknown, 1: ios, 2: android)
}
