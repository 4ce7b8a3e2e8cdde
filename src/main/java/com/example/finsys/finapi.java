/*
 * Forwards a message and mobile number to wservice_json.SendSMS along with the company code in
 * fgen.mcd.
 */
package com.example.finsys;

/** Text messages: the ERP web service sends them (sendSMS), as the sales order and guest screens ask. */
public class finapi {
    /** Sends msg to the mobile number; answers what the service said. */
    public static String sendMsg(String mobile, String msg) {
        return wservice_json.SendSMS(fgen.mcd, msg, mobile);
    }
}
