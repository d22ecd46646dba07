/*
 * Holds a federated account's temporary access key, secret key and security token; the constructor
 * and update each overwrite all three fields with the given values.
 */
package com.alibaba.sdk.android.oss.model;

/*
 * 联合账号的authentication信息，用以获取OSS权限
 */
public class FederationToken {
    String tempAk;
    String tempSk;
    String securityToken;
    public FederationToken(String tempAK, String tempSK, String SecurityToken ){
       this.tempAk = tempAK;
       tempSk = tempSK;
        securityToken = SecurityToken;
    }
    /**
     * Stores the arguments as given, with no null or empty check, so a getter can later return
     * null.
     */
    public  void update(String tempAK, String tempSK, String SecurityToken ){
        this.tempAk = tempAK;
        tempSk = tempSK;
        securityToken = SecurityToken;
    }
    public String getTempAK(){ return  tempAk;}
    public String getTempSK() { return tempSk;}
    public String getSecurityToken() { return securityToken;}

}
